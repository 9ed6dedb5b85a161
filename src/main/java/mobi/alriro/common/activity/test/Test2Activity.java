/*
 * Loads a test bitmap, either the bundled filter/test.jpg asset or an image the user picks, and
 * renders it through GPUImage filters chosen by buttons and tuned by seek bars. Every render
 * builds a new GPUImage and a fresh filter group over sourceBitmap, so filters never stack on an
 * earlier result; the output goes to resultBitmap and the image view. applyFilter records its
 * argument in currentFilter, which the render-again buttons reuse. The soul-out and shadow-tint
 * bars only adjust filters that their buttons created, and the three levels bars feed brightness,
 * gamma and whitePoint into applyLevelsAdjustment.
 */
package mobi.alriro.common.activity.test;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import midatix.github.com.base_libs.Utils.FileUtils;
import midatix.github.com.base_libs.Utils.FilterType;

import midatix.github.com.base_libs.Utils.BitmapLoader;
import midatix.github.com.base_libs.Utils.BitmapRecycler;
import midatix.github.com.base_libs.Utils.OnBitmapCropFinishListener;

import midatix.github.com.base_libs.Utils.Logger;

import ui.common.res.R;

import java.util.ArrayList;

import mobi.alriro.module_gpuimage.lib.filter.gpu.GPUFilterFactory;
import mobi.alriro.module_gpuimage.lib.filter.gpu.GPUImageFilterCreator;
import mobi.alriro.module_gpuimage.lib.filter.gpu.GPUImageLevelsFilter;
import mobi.alriro.module_gpuimage.lib.filter.gpu.adjust.GPUImageContrastFilter;
import mobi.alriro.module_gpuimage.lib.filter.gpu.adjust.GPUImageHighlightAndShadowTintFilter;
import mobi.alriro.module_gpuimage.lib.filter.gpu.adjust.GPUImageRGBFilter;
import mobi.alriro.module_gpuimage.lib.filter.gpu.core.GPUImage;
import mobi.alriro.module_gpuimage.lib.filter.gpu.father.GPUImageFilter;
import mobi.alriro.module_gpuimage.lib.filter.gpu.father.GPUImageFilterGroup;
import mobi.alriro.module_gpuimage.lib.filter.gpu.normal.GPUImageToneCurveMapFilter;
import mobi.alriro.module_gpuimage.lib.filter.gpu.xin.GPUImageFalseColorFilter;
import mobi.alriro.module_gpuimage.lib.filter.special.GpuSoulOutFilter;

public class Test2Activity extends AppCompatActivity {
    Button pickButton;
    Uri imageUri;
    ImageView imageView;
    /**
     * Passed to startActivityForResult by the pick button; onActivityResult checks only the result
     * code, not this value.
     */
    int requestCode = 111;
    /**
     * Unfiltered input for every render; it is replaced whenever an image is loaded, and the
     * original button shows it again.
     */
    Bitmap sourceBitmap;
    /**
     * Latest rendered output; right after a load it is the same object as sourceBitmap.
     */
    Bitmap resultBitmap;
    /**
     * Set only by applyFilter. applyPresetFilter, applyLevelsAdjustment and applyLevelsFilter
     * leave it unchanged, so the render-again buttons repeat the last single filter instead.
     */
    GPUImageFilter currentFilter;
    /**
     * Written only by applySoulOutFilter, which clears it first, so it holds at most the newest
     * soul-out filter.
     */
    ArrayList<GPUImageFilter> filterList = new ArrayList<>();
    GPUImageHighlightAndShadowTintFilter highlightShadowFilter;
    GpuSoulOutFilter soulOutFilter;
    /**
     * Levels inputs fed by the three levels bars. brightness starts at 0 from the field default
     * and the other two start at 1, so a levels render before any bar moves uses 0, 1, 1.
     */
    float brightness;
    float gamma = 1f;
    float whitePoint = 1f;

