/*
 * Drives the theme picker under Robolectric, checking the label filter, the two-column grid and
 * the lock on themes. paid() fills BillingClient.ownedPurchases with a yearly subscription and
 * runs BillingManager.queryAllPurchases, so the purchase state is set before open(); tearDown
 * clears that map so the next test starts unpaid. A tap on a locked theme starts nothing, so a
 * null from getNextStartedActivity is the check.
 */
package mobi.alriro.common.activity;

import static app.collage.base.UserTaps.item;
import static mobi.alriro.common.activity.EditorTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.youplus.library.activity.RewardedActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import app.billing.BillingManager;
import mobi.alriro.common.widget.choosetheme.ChooseThemeManger;
import renrenex.collagemaker.photoeditor.R;

/** The theme picker started by explicit intent: labels over a two-column grid, locked unless paid or rewarded. */
@RunWith(RobolectricTestRunner.class)
public class ThemePickerTest {
    private Application app;

    @Before
    public void setUp() {
        app = EditorTestSupport.setUp();
    }

    @After
    public void tearDown() {
        BillingClient.ownedPurchases.clear();
        EditorTestSupport.tearDown();
    }

    private ChooseThemeActivity open() throws Exception {
        // setup() followed by idle() fills the label and theme lists before a test reads them.
        ChooseThemeActivity activity = Robolectric.buildActivity(ChooseThemeActivity.class, new Intent(app, ChooseThemeActivity.class)).setup().get();
        idle();
        return activity;
    }

    /** The store reports a yearly subscription (set from the test alone). */
    private void paid() {
        BillingClient.ownedPurchases.put(BillingClient.SkuType.SUBS, Collections.singletonList(
                new Purchase(Collections.singletonList("photoeditor_subscribe_year_599"), System.currentTimeMillis())));
        BillingManager.queryAllPurchases(app, new BillingManager.PurchaseCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure() {
            }
        });
        // pass(0) lets work queued by the query run before open() reads the purchase state.
        pass(0);
    }

    @Test
    public void labelFiltersTheGridAndAPaidTapOpensTheEditor() throws Exception {
        paid();
        ChooseThemeActivity activity = open();
        RecyclerView grid = activity.findViewById(R.id.myrec);
        RecyclerView labels = activity.findViewById(R.id.label_recycler_view);
        assertEquals(2, ((StaggeredGridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // With no label chosen, the grid shows all five themes.
        assertEquals(5, grid.getAdapter().getItemCount());
        assertEquals(4, labels.getAdapter().getItemCount()); // All, Love, City, Free

        // Label item 2 is City, which leaves two themes in the grid.
        click(item(labels, 2));
        assertEquals(2, grid.getAdapter().getItemCount());
        click(item(grid, 1));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ThemediyActivity.class.getName(), next.getComponent().getClassName());
        // choosenum counts among all themes, not the filtered grid: item 1 of the City list is
        // index 3 of all.
        assertEquals(3, ChooseThemeManger.choosenum); // the second City theme is the fourth of all
    }

    @Test
    public void unpaidThemesStayLockedWhenTheRewardedAdDoesNotFill() throws Exception {
        ChooseThemeActivity activity = open();
        RecyclerView grid = activity.findViewById(R.id.myrec);

        click(item(grid, 0));
        idle();
        // Without a purchase, the tap on the first theme starts no screen.
        assertNull(shadowOf(activity).getNextStartedActivity());

        click(activity.findViewById(R.id.bt_free));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.theme_pro_root).getVisibility());
        click(activity.findViewById(R.id.theme_ad));
        Intent ad = shadowOf(activity).getNextStartedActivity();
        assertEquals(RewardedActivity.class.getName(), ad.getComponent().getClassName());
        Activity rewarded = Robolectric.buildActivity(RewardedActivity.class, ad).setup().get();
        idle();
        // With no ad to fill, the rewarded screen finishes on its own; its result code and intent
        // are handed back as the picker's result.
        assertTrue(rewarded.isFinishing());
        shadowOf(activity).receiveResult(ad, shadowOf(rewarded).getResultCode(), shadowOf(rewarded).getResultIntent());

        click(item(grid, 0));
        idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(ChooseThemeActivity.showAD);
    }

    @Test
    public void backGoesToTheHomeScreen() throws Exception {
        ChooseThemeActivity activity = open();

        click(activity.findViewById(R.id.btn_back));

        Intent home = shadowOf(activity).getNextStartedActivity();
        // The home screen is named by its class-name string, since the test has no import for it.
        assertEquals("renrenex.collagemaker.photoeditor.activity.EditHomeActivity", home.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // Going back leaves the manager's theme list filled.
        assertFalse(ChooseThemeManger.getInstance().getList().isEmpty());
    }
}
