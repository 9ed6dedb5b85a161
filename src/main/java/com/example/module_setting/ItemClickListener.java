package com.example.module_setting;

import android.view.View;

/**
 * Row click of the settings list; position is the id of the clicked SettingItem.
 */
public interface ItemClickListener {
    void onItemClick(View view, int position);
}
