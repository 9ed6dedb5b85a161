/*
 * Robolectric tests of three app rules: the shop lists load from bundled JSON and a file in the
 * files dir overrides the bundled list, stored language codes map to locales, and purchase state
 * follows what the billing client reports. Much of this state is static, so each test sets what it
 * reads and tearDown empties what the tests fill.
 */
package app.collage.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import app.billing.BillingManager;
import app.billing.SubscriptionManager;
import app.download.RemoteConfigLoader;
import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.bean.NewBannerBean;

@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // The purchases map is static, so a purchase put there would make every later test see a
        // paid user.
        BillingClient.ownedPurchases.clear();
        // the shop lists are process-wide: leave them empty for the other tests
        BaseCollageActivity.allList.clear();
        BaseCollageActivity.stickerList.clear();
        BaseCollageActivity.bgList.clear();
        BaseCollageActivity.fontList.clear();
        BaseCollageActivity.brushStickerList.clear();
        BaseCollageActivity.homeList.clear();
        BaseCollageActivity.frameList.clear();
        BaseCollageActivity.fontMaps.clear();
        BaseCollageActivity.languageMaps.clear();
    }

    @Test
    public void shopListsComeFromTheAssetsAndADownloadedCopyWins() throws Exception {
        // Sets the app name and language statics before loading, so the result does not hang on
        // what another test left there.
        AppUtils.appName = AppUtils.photoEditorAppName;
        BaseCollageActivity.info = "en";
        RemoteConfigLoader.initOnlineResources();
        assertFalse(BaseCollageActivity.stickerList.isEmpty());
        assertFalse(BaseCollageActivity.bgList.isEmpty());
        assertFalse(BaseCollageActivity.fontList.isEmpty());
        assertFalse(BaseCollageActivity.fontMaps.isEmpty());
        assertFalse(BaseCollageActivity.languageMaps.isEmpty());
        // Each bean in the sticker list must carry the sticker group, so items of other groups are
        // kept out of that list.
        for (NewBannerBean bean : BaseCollageActivity.stickerList) {
            assertEquals("sticker", bean.getGroup());
        }

        // A one-item JSON array in the files dir; when loadJsonList gets this path and the asset
        // path, the single downloaded_pack item shows the file was read instead of the bundled
        // list.
        File json = new File(context.getFilesDir(), "json/shop_item.json");
        json.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(json)) {
            writer.write("[{\"group\":\"sticker\",\"icon\":\"downloaded_pack\"}]");
        }
        List<?> list = RemoteConfigLoader.loadJsonList(json.getPath(), "json/shop/shop_item.json", 0);
        assertEquals(1, list.size());
        assertEquals("downloaded_pack", ((NewBannerBean) list.get(0)).getIcon());
    }

    @Test
    public void storedLanguageCodesMapToLocales() {
        // The stored codes are not all plain language codes: ptBR gives pt_BR, ir gives fa_IR and
        // se gives sv_SE.
        BaseCollageActivity.setsplocalinfo(context, "ptBR");
        assertEquals(new Locale("pt", "BR"), BaseCollageActivity.getlocalinfo(context));
        BaseCollageActivity.setsplocalinfo(context, "ir");
        assertEquals(new Locale("fa", "IR"), BaseCollageActivity.getlocalinfo(context));
        BaseCollageActivity.setsplocalinfo(context, "se");
        assertEquals(new Locale("sv", "SE"), BaseCollageActivity.getlocalinfo(context));
        // a new process reads the stored choice
        BaseCollageActivity.info = null;
        // Clearing info forces getsplocalinfo to read the value setsplocalinfo stored, and se
        // still maps to sv_SE.
        assertEquals("se", BaseCollageActivity.getsplocalinfo(context));
        assertEquals(new Locale("sv", "SE"), BaseCollageActivity.getlocalinfo(context));
    }

    @Test
    public void purchaseStateFollowsTheStore() {
        BillingManager.initBilling(context);
        // Idling the main looper runs whatever the billing setup posted to the main thread before
        // the checks below.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(SubscriptionManager.hasAnyPurchase(context));
        final List<String> answers = new ArrayList<>();
        BillingManager.PurchaseCallback callback = new BillingManager.PurchaseCallback() {
            @Override
            public void onSuccess() {
                answers.add("success");
            }

            @Override
            public void onFailure() {
                answers.add("failure");
            }
        };
        BillingManager.queryAllPurchases(context, callback);
        shadowOf(Looper.getMainLooper()).idle();
        // With nothing owned, the query still ends without a purchase.
        assertFalse(SubscriptionManager.hasAnyPurchase(context));

        // set to paid from the test alone: the store now reports a yearly subscription
        BillingClient.ownedPurchases.put(BillingClient.SkuType.SUBS, Collections.singletonList(
                new Purchase(Collections.singletonList("photoeditor_subscribe_year_599"), System.currentTimeMillis())));
        // The same query now finds the SUBS purchase, so hasAnyPurchase turns true.
        BillingManager.queryAllPurchases(context, callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SubscriptionManager.hasAnyPurchase(context));
        // One answer per query, two in all; whether each was success or failure is not checked.
        assertEquals(2, answers.size());
    }
}
