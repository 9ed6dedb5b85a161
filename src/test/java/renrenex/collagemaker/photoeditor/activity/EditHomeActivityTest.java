/*
 * Drives the home screen by taps and back-key presses, then checks which screen each button
 * starts, with which extras, and whether home finishes. Each test gets a fresh home from openHome,
 * which first runs the androidx startup provider and grants storage read and write so the
 * activity's setup has what it needs. clickAndGetStarted pairs one tap with reading one recorded
 * start. The interstitial check reads the private insertAd field of BaseAdActivity by reflection,
 * since the test has no other view of it.
 */
package renrenex.collagemaker.photoeditor.activity;

import static app.collage.base.UserTaps.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import androidx.startup.InitializationProvider;

import com.example.module_gallery.GalleryActivity;
import com.example.module_setting.SettingActivity;
import com.youplus.library.activity.BaseAdActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import midatix.github.com.base_libs.Utils.AppUtils;
import renrenex.collagemaker.photoeditor.R;
import renrenex.collagemaker.photoeditor.activity.cutout.ChooseCutoutActivity;

@RunWith(RobolectricTestRunner.class)
public class EditHomeActivityTest {

    private EditHomeActivity home;

    @Before
    public void openHome() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(InitializationProvider.class, app.getPackageName() + ".androidx-startup");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A static flag, so its value lasts across tests in the same run; setting it before each
        // build gives every test the same starting value.
        AppUtils.canClick = true;
        home = Robolectric.buildActivity(EditHomeActivity.class).setup().get();
    }

    private String clickAndGetStarted(int id) {
        click(home.findViewById(id));
        // getNextStartedActivity takes the intent off the shadow's queue, so three calls in one
        // test read three separate starts; a tap that starts nothing leaves null here and
        // getComponent throws a NullPointerException.
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void editorOpensTheGalleryForACollage() {
        click(home.findViewById(R.id.button_editor));
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), intent.getComponent().getClassName());
        // Start key 1 and the collage flag are what the gallery receives from this button; unlike
        // the other buttons, it also finishes home.
        assertEquals(1, intent.getIntExtra("start_activity_key", 0));
        assertTrue(intent.getBooleanExtra("iscollage?", false));
        assertTrue(home.isFinishing());
    }

    @Test
    public void proSettingsAndCutoutOpenTheirScreens() {
        assertEquals(SubActivity2.class.getName(), clickAndGetStarted(R.id.home_pro));
        // Checked after the first tap: home keeps running under the pro screen, which is why the
        // next two taps still reach its views.
        assertFalse(home.isFinishing());
        assertEquals(SettingActivity.class.getName(), clickAndGetStarted(R.id.setting));
        assertEquals(ChooseCutoutActivity.class.getName(), clickAndGetStarted(R.id.button_cutout));
    }

    @Test
    public void giftLetsItSnowAndRequestsAnInterstitial() throws Exception {
        Field insertAd = BaseAdActivity.class.getDeclaredField("insertAd");
        insertAd.setAccessible(true);
        // Null before the tap, so a non-null value afterwards shows the gift tap itself created
        // the interstitial.
        assertNull(insertAd.get(home));
        click(home.findViewById(R.id.ad_balloon));
        assertEquals(View.VISIBLE, home.findViewById(R.id.snowview).getVisibility());
        assertNotNull(insertAd.get(home));
    }

    @Test
    public void backStopsTheSnowThenAsksToPressAgainThenLeaves() {
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        click(home.findViewById(R.id.ad_balloon));
        // The first back only hides the snow: no toast is shown yet.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(View.GONE, home.findViewById(R.id.snowview).getVisibility());
        assertNull(ShadowToast.getLatestToast());

        // The second back shows the press-again toast but keeps home open; only the third finishes
        // it.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(home.isFinishing());
        assertEquals(home.getString(R.string.home_back_first), ShadowToast.getTextOfLatestToast());

        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(home.isFinishing());
    }
}
