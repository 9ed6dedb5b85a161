/*
 * Hosts a Gallery of texture icons and a GalleryPointerView, both inflated from one layout into
 * this FrameLayout. setAdapter installs a TextureItemAdapter and a selection listener. When the
 * Gallery selects a position within the adapter's source, the listener passes the matching
 * TextureItem and its position to the OnItemPickedListener. applyLayout converts dp values to size
 * the gallery, the pointer and the adapter. It must run after setAdapter, since it calls the
 * adapter directly.
 */
package mobi.alriro.textsticker.instatetext.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;

import app.resource.StickerSource;

import sticker.text.lib.IdRes;
import sticker.text.lib.LayoutRes;

import midatix.github.com.base_libs.Utils.display.DisplayUtils;

import sticker.text.lib.res.texture.TextureItem;

import mobi.alriro.textsticker.instatetext.colorview.ColorPalette;
import mobi.alriro.textsticker.instatetext.colorview.GalleryPointerView;

public class TextureGalleryView extends FrameLayout {

    private Gallery gallery;
    private OnItemPickedListener listener;
    private Context context;
    private TextureItemAdapter adapter;
    private GalleryPointerView pointerView;

    public TextureGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Inflating with attach set to true adds the layout's views as children of this view, so the
     * findViewById lookups below resolve its gallery and pointer.
     */
    private void init(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(LayoutRes.texture_gallery_view, this, true);

        gallery = (Gallery) findViewById(IdRes.gallery);
        pointerView = (GalleryPointerView) findViewById(IdRes.pointer_view);
    }

    public void applyLayout(int iconSize, int pointerSize, int iconSpace, boolean pointToBottom) {
        // With pointToBottom, the gallery becomes full width (-1 is MATCH_PARENT), pointerSize dp
        // tall and pinned to the bottom. Otherwise the pointer view becomes full width, 1.1 times
        // pointerSize dp tall and centered, and the gallery keeps its inflated params.
        if (pointToBottom) {
            LayoutParams galleryParams = new LayoutParams(-1, DisplayUtils.dip2px(context, pointerSize), Gravity.BOTTOM);
            gallery.setLayoutParams(galleryParams);
        } else {
            LayoutParams pointerParams = new LayoutParams(-1, DisplayUtils.dip2px(context, pointerSize*1.1f), Gravity.CENTER);
            pointerView.setLayoutParams(pointerParams);
        }
        gallery.setSpacing(DisplayUtils.dip2px(context, iconSpace));
        adapter.setSize(iconSize, pointerSize);
        pointerView.setPointerSize(iconSize, pointerSize);
        pointerView.setPointToBottom(pointToBottom);

    }

    public void setAdapter(TextureItemAdapter adapter) {
        this.adapter = adapter;
        gallery.setAdapter(adapter);
        gallery.setUnselectedAlpha(1.1f);
        gallery.setSelection(ColorPalette.colorCount / 2);

        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The count check keeps getRes within the source's range. listener is read at
                // selection time, so setOnChangedListener can be called before or after
                // setAdapter.
                if (listener != null && position < TextureGalleryView.this.adapter.source.getCount()) {
                    listener.onItemPicked((TextureItem) TextureGalleryView.this.adapter.source.getRes(position), position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    public void setOnChangedListener(OnItemPickedListener listener) {
        this.listener = listener;
    }

    public void setPointTo(int index) {
        gallery.setSelection(index);
    }

    public void setPointerColor(int color) {
        pointerView.setTriangleColor(color);
    }

    public void setPointerVisibility(int visibility) {
        pointerView.setVisibility(visibility);
    }

    /**
     * Base class for the adapters this view accepts. A subclass must assign source before use,
     * because getView, the count and the selection listener read it. setSize converts the dp
     * sizes, and BitmapGalleryAdapter stores the icon width in itemWidth.
     */
    public static abstract class TextureItemAdapter extends BaseAdapter {

        protected Context context;

        protected int itemWidth = 0;

        public TextureItemAdapter(Context context) {
            this.context = context;
        }

        public StickerSource source;

        public abstract void setSize(int iconSize, int pointerSize);


    }

    /**
     * Called with the TextureItem at the newly selected Gallery position and that position.
     */
    public interface OnItemPickedListener {
        void onItemPicked(TextureItem item, int position);

    }
}
