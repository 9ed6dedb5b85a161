package app.ui.textappearance;

import android.content.res.TypedArray;

/**
 * Styled-attribute helper of TextAppearance.
 */
class TextAppearanceAttrs {
    /** The first of the two attribute indices that has a value in the array, else the second. */
    static int getFirstAvailableIndex(TypedArray attributes, int a, int b) {
        return attributes.hasValue(a) ? a : b;
    }
}
