/*
 * Paints a tile image repeatedly across a screen-sized RGB_565 bitmap with a BitmapShader, reading
 * the tile either from the item's imagePath or from a given file. The size comes from
 * DisplayUtils, with a fixed fallback size on narrow screens or when either dimension is 0. If
 * decoding or allocation runs out of memory, it retries with a half-resolution decode and a target
 * a quarter of the size in each dimension.
 */
package mobi.alriro.module_bgview.newbgview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.display.DisplayUtils;

import midatix.github.com.base_libs.Utils.BitmapRecycler;
import app.resource.BannerItem;

import java.io.File;

public class TiledBackgroundRenderer extends BannerItem {
	/** The downloaded file, relative to the background folder (DownloadManager.findBackgroundPath). */
	public String getFilePath() {
		return getValue();
	}

	/** Always a downloaded file; CollageOperationView reads file-based backgrounds through this class. */
	public boolean isFileBased() {
		return true;
	}

	@Override
	public Bitmap createDefaultBitmap() {
		int width = DisplayUtils.getScreenWidth(AppUtils.applicationContext);
		int height = DisplayUtils.getScreenHeight(AppUtils.applicationContext);
		if(AppUtils.isNarrowScreen() || width == 0 || height == 0){
			width = 600;
			height = 1056;
		}


		Bitmap bmp = null;
		Bitmap temp = null;
		Paint paint;
		try {


			bmp = BitmapRecycler.decodeBitmap(getContext(), imagePath);

			temp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			System.gc();
			System.runFinalization();

			// inJustDecodeBounds is set and then cleared again before use, so the retry decodes
			// fully at inSampleSize 2, which halves each dimension. A second OutOfMemoryError in
			// the retry is not caught and reaches the caller.
			BitmapFactory.Options options= new BitmapFactory.Options();
			options.inJustDecodeBounds= true;
			options.inSampleSize= 2;
			options.inPurgeable= true;
			options.inInputShareable= true;
			options.inJustDecodeBounds= false;


			bmp = BitmapRecycler.decodeSampledBitmap(getContext(), imagePath, options);
			// A 1080x1920 screen retries at 270x480.
			temp = Bitmap.createBitmap(width / 4, height / 4, Bitmap.Config.RGB_565);

		}

		paint = new Paint();

		if(bmp != null && !bmp.isRecycled()) {
			// REPEAT in both directions tiles the image from the top-left corner across the whole
			// target; the tiles are not scaled to the target size.
			paint.setShader(new BitmapShader(bmp, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
		}
		paint.setAntiAlias(true);
		Canvas cas = new Canvas(temp);
		cas.drawPaint(paint);
		paint.setShader(null);

		if(bmp != null && !bmp.isRecycled()){
		}
		return temp;
	}


	@Override
	public Bitmap createBitmapFromFile(File file) {
		int width = DisplayUtils.getScreenWidth(AppUtils.applicationContext);
		int height = DisplayUtils.getScreenHeight(AppUtils.applicationContext);

		if(AppUtils.isNarrowScreen() || width == 0 || height == 0){
			width = 600;
			height = 1056;
		}


		Bitmap bmp = null;
		Bitmap temp = null;
		Paint paint;
		try {
			bmp = BitmapFactory.decodeFile(file.toString());

			temp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			System.gc();
			System.runFinalization();

			BitmapFactory.Options options= new BitmapFactory.Options();
			options.inJustDecodeBounds= true;
			options.inSampleSize= 2;
			options.inPurgeable= true;
			options.inInputShareable= true;
			options.inJustDecodeBounds= false;


			bmp = BitmapFactory.decodeFile(file.toString(), options);
			temp = Bitmap.createBitmap(width / 4, height / 4, Bitmap.Config.RGB_565);

		}

		paint = new Paint();

		if(bmp != null && !bmp.isRecycled()) {
			// The shader tiles the decoded image at its own size, and drawPaint covers the whole
			// target bitmap.
			paint.setShader(new BitmapShader(bmp, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
		}
		paint.setAntiAlias(true);
		Canvas cas = new Canvas(temp);
		cas.drawPaint(paint);
		paint.setShader(null);

		if(bmp != null && !bmp.isRecycled()){
		}
		return temp;
	}
}
