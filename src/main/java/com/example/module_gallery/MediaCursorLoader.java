package com.example.module_gallery;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.loader.content.CursorLoader;

/**
 * CursorLoader over the media store that reports a failed query as a null cursor instead of
 * throwing. loadCursor runs the query at once on the calling thread.
 */
public class MediaCursorLoader extends CursorLoader {

    public MediaCursorLoader(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        super(context, uri, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public Cursor loadInBackground() {
        try {
            return super.loadInBackground();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public Cursor loadCursor() {
        return loadInBackground();
    }
}
