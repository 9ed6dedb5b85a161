/*
 * Renames entries of the TextAppearance and MaterialTextAppearance styleables from the app's R
 * class. The int[] fields are attribute sets to pass when obtaining styled attributes. Each int
 * field is an index into the TypedArray that such a call returns, and it is valid only for the
 * array of its own styleable.
 */
package app.ui;

import renrenex.collagemaker.photoeditor.R;

public class StyleableIds {
    public static final int[] textAppearance = R.styleable.TextAppearance;
    public static final int textAppearanceTextSize = R.styleable.TextAppearance_android_textSize;
    public static final int textAppearanceTextColor = R.styleable.TextAppearance_android_textColor;
    /**
     * The names here differ from the attributes they hold: SecondaryColor is textColorHint and
     * TertiaryColor is textColorLink, so go by the right-hand side.
     */
    public static final int textAppearanceSecondaryColor = R.styleable.TextAppearance_android_textColorHint;
    public static final int textAppearanceTertiaryColor = R.styleable.TextAppearance_android_textColorLink;
    public static final int textAppearanceTextStyle = R.styleable.TextAppearance_android_textStyle;
    public static final int textAppearanceTypeface = R.styleable.TextAppearance_android_typeface;
    /**
     * There are two font-family indices: this one is the app's own fontFamily attribute, and the
     * one named Fallback is android:fontFamily.
     */
    public static final int textAppearanceFontFamily = R.styleable.TextAppearance_fontFamily;
    public static final int textAppearanceFallbackFontFamily = R.styleable.TextAppearance_android_fontFamily;
    /**
     * BooleanFlag holds the index of textAllCaps.
     */
    public static final int textAppearanceBooleanFlag = R.styleable.TextAppearance_textAllCaps;
    public static final int textAppearanceShadowColor = R.styleable.TextAppearance_android_shadowColor;
    public static final int textAppearanceShadowDx = R.styleable.TextAppearance_android_shadowDx;
    public static final int textAppearanceShadowDy = R.styleable.TextAppearance_android_shadowDy;
    public static final int textAppearanceShadowRadius = R.styleable.TextAppearance_android_shadowRadius;
    public static final int[] letterSpacingAppearance = R.styleable.MaterialTextAppearance;
    /**
     * This index belongs to letterSpacingAppearance, not textAppearance; used on a TextAppearance
     * array it would point at a different attribute.
     */
    public static final int letterSpacingAppearanceLetterSpacing = R.styleable.MaterialTextAppearance_android_letterSpacing;
}
