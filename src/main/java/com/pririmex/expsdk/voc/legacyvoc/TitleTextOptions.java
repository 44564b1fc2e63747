/*
 * Title text settings in which "large", "small" and anything else map to sizes 21, 13 and 17, with
 * support for cloning.
 */
package com.pririmex.expsdk.voc.legacyvoc;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

@Keep
public class TitleTextOptions extends TextOptions implements Cloneable {

    public TitleTextOptions() {
        super();
    }

    @Override
    public int getTextSize() {
        // Null must be caught before the switch, because switching on a null String throws
        // NullPointerException.
        if (Size == null) {
            return 17;
        }
        switch (Size) {
            case "large":
                return 21;
            case "small":
                return 13;
            default:
                return 17;
        }
    }

    @Override
    @NonNull
    public TitleTextOptions clone() {
        try {
            // Object.clone makes a field-by-field copy, and since Cloneable is implemented the
            // catch never runs.
            return (TitleTextOptions) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError();
        }
    }
}
