/*
 * Drives GalleryActivity end to end on a fake media store that holds three dated images. The tests
 * check picks, the selection tray, camera capture, the system picker, the long-press preview and
 * the folder list, along with the screen or result each launch mode produces. Each test starts the
 * activity with extras that choose a mode and waits for the grid to fill from the store. It then
 * taps cells through pick, which also advances the main looper past the app's tap gate. Selection
 * is read from the static GalleryActivity.selectedUris list, together with the count label and the
 * cell badges.
 */
package com.example.module_gallery;

import static app.collage.base.UserTaps.click;
import static app.collage.base.UserTaps.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import midatix.github.com.base_libs.Utils.AppUtils;
import renrenex.collagemaker.photoeditor.R;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {
    /**
     * Holds the image files; JUnit deletes the folder after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private FakeMediaStore store;
    /**
     * Row uris ordered by date_added: oldest at 1000 s, middle at 2000 s, newest at 3000 s. The
     * grid lists them newest first, so positions 0, 1 and 2 are newest, middle and oldest.
     */
    private Uri newest, middle, oldest;

    @Before
    public void setUp() throws Exception {
        // Installed before any activity starts so that the gallery's media queries reach this
        // provider.
        store = FakeMediaStore.install();
        File root = tmp.getRoot();
        oldest = store.addImage(new File(root, "DCIM/Camera/a.jpg"), 400, 300, 1000);
        middle = store.addImage(new File(root, "Pictures/b.png"), 400, 400, 2000);
        newest = store.addImage(new File(root, "Download/c.jpg"), 300, 500, 3000);
    }

    private GalleryActivity start(Intent extras) {
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtras(extras);
        intent.setClassName("renrenex.collagemaker.photoeditor", GalleryActivity.class.getName());
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        // The grid may fill after setup returns, so poll until the adapter has rows.
        waitFor(() -> grid(activity).getAdapter() != null && grid(activity).getAdapter().getCount() > 0);
        return activity;
    }

    private static GridView grid(Activity activity) {
        return activity.findViewById(R.id.grid);
    }

    private static void pick(Activity activity, int position) {
        GridView grid = grid(activity);
        // Converts the adapter position to a child index by subtracting the first visible
        // position; shown fails the test if that cell is not on screen.
        grid.performItemClick(shown(grid.getChildAt(position - grid.getFirstVisiblePosition())), position, grid.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // past the app's 500 ms tap gate
    }

    private static View shown(View view) {
        assertTrue(view.isShown());
        return view;
    }

    private static void waitFor(BooleanSupplier done) {
        // Up to 250 rounds of idling the main looper and sleeping 20 ms, about 5 s in all,
        // stopping early once done holds.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // Checked again after the loop so that a timeout fails with a message instead of letting
        // the test continue.
        assertTrue("timed out", done.getAsBoolean());
    }

    private static String countText(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_count)).getText().toString();
    }

    @Test
    public void picksTwoPhotosAndHandsThemToTheCollageEditor() {
        // start_activity_key 1 with the collage flag selects the multi-pick mode that ends in the
        // collage editor.
        GalleryActivity activity = start(new Intent().putExtra("start_activity_key", 1).putExtra(AppUtils.isCollageKey, true));
        GridView grid = grid(activity);
        assertEquals(3, grid.getAdapter().getCount());

        View hint = activity.findViewById(R.id.long_press_hint_layout);
        // The long-press hint shows until the first pick.
        assertEquals(View.VISIBLE, hint.getVisibility());
        // newest first
        pick(activity, 0);
        assertEquals(View.GONE, hint.getVisibility());
        // Position 2 is the oldest image, so the tray holds newest, then oldest.
        pick(activity, 2);
        RecyclerView tray = activity.findViewById(R.id.selected_list);
        assertEquals(2, tray.getAdapter().getItemCount());
        assertEquals("(2)", countText(activity));

        View next = activity.findViewById(R.id.btn_next);
        assertEquals(View.VISIBLE, next.getVisibility());
        click(next);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("mobi.alriro.common.activity.TemplateCollageActivity", started.getComponent().getClassName());
        // The uris travel as strings in pick order, with the image count alongside.
        assertEquals(Arrays.asList(newest.toString(), oldest.toString()), started.getStringArrayListExtra("uris"));
        assertEquals(2, started.getIntExtra("image_Number", 0));
        assertTrue(started.getBooleanExtra(AppUtils.isCollageKey, false));
        assertFalse(started.getBooleanExtra(AppUtils.isDiyKey, true));
    }

    @Test
    public void singlePickReturnsTheUriAsExtraOrAsData() {
        // Mode 3 is single pick: one tap finishes the activity with a result.
        GalleryActivity activity = start(new Intent().putExtra("start_activity_key", 3));
        pick(activity, 1);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(middle.toString(), shadowOf(activity).getResultIntent().getStringExtra("select_single_result_key"));

        // With key_theme_add_pic the uri comes back as the intent data, and the string extra is
        // absent.
        GalleryActivity theme = start(new Intent().putExtra("start_activity_key", 3).putExtra("key_theme_add_pic", true));
        pick(theme, 0);
        Intent result = shadowOf(theme).getResultIntent();
        assertEquals(newest, result.getData());
        assertNull(result.getStringExtra("select_single_result_key"));
    }

    @Test
    public void cutoutResultModeReturnsTheUriExtra() {
        GalleryActivity activity = start(new Intent().putExtra("start_activity_key", 3)
                .putExtra(AppUtils.isOnePicKey, true).putExtra("cutout_result", true));
        // In cutout-result mode the bottom bar is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.bottom_bar).getVisibility());
        pick(activity, 2);
        assertTrue(activity.isFinishing());
        // Here the uri comes back as a parcelable extra named uri.
        assertEquals(oldest, shadowOf(activity).getResultIntent().getParcelableExtra("uri"));
    }

    @Test
    public void cutoutModeOpensTheCutoutScreenWithThePhoto() {
        String cutout = "renrenex.collagemaker.photoeditor.activity.cutout.CutoutActivity";
        GalleryActivity activity = start(new Intent().putExtra("start_activity_key", 3)
                .putExtra(AppUtils.isOnePicKey, true).putExtra("cutout", true));
        pick(activity, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(cutout, started.getComponent().getClassName());
        // The picked uri is passed to the cutout screen as a parcelable extra rather than returned
        // as a result.
        assertEquals(newest, started.getParcelableExtra("cutout_arg_uri"));
    }

    @Test
    public void backOpensTheHomeScreenByName() {
        GalleryActivity activity = start(new Intent().putExtra(AppUtils.isCollageKey, true));
        // Back starts the home screen by class name and finishes the gallery.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        String home = "renrenex.collagemaker.photoeditor.activity.EditHomeActivity";
        assertEquals(home, shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void trayCountsBadgesRemovalAndClear() {
        GalleryActivity activity = start(new Intent().putExtra(AppUtils.isCollageKey, true));
        pick(activity, 0);
        // The same photo can be picked twice, and its cell badge counts the picks.
        pick(activity, 0);
        assertEquals("2", badge(activity, 0));

        RecyclerView tray = activity.findViewById(R.id.selected_list);
        // Tapping a tray item removes only that entry, so the badge drops from 2 to 1.
        click(item(tray, 0));
        assertEquals("(1)", countText(activity));
        assertEquals("1", badge(activity, 0));

        click(activity.findViewById(R.id.btn_clear));
        assertEquals("(0)", countText(activity));
        assertEquals(0, GalleryActivity.selectedUris.size());
        // A cell with no picks hides its badge, which badge reports as null.
        assertNull(badge(activity, 0));
        assertEquals(View.GONE, activity.findViewById(R.id.btn_next).getVisibility());
    }

    private static String badge(Activity activity, int position) {
        GridView grid = grid(activity);
        // Builds a fresh cell from the adapter instead of reading the on-screen one, so the badge
        // reflects the adapter's current state.
        View cell = grid.getAdapter().getView(position, null, grid);
        TextView badge = cell.findViewById(R.id.tv_select_count);
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : null;
    }

    @Test
    public void pickingPastTheLimitShowsTheMaxToast() {
        GalleryActivity activity = start(new Intent().putExtra(AppUtils.isCollageKey, true));
        // Twenty picks cycle over the three cells and reach the limit without any toast.
        for (int i = 0; i < 20; i++) pick(activity, i % 3);
        assertNull(ShadowToast.getLatestToast());
        // The twenty-first pick is refused with the max toast, and the count stays at 20.
        pick(activity, 0);
        assertEquals(activity.getString(R.string.max_select), ShadowToast.getTextOfLatestToast());
        assertEquals("(20)", countText(activity));
    }

    @Test
    public void cameraAsksForThePermissionThenAddsTheCaptureToTheTray() {
        GalleryActivity activity = start(new Intent().putExtra(AppUtils.isCollageKey, true));
        click(activity.findViewById(R.id.btn_camera));
        // Without the camera permission no capture request is started.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(activity.findViewById(R.id.btn_camera));
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The capture target is a store row created before the camera opens; a successful result
        // adds that same uri to the tray.
        Uri row = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertEquals("(1)", countText(activity));
        assertEquals(row, GalleryActivity.selectedUris.get(0));
    }

    @Test
    public void cameraWithNoCameraAppShowsTheErrorToastAndDropsTheEmptyRow() {
        GalleryActivity activity = start(new Intent().putExtra(AppUtils.isCollageKey, true));
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(activity.getApplication()).checkActivities(true); // no camera app resolves the capture
        click(activity.findViewById(R.id.btn_camera));
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.error_open_camera), ShadowToast.getTextOfLatestToast());
        try (Cursor rows = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            // Still three rows: the row made for the capture is dropped when no camera app can
            // open.
            assertEquals(3, rows.getCount());
        }
    }

    @Test
    public void systemPickerAddsACopyOfThePickedPhoto() throws Exception {
        GalleryActivity activity = start(new Intent().putExtra(AppUtils.isCollageKey, true));
        click(activity.findViewById(R.id.btn_system_gallery));
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, request.intent.getAction());
        // The picker answers with the middle image's uri.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(middle));

        assertEquals("(1)", countText(activity));
        Uri added = GalleryActivity.selectedUris.get(0);
        // The tray gets a file uri pointing to a copy, which is checked by matching the original
        // file's length.
        assertEquals("file", added.getScheme());
        assertEquals(new File(tmp.getRoot(), "Pictures/b.png").length(), new File(added.getPath()).length());
    }

    @Test
    public void longPressPreviewsUntilTheFingerIsLifted() {
        GalleryActivity activity = start(new Intent().putExtra(AppUtils.isCollageKey, true));
        GridView grid = grid(activity);
        View preview = activity.findViewById(R.id.preview_layout);
        // Calls the long-click listener directly on the second visible cell.
        grid.getOnItemLongClickListener().onItemLongClick(grid, shown(grid.getChildAt(1)), 1, grid.getItemIdAtPosition(1));
        assertEquals(View.VISIBLE, preview.getVisibility());
        // Lifting the finger on the grid hides the preview, and previewing selects nothing.
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(View.GONE, preview.getVisibility());
        assertEquals(0, GalleryActivity.selectedUris.size());
    }

    @Test
    public void foldersAreJpegAndPngNewestFirstWithAllAndDcimLeading() throws Exception {
        File root = tmp.getRoot();
        // Adds cases the folder list must handle: a hidden folder, an upper-case .PNG name and a
        // .gif.
        store.addImage(new File(root, "Pictures/d.jpg"), 400, 400, 4000);
        store.addImage(new File(root, ".hidden/e.jpg"), 400, 400, 5000);
        store.addImage(new File(root, "Pictures/small.PNG"), 100, 100, 6000);
        store.addImage(new File(root, "Download/f.gif"), 400, 400, 7000);
        GalleryActivity activity = start(new Intent().putExtra(AppUtils.isCollageKey, true));

        ArrayList<String> folders = GalleryActivity.loadFolders();
        // Expected order: all first, then DCIM, then the remaining folders by their newest listed
        // image (Pictures at 4000 s before Download at 3000 s); the hidden folder does not appear.
        assertEquals(Arrays.asList("all", root + "/DCIM/Camera", root + "/Pictures", root + "/Download"), folders);

        // the popup lists counts; picking a folder shows only its photos
        click(activity.findViewById(R.id.btn_folder));
        RecyclerView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.folder_list);
        // all counts four images and Pictures two, so the hidden-folder file, small.PNG and the
        // gif are not counted.
        assertEquals("4", ((TextView) item(list, 0).findViewById(R.id.tv_count)).getText().toString());
        assertEquals("2", ((TextView) item(list, 2).findViewById(R.id.tv_count)).getText().toString());
        click(item(list, 2));
        // Choosing Pictures reloads the grid with its two images, and the title shows the folder's
        // last path segment.
        waitFor(() -> grid(activity).getAdapter() != null && grid(activity).getAdapter().getCount() == 2);
        assertEquals("Pictures", ((TextView) activity.findViewById(R.id.tv_folder_name)).getText().toString());
    }
}
