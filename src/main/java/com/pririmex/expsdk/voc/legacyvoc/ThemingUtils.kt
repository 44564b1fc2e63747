/*
 * Turns color resource IDs into ARGB ints through the context, which resolves them against its
 * current theme.
 */
package com.pririmex.expsdk.voc.legacyvoc

import android.content.Context
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

class ThemingUtils(private val context: Context) {

    /**
     * The ARGB value of a color resource.
     */
    @ColorInt
    fun toColorInt(@ColorRes colorResId: Int): Int = ContextCompat.getColor(context, colorResId)

    /**
     * Gives the same result as toColorInt.
     */
    @ColorInt
    fun resolveColor(@ColorRes colorResId: Int): Int = toColorInt(colorResId)
}
