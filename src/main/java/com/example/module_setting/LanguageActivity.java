/*
 * Shows a single-choice list of languages headed by a follow-the-system entry, and checks the one
 * whose code is stored. A tap stores the tapped code and restarts the home screen in a fresh task.
 * Two parallel arrays built in onCreate tie each list position to its code.
 */
package com.example.module_setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.collage.base.BaseCollageActivity;
import midatix.github.com.base_libs.Utils.AppUtils;

/**
 * Language of the app: "follow system" or one of the codes BaseCollageActivity.getlocalinfo maps.
 * The choice is stored with setsplocalinfo and the home screen is started afresh, so every screen
 * comes up in it.
 */
public class LanguageActivity extends BaseCollageActivity {
    /**
     * Each pair holds a label written in its own language and the matching locale code constant
     * from the base activity; the row order here is the display order.
     */
    private static final String[][] LANGUAGES = {
            {"English", envalue}, {"Dansk", dkvalue}, {"Русский", ruvalue}, {"Български", bgvalue},
            {"Hrvatski", hrvalue}, {"Magyar", huvalue}, {"हिन्दी", invalue}, {"Bahasa Indonesia", inIDvalue},
            {"Türkçe", trvalue}, {"Српски", rsvalue}, {"Ελληνικά", grvalue}, {"Deutsch", devalue},
            {"Italiano", itvalue}, {"Slovenčina", skvalue}, {"日本語", jpvalue}, {"Français", frvalue},
            {"ไทย", thvalue}, {"简体中文", cnvalue}, {"繁體中文", twvalue}, {"Română", rovalue},
            {"Nederlands", nlvalue}, {"Português", ptvalue}, {"Español", esvalue}, {"العربية", arvalue},
            {"한국어", krvalue}, {"Bahasa Melayu", myvalue}, {"Azərbaycan", azvalue}, {"Čeština", czvalue},
            {"فارسی", irvalue}, {"Polski", plvalue}, {"Svenska", sevalue}};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_list);
        ((TextView) findViewById(R.id.setting_list_title)).setText(R.string.language);
        findViewById(R.id.setting_list_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Index 0 is the system entry, so table row i sits at position i + 1 in both arrays. For
        // example, "Dansk" is table row 1, shows at position 2 and stores dkvalue.
        final String[] codes = new String[LANGUAGES.length + 1];
        String[] labels = new String[LANGUAGES.length + 1];
        codes[0] = defaultvalue;
        labels[0] = getString(R.string.setting_language_system);
        for (int i = 0; i < LANGUAGES.length; i++) {
            labels[i + 1] = LANGUAGES[i][0];
            codes[i + 1] = LANGUAGES[i][1];
        }
        ListView list = findViewById(R.id.setting_list);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, labels));
        String current = getsplocalinfo(this);
        // A stored code that matches no entry leaves no row checked.
        for (int i = 0; i < codes.length; i++) {
            if (codes[i].equals(current)) {
                list.setItemChecked(i, true);
            }
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The code is stored before the restart so that the new home screen reads the new
                // choice.
                setsplocalinfo(LanguageActivity.this, codes[position]);
                restartHome();
            }
        });
    }

    /**
     * Picks the home activity class by comparing AppUtils.appName with five known app names,
     * launches it, and closes this screen.
     */
    private void restartHome() {
        String home = null;
        if (AppUtils.appName.equals(AppUtils.APP_YOUCOLLAGE)) {
            home = "xyz.youworkshop.collagemaker.CollageHomeActivity";
        } else if (AppUtils.appName.equals(AppUtils.APP_PHOTOEDITOR)) {
            home = "renrenex.collagemaker.photoeditor.activity.EditHomeActivity";
        } else if (AppUtils.appName.equals(AppUtils.APP_FOTOCOLLAGE)) {
            home = "mobi.alriro.fotocollage.NewHomeActivity";
        } else if (AppUtils.appName.equals(AppUtils.APP_INSQUARE)) {
            home = "mobi.alriro.quicksquarenew.InsquareActivity";
        } else if (AppUtils.appName.equals(AppUtils.APP_SQUAREQUICK_LITE)) {
            home = "nocrop.photoeditor.squarequick.LiteHomeActivity";
        }
        // When appName matches none of the five, home stays null and Class.forName throws. The
        // catch absorbs this, so the screen still finishes but no restart happens.
        try {
            Intent intent = new Intent(this, Class.forName(home));
            // Clearing the task drops every screen already drawn in the old language.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }
}
