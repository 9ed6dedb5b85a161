/*
 * Runs a brush-painting screen over the image found in AppUtils.thumbBitmap, returning the strokes
 * through static fields and the stroke geometry through the result intent. onCreate loads the
 * bitmap, then runs init, initAdapters and setListeners in that order, because each step relies on
 * views looked up by the one before. selectTab switches between four brush tabs, each backed by a
 * RecyclerView adapter, and an eraser tab, and keeps a separate seek bar progress for each. While
 * the eyedropper is active, the brush view is swapped for a picker that reads pixels from a scaled
 * copy of the source. On confirm, saveAndExit compares the rendered strokes with a blank bitmap to
 * decide whether anything was drawn.
 */
package mobi.alriro.brushcanvas.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import midatix.github.com.base_libs.Utils.AnimationHelper;
import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.CameraErrorStore;
import midatix.github.com.base_libs.Utils.StatusBarUtils;
import midatix.github.com.base_libs.Utils.ViewUtils;
import midatix.github.com.base_libs.Utils.display.DisplayUtils;
import midatix.github.com.base_libs.sticker.OldSticker;
import midatix.github.com.base_libs.view.bubbleSeekbar.BubbleSeekBar;

import app.collage.base.BaseCollageActivity;
import app.download.DownloadManager;
import app.billing.SubscriptionManager;
import app.resource.ResourceItem;
import midatix.github.com.base_libs.Utils.BitmapRecycler;
import base.common.app.lib.decoration.ItemSpacingDecoration;

import brush.canvas.lib.R;
import brush.canvas.lib.catalog.BrushCatalog;
import brush.canvas.lib.catalog.BrushCollection;
import brush.canvas.lib.catalog.PatternCatalog;
import brush.canvas.lib.catalog.StyleCatalog;
import brush.canvas.lib.catalog.TextureCatalog;
import brush.path.BrushBase;
import brush.path.BrushHost;
import brush.path.ColorBrush;

import midatix.github.com.base_libs.Utils.Logger;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.brushcanvas.view.BrushMenuAdapter;
import mobi.alriro.brushcanvas.view.BrushMenuAdapter2;
import mobi.alriro.brushcanvas.view.DissolveBrushView;
import mobi.alriro.brushcanvas.view.PaletteViewVertical;
import mobi.alriro.brushcanvas.view.RoundView;

/**
 * 画笔
 */
public class Tem_BrushActivity extends BaseCollageActivity  {
    /**
     * Used in both directions: init hands this list to the brush view as its starting strokes, and
     * saveAndExit refills it with the view's strokes. Being static, it outlives this activity, so
     * a caller can read it after the result arrives.
     */
    public static List<BrushBase> brushPathList = new ArrayList<>();
    /**
     * Filled by saveAndExit with the brush view's rendered bitmap; reset to null when that bitmap
     * matches a blank one of the same size and config.
     */
    public static Bitmap cachedBrush = null;
    /**
     * Read once in init and handed to the brush view; this class never assigns it.
     */
    public static OldSticker brushSticker;


    /**
     * Taken from AppUtils.thumbBitmap. It feeds the preview image, the bitmap dimensions and the
     * colour-sample bitmap, and onDestroy drops it.
     */
    private Bitmap sourceBitmap;
    private ViewGroup contentLayout;
    private ImageView previewImage;
    /**
     * Comes from the boolean "type" intent extra; init uses it only when AppUtils.isFirstLaunch is
     * also set.
     */
    private boolean isMirrored;
    public RelativeLayout guideLayout;
    private DissolveBrushView brushView;
    private RecyclerView recyclerView;
    private BrushMenuAdapter brushMenuAdapter;
    /**
     * styleAdapter serves tab 0, textureAdapter tab 2 and patternAdapter tab 3; brushMenuAdapter
     * serves tab 1.
     */
    private BrushMenuAdapter2 styleAdapter, patternAdapter, textureAdapter;

    private ImageView shapeButton, brushButtonB, brushButtonC, brushButtonD, eraserButton;
    /**
     * The array order is the tab index used by selectTab and highlightTab: 0 shape, 1 B, 2 C, 3 D,
     * 4 eraser.
     */
    private ImageView[] toolButtons;

    private View dragHandle;

    private RoundView colorPreview;
    /**
     * Measured after the first layout pass and used as the translationY that pushes bottomPanel
     * fully out of sight.
     */
    private int bottomPanelHeight;
    private PaletteViewVertical palette;
    /**
     * Y position of the last ACTION_DOWN on the drag handle; the ACTION_UP handler subtracts it to
     * tell an upward swipe from a tap.
     */
    private float touchStartY;

    /**
     * Set to true only by the eraser branch of selectTab; while true, further eraser selections
     * return early. onBrushChosen and the brush branch clear it.
     */
    private boolean isPanelOpen = false;
    private View bottomPanel,toolPanel;

