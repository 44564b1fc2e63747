package fonts

/**
 * A text size in sp.
 */
data class FontStyle(val textSize: Int)
