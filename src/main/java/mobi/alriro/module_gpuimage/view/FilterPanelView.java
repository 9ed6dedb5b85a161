/*
 * Builds a horizontal strip of filter thumbnails from one source bitmap and reports the tapped
 * filter to a listener. Construction inflates the layout and recycles the bitmaps held by the
 * shared FilterSource items. It then shrinks a copy of the bitmap to a 150-pixel square and hands
 * it to every item as its source. A tap on an adapter row goes to onFilterSelected, which looks
 * the item up in the same FilterSource by position, notifies the listener and logs an analytics
 * event.
 */
package mobi.alriro.module_gpuimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.gpu.filter.LayoutIds;
import app.gpu.filter.ViewIds;

import app.filter.FilteredBitmapProvider;

import app.network.EventLogger;

import app.resource.ResourceItem;

import midatix.github.com.base_libs.Utils.FilterType;

import com.google.firebase.analytics.FirebaseAnalytics;

import base.common.app.lib.decoration.ItemSpacingDecoration;

public class FilterPanelView extends FrameLayout {
    private FilterSelectListener listener;
    private FilterPanelAdapter adapter;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private Bitmap bitmap;
    /**
     * Chooses between the two shared FilterSource instances: true for the effect list, false for
     * the filter list; the constructor sets it before initViews runs.
     */
    private boolean mEffectMode = false;
    public FilterPanelView(Context context, Bitmap bitmap,boolean eftectMode) {
        super(context);

        this.bitmap = bitmap;
        this.mEffectMode = eftectMode;

        initViews();
    }

    /**
     * Scales the bitmap so its shorter side equals layoutWith, then cuts a centred square of that
     * size. For 600x400 at 150 it scales to 225x150, sets offset_x = 37 and crops 150x150 at (37,
     * 0); a portrait 400x600 swaps the sides to 150x225 and offsets vertically. If either side is
     * already no larger than layoutWith, the input is returned as is, possibly not square, and any
     * failure while scaling yields null.
     */
    private  Bitmap scaleAndCrop(Bitmap bit, int layoutWith) {

        if (bit == null || layoutWith <= 0) {
            return null;
        }
        int w = bit.getWidth();
        int h = bit.getHeight();

        if (w <= layoutWith || h <= layoutWith) {
            return bit;
        }

        Bitmap bitmap = null;
        int scaleWidth = layoutWith;
        int scaleHeight = layoutWith;
        try {
            int old = Math.min(w, h);
            int createWidth = (scaleWidth * Math.max(w, h)) / old;
            int createHeight = scaleHeight;
            if (w < h) {
                createHeight = createWidth;
                createWidth = scaleHeight;
            }
            bitmap = Bitmap.createScaledBitmap(bit, createWidth, createHeight, true);
            int offset_x = (createWidth - scaleWidth) / 2;
            int offset_y = (createHeight - scaleHeight) / 2;
            bitmap = Bitmap.createBitmap(bitmap, offset_x, offset_y, scaleWidth, scaleHeight);
        } catch (Exception e) {
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * Nothing happens, analytics included, when no listener is set. The listener is notified
     * before logging, and any exception from the analytics step is caught and printed, so it
     * cannot undo the selection.
     */
    public void onFilterSelected(int position){
        if(listener != null){
            FilterSource mFilterSource= FilterSource.getInstanceMode(getContext(),mEffectMode);
            ResourceItem resourceFilter = mFilterSource.getRes(position);
            listener.resourceFilterChanged(resourceFilter,null,mFilterSource.getCount(),position);
            try {
                FirebaseAnalytics firebaseAnalytics=EventLogger.getFirebaseAnalytics();
                Bundle bundle=new Bundle();
                bundle.putString("filter",mFilterSource.getRes(position).getShowText());
                if(firebaseAnalytics != null) {
                    firebaseAnalytics.logEvent(EventLogger.FILTER_EVENT, bundle);
                }
            }catch (Exception e){
                try {
                    e.printStackTrace();
                }catch (Exception e1){
                    e1.printStackTrace();
                }
            }
        }
    }

    public void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(LayoutIds.view_filter_panel, this, true);

        FilterSource source= FilterSource.getInstanceMode(getContext(),mEffectMode);
        // Recycles the bitmaps held by the shared items before new sources are assigned, since the
        // same static items are reused by every panel.
        source.releaseAll();


        // The caller's bitmap is copied before scaling; when both sides exceed 150 the field then
        // holds the new square, otherwise it holds the copy itself.
        Bitmap bitmap1 = bitmap.copy(bitmap.getConfig(), true);
        Bitmap bitmapk = scaleAndCrop(bitmap1, 150);
        bitmap = null;
        bitmap = bitmapk;

        for(int i = 0 ;i < source.getCount() ; i++){

                FilteredBitmapProvider item = (FilteredBitmapProvider) source.getRes(i);
                // Each animated type gets its own copy of the thumbnail, while all other items
                // share the single thumbnail instance.
                if (isAnimated(item)) {
                    item.setSourceBitmap(bitmap.copy(bitmap.getConfig(), bitmap.isMutable()));
                } else {
                    item.setSourceBitmap(bitmap);
                }
        }


        adapter = new FilterPanelAdapter(getContext(),mEffectMode);
        adapter.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View container, int position, long id) {
                onFilterSelected(position);
            }
        });

        recyclerView = (RecyclerView) findViewById(ViewIds.recycler_view);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        ItemSpacingDecoration decoration = new ItemSpacingDecoration();
        recyclerView.addItemDecoration(decoration);
    }

    /**
     * True only for the types listed here; any other type, including NOFILTER and INVERT, gets the
     * shared thumbnail in initViews.
     */
    public boolean isAnimated(FilteredBitmapProvider filter_) {

        return filter_.getFilterType() == FilterType.Glitch || filter_.getFilterType() == FilterType.ShakeRGB
                || filter_.getFilterType() == FilterType.ShakeGB || filter_.getFilterType() == FilterType.ShakeRB
                || filter_.getFilterType() == FilterType.ShakeRG || filter_.getFilterType() == FilterType.Wave
                ||  filter_.getFilterType() == FilterType.Soulout ||  filter_.getFilterType() == FilterType.Mosaic
                || filter_.getFilterType() == FilterType.Mosaiccircle || filter_.getFilterType() == FilterType.Cartoon
                ||  filter_.getFilterType() == FilterType.Cartoon2 ||  filter_.getFilterType() == FilterType.Vortex
                || filter_.getFilterType() == FilterType.unVortex || filter_.getFilterType() == FilterType.Bulge
                || filter_.getFilterType() == FilterType.unBulge ||  filter_.getFilterType() == FilterType.Sobel
                || filter_.getFilterType() == FilterType.ZoomBlur
                || filter_.getFilterType() == FilterType.GlassSphere
                || filter_.getFilterType() == FilterType.Sphere
                || filter_.getFilterType() == FilterType.SHARPEN
                || filter_.getFilterType() == FilterType.gege
                || filter_.getFilterType() == FilterType.test;
    }

    public FilterPanelAdapter getAdapter() {
        return adapter;
    }


    public FilterPanelView.FilterSelectListener getmListener() {
        return listener;
    }

    public void setmListener(FilterPanelView.FilterSelectListener listener) {
        this.listener = listener;
    }

    public void setselpos(int pos) {
        if (adapter != null)
            adapter.setSelectPos(pos);
    }

    /**
     * Receives the chosen item, a colour text that this view always passes as null, the list size
     * and the tapped position.
     */
    public interface FilterSelectListener{
        void resourceFilterChanged(ResourceItem resourceFilter, String colortext, int totalCount, int pos);
    }
}
