/*
 * Draws one square gradient swatch per palette entry for a Gallery, building a new bitmap in each
 * getView call from that entry's two color strings. setSize must run before any view is drawn,
 * because width starts at 0 and Bitmap.createBitmap rejects a zero width. setSelection records the
 * selected position and a direction code, then asks for a redraw. Only that position uses the
 * direction, and every other swatch runs left to right.
 */
package mobi.alriro.textsticker.instatetext.textview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import midatix.github.com.base_libs.Utils.display.DisplayUtils;

import midatix.github.com.base_libs.view.image.StickerTextView;

import mobi.alriro.textsticker.instatetext.colorview.ColorPalette;

public class GradientGalleryAdapter extends BaseAdapter {
    private Context context;
    private int width = 0;
    private int height = 0;
    /**
     * selectedIndex is the one position whose swatch follows gradientType. gradientType is a
     * direction code from 0 to 3, and any other value falls back to left to right.
     */
    private int selectedIndex = 0;
    private int gradientType = 0;

    public GradientGalleryAdapter(Context context) {
        this.context = context;

    }

    /**
     * width sets both sides of the square bitmap. height is the fixed y for horizontal gradients
     * and the span for vertical ones.
     */
    public void setSize(int iconSize, int pointerSize) {
        width = DisplayUtils.dip2px(context, iconSize);
        height = DisplayUtils.dip2px(context, pointerSize);
    }

    public void setSelection(int index, int gredientType) {
        this.selectedIndex = index;
        this.gradientType = gredientType;
        // notifyDataSetChanged makes the Gallery call getView again, so the new direction is
        // drawn.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return ColorPalette.gradientCount;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        StickerTextView image;
        if (convertView == null) {
            image = new StickerTextView(context);
            image.setLayoutParams(new Gallery.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            image = (StickerTextView) convertView;
        }
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // RGB_565 stores no alpha channel, so palette colors with transparency are drawn opaque.
        Bitmap bitMap = Bitmap.createBitmap(width, width, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitMap);
        Paint paint = new Paint();
        // The array needs entries 0 and 1 in a form Color.parseColor accepts, or parseColor throws
        // IllegalArgumentException.
        String[] color = ColorPalette.getGradientColors(position);
        if (selectedIndex == position) {
            // the selected item shows its gradient in the chosen direction
            switch (gradientType) {
                case 0:
                    paint.setShader(new LinearGradient(0, height,
                            width, height, Color.parseColor(color[0]), Color.parseColor(color[1]),
                            Shader.TileMode.MIRROR));
                    break;
                case 1:
                    paint.setShader(new LinearGradient(width / 2, 0, width / 2, height,
                            Color.parseColor(color[0]), Color.parseColor(color[1]),
                            Shader.TileMode.MIRROR));
                    break;
                case 2:
                    paint.setShader(new LinearGradient(width, height, 0, height,
                            Color.parseColor(color[0]), Color.parseColor(color[1]),
                            Shader.TileMode.MIRROR));
                    break;
                case 3:
                    paint.setShader(new LinearGradient(width / 2, height, width / 2, 0,
                            Color.parseColor(color[0]), Color.parseColor(color[1]),
                            Shader.TileMode.MIRROR));
                    break;
                default:
                    paint.setShader(new LinearGradient(0, height,
                            width, height, Color.parseColor(color[0]), Color.parseColor(color[1]),
                            Shader.TileMode.MIRROR));
                    break;
            }
        } else {
            paint.setShader(new LinearGradient(0, height,
                    width, height, Color.parseColor(color[0]), Color.parseColor(color[1]),
                    Shader.TileMode.MIRROR));
        }
        // drawPaint fills the whole bitmap with the shader, so no rectangle is needed.
        canvas.drawPaint(paint);
        image.setImageBitmap(bitMap);

        return image;
    }


}
