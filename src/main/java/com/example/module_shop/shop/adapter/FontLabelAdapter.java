package com.example.module_shop.shop.adapter;

import java.util.List;

import mobi.alriro.common.activity.ThemeLabelAdapter;

/** The font store's label bar: the theme label bar under the shop's name. */
public class FontLabelAdapter extends ThemeLabelAdapter {
    public FontLabelAdapter(List<String> labelList, int selectIndex, OnLabelClickListener listener) {
        super(labelList, selectIndex, listener);
    }
}
