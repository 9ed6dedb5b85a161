/*
 * Loads a source bitmap from BitmapCache under AppUtils.adjustImageName and shows it in a
 * StickerImageView. The user places stickers on it, then edits the selected one with brush modes,
 * an opacity bar, a size bar, undo/redo and a transform (straighten) mode. Stickers arrive in two
 * ways: from StickerCache each time the activity resumes, and from the DIY sticker activity
 * through onActivityResult with request code 0. On done, the brush result is merged into the
 * source bitmap and written back to the cache under the same key. An EventBus map event is then
 * posted and the activity finishes with RESULT_OK. selectedTool is shared state: the brush menu
 * writes it, and onStickerChanged re-applies it whenever another sticker becomes selected.
 */
package mobi.alriro.newsticker.brushsticker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.StatusBarUtils;
import midatix.github.com.base_libs.Utils.ViewAnimUtils;
import midatix.github.com.base_libs.Utils.ViewUtils;
import midatix.github.com.base_libs.Utils.display.DisplayUtils;
import midatix.github.com.base_libs.Utils.screen.NavigationBarUtils;
import midatix.github.com.base_libs.sticker.StickerButtonListener;
import midatix.github.com.base_libs.sticker.StickerItem;
import midatix.github.com.base_libs.sticker.StickerTextView;
import midatix.github.com.base_libs.view.bubbleSeekbar.BubbleSeekBar;
import midatix.github.com.diy_sticker.NewDiystickerActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.collage.base.BaseCollageActivity;
import app.network.EventLogger;
import app.resource.ResourceItem;

import midatix.github.com.base_libs.Utils.BitmapCache;
import photo.collage.base.core.dialog.exit.ExitDialog;
import d.a.a.a.b0.sticker.StickerView;

import midatix.github.com.base_libs.Utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.alriro.newsticker.brushsticker.brush.BrushMenuAdapter;
import mobi.alriro.newsticker.brushsticker.brush.StickerImage.BoardBlackView;
import mobi.alriro.newsticker.brushsticker.brush.StickerImage.BoardShowView;
import mobi.alriro.newsticker.brushsticker.brush.StickerImageView;
import mobi.alriro.newsticker.sticker.StickerCache;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import sticker.brush.res.R;

public class AddStickerActivity extends BaseCollageActivity {

    private StickerImageView stickerView;
    private ImageView previewImage;
    private View forwardButton;
    private View backButton;
    private BubbleSeekBar sizeSeekBar;
    private View brushPanel;

    private RecyclerView brushList;

    /**
     * Pixel height the background may use: screen height minus 150 dp, minus the navigation bar
     * when one is present; computed in init and passed to setBackgroundBitmap.
     */
    public int availableHeight;


    public View canvasView;
    private BrushMenuAdapter brushAdapter;
    public TextView progressText;
    public BubbleSeekBar opacitySeekBar;
    public BoardShowView boardShowView;
    public BoardBlackView boardBlackView;

    /**
     * Eight floats for the four corners (x, y) of the displayed image inside the canvas, in the
     * order top-left, bottom-left, bottom-right, top-right; null until the runnable posted in init
     * has run.
     */
    public float[] stickerBounds;
    /**
     * Base translation of boardBlackView; onTranslate adds each drag delta to this base instead of
     * accumulating onto the current translation.
     */
    public int translateOffsetX, translateOffsetY;
    public View sizeHintView;
    public ImageView primaryToolButton, addDiyButton, secondaryToolButton;
    public LinearLayout optionsBar;
    public ImageView brushSizePreview;
    public boolean isAddDiySticker;
    public static int requestCode = 234;
    /**
     * Brush menu index, 0 to 3 as handled by onToolSelected; reset to 0 whenever another activity
     * is opened from here.
     */
    public int selectedTool = 0;
    /**
     * Created when the activity is constructed on the main thread and handed to ViewAnimUtils for
     * the slide and fade animations.
     */
    public Handler uiHandler = new Handler();
    /**
     * Read from BitmapCache in onCreate; saveStickerResult merges the brush result into it.
     */
    public Bitmap sourceBitmap;

    private View bottomBar;
    public ImageView myImageView;



    static {
        new ArrayList<>();
    }