    SeekBar levelsInputBar;
    SeekBar levelsGammaBar;
    SeekBar levelsOutputBar;
    SeekBar shadowTintBar;
    SeekBar soulOutBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test2);

        pickButton = findViewById(R.id.btn_2);
        pickButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks any installed app that can return image content; the picked item comes back
                // through onActivityResult.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Sets the type as image/*. This ensures only components of type image are selected
                intent.setType("image/*");
                startActivityForResult(intent, requestCode);
            }
        });
        findViewById(R.id.btn_original).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sourceBitmap != null) {
                    // Shows the unfiltered bitmap without rendering again; resultBitmap still
                    // holds the last filtered output.
                    imageView.setImageBitmap(sourceBitmap);
                }
            }
        });

        findViewById(R.id.btn_test).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyPresetFilter(0);
            }
        });
        findViewById(R.id.btn_levels).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyLevelsAdjustment();
            }
        });
        findViewById(R.id.btn_levels_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyLevelsFilter();
            }
        });

        findViewById(R.id.btn_soulout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applySoulOutFilter();
            }
        });
        findViewById(R.id.btn_filter_02).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a curve filter from the myt/c27.acv asset on each tap and routes it
                // through applyFilter, so it becomes currentFilter.
                applyFilter(GPUImageFilterCreator.createAcvFilter(getApplicationContext(),"myt/c27.acv"));
            }
        });

        findViewById(R.id.btn_filter_03).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyToneCurveFilter();
            }
        });

        findViewById(R.id.btn_filter_06).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                GPUImageFalseColorFilter gpuImageFalseColorFilter = new GPUImageFalseColorFilter();

                // Colors are float triples: the first is mostly red and the second mostly blue.
                gpuImageFalseColorFilter.setFirstColor(new float[]{0.9f,0,0});
                gpuImageFalseColorFilter.setSecondColor(new float[]{0,0,0.9f});
                applyFilter(gpuImageFalseColorFilter);
            }
        });

        findViewById(R.id.btn_render_again).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Renders currentFilter again over sourceBitmap; it does nothing until some filter
                // has gone through applyFilter.
                applyCurrentFilter();
            }
        });

        findViewById(R.id.btn_redo_filter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes the same path as the render-again button: currentFilter is rendered again
                // from the source bitmap.
                reapplyCurrentFilter();
            }
        });


        findViewById(R.id.btn_shadowtint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyHighlightShadowFilter();
            }
        });

        // Three of the listeners below echo the progress onto the pick button's label as a quick
        // readout.
        levelsInputBar = findViewById(R.id.seekbar_levels_input);
        levelsGammaBar = findViewById(R.id.seekbar_levels_gamma);
        levelsOutputBar = findViewById(R.id.seekbar_levels_output);
        shadowTintBar = findViewById(R.id.seekbar_shadowtint);
        soulOutBar = findViewById(R.id.seekbar_soulout);

        soulOutBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                pickButton.setText(String.valueOf(progress));
                // soulOutFilter comes from the soul-out button; before that the bar has nothing to
                // adjust.
                if (soulOutFilter == null) return;
                // Strength takes the raw progress, not a fraction, so progress 80 passes 80; the
                // whole filter is then rendered again from sourceBitmap.
                soulOutFilter.setStrength(progress);
                applyFilter(soulOutFilter);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        shadowTintBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // highlightShadowFilter comes from the shadow-tint button. Progress becomes a
                // fraction, so 50 gives 0.5.
                if (highlightShadowFilter == null) return;
                highlightShadowFilter.setShadowTintIntensity(progress / 100f);
                applyFilter(highlightShadowFilter);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        levelsInputBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Divides by 255, so 128 gives about 0.502, and renders the levels group again at
                // once.
                brightness = progress / 255f;
                pickButton.setText(String.valueOf(progress));
                applyLevelsAdjustment();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        levelsGammaBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                pickButton.setText(String.valueOf(progress));
                // Divided by 100, so 150 gives 1.5 and 100 gives the starting gamma of 1.
                gamma = progress / 100f;
                applyLevelsAdjustment();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        levelsOutputBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                pickButton.setText(String.valueOf(progress));
                // Divided by 255 like the input bar, so 255 gives 1, the starting white point.
                whitePoint = progress / 255f;
                applyLevelsAdjustment();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Must be found before loadDefaultImage runs, because that method sets the view's bitmap.
        imageView = findViewById(R.id.image_view_test);

        // With no URI, loadDefaultImage shows only the bundled asset.
        imageUri = null;
        loadDefaultImage();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick leaves the current image as it is.
        if (resultCode == RESULT_OK) {

            try {
                // A URI whose text contains "content" is resolved to a local file by FileUtils and
                // turned into a file URI; any other URI is used as given.
                if (data.getData().toString().contains("content")) {
                    imageUri = Uri.fromFile(FileUtils.getFileFromUri(this, data.getData()));
                } else {
                    imageUri = data.getData();
                }


                loadDefaultImage();
            } catch (Exception e) {
                // A null intent or URI, or a failed file lookup, lands here: the trace is printed,
                // an empty toast is shown and the image stays.
                e.printStackTrace();
                Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
            }
        }

    }

    private void loadDefaultImage() {
        Logger.log(imageUri);

        // With a URI, BitmapLoader is asked to load it with 1024, and the callback sets both
        // bitmaps to the result and shows it.
        if (imageUri != null) {
            BitmapLoader.loadCroppedBitmap(getApplicationContext(), imageUri, 1024, new OnBitmapCropFinishListener() {
                @Override
                public void onBitmapCropFinish(Bitmap bm) {
                    sourceBitmap = bm;
                    resultBitmap = bm;
                    imageView.setImageBitmap(bm);
                }
            });
        }

        // The bundled asset filter/test.jpg is then loaded with 2 through BitmapRecycler and set
        // as both source and result, whether or not a URI was given.
        sourceBitmap = BitmapRecycler.loadBitmap(getResources(),
                "filter/test.jpg", 2);
        resultBitmap = sourceBitmap;


        imageView.setImageBitmap(sourceBitmap);
    }

    private void applyCurrentFilter() {
        Logger.trace();
        // Returns quietly before the first applyFilter call.
        if (currentFilter == null) return;
        applyFilter(currentFilter);
    }

    private void reapplyCurrentFilter() {
        Logger.trace();
        if (currentFilter == null) return;
        applyFilter(currentFilter);
    }

    private void applyPresetFilter(int index) {
        if (sourceBitmap == null) {
            return;
        }
        GPUImage gpuImage = new GPUImage(getApplicationContext());
        GPUImageFilterGroup filterGroup = new GPUImageFilterGroup();

        gpuImage.setImage(sourceBitmap);

        // Always the sun1 preset from GPUFilterFactory, wrapped in its own group.
        FilterType filterType =FilterType.sun1;//太阳


        filterGroup.addFilter(GPUFilterFactory.createFilter(getApplicationContext(), filterType));

        gpuImage.setFilter(filterGroup);

        // The rendered bitmap is returned here and replaces resultBitmap; currentFilter is not
        // updated.
        resultBitmap = gpuImage.getBitmapWithFilterApplied();
        imageView.setImageBitmap(resultBitmap);

    }

    private void applyLevelsAdjustment() {
        GPUImage gpuImage = new GPUImage(getApplicationContext());

        GPUImageFilterGroup filterGroup = new GPUImageFilterGroup();

        gpuImage.setImage(sourceBitmap);

        GPUImageLevelsFilter levelsFilter = new GPUImageLevelsFilter();
        // Reads the three fields at call time, so whichever bar moved last renders with the other
        // two bars' current values.
        levelsFilter.setMin(brightness, gamma, whitePoint);
        filterGroup.addFilter(levelsFilter);

        GPUImageRGBFilter rgbFilter = new GPUImageRGBFilter(brightness * 2, gamma, whitePoint * 2);

        gpuImage.setFilter(filterGroup);

        resultBitmap = gpuImage.getBitmapWithFilterApplied();
        imageView.setImageBitmap(resultBitmap);
    }

    private void applyLevelsFilter() {
        GPUImage gpuImage = new GPUImage(getApplicationContext());
        GPUImageFilterGroup filterGroup = new GPUImageFilterGroup();

        gpuImage.setImage(sourceBitmap);

        GPUImageLevelsFilter levelsFilter = new GPUImageLevelsFilter();
        // Fixed five-argument levels setting, where 2/255 is about 0.0078. The group then
        // receives, in this order, contrast 1.16, the quxian.acv curve and the
        // Lifestyle-jianbian2.png tone map.
        levelsFilter.setMin(2f / 255f, 1.0f, 1f, 2f / 255f, 1f);
        filterGroup.addFilter(levelsFilter);
        filterGroup.addFilter(new GPUImageContrastFilter(1.16f));


        GPUImageFilter curveFilter =
                GPUImageFilterCreator.createAcvFilter(getApplicationContext(), "filter/acv/quxian.acv"
                );
        filterGroup.addFilter(curveFilter);

        GPUImageToneCurveMapFilter grain =
                GPUImageFilterCreator.createImageFilter(getApplicationContext(), "filter/lookupnew/3/Lifestyle-jianbian2.png", GPUImageToneCurveMapFilter.class
                );
        filterGroup.addFilter(grain);

        gpuImage.setFilter(filterGroup);

        resultBitmap = gpuImage.getBitmapWithFilterApplied();
        imageView.setImageBitmap(resultBitmap);
    }

    private void applyFilter(GPUImageFilter image) {
        // Recorded before rendering so the render-again buttons can repeat it.
        currentFilter = image;
        GPUImage gpuImage = new GPUImage(getApplicationContext());
        GPUImageFilterGroup filterGroup = new GPUImageFilterGroup();

        // Always starts from sourceBitmap, not resultBitmap, so applying the same filter twice
        // gives the same picture rather than a doubled effect.
        gpuImage.setImage(sourceBitmap);

        filterGroup.addFilter(image);
        gpuImage.setFilter(filterGroup);

        resultBitmap = gpuImage.getBitmapWithFilterApplied();
        imageView.setImageBitmap(resultBitmap);
    }

    private void applySoulOutFilter() {
        filterList.clear();
        // A new soul-out filter is built with 50 on each press, and the soul-out bar changes this
        // instance afterwards.
        soulOutFilter = new GpuSoulOutFilter(50);
        filterList.add(soulOutFilter);
        applyFilter(soulOutFilter);
    }

    private void applyHighlightShadowFilter() {

        // Uses red shadow and blue highlight tints; the shadow-tint bar then sets its shadow
        // intensity and renders again.
        highlightShadowFilter = new GPUImageHighlightAndShadowTintFilter(0, 0);
        highlightShadowFilter.setShadowTintColor(Color.RED);
        highlightShadowFilter.setHighlightTintColor(Color.BLUE);
        applyFilter(highlightShadowFilter);
    }

    private void applyToneCurveFilter() {
        Logger.trace();
        // Same tone-map asset as the last stage of applyLevelsFilter, here applied alone and
        // recorded as currentFilter.
        GPUImageToneCurveMapFilter grain =
                GPUImageFilterCreator.createImageFilter(getApplicationContext(), "filter/lookupnew/3/Lifestyle-jianbian2.png", GPUImageToneCurveMapFilter.class
                );
        applyFilter(grain);
    }
}
