package buttons

/**
 * The colors of a button, each a color resource ID.
 */
data class ButtonColors(
    val mButtonColor: Int,
    val mTextColor: Int,
    val mCornerColor: Int,
    val mBorderColor: Int
)
