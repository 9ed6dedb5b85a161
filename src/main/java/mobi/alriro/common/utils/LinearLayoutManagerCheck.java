/*
 * A LinearLayoutManager whose child layout catches IndexOutOfBoundsException and logs it, so the
 * RecyclerView keeps running instead of crashing.
 */
package mobi.alriro.common.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import midatix.github.com.base_libs.Utils.Logger;

public class LinearLayoutManagerCheck extends LinearLayoutManager {


    /**
     * Only the constructor that takes attributes is provided, so this manager must be built with
     * context, attrs and style values.
     */
    public LinearLayoutManagerCheck(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Logger.logWithTag("TAG", "meet a IOOBE in RecyclerView");
        }
    }
}
