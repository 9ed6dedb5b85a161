/*
 * Browses external-storage folders, starting at the stored save folder. It lists sub-folders plus
 * a ".." entry to climb up, and tapping an entry re-lists that folder through openDir. openDir
 * keeps currentDir, the shared names list and the title in step. The done button stores
 * currentDir's absolute path.
 */
package com.example.module_setting;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.collage.base.BaseCollageActivity;
import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.CameraErrorStore;

/**
 * Save folder (before Android Q): browses the folders of external storage from the stored one;
 * "Use this folder" stores the open folder under AppUtils.SAVE_PATH_PREFS / SAVE_PATH_KEY.
 */
public class SavePathActvity extends BaseCollageActivity {
    /**
     * This is the label of the climb-up entry; listFiles never returns an entry with this name, so
     * it cannot clash with a real folder.
     */
    private static final String UP = "..";

    /**
     * This list backs the adapter directly, so openDir edits it in place and then notifies the
     * adapter.
     */
    private final List<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView pathText;
    private File currentDir;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_save_path);
        pathText = findViewById(R.id.setting_list_title);
        findViewById(R.id.setting_list_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.setting_path_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores whatever folder is open at the moment of the tap.
                CameraErrorStore.put(SavePathActvity.this, AppUtils.SAVE_PATH_PREFS, AppUtils.SAVE_PATH_KEY, currentDir.getAbsolutePath());
                finish();
            }
        });
        ListView list = findViewById(R.id.setting_list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String name = names.get(position);
                // ".." opens the parent folder; any other name opens the sub-folder of that name
                // inside the open folder.
                openDir(UP.equals(name) ? currentDir.getParentFile() : new File(currentDir, name));
            }
        });
        // If the stored value does not name an existing folder, browsing starts at the external
        // storage root.
        File stored = new File((String) CameraErrorStore.get(this, AppUtils.SAVE_PATH_PREFS, AppUtils.SAVE_PATH_KEY, ""));
        openDir(stored.isDirectory() ? stored : Environment.getExternalStorageDirectory());
    }

    /** Lists the visible sub-folders by name, below ".." unless this is the storage root. */
    private void openDir(File dir) {
        currentDir = dir;
        names.clear();
        // No ".." is offered at the storage root or where a folder has no parent, so a user who
        // starts at the root cannot climb above it.
        if (!dir.equals(Environment.getExternalStorageDirectory()) && dir.getParentFile() != null) {
            names.add(UP);
        }
        // listFiles returns null when the folder cannot be read; in that case only ".." is shown.
        File[] files = dir.listFiles();
        if (files != null) {
            // File objects sort by path, so names come in character order, with capitals before
            // lower case.
            Arrays.sort(files);
            for (File f : files) {
                if (f.isDirectory() && !f.isHidden()) {
                    names.add(f.getName());
                }
            }
        }
        pathText.setText(dir.getAbsolutePath());
        adapter.notifyDataSetChanged();
    }
}
