/*
 * Shows a horizontal list of filters for one picture and forwards the chosen one to a
 * FilterChangeListener. Construction stores the bitmap and recycles the bitmaps of the shared
 * FilterSource items. It then puts a 150-pixel square crop of the picture into the static
 * sThumbnail; failures during setup are caught and printed, which leaves the view partly built.
 * Taps go through onFilterSelected and also record the tapped row's tag. reloadPreview swaps the
 * thumbnail for a bundled asset image and refreshes the list.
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

import app.network.EventLogger;

import app.resource.ResourceItem;

import midatix.github.com.base_libs.Utils.FilterType;

import com.google.firebase.analytics.FirebaseAnalytics;

import midatix.github.com.base_libs.Utils.BitmapRecycler;

import base.common.app.lib.decoration.ItemSpacingDecoration;

public class FilterView extends FrameLayout {

    private FilterChangeListener listener;


    private FilterAdapter adapter;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;

    /**
     * Static, so it is shared by every FilterView. It first holds the full picture, and after
     * initViews the cropped 150-pixel version, or null if cropping failed.
     */
    public static Bitmap sThumbnail = null;

    private Bitmap bitmap;


    /**
     * Static tag of the last tapped row, left unchanged when the click carries no view.
     */
    public static String lastSelectedTag;
    /**
     * Never assigned in this class, so it keeps its default false. initViews, onFilterSelected and
     * selectFilter therefore use the filter list, not the effect list.
     */
    private boolean mEffectMode;

    public FilterView(Context context, Bitmap bitmap) {
        super(context);

        this.bitmap = bitmap;
        sThumbnail = bitmap;
        try{
            initViews();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same centred square crop as in FilterPanelView: a 600x400 picture at 150 becomes 225x150,
     * then a 150x150 cut starting at x = 37.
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
     * Drops this view's reference to the picture and lets the adapter release its resources;
     * sThumbnail is not cleared here.
     */
    public void release(){
        bitmap = null;
        if(adapter!=null){
            adapter.release();
        }
    }
    /**
     * Reads the label for the analytics event from the item already fetched; with no listener set,
     * nothing is notified or logged.
     */
    public void onFilterSelected(int position){
        if(listener != null){
            FilterSource mFilterSource= FilterSource.getInstanceMode(getContext(),mEffectMode);
            ResourceItem resourceFilter = mFilterSource.getRes(position);
            listener.resourceFilterChanged(resourceFilter,null,mFilterSource.getCount(),position);
            try {
                FirebaseAnalytics firebaseAnalytics = EventLogger.getFirebaseAnalytics();
                Bundle bundle = new Bundle();
                bundle.putString("filter", resourceFilter.getShowText());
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
        inflater.inflate(LayoutIds.view_filter, this, true);
        FilterSource source= FilterSource.getInstanceMode(getContext(),mEffectMode);
        source.releaseAll();

        Bitmap bitmap1 = bitmap.copy(bitmap.getConfig(), true);
        sThumbnail = scaleAndCrop(bitmap1, 150);


        adapter = new FilterAdapter(getContext(),mEffectMode);
        adapter.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View container, int position, long id) {
                onFilterSelected(position);
                if (container != null){
                    // The tag is cast straight to String, so a row whose tag has another type
                    // would throw here.
                    lastSelectedTag = (String)container.getTag();
                }
            }
        });

        recyclerView = (RecyclerView) findViewById(ViewIds.recycler_view);
        recyclerView.addItemDecoration(new ItemSpacingDecoration());
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Always works on the filter list regardless of mode. It needs initViews to have created the
     * adapter, since adapter is not null-checked here.
     */
    public void reloadPreview() {
        FilterSource source= FilterSource.getInstanceMode(getContext(),false);
        source.releaseAll();
        sThumbnail = BitmapRecycler.loadAssetBitmap (getResources(), "filter/filter.jpg");
        adapter.refresh();
    }

    /**
     * Returns 0 without touching the selection when there is no adapter. Otherwise it returns the
     * matched position, where 0 also covers a type absent from the list.
     */
    public int selectFilter(FilterType filterType){
        FilterSource source= FilterSource.getInstanceMode(getContext(),mEffectMode);
        if (adapter != null){
            int index = source.indexOfType(filterType);
            adapter.setSelectPos(index);
            return index;
        }
        return 0;
    }
    public FilterAdapter getAdapter() {
        return adapter;
    }


    public FilterChangeListener getmListener() {
        return listener;
    }

    public void setmListener(FilterChangeListener listener) {
        this.listener = listener;
    }

    public interface FilterChangeListener{
        void resourceFilterChanged(ResourceItem resourceFilter, String colortext, int totalCount, int pos);

        /**
         * Optional callback with an empty default, so implementers need not override it.
         */
        default void onFilterBarDisappear() {
        }
    }

}
