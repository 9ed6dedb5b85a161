/*
 * Runs a full-screen editor for one text sticker drawn over a background image. A tab bar switches
 * between text entry, a font grid, a colour panel and an adjust panel, and each control callback
 * writes into whichever sticker AddTextView reports as selected. A sticker to edit arrives as a
 * sticky EventBus map of type "edit_text". Its handler adds the sticker, may restore a saved
 * history style through the same apply methods the controls use, then syncs every control back
 * from the sticker after layout. A KeyboardHeightWatcher drives onKeyboardHeightChanged, which
 * swaps between the typing panel and the tab bar and commits typed text when the keyboard closes.
 * Several exits post a "refresh_text_bit" map carrying the selected sticker before finishing.
 */
package mobi.alriro.textsticker.newText;

import android.animation.ObjectAnimator;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.display.DisplayUtils;
import midatix.github.com.base_libs.bean.history.HistoryTextStickeBean;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.UriUtils;

import app.collage.base.BaseCollageActivity;
import app.download.BaseDownloader;
import app.network.EventLogger;
import app.text.font.FontManager;
import midatix.github.com.base_libs.Utils.Logger;
import app.text.AnimRes;
import app.text.DrawableRes;
import app.text.IdRes;
import app.text.LayoutRes;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.alriro.textsticker.instatetext.textview.TypefaceProvider;
import mobi.alriro.textsticker.newText.adapters.FontGridAdapter;
import mobi.alriro.textsticker.newText.bean.FontItem;
import mobi.alriro.textsticker.newText.bean.FontSortBean;
import mobi.alriro.textsticker.newText.bean.TextBean;
import mobi.alriro.textsticker.newText.bean.TextStyleBean;
import mobi.alriro.textsticker.newText.view.AddTextAdjustView;
import mobi.alriro.textsticker.newText.view.AddTextColorView;
import mobi.alriro.textsticker.newText.view.AddTextView;
import mobi.alriro.textsticker.newText.view.StickerTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AddTextActivity extends BaseCollageActivity {
    /**
     * Request code for both font import pickers; onActivityResult returns early for any other code
     * or for a result other than RESULT_OK.
     */
    private static final int REQUEST_IMPORT_FONT = 0xEC;

    private AddTextView stickerView;
    private ImageView textIcon;
    private TextView textTab;
    private ImageView fontIcon;
    private TextView fontTab;
    private ImageView colorIcon;
    private TextView colorTab;
    private ImageView adjustIcon;
    private TextView adjustTab;
    private ImageView confirmIcon;

    /**
     * Tab index as switchTab reads it: 0 text, 1 font, 2 colour, 3 adjust. switchTab(0) leaves it
     * unchanged, so when the keyboard closes, onKeyboardHeightChanged restores the last non-text
     * tab rather than the text tab.
     */
    public int currentTab = 1;//当前所处于的tab
    private LinearLayout tabBar;
    public RelativeLayout stylePanel;
    public ImageView storeButton, addFontButton, manageButton;
    public RelativeLayout inputContainer;
    public EditText previewEdit;
    public ImageView clearButton;
    public View animatedView;
    private EditText editText;
    public AddTextColorView colorView;
    public AddTextAdjustView adjustPanel;
    /**
     * Distance animateOffset slid the sticker view up to keep the sticker above the tab bar. The
     * confirm handler's first branch adds it back to the translation and resets it to zero, so the
     * shift is undone once.
     */
    public float keyboardOffset;
    /**
     * The same list object the font grid adapter was built with; reloadFonts clears and refills it
     * in place, so notifyDataSetChanged is enough for the grid to show the new contents.
     */
    public List<FontItem> fontItems;
    public FontGridAdapter fontAdapter;
    public GridView fontGrid;
    /**
     * Set in onCreate to true above API 28. It picks the system document picker over
     * AddFontPathActvity for font import, and onActivityResult uses the same flag to decide how to
     * read the result.
     */
    private boolean useDocumentPicker;
    public RelativeLayout editPanel;
    public FrameLayout editBottomBar;
    public FrameLayout doneButton;
    public FrameLayout cancelButton;
    public boolean isEditMode;
    public boolean isClickEdit;
    public boolean isSnap;
    /**
     * Set by onScale before it moves the offset seek bar. If that seek bar's listener calls
     * applyOffset, the call returns before rescaling, so the sticker keeps the gesture's exact
     * scale instead of the rounded progress value.
     */
    public boolean isScaling;
    /**
     * True after the done button hides the keyboard, which makes the keyboard-close branch of
     * onKeyboardHeightChanged skip commitEditText. The cancel button and the back key set it to
     * false.
     */
    public boolean isClosing = false;

    /**
     * Kept so onDestroy can dismiss the watcher.
     */
    public KeyboardHeightWatcher keyboardWatcher;
    /**
     * Holds the last colour list that applyTextColors received with isNeedResHex set.
     */
    public String[] lastGradientColors;
    public ImageView selectedIcon;
    /**
     * Intent extras "height" and "width", 0 when absent. Both must be nonzero for initView to pass
     * them to setOutputSize, and animateOffset uses heightHint to centre the helper view.
     */
    public int heightHint;
    public int widthHint;
    public RadioButton alignRight, alignCenter, alignLeft;


    /**
     * Case index 1 shows secondaryText unchanged. secondaryText holds the text as typed, which
     * commitEditText writes. Each of the four case methods derives the displayed text from it, so
     * switching case never loses the original letters.
     */
    private void applyDefaultCase() {
        StickerTextView sticker = stickerView.getCurrentSelSticker();
        if (sticker == null) {
            return;
        }
        sticker.setCaseIndex(1);
        sticker.setNormalText(sticker.secondaryText);
    }

    /**
     * A position of -1 records that no entry is chosen and leaves the colour unchanged; otherwise
     * the colour text comes from colorView.shadowColors at that index. The index goes into
     * auxColorD, which syncControlsFromSticker uses to highlight the entry, or entry 0 when it is
     * -1.
     */
    private void applyStrokeColorIndex(int position) {
        if (stickerView.getCurrentSelSticker() == null) {
            return;
        }
        if (position != -1) {
            AppUtils.getInstance().logDebug("[TEXT OUTLINE] set color positon ：" + position);
            stickerView.getCurrentSelSticker().setStrokeColor(colorView.shadowColors.get(position).text);
        }
        stickerView.getCurrentSelSticker().auxColorD = position;
    }

    private void applyStrokeWidth(int progress) {
        // Maps a 0..100 percentage to 0..255 and truncates it: 100 gives 255, 8 gives 20.4, so 20,
        // and 7 gives 17.85, so 17. The value is set as the width in every case, but the stroke is
        // switched off below 20, so progress 7 or less shows no stroke.
        int alpha = (int) (progress * 2.55);
        if (stickerView.getCurrentSelSticker() == null) {
            return;
        }
        stickerView.getCurrentSelSticker().setStrokeWidth(alpha);
        if (alpha < 20) {
            stickerView.getCurrentSelSticker().setHasStroke(false);
        } else {
            stickerView.getCurrentSelSticker().setHasStroke(true);
        }
    }

    /**
     * Uses the bitmap it is given, or, when that is null as in the history restore, decodes the
     * asset named by filename. If neither yields a bitmap, the only change left is
     * setBgColor(false). On success the file name goes to tagText and the index to auxColorF, and
     * auxColorE is cleared. applyBgColorIndex does the reverse, so at most one background entry
     * stays highlighted.
     */
    private void applyBackgroundImage(final Bitmap bitmap, final int index, final String filename) {
        StickerTextView sticker = stickerView.getCurrentSelSticker();
        if (sticker == null) {
            return;
        }
        sticker.setBgColor(false);
        Bitmap actual = bitmap;
        if (actual == null) {
            try (InputStream in = getAssets().open(filename)) {
                actual = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (actual == null) {
            return;
        }
        sticker.setBgBitmap(actual);
        sticker.tagText = filename;
        sticker.auxColorF = index;
        sticker.auxColorE = -1;
    }

    private void applyShadowAlpha(int progress) {
        StickerTextView sticker = stickerView.getCurrentSelSticker();
        if (sticker != null) {
            // The same percentage-to-0..255 scale as the other alpha setters: 40 gives 102.
            sticker.setShadowColorAlpha((int) (progress * 2.55f));
        }
    }

    /**
     * Position 0 is the "no shadow" entry, so it turns the shadow off and only redraws. Any other
     * position parses the colour string with Color.parseColor, which throws on text it cannot
     * read, and passes only the red, green and blue parts, so the shadow alpha stays as it was.
     * The position is kept in auxIndex for syncControlsFromSticker.
     */
    private void applyShadowColor(int position, String color) {
        StickerTextView sticker = stickerView.getCurrentSelSticker();
        if (sticker == null) {
            return;
        }
        sticker.auxIndex = position;
        if (position != 0) {
            sticker.enableShadow = true;
            int c = Color.parseColor(color);
            sticker.setShadowColor(Color.red(c), Color.green(c), Color.blue(c));
        } else {
            sticker.enableShadow = false;
            sticker.refreshView();
        }
    }

    private void applyShadowDistance(int progress) {
        if (stickerView.getCurrentSelSticker() == null) {
            return;
        }
        // Progress is passed through unscaled; syncControlsFromSticker later reads it back from
        // shadowDistance for the blur seek bar.
        stickerView.getCurrentSelSticker().setShadowDistance(progress);
    }

    private void applyShadowRadius(int progress) {
        if (stickerView.getCurrentSelSticker() == null) {
            return;
        }
        // Progress is stored unscaled as the shadow radius, which syncControlsFromSticker reads
        // back for the spacing seek bar.
        stickerView.getCurrentSelSticker().setmShadowRadius(progress);
    }

    /**
     * Applies letter spacing only on API 21 and above, where TextView.setLetterSpacing exists;
     * below that, nothing changes. The progress is divided by 400 to give an em value, so 100
     * becomes 0.25 em. The raw progress is stored through setMyLetterSpacing so the strength seek
     * bar can be restored from sticker.letterSpacing. The current width is set back onto the view
     * before refreshSticker queues a size update.
     */
    private void applyLetterSpacing(int progress) {
        StickerTextView sticker = stickerView.getCurrentSelSticker();
        if (sticker == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 21) {
            float letterSpacing = progress;
            sticker.setLetterSpacing(letterSpacing / 400f);
            sticker.setMyLetterSpacing(letterSpacing);
            int wd = sticker.getWidth();
            sticker.setWidth(wd);
            refreshSticker();
        }

    }

    /**
     * Uses the line-height multiplier 1 plus progress divided by 100, with no extra spacing: 0
     * gives 1.0 and 50 gives 1.5. The raw progress is saved through setSpcaingMult so the opacity
     * seek bar can later be restored from lineSpacingMult.
     */
    private void applyLineSpacing(int progress) {
        StickerTextView sticker = stickerView.getCurrentSelSticker();
        if (sticker == null) {
            return;
        }
        float extra = progress;
        sticker.setLineSpacing(0, 1.0f + (extra / 100f));
        sticker.setSpcaingMult(extra);
        refreshSticker();
    }

    private void applyTextAlpha(int progress) {
        final StickerTextView sticker = stickerView.getCurrentSelSticker();
        // progress is a percentage, alpha is 0..255
        int alpha = (int) (progress * 2.55f);
        if (sticker == null) {
            return;
        }
        String[] resColors;
        // In per-character colour mode, each base colour in resColors gets the alpha put in front
        // of its digits by replacing the '#': "#ff0000" at alpha 127 becomes "#7fff0000". These
        // copies are applied with isNeedResHex false, so resColors keeps the versions without
        // alpha and the next change starts from them again.
        if (sticker.isSpan) {
            resColors = new String[sticker.resColors.length];
            for (int i = 0; i < sticker.resColors.length; i++) {
                String colorHex = sticker.resColors[i].replace("#", "#" + padHex(Integer.toHexString(alpha)));
                resColors[i] = colorHex;
            }
            applyTextColors(resColors, false);
        }
        sticker.setTextAlpha(alpha);
        // Lowers the shadow alpha to the text alpha when it is higher, so after this call the
        // shadow is no more opaque than the text; for example, text 100 and shadow 250 leave both
        // at 100.
        if (sticker.textAlpha < sticker.shadowAlphaValue) {
            sticker.setShadowColorAlpha(alpha);
        }
    }
    /**
     * Left-pads a one-character hex string to two characters so it forms a full alpha byte: 10
     * gives "a", which becomes "0a". Strings of any other length are returned unchanged.
     */
    public static String padHex(final String hex) {
        return hex.length() == 1 ? "0" + hex : hex;
    }
    /**
     * Sets the text again as a plain string, which drops any per-character spans, then turns off
     * span and gradient modes. The colour comes from solidColors at the position unless that is
     * -1. auxColorB takes the position and auxColorC is cleared, so only the solid entry is
     * highlighted when the panel is synced.
     */
    private void applySolidTextColor(int position) {
        StickerTextView sticker = stickerView.getCurrentSelSticker();
        if (sticker == null) {
            return;
        }
        sticker.setText(sticker.getText().toString());
        sticker.setIsSpan(false);
        sticker.setGradient(false);
        if (position != -1) {
            sticker.setMyTextColor(colorView.solidColors.get(position).text);
        }
        sticker.auxColorB = position;
        sticker.auxColorC = -1;
    }

    /**
     * Stores the direction and colour list on the sticker, switches from span mode to gradient
     * mode and redraws with refreshView. The list index goes to auxColorC, and auxColorB is
     * cleared so no solid colour is highlighted.
     */
    private void applyGradientText(int direction, String[] colors, LinearGradient gradient, int position) {
        StickerTextView sticker = stickerView.getCurrentSelSticker();
        if (sticker == null) {
            return;
        }
        sticker.gradientMode = direction;
        sticker.gradientColors = colors;
        sticker.setIsSpan(false);
        sticker.setGradient(true);
        sticker.auxColorC = position;
        sticker.auxColorB = -1;
        sticker.refreshView();
    }

    /**
     * Per-character colour mode: the list is kept in extraColors for history, and applyTextColors
     * receives it with isNeedResHex true so it is also handed to setColorRes. Like the gradient
     * mode, it records its index in auxColorC and clears auxColorB.
     */
    private void applyGradientColors(String[] colors, int position) {
        StickerTextView sticker = stickerView.getCurrentSelSticker();
        if (null == stickerView || null == sticker) {
            return;
        }

        sticker.auxColorC = position;
        sticker.extraColors = colors;
        sticker.auxColorB = -1;
        applyTextColors(colors, true);

    }

    /**
     * Despite the field name, lineSpacingExtra holds the offset seek value, and it is stored even
     * when isScaling causes an early return. The formula simplifies to value divided by 100: 50
     * gives 0.5 and 100 gives 1.0. Values below 10 are clamped to a scale of 0.1, so a value of 0
     * still leaves the sticker visible.
     */
    private void applyOffset(float value) {
        StickerTextView sticker = stickerView.getCurrentSelSticker();
        if (sticker == null) {
            return;
        }
        sticker.lineSpacingExtra = value;
        // seek bar value 50 corresponds to scale 0.5
        float scale = (value - 50) / 100f + 0.5f;
        if (scale < 0.1f) {
            scale = 0.1f;
        }
        if (isScaling) {
            return;
        }
        sticker.setScaleX(scale);
        sticker.setScaleY(scale);
        sticker.invalidate();
    }

    /**
     * Marks every grid item whose name equals the given name as selected and all others as not.
     * The typeface of the last match is applied. If nothing matches, the typeface stays as it was,
     * but the name is still stored in auxText and every item is shown as unselected. Empty names
     * are ignored.
     */
    private void applyFont(String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        StickerTextView sticker = stickerView.getCurrentSelSticker();
        if (sticker == null) {
            return;
        }
        Typeface typeface = null;
        for (FontItem item : fontItems) {
            if (name.equals(item.name)) {
                item.selected = true;
                typeface = item.typeface;
            } else {
                item.selected = false;
            }

        }
        if (typeface != null) {
            sticker.setTextTypeFace(typeface);
        }
        sticker.auxText = name;
        fontAdapter.notifyDataSetChanged();
        refreshSticker();
    }

    private void applyUpperCase() {
        StickerTextView sticker = stickerView.getCurrentSelSticker();
        if (sticker == null) {
            return;
        }
        // Case index 2: the upper-case form of the typed text, or an empty string when there is
        // none.
        sticker.setCaseIndex(2);
        sticker.setNormalText(TextUtils.isEmpty(sticker.secondaryText) ? "" : sticker.secondaryText.toUpperCase());
    }

    /**
     * Shows the edit panel and its bar if they are gone, then focuses the typing field and asks
     * the input method to show the soft keyboard for it.
     */
    private void showKeyboard() {
        if (editPanel != null && editPanel.getVisibility() == View.GONE) {
            editPanel.setVisibility(View.VISIBLE);
            editBottomBar.setVisibility(View.VISIBLE);
        }

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            editText.requestFocus();
            imm.showSoftInput(editText, 0);
        }
    }

    /**
     * The display name comes from the content resolver, with "Font.ttf" as the fallback.
     * File.getName keeps only the part after any separator, so the name cannot point into another
     * folder, and an empty name, "." or ".." is replaced by the fallback. The file is copied into
     * the font folder under that name. Then every saved entry with the derived font name is
     * unhidden, or a new entry is inserted, the order is saved, and the grid is rebuilt.
     */
    private void importFontFile(Uri data) {
        String name = new File(queryDisplayName(this, data, "Font.ttf")).getName();
        if (name.isEmpty() || ".".equals(name) || "..".equals(name)) {
            name = "Font.ttf";
        }
        File destFile = new File(BaseDownloader.getFontDir("/.font/").getAbsolutePath() + File.separator + name);
        com.blankj.utilcode.util.FileUtils.copy(UriUtils.uri2File(data), destFile);

        // The font's list name is the file name up to its last '.', or the whole name without one.
        String fontName = name.lastIndexOf(".") >= 0 ? name.substring(0, name.lastIndexOf(".")) : name;
        boolean found = false;
        for (FontSortBean bean : FontManager.getInstance().getSavedFonts()) {
            if (bean.getFontName().equals(fontName)) {
                bean.setHidden(false);
                found = true;
            }
        }
        if (!found) {
            FontSortBean sortBean = new FontSortBean(fontName, false);
            // A new font goes to position 1, after the first saved entry (or first, into an empty
            // list).
            List<FontSortBean> savedFonts = FontManager.getInstance().getSavedFonts();
            savedFonts.add(Math.min(1, savedFonts.size()), sortBean);
        }
        FontManager.getInstance().saveFontSort();
        reloadFonts();
    }

    /**
     * The watcher is started before its listener is attached, and each reported height is passed
     * to onKeyboardHeightChanged.
     */
    private void initKeyboardWatcher() {
        KeyboardHeightWatcher watcher = new KeyboardHeightWatcher(this);
        watcher.start();
        watcher.setHeightListener(new KeyboardHeightWatcher.KeyboardHeightListener() {
            @Override
            public void onHeightChanged(int height) {
                Logger.log("onHeightChanged = " + height);
                onKeyboardHeightChanged(height);
            }
        });
        keyboardWatcher = watcher;
    }

    /**
     * Shows only the label under the chosen icon; callers switch the panels themselves. Index 0
     * neither records currentTab nor hides the keyboard, because typing happens on the text tab.
     * Indexes 1 to 3 record the tab and hide the keyboard, and any other value does nothing.
     */
    private void switchTab(int index) {
        switch (index) {
            case 0:
                textTab.setVisibility(View.VISIBLE);
                fontTab.setVisibility(View.GONE);
                colorTab.setVisibility(View.GONE);
                adjustTab.setVisibility(View.GONE);
                break;
            case 1:
                currentTab = 1;
                textTab.setVisibility(View.GONE);
                fontTab.setVisibility(View.VISIBLE);
                colorTab.setVisibility(View.GONE);
                adjustTab.setVisibility(View.GONE);
                hideKeyboard();
                break;
            case 2:
                currentTab = 2;
                textTab.setVisibility(View.GONE);
                fontTab.setVisibility(View.GONE);
                colorTab.setVisibility(View.VISIBLE);
                adjustTab.setVisibility(View.GONE);
                hideKeyboard();
                break;
            case 3:
                currentTab = 3;
                textTab.setVisibility(View.GONE);
                fontTab.setVisibility(View.GONE);
                colorTab.setVisibility(View.GONE);
                adjustTab.setVisibility(View.VISIBLE);
                hideKeyboard();
                break;
            default:
                break;
        }
    }

    /**
     * Copies the typed text into secondaryText and reruns the case method matching caseIndex to
     * rebuild the displayed text. A caseIndex outside 1 to 4 leaves the displayed text as it was.
     * With no sticker selected, the text goes to updateText with 1, while initView creates its
     * empty placeholder with -1.
     */
    private void commitEditText() {
        StickerTextView sticker = stickerView.getCurrentSelSticker();
        if (sticker != null) {
            String txt = editText.getText().toString();
            sticker.secondaryText = txt;
            int caseIndex = sticker.caseIndex;
            if (caseIndex == 1) {
                applyDefaultCase();
            } else if (caseIndex == 2) {
                applyUpperCase();
            } else if (caseIndex == 3) {
                applyCapitalize();
            } else if (caseIndex == 4) {
                applyLowerCase();
            }
        } else {
            stickerView.updateText(editText.getText().toString(), 1);
        }
    }

    /**
     * Without a background bitmap the screen closes at once.
     */
    private void initView() {
        stickerView = findViewById(IdRes.add_text_view);
        // A static bitmap shared with other screens. initView returns right after finish(), so
        // onCreate checks isFinishing before using any views that were not looked up.
        if (AddTextView.backgroundBitmap == null) {
            finish();
            return;
        }

        textIcon = findViewById(IdRes.text_edit_btn);
        textTab = findViewById(IdRes.text_edit_btn_txt);

        fontIcon = findViewById(IdRes.font_size);
        fontTab = findViewById(IdRes.font_size_txt);
        colorIcon = findViewById(IdRes.color_btn);
        colorTab = findViewById(IdRes.color_btn_txt);
        adjustIcon = findViewById(IdRes.text_adjust_btn);
        adjustTab = findViewById(IdRes.text_adjust_btn_txt);
        confirmIcon = findViewById(IdRes.text_done_btn);

        textIcon.setImageResource(DrawableRes.ic_text_edit);
        fontIcon.setImageResource(DrawableRes.ic_font_size);
        colorIcon.setImageResource(DrawableRes.ic_text_color);
        adjustIcon.setImageResource(DrawableRes.ic_text_adjust);
        confirmIcon.setImageResource(DrawableRes.ic_text_done);

        tabBar = findViewById(IdRes.list_edit_bar);
        fontGrid = findViewById(IdRes.text_style_list);
        stylePanel = findViewById(IdRes.style_panel_rl);
        storeButton = findViewById(IdRes.store_btn);
        addFontButton = findViewById(IdRes.import_font);
        manageButton = findViewById(IdRes.manage_fonts);
        colorView = findViewById(IdRes.text_color_container);
        adjustPanel = findViewById(IdRes.text_adjust_rl);
        animatedView = findViewById(IdRes.view_center_y_two);

        clearButton = findViewById(IdRes.close_btn);
        inputContainer = findViewById(IdRes.keyboard_rl);
        previewEdit = findViewById(IdRes.input_edit);
        previewEdit.setTypeface(AppUtils.titleTypeface);

        editPanel = findViewById(IdRes.edit_text_rl);
        editBottomBar = findViewById(IdRes.edit_bottom_bar);
        editText = findViewById(IdRes.edit_text);
        alignRight = findViewById(IdRes.right_align_rb);
        alignCenter = findViewById(IdRes.center_align_rb);
        alignLeft = findViewById(IdRes.left_align_rb);
        doneButton = findViewById(IdRes.done_btn);
        cancelButton = findViewById(IdRes.cancel_btn);
        cancelButton.setVisibility(View.GONE);

        // The typing field uses a font loaded from the app's assets, separate from the sticker's
        // font.
        editText.setTypeface(Typeface.createFromAsset(getAssets(), "text_fonts/Cabin.ttf"));
        editText.setTextSize(SizeUtils.dp2px(10.0f));
        if (widthHint != 0 && heightHint != 0) {
            stickerView.setOutputSize(widthHint, heightHint);
        }
        setupInitialTab();
        initKeyboardWatcher();
        // A launch that asks for click editing opens the colour panel at once; the delayed task
        // below then skips the keyboard.
        if (isClickEdit) {
            showColorPanel();
        }

        // Runs 300 ms later through the icon's handler. New text, when not in edit mode, gets an
        // empty sticker from updateText("", -1), centred typing and animateOffset to place it.
        // Edits only get the keyboard, unless the launch asked for the colour panel.
        textIcon.postDelayed(new Runnable() {
            public void run() {
                if (!isClickEdit) {
                    showKeyboard();
                }
                if (!isEditMode) {
                    stickerView.updateText("", -1);
                    editText.setGravity(Gravity.CENTER);
                    animateOffset();
                }
            }
        }, 300);
    }

    /**
     * Queries every column of the URI and reads DISPLAY_NAME from the first row. A null cursor, an
     * empty cursor, a null name, or any exception, such as a missing column, makes it return the
     * fallback. try-with-resources closes the cursor.
     */
    private String queryDisplayName(Context context, Uri uri, String fallback) {

        ContentResolver resolver = context.getApplicationContext()
                .getContentResolver();
        String name = null;
        try {
            try (Cursor metaCursor = resolver.query(
                    uri,
                    null,
                    null,
                    null,
                    null,
                    null)) {

                if (metaCursor != null) {
                    if (metaCursor.moveToFirst()) {
                        name = metaCursor.getString(metaCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return name != null ? name : fallback;
    }

    /**
     * Returns the text between the last '/' and the last '.': "/fonts/Roboto.ttf" gives "Roboto".
     * With no '.', with a '.' only before the last '/' as in "/a.b/c", or with null input,
     * substring throws and the caught exception leaves "". The grid uses these names to match
     * FontSortBean names.
     */
    public static String getBaseName(String fileName) {
        String baseName = "";
        try {
            baseName = fileName.substring(fileName.lastIndexOf("/") + 1, fileName.lastIndexOf("."));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return baseName;
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * The adapter is created only on the first call and bound to the new list. reloadFonts fills
     * that list in place, and it adds at least the first typeface when no saved entry survives, so
     * index 0 exists to be preselected.
     */
    private void initFontGrid() {
        fontItems = new ArrayList<>();
        if (fontAdapter == null) {
            fontAdapter = new FontGridAdapter(this, fontItems);
            fontGrid.setAdapter(fontAdapter);
        }
        fontGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        reloadFonts();
        fontItems.get(0).selected = true;
        fontAdapter.notifyDataSetChanged();

    }

    /**
     * A normal launch shows the text label, the font panel and the tab bar. A snap launch centres
     * the sticker view and hides the tab bar.
     */
    private void setupInitialTab() {
        if (!isSnap) {
            switchTab(0);
            stylePanel.setVisibility(View.VISIBLE);
            adjustPanel.setVisibility(View.GONE);
            colorView.setVisibility(View.GONE);
            tabBar.setVisibility(View.VISIBLE);
        } else {
            stickerView.centerView();
            tabBar.setVisibility(View.GONE);
        }
    }

    /**
     * Called after initFontGrid, so fontAdapter exists for the grid click handler and for
     * applyFont.
     */
    private void setListeners() {
        // The edit panel's alignment buttons use code 3 for left, 2 for centre and 1 for right,
        // and copy the choice onto the adjust panel's radio buttons. applyAlignment treats 3 as
        // its "anything else" case.
        alignLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                applyAlignment(3);
                adjustPanel.radioLeft.setChecked(true);
            }
        });
        alignCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                applyAlignment(2);
                adjustPanel.radioCenter.setChecked(true);
            }
        });
        alignRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                applyAlignment(1);
                adjustPanel.radioRight.setChecked(true);
            }
        });
        // Hides the keyboard with isClosing false, so the keyboard-close branch of
        // onKeyboardHeightChanged commits the typed text.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isClosing = false;
                hideKeyboard();
            }
        });
        // Sets isClosing before hiding the keyboard, so the keyboard-close branch skips
        // commitEditText. The screen finishes here at once, without posting the refresh event,
        // only when the field is blank and the selected sticker also has no displayed text.
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isClosing = true;
                hideKeyboard();
                if (TextUtils.isEmpty(editText.getText().toString().trim()) && stickerView.getCurrentSelSticker() != null &&
                        TextUtils.isEmpty(stickerView.getCurrentSelSticker().getNormalText())) {
                    finish();
                }
            }
        });
        // After removal the view shows its edit button again, hides the tab bar and accepts
        // touches.
        stickerView.setCallBack(new AddTextView.OnStickerActionListener() {
            @Override
            public void onStickerSelected() {
            }

            @Override
            public void onStickerRemoved() {
                stickerView.setShowEditButton(true);
                tabBar.setVisibility(View.GONE);
                stickerView.setTouchEnabled(true);
            }

            @Override
            public void onDragStart() {
                onDragStarted();
            }

            @Override
            public void onSelectStart() {
            }

            @Override
            public void onScale(float scale) {
                // The inverse of applyOffset's mapping, which simplifies to scale times 100: a
                // pinch to 0.8 stores 80 and moves the seek bar to 80. isScaling is cleared only
                // when the seek bar exists.
                AddTextActivity.this.isScaling = true;
                StickerTextView sticker = stickerView.getCurrentSelSticker();
                if (sticker != null) {
                    float value = (scale - 0.5f) * 100 + 50;
                    sticker.lineSpacingExtra = value;
                    if (adjustPanel.offsetSeekBar != null) {
                        adjustPanel.offsetSeekBar.setProgress((int) value);
                        isScaling = false;
                    }
                }
            }

            @Override
            public void onSelectEnd() {
            }
        });


        // Opens the keyboard and marks the text tab; the keyboard watcher then swaps the panels.
        textIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showKeyboard();
                switchTab(0);
            }
        });
        // In the app whose name matches squareQuickAppName, the screen stays open: the keyboard
        // shift is undone, the view is centred and all stickers become editable again. Otherwise
        // the refresh event is posted when a sticker is selected, and the screen finishes. Both
        // paths log the font name, using "Default" when none is stored.
        confirmIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (AppUtils.appName.equals(AppUtils.squareQuickAppName)) {
                    if (keyboardOffset != 0) {
                        stickerView.setTranslationY(stickerView.getTranslationY() + keyboardOffset);
                        keyboardOffset = 0;
                    }
                    stickerView.centerView();
                    tabBar.setVisibility(View.GONE);
                    stickerView.setShowEditButton(true);
                    stickerView.setTouchEnabled(true);
                    stickerView.showAllStickers();
                } else {
                    Map<String, Object> map = new HashMap<>();
                    map.put("type", "refresh_text_bit");
                    map.put("text_sticker_view", stickerView.getCurrentSelSticker());
                    if (stickerView.getCurrentSelSticker() != null) {
                        EventBus.getDefault().post(map);
                    }
                    finish();
                }

                if (stickerView != null && stickerView.getCurrentSelSticker() != null) {
                    String auxText = stickerView.getCurrentSelSticker().auxText;
                    if (TextUtils.isEmpty(auxText)) {
                        auxText = "Default";
                    }

                    Logger.log("字体 " + auxText);
                    EventLogger.logEvent(EventLogger.EventParam.Event_Click.toString(),EventLogger.EventParam.Font.toString(),auxText);

                }

            }
        });
        // Shows the font grid and hides the other two panels.
        fontIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedIcon = fontIcon;
                switchTab(1);
                if (colorView.getVisibility() == View.VISIBLE) {
                    colorView.setVisibility(View.GONE);
                }
                if (adjustPanel.getVisibility() == View.VISIBLE) {
                    adjustPanel.setVisibility(View.GONE);
                }
                if (stylePanel.getVisibility() == View.GONE) {
                    stylePanel.setVisibility(View.VISIBLE);
                }
            }
        });
        colorIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showColorPanel();
            }
        });
        // Shows the adjust panel and hides the other two panels.
        adjustIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchTab(3);
                selectedIcon = adjustIcon;
                if (stylePanel.getVisibility() == View.VISIBLE) {
                    stylePanel.setVisibility(View.GONE);
                }
                if (colorView.getVisibility() == View.VISIBLE) {
                    colorView.setVisibility(View.GONE);
                }
                if (adjustPanel.getVisibility() == View.GONE) {
                    adjustPanel.setVisibility(View.VISIBLE);
                }
            }
        });
        fontGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // A click at the position equal to the list size, one past the last font, is
                // ignored rather than indexing past the end.
                if (position == fontItems.size()) {
                    return;
                }
                applyFont(fontItems.get(position).name);
            }
        });
        // Above API 28, the system picker opens filtered to the "font/ttf" MIME type and
        // onActivityResult imports the returned URI; otherwise the separate path screen is
        // started. Both use the same request code.
        addFontButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                if (useDocumentPicker) {
                    intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("font/ttf");
                } else {
                    intent = new Intent(AddTextActivity.this, AddFontPathActvity.class);
                }
                startActivityForResult(intent, REQUEST_IMPORT_FONT);
            }
        });
        storeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The shop screen is resolved by class name at run time. If it cannot be loaded,
                // the exception is caught, and only the click event is logged.
                try {
                    Class<?> activityClass = Class.forName("com.example.module_shop.shop.activity.FontItemActivity");
                    startActivity(new Intent(AddTextActivity.this, activityClass));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                EventLogger.logEvent(EventLogger.EventParam.Event_Click.toString(),EventLogger.EventParam.Font.toString(),"Store");
            }
        });
        manageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TextManagerActivity.open(AddTextActivity.this);
            }
        });

        // The callback names don't match the setters they reach. setShadowColor picks the stroke
        // colour, setStrokeColor the background colour, and setStrokeAlpha the background alpha.
        // setShadowAlpha sets the stroke width, setBlur the shadow distance, and setSpacing the
        // shadow radius. setTextStyle sets the shadow colour. Follow this mapping when changing a
        // control.
        colorView.setOnColorItemClick(new AddTextColorView.ColorChangeListener() {

            @Override
            public void setFont(int position, TextStyleBean bean) {
                StickerTextView sticker = stickerView.getCurrentSelSticker();
                if (sticker == null) {
                    return;
                }
                // A null preset restores resetStickerStyle's defaults; otherwise applyTextStyle
                // copies the preset. Both write fields directly rather than through setters, so
                // the invalidate below triggers the redraw.
                if (bean == null) {
                    resetStickerStyle(sticker);
                } else {
                    applyTextStyle(sticker, bean);
                }
                sticker.invalidate();
            }


            @Override
            public void setSolidColor(String color, int position) {

                applySolidTextColor(position);
            }

            @Override
            public void setSpacing(int value) {
                applyShadowRadius(value);
            }

            @Override
            public void setShadowOpacity(int progress) {
                applyShadowAlpha(progress);
            }

            @Override
            public void setAngle(int angle) {
                if (stickerView.getCurrentSelSticker() != null) {
                    stickerView.getCurrentSelSticker().updateShadowOffset(angle);
                }
            }

            @Override
            public void setGradientColor(int direction, String[] colors, LinearGradient gradient, int index) {

                applyGradientText(direction, colors, gradient, index);
            }

            @Override
            public void setGradientPreset(String[] colors, int index) {
                applyGradientColors(colors, index);
            }

            @Override
            public void setShadowColor(String color, int position) {
                applyStrokeColorIndex(position);
            }

            @Override
            public void setStrokeColor(String color, int position) {
                applyBgColorIndex(position);
            }

            @Override
            public void setTextStyle(int index, String color) {

                applyShadowColor(index, color);
            }

            @Override
            public void setStrokeAlpha(int progress) {
                applyBgAlpha(progress);
            }

            @Override
            public void setTexture(Bitmap bitmap, int position, String filename) {
                applyBackgroundImage(bitmap, position, filename);
            }

            @Override
            public void setTextAlpha(int progress) {

                applyTextAlpha(progress);
            }

            @Override
            public void setShadowAlpha(int progress) {

                applyStrokeWidth(progress);
            }

            @Override
            public void setBlur(int progress) {

                applyShadowDistance(progress);
            }
        });
        // The adjust panel's names don't match the setters they reach. Opacity sets line spacing,
        // strength sets letter spacing, and offset sets scale. The four options select case
        // indexes 1 to 4.
        adjustPanel.setonSeekBarChangeListener(new AddTextAdjustView.AdjustListener() {
            @Override
            public void onGravityChanged(int gravity) {
                applyAlignment(gravity);
            }

            @Override
            public void onOpacityChanged(int value) {

                applyLineSpacing(value);
            }

            @Override
            public void onStrengthChanged(int value) {
                applyLetterSpacing(value);
            }

            @Override
            public void onOffsetChanged(float value) {

                applyOffset(value);
            }

            @Override
            public void onDefaultOptionSelected() {
                applyDefaultCase();
            }

            @Override
            public void onSecondOptionSelected() {
                applyUpperCase();
            }

            @Override
            public void onThirdOptionSelected() {
                applyCapitalize();
            }

            @Override
            public void onFourthOptionSelected() {
                applyLowerCase();
            }


        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The cancel button is shown only while the typing field holds text.
                if (cancelButton != null) {
                    cancelButton.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears only the preview field; the sticker and the typing field are left
                // unchanged.
                previewEdit.setText("");
            }
        });
    }

    /**
     * Maps the sticker's rect through the sticker view's matrix and compares its bottom, less the
     * initial translation, with the display height minus the tab bar. For a display of 2000 and a
     * bar of 200, the limit is 1800. A bottom at 1900 gives an offset of 100 when the mapped rect
     * is no taller than the sticker, and the view slides to -100. When the mapped rect is taller,
     * the excess is taken off first. If the sticker fits, the helper view moves down by half the
     * gap: a heightHint of 1000 gives 400.
     */
    private void animateOffset() {
        StickerTextView sticker = stickerView.getCurrentSelSticker();
        if (sticker != null) {
            RectF rt = sticker.getRect();
            stickerView.getMatrix().mapRect(rt);
            int actionHeight = tabBar.getHeight();
            int displayHeight = DisplayUtils.getDisplayHeight(AddTextActivity.this);

            Logger.log("rect.bottom = " + rt.bottom);
            float tranY = rt.bottom - stickerView.getInitTranY();
            int targetHeight = displayHeight - actionHeight;
            if (tranY > targetHeight) {
                float extra = rt.height() - sticker.getHeight();
                keyboardOffset = (extra > 0 ? tranY - extra : tranY) - targetHeight;
                Logger.log("tranY = " + keyboardOffset);
                ObjectAnimator animator = ObjectAnimator.ofFloat(stickerView, "translationY", 0, -keyboardOffset);
                animator.setDuration(300);
                animator.start();
            } else {
                if (heightHint < targetHeight) {
                    int diffY = (targetHeight - heightHint) / 2;
                    ObjectAnimator animator = ObjectAnimator.ofFloat(animatedView, "translationY", 0, diffY);
                    animator.setDuration(300);
                    animator.start();
                }
            }
        }
    }

    /**
     * Heights under 100 px count as closed. In that case the input area is set to 274 dp, the last
     * non-text tab is restored, and the sticker reappears. Unless done was pressed, open typing is
     * committed, and blank text posts the refresh event and finishes. An open keyboard hides the
     * sticker, sizes the edit panel to the display height minus the keyboard, and makes the tab
     * bar invisible while it keeps its space. For a display of 2000 and a keyboard of 800, the
     * panel is 1200 and the input area 800.
     */
    private void onKeyboardHeightChanged(int height) {
        TextView sticker = stickerView.getCurrentSelSticker();
        View view = stickerView.getmBoardShowView();


        if (height < 100) {
            height = SizeUtils.dp2px(274.0f);
            switchTab(currentTab);
            if (sticker != null) {
                Logger.log("currentSelSticker != null");
                sticker.setVisibility(View.VISIBLE);
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                }
            }
            Logger.log("closeEdit = " + isClosing);
            Logger.log("edit_text_rl = " + (editPanel.getVisibility() == View.VISIBLE));
            if (!isClosing && editPanel.getVisibility() == View.VISIBLE) {
                commitEditText();
                //这里当输入为空时，一点关闭软键盘，应该要删除文字
                if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("type", "refresh_text_bit");
                    map.put("text_sticker_view", stickerView.getCurrentSelSticker());
                    if (stickerView.getCurrentSelSticker() != null) {
                        EventBus.getDefault().post(map);
                    }
                    finish();
                }
            }
            editPanel.setVisibility(View.GONE);
            editBottomBar.setVisibility(View.GONE);
            tabBar.setVisibility(View.VISIBLE);
        } else {
            switchTab(0);
            if (sticker != null) {
                sticker.setVisibility(View.GONE);
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
            }
            RelativeLayout.LayoutParams actionParam = (RelativeLayout.LayoutParams) editPanel.getLayoutParams();
            actionParam.height = DisplayUtils.getDisplayHeight(AddTextActivity.this) - height;
            editPanel.setLayoutParams(actionParam);
            editPanel.setVisibility(View.VISIBLE);
            editBottomBar.setVisibility(View.VISIBLE);
            tabBar.setVisibility(View.INVISIBLE);
        }
        Logger.log("height = " + height);

        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) inputContainer.getLayoutParams();
        param.height = height;
        inputContainer.setLayoutParams(param);
    }

    /**
     * Builds one item per loaded typeface, named by getBaseName of the FontManager font at the
     * same index, so both lists must share an order. The grid list then follows the saved order.
     * It skips hidden entries and names with no typeface, and takes the first item for each name.
     * Every item starts unselected, so callers mark the selection afterwards.
     */
    private void reloadFonts() {
        FontManager.refreshTypefaces();


        List<Typeface> typefaces = TypefaceProvider.getTfList();
        FontManager fontManager = FontManager.getInstance();
        List<FontItem> items = new ArrayList<>();
        for (int i = 0; i < typefaces.size(); i++) {
            FontItem item = new FontItem(typefaces.get(i), getBaseName(fontManager.getFont(i).getFontPath()), false);
            items.add(item);
        }
        fontItems.clear();
        // keep the saved order and skip hidden fonts
        for (FontSortBean bean : FontManager.getInstance().getSavedFonts()) {
            if (bean.isHidden()) {
                continue;
            }
            String fontName = bean.getFontName();
            for (FontItem item : items) {
                if (item.getName().equals(fontName)) {
                    fontItems.add(item);
                    break;
                }
            }
        }
        // When no saved entry survives, the first typeface is shown on its own and FontManager is
        // asked to sync its saved list.
        if (fontItems.size() == 0) {
            fontItems.add(items.get(0));
            FontManager.getInstance().syncSavedFonts();
        }

        fontAdapter.notifyDataSetChanged();
    }

    /**
     * Posted to the sticker's queue, so setSizeChange(1) runs after the spacing or typeface
     * changes made in this pass. The selected sticker is read again when the task runs.
     */
    private void refreshSticker() {
        StickerTextView sticker = stickerView.getCurrentSelSticker();
        if (sticker == null) {
            return;
        }
        sticker.post(new Runnable() {
            public void run() {
                stickerView.getCurrentSelSticker().setSizeChange(1);
            }
        });
    }

    private void applyBgAlpha(int progress) {

        // Percentage to 0..255: 60 gives 153. The log shows the progress value, not the alpha.
        int alpha = (int) (progress * 2.55);
        Logger.log("alpha = " + progress);

        if (stickerView.getCurrentSelSticker() == null) {
            return;
        }
        stickerView.getCurrentSelSticker().setBgAlpha(alpha);
    }

    /**
     * Switches the sticker to a colour background. The colour comes from colorView.strokeColors
     * unless the position is -1. The position goes to auxColorE and auxColorF is cleared, the
     * reverse of applyBackgroundImage.
     */
    private void applyBgColorIndex(int position) {

        Logger.log("Bg position = " + position);
        StickerTextView sticker = stickerView.getCurrentSelSticker();
        if (sticker == null) {
            return;
        }
        sticker.setBgColor(true);
        if (position != -1) {
            sticker.setBgColor(colorView.strokeColors.get(position).text);
        }
        sticker.auxColorE = position;
        sticker.auxColorF = -1;


    }

    /**
     * Case index 3. The text is split on single spaces. Each non-empty word is lower-cased with
     * its first letter raised and is followed by one space. Empty pieces from runs of spaces add
     * nothing. So "hELLO  world" becomes "Hello World ", with one space between the words and one
     * trailing. Text made only of spaces splits into no pieces, so the method returns with the
     * case index set but the displayed text unchanged.
     */
    private void applyCapitalize() {
        StickerTextView sticker = stickerView.getCurrentSelSticker();
        if (sticker == null) {
            return;
        }
        sticker.setCaseIndex(3);
        if (TextUtils.isEmpty(sticker.secondaryText)) {
            sticker.setNormalText("");
            return;
        } else {
            String content = sticker.secondaryText;
            String[] strs = content.split(" ");
            if (strs.length == 0) {
                return;
            }
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < strs.length; i++) {
                String s = strs[i];
                if (!TextUtils.isEmpty(s)) {
                    s = s.toLowerCase();
                    s = Character.toUpperCase(s.charAt(0)) + s.substring(1);
                    strs[i] = s;
                    builder.append(strs[i] + " ");
                } else {
                    builder.append(strs[i]);
                }
            }
            sticker.setNormalText(builder.toString());
        }
    }

    /**
     * The radio buttons and the typing-field gravity are updated before the null check, so they
     * follow the choice even with no sticker selected. The mode is stored in alignmentMode, which
     * the edit handler reads back.
     */
    private void applyAlignment(int mode) {

        // 2 = center, 1 = right, anything else = left
        if (mode == 2) {
            alignCenter.setChecked(true);
            editText.setGravity(Gravity.CENTER);
        } else if (mode == 1) {
            alignRight.setChecked(true);
            editText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        } else {
            alignLeft.setChecked(true);
            editText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }

        StickerTextView sticker = stickerView.getCurrentSelSticker();
        if (sticker == null) {
            return;
        }
        sticker.setMyAlignment(mode);
        sticker.alignmentMode = mode;
    }

    /**
     * Resets the colour panel, then pushes each stored index and value back into the controls.
     * Solid, gradient and texture lists highlight nothing when their index is -1, while shadow,
     * stroke and outline lists fall back to entry 0. Alphas stored as 0..255 are divided by 2.55
     * for the seek bars.
     */
    private void syncControlsFromSticker() {

        StickerTextView sticker = stickerView.getCurrentSelSticker();

        if (sticker == null) {
            return;
        }
        colorView.resetPanel();
        if (fontItems != null) {
            for (FontItem item : fontItems) {
                // Font matching is by substring: an item is selected when the stored name contains
                // its name, so an item "Rob" would also match "Roboto". An item with an empty
                // name, or a sticker with no stored name, keeps its previous flag.
                if (!TextUtils.isEmpty(sticker.auxText) && !TextUtils.isEmpty(item.name)) {
                    if (sticker.auxText.contains(item.name)) {
                        item.selected = true;
                        continue;
                    } else {
                        item.selected = false;
                    }
                }
            }
            fontAdapter.notifyDataSetChanged();
        }
        for (TextBean bean : colorView.solidColors) {
            bean.enabled = false;
        }
        int index = sticker.auxColorB;
        if (index != -1) {
            colorView.solidColors.get(index).enabled = true;
        }
        colorView.solidAdapter.notifyDataSetChanged();
        for (TextBean bean : colorView.gradientColors) {
            bean.enabled = false;
        }
        index = sticker.auxColorC;
        if (index != -1) {
            colorView.gradientColors.get(index).enabled = true;
        }
        colorView.gradientAdapter.notifyDataSetChanged();
        // For example, a stored alpha of 127 gives 49.8, truncated to 49, so a round trip through
        // the seek bar can lose a step.
        colorView.textAlpha = (int) (sticker.textAlpha / 2.55f);
        Logger.log("mAddtextColorview.textAlpha  = " + colorView.textAlpha);
        colorView.seekBarAlpha.setProgress(colorView.textAlpha);
        for (TextBean bean : colorView.shadowColors) {
            bean.enabled = false;
        }
        index = sticker.auxColorD;

        if (index != -1) {
            colorView.shadowColors.get(index).enabled = true;
        } else {
            colorView.shadowColors.get(0).enabled = true;
        }
        colorView.shadowAdapter.notifyDataSetChanged();
        Logger.log("selSticker.strokeWidth = " + sticker.strokeWidthDp);
        colorView.shadowAlpha = (int) (sticker.strokeWidthDp / 2.55f);
        for (TextBean bean : colorView.strokeColors) {
            bean.enabled = false;
        }
        index = sticker.auxColorE;
        if (index != -1) {
            colorView.strokeColors.get(index).enabled = true;
        } else {
            colorView.strokeColors.get(0).enabled = true;
        }
        colorView.strokeAdapter.notifyDataSetChanged();
        for (TextBean bean : colorView.textures) {
            bean.enabled = false;
        }
        index = sticker.auxColorF;
        if (index != -1) {
            colorView.textures.get(index).enabled = true;
        }
        colorView.textureAdapter.notifyDataSetChanged();
        Logger.log("selSticker.bgAlpha  = " + sticker.bgAlpha);
        colorView.strokeAlpha = (int) (sticker.bgAlpha / 2.55f);
        adjustPanel.strengthSeekBar.setProgress((int) sticker.letterSpacing);
        adjustPanel.opacitySeekBar.setProgress((int) sticker.lineSpacingMult);
        float value = sticker.lineSpacingExtra;
        // A stored value of 0 leaves the offset seek bar at its previous position.
        if (value != 0) {
            adjustPanel.offsetSeekBar.setProgress((int) value);
        }
        colorView.seekBarBlur.setProgress((int) sticker.shadowDistance);
        colorView.seekBarAngle.setProgress((int) (sticker.shadowAngle));
        colorView.seekBarOpacity.setProgress((int) (sticker.shadowAlphaValue / 2.55f));
        colorView.seekBarSpacing.setProgress((int) sticker.shadowRadius);
        for (TextBean bean : colorView.outlineColors) {
            bean.enabled = false;
        }
        index = sticker.auxIndex;
        if (index != -1) {
            colorView.outlineColors.get(index).enabled = true;
        } else {
            colorView.outlineColors.get(0).enabled = true;
        }

        colorView.outlineAdapter.notifyDataSetChanged();
        // Case indexes 1 to 4 map onto the four radio buttons; any other value leaves them as they
        // are.
        int caseIndex = sticker.caseIndex;
        if (caseIndex == 1) {
            adjustPanel.radioFirst.setChecked(true);
        } else if (caseIndex == 2) {
            adjustPanel.radioSecond.setChecked(true);
        } else if (caseIndex == 3) {
            adjustPanel.radioThird.setChecked(true);
        } else if (caseIndex == 4) {
            adjustPanel.radioFourth.setChecked(true);
        }
        adjustPanel.setGravity(sticker.gravity);

    }

    private void applyLowerCase() {
        StickerTextView sticker = stickerView.getCurrentSelSticker();
        if (sticker == null) {
            return;
        }
        sticker.setCaseIndex(4);
        sticker.setNormalText(TextUtils.isEmpty(sticker.secondaryText) ? "" : sticker.secondaryText.toLowerCase());
    }

    /**
     * Copies a preset straight into the sticker's fields without calling setters, so the caller
     * must invalidate. The preset's subtitle becomes the stroke colour and its remark the
     * background colour. The resource fields are set to -1 and colour background is switched on.
     */
    public void applyTextStyle(final StickerTextView sticker, final TextStyleBean beans) {
        sticker.textColorRes = -1;
        sticker.textColor = beans.text;
        sticker.textAlpha = beans.textAlpha;
        sticker.auxColorB = beans.textColorIndex;
        sticker.gradientEnabled = beans.isGradient;
        sticker.gradientMode = beans.gradientState;
        sticker.gradientColors = beans.gradientColors;
        sticker.auxColorC = beans.textGradientIndex;
        sticker.charColors = beans.colorRess;
        sticker.isSpan = beans.isSpan;
        sticker.extraColors = beans.jumpColors;
        sticker.resColors = beans.curColorRes;
        sticker.auxRes = -1;

        sticker.strokeColor = beans.subtitle;
        sticker.strokeWidthDp = beans.strokeWidth;
        // Kept in step with strokeWidthDp, scaled to progress as syncControlsFromSticker also
        // does for this field.
        colorView.shadowAlpha = (int) (beans.strokeWidth / 2.55f);

        sticker.hasStroke = beans.hasStroke;
        sticker.auxColorD = beans.textStrokeIndex;
        sticker.bgColorRes = -1;
        sticker.bgColor = beans.remark;
        sticker.bgAlpha = beans.bgAlpha;
        sticker.auxColorE = beans.bgColorIndex;
        sticker.shadowColor = beans.shadowColor;
        sticker.shadowAlphaValue = beans.shadowColorAlpha;
        sticker.shadowRed = beans.shadowColorRed;
        sticker.shadowGreen = beans.shadowColorGreen;
        sticker.shadowBlue = beans.shadowColorBlue;
        sticker.shadowDx = beans.shadowDx;
        sticker.shadowDy = beans.shadowDy;
        sticker.shadowRadius = beans.shadowBlur;
        sticker.shadowAngle = beans.shadowAngle;
        sticker.auxIndex = beans.shadowColorIndex;
        sticker.enableShadow = beans.hasShadow;
        sticker.roundCorners = beans.isRound;
        sticker.useColorBackground = true;
    }

    /**
     * Turns on per-character mode and uses the first colour as the base text colour. With
     * isNeedResHex it also records the list and passes it to setColorRes. An empty list or a
     * colour Color.parseColor cannot read throws, and the exception is caught and logged. Span
     * mode, already switched on by then, stays on.
     */
    public void applyTextColors(final String[] colorsList, boolean isNeedResHex) {
        try {
            final StickerTextView sticker = stickerView.getCurrentSelSticker();
            if (sticker == null) {
                return;
            }
            sticker.setIsSpan(true);
            sticker.setGradient(false);
            sticker.setTextColor(Color.parseColor(colorsList[0]));
            if (isNeedResHex) {
                lastGradientColors = colorsList;
                sticker.setColorRes(colorsList);
            }
            sticker.setTextSikpColos(colorsList);
            refreshSticker();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        // Every path that finishes the screen also gets the closing transition.
        super.finish();
        overridePendingTransition(AnimRes.close_enter, AnimRes.close_exit);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_IMPORT_FONT || resultCode != RESULT_OK) {
            return;
        }
        // A picker result must carry a URI to import. The other import screen's result only
        // triggers reloadFonts.
        if (useDocumentPicker) {
            Uri uri = data.getData();
            if (uri == null) {
                return;
            }
            importFontFile(uri);
        } else {
            reloadFonts();
        }
    }

    /**
     * Shows the colour panel and hides the other two panels.
     */
    private void showColorPanel() {
        switchTab(2);
        if (stylePanel.getVisibility() == View.VISIBLE) {
            stylePanel.setVisibility(View.GONE);
        }
        if (adjustPanel.getVisibility() == View.VISIBLE) {
            adjustPanel.setVisibility(View.GONE);
        }
        if (colorView.getVisibility() == View.GONE) {
            colorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * If initView finishes for want of a background bitmap, the method returns before the font
     * grid, the listeners and the EventBus registration are set up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_add_text);
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setNavigationBarColor(0xFF000000);
        }
        // Sets the font import path that both the add-font button and onActivityResult follow.
        useDocumentPicker = Build.VERSION.SDK_INT > 28;
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        isSnap = getIntent().getBooleanExtra("isSnap", false);
        getIntent().getIntExtra("scalepos", -1);
        isEditMode = getIntent().getBooleanExtra("isEdit", false);
        isClickEdit = getIntent().getBooleanExtra("isClickEdit", false);
        heightHint = getIntent().getIntExtra("height", 0);
        widthHint = getIntent().getIntExtra("width", 0);
        Logger.log("height = " + heightHint);
        Logger.log("width = " + widthHint);
        initView();
        if (isFinishing()) {
            return;
        }

        initFontGrid();
        setListeners();
        Logger.log("isEdit = " + isEditMode);
        // Registered last; "edit_text" is taken as a sticky event, so one posted before this point
        // still arrives.
        EventBus.getDefault().register(this);

    }

    /**
     * Dismisses the keyboard watcher, catching any error, removes the stickers and sets the shared
     * static canvas size back to zero. Unregistering is checked because an early return in
     * onCreate skips registration.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (keyboardWatcher != null)
                keyboardWatcher.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        stickerView.stickerContainer.removeAllViews();
        AddTextView.canvasWidth = 0;
        AddTextView.canvasHeight = 0;

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Sticky, so an "edit_text" map posted before registration is delivered during register. It is
     * removed at once so a later launch does not get it again. The map must hold a Boolean under
     * "is_form_history", since unboxing a missing value throws, and a sticker under
     * "text_sticker".
     */
    @Subscribe(sticky = true)
    public void onEventMainThread(Map<String, Object> msg) {
        String type = (String) msg.get("type");
        if ("edit_text".equals(type)) {
            EventBus.getDefault().removeStickyEvent(msg);
            boolean isFromHistory = (Boolean) msg.get("is_form_history");
            final StickerTextView sticker = (StickerTextView) msg.get("text_sticker");
            sticker.alreadyDragged = true;
            stickerView.addSticker(sticker);
            // The preview field gets the displayed text and the typing field the raw typed text,
            // each with its cursor at the end.
            previewEdit.setText(sticker.getText().toString());
            previewEdit.setSelection(sticker.getText().toString().length());
            editText.setText(sticker.secondaryText);
            editText.setSelection(sticker.secondaryText.length());
            cancelButton.setVisibility(View.VISIBLE);
            applyFont(sticker.auxText);
            // A history restore rebuilds the style through the same apply methods the controls
            // use, so the stored indexes and derived alphas are set the same way as after a manual
            // edit.
            if (isFromHistory) {
                HistoryTextStickeBean textStickeBean = (HistoryTextStickeBean) msg.get("textStickeBean");
                if (textStickeBean != null) {
                    textStickeBean.setEditing(true);
                    Logger.log("textStickeBean =   " + textStickeBean);
                    sticker.alreadyDragged = true;
                    sticker.compactLayout = textStickeBean.isCompactLayout();
                    sticker.needsReposition = textStickeBean.isNeedsReposition();
                    sticker.setRotation(textStickeBean.getRotation());
                    sticker.needsCenter = false;
                    sticker.setNormalText(textStickeBean.getNormalText());
                    sticker.stickerPosition = textStickeBean.getStickerPosition();

                    sticker.shadowAngle = textStickeBean.getShadowAngle();
                    sticker.shadowDistance = textStickeBean.getShadowDistance();
                    sticker.auxIndex = textStickeBean.getAuxIndex();
                    sticker.enableShadow = textStickeBean.getEnableShadow();
                    sticker.shadowAlphaValue = textStickeBean.getShadowAlphaValue();

                    sticker.shadowRed = textStickeBean.getShadowRed();
                    sticker.shadowGreen = textStickeBean.getShadowGreen();
                    sticker.shadowBlue = textStickeBean.getShadowBlue();
                    sticker.secondaryText = textStickeBean.getSecondaryText();
                    sticker.roundCorners = textStickeBean.getRoundCorners();
                    // When no font name was saved, the index selects a default font, checked
                    // against the size of both the grid list and the default font list.
                    if (textStickeBean.getAuxColorA() != -1) {
                        if (TextUtils.isEmpty(textStickeBean.getAuxText())) {
                            if (fontItems != null && textStickeBean.getAuxColorA() < fontItems.size() && FontManager.getInstance().defaultFonts != null
                                    && textStickeBean.getAuxColorA() < FontManager.getInstance().defaultFonts.size()) {
                                applyFont(getBaseName(FontManager.getInstance().defaultFonts.get(textStickeBean.getAuxColorA()).getFontPath()));
                            }
                        } else {
                            applyFont(textStickeBean.getAuxText());
                        }
                    }
                    // Chooses solid colour when neither gradient nor span is set, gradient when it
                    // is enabled and has colours, and otherwise per-character colours when span is
                    // set.
                    if (!textStickeBean.getGradientEnabled() && !textStickeBean.isSpan()) {
                        applySolidTextColor(textStickeBean.getAuxColorB());
                    } else {
                        if (textStickeBean.getGradientColors() != null && textStickeBean.getGradientEnabled()) {
                            applyGradientText(textStickeBean.getGradientMode(), textStickeBean.getGradientColors(), null, textStickeBean.getAuxColorC());
                        } else if (textStickeBean.isSpan()) {
                            applyGradientColors(textStickeBean.getExtraColors(), textStickeBean.getAuxColorC2());
                        }
                    }
                    applyTextAlpha(textStickeBean.getTextAlpha());
                    if (textStickeBean.getUseColorBackground()) {
                        applyBgColorIndex(textStickeBean.getAuxColorE());
                    } else if (!TextUtils.isEmpty(textStickeBean.getTagText())) {
                        applyBackgroundImage(null, textStickeBean.getAuxColorF(), textStickeBean.getTagText());
                    }
                    applyBgAlpha(textStickeBean.getBgAlpha());
                    applyStrokeColorIndex(textStickeBean.getAuxColorD());
                    applyStrokeWidth((int) textStickeBean.getStrokeWidthDp());
                    applyAlignment(textStickeBean.getAlignmentMode());
                    applyLineSpacing((int) textStickeBean.getLineSpacingMult());
                    applyLetterSpacing((int) textStickeBean.getLetterSpacing());
                    applyShadowAlpha(textStickeBean.getShadowAlphaValue());
                    applyShadowDistance((int) textStickeBean.getShadowDistance());
                    applyShadowRadius((int) textStickeBean.getShadowRadius());
                    // The saved size is applied when either dimension is nonzero, and both are
                    // written even if one is zero.
                    if (textStickeBean.getFixedWidth() != 0 || textStickeBean.getFixedHeight() != 0) {
                        FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) sticker.getLayoutParams();
                        param.width = textStickeBean.getFixedWidth();
                        param.height = textStickeBean.getFixedHeight();
                        sticker.setLayoutParams(param);
                    }
                    sticker.setVisibility(View.VISIBLE);
                }
            }

            // Turns the current scale into the offset seek value: 0.7 gives 70. applyOffset then
            // sets the same scale again, raising it to 0.1 if it was below.
            float value = (sticker.getScaleX() - 0.5f) * 100 + 50;
            sticker.lineSpacingExtra = value;
            applyOffset(value);
            applyAlignment(sticker.alignmentMode);
            // Deferred to the view's queue so the sticker is laid out before the controls are
            // synced and its rect is measured; any error is caught and logged.
            stickerView.post(new Runnable() {
                public void run() {
                    try {
                        syncControlsFromSticker();
                        animateOffset();
                        sticker.lastRect = sticker.getRect();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

        } else if ("RefreshFont".equals(type)) {
            // A "RefreshFont" message only rebuilds the font grid.
            reloadFonts();
        }
    }


    @Override
    public String getActivityName() {
        return "AddTextActivity";
    }


    /**
     * Back resets isClosing. Unless the selected sticker is in brush mode, it posts the refresh
     * event, when a sticker is selected, and finishes. In both cases super.onKeyDown is not called
     * for back.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Logger.log("KEYCODE_BACK");
            isClosing = false;
            if (stickerView.getCurrentSelSticker()==null || !stickerView.getCurrentSelSticker().brushMode) {
                Map<String, Object> map = new HashMap<>();
                map.put("type", "refresh_text_bit");
                map.put("text_sticker_view", stickerView.getCurrentSelSticker());
                if (stickerView.getCurrentSelSticker() != null) {
                    EventBus.getDefault().post(map);
                }
                finish();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onPause() {
        super.onPause();
        Logger.log("???????");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Brings the keyboard back after a pause if typing was under way.
        if (editPanel != null && editPanel.getVisibility() == View.VISIBLE) {
            showKeyboard();
        }
    }

    /**
     * Defaults applied when the style panel sends no preset: white opaque text in solid entry 0,
     * and no gradient or per-character colours. There is no stroke, and the background uses colour
     * mode at full alpha. The shadow is black at alpha 250, radius 10 and angle 40, but switched
     * off. Shadow colour index 0 and rounded corners are set as well.
     */
    public void resetStickerStyle(StickerTextView sticker) {
        sticker.textColorRes = -1;
        sticker.textColor = "#ffffff";
        sticker.textAlpha = 255;
        sticker.auxColorB = 0;
        sticker.gradientEnabled = false;
        sticker.gradientMode = 0;
        sticker.gradientColors = new String[]{};
        sticker.auxColorC = -1;
        sticker.charColors = new String[]{};
        sticker.isSpan = false;
        sticker.extraColors = new String[]{};
        sticker.resColors = new String[]{};
        sticker.auxRes = -1;

        sticker.strokeColor = "";
        sticker.strokeWidthDp = 125;
        colorView.shadowAlpha = 70;

        sticker.hasStroke = false;
        sticker.auxColorD = -1;
        sticker.bgColorRes = -1;
        sticker.bgColor = "";
        sticker.bgAlpha = 255;
        sticker.auxColorE = -1;
        sticker.shadowColor = Color.argb(250, 0, 0, 0);
        sticker.shadowAlphaValue = 250;
        sticker.shadowRed = 0;
        sticker.shadowGreen = 0;
        sticker.shadowBlue = 0;
        sticker.shadowDx = 0f;
        sticker.shadowDy = 0f;
        sticker.shadowRadius = 10;
        sticker.shadowAngle = 40;
        sticker.auxIndex = 0;
        sticker.enableShadow = false;
        sticker.roundCorners = true;
        sticker.useColorBackground = true;
    }

    private void onDragStarted() {

    }


}
