/*
 * Drives each editor job the way a user does, by tapping tools, panel items, cell buttons and
 * dialogs, then checks the layout model, the saved pixels or the files left behind. `tool` opens a
 * panel from the tool strip, `clickItem` taps a row in that panel's RecyclerView and idles, and
 * private fields such as templateNumber, iconListView and scaleLayout are read by reflection.
 * Several tests save, then open a second editor to prove a choice outlives the activity. Static
 * state shared across tests, GalleryActivity.selectedUris and SubscriptionManager.subscribed, is
 * reset around each test.
 */
package mobi.alriro.common.activity;

import static app.collage.base.UserTaps.item;
import static mobi.alriro.common.activity.EditorTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.module_gallery.FakeMediaStore;
import com.example.module_gallery.GalleryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.billing.SubscriptionManager;
import app.download.BaseDownloader;
import app.collage.ui.StickerListView;
import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.sticker.OldSticker;
import midatix.github.com.base_libs.sticker.StickerTextView;
import mobi.alriro.module_collage.layout.CollageLayoutUtils;
import mobi.alriro.module_collage.layout.LayoutImageView;
import renrenex.collagemaker.photoeditor.R;

/** The editor's own jobs, each reached through the editor's own buttons and panels. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TemplateCollageJobsTest {
    /**
     * Set fresh before each test and used for intents, photos, caches and the package manager.
     */
    private Application app;

    @Before
    public void setUp() {
        app = EditorTestSupport.setUp();
        // The static gallery selection is emptied so a pick from an earlier test cannot add cells
        // here.
        GalleryActivity.selectedUris.clear();
    }

    @After
    public void tearDown() {
        EditorTestSupport.tearDown();
        // The subscription flag is static; it is reset so a purchase test cannot unlock pro items
        // in later tests.
        SubscriptionManager.subscribed = false;
    }

    /**
     * Taps the row at `position` in the first RecyclerView under the panel, then idles so the
     * layout work the tap queues is done before any check.
     */
    private void clickItem(View panel, int position) throws InterruptedException {
        click(item(find(panel, RecyclerView.class), position));
        idle();
    }

    /**
     * The puzzle's image layouts, one per photo cell; the tests read the photo count from its
     * size.
     */
    private List<LayoutImageView> cells(TemplateCollageActivity activity) {
        return activity.collageOperationView.getPuzzle().getImageLayouts();
    }

    @Test
    public void opensPhotosSharedFromAnotherApp() throws Exception {
        ArrayList<Uri> shared = new ArrayList<>();
        shared.add(photo(app, "s1.png", Color.RED));
        shared.add(photo(app, "s2.png", Color.GREEN));
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE).setClass(app, TemplateCollageActivity.class)
                .setType("image/*").putParcelableArrayListExtra(Intent.EXTRA_STREAM, shared);

        TemplateCollageActivity activity = open(intent);

        assertFalse(activity.isFinishing());
        assertEquals(2, cells(activity).size());
    }

    @Test
    public void choosingAnotherTemplateChangesTheLayoutAndIsKeptForNextTime() throws Exception {
        TemplateCollageActivity activity = open(collageIntent(app, false));
        String before = activity.collageOperationView.getPuzzle().getName();
        // templateNumber is private, so reflection reads which template the editor opened with.
        int number = ReflectionHelpers.getField(activity, "templateNumber");

        tool(activity, StickerListView.labelDefault);
        // Picks 0 unless the current template is 0, in which case 1, so the tap always changes the
        // template.
        int other = number == 0 ? 1 : 0;
        clickItem((View) ReflectionHelpers.getField(activity, "iconListView"), other);

        assertEquals(other, (int) ReflectionHelpers.getField(activity, "templateNumber"));
        assertNotEquals(before, activity.collageOperationView.getPuzzle().getName());
        assertEquals(2, cells(activity).size());
        // After these two taps a freshly opened editor must start on the same template number,
        // which shows the choice was stored.
        click(activity.findViewById(R.id.bottombt));
        click(activity.findViewById(collagemaker.app.main.ViewIds.btn_share));
        TemplateCollageActivity again = open(collageIntent(app, false));
        assertEquals(other, (int) ReflectionHelpers.getField(again, "templateNumber"));
    }

    @Test
    public void choosingARatioReshapesTheCollageAndIsKeptForNextTime() throws Exception {
        TemplateCollageActivity activity = open(collageIntent(app, false));
        // The ratio is read from the static layout size the editor draws into, so it can be
        // compared after a reshape.
        float before = CollageLayoutUtils.layoutWidth / CollageLayoutUtils.layoutHeight;

        tool(activity, StickerListView.labelAll);
        clickItem((View) ReflectionHelpers.getField(activity, "scaleLayout"), 2);

        assertEquals(2, activity.scalepos);
        float chosen = CollageLayoutUtils.layoutWidth / CollageLayoutUtils.layoutHeight;
        // The third ratio (index 2) must differ from the opening one by more than 0.01.
        assertNotEquals(before, chosen, 0.01f);
        assertEquals(2, cells(activity).size());
        click(activity.findViewById(R.id.bottombt));
        click(activity.findViewById(collagemaker.app.main.ViewIds.btn_share));
        TemplateCollageActivity again = open(collageIntent(app, false));
        assertEquals(2, again.scalepos);
        // The reopened editor must come back with the same ratio index and the same
        // width-to-height ratio.
        assertEquals(chosen, CollageLayoutUtils.layoutWidth / CollageLayoutUtils.layoutHeight, 0.01f);
    }

    @Test
    public void aDiyStickerKeepsItsPlaceOnTheCanvasWhenTheRatioChanges() throws Exception {
        TemplateCollageActivity activity = open(collageIntent(app, true));
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        StickerTextView content = new StickerTextView(1);
        content.setBitmap(bitmap);
        Matrix move = new Matrix();
        // The 40 by 40 bitmap's centre (20, 20) is moved onto the quarter point; with a layout
        // width of 800, say, the x shift is 800 / 4 - 20 = 180, so the centre lands at x = 200.
        move.setTranslate(CollageLayoutUtils.layoutWidth / 4 - 20, CollageLayoutUtils.layoutHeight / 4 - 20);
        activity.collageOperationView.getSurfaceView().addSticker(content, new Matrix(), move, new Matrix(), 0);
        List<OldSticker> stickers = activity.collageOperationView.getSurfaceView().getStickers();
        OldSticker sticker = stickers.get(stickers.size() - 1);

        tool(activity, StickerListView.labelAll);
        clickItem((View) ReflectionHelpers.getField(activity, "scaleLayout"), 2);

        // After the reshape the same bitmap centre is mapped through the sticker's matrix; it must
        // sit at a quarter of the new layout size, within one pixel, so the sticker kept its
        // relative place.
        float[] centre = {20, 20};
        sticker.getMatrix().mapPoints(centre);
        assertEquals(CollageLayoutUtils.layoutWidth / 4, centre[0], 1f);
        assertEquals(CollageLayoutUtils.layoutHeight / 4, centre[1], 1f);
    }

    @Test
    public void borderSlidersSetSpacingPaddingAndRound() throws Exception {
        TemplateCollageActivity activity = open(collageIntent(app, false));

        tool(activity, StickerListView.labelSoft);
        ((SeekBar) activity.findViewById(R.id.out_seekbar)).setProgress(30);
        ((SeekBar) activity.findViewById(R.id.in_seekbar)).setProgress(20);
        ((SeekBar) activity.findViewById(R.id.round_seekbar)).setProgress(40);
        // Setting progress in code runs each bar's listener; the idle lets any queued layout
        // finish.
        idle();

        assertEquals(30f, activity.collageOperationView.getMarginLayout(), 0.01f);
        assertEquals(20f, activity.collageOperationView.getPaddingLayout(), 0.01f);
        // 30 on the outer bar gives a margin of 30 and 20 on the inner bar a padding of 20, while
        // 40 on the round bar must come out as 0.2.
        assertEquals(0.2f, activity.collageOperationView.getLayoutRound(), 0.001f);
    }

    @Test
    public void shadowToolTurnsTheShadowOnAndOffInTheSavedPicture() throws Exception {
        TemplateCollageActivity activity = open(collageIntent(app, false));
        // The shadow is offered for one-photo templates; here the collage comes down to one photo.
        click(selectFirstCell(activity).findViewById(R.id.btn_del));
        assertTrue(activity.collageOperationView.isShadow());
        // More than 100 grey pixels in the saved picture show the shadow was drawn.
        assertTrue(grey(saved(activity)) > 100);

        tool(activity, StickerListView.labelOutline);
        // The outline tool flips the shadow off, and the saved picture then holds no grey pixels
        // at all.
        assertFalse(activity.collageOperationView.isShadow());
        assertEquals(0, grey(saved(activity)));
    }

    @Test
    public void addPhotoPicksOneMoreFromTheGalleryAndLaysOutThree() throws Exception {
        TemplateCollageActivity activity = open(collageIntent(app, false));

        tool(activity, StickerListView.labelFade);
        // The add-photo tool starts the gallery for a result; the test answers in the gallery's
        // place with one picked photo's Uri as a string.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(GalleryActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("select_single_result_key", photo(app, "c.png", Color.GREEN).toString()));
        idle();

        // The returned photo is added to the two already there, giving three cells.
        assertEquals(3, cells(activity).size());
        // the tool strip, rebuilt for three photos, holds one list
        assertEquals(1, find(activity.getWindow().getDecorView(), StickerListView.class).getChildCount());
    }

    /**
     * Taps a quarter of the way across and down the collage, which lies inside the first photo's
     * cell, and returns the cell bar that the tap opens.
     */
    private ViewGroup selectFirstCell(TemplateCollageActivity activity) throws InterruptedException {
        View collage = activity.collageOperationView.getCollageView();
        tap(collage, collage.getWidth() / 4f, collage.getHeight() / 4f); // inside the first photo
        idle();
        return activity.findViewById(R.id.singleparent);
    }

    /**
     * Copies the nine matrix entries so single ones, such as MSKEW_X or MTRANS_X, can be compared
     * before and after a tool.
     */
    private static float[] values(Matrix matrix) {
        float[] v = new float[9];
        matrix.getValues(v);
        return v;
    }

    @Test
    public void cellToolbarFlipsMirrorsRotatesZoomsAndNudgesTheTappedPhoto() throws Exception {
        TemplateCollageActivity activity = open(collageIntent(app, false));
        ViewGroup bar = selectFirstCell(activity);
        LayoutImageView cell = cells(activity).get(0);

        // Flip sets the vertical mirror and mirror sets the horizontal one.
        click(bar.findViewById(R.id.btn_flip));
        assertTrue(cell.getMirrorV());
        click(bar.findViewById(R.id.btn_mirror));
        assertTrue(cell.getMirrorH());

        float[] start = values(cell.getImageViewMatrix());
        click(bar.findViewById(R.id.btn_rotate));
        idle();
        float[] rotated = values(cell.getImageViewMatrix());
        // A rotation changes the matrix's skew entry, while a pure scale or move leaves it as it
        // was.
        assertNotEquals(start[Matrix.MSKEW_X], rotated[Matrix.MSKEW_X], 0.01f);

        click(bar.findViewById(R.id.btn_zoom_in));
        idle();
        assertTrue(cell.getScale() > 1.1f);

        float[] beforeNudge = values(cell.getImageViewMatrix());
        click(bar.findViewById(R.id.btn_right));
        idle();
        // A nudge to the right must raise the x translation of the photo's matrix.
        assertTrue(values(cell.getImageViewMatrix())[Matrix.MTRANS_X] > beforeNudge[Matrix.MTRANS_X]);
    }

    @Test
    public void cellToolbarDeletesThePhoto() throws Exception {
        TemplateCollageActivity activity = open(collageIntent(app, false));
        click(selectFirstCell(activity).findViewById(R.id.btn_del));
        idle();
        // Deleting one of two photos leaves a single cell.
        assertEquals(1, cells(activity).size());
    }

    /** From the launcher, a tap at a time: a swap takes one tap, and another cell's tap closes the open cell bar. */
    @Test
    public void aSwapEndsWithItsTapAndAnotherCellsTapClosesTheCellBar() throws Exception {
        FakeMediaStore store = FakeMediaStore.install();
        store.addImage(new File(app.getCacheDir(), "DCIM/a.png"), 400, 400, 255);
        store.addImage(new File(app.getCacheDir(), "DCIM/b.png"), 400, 400, 256);
        TemplateCollageActivity activity = fromLauncher(app, 2);
        View collage = activity.collageOperationView.getCollageView(), cellBar = activity.findViewById(R.id.singleparent);
        // The colour at a quarter of the width and height, inside the first photo, is kept to find
        // that photo again after the swap.
        int w = collage.getWidth(), h = collage.getHeight(), first = drawn(collage).getPixel(w / 4, h / 4);

        click(selectFirstCell(activity).findViewById(R.id.btn_change));
        TextView hint = cellBar.findViewById(R.id.hint_text);
        // The change button starts a swap and shows a hint inside the cell bar until the next tap.
        assertTrue(hint.isShown());
        assertEquals("Tap another photo to swap", hint.getText().toString());
        Bitmap shown = drawn(hint);
        assertTrue(count(shown, Color.WHITE) > 20); // white letters
        // The hint's corner pixel must be the panel colour, so the hint is drawn opaque over the
        // bar's own tools.
        assertEquals(activity.getColor(R.color.editor_panel), shown.getPixel(1, 1)); // on the bar's colour, over its tools
        tap(collage, w * 0.75f, h * 0.75f); // the other photo
        idle();
        // After the swap the first photo's colour shows in the other cell, at three quarters of
        // the width and height, and the hint is gone.
        assertEquals(first, drawn(collage).getPixel(w * 3 / 4, h * 3 / 4));
        assertFalse(hint.isShown());

        assertTrue(selectFirstCell(activity).findViewById(R.id.btn_replace).isShown());
        // With the bar open, a tap on a different cell closes the bar and brings back the tool bar
        // instead of selecting that cell.
        tap(collage, w * 0.75f, h * 0.75f); // another cell while the bar is open
        idle();
        assertFalse(cellBar.isShown());
        assertTrue(activity.findViewById(R.id.bottommenu).isShown());
        // The first cell can still be selected afterwards, so the closing tap left no half-open
        // state.
        assertTrue(selectFirstCell(activity).findViewById(R.id.btn_replace).isShown());
    }

    @Test
    public void diyModeLaysThePhotosOutAsFreeStickers() throws Exception {
        TemplateCollageActivity activity = open(collageIntent(app, true));

        assertTrue(activity.isdiy);
        // In DIY mode the two photos become two free stickers on the surface instead of template
        // cells.
        assertEquals(2, activity.collageOperationView.getSurfaceView().getDiyStickers().size());
    }

    @Test
    public void backAfterAnEditAsksBeforeLeaving() throws Exception {
        TemplateCollageActivity activity = open(collageIntent(app, false));
        // The add-photo tool counts as an edit, so leaving now should ask first.
        tool(activity, StickerListView.labelFade);

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // If no dialog came up, the first back was taken by the first-run guide and a second back
        // is sent.
        if (ShadowDialog.getLatestDialog() == null) {
            // the first-run guide over the collage takes the first back
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // While the dialog shows, the editor is still open; only the dialog's first button
        // finishes it.
        assertFalse(activity.isFinishing());

        click(dialog.findViewById(R.id.exit_dialog_button1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void proButtonOpensThePurchaseScreenAndAnUnpaidReturnUnlocksNothing() throws Exception {
        TemplateCollageActivity activity = open(collageIntent(app, false));

        click(activity.findViewById(R.id.btn_template_pro));
        idle();
        Intent buy = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The purchase screen is named by its class name string.
        assertEquals("renrenex.collagemaker.photoeditor.activity.SubActivity2", buy.getComponent().getClassName());
        // The purchase screen returns with an empty intent, and no purchase was made.
        shadowOf(activity).receiveResult(buy, AppUtils.requestCodeBuy, new Intent());
        idle();

        assertFalse(SubscriptionManager.hasAnyPurchase(activity));
        // With no purchase the pro-unlocked view must not be visible.
        assertNotEquals(View.VISIBLE, activity.findViewById(R.id.proUnlockedView).getVisibility());
    }

    @Test
    public void historySavedOnLeavingIsRestoredFromTheDraft() throws Exception {
        // Drafts belong to the app flavour whose package is this one.
        Intent edit = collageIntent(app, false);
        // The second intent asks the editor to open from a draft; the directory is added later,
        // once the first editor has written it.
        Intent draft = collageIntent(app, false).putExtra("draft", true);
        String foto = "mobi.alriro.fotocollage";
        // A copy of the editor's activity info is registered under the other package, so the
        // editor resolves and starts there.
        ActivityInfo editor = new ActivityInfo(app.getPackageManager().getActivityInfo(edit.getComponent(), 0));
        // The resolved theme resource is copied across so the copied activity keeps the editor's
        // theme.
        editor.theme = editor.getThemeResource();
        editor.packageName = foto;
        // The application info is copied before its package name changes, so the original entry
        // keeps its own name.
        editor.applicationInfo = new ApplicationInfo(editor.applicationInfo);
        editor.applicationInfo.packageName = foto;
        PackageInfo flavour = new PackageInfo();
        flavour.packageName = foto;
        flavour.applicationInfo = editor.applicationInfo;
        flavour.activities = new ActivityInfo[]{editor};
        shadowOf(app.getPackageManager()).installPackage(flavour);
        // The context's package name is changed on the loaded package object by reflection, so
        // code asking for the package name sees the other package.
        Object loadedApk = ReflectionHelpers.getField(app.getBaseContext(), "mPackageInfo");
        String packageName = ReflectionHelpers.getField(loadedApk, "mPackageName");
        ReflectionHelpers.setField(loadedApk, "mPackageName", foto);
        try {
            ActivityController<TemplateCollageActivity> first =
                    Robolectric.buildActivity(TemplateCollageActivity.class, edit).setup();
            TemplateCollageActivity activity = open(first);
            // The draft directory is read after the editor opens, since that is when the editor
            // sets cachePath.
            String draftDir = AppUtils.cachePath;
            tool(activity, StickerListView.labelSoft);
            ((SeekBar) activity.findViewById(R.id.out_seekbar)).setProgress(25);
            idle();
            // Pausing and stopping the editor is what writes the history, so the checks below must
            // come after it.
            first.pause().stop();
            assertTrue(new File(draftDir, "history.txt").exists());
            String drafts = AppUtils.readFileToString(BaseDownloader.getSubDir("/.draft").getPath() + "/draft.json");
            // The draft index must list the directory just written, which is how a draft is found
            // again.
            assertTrue(drafts.contains(draftDir));

            // The draft intent carries that directory, and the restored editor must rebuild two
            // cells with the margin of 25.
            TemplateCollageActivity restored = open(draft.putExtra("history_dir_key", draftDir));

            assertFalse(restored.isFinishing());
            assertEquals(2, cells(restored).size());
            assertEquals(25f, restored.collageOperationView.getMarginLayout(), 0.01f);
        } finally {
            // The original package name is put back even if a check fails, so later tests run
            // under the right package.
            ReflectionHelpers.setField(loadedApk, "mPackageName", packageName);
        }
    }
}
