/*
 * Opens the subscription screen with frames paused, lets 100 ms of looper time pass, then checks
 * that the banner carousel has more than five items and some laid-out children, that the price
 * rows are in their loading state, and that tapping the free-trial button shows an error toast and
 * records no purchase.
 */
package renrenex.collagemaker.photoeditor.activity;

import static app.collage.base.UserTaps.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import app.billing.SubscriptionManager;
import renrenex.collagemaker.photoeditor.R;

@RunWith(RobolectricTestRunner.class)
public class SubActivity2Test {

    @Test
    public void opensUnpaidWithCarouselAndRefusesPurchase() {
        // the carousel scrolls for ever: frames advance only with the clock
        ShadowChoreographer.setPaused(true);
        SubActivity2 activity = Robolectric.buildActivity(SubActivity2.class).setup().get();
        // A bounded idle: a plain idle() could keep running the carousel's repeated frame work
        // without end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        RecyclerView banner = activity.findViewById(R.id.recycler_view_banner);
        assertTrue(banner.getAdapter().getItemCount() > 5);
        assertTrue(banner.getChildCount() > 0);

        // the billing stand-in has no prices: labels hidden, loading images shown
        assertEquals(View.GONE, activity.findViewById(R.id.text_view_free_1).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_1).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.text_view_sub_1).getVisibility());

        // The purchase check comes after the refused tap, so the failed attempt must leave the
        // stored state at no purchase.
        click(activity.findViewById(R.id.image_view_sub_free));
        assertEquals(activity.getString(R.string.forgoogleerrortoast), ShadowToast.getTextOfLatestToast());
        // hasAnyPurchase reads the activity's stored purchase state, the same one the screen would
        // use to unlock content.
        assertFalse(SubscriptionManager.hasAnyPurchase(activity));
    }
}
