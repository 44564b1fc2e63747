package com.pririmex.expsdk.voc.legacyvoc

import buttons.ButtonColors
import com.pririmex.expsdk.R
import fonts.FontStyle
import theming.ThemeConfig

/**
 * Each instance builds its theme once, at construction.
 */
internal class DefaultThemes {

    val theme : ThemeConfig

    init {
        val headlineFontReg = FontStyle(17)
        val descriptionFontReg = FontStyle(13)

        val buttonOneTheme = ButtonColors(
            mButtonColor = R.color.pririmexDefaultButton,
            mTextColor = R.color.white,
            mCornerColor = R.color.pririmexDefaultButton,
            mBorderColor = R.color.pririmexDefaultButton
        )

        val buttonTwoTheme = ButtonColors(
            mButtonColor = R.color.white,
            mTextColor = R.color.pririmexDefaultButton,
            mCornerColor = R.color.pririmexDefaultButton,
            mBorderColor = R.color.pririmexDefaultButton
        )

        // The theme is a ThemeConfig built with its own default arguments.
        val defaultTheme = ThemeConfig()

        theme = defaultTheme
    }
}
