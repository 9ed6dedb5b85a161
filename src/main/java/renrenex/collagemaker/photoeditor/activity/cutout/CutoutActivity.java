/*
 * Cuts the subject out of the photo passed as "cutout_arg_uri" and shows it in CutoutView with a
 * style background and an optional overlay, then sends the result to sharing. onCreate reads the
 * cutout item at CutoutRepository.count and builds the style thumbnails. It then waits for
 * CutoutView's ratio callback before start measures the view and loads the photo through Glide.
 * CutoutProcessor segments the loaded bitmap; on success the item's assets are downloaded, decoded
 * from the ".cutout" folder and set on the view. Thumbnail 0 uses a photo picked from the gallery
 * as the background, while the other thumbnails download and apply their own style assets. Most
 * failures show a toast and finish the screen.
 */
package renrenex.collagemaker.photoeditor.activity.cutout;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.StatusBarUtils;
import midatix.github.com.base_libs.Utils.screen.NavigationBarUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.example.module_gallery.GalleryActivity;

import app.collage.base.BaseCollageActivity;
import app.download.DownloadManager;
import app.network.DownloadListener;
import app.network.EventLogger;
import app.billing.SubscriptionManager;

import cutout.engine.segment.core.CutoutProcessor;
import cutout.engine.segment.core.CutoutResult;

import photo.collage.base.core.dialog.exit.ExitDialog;

import ads.helper.base.config.AdConfig;

import java.util.List;

import mobi.alriro.common.share.ShareActivity;

import renrenex.collagemaker.photoeditor.R;
import renrenex.collagemaker.photoeditor.activity.cutout.paint.CutoutView;
import renrenex.collagemaker.photoeditor.activity.cutout.style.StyleListBuilder;

public class CutoutActivity extends BaseCollageActivity {

    private ImageView previewImage;
    private RecyclerView thumbList;
    private CutoutView cutoutView;
    private View loadingLayout;
    private View okButton;
    private View closeButton;

    private CutoutProcessor cutoutHelper;
    private List<StyleItem> items;
    private StyleAdapter thumbAdapter;

    /**
     * These defaults are replaced in start by the view's measured size.
     */
    private int canvasWidth = 1080;
    private int canvasHeight = 1920;
    /**
     * Index into items of the selected thumbnail, where 0 is the user's own photo. It starts at 1,
     * which is also the adapter's initial highlight.
     */
    private int selectedIndex = 1;

    /**
     * Stays null until a gallery photo comes back for request 1234.
     */
    private Uri imageUri;
    private Bitmap sourceBitmap;

    private CutoutItem currentItem;

    /**
     * Decodes a file under the collage download folder's ".cutout" directory at its native size,
     * because inScaled false turns off density scaling. Any exception or out-of-memory error gives
     * null, so callers must check the result.
     */
    private Bitmap loadBitmap(String filename) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inScaled = false;
            bitmap = BitmapFactory.decodeFile(DownloadManager.findCollagePath("/.cutout/" + filename), options);
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    private void fadeOutLoading() {
        // The loader fades out only while it is showing; the end action sets it to GONE after the
        // 200 ms fade.
        if (loadingLayout != null && loadingLayout.getVisibility() != View.GONE) {
            ViewPropertyAnimatorCompat animator = ViewCompat.animate(loadingLayout);
            animator.alpha(0);
            animator.setDuration(200);
            animator.withEndAction(() -> hideLoadingLayout());
        }
    }

    private void setupThumbs() {
        List<CutoutItem> list = CutoutRepository.getInstance().getCutouts();
        items = StyleListBuilder.buildStyleList(list, CutoutRepository.count);

        // A null style list is treated as fatal, so the screen shows the error toast and closes.
        if (items == null) {
            onError();
            return;
        }
        // The adapter highlights selectedIndex at first and sends taps to onItemSelected.
        thumbAdapter = new StyleAdapter(items, selectedIndex, position -> onItemSelected(position));
        thumbList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        thumbList.setAdapter(thumbAdapter);
    }

