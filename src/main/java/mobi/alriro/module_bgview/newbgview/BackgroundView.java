/*
 * Holds static state shared with the background panel: the last added photo, a thumbnail of it 100
 * pixels wide, and an event label that the panel logs once when it closes. Also declares the
 * BgClickListener callbacks through which the panel and its pages report background choices,
 * pattern adjustments and close requests.
 */
package mobi.alriro.module_bgview.newbgview;

import android.graphics.Bitmap;
import android.widget.RelativeLayout;

import midatix.github.com.base_libs.bean.PatternChangeBean;

import app.resource.BannerItem;

public class BackgroundView extends RelativeLayout {
    public static Bitmap scaledBitmap;//添加图片进来的缩略图
    public static Bitmap originalBitmap;//添加图片进来的原图

    /**
     * Stores the original and a thumbnail 100 pixels wide, so 800x600 gives 100x75; a null bitmap
     * leaves both unchanged.
     */
    public static void setBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            BackgroundView.originalBitmap = bitmap;
            float scal = 0f;
            if (bitmap.getWidth() != 0) {
                scal = 100f / bitmap.getWidth();
            }
            BackgroundView.scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * scal), (int) (bitmap.getHeight() * scal), true);
        }
    }

    public static String eventLabel = "";

    protected BackgroundView() {
        super(null);
    }

    /**
     * Ignores its argument, as setBgClick also does.
     */
    public void setOpenType(boolean open_type) {
    }

    public interface BgClickListener {
        void setBackground(int type, BannerItem beans);

        void close();

        void setbgblur(int t);

        void setColorPicker();

        void addImg();

        void chooseimg();

        void setPatternBackground(String path, Bitmap bitmap, int texdegress, int alpha);

        void showOrHideAdjust(boolean isshow);

        void setPatternAdjustBean(int posin, PatternChangeBean bean);
    }

    public void setBgClick(BgClickListener ac) {
    }


}
