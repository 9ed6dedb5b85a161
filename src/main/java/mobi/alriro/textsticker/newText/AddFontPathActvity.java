/*
 * Shows one folder at a time in a list that the adapter shares with this activity, clearing the
 * selection whenever the folder changes. Tapping a folder opens it and tapping a font file toggles
 * its tick; Back climbs toward external storage and then closes. Import copies each ticked file
 * into the font folder and, when its name is not yet in the saved order, puts it right after the
 * first entry before saving the order.
 */
package mobi.alriro.textsticker.newText;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.download.BaseDownloader;
import app.text.font.FontManager;
import midatix.github.com.base_libs.Utils.FileUtils;
import mobi.alriro.textsticker.R;
import mobi.alriro.textsticker.newText.adapters.FileAdapter;
import mobi.alriro.textsticker.newText.bean.FileItem;
import mobi.alriro.textsticker.newText.bean.FontSortBean;

/**
 * Font import before Android Q: browses storage folders, the user ticks .ttf/.otf files and "Add"
 * copies them into the font folder, lists them in the saved font order and returns RESULT_OK.
 */
public class AddFontPathActvity extends Activity {
    /** Adapter position of a font file → ticked. */
    public static Map<Integer, Boolean> selectMap = new HashMap<>();

    private FileAdapter adapter;
    private TextView titleView;
    /**
     * The folder on show; Back uses it to find the parent.
     */
    private File currentDir;
    private final List<FileItem> items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_font_path);
        titleView = findViewById(R.id.font_path_title);
        RecyclerView list = findViewById(R.id.font_path_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FileAdapter(this);
        // The adapter keeps this same list, so openDir refills it instead of making a new one.
        adapter.setFiles(items);
        adapter.setFileClickListener(new FileAdapter.OnFileClickListener() {
            @Override
            public void onFileClick(File file, int pos) {
                if (file.isDirectory()) {
                    openDir(file);
                } else {
                    // Only files can be ticked; folders are opened instead.
                    adapter.toggleSelection(pos);
                }
            }
        });
        list.setAdapter(adapter);
        findViewById(R.id.font_path_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                importSelected();
            }
        });
        // Browsing starts at the external storage root, which is also where Back stops navigating
        // and closes the screen.
        openDir(Environment.getExternalStorageDirectory());
    }

    /** Lists sub-folders first, then font files, each group by name. */
    private void openDir(File dir) {
        currentDir = dir;
        // Ticks are keyed by position, so they must be dropped when the list is refilled or they
        // would point at files of the new folder.
        selectMap.clear();
        items.clear();
        // listFiles gives null for an unreadable folder, which then shows an empty list.
        File[] files = dir.listFiles();
        if (files != null) {
            // Sorting File objects compares their paths, and within one folder that puts them in
            // name order.
            Arrays.sort(files);
            for (File f : files) {
                // Hidden folders are skipped.
                if (f.isDirectory() && !f.isHidden()) {
                    items.add(new FileItem(f));
                }
            }
            for (File f : files) {
                // Lower-casing lets a name such as A.TTF match as well.
                String name = f.getName().toLowerCase();
                if (f.isFile() && (name.endsWith(".ttf") || name.endsWith(".otf"))) {
                    items.add(new FileItem(f));
                }
            }
        }
        titleView.setText(dir.getAbsolutePath());
        adapter.notifyDataSetChanged();
    }

    private void importSelected() {
        // Copied fonts go into the font folder, keeping their file names.
        File fontDir = BaseDownloader.getFontDir("/.font/");
        List<FontSortBean> saved = FontManager.getInstance().getSavedFonts();
        // HashMap gives the ticked entries in no set order, so several new fonts may be added in
        // any order relative to each other.
        for (Map.Entry<Integer, Boolean> entry : selectMap.entrySet()) {
            if (!entry.getValue()) {
                continue;
            }
            File src = items.get(entry.getKey()).getFile();
            FileUtils.copyFile(src, new File(fontDir, src.getName()));
            // The font is identified by its file name without extension, and this is the name
            // looked up in the saved order.
            String fontName = AddTextActivity.getBaseName(src.getName());
            boolean found = false;
            for (FontSortBean bean : saved) {
                // A font that is already listed is only made visible again, and the loop marks
                // every entry with that name.
                if (bean.getFontName().equals(fontName)) {
                    bean.setHidden(false);
                    found = true;
                }
            }
            if (!found) {
                // A new font goes in at index 1, just after the first entry; with an empty list it
                // goes in at index 0.
                saved.add(Math.min(1, saved.size()), new FontSortBean(fontName, false));
            }
        }
        // The order is saved once, after all ticked files have been handled.
        FontManager.getInstance().saveFontSort();
        selectMap.clear();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        File parent = currentDir.getParentFile();
        // Back climbs one folder up until the storage root, and only there does it leave the
        // activity.
        if (parent != null && !currentDir.equals(Environment.getExternalStorageDirectory())) {
            openDir(parent);
        } else {
            super.onBackPressed();
        }
    }
}
