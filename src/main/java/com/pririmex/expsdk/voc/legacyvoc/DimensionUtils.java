/*
 * Converts density-independent pixels to screen pixels using the device's dpi.
 */
package com.pririmex.expsdk.voc.legacyvoc;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public abstract class DimensionUtils {
    public static int dpToPx(final float dp, final Resources resources) {
        final float dpi = resources.getDisplayMetrics().densityDpi;
        // E.g. 10dp at 320 dpi gives 10 * (320/160) = 20px, truncated by the cast.
        return (int)(dp * (dpi /  DisplayMetrics.DENSITY_DEFAULT));
    }
}
