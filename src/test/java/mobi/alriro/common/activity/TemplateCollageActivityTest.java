/*
 * Exercises the collage editor end to end through the helpers of EditorTestSupport: `open` starts
 * the activity, `tool` taps a tool-strip label, `saved` renders the picture the editor would save,
 * and `count` tallies pixels of one colour, so each check is made on real views and pixels. Every
 * test starts from `setUp` and ends with `tearDown`, which keep the shared editor state from
 * leaking between tests. Some tests start at the launcher or the settings screens and follow the
 * started intents from one activity to the next.
 */
package mobi.alriro.common.activity;

import static mobi.alriro.common.activity.EditorTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.example.module_gallery.GalleryActivity;
import android.graphics.Rect;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.module_gallery.FakeMediaStore;
import com.example.module_setting.SettingActivity;
import com.example.module_setting.SizeActivity;

import org.robolectric.Robolectric;

import java.io.File;

import app.collage.ui.StickerListView;
import mobi.alriro.module_bgview.newbgview.BackgroundPanelView;
import mobi.alriro.newsticker.frame.FrameSelectorView;
import mobi.alriro.newsticker.sticker.StickerTabView;
import renrenex.collagemaker.photoeditor.R;
import renrenex.collagemaker.photoeditor.activity.EditHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import midatix.github.com.base_libs.Utils.AppUtils;
import mobi.alriro.common.share.ShareActivity;

/** The collage editor as the gallery opens it: photos picked there are laid out in a template. */
@RunWith(RobolectricTestRunner.class)
public class TemplateCollageActivityTest {
    /**
     * Set fresh before each test by EditorTestSupport.setUp and used to build intents, photos and
     * files.
     */
    private Application app;

    @After
    public void tearDown() {
        EditorTestSupport.tearDown();
    }

    @Before
    public void setUp() {
        app = EditorTestSupport.setUp();
    }

