package mobi.alriro.common.activity;

import static app.collage.base.UserTaps.item;
import static mobi.alriro.common.activity.EditorTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import app.collage.ui.StickerListView;
import app.download.BaseDownloader;
import mobi.alriro.newsticker.frame.FrameRegistry;
import mobi.alriro.newsticker.frame.FrameSelectorView;

/** The remote config, fetched at the app's start, lists an online frame: the frame panel offers it, and it downloads and shows in the saved picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RemoteFrameTest {
    private static final int PIECE = 0xFFE91E63; // the colour of frame pack 9's pieces

    @BeforeClass
    public static void pointTheStandInsAtStubs() {
        // before the application starts, which fetches the remote config
        System.setProperty("remote.stub.dir", new File("stubs/remote").getAbsolutePath());
        System.setProperty("storage.stub.dir", new File("stubs/storage").getAbsolutePath());
    }

    @After
    public void leave() {
        EditorTestSupport.tearDown();
    }

    @AfterClass
    public static void clear() {
        System.clearProperty("remote.stub.dir");
        System.clearProperty("storage.stub.dir");
    }

    @Test
    public void theOnlineFrameOfTheRemoteConfigIsOfferedDownloadedAndSaved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File frameList = new File(app.getFilesDir(), "json/frame_item.json");
        for (int i = 0; i < 10 && !frameList.exists(); i++) idle();
        assertTrue(frameList.exists());
        FrameRegistry.banners = null; // as in a new process: no frame panel was built before this test

        TemplateCollageActivity activity = open(collageIntent(app, false));
        assertEquals(0, count(saved(activity), PIECE));
        tool(activity, StickerListView.labelHard);
        FrameSelectorView panel = find(activity.getWindow().getDecorView(), FrameSelectorView.class);
        RecyclerView grid = find(panel, RecyclerView.class);
        assertEquals(4, grid.getAdapter().getItemCount());
        click(item(grid, 3));
        assertTrue(new File(BaseDownloader.getStorageDir("/.framer/9"), "1.png").exists());
        click(panel.findViewById(renrenex.collagemaker.photoeditor.R.id.apply_button));

        assertTrue(count(saved(activity), PIECE) > 100);
    }
}
