/*
 * Builds a horizontal strip of tool icons with labels inside a FrameLayout, using a RecyclerView
 * and a ToolAdapter. The constructor stores the flags and mode, then setupViews inflates the
 * layout, calls selectItemSet to fill parallel icon-id and label arrays, and passes those arrays
 * to a new adapter. Which builder runs depends on mergedFlag, extendedFlag, the app name in
 * AppUtils and a stored MERGE_PATTERN boolean. The labels come from static fields that loadStrings
 * must fill first. Later calls such as updateMode, reloadData and setShadowShow change which
 * arrays the adapter shows, choosing between a primary list and a secondary list without the
 * outline entry.
 */
package app.collage.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.collage.editor.R;
import app.collage.tools.ToolAdapter;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.CameraErrorStore;

import app.gpu.filter.AppConfig;
import lib.base.common.core.listener.ClickBeanHolder;
import mobi.alriro.textsticker.instatetext.color.SetColorView;

import midatix.github.com.base_libs.Utils.Logger;

public class StickerListView extends FrameLayout {
    /**
     * mode 20 turns showShadow off and any other mode leaves it on, so mode 20 gives lists without
     * the fade entry and mode 1 gives lists with it. All fields must be set before setupViews
     * runs, because the item builders read showShadow and the default adapter receives mode.
     */
    public StickerListView(Context context, ClickBeanHolder clickBeanHolder, boolean mergedFlag, boolean extendedFlag, int mode, boolean extraFlag) {
        super(context);
        this.mode = 0;
        this.showShadow = true;
        this.listener = clickBeanHolder;
        this.mergedFlag = mergedFlag;
        this.extendedFlag = extendedFlag;
        this.showShadow = mode == 20 ? false : true;
        this.mode = mode;
        setupViews();
    }