    /**
     * Turns a view's on-screen position and size into a Rect, so views in different parents can be
     * compared in one frame.
     */
    private static Rect onScreen(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    @Test
    public void opensWithItsBarsAndEachToolShowsItsPanelAboveTheToolBar() throws Exception {
        TemplateCollageActivity activity = open(collageIntent(app, false));
        assertEquals(2, activity.collageOperationView.getPuzzle().getImageLayouts().size());
        View close = activity.findViewById(R.id.btn_close), save = activity.findViewById(R.id.btn_share);
        View toolBar = activity.findViewById(R.id.bottommenu), collage = activity.findViewById(R.id.collage_ll);
        assertTrue(close.isShown() && save.isShown() && toolBar.isShown());
        Rect top = onScreen(activity.findViewById(R.id.square_top_bar)), bottom = onScreen(toolBar);
        assertTrue(onScreen(close).left < onScreen(save).left);
        assertTrue(top.bottom <= onScreen(collage).top && onScreen(collage).bottom <= bottom.top);
        // The tool bar must reach the bottom edge of the window: its bottom equals the decor
        // view's height.
        assertEquals(activity.getWindow().getDecorView().getHeight(), bottom.bottom);

        // Each row pairs a tool label with the panel it should open, given either as a view id (an
        // Integer) or as a panel class to search for in the view tree.
        Object[][] panels = {{StickerListView.labelDefault, R.id.menuparent}, {StickerListView.labelAll, R.id.menuparent},
                {StickerListView.labelSoft, R.id.menuparent}, {StickerListView.labelHard, FrameSelectorView.class},
                {StickerListView.labelLight, BackgroundPanelView.class}, {StickerListView.labelMedium, BackgroundPanelView.class},
                {StickerListView.labelBold, StickerTabView.class}, {StickerListView.labelStrike, R.id.filterparent}};
        for (Object[] panel : panels) {
            tool(activity, (String) panel[0]);
            // The type of the second entry picks the lookup: findViewById for an id, a tree search
            // for a class.
            View shown = panel[1] instanceof Integer ? activity.findViewById((Integer) panel[1])
                    : find(activity.getWindow().getDecorView(), (Class<? extends View>) panel[1]);
            assertTrue(panel[0] + " shows its panel", shown.isShown());
            Rect area = onScreen(shown);
            assertTrue(panel[0] + " above the tool bar", area.bottom <= bottom.top && area.top >= top.bottom);
            Rect lifted = new Rect();
            // While a panel is up the collage is lifted, which shows as a negative translationY.
            assertTrue(collage.getTranslationY() < 0);
            // The collage must still show more than 100 pixels of height and end above the panel's
            // top, with one pixel of slack for rounding.
            assertTrue(panel[0] + " leaves the collage in sight", activity.collageOperationView.getGlobalVisibleRect(lifted)
                    && lifted.height() > 100 && lifted.bottom <= area.top + 1);
            // Back closes the panel, so each row of the table starts from the bare editor.
            back(activity);
            assertFalse(shown.isShown());
        }
    }

    @Test
    public void opensOneSharedPhotoAsOnePicture() throws Exception {
        Intent intent = new Intent(Intent.ACTION_SEND).setClass(app, TemplateCollageActivity.class)
                .setType("image/png").putExtra(Intent.EXTRA_STREAM, photo(app, "s.png", Color.GREEN));

        TemplateCollageActivity activity = open(intent);

        // A single ACTION_SEND stream must not be refused; the editor stays open in its
        // one-picture mode.
        assertFalse(activity.isFinishing());
        assertTrue(activity.isonepic);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void opensOnePhotoPickedInTheGalleryWholeOnTheCanvas() throws Exception {
        Uri picture = photo(app, "one.png", Color.RED, Color.GREEN); // 4:3
        // selectedUris is static, so picks from earlier tests are cleared before the one photo is
        // added.
        GalleryActivity.selectedUris.clear();
        GalleryActivity.selectedUris.add(picture);

        TemplateCollageActivity activity = open(new Intent(app, TemplateCollageActivity.class)
                .putExtra(AppUtils.isOnePicKey, true).setData(picture));

        Bitmap result = saved(activity);
        float samples = result.getWidth() * result.getHeight() / 4f;
        // Each colour should take 0.375 of the samples, within 0.03, so both together cover 0.75
        // and the rest is canvas around the photo; a photo cropped to fill the canvas would push
        // each colour's share up toward 0.5.
        assertEquals(0.375f, count(result, Color.RED) / samples, 0.03f);
        assertEquals(0.375f, count(result, Color.GREEN) / samples, 0.03f);
    }

    /** A new user from the launcher: home, Editor, two photos picked in the gallery, Next, then Save and, on the share screen, Home. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void firstSaveFromTheLauncherSharesTheCollageAtAutoSizeAndHomeIsReachedAgain() throws Exception {
        FakeMediaStore store = FakeMediaStore.install();
        store.addImage(new File(app.getCacheDir(), "DCIM/a.png"), 400, 400, 255); // photo colour rgb(time % 256, 80, 160)
        store.addImage(new File(app.getCacheDir(), "DCIM/b.png"), 400, 400, 256);
        TemplateCollageActivity editor = fromLauncher(app, 2);

        Bitmap result = saved(editor);
        Rect collage = new Rect();
        editor.collageOperationView.getGlobalVisibleRect(collage);
        assertEquals(collage.width(), result.getWidth()); // the auto size: as shown on screen
        // Both photos must appear: 255 gives rgb(255, 80, 160) and 256 wraps to 256 % 256 = 0,
        // giving rgb(0, 80, 160), each needing more than 1000 pixels.
        assertTrue(count(result, Color.rgb(255, 80, 160)) > 1000 && count(result, Color.rgb(0, 80, 160)) > 1000);
        // The save must not leave a file literally named "null" in the working directory.
        assertFalse(new File("null").exists());

        // The share screen is built from the very intent the editor started when saving.
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get();
        // The Home button may appear only after background work, so the loop idles up to 50 times
        // until it is shown.
        for (int i = 0; i < 50 && !share.findViewById(R.id.btn_home).isShown(); i++) idle();
        click(share.findViewById(R.id.btn_home));
        Intent back = shadowOf(share).getNextStartedActivity();
        // The intent is resolved through the package manager, so the check holds however the
        // intent names its target.
        assertEquals(EditHomeActivity.class.getName(), app.getPackageManager().resolveActivity(back, 0).activityInfo.name);
    }

    /** Home, Settings, Size: the entry checked there is `checked`; then taps the entry at `position`. */
    private void chooseSize(int checked, int position) throws Exception {
        // Each screen is built from the intent the previous one started, so the test follows the
        // same path a user's taps would.
        EditHomeActivity home = Robolectric.buildActivity(EditHomeActivity.class).setup().get();
        click(home.findViewById(R.id.setting));
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        idle();
        RecyclerView rows = settings.findViewById(R.id.recyclerView);
        // The Size row is found by its title text rather than its position, so reordering the
        // settings rows does not break the walk.
        for (int i = 0; i < rows.getChildCount(); i++)
            if (app.getString(R.string.size).equals(((TextView) rows.getChildAt(i).findViewById(R.id.setting_item_title)).getText().toString()))
                click(rows.getChildAt(i));
        SizeActivity size = Robolectric.buildActivity(SizeActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        ListView list = size.findViewById(R.id.setting_list);
        assertEquals(checked, list.getCheckedItemPosition());
        assertTrue(list.getChildAt(position).isShown());
        // performItemClick goes through the list's own click handling, as a tap on the row would.
        list.performItemClick(list.getChildAt(position), position, position);
    }

    @Test
    public void aSizeChosenInSettingsIsTheWidthOfTheNextSave() throws Exception {
        // Index 3 checked shows the default; index 1 is the entry tapped.
        chooseSize(3, 1); // Auto is checked on a fresh install; 1536 x 1536 is tapped
        assertEquals(1536, saved(open(collageIntent(app, false))).getWidth());

        // Index 1, tapped in the first call, is now the checked entry, which shows the choice was
        // kept; tapping 3 switches back to Auto.
        chooseSize(1, 3); // Auto
        TemplateCollageActivity editor = open(collageIntent(app, false));
        // With Auto the saved width matches the collage view's width on screen.
        assertEquals(editor.collageOperationView.getWidth(), saved(editor).getWidth()); // the auto size: as shown on screen
    }
}
