/*
 * Re-exports styleable ids for two custom views, NumberSeekBar and MusicCropView. Each int[] is
 * the attribute set passed to obtainStyledAttributes, and each int beside it is the index of one
 * attribute in the TypedArray that call returns.
 */
package app.base.res.values;

import renrenex.collagemaker.photoeditor.R;

public class LayoutEngine {
    public static final int[] numberSeekBar = R.styleable.NumberSeekBar;
    /**
     * The indices from here to numberSeekBarTextPosition are valid only in a TypedArray obtained
     * with numberSeekBar.
     */
    public static final int numberSeekBarTextColor = R.styleable.NumberSeekBar_nsbTextColor;
    public static final int numberSeekBarTextSize = R.styleable.NumberSeekBar_nsbTextSize;
    public static final int numberSeekBarThumb = R.styleable.NumberSeekBar_nsbThumb;
    public static final int numberSeekBarTextPosition = R.styleable.NumberSeekBar_nsbTextPosition;
    /**
     * The attribute array for MusicCropView, read the same way as numberSeekBar.
     */
    public static final int[] musicCropView = R.styleable.MusicCropView;
    /**
     * These indices pair only with a TypedArray obtained with musicCropView.
     */
    public static final int musicCropViewHighlightEnabled = R.styleable.MusicCropView_mcvHighlightEnabled;
    public static final int musicCropViewUnitWidth = R.styleable.MusicCropView_mcvUnitWidth;
    public static final int musicCropViewLineWidth = R.styleable.MusicCropView_mcvLineWidth;
    public static final int musicCropViewMaxOffset = R.styleable.MusicCropView_mcvMaxOffset;
    public static final int musicCropViewPaddingX = R.styleable.MusicCropView_mcvPaddingX;
    public static final int musicCropViewLabelPadding = R.styleable.MusicCropView_mcvLabelPadding;
    public static final int musicCropViewLineColor = R.styleable.MusicCropView_mcvLineColor;
    public static final int musicCropViewTextSize = R.styleable.MusicCropView_mcvTextSize;
    public static final int musicCropViewTextColor = R.styleable.MusicCropView_mcvTextColor;
    public static final int musicCropViewLabelOffset = R.styleable.MusicCropView_mcvLabelOffset;
    public static final int musicCropViewValue = R.styleable.MusicCropView_mcvValue;
    public static final int musicCropViewMinValue = R.styleable.MusicCropView_mcvMinValue;
    public static final int musicCropViewMaxValue = R.styleable.MusicCropView_mcvMaxValue;
    public static final int musicCropViewStep = R.styleable.MusicCropView_mcvStep;
}
