/*
 * Lists three square output sizes and an Auto entry, and checks the stored one. A tap writes the
 * choice to two preferences, sets the global auto flag and closes the screen.
 */
package com.example.module_setting;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.collage.base.BaseCollageActivity;
import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.Prefs;

/**
 * Output size of saved pictures: the chosen width is stored as OUTSIZE (text) and OUTSIZE_INT
 * (the pixel width the editor draws the result at); the last entry, Auto, stores autoMode as the
 * application does on a fresh install.
 */
public class SizeActivity extends BaseCollageActivity {
    /**
     * Widths are in pixels. Label i reads "w x w", and Auto follows at index SIZES.length.
     */
    private static final int[] SIZES = {1024, 1536, 2048};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_list);
        ((TextView) findViewById(R.id.setting_list_title)).setText(R.string.size);
        findViewById(R.id.setting_list_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String[] labels = new String[SIZES.length + 1];
        labels[SIZES.length] = getString(R.string.size_auto);
        String current = Prefs.getString(this, Prefs.PrefKey.OUTSIZE, "");
        ListView list = findViewById(R.id.setting_list);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        for (int i = 0; i < SIZES.length; i++) {
            labels[i] = SIZES[i] + " x " + SIZES[i];
        }
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, labels));
        // Auto is checked when the stored text equals autoMode; otherwise this call leaves it
        // unchecked.
        list.setItemChecked(SIZES.length, AppUtils.autoMode.equals(current));
        // The stored text is compared with each width as a string, so "1536" checks row 1. A value
        // that matches nothing leaves no row checked.
        for (int i = 0; i < SIZES.length; i++) {
            if (String.valueOf(SIZES[i]).equals(current)) {
                list.setItemChecked(i, true);
            }
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 3 is Auto, and positions 0 to 2 index SIZES. For example, position 2
                // stores "2048" and 2048.
                boolean auto = position == SIZES.length;
                Prefs.putString(SizeActivity.this, Prefs.PrefKey.OUTSIZE, auto ? AppUtils.autoMode : String.valueOf(SIZES[position]));
                // For Auto, the integer preference gets AppUtils.pageIndex instead of a width.
                Prefs.putInt(SizeActivity.this, Prefs.PrefKey.OUTSIZE_INT, auto ? AppUtils.pageIndex : SIZES[position]);
                // This also updates the in-memory flag, so code that reads the flag sees the
                // change at once.
                AppUtils.autoSizeOutput = auto;
                finish();
            }
        });
    }
}
