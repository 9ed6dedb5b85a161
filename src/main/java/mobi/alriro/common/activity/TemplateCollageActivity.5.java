package mobi.alriro.common.activity;

import android.app.FragmentManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.FilterType;
import midatix.github.com.base_libs.bean.PatternChangeBean;
import midatix.github.com.base_libs.bean.history.DraftBean;
import midatix.github.com.base_libs.bean.history.HistoryDataBean;
import midatix.github.com.base_libs.bean.history.HistoryStickeBean;
import midatix.github.com.base_libs.bean.history.HistoryTemplateBean;
import midatix.github.com.base_libs.bean.history.HistoryTextStickeBean;
import midatix.github.com.base_libs.bean.history.ImageBean;
import midatix.github.com.base_libs.sticker.BaseSticker;
import midatix.github.com.base_libs.sticker.Sticker;
import midatix.github.com.base_libs.view.adjustbar.AdjustBar;
import midatix.github.com.base_libs.view.adjustbar.AdjustFilterView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.gpu.filter.AppConfig;
import midatix.github.com.base_libs.Utils.BitmapCache;
import midatix.github.com.base_libs.Utils.BitmapRecycler;
import lib.base.common.core.listener.ClickBeanHolder;
import app.resource.ResourceItem;
import app.billing.SubscriptionManager;
import app.download.BaseDownloader;
import app.collage.base.BaseCollageActivity;

import midatix.github.com.base_libs.Utils.Logger;

import collage.module.common.ViewIds;
import collage.module.common.background.BackgroundStore;
import collage.module.common.view.BottomBarView;
import app.collage.ui.TextStickerItem;
import app.gpu.filter.FilterChain;
import app.filter.FilteredBitmapProvider;
import collage.module.pattern.PatternLayout;
import collage.module.pattern.PatternState;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import mobi.alriro.common.view.CollageOperationView;
import mobi.alriro.common.view.ShadowFrameSticker;
import mobi.alriro.module_collage.layout.LayoutImageView;
import mobi.alriro.newsticker.frame.FrameRegistry;
import mobi.alriro.newsticker.sticker.StickerCache;
import mobi.alriro.newsticker.sticker.StickerHistory;
import mobi.alriro.textsticker.newText.view.StickerTextView;

/**
 * Collage editing screen for template, one-picture and diy collages. It applies filters and
 * restores saved history drafts.
 */
public class TemplateCollageActivity extends BaseCollageActivity implements FragmentManager.OnBackStackChangedListener, ClickBeanHolder {
    String randomFilePath;
    int randomColor;
    int randomLayout;
    PatternLayout patternLayout;
    private BackgroundStore backBg;
    private PatternChangeBean bean;
    public HistoryDataBean historyDataBean;
    public String historyJsonPath;
    private HistoryTemplateBean templateBeans;
    int scalepos;
    /**
     * Set true after each restore. It is static, so every instance shares it.
     */
    public static boolean sNeedSaveImage = true;
    private int MaxShowWidth = 0;
    private int MaxShowHeight = 0;
    private Boolean addStascker = false;
    private String tongji = "tongji";
    private FilterType allSeletType = FilterType.NOFILTER;
    private boolean mIsRandomBg = false;
    private boolean mLoadingDone = false;
    Bitmap randomBitmap;
    CollageOperationView collageOperationView;
    private ArrayList<Uri> uriList;
    private Bitmap mHistoryDateBitmap;
    private Bitmap mHistoryWeekBitmap;
    private DraftBean mDraft;
    private BottomBarView bottomBarView;
    private View filterbottombt;
    private RelativeLayout toorBar;

    /**
     * Stays -1 until a frame is restored from history.
     */
    private int framePageIndexTemp =-1;
    private int framePositionTemp =-1;



    public FilterChain adjustInfo;//自定义滤镜参数

    public ArrayList<AppConfig> list;
    private int allFilterPos;
    private int filterProgress;
    private AdjustFilterView adjustFilterLayout;
    private FilteredBitmapProvider gpuFilterRes;

    public AdjustBar adjustbar;


