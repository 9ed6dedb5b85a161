/*
 * Lets the user paint strokes over a source image and returns the painted result to the caller.
 * The image comes from AppUtils.thumbBitmap. The user works in one of five modes: preset 0, brush
 * 1, texture-backed 2, pattern-backed 3 and eraser 4. Each mode keeps its own list adapter and
 * brush-size progress. onCreate runs loadSourceBitmap, init, initAdapters and bindListeners in
 * that order, because each step uses views or adapters set up by the one before. It then enters
 * mode 0. The static brushPathList and brushSticker feed earlier strokes into the brush view. On
 * confirm, the strokes and a copied bitmap are written back to the statics, and the stroke offsets
 * and view size go into the result Intent.
 */
package mobi.alriro.brushcanvas.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.CameraErrorStore;
import midatix.github.com.base_libs.Utils.StatusBarUtils;
import midatix.github.com.base_libs.Utils.ViewAnimUtils;
import midatix.github.com.base_libs.Utils.ViewUtils;
import midatix.github.com.base_libs.Utils.display.DisplayUtils;
import midatix.github.com.base_libs.sticker.OldSticker;
import midatix.github.com.base_libs.view.bubbleSeekbar.BubbleSeekBar;

import base.common.app.lib.decoration.ItemSpacingDecoration;
import midatix.github.com.base_libs.Utils.BitmapRecycler;
import app.resource.ResourceItem;
import app.download.DownloadManager;
import app.billing.SubscriptionManager;
import app.collage.base.BaseCollageActivity;

import brush.canvas.module.R;
import brush.canvas.lib.catalog.BrushCatalog;
import brush.canvas.lib.catalog.BrushCollection;
import brush.canvas.lib.catalog.PatternCatalog;
import brush.canvas.lib.catalog.StyleCatalog;
import brush.canvas.lib.catalog.TextureCatalog;
import brush.path.BrushBase;
import brush.path.BrushHost;
import brush.path.ColorBrush;

import com.bumptech.glide.Glide;

import midatix.github.com.base_libs.Utils.Logger;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.brushcanvas.view.BrushMenuAdapter;
import mobi.alriro.brushcanvas.view.BrushMenuAdapter2;
import mobi.alriro.brushcanvas.view.DissolveBrushView;
import mobi.alriro.brushcanvas.view.PaletteViewVertical;
import mobi.alriro.brushcanvas.view.RoundView;

/**
 * currentMode starts at -1, so the first selectBrushType call in onCreate is never skipped by the
 * same-mode check. The brush view, the four adapters and the shared RecyclerView are all driven
 * from the listeners wired in bindListeners and initAdapters.
 */
public class Tem_BrushActivity_diy extends BaseCollageActivity {

    // ===== View类 =====
    // 画笔相关
    private DissolveBrushView brushView;
    private BrushMenuAdapter brushAdapter;
    /**
     * These three lists and brushAdapter take turns as the single adapter of brushRecyclerView,
     * swapped in by selectBrushType according to the mode number.
     */
    private BrushMenuAdapter2 presetAdapter, stampAdapter, patternAdapter;
    private RecyclerView brushRecyclerView;
    private BubbleSeekBar brushSizeSeekBar;
    private ImageView brushPreview;
    private ImageView eraserButton;

    // 图片相关
    private ImageView canvasImage;
    /**
     * Taken from AppUtils.thumbBitmap. bitmapWidth and bitmapHeight are filled only when it is
     * present and not recycled; otherwise they stay 0.
     */
    private Bitmap sourceBitmap;
    /**
     * Built lazily by startColorPicking at canvasImage's measured size, so a touch coordinate on
     * canvasImage indexes the matching pixel directly. It is created once and reused for later
     * picks.
     */
    private Bitmap magnifierBitmap;
    private int bitmapWidth, bitmapHeight;

    // 根布局相关
    public RelativeLayout guideLayout;
    private View bottomTouchArea;
    private View toolbarLayerTop;
    private View toolbarLayerBottom;

    // 色轮相关
    public LinearLayout magnifierLayout;
    public ImageView colorSwatch;
    public ImageView colorPreviewBg;
    private RoundView colorPreview;
    private PaletteViewVertical colorPalette;
    private View paletteContainer;
    /**
     * Measured after layout and used as the translationY that parks the palette just below its own
     * bottom edge.
     */
    private int paletteHeight;
    /**
     * Last color sampled while picking. It is applied to the selected ColorBrush only when the
     * finger lifts.
     */
    private int pickedColor;

    // 底层三个按钮
    private View undoButton, redoButton, confirmButton;

    // Menu按钮
    private ImageView presetButton;   // 预设画笔
    private ImageView brushButton1;   // 画笔 1
    private ImageView brushButton2;   // 画笔 2
    private ImageView brushButton3;   // 画笔 3

