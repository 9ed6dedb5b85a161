/*
 * Registers a fake media store under MediaStore.AUTHORITY and sets a red preview bitmap in
 * AppUtils, then opens ShareActivity. The test polls until the done text appears. It then checks
 * that one file was written with the preview's size and colour, that the pending flag was cleared,
 * and that the share button launches a chooser wrapping a send intent for the inserted row's URI.
 */
package mobi.alriro.common.share;

import static app.collage.base.UserTaps.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import midatix.github.com.base_libs.Utils.AppUtils;
import resource.common.ui.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareActivityTest {

    /** Test host part: the device's media store; each inserted row is a real file. */
    public static class MediaStoreFiles extends ContentProvider {
        /**
         * Files in insertion order; a row's id is its 1-based position in this list.
         */
        final List<File> files = new ArrayList<>();
        /**
         * Values of each update call, in order.
         */
        final List<ContentValues> updates = new ArrayList<>();

        @Override public boolean onCreate() {
            return true;
        }

        /**
         * Creates the file under cache/media with the DISPLAY_NAME value and returns the URI with
         * the new list size appended (the first insert gives ".../1"). It registers a supplier so
         * that opening an output stream on that row writes into the file.
         */
        @Override public Uri insert(Uri uri, ContentValues values) {
            File file = new File(getContext().getCacheDir(), "media/" + values.getAsString(MediaStore.Images.Media.DISPLAY_NAME));
            file.getParentFile().mkdirs();
            files.add(file);
            Uri row = Uri.withAppendedPath(uri, String.valueOf(files.size()));
            shadowOf(getContext().getContentResolver()).registerOutputStreamSupplier(row, () -> {
                try {
                    return new FileOutputStream(file);
                } catch (FileNotFoundException e) {
                    return null;
                }
            });
            return row;
        }

        /**
         * Matches each stored file whose name equals the first selection argument and returns one
         * row per match; with no match the cursor is empty.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (File f : files) if (f.getName().equals(args[0])) cursor.addRow(new Object[]{f.getName()});
            return cursor;
        }

        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Records the values and reports one row changed, whatever the selection.
            updates.add(values);
            return 1;
        }

        @Override public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override public String getType(Uri uri) {
            return null;
        }
    }

    @Test
    public void opensSavingTheImageThenSharesTheSavedFile() throws Exception {
        // Registering under the media store authority routes the activity's resolver calls for
        // images to this provider.
        MediaStoreFiles store = Robolectric.setupContentProvider(MediaStoreFiles.class, MediaStore.AUTHORITY);
        Bitmap collage = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        collage.eraseColor(Color.RED);
        AppUtils.previewBitmap = collage;

        ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
        TextView done = share.findViewById(R.id.share_done_text);
        // Polls for up to 10 seconds. Each pass runs posted main-looper work, then sleeps 20 ms so
        // background saving can advance. The loop stops once the done text shows or the deadline
        // passes.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getText().toString().equals(share.getString(R.string.share_done)) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        // Exactly one insert happened.
        assertEquals(1, store.files.size());
        byte[] bytes = Files.readAllBytes(store.files.get(0).toPath());
        Bitmap saved = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertEquals(64, saved.getWidth());
        assertEquals(48, saved.getHeight());
        int centre = saved.getPixel(32, 24);
        // A high red and low green channel at the centre allow small compression changes while
        // still requiring the saved image to be the red preview.
        assertTrue(Color.red(centre) > 200 && Color.green(centre) < 50);
        // The first update must clear IS_PENDING to 0.
        assertEquals(0, (int) store.updates.get(0).getAsInteger(MediaStore.Images.Media.IS_PENDING));
        assertEquals(share.getString(R.string.share_done), done.getText().toString());

        click(share.findViewById(R.id.ll_share));
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The row "1" is what the first insert returned, so the shared stream is the saved file.
        assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
