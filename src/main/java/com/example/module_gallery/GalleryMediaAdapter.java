/*
 * Turns each row of a media store cursor into a grid cell: the row's _ID becomes a content uri,
 * Glide loads it center-cropped into the thumbnail, and GalleryActivity.countSelected sets the
 * badge. GalleryFragment sets the column count and item height once the grid has a width; until
 * then itemHeight is 0 and cells keep their inflated height. numColumns is only stored here, so
 * the fragment can test whether that sizing has run.
 */
package com.example.module_gallery;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * Cells of the photo grid over a media store cursor: thumbnail plus a badge with the number of
 * times the image is in GalleryActivity's tray.
 */
public class GalleryMediaAdapter extends CursorAdapter {
    private int numColumns;
    private int itemHeight;

    public GalleryMediaAdapter(Context context, Cursor cursor) {
        // Flags 0 registers no content observer and does no auto-requery; fresh data arrives only
        // through swapCursor.
        super(context, cursor, 0);
    }

    public static Uri getPhotoUri(Cursor cursor) {
        // Throws IllegalArgumentException if the cursor lacks an _ID column; an id of 42 gives the
        // external images uri ending in /42.
        long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R_layout.item_gallery_media, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Cells are square once the grid has measured its column width.
        if (itemHeight > 0 && view.getLayoutParams().height != itemHeight) {
            view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemHeight));
        }
        Uri uri = getPhotoUri(cursor);
        ImageView thumb = view.findViewById(R_id.iv_media);
        Glide.with(context).load(uri).centerCrop().into(thumb);
        TextView badge = view.findViewById(R_id.tv_select_count);
        // Views are reused, so both branches must set the badge's visibility.
        int count = GalleryActivity.countSelected(uri);
        if (count > 0) {
            badge.setText(String.valueOf(count));
            badge.setVisibility(View.VISIBLE);
        } else {
            badge.setVisibility(View.GONE);
        }
    }

    public int getNumColumns() {
        return numColumns;
    }

    public void setNumColumns(int numColumns) {
        this.numColumns = numColumns;
    }

    public void setItemHeight(int height) {
        // An unchanged height skips rebinding; a new one rebinds every visible cell so bindView
        // resizes each.
        if (height == itemHeight) return;
        itemHeight = height;
        notifyDataSetChanged();
    }
}
