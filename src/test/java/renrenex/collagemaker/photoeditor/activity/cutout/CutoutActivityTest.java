package renrenex.collagemaker.photoeditor.activity.cutout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.download.BaseDownloader;
import midatix.github.com.base_libs.Utils.AppUtils;
import mobi.alriro.common.share.ShareActivity;
import renrenex.collagemaker.photoeditor.R;
import renrenex.collagemaker.photoeditor.activity.cutout.paint.CutoutView;

/** A photo is cut out, set on the chosen style, restyled, and handed to the share screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CutoutActivityTest {
    private static final int DARK = 0xFF202020;
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        AppUtils.applicationContext = RuntimeEnvironment.getApplication();
        BaseDownloader.googleSupported = true;
        BaseDownloader.googleReachable = true;
        File storage = tmp.newFolder("storage");
        System.setProperty("storage.stub.dir", storage.getPath());
        // style "1": blue background, red stripe overlay at the top; style "2": green background
        styleZip(new File(storage, "cutout/1.zip"), Color.BLUE, Color.RED);
        styleZip(new File(storage, "cutout/2.zip"), Color.GREEN, Color.TRANSPARENT);
        CutoutRepository.count = 0;
    }

    private static byte[] png(int background, int stripe) {
        Bitmap b = Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888);
        b.eraseColor(background);
        Paint p = new Paint();
        p.setColor(stripe);
        new Canvas(b).drawRect(0, 0, 90, 10, p);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static void styleZip(File zip, int background, int overlayStripe) throws Exception {
        zip.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("1.webp"));
            out.write(png(Color.TRANSPARENT, overlayStripe));
            out.putNextEntry(new ZipEntry("2.webp"));
            out.write(png(background, background));
        }
    }

    private Uri darkSquarePhoto() throws Exception {
        Bitmap photo = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFFEEEEEE);
        Paint p = new Paint();
        p.setColor(DARK);
        new Canvas(photo).drawRect(60, 100, 140, 200, p);
        File f = tmp.newFile("photo.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(f);
    }

    private static void waitForLoading(CutoutActivity activity) throws InterruptedException {
        View loading = activity.findViewById(R.id.layout_loading);
        for (int i = 0; i < 500 && loading.getVisibility() != View.GONE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertEquals(View.GONE, loading.getVisibility());
    }

    private static int at(Bitmap b, float fx, float fy) {
        return b.getPixel((int) (b.getWidth() * fx), (int) (b.getHeight() * fy));
    }

    @Test
    public void cutsOutTheSquareOverTheStyleRestylesAndSharesIt() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CutoutActivity.class)
                .putExtra("cutout_arg_uri", darkSquarePhoto());
        CutoutActivity activity = Robolectric.buildActivity(CutoutActivity.class, intent).setup().visible().get();
        waitForLoading(activity);
        CutoutView view = activity.findViewById(R.id.cutout_view);

        Bitmap result = view.getResultBitmap();
        assertEquals(9f / 16, (float) result.getWidth() / result.getHeight(), 0.02f);
        assertEquals(DARK, at(result, 0.5f, 0.5f));
        // the light photo around the square is cut away: the style's background shows there
        assertEquals(Color.BLUE, at(result, 0.1f, 0.5f));
        assertEquals(Color.RED, at(result, 0.5f, 0.02f));

        // the third style slot holds style "2": a 2:3 canvas on green
        RecyclerView styles = activity.findViewById(R.id.recycler_view);
        styles.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        styles.layout(0, 0, 2000, 200);
        styles.findViewHolderForAdapterPosition(2).itemView.performClick();
        waitForLoading(activity);
        result = view.getResultBitmap();
        assertEquals(2f / 3, (float) result.getWidth() / result.getHeight(), 0.02f);
        assertEquals(DARK, at(result, 0.5f, 0.5f));
        assertEquals(Color.GREEN, at(result, 0.1f, 0.5f));

        activity.findViewById(R.id.image_view_ok).performClick();
        assertEquals(ShareActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(result.getWidth(), AppUtils.previewBitmap.getWidth());
        assertEquals(DARK, at(AppUtils.previewBitmap, 0.5f, 0.5f));
    }
}
