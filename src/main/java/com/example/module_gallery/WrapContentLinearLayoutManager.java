package com.example.module_gallery;

import android.content.Context;

import mobi.alriro.common.utils.LinearLayoutManagerCheck;

/**
 * The tray's layout manager: LinearLayoutManagerCheck, which survives an out-of-range layout,
 * built in code with an orientation.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManagerCheck {

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, null, 0, 0);
        setOrientation(orientation);
        setReverseLayout(reverseLayout);
    }
}
