/*
 * Holds one adjustment's state: fixed icons, name, maximum and default, plus a mutable current
 * value, saved value and changed flag. The constructor starts the saved value equal to the current
 * one. Accessor pairs with different names read or write the same field, so value and progress,
 * savedValue, savedProgress and backup, and changed and modified are interchangeable.
 */
package app.gpu.filter;

/**
 * One item of the adjust list (brightness, contrast ...): icons, label, range, and its current,
 * default and saved values. The saved value is what cancel returns to.
 */
public class AppConfig {
    public static final String BRIGHTNESS = "Brightness";
    public static final String CONTRAST = "Contrast";
    public static final String WHITE_BALANCE = "White balance";
    public static final String SATURATION = "Saturation";
    public static final String HUE = "Hue";
    public static final String SHADOW = "Shadow";
    public static final String HIGHLIGHT_SHADOW = "Highlight";
    public static final String SHARPEN = "Sharpen";
    public static final String VIGNETTE = "Vignette";
    /**
     * DEFAULT_NAME and ADJUST_TYPE_COMMON both equal HUE.
     */
    public static final String DEFAULT_NAME = HUE;
    /** Texts filled by StickerListView.loadStrings. */
    public static String titleText, hintText, tipText, captionText, messageText, noteText, descriptionText, summaryText;
    /**
     * ADJUST_TYPE_1 to 7 alias the names above in declaration order, skipping HUE and
     * HIGHLIGHT_SHADOW.
     */
    public static final String ADJUST_TYPE_1 = BRIGHTNESS;
    public static final String ADJUST_TYPE_2 = CONTRAST;
    public static final String ADJUST_TYPE_3 = WHITE_BALANCE;
    public static final String ADJUST_TYPE_4 = SATURATION;
    public static final String ADJUST_TYPE_5 = SHADOW;
    public static final String ADJUST_TYPE_6 = SHARPEN;
    public static final String ADJUST_TYPE_7 = VIGNETTE;
    public static final String ADJUST_TYPE_COMMON = HUE;

    /**
     * Set only through the constructor, setChanged or setModified; nothing here updates it when
     * value moves.
     */
    private boolean changed;
    private final int iconRes;
    private final int selectedIconRes;
    private final String name;
    /**
     * Upper end of the slider range; setValue and setProgress store any int as given.
     */
    private final int max;
    private final int defaultValue;
    private int value;
    private int savedValue;

    /**
     * Argument order differs from field order: selectedIconRes comes last, after value.
     */
    public AppConfig(boolean changed, int iconRes, String name, int max, int defaultValue, int value, int selectedIconRes) {
        this.changed = changed;
        this.iconRes = iconRes;
        this.name = name;
        this.max = max;
        this.defaultValue = defaultValue;
        this.value = value;
        // The saved value starts equal to the current one, so restoring it before any change is a
        // no-op.
        this.savedValue = value;
        this.selectedIconRes = selectedIconRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getSelectedIconRes() {
        return selectedIconRes;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return name;
    }

    public int getMax() {
        return max;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getProgress() {
        return value;
    }

    public void setProgress(int value) {
        this.value = value;
    }

    /**
     * Fixed at construction, unlike value and savedValue; three getters return it.
     */
    public int getDefaultValue() {
        return defaultValue;
    }

    public int getDefaultProgress() {
        return defaultValue;
    }

    public int getDefault() {
        return defaultValue;
    }

    public int getSavedValue() {
        return savedValue;
    }

    public void setSavedValue(int savedValue) {
        this.savedValue = savedValue;
    }

    public int getSavedProgress() {
        return savedValue;
    }

    public void setSavedProgress(int savedValue) {
        this.savedValue = savedValue;
    }

    public int getBackup() {
        return savedValue;
    }

    public void setBackup(int savedValue) {
        this.savedValue = savedValue;
    }

    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    public void setModified(boolean changed) {
        this.changed = changed;
    }
}
