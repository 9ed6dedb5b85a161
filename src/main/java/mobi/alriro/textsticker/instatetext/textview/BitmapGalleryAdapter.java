/*
 * Feeds a Gallery with image views, one per entry of the source taken from FontSourceFactory, each
 * showing that entry's icon bitmap after casting the entry to TextureItem. TextureGalleryView
 * reads the same source when it reports picks.
 */
package mobi.alriro.textsticker.instatetext.textview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;

import midatix.github.com.base_libs.Utils.display.DisplayUtils;

import midatix.github.com.base_libs.view.image.StickerTextView;

import sticker.text.lib.res.texture.TextureItem;

import sticker.text.lib.res.texture.source.FontSourceFactory;

public class BitmapGalleryAdapter extends TextureGalleryView.TextureItemAdapter {

    public BitmapGalleryAdapter(Context context) {
        super(context);
        // source is the shared field that the count, the lookups and TextureGalleryView's
        // selection listener all read, so it is set before the adapter is used.
        source = FontSourceFactory.getInstance(context);
    }

    @Override
    public void setSize(int iconSize, int pointerSize) {
        itemWidth = DisplayUtils.dip2px(context, iconSize);
        // converted but not stored
        DisplayUtils.dip2px(context, pointerSize);
    }

    @Override
    public int getCount() {
        return source.getCount();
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
        // Only newly created views get layout params, so a later setSize changes the width of new
        // views only, not of recycled ones.
        if (convertView == null) {
            image = new StickerTextView(context);
            image.setLayoutParams(new Gallery.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            image = (StickerTextView) convertView;
        }
        // A position past the source's count leaves the view's current image unchanged.
        if (position < source.getCount()) {
            TextureItem item = (TextureItem) source.getRes(position);
            image.setImageBitmap(item.getIconBitmap());
        }
        return image;
    }
}
