/*
 * Robolectric test of importing a font from a storage folder. setUp drops the FontManager
 * singleton, so it is built again for this app. The test writes a .ttf and a .txt file into the
 * external storage root, opens AddFontPathActvity, expects one listed row, ticks it and taps done.
 * It then checks that the file was copied into the app's font folder under the same name, that
 * FontManager lists it second in its saved order, and that the screen returns RESULT_OK and
 * closes.
 */
package mobi.alriro.textsticker.newText;

import static app.collage.base.UserTaps.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import app.download.BaseDownloader;
import app.text.font.FontManager;
import renrenex.collagemaker.photoeditor.R;

/** Font import from a storage folder (the path before Android Q). */
@RunWith(RobolectricTestRunner.class)
public class AddFontPathActvityTest {

    @Before
    public void setUp() {
        // a new process: the font list is a singleton built from an earlier test's app (its saved order and font folder)
        FontManager.instance = null;
    }

    @Test
    public void tickedFontIsCopiedAndListedSecondInTheSavedOrder() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        // Creates the folder so the file writes below do not fail.
        root.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(root, "Picked.ttf"))) {
            // Three bytes are enough: the test checks only the listing, the copy and the name,
            // never the content.
            out.write(new byte[]{1, 2, 3});
        }
        // A file of another type, so the count of 1 below shows that the list filters by type.
        new File(root, "notes.txt").createNewFile();

        AddFontPathActvity activity = Robolectric.buildActivity(AddFontPathActvity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.font_path_list);
        // Only Picked.ttf; notes.txt is not listed.
        assertEquals(1, list.getAdapter().getItemCount());
        click(list.findViewHolderForAdapterPosition(0).itemView);
        click(activity.findViewById(R.id.font_path_done));

        assertTrue(new File(BaseDownloader.getFontDir("/.font/"), "Picked.ttf").exists());
        // Index 1: the imported font comes right after the first saved font.
        assertEquals("Picked", FontManager.getInstance().getSavedFonts().get(1).getFontName());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
