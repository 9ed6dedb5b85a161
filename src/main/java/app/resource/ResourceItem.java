/*
 * Holds the display data for one selectable resource: its name, icon source and identifiers,
 * caption settings and online flags, mostly through plain getters and setters. getBitmap loads the
 * icon through BitmapRecycler according to iconType. getResources supplies the Resources for that
 * load, preferring the item's own context and falling back to the application context held by
 * AppUtils.
 */
package app.resource;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import midatix.github.com.base_libs.Utils.AppUtils;

import midatix.github.com.base_libs.Utils.BitmapRecycler;

public class ResourceItem {
  private String name = "";
  protected String iconFileName;
  protected int iconDraw;
  protected String selectIconFileName;
  protected int selectIconDraw;
  /**
   * -1 means no resource ID; getBitmap returns null when this and iconFileName are both unset.
   */
  protected int iconID = -1;
  protected IconSource iconType;

  /**
   * Optional; when null, getResources falls back to AppUtils.applicationContext, which must then
   * be set.
   */
  protected Context context;

  protected Boolean asyncIcon = false;
  private boolean isNew = false;
  private String managerName;

  private boolean isShowTextEnabled = false;
  private String showText;
  /**
   * ARGB value 0, which is fully transparent.
   */
  private int textColor = 0x00000000;
  private boolean isCircle = false;
  private int textPosition;

  protected String onlineResName;
  protected boolean isOnline = false;

  public ResourceItem() {
  }

  public void setTextColor(int color) {
    textColor = color;
  }

  /**
   * Only RES and ASSERT are loaded: RES uses iconID, and ASSERT uses iconFileName. FILTERED,
   * ONLINE, CACHE, COLOR, GRADIENT and an unset iconType all return null.
   */
  public Bitmap getBitmap() {
    if (iconFileName == null && iconID == -1) {
      return null;
    }
    if (iconType == IconSource.RES) {
      Bitmap bmp = BitmapRecycler.loadResourceBitmap(getResources(), iconID);
      return bmp;
    } else if (iconType == IconSource.ASSERT) {
      Bitmap bmp = BitmapRecycler.loadAssetBitmap(getResources(), iconFileName);
      return bmp;
    }
    return null;
  }

  public int getIconDraw() {
    return iconDraw;
  }

  public String getIconFileName() {
    return iconFileName;
  }

  public int getIconID() {
    return iconID;
  }

  public IconSource getIconType() {
    return iconType;
  }

  public String getName() {
    return name;
  }

  /**
   * Resolved on each call, so a context set later changes which Resources later loads use.
   */
  public Resources getResources() {
    if (context != null) {
      return context.getResources();
    }
    return AppUtils.applicationContext.getResources();
  }

  public int getSelectIconDraw() {
    return selectIconDraw;
  }

  public String getShowText() {
    return showText;
  }

  public int getTextPosition() {
    return textPosition;
  }

  public boolean isOnline() {
    return isOnline;
  }

  public void setContext(Context context) {
    this.context = context;
  }

  public void setIconDraw(int iconDraw) {
    this.iconDraw = iconDraw;
  }

  public void setIconFileName(String iconFileName) {
    this.iconFileName = iconFileName;
  }

  public void setIconID(int iconID) {
    this.iconID = iconID;
  }

  public void setIconType(IconSource iconType) {
    this.iconType = iconType;
  }

  public void setShowTextEnabled(boolean showTextEnabled) {
    isShowTextEnabled = showTextEnabled;
  }

  /**
   * Says where an item's icon comes from; getBitmap acts on RES and ASSERT alone.
   */
  public enum IconSource {
    RES,
    ASSERT,
    FILTERED,
    ONLINE,
    CACHE,
    COLOR,
    GRADIENT
  }

  @Override
  public String toString() {
    // Lists every field, including the context and the text colour as a decimal int, for logging.
    return "WBRes{" +
        "name='" + name + '\'' +
        ", iconFileName='" + iconFileName + '\'' +
        ", iconDraw=" + iconDraw +
        ", selectIconFileName='" + selectIconFileName + '\'' +
        ", selecticonDraw=" + selectIconDraw +
        ", iconID=" + iconID +
        ", iconType=" + iconType +
        ", context=" + context +
        ", asyncIcon=" + asyncIcon +
        ", isNew=" + isNew +
        ", managerName='" + managerName + '\'' +
        ", isShowText=" + isShowTextEnabled +
        ", showText='" + showText + '\'' +
        ", textColor=" + textColor +
        ", isCircle=" + isCircle +
        ", onlineResName='" + onlineResName + '\'' +
        ", isOnline=" + isOnline +
        '}';
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setOnline(boolean online) {
    isOnline = online;
  }

  public void setOnlineResName(String onlineResName) {
    this.onlineResName = onlineResName;
  }

  public void setSelectIconDraw(int selectIconDraw) {
    this.selectIconDraw = selectIconDraw;
  }

  public void setShowText(String showText) {
    this.showText = showText;
  }

  public void setTextPosition(int textPosition) {
    this.textPosition = textPosition;
  }


}