    // 拾色器
    public LinearLayout pickerLayout;
    /**
     * While true, the preview image's touch listener samples colours instead of letting touches
     * pass through.
     */
    private boolean isColorPicking;
    public ImageView colorDot;
    public ImageView pickerDot;
    /**
     * The last colour sampled under the finger; it is applied as a ColorBrush when the finger
     * lifts.
     */
    private int pickedColor;
    /**
     * Created lazily the first time the picker opens, scaled to the preview image's measured size
     * so touch coordinates index it directly.
     */
    private Bitmap colorSampleBitmap;

    private View confirmButton, undoButton, redoButton,proButton;

    /**
     * Last seek bar progress for each tab, restored by selectTab when that tab is shown; each
     * starts at 25.
     */
    public int sizeShape = 25, sizeBrushB = 25,
             sizeBrushC = 25, sizeBrushD = 25, sizeEraser = 25;
    /**
     * Stay 0 if the thumbnail is null or recycled; init then gives the brush view a width and
     * height of 0.
     */
    private int bitmapWidth, bitmapHeight;

    private BubbleSeekBar sizeSeekBar;
    private View sizeIndicator;
    private ImageView sizePreview;
    /**
     * When false, the next progress callback skips the size indicator and only sets this back to
     * true.
     */
    public boolean showSizeLabel = true;

    /**
     * Makes the first visit to tab 1 select item 3 of brushMenuAdapter, on top of the adapter's
     * own selection.
     */
    public boolean isFirstOpen = true;


