/*
 * Mutable holder for one theme, extending ShopBean. It carries the thumbnail path, ratio code,
 * touch regions, frames, sticker info, group and online flags. ChooseThemeManger fills it through
 * its setters, and ChooseThemeAdapter reads bili, imgsrc, isOnline and name to draw and log each
 * row.
 */
package mobi.alriro.common.widget.choosetheme;

import midatix.github.com.base_libs.bean.Frambean;
import midatix.github.com.base_libs.bean.ShopBean;

import app.resource.ResourceItem;

import java.util.ArrayList;

import mobi.alriro.common.view.theme.ThemeTouchBean;

public class ThemeBean  extends ShopBean{

	private int id;
	private String name;
	private String imgsrc;
	private boolean isdiy;
	/**
	 * One of the RATIO_ constants; it stays 0 when the ratio string was not recognised.
	 */
	private int bili;
	/**
	 * Set by ChooseThemeManger to the number of touch regions, or 0 when list is null.
	 */
	private int maxnum;
	private ResourceItem.IconSource type;
	private int respos;
	private String framerName;
	private int farmertype;
	private int farmerpos;

	/**
	 * When true, the adapter loads the thumbnail through PreviewCache and DownloadManager; when
	 * false, it loads imgsrc from the app's assets.
	 */
	private  boolean online;
	private  boolean bgOnline;
	public void setBgOnline(boolean bgOnline) {
		this.bgOnline = bgOnline;
	}

	public boolean isBgOnline() {
		return bgOnline;
	}


	private String stickerinfo;
	private  String group;
	/**
	 * Defaults to 5 unless setRownum is called.
	 */
	private int rownum=5;
	/**
	 * Touch regions, in slot order; null for a theme without regions.
	 */
	private ArrayList<ThemeTouchBean> list;
	private ArrayList<Frambean> frambeans;
	private boolean isad=false;

	/**
	 * Codes 1 to 4 in order of the ratio names; the adapter checks 1, 2 and 4 and sends every
	 * other value to its 5/4 height.
	 */
	public static final int RATIO_1X1 = 1;
	public static final int RATIO_3X4 = 2;
	public static final int RATIO_4X5 = 3;
	public static final int RATIO_9X16 = 4;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/*
	 * 缩略图地址
	 */
	public String getImgsrc() {
		// A relative path: the adapter adds the asset prefix for offline themes and uses it as the
		// PreviewCache key for online ones.
		return imgsrc;
	}

	public void setImgsrc(String imgsrc) {
		this.imgsrc = imgsrc;
	}

	public boolean isIsdiy() {
		return isdiy;
	}

	public void setIsdiy(boolean isdiy) {
		this.isdiy = isdiy;
	}




	public ResourceItem.IconSource getType() {
		return type;
	}

	public void setType(ResourceItem.IconSource type) {
		this.type = type;
	}

	public int getRespos() {
		return respos;
	}

	public void setRespos(int respos) {
		this.respos = respos;
	}

	public String getFramerName() {
		return framerName;
	}

	public void setFramerName(String framerName) {
		this.framerName = framerName;
	}






	public String getStickerinfo() {
		return stickerinfo;
	}

	public void setStickerinfo(String stickerinfo) {
		this.stickerinfo = stickerinfo;
	}

	public int getBili() {
		return bili;
	}

	public void setBili(int bili) {
		this.bili = bili;
	}

	public int getMaxnum() {
		return maxnum;
	}

	public void setMaxnum(int maxnum) {
		this.maxnum = maxnum;
	}

	public ArrayList<ThemeTouchBean> getList() {
		return list;
	}

	public void setList(ArrayList<ThemeTouchBean> list) {
		this.list = list;
	}

	public boolean isOnline() {
		return online;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}





	public ArrayList<Frambean> getFrambeans() {
		return frambeans;
	}






	public void setFrambeans(ArrayList<Frambean> frambeans) {
		this.frambeans = frambeans;
	}

	public int getRownum() {
		return rownum;
	}

	public void setRownum(int rownum) {
		this.rownum = rownum;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public boolean isIsad() {
		return isad;
	}

	public void setIsad(boolean isad) {
		this.isad = isad;
	}



	/**
	 * Includes farmertype and farmerpos, which no accessor here sets, but leaves out group and
	 * frambeans.
	 */
	@Override
	public String toString() {
		return "ThemeBean{" +
				"id=" + id +
				", name='" + name + '\'' +
				", imgsrc='" + imgsrc + '\'' +
				", isdiy=" + isdiy +
				", bili=" + bili +
				", maxnum=" + maxnum +
				", type=" + type +
				", respos=" + respos +
				", framerName='" + framerName + '\'' +
				", farmertype=" + farmertype +
				", farmerpos=" + farmerpos +
				", stickerinfo='" + stickerinfo + '\'' +
				", rownum=" + rownum +
				", list=" + list +
				", isad=" + isad +
				", bgOnline=" + bgOnline +
				", online=" + online +
				'}';
	}





}