    /**
     * Applies the chosen filter. Position 0 never opens the adjust panel. Tapping the selected
     * filter again opens or shows the adjust panel instead of applying the filter again.
     */
    private void doFilter(ResourceItem resourceItem, int position) {
        if (position == 0 && adjustFilterLayout != null) {
            removeAdjustLayout();
        }
        final FilteredBitmapProvider filterRes = (FilteredBitmapProvider) resourceItem;
        FilterType filterType = filterRes.getFilterType();
        // Filters whose type name contains "TwoColorbit" need a purchase. Without any purchase,
        // the pro layout is shown in place of the confirm button.
        if (!filterType.toString().contains("TwoColorbit") || SubscriptionManager.hasAnyPurchase(this)) {
            findViewById(ViewIds.filterProLayout).setVisibility(View.GONE);
            findViewById(ViewIds.filterProButton).setVisibility(View.GONE);
            findViewById(ViewIds.filterConfirmButton).setVisibility(View.VISIBLE);
            filterbottombt.setVisibility(View.VISIBLE);

        }else {
            findViewById(ViewIds.filterProLayout).setVisibility(View.VISIBLE);
            findViewById(ViewIds.filterProButton).setVisibility(View.VISIBLE);
            findViewById(ViewIds.filterConfirmButton).setVisibility(View.GONE);
            filterbottombt.setVisibility(View.GONE);
        }

        if (resourceItem != null) {
            allSeletType = filterType;
        }

        this.gpuFilterRes = filterRes;

        // The previous selection is kept so that a second tap on the same filter can be detected.
        int tempPos = allFilterPos;
        allFilterPos = position;
        // 再次点击当前选中的滤镜
        if (allFilterPos != 0 && allFilterPos == tempPos) {
            // 如果滤镜调节布局为null，则新建
            if (adjustFilterLayout == null) {//新建一个滤镜调节
                addAdjustLayout();
            } else {//显示滤镜调节布局
                toorBar.setVisibility(View.VISIBLE);
                adjustFilterLayout.setVisibility(View.VISIBLE);
                // Showing the adjust panel again leaves the filter already applied untouched.
                return;
            }
        } else { //点击了其他滤镜
            // Switching to another filter resets its strength to full.
            filterProgress = 100;
            // 隐藏滤镜调节布局
            removeAdjustLayout();

            if (isdiy || isonepic) {//diy 以及一键多拼
                if (isonepic && scalepos == 0) {//一键多拼
                    recursionFilter_bg(filterRes);
                } else if (isdiy) {//diy
                    List<BaseSticker> OldStickerList = collageOperationView.getSurfaceView().getDiyStickers();
                    if (OldStickerList != null && filterRes != null) {
                        showProcessDialog();
                        recursionFilter_diy(OldStickerList, 0, filterRes);
                    }
                } else {

                    // This branch is reached only in one-picture mode with a non-zero scale
                    // position. Custom adjustments are reset before the filter is applied.
                    if (adjustbar != null) {
                        list = null;
                        initadjustlist();
                        if (adjustInfo == null) {
                            adjustInfo = new FilterChain();
                        }
                        adjustInfo.resetFilters();
                        adjustbar.setList(list);
                    }
                    filterProgress = 100;

                    setFilter();
                }

            } else {
                // For a template collage, the filter is applied to every image cell.
                List<LayoutImageView> mList = collageOperationView.getPuzzle().getImageViews();
                Logger.log("list  = " + mList.size());
                if (mList != null && filterRes != null) {
                    showProcessDialog();
                    progressCollageFilter(mList, filterRes.getFilterType());
                }
            }
        }


    }