    private void onExitConfirmed(ExitDialog dialog, View view) {
        finish();
        dialog.dismiss();
    }

    private void hideLoadingLayout() {
        loadingLayout.setVisibility(View.GONE);
    }

    private void onCancelClick(View view) {
        dialogCancel();
    }

    private void onSaveClick(View view) {
        Bitmap bitmap = cutoutView.getResultBitmap();
        // Nothing happens until the view can produce a result bitmap.
        if (bitmap == null) {
            return;
        }
        // The bitmap reaches ShareActivity through the static AppUtils.previewBitmap rather than
        // through the intent.
        AppUtils.previewBitmap = bitmap;
        Intent i = new Intent(this, ShareActivity.class);
        startActivity(i);
        // 日志 log
        String value = items.get(selectedIndex).getLabel();
        logClickEvent(value);
    }

    private void showError() {
        Toast.makeText(this, R.string.errortoast, Toast.LENGTH_SHORT).show();
        this.finish();
    }


    /**
     * Builds a new processor on each call and keeps it in cutoutHelper so that onDestroy can
     * release it.
     */
    private void processBitmap(Bitmap bitmap) {
        cutoutHelper = new CutoutProcessor.Builder().build();
        cutoutHelper.process(bitmap, new CutoutProcessor.ProcessCallback() {
            @Override
            public void onSuccess(CutoutResult result) {
                try {
                    DownloadListener downloadListener = new DownloadListener() {
                        @Override
                        public void onDownloadError() {
                            // On a download error the loader is hidden and the view keeps whatever
                            // it already showed.
                            fadeOutLoading();
                        }

                        @Override
                        public void onDownloadFailure() {
                            super.onDownloadFailure();
                            fadeOutLoading();
                        }

                        @Override
                        public void onDownloaded() {
                            // The background comes from "<name>/<secondIcon>" inside the ".cutout"
                            // folder.
                            String path = currentItem.getName() + "/" + currentItem.getSecondIcon();
                            Bitmap secondIcon = loadBitmap(path);
                            if (secondIcon != null) cutoutView.setBgBitmap(secondIcon);

                            // The overlay is loaded only when isShowAd is true; otherwise any
                            // earlier overlay is cleared.
                            if (currentItem.isShowAd()){
                                String path0 = currentItem.getName() + "/" + currentItem.getFirstIcon();
                                Bitmap firstIcon = loadBitmap(path0);
                                if (firstIcon != null) cutoutView.setFgBitmap(firstIcon);
                            }else {
                                cutoutView.setFgBitmap(null);
                            }
                            // Gives cutoutView the segmented image and its dimensions.
                            cutoutView.setCutBitmap(result.getForeground());
                            cutoutView.setImageSize(result.getWidth(), result.getHeight());

                            fadeOutLoading();
                        }
                    };
                    // setListener returns the manager, so this chain attaches the listener and
                    // then starts the download for the item's name.
                    DownloadManager.getInstance(AppUtils.applicationContext).setListener(downloadListener).downloadCutout(currentItem.getName());
                } catch (Exception | OutOfMemoryError e) {
                    // An exception or out-of-memory error while setting up the download closes the
                    // screen through onError.
                    e.printStackTrace();
                    onError();
                }
            }

            @Override
            public void onFailure(Throwable e) {
                // A segmentation failure shows the toast and finishes the activity.
                e.printStackTrace();
                onError();
            }
        });
    }

