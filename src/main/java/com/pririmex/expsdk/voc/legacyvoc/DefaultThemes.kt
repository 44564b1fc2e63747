/*
 * Builds a single ThemeConfig with its default constructor and exposes it as theme.
 */
package com.pririmex.expsdk.voc.legacyvoc

import theming.ThemeConfig

internal class DefaultThemes {

    val theme : ThemeConfig

    init {
        theme = ThemeConfig()
    }
}