    // 画笔面板
    private View seekBarContainer;      // SeekBar容器
    /**
     * The order matches the mode numbers 0 to 4, which highlightMenuItem uses as indexes.
     */
    private ImageView[] menuIcons;      // Menu图标列表

    /**
     * Made visible when a pro item is selected without any purchase. While it is visible, the
     * confirm button pulses it instead of leaving.
     */
    private View proHintView;
    private View sizeLabelView;

    private BrushCollection brushStore;
    private BrushCatalog brushRepository;

    // ===== 布尔类型开关 =====
    public boolean showSizeIndicator = true;
    /**
     * Makes the first visit to mode 1 select item 3 of brushAdapter, then is cleared.
     */
    public boolean selectDefaultBrush = true;
    /**
     * Read from the "type" extra. Together with AppUtils.isFirstLaunch, it decides whether
     * canvasImage is mirrored horizontally.
     */
    private boolean typeFromIntent;
    /**
     * Set true when the eraser is entered and cleared by any brush selection. While true, a second
     * eraser entry returns early, and updateButtonStates resets the eraser icon.
     */
    private boolean isSwitching = false;
    private boolean hasStarted = false;
    /**
     * While true, canvasImage's touch listener consumes touches for color sampling instead of
     * passing them on.
     */
    private boolean isPicking;

    // ===== 数值映射（<seekbar值，  笔刷菜单序号>） =====
    public int presetProgress = 25, brushProgress = 25, patternProgress = 25, stampProgress = 25, eraserProgress = 25;

    int currentMode = -1;

    // ===== 不好分类 =====
    public static List<BrushBase> brushPathList = new ArrayList<>();
    /**
     * Output of confirmAndExit. It stays null when nothing was painted or the copy failed.
     */
    public static Bitmap cachedBitmap;
    private float touchStartY;
    public static OldSticker brushSticker;

