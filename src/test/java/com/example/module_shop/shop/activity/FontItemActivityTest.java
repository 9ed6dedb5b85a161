/*
 * Checks FontItemActivity against the lists the home screen loaded. The label list holds one entry
 * per fontList pack and the font grid starts with two fonts. A tapped font opens
 * BannerTestActivity for result 1003 carrying that font, and the sample view opens WebViewActivity
 * at the first label's sample URL.
 */
package com.example.module_shop.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.example.module_shop.shop.ShopTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.collage.base.BaseCollageActivity;
import app.collage.base.UserTaps;
import midatix.github.com.base_libs.bean.NewBannerBean;
import renrenex.collagemaker.photoeditor.R;

@RunWith(RobolectricTestRunner.class)
public class FontItemActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = ShopTestSupport.setUp();
    }

    @After
    public void tearDown() {
        ShopTestSupport.tearDown();
    }

    @Test
    public void theFontStoreListsTheFontPacksOpensAFontAndItsSample() {
        FontItemActivity activity = Robolectric.buildActivity(FontItemActivity.class, new Intent(app, FontItemActivity.class)).setup().get();
        // Advances the looper 400 ms so work the screen posts on start has run before the lists
        // are read.
        ShopTestSupport.pass(400);
        // The first label; the sample tap must open its getSample URL.
        NewBannerBean label = BaseCollageActivity.fontList.get(0);
        assertEquals(BaseCollageActivity.fontList.size(), activity.<RecyclerView>findViewById(R.id.recycler_label).getAdapter().getItemCount());
        RecyclerView fonts = activity.findViewById(R.id.recycler_font);
        assertEquals(2, fonts.getAdapter().getItemCount());

        UserTaps.click(UserTaps.item(fonts, 0));
        ShadowActivity.IntentForResult page = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BannerTestActivity.class.getName(), page.intent.getComponent().getClassName());
        // 1003 is the same request code ShopActivity uses when it opens a pack page.
        assertEquals(1003, page.requestCode);
        NewBannerBean font = (NewBannerBean) page.intent.getSerializableExtra("list");
        assertEquals("Sail.otf", font.getIcon());
        // PackDownloadTest downloads the same Sail.otf into /.font/.
        assertEquals("/font/Sail.otf", font.getResPath());

        UserTaps.click(activity.findViewById(R.id.view_222));
        Intent sample = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.example.module_setting.WebViewActivity", sample.getComponent().getClassName());
        assertEquals(label.getSample(), sample.getStringExtra("web_url"));
    }
}
