/*
 * Shows a full-screen translucent ad view with a black navigation bar. The ad's close listener and
 * the back key both finish the activity with the same closing animation.
 */
package mobi.alriro.common.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import app.collage.base.BaseCollageActivity;

import midatix.github.com.base_libs.view.adpop.ADCutout;

import photo.collage.res.AnimIds;
import photo.collage.res.ViewIds;
import photo.collage.res.LayoutIds;

public class CutoutADActivity extends BaseCollageActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already in place while the base class runs its
        // setup.
        mIsTranslucentActivity = true;
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_cutout_ad);
        // setNavigationBarColor exists only from API level 21.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.setNavigationBarColor(Color.BLACK);
        }
        ADCutout progressImg = (ADCutout) findViewById(ViewIds.ad_cutout);
        progressImg.setClick(new ADCutout.CloseListener() {
            @Override
            public void close() {
                finish();
                overridePendingTransition(AnimIds.anim_close_in, AnimIds.anim_close_out);

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(AnimIds.anim_close_in, AnimIds.anim_close_out);
            // Back is taken over here, finishing with the close animation instead of the default
            // back handling.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
