/*
 * Opens SettingActivity and each screen its rows lead to. The tests check the row titles, card and
 * version, and that each row click starts the expected screen or intent, shows a toast or stores a
 * preference. Rows are found by their title text, so a row can move in the list without breaking
 * clickRow. Started activities are read from Robolectric's shadow, and the target screen is then
 * built from that intent whenever its own behaviour is checked.
 */
package com.example.module_setting;

import static app.collage.base.UserTaps.click;
import static app.collage.base.UserTaps.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.collage.common.core.widget.RateView;
import midatix.github.com.base_libs.Utils.PrefUtils;

/** The settings screen of this app (PhotoEditor: the short list) and the screens its rows open. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private Application app;

    @Before
    public void setUp() {
        // Shared by the tests that grant permissions or read preferences on the application.
        app = RuntimeEnvironment.getApplication();
    }

    private SettingActivity open() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Runs pending main-thread work so that the list is populated before rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static List<String> rowTitles(SettingActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        List<String> titles = new ArrayList<>();
        // Collects the titles in adapter order, which the first test compares to the expected
        // list.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) item(list, i).findViewById(R.id.setting_item_title)).getText().toString());
        }
        return titles;
    }

    private static void clickRow(SettingActivity activity, int titleRes) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Looks up the row by its resolved title string, so the lookup follows the current
        // resources.
        int index = rowTitles(activity).indexOf(activity.getString(titleRes));
        click(item(list, index));
    }

    private static Intent next(android.app.Activity activity) {
        // Each call removes the next started activity from the shadow's queue, so consecutive
        // calls see launches in order.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void opensWithTheRowsOfThisAppTheCardAndTheVersion() {
        SettingActivity activity = open();
        List<String> expected = new ArrayList<>();
        for (int res : new int[]{R.string.size, R.string.rate_us, R.string.feedback, R.string.check_google,
                R.string.purchase_FAQs, R.string.privacy_policy, R.string.license, R.string.version}) {
            expected.add(activity.getString(res));
        }
        assertEquals(expected, rowTitles(activity));
        assertEquals("PhotoEditor Pro", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        // The pro badge is expected to stay hidden on this screen.
        assertEquals(View.GONE, activity.findViewById(R.id.proBadge).getVisibility());
        assertEquals(activity.getString(R.string.app_version), ((TextView) activity.findViewById(R.id.version_text)).getText().toString());
    }

    @Test
    public void sizeRowOpensTheSizeScreenWhichStoresTheWidthTheEditorReads() {
        SettingActivity activity = open();
        clickRow(activity, R.string.size);
        Intent intent = next(activity);
        assertEquals(SizeActivity.class.getName(), intent.getComponent().getClassName());

        SizeActivity size = Robolectric.buildActivity(SizeActivity.class, intent).setup().get();
        ListView list = size.findViewById(R.id.setting_list);
        // The third entry must be on screen before it is clicked.
        assertTrue(list.getChildAt(2).isShown());
        list.performItemClick(list.getChildAt(2), 2, 2);
        // Picking position 2 stores 2048 as the output size; 1024 is only the fallback returned
        // when nothing is stored.
        assertEquals(2048, PrefUtils.getInt(app, PrefUtils.Key.OUTSIZE_INT, 1024));
        assertTrue(size.isFinishing());

        ListView reopened = Robolectric.buildActivity(SizeActivity.class).setup().get().findViewById(R.id.setting_list);
        // A new SizeActivity checks the entry that matches the stored value.
        assertEquals(2, reopened.getCheckedItemPosition());
    }

    @Test
    public void rateRowShowsTheRatePanelAndBackClosesIt() {
        SettingActivity activity = open();
        clickRow(activity, R.string.rate_us);
        FrameLayout container = activity.findViewById(R.id.container);
        assertTrue(container.getChildAt(0) instanceof RateView);

        // Back with the rate panel open removes the panel and keeps the settings screen open.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(0, container.getChildCount());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void feedbackRowOpensTheFeedbackScreenWhichMailsTheTextWithTheCrashLog() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        SettingActivity activity = open();
        clickRow(activity, R.string.feedback);
        Intent intent = next(activity);
        assertEquals(FeedbackActivity.class.getName(), intent.getComponent().getClassName());

        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        TextView send = feedback.findViewById(R.id.send_text);
        // Send stays disabled while the text is empty, and typing enables it.
        assertFalse(send.isEnabled());
        ((EditText) feedback.findViewById(R.id.feedback_edit)).setText("Crops are too small");
        click(send);

        Intent chooser = next(feedback);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The mail intent is wrapped in a chooser and carries the typed text plus the crash log as
        // a stream.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("Crops are too small", mail.getStringExtra(Intent.EXTRA_TEXT));
        Uri log = mail.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(log.toString(), log.getPath().endsWith("/.log/crash_pe.log"));
        // Sending also finishes the feedback screen.
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void checkPurchasesRowSaysThereIsNoPurchase() {
        SettingActivity activity = open();
        clickRow(activity, R.string.check_google);
        assertEquals(activity.getString(R.string.no_purchase), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void privacyAndFaqRowsOpenTheirPagesInTheBrowser() {
        SettingActivity activity = open();
        clickRow(activity, R.string.privacy_policy);
        Intent privacy = next(activity);
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        // The privacy row opens a view intent carrying the policy page's address.
        assertEquals("https://www.studio-site.example/privacypolicy.html", privacy.getDataString());

        clickRow(activity, R.string.purchase_FAQs);
        // The FAQ row also opens a view intent; only the start of its address is checked.
        assertTrue(next(activity).getDataString().startsWith("https://support.google.com/googleplay/answer/7018481"));
    }

    @Test
    public void licenceRowOpensTheWebScreenOnTheLicencePage() {
        SettingActivity activity = open();
        clickRow(activity, R.string.license);
        Intent intent = next(activity);
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());

        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // The web screen's title is the licence string, and its web view has loaded the licence
        // page.
        assertEquals(web.getString(R.string.license), ((TextView) web.findViewById(R.id.setting_list_title)).getText().toString());
        WebView view = web.findViewById(R.id.setting_web);
        assertEquals("https://studio-site.example/font_license.html", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void proCardOpensTheBuyPage() {
        SettingActivity activity = open();
        click(activity.findViewById(R.id.bannerCard));
        Intent buy = next(activity);
        assertNotNull(buy);
        // The card starts its purchase screen by class name.
        assertEquals("renrenex.collagemaker.photoeditor.activity.SubActivity2", buy.getComponent().getClassName());
    }

    @Test
    public void backGoesHome() {
        SettingActivity activity = open();
        click(activity.findViewById(R.id.back_imag));
        // The back icon starts the home screen and finishes settings.
        assertEquals("renrenex.collagemaker.photoeditor.activity.EditHomeActivity", next(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
