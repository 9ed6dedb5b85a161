package mobi.alriro.common.activity;
import android.app.FragmentManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.widget.SeekBar;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.bean.PatternChangeBean;
import midatix.github.com.base_libs.bean.history.DraftBean;
import midatix.github.com.base_libs.bean.history.HistoryDataBean;
import midatix.github.com.base_libs.bean.history.HistoryStickeBean;
import midatix.github.com.base_libs.bean.history.HistoryTemplateBean;
import midatix.github.com.base_libs.bean.history.HistoryTextStickeBean;
import midatix.github.com.base_libs.bean.history.ImageBean;
import midatix.github.com.base_libs.sticker.BaseSticker;
import midatix.github.com.base_libs.sticker.OldSticker;
import midatix.github.com.base_libs.sticker.StickerMatrices;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import app.gpu.filter.AppConfig;
import app.collage.base.BaseCollageActivity;
import midatix.github.com.base_libs.Utils.BitmapCache;
import app.download.BaseDownloader;
import lib.base.common.core.listener.ClickBeanHolder;
import app.resource.IconSource;

import midatix.github.com.base_libs.Utils.Logger;
import editor.module.pattern.PatternDefaults;
import editor.module.pattern.PatternLayout;
import editor.module.widget.background.BackgroundHolder;
import app.collage.ui.TextStickerItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import mobi.alriro.common.view.CollageOperationView;
import mobi.alriro.common.view.ShadowFrameSticker;
import mobi.alriro.module_collage.CollageTemplateManager;
import mobi.alriro.module_collage.layout.CollageTemplateItem;
import mobi.alriro.module_collage.layout.puzzle.LayoutPuzzle;
import mobi.alriro.module_collage.layout.BorderLayout;
import mobi.alriro.module_collage.layout.LayoutImageView;
import mobi.alriro.module_collage.layout.SliderLayout;
import mobi.alriro.textsticker.newText.view.StickerTextView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Editor screen for template collages. The private methods here turn the current editor state into
 * draft and history records on disk and rebuild a template from a saved history record. Saving and
 * restoring must agree on the per-mille position format and on the cache file names.
 */
public class TemplateCollageActivity extends BaseCollageActivity implements FragmentManager.OnBackStackChangedListener , ClickBeanHolder {
    private BackgroundHolder backBg;
    public String historyJsonPath;
    public HistoryDataBean historyDataBean;
    private HistoryTemplateBean templateBeans;
    private int templateNumber;
    private String templateName = "";
    private boolean mFromHistory = false;

    private int MaxShowWidth = 0, MaxShowHeight = 0;

    CollageOperationView collageOperationView;

    private ArrayList<Uri> uriList;
    public SeekBar framer_color_seekbar;

    PatternLayout patternLayout;
    private PatternChangeBean bean;

    String randomFilePath;
    int randomLayout;
    int randomColor;
    Bitmap randomBitmap;
    private boolean mIsRandomBg = false;
    private boolean mIsFromSend;
    public ArrayList<AppConfig> list;
    private DraftBean mDraft;



