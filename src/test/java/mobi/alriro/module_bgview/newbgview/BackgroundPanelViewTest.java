/*
 * Hosts the background panel inside a BaseCollageActivity, with a recording Host as its click
 * listener. Each test selects a tab page, taps cells in its lists and checks what Host recorded.
 * Static state is shared across tests: the BgBannerCatalog list is cleared before each panel is
 * built, a bitmap is set on BackgroundView, and the palette choice is stored through
 * CameraErrorStore.
 */
package mobi.alriro.module_bgview.newbgview;

import static app.collage.base.UserTaps.click;
import static app.collage.base.UserTaps.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

import app.collage.base.BaseCollageActivity;
import app.download.BaseDownloader;
import app.resource.BannerItem;
import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.CameraErrorStore;
import midatix.github.com.base_libs.bean.PatternChangeBean;
import midatix.github.com.base_libs.view.pattern.PatternAdjustView;
import renrenex.collagemaker.photoeditor.R;

/** The background panel as the editor hosts it: each pick reaches the host listener. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundPanelViewTest {
    private Activity activity;
    private BackgroundPanelView panel;
    /**
     * JUnit creates a new instance per test, so every test starts with a fresh Host at its default
     * values.
     */
    private final Host host = new Host();

    @Before
    public void openPanel() {
        // hosted by a screen of the app, as the editor (a BaseCollageActivity) hosts it
        activity = Robolectric.buildActivity(BaseCollageActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        // a newly opened editor has no catalogue: the last one dropped it on closing (TemplateCollageActivity.onDestroy);
        // unavoidable here, where no editor closes and the catalogue of an earlier test's order would stay
        BgBannerCatalog.bannerItems = null;
        // The 200×300 bitmap is set on BackgroundView before the panel is constructed.
        BackgroundView.setBitmap(Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888));

        panel = new BackgroundPanelView(activity, false);
        panel.setBgClick(host);
        panel.setOpenType(true);
        activity.setContentView(panel, new ViewGroup.LayoutParams(-1, -1));
        // Idling after the animated show lets the animations and delayed posts finish before any
        // page is selected.
        panel.showPagesAnimated();
        idle();
    }

    private static void idle() {
        // Advances the main looper's clock by 600 ms, running anything posted with a delay up to
        // that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** The shown item view at that position, the list scrolled to it in its real layout. */
    private static View cell(View page, int listId, int position) {
        return item(page.findViewById(listId), position);
    }

    private View page(int index) {
        // Relies on tab order matching page order: the pager must land on the same index, and the
        // view is taken from panel.pages at that index.
        panel.tabLayout.getTabAt(index).select();
        idle();
        assertEquals(index, panel.viewPager.getCurrentItem());
        return panel.pages.get(index);
    }

    @Test
    public void colourAndCustomColourCellsCallTheHost() {
        View picker = page(1);
        click(cell(picker, R.id.color_list, 2));
        // In the colour list, position 2 reports "#000000" together with its position, while
        // position 0 is the custom-colour entry that calls setColorPicker.
        assertEquals(2, host.bgPosition);
        assertEquals("#000000", host.background.getValue());

        click(cell(picker, R.id.color_list, 0));
        assertTrue(host.colorPicker);
    }

    @Test
    public void gradientCellSendsItsPicture() {
        click(cell(page(1), R.id.gradient_list, 4));
        assertEquals(4, host.bgPosition);
        // Picture names count from 1, so cell 4 maps to "5.jpg"; the pattern test shows the same
        // offset, with tile 0 giving "1.png".
        assertEquals("bg/gradient/5.jpg", host.background.getValue());
        assertNotNull(host.background.getBitmap());
    }

    @Test
    public void blurThumbsSetTheBlurLevelAndTheFirstOpensTheGallery() {
        View picker = page(1);
        click(cell(picker, R.id.blur_list, 3));
        assertEquals(3, host.blur);

        click(cell(picker, R.id.blur_list, 0));
        assertTrue(host.chooseImage);
        // Cell 0 opens the gallery and leaves the blur level from cell 3 unchanged.
        assertEquals(3, host.blur);
    }

    @Test
    public void patternTileSendsTileLayoutAndCardColour() {
        View foto = page(6);
        click(cell(foto, R.id.pattern_list, 0));
        assertEquals("pattern/foto/1.png", host.patternPath);
        assertEquals(48, host.patternBitmap.getWidth());
        // Tile 0 reports layout 1 and tile 1 reports layout 2; the card colour is white.
        assertEquals(1, host.patternLayout);
        assertEquals(Color.WHITE, host.patternColor);

        click(cell(foto, R.id.pattern_list, 1));
        assertEquals("pattern/foto/2.png", host.patternPath);
        assertEquals(2, host.patternLayout);
    }

    @Test
    public void imageBackgroundSendsTheGroupImage() {
        click(cell(page(2), R.id.pattern_list, 3));
        assertEquals(3, host.bgPosition);
        assertEquals("bg/golden/4.webp", host.background.getValue());
        assertNotNull(host.background.getBitmap());
    }

    @Test
    public void paletteOverlaySavesTheChoiceAndReloadsTheColours() {
        View picker = page(1);
        RecyclerView colors = picker.findViewById(R.id.color_list);
        // The last cell of the colour list opens the palette overlay.
        int more = colors.getAdapter().getItemCount() - 1;
        click(cell(picker, R.id.color_list, more));
        View overlay = panel.findViewById(R.id.tab_check3);
        assertNotNull(overlay);

        click(overlay);
        // Tapping the overlay stores 2 under COLOR_STATUS. After the reload, cell 1 of the same
        // list reports "#ff1744".
        assertEquals(2, CameraErrorStore.get(activity, "COLOR_STATUS", "COLOR_STATUS", 0));
        click(cell(picker, R.id.color_list, 1));
        assertEquals("#ff1744", host.background.getValue());
        assertFalse(panel.hideBannerView());
    }

    @Test
    public void diyGroupAddsAndDeletesOnlyTheTappedSticker() throws Exception {
        File small = BaseDownloader.getStorageDir(AppUtils.diyStickerSmallDir);
        File full = BaseDownloader.getStorageDir(AppUtils.diyStickerDir);
        // Each sticker is a small file plus a full-size file; the "a" pair gets modification time
        // 1000 and the "b" pair 2000.
        File olderSmall = sticker(new File(small, "a_small.png"), 1000);
        File older = sticker(new File(full, "a.png"), 1000);
        File newerSmall = sticker(new File(small, "b_small.png"), 2000);
        File newer = sticker(new File(full, "b.png"), 2000);
        // Reloading makes the panel rescan the sticker folders for the files just written.
        panel.reloadBackgrounds();
        idle();

        View diy = page(0);
        click(cell(diy, R.id.pattern_list, 0));
        // Cell 0 is the add entry. The newer sticker fills cell 1 and the older one cell 2, so the
        // list runs newest first.
        assertTrue(host.addImage);

        click(cell(diy, R.id.pattern_list, 1));
        assertEquals(newer.getPath(), host.patternPath);

        // A long press shows the delete control. The cell is looked up again before that control
        // is clicked.
        cell(diy, R.id.pattern_list, 2).performLongClick();
        click(cell(diy, R.id.pattern_list, 2).findViewById(R.id.item_delete));
        // Deleting cell 2 must remove both the small and the full file of that sticker only.
        assertFalse(olderSmall.exists());
        assertFalse(older.exists());
        assertTrue(newerSmall.exists());
        assertTrue(newer.exists());
    }

    /**
     * Writes a 20×20 PNG, then sets its modification time, which gives the order the panel sorts
     * by.
     */
    private static File sticker(File file, long time) throws Exception {
        Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)
                .compress(Bitmap.CompressFormat.PNG, 100, new java.io.FileOutputStream(file));
        file.setLastModified(time);
        return file;
    }

    @Test
    public void patternAdjustReportsColourAndSliders() {
        panel.showAdjustView();
        // showAdjustView adds the adjust view as the last child of contentLayout, which is where
        // it is read from.
        PatternAdjustView adjust = (PatternAdjustView) ((ViewGroup) panel.findViewById(R.id.contentLayout))
                .getChildAt(((ViewGroup) panel.findViewById(R.id.contentLayout)).getChildCount() - 1);
        click(cell(adjust, R.id.h0, 1));
        assertEquals(Color.BLACK, host.adjustColor);

        ((SeekBar) adjust.findViewById(R.id.m0)).setProgress(30);
        // Moving a slider re-reports the current colour along with the margin of 30.
        assertEquals(Color.BLACK, host.adjustColor);
        assertEquals(30, host.adjustBean.getMargin());
        ((SeekBar) adjust.findViewById(R.id.n0)).setProgress(50);
        // Rotation slider progress 50 is reported as a rotate value of 180.
        assertEquals(180, host.adjustBean.getRotate());
    }

    @Test
    public void shopSlidesInAndCloseReachesTheHost() {
        click(panel.findViewById(R.id.shopButton));
        // The shop button makes shopLayout visible.
        assertEquals(View.VISIBLE, panel.findViewById(R.id.shopLayout).getVisibility());

        click(panel.findViewById(R.id.closeButton));
        assertTrue(host.closed);
    }

    /**
     * Records the arguments of each listener callback in fields. bgPosition and blur start at -1
     * so that an uncalled callback is visible.
     */
    static class Host implements BackgroundView.BgClickListener {
        int bgPosition = -1;
        BannerItem background;
        int blur = -1;
        boolean colorPicker;
        boolean addImage;
        boolean chooseImage;
        boolean closed;
        String patternPath;
        Bitmap patternBitmap;
        int patternLayout;
        int patternColor;
        int adjustColor;
        PatternChangeBean adjustBean;

        @Override
        public void setBackground(int type, BannerItem beans) {
            bgPosition = type;
            background = beans;
        }

        @Override
        public void close() {
            closed = true;
        }

        @Override
        public void setbgblur(int t) {
            blur = t;
        }

        @Override
        public void setColorPicker() {
            colorPicker = true;
        }

        @Override
        public void addImg() {
            addImage = true;
        }

        @Override
        public void chooseimg() {
            chooseImage = true;
        }

        /**
         * The third and fourth arguments are kept as patternLayout and patternColor, the meanings
         * the pattern test checks.
         */
        @Override
        public void setPatternBackground(String path, Bitmap bitmap, int texdegress, int alpha) {
            patternPath = path;
            patternBitmap = bitmap;
            patternLayout = texdegress;
            patternColor = alpha;
        }

        @Override
        public void showOrHideAdjust(boolean isshow) {
        }

        @Override
        public void setPatternAdjustBean(int posin, PatternChangeBean bean) {
            // posin is recorded as the colour, which the adjust test compares with Color.BLACK.
            adjustColor = posin;
            adjustBean = bean;
        }
    }
}
