package com.isseiaoki.simplecropview.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.isseiaoki.simplecropview.CropImageView;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.BitmapCache;
import renrenex.collagemaker.photoeditor.R;

/**
 * Crop screen of a collage cell or DIY photo. It crops AppUtils.overlayBitmap to a rectangle or
 * an oval; Done hands back the crop rect and path in CropImageView.D0/E0 and the cropped bitmap
 * under resultKey(), then returns RESULT_OK with an empty Intent (the editor reads no result
 * without one).
 */
public class CropActivity extends Activity {
    protected CropImageView cropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bitmap source = AppUtils.overlayBitmap;
        if (source == null || source.isRecycled()) {
            finish();
            return;
        }
        setContentView(R.layout.crop_activity);
        cropView = findViewById(R.id.crop_view);
        cropView.setImageBitmap(source);
        cropView.setOval(getIntent().getBooleanExtra("isShapeCrop", false));
        findViewById(R.id.crop_shape).setOnClickListener(v -> cropView.setOval(!cropView.isOval()));
        findViewById(R.id.crop_cancel).setOnClickListener(v -> finish());
        findViewById(R.id.crop_done).setOnClickListener(v -> done());
    }

    protected void done() {
        CropImageView.D0 = cropView.getCropRect();
        CropImageView.E0 = cropView.getCropPath();
        BitmapCache.put(resultKey(), CropImageView.Y(AppUtils.overlayBitmap, this, CropImageView.D0, CropImageView.E0));
        setResult(RESULT_OK, new Intent());
        finish();
    }

    protected String resultKey() {
        return AppUtils.adjustImageName;
    }
}
