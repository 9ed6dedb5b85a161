/*
 * Follows a cold start from the manifest's launcher entry: resolve the launch intent, run the
 * splash with it, advance the main looper clock so the splash's delayed start fires, then build
 * home from the intent the splash produced and check its version text and two images. NATIVE
 * graphics mode makes decor.draw render real pixels, so the saved PNG shows the laid-out screen
 * rather than an empty bitmap.
 */
package renrenex.collagemaker.photoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.startup.InitializationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import renrenex.collagemaker.photoeditor.R;

/**
 * The start: the launcher's splash opens home after 2200 ms. Also the README's start command
 * (mvn test -Dtest=StartScreenshot): it writes the home screen to target/screenshots/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreenshot {

    @Test
    public void launcherReachesHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(InitializationProvider.class, app.getPackageName() + ".androidx-startup");
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Editor_StartPageActivity.class.getName(), launch.getComponent().getClassName());

        Editor_StartPageActivity splash = Robolectric.buildActivity(Editor_StartPageActivity.class, launch).setup().get();
        // Idling for 2200 ms runs every task posted with a delay up to that time; a shorter wait
        // would leave no started activity, next would be null and the next line would throw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2200));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(EditHomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        EditHomeActivity home = Robolectric.buildActivity(EditHomeActivity.class, next).setup().get();
        // The expected version is a literal, so it has to follow whatever version the app reports.
        assertEquals("1.0.0", ((TextView) home.findViewById(R.id.versiontv)).getText().toString());
        assertNotNull(((ImageView) home.findViewById(R.id.bg_image)).getDrawable());
        assertNotNull(((ImageView) home.findViewById(R.id.app_log_img)).getDrawable());

        View decor = home.getWindow().getDecorView();
        // The bitmap takes the decor view's size after setup; a zero width or height would make
        // createBitmap throw.
        Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(shot));
        File out = new File("target/screenshots/home.png");
        // Creates target/screenshots under the working directory when missing; the result is not
        // checked, so a failed create surfaces as the stream's FileNotFoundException.
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("Home screen screenshot: " + out.getAbsolutePath());
    }
}
