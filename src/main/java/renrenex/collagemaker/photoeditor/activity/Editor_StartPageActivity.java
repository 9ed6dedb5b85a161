/*
 * Launch screen that shows the app icon, sets a stored flag and, after 2200 ms, replaces itself
 * with EditHomeActivity; if the intent only brought an existing task to the front, it finishes at
 * once.
 */
package renrenex.collagemaker.photoeditor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.CameraErrorStore;
import midatix.github.com.base_libs.Utils.StatusBarUtils;

import app.collage.base.BaseCollageActivity;

import com.bumptech.glide.Glide;

import renrenex.collagemaker.photoeditor.R;

public class Editor_StartPageActivity extends BaseCollageActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.start_page_editor);
        int f = getIntent().getFlags();
        // This flag means an existing task was resumed, so this instance closes without starting a
        // second home screen.
        if ((f & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        ImageView iconView = (ImageView)findViewById(R.id.start_icon);
        Glide.with(this).load(R.mipmap.ic_launcher).into(iconView);

        CameraErrorStore.putValue(AppUtils.applicationContext, "MERGE_PATTERN", "MERGE_PATTERN", true);
        // The grant flag defaults to false when unset; both branches leave MERGE_PATTERN stored as
        // true.
        Boolean isGrant = (Boolean)CameraErrorStore.getValue(AppUtils.applicationContext, CameraErrorStore.STORE_NAME, CameraErrorStore.STORE_KEY, false);
        if(!isGrant){
            CameraErrorStore.putValue(AppUtils.applicationContext, "MERGE_PATTERN", "MERGE_PATTERN", true);
        }

        // Posts to the main thread; finishing after starting home keeps back from returning to
        // this splash.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(Editor_StartPageActivity.this, EditHomeActivity.class));
                finish();
            }
        }, 2200);




    }

    @Override
    protected  boolean isNeedGetHole(){
        return true;
    }

    @Override
    protected void paddingRootView() {
        super.paddingRootView();
        StatusBarUtils.setStatusBar(this, true, true);
    }
}