    /**
     * Returns the template looked up by the saved name and the current number of images, not the
     * template passed in. The passed-in template is returned unchanged unless the screen was
     * opened from history and that history has a template bean.
     */
    private CollageTemplateItem restoreTemplate(CollageTemplateItem templateItem, CollageTemplateManager templateManager) {
        CollageTemplateItem ti = templateItem;
        //对网格比例进行修改
        if (mFromHistory && null != historyDataBean) {
            templateBeans = historyDataBean.getTemplateBean();
            if (templateBeans != null) {
                templateNumber = templateBeans.getTemplateNumber();
                String templateName = templateBeans.getTemplateName();
                Logger.log("模板的名字 " + templateName);
                // The saved positions are written straight into the JSON object returned by
                // getJsonObject(), so that object carries the restored layout from here on.
                ti = templateManager.findTemplate(uriList.size(), templateName);
                JSONObject jsonObject1 = ti.getJsonObject();
                try {
                    JSONObject data = jsonObject1.getJSONObject("data");
                    JSONArray rect = data.getJSONArray("rect");
                    // A saved list shorter than the template's "rect" array throws on get(i). The
                    // catch stops the loop there: entries already overwritten keep the saved
                    // positions and the rest keep the template's own. An empty list, which
                    // saveHistory writes when there are no controls, leaves every rect as the
                    // template defines it.
                    try {
                        for (int i = 0; i < rect.length(); i++) {
                            JSONObject jsonObject = rect.getJSONObject(i);
                            JSONArray jsonArray = new JSONArray();
                            int[] position = templateBeans.getRectPositions().get(i);
                            for (int j = 0; j < position.length; j++) {
                                jsonArray.put(position[j]);
                            }
                            jsonObject.put("position", jsonArray);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Controls are restored only when the saved record says it has them. The
                    // horizontal and vertical loops sit in separate try blocks, so a failure in
                    // one does not skip the other.
                    if (templateBeans.hasControls()) {
                        try {
                            JSONArray horizontalArray = data.getJSONArray("horizontal_control");
                            for (int i = 0; i < horizontalArray.length(); i++) {
                                JSONObject jsonObject = horizontalArray.getJSONObject(i);
                                JSONArray jsonArray = new JSONArray();
                                int[] position = templateBeans.getHorizontalControls().get(i);
                                for (int j = 0; j < position.length; j++) {
                                    jsonArray.put(position[j]);
                                }
                                jsonObject.put("position", jsonArray);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            JSONArray horizontalArray = data.getJSONArray("vertical_control");
                            for (int i = 0; i < horizontalArray.length(); i++) {
                                JSONObject jsonObject = horizontalArray.getJSONObject(i);
                                JSONArray jsonArray = new JSONArray();
                                int[] position = templateBeans.getVerticalControls().get(i);
                                for (int j = 0; j < position.length; j++) {
                                    jsonArray.put(position[j]);
                                }
                                jsonObject.put("position", jsonArray);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return ti;
    }

    /**
     * Records the current work in draft.json as a list ordered most-recent-first. It does nothing
     * outside the collage app or when the screen came from sending.
     */
    private void saveDraft() {
        if (!AppUtils.appName.equals(AppUtils.collageAppName)) {
            return;
        }
        if (mIsFromSend) {
            return;
        }
        String cachePath = BaseDownloader.getSubDir("/.draft").getPath();
        String draftPath = cachePath + "/draft.json";
        String draftJson = AppUtils.readFileToString(draftPath);
        Gson gson = new Gson();
        List<DraftBean> jsonData;
        try {
            // A missing, empty or unreadable draft file yields null or an exception. Both cases
            // fall back to an empty list, so the current draft becomes the only entry.
            jsonData = gson.fromJson(draftJson, new TypeToken<List<DraftBean>>() {
            }.getType());
        } catch (Exception e) {
            jsonData = new ArrayList<>();
        }
        if (null == jsonData) {
            jsonData = new ArrayList<>();
        }
        long nowTimestamp = System.currentTimeMillis();

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, hence the +1.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        String dateDraft = year + "-" + month + "-" + day;
        String timeDraft = hour + ":" + minute + ":" + second;
        String dateKey = "";
        // Only the month is zero-padded, and the day is appended as is. For month 3 and day 7 the
        // key is the year followed by "037"; for month 11 and day 7 it is the year followed by
        // "117".
        if (month < 10) {
            // The second + is a unary plus on day, so the day is concatenated as a number.
            dateKey = year + "0" + month + +day + "";
        } else {
            dateKey = year + "" + month + "" + day + "";
        }
        boolean isFinished = false;
        DraftBean selectDraft = null;
        // Any exception while matching draft ids ends the search as if no match was found. The
        // current draft is then added as a new entry.
        try {
            for (DraftBean bean : jsonData) {
                if (bean.getDraftId().equals(mDraft.getDraftId())) {
                    selectDraft = bean;
                    isFinished = true;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An existing draft is only moved to the front. Its date, time, timestamp and type are not
        // refreshed.
        if (isFinished && null != selectDraft) {
            jsonData.remove(selectDraft);
            jsonData.add(0, selectDraft);
        }
        if (!isFinished) {
            // The type is 0 for diy, 2 for collage and 1 otherwise. isdiy is checked first, so it
            // wins when both flags are set.
            int type = 1;
            if (isdiy) {
                type = 0;
            } else if (isCollage) {
                type = 2;
            }
            mDraft.setDate(dateDraft);
            mDraft.setTime(timeDraft);
            mDraft.setTimestamp(nowTimestamp);
            mDraft.setType(type);
            mDraft.setDateKey(dateKey);
            setNewDraftName(mDraft);
            jsonData.add(0, mDraft);
        }
        String draftJson2String = gson.toJson(jsonData);
        AppUtils.writeStringToFile(draftPath, draftJson2String);
    }

    /**
     * The image is stored under the same cachePath/fileName path that saveHistory records for diy
     * stickers, so both must use the same fileName.
     */
    private void saveDiyStickerHistoryImage(ShadowFrameSticker shadowFrameSticker, Bitmap diyBitmap) {
        if (!AppUtils.appName.equals(AppUtils.collageAppName)) {
            return;
        }
        if (!isdiy && !isonepic) {
            return;
        }

        String path = AppUtils.cachePath + "/" + shadowFrameSticker.fileName;
        Bitmap.CompressFormat format;
        // Any file name containing ".png" anywhere selects PNG. For PNG, the Android encoder
        // ignores the quality argument.
        if (shadowFrameSticker.fileName.contains(".png")) {
            format = Bitmap.CompressFormat.PNG;
        } else {
            format = Bitmap.CompressFormat.JPEG;
        }
        BitmapCache.saveBitmap(path, diyBitmap, format, AppUtils.jpegQuality);
    }

    /**
     * Copies the chosen pattern into the live background and into historyDataBean. The color is
     * stored as separate red, green and blue values; its alpha is not stored.
     */
    private void savePatternDone() {
        Logger.log("pattern " + patternLayout);
        backBg.setBitmap(randomBitmap);
        backBg.setLayout(randomLayout);
        backBg.setColor(randomColor);
        backBg.setPatternBean(getPatternBean());
        backBg.setPatternWidth(PatternDefaults.patternWidth);
        backBg.setPatternHeight(PatternDefaults.patternHeight);

        historyDataBean.patternPath = randomFilePath;
        historyDataBean.patternRed = Color.red(randomColor);
        historyDataBean.patternBlue = Color.blue(randomColor);
        historyDataBean.patternGreen = Color.green(randomColor);
        historyDataBean.patternHeight = PatternDefaults.patternHeight;
        historyDataBean.patternWidth = PatternDefaults.patternWidth;
        historyDataBean.patternMargin = getPatternBean().getMargin();
        historyDataBean.patternRotate = getPatternBean().getRotate();
        historyDataBean.patternSize = getPatternBean().getSize();
        historyDataBean.patternAlpha = getPatternBean().getAlpha();
        historyDataBean.patternLayoutId = randomLayout;
    }

    /**
     * Writes the history JSON to historyJsonPath, replacing any earlier file. It also writes the
     * thumbnail, text sticker images and background image into the cache. It does nothing outside
     * the collage app or when the screen came from sending.
     */
    private void saveHistory(Bitmap bitmap) {
        if (!AppUtils.appName.equals(AppUtils.collageAppName)) {
            return;
        }
        if (mIsFromSend) {
            return;
        }
        BitmapCache.saveBitmap(AppUtils.cachePath + "/thumb.jpg", bitmap,
                Bitmap.CompressFormat.JPEG, 70);
        historyDataBean.frameColorPos = collageOperationView.frameColorPos;
        historyDataBean.frameColorProgress = framer_color_seekbar.getProgress();

        //保存Sticker
        List<OldSticker> stickers = collageOperationView.getSurfaceView().getStickers();
        List<OldSticker> diyStickers = collageOperationView.getSurfaceView().getDiyStickers();
        historyDataBean.diyStickerBeans = new ArrayList<>();
        historyDataBean.stickerBeans = new ArrayList<>();
        for (int i = 0; i < stickers.size(); i++) {
            OldSticker oldSticker = stickers.get(i);
            BaseSticker sticker = oldSticker.getSticker();
            HistoryStickeBean stickeBean = new HistoryStickeBean();
            StickerMatrices matrices = oldSticker.getMatrices();
            float[] matrixValues = new float[9];
            float[] originMatrixValues = new float[9];
            float[] transMatrixValues = new float[9];

            matrices.mainMatrix.getValues(matrixValues);
            matrices.boundsMatrix.getValues(originMatrixValues);
            matrices.viewMatrix.getValues(transMatrixValues);
            stickeBean.setMatrix(matrixValues);
            stickeBean.setOriginMatrix(originMatrixValues);
            stickeBean.setTransMatrix(transMatrixValues);
            stickeBean.setTag(sticker.tag);
            if ("text_sticker".equals(sticker.tag)) {
                // The file name uses the index within the whole sticker list, not a count of text
                // stickers alone. Names are therefore unique per save but are reused by the next
                // save.
                String imagePath = AppUtils.cachePath + "/text_" + i + ".png";
                Bitmap bitmap1 = sticker.getBitmap();
                BitmapCache.saveBitmap(imagePath, bitmap1,
                        Bitmap.CompressFormat.PNG, AppUtils.jpegQuality);
                stickeBean.setImagePath(imagePath);
                stickeBean.setSource(IconSource.CACHE);
                saveTextSticker((TextStickerItem) sticker, stickeBean, oldSticker.angle);
            } else if ("brush".equals(sticker.tag)) {
                // Only the fixed path is recorded here. This method does not write the brush
                // image.
                String imagePath = AppUtils.cachePath + "/brush_history.png";
                stickeBean.setImagePath(imagePath);
                stickeBean.setSource(IconSource.CACHE);
                stickeBean.setPosX(sticker.posX);
                stickeBean.setPosY(sticker.posY);
                stickeBean.setScaleX(sticker.scaleX);
                stickeBean.setScaleY(sticker.scaleY);
            } else {
                stickeBean.setImagePath(sticker.getLabel());
                stickeBean.setSource(sticker.getEffect());
            }
            historyDataBean.stickerBeans.add(stickeBean);
        }
        historyDataBean.maxShowHeight = MaxShowHeight;
        historyDataBean.maxShowWidth = MaxShowWidth;
        historyDataBean.imageUris = new ArrayList<>();
        if (isdiy || isonepic) {
            for (int i = 0; i < diyStickers.size(); i++) {
                OldSticker oldSticker = diyStickers.get(i);
                ShadowFrameSticker shadowFrameSticker = (ShadowFrameSticker) oldSticker.getSticker();
                if (null == shadowFrameSticker) {
                    continue;
                }
                String imagePath = AppUtils.cachePath + "/" + shadowFrameSticker.fileName;
                Uri uri = Uri.fromFile(new File(imagePath));
                if (uri != null) {
                    HistoryStickeBean stickeBean = new HistoryStickeBean();
                    stickeBean.fileName = shadowFrameSticker.fileName;
                    historyDataBean.imageUris.add(uri.toString());
                    stickeBean.setDiy(true);
                    //每张图片保存自己的矩阵
                    StickerMatrices matrices = oldSticker.getMatrices();
                    float[] matrixValues = new float[9];
                    float[] originMatrixValues = new float[9];
                    float[] transMatrixValues = new float[9];

                    matrices.mainMatrix.getValues(matrixValues);
                    matrices.boundsMatrix.getValues(originMatrixValues);
                    matrices.viewMatrix.getValues(transMatrixValues);
                    stickeBean.setMatrix(matrixValues);
                    stickeBean.setOriginMatrix(originMatrixValues);
                    stickeBean.setTransMatrix(transMatrixValues);

                    stickeBean.setTag("default");
                    stickeBean.setImagePath(imagePath);
                    stickeBean.setSource(IconSource.CACHE);
                    stickeBean.borderColor = shadowFrameSticker.getBorderColor();
                    stickeBean.borderWidth = shadowFrameSticker.getBorderWidth();
                    historyDataBean.diyStickerBeans.add(stickeBean);
                }

            }
        } else {
            // For ordinary collages only URIs of the form image_<index>.jpg are recorded, one per
            // source URI. The files themselves are not written here.
            historyDataBean.imageUris.clear();
            for (int i = 0; i < uriList.size(); i++) {
                Logger.log("uriList " + uriList.get(i).getPath());
                String imagePath = AppUtils.cachePath + "/image_" + i + ".jpg";
                Uri uri = Uri.fromFile(new File(imagePath));
                historyDataBean.imageUris.add(uri.toString());
            }
        }

        // The flag is reset before being stored, so randomBg is always saved as false.
        mIsRandomBg = false;
        historyDataBean.randomBg = mIsRandomBg;
        BitmapCache.saveBitmap(AppUtils.cachePath + "/bg_history.jpg",
                collageOperationView.backgroundBitmap, Bitmap.CompressFormat.JPEG, AppUtils.jpegQuality);
        if (isCollage) {
            List<LayoutImageView> imageViews = collageOperationView.getCollageView().getLayoutPuzzle().getImageViews();
            for (int i = 0; i < imageViews.size(); i++) {
                // Only views flagged for saving write their image. Clearing the flag means an
                // unchanged image is not written again on the next save.
                if (imageViews.get(i).isSave()) {
                    imageViews.get(i).saveImage();
                    imageViews.get(i).setSave(false);
                    Logger.log("重新保存");
                }
            }

            List<int[]> rectList = new ArrayList<>();
            List<int[]> horizontalList = new ArrayList<>();
            List<int[]> verticalList = new ArrayList<>();

            // Positions are stored per mille of the view's width and height
            LayoutPuzzle layoutPuzzle = collageOperationView.getCollageView().getLayoutPuzzle();
            for (int i = 0; i < layoutPuzzle.getBorderLayouts().size(); i++) {
                BorderLayout borderLayout = layoutPuzzle.getBorderLayouts().get(i);
                RectF borderLayoutRect = borderLayout.getRect();
                int[] position = new int[4];
                Logger.log("拖拉杆 " + borderLayoutRect.toString());
                // Each coordinate is scaled to per mille of the view size. For example, with a
                // width of 1080 and a left edge of 540, 540 * (1000 / 1080) gives 500. The cast
                // truncates toward zero.
                position[0] = (int) (borderLayoutRect.left * (1000f / collageOperationView.getWidth()));
                // Horizontal control rects are stored with the top moved down by 36 and the bottom
                // moved up by 36, in per-mille units after scaling.
                position[1] = (int) (borderLayoutRect.top * (1000f / collageOperationView.getHeight())) + 36;
                position[2] = (int) (borderLayoutRect.right * (1000f / collageOperationView.getWidth()));
                position[3] = (int) (borderLayoutRect.bottom * (1000f / collageOperationView.getHeight())) - 36;
                Logger.log("拖拉杆 " + Arrays.toString(position));
                horizontalList.add(position);
            }
            for (int i = 0; i < layoutPuzzle.getSliderLayouts().size(); i++) {
                SliderLayout sliderLayout = layoutPuzzle.getSliderLayouts().get(i);
                RectF borderLayoutRect = sliderLayout.getRect();
                int[] position = new int[4];
                Logger.log("拖拉杆 " + borderLayoutRect.toString());
                // Vertical slider rects are narrowed by 36 on each side in view units before
                // scaling. For example, with a width of 1080, a left edge of 100 becomes (100 +
                // 36) * 1000 / 1080, truncated to 125.
                position[0] = (int) ((borderLayoutRect.left + 18 * 2) * (1000f / collageOperationView.getWidth()));
                position[1] = (int) (borderLayoutRect.top * (1000f / collageOperationView.getHeight()));
                position[2] = (int) ((borderLayoutRect.right - 18 * 2) * (1000f / collageOperationView.getWidth()));
                position[3] = (int) (borderLayoutRect.bottom * (1000f / collageOperationView.getHeight()));
                Logger.log("拖拉杆 " + Arrays.toString(position));
                verticalList.add(position);
            }

            // Cell rects are recorded only when both control lists are non-empty. Otherwise
            // rectList stays empty, and restoreTemplate leaves the template's own rects in place.
            if (horizontalList.size() != 0 && verticalList.size() != 0) {
                for (int i = 0; i < layoutPuzzle.getImageViews().size(); i++) {
                    LayoutImageView imageView = layoutPuzzle.getImageViews().get(i);
                    RectF rect = imageView.locationRect;
                    int[] position = new int[4];
                    position[0] = (int) (rect.left * (1000f / collageOperationView.getWidth()));
                    position[1] = (int) (rect.top * (1000f / collageOperationView.getHeight()));
                    position[2] = (int) (rect.right * (1000f / collageOperationView.getWidth()));
                    position[3] = (int) (rect.bottom * (1000f / collageOperationView.getHeight()));
                    rectList.add(position);
                }
            }

            List<ImageBean> list = new ArrayList<>();
            List<LayoutImageView> imageViews1 = layoutPuzzle.getImageViews();
            for (int i = 0; i < imageViews1.size(); i++) {
                imageViews1.get(i).invalidate();
                ImageBean imageBean = new ImageBean();
                float[] matrix1Value = new float[9];

                Matrix matrix1 = imageViews1.get(i).getmSuppMatrix();
                matrix1.getValues(matrix1Value);
                imageBean.setSuppMatrix(matrix1Value);
                float[] matrix2Value = new float[9];
                Matrix matrix2 = imageViews1.get(i).getImageViewMatrix();
                matrix2.getValues(matrix2Value);
                imageBean.setImageMatrix(matrix2Value);

                // The same matrix objects are set back and the view redrawn after their values are
                // copied.
                imageViews1.get(i).setmSuppMatrix(matrix1);
                imageViews1.get(i).setImageMatrix(matrix2);
                imageViews1.get(i).invalidate();
                int rotate = imageViews1.get(i).getRotate();
                imageBean.setRotate(rotate);
                Logger.log("保存的矩阵是 " + Arrays.toString(matrix1Value) + "，" + Arrays.toString(matrix2Value));
                list.add(imageBean);
            }
            HistoryTemplateBean templateBean = new HistoryTemplateBean();
            templateBean.setBanner(AppUtils.showBanner);
            templateBean.setImageBeans(list);
            templateBean.setTemplateRects(rectList);
            templateBean.setTemplateName(templateName);
            Logger.log("模板的名字 " + templateName);
            templateBean.setTemplateNumber(templateNumber);
            // hasControls is false only when both lists are empty. If just one list is empty, both
            // are still stored, and on restore the empty list fails at its first index and is
            // skipped.
            if (horizontalList.size() == 0 && verticalList.size() == 0) {
                templateBean.setHasControls(false);
            } else {
                templateBean.setHasControls(true);
                templateBean.setHorizontalControls(horizontalList);
                templateBean.setVerticalControls(verticalList);
            }
            historyDataBean.setTemplateBean(templateBean);
        }
        // Plain Gson throws on NaN or infinite floats. The matrices may hold such values, so they
        // are written as special values instead.
        Gson bgGson = new GsonBuilder().serializeSpecialFloatingPointValues().create();
        String s = bgGson.toJson(historyDataBean);
        AppUtils.writeStringToFile(historyJsonPath, s);
    }


    /**
     * Copies the text view's styling, size and placement into the text bean, creating the bean if
     * the sticker bean has none. Nothing is saved when the item has no text view.
     */
    private void saveTextSticker(final TextStickerItem textStickerItem, HistoryStickeBean stickeBean, float angle) {
        StickerTextView textView = textStickerItem.textView;
        if (null == textView) {
            return;
        }

        HistoryTextStickeBean textBean = stickeBean.getTextBean();
        if (textBean == null) {
            textBean = new HistoryTextStickeBean();
            stickeBean.setTextBean(textBean);
        }
        textBean.setTextColorRes(textView.textColorRes);
        textBean.setTextColor(textView.textColor);
        textBean.setAuxColorB(textView.auxColorB);
        textBean.setGradientColors(textView.gradientColors);
        textBean.setText(textView.text);
        textBean.setAuxColorC(textView.auxColorC);
        textBean.setExtraColors(textView.extraColors);
        textBean.setAuxColorC2(textView.auxColorC);
        // Alpha values are stored on a 0-100 scale
        textBean.setTextAlpha((int) (textView.textAlpha / 2.55f));
        textBean.setBgColorRes(textView.bgColorRes);
        textBean.setBgColor(textView.bgColor);
        textBean.setAuxColorE(textView.auxColorE);
        textBean.setAuxColorF(textView.auxColorF);
        textBean.setTagText(textView.tagText);
        textBean.setBgAlpha((int) (textView.bgAlpha / 2.55f));
        textBean.setOutlineMode(textView.outlineMode);
        textBean.setStrokeColor(textView.strokeColor);
        textBean.setAuxColorD(textView.auxColorD);
        // The stroke width is divided by the same 2.55 factor, but kept as a float. For example,
        // 5.1 becomes 2.0.
        textBean.setStrokeWidthDp(textView.strokeWidthDp / 2.55f);
        textBean.setAlignmentMode(textView.alignmentMode);
        textBean.setCaseIndex(textView.caseIndex);
        textBean.setLineSpacingMult(textView.lineSpacingMult);
        textBean.setLineSpacingExtra(textView.lineSpacingExtra);
        textBean.setLetterSpacing(textView.letterSpacing);
        textBean.setShadowAlphaMax(textView.shadowAlphaMax);
        textBean.setShadowDy(textView.shadowDy);
        textBean.setShadowRadius(textView.shadowRadius);
        textBean.setStickerPosition(textView.stickerPosition);
        textBean.setNormalText(textView.getNormalText());
        textBean.setGradientEnabled(textView.gradientEnabled);
        textBean.setSpan(textView.isSpan);
        textBean.setUseColorBackground(textView.useColorBackground);
        textBean.setRoundCorners(textView.roundCorners);
        // An explicit fixed size takes priority. An unmeasured view reports zero width or height,
        // so the size from the item's earlier history bean is reused. If there is no such bean,
        // the size fields are left untouched.
        if (textView.fixedWidth != 0) {
            //设置宽高
            textBean.setFixedHeight(textView.fixedHeight);
            textBean.setFixedWidth(textView.fixedWidth);
        } else if (textView.getWidth() == 0 || textView.getHeight() == 0) {
            if (textBean != null && null != textStickerItem.historyBean) {
                textBean.setFixedHeight(textStickerItem.historyBean.getFixedHeight());
                textBean.setFixedWidth(textStickerItem.historyBean.getFixedWidth());
            }
        } else {
            textBean.setFixedHeight(textView.getHeight());
            textBean.setFixedWidth(textView.getWidth());
        }
        textBean.setAlreadyDragged(textView.alreadyDragged);
        textBean.setCompactLayout(textView.compactLayout);
        textBean.setNeedsReposition(textView.needsReposition);
        // The rotation comes from the sticker's angle argument, not from the view.
        textBean.setRotation(angle);
        textBean.setShadowAngle(textView.shadowAngle);
        textBean.setShadowDistance(textView.shadowDistance);
        textBean.setAuxIndex(textView.auxIndex);
        textBean.setEnableShadow(textView.enableShadow);
        textBean.setShadowAlphaValue(textView.shadowAlphaValue);
        textBean.setShadowRed(textView.shadowRed);
        textBean.setShadowGreen(textView.shadowGreen);
        textBean.setShadowBlue(textView.shadowBlue);
        textBean.setSecondaryText(textView.secondaryText);
        textBean.setAuxText(textView.auxText);
        textBean.setTranslationX(textView.getTranslationX());
        textBean.setTranslationY(textView.getTranslationY());
        Logger.log("textStickeBean = " + textBean.toString());
    }
}