    private void setupViews() {
        ((LayoutInflater) getContext().getSystemService("layout_inflater")).inflate(R.layout.layout_sticker_list, this, true);
        this.recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Turning off change animations stops items from cross-fading when they are rebound. A
        // null appName or a null item animator ends up in the catch block, which only prints the
        // trace and keeps the default animations.
        try {
            if (AppUtils.appName.equals(AppUtils.inSquareAppName)) {
                ((androidx.recyclerview.widget.SimpleItemAnimator) this.recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // This must run before any adapter is built, because it fills the arrays passed below. It
        // fills only the pair of arrays for the branch it picks, so the other arrays keep their
        // earlier values and are still null on the first build. For example, in the merged case
        // idsPrimary and namesPrimary are never assigned.
        selectItemSet();
        if (this.mergedFlag) {
            this.adapter = new ToolAdapter(getContext(), this.idsPrimary, this.namesPrimary, R.drawable.ic_leading, this.idsCompact, this.namesCompact, true);
        } else if (this.extendedFlag) {
            this.adapter = new ToolAdapter(getContext(), this.idsPrimary, this.namesPrimary, R.drawable.ic_leading, this.idsExtended, this.namesExtended, true);
        } else {
            // This is the only branch that passes mode to the adapter constructor. The merged and
            // extended branches pass true as the last boolean and no mode.
            this.adapter = new ToolAdapter(getContext(), this.idsPrimary, this.namesPrimary, R.drawable.ic_leading, this.idsCompact, this.namesCompact, false, this.mode);
        }
        this.adapter.setItemClickListener(this.listener);
        // The extra badge drawable is set here once per build; setisfull later decides through the
        // adapter whether it is shown.
        this.adapter.setExtraIcon(R.drawable.ic_extra_badge);
        // The value 0 is LinearLayoutManager.HORIZONTAL and false means the items are not laid out
        // in reverse, so the strip scrolls sideways starting at the first item.
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), 0, false);
        this.recyclerView.setLayoutManager(manager);
        this.recyclerView.setAdapter(this.adapter);
    }

    /**
     * Fills shared static labels for this class, SetColorView and AppConfig from the given
     * context's resources. It must run before any StickerListView is built or reloaded, because
     * the builders copy these statics into their name arrays; any label still unset would appear
     * as null in those arrays.
     */
    public static void loadStrings(Context context) {
        labelDefault = context.getString(R.string.label_default);
        labelSoft = context.getString(R.string.label_soft);
        labelHard = context.getString(R.string.label_hard);
        labelLight = context.getString(R.string.label_light);
        labelBold = context.getString(R.string.label_bold);
        labelItalic = context.getString(R.string.label_italic);
        labelUnderline = context.getString(R.string.label_underline);
        labelStrike = context.getString(R.string.label_strike);
        labelShadow = context.getString(R.string.label_shadow);
        labelOutline = context.getString(R.string.label_outline);
        labelGlow = context.getString(R.string.label_fade);
        labelFade = context.getString(R.string.label_fade);
        labelAll = context.getString(R.string.label_all);
        labelTop = context.getString(R.string.label_top);
        labelBottom = context.getString(R.string.label_bottom);
        context.getString(R.string.label_inactive);
        context.getString(R.string.label_unlisted);
        context.getString(R.string.label_placeholder);
        labelMedium = context.getString(R.string.label_medium);
        context.getString(R.string.label_spare);
        labelLeft = context.getString(R.string.label_left);
        labelRight = context.getString(R.string.label_right);
        labelCenter = context.getString(R.string.label_center);
        labelNone = context.getString(R.string.label_none);
        labelExtra = context.getString(R.string.label_extra);
        labelZeroRatio = context.getString(R.string.zeroRatioName);
        labelNegativeRatio = context.getString(R.string.label_negative_ratio);
        SetColorView.firstTabLabel = context.getString(R.string.color_tab_color);
        SetColorView.secondTabLabel = context.getString(R.string.color_tab_fill);
        SetColorView.thirdTabLabel = context.getString(R.string.color_tab_outline);
        AppConfig.titleText = context.getResources().getString(R.string.text_title);
        AppConfig.hintText = context.getResources().getString(R.string.text_hint);
        AppConfig.tipText = context.getResources().getString(R.string.text_tip);
        AppConfig.captionText = context.getResources().getString(R.string.text_caption);
        AppConfig.messageText = context.getResources().getString(R.string.text_message);
        AppConfig.noteText = context.getResources().getString(R.string.text_note);
        AppConfig.descriptionText = context.getResources().getString(R.string.text_description);
        AppConfig.summaryText = context.getResources().getString(R.string.text_summary);
    }

    /**
     * The checks are made in priority order: mergedFlag wins over extendedFlag, and extendedFlag
     * wins over the default path. In the extended path the app name chooses the builder: the
     * inSquare name selects A, the photo-editor name selects C or D, and any other name selects B.
     * Each builder overwrites only its own fields.
     */
    private void selectItemSet() {
        if (this.mergedFlag) {
            setupCompactItems();
        } else if (this.extendedFlag) {
            if (AppUtils.appName.equals(AppUtils.inSquareAppName)) {
                setupExtendedItemsA();
            } else if (AppUtils.appName.equals(AppUtils.photoEditorAppName)) {
                if (isCompact()) {
                    setupExtendedItemsD();
                } else {
                    setupExtendedItemsC();
                }
            } else {
                setupExtendedItemsB();
            }
        } else if (isExtended()) {
            buildFullItems();
        } else {
            buildDefaultItems();
        }
    }

    private boolean isCompact() {
        return false;
    }

    private boolean isExtended() {
        return false;
    }

    /**
     * Fills the primary and secondary arrays. A stored MERGE_PATTERN of true leaves out the medium
     * entry, and showShadow adds fade before outline. In all four cases outline is the last
     * primary entry, and the secondary copy keeps every entry but that one. For example, merged
     * with shadow gives 11 primary entries and 10 secondary ones, ending at fade.
     */
    private void buildDefaultItems() {
        // Reads the MERGE_PATTERN boolean from the store. Boolean.FALSE is the default when
        // nothing is stored, which selects the longer lists that include medium.
        if (((Boolean) CameraErrorStore.getValue(AppUtils.applicationContext, "MERGE_PATTERN", "MERGE_PATTERN", Boolean.FALSE)).booleanValue()) {
            if (this.showShadow) {
                int[] ids = {R.drawable.ic_default, R.drawable.ic_all, R.drawable.ic_soft, R.drawable.ic_hard, R.drawable.ic_light, R.drawable.ic_italic, R.drawable.ic_bold, R.drawable.ic_strike, R.drawable.ic_shadow, R.drawable.ic_fade, R.drawable.ic_outline};
                this.idsPrimary = ids;
                String[] names = {labelDefault, labelAll, labelSoft, labelHard, labelLight, labelItalic, labelBold, labelStrike, labelShadow, labelFade, labelOutline};
                this.namesPrimary = names;
                // The secondary arrays are new arrays that reuse the same ids and label references
                // at positions 0 to 9, so both lists stay matched item by item.
                this.idsSecondary = new int[]{ids[0], ids[1], ids[2], ids[3], ids[4], ids[5], ids[6], ids[7], ids[8], ids[9]};
                this.namesSecondary = new String[]{names[0], names[1], names[2], names[3], names[4], names[5], names[6], names[7], names[8], names[9]};
                return;
            }
            int[] ids = {R.drawable.ic_default, R.drawable.ic_all, R.drawable.ic_soft, R.drawable.ic_hard, R.drawable.ic_light, R.drawable.ic_italic, R.drawable.ic_bold, R.drawable.ic_strike, R.drawable.ic_shadow, R.drawable.ic_outline};
            this.idsPrimary = ids;
            String[] names = {labelDefault, labelAll, labelSoft, labelHard, labelLight, labelItalic, labelBold, labelStrike, labelShadow, labelOutline};
            this.namesPrimary = names;
            // Without shadow the primary list has 10 entries; the secondary takes positions 0 to
            // 8, ending at shadow.
            this.idsSecondary = new int[]{ids[0], ids[1], ids[2], ids[3], ids[4], ids[5], ids[6], ids[7], ids[8]};
            this.namesSecondary = new String[]{names[0], names[1], names[2], names[3], names[4], names[5], names[6], names[7], names[8]};
        } else if (this.showShadow) {
            int[] ids = {R.drawable.ic_default, R.drawable.ic_all, R.drawable.ic_soft, R.drawable.ic_hard, R.drawable.ic_light, R.drawable.ic_medium, R.drawable.ic_italic, R.drawable.ic_bold, R.drawable.ic_strike, R.drawable.ic_shadow, R.drawable.ic_fade, R.drawable.ic_outline};
            this.idsPrimary = ids;
            String[] names = {labelDefault, labelAll, labelSoft, labelHard, labelLight, labelMedium, labelItalic, labelBold, labelStrike, labelShadow, labelFade, labelOutline};
            this.namesPrimary = names;
            this.idsSecondary = new int[]{ids[0], ids[1], ids[2], ids[3], ids[4], ids[5], ids[6], ids[7], ids[8], ids[9], ids[10]};
            this.namesSecondary = new String[]{names[0], names[1], names[2], names[3], names[4], names[5], names[6], names[7], names[8], names[9], names[10]};
        } else {
            int[] ids = {R.drawable.ic_default, R.drawable.ic_all, R.drawable.ic_soft, R.drawable.ic_hard, R.drawable.ic_light, R.drawable.ic_medium, R.drawable.ic_italic, R.drawable.ic_bold, R.drawable.ic_strike, R.drawable.ic_shadow, R.drawable.ic_outline};
            this.idsPrimary = ids;
            String[] names = {labelDefault, labelAll, labelSoft, labelHard, labelLight, labelMedium, labelItalic, labelBold, labelStrike, labelShadow, labelOutline};
            this.namesPrimary = names;
            this.idsSecondary = new int[]{ids[0], ids[1], ids[2], ids[3], ids[4], ids[5], ids[6], ids[7], ids[8], ids[9]};
            this.namesSecondary = new String[]{names[0], names[1], names[2], names[3], names[4], names[5], names[6], names[7], names[8], names[9]};
        }
    }

    /**
     * Fills the compact pair used by the merged strip. The merged pattern gives 8 items without
     * medium and the other case gives 9. The fade icon is paired with labelGlow rather than
     * labelFade, and soft uses its own compact drawable.
     */
    private void setupCompactItems() {
        if (((Boolean) CameraErrorStore.getValue(AppUtils.applicationContext, "MERGE_PATTERN", "MERGE_PATTERN", Boolean.FALSE)).booleanValue()) {
            this.idsCompact = new int[]{R.drawable.ic_all, R.drawable.ic_light, R.drawable.ic_soft_compact, R.drawable.ic_hard, R.drawable.ic_italic, R.drawable.ic_bold, R.drawable.ic_shadow, R.drawable.ic_fade};
            this.namesCompact = new String[]{labelAll, labelLight, labelSoft, labelHard, labelItalic, labelBold, labelShadow, labelGlow};
            return;
        }
        this.idsCompact = new int[]{R.drawable.ic_all, R.drawable.ic_light, R.drawable.ic_medium, R.drawable.ic_soft_compact, R.drawable.ic_hard, R.drawable.ic_italic, R.drawable.ic_bold, R.drawable.ic_shadow, R.drawable.ic_fade};
        this.namesCompact = new String[]{labelAll, labelLight, labelMedium, labelSoft, labelHard, labelItalic, labelBold, labelShadow, labelGlow};
    }

    /**
     * Extended set for the inSquare app, running from all through top and soft to bottom. The
     * merged pattern drops medium, giving 10 items instead of 11.
     */
    private void setupExtendedItemsA() {
        if (((Boolean) CameraErrorStore.getValue(AppUtils.applicationContext, "MERGE_PATTERN", "MERGE_PATTERN", Boolean.FALSE)).booleanValue()) {
            this.idsExtended = new int[]{R.drawable.ic_all, R.drawable.ic_top, R.drawable.ic_soft_extended, R.drawable.ic_hard, R.drawable.ic_light, R.drawable.ic_bold, R.drawable.ic_italic, R.drawable.ic_strike, R.drawable.ic_shadow, R.drawable.ic_bottom};
            this.namesExtended = new String[]{labelAll, labelTop, labelSoft, labelHard, labelLight, labelBold, labelItalic, labelStrike, labelShadow, labelBottom};
            return;
        }
        this.idsExtended = new int[]{R.drawable.ic_all, R.drawable.ic_top, R.drawable.ic_soft_extended, R.drawable.ic_hard, R.drawable.ic_light, R.drawable.ic_medium, R.drawable.ic_bold, R.drawable.ic_italic, R.drawable.ic_strike, R.drawable.ic_shadow, R.drawable.ic_bottom};
        this.namesExtended = new String[]{labelAll, labelTop, labelSoft, labelHard, labelLight, labelMedium, labelBold, labelItalic, labelStrike, labelShadow, labelBottom};
    }

    /**
     * Extended set for apps other than inSquare and the photo editor. It orders items differently
     * from set A, and the merged pattern drops medium, giving 9 items instead of 10.
     */
    private void setupExtendedItemsB() {
        if (((Boolean) CameraErrorStore.getValue(AppUtils.applicationContext, "MERGE_PATTERN", "MERGE_PATTERN", Boolean.FALSE)).booleanValue()) {
            this.idsExtended = new int[]{R.drawable.ic_all, R.drawable.ic_bottom, R.drawable.ic_strike, R.drawable.ic_top, R.drawable.ic_light, R.drawable.ic_italic, R.drawable.ic_hard, R.drawable.ic_bold, R.drawable.ic_shadow};
            this.namesExtended = new String[]{labelAll, labelBottom, labelStrike, labelTop, labelLight, labelItalic, labelHard, labelBold, labelShadow};
            return;
        }
        this.idsExtended = new int[]{R.drawable.ic_all, R.drawable.ic_bottom, R.drawable.ic_strike, R.drawable.ic_top, R.drawable.ic_light, R.drawable.ic_medium, R.drawable.ic_italic, R.drawable.ic_hard, R.drawable.ic_bold, R.drawable.ic_shadow};
        this.namesExtended = new String[]{labelAll, labelBottom, labelStrike, labelTop, labelLight, labelMedium, labelItalic, labelHard, labelBold, labelShadow};
    }

    /**
     * Like buildDefaultItems, but with a center entry added after outline, so the secondary copy
     * must skip an index in the middle instead of dropping the last one.
     */
    private void buildFullItems() {
        if (((Boolean) CameraErrorStore.getValue(AppUtils.applicationContext, "MERGE_PATTERN", "MERGE_PATTERN", Boolean.FALSE)).booleanValue()) {
            if (this.showShadow) {
                int[] ids = {R.drawable.ic_default, R.drawable.ic_all, R.drawable.ic_soft, R.drawable.ic_hard, R.drawable.ic_light, R.drawable.ic_italic, R.drawable.ic_bold, R.drawable.ic_strike, R.drawable.ic_shadow, R.drawable.ic_fade, R.drawable.ic_outline, R.drawable.ic_center};
                this.idsPrimary = ids;
                String[] names = {labelDefault, labelAll, labelSoft, labelHard, labelLight, labelItalic, labelBold, labelStrike, labelShadow, labelFade, labelOutline, labelCenter};
                this.namesPrimary = names;
                // the secondary set leaves out the outline entry
                this.idsSecondary = new int[]{ids[0], ids[1], ids[2], ids[3], ids[4], ids[5], ids[6], ids[7], ids[8], ids[9], ids[11]};
                this.namesSecondary = new String[]{names[0], names[1], names[2], names[3], names[4], names[5], names[6], names[7], names[8], names[9], names[11]};
                return;
            }
            int[] ids = {R.drawable.ic_default, R.drawable.ic_all, R.drawable.ic_soft, R.drawable.ic_hard, R.drawable.ic_light, R.drawable.ic_italic, R.drawable.ic_bold, R.drawable.ic_strike, R.drawable.ic_shadow, R.drawable.ic_outline, R.drawable.ic_center};
            this.idsPrimary = ids;
            String[] names = {labelDefault, labelAll, labelSoft, labelHard, labelLight, labelItalic, labelBold, labelStrike, labelShadow, labelOutline, labelCenter};
            this.namesPrimary = names;
            // Here outline sits at index 9 among 11 entries, so the secondary takes 0 to 8 plus 10
            // and ends with center.
            this.idsSecondary = new int[]{ids[0], ids[1], ids[2], ids[3], ids[4], ids[5], ids[6], ids[7], ids[8], ids[10]};
            this.namesSecondary = new String[]{names[0], names[1], names[2], names[3], names[4], names[5], names[6], names[7], names[8], names[10]};
        } else if (this.showShadow) {
            int[] ids = {R.drawable.ic_default, R.drawable.ic_all, R.drawable.ic_soft, R.drawable.ic_hard, R.drawable.ic_light, R.drawable.ic_medium, R.drawable.ic_italic, R.drawable.ic_bold, R.drawable.ic_strike, R.drawable.ic_shadow, R.drawable.ic_fade, R.drawable.ic_outline, R.drawable.ic_center};
            this.idsPrimary = ids;
            String[] names = {labelDefault, labelAll, labelSoft, labelHard, labelLight, labelMedium, labelItalic, labelBold, labelStrike, labelShadow, labelFade, labelOutline, labelCenter};
            this.namesPrimary = names;
            // With medium and fade there are 13 entries and outline is at index 11. The secondary
            // takes 0 to 10 and then 12, giving 12 items ending with center.
            this.idsSecondary = new int[]{ids[0], ids[1], ids[2], ids[3], ids[4], ids[5], ids[6], ids[7], ids[8], ids[9], ids[10], ids[12]};
            this.namesSecondary = new String[]{names[0], names[1], names[2], names[3], names[4], names[5], names[6], names[7], names[8], names[9], names[10], names[12]};
        } else {
            int[] ids = {R.drawable.ic_default, R.drawable.ic_all, R.drawable.ic_soft, R.drawable.ic_hard, R.drawable.ic_light, R.drawable.ic_medium, R.drawable.ic_italic, R.drawable.ic_bold, R.drawable.ic_strike, R.drawable.ic_shadow, R.drawable.ic_outline, R.drawable.ic_center};
            this.idsPrimary = ids;
            String[] names = {labelDefault, labelAll, labelSoft, labelHard, labelLight, labelMedium, labelItalic, labelBold, labelStrike, labelShadow, labelOutline, labelCenter};
            this.namesPrimary = names;
            // Without fade outline moves to index 10, so 0 to 9 plus 11 gives 11 items.
            this.idsSecondary = new int[]{ids[0], ids[1], ids[2], ids[3], ids[4], ids[5], ids[6], ids[7], ids[8], ids[9], ids[11]};
            this.namesSecondary = new String[]{names[0], names[1], names[2], names[3], names[4], names[5], names[6], names[7], names[8], names[9], names[11]};
        }
    }

    /**
     * Extended set for the photo editor when isCompact is false. It matches set B's order with an
     * extra entry at index 3 and top moved to the end; the merged pattern drops medium, giving 10
     * items instead of 11.
     */
    private void setupExtendedItemsC() {
        if (((Boolean) CameraErrorStore.getValue(AppUtils.applicationContext, "MERGE_PATTERN", "MERGE_PATTERN", Boolean.FALSE)).booleanValue()) {
            this.idsExtended = new int[]{R.drawable.ic_all, R.drawable.ic_bottom, R.drawable.ic_strike, R.drawable.ic_extra, R.drawable.ic_light, R.drawable.ic_italic, R.drawable.ic_hard, R.drawable.ic_bold, R.drawable.ic_shadow, R.drawable.ic_top};
            this.namesExtended = new String[]{labelAll, labelBottom, labelStrike, labelExtra, labelLight, labelItalic, labelHard, labelBold, labelShadow, labelTop};
            return;
        }
        this.idsExtended = new int[]{R.drawable.ic_all, R.drawable.ic_bottom, R.drawable.ic_strike, R.drawable.ic_extra, R.drawable.ic_light, R.drawable.ic_medium, R.drawable.ic_italic, R.drawable.ic_hard, R.drawable.ic_bold, R.drawable.ic_shadow, R.drawable.ic_top};
        this.namesExtended = new String[]{labelAll, labelBottom, labelStrike, labelExtra, labelLight, labelMedium, labelItalic, labelHard, labelBold, labelShadow, labelTop};
    }

    /**
     * Same as set C with a none entry added at the end, giving 11 items with the merged pattern
     * and 12 without.
     */
    private void setupExtendedItemsD() {
        if (((Boolean) CameraErrorStore.getValue(AppUtils.applicationContext, "MERGE_PATTERN", "MERGE_PATTERN", Boolean.FALSE)).booleanValue()) {
            this.idsExtended = new int[]{R.drawable.ic_all, R.drawable.ic_bottom, R.drawable.ic_strike, R.drawable.ic_extra, R.drawable.ic_light, R.drawable.ic_italic, R.drawable.ic_hard, R.drawable.ic_bold, R.drawable.ic_shadow, R.drawable.ic_top, R.drawable.ic_none};
            this.namesExtended = new String[]{labelAll, labelBottom, labelStrike, labelExtra, labelLight, labelItalic, labelHard, labelBold, labelShadow, labelTop, labelNone};
            return;
        }
        this.idsExtended = new int[]{R.drawable.ic_all, R.drawable.ic_bottom, R.drawable.ic_strike, R.drawable.ic_extra, R.drawable.ic_light, R.drawable.ic_medium, R.drawable.ic_italic, R.drawable.ic_hard, R.drawable.ic_bold, R.drawable.ic_shadow, R.drawable.ic_top, R.drawable.ic_none};
        this.namesExtended = new String[]{labelAll, labelBottom, labelStrike, labelExtra, labelLight, labelMedium, labelItalic, labelHard, labelBold, labelShadow, labelTop, labelNone};
    }

    /**
     * After this, only getShadowImage, setShadowImage and setisfull remain callable, because they
     * check adapter for null. refresh, updateMode, reloadData, setShadowShow, the scroll methods
     * and the posted setBordertype dereference it directly. The secondary, compact and extended
     * arrays are left in place.
     */
    public void release() {
        this.idsPrimary = null;
        this.namesPrimary = null;
        this.listener = null;
        this.adapter = null;
        this.recyclerView = null;
    }

    public void refresh() {
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Reports the adapter's selected state, or FALSE once release has cleared the adapter.
     */
    public Boolean getShadowImage() {
        ToolAdapter toolAdapter = this.adapter;
        if (toolAdapter != null) {
            return toolAdapter.isSelected();
        }
        return Boolean.FALSE;
    }

    /**
     * showShadow and mode must be updated before setupViews, because the item builders and the
     * new adapter read them; the list built before is removed, so the strip is built only once.
     */
    public void updateMode(int mode, int index, Boolean flag) {
        // This call reaches the adapter that setupViews is about to replace; the replacement gets
        // mode only through its constructor in the default branch.
        this.adapter.setMode(mode);
        this.mode = mode;
        this.showShadow = mode != 20;
        removeAllViews();
        setupViews();
        // The primary list with outline is shown only for mode 1 with index below 17. For example,
        // mode 1 with index 5 shows it, while mode 1 with index 17 or mode 20 with any index falls
        // back to the secondary list.
        if (mode != 1 || index >= 17) {
            setShadowShow(false);
        } else {
            setShadowShow(true);
        }
    }

    public void scrollToStart() {
        // Passes the extended icon ids with the lock argument false. idsExtended is filled only
        // when extendedFlag led selectItemSet to one of the extended builders.
        this.adapter.setIconsAndLock(this.idsExtended, false);
    }

    public void scrollToEnd() {
        // Same as scrollToStart but with the lock argument true.
        this.adapter.setIconsAndLock(this.idsExtended, true);
    }

    public void resetAdapter() {
        // Forwards to the adapter's toggleFlipped; no field of this view changes.
        this.adapter.toggleFlipped();
    }

    /**
     * Rebuilds the arrays from the current flags, showShadow and stored MERGE_PATTERN value, and
     * pushes them into the existing adapter without inflating a new view. This is lighter than
     * updateMode, which recreates the RecyclerView.
     */
    public void reloadData() {
        Logger.log("刷新数据");
        selectItemSet();
        if (this.mergedFlag) {
            this.adapter.updateItems(this.idsPrimary, this.namesPrimary, R.drawable.ic_leading, this.idsCompact, this.namesCompact);
        } else if (this.extendedFlag) {
            this.adapter.updateItems(this.idsPrimary, this.namesPrimary, R.drawable.ic_leading, this.idsExtended, this.namesExtended);
        } else if (this.mode == 1) {
            this.adapter.updateItems(this.idsPrimary, this.namesPrimary, R.drawable.ic_leading, this.idsCompact, this.namesCompact);
        } else {
            this.adapter.updateItems(this.idsSecondary, this.namesSecondary, R.drawable.ic_leading, this.idsCompact, this.namesCompact);
        }
        this.adapter.notifyDataSetChanged();
    }

    public void setBordertype(final int borderType) {
        // Posting delays the selection until the view's message queue runs the Runnable, after
        // work already queued such as a pending layout. The adapter field is read at run time, so
        // the selection goes to whatever adapter setupViews built last.
        post(new Runnable() {
            @Override
            public void run() {
                StickerListView.this.adapter.setSelectedPosition(borderType);
            }
        });
    }

    public void setShadowImage(boolean shadow) {
        ToolAdapter toolAdapter = this.adapter;
        if (toolAdapter != null) {
            toolAdapter.setSelected(shadow);
        }
    }

    /**
     * true shows the primary list with ic_leading as the leading icon. false shows the secondary
     * list with ic_outline in that slot, so the outline tool moves from the list into the leading
     * position. Both paths pass the compact arrays as the second set.
     */
    public void setShadowShow(boolean show) {
        Logger.log("是否显示 " + show);
        if (show) {
            this.adapter.updateItemsAndSelected(this.idsPrimary, this.namesPrimary, R.drawable.ic_leading, this.idsCompact, this.namesCompact, show);
        } else {
            this.adapter.updateItemsAndSelected(this.idsSecondary, this.namesSecondary, R.drawable.ic_outline, this.idsCompact, this.namesCompact, show);
        }
        this.adapter.notifyDataSetChanged();
        // Redraws this container after the adapter has been told that its data changed.
        invalidate();
    }

    /**
     * Controls whether the adapter shows the extra badge set in setupViews; it does nothing after
     * release.
     */
    public void setisfull(boolean full) {
        ToolAdapter toolAdapter = this.adapter;
        if (toolAdapter != null) {
            toolAdapter.setShowExtraIcon(full);
        }
    }

    /**
     * These labels are static and shared by every instance; loadStrings fills them, and the
     * builders copy them into name arrays when they run.
     */
    public static String labelDefault;
    public static String labelSoft;
    public static String labelHard;
    public static String labelMedium;
    public static String labelLight;
    public static String labelBold;
    public static String labelItalic;
    public static String labelUnderline;
    public static String labelStrike;
    public static String labelShadow;
    public static String labelOutline;
    public static String labelGlow;
    public static String labelFade;
    public static String labelAll;
    public static String labelTop;
    public static String labelBottom;
    public static String labelLeft;
    public static String labelRight;
    public static String labelCenter;
    public static String labelNone;
    public static String labelExtra;
    public static String labelZeroRatio;
    public static String labelNegativeRatio;
    /**
     * Public and replaced on every setupViews call, so outside code holding an old reference keeps
     * a detached view after updateMode.
     */
    public RecyclerView recyclerView;
    public ToolAdapter adapter;
    /**
     * Each ids array pairs position by position with the names array below it, so the two must
     * always be assigned together with equal lengths.
     */
    private int[] idsPrimary;
    private String[] namesPrimary;
    /**
     * Always the primary list with the outline entry removed; setShadowShow(false) and reloadData
     * show it.
     */
    private int[] idsSecondary;
    private String[] namesSecondary;
    private int[] idsCompact;
    private String[] namesCompact;
    private int[] idsExtended;
    private String[] namesExtended;
    /**
     * Public and written by the constructor and updateMode; it is read only when the item builders
     * run, so changing it directly has no effect until reloadData or updateMode runs.
     */
    public boolean showShadow = true;
    private int mode = 0;
    private ClickBeanHolder listener;
    private boolean mergedFlag;
    private boolean extendedFlag;

}
