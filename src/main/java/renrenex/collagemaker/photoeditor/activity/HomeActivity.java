/*
 * Home screen that opens GalleryActivity once storage write permission is granted. onCreate
 * unlocks every sticker type except HALLOWEEN and WEDDING in preferences and wires the collage
 * button. When launched with ACTION_VIEW and permission already held, it goes straight to the
 * gallery and finishes itself. onStart loads the logo and background from assets according to the
 * device memory class, and onStop recycles the background. The back key must be pressed twice to
 * leave.
 */
package renrenex.collagemaker.photoeditor.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;

import renrenex.collagemaker.lib.activity.FragmentActivityTemplate;
import renrenex.collagemaker.lib.bitmap.BitmapUtil;
import renrenex.collagemaker.lib.sysutillib.PreferencesUtil;
import renrenex.collagemaker.lib.view.layout.TouchLayout;
import renrenex.collagemaker.newsticker.activity.StickerActivity;
import renrenex.collagemaker.newsticker.type.StickerTypeEnum;
import renrenex.collagemaker.photoeditor.R;
import renrenex.collagemaker.photoeditor.application.FotoCollageApplication;
import renrenex.collagemaker.photoeditor.widget.AdLayout;

/**
 * lớp mặc định để khởi tạo activity
 */

public class HomeActivity extends FragmentActivityTemplate {

    //ImageView
    private ImageView bgImage;
    private ImageView logImage;
    private ImageView tip;

    //chuỗi nhận intent
    private String intentFlag;

    private FrameLayout bottom;
    private AdLayout adLayout;
    /**
     * Counts back presses and is never reset, so any later second press removes the ad or exits.
     */
    private int sum = 0;

    /**
     * Matched in onRequestPermissionsResult to recognise the storage request.
     */
    public static final int EXTERNAL_STORAGE_REQ_CODE = 10;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        FirebaseAnalytics.getInstance(this);

        Intent intent = this.getIntent();
        // The action is read once here; only ACTION_VIEW triggers the shortcut into the gallery.
        intentFlag = intent.getAction();

        // Saves true under each type's name on every launch; HALLOWEEN and WEDDING keep whatever
        // value is already stored.
        for(int i=0; i<StickerTypeEnum.values().length; i++){
            StickerTypeEnum type = StickerTypeEnum.values()[i];
            if (type != StickerTypeEnum.HALLOWEEN && type != StickerTypeEnum.WEDDING)
                setUnlock(type.getName());
        }
        iniActivity();
    }
    //khởi tạo activity

    private void iniActivity() {
        bottom = (FrameLayout) findViewById(R.id.bottom);
        logImage = (ImageView) findViewById(R.id.app_log_img);
        bgImage = (ImageView) findViewById(R.id.bg_image);
        TouchLayout collageButton = (TouchLayout) findViewById(R.id.collage_button);

        ImageView collageImage = (ImageView) findViewById(R.id.btn_collage);
        collageImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without permission the first tap only starts the request, so the user must tap
                // again after granting it.
                if(requestPermission()){
                    Intent intent = new Intent(HomeActivity.this, GalleryActivity.class);
                    intent.putExtra("start_activity_key", 1);
                    startActivity(intent);
                }
            }
        });



        // requestPermission runs on every create, so the permission dialog can appear at launch
        // even without ACTION_VIEW.
        if(requestPermission() && Intent.ACTION_VIEW.equals(intentFlag)){

            Intent intent = new Intent(HomeActivity.this, GalleryActivity.class);
            intent.putExtra("start_activity_key", 1);
            startActivity(intent);
            finish();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();

        Bitmap logBitmap = null;
        Bitmap bgBitmap = null;

        // Checked in order and the first true flag wins; if none is set, both bitmaps stay null
        // and setImageBitmap clears both views.
        if(FotoCollageApplication.islargeMemoryDevice){
            logBitmap = BitmapUtil.getImageFromAssetsFile(getResources(), "home/potocollage.png");
            bgBitmap = BitmapUtil.getImageFromAssetsFile(getResources(), "home/home.jpg");
        }else if(FotoCollageApplication.isMiddleMemoryDevice){
            logBitmap = BitmapUtil.getImageFromAssetsFile(getResources(), "home/potocollage.png", 2);
            bgBitmap = BitmapUtil.getImageFromAssetsFile(getResources(), "home/home.jpg", 2);
        }else if(FotoCollageApplication.isLowMemoryDevice){
            logBitmap = BitmapUtil.getImageFromAssetsFile(getResources(), "home/potocollage.png", 4);
            bgBitmap = BitmapUtil.getImageFromAssetsFile(getResources(), "home/home.jpg", 4);
        }

        logImage.setImageBitmap(logBitmap);
        bgImage.setImageBitmap(bgBitmap);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Only the background is recycled; onStart reloads it, which is why loading happens there
        // and not in onCreate.
        BitmapUtil.RecycleImageView(bgImage);
    }

    /* check quyền hạn*/
    public boolean requestPermission() {
        // Returns true only when permission is already granted; otherwise it starts the request
        // and returns false, and the answer arrives later in onRequestPermissionsResult.
        int hasWriteStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
            // Both branches send the same request, so the rationale check does not change
            // behaviour.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        EXTERNAL_STORAGE_REQ_CODE);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        EXTERNAL_STORAGE_REQ_CODE);
            }
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case EXTERNAL_STORAGE_REQ_CODE: {
                // A denial, or an empty result from a cancelled dialog, closes the activity; a
                // grant does nothing further here.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    finish();
                }
                break;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /* mở khóa nhãn dán*/
    private void setUnlock(String key) {
        // Stored as boolean true under the sticker name in STICKER_PREFERENCES.
        PreferencesUtil.save(this, StickerActivity.STICKER_PREFERENCES, key, true);
    }



    //添加广告
    private void addAdLayout() {
        // Adds at most one AdLayout to the bottom frame; a second call while one is shown does
        // nothing.
        if(adLayout == null){
            adLayout = new AdLayout(this);
            bottom.addView(adLayout);
            adLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int id = v.getId();
                    // Only a click on a view whose id is btn_ad_close removes the ad.
                    if(id == R.id.btn_ad_close){
                        removeAdLayout();
                    }
                }
            });
        }
    }
    //删除广告
    private void removeAdLayout() {
        if(adLayout != null){
            bottom.removeView(adLayout);
            adLayout = null;
        }
    }

    /** tắt ứng dụng*/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        // 返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            sum++;
            // The first press only shows a toast. Later presses remove a visible ad first,
            // otherwise they finish: with an ad shown, press 2 removes it and press 3 exits.
            if(sum == 1){
                String tip = getResources().getString(R.string.home_back_first);
                Toast toast = Toast.makeText(this, tip, Toast.LENGTH_SHORT);
                toast.show();
            }else{
                if(adLayout != null){
                    removeAdLayout();
                }
                else finish();
            }
        }
        else
            flag = super.onKeyDown(keyCode, event);
        return flag;
    }
}