    /**
     * Lets onStart lay out the preview only once, on the first start; later starts after onRestart
     * skip it.
     */
    private boolean hasStarted = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_brush);
        // Read before init, which needs it when deciding whether to mirror the preview image.
        isMirrored = getIntent().getBooleanExtra("type",false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.setNavigationBarColor(Color.BLACK);
        }

        // The guide overlay is shown until the user taps it once; the tap stores false under the
        // same keys, so later launches skip it.
        boolean isFirstLaunch = (boolean) CameraErrorStore.get(this, "brush_sticker_guide", "brush_guide", true);
        guideLayout = (RelativeLayout)findViewById(R.id.edit_guide);
        if (isFirstLaunch) {
            guideLayout.setVisibility(View.VISIBLE);
            guideLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    guideLayout.setVisibility(View.GONE);
                    CameraErrorStore.put(Tem_BrushActivity.this, "brush_sticker_guide", "brush_guide", false);
                }
            });
        }



        // These run in a fixed order: the bitmap size must be known before init sizes the brush
        // view, and the adapters must exist before selectTab puts one into the RecyclerView.
        loadSourceBitmap();
        init();
        initAdapters();
        setListeners();
        selectTab(false, 0);
    }

    /**
     * The flag picks the branch: true takes the eraser path, which passes a null brush and hides
     * the tool panel; false picks one of four adapters by num. The method always closes the colour
     * picker first, even when it then returns early.
     */
    private void selectTab(boolean flag,int num) {
        closeColorPicker();// 切换图案时收起拾色面板
        Logger.log("num   = "+num);
        // Tapping the current tab again does nothing else. This is why currentTab starts at -1:
        // the first call from onCreate, with 0, is not skipped.
        if (currentTab == num){
            return;
        }
        currentTab = num;
        // Restoring the tab's progress below should not pop up the size indicator, so this
        // suppresses it once.
        showSizeLabel = false;

        if (flag) {
            // Note that currentTab has already been changed to num when this early return happens.
            if (isPanelOpen) {
                return;
            }


            // A null brush with index 0 is what the eraser tab selects.
            brushView.selectBrushRes(null, 0);
            FrameLayout.LayoutParams pixels = (FrameLayout.LayoutParams) brushView.getLayoutParams();
            // Leaves 34dp below the brush view while the tool panel is hidden; the other branch
            // sets it back to 0.
            pixels.bottomMargin = (int) (34 * AppUtils.density);
            brushView.setLayoutParams(pixels);
            toolPanel.setVisibility(View.GONE);
            highlightTab(num);

            // isPanelOpen was false to reach this line, so after the toggle it is true. It blocks
            // the eraser branch until a brush choice clears it.
            isPanelOpen = !isPanelOpen;
            sizeSeekBar.setProgress(sizeEraser);

        } else {
            FrameLayout.LayoutParams pixels = (FrameLayout.LayoutParams) brushView.getLayoutParams();
            pixels.bottomMargin = (int) (0 * AppUtils.density);
            brushView.setLayoutParams(pixels);
            // Mapping: num 0 selects styleAdapter with sizeShape, 1 brushMenuAdapter with
            // sizeBrushB, 2 textureAdapter with sizeBrushC, and any other value patternAdapter
            // with sizeBrushD.
            if (num == 0) {
                recyclerView.setAdapter(styleAdapter);
                brushView.selectBrushRes(styleAdapter.getSelectedBrush(), styleAdapter.getSelectedIndex());
                sizeSeekBar.setProgress(sizeShape);
            } else if (num == 1) {
                recyclerView.setAdapter(brushMenuAdapter);
                brushView.selectBrushRes(brushMenuAdapter.getSelectedItem(),brushMenuAdapter.getSelectedPosition());
                sizeSeekBar.setProgress(sizeBrushB);
                // Runs only once per activity: it forces item 3 of the brush menu, casts it to
                // BrushHost and selects it in the view.
                if (isFirstOpen){
                    brushMenuAdapter.updateSelection(3);
                    brushView.selectBrushRes((BrushHost) brushMenuAdapter.items.get(3), brushMenuAdapter.getSelectedPosition());
                    onBrushChosen(3);
                    isFirstOpen = false;
                }
            } else if (num == 2) {
                recyclerView.setAdapter(textureAdapter);
                brushView.selectBrushRes(textureAdapter.getSelectedBrush(), textureAdapter.getSelectedIndex());
                sizeSeekBar.setProgress(sizeBrushC);
            } else {
                recyclerView.setAdapter(patternAdapter);
                brushView.selectBrushRes(patternAdapter.getSelectedBrush(), patternAdapter.getSelectedIndex());
                sizeSeekBar.setProgress(sizeBrushD);
            }
            toolPanel.setVisibility(View.VISIBLE);
            highlightTab(num);
            isPanelOpen = false;
        }
    }

    /**
     * Turns the eyedropper off. The brush view is made visible again before its fade-in so the
     * fade can be seen, and the seek bar is faded back in.
     */
    private void closeColorPicker() {
        isColorPicking = false;
        brushView.setVisibility(View.VISIBLE);
        ViewCompat.animate(brushView).alpha(1f);
        ViewPropertyAnimatorCompat icon = ViewCompat.animate(pickerLayout);
        icon.alpha(0f);
        // The picker layout turns GONE only when its fade-out ends; the null check covers a
        // callback that fires after the view field is cleared.
        icon.withEndAction(new Runnable() {
            @Override
            public void run() {
                if (pickerLayout != null) {
                    pickerLayout.setVisibility(View.GONE);
                }
            }
        });
        showSeekBar();

    }

    /**
     * Slides bottomPanel down by its own measured height and fades out the colour preview, then
     * makes the preview GONE once the fade ends.
     */
    private void hideColorPreview() {
        ViewCompat.animate(bottomPanel).translationY(bottomPanelHeight);
        ViewPropertyAnimatorCompat icon1 = ViewCompat.animate(colorPreview);
        icon1.alpha(0f);
        icon1.withEndAction(new Runnable() {
            @Override
            public void run() {
                colorPreview.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Every path clears AppUtils.thumbBitmap and finishes. A result with RESULT_OK is set only
     * when the rendered strokes differ from a blank bitmap; otherwise the caller receives the
     * default cancelled result.
     */
    private void saveAndExit() {
        if (brushPathList == null)
            brushPathList = new ArrayList<>();

        // The list is refilled even when nothing gets returned, so it always mirrors the view's
        // current strokes.
        brushPathList.clear();
        brushPathList.addAll(brushView.brushes);

        cachedBrush = brushView.copyBitmap(20);
        boolean upBitmapEmpty = false;
        // A null or recycled render means there is nothing to compare, so the activity closes
        // without a result.
        if (cachedBrush == null || cachedBrush.isRecycled()) {
            //直接退出
            AppUtils.thumbBitmap = null;
            finish();
        } else {
            try {
                // 根据另一张bitmap的宽度和高度创建一个新的bitmap
                Bitmap bitmap2 = Bitmap.createBitmap(cachedBrush.getWidth(), cachedBrush.getHeight(), cachedBrush.getConfig());

                // 与空白bitmap比较，判断是否画过
                upBitmapEmpty = cachedBrush.sameAs(bitmap2);
            } catch (OutOfMemoryError e) {
                // If the blank bitmap cannot be allocated, upBitmapEmpty stays false and the
                // drawing counts as non-empty, so the result is still returned.
                e.printStackTrace();
            }

            if (upBitmapEmpty) {
                cachedBrush = null;
                //直接退出
                AppUtils.thumbBitmap = null;
                finish();
            } else {
                Logger.log("brushView.getWidth():" + brushView.getWidth());
                // The extras carry the brush view's offsets and its size as floats, so the caller
                // can place cachedBrush relative to the full view.
                Intent intent = new Intent();
                intent.putExtra("topx", brushView.offsetX);
                intent.putExtra("topy", brushView.offsetY);
                intent.putExtra("allx", (float) brushView.getWidth());
                intent.putExtra("ally", (float) brushView.getHeight());

                setResult(RESULT_OK, intent);
                AppUtils.thumbBitmap = null;
                finish();
            }
        }

    }


    /**
     * Width and height are read only from a usable bitmap; a null or recycled thumbnail leaves
     * them at their previous values, which are 0 on first use.
     */
    private void loadSourceBitmap() {
        sourceBitmap = AppUtils.thumbBitmap;

        if (sourceBitmap !=null && !sourceBitmap.isRecycled()){
            bitmapWidth = sourceBitmap.getWidth();
            bitmapHeight = sourceBitmap.getHeight();
        }
    }

    /**
     * Sets the on-screen size preview to a square. On tabs 0, 1 and 4 the side is doubled: size 26
     * gives a 52px square there and 26px elsewhere.
     */
    private void changeBrushSize(int size) {
        int tem;
        // This doubles the preview for tabs 0, 1 and 4, while the seek bar listener doubles the
        // real brush size only for tabs 1 and 4.
        if (currentTab == 0 || currentTab == 1 || currentTab == 4 ){
            tem = size * 2;
        }else {
            tem = size;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) sizePreview.getLayoutParams();
        params.width = tem;
        params.height = tem;
        sizePreview.setLayoutParams(params);
    }

    /**
     * -1 means no tab is selected yet; 0 to 3 are brush tabs and 4 is the eraser.
     */
    int currentTab = -1;

    /**
     * Looks up the views and sets up touch handling, sizing and the tab icons. It must run after
     * loadSourceBitmap, because the brush view is sized from bitmapWidth and bitmapHeight.
     */
    private void init(){
        bottomPanel = findViewById(R.id.toolPanel);
        // The height is known only after layout, so the panel is moved below its own height first
        // and made visible only then, which keeps it from flashing on screen.
        bottomPanel.post(new Runnable() {
            @Override
            public void run() {
                bottomPanelHeight = bottomPanel.getMeasuredHeight();
                bottomPanel.setTranslationY(bottomPanelHeight);
                bottomPanel.setVisibility(View.VISIBLE);
            }
        });

        dragHandle = findViewById(R.id.bottom_panel);

        // A tap on the handle (see performClick below) slides the colour panel away.
        dragHandle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideColorPreview();
            }
        });

        dragHandle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchStartY = event.getY();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // dy is negative for an upward move; a lift more than 64px above the press is
                    // taken as a swipe and consumed without a click.
                    float dy = event.getY() - touchStartY;
                    // 上滑时不触发点击
                    if (dy < -64f) {
                        return true;
                    }
                    // Every event is consumed, so the handle's click listener fires only through
                    // this performClick.
                    v.performClick();
                }
                return true;
            }
        });



        palette = findViewById(R.id.paletter);
        // Starting colour of the palette, shown before the user picks one.
        palette.setColor(0xD11D6E);
        // Every palette change is applied straight away as a ColorBrush with index 3 and mirrored
        // in the round preview.
        palette.setOnColorChangedListener(new PaletteViewVertical.OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                ColorBrush colorBrush = new ColorBrush();
                colorBrush.setColor(color);
                colorPreview.setColorInt(color);
                brushView.selectBrushRes(colorBrush,3);
            }
        });
        colorDot = findViewById(R.id.colorDot);
        pickerDot = findViewById(R.id.picker_dot);
        pickerLayout = findViewById(R.id.picker_layout);

        contentLayout = (ViewGroup) findViewById(R.id.edit_content);
        colorPreview = (RoundView) findViewById(R.id.tab6_bg);

        redoButton = findViewById(R.id.top_redo);
        undoButton = findViewById(R.id.top_undo);
        confirmButton = findViewById(R.id.top_confirm);

        toolPanel = findViewById(R.id.tove);

        shapeButton = findViewById(R.id.tab_shape);
        brushButtonB = findViewById(R.id.tab_brush_b);
        brushButtonC = findViewById(R.id.tab_brush_c);
        brushButtonD = findViewById(R.id.tab_brush_d);

        sizeIndicator = findViewById(R.id.size_indicator);
        sizePreview = (ImageView) findViewById(R.id.size_preview);
        // Called while currentTab is still -1, so no doubling applies and the preview starts as a
        // 34px square.
        changeBrushSize(34);

        brushView = (DissolveBrushView) findViewById(R.id.brush_view);
        proButton = findViewById(R.id.ic_gift);


        // Gives the brush view the source bitmap's pixel size; onStart later copies these layout
        // params to the preview image and content layout.
        FrameLayout.LayoutParams pixels = (FrameLayout.LayoutParams) brushView.getLayoutParams();
        pixels.width = bitmapWidth;
        pixels.height = bitmapHeight;
        brushView.setLayoutParams(pixels);

        ImageView blankImgView = findViewById(R.id.blank);

        // Earlier strokes and the sticker are handed over before any drawing, so a reopened editor
        // continues from the last saved state.
        brushView.setBrushPathList(brushPathList);
        brushView.setOldBurshSticker(brushSticker);


        // Starting stroke width of 10dp until the seek bar listener sets its own value.
        brushView.setBrushSize(DisplayUtils.dpToPx(this, 10));


        sizeSeekBar = findViewById(R.id.size_seekbar);

        previewImage = (ImageView) findViewById(R.id.preview_image);

        // The preview is flipped horizontally only when both AppUtils.isFirstLaunch and the "type"
        // extra are true.
        if (AppUtils.isFirstLaunch)
            if (isMirrored)
                previewImage.setScaleX(-1);

        // Returning false when not picking lets touches reach whatever lies below the preview,
        // such as the brush view. While picking, all events are consumed.
        previewImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!isColorPicking) {
                    return false;
                }

                // Lifting or cancelling commits pickedColor as a ColorBrush with index 0 and
                // leaves picker mode.
                if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    ColorBrush colorBrush = new ColorBrush();
                    colorBrush.setColor(pickedColor);
                    brushView.selectBrushRes(colorBrush,0);
                    closeColorPicker();
                } else if (event.getAction() == MotionEvent.ACTION_MOVE
                        || event.getAction() == MotionEvent.ACTION_DOWN) {
                    float x = event.getX(), y = event.getY();
                    // Both coordinates are clamped to the sample bitmap's bounds so getPixel
                    // cannot be called outside it; with a 500px-wide sample, x = -12 becomes 0 and
                    // x = 530 becomes 499.
                    x = Math.min(Math.max(x, 0), colorSampleBitmap.getWidth() - 1);
                    y = Math.min(Math.max(y, 0), colorSampleBitmap.getHeight() - 1);
                    int color = colorSampleBitmap.getPixel((int) x, (int) y);
                    // Centres the picker horizontally on the finger and places its bottom edge 8dp
                    // below the touch point, so the dot sits near the fingertip.
                    pickerLayout.setX(x - pickerLayout.getWidth() / 2);
                    pickerLayout.setY(y - pickerLayout.getHeight() + 8 * AppUtils.density);
                    pickerDot.setBackgroundColor(color);
                    colorDot.setBackgroundColor(color);
                    pickedColor = color;
                    // Also pushes the sampled colour to the brush menu adapter while the finger
                    // moves.
                    brushMenuAdapter.setPlaceholderColor(color);
                }

                return true;
            }
        });

        eraserButton = findViewById(R.id.tab_eraser);

        // Run before any drawing so undo and redo start dimmed when the view has no strokes yet.
        updateUndoRedo();
        // Must be filled before highlightTab, which loops over this array.
        toolButtons = new ImageView[]{
                shapeButton, brushButtonB, brushButtonC, brushButtonD, eraserButton
        };

        // Each tab icon is decoded at 30x36dp rather than at the drawable's full size.
        int imgWidth = (int) (30 * AppUtils.density);
        int imgHeight = (int) (36 * AppUtils.density);

        Glide.with(this).load(R.drawable.icon_edit_menu_panel_fg_brush_shape)
                .override(imgWidth, imgHeight)
                .into(shapeButton);

        Glide.with(this).load(R.drawable.icon_edit_menu_panel_fg_brush_b)
                .override(imgWidth, imgHeight)
                .into(brushButtonB);

        Glide.with(this).load(R.drawable.icon_edit_menu_panel_fg_brush_c)
                .override(imgWidth, imgHeight)
                .into(brushButtonC);

        Glide.with(this).load(R.drawable.icon_edit_menu_panel_fg_brush_d)
                .override(imgWidth, imgHeight)
                .into(brushButtonD);

        Glide.with(this).load(R.drawable.icon_edit_menu_panel_fg_brush_eraser)
                .override(imgWidth, imgHeight)
                .into(eraserButton);

        // Highlights the shape tab ahead of the selectTab(false, 0) call that onCreate makes
        // later.
        highlightTab(0);

    }

    /**
     * Dims each button to 0.2 alpha and makes it unclickable when its stack is empty, and gives
     * full alpha and clicks back otherwise.
     */
    private void updateUndoRedo() {
        if (!brushView.isBrushEmpty()) {
            undoButton.setAlpha(1f);
            undoButton.setClickable(true);
        } else {
            undoButton.setAlpha(0.2f);
            undoButton.setClickable(false);
            // When no strokes remain and the eraser panel is open, the eraser icon is set back to
            // its default drawable.
            if (isPanelOpen) {
                eraserButton.setImageResource(R.drawable.icon_edit_menu_panel_fg_brush_eraser);
            }
        }

        if (!brushView.isRedoEmpty()) {
            redoButton.setAlpha(1f);
            redoButton.setClickable(true);
        } else {
            redoButton.setAlpha(0.2f);
            redoButton.setClickable(false);
        }
    }


    /**
     * Width and height are scaled independently, so the aspect ratio may change: 1000x500 into
     * 500x500 gives factors 0.5 and 1.0. Filtering is off, so pixels are sampled without
     * smoothing. A null input returns null.
     */
    private Bitmap scaleBitmap(Bitmap bitmap, float viewWidth, float viewHeight) {
        if (bitmap == null) {
            return null;
        }

        // 获取Bitmap的宽度和高度
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // 计算缩放比例

        float scaleWidth = ((float) viewWidth) / width;
        float scaleHeight = ((float) viewHeight) / height;

        Logger.log("scaleWidth  " + scaleWidth);
        Logger.log("scaleHeight  " + scaleHeight);

        // Scaling goes through a Matrix because Bitmap.createBitmap with a matrix applies both
        // factors in one copy.
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        // 创建新的Bitmap，保持原始Bitmap的配置信息，并应用缩放矩阵
        Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
        return scaledBitmap;
    }




    /**
     * The selected tab gets full alpha and a bottom margin of 0. The others get 0.45 alpha and a
     * -8dp margin. An index outside 0 to 4 leaves every tab dimmed.
     */
    private void highlightTab(int index) {

        for (int i = 0; i < toolButtons.length; i++) {
            if (i == index) {
                toolButtons[i].setAlpha(1f);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) toolButtons[i].getLayoutParams();
                layoutParams.bottomMargin = 0;
                toolButtons[i].setLayoutParams(layoutParams);
            } else {
                toolButtons[i].setAlpha(0.45f);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) toolButtons[i].getLayoutParams();
                layoutParams.bottomMargin = (int) (-8 * AppUtils.density);
                toolButtons[i].setLayoutParams(layoutParams);
            }
        }

    }

    /**
     * Called on each stroke start to fade the colour controls back in; hideColorUi reverses it
     * when the stroke ends.
     */
    private void showPanels() {
        ViewCompat.animate(bottomPanel).alpha(1f);
        ViewCompat.animate(colorPreview).alpha(1f);
    }


    /**
     * The bottom panel fades out only while the palette is visible; the colour preview fades out
     * in every case.
     */
    private void hideColorUi() {
        if (palette.getVisibility() == View.VISIBLE) {
            ViewCompat.animate(bottomPanel).alpha(0f);
        }
        ViewCompat.animate(colorPreview).alpha(0f);
    }

    private void hideSeekBar() {
        ViewCompat.animate(sizeSeekBar).alpha(0f);
    }

    private void showSeekBar() {
        ViewCompat.animate(sizeSeekBar).alpha(1f);
    }


    /**
     * The position is ignored. The only effect is to clear isPanelOpen, which lets the eraser
     * branch of selectTab run again.
     */
    public void    onBrushChosen(int position) {
        isPanelOpen = false;
    }



    /**
     * Connects the buttons, the brush view callbacks and the seek bar. It must run after init and
     * initAdapters, because it uses the views and adapters they create.
     */
    private void setListeners() {


        redoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyUndoRedo(true);
            }
        });

        undoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                applyUndoRedo(false);

            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm is blocked while the pro button is showing: it highlights that button
                // and returns without saving.
                if (proButton.getVisibility() == View.VISIBLE){
                    ViewUtils.highlight(proButton);
                    return;

                }
                saveAndExit();
            }
        });

        shapeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tab click first resets the view's pro state and hides the pro button if the
                // view no longer asks for it, then switches tab and logs an event.
                brushView.resetProStatus();
                if (!brushView.getShowPro()){
                    proButton.setVisibility(View.GONE);
                }
                selectTab(false, 0);
                AppUtils.getInstance().logEvent("[Edit Menu Brush] click brush 4");
            }
        });

        brushButtonB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("显示 "+brushView.getShowPro());
                brushView.resetProStatus();
                if (!brushView.getShowPro()){
                    proButton.setVisibility(View.GONE);
                }
                selectTab(false, 1);
                AppUtils.getInstance().logEvent("[Edit Menu Brush] click brush 1");
            }
        });

        brushButtonC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                brushView.resetProStatus();
                Logger.log("显示 "+brushView.getShowPro());
                if (!brushView.getShowPro()){
                    proButton.setVisibility(View.GONE);
                }
                selectTab(false, 2);
                AppUtils.getInstance().logEvent("[Edit Menu Brush] click brush 2");
            }
        });

        brushButtonD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                brushView.resetProStatus();
                if (!brushView.getShowPro()){
                    proButton.setVisibility(View.GONE);
                }
                selectTab(false, 3);
                AppUtils.getInstance().logEvent("[Edit Menu Brush] click brush 3");
            }
        });

        eraserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                brushView.resetProStatus();
                if (!brushView.getShowPro()){
                    proButton.setVisibility(View.GONE);
                }
                selectTab(true, 4);
                AppUtils.getInstance().logEvent("[Edit Menu Brush] click eraser");

            }
        });

        proButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.showProPage(Tem_BrushActivity.this);
            }
        });

        // These callbacks run around strokes: touch down shows the controls and refreshes undo and
        // redo, touch up hides them, and a cancel brings back only the seek bar.
        brushView.setClickListener(new DissolveBrushView.BrushListener() {
            @Override
            public void onProChanged(boolean isPro) {
                // The pro button appears only for a pro brush when SubscriptionManager reports no
                // purchase.
                if (isPro && !SubscriptionManager.hasAnyPurchase(Tem_BrushActivity.this)){
                    proButton.setVisibility(View.VISIBLE);
                }else {
                    proButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTouchDown() {
                showSeekBar();
                showPanels();
                updateUndoRedo();
            }

            @Override
            public void onTouchUp() {
                hideSeekBar();
                hideColorUi();
            }

            @Override
            public void onCancel() {
                showSeekBar();
            }
        });

        sizeSeekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                // Maps progress to pixels as 22dp * progress / 100 + 2dp. At density 2, progress
                // 50 gives (44 / 100 * 50) + 4 = 26px, and progress 0 gives 4px.
                int realSize = (int) ((22 * AppUtils.density)  / 100.0f * progress +  2 * AppUtils.density);
                // Tabs 1 and 4 draw at twice the mapped size, so the same progress yields a wider
                // brush B and eraser.
                if (currentTab == 1 || currentTab == 4){
                    brushView.setBrushSize(realSize * 2);
                }else {
                    brushView.setBrushSize(realSize);
                }

                // The indicator updates only after showSizeLabel has been re-armed, which keeps
                // the progress that selectTab restores from showing it.
                if (showSizeLabel) {
                    sizeIndicator.setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.indicator_text)).setText("" + progress);
                    changeBrushSize(realSize);
                } else {
                    showSizeLabel = true;
                }

                // Stores the progress under the current tab, so the next selectTab for that tab
                // restores it; with currentTab at -1, nothing is stored.
                if (currentTab == 0){
                    sizeShape = progress;
                }else if (currentTab == 1){
                    sizeBrushB = progress;
                }else if (currentTab == 2){
                    sizeBrushC = progress;
                }else if (currentTab == 3){
                    sizeBrushD = progress;
                }else if (currentTab == 4){
                    sizeEraser = progress;
                }

            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int i, float v, boolean b) {

            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int i, float v) {
                // The indicator fades out 150ms after the finger lifts, and runOnUiThread keeps
                // the view changes on the main thread.
                new android.os.Handler().postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        AnimationHelper.fadeOut(sizeIndicator);
                                        sizeIndicator.setVisibility(View.GONE);
                                    }
                                });
                            }
                        },
                        150);

            }
        });

        // The top back button closes without setting a result, like the hardware back key.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });




    }

    /**
     * true redoes and false undoes. The picker is closed first so the brush view is visible again,
     * and the buttons are refreshed from the new stack state.
     */
    private void applyUndoRedo(boolean b) {

        closeColorPicker();
        if (b) {
            brushView.redo();
        } else {
            brushView.undo();
        }
        updateUndoRedo();
    }

    /**
     * Applies the palette's current colour as the active brush, fades in the round preview and
     * slides bottomPanel up to its resting place.
     */
    private void applyPickedColor() {
        ColorBrush colorBrush = new ColorBrush();
        colorBrush.setColor(palette.getColor());
        // Uses index 3, the same index the palette's change listener passes.
        brushView.selectBrushRes(colorBrush,3);
        colorPreview.setColorInt(palette.getColor());
        colorPreview.setAlpha(0);
        colorPreview.setVisibility(View.VISIBLE);
        ViewCompat.animate(colorPreview).alpha(1f);
        ViewCompat.animate(bottomPanel).translationY(0f);
    }

    /**
     * Enters eyedropper mode: the brush view fades out and turns GONE so the preview image below
     * can take the touches, and the picker fades in.
     */
    private void openColorPicker() {
        // The sample bitmap is built only once, from the preview's measured size at that moment;
        // later size changes do not rebuild it.
        if (colorSampleBitmap == null) {
            colorSampleBitmap = scaleBitmap(sourceBitmap, previewImage.getMeasuredWidth(),previewImage.getMeasuredHeight());
        }
        isColorPicking = true;

        ViewPropertyAnimatorCompat icon1 = ViewCompat.animate(brushView);
        icon1.alpha(0f);
        icon1.withEndAction(new Runnable() {
            @Override
            public void run() {
                brushView.setVisibility(View.GONE);
            }
        });

        pickerLayout.setVisibility(View.VISIBLE);
        ViewCompat.animate(pickerLayout).alpha(1f);

        hideSeekBar();
    }

    /**
     * Builds the four tab adapters from their catalog singletons and attaches their selection
     * callbacks; the RecyclerView gets an adapter only when selectTab runs.
     */
    private void initAdapters(){
        recyclerView = findViewById(R.id.stylesRecycler);

        BrushCollection store = BrushCollection.getInstance(Tem_BrushActivity.this);
        BrushCatalog catalog = BrushCatalog.getInstance(Tem_BrushActivity.this);

        brushMenuAdapter = new BrushMenuAdapter(Tem_BrushActivity.this, catalog,store,true);
        styleAdapter = new BrushMenuAdapter2(Tem_BrushActivity.this, StyleCatalog.getInstance(Tem_BrushActivity.this),true);
        patternAdapter = new BrushMenuAdapter2(Tem_BrushActivity.this, PatternCatalog.getInstance(Tem_BrushActivity.this));
        textureAdapter = new BrushMenuAdapter2(Tem_BrushActivity.this, TextureCatalog.getInstance(Tem_BrushActivity.this));

        brushMenuAdapter.setOnBrushSelectedListener(new BrushMenuAdapter.OnBrushSelectedListener() {
            @Override
            public void onBrushChanged(int position, ResourceItem brushBase) {
                // In brushMenuAdapter, positions 0 and 1 are actions rather than brushes: 0
                // applies the palette colour and 1 starts the eyedropper. Any other item is cast
                // to BrushHost and selected.
                if (position == 0) {
                    closeColorPicker();
                    applyPickedColor();
                } else if (position == 1) {
                    openColorPicker();
                } else {
                    closeColorPicker();
                    brushView.selectBrushRes((BrushHost) brushBase,position);
                    onBrushChosen(position);
                }
            }

            @Override
            public void onPremiumStateChanged(boolean isPro) {
                // The pro button shows when the new item is pro or the view still reports pro, as
                // long as SubscriptionManager reports no purchase.
                brushView.setProStatus(isPro);
                boolean showPro = brushView.getShowPro();

                if ((isPro || showPro) && !SubscriptionManager.hasAnyPurchase(Tem_BrushActivity.this)){
                    proButton.setVisibility(View.VISIBLE);
                }else {
                    proButton.setVisibility(View.GONE);
                }
            }
        });

        styleAdapter.setOnBrushSelectedListener(new BrushMenuAdapter2.OnBrushSelectedListener() {
            @Override
            public void onItemSelected(int position, ResourceItem brushBase) {
                brushView.selectBrushRes((BrushHost) brushBase,position);

                onBrushChosen(position);
            }

            @Override
            public void setProHintVisible(boolean isPro) {
                brushView.setProStatus(isPro);
                boolean showPro = brushView.getShowPro();
                if ((isPro || showPro) && !SubscriptionManager.hasAnyPurchase(Tem_BrushActivity.this)){
                    proButton.setVisibility(View.VISIBLE);
                }else {
                    proButton.setVisibility(View.GONE);
                }

            }
        });
        // Only the brush menu and the style adapter update the pro state; the pattern and texture
        // adapters ignore setProHintVisible.
        patternAdapter.setOnBrushSelectedListener(new BrushMenuAdapter2.OnBrushSelectedListener() {
            @Override
            public void onItemSelected(int position, ResourceItem brushBase) {
                brushView.selectBrushRes((BrushHost) brushBase,position);

                onBrushChosen(position);
            }

            @Override
            public void setProHintVisible(boolean isPro) {
            }
        });
        textureAdapter.setOnBrushSelectedListener(new BrushMenuAdapter2.OnBrushSelectedListener() {
            @Override
            public void onItemSelected(int position, ResourceItem brushBase) {

                brushView.selectBrushRes((BrushHost) brushBase,position);

                onBrushChosen(position);
            }

            @Override
            public void setProHintVisible(boolean isPro) {
            }
        });

        // All four adapters share this one horizontal list and its spacing decoration.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        ItemSpacingDecoration decoration = new ItemSpacingDecoration();
        recyclerView.addItemDecoration(decoration);

    }


    @Override
    protected boolean isNeedGetHole() {
        return true;
    }



    /**
     * The layout runs 500ms after the first start and only when a source bitmap was loaded. The
     * preview image and content layout then take the brush view's layout params, so all three
     * match the bitmap's size.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // hasStarted keeps onStart after onRestart from resetting the preview.
        if (hasStarted) {
            return;
        }

        if (sourceBitmap != null) {
            brushView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    brushView.updatePixelation(bitmapWidth,bitmapHeight);
                    previewImage.setImageBitmap(sourceBitmap);
                    previewImage.setLayoutParams(brushView.getLayoutParams());
                    contentLayout.setLayoutParams(brushView.getLayoutParams());
                }
            }, 500);
        }

        hasStarted = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        DownloadManager.context = this;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes without a result, so the caller sees a cancellation, and returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }



    /**
     * Clears DownloadManager.context only if it still points here, so a context set by another
     * screen is kept. The static stroke fields are left for the caller.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (DownloadManager.context == this) {
            DownloadManager.context = null;
        }

        if (brushView != null){
            brushView.release();

        }
        // The preview image goes through BitmapRecycler after the brush view is released, and the
        // source reference is dropped.
        BitmapRecycler.recycle(previewImage);
        sourceBitmap = null;
        guideLayout.setVisibility(View.GONE);

    }



    @Override
    protected void paddingRootView() {
        super.paddingRootView();
        StatusBarUtils.setBarStyle(this,false, true);
        StatusBarUtils.setStatusBarColor(this, R.color.brush_status_bar);
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);

        // 取不到状态栏高度时使用 42dp
        if (statusBarHeight == 0) statusBarHeight = AppUtils.dpToPx(42);

        findViewById(R.id.top_pad).setPadding(0, statusBarHeight,0,0);
    }

    @Override
    protected void onRestart() {
        // After a return from another screen, a purchase hides the pro button and refreshes the
        // brush and style lists. The pattern and texture lists are not refreshed.
        super.onRestart();

        System.gc();
        System.runFinalization();
        if (SubscriptionManager.hasAnyPurchase(this)){
            brushMenuAdapter.notifyDataSetChanged();
            styleAdapter.notifyDataSetChanged();
            proButton.setVisibility(View.GONE);

        }
    }



    /**
     * Only calls the superclass; it adds nothing to cleanup.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }
}
