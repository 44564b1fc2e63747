/*
 * Base for text styling settings whose subclasses turn the Size string into a text size, while
 * alignment strings are mapped here to View text-alignment constants.
 */
package com.pririmex.expsdk.voc.legacyvoc;

import android.view.View;

import androidx.annotation.Keep;

@Keep
abstract class TextOptions {
    boolean Bold;
    String Size;
    String Color;
    String Text;
    String Alignment;

    public TextOptions() {

    }

    /**
     * Subclasses map Size to a number, e.g. TitleTextOptions returns 21 for "large".
     */
    public abstract int getTextSize();

    public int getAlignment() {
        // A missing or unrecognised Alignment falls back to centered.
        switch (Alignment == null ? "center" : Alignment) {
            // Matching is case-sensitive, so "Left" falls through to centered.
            case "left":
                return View.TEXT_ALIGNMENT_TEXT_START;
            case "right":
                return View.TEXT_ALIGNMENT_TEXT_END;
            case "center":
            default:
                return View.TEXT_ALIGNMENT_CENTER;
        }
    }
}