    /**
     * Reads the saved history JSON, checks that every image file exists and queues the image
     * matrices. The rest of the restore happens in doHistoryAfterLoading.
     */
    private void doHistory() {
        // History is restored only under this app name; any other returns at once.
        if (!AppUtils.appName.equals(AppUtils.fotoCollageAppName)){
            return;
        }
        isonepic = getIntent().getBooleanExtra(AppUtils.isOnePicKey, false);
        FrameRegistry.init(AppUtils.applicationContext);
        backBg = new BackgroundStore();
        String historyJson = AppUtils.readFileToString(historyJsonPath);
        try {
            historyDataBean = new Gson().fromJson(historyJson, HistoryDataBean.class);
        } catch (Exception e) {
            loadHistoryError();
        }
        // Gson returns null for empty or missing JSON, and a parse failure leaves the field null,
        // so every unreadable file ends here.
        if (historyDataBean == null) {
            loadHistoryError();
            return;
        }
        // The banner flag is restored only for template collages, not for one-picture or diy
        // collages.
        if (!isonepic) {//一键多拼还原不设置banner
            if (!isdiy) {
                HistoryTemplateBean templateHistory = historyDataBean.getTemplateBean();
                if (templateHistory != null) {
                    AppUtils.showBanner = templateHistory.isShowBanner();
                }
            }
        }
        uriList = new ArrayList<>();
        for (int i = 0; i < historyDataBean.imageUris.size(); i++) {
            Uri uri = Uri.parse(historyDataBean.imageUris.get(i));
            String imagePath = URI.create(uri.toString()).getPath();
            Logger.log("path:" + imagePath);
            File file = new File(imagePath);
            // Despite its name, this is true when the file is missing, and one missing image
            // aborts the whole restore.
            boolean exists = !file.exists();
            Logger.log("path:" + "!file.exists():" + exists);
            if (exists) {
                loadHistoryError();
                return;
            }
            uriList.add(uri);
        }


        recyAppUriList(uriList);

        MaxShowWidth = historyDataBean.maxShowWidth;
        MaxShowHeight = historyDataBean.maxShowHeight;
        scalepos = historyDataBean.scalePos;
        // Size and scale are set from the saved state before any matrix is queued.
        changesize(historyDataBean.scaleWidth, historyDataBean.scaleHeight);

        tongji += "collage";

        // 还原图片操作矩阵，旋转角度信息
        for (HistoryStickeBean stickeBean : historyDataBean.imageMatrixList) {
            // Entries saved without a matrix are skipped.
            if (stickeBean.hasMatrix()) {
                Matrix matrix = new Matrix();
                Matrix maskcMatrix = new Matrix();
                Matrix frameMatrix = new Matrix();
                matrix.setValues(stickeBean.getMatrixValues());
                maskcMatrix.setValues(stickeBean.getMaskMatrixValues());
                frameMatrix.setValues(stickeBean.getFrameMatrixValues());
                collageOperationView.addMatrices(frameMatrix, matrix, maskcMatrix, stickeBean.rotateAngle, stickeBean.imageIndex, stickeBean.layoutIndex);
            }
        }
        // With nothing to load in diy mode, the after-loading restore runs at once.
        if (uriList.size() == 0 && isdiy) {
            doHistoryAfterLoading();
            mLoadingDone = true;
        }
    }