    /**
     * With no stickers on the surface, returns RESULT_CANCELED and leaves the cache untouched.
     * Otherwise the merged bitmap replaces the cached image, and the result and event follow after
     * a delay.
     */
    private void saveStickerResult() {
        if (stickerView.getSurfaceView().getStickers() == null || stickerView.getSurfaceView().getStickers().size() == 0) {
            setResult(RESULT_CANCELED, new Intent());
            finish();
            return;
        }

        // A snapshot of the composed canvas is shown in previewImage so the user keeps seeing the
        // finished frame while the dialog is up and the merge runs.
        Bitmap canvasBitmap = getCanvasBitmap();
        previewImage.setImageBitmap(canvasBitmap);
        previewImage.setVisibility(View.VISIBLE);

        showProcessDialog();
        // Pending edits are flushed first so the latest strokes are part of the merged result.
        stickerView.getSurfaceView().flushEdits();
        Bitmap stickerBitmap = stickerView.mergeBrushResult(sourceBitmap);

        // A failed merge finishes without calling setResult, so the caller gets the default
        // RESULT_CANCELED.
        if (stickerBitmap == null) {
            finish();
            return;
        }

        // Overwrites the same cache key that onCreate read, so whoever reads that key next gets
        // the edited image.
        BitmapCache.put(AppUtils.adjustImageName, stickerBitmap);

        stickerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissProcessDialog();
                setResult(RESULT_OK, new Intent());
                Map<String, Object> map = new HashMap<>();
                // The event type depends on AppUtils.isScrolling; the "value" entry is always
                // true.
                if (AppUtils.isScrolling){
                    map.put("type", AppUtils.addStickerAction);
                }else {
                    map.put("type", "AddStickerFinish");
                }
                map.put("value", true);
                EventBus.getDefault().post(map);
                finish();
            }
        }, 500);

    }
    /**
     * Runs on every resume and adds the stickers whose ids StickerCache holds, in list order, each
     * looked up by name in stickerMap. Both static fields are then set to null, so the same
     * stickers are not added again on a later resume.
     */
    private void addPendingStickers() {
        List<String> stickerIds=StickerCache.stickerIds;
        Logger.log("添加贴纸 "+stickerIds);
        if (stickerIds!=null&& stickerIds.size()>0){
            for (String name:stickerIds){
                try {
                    Logger.log("name:" + name);
                    // results are unused; only a malformed name makes these throw
                    if (name.contains("stickers/")) {
                        name.split("/")[1].split("_");
                    } else {
                        name.split("_");
                    }
                    FirebaseAnalytics firebaseAnalytics = EventLogger.getAnalytics();
                    Bundle bundle = new Bundle();
                    // Takes the text from the last "brush_" up to the last underscore. For
                    // example, "stickers/brush_star_01" gives substring(9, 19), which is
                    // "brush_star". A name without "brush_" makes lastIndexOf return -1, so
                    // substring throws and the analytics event is skipped.
                    String name2 = name.substring(name.lastIndexOf("brush_"),name.lastIndexOf("_"));
                    Logger.log(name2);
                    bundle.putString("onepic", name2);
                    // When no analytics instance is available, the event is simply not logged.
                    if (firebaseAnalytics != null) {
                        firebaseAnalytics.logEvent(EventLogger.eventName, bundle);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The lookup sits outside the try block, so a sticker is still added even when
                // name parsing or logging failed; addSticker skips a null item.
                StickerItem stickerData=StickerCache.stickerMap.get(name);
                addSticker(stickerData);
            }
        }
        StickerCache.stickerIds=null;
        StickerCache.stickerMap=null;
    }

    /**
     * Index 0 is opacity mode, 1 and 2 are brush modes 0 and 100 through applyBrushProgress, and 3
     * is transform/straighten mode. Every case needs a selected sticker to change anything; any
     * other index does nothing.
     */
    private void onToolSelected(int index) {
        switch (index) {
            case 0:
                if (stickerView.getSeletedSticker() == null) return;
                brushPanel.setVisibility(View.INVISIBLE);
                opacitySeekBar.setVisibility(View.VISIBLE);
                stickerView.setisbrush(false);
                stickerView.getSurfaceView().getImageTransformPanel().setEditMode(false);
                stickerView.getSurfaceView().setIsStraighten(false);
                optionsBar.setVisibility(View.INVISIBLE);
                stickerView.getSurfaceView().invalidate();
                
                // The board preview follows the sticker now being adjusted.
                boardShowView.setSticker(stickerView.getSurfaceView().getImageTransformPanel().getSelectedSprite());
                break;
            case 1:
                applyBrushProgress(0);
                boardShowView.invalidate();
                break;
            case 2:
                applyBrushProgress(100);
                boardShowView.invalidate();
                break;
            case 3:
                if (stickerView.getSeletedSticker() == null) return;
                stickerView.getSurfaceView().getImageTransformPanel().setEditMode(true);
                stickerView.getSurfaceView().setIsStraighten(true);
                stickerView.getSurfaceView().invalidate();
                opacitySeekBar.setVisibility(View.INVISIBLE);
                brushPanel.setVisibility(View.INVISIBLE);
                optionsBar.setVisibility(View.INVISIBLE);
                stickerView.setisbrush(false);
                break;
        }
    }

    /**
     * Puts the selected sticker into brush mode with the given value, shows the brush panel and
     * the options bar, and turns off transform editing. It then refreshes the undo/redo buttons
     * from that sticker's own lists, with canRedo as the first argument, matching the listener set
     * in initListeners.
     */
    private void applyBrushProgress(int value) {
        if (stickerView.getSeletedSticker() == null) return;
        brushPanel.setVisibility(View.VISIBLE);
        opacitySeekBar.setVisibility(View.INVISIBLE);
        stickerView.setisbrush(true);
        stickerView.getSeletedSticker().setBrushMode(value);
        stickerView.getSurfaceView().getImageTransformPanel().setEditMode(false);
        stickerView.getSurfaceView().setIsStraighten(false);
        optionsBar.setVisibility(View.VISIBLE);
        stickerView.getSurfaceView().invalidate();
        // An exception during the refresh is swallowed, which leaves the buttons in their previous
        // state.
        try {
            stickerView.getSurfaceView().btShowListener.onButtonsChanged(
                    stickerView.getSeletedSticker().getRedoList() != null && stickerView.getSeletedSticker().getRedoList().size() > 0,
                    stickerView.getSeletedSticker().getUndoList() != null && stickerView.getSeletedSticker().getUndoList().size() > 0);
        } catch (Exception ignored) {
        }
    }

    /**
     * Leaves every edit mode and hides all three panels. If the edit menu is showing, it is
     * swapped for the bottom bar. Called before another activity is opened, so the screen is
     * neutral on return.
     */
    private void resetEditState() {
        stickerView.setisbrush(false);
        stickerView.getSurfaceView().getImageTransformPanel().setEditMode(false);
        stickerView.getSurfaceView().setIsStraighten(false);
        if (findViewById(R.id.edit_menu_layout).getVisibility() != View.INVISIBLE) {
            ViewAnimUtils.slideOut(findViewById(R.id.edit_menu_layout), uiHandler);
            ViewAnimUtils.slideIn(bottomBar, uiHandler);
        }
        opacitySeekBar.setVisibility(View.INVISIBLE);
        brushPanel.setVisibility(View.INVISIBLE);
        optionsBar.setVisibility(View.INVISIBLE);
        stickerView.getSurfaceView().invalidate();
    }

    /**
     * Must run before initListeners, which attaches the click listener to brushAdapter.
     */
    private void initBrushList() {
        brushList = findViewById(R.id.brush_menu_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        brushList.setLayoutManager(layoutManager);
        brushAdapter = new BrushMenuAdapter(this);
        brushList.setAdapter(brushAdapter);
    }

    private void initListeners() {
        findViewById(R.id.btn_close).setOnClickListener(v -> finish());
        findViewById(R.id.btn_done).setOnClickListener(v -> saveStickerResult());
        // After redo or undo, updateStickers redraws the surface so the restored stroke state is
        // visible.
        forwardButton.setOnClickListener(v -> {
            Logger.log("go");
            if (stickerView.getSeletedSticker() != null) {
                stickerView.getSeletedSticker().redo();
                stickerView.getSurfaceView().updateStickers();
            }
        });
        backButton.setOnClickListener(v -> {
            Logger.log("back");
            if (stickerView.getSeletedSticker() != null) {
                stickerView.getSeletedSticker().undo();
                stickerView.getSurfaceView().updateStickers();
            }
        });
        // A menu tap stores the index first; onStickerChanged later re-applies the stored index to
        // the next selected sticker.
        brushAdapter.setItemClickListener((view, pos) -> {
            selectedTool = pos;
            onToolSelected(pos);
        });
        // Disabled buttons are made unclickable and dimmed to 0.2 alpha; init starts both in that
        // state until a sticker reports history.
        stickerView.getSurfaceView().setBtShow(new StickerButtonListener() {
            @Override
            public void onButtonsChanged(boolean canRedo, boolean canUndo) {
                if (canRedo) {
                    forwardButton.setClickable(true);
                    forwardButton.setAlpha(1f);
                } else {
                    forwardButton.setClickable(false);
                    forwardButton.setAlpha(0.2f);
                }
                
                if (canUndo) {
                    backButton.setClickable(true);
                    backButton.setAlpha(1f);
                } else {
                    backButton.setClickable(false);
                    backButton.setAlpha(0.2f);
                }
            }
        });

        stickerView.setOnstickerchange(new StickerImageView.StickerChangeListener() {
            @Override
            public void onStickerSelected(StickerTextView sticker) {
            }

            @Override
            public void onDragStart() {
                StickerView panel = stickerView.getSurfaceView().getImageTransformPanel();
                if (panel.getSprite() != null) {
                    boardShowView.setSticker(panel.getSelectedSprite());
                }
            }

            // Clears the menu selection and hides the opacity bar. When the edit menu is visible
            // but AppUtils.canProceed() returns false, the method returns early, so the menu stays
            // up and the board keeps its sticker.
            @Override
            public void onDragEnd() {
                brushAdapter.setSelection(false, 0);
                opacitySeekBar.setVisibility(View.INVISIBLE);
                if (findViewById(R.id.edit_menu_layout).getVisibility() != View.INVISIBLE) {
                    if (!AppUtils.canProceed()) return;
                    ViewAnimUtils.slideOut(findViewById(R.id.edit_menu_layout), uiHandler);
                    ViewAnimUtils.slideIn(bottomBar, uiHandler);
                }
                boardShowView.setSticker(null);
            }

            // A newly selected sticker takes on the current size bar value and the stored tool,
            // and its opacity is loaded into the opacity bar. The edit menu slides in if it is not
            // already visible.
            @Override
            public void onStickerChanged() {
                brushAdapter.setSelection(true, selectedTool);
                StickerTextView sticker = stickerView.getSeletedSticker();
                opacitySeekBar.setProgress(sticker.getOpacity());
                Logger.log("sizebar.getProgress() " + sizeSeekBar.getProgress());
                stickerView.getSeletedSticker().setBrushSize(sizeSeekBar.getProgress(), AppUtils.density);
                onToolSelected(selectedTool);

                if (findViewById(R.id.edit_menu_layout).getVisibility() != View.VISIBLE) {
                    ViewAnimUtils.slideIn(findViewById(R.id.edit_menu_layout), uiHandler);
                    ViewAnimUtils.fadeIn(bottomBar, uiHandler);
                }


                StickerView panel = stickerView.getSurfaceView().getImageTransformPanel();
                if (panel.getSprite() != null) {
                    boardShowView.setSticker(panel.getSelectedSprite());
                }
            }
        });
        sizeSeekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int i, float v) {

                // Hides the size hint 300 ms after the finger lifts, so the last value stays
                // readable briefly.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {


                                ViewUtils.resetAnimation(sizeHintView);
                                sizeHintView.setVisibility(View.GONE);
                            }
                        });
                    }
                }, 300);

            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int i, float v, boolean b) {

            }

            // Sets the brush size on the selected sticker and resizes the preview circle. Example:
            // if getBrushSize() returns 30 and density is 3, changeBrushSize receives 30*3/5 = 18,
            // which becomes a 12 dp square. With no selected sticker, the exception is caught and
            // only printed.
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int i, float v, boolean b) {
                try {
                    stickerView.getSeletedSticker().setBrushSize(i, AppUtils.density);
                    sizeHintView.setVisibility(View.VISIBLE);
                    progressText.setText(i + "");
                    changeBrushSize((int) (stickerView.getSeletedSticker().getBrushSize() * AppUtils.density / 5));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        opacitySeekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int i, float v) {
            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int i, float v, boolean b) {

            }

            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int i, float v, boolean b) {
                // Opacity changes are applied only while a sticker is selected, and the surface is
                // redrawn.
                if (stickerView.getSeletedSticker() != null) {
                    stickerView.getSeletedSticker().setOpacity(i);
                    stickerView.getSurfaceView().invalidate();
                }
            }
        });

        // Both tool buttons clear the canvas and open the brush activity; stickers picked there
        // are added from StickerCache by addPendingStickers when this activity resumes.
        primaryToolButton.setOnClickListener((v) -> {
            openBrushActivity(true);
            resetEditState();
            selectedTool = 0;
        });
        addDiyButton.setOnClickListener((v) -> {
            openDiySticker();
        });
        secondaryToolButton.setOnClickListener((v) -> {
            openBrushActivity(false);
            resetEditState();
            selectedTool = 0;
        });

        // boardBlackView mirrors the image transform: its translation is the base offset plus the
        // gesture delta, and its scale is set to the absolute value reported.
        stickerView.setStikerImageTouchListener(new StickerImageView.StickerTransformListener() {
            @Override
            public void onTranslate(float dx, float dy) {
                boardBlackView.setTranslationX(translateOffsetX + dx);
                boardBlackView.setTranslationY(translateOffsetY + dy);
            }

            @Override
            public void onScale(float value) {
                boardBlackView.setScaleX(value);
                boardBlackView.setScaleY(value);
            }
        });
    }

    /**
     * The canvas is cleared before launch. The start is delayed 500 ms behind the progress dialog,
     * and the transition uses the stay animation for both directions.
     */
    private void openBrushActivity(boolean openAddSticker) {
        stickerView.clearCanvas();
        Intent intent = new Intent(this, BrushStickerActivity2.class);
        intent.putExtra("open_for_AddStickerActivity",true);
        showProcessDialog();
        stickerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(intent);
                overridePendingTransition(R.anim.activity_stay, R.anim.activity_stay);
                dismissProcessDialog();
            }
        }, 500);
    }
    /**
     * Request code 0 is the one onActivityResult maps to addDiySticker.
     */
    private void openDiySticker() {
        Intent intent = new Intent(getApplicationContext(), NewDiystickerActivity.class);
        startActivityForResult(intent, 0);
        overridePendingTransition(R.anim.activity_stay, R.anim.activity_stay);
        resetEditState();
        selectedTool = 0;
    }

    /**
     * One StickerItem is reused for every name. addSticker reads its bitmap right away, so each
     * name is drawn before the next one overwrites the fields.
     */
    private void addDiySticker(ArrayList<String> stickers) {
        StickerItem stickerData = new StickerItem();
        if (stickers!=null&& stickers.size()>0){
            for (String name:stickers){
                stickerData.setContext(getApplicationContext());
                stickerData.setName(name);
                stickerData.setIconFileName(name);
                stickerData.setImagePath(name);
                stickerData.setIconType(ResourceItem.IconSource.CACHE);
                stickerData.setImageType(ResourceItem.IconSource.CACHE);

                addSticker(stickerData);
            }
        }
    }

    /**
     * Only the item's bitmap is used; null items are ignored.
     */
    private void addSticker(StickerItem data) {
        if (data == null) return;
        stickerView.drawStickerFromBitmap(data.getBitmap());
    }

    /**
     * Width and height are set to the same value, progress / 1.5 dp, so the preview stays square.
     */
    private void changeBrushSize(int progress) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) brushSizePreview.getLayoutParams();
        params.width = DisplayUtils.dpToPx(this, progress / 1.5f);
        params.height = DisplayUtils.dpToPx(this, progress / 1.5f);
        brushSizePreview.setLayoutParams(params);
    }

    /**
     * Finds the views, disables undo/redo, sizes the background, and computes the overlay geometry
     * after layout. initBrushList then initListeners run last, because the listeners need every
     * view and the adapter.
     */
    private void init() {
        previewImage = findViewById(R.id.preview_image);
        stickerView = (StickerImageView) findViewById(R.id.sticker_image_view);
        optionsBar = findViewById(R.id.options_bar);
        brushPanel = findViewById(R.id.brush_panel);
        sizeSeekBar = findViewById(R.id.size_seek_bar);
        boardShowView = findViewById(R.id.board_show_view);
        boardBlackView = findViewById(R.id.board_black_view);
        opacitySeekBar = findViewById(R.id.opacity_seek_bar);
        canvasView = findViewById(R.id.canvas_layout);
        // The size bar starts at 70; onStickerChanged copies this value onto each selected
        // sticker.
        sizeSeekBar.setProgress(70);
        forwardButton = findViewById(R.id.btn_redo);
        backButton = findViewById(R.id.btn_undo);
        forwardButton.setClickable(false);
        backButton.setClickable(false);
        forwardButton.setAlpha(0.2f);
        backButton.setAlpha(0.2f);
        forwardButton.setClickable(false);
        backButton.setClickable(false);
        bottomBar = findViewById(R.id.bottom_bar);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        // Example: a 1920 px screen at density 3 leaves 1920 - 450 = 1470 px, and a 144 px
        // navigation bar brings it down to 1326.
        availableHeight = metrics.heightPixels - (int) (150 * AppUtils.density);
        if (NavigationBarUtils.hasNavigationBar(this)) {
            int navHeight = StatusBarUtils.getNavigationBarHeight(this);
            availableHeight -= navHeight;
        }
        stickerView.setActivity(this);

        stickerView.setBackgroundBitmap(sourceBitmap, screenWidth, availableHeight);
        stickerView.setIsSticker(true);
        boardShowView.setSurfaceView(stickerView);
        // Delayed 200 ms so canvasView has been laid out and reports its real width and height.
        stickerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                stickerView.setCanvasSize(canvasView.getWidth(), canvasView.getHeight());
            }
        }, 200);

        sizeHintView = findViewById(R.id.size_hint_layout);
        progressText = findViewById(R.id.size_hint_text);
        brushSizePreview = findViewById(R.id.brush_size_preview);
        secondaryToolButton = findViewById(R.id.btn_secondary_tool);
        primaryToolButton = findViewById(R.id.btn_primary_tool);
        addDiyButton = findViewById(R.id.btn_add_diy);

        // The primary tool and DIY buttons are shown only when the app name equals
        // AppUtils.squareQuickAppName; otherwise they are removed from layout.
        if (AppUtils.appName.equals(AppUtils.squareQuickAppName)) {
            primaryToolButton.setVisibility(View.VISIBLE);
            primaryToolButton.setImageResource(R.drawable.ic_primary_tool);
            addDiyButton.setVisibility(View.VISIBLE);
            addDiyButton.setImageResource(R.drawable.ic_add_diy);
            secondaryToolButton.setImageResource(R.drawable.ic_secondary_tool);
        } else {
            primaryToolButton.setVisibility(View.GONE);
            addDiyButton.setVisibility(View.GONE);
        }

        myImageView = stickerView.getMyImageview();
        // Posting to myImageView runs this after that view is laid out, so its image matrix and
        // sizes are final.
        myImageView.post(new Runnable() {
            @Override
            public void run() {
                if (sourceBitmap == null) {
                    finish();
                    return;
                }

                int bitmapWidth = sourceBitmap.getWidth();
                int bitmapHeight = sourceBitmap.getHeight();
                Matrix matrix = myImageView.getImageMatrix();
                float[] matrixValues = new float[10];
                matrix.getValues(matrixValues);
                // Entries 0 and 4 are the matrix's x and y scale. The image is taken as centered
                // in the canvas. Example: a 1000×800 bitmap at scale 0.5 gives 500×400, and in a
                // 1080×1200 canvas the offsets are (1080-500)/2 = 290 and (1200-400)/2 = 400.
                float scaleX = matrixValues[0];
                float scaleY = matrixValues[4];
                int scaledWidth = (int) (bitmapWidth * scaleX);
                int scaledHeight = (int) (bitmapHeight * scaleY);
                int offsetX = (canvasView.getWidth() - scaledWidth) / 2;
                int offsetY = (canvasView.getHeight() - scaledHeight) / 2;

                // corners of the displayed image inside the canvas
                stickerBounds = new float[8];
                stickerBounds[0] = offsetX;
                stickerBounds[1] = offsetY;
                stickerBounds[2] = offsetX;
                stickerBounds[3] = offsetY + scaledHeight;
                stickerBounds[4] = offsetX + scaledWidth;
                stickerBounds[5] = offsetY + scaledHeight;
                stickerBounds[6] = offsetX + scaledWidth;
                stickerBounds[7] = offsetY;

                // Only the copy is mapped through stickerView's view matrix; stickerBounds keeps
                // the unmapped canvas coordinates.
                float[] rectF = stickerBounds.clone();
                stickerView.getMatrix().mapPoints(rectF);

                // Centers boardBlackView over the scaled image, then adds half the gap between the
                // canvas and myImageView. Example: a 600 px wide board over a 500 px image in a
                // view as wide as the canvas gives -(300 - 250) + 0 = -50.
                translateOffsetX = -(boardBlackView.getWidth() / 2 - scaledWidth / 2)
                        + (canvasView.getWidth() - myImageView.getWidth()) / 2;
                translateOffsetY = -(boardBlackView.getHeight() / 2 - scaledHeight / 2)
                        + (canvasView.getHeight() - myImageView.getHeight()) / 2;

                boardBlackView.setTranslationX(translateOffsetX);
                boardBlackView.setTranslationY(translateOffsetY);
                boardBlackView.setImageview(myImageView);
                boardBlackView.setRectF(rectF);
            }
        });

        initBrushList();
        initListeners();
    }

    /**
     * The drawing cache is cropped to the view's width and height into a new bitmap, and then the
     * cache is released.
     */
    public Bitmap getCanvasBitmap() {
        canvasView.buildDrawingCache();
        canvasView.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(canvasView.getDrawingCache(), 0, 0, canvasView.getWidth(), canvasView.getHeight());
        canvasView.destroyDrawingCache();
        return bitmap;
    }

    /**
     * Confirming finishes without calling setResult; cancelling only closes the dialog.
     */
    protected void dialogCancel() {
        ExitDialog dialog = new ExitDialog(this);
        dialog.show();
        dialog.setPositiveButton(R.string.exit_confirm, v -> finish());
        dialog.setNegativeButton(R.string.exit_cancel, v -> dialog.dismiss());
    }

    @Override
    protected void paddingRootView() {
        super.paddingRootView();
        StatusBarUtils.setStatusBarStyle(this, false, true);
        StatusBarUtils.setStatusBarColor(this, R.color.status_bar_bg);

        // Falls back to 42 dp when the status bar height comes back as 0, so the top bar is still
        // pushed below the status area.
        int statusHeight = StatusBarUtils.getStatusBarHeight(this);
        if (statusHeight == 0) {
            statusHeight = AppUtils.dpToPx(42);
        }
        findViewById(R.id.top_bar).setPadding(0, statusHeight, 0, 0);
    }

    /**
     * The result code is not checked: any returned Intent under request code 0 has its "data"
     * string list added as DIY stickers.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            switch (requestCode) {
                case 0:
                    addDiySticker(data.getStringArrayListExtra("data"));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_sticker);
        // Bails out before any view setup when the cached image is missing or recycled, so init
        // can rely on sourceBitmap being present.
        sourceBitmap = BitmapCache.get(AppUtils.adjustImageName);
        if (sourceBitmap==null||sourceBitmap.isRecycled()){
            finish();
            return;
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // With "is_add_diysticker" set, the DIY picker opens right after init.
        isAddDiySticker=getIntent().getBooleanExtra("is_add_diysticker",false);
        init();

        if (isAddDiySticker){
            openDiySticker();
        }
    }

    @Override
    protected void onDestroy() {
        // stickerView is still null when onCreate finished early, hence the check.
        if (stickerView!=null){
            stickerView.refreshStickers();
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(Map<String, Object> map) {
        String typeValue = (String) map.get("type");
        if ("".equals(typeValue)) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super is skipped for back, so the exit dialog replaces the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialogCancel();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs right after onCreate, so stickers already waiting in StickerCache appear on
        // first display.
        addPendingStickers();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected boolean isNeedGetHole() {
        return true;
    }
}
