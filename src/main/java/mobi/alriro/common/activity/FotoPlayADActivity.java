/*
 * Shows a translucent ad screen from its layout with a black navigation bar on API 21 and up, and
 * adds no close handling of its own.
 */
package mobi.alriro.common.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;

import app.collage.base.BaseCollageActivity;

import photo.collage.res.LayoutIds;

public class FotoPlayADActivity extends BaseCollageActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mIsTranslucentActivity = true;
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_foto_play_ad);
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.setNavigationBarColor(Color.BLACK);
        }

    }
}