    private void logClickEvent(String value) {
        try {
            EventLogger.logEvent(EventLogger.EventParam.Event_Click.toString(), EventLogger.EventParam.Cutout.toString(), value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns early when no photo has been picked. Otherwise the canvas takes the photo's own
     * size, the photo becomes the background, the overlay is cleared and thumbnail 0 is selected.
     */
    private void applySourceBitmap() {
        Bitmap bitmap = sourceBitmap;
        if (bitmap == null) {
            return;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        cutoutView.setCanvasSize(width, height);
        cutoutView.setBgBitmap(sourceBitmap);
        cutoutView.setFgBitmap(null);
        selectedIndex = 0;
        if (thumbAdapter != null) {
            thumbAdapter.setSelectedPosition(0);
        }
    }

    private void showLoading() {
        // The loader fades in from alpha 0 over 200 ms, and nothing happens if it is already
        // visible.
        if (loadingLayout != null && loadingLayout.getVisibility() != View.VISIBLE) {
            loadingLayout.setAlpha(0);
            loadingLayout.setVisibility(View.VISIBLE);
            ViewPropertyAnimatorCompat animator = ViewCompat.animate(loadingLayout);
            animator.alpha(1);
            animator.setDuration(200);
        }
    }

    private void initView() {
        loadingLayout = findViewById(R.id.layout_loading);
        okButton = findViewById(R.id.image_view_ok);
        closeButton = findViewById(R.id.image_view_close);
        cutoutView = findViewById(R.id.cutout_view);
        thumbList = findViewById(R.id.recycler_view);

        closeButton.setOnClickListener(this::onCancelClick);
        okButton.setOnClickListener(this::onSaveClick);
    }

    private void onError() {
        // The error is posted to the UI thread, so onError can be called from any thread,
        // including processor and Glide callbacks.
        runOnUiThread(() -> showError());
    }

    private void start() {
        // start runs from the ratio callback, after the view has a measured size. previewImage is
        // sized to match and serves as the Glide target.
        canvasWidth = cutoutView.getMeasuredWidth();
        canvasHeight = cutoutView.getMeasuredHeight();
        previewImage = new ImageView(this);
        previewImage.setLayoutParams(new ViewGroup.LayoutParams(canvasWidth, canvasHeight));

        RequestBuilder<Bitmap> bitmapRequestBuilder = Glide.with(this).asBitmap();
        bitmapRequestBuilder.load(imageUri);
        bitmapRequestBuilder.listener(new RequestListener<Bitmap>() {

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                onError();
                // Returning false leaves Glide's default failure handling for the target in place.
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                if (resource == null) {
                    onError();
                    return true;
                }

                processBitmap(resource);
                // Returning true tells Glide the resource was handled, so it is not set on
                // previewImage.
                return true;
            }
        });
        bitmapRequestBuilder.into(previewImage);
    }


    private void loadItem(int position) {
        StyleItem item = items.get(position);
        showLoading();
        DownloadListener downloadListener = new DownloadListener() {
            @Override
            public void onDownloadError() {
                fadeOutLoading();
            }

            @Override
            public void onDownloadFailure() {
                super.onDownloadFailure();
                fadeOutLoading();
            }

            @Override
            public void onDownloaded() {
                // The canvas ratio depends on the style index: 1 gives 2:3, 0 gives 9:16 and any
                // other index gives 1:1. Index 1 therefore calls setCanvasSize(2, 3).
                int index = item.getIndex();
                int width = 1, height = 1;
                if (index == 1) {
                    width = 2;
                    height = 3;
                } else if (index == 0) {
                    width = 9;
                    height = 16;
                }
                cutoutView.setCanvasSize(width, height);

                // The selected image becomes the background, and the preview image is added as an
                // overlay only for pro items.
                Bitmap secondIcon = loadBitmap(item.getSelectedImage());
                if (secondIcon != null) cutoutView.setBgBitmap(secondIcon);

                if (item.isPro()){
                    Bitmap firstIcon = loadBitmap(item.getPreviewImage());
                    if (firstIcon != null) cutoutView.setFgBitmap(firstIcon);
                }else {
                    cutoutView.setFgBitmap(null);
                }

                fadeOutLoading();
            }
        };
        // Style assets are downloaded by label, whereas processBitmap downloads by the item's
        // name.
        DownloadManager.getInstance(AppUtils.applicationContext).setListener(downloadListener).downloadCutout(item.getLabel());
    }


    private void onItemSelected(int position) {
        // On thumbnail 0, the gallery opens (request 1234) when thumbnail 0 is already selected or
        // no photo exists yet; otherwise the stored photo is applied again. For any other
        // thumbnail a repeated tap is ignored, and a new tap records the index and loads the
        // style.
        if (position == 0) {
            if (selectedIndex == 0 || sourceBitmap == null) {
                Intent intent = new Intent(this, GalleryActivity.class);
                intent.putExtra("start_activity_key", 3);
                intent.putExtra(AppUtils.isOnePicKey, true);
                intent.putExtra("cutout_result", true);
                startActivityForResult(intent, 1234);
            } else {
                applySourceBitmap();
            }
        } else {
            if (selectedIndex == position) return;
            selectedIndex = position;
            loadItem(position);
        }
    }

    protected void dialogCancel() {
        ExitDialog confirmDialog = new ExitDialog(this);
        confirmDialog.show();
        confirmDialog.setPositiveButton(R.string.dialog_ok, v -> onExitConfirmed(confirmDialog, v));
        confirmDialog.setNegativeButton(R.string.dialog_cancel, view -> confirmDialog.dismiss());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The photo is read from the "uri" extra and loaded through Glide into previewImage; when
        // it is ready it is stored and applied as the background.
        if (requestCode == 1234 && resultCode == RESULT_OK && data != null) {
            Uri uri = data.getParcelableExtra("uri");
            if (uri == null) return;

            RequestBuilder<Bitmap> bitmapRequestBuilder = Glide.with(this).asBitmap();
            bitmapRequestBuilder.load(uri);
            bitmapRequestBuilder.listener(new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    onError();
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    if (resource == null) {
                        onError();
                        return true;
                    }

                    sourceBitmap = resource;
                    applySourceBitmap();
                    return true;
                }
            });
            bitmapRequestBuilder.into(previewImage);
        } else if (requestCode == 1234 && resultCode == RESULT_CANCELED){
            if (thumbAdapter != null) {
                thumbAdapter.setSelectedPosition(selectedIndex);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cutout);
        // The navigation bar colour can only be set on API 21 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.BLACK);
        }
        if (NavigationBarUtils.hasNavigationBar(this)) {
            View view = findViewById(R.id.layout_root);
            view.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        }

        List<CutoutItem> list = CutoutRepository.getInstance().getCutouts();
        // CutoutRepository.count is set by ChooseCutoutActivity and must be a valid index into the
        // cutout list.
        currentItem = list.get(CutoutRepository.count);
        imageUri = getIntent().getParcelableExtra("cutout_arg_uri");

        // Without a photo uri the screen shows the error toast and closes before any views are set
        // up.
        if (imageUri == null) {
            onError();
            return;
        }
        initView();
        setupThumbs();

        // The ratio listener is registered before setRatio, so the callback that runs start is
        // already in place when the ratio from getBili is applied.
        cutoutView.setSetRatioListener(() -> start());
        cutoutView.setRatio(currentItem.getBili());

        // The interstitial for back and save is prepared only for users with no purchase who are
        // not in offline mode.
        if (!SubscriptionManager.hasAnyPurchase(AppUtils.applicationContext) && !AppUtils.isOfflineMode) {
            initInsertAd(AdConfig.InsertPoint.BackAndSave);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // cutoutHelper stays null if processing never started.
        if (cutoutHelper != null) {
            cutoutHelper.release();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back opens the exit dialog unless loading is visible. It always returns false
            // without calling super, so Back never closes the screen directly.
            if (loadingLayout == null || loadingLayout.getVisibility() != View.VISIBLE) {
                dialogCancel();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
