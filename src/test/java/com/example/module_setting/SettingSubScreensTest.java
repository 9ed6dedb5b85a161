/*
 * Robolectric tests that drive LanguageActivity and SavePathActvity through their settings list
 * the way a user would, by bringing a labelled row on screen and clicking it, and then check what
 * each screen stored and where it went next. setUp records the application and the default Locale.
 * tearDown puts back the stored language value, nulls BaseCollageActivity.info and restores that
 * Locale, so each test starts from the same language state. clickItem serves both tests and drains
 * the main looper after each step, so layout and click handlers have run before anything is
 * asserted.
 */
package com.example.module_setting;

import static app.collage.base.UserTaps.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Locale;

import app.collage.base.BaseCollageActivity;
import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.CameraErrorStore;

/** The language and save-path screens (their rows are listed by the other apps of the family). */
@RunWith(RobolectricTestRunner.class)
public class SettingSubScreensTest {
    private Application app;
    /**
     * Captured before each test so tearDown can restore the process-wide default Locale.
     */
    private Locale initialLocale;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        initialLocale = Locale.getDefault();
    }

    @After
    public void tearDown() {
        // Without this reset the Deutsch choice would stay stored, and screens built by later
        // tests would start in German.
        BaseCollageActivity.setsplocalinfo(app, BaseCollageActivity.defaultvalue);
        BaseCollageActivity.info = null;
        Locale.setDefault(initialLocale);
    }

    /**
     * Finds the first adapter item equal to label, scrolls it into view with setSelection and
     * clicks it through performItemClick. The row view is looked up relative to
     * getFirstVisiblePosition because a ListView only holds children for visible rows: position 12
     * with first visible 10 is child 2. Throws if no item matches, so a renamed entry fails with
     * its label.
     */
    private static void clickItem(ListView list, String label) {
        for (int i = 0; i < list.getCount(); i++) {
            if (label.equals(list.getItemAtPosition(i))) {
                list.setSelection(i);
                // Lets the ListView lay out after setSelection; before that, getChildAt can return
                // a stale or missing child.
                shadowOf(Looper.getMainLooper()).idle();
                View row = list.getChildAt(i - list.getFirstVisiblePosition());
                // Refuses to click a row that is not actually on screen.
                assertTrue(row.isShown());
                list.performItemClick(row, i, i);
                // Runs whatever the click handler posted before the caller asserts.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no item " + label);
    }

    /**
     * Picking Deutsch must store devalue, finish the language screen, and start the home activity
     * with FLAG_ACTIVITY_CLEAR_TASK. A freshly built SettingActivity must then resolve its
     * resources in de_DE.
     */
    @Test
    public void choosingALanguageStoresItAndTheNextScreenComesUpInIt() {
        LanguageActivity language = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        clickItem(language.findViewById(R.id.setting_list), "Deutsch");
        assertEquals(BaseCollageActivity.devalue, BaseCollageActivity.getsplocalinfo(app));
        assertTrue(language.isFinishing());
        Intent home = shadowOf(language).getNextStartedActivity();
        assertEquals("renrenex.collagemaker.photoeditor.activity.EditHomeActivity", home.getComponent().getClassName());
        // Masks one bit, so other flags may be set as well.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        // A new activity is built, because the language is expected on the next screen's
        // configuration.
        SettingActivity next = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(new Locale("de", "DE"), next.getResources().getConfiguration().getLocales().get(0));
    }

    /**
     * Creates Pictures/Collages under external storage, enters it by clicking the two folder
     * names, expects the title to show the full path, and expects Done to save that path and close
     * the screen.
     */
    @Test
    public void savePathScreenStoresTheFolderOpenedInIt() {
        File root = Environment.getExternalStorageDirectory();
        File target = new File(root, "Pictures/Collages");
        // mkdirs returns false when the folder already exists, so this also requires a fresh
        // storage tree for each test.
        assertTrue(target.mkdirs());

        SavePathActvity screen = Robolectric.buildActivity(SavePathActvity.class).setup().get();
        // Extra idle so the folder list is in the adapter before clickItem searches it.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = screen.findViewById(R.id.setting_list);
        clickItem(list, "Pictures");
        clickItem(list, "Collages");
        assertEquals(target.getAbsolutePath(), ((TextView) screen.findViewById(R.id.setting_list_title)).getText().toString());
        click(screen.findViewById(R.id.setting_path_done));

        // Reads the saved value under AppUtils.SAVE_PATH_PREFS and SAVE_PATH_KEY. It passes only
        // if Done wrote the absolute path there.
        assertEquals(target.getAbsolutePath(), CameraErrorStore.get(app, AppUtils.SAVE_PATH_PREFS, AppUtils.SAVE_PATH_KEY, ""));
        assertTrue(screen.isFinishing());
    }
}
