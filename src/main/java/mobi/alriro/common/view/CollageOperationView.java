/*
 * Stacks a background image, a single-picture image, a shadow layer, a grid collage, a sticker
 * canvas and a guide-line mask from one inflated layout. In grid mode setPuzzle installs a layout
 * and setImages decodes the photos one by one into its cells. In DIY mode setUriList or setdiyimgs
 * chains loadImageAt, which adds each photo as a ShadowFrameSticker at a random grid cell or at
 * matrices saved by addMatrices. The background setters share bgBitmap and blurIndex, which the
 * export methods read to compose one result bitmap. Sticker canvas callbacks update the selection
 * fields and forward to the listeners; diyEditor and blurBgChangeListener are used unchecked, so
 * they are set before loading.
 */
package mobi.alriro.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.BlurUtils;
import midatix.github.com.base_libs.Utils.PrefUtils;
import midatix.github.com.base_libs.Utils.ScreenUtils;
import midatix.github.com.base_libs.Utils.display.DisplayUtils;
import midatix.github.com.base_libs.bean.PatternChangeBean;
import midatix.github.com.base_libs.bean.RandomBean;
import midatix.github.com.base_libs.bean.history.HistoryTextStickeBean;
import midatix.github.com.base_libs.sticker.BaseSticker;
import midatix.github.com.base_libs.sticker.TextSticker;
import midatix.github.com.base_libs.sticker.MyStickerCanvasView;
import midatix.github.com.base_libs.sticker.OldSticker;

import com.example.module_gallery.GalleryActivity;
import com.example.module_gallery.MediaCache;

import midatix.github.com.base_libs.Utils.Logger;

import grid.app.base.R;
import app.collage.ui.TextStickerItem;
import app.collage.tools.ColorAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import mobi.alriro.common.activity.TemplateCollageActivity;
import mobi.alriro.common.application.FotoCollageApplication;
import mobi.alriro.common.utils.GridCell;
import mobi.alriro.common.utils.UriBitmapItem;
import mobi.alriro.module_bgview.newbgview.BackgroundView;
import mobi.alriro.module_bgview.newbgview.TiledBackgroundRenderer;
import mobi.alriro.module_collage.CollageView;
import mobi.alriro.module_collage.layout.CollageLayoutUtils;
import mobi.alriro.module_collage.layout.ImageExtras;
import mobi.alriro.module_collage.model.PuzzleInfo;
import mobi.alriro.module_collage.view.SelectedLayoutView;
import mobi.alriro.module_collage.layout.ClipCollageItem;
import mobi.alriro.module_collage.layout.LayoutImageView;
import mobi.alriro.module_collage.layout.puzzle.LayoutPuzzle;
import mobi.alriro.module_collage.view.ShadowBackgroundView;
import mobi.alriro.newsticker.frame.FrameRegistry;
import mobi.alriro.textsticker.newText.view.StickerTextView;

import midatix.github.com.base_libs.Utils.BitmapCropper;
import photo.lib.core.base.bitmap.BitmapFileUtils;
import photo.lib.core.base.bitmap.BitmapFitter;
import midatix.github.com.base_libs.Utils.BitmapUtils;
import midatix.github.com.base_libs.Utils.OnBitmapCropFinishListener;
import collage.lib.base.common.listener.CollageLoadingListener;
import app.download.DownloadManager;
import app.resource.BannerItem;
import app.resource.ResourceItem;
import d.a.a.a.b0.sticker.StickerView;
import d.a.a.a.b0.sticker.StickerEventListener;

/**
 * Core collage view: handles puzzle layout, background, DIY stickers,
 * text stickers, and saving/export.
 */
public class CollageOperationView extends FrameLayout implements StickerEventListener, d.a.a.a.b0.sticker.TextStickerListener {

    // Size of the last image loaded for the DIY canvas
    public static float lastImageWidth = 1.0F;
    /**
     * Both sizes are static, so every instance shares them; loadImageAt overwrites them with each
     * decoded DIY photo, so they hold the size of the last one.
     */
    public static float lastImageHeight = 1.0F;

    // Extra scale applied to DIY photo stickers
    public static float diyScale = 1.0F;

    // ---------- Core Views ----------
    private CollageView collageView;          // Renders puzzle (grid layouts with images)
    private MyStickerCanvasView_Framer stickerView;         // Canvas for stickers/frames; framer-based implementation
    /**
     * Re-read from the canvas in the add, load and touch-down paths before its bounds limit and
     * delete control are set; onSizeChanged skips setting touch bounds while this is still null.
     */
    public StickerView transformPanel;        // Per-view transform controls
    private ShadowBackgroundView shadowView;  // Draws layer shadow beneath puzzle

    // ---------- Background & Overlays ----------
    private Drawborderimg bgImageView;        // Background ImageView
    private ImageView onePicImage;            // Shows a single picked image as background
    private View overlayView;
    private MaskView maskView;                // Shows guide lines while moving stickers
    private LinearLayout loadingLayout;       // Loading spinner layout

    // ---------- Puzzle Model ----------
    private PuzzleInfo puzzleInfo;
    /**
     * setImages stores the current puzzle here at the end of each call, and rebinds already-loaded
     * bitmaps only while this is non-null and the photo count matches the URI count.
     */
    public LayoutPuzzle lastLayout;             // Last laid out; the editor clears it to reload the photos
    private LayoutPuzzle puzzle;              // Runtime puzzle data (layout items)

    // ---------- Loading & Images ----------
    private BannerItem currentBackground;     // Currently selected background resource
    /**
     * Written together with bgBitmap by setBlurBackground(int), applyBlurBitmap and
     * setBlurBackgroundUri, and passed to blurBgChangeListener; later changes to bgBitmap through
     * other setters leave it as it was.
     */
    public  Bitmap blurBitmap;                // Last blurred background
    private Uri bgUri;                        // Source image of the blurred background
    /**
     * The bitmap each export draws as the backdrop, center-cropped to the output ratio, and the
     * crop is stored back here. clearBackground drops it only while blurIndex is -1.
     */
    public  Bitmap bgBitmap;                  // Background bitmap
    /**
     * Cloned from the caller's list in setImages, setUriList and setdiyimgs, so later changes to
     * the caller's list do not reach it; onSwapped reorders it in place.
     */
    public  ArrayList<Uri> imageUris;         // Source image URIs (as provided)
    /**
     * Filled as photos decode: in grid mode capped at the URI count, in DIY mode one item per
     * loaded photo, each tagged with its position in the URI list as its order.
     */
    public  ArrayList<UriBitmapItem> photoItems; // Loaded photos with metadata
    /**
     * Rebuilt by generateRandomTiles and read by addPuzzleImage at the photo index, giving each
     * DIY photo a center, rotation and scale in a 360-unit square.
     */
    GridCell[] gridCells;                     // Random placement of DIY photos

    // ---------- State Flags ----------
    public  int selectedIndex = -1;
    private boolean firstLoad = true;
    private boolean needLayoutInit = true;    // Whether root layout needs first-time init on size
    /**
     * Checked only at the end of a grid load; when false the spinner stays up until hideLoading is
     * called.
     */
    public  boolean hideLoadingWhenDone = true;
    private boolean autoFit = true;
    private boolean isDiyEditor = true;
    /**
     * One-pic mode: a single photo fills the canvas, the DIY selection survives a deselect, larger
     * decode sizes are used and extra cache copies are written.
     */
    private boolean isOnePic = false;
    private boolean shadowOn = false;         // Enable shadow layer
    /**
     * Set true by setFrame when a frame shows; export then draws the sticker canvas layer even
     * with no stickers. setFrameInner never sets it true.
     */
    private boolean frameShown = false;

    // ---------- Layout Params ----------
    private float margin = 3.0F;
    /**
     * Inset applied by the fixed-size export: with a 1000 px wide background and padding 4, the
     * collage layer is drawn at (1000 - 8) / 1000 = 0.992 of full size.
     */
    private float padding = 4.0F;
    /**
     * Added on each side when a bordered sticker bitmap is built, so a 200 x 100 bitmap gets a 210
     * x 110 canvas; it is also counted when testing whether an image sticker fits.
     */
    private int stickerBorder = 5;            // Padding inserted when creating sticker bitmaps

    /**
     * Picks one of the tile arrangements GridCell offers for the current photo count.
     */
    Random random = new Random();
    /**
     * Replaced on each applyPattern call with the screen width, view height and size tier used to
     * tile the pattern.
     */
    RandomBean randomBean;

    /**
     * Index into ColorAdapter.colors used as the border colour of new DIY stickers added by
     * addDiyBitmap.
     */
    public int frameColorPos = 0;

    // Handler used to post UI updates safely
    private Handler handler = new Handler();

    // Base size for loading DIY images
    int size = 0;

    // Size of the bitmap used for blurred backgrounds
    int blurSize = 200;

    /**
     * setLayoutRound stores values here except 0.0009, which reaches the views without being
     * remembered.
     */
    private float layoutRound = 0.001F;       // Corner radius of puzzle panels
    private DiyEditorListener diyEditor;        // Receives DIY/sticker/text events
    private int bgColor;                      // Background color
    private int mosaicProgress = 28;
    /**
     * Last blur radius given to applyBlurBitmap, starting at 30.
     */
    private int blurProgress = 30;
    /**
     * Index of the photo the current bgBitmap was blurred from, or -1 when the background came
     * from anything else. While not -1, setBlurBackground reuses bgBitmap instead of decoding
     * again.
     */
    private int blurIndex = -1;

    // DIY bookkeeping
    private boolean firstDiyImage = true;
    /**
     * The text sticker most recently added, selected or touched; onTextEdit copies it.
     */
    private TextStickerItem currentTextSticker;
    private TextStickerListener textStickerInterface;
    private TextSticker selectedSticker;
    private BlurBgChangeListener blurBgChangeListener;
    private CollageLoadingListener collageLoadingListener;
    /**
     * Selected DIY photo; set by the add, touch-down and selection paths, and cleared on delete
     * and on deselect outside one-pic mode.
     */
    private ShadowFrameSticker selectedDiySticker;
    private TextSticker selectedOtherSticker;
    private TextStickerDoubleClickListener textDoubleClickListener;
    private DownUpListener downUpListener;
    private DiyStickerListener diyStickerListener;

    /**
     * Set to the blurred background only in one-pic mode, by setBlurBackground(int) and by the
     * blur started in setImages.
     */
    private Bitmap savedBlurBitmap;

    // Position and settings of the last added sticker, reused when copying it
    float stickerX;
    /**
     * Each add method stores its position plus 8 px here; addTextSticker instead adds another 8 px
     * to the previous value on each call.
     */
    float stickerY;
    boolean stickerFlag;
    int stickerIndex;
    String stickerType;

    // Saved sticker transforms, restored when reloading DIY images
    private List<Matrix> matrices1 = new ArrayList<>();
    /**
     * The three matrix lists, textList, IntegerList and floatList are parallel: addMatrices
     * appends one entry to each, and loadImageAt restores photo i only when all six lists hold an
     * entry at i.
     */
    private List<Matrix> matrices2 = new ArrayList<>();
    private List<Matrix> matrices3 = new ArrayList<>();

    /**
     * Entry i becomes the fileName of the restored DIY sticker for photo i.
     */
    private List<String> textList = new ArrayList<>();

    /**
     * Entry i is the border colour of photo i, used as given rather than as a palette index.
     */
    private List<Integer> IntegerList = new ArrayList<>();
    /**
     * Entry i is the border width of photo i in pixels, applied without density scaling.
     */
    private List<Float> floatList = new ArrayList<>();

    // ---------- Lifecycle ----------
    public CollageOperationView(Context context, AttributeSet attrs) {
        // Inflating in the constructor means every child view exists before any setter runs.
        super(context, attrs);
        initViews();
    }