    /**
     * Expects init and initAdapters to have run, since every view and adapter used here is
     * assigned there.
     */
    private void bindListeners() {
        undoButton.setOnClickListener(v -> toggleEditMode(true));
        redoButton.setOnClickListener(v -> toggleEditMode(false));
        // A visible pro hint blocks leaving: the tap only animates the hint, and confirmAndExit is
        // not called.
        confirmButton.setOnClickListener(v -> {
            if (proHintView.getVisibility() == View.VISIBLE) {
                ViewAnimUtils.highlight(proHintView);
            } else {
                confirmAndExit();
            }
        });

        // 预设画笔
        presetButton.setOnClickListener(v -> {
            // Every menu button first resets the brush view's pro flag. The hint is hidden when
            // the view then reports no pro state, and only after that does the mode switch.
            brushView.resetProStatus();
            if (!brushView.getShowPro()){
                proHintView.setVisibility(View.GONE);
            }
            selectBrushType(false, 0);
            AppUtils.getInstance().logEvent("[Edit Menu Brush] click brush 4");
        });

        // 画笔 1
        brushButton1.setOnClickListener(v -> {
            Logger.log("显示 " + brushView.getShowPro());
            brushView.resetProStatus();
            if (!brushView.getShowPro()){
                proHintView.setVisibility(View.GONE);
            }
            selectBrushType(false, 1);
            AppUtils.getInstance().logEvent("[Edit Menu Brush] click brush 1");
        });

        // 画笔 2
        brushButton2.setOnClickListener(v -> {
            brushView.resetProStatus();
            Logger.log("显示 " + brushView.getShowPro());
            if (!brushView.getShowPro()){
                proHintView.setVisibility(View.GONE);
            }
            selectBrushType(false, 2);
            AppUtils.getInstance().logEvent("[Edit Menu Brush] click brush 2");
        });

        // 画笔 3
        brushButton3.setOnClickListener(v -> {
            brushView.resetProStatus();
            if (!brushView.getShowPro()){
                proHintView.setVisibility(View.GONE);
            }
            selectBrushType(false, 3);
            AppUtils.getInstance().logEvent("[Edit Menu Brush] click brush 3");
        });

        // 橡皮擦
        eraserButton.setOnClickListener(v -> {
            brushView.resetProStatus();
            if (!brushView.getShowPro()){
                proHintView.setVisibility(View.GONE);
            }
            // Only the eraser passes true. Mode 4 also selects the eraser icon in menuIcons.
            selectBrushType(true, 4);
            AppUtils.getInstance().logEvent("[Edit Menu Brush] click eraser");
        });


        proHintView.setOnClickListener(v -> {
            AppUtils.openBuyPro(Tem_BrushActivity_diy.this);
        });

        // brush对象的监听器
        brushView.setClickListener(new DissolveBrushView.BrushListener() {
            @Override
            public void onProChanged(boolean pro) {
                if (pro && !SubscriptionManager.hasAnyPurchase(Tem_BrushActivity_diy.this)) {
                    proHintView.setVisibility(View.VISIBLE);
                } else {
                    proHintView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTouchDown() {
                // A finger down on the canvas fades the toolbars, seekbar and color overlays back
                // in and refreshes undo/redo. Lifting the finger fades them out again.
                showToolbarLayers();
                showSeekBar();
                restoreOverlays();
                updateButtonStates();
            }

            @Override
            public void onTouchUp() {
                hideToolbarLayers();
                hideSeekBar();
                hideColorOverlays();
            }

            @Override
            public void onCancel() {
                // A cancelled stroke restores only the seekbar. The toolbars and overlays keep
                // their state.
                showSeekBar();
            }
        });

        // SeekBar进度改变
        brushSizeSeekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
                // The size label is hidden 150 ms after the seekbar is released, so the last value
                // stays readable briefly.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ViewUtils.hideWithAnim(sizeLabelView);
                                sizeLabelView.setVisibility(View.GONE);
                            }
                        });
                    }
                }, 150);
            }

            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean b) {
                int brushMinSize = 2;
                // Converts progress to pixels: 2 dp plus 0.22 dp per step. With density 3 and
                // progress 25, this gives 6 + 0.66 × 25 = 22.5, truncated to 22.
                float size = brushMinSize * AppUtils.density + 22 * AppUtils.density / 100 * progress;
                int newWidth = (int) size;
                // Modes 1 and 4 draw at twice the computed width, so the same example gives 44 px
                // there.
                if (currentMode == 1 || currentMode == 4) {
                    brushView.setBrushSize(newWidth * 2);
                } else {
                    brushView.setBrushSize(newWidth);
                }

                // The label and preview icon update only for user-driven changes. A change made in
                // code by selectBrushType finds the flag false, skips the label and re-arms it.
                if (showSizeIndicator) {
                    sizeLabelView.setVisibility(View.VISIBLE);
                    TextView brushSizeLab = findViewById(R.id.brush_size_lab);
                    brushSizeLab.setText(progress + "");
                    changeBrushSize(newWidth);
                } else {
                    showSizeIndicator = true;
                }
                // Saves the value under the active mode so that returning to the mode restores it.
                // At -1, nothing is stored.
                if (currentMode == 0) {
                    presetProgress = progress;
                } else if (currentMode == 1) {
                    brushProgress = progress;
                } else if (currentMode == 2) {
                    patternProgress = progress;
                } else if (currentMode == 3) {
                    stampProgress = progress;
                } else if (currentMode == 4) {
                    eraserProgress = progress;
                }
            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int i, float v, boolean b) {
            }
        });

        // Back arrow leaves without setting a result.
        findViewById(R.id.brush_activity_btn_return).setOnClickListener(v -> {
            finish();
        });
    }

    private void selectBrushType(boolean isEraser, int num) {
        // Called before the same-mode check, so even re-tapping the active mode ends color picking
        // and restores the canvas.
        hideBrushPanel();
        Logger.log("num   = " + num);
        // Re-selecting the current mode does nothing further, so the adapter selection and saved
        // progress are left alone.
        if (currentMode == num) return;
        currentMode = num;
        // Suppresses the size label for the setProgress calls below.
        showSizeIndicator = false;
        if (isEraser) {
            // Guards against re-entering the eraser while already in it.
            if (isSwitching) return;
            // Passes no brush resource to brushView. The size container is hidden, but the seekbar
            // still receives eraserProgress for brush size.
            brushView.selectBrushRes(null, 0);
            seekBarContainer.setVisibility(View.GONE);
            highlightMenuItem(num);
            isSwitching = !isSwitching;
            brushSizeSeekBar.setProgress(eraserProgress);
        } else {
            // Each branch swaps in that mode's adapter, re-applies that adapter's remembered
            // selection to brushView and restores the mode's saved progress.
            if (num == 0) {
                brushRecyclerView.setAdapter(presetAdapter);
                brushView.selectBrushRes(presetAdapter.getSelectedBrush(), presetAdapter.getSelectedIndex());
                brushSizeSeekBar.setProgress(presetProgress);
            } else if (num == 1) {
                brushRecyclerView.setAdapter(brushAdapter);
                brushView.selectBrushRes(brushAdapter.getSelectedItem(), brushAdapter.getSelectedPosition());
                brushSizeSeekBar.setProgress(brushProgress);
                // On the first visit only, item 3 is forced. Items 0 and 1 of this adapter open
                // the palette and the image picker in onBrushChanged, so they are not plain
                // brushes.
                if (selectDefaultBrush) {
                    brushAdapter.updateSelection(3);
                    brushView.selectBrushRes((BrushHost) brushAdapter.items.get(3), brushAdapter.getSelectedPosition());
                    onBrushSelected(3);
                    selectDefaultBrush = false;
                }
            } else if (num == 2) {
                brushRecyclerView.setAdapter(patternAdapter);
                brushView.selectBrushRes(patternAdapter.getSelectedBrush(), patternAdapter.getSelectedIndex());
                brushSizeSeekBar.setProgress(patternProgress);
            } else {
                brushRecyclerView.setAdapter(stampAdapter);
                brushView.selectBrushRes(stampAdapter.getSelectedBrush(), stampAdapter.getSelectedIndex());
                brushSizeSeekBar.setProgress(stampProgress);
            }
            seekBarContainer.setVisibility(View.VISIBLE);
            highlightMenuItem(num);
            isSwitching = false;
        }
    }

    /**
     * Ends color-picking mode. It shows the brush view, fades the magnifier out, marks it GONE
     * once the fade finishes, and restores the toolbars and seekbar.
     */
    private void hideBrushPanel() {
        isPicking = false;
        brushView.setVisibility(View.VISIBLE);
        ViewCompat.animate(brushView).alpha(1f);

        ViewCompat.animate(magnifierLayout).alpha(0f).withEndAction(() -> {
            LinearLayout layout = magnifierLayout;
            if (layout != null) {
                layout.setVisibility(View.GONE);
            }
        });
        showToolbarLayers();
        showSeekBar();
    }

    private void hidePalette() {
        // Slides the palette down by its measured height, placing it off-screen again, and fades
        // the small color preview out.
        ViewCompat.animate(paletteContainer).translationY(paletteHeight);
        ViewCompat.animate(colorPreview).alpha(0f)
                .withEndAction(() -> colorPreview.setVisibility(View.GONE));
    }

    /**
     * Every path clears AppUtils.thumbBitmap before finishing. Only the non-empty path sets
     * RESULT_OK, so the other paths finish without setting a result.
     */
    private void confirmAndExit() {
        if (brushPathList == null) brushPathList = new ArrayList<>();
        brushPathList.clear();
        brushPathList.addAll(brushView.brushes);
        // copyBitmap(20) supplies the result image. A null or recycled copy ends the screen with
        // no result.
        cachedBitmap = brushView.copyBitmap(20);
        if (cachedBitmap == null || cachedBitmap.isRecycled()) {
            AppUtils.thumbBitmap=null;
            finish();
            return;
        }

        boolean isAllTransparent = false;
        // A newly created bitmap of the same size and config has all pixels zero. If sameAs
        // matches it, the user painted nothing visible. If allocation fails with OutOfMemoryError,
        // the flag stays false and the result is still returned.
        try {
            Bitmap transparentBitmap = Bitmap.createBitmap(cachedBitmap.getWidth(), cachedBitmap.getHeight(), cachedBitmap.getConfig());
            isAllTransparent = cachedBitmap.sameAs(transparentBitmap);
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        }
        if (isAllTransparent) {
            cachedBitmap = null;
            AppUtils.thumbBitmap=null;
            finish();
        } else {
            Logger.log("brushView.getWidth():" + brushView.getWidth());
            Intent intent = new Intent();
            // The caller receives the brush view's offsets plus its width and height as floats,
            // presumably to place cachedBitmap.
            intent.putExtra("topx", brushView.offsetX);
            intent.putExtra("topy", brushView.offsetY);
            intent.putExtra("allx", (float) brushView.getWidth());
            intent.putExtra("ally", (float) brushView.getHeight());
            setResult(RESULT_OK, intent);
            AppUtils.thumbBitmap=null;
            finish();
        }
    }

    /**
     * Sets the preview icon inside the size label to a square of the given side. Modes 0, 1 and 4
     * double it. For example, 22 at mode 1 gives 44 × 44 px.
     */
    private void changeBrushSize(int newWidth) {
        int mSize = newWidth;
        if (currentMode == 0 || currentMode == 1 || currentMode == 4) {
            mSize = 2 * newWidth;
        }
        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) brushPreview.getLayoutParams();
        params.width = mSize;
        params.height = mSize;
        brushPreview.setLayoutParams(params);
    }

    /**
     * Must run before init, because onStart and startColorPicking rely on sourceBitmap and its
     * stored size.
     */
    private void loadSourceBitmap() {
        sourceBitmap = AppUtils.thumbBitmap;

        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            bitmapWidth = sourceBitmap.getWidth();
            bitmapHeight = sourceBitmap.getHeight();
        }
    }

    /**
     * The palette fades only if it is visible. The color preview always fades.
     */
    private void hideColorOverlays() {
        if (colorPalette.getVisibility() == View.VISIBLE) {
            ViewCompat.animate(paletteContainer).alpha(0f);
        }
        ViewCompat.animate(colorPreview).alpha(0f);
    }

    private void hideSeekBar() {
        ViewCompat.animate(brushSizeSeekBar).alpha(0f);
    }

    private void hideToolbarLayers() {
        ViewCompat.animate(toolbarLayerTop).alpha(0f);
        ViewCompat.animate(toolbarLayerBottom).alpha(0f);
    }

    /**
     * 笔刷列表中的项被选中时调用
     *
     * @param position 笔刷列表中的位置
     */
    public void onBrushSelected(int position) {
        isSwitching = false;   // 关闭橡皮擦模式
    }

    /**
     * brushAdapter uses BrushCatalog and BrushCollection. The preset list uses StyleCatalog. The
     * stamp adapter is built from PatternCatalog, while the pattern adapter is built from
     * TextureCatalog.
     */
    private void initAdapters() {
        brushRecyclerView = findViewById(R.id.brush_recyclerView);
        brushStore = BrushCollection.getInstance(this);
        brushRepository = BrushCatalog.getInstance(this);

        brushAdapter = new BrushMenuAdapter(this, brushRepository,brushStore, true);
        presetAdapter = new BrushMenuAdapter2(this, StyleCatalog.getInstance(this), true);
        stampAdapter = new BrushMenuAdapter2(this, PatternCatalog.getInstance(this));
        patternAdapter = new BrushMenuAdapter2(this, TextureCatalog.getInstance(this));

        brushAdapter.setOnBrushSelectedListener(new BrushMenuAdapter.OnBrushSelectedListener() {
            @Override
            public void onBrushChanged(int position, ResourceItem item) {
                // Position 0 opens the color palette and position 1 starts sampling a color from
                // the image. Any other position is a real brush, cast to BrushHost and applied.
                if (position == 0) {
                    hideBrushPanel();
                    showPaletteColor();
                } else if (position == 1) {
                    startColorPicking();
                } else {
                    hideBrushPanel();
                    brushView.selectBrushRes((BrushHost) item, position);
                    onBrushSelected(position);
                }
            }

            @Override
            public void onPremiumStateChanged(boolean pro) {
                // Stores the item's pro flag on brushView. The hint then shows if either that flag
                // or the view's current pro state is set and no purchase exists.
                Tem_BrushActivity_diy.this.brushView.setProStatus(pro);
                boolean currentPro = brushView.getShowPro();
                if ((pro || currentPro) && !SubscriptionManager.hasAnyPurchase(Tem_BrushActivity_diy.this)) {
                    proHintView.setVisibility(View.VISIBLE);
                } else {
                    proHintView.setVisibility(View.GONE);
                }
                
            }
        });

        presetAdapter.setOnBrushSelectedListener(new BrushMenuAdapter2.OnBrushSelectedListener() {
            @Override
            public void  setProHintVisible(boolean pro) {
                // Same pro-hint rule as brushAdapter. The stamp and pattern listeners below leave
                // the hint untouched.
                Tem_BrushActivity_diy.this.brushView.setProStatus(pro);
                boolean currentPro = brushView.getShowPro();
                if ((pro || currentPro) && !SubscriptionManager.hasAnyPurchase(Tem_BrushActivity_diy.this)){
                    proHintView.setVisibility(View.VISIBLE);
                }else {
                    proHintView.setVisibility(View.GONE);
                }

            }

            @Override
            public void onItemSelected(int index, ResourceItem item) {
                brushView.selectBrushRes((BrushHost) item, index);
                onBrushSelected(index);
            }
        });

        stampAdapter.setOnBrushSelectedListener(new BrushMenuAdapter2.OnBrushSelectedListener() {
            @Override
            public void setProHintVisible(boolean pro) {
            }

            @Override
            public void onItemSelected(int index, ResourceItem item) {
                brushView.selectBrushRes((BrushHost) item, index);
                onBrushSelected(index);
            }
        });

        patternAdapter.setOnBrushSelectedListener(new BrushMenuAdapter2.OnBrushSelectedListener() {
            @Override
            public void setProHintVisible(boolean pro) {
            }

            @Override
            public void onItemSelected(int index, ResourceItem item) {
                brushView.selectBrushRes((BrushHost) item, index);
                onBrushSelected(index);
            }
        });
        // One horizontal layout manager and one spacing decoration serve all four adapters, so
        // swapping adapters never adds decorations twice.
        LinearLayoutManager layoutManager =
                new LinearLayoutManager(Tem_BrushActivity_diy.this, LinearLayoutManager.HORIZONTAL, false);
        brushRecyclerView.setLayoutManager(layoutManager);

        ItemSpacingDecoration decoration = new ItemSpacingDecoration();
        brushRecyclerView.addItemDecoration(decoration);

    }

    /**
     * Reads the static brushPathList and brushSticker into brushView, so they must hold the
     * intended data before onCreate runs.
     */
    private void init() {
        // toolbar
        toolbarLayerTop = findViewById(R.id.toolbar_layer_top);
        toolbarLayerBottom = findViewById(R.id.toolbar_layer_bottom);

        // 色轮初始化
        paletteContainer = findViewById(R.id.color_palette_container);
        // Posted so the height is read after layout. Read earlier, it would be 0 and the palette
        // would not start hidden below its edge.
        paletteContainer.post(() -> {
            paletteHeight = paletteContainer.getMeasuredHeight();
            // 设置初始位置在屏幕外
            paletteContainer.setTranslationY(paletteHeight);
            // 显示色轮
            paletteContainer.setVisibility(View.VISIBLE);

        });

        // 色轮底部触摸检测区域的监听器
        bottomTouchArea = findViewById(R.id.bottom_touch_area);
        bottomTouchArea.setOnClickListener(view -> {
            hidePalette();
        });
        // Consumes every touch on this area. A release more than 64 px above the press is treated
        // as an upward swipe and ignored. For example, pressing at 300 and releasing at 200 gives
        // -100, so there is no click. Releasing at 250 gives -50, which calls performClick and
        // hides the palette.
        bottomTouchArea.setOnTouchListener((view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // 记录手指按下时的Y坐标
                touchStartY = event.getY();
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // 计算滑动距离，向上滑动超过64像素时不触发点击
                if (event.getY() - touchStartY < -64){
                    return true;
                }
                view.performClick();
            }

            return true;
        });

        // 色轮
        colorPalette = findViewById(R.id.brush_color_palette);
        colorPalette.setColor(0xd11d6e);
        colorPalette.setOnColorChangedListener(new PaletteViewVertical.OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                // Each color change builds a fresh ColorBrush, applies it to brushView at index 3
                // and tints the small preview.
                ColorBrush aBrushBase = new ColorBrush();
                aBrushBase.setColor(color);
                colorPreview.setColorInt(color);
                brushView.selectBrushRes(aBrushBase, 3);
            }
        });

        colorSwatch = findViewById(R.id.color_preview_swatch);
        // 放大镜底部边框
        colorPreviewBg = findViewById(R.id.color_preview_bg);
        // 画笔颜色色块（放大镜）
        magnifierLayout = findViewById(R.id.color_preview_container);
        // 色轮未展开时的画笔小预览
        colorPreview = findViewById(R.id.colorPreview);

        // 底层三个按钮撤回，重做，确认
        undoButton = findViewById(R.id.layer_undo);
        redoButton = findViewById(R.id.layer_redo);
        confirmButton = findViewById(R.id.layer_confirm);

        // SeekBar容器
        seekBarContainer = findViewById(R.id.brush_size_container);

        // 预设笔刷
        presetButton = findViewById(R.id.brush_preset_select);
        // 笔刷1
        brushButton1 = findViewById(R.id.brush_select_1);
        // 笔刷2
        brushButton2 = findViewById(R.id.brush_select_2);
        // 笔刷3
        brushButton3 = findViewById(R.id.brush_select_3);

        // 大小设置标签
        sizeLabelView = findViewById(R.id.brush_size_indicator);
        // 嵌入在sizeLabelView中的画笔预览图标
        brushPreview = findViewById(R.id.brush_preview_icon);
        // Runs while currentMode is still -1, so the preview icon starts at an undoubled 34 px
        // square.
        changeBrushSize(34);
        brushView = findViewById(R.id.brush_view);
        // 非pro提示
        proHintView = findViewById(R.id.brush_fl_wait);
        findViewById(R.id.app_bar_title);
        // The view receives the shared stroke list and sticker and starts at a 10 dp brush before
        // any mode sets its own size.
        brushView.setBrushPathList(brushPathList);
        brushView.setOldBurshSticker(brushSticker);
        brushView.setBrushSize(DisplayUtils.dp2px(this, 10));
        // 笔刷大小的seekbar
        brushSizeSeekBar = findViewById(R.id.brush_seekbar);

        canvasImage = findViewById(R.id.canvas_image);
        if (AppUtils.isFirstLaunch && typeFromIntent) {
            canvasImage.setScaleX(-1f);
        }
        // Acts only while picking. Down and move events sample magnifierBitmap and drag the
        // magnifier. Up and cancel events commit pickedColor to the adapter's selected ColorBrush
        // and end picking. Any exception, including a missing magnifierBitmap when there is no
        // source image, finishes the activity.
        canvasImage.setOnTouchListener((v, event) -> {
            try {
                if (isPicking) {
                    if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        ColorBrush colorBrush = (ColorBrush) brushAdapter.getSelectedItem();
                        colorBrush.setColor(pickedColor);
                        brushView.selectBrushRes(colorBrush, 0);
                        hideBrushPanel();
                    } else if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN) {
                        float x = event.getX();
                        float y = event.getY();
                        // Clamps the touch point inside the bitmap. For example, with width 1080,
                        // x of -5 becomes 0 and x of 1200 becomes 1079.
                        x = Math.min(Math.max(x, 0), magnifierBitmap.getWidth() - 1);
                        y = Math.min(Math.max(y, 0), magnifierBitmap.getHeight() - 1);
                        int color = magnifierBitmap.getPixel((int) x, (int) y);
                        // Centers the magnifier horizontally on the finger and lifts it so its
                        // bottom sits 8 dp below the touch point.
                        magnifierLayout.setX(x - magnifierLayout.getWidth() / 2);
                        magnifierLayout.setY(y - magnifierLayout.getHeight() + AppUtils.density * 8);
                        colorPreviewBg.setBackgroundColor(color);
                        colorSwatch.setBackgroundColor(color);
                        pickedColor = color;

                        brushAdapter.setPlaceholderColor(color);
                    }

                    return true;
                } else {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                finish();
            }
            return false;
        });

        eraserButton = findViewById(R.id.brush_eraser);
        // Sets the initial enabled state of undo and redo from the brush view's stacks.
        updateButtonStates();

        menuIcons = new ImageView[]{presetButton, brushButton1, brushButton2, brushButton3, eraserButton};

        // Menu icons are decoded at 30 × 36 dp converted to pixels.
        int mWidth = (int) (30 * AppUtils.density);
        int mHeight = (int) (AppUtils.density * 36);

        Glide.with(this).load(R.drawable.brush_activity_style).override(mWidth, mHeight).into(presetButton);

        Glide.with(this).load(R.drawable.brush_activity_material).override(mWidth, mHeight).into(brushButton1);

        Glide.with(this).load(R.drawable.brush_activity_stamp).override(mWidth, mHeight).into(brushButton2);

        Glide.with(this).load(R.drawable.brush_activity_pattern).override(mWidth, mHeight).into(brushButton3);

        Glide.with(this).load(R.drawable.brush_activity_eraser).override(mWidth, mHeight).into(eraserButton);

        highlightMenuItem(0);

    }

    /**
     * Scales the source to canvasImage's measured size only once. It then hides the brush view,
     * shows the magnifier and fades the toolbars and seekbar, so touches reach canvasImage.
     */
    private void startColorPicking() {
        if (magnifierBitmap == null) {
            magnifierBitmap = scaleBitmap(sourceBitmap,canvasImage.getMeasuredWidth(),canvasImage.getMeasuredHeight());
        }
        isPicking = true;
        ViewCompat.animate(brushView).alpha(0f).withEndAction(() -> brushView.setVisibility(View.GONE));
        magnifierLayout.setVisibility(View.VISIBLE);
        ViewCompat.animate(magnifierLayout).alpha(1f);
        hideToolbarLayers();
        hideSeekBar();

    }

    private void showPaletteColor() {
        // Applies the palette's current color as a ColorBrush at index 3, the same index
        // onColorChanged uses, then fades in the preview and slides the palette up to translation
        // 0.
        ColorBrush aBrushBase = new ColorBrush();
        aBrushBase.setColor(colorPalette.getColor());
        brushView.selectBrushRes(aBrushBase, 3);
        colorPreview.setColorInt(colorPalette.getColor());
        colorPreview.setAlpha(0f);
        colorPreview.setVisibility(View.VISIBLE);
        ViewCompat.animate(colorPreview).alpha(1f);
        ViewCompat.animate(paletteContainer).translationY(0f);
    }

    /**
     * Empty undo or redo stacks dim their button to 0.2 alpha and make it unclickable. When the
     * redo stack is empty during eraser mode, the eraser icon is also reset.
     */
    private void updateButtonStates() {
        if (!brushView.isRedoEmpty()) {
            redoButton.setAlpha(1f);
            redoButton.setClickable(true);
        } else {
            redoButton.setAlpha(0.2f);
            redoButton.setClickable(false);
            if (isSwitching) eraserButton.setImageResource(R.drawable.brush_activity_eraser);

        }

        if (!brushView.isBrushEmpty()) {
            undoButton.setAlpha(1f);
            undoButton.setClickable(true);
        } else {
            undoButton.setAlpha(0.2f);
            undoButton.setClickable(false);
        }
    }

    // 撤回或重做
    private void toggleEditMode(boolean isUndoMode) {
        // 隐藏笔刷面板
        hideBrushPanel();

        // 执行undo或redo操作
        if (isUndoMode) {
            brushView.undo();
        } else {
            brushView.redo();
        }

        // 更新按钮状态
        updateButtonStates();
    }

    /**
     * Scales each axis independently, so aspect ratio follows the target. For example, 540 × 960
     * to 1080 × 1920 gives 2 × 2, while 540 × 960 to 1080 × 960 gives 2 × 1. A null source returns
     * null.
     */
    private Bitmap scaleBitmap(Bitmap source, float targetWidth, float targetHeight) {
        if (source == null) return null;
        int width = source.getWidth();
        int height = source.getHeight();
        float scaleWidth = targetWidth / width;
        float scaleHeight = targetHeight / height;
        Logger.log("scaleWidth  " + scaleWidth);
        Logger.log("scaleHeight  " + scaleHeight);
        // 创建matrix对象
        Matrix matrix = new Matrix();
        // 缩放图像
        matrix.postScale(scaleWidth, scaleHeight);

        // 创建新的缩放后的bitmap对象
        return Bitmap.createBitmap(source, 0, 0, width, height, matrix, false);
    }

    /**
     * The active icon is fully opaque and all others drop to 0.45 alpha.
     */
    private void highlightMenuItem(int i) {
        for (int j = 0; j < menuIcons.length; j++) {
            if (j == i) {
                menuIcons[j].setAlpha(1f);
            } else {
                menuIcons[j].setAlpha(0.45f);
            }
        }
    }

    private void restoreOverlays() {
        // Fades the palette and preview back in even if they are hidden or off-screen. Visibility
        // and translation are left unchanged.
        ViewCompat.animate(paletteContainer).alpha(1f);
        ViewCompat.animate(colorPreview).alpha(1f);
    }

    private void showSeekBar() {
        ViewCompat.animate(brushSizeSeekBar).alpha(1f);
    }

    private void showToolbarLayers() {
        ViewCompat.animate(toolbarLayerTop).alpha(1f);
        ViewCompat.animate(toolbarLayerBottom).alpha(1f);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brush_activity_raw);
        typeFromIntent = getIntent().getBooleanExtra("type", false);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.BLACK);
        }

        // The stored value defaults to true, so the guide appears until it is tapped once. The tap
        // stores false.
        Boolean isGuide = (Boolean) CameraErrorStore.get(this, "brush_sticker_guide", "brush_guide", true);

        guideLayout = findViewById(R.id.brush_guide);
        if (isGuide) {
            guideLayout.setVisibility(View.VISIBLE);
            guideLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    guideLayout.setVisibility(View.GONE);
                    CameraErrorStore.put(Tem_BrushActivity_diy.this, "brush_sticker_guide", "brush_guide", false);
                }
            });
        }

        // Order matters: the bitmap is needed by later steps, init assigns the views, initAdapters
        // needs brushView, and bindListeners needs both.
        loadSourceBitmap();
        init();
        initAdapters();
        bindListeners();

        // Works because currentMode is -1 here, so mode 0 is actually applied and its adapter
        // attached.
        selectBrushType(false, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the download context only if it still points at this instance, so a newer
        // screen's registration survives.
        if (DownloadManager.context == this) {
            DownloadManager.context = null;
        }
        if (brushView != null) {
            brushView.release();
        }
        BitmapRecycler.recycle(canvasImage);
        sourceBitmap = null;
        guideLayout.setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key leaves without a result, like the back arrow, and reports the key as not
        // handled.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        System.gc();
        System.runFinalization();
        // On return to the screen, for example from the purchase page, a purchase refreshes the
        // brush and preset lists and hides the pro hint.
        if (SubscriptionManager.hasAnyPurchase(Tem_BrushActivity_diy.this)) {
            brushAdapter.notifyDataSetChanged();
            presetAdapter.notifyDataSetChanged();
            proHintView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this screen as the download context on every resume. onDestroy clears it
        // again.
        DownloadManager.context = this;

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Image setup runs only on the first start, not after returning from another screen.
        if (hasStarted) return;

        if (sourceBitmap != null) {

            // After 500 ms, brushView receives the source size via updatePixelation and the image
            // is shown. With no source bitmap, canvasImage stays empty.
            brushView.postDelayed(() -> {
                brushView.updatePixelation(bitmapWidth, bitmapHeight);
                canvasImage.setImageBitmap(sourceBitmap);
            }, 500);
        }
        hasStarted = true;

    }

    @Override
    protected void paddingRootView() {
        super.paddingRootView();
        StatusBarUtils.setStatusBarStyle(this, false, true);
        StatusBarUtils.setStatusBarColor(this, R.color.status_bar_color);
        // Pads the top bar by the status bar height, falling back to 42 dp when the reported
        // height is 0.
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
        if (statusBarHeight == 0) {
            statusBarHeight = AppUtils.dpToPx(42);
        }
        findViewById(R.id.top_bar).setPadding(0, statusBarHeight, 0, 0);
    }

    @Override
    protected boolean isNeedGetHole() {
        return true;
    }

}
