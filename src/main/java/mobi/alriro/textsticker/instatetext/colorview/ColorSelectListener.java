/*
 * Callback for a plain color pick or a gradient pick from the galleries.
 */
package mobi.alriro.textsticker.instatetext.colorview;

public  interface ColorSelectListener {
	 void onColorSelected(int color);
	 void onGradientSelected(String[] colors,int startIndex_Gallery1,int endIndex_Gallery1);
}