    /**
     * Binds existing puzzle LayoutImageViews to the given image URIs,
     * reuses cached bitmaps where possible, and restores mirror/flip flags.
     */
    private void bindPuzzleImages(List<LayoutImageView> list, ArrayList<Uri> list2) {
        // Cells that already carry a URI reuse the loaded bitmap of the item holding that Uri;
        // other cells take the URI at their own index, wrapping when there are more cells than
        // URIs. With five cells and URIs A, B, C, cells 3 and 4 get A and B. No bitmap is decoded
        // here.
        for (int i = 0; i < list.size(); i++) {
            final LayoutImageView layoutImageView = list.get(i);
            if (layoutImageView.getOriImageUri() != null) {
                for (UriBitmapItem next : this.photoItems) {
                    // Uri objects are compared with ==, so a match needs the very instance stored
                    // in photoItems, not just an equal URI.
                    if (next.getUri() == layoutImageView.getOriImageUri()) {
                        layoutImageView.setImageBitmap(next.getBitmap());
                        layoutImageView.setBitwithuri(next);
                        break;
                    }
                }
            } else {
                // The modulo wraps cell indices past the end of list2, and throws
                // ArithmeticException when list2 is empty.
                if (i < list2.size()) {
                    layoutImageView.setOriImageUri(list2.get(i));
                } else {
                    layoutImageView.setOriImageUri(list2.get(i % list2.size()));
                }
                layoutImageView.setOrder(i);
                for (UriBitmapItem uriBitmapItem : this.photoItems) {
                    if (uriBitmapItem.getUri() == list2.get(i % list2.size())) {
                        layoutImageView.setBitwithuri(uriBitmapItem);
                        layoutImageView.setImageBitmap(uriBitmapItem.getBitmap());
                        break;
                    }
                }
            }

            final ImageExtras imageExtras = layoutImageView.getImageExtras();
            // Posted so it runs after the bitmap is set; each saved ImageExtras flag toggles the
            // cell's mirror once, then the whole view is redrawn.
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    if (imageExtras.isMirrorH() && layoutImageView != null) {
                        Logger.log("横向镜像");
                        layoutImageView.toggleMirrorH();
                    }

                    if (imageExtras.isMirrorV() && layoutImageView != null) {
                        Logger.log("纵向镜像");
                        layoutImageView.toggleMirrorV();
                    }

                    CollageOperationView.this.invalidate();
                }
            });
            // Cells become visible at once here, since no decode is pending.
            layoutImageView.setVisibility(View.VISIBLE);
            layoutImageView.clearAnimation();
            // About 10 ms later the mirror flags stored on the bound photo item are applied as
            // flips, after the ImageExtras toggles posted above.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (layoutImageView.getBitwithuri() != null && layoutImageView.getBitwithuri().isMirrorW()) {
                        Logger.log("模板   isIsmirror_w");
                        layoutImageView.flipHorizontal();
                    }

                    if (layoutImageView.getBitwithuri() != null && layoutImageView.getBitwithuri().isMirrorH()) {
                        Logger.log("模板  isIsmirror_h");
                        layoutImageView.flipVertical();
                    }

                }
            }, 10L);
        }
    }

    private void setDiyMode(boolean z) {
        // Redrawn right away so the new mode shows without waiting for another change.
        this.stickerView.setIsdiy(z);
        this.stickerView.invalidate();
    }

    /**
     * Removes only our ShadowFrameSticker items from sticker canvas.
     */
    private void removeDiyStickers() {
        // Matching entries are gathered first and removed in a second pass, so the list being
        // iterated is not changed during the loop. Text and other stickers stay.
        LinkedList<OldSticker> linkedList = new LinkedList<>();
        for (OldSticker oldSticker : this.stickerView.getDiyStickers()) {
            if (oldSticker.getSticker() instanceof ShadowFrameSticker) {
                ((ShadowFrameSticker) oldSticker.getSticker()).getBitmap();
                linkedList.add(oldSticker);
            }
        }
        if (linkedList.size() > 0) {
            for (OldSticker removeSticker : linkedList) {
                this.stickerView.getStickersRenderer().removeSticker(removeSticker);
            }
        }
    }

    // ---------- View Wiring ----------

    private void initViews() {
        // The service name is the value of Context.LAYOUT_INFLATER_SERVICE; attaching to this view
        // makes the returned root the view itself, so each find searches the inflated children.
        View inflate = ((LayoutInflater) getContext().getSystemService("layout_inflater")).inflate(R.layout.view_collage_operation, this, true);
        this.collageView = (CollageView) inflate.findViewById(R.id.collage_view);
        this.overlayView = inflate.findViewById(R.id.overlay_view);
        this.loadingLayout = (LinearLayout) inflate.findViewById(R.id.loading_layout);
        this.maskView = (MaskView) inflate.findViewById(R.id.mask_view);
        this.bgImageView = (Drawborderimg) inflate.findViewById(R.id.bg_image);
        this.onePicImage = (ImageView) inflate.findViewById(R.id.one_pic_image);
        // Hidden at start; setOnePicVisible swaps it with the background image.
        this.onePicImage.setVisibility(View.GONE);
        this.shadowView = (ShadowBackgroundView) inflate.findViewById(R.id.shadow_view);
        RelativeLayout rootLayout = (RelativeLayout) inflate.findViewById(R.id.root_layout);

        // Sticker canvas
        this.stickerView = (MyStickerCanvasView_Framer) inflate.findViewById(R.id.sticker_view);
        this.stickerView.init();
        // Frames are drawn only through the overlay that this registers.
        this.stickerView.bindDrawCallback();
        this.stickerView.setVisibility(View.VISIBLE);
        // Registers this view for the StickerEventListener callbacks handled further down.
        this.stickerView.setStickerCallBack(this);
        this.transformPanel = this.stickerView.getImageTransformPanel();
        // Stickers start clamped to the canvas bounds; the load and touch paths loosen or tighten
        // this later.
        this.transformPanel.setLimitToBounds(true);
        this.stickerView.setupDefaults();

        // Mask/guide lines for sticker motion
        this.stickerView.setShowMask(new MyStickerCanvasView.ShowMaskListener() {
            @Override
            public void onCursorMove(float f, float f2, boolean z) {
                if (CollageOperationView.this.maskView != null) {
                    CollageOperationView.this.maskView.updateCursorLine(f, f2, z);
                }
            }

            @Override
            public void onVerticalVisible(boolean z) {
                if (CollageOperationView.this.maskView != null) {
                    CollageOperationView.this.maskView.setVerticalLineShow(z);
                }
            }

            @Override
            public void onRelease(float f, float f2) {
                if (CollageOperationView.this.maskView != null) {
                    CollageOperationView.this.maskView.fadeOutLines();
                }
            }

            @Override
            public void onHorizontalVisible(boolean z) {
                if (CollageOperationView.this.maskView != null) {
                    CollageOperationView.this.maskView.setHorizontalLineShow(z);
                }
            }
        });

        // Puzzle callbacks (swap + move feedback)
        this.collageView.setOnMoveListener(new CollageView.MoveListener() {
            @Override
            public void onMoving() {
                // Redrawn on each move step of a cell.
                CollageOperationView.this.shadowView.invalidate();
            }

            @Override
            public void onSwapped(Uri uri, Uri uri2) {
                // Swaps the two URIs in imageUris only when both are found and distinct: [A, B, C]
                // with A and C swapped becomes [C, B, A]. The editor is told in every case,
                // without a null check.
                int indexOf = CollageOperationView.this.imageUris.indexOf(uri);
                int indexOf2 = CollageOperationView.this.imageUris.indexOf(uri2);
                if (!(indexOf == -1 || indexOf2 == -1 || indexOf == indexOf2)) {
                    Collections.swap(CollageOperationView.this.imageUris, indexOf, indexOf2);
                }
                CollageOperationView.this.diyEditor.swapcollage(CollageOperationView.this.imageUris);
            }
        });

        // Base decode size for DIY photos: 1500 px on devices flagged as high-memory, else 1200;
        // setIsonpic and one-pic loading change it later.
        this.size = FotoCollageApplication.highMemoryDevice ? 1500 : 1200;
        // A dark fill shows until a background is chosen.
        this.bgImageView.setBackgroundColor(Color.parseColor("#ff1d1d1d"));
    }

    /**
     * Shows the delete control around stickers only in the DIY editor.
     */
    private void updateTransformPanel(boolean z) {
        // The mirrored state follows z in every mode, while the delete control can show only in
        // the DIY editor.
        StickerView imageTransformPanel = this.stickerView.getImageTransformPanel();
        imageTransformPanel.setMirrored(z);
        if (this.isDiyEditor) {
            imageTransformPanel.setDeleteVisible(z);
        } else {
            imageTransformPanel.setDeleteVisible(false);
        }
        this.stickerView.invalidate();
    }

    private void clearStickerSelection() {
        // Every add method here calls this first, so only the new sticker ends up editable or
        // highlighted: text items lose edit state and DIY photos lose their highlight.
        for (OldSticker oldSticker : this.stickerView.getStickers()) {
            BaseSticker h2 = oldSticker.getSticker();
            if (h2 instanceof TextStickerItem) {
                ((TextStickerItem) h2).setEditable2(false);
            }
        }

        for (OldSticker oldSticker : this.stickerView.getDiyStickers()) {
            if (oldSticker.getSticker() instanceof ShadowFrameSticker) {
                ((ShadowFrameSticker) oldSticker.getSticker()).setHighlighted(false);
            }
        }

    }

    public void clearBackground() {
        // The current image goes to the recycle helper before the view's image is cleared, then
        // the collage background colour is shown.
        BitmapUtils.recycle(bgImageView);
        this.bgImageView.setImageBitmap(null);
        this.bgImageView.setImageResource(0);
        this.bgImageView.setBackgroundColor(getContext().getResources().getColor(R.color.collage_bg));

        // A blurred photo background survives, so setBlurBackground can redisplay it without
        // decoding; setBackgroundbg resets blurIndex first when it wants it dropped.
        if (blurIndex == -1) bgBitmap = null;

    }

    private Bitmap scaleBitmap(Bitmap bitmap, float f2) {
        // Scales about the center; the result size follows the factor, so 0.5 turns 800 x 600 into
        // 400 x 300.
        if (bitmap == null) {
            return null;
        }
        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            Matrix matrix = new Matrix();

            matrix.preScale(f2, f2, (float) (width / 2), (float) (height / 2));
            Bitmap bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
            // When createBitmap hands back the same instance, as it can for an identity matrix,
            // the input is returned untouched; otherwise the input is recycled and callers must
            // not use it again.
            if (bitmap2.equals(bitmap)) {
                return bitmap2;
            }
            bitmap.recycle();
            return bitmap2;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }

    // ---------- Frame overlays ----------
    public void setFrame(int i, int i2) {
        // A negative frame index clears the frame list and resets selectedIndex; any other index
        // loads the draw beans for the pair (i, i2) and marks the frame shown, which makes export
        // include the sticker layer.
        if (i < 0) {
            this.stickerView.setList(null);
            this.selectedIndex = -1;
            this.frameShown = false;
            return;
        }
        this.frameShown = true;
        this.stickerView.setList(FrameRegistry.getDrawBeans(i, i2));
    }

    // ---------- Layout scaling & geometry ----------

    public void setLayoutScale(float f, boolean z) {
        // Turns a margin f into a target collage size that shrinks the short side by 4f and the
        // long side in proportion, keeping the aspect ratio. For a 1000 x 1500 portrait layout and
        // f = 10: offsetX = 960, offsetY = 1500 - 40 x 1.5 = 1440, and 960 / 1440 matches 1000 /
        // 1500.
        Logger.log("progress " + f);
        this.margin = f;
        CollageLayoutUtils instance = CollageLayoutUtils.getInstance();
        AppUtils.offsetX = 0.0f;
        AppUtils.offsetY = 0.0f;

        if (instance.getWidth() == instance.getHeight()) {// square: uniform scale
            AppUtils.offsetX = instance.getWidth() - (f * 4);
            AppUtils.offsetY = instance.getHeight() - (f * 4);
        } else if (instance.getWidth() < instance.getHeight()) {// portrait: height scales differently
            AppUtils.offsetX = instance.getWidth() - (f * 4);
            AppUtils.offsetY = instance.getHeight() - ((f * 4) * (((float) instance.getHeight()) / ((float) instance.getWidth())));
        } else {// landscape
            AppUtils.offsetY = instance.getHeight() - (f * 4);
            AppUtils.offsetX = instance.getWidth() - ((f * 4) * (((float) instance.getWidth()) / ((float) instance.getHeight())));
        }

        // Laid-out sizes are preferred over measured ones, so calls made before layout still
        // divide by the intended size; f2 and f3 are the ratios of the target to the current size.
        float width = this.collageView.getLayoutParams().width > 0 ? (float) this.collageView.getLayoutParams().width : (float) this.collageView.getWidth();
        float height = this.collageView.getLayoutParams().height > 0 ? (float) this.collageView.getLayoutParams().height : (float) this.collageView.getHeight();
        float f2 = AppUtils.offsetX / width;
        float f3 = AppUtils.offsetY / height;
        Logger.log("ScreenUtil " + ScreenUtils.getScreenWidth(AppUtils.applicationContext));

        // On the first-launch path the collage is resized through its own scale methods and layout
        // params at view scale 1, and z folds the ratios into titleScale and bodyScale, which
        // export uses instead of the view scale.
        if (AppUtils.isFirstLaunch) {
            collageView.setLayerType(View.LAYER_TYPE_NONE, null);
            collageView.setScaleX(1f);
            collageView.setScaleY(1f);
            collageView.scaleWidth(Float.valueOf(f2));
            collageView.scaleHeight(Float.valueOf(f3));
            if (z) {
                AppUtils.titleScale = AppUtils.titleScale * f2;
                AppUtils.bodyScale = AppUtils.bodyScale * f3;
            }
            this.collageView.getLayoutParams().width = (int) AppUtils.offsetX;
            this.collageView.getLayoutParams().height = (int) AppUtils.offsetY;
            this.shadowView.getLayoutParams().width = (int) AppUtils.offsetX;
            this.shadowView.getLayoutParams().height = (int) AppUtils.offsetY;
            requestLayout();

        } else {
            // Otherwise the collage is switched to a software layer and both the collage and
            // shadow are scaled as views; export reads these view scales back.
            collageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            collageView.setScaleX(f2);
            collageView.setScaleY(f3);
            shadowView.setScaleX(f2);
            shadowView.setScaleY(f3);
            requestLayout();

        }
    }

    /**
     * Builds a pattern background from the given bitmap.
     */
    public void applyPattern(final Bitmap bitmap, final int color, final int colorIndex, final PatternChangeBean patternBean) {
        // Posted to the background view so its height is known after layout; the width comes from
        // the display metrics instead of the view.
        this.bgImageView.post(new Runnable() {
            @Override
            public void run() {
                // A null bitmap leaves the background as it was.
                if (bitmap == null) {
                    return;
                }
                CollageOperationView.this.randomBean = new RandomBean();
                WindowManager windowManager = (WindowManager) FotoCollageApplication.appContext.getSystemService("window");
                DisplayMetrics displayMetrics = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(displayMetrics);
                // Three tiers by screen width pick the tile size and spacing. At 1080 px with
                // pattern size 50 and margin 20: sizeImg = 0.02 x 50 + 2.0 = 3.0, layoutSize = 150
                // - 20 = 130, dsize = 1.0.
                int i = displayMetrics.widthPixels;
                CollageOperationView.this.bgImageView.getWidth();
                int height = CollageOperationView.this.bgImageView.getHeight();
                int i2 = i + 0;
                CollageOperationView.this.randomBean.setWidth(i2);
                CollageOperationView.this.randomBean.setHeight(height + 0);
                CollageOperationView.this.randomBean.setColor(colorIndex);
                // Screens 1440 px and wider use the smallest image offset, screens up to 720 px
                // the largest.
                if (i2 >= 1440) {
                    CollageOperationView.this.randomBean.setSizeImg(patternBean.getSize() * 0.02f + 1.7f);
                    CollageOperationView.this.randomBean.setLayoutSize(200.0f - (patternBean.getMargin() * 1.35f));
                    CollageOperationView.this.randomBean.setDsize(0.75f);
                } else if (i2 <= 720) {
                    CollageOperationView.this.randomBean.setSizeImg(patternBean.getSize() * 0.02f + 3.3f);
                    CollageOperationView.this.randomBean.setLayoutSize(100.0f - (patternBean.getMargin() / 1.5f));
                    CollageOperationView.this.randomBean.setDsize(1.5f);
                } else {
                    CollageOperationView.this.randomBean.setSizeImg(patternBean.getSize() * 0.02f + 2.0f);
                    CollageOperationView.this.randomBean.setLayoutSize(150.0f - patternBean.getMargin());
                    CollageOperationView.this.randomBean.setDsize(1.0f);
                }
                int i3 = color;
                Bitmap patternBitmap = bitmap;
                // The same bitmap is passed as both tile sources; the result goes through
                // setBackground(Bitmap), which resets blurIndex.
                Bitmap createPattern = PatternTiler.createPattern(i3, patternBitmap, patternBitmap, CollageOperationView.this.randomBean, patternBean);
                CollageOperationView.this.setBackground(createPattern);
            }
        });
    }

    /**
     * Replaces the bitmap under the selected layout and updates mapping from URI->UriBitmapItem.
     */
    public void replaceSelectedImage(Bitmap bitmap, Uri uri) {
        // Does nothing without a selected layout.
        SelectedLayoutView selectedLayout = this.collageView.getSelectedLayout();
        if (selectedLayout != null) {
            LayoutImageView selectedImageLayout = selectedLayout.getSelectedImageLayout();
            if (selectedImageLayout != null) {
                // The new bitmap is mirrored to match the cell's current mirror state, so it keeps
                // the orientation the cell had.
                if (selectedImageLayout.getMirrorH()) {
                    bitmap = BitmapUtils.mirrorHorizontal(bitmap);
                }
                if (selectedImageLayout.getMirrorV()) {
                    bitmap = BitmapUtils.mirrorVertical(bitmap);
                }
                // The same bitmap becomes the cell's shown image and its initial image, and the
                // cell is marked for saving with the new URI.
                selectedImageLayout.applyRotatedBitmap(bitmap, null);
                selectedImageLayout.setInitBitmap(bitmap);
                selectedImageLayout.setSave(true);
                selectedImageLayout.setOriImageUri(uri);
            }
            if (this.photoItems != null && selectedImageLayout != null && selectedImageLayout.getBitwithuri() != null) {
                for (UriBitmapItem uriBitmapItem : this.photoItems) {
                    // The first photo item whose order equals the order of the cell's bound item
                    // takes the new URI and loses its crop rectangle; later items are not touched.
                    if (uriBitmapItem != null && uriBitmapItem.getOrder() == selectedImageLayout.getBitwithuri().getOrder()) {
                        uriBitmapItem.setUri(uri);
                        uriBitmapItem.setCropRect(null);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Generates random tile positions for the DIY photos.
     */
    public void generateRandomTiles() {
        // GridCell offers randomRange arrangements for imageUris.size() - 1 photos; Random.nextInt
        // throws IllegalArgumentException when that range is zero or less. The chosen arrangement
        // replaces gridCells.
        int randomRange = GridCell.getRandomRange(this.imageUris.size() - 1);
        int nextInt = this.random.nextInt(randomRange);
        gridCells = GridCell.createGrid(this.imageUris.size() - 1, nextInt);
    }

    public void addMatrices(Matrix matrix, Matrix matrix2, Matrix matrix3, String typetext, int effectcolor, float strokewidth) {
        // Appends one saved DIY photo state to each parallel list; it is called once per photo in
        // photo order, since loadImageAt reads entry i for photo i.
        matrices1.add(matrix);
        matrices2.add(matrix2);
        matrices3.add(matrix3);
        textList.add(typetext);
        IntegerList.add(effectcolor);
        floatList.add(strokewidth);
    }

    /**
     * Adds a text sticker with saved matrices (restore flow).
     */
    public TextStickerItem addTextSticker(String label, ResourceItem.IconSource effect, String type, Bitmap bitmap,
            Matrix matrix, Matrix matrix2, Matrix matrix3, int layer, float rotation, HistoryTextStickeBean historyBean) {
        // Each call moves the stored position 8 px further from the previous one rather than
        // taking a passed position.
        this.stickerX += 8.0F;
        this.stickerY += 8.0F;
        this.stickerFlag = stickerFlag;
        this.stickerIndex = stickerIndex;
        this.stickerType = type;
        TextStickerItem textStickerItem = null;
        try {
            clearStickerSelection();
            textStickerItem = new TextStickerItem(getWidth());
            textStickerItem.visible = true;
            textStickerItem.setLabel(label);
            textStickerItem.setEffect(effect);
            if (!TextUtils.isEmpty(type)) {
                textStickerItem.tag = type;
            }
            textStickerItem.setSelectable(this.stickerFlag);
            textStickerItem.setEditable2(true);
            Logger.log(bitmap.getWidth() + "   " + bitmap.getHeight());
            Bitmap createBitmap = Bitmap.createBitmap(bitmap.getWidth() + this.stickerBorder * 2, bitmap.getHeight() + this.stickerBorder * 2,
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(createBitmap);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
            int border = this.stickerBorder;
            canvas.drawBitmap(bitmap, border, border, null);
            textStickerItem.setBitmap(bitmap);
            this.currentTextSticker = textStickerItem;
            // The saved rotate, translate and scale matrices are passed in that order, the same
            // order the other add methods build.
            this.stickerView.addSticker(textStickerItem, matrix, matrix2, matrix3, rotation);
            if (this.stickerView.getVisibility() != 0) {
                this.stickerView.setVisibility(0);
            }
            this.stickerView.invalidateStickers();
            // Posted so the canvas has taken the new sticker before it is focused, selected and
            // allowed to capture touches.
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    CollageOperationView.this.stickerView.invalidate();
                    CollageOperationView.this.stickerView.findFocus();
                    CollageOperationView.this.stickerView.setSelected(true);
                    CollageOperationView.this.stickerView.setTouchResult(true);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            this.transformPanel = this.stickerView.getImageTransformPanel();
            if ("text_sticker".equals(type)) {
                this.transformPanel.setLimitToBounds(true);
                this.transformPanel.setDeleteVisible(true);
                textStickerItem.layer = layer;
                textStickerItem.historyBean = historyBean;
                textStickerItem.dirty = true;
            } else {
                this.transformPanel.setLimitToBounds(true);
                this.transformPanel.setDeleteVisible(false);
            }
            return textStickerItem;
        } catch (Throwable th) {
            this.transformPanel = this.stickerView.getImageTransformPanel();
            if ("text_sticker".equals(type)) {
                this.transformPanel.setLimitToBounds(true);
                this.transformPanel.setDeleteVisible(true);
                textStickerItem.layer = layer;
                textStickerItem.historyBean = historyBean;
                textStickerItem.dirty = true;
            } else {
                this.transformPanel.setLimitToBounds(true);
                this.transformPanel.setDeleteVisible(false);
            }
            throw th;
        }
        // On a normal exit the panel is clamped again, and text_sticker items get their layer,
        // history bean and dirty flag; the catch blocks do the same before returning or
        // rethrowing.
        this.transformPanel = this.stickerView.getImageTransformPanel();
        if ("text_sticker".equals(type)) {
            this.transformPanel.setLimitToBounds(true);
            this.transformPanel.setDeleteVisible(true);
            textStickerItem.layer = layer;
            textStickerItem.historyBean = historyBean;
            textStickerItem.dirty = true;
        } else {
            this.transformPanel.setLimitToBounds(true);
            this.transformPanel.setDeleteVisible(false);
        }
        return textStickerItem;
    }

    /**
     * Adds an image sticker and shrinks it to fit the sticker bounds.
     */
    public TextStickerItem addStickerImage(ResourceItem.IconSource effect, String str, Bitmap textBitmap, float x, float y,
            boolean flag, int index, String type) {
        // Position and settings are stored before anything can fail, so onTextEdit can copy this
        // sticker with the same flag, index and type.
        this.stickerX = x + 8.0f;
        this.stickerY = y + 8.0f;
        this.stickerFlag = flag;
        this.stickerIndex = index;
        this.stickerType = type;
        TextStickerItem textStickerItem = null;
        try {
            clearStickerSelection();
            textStickerItem = new TextStickerItem(getWidth());
            textStickerItem.setLabel(str);
            textStickerItem.setEffect(effect);
            if (!TextUtils.isEmpty(type)) {
                textStickerItem.tag = type;
            }
            Logger.log("getWidth():" + getWidth());
            textStickerItem.setSelectable(flag);
            textStickerItem.setEditable2(true);
            // Each dimension shrinks in steps, to 0.8 and then 0.6, while the bordered size
            // exceeds the item's limit (getLayerId for width, getZOrder for height). The factors
            // are multiplied: width needing 0.6 and height fitting at 1.0 gives 0.6; both at 0.8
            // give 0.64.
            Double scaleW = 1.0;
            Double scaleH = 1.0;
            if ((textBitmap.getWidth() + this.stickerBorder * 2) * scaleW > textStickerItem.getLayerId()) {
                scaleW = 0.8;
                if ((textBitmap.getWidth() + this.stickerBorder * 2) * scaleW > textStickerItem.getLayerId()) {
                    scaleW = 0.6;
                }
            }
            if ((textBitmap.getHeight() + this.stickerBorder * 2) * scaleH > textStickerItem.getZOrder()) {
                scaleH = 0.8;
                if ((textBitmap.getHeight() + this.stickerBorder * 2) * scaleH > textStickerItem.getZOrder()) {
                    scaleH = 0.6;
                }
            }

            Bitmap scaledBitmap;
            // Only a product below 1 rescales; the string round trip turns the double product into
            // a float.
            if (Float.valueOf("" + scaleW.doubleValue() * scaleH.doubleValue()).floatValue() < 1.0) {
                scaledBitmap = BitmapUtils.scaleBitmap(textBitmap, Float.valueOf("" + scaleW.doubleValue() * scaleH.doubleValue()));
            } else {
                scaledBitmap = textBitmap;
            }

            Bitmap createBitmap = Bitmap.createBitmap(scaledBitmap.getWidth() + (this.stickerBorder * 2), scaledBitmap.getHeight() + (this.stickerBorder * 2), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(createBitmap);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
            int i2 = this.stickerBorder;
            canvas.drawBitmap(scaledBitmap, (float) i2, (float) i2, null);
            textStickerItem.setBitmap(scaledBitmap);

            // Display scale: index 1 keeps 1, other indices fit half the limit to the longer side.
            // With a limit of 600 and a 400 x 200 bitmap this is 300 / 400 = 0.75.
            float f2 = 1.0f;
            if (index != 1) {
                float half;
                int side;
                if (scaledBitmap.getWidth() > scaledBitmap.getHeight()) {
                    half = textStickerItem.getLayerId() / 2.0f;
                    side = scaledBitmap.getWidth();
                } else {
                    half = textStickerItem.getZOrder() / 2.0f;
                    side = scaledBitmap.getHeight();
                }
                f2 = half / side;
            }
            Logger.log("newBitmap.getWidth() = " + createBitmap.getWidth());
            Logger.log("newBitmap.getHeight() = " + createBitmap.getHeight());

            // The screen rule then overrides that value: on screens up to 720 px wide a bordered
            // width of 300 px or more forces 0.6, and on wider screens a bordered width under 300
            // px forces 1.4.
            if (DisplayUtils.getScreenWidth(AppUtils.applicationContext) <= 720) {
                if (createBitmap.getWidth() >= 300) {
                    f2 = 0.6f;
                }
            } else if (createBitmap.getWidth() < 300) {
                f2 = 1.4f;
            }

            Matrix matrix = new Matrix();
            Matrix matrix3 = new Matrix();
            Matrix matrix2 = new Matrix();
            matrix2.postScale(f2, f2);
            // The translation uses the unscaled half size, so (x, y) is meant as the bitmap
            // center.
            matrix3.postTranslate(x - scaledBitmap.getWidth() / 2, y - scaledBitmap.getHeight() / 2);
            this.currentTextSticker = textStickerItem;
            // Arguments go in rotate, translate, scale order despite the local names.
            this.stickerView.addSticker(textStickerItem, matrix, matrix3, matrix2, 0.0f);

            if (this.stickerView.getVisibility() != 0) {
                this.stickerView.setVisibility(0);
            }
            this.stickerView.invalidateStickers();
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    CollageOperationView.this.stickerView.invalidate();
                    CollageOperationView.this.stickerView.findFocus();
                    CollageOperationView.this.stickerView.setSelected(true);
                    CollageOperationView.this.stickerView.setTouchResult(true);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            return textStickerItem;
        } finally {
            // Runs on every exit, including the early return from the catch block: the panel is
            // clamped and its delete control hidden for image stickers.
            this.transformPanel = this.stickerView.getImageTransformPanel();
            this.transformPanel.setLimitToBounds(true);
            this.transformPanel.setDeleteVisible(false);
        }
        return textStickerItem;
    }

    public void addPuzzleImage(Bitmap bitmap, Uri uri, int i, UriBitmapItem uriBitmapItem, String str) {
        // Skips a null or recycled bitmap, and skips when no URIs are set.
        if (bitmap != null && !bitmap.isRecycled() && this.imageUris != null && this.imageUris.size() != 0) {
            CollageLayoutUtils instance = CollageLayoutUtils.getInstance();
            float width = instance.getWidth();
            float height = instance.getHeight();
            float min = Math.min(width, height);
            // Grid cell positions live in a 360-unit square; dpSize maps one unit to pixels of the
            // shorter layout side, and widthScale shrinks stickers when that side is under 360 dp.
            float dpSize = min / 360.0f;

            float widthScale = 1.0f;
            float dpScale = FotoCollageApplication.dpSize;
            if (min < dpScale * 360.0f) {
                widthScale = min / (dpScale * 360.0f);
            }

            float imgOffsetX = 0.0f;
            float imgOffsetY;
            // The square is centered along the longer side. For a 1080 x 1440 layout: dpSize = 3
            // and imgOffsetY = 180, so a cell center of (180, 180) lands at (540, 720).
            if (width > height) {
                imgOffsetX = (width - height) / 2.0f;
                imgOffsetY = 0.0f;
            } else {
                imgOffsetY = (height - width) / 2.0f;
            }
            // The first photo of a run, or a missing grid, triggers a fresh random arrangement.
            if (i == 0 || this.gridCells == null || this.gridCells.length == 0) {
                generateRandomTiles();
            }
            GridCell gridCell = this.gridCells[i];
            // The cell scale times widthScale times 0.85 is passed to addDiyBitmap, where it sets
            // the side of a square of equal area.
            float scale = gridCell.getScale() * widthScale * 0.85f;
            addDiyBitmap(bitmap, gridCell.getCenter().x * dpSize + imgOffsetX, gridCell.getCenter().y * dpSize + imgOffsetY, gridCell.getRotation(), uri, scale, uriBitmapItem, str);
        }
    }

    /**
     * Adds a text sticker from an exported StickerTextView.
     */
    public TextStickerItem addTextStickerFromView(Bitmap bitmap, float f2, float f3, boolean z, int i, String str, StickerTextView stickerTextView) {
        this.stickerX = f2 + 8.0f;
        this.stickerY = f3 + 8.0f;
        this.stickerFlag = z;
        this.stickerIndex = i;
        this.stickerType = str;
        TextStickerItem textStickerItem = null;
        try {
            clearStickerSelection();
            textStickerItem = new TextStickerItem(getWidth());
            if (!TextUtils.isEmpty(str)) {
                textStickerItem.tag = str;
            }
            // The source StickerTextView is kept on the item; onTextEdit uses its presence to
            // choose how to copy the sticker.
            textStickerItem.textView = stickerTextView;
            Logger.log("getWidth():" + getWidth());
            textStickerItem.setSelectable(z);
            textStickerItem.setEditable2(true);
            textStickerItem.dirty = true;
            textStickerItem.setBitmap(bitmap);
            Matrix matrix = new Matrix();
            Matrix matrix2 = new Matrix();
            Matrix matrix3 = new Matrix();

            // The scale is divided by 0.8 and the translation shifted by 10 percent of the view
            // size, undoing what applyTextStickerTransform applies; a 500 px wide view shifts by
            // (500 - 400) / 2 = 50 px.
            matrix3.setScale(stickerTextView.getScaleX() * 1.0f / 0.8f, stickerTextView.getScaleY() * 1.0f / 0.8f);
            matrix2.setTranslate(stickerTextView.getTranslationX() + (stickerTextView.getWidth() - stickerTextView.getWidth() * 0.8f) / 2.0f,
                    stickerTextView.getTranslationY() + (stickerTextView.getHeight() - stickerTextView.getHeight() * 0.8f) / 2.0f);

            // The view rotation goes both into the rotate matrix and in as the explicit angle
            // argument.
            matrix.setRotate(stickerTextView.getRotation());
            this.currentTextSticker = textStickerItem;
            this.stickerView.addSticker(textStickerItem, matrix, matrix2, matrix3, stickerTextView.getRotation());
            if (this.stickerView.getVisibility() != 0) {
                this.stickerView.setVisibility(0);
            }
            this.stickerView.invalidateStickers();
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    CollageOperationView.this.stickerView.invalidate();
                    CollageOperationView.this.stickerView.findFocus();
                    CollageOperationView.this.stickerView.setSelected(true);
                    CollageOperationView.this.stickerView.setTouchResult(true);
                }
            });
        } catch (Exception e2) {
            e2.printStackTrace();
            return textStickerItem;
        } finally {
            // The finally block shows the delete control for text stickers on every exit.
            this.transformPanel = this.stickerView.getImageTransformPanel();
            this.transformPanel.setLimitToBounds(true);
            this.transformPanel.setDeleteVisible(true);
        }
        return textStickerItem;
    }

    /**
     * Selects the first DIY sticker on canvas.
     */
    public void selectFirstDiySticker() {
        try {
            // An empty DIY list or a sticker of another type throws here and is caught, leaving
            // the selection as it was.
            this.selectedDiySticker = (ShadowFrameSticker) ((OldSticker) this.stickerView.getDiyStickers().get(0)).getSticker();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showOverlay() {
        this.overlayView.setVisibility(View.VISIBLE);
    }

    /**
     * Adds a brush sticker bitmap at (x,y) scaled from the original canvas size.
     */
    public void addBrushBitmap(Bitmap bitmap, float f2, float f3, float f4, float f5) {
        // f2 and f3 give the brush position, f4 and f5 the size of the canvas it was drawn on; f4
        // = -1 means no rescaling.
        float f6 = f2 + 8.0f;
        try {
            this.stickerX = f6;
            this.stickerY = 8.0f + f3;
            clearStickerSelection();
            TextStickerItem textStickerItem = new TextStickerItem(getWidth());
            textStickerItem.setSelectable(false);
            textStickerItem.setEditable2(true);
            textStickerItem.setPosX(f2);
            textStickerItem.setPosY(f3);
            textStickerItem.setScaleX(f4);
            textStickerItem.setScaleY(f5);
            float min;
            // The factor fits the old canvas into this view: drawn on 720 x 1280 and shown on 1080
            // x 1920, min(1.5, 1.5) = 1.5.
            if (f4 != -1.0f) {
                min = Math.min(getWidth() / f4, getHeight() / f5);
            } else {
                min = 1.0f;
            }
            Bitmap createBitmap;
            // The comparison is false only for NaN, as from 0 / 0 when both sizes are zero; every
            // other factor goes through scaleBitmap.
            if (min == min) {
                // A mutable copy is scaled because scaleBitmap recycles its input.
                createBitmap = scaleBitmap(bitmap.copy(bitmap.getConfig(), true), min);
            } else {
                createBitmap = Bitmap.createBitmap((int) (bitmap.getWidth() * min), (int) (bitmap.getHeight() * min), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(createBitmap);
                canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
                Matrix matrix = new Matrix();
                matrix.postScale(min, min);
                canvas.drawBitmap(bitmap, matrix, null);
            }
            // Null means scaling ran out of memory; nothing is added.
            if (createBitmap == null) {
                return;
            }
            // In template mode while images are being saved, the scaled brush layer is also
            // written as a PNG to the cache path.
            if (AppUtils.appMode.equals(AppUtils.templateMode) && TemplateCollageActivity.sNeedSaveImage) {
                BitmapFileUtils.saveToFile(AppUtils.cachePath + "/brush_history.png", createBitmap, Bitmap.CompressFormat.PNG, AppUtils.saveOption);
            }
            textStickerItem.setBitmap(createBitmap);
            textStickerItem.tag = "brush";
            Matrix matrix = new Matrix();
            Matrix matrix2 = new Matrix();
            Matrix matrix3 = new Matrix();
            float tx;
            float ty;
            // This equality holds only for a zero or infinite factor; otherwise the saved position
            // is scaled by min, so (100, 40) at 1.5 becomes (150, 60).
            if (min == min / 2.0f) {
                float f8 = min * 2.0f;
                matrix3.postScale(f8, f8);
                tx = f2 + createBitmap.getWidth() / 2;
                ty = f3 + createBitmap.getHeight() / 2;
            } else {
                tx = f2 * min;
                ty = f3 * min;
            }
            matrix2.postTranslate(tx, ty);

            this.currentTextSticker = textStickerItem;
            this.stickerView.addSticker(textStickerItem, matrix, matrix2, matrix3, 0.0f);
            if (this.stickerView.getVisibility() != 0) {
                this.stickerView.setVisibility(0);
            }
            this.stickerView.invalidateStickers();
            // Unlike the text paths, the brush is not marked selected, only focused with touch
            // capture on.
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    CollageOperationView.this.stickerView.invalidate();
                    CollageOperationView.this.stickerView.findFocus();
                    CollageOperationView.this.stickerView.setTouchResult(true);
                }
            });
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    public void showStickerView() {
        View view = this.stickerView;
        if (view != null && view.getVisibility() != 0) {
            showView(this.stickerView);
        }
    }

    /**
     * Adds a brush sticker with saved matrices (for undo/redo).
     */
    public void addBrushWithMatrix(Bitmap bitmap, float f2, float f3, float f4, float f5, Matrix matrix, Matrix matrix2, Matrix matrix3) {
        // The saved matrices are used as given, with no rescale for the current view size.
        float f6 = f2 + 8.0f;
        try {
            this.stickerX = f6;
            this.stickerY = 8.0f + f3;
            clearStickerSelection();
            TextStickerItem textStickerItem = new TextStickerItem(getWidth());
            textStickerItem.setSelectable(false);
            textStickerItem.setEditable2(true);
            textStickerItem.setPosX(f2);
            textStickerItem.setPosY(f3);
            textStickerItem.setScaleX(f4);
            textStickerItem.setScaleY(f5);
            textStickerItem.setBitmap(bitmap);
            textStickerItem.tag = "brush";
            this.currentTextSticker = textStickerItem;
            this.stickerView.addSticker(textStickerItem, matrix, matrix2, matrix3, 0.0f);
            if (this.stickerView.getVisibility() != 0) {
                this.stickerView.setVisibility(0);
            }
            this.stickerView.invalidateStickers();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        // Posted even when the add failed, so the canvas redraws in both cases.
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                CollageOperationView.this.stickerView.invalidate();
                CollageOperationView.this.stickerView.findFocus();
                CollageOperationView.this.stickerView.setTouchResult(true);
            }
        });
    }

    /**
     * Adds a DIY photo sticker (ShadowFrameSticker) with specified placement.
     */
    public void addDiyBitmap(final Bitmap bitmap, float f2, float f3, float f4, Uri uri, float f5, UriBitmapItem uriBitmapItem, String str) {
        try {
            clearStickerSelection();
            final ShadowFrameSticker stickerBitmap = new ShadowFrameSticker(getWidth());
            // A random UUID becomes the name when none is set, and the name keys the file of the
            // original bitmap.
            if (stickerBitmap.name == null) {
                stickerBitmap.name = UUID.randomUUID().toString();
            }
            // The original bitmap is written on a new thread, so the sticker is on screen before
            // the file exists.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    BitmapFileUtils.saveBitmap("diy_origin_bitmap_" + stickerBitmap.name, bitmap);
                }
            }).start();
            stickerBitmap.fileName = str;
            // Selected state follows one-pic mode and editability follows DIY mode.
            stickerBitmap.setSelected(this.isOnePic);
            stickerBitmap.setEditable(this.isDiyEditor);
            // border
            stickerBitmap.setBorderWidth(AppUtils.density * 1.5f);
            stickerBitmap.setShowEdge(true);
            stickerBitmap.setGradientBorder(false);
            // While scrolling, the first DIY photo gets border colour 0, which is fully
            // transparent; later photos use the palette entry at frameColorPos.
            if (AppUtils.isScrolling && this.firstDiyImage) {
                stickerBitmap.setBorderColor(0);
                this.firstDiyImage = false;
            } else {
                stickerBitmap.setBorderColor(ColorAdapter.colors[this.frameColorPos - 0]);
            }
            stickerBitmap.setSourceUri(uri);
            stickerBitmap.setFilter(uriBitmapItem);
            stickerBitmap.setLocked(false);
            stickerBitmap.setSelectedState(true, -16776961);
            int max = Math.max(bitmap.getHeight(), bitmap.getWidth());
            Matrix matrix = new Matrix();
            Matrix matrix2 = new Matrix();
            Matrix matrix3 = new Matrix();
            if (this.isOnePic) {
                float f6 = Math.max(bitmap.getWidth(), bitmap.getHeight());
                // One-pic mode scales the longer side to CollageLayoutUtils.maxSize: 4000 x 3000
                // with maxSize 1080 gives 0.27.
                float f7 = CollageLayoutUtils.maxSize / f6;
                matrix3.postScale(f7, f7);
            } else {
                // normalize
                float f7 = f5 / max;
                // The factor simplifies to f5 / sqrt(width x height) times diyScale, so each photo
                // covers an area of f5 squared whatever its shape. For 1000 x 500 and f5 = 300: f7
                // = 0.3, the square root gives 1.414, and the scale is 0.424.
                float sqrt = (float) Math.sqrt(f5 * f5 / (bitmap.getHeight() * f7 * bitmap.getWidth() * f7)) * (f7 * diyScale);
                matrix3.postScale(sqrt, sqrt);
            }
            stickerBitmap.setBitmap(bitmap);
            stickerBitmap.tag = "fordiy";
            // The translation uses the unscaled half size, so (f2, f3) is meant as the bitmap
            // center.
            matrix2.postTranslate(f2 - bitmap.getWidth() / 2, f3 - bitmap.getHeight() / 2);
            this.selectedDiySticker = stickerBitmap;
            matrix.postRotate(f4);
            // The rotation goes in as both a matrix and an angle, in the rotate, translate, scale
            // order.
            this.stickerView.addSticker(stickerBitmap, matrix, matrix2, matrix3, f4);
            if (this.stickerView.getVisibility() != 0) {
                this.stickerView.setVisibility(0);
            }
            this.stickerView.invalidateStickers();
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    CollageOperationView.this.stickerView.invalidate();
                }
            });
            // One-pic mode also writes the sticker bitmap under the DIY key on another thread.
            if (this.isOnePic) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        BitmapFileUtils.saveBitmap(AppUtils.diyBitmapKey, stickerBitmap.getBitmap());
                    }
                }).start();
            }
        } catch (Exception e2) {
            // Any failure is printed and the photo is just not added; loadImageAt still moves on
            // to the next one.
            e2.printStackTrace();
        }
    }

    public void setOnePicVisible(boolean z) {
        // Only one of the two images shows at a time; export picks its size and backdrop by which
        // one is visible.
        if (z) {
            this.onePicImage.setVisibility(View.VISIBLE);
            this.bgImageView.setVisibility(View.GONE);
            return;
        }
        this.onePicImage.setVisibility(View.GONE);
        this.bgImageView.setVisibility(View.VISIBLE);
    }

    /**
     * Adds a DIY photo sticker restoring stored matrices & border settings.
     */
    public void addDiyBitmapWithMatrices(final Bitmap bitmap, Uri uri, UriBitmapItem uriBitmapItem, Matrix matrix, Matrix matrix2, Matrix matrix3, String str, int i, float f2) {
        try {
            clearStickerSelection();
            final ShadowFrameSticker stickerBitmap = new ShadowFrameSticker(getWidth());
            if (stickerBitmap.name == null) {
                stickerBitmap.name = UUID.randomUUID().toString();
            }
            // Unlike addDiyBitmap, the original is written on the calling thread and the sticker's
            // editable flag is not set.
            BitmapFileUtils.saveBitmap("diy_origin_bitmap_" + stickerBitmap.name, bitmap);
            stickerBitmap.fileName = str;
            stickerBitmap.setSelected(this.isOnePic);
            // Border width and colour come straight from the saved lists, with no density or
            // palette lookup.
            stickerBitmap.setBorderWidth(f2);
            stickerBitmap.setShowEdge(true);
            stickerBitmap.setGradientBorder(false);
            if (AppUtils.isScrolling && this.firstDiyImage) {
                stickerBitmap.setBorderColor(0);
                this.firstDiyImage = false;
            } else {
                stickerBitmap.setBorderColor(i);
            }
            stickerBitmap.setSourceUri(uri);
            stickerBitmap.setFilter(uriBitmapItem);
            stickerBitmap.setLocked(false);
            stickerBitmap.setSelectedState(true, -16776961);
            stickerBitmap.setBitmap(bitmap);
            stickerBitmap.tag = "fordiy";
            this.selectedDiySticker = stickerBitmap;
            this.stickerView.addSticker(stickerBitmap, matrix, matrix2, matrix3, 0.0f);
            if (this.stickerView.getVisibility() != 0) {
                this.stickerView.setVisibility(0);
            }
            this.stickerView.invalidateStickers();
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    CollageOperationView.this.stickerView.invalidate();
                }
            });
            if (this.isOnePic) {
                BitmapFileUtils.saveBitmap(AppUtils.diyBitmapKey, stickerBitmap.getBitmap());
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    public void showView(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the frame list without marking the frame as shown.
     */
    public void setFrameInner(int i, int i2) {
        // Same as setFrame except that frameShown is never set true, so a frame shown this way is
        // not enough on its own to include the sticker layer in export.
        if (i < 0) {
            this.stickerView.setList(null);
            this.selectedIndex = -1;
            this.frameShown = false;
            return;
        }
        this.stickerView.setList(FrameRegistry.getDrawBeans(i, i2));
    }

    /**
     * Switch transform panel visibility depending on DIY mode.
     */
    public void setDiyLayoutMode(boolean isLayout) {
        // Layout mode hides the mirrored state and delete control; leaving it shows them.
        updateTransformPanel(!isLayout);
    }

    public void restoreCollage() {
        this.collageView.hideLayoutView();
    }

    /**
     * Centers/crops a bitmap to the desired ratio box.
     */
    public Bitmap centerCropBitmap(Bitmap bitmap, int i, int i2) {
        try {
            // Crops the centered box with ratio i : i2, without scaling. For 1000 x 500 and 800 x
            // 800 the source is wider, so cropWidth = 800 x 500 / 800 = 500, cropHeight = 500, and
            // the box starts at x = 250.
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int cropWidth;
            int cropHeight;
            if ((double) width / height > (double) i / i2) {
                cropWidth = i * height / i2;
                cropHeight = height;
            } else {
                cropHeight = i2 * width / i;
                cropWidth = width;
            }
            return Bitmap.createBitmap(bitmap, width > cropWidth ? (width - cropWidth) / 2 : 0, height > cropHeight ? (height - cropHeight) / 2 : 0,
                    cropWidth, cropHeight, null, false);
        } catch (OutOfMemoryError e2) {
            // On failure the input is returned uncropped, and export stretches it to the output.
            e2.printStackTrace();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return bitmap;
        }
    }

    public void saveCollage() {
        this.collageView.updateLayoutDraw();
    }

    /**
     * Makes sure the photoItems hold the current bitmap of the selected DIY sticker.
     */
    public void syncSelectedDiy() {
        // Every photo item holding the same Uri object as the selected sticker gets that sticker's
        // bitmap; nothing happens without a selection.
        ShadowFrameSticker sticker = this.selectedDiySticker;
        if (sticker != null) {
            Uri sourceUri = sticker.getSourceUri();
            for (UriBitmapItem next : photoItems) {
                if (next.getUri() == sourceUri) {
                    next.clearBitmap();
                    next.setBitmap(this.selectedDiySticker.getBitmap());
                }
            }
        }
    }

    /**
     * Applies computed layout width/height to view, images and canvas UI.
     */
    public void applyLayoutSize() {
        // Sizes from CollageLayoutUtils are truncated to whole pixels and applied to this view and
        // each overlay child.
        CollageLayoutUtils instance = CollageLayoutUtils.getInstance();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
        layoutParams.width = (int) instance.getWidth();
        layoutParams.height = (int) instance.getHeight();
        setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) this.bgImageView.getLayoutParams();
        layoutParams2.width = (int) instance.getWidth();
        layoutParams2.height = (int) instance.getHeight();
        this.bgImageView.setLayoutParams(layoutParams2);
        RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) this.stickerView.getLayoutParams();
        layoutParams3.width = (int) instance.getWidth();
        layoutParams3.height = (int) instance.getHeight();
        this.stickerView.setLayoutParams(layoutParams3);
        RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) this.onePicImage.getLayoutParams();
        layoutParams4.width = (int) instance.getWidth();
        layoutParams4.height = (int) instance.getHeight();
        this.onePicImage.setLayoutParams(layoutParams4);
        RelativeLayout.LayoutParams layoutParams5 = (RelativeLayout.LayoutParams) this.maskView.getLayoutParams();
        layoutParams5.width = (int) instance.getWidth();
        layoutParams5.height = (int) instance.getHeight();
        this.maskView.setLayoutParams(layoutParams5);
        // The collage and shadow follow the layout size only in grid mode, and both receive the
        // same params object.
        if (!(this.isDiyEditor || this.isOnePic)) {
            RelativeLayout.LayoutParams layoutParams6 = (RelativeLayout.LayoutParams) this.collageView.getLayoutParams();
            layoutParams6.width = (int) instance.getWidth();
            layoutParams6.height = (int) instance.getHeight();
            this.collageView.setLayoutParams(layoutParams6);
            this.shadowView.setLayoutParams(layoutParams6);
        }
        requestLayout();
    }

    /**
     * Applies a frame color on the given DIY sticker.
     */
    public void applyDiyStyle(int frameColorPos, ShadowFrameSticker frameSticker) {
        // A palette index outside ColorAdapter.colors throws and is caught before the redraw.
        if (frameSticker == null) {
            return;
        }
        try {
            frameSticker.setShowEdge(true);
            frameSticker.setGradientBorder(false);
            frameSticker.setBorderColor(ColorAdapter.colors[frameColorPos]);
            this.stickerView.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies a frame color and width to all DIY stickers.
     */
    public void applyFrameToAll(int i, float f2) {
        // Every DIY entry is cast to ShadowFrameSticker; a width of 0 hides the edge but still
        // sets its colour.
        for (OldSticker oldSticker : this.stickerView.getDiyStickers()) {
            ShadowFrameSticker frameSticker = (ShadowFrameSticker) oldSticker.getSticker();
            if (frameSticker != null) {
                if (f2 == 0.0f) {
                    frameSticker.setShowEdge(false);
                } else {
                    frameSticker.setShowEdge(true);
                    frameSticker.setBorderWidth(f2);
                }
                frameSticker.setBorderColor(i);
            }
        }
        this.stickerView.invalidate();
    }

    /**
     * Sets the border width of a DIY sticker.
     */
    public void setDiyBorder(float density, ShadowFrameSticker frameSticker) {
        if (frameSticker == null) {
            return;
        }
        // Zero hides the edge; other values scale by density and 1.5, so 2 at density 3 gives a 9
        // px border.
        if (density == 0.0f) {
            frameSticker.setShowEdge(false);
        } else {
            frameSticker.setShowEdge(true);
            frameSticker.setBorderWidth(AppUtils.density * density * 1.5f);
        }
        this.stickerView.invalidate();
    }

    /** Turns the selected cell's photo a quarter turn about its centre. */
    public void rotateSelected() {
        SelectedLayoutView selected = this.collageView.getSelectedLayout();
        LayoutImageView view = selected == null ? null : selected.getSelectedImageLayout();
        if (view != null) {
            // The rotation is about the cell's center; nothing happens without a selected cell.
            view.rotateBy(90f, view.getWidth() / 2f, view.getHeight() / 2f);
        }
    }

    /** Takes one DIY photo off the canvas. */
    public void removeDiySticker(ShadowFrameSticker sticker) {
        OldSticker found = null;
        // If the sticker occurs more than once, the last entry found is removed. The entry is
        // taken from the list directly, and selectedDiySticker is cleared even when another
        // sticker was selected.
        for (OldSticker oldSticker : this.stickerView.getDiyStickers()) {
            if (oldSticker.getSticker() == sticker) {
                found = oldSticker;
            }
        }
        if (found != null) {
            this.stickerView.getDiyStickers().remove(found);
            this.selectedDiySticker = null;
            this.stickerView.invalidate();
        }
    }

    /** Back to full size after the free ratio is chosen. */
    public void resetScale() {
        setScaleX(1f);
        setScaleY(1f);
    }

    public void resetCollageBorder() {
        this.collageView.zoomIn();
    }

    public void refreshCollage() {
        this.collageView.zoomOut();
    }

    // ---------- Export (with/without text) ----------

    /**
     * Draws background, shadow, collage and stickers onto a new bitmap of the given width.
     */
    public Bitmap getResultBitmapInternal(int max, boolean hidetext) {
        float f2;
        Bitmap onePicBitmap;
        // The output ratio comes from the background view when it shows, else from the one-pic
        // bitmap; a one-pic view without a bitmap drawable yields a 10 x 10 placeholder.
        if (this.bgImageView.getVisibility() == 0) {
            f2 = (float) this.bgImageView.getHeight() / this.bgImageView.getWidth();
            onePicBitmap = null;
        } else {
            try {
                onePicBitmap = ((BitmapDrawable) this.onePicImage.getDrawable()).getBitmap();
                f2 = (float) onePicBitmap.getHeight() / onePicBitmap.getWidth();
            } catch (Exception e2) {
                e2.printStackTrace();
                return Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_4444);
            }
        }
        // Height follows the ratio: a 1080 x 1350 view gives 1.25, so max 1024 yields 1024 x 1280.
        int height = (int) (max * f2);
        Bitmap bitmap3;
        // On out-of-memory the width halves twice, the last try in ARGB_4444, then drops to 10 px:
        // 1024, 512, 256, then 10. max keeps the width that worked and sizes the later layers.
        try {
            bitmap3 = Bitmap.createBitmap(max, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e3) {
            try {
                max /= 2;
                bitmap3 = Bitmap.createBitmap(max, (int) (max * f2), Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError e4) {
                try {
                    max /= 2;
                    bitmap3 = Bitmap.createBitmap(max, (int) (max * f2), Bitmap.Config.ARGB_4444);
                } catch (OutOfMemoryError e5) {
                    max = 10;
                    bitmap3 = Bitmap.createBitmap(10, (int) (10.0f * f2), Bitmap.Config.ARGB_4444);
                }
            }
        }
        if (bitmap3 == null) {
            return Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_4444);
        }
        Canvas canvas = new Canvas(bitmap3);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
        Bitmap background = this.bgBitmap;
        // The background is center-cropped to the output ratio and stretched to fill it, and the
        // crop is stored back in bgBitmap. The one-pic bitmap is used only when the background
        // view is hidden.
        if (background != null && !background.isRecycled() && this.bgImageView.getVisibility() == 0) {
            canvas.drawBitmap(this.bgBitmap = centerCropBitmap(this.bgBitmap, bitmap3.getWidth(), bitmap3.getHeight()), null,
                    new Rect(0, 0, bitmap3.getWidth(), bitmap3.getHeight()), null);
        } else if (onePicBitmap != null && !onePicBitmap.isRecycled() && this.onePicImage.getVisibility() == 0) {
            canvas.drawBitmap(onePicBitmap, null, new Rect(0, 0, bitmap3.getWidth(), bitmap3.getHeight()), null);
        }
        this.collageView.getPaddingLayout();
        // Insets by padding on each side, computed on the background view's size and applied about
        // the output center.
        float scaleX = (this.bgImageView.getWidth() - this.padding * 2.0f) / this.bgImageView.getWidth();
        float scaleY = (this.bgImageView.getHeight() - this.padding * 2.0f) / this.bgImageView.getHeight();

        // The shadow layer draws the collage's lastBitmap stretched to the output, then scaled
        // about the center by the same factors as the collage layer.
        if (this.shadowView.getVisibility() == 0) {
            try {
                Matrix matrix = new Matrix();
                // First-launch layouts keep the view scale at 1, so the accumulated titleScale and
                // bodyScale stand in for it.
                if (AppUtils.isFirstLaunch) {
                    matrix.setScale(AppUtils.titleScale, AppUtils.bodyScale, canvas.getWidth() / 2, canvas.getHeight() / 2);
                } else {
                    matrix.setScale(collageView.getScaleX(), collageView.getScaleY(), canvas.getWidth() / 2, canvas.getHeight() / 2);
                }
                canvas.drawBitmap(Bitmap.createScaledBitmap(CollageView.lastBitmap, canvas.getWidth(), canvas.getHeight(), true), matrix, new Paint());
            } catch (OutOfMemoryError e6) {
                e6.printStackTrace();
            } catch (Exception e7) {
                e7.printStackTrace();
            }
        }

        // The padding inset wraps only the collage layer; save and restore keep it off the sticker
        // layer.
        canvas.save();
        canvas.scale(scaleX, scaleY, bitmap3.getWidth() / 2.0f, bitmap3.getHeight() / 2.0f);
        if (this.collageView != null && this.collageView.getVisibility() == 0) {
            try {
                // The collage draws its cells into a full-size layer at the output size, which is
                // then scaled like the shadow; an out-of-memory error leaves the collage out.
                Bitmap createBitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas3 = new Canvas(createBitmap);
                this.collageView.drawLayouts(canvas3, max, (int) (max * f2));
                Matrix matrix2 = new Matrix();
                if (AppUtils.isFirstLaunch) {
                    matrix2.setScale(AppUtils.titleScale, AppUtils.bodyScale, canvas.getWidth() / 2, canvas.getHeight() / 2);
                } else {
                    matrix2.setScale(collageView.getScaleX(), collageView.getScaleY(), canvas.getWidth() / 2, canvas.getHeight() / 2);
                }
                canvas.drawBitmap(AppUtils.isFirstLaunch ? BitmapUtils.mirror(createBitmap, true) : createBitmap, matrix2, new Paint());
            } catch (OutOfMemoryError e8) {
                e8.printStackTrace();
            }
        }

        canvas.restore();
        // The sticker layer is stretched over the whole output, without the padding inset, when
        // there are stickers, in DIY mode, or when a frame is shown; hidetext picks the layer
        // without text.
        if (getStickerCount() != 0 || this.isDiyEditor || this.frameShown) {
            Bitmap resultBitmap;
            if (hidetext) {
                resultBitmap = this.stickerView.getResultBitmapWithoutText();
            } else {
                resultBitmap = this.stickerView.getResultBitmap();
            }
            canvas.drawBitmap(resultBitmap, new Rect(0, 0, resultBitmap.getWidth(), resultBitmap.getHeight()), new Rect(0, 0, max, (int) (max * f2)), null);
        }
        return bitmap3;
    }

    /**
     * Loads the DIY images one after another, starting at the given index.
     */
    public void loadImageAt(final int i2) {
        // Loads photo i2, and its crop callback calls this again with i2 + 1, so photos load
        // strictly one at a time.
        requestLayout();
        // Past the last photo: stickers may leave the bounds, delete stays hidden, the editor and
        // loading listener are told, and the spinner goes.
        if (i2 >= this.imageUris.size()) {
            this.transformPanel = this.stickerView.getImageTransformPanel();
            this.transformPanel.setLimitToBounds(false);
            this.transformPanel.setDeleteVisible(false);

            this.stickerView.invalidate();
            this.diyEditor.endloaddiy();
            CollageLoadingListener curLoading2 = this.collageLoadingListener;
            if (curLoading2 != null) {
                curLoading2.endLoading();
            }
            hideLoading();
            return;
        }
        // Only the first index starts the spinner and the loading listener.
        if (i2 == 0) {
            CollageLoadingListener curLoading = this.collageLoadingListener;
            if (curLoading != null) {
                curLoading.startLoading();
            }
            this.loadingLayout.setVisibility(View.VISIBLE);
        }
        BitmapCropper bitmapCropper = new BitmapCropper();
        // Decode size: screens under 1000 px use 1280; wider screens use size minus 50 per photo
        // beyond six, so size 1500 with nine photos gives 1350.
        int extra = Math.max(this.imageUris.size() - 6, 0);
        int targetSize;
        if (ScreenUtils.getScreenWidth(AppUtils.applicationContext) < 1000) {
            targetSize = 1280;
        } else {
            targetSize = this.size - extra * 50;
        }
        // The one-pic size is set after targetSize is chosen, so it affects the next photo.
        if (this.isOnePic) {
            this.size = 2000;
        }
        bitmapCropper.load(getContext(), this.imageUris.get(i2), targetSize);
        final int cropSize = targetSize;

        bitmapCropper.setListener(new OnBitmapCropFinishListener() {
            @Override
            public void onBitmapCropFinish(final Bitmap bitmap) {
                try {
                    if (AppUtils.isScrolling && CollageOperationView.this.isOnePic) {
                        AppUtils.getInstance().log("[SQL][One Pic] : bitmap size : " + bitmap.getWidth() + " * " + bitmap.getHeight());
                    }
                    CollageOperationView.lastImageWidth = bitmap.getWidth();
                    CollageOperationView.lastImageHeight = bitmap.getHeight();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The first decoded photo becomes BackgroundView's source if it has none.
                if (BackgroundView.originalBitmap == null) {
                    BackgroundView.setBitmap(bitmap);
                }
                // Each item records its index in imageUris as its order, and its decode size.
                UriBitmapItem uriBitmapItem = new UriBitmapItem(CollageOperationView.this.imageUris.get(i2), bitmap, i2);
                uriBitmapItem.setSize(cropSize);
                if (CollageOperationView.this.photoItems == null) {
                    CollageOperationView.this.photoItems = new ArrayList<>();
                }
                CollageOperationView.this.photoItems.add(uriBitmapItem);

                // Restores photo i2 with saved matrices only in template mode, in the DIY editor,
                // while images are not being saved, and when all six lists have an entry at i2;
                // otherwise the photo goes on a random tile.
                if (AppUtils.appMode.equals(AppUtils.templateMode) && CollageOperationView.this.isDiyEditor && !TemplateCollageActivity.sNeedSaveImage
                        && CollageOperationView.this.matrices1.size() > i2
                        && CollageOperationView.this.matrices2.size() > i2
                        && CollageOperationView.this.matrices3.size() > i2
                        && CollageOperationView.this.textList.size() > i2
                        && CollageOperationView.this.IntegerList.size() > i2
                        && CollageOperationView.this.floatList.size() > i2) {
                    CollageOperationView.this.addDiyBitmapWithMatrices(
                            bitmap, CollageOperationView.this.imageUris.get(i2), uriBitmapItem,
                            CollageOperationView.this.matrices1.get(i2),
                            CollageOperationView.this.matrices2.get(i2),
                            CollageOperationView.this.matrices3.get(i2),
                            CollageOperationView.this.textList.get(i2),
                            CollageOperationView.this.IntegerList.get(i2),
                            CollageOperationView.this.floatList.get(i2)
                    );
                } else {
                    // In template mode the file name matches the JPEG written below for the same
                    // index.
                    String str = AppUtils.appMode.equals(AppUtils.templateMode) ? "image_" + i2 + ".jpg" : "";
                    CollageOperationView.this.addPuzzleImage(bitmap, CollageOperationView.this.imageUris.get(i2), i2, uriBitmapItem, str);
                }

                // One-pic mode writes the photo under six cache keys on a new thread and names the
                // one-pic cache as background source.
                if (CollageOperationView.this.isOnePic) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            BitmapFileUtils.saveBitmap(AppUtils.onePicCacheName, bitmap);
                            AppUtils.backgroundSource = AppUtils.onePicCacheName;
                            BitmapFileUtils.saveBitmap(AppUtils.diyBitmapKey, bitmap);
                            BitmapFileUtils.saveBitmap(BitmapFileUtils.cropKey, bitmap);
                            BitmapFileUtils.saveBitmap(BitmapFileUtils.filterKey, bitmap);
                            BitmapFileUtils.saveBitmap(BitmapFileUtils.adjustKey, bitmap);
                            BitmapFileUtils.saveBitmap(BitmapFileUtils.mosaicKey, bitmap);
                        }
                    }).start();
                }
                try {
                    if (AppUtils.appMode.equals(AppUtils.templateMode) && TemplateCollageActivity.sNeedSaveImage) {
                        BitmapFileUtils.saveToFile(AppUtils.cachePath + "/image_" + i2 + ".jpg", bitmap, Bitmap.CompressFormat.JPEG, AppUtils.saveOption);
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }

                // The next load starts after this photo has been added, keeping the order of
                // imageUris.
                CollageOperationView.this.loadImageAt(i2 + 1);
            }
        });
        bitmapCropper.start();
    }

    // ---------- Sticker callbacks ----------

    public void onStickerUpdated(BaseSticker sticker) {
    }

    @Override
    public void onStickerAction(BaseSticker ci) {
        // hidesingle is called without a null check, so diyEditor must be set before any sticker
        // action.
        this.diyEditor.hidesingle();
        if (ci == null) {
            this.stickerView.getCurRemoveSticker();
        } else if (ci instanceof ShadowFrameSticker) {
            // The DIY sticker is stored, then cleared again, and the canvas drops its current
            // sticker.
            this.selectedDiySticker = (ShadowFrameSticker) ci;
            this.selectedDiySticker.getBitmap();
            this.selectedDiySticker = null;
            this.stickerView.clearCurrentSticker();
            // With no DIY stickers left, the editor gets null and the photo list and both gallery
            // selections are emptied.
            if (this.stickerView.getDiyStickers() == null || this.stickerView.getDiyStickers().size() == 0) {
                this.diyEditor.delimg(null);
                this.photoItems.clear();
                GalleryActivity.selectedUris.clear();
                MediaCache.items.clear();
                return;
            }
            // usedUris collects the source of each remaining sticker, duplicates included, and
            // goes to the editor at the end.
            ArrayList<Uri> usedUris = new ArrayList<>();
            // This builds the URIs no longer on the canvas. It starts from all image URIs and
            // removes one occurrence per remaining DIY sticker. Example: for a URI picked twice
            // with one of its two stickers deleted, one copy stays here, so one photo item with
            // that URI whose bitmap no remaining sticker draws is dropped below.
            ArrayList<Uri> unusedUris = (ArrayList<Uri>) this.imageUris.clone();
            for (OldSticker oldSticker : this.stickerView.getDiyStickers()) {
                ShadowFrameSticker frameSticker = (ShadowFrameSticker) oldSticker.getSticker();
                usedUris.add(frameSticker.getSourceUri());
                if (unusedUris.contains(frameSticker.getSourceUri())) {
                    unusedUris.remove(frameSticker.getSourceUri());
                }
            }
            ArrayList<UriBitmapItem> keptItems = (ArrayList<UriBitmapItem>) this.photoItems.clone();
            // One item per removed URI occurrence, not drawn by a remaining sticker, is cleared and
            // left out of keptItems. The gallery selection is then rebuilt from the survivors, in
            // their current order.
            for (UriBitmapItem next : this.photoItems) {
                if (!this.stickerView.drawsDiyBitmap(next.getBitmap()) && unusedUris.remove(next.getUri())) {
                    next.clearBitmap();
                    keptItems.remove(next);
                }
            }
            GalleryActivity.selectedUris.clear();
            MediaCache.items.clear();
            for (int i = 0; i < keptItems.size(); i++) {
                GalleryActivity.selectedUris.add(keptItems.get(i).getUri());
                MediaCache.items.add(keptItems.get(i).getUri());
            }
            // Clearing empties only the old list. keptItems is a separate shallow copy, so the
            // survivors are kept.
            this.photoItems.clear();
            this.photoItems = keptItems;
            this.diyEditor.delimg(usedUris);
        } else {
            // A text item only loses its reference, while a TextSticker is disposed.
            if (ci instanceof TextStickerItem) {
                this.currentTextSticker = (TextStickerItem) ci;
                this.currentTextSticker.getBitmap();
                this.currentTextSticker = null;
            } else if (ci instanceof TextSticker) {
                TextSticker labelSticker = (TextSticker) ci;
                labelSticker.dispose();
                this.selectedSticker = null;
            }
            this.stickerView.clearCurrentSticker();
        }
        // Touch capture ends and all highlights clear after any action.
        this.stickerView.setTouchResult(false);
        clearStickerSelection();
    }

    public void hideLoading() {
        this.loadingLayout.setVisibility(View.GONE);
    }

    public void hideOverlay() {
        this.overlayView.setVisibility(View.GONE);
    }

    public void hideStickerView() {
        // Hides the canvas only while it holds stickers.
        if (getStickerCount() > 0) {
            hideView(this.stickerView);
        }
    }

    @Override
    public void onDeselect() {
        Logger.log("noStickerSelected");
        // The selection is cancelled now, while touch capture is released 200 ms later.
        this.stickerView.cancelSelection();
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CollageOperationView.this.stickerView.setTouchResult(false);
            }
        }, 200L);
        this.currentTextSticker = null;
        this.selectedOtherSticker = null;
        // In one-pic mode the DIY selection is kept across deselects.
        if (!this.isOnePic) {
            this.selectedDiySticker = null;
        }
        DiyEditorListener editListener = this.diyEditor;
        if (editListener != null) {
            editListener.hidesingle();
        }
        clearStickerSelection();
        DiyStickerListener stickerListener = this.diyStickerListener;
        if (stickerListener != null) {
            stickerListener.noSelect();
        }
    }

    public void hideCollage() {
        // INVISIBLE keeps the views in layout; export checks for VISIBLE, so hidden views stay out
        // of the result.
        if (this.collageView.getVisibility() == 0) {
            hideView(this.collageView);
        }
        if (this.shadowView.getVisibility() == 0) {
            hideView(this.shadowView);
        }
    }

    public void hideView(View view) {
        if (view == null) {
            return;
        }
        view.setVisibility(View.INVISIBLE);
    }

    public void onStickerReleased(BaseSticker ci) {
    }

    public void onStickerMoving(BaseSticker ci) {
        DiyEditorListener editListener = this.diyEditor;
        if (editListener != null) {
            editListener.hidesingle();
        }
    }

    public void lockCollage() {
        this.collageView.lock();
    }

    public void unlockCollage() {
        this.collageView.unlock();
    }

    public Drawborderimg getBgImageView() {
        return this.bgImageView;
    }

    public int getBgcolor() {
        return this.bgColor;
    }

    public Uri getBguri() {
        return this.bgUri;
    }

    public ArrayList<UriBitmapItem> getBitmaps() {
        // Returns the live list, not a copy; changes made through it change what setImages and the
        // delete handling see.
        return this.photoItems;
    }

    public int getBlurProgress() {
        return this.blurProgress;
    }

    public CollageView getCollageView() {
        return this.collageView;
    }

    public int getFramercolorpos() {
        return this.frameColorPos;
    }

    public float getLayoutRound() {
        return this.layoutRound;
    }

    public float getMarginLayout() {
        return this.margin;
    }

    public int getMosaicProgress() {
        return this.mosaicProgress;
    }

    public float getPaddingLayout() {
        return this.padding;
    }

    public LayoutPuzzle getPuzzle() {
        return this.puzzle;
    }

    public Bitmap getResultBitmap() {
        // Output width comes from a stored preference, 1024 by default, unless auto-size output is
        // on.
        int outSize = PrefUtils.getInt(getContext(), PrefUtils.Key.OUTSIZE_INT, 1024);
        if (AppUtils.autoSizeOutput) {
            return getResultBitmapWithAutoSize();
        }
        return getResultBitmapInternal(outSize, false);
    }

    /**
     * Draws the result at the size of the background view (or of the single picked image).
     */
    public Bitmap getResultBitmapWithAutoSize() {
        int width;
        int height;
        Bitmap onePicBitmap;
        // Output size is the background view's size when it shows, else the one-pic bitmap's; 512
        // x 512 when that bitmap cannot be read.
        if (this.bgImageView.getVisibility() == 0) {
            width = this.bgImageView.getWidth();
            height = this.bgImageView.getHeight();
            onePicBitmap = null;
        } else {
            width = 512;
            try {
                onePicBitmap = ((BitmapDrawable) this.onePicImage.getDrawable()).getBitmap();
                width = onePicBitmap.getWidth();
                height = onePicBitmap.getHeight();
            } catch (Exception e) {
                e.printStackTrace();
                onePicBitmap = null;
                height = 512;
            }
        }
        Bitmap result;
        try {
            // On out-of-memory both sides halve, then halve again in ARGB_4444; a 1080 x 1350
            // request becomes 540 x 675, then 270 x 337.
            try {
                result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError e) {
                try {
                    width /= 2;
                    height /= 2;
                    result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                } catch (OutOfMemoryError e1) {
                    try {
                        width /= 2;
                        height /= 2;
                        result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
                    } catch (OutOfMemoryError e2) {
                        // height x 10 / 10 leaves the height unchanged while the width drops to
                        // 10.
                        height = (int) (height * 10.0F / 10);
                        width = 10;
                        result = Bitmap.createBitmap(10, height, Bitmap.Config.ARGB_4444);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        if (result == null) {
            return Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_4444);
        }
        Canvas canvas = new Canvas(result);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
        Bitmap background = this.bgBitmap;
        // The backdrop is drawn as in the fixed-size export, with the crop stored back in
        // bgBitmap.
        if (background != null && !background.isRecycled() && this.bgImageView.getVisibility() == 0) {
            canvas.drawBitmap(this.bgBitmap = centerCropBitmap(this.bgBitmap, result.getWidth(), result.getHeight()), null,
                    new Rect(0, 0, result.getWidth(), result.getHeight()), null);
        } else if (onePicBitmap != null && !onePicBitmap.isRecycled() && this.onePicImage.getVisibility() == 0) {
            canvas.drawBitmap(onePicBitmap, null, new Rect(0, 0, result.getWidth(), result.getHeight()), null);
        }
        this.collageView.getPaddingLayout();
        this.bgImageView.getWidth();
        this.bgImageView.getWidth();
        this.bgImageView.getHeight();
        this.bgImageView.getHeight();
        if (this.shadowView.getVisibility() == 0) {
            try {
                Matrix matrix = new Matrix();
                if (AppUtils.isFirstLaunch) {
                    matrix.setScale(AppUtils.titleScale, AppUtils.bodyScale, canvas.getWidth() / 2, canvas.getHeight() / 2);
                } else {
                    matrix.setScale(this.collageView.getScaleX(), this.collageView.getScaleY(), canvas.getWidth() / 2, canvas.getHeight() / 2);
                }
                canvas.drawBitmap(Bitmap.createScaledBitmap(CollageView.lastBitmap, canvas.getWidth(), canvas.getHeight(), true),
                        matrix, new Paint());
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // No padding inset is applied between save and restore here, unlike the fixed-size export.
        canvas.save();
        if (this.collageView != null && this.collageView.getVisibility() == 0) {
            try {
                Bitmap layerBitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas layerCanvas = new Canvas(layerBitmap);
                this.collageView.drawLayouts(layerCanvas, width, height);
                Matrix matrix = new Matrix();
                if (AppUtils.isFirstLaunch) {
                    matrix.setScale(AppUtils.titleScale, AppUtils.bodyScale, canvas.getWidth() / 2, canvas.getHeight() / 2);
                } else {
                    matrix.setScale(this.collageView.getScaleX(), this.collageView.getScaleY(), canvas.getWidth() / 2, canvas.getHeight() / 2);
                }
                canvas.drawBitmap(AppUtils.isFirstLaunch ? BitmapUtils.mirror(layerBitmap, true) : layerBitmap, matrix, new Paint());
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                // Retry with a lighter bitmap config
                try {
                    // The retry uses ARGB_4444, half the bytes per pixel, before the collage layer
                    // is given up.
                    Bitmap layerBitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_4444);
                    Canvas layerCanvas = new Canvas(layerBitmap);
                    this.collageView.drawLayouts(layerCanvas, width, height);
                    Matrix matrix = new Matrix();
                    if (AppUtils.isFirstLaunch) {
                        matrix.setScale(AppUtils.titleScale, AppUtils.bodyScale, canvas.getWidth() / 2, canvas.getHeight() / 2);
                    } else {
                        matrix.setScale(this.collageView.getScaleX(), this.collageView.getScaleY(), canvas.getWidth() / 2, canvas.getHeight() / 2);
                    }
                    canvas.drawBitmap(AppUtils.isFirstLaunch ? BitmapUtils.mirror(layerBitmap, true) : layerBitmap, matrix, new Paint());
                } catch (OutOfMemoryError e2) {
                    e2.printStackTrace();
                }
            }
        }
        canvas.restore();
        // The sticker layer is drawn with text and stretched to the output under the same
        // conditions as the other export.
        if (getStickerCount() != 0 || this.isDiyEditor || this.frameShown) {
            Bitmap resultBitmap = this.stickerView.getResultBitmap();
            canvas.drawBitmap(resultBitmap, new Rect(0, 0, resultBitmap.getWidth(), resultBitmap.getHeight()),
                    new Rect(0, 0, width, height), null);
        }
        return result;
    }

    public ShadowFrameSticker getSelectdiysticker() {
        return this.selectedDiySticker;
    }

    public SelectedLayoutView getSelectedLayout() {
        return this.collageView.getSelectedLayout();
    }

    public int getSize() {
        return this.size;
    }

    public int getStickerCount() {
        // Zero while the canvas is missing.
        MyStickerCanvasView stickerCanvas = this.stickerView;
        if (stickerCanvas != null) {
            return stickerCanvas.getStickersCount();
        }
        return 0;
    }

    public MyStickerCanvasView_Framer getSurfaceView() {
        return this.stickerView;
    }

    public BannerItem getcurBackgroundRes() {
        return this.currentBackground;
    }

    public TextSticker getselectsticker() {
        return this.selectedOtherSticker;
    }

    @Override
    public void onStickerSelected(BaseSticker ci) {
        // Selecting a text item makes it the only editable one.
        if (ci instanceof TextStickerItem) {
            this.currentTextSticker = (TextStickerItem) ci;
            for (OldSticker oldSticker : this.stickerView.getStickers()) {
                BaseSticker sticker = oldSticker.getSticker();
                if (sticker instanceof TextStickerItem) {
                    ((TextStickerItem) sticker).setEditable2(false);
                }
            }
            this.currentTextSticker.setEditable2(true);
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    CollageOperationView.this.stickerView.setTouchResult(true);
                }
            });
        } else if (ci instanceof TextSticker) {
            // A TextSticker is remembered for the double-tap edit path.
            this.selectedSticker = (TextSticker) ci;
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    CollageOperationView.this.stickerView.setTouchResult(true);
                }
            });
        } else if (ci instanceof ShadowFrameSticker) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    CollageOperationView.this.stickerView.setTouchResult(true);
                }
            });
            // A DIY photo becomes selectedDiySticker and the DIY listener is told.
            ShadowFrameSticker diySticker = this.selectedDiySticker = (ShadowFrameSticker) ci;
            DiyStickerListener stickerListener = this.diyStickerListener;
            if (stickerListener != null) {
                stickerListener.selectDiySticker(diySticker);
            }
        }
    }

    @Override
    public void onDiyEdit(OldSticker oldSticker) {
        // Nothing happens until a DIY editor listener is set.
        if (this.diyEditor != null) {
            Logger.log("点击了贴纸编辑");
            if (oldSticker != null) {
                BaseSticker sticker = oldSticker.getSticker();
                // Non-DIY text_sticker items go to the double-click listener with true; other
                // stickers do nothing here.
                if (!(sticker instanceof ShadowFrameSticker) && "text_sticker".equals(sticker.tag)) {
                    TextStickerDoubleClickListener listener = this.textDoubleClickListener;
                    if (listener != null) {
                        listener.onTextStickerDoubleClick(oldSticker, true);
                    }
                }
            } else {
                // With no sticker, the editor gets a null click.
                this.diyEditor.ClickEditor(null);
            }
        }
    }

    /**
     * Applies the given background resource, falling back to a blurred photo.
     */
    public void changeBackground(BannerItem bgBean) {
        // The old background is cleared first; a null item or one tagged bg_blur falls back to a
        // blur of the first photo.
        clearBackground();
        try {
            if (bgBean == null) {
                setBlurBackground(0);
                return;
            }
            if (bgBean.getTag() != null && "bg_blur".equals(bgBean.getTag())) {
                setBlurBackground(0);
            } else {
                // Other items reset blurIndex and install their default bitmap.
                this.blurIndex = -1;
                this.bgBitmap = bgBean.createDefaultBitmap();
                this.bgImageView.setImageBitmap(this.bgBitmap);
            }
        } catch (OutOfMemoryError e) {
            // On out-of-memory a garbage collection is requested and a plain fill is shown.
            e.printStackTrace();
            System.gc();
            System.runFinalization();
            this.bgImageView.setBackgroundColor(-1);
        }
    }

    public void onStickerTouch() {
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                CollageOperationView.this.stickerView.setTouchResult(true);
            }
        });
    }

    /**
     * Returns whether any corner pixel of the selected DIY sticker is transparent.
     */
    public Boolean hasTransparentCorner() {
        BaseSticker sticker = this.selectedDiySticker;
        boolean transparent = false;
        if (sticker != null && sticker.getBitmap() != null) {
            try {
                Bitmap bitmap = this.selectedDiySticker.getBitmap();
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                // Samples four points, one pixel in from the top and left edges and on the bottom
                // and right edges; a pixel value of 0, transparent black, counts. A 100 x 80
                // bitmap is sampled at (1,1), (1,79), (99,1) and (99,79).
                int pixel = bitmap.getPixel(1, 1);
                int bottom = height - 1;
                int pixel1 = bitmap.getPixel(1, bottom);
                int right = width - 1;
                int pixel2 = bitmap.getPixel(right, 1);
                int pixel3 = bitmap.getPixel(right, bottom);
                if (pixel == 0 || pixel1 == 0 || pixel2 == 0 || pixel3 == 0) {
                    transparent = true;
                }
            } catch (Exception e) {
                // A bitmap too small to sample throws and is reported as not transparent.
                e.printStackTrace();
            }
        }
        return transparent;
    }

    /** The sticker view flips the sticker itself; the collage has nothing to add. */
    @Override
    public void onFlip(BaseSticker sticker) {
    }

    @Override
    public void onLongPress(BaseSticker sticker) {
    }

    @Override
    public void onDoubleTap(OldSticker oldSticker) {
        StringBuilder td2 = new StringBuilder();
        td2.append("onDoubleClicked = ");
        td2.append(oldSticker.getSticker().tag);
        Logger.log(td2.toString());
        // text_sticker items go to the double-click listener with false, which must be set; other
        // TextStickers open the text editor interface when one is set.
        if ("text_sticker".equals(oldSticker.getSticker().tag)) {
            this.textDoubleClickListener.onTextStickerDoubleClick(oldSticker, false);
        } else if ((oldSticker.getSticker() instanceof TextSticker) && this.textStickerInterface != null) {
            this.selectedSticker = (TextSticker) oldSticker.getSticker();
            this.textStickerInterface.editTextSticker(this.selectedSticker.getTextItem());
        }
    }

    /**
     * Adds a copy of the current text sticker next to the given position.
     */
    @Override
    public void onTextEdit(float f2, float f3, OldSticker oldSticker) {
        TextStickerItem current = this.currentTextSticker;
        if (current != null) {
            // Without a source view the bitmap is re-added through addStickerImage, shifted right
            // by half its width and up by half its height, with the stored flag, index and type.
            if (current.textView == null) {
                Bitmap bitmap = current.getBitmap();
                addStickerImage(this.currentTextSticker.getEffect(), this.currentTextSticker.getLabel(), bitmap, f2 + bitmap.getWidth() / 2, f3 - bitmap.getHeight() / 2, this.stickerFlag, this.stickerIndex, this.stickerType);
            } else {
                try {
                    Bitmap bitmap2 = current.getBitmap();
                    // With a source view, a duplicate takes this sticker's transform and is added
                    // as a new text_sticker, offset by half of 0.8 times the bitmap size.
                    StickerTextView duplicate = this.currentTextSticker.textView.duplicate();
                    applyTextStickerTransform(oldSticker, duplicate);
                    BaseSticker addTextStickerFromView = addTextStickerFromView(bitmap2, f2 + bitmap2.getWidth() * 0.8f / 2.0f, f3 - bitmap2.getHeight() * 0.8f / 2.0f, false, 1, "text_sticker", duplicate);
                    // History and visibility are copied from the sticker being copied.
                    addTextStickerFromView.historyBean = oldSticker.getSticker().historyBean;
                    addTextStickerFromView.visible = oldSticker.getSticker().visible;
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onDown(BaseSticker ci, int i, int j) {
        DownUpListener listener = this.downUpListener;
        if (listener != null) {
            // Down events reach the listener before the panel is set up.
            listener.onImageDown(ci);
        }

        StickerView imageTransformPanel = this.stickerView.getImageTransformPanel();
        this.transformPanel = imageTransformPanel;
        // DIY photos may move past the bounds, with the delete control hidden through the raw
        // setter, and diyEditor.updatesingle is called.
        if (ci instanceof ShadowFrameSticker) {
            imageTransformPanel.setLimitToBounds(false);
            this.transformPanel.setDeleteVisibleRaw(false);
            this.selectedDiySticker = (ShadowFrameSticker) ci;
            if (this.diyEditor != null) {
                this.diyEditor.updatesingle();
            }
        } else {
            // Other stickers hide delete; text items are clamped, TextStickers are free, and
            // diyEditor.hidesingle is called.
            imageTransformPanel.setDeleteVisible(false);
            if (ci instanceof TextStickerItem) {
                this.transformPanel.setLimitToBounds(true);
                this.currentTextSticker = (TextStickerItem) ci;
            } else if (ci instanceof TextSticker) {
                this.transformPanel.setLimitToBounds(false);
                this.selectedOtherSticker = (TextSticker) ci;
            }
            if (this.diyEditor != null) {
                this.diyEditor.hidesingle();
            }
        }

        // text_sticker items end up clamped with delete visible whatever their type.
        if ("text_sticker".equals(ci.tag)) {
            this.transformPanel.setLimitToBounds(true);
            this.transformPanel.setDeleteVisible(true);
        }
    }

    public boolean isShadow() {
        return this.shadowOn;
    }

    /**
     * Copies the sticker's transform onto a StickerTextView.
     */
    public void applyTextStickerTransform(OldSticker oldSticker, StickerTextView stickerTextView) {
        // Mirrors addTextStickerFromView: scale times 0.8, and the pivot is the touch translation
        // minus 10 percent of the view size. With translation x 300 on a 500 px wide view the
        // pivot is 250, and the view moves to 250 plus 6 dp.
        Matrix touchMatrix = oldSticker.getTouchMatrix();
        float[] fArr = new float[9];
        touchMatrix.getValues(fArr);

        Matrix scaleMatrix = oldSticker.getScaleMatrix();
        float[] fArr2 = new float[9];
        scaleMatrix.getValues(fArr2);
        stickerTextView.setScaleX(fArr2[0] * 0.8f);
        stickerTextView.setScaleY(fArr2[4] * 0.8f);
        // The translation terms cancel, leaving the touch matrix's x translation minus the inset.
        stickerTextView.pivotX = stickerTextView.getTranslationX() + (fArr[2] - stickerTextView.getTranslationX()) - (stickerTextView.getWidth() - stickerTextView.getWidth() * 0.8f) / 2.0f;
        stickerTextView.pivotY = stickerTextView.getTranslationY() + (fArr[5] - stickerTextView.getTranslationY()) - (stickerTextView.getHeight() - stickerTextView.getHeight() * 0.8f) / 2.0f;
        stickerTextView.setTranslationX(stickerTextView.pivotX + AppUtils.dpToPx(6.0f));
        stickerTextView.setTranslationY(stickerTextView.pivotY + AppUtils.dpToPx(6.0f));
        Matrix rotateMatrix = oldSticker.getRotateMatrix();
        float[] fArr3 = new float[9];
        rotateMatrix.getValues(fArr3);
        // An Android Matrix rotation stores -sin at index 1 and cos at index 0, so atan2 gives
        // minus the angle; negating and multiplying by 180 / pi yields the angle in degrees.
        stickerTextView.setRotation(-((float) (Math.atan2(fArr3[1], fArr3[0]) * 57.29577951308232d)));
    }

    public void releaseResources() {
        // Cell bitmaps are detached, DIY stickers removed and the background dropped; text
        // stickers remain on the canvas.
        LayoutPuzzle layoutPuzzle = this.puzzle;
        if (layoutPuzzle != null) {
            for (LayoutImageView layoutImageView : layoutPuzzle.getImageLayouts()) {
                layoutImageView.getmBitmap();
                layoutImageView.setImageBitmap(null);
            }
        }
        removeDiyStickers();
        this.bgImageView.setImageBitmap(null);
        this.bgBitmap = null;
        this.bgImageView.destroyDrawingCache();
        this.stickerView.destroyDrawingCache();
        this.currentBackground = null;
        destroyDrawingCache();
    }

    // ---------- Sizing & initialization ----------

    /**
     * Sizes the view on first layout and sets the transform bounds of the stickers.
     */
    @Override
    protected void onSizeChanged(int i2, int i3, int i4, int i5) {
        super.onSizeChanged(i2, i3, i4, i5);
        getResources().getDimension(R.dimen.bottom_bar_height);
        // DisplayUtils is initialised on every size change, with a header height of 153 or 190
        // chosen by AppUtils.isNarrowScreen.
        if (AppUtils.isNarrowScreen()) {
            DisplayUtils.init(getContext());
            DisplayUtils.setHeaderHeight(getContext(), 153.0f);
        } else {
            DisplayUtils.init(getContext());
            DisplayUtils.setHeaderHeight(getContext(), 190.0f);
        }
        // Only the first size change applies the layout size; later changes keep it.
        if (this.needLayoutInit) {
            CollageLayoutUtils instance = CollageLayoutUtils.getInstance();
            instance.getWidth();
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
            layoutParams.width = (int) instance.getWidth();
            layoutParams.height = (int) instance.getHeight();
            setLayoutParams(layoutParams);
            this.needLayoutInit = false;
        }
        if (this.transformPanel == null) {
            return;
        }
        // Touch bounds keep stickers 50 px from the edges; when the view is within 150 px of the
        // screen height, top and bottom insets become 60 and 65 times AppUtils.density, so at
        // density 3 top is 180 and bottom is the height minus 195.
        float right = i2 - 50.0f;
        float viewHeight = i3;
        float bottom = viewHeight - 50.0f;
        float top;
        if (Math.abs(ScreenUtils.getScreenHeight(getContext()) - i3) < 150) {
            float density = AppUtils.density;
            top = 60.0f * density;
            bottom = viewHeight - density * 65.0f;
        } else {
            top = 50.0f;
        }
        this.transformPanel.setTouchBounds(50.0f, right, top, bottom);
    }

    @Override
    public void onUpOrCancel() {
        DownUpListener listener = this.downUpListener;
        if (listener != null) {
            listener.onUpOrCancel();
        }
    }

    // ---------- Image list loading ----------

    public void loadImagesSequentially(final int i2, final int uriIndex, final List<LayoutImageView> puzzlePhotos, final ArrayList<Uri> list) {
        // Loads cell i2 from URI uriIndex, and its callback moves to the next cell, so cells fill
        // one at a time.
        if (i2 < puzzlePhotos.size()) {
            BitmapCropper bitmapCropper = new BitmapCropper();
            final LayoutImageView layoutImageView = puzzlePhotos.get(i2);
            // Cells stay invisible until their photo arrives.
            layoutImageView.setVisibility(View.INVISIBLE);

            int screenWidth = DisplayUtils.getScreenWidth(AppUtils.applicationContext);
            int imageSize;
            // Decode size: up to six cells use the screen width; 7 to 14 cells subtract 1 percent
            // of it per cell, more cells 2 percent. At 1080 px, 10 cells give 972 and 20 cells
            // give 648.
            if (puzzlePhotos.size() <= 6) {
                imageSize = screenWidth;
            } else {
                float base;
                float count;
                float step;
                if (puzzlePhotos.size() <= 14) {
                    base = screenWidth;
                    count = puzzlePhotos.size();
                    step = 0.01f * base;
                } else {
                    base = screenWidth;
                    count = puzzlePhotos.size();
                    step = base * 0.02f;
                }
                imageSize = (int) (base - count * step);
            }
            float base = screenWidth;
            float count = puzzlePhotos.size();
            float step = 0.02f * base;
            if (imageSize < (int) (base - count * step)) {
                imageSize = (int) (base - puzzlePhotos.size() * step);
            }
            Logger.log("尺寸 " + imageSize);
            layoutImageView.setImageSize(imageSize);
            layoutImageView.setFirstImageSize(imageSize);
            bitmapCropper.load(getContext(), list.get(uriIndex), imageSize);

            bitmapCropper.setListener(new OnBitmapCropFinishListener() {
                @Override
                public void onBitmapCropFinish(Bitmap bitmap) {
                    final ImageExtras imageExtras = layoutImageView.getImageExtras();
                    // A null or recycled bitmap leaves the cell invisible, but the chain still
                    // moves on.
                    if (bitmap != null && imageExtras != null && !bitmap.isRecycled()) {
                        layoutImageView.setOriImageUri((Uri) list.get(uriIndex));
                        layoutImageView.setImageBitmap(bitmap);
                        if (BackgroundView.originalBitmap == null) {
                            BackgroundView.setBitmap(bitmap);
                        }
                        UriBitmapItem uriBitmapItem = new UriBitmapItem((Uri) list.get(uriIndex), bitmap, uriIndex);
                        uriBitmapItem.setSize(layoutImageView.getImageSize());
                        layoutImageView.setBitwithuri(uriBitmapItem);
                        // Items are added only until there is one per URI, so cells that reuse a
                        // URI add nothing.
                        if (CollageOperationView.this.photoItems.size() < CollageOperationView.this.imageUris.size()) {
                            CollageOperationView.this.photoItems.add(uriBitmapItem);
                        }
                        CollageOperationView.this.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // mirror
                                if (imageExtras.isMirrorH() && layoutImageView != null) {
                                    layoutImageView.toggleMirrorH();
                                }
                                if (imageExtras.isMirrorV() && layoutImageView != null) {
                                    layoutImageView.toggleMirrorV();
                                }
                            }
                        });
                        // ClipCollageItem cells appear after 100 ms, others on the next message.
                        CollageOperationView.this.handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                layoutImageView.setVisibility(View.VISIBLE);
                                layoutImageView.clearAnimation();
                            }
                        }, layoutImageView instanceof ClipCollageItem ? 100L : 0L);
                    }
                    // The URI index wraps to 0 after the last one: with three URIs and five cells
                    // the cells get 0, 1, 2, 0, 1.
                    int next = uriIndex < list.size() - 1 ? uriIndex + 1 : 0;
                    CollageOperationView.this.loadImagesSequentially(i2 + 1, next, puzzlePhotos, list);
                }
            });
            bitmapCropper.start();
        } else {
            // After the last cell the listener is told, the spinner hides if allowed, and the
            // shadow gets a software layer when on.
            CollageLoadingListener curLoading = this.collageLoadingListener;
            if (curLoading != null) {
                curLoading.endLoading();
            }
            if (this.hideLoadingWhenDone) {
                hideLoading();
            }
            if (this.shadowOn) {
                this.shadowView.enableSoftwareLayer(this.shadowView);
            }
            if (this.firstLoad) {
                list.size();
                this.firstLoad = false;
            }
        }
    }

    /**
     * Clears all DIY stickers & selection.
     */
    public void clearAll() {
        // Empties both sticker lists and the gallery selections and tells the editor with null;
        // diyEditor must be set.
        this.diyEditor.hidesingle();
        this.diyEditor.delimg(null);
        GalleryActivity.selectedUris.clear();
        MediaCache.items.clear();
        this.stickerView.clearCurrentSticker();
        this.stickerView.getDiyStickers().clear();
        this.stickerView.getStickers().clear();
        this.stickerView.invalidate();
    }

    public void setStickerBounds(float f2, float f3, float f4, float f5) {
        this.stickerView.setTransformBounds(f2, f3, f4, f5);
    }

    public void setAllpadding2(float f2) {
        // Zero becomes 0.01 and is stored; a negative value is not stored and the collage gets 0,
        // so for -3 the padding keeps its value.
        if (f2 == 0.0f) {
            f2 = 0.01f;
        }
        Logger.log("设置间隙 " + f2);
        if (f2 >= 0.0f) {
            this.padding = f2;
        } else {
            f2 = 0.0f;
        }
        this.collageView.applyPadding(f2);
        requestLayout();
    }

    /**
     * Sets the background for the puzzle canvas.
     */
    public void setBackground(BannerItem bgBean) {
        // A colour value containing '#' means a solid colour or gradient; anything else, including
        // null, is an image background.
        if (bgBean.getColorValue() == null || !bgBean.getColorValue().contains("#")) {
            setBackgroundbg(bgBean);
        } else {
            setBackgroundColor(bgBean);
        }
    }

    /*
     * Set color or gradient background.
     */
    public void setBackgroundColor(BannerItem bgBean) {
        // A comma-separated list becomes a gradient, leaving blurIndex and the current background
        // item unchanged.
        String[] split = bgBean.getColorValue().split(",");
        if (split.length > 1) {
            this.bgBitmap = BitmapUtils.createGradient(bgBean.getColorValue(), 0);
            this.bgImageView.setImageBitmap(this.bgBitmap);
            return;
        }
        // A single colour becomes a 200 x 200 filled bitmap, in RGB_565 when ARGB_8888 runs out of
        // memory; Color.parseColor throws on an unknown colour string.
        this.blurIndex = -1;
        this.currentBackground = bgBean;
        try {
            this.bgBitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError unused) {
            this.bgBitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.RGB_565);
        }
        if (this.bgBitmap != null) {
            this.bgColor = Color.parseColor(bgBean.getColorValue());
        }
        this.bgBitmap.eraseColor(this.bgColor);
        this.bgImageView.setImageBitmap(this.bgBitmap);
    }

    /*
     * Set non-color background.
     */
    public void setBackgroundbg(BannerItem bgBean) {
        // blurIndex is reset before clearBackground, so the blurred bitmap is dropped too.
        this.blurIndex = -1;
        clearBackground();
        this.currentBackground = bgBean;
        if ("bg_blur".equals(bgBean.getTag())) {
            setBlurBackground(0);
        } else if (bgBean.isFileBased()) {
            // The item is cast to TiledBackgroundRenderer for its file path; a missing file leaves
            // the cleared background.
            File file = new File(DownloadManager.findBackgroundPath(((TiledBackgroundRenderer) bgBean).getFilePath()));
            if (file.exists()) {
                if (bgBean.getBannerBean().isBgCollage()) {
                    this.bgBitmap = bgBean.createBitmapFromFile(file);
                    this.bgImageView.setImageBitmap(this.bgBitmap);
                } else {
                    try {
                        this.bgBitmap = BitmapFactory.decodeFile(file.toString());
                        this.bgImageView.setImageBitmap(this.bgBitmap);
                    } catch (OutOfMemoryError e) {
                        // On out-of-memory bgBitmap stays null from clearBackground.
                        e.printStackTrace();
                    }
                }
            }
        } else if (bgBean.getBannerBean().isBgCollage()) {
            this.bgBitmap = bgBean.createDefaultBitmap();
            this.bgImageView.setImageBitmap(this.bgBitmap);
        } else {
            this.bgBitmap = bgBean.getBitmap();
            this.bgImageView.setImageBitmap(bgBean.getBitmap());
        }
    }

    /*
     * Set Blur Background from one of the images.
     */
    public void setBlurBackground(final int index) {
        // Nothing happens without photos. While blurIndex is -1 the photo at index is decoded at
        // blurSize, fitted to a square and blurred with radius 30; otherwise the existing bgBitmap
        // is shown again, even for a different index.
        if (this.imageUris != null && this.imageUris.size() > 0) {
            if (this.blurIndex == -1) {
                BitmapCropper bitmapCropper = new BitmapCropper();
                bitmapCropper.load(getContext(), this.imageUris.get(index), blurSize);

                bitmapCropper.setListener(new OnBitmapCropFinishListener() {
                    @Override
                    public void onBitmapCropFinish(Bitmap bitmap) {
                        if (bitmap != null && !bitmap.isRecycled()) {
                            CollageOperationView.this.bgBitmap = null;
                            CollageOperationView.this.savedBlurBitmap = null;

                            int i = CollageOperationView.this.blurSize;
                            Bitmap fitSquare = BitmapFitter.fitSquare(bitmap, i, i);

                            try {
                                Bitmap createBitmap = BlurUtils.fastBlur(fitSquare, 30, true);
                                CollageOperationView.this.blurBitmap = createBitmap;
                                // The listener is called without a check, so it must be set.
                                CollageOperationView.this.blurBgChangeListener.onBlurBgChange(createBitmap);
                                CollageOperationView.this.bgBitmap = createBitmap;
                                if (CollageOperationView.this.isOnePic) {
                                    CollageOperationView.this.savedBlurBitmap = createBitmap;
                                }
                            } catch (Exception e2) {
                                e2.printStackTrace();
                                CollageOperationView.this.bgBitmap = null;
                                System.runFinalization();
                            } catch (OutOfMemoryError e2) {
                                e2.printStackTrace();
                                CollageOperationView.this.bgBitmap = null;
                                System.runFinalization();
                            }
                            Bitmap background = CollageOperationView.this.bgBitmap;
                            if (background != null && !background.isRecycled()) {
                                CollageOperationView.this.bgImageView.setImageBitmap(CollageOperationView.this.bgBitmap);
                            } else {
                                // A failed blur shows a plain fill instead.
                                CollageOperationView.this.bgImageView.setBackgroundColor(-1);
                            }
                            // blurIndex records the source photo once the callback has run.
                            CollageOperationView.this.blurIndex = index;
                        }
                    }
                });
                bitmapCropper.start();
            } else {
                this.bgImageView.setImageBitmap(this.bgBitmap);
            }
            // bgUri is set at once, before the decode finishes, and only while it is still null.
            if (this.bgUri == null) {
                this.bgUri = this.imageUris.get(index);
            }
        }
    }

    public void setClickDiyEditor(DiyEditorListener diyEditListener) {
        this.diyEditor = diyEditListener;
    }

    public void setCollageLoadingListener(CollageLoadingListener loadingCallback) {
        this.collageLoadingListener = loadingCallback;
    }

    public void setDiyStickerListener(DiyStickerListener diyStickerListener2) {
        this.diyStickerListener = diyStickerListener2;
    }

    public void setDownUpListener(DownUpListener downUpListener2) {
        this.downUpListener = downUpListener2;
    }

    public void setImageMove(CollageView.Direction direction) {
        this.collageView.nudgeSelected(direction);
    }

    /**
     * Receives list of URIs to display in the puzzle.
     */
    public void setImages(ArrayList<Uri> arrayList) {
        // The URI list is copied; setPuzzle must have run first, since this.puzzle is read without
        // a check.
        this.imageUris = (ArrayList) arrayList.clone();
        PuzzleInfo info = this.puzzleInfo;
        if (info != null) {
            // The layout info's selected index is 1-based; when it names a photo, a 300 px square
            // blur of radius 16 becomes the background.
            int selectedIndex2 = this.puzzleInfo.getSelectedIndex() - 1;
            if (selectedIndex2 >= 0 && selectedIndex2 < arrayList.size()) {
                BitmapCropper bitmapCropper = new BitmapCropper();
                bitmapCropper.load(getContext(), arrayList.get(selectedIndex2), 300);
                bitmapCropper.setListener(new OnBitmapCropFinishListener() {
                    @Override
                    public void onBitmapCropFinish(Bitmap bitmap) {
                        if (bitmap != null && !bitmap.isRecycled()) {
                            CollageOperationView.this.bgBitmap = null;
                            Bitmap fitSquare = BitmapFitter.fitSquare(bitmap, 300, 300);
                            CollageOperationView.this.bgBitmap = BlurUtils.fastBlur(fitSquare, 16, true);
                            if (CollageOperationView.this.isOnePic) {
                                CollageOperationView.this.savedBlurBitmap = CollageOperationView.this.bgBitmap;
                            }
                            CollageOperationView.this.bgImageView.setImageBitmap(CollageOperationView.this.bgBitmap);
                        }
                    }
                });
                bitmapCropper.start();
            }
        }
        RectF rect = new RectF();
        for (LayoutImageView layoutImageView : this.puzzle.getImageLayouts()) {
            layoutImageView.copyLocationRect(rect);
            Math.max(rect.width(), rect.height());
        }

        if (this.autoFit) {
            if (this.puzzle.getImageLayouts().size() <= 3) {
                Math.round(AppUtils.getMaxImageSize() * 0.7f);
            } else if (this.puzzle.getImageLayouts().size() == 4) {
                Math.round(AppUtils.getMaxImageSize() * 0.85f);
            } else {
                AppUtils.getMaxImageSize();
            }
        } else if (this.puzzle.getImageLayouts().size() <= 3) {
            Math.round(AppUtils.getMaxImageSize() * 0.45f);
        } else if (this.puzzle.getImageLayouts().size() == 4) {
            Math.round(AppUtils.getMaxImageSize() * 0.55f);
        } else {
            Math.round(AppUtils.getMaxImageSize() * 0.65f);
        }
        if (!FotoCollageApplication.lowMemoryDevice) {
            boolean highEnd = FotoCollageApplication.highMemoryDevice;
        }
        ArrayList<Uri> arrayList3 = new ArrayList<>();
        int i = 0;

        // Cells with a preset 1-based photo index take that photo without using up a sequential
        // slot; the others take the next sequential index. With three cells and a preset of 3 on
        // the middle one: 0, 2, then 1. An index past the list adds no URI.
        for (LayoutImageView layoutImageView2 : this.puzzle.getImageLayouts()) {
            int selectedIndex3 = layoutImageView2.getImageExtras().getSelectedIndex() - 1;
            int next;
            if (selectedIndex3 < 0) {
                next = i + 1;
            } else {
                next = i;
                i = selectedIndex3;
            }

            if (i < arrayList.size()) {
                arrayList3.add(arrayList.get(i));
            }
            layoutImageView2.copyLocationRect(rect);
            // Decode size grows with the square of the cell's longer side: 400 px gives 400 x 400
            // x 4 / 1024 x 1.2 = 750, raised to AppUtils.minHeight if smaller.
            int max = (int) (Math.max(rect.width(), rect.height()) * Math.max(rect.width(), rect.height()) * 4.0f / 1024.0f * 1.2f);
            layoutImageView2.setImageSize(max);
            int minSize = AppUtils.minHeight;
            if (max < minSize) {
                layoutImageView2.setImageSize(minSize);
            }
            i = next;
        }

        this.collageView.setVisibility(View.VISIBLE);
        ArrayList<UriBitmapItem> items = this.photoItems;
        // When bitmaps are already loaded for every URI, they are rebound without decoding. Any
        // other count, or a lastLayout cleared by the editor (a replaced photo), triggers a full
        // sequential reload into a fresh photoItems.
        if (items != null && items.size() == arrayList.size() && this.lastLayout != null) {
            bindPuzzleImages(this.puzzle.getImageLayouts(), arrayList3);
        } else {
            this.photoItems = new ArrayList<>();
            CollageLoadingListener curLoading = this.collageLoadingListener;
            if (curLoading != null) {
                curLoading.startLoading();
            }
            this.loadingLayout.setVisibility(View.VISIBLE);
            loadImagesSequentially(0, 0, this.puzzle.getImageLayouts(), arrayList3);
        }
        // Stored after either path, so the next call can rebind without decoding.
        this.lastLayout = this.puzzle;
    }

    public void setIsdiyeditor(boolean z) {
        // Setting the mode also cancels any selection.
        this.isDiyEditor = z;
        setDiyMode(z);
        onDeselect();
    }

    public void setIsonpic(boolean z) {
        this.isOnePic = z;
        // The decode size is set to 2000 or 1500 by memory class, whatever z is.
        if (FotoCollageApplication.highMemoryDevice) {
            this.size = 2000;
        } else {
            this.size = 1500;
        }
        this.stickerView.setIsonepic(z);
    }

    /**
     * Sets puzzle corner round.
     */
    public void setLayoutRound(float f2) {
        this.shadowView.enableSoftwareLayer(this.shadowView);
        this.shadowView.setLayoutRound(f2);
        this.collageView.setLayoutRound(f2);
        // 0.0009 reaches both views but is not stored.
        if (f2 != 0.0009f) {
            this.layoutRound = f2;
        }
    }

    public void setOnBlurBgChangeListener(BlurBgChangeListener blurBgChangeListener2) {
        this.blurBgChangeListener = blurBgChangeListener2;
    }

    public void setOnTextStickerDoubleClick(TextStickerDoubleClickListener textStickerDoubleClickListener) {
        this.textDoubleClickListener = textStickerDoubleClickListener;
    }

    /**
     * Sets the puzzle layout, adjusts image order and shadow.
     */
    public void setPuzzle(LayoutPuzzle layoutPuzzle) {
        Logger.log("拼图的集合 " + layoutPuzzle);
        // A null layout is ignored.
        if (layoutPuzzle == null) {
            return;
        }
        this.collageView.setVisibility(View.VISIBLE);
        this.puzzle = layoutPuzzle;
        this.collageView.setLayoutPuzzle(layoutPuzzle);
        this.puzzleInfo = layoutPuzzle.getLayoutInfo();
        int i = 0;
        // Orders start as 0 to n - 1 in cell order.
        for (LayoutImageView layoutImageView : layoutPuzzle.getImageLayouts()) {
            layoutImageView.setOrder(i);
            i++;
        }

        // Swap the orders of the two images swapped by the user
        if (CollageView.selectedOrders.size() != 0) {
            // selectedOrders, when non-empty, holds at least two entries: the cell at the first
            // order takes the second and the cell at the second takes the first. Orders 0 to 3
            // with [1, 3] become 0, 3, 2, 1.
            for (int j = 0; j < layoutPuzzle.getImageLayouts().size(); j++) {
                if (j == CollageView.selectedOrders.get(0).intValue()) {
                    ((LayoutImageView) layoutPuzzle.getImageLayouts().get(j)).setOrder(CollageView.selectedOrders.get(1).intValue());
                }
                if (j == CollageView.selectedOrders.get(1).intValue()) {
                    ((LayoutImageView) layoutPuzzle.getImageLayouts().get(j)).setOrder(CollageView.selectedOrders.get(0).intValue());
                }
            }
        }
        // Sizes are applied before the shadow gets the puzzle.
        applyLayoutSize();
        this.shadowView.enableSoftwareLayer(this.shadowView);
        this.shadowView.setPuzzle(layoutPuzzle);
    }

    public void setSelectdiysticker(ShadowFrameSticker frameSticker) {
        this.selectedDiySticker = frameSticker;
        DiyStickerListener listener = this.diyStickerListener;
        if (listener != null) {
            listener.selectDiySticker(frameSticker);
        }
    }

    public void setSelectedEditListener(CollageView.EditListener editListener) {
        this.collageView.setSelectedEditListener(editListener);
    }

    public void setShadow(boolean z) {
        // The software layer is enabled before the shadow shows, and shadowOn follows the flag.
        if (z) {
            this.shadowView.enableSoftwareLayer(this.shadowView);
            this.shadowView.setVisibility(View.VISIBLE);
        } else {
            this.shadowView.setVisibility(View.GONE);
        }
        this.shadowOn = z;
        invalidate();
    }

    public void setTextStickerInterface(TextStickerListener textStickerListener) {
        this.textStickerInterface = textStickerListener;
    }

    public void setUriList(ArrayList<Uri> arrayList) {
        // Null or empty lists are ignored. In DIY mode tiles are regenerated and loading starts at
        // the last index, so only the last photo is added before the chain ends: with four URIs,
        // photo 3 goes on tile 3.
        if (!(arrayList == null || arrayList.size() == 0)) {
            this.imageUris = (ArrayList) arrayList.clone();
            if (this.isDiyEditor) {
                generateRandomTiles();
                loadImageAt(arrayList.size() - 1);
            }
        }
    }

    /**
     * Sets solid background color.
     */
    public void setbgcolor(int i) {
        // Shows the colour directly and keeps a 200 x 200 filled bitmap for export; blurIndex and
        // the current background item are left as they were.
        this.bgColor = i;
        this.bgImageView.setImageBitmap(null);
        this.bgImageView.setImageResource(0);
        this.bgImageView.setBackgroundColor(i);
        try {
            this.bgBitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError unused) {
            this.bgBitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.RGB_565);
        }
        this.bgBitmap.eraseColor(this.bgColor);
    }

    /**
     * Sets the DIY images; reloads them when the list changed.
     */
    public void setdiyimgs(ArrayList<Uri> arrayList) {
        if (arrayList != null && arrayList.size() != 0) {
            // Reloads only when there were no URIs or the count changed; a list of the same size
            // with other photos only turns DIY mode on.
            if (this.imageUris == null || this.imageUris.size() == 0 || this.imageUris.size() != arrayList.size()) {
                // Old DIY stickers go and photoItems is emptied before the chain restarts at 0.
                removeDiyStickers();
                this.imageUris = (ArrayList) arrayList.clone();
                if (this.photoItems == null) {
                    this.photoItems = new ArrayList<>();
                } else {
                    this.photoItems.clear();
                }
                loadImageAt(0);
                return;
            }
            setDiyMode(true);
        }
    }

    public void sethidesingle(CollageView.FeedbackListener feedbackListener) {
        this.collageView.setHidesingmenu(feedbackListener);
    }

    public void setonepicshow(Bitmap bitmap) {
        this.onePicImage.setImageBitmap(bitmap);
    }

    public void setStickerTransformRect(float f2, float f3, float f4, float f5) {
        this.stickerView.setTransformRect(f2, f3, f4, f5);
    }

    public void showFrameSticker() {
        // Shows the frame sticker only after setFrame has marked it shown.
        if (this.frameShown) {
            this.stickerView.showSticker();
        }
    }

    /**
     * Selects the sticker holding the selected DIY sticker.
     */
    public void selectCurrentDiySticker() {
        // Selects the first canvas entry holding the selected DIY sticker.
        for (OldSticker oldSticker : this.stickerView.getDiyStickers()) {
            if (oldSticker.getSticker() == this.selectedDiySticker) {
                oldSticker.select();
                break;
            }
        }
    }

    public void resetCollageSelection() {
        this.collageView.resetSelected();
    }

    public void applyBlurBitmap(Bitmap bitmap, final int i) {
        // The progress becomes the blur radius and blurIndex is reset; the bitmap is cropped at
        // blurSize without the square fit used for photos, and the listener must be set.
        this.blurProgress = i;
        this.blurIndex = -1;
        if (bitmap != null) {
            BitmapCropper bitmapCropper = new BitmapCropper();
            bitmapCropper.loadFromBitmap(getContext(), bitmap, this.blurSize);
            bitmapCropper.setListener(new OnBitmapCropFinishListener() {
                @Override
                public void onBitmapCropFinish(Bitmap cropped) {
                    if (cropped != null && !cropped.isRecycled()) {
                        CollageOperationView.this.bgBitmap = null;
                        try {
                            CollageOperationView.this.bgBitmap = BlurUtils.fastBlur(cropped, i, true);
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            CollageOperationView.this.bgBitmap = null;
                        }
                        // A failed blur clears the image and passes null to the listener.
                        CollageOperationView.this.bgImageView.setImageBitmap(CollageOperationView.this.bgBitmap);
                        CollageOperationView.this.blurBitmap = CollageOperationView.this.bgBitmap;
                        CollageOperationView.this.blurBgChangeListener.onBlurBgChange(CollageOperationView.this.bgBitmap);
                    }
                }
            });
            bitmapCropper.start();
        }
    }

    public void setBlurBackgroundUri(Uri uri, final int i) {
        this.blurIndex = -1;
        // bgUri is stored even when null; only a non-null URI is decoded, fitted to a square and
        // blurred with radius i.
        this.bgUri = uri;
        if (uri != null) {
            BitmapCropper bitmapCropper = new BitmapCropper();
            bitmapCropper.load(getContext(), uri, this.blurSize);
            bitmapCropper.setListener(new OnBitmapCropFinishListener() {
                @Override
                public void onBitmapCropFinish(Bitmap bitmap) {
                    if (bitmap != null && !bitmap.isRecycled()) {
                        CollageOperationView.this.bgBitmap = null;
                        int size = CollageOperationView.this.blurSize;
                        Bitmap fitSquare = BitmapFitter.fitSquare(bitmap, size, size);
                        try {
                            CollageOperationView.this.bgBitmap = BlurUtils.fastBlur(fitSquare, i, true);
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            CollageOperationView.this.bgBitmap = null;
                        }
                        CollageOperationView.this.bgImageView.setImageBitmap(CollageOperationView.this.bgBitmap);
                        CollageOperationView.this.blurBitmap = CollageOperationView.this.bgBitmap;
                        CollageOperationView.this.blurBgChangeListener.onBlurBgChange(CollageOperationView.this.bgBitmap);
                    }
                }
            });
            bitmapCropper.start();
        }
    }

    public void setBackground(Bitmap background) {
        if (background != null) {
            this.blurIndex = -1;
            // Passing the current bgBitmap again skips clearBackground, so the bitmap being
            // installed is not handed to the recycle step.
            if (this.bgBitmap != background) {
                clearBackground();
                this.bgBitmap = background;
            }
            // The view's background drawable and image resource are cleared so only the bitmap
            // shows.
            bgImageView.setBackground(null);
            bgImageView.setImageResource(0);
            bgImageView.setImageBitmap(bgBitmap);
        }
    }

    /**
     * Sets a blurred copy of the given bitmap as background.
     */
    public void setBlurBackground(Bitmap bitmap) {
        // Radius 13; blurIndex and blurBitmap are left unchanged.
        Bitmap fastBlur = BlurUtils.fastBlur(bitmap, 13, true);
        this.bgBitmap = null;
        this.bgBitmap = fastBlur;

        boolean isOnePic = this.isOnePic;
        this.bgImageView.setImageBitmap(fastBlur);
    }

    @Override
    public void onMove(int i, int i2) {
    }

    public void setDottedLine(boolean z) {
    }

    public interface DownUpListener {
        /**
         * Called from onDown before the transform panel is set up.
         */
        void onImageDown(BaseSticker ci);

        void onUpOrCancel();
    }

    public interface DiyStickerListener {
        /**
         * noSelect comes from onDeselect; selectDiySticker from onStickerSelected and
         * setSelectdiysticker.
         */
        void noSelect();

        void selectDiySticker(ShadowFrameSticker frameSticker);
    }

    public interface BlurBgChangeListener {
        /**
         * Receives each new blurred background; after a failed blur in applyBlurBitmap or
         * setBlurBackgroundUri the bitmap is null.
         */
        void onBlurBgChange(Bitmap bitmap);
    }

    public interface TextStickerDoubleClickListener {
        /**
         * The flag is true from onDiyEdit and false from onDoubleTap.
         */
        void onTextStickerDoubleClick(OldSticker oldSticker, boolean z);
    }

    public interface DiyEditorListener {
        /**
         * ClickEditor gets null from onDiyEdit; delimg gets the remaining URIs or null; endloaddiy
         * ends each DIY load chain; hidesingle and updatesingle follow touch events; swapcollage
         * follows a cell swap.
         */
        void ClickEditor(ShadowFrameSticker frameSticker);

        void delimg(ArrayList<Uri> arrayList);

        void endloaddiy();

        void hidesingle();

        void swapcollage(ArrayList<Uri> arrayList);

        void updatesingle();
    }
}
