/*
 * Walks the cutout style picker through its lock. Unpaid and never rewarded, a style tap starts
 * nothing; the free button opens the offer panel, whose ad button starts RewardedActivity for a
 * result; a canceled result keeps the lock and an OK result lifts it, so the next tap starts the
 * gallery with the cutout extras. The second test writes the reward time straight into the
 * key_cutout_ad preferences, 23 and then 25 hours back, to show both sides of the window.
 */
package renrenex.collagemaker.photoeditor.activity.cutout;

import static app.collage.base.UserTaps.click;
import static app.collage.base.UserTaps.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import com.example.module_gallery.GalleryActivity;
import com.youplus.library.activity.RewardedActivity;

import renrenex.collagemaker.photoeditor.R;

/** The style picker is locked for unpaid users until a rewarded ad is watched, then opens the gallery. */
@RunWith(RobolectricTestRunner.class)
public class ChooseCutoutActivityTest {

    /** The shown style at that position, the grid scrolled to it in its real layout. */
    private static View cell(ChooseCutoutActivity activity, int position) {
        return item(activity.findViewById(R.id.myrec), position);
    }

    @Test
    public void lockedUntilTheRewardThenAStyleOpensTheCutoutGallery() {
        ChooseCutoutActivity activity = Robolectric.buildActivity(ChooseCutoutActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        // One shadow for the whole test, so each read of the start queue sees taps in the order
        // they were made.
        ShadowActivity shadow = shadowOf(activity);

        // unpaid, never rewarded: a style tap opens nothing
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_ad).getVisibility());
        click(cell(activity, 2));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadow.getNextStartedActivity());

        // free button → offer panel → rewarded ad
        click(activity.findViewById(R.id.bt_free));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.theme_pro_root).getVisibility());
        click(activity.findViewById(R.id.theme_ad));
        Intent ad = shadow.getNextStartedActivityForResult().intent;
        // A start for result is also recorded among plain starts; clearing both queues lets the
        // later null checks see only what style taps start.
        shadow.clearNextStartedActivities();
        assertEquals(RewardedActivity.class.getName(), ad.getComponent().getClassName());

        // the ad stand-in has no fill: the rewarded screen gives up, the styles stay locked
        Activity rewarded = Robolectric.buildActivity(RewardedActivity.class, ad).setup().get();
        assertTrue(rewarded.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(rewarded).getResultCode());
        // The picker gets the canceled result by hand, because the rewarded screen built above is
        // not linked to the picker's launch.
        shadow.receiveResult(ad, Activity.RESULT_CANCELED, null);
        click(cell(activity, 2));
        assertNull(shadow.getNextStartedActivity());

        // a watched ad unlocks the styles
        click(activity.findViewById(R.id.theme_ad));
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        // Cleared again for the same reason, so the next read returns the gallery start and not
        // the ad.
        shadow.clearNextStartedActivities();
        assertEquals(View.GONE, activity.findViewById(R.id.rl_ad).getVisibility());
        click(cell(activity, 2));
        Intent gallery = shadow.getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertTrue(gallery.getBooleanExtra("cutout", false));
        // Start key 3 and the cutout flag are what the gallery receives from a style tap;
        // CutoutRepository.count ends at 2, the same as the tapped position.
        assertEquals(3, gallery.getIntExtra("start_activity_key", 0));
        assertEquals(2, CutoutRepository.count);

        // back starts the home screen (by name) and closes the picker
        click(activity.findViewById(R.id.btn_back));
        assertEquals("renrenex.collagemaker.photoeditor.activity.EditHomeActivity",
                shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theRewardKeepsStylesOpenFor24Hours() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("key_cutout_ad", Context.MODE_PRIVATE);
        // commit writes synchronously, so the time is stored before the activity below reads it;
        // 23 hours back lies inside the 24-hour window.
        prefs.edit().putLong("time", System.currentTimeMillis() - 23L * 3600 * 1000).commit();
        ChooseCutoutActivity open = Robolectric.buildActivity(ChooseCutoutActivity.class).setup().visible().get();
        assertEquals(View.GONE, open.findViewById(R.id.rl_ad).getVisibility());
        click(cell(open, 0));
        assertEquals(GalleryActivity.class.getName(), shadowOf(open).getNextStartedActivity().getComponent().getClassName());

        // 25 hours back lies outside the window, so a newly built picker is locked again.
        prefs.edit().putLong("time", System.currentTimeMillis() - 25L * 3600 * 1000).commit();
        ChooseCutoutActivity locked = Robolectric.buildActivity(ChooseCutoutActivity.class).setup().visible().get();
        assertEquals(View.VISIBLE, locked.findViewById(R.id.rl_ad).getVisibility());
        click(cell(locked, 0));
        assertNull(shadowOf(locked).getNextStartedActivity());
    }
}
