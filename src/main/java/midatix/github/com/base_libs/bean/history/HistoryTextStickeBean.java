/*
 * Holds the whole look of one text sticker as private fields behind getters and setters, with no
 * logic beyond toString. The bean is written into the collage history text with the other history
 * beans and read back from it, so each field name doubles as its key in the stored text. Renaming
 * a field, or changing its type, stops older saves from restoring that value. Some fields have a
 * getter but no setter, and others a setter but no getter; a value meant to move in and out
 * through code needs both.
 */
package midatix.github.com.base_libs.bean.history;

import java.util.Arrays;

/**
 * Saved state of one text sticker (style, text, size and placement), written when the collage
 * history is saved and read back to rebuild or re-edit the sticker.
 */
public class HistoryTextStickeBean {
    /**
     * The text colour is kept in two forms, an int and a String. Nothing here keeps them in
     * agreement, so whoever restores the sticker decides which one applies. String fields such as
     * textColor start null, and their getters return null until a value is set or read back.
     */
    private int textColorRes;
    private String textColor;
    /**
     * The aux values start at -1 rather than 0. When Gson builds the bean through the implicit
     * no-argument constructor, a key absent from the saved text leaves -1, which stays distinct
     * from a stored 0. auxColorA has no setter, so in code it keeps -1 unless it came from saved
     * text.
     */
    private int auxColorA = -1;
    private int auxColorB = -1;
    /**
     * Arrays are held by reference: the setter stores the caller's array and the getter returns
     * that same array. Changing its elements later also changes what this bean saves and prints.
     */
    private String[] gradientColors;
    /**
     * gradientMode and gradientAngle have no setters, so a bean filled in code keeps 0 for both.
     */
    private int gradientMode;
    private int gradientAngle;
    /**
     * text has a setter but no getter; its value leaves the bean through the stored form and
     * through toString.
     */
    private String text;
    private int auxColorC = -1;
    /**
     * extraColors follows the same by-reference rule as gradientColors.
     */
    private String[] extraColors;
    private int auxColorC2 = -1;
    private int textAlpha;
    /**
     * The background colour repeats the text colour's pair of an int and a String, with bgAlpha
     * kept apart from both.
     */
    private int bgColorRes;
    private String bgColor;
    private int auxColorE = -1;
    private int auxColorF = -1;
    private String tagText;
    private int bgAlpha;
    /**
     * auxAlpha has a getter only, so it reads -1 unless it was restored from saved text.
     */
    private int auxAlpha = -1;
    /**
     * outlineMode can be set but no getter here reads it. The same holds for alreadyDragged,
     * translationX, translationY and editing further down.
     */
    private int outlineMode;
    private String strokeColor;
    private int auxColorD = -1;
    private float strokeWidthDp;
    private int alignmentMode;
    private int caseIndex;
    /**
     * The spacing and shadow floats start at 0.0, like any unset float. A bean restored from text
     * without these keys carries 0 to whatever applies them.
     */
    private float lineSpacingMult;
    private float lineSpacingExtra;
    private float letterSpacing;
    private int shadowAlphaMax;
    private float shadowDy;
    private float shadowRadius;
    private int stickerPosition;
    private String normalText;
    /**
     * Getter names mix the get and is forms, as in getGradientEnabled and isSpan. The stored keys
     * come from the field names, so renaming a getter leaves saved text readable.
     */
    private boolean gradientEnabled;
    private boolean span;
    private boolean useColorBackground;
    private boolean roundCorners;
    /**
     * styleFlag and effectFlag have only getters, so in code they stay 0 unless read from saved
     * text.
     */
    private int styleFlag;
    private int effectFlag;
    private int fixedWidth;
    private int fixedHeight;
    private boolean alreadyDragged;
    private boolean compactLayout;
    private boolean needsReposition;
    private float rotation;
    private float shadowAngle;
    /**
     * shadowDistance is the only double, and its getter and setter use double too. A caller
     * passing it to a float parameter needs an explicit cast.
     */
    private double shadowDistance;
    /**
     * auxIndex starts at -1 like the aux colours, so an index that was never set stays distinct
     * from index 0.
     */
    private int auxIndex = -1;
    private boolean enableShadow;
    private int shadowAlphaValue;
    /**
     * The shadow colour is split into red, green and blue ints, with shadowAlphaValue beside them.
     * No range is checked, so a value outside what a channel can hold is stored as given.
     */
    private int shadowRed;
    private int shadowGreen;
    private int shadowBlue;
    /**
     * secondaryText and auxText are independent of text and normalText; the bean holds all four
     * strings at once, and setting one leaves the others unchanged.
     */
    private String secondaryText;
    private String auxText;
    private float translationX;
    private float translationY;
    private boolean editing;

