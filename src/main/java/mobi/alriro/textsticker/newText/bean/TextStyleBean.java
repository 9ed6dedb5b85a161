/*
 * Mutable public-field description of one text style: text color and alpha, gradient, multi-color
 * span, stroke, background and shadow settings, all with defaults from field initializers. The
 * color index fields start at -1, except shadowColorIndex at 0. shadowColor is built once from the
 * same defaults as its components (alpha 250, red, green and blue 0), and it is not recomputed
 * when shadowColorAlpha, shadowColorRed, shadowColorGreen or shadowColorBlue change later, so
 * whoever writes one form must keep the other in step.
 */
package mobi.alriro.textsticker.newText.bean;

import android.graphics.Color;

import midatix.github.com.base_libs.Utils.AppUtils;

import java.util.Arrays;

public class TextStyleBean {

    public int iconRes;
    public boolean isRound = true;
    public String text = "";

    public int textAlpha = 255;
    public int textColorIndex = -1;

    public boolean isGradient = false;
    public int gradientState;
    public String[] gradientColors;
    public int textGradientIndex = -1;

    public String[] colorRess;
    public boolean isSpan;
    public String[] jumpColors;
    public String[] curColorRes;

    public String subtitle = "";
    public float strokeWidth = 125;
    public boolean hasStroke;
    public int textStrokeIndex = -1;

    public String remark = "";
    public int bgAlpha = 255;
    public int shadowColor = Color.argb(250, 0, 0, 0);
    public int bgColorIndex = -1;

    public int shadowColorAlpha = 250;
    public int shadowColorRed = 0;
    public int shadowColorGreen = 0;
    public int shadowColorBlue = 0;
    public float shadowDx = 0;
    public float shadowDy = 0;
    public float shadowBlur = 10;
    /**
     * Evaluated once per instance as one tenth of AppUtils.dpToPx(40.0f); if that call returns
     * 120, shadowRadius starts at 12.
     */
    public float shadowRadius = AppUtils.dpToPx(40.0f) / 10;
    public float shadowAngle = 40;
    public int shadowColorIndex = 0;
    public boolean hasShadow;

    public boolean isFlower;

    @Override
    public String toString() {
        // Labels do not always match field names: the header reads TextTTTBean and the
        // mShadowRadius label prints shadowBlur. The text, subtitle and remark fields are not
        // printed.
        return "TextTTTBean{" +
                "iconRes=" + iconRes +
                ", isRound=" + isRound +
                ", textAlpha=" + textAlpha +
                ", text_color_index=" + textColorIndex +
                ", isGradient=" + isGradient +
                ", gradientState=" + gradientState +
                ", gradientColors=" + Arrays.toString(gradientColors) +
                ", text_gradient_index=" + textGradientIndex +
                ", colorRess=" + Arrays.toString(colorRess) +
                ", isSpan=" + isSpan +
                ", jumpColos=" + Arrays.toString(jumpColors) +
                ", curColorRes=" + Arrays.toString(curColorRes) +
                ", strokeWidth=" + strokeWidth +
                ", hasStroke=" + hasStroke +
                ", text_stroke_index=" + textStrokeIndex +
                ", bgAlpha=" + bgAlpha +
                ", shadowColor=" + shadowColor +
                ", bg_color_index=" + bgColorIndex +
                ", shadowColorAlpha=" + shadowColorAlpha +
                ", shadowColorRed=" + shadowColorRed +
                ", shadowColorGreen=" + shadowColorGreen +
                ", shadowColorBlue=" + shadowColorBlue +
                ", mShadowDx=" + shadowDx +
                ", mShadowDy=" + shadowDy +
                ", mShadowRadius=" + shadowBlur +
                ", shadowRadius=" + shadowRadius +
                ", shadowAngle=" + shadowAngle +
                ", shadowColorIndex=" + shadowColorIndex +
                ", hasShadow=" + hasShadow +
                ", isFlower=" + isFlower +
                '}';
    }
}
