/*
 * Covers a downloadable brush end to end. The storage.stub.dir property directs storage reads to a
 * temporary folder, which holds brush/brush_01.zip with a single 16x16 magenta brush.png. The test
 * opens the brush screen, switches to the brush tab and taps list item 6. It then polls until the
 * selected resource becomes a BrushView, and checks the name and that a stroke paints with the
 * sheet's colour.
 */
package mobi.alriro.brushcanvas.activity;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.collage.base.UserTaps;
import brush.path.BrushView;
import mobi.alriro.brushcanvas.BrushTestSupport;
import mobi.alriro.brushcanvas.view.DissolveBrushView;
import renrenex.collagemaker.photoeditor.R;

/** A downloadable brush is fetched first and then paints with the sheet of its pack. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Tem_BrushActivityDownloadTest {
    /**
     * The folder and the zip in it are deleted after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void downloadableBrushIsFetchedThenSelected() throws Exception {
        File storage = tmp.newFolder("storage");
        System.setProperty("storage.stub.dir", storage.getPath());
        // The file name brush_01 is what the selected brush's name must equal.
        File zip = new File(storage, "brush/brush_01.zip");
        zip.getParentFile().mkdirs();
        Bitmap sheet = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        sheet.eraseColor(Color.MAGENTA);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        sheet.compress(Bitmap.CompressFormat.PNG, 100, png);
        // The archive holds one entry, brush.png, whose pixels are all magenta.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("brush.png"));
            out.write(png.toByteArray());
            out.closeEntry();
        }

        Tem_BrushActivity activity = BrushTestSupport.open(Tem_BrushActivity.class);
        DissolveBrushView brushView = activity.findViewById(R.id.brush_view);
        UserTaps.click(activity.findViewById(R.id.tab_brush_b));
        RecyclerView list = activity.findViewById(R.id.stylesRecycler);
        UserTaps.click(UserTaps.item(list, 6));
        // Up to 100 rounds of 50 ms real sleep plus 50 ms of looper time give the fetch time to
        // finish off the main thread. The loop stops as soon as a BrushView is selected.
        for (int i = 0; i < 100 && !(brushView.getSelectRes() instanceof BrushView); i++) {
            Thread.sleep(50);
            BrushTestSupport.idle(50);
        }

        assertEquals("brush_01", ((BrushView) brushView.getSelectRes()).getName());
        BrushTestSupport.stroke(brushView, 40, 100, 160, 100);
        // The stroke starts at (40,100), so that pixel carries the sheet's colour.
        assertEquals(Color.MAGENTA, brushView.brushBitmap.getPixel(40, 100));
    }
}