    public int getTextColorRes() {
        return textColorRes;
    }

    public void setTextColorRes(int textColorRes) {
        this.textColorRes = textColorRes;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public int getAuxColorA() {
        return auxColorA;
    }

    public int getAuxColorB() {
        return auxColorB;
    }

    public void setAuxColorB(int auxColorB) {
        this.auxColorB = auxColorB;
    }

    public String[] getGradientColors() {
        return gradientColors;
    }

    public void setGradientColors(String[] gradientColors) {
        this.gradientColors = gradientColors;
    }

    public int getGradientMode() {
        return gradientMode;
    }

    public int getGradientAngle() {
        return gradientAngle;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getAuxColorC() {
        return auxColorC;
    }

    public void setAuxColorC(int auxColorC) {
        this.auxColorC = auxColorC;
    }

    public String[] getExtraColors() {
        return extraColors;
    }

    public void setExtraColors(String[] extraColors) {
        this.extraColors = extraColors;
    }

    public int getAuxColorC2() {
        return auxColorC2;
    }

    public void setAuxColorC2(int auxColorC2) {
        this.auxColorC2 = auxColorC2;
    }

    public int getTextAlpha() {
        return textAlpha;
    }

    public void setTextAlpha(int textAlpha) {
        this.textAlpha = textAlpha;
    }

    public int getBgColorRes() {
        return bgColorRes;
    }

    public void setBgColorRes(int bgColorRes) {
        this.bgColorRes = bgColorRes;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public int getAuxColorE() {
        return auxColorE;
    }

    public void setAuxColorE(int auxColorE) {
        this.auxColorE = auxColorE;
    }

    public int getAuxColorF() {
        return auxColorF;
    }

    public void setAuxColorF(int auxColorF) {
        this.auxColorF = auxColorF;
    }

    public String getTagText() {
        return tagText;
    }

    public void setTagText(String tagText) {
        this.tagText = tagText;
    }

    public int getBgAlpha() {
        return bgAlpha;
    }

    public void setBgAlpha(int bgAlpha) {
        this.bgAlpha = bgAlpha;
    }

    public int getAuxAlpha() {
        return auxAlpha;
    }

    public void setOutlineMode(int outlineMode) {
        this.outlineMode = outlineMode;
    }

    public String getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(String strokeColor) {
        this.strokeColor = strokeColor;
    }

    public int getAuxColorD() {
        return auxColorD;
    }

    public void setAuxColorD(int auxColorD) {
        this.auxColorD = auxColorD;
    }

    public float getStrokeWidthDp() {
        return strokeWidthDp;
    }

    public void setStrokeWidthDp(float strokeWidthDp) {
        this.strokeWidthDp = strokeWidthDp;
    }

    public int getAlignmentMode() {
        return alignmentMode;
    }

    public void setAlignmentMode(int alignmentMode) {
        this.alignmentMode = alignmentMode;
    }

    public int getCaseIndex() {
        return caseIndex;
    }

    public void setCaseIndex(int caseIndex) {
        this.caseIndex = caseIndex;
    }

    public float getLineSpacingMult() {
        return lineSpacingMult;
    }

    public void setLineSpacingMult(float lineSpacingMult) {
        this.lineSpacingMult = lineSpacingMult;
    }

    public float getLineSpacingExtra() {
        return lineSpacingExtra;
    }

    public void setLineSpacingExtra(float lineSpacingExtra) {
        this.lineSpacingExtra = lineSpacingExtra;
    }

    public float getLetterSpacing() {
        return letterSpacing;
    }

    public void setLetterSpacing(float letterSpacing) {
        this.letterSpacing = letterSpacing;
    }

    public int getShadowAlphaMax() {
        return shadowAlphaMax;
    }

    public void setShadowAlphaMax(int shadowAlphaMax) {
        this.shadowAlphaMax = shadowAlphaMax;
    }

    public float getShadowDy() {
        return shadowDy;
    }

    public void setShadowDy(float shadowDy) {
        this.shadowDy = shadowDy;
    }

    public float getShadowRadius() {
        return shadowRadius;
    }

    public void setShadowRadius(float shadowRadius) {
        this.shadowRadius = shadowRadius;
    }

    public int getStickerPosition() {
        return stickerPosition;
    }

    public void setStickerPosition(int stickerPosition) {
        this.stickerPosition = stickerPosition;
    }

    public String getNormalText() {
        return normalText;
    }

    public void setNormalText(String normalText) {
        this.normalText = normalText;
    }

    public boolean getGradientEnabled() {
        return gradientEnabled;
    }

    public void setGradientEnabled(boolean gradientEnabled) {
        this.gradientEnabled = gradientEnabled;
    }

    public boolean isSpan() {
        return span;
    }

    public void setSpan(boolean span) {
        this.span = span;
    }

    public boolean getUseColorBackground() {
        return useColorBackground;
    }

    public void setUseColorBackground(boolean useColorBackground) {
        this.useColorBackground = useColorBackground;
    }

    public boolean getRoundCorners() {
        return roundCorners;
    }

    public void setRoundCorners(boolean roundCorners) {
        this.roundCorners = roundCorners;
    }

    public int getStyleFlag() {
        return styleFlag;
    }

    public int getEffectFlag() {
        return effectFlag;
    }

    public int getFixedWidth() {
        return fixedWidth;
    }

    public void setFixedWidth(int fixedWidth) {
        this.fixedWidth = fixedWidth;
    }

    public int getFixedHeight() {
        return fixedHeight;
    }

    public void setFixedHeight(int fixedHeight) {
        this.fixedHeight = fixedHeight;
    }

    public void setAlreadyDragged(boolean alreadyDragged) {
        this.alreadyDragged = alreadyDragged;
    }

    public boolean isCompactLayout() {
        return compactLayout;
    }

    public void setCompactLayout(boolean compactLayout) {
        this.compactLayout = compactLayout;
    }

    public boolean isNeedsReposition() {
        return needsReposition;
    }

    public void setNeedsReposition(boolean needsReposition) {
        this.needsReposition = needsReposition;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public float getShadowAngle() {
        return shadowAngle;
    }

    public void setShadowAngle(float shadowAngle) {
        this.shadowAngle = shadowAngle;
    }

    public double getShadowDistance() {
        return shadowDistance;
    }

    public void setShadowDistance(double shadowDistance) {
        this.shadowDistance = shadowDistance;
    }

    public int getAuxIndex() {
        return auxIndex;
    }

    public void setAuxIndex(int auxIndex) {
        this.auxIndex = auxIndex;
    }

    /**
     * The enableShadow flag is stored apart from the shadow values. Those values keep whatever was
     * set even while the flag is false.
     */
    public boolean getEnableShadow() {
        return enableShadow;
    }

    public void setEnableShadow(boolean enableShadow) {
        this.enableShadow = enableShadow;
    }

    public int getShadowAlphaValue() {
        return shadowAlphaValue;
    }

    public void setShadowAlphaValue(int shadowAlphaValue) {
        this.shadowAlphaValue = shadowAlphaValue;
    }

    public int getShadowRed() {
        return shadowRed;
    }

    public void setShadowRed(int shadowRed) {
        this.shadowRed = shadowRed;
    }

    public int getShadowGreen() {
        return shadowGreen;
    }

    public void setShadowGreen(int shadowGreen) {
        this.shadowGreen = shadowGreen;
    }

    public int getShadowBlue() {
        return shadowBlue;
    }

    public void setShadowBlue(int shadowBlue) {
        this.shadowBlue = shadowBlue;
    }

    public String getSecondaryText() {
        return secondaryText;
    }

    public void setSecondaryText(String secondaryText) {
        this.secondaryText = secondaryText;
    }

    public String getAuxText() {
        return auxText;
    }

    public void setAuxText(String auxText) {
        this.auxText = auxText;
    }

    public void setTranslationX(float translationX) {
        this.translationX = translationX;
    }

    public void setTranslationY(float translationY) {
        this.translationY = translationY;
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
    }

    /**
     * Lists every field in declaration order as name=value pairs separated by commas, inside
     * HistoryTextStickeBean{...}. A field added to the class does not appear here until it is
     * added by hand.
     */
    @Override
    public String toString() {
        // Arrays go through Arrays.toString so their elements print: gradientColors {"a", "b"}
        // gives gradientColors=[a, b]. A null array or null String prints as null, so unset fields
        // do not make this throw. Floats print in Java form, for example 1.5f as 1.5.
        return "HistoryTextStickeBean{" +
                "textColorRes=" + textColorRes + ", " +
                "textColor=" + textColor + ", " +
                "auxColorA=" + auxColorA + ", " +
                "auxColorB=" + auxColorB + ", " +
                "gradientColors=" + Arrays.toString(gradientColors) + ", " +
                "gradientMode=" + gradientMode + ", " +
                "gradientAngle=" + gradientAngle + ", " +
                "text=" + text + ", " +
                "auxColorC=" + auxColorC + ", " +
                "extraColors=" + Arrays.toString(extraColors) + ", " +
                "auxColorC2=" + auxColorC2 + ", " +
                "textAlpha=" + textAlpha + ", " +
                "bgColorRes=" + bgColorRes + ", " +
                "bgColor=" + bgColor + ", " +
                "auxColorE=" + auxColorE + ", " +
                "auxColorF=" + auxColorF + ", " +
                "tagText=" + tagText + ", " +
                "bgAlpha=" + bgAlpha + ", " +
                "auxAlpha=" + auxAlpha + ", " +
                "outlineMode=" + outlineMode + ", " +
                "strokeColor=" + strokeColor + ", " +
                "auxColorD=" + auxColorD + ", " +
                "strokeWidthDp=" + strokeWidthDp + ", " +
                "alignmentMode=" + alignmentMode + ", " +
                "caseIndex=" + caseIndex + ", " +
                "lineSpacingMult=" + lineSpacingMult + ", " +
                "lineSpacingExtra=" + lineSpacingExtra + ", " +
                "letterSpacing=" + letterSpacing + ", " +
                "shadowAlphaMax=" + shadowAlphaMax + ", " +
                "shadowDy=" + shadowDy + ", " +
                "shadowRadius=" + shadowRadius + ", " +
                "stickerPosition=" + stickerPosition + ", " +
                "normalText=" + normalText + ", " +
                "gradientEnabled=" + gradientEnabled + ", " +
                "span=" + span + ", " +
                "useColorBackground=" + useColorBackground + ", " +
                "roundCorners=" + roundCorners + ", " +
                "styleFlag=" + styleFlag + ", " +
                "effectFlag=" + effectFlag + ", " +
                "fixedWidth=" + fixedWidth + ", " +
                "fixedHeight=" + fixedHeight + ", " +
                "alreadyDragged=" + alreadyDragged + ", " +
                "compactLayout=" + compactLayout + ", " +
                "needsReposition=" + needsReposition + ", " +
                "rotation=" + rotation + ", " +
                "shadowAngle=" + shadowAngle + ", " +
                "shadowDistance=" + shadowDistance + ", " +
                "auxIndex=" + auxIndex + ", " +
                "enableShadow=" + enableShadow + ", " +
                "shadowAlphaValue=" + shadowAlphaValue + ", " +
                "shadowRed=" + shadowRed + ", " +
                "shadowGreen=" + shadowGreen + ", " +
                "shadowBlue=" + shadowBlue + ", " +
                "secondaryText=" + secondaryText + ", " +
                "auxText=" + auxText + ", " +
                "translationX=" + translationX + ", " +
                "translationY=" + translationY + ", " +
                "editing=" + editing + "}";
    }
}
