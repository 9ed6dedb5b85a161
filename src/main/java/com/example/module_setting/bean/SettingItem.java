package com.example.module_setting.bean;

/**
 * One settings row: the id the click switch acts on, title and icon resources, an optional
 * subtitle (the save path) and whether it is the last row (no divider below).
 */
public class SettingItem {
    private final int id;
    private final int titleRes;
    private String subtitle;
    private final int iconRes;
    private final boolean last;

    public SettingItem(int id, int titleRes, int iconRes, boolean last) {
        this(id, titleRes, null, iconRes, last);
    }

    public SettingItem(int id, int titleRes, String subtitle, int iconRes, boolean last) {
        this.id = id;
        this.titleRes = titleRes;
        this.subtitle = subtitle;
        this.iconRes = iconRes;
        this.last = last;
    }

    public int getId() {
        return id;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public int getIconRes() {
        return iconRes;
    }

    public boolean isLast() {
        return last;
    }
}