    /**
     * Restores frame, background, text, brushes, stickers and image matrices from historyDataBean,
     * and returns early when it is null.
     */
    private void doHistoryAfterLoading() {

        if (!AppUtils.appName.equals(AppUtils.fotoCollageAppName)){
            return;
        }
        if (collageOperationView == null) {
            loadHistoryError();
        }
        // One-picture mode at scale position 0 resets the size to 0, 0 and shows the one-picture
        // view.
        if (isonepic && scalepos == 0) {
            changesize(0, 0);
            bottomBarView.resetAdapter();
            collageOperationView.setOnePicVisible(true);
        }
        sNeedSaveImage = true;
        if (historyDataBean == null) {
            return;
        }
        // Margin, corner round and padding belong to template collages only.
        if (!isdiy && !isonepic) {//diy一键多拼进来不要还原模板数据
            setMarginChange(historyDataBean.margin);
            setRoundChange(historyDataBean.round);
            setPaddingChange(historyDataBean.padding);
        }
        //还原拼图 Frame 选中的边框
        collageOperationView.setFrame(historyDataBean.framePageIndex, historyDataBean.framePosition);
        // The restored frame selection is kept for later use.
        framePageIndexTemp = historyDataBean.framePageIndex;
        framePositionTemp = historyDataBean.framePosition;
        mIsRandomBg = historyDataBean.randomBg;

        // A non-random background is read from bg_history.jpg in the cache directory.
        if (!mIsRandomBg) {
            try {
                Bitmap bmp = BitmapFactory.decodeFile(AppUtils.cachePath + "/" + "bg_history.jpg");
                collageOperationView.setBackground(bmp);
                backBg.setBackgroundBitmap(bmp);
                backBg.setBgType(3);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            if (!TextUtils.isEmpty(historyDataBean.patternPath)) {
                // Patterns with these names are app resources; any other path is loaded as a file.
                if (historyDataBean.patternPath.contains("pattern_foto") || historyDataBean.patternPath.contains("pattern_hometime")) {
                    randomBitmap = BitmapRecycler.loadResBitmap(
                            getResources(), historyDataBean.patternPath);
                } else {
                    randomBitmap = BitmapRecycler.loadBitmap(
                            this, historyDataBean.patternPath);
                }
                randomFilePath = historyDataBean.patternPath;
                randomLayout = historyDataBean.patternLayout;
                // Saved channels run from 0 to 255; for example, (255, 128, 0) gives 0xFFFF8000.
                randomColor = Color.rgb(historyDataBean.colorRed, historyDataBean.colorGreen,
                        historyDataBean.colorBlue);
                bean = new PatternChangeBean();
                bean.setAlpha(historyDataBean.patternAlpha);
                bean.setMargin(historyDataBean.patternMargin);
                bean.setRotate(historyDataBean.patternRotate);
                bean.setSize(historyDataBean.patternSize);
                setRandomBg(randomBitmap, randomColor);
                // PatternState is static, so the restored pattern is seen by every reader of
                // PatternState.
                PatternState.bitmap = randomBitmap;
                PatternState.tileSize = historyDataBean.patternTileSize;
                PatternState.tileGap = historyDataBean.patternTileGap;
                AppUtils.getInstance().logEvent("[Edit Menu Pattern] Use layout " + patternLayout);

                if (backBg == null) {
                    backBg = new BackgroundStore();
                }
                backBg.setPatternBitmap(randomBitmap);
                backBg.setPatternLayout(randomLayout);
                backBg.setPatternColor(randomColor);
                backBg.setPatternBean(bean);
                backBg.setBgType(2);
            }
        }

        // doHistoryTextAndStick fills this with the saved indexes of "fordiy" entries, and the diy
        // reorder below reads them, so that call must come first.
        List<Integer> positionList = new ArrayList<>();
        try {
            // This must run before doHistoryTextAndStick, which uses the date and week bitmaps
            // built here. If it fails, they stay null and those two stickers are not restored.
            doHistoryDateAndWeekBitmap();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            doHistoryTextAndStick(positionList);
        } catch (Exception e) {
        }

        //开始diy的数据
        if (isdiy) {
            try {
                List<BaseSticker> stickerList;
                stickerList = collageOperationView.getSurfaceView().getStickers();
                // The first positionList.size() stickers are taken to be the diy stickers. They
                // are pulled out and put back at the indexes they held in the saved list.
                // Positions are ascending, so each index already counts earlier inserts: saved
                // positions [1, 3] turn [D0, D1, T0, T1] into [T0, D0, T1, D1]. If there are fewer
                // stickers than positions, subList throws and the catch below skips the reorder.
                List<BaseSticker> removeAllList = new ArrayList<>(stickerList.subList(0, positionList.size()));
                stickerList.removeAll(removeAllList);
                for (int i = 0; i < removeAllList.size(); i++) {
                    BaseSticker oneSticker = removeAllList.get(i);
                    Sticker sticker = oneSticker.getSticker();
                    sticker.setVisible(true);
                    // Every sticker moved here must be a ShadowFrameSticker; any other type ends
                    // the reorder through the catch below.
                    ShadowFrameSticker sFS = (ShadowFrameSticker) sticker;
                    sFS.setFromHistory(true);
                    sFS.filterProgress = 100;
                    sFS.name = UUID.randomUUID().toString();
                    // A fresh UUID name gives each restored sticker its own cache key for its
                    // unfiltered bitmap.
                    BitmapCache.put("diy_origin_bitmap_" + sFS.name, sFS.getBitmap());
                    if (sFS.getText() == null) {
                        // The sticker text is also the cache key for its filtered bitmap, so a key
                        // is assigned when the saved sticker has no text.
                        String assigName = "history_filter_" + UUID.randomUUID();
                        sFS.setText(assigName);
                        BitmapCache.put(sFS.getText(), sticker.getBitmap());
                    }
                    // An index past the end of the list stops the loop, and the stickers not yet
                    // put back stay out of the list.
                    if (i < positionList.size() && positionList.get(i) <= stickerList.size()) {
                        stickerList.add(positionList.get(i), oneSticker);
                    } else {
                        break;
                    }
                }
                collageOperationView.invalidate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Posted to run after the current work on this thread. Each ImageBean is applied to the
        // layout image view at the same index. More beans than views makes get throw, which the
        // catch below handles.
        new Handler().post(new Runnable() {

            @Override
            public void run() {
                try {
                    if (templateBeans == null || templateBeans.getImageBeans() == null)
                        return;

                    List<ImageBean> ibs = templateBeans.getImageBeans();

                    Logger.log("恢复的模板数量 " + ibs.size());
                    List<LayoutImageView> ls = collageOperationView.getCollageView().getLayoutPuzzle().getImageViews();
                    for (int i = 0; i < ibs.size(); i++) {
                        LayoutImageView temp_image_view = ls.get(i);
                        ImageBean ib = ibs.get(i);
                        float[] o = ib.getMatrixValues();
                        Matrix ma = new Matrix();
                        ma.setValues(o);

                        float[] do2 = ib.getSuppMatrixValues();
                        Matrix ma2 = new Matrix();
                        ma2.setValues(do2);

                        temp_image_view.setmSuppMatrix(ma2);
                        temp_image_view.setImageMatrix(ma);
                        Logger.log("旋转的角度 " + ib.getRotate());
                        temp_image_view.setRotate(ib.getRotate());
                        temp_image_view.setRotateTotal(ib.getRotate());
                        temp_image_view.setSave(false);
                        temp_image_view.invalidate();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // Redraws the stickers once all restored ones are in place.
        collageOperationView.getSurfaceView().refreshStickers();
    }

    /**
     * 生成历史日期和星期的bitmap
     */
    private void doHistoryDateAndWeekBitmap() {
        // Reads draft.json from the .draft directory. Content that is missing or cannot be parsed
        // gives an empty list.
        String draftOrMemeJson = AppUtils.readFileToString(
                BaseDownloader.getFileDir(
                        "/.draft")
                        .getPath() + "/"
                        + "draft.json");
        List<DraftBean> draftList;
        try {
            draftList = new Gson()
                    .fromJson(
                            draftOrMemeJson,
                            new TypeToken<List<DraftBean>>() {
                            }.getType());

        } catch (Exception e) {
            draftList = new ArrayList<DraftBean>();
        }
        if (draftList == null) {
            draftList = new ArrayList<DraftBean>();
        }
        DraftBean tmpdraftBean = null;
        for (DraftBean oneDraft : draftList) {
            // mDraft must be set before restoring, and each draft in the list needs a non-null id.
            if (oneDraft.getId().equals(mDraft.getId())){
                tmpdraftBean = oneDraft;
                break;
            }
        }
        // If no draft matches mDraft's id, both bitmaps stay unset and the date and week stickers
        // are not restored.
        if (tmpdraftBean == null){
            return;
        }
        Date date = null;
        try {
            String dateStr = tmpdraftBean.getDate();
            if (dateStr == null){
                return;
            }
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            date = dateFormat.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // If the saved date could not be parsed, the calendar keeps the current time, so today's
        // day and weekday are drawn.
        Calendar calendar = Calendar.getInstance();
        if (date != null){
            calendar.setTime(date);
        }
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String dayStr;
        // Pads the day to two digits: the 7th becomes "07", the 12th stays "12".
        if (day >9){
            dayStr = String.valueOf(day);
        }else {
            dayStr = "0" +day;
        }
        String weeks = "SUN";
        int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
        switch (weekDay) {
            case Calendar.MONDAY:
                weeks = "MON";
                break;
            case Calendar.TUESDAY:
                weeks = "TUES";
                break;
            case Calendar.WEDNESDAY:
                weeks = "WED";
                break;
            case Calendar.THURSDAY:
                weeks = "THUR";
                break;
            case Calendar.FRIDAY:
                weeks = "FRI";
                break;
            case Calendar.SATURDAY:
                weeks = "SAT";
                break;
            case Calendar.SUNDAY:
                weeks = "SUN";
                break;
        }
        // 星期图片从 00（周日）编号到 06（周六）
        String weekUrl = "stickers/week/0" + (weekDay - 1) + ".png";
        // Draws a 222 x 293 white card with 40 px corners. Text is centred at x = 111, half the
        // width, with the day baseline at 149 and the weekday baseline at 250.
        mHistoryDateBitmap = Bitmap.createBitmap(222,293, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mHistoryDateBitmap);
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#ffffff"));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0, 0, 222, 293);
        canvas.drawRoundRect(rectF, 40, 40, paint);
        paint.reset();
        paint.setTypeface(AppUtils.bodyTypeface);
        paint.setColor(Color.parseColor("#fff22d5b"));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(120);
        paint.setAntiAlias(true);
        canvas.drawText(dayStr, 111, 149, paint);
        paint.setTextSize(52);
        paint.setColor(Color.parseColor("#ff000000"));
        canvas.drawText(weeks, 111, 250, paint);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        opts.inSampleSize = 1;
        opts.inPurgeable = true;
        opts.inInputShareable = true;
        opts.inJustDecodeBounds = false;
        try {
            InputStream ins = getResources().getAssets().open(weekUrl);
            Bitmap bmp = BitmapFactory.decodeStream(ins, null, opts);
            ins.close();
            mHistoryWeekBitmap = bmp;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 还原文字、画笔和贴纸
     * @param positionList 记录 fordiy 贴纸所在的位置
     */
    private void doHistoryTextAndStick(List<Integer> positionList) {
        for (int i = 0; i < historyDataBean.stickerList.size(); i++) {
            HistoryStickeBean stickeBean = historyDataBean.stickerList.get(i);
            // Diy stickers are not rebuilt here. Only their index in the saved list is recorded,
            // so the caller can put them back in order.
            if ("fordiy".equals(stickeBean.getType())) {
                positionList.add(i);
                continue;
            }
            Bitmap bit2 = getLocalImageBitmap(stickeBean.getLocationType(), stickeBean.getImagePath());
            // Stickers saved with these two paths get the date and week bitmaps built from the
            // draft date instead of the image loaded above.
            if (stickeBean.getImagePath().equals("stickers/foto_1.png")){//add_date
                bit2 = mHistoryDateBitmap;
            } else if (stickeBean.getImagePath().equals("stickers/foto_2.png")){//add_week
                bit2 = mHistoryWeekBitmap;
            }
            // Entries whose bitmap could not be obtained are dropped without notice.
            if (bit2 != null) {
                Matrix matrix = new Matrix();
                Matrix maskcMatrix = new Matrix();
                Matrix frameMatrix = new Matrix();
                matrix.setValues(stickeBean.getMatrixValues());
                maskcMatrix.setValues(stickeBean.getMaskMatrixValues());
                frameMatrix.setValues(stickeBean.getFrameMatrixValues());
                if ("brush".equals(stickeBean.getType())){
                    collageOperationView.addBrushWithMatrix(bit2,stickeBean.getBrushPoints(),stickeBean.getBrushSize()
                            ,stickeBean.getBrushColor(),stickeBean.getBrushAlpha(),frameMatrix,matrix,maskcMatrix);
                }else {

                    HistoryTextStickeBean tb = stickeBean.getTextBean();
                    StickerTextView stickerView = null;
                    // Stays -1 when the entry has no text bean.
                    int node = -1;
                    if (tb != null) {
                        node = tb.getStickerPosition();
                        stickerView = new StickerTextView(TemplateCollageActivity.this,tb.getStickerPosition());
                        stickerView.stickerPosition = node;
                        stickerView.normalText = tb.getNormalText();

                        stickerView.auxColorA = tb.getAuxColorA();
                        stickerView.textColorRes = tb.getTextColorRes();
                        stickerView.textColor = tb.getTextColor();
                        stickerView.auxColorB = tb.getAuxColorB();
                        stickerView.gradientColors = tb.getGradientColors();
                        stickerView.gradientMode = tb.getGradientMode();
                        stickerView.auxColorC = tb.getGradientMode();
                        stickerView.extraColors = tb.getExtraColors();
                        stickerView.auxColorC = tb.getAuxColorC();
                        stickerView.textAlpha = tb.getTextAlpha();

                        stickerView.useColorBackground = tb.getUseColorBackground();
                        stickerView.roundCorners = tb.getRoundCorners();

                        stickerView.auxColorE = tb.getAuxColorE();
                        stickerView.auxColorF = tb.getAuxColorF();
                        stickerView.tagText = tb.getTagText();
                        stickerView.bgAlpha = tb.getBgAlpha();
                        stickerView.auxAlpha = tb.getAuxAlpha();
                        stickerView.strokeColor = tb.getStrokeColor();
                        stickerView.auxColorD = tb.getAuxColorD();
                        stickerView.strokeWidthDp = tb.getStrokeWidthDp();
                        stickerView.alignmentMode = tb.getAlignmentMode();

                        stickerView.caseIndex = tb.getCaseIndex();
                        stickerView.lineSpacingMult = tb.getLineSpacingMult();
                        stickerView.lineSpacingExtra = tb.getLineSpacingExtra();
                        stickerView.letterSpacing = tb.getLetterSpacing();
                        stickerView.shadowAlphaMax = tb.getShadowAlphaMax();

                        stickerView.shadowDy = tb.getShadowDy();
                        stickerView.shadowRadius = tb.getShadowRadius();

                        stickerView.gradientEnabled =tb.getGradientEnabled();
                        stickerView.gradientAngle = tb.getGradientAngle();
                        stickerView.bgColorRes = tb.getBgColorRes();
                        stickerView.bgColor = tb.getBgColor();
                        stickerView.styleFlag = tb.getStyleFlag();
                        stickerView.effectFlag = tb.getEffectFlag();
                        stickerView.setWidth(tb.getStickerWidth());
                        stickerView.setHeight(tb.getStickerHeight());
                        stickerView.setRotation(tb.getStickerRotation());
                        stickerView.shadowAngle = tb.getShadowAngle();
                        stickerView.shadowDistance = tb.getShadowDistance();
                        stickerView.auxIndex = tb.getAuxIndex();

                        stickerView.enableShadow = tb.getEnableShadow();
                        stickerView.shadowAlphaValue = tb.getShadowAlphaValue();
                        stickerView.shadowRed = tb.getShadowRed();
                        stickerView.shadowGreen = tb.getShadowGreen();
                        stickerView.shadowBlue = tb.getShadowBlue();


                        stickerView.secondaryText = tb.getSecondaryText();
                        stickerView.auxText = tb.getAuxText();
                    }
                    TextStickerItem textitem = collageOperationView.addTextSticker(stickeBean.getImagePath(), stickeBean.getLocationType(), stickeBean.getType(), bit2, frameMatrix, matrix, maskcMatrix,node,0f,tb);

                    // Swaps in the view rebuilt from the saved text settings for the one
                    // addTextSticker created.
                    if (stickerView !=null){//把textitem的对象替换
                        textitem.textStickerView = stickerView;
                    }

                }

            }
        }
    }

    private void doSticker() {
        List<String> key = StickerCache.stickerIds;
        // Each pending sticker is added and written to sticker history once. The static cache is
        // cleared afterwards, so the stickers are not added again.
        if (key != null && key.size() > 0) {
            Logger.log("resMap:" + key);
            for (String resId : key) {
                addSticker(StickerCache.stickerMap.get(resId));
                StickerHistory.getInstance(this).saveToHistory(StickerCache.stickerMap.get(resId));
            }
        }
        StickerCache.stickerIds = null;
        StickerCache.stickerMap = null;
        addStascker = false;
    }
}
