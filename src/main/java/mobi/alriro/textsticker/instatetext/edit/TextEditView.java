/*
 * Hosts the full-screen text sticker editor: an EditText for typing, a TextFixedView preview that
 * draws a StaticTextLayout, and tabs for font, color and alignment panels. switchEditMode flips
 * between typing mode (EditText and toolbar shown, keyboard requested) and styling mode (preview
 * shown). Each tab handler runs hideAllPanels first, which clears every tab selection and hides
 * the keyboard, before opening its own panel. Confirm and cancel go through commitText, which
 * copies or restores the text and then opens the alignment panel, or they close the editor through
 * the attached InstaTextView. The static keyboardHeight and fullHeight values are shared by all
 * instances and drive the container sizing in onSizeChanged.
 */
package mobi.alriro.textsticker.instatetext.edit;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import midatix.github.com.base_libs.Utils.Logger;

import midatix.github.com.base_libs.Utils.ViewUtils;
import midatix.github.com.base_libs.Utils.StaticTextLayout;
import midatix.github.com.base_libs.Utils.AppUtils;

import mobi.alriro.textsticker.R;

import mobi.alriro.textsticker.instatetext.color.SetColorView;
import mobi.alriro.textsticker.instatetext.textview.InstaTextView;
import mobi.alriro.textsticker.instatetext.utils.SelectorImageView;

public class TextEditView extends FrameLayout {
    /**
     * Zero means not yet measured. The confirm handler fills it once, and onSizeChanged then uses
     * it in place of the new view height.
     */
    public static int keyboardHeight = 0;
    public static int fullWidth = 0;
    /**
     * Read by the confirm handler and by onSizeChanged to work out how much height is left below
     * the keyboard container.
     */
    public static int fullHeight = 0;
    View contentView;
    private Context context;
    private InputMethodManager inputMethodManager;
    private EditText editText;
    private TextFixedView textView;
    private View lineBreakHint;
    public View toolbarView;
    public View cancelView;
    public FrameLayout keyboardContainer;

    private Handler handler = new Handler();

    /**
     * Gates the resizing in onSizeChanged. hideAllPanels sets it false, and switchEditMode(true)
     * and applyTextDrawer set it true.
     */
    private boolean keyboardOpen = true;

    private InstaTextView instaTextView;

    private RelativeLayout alignPanel;
    private ListView fontList;
    private FrameLayout bottomContainer;
    public View confirmView;

    public View fontTabView;
    private SetColorView colorView;
    public View colorTabView;
    public View alignTabView;
    public View textToggleView;
    private ImageView helpIcon;

    private SelectorImageView alignLeftView, alignCenterView, alignRightView;

    private int lastHeight = 0;

    /**
     * Starts from the constructor flag. When true, a cancel in commitText dismisses the whole
     * editor instead of restoring text. The color and align tabs reset it to false.
     */
    boolean editMode = false;
    /**
     * Snapshot of the typed text, taken at init and on every switchEditMode(true). Cancel restores
     * it, and an empty snapshot makes cancel close the editor.
     */
    String originalText = "";
    private FontListAdapter fontAdapter;
    private SelectorImageView fontButton;
    private SelectorImageView colorButton;
    private SelectorImageView alignButton;

    public TextEditView(Context context, boolean isEdit) {
        super(context);
        this.context = context;
        this.editMode = isEdit;
        initViews();
    }

    private void initColorViews() {
        alignPanel = (RelativeLayout) contentView.findViewById(R.id.laign_choose);
        colorView = (SetColorView) contentView.findViewById(R.id.set_color_View);
    }

    private void syncTextDrawer() {
        // The adapter's selected index comes from the drawer's getLineLimit value. Call this only
        // after setupFontList, because fontAdapter is created there.
        fontAdapter.setSelectedIndex(textView.getTextDrawer().getLineLimit());
        colorView.setTextDrawer(textView);
    }

    private void setupFontList() {
        fontAdapter = new FontListAdapter(getContext());
        fontAdapter.setTextFixedView(textView);
        fontList.setAdapter(fontAdapter);
    }

    private void initViews() {
        // Inflating with this as the root attaches the layout to this FrameLayout, so the lookups
        // below search its children.
        contentView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_edit_text, this);
        keyboardContainer = (FrameLayout) contentView.findViewById(R.id.keyboard_container);
        bottomContainer = (FrameLayout) contentView.findViewById(R.id.act);
        editText = (EditText) contentView.findViewById(R.id.et_sticker);
        //默认改成roboto
        android.graphics.Typeface typeface = android.graphics.Typeface.createFromAsset(context.getAssets(), "text_fonts/Roboto.ttf");
        editText.setTypeface(typeface);
        lineBreakHint = contentView.findViewById(R.id.ll_line_break_limit_hint);
        lineBreakHint.setVisibility(View.GONE);
        fontTabView = contentView.findViewById(R.id.tab_font);
        colorTabView = contentView.findViewById(R.id.tab_color);
        alignTabView = contentView.findViewById(R.id.tab_align);
        textToggleView = contentView.findViewById(R.id.hide_text_btn);
        // Stays hidden while typing; switchEditMode(false) shows it once the preview is visible.
        textToggleView.setVisibility(INVISIBLE);
        fontList = (ListView) contentView.findViewById(R.id.lv_fonts);
        helpIcon = (ImageView) contentView.findViewById(R.id.tv_add_font);
        textView = (TextFixedView) contentView.findViewById(R.id.textview);

        fontButton = (SelectorImageView) contentView.findViewById(R.id.font_but);
        colorButton = (SelectorImageView) contentView.findViewById(R.id.set_color_but);
        alignButton = (SelectorImageView) contentView.findViewById(R.id.laign_but);
        // The selector images loaded here are released again in setVisibility(INVISIBLE).
        fontButton.initImages();
        colorButton.initImages();
        alignButton.initImages();

        cancelView = contentView.findViewById(R.id.iv_cancel);
        confirmView = contentView.findViewById(R.id.iv_confirm);
        toolbarView = contentView.findViewById(R.id.tool_bar);

        // This cancel listener is temporary; the delayed runnable below replaces it after 500 ms.
        cancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                commitText(false);
            }
        });
        ViewUtils.adjustView(toolbarView);

        inputMethodManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        //点击文字图标的处理
        OnClickListener fontTabListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selection guard makes a second tap on the active tab do nothing. The edit
                // text takes the drawer's typeface so typed text matches the preview.
                if (!fontTabView.isSelected()) {
                    hideAllPanels();
                    editText.setTypeface(textView.getTextDrawer().getTypeface());
                    // hideAllPanels has just cleared the selection, so this always selects the
                    // font tab.
                    fontTabView.setSelected(!fontTabView.isSelected());
                    switchEditMode(true);
                }
            }
        };
        //颜色的点击处理
        OnClickListener colorTabListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing editMode means a later cancel restores originalText instead of
                // dismissing the editor.
                editMode = false;
                if (!colorTabView.isSelected()) {
                    hideAllPanels();
                    switchEditMode(false);
                    fontList.setVisibility(View.VISIBLE);
                    helpIcon.setVisibility(View.VISIBLE);
                    colorTabView.setSelected(true);
                }
            }
        };
        OnClickListener textToggleListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                detachTextDrawer();
            }
        };
        //对齐方式
        panelClickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                editMode = false;
                if (!alignTabView.isSelected()) {
                    hideAllPanels();
                    switchEditMode(false);
                    alignPanel.setVisibility(View.VISIBLE);
                    alignTabView.setSelected(true);
                }
            }
        };

        fontTabView.setOnClickListener(fontTabListener);
        colorTabView.setOnClickListener(colorTabListener);
        textToggleView.setOnClickListener(textToggleListener);
        alignTabView.setOnClickListener(panelClickListener);

        // Each tab view and its matching selector button share one listener, so either one opens
        // the same panel.
        fontButton.setOnClickListener(fontTabListener);
        colorButton.setOnClickListener(colorTabListener);
        textToggleView.setOnClickListener(textToggleListener);
        alignButton.setOnClickListener(panelClickListener);

        initColorViews();
        setupFontList();
        setupAlignButtons();

        // Captures whatever text the inflated layout holds before any drawer text is loaded.
        originalText = editText.getText().toString();

        helpIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.openShop(context, 3);
            }
        });

        // Focuses the edit text so that later showSoftInput calls target it.
        editText.requestFocus();

        // Confirm gets no listener, and cancel keeps the temporary one, until this runs 500 ms
        // after construction.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (confirmView != null) {
                    confirmView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Logger.log("原始:" + originalText);
                            // Measured once: if the edit text is shorter than fullHeight (the
                            // keyboard is taking space), its height plus the toolbar height is
                            // stored. For example, 900 + 100 with fullHeight 1600 stores 1000.
                            if (keyboardHeight == 0 && editText.getHeight() != fullHeight) {
                                keyboardHeight = editText.getHeight() + toolbarView.getHeight();
                            }
                            // Confirming empty text with a parent attached closes the editor
                            // without committing. Otherwise the text is saved into the preview.
                            if (TextUtils.isEmpty(editText.getText()) && instaTextView != null) {
                                inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                                instaTextView.closeEditor();
                            } else {
                                commitText(true);
                            }
                        }
                    });
                }
                if (cancelView != null) {
                    cancelView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // If there was no text to restore, cancel closes the editor instead of
                            // committing an empty restore.
                            if (TextUtils.isEmpty(originalText) && instaTextView != null) {
                                inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                                instaTextView.closeEditor();
                            } else {
                                commitText(false);
                            }
                        }
                    });
                }
            }
        }, 500);
    }


    OnClickListener panelClickListener;

    private void setupAlignButtons() {
        alignLeftView = (SelectorImageView) contentView.findViewById(R.id.iv_align_left);
        alignCenterView = (SelectorImageView) contentView.findViewById(R.id.iv_align_center);
        alignRightView = (SelectorImageView) contentView.findViewById(R.id.iv_align_right);

        alignLeftView.setOnClickListener(alignLeftListener);
        alignCenterView.setOnClickListener(alignCenterListener);
        alignRightView.setOnClickListener(alignRightListener);

        alignLeftView.initImages();
        alignCenterView.initImages();
        alignRightView.initImages();
        // Center is the default selection; applyTextDrawer later matches it to the drawer's own
        // alignment.
        alignCenterView.setSelected(true);
    }

    //对其方式
    private OnClickListener alignLeftListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            textView.setTextAlign(StaticTextLayout.Alignment.LEFT);
            // The alignment is applied at once, but the selector highlight is set 100 ms later,
            // leaving exactly one of the three selected.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    alignLeftView.setSelected(true);
                    alignCenterView.setSelected(false);
                    alignRightView.setSelected(false);
                }
            }, 100);
        }
    };

    //对其方式
    private OnClickListener alignCenterListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            textView.setTextAlign(StaticTextLayout.Alignment.CENTER);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    alignLeftView.setSelected(false);
                    alignCenterView.setSelected(true);
                    alignRightView.setSelected(false);
                }
            }, 100);
        }
    };

    //对其方式
    private OnClickListener alignRightListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            textView.setTextAlign(StaticTextLayout.Alignment.RIGHT);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    alignLeftView.setSelected(false);
                    alignCenterView.setSelected(false);
                    alignRightView.setSelected(true);
                }
            }, 100);
        }
    };

    /**
     * Hides the font list, help icon and align panel, deselects all three tabs, and hides the
     * keyboard. Marking keyboardOpen false stops onSizeChanged from resizing the containers.
     */
    private void hideAllPanels() {
        fontList.setVisibility(GONE);
        helpIcon.setVisibility(GONE);
        alignPanel.setVisibility(GONE);
        fontTabView.setSelected(false);
        colorTabView.setSelected(false);
        alignTabView.setSelected(false);
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        keyboardOpen = false;
    }

    /**
     * With save true, the typed text goes into the preview. With save false, editMode dismisses
     * the editor and returns early (skipping the hint and the align panel); otherwise the edit
     * text is reset to originalText. The drawer's text size is first synced from the edit text.
     */
    private void commitText(boolean save) {
        switchEditMode(false);
        editText.clearFocus();
        fontTabView.setSelected(false);
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        // Keeps the drawer's text size equal to the edit text's, so preview and input render at
        // the same size.
        if (editText.getTextSize() != textView.getTextDrawer().getTextSize()) {
            textView.getTextDrawer().setTextSize(editText.getTextSize());
        }
        if (save) {
            textView.setContentText(editText.getText().toString());
        } else {
            if (editMode) {
                dismissTextEditor();
                return;
            }
            editText.setText(originalText);
        }
        // Checked against the drawer text, so on the restore path it reflects the previously
        // committed text, not the restored input.
        if (this.textView.getTextDrawer().getText().contains("\n")) {
            lineBreakHint.setVisibility(VISIBLE);
        } else {
            lineBreakHint.setVisibility(GONE);
        }

        // Acts like a tap on the align button, so every commit that does not dismiss ends in
        // styling mode with the align panel open.
        panelClickListener.onClick(alignButton);
    }

    /**
     * Passing false does not hide the keyboard; the callers hideAllPanels and commitText do that
     * themselves.
     */
    private void switchEditMode(boolean editMode) {
        if (editMode) {
            originalText = editText.getText().toString();
            if (editText.getVisibility() != VISIBLE) {
                editText.setVisibility(VISIBLE);
                toolbarView.setVisibility(View.VISIBLE);
            }
            editText.requestFocus();
            // The visibility checks make repeated calls in the same mode harmless.
            if (textView.getVisibility() == VISIBLE) {
                textView.setVisibility(GONE);
                lineBreakHint.setVisibility(GONE);
                textToggleView.setVisibility(INVISIBLE);
            }
            inputMethodManager.showSoftInput(editText, 0);
            keyboardOpen = true;
        } else {
            if (editText.getVisibility() == VISIBLE) {
                editText.setVisibility(GONE);
                toolbarView.setVisibility(View.GONE);
            }
            if (textView.getVisibility() == GONE) {
                textView.setVisibility(VISIBLE);
                // The hint is only turned on here; turning it off is left to the typing branch and
                // commitText.
                if (this.textView.getTextDrawer().getText().contains("\n")) {
                    lineBreakHint.setVisibility(VISIBLE);
                }
                textToggleView.setVisibility(VISIBLE);
            }
        }
    }

    public InstaTextView getInstaTextView() {
        return instaTextView;
    }

    public EditText getMyet() {
        return editText;
    }

    //键盘弹起或者收起
    @Override
    protected void onSizeChanged(final int w, final int h, int oldw, int oldh) {
        if (lastHeight == 0) {
            lastHeight = h;
        }
        Logger.log(keyboardHeight + "  " + h);
        // Uses the stored keyboardHeight when known, otherwise the new view height. The same value
        // sets the keyboard container's height.
        final int targetHeight = keyboardHeight != 0 ? keyboardHeight : h;
        // Posted to the handler so the layout params change after the current size pass.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (inputMethodManager != null && keyboardOpen && inputMethodManager.isActive()) {
                    Logger.log("h:" + targetHeight);
                    Logger.log("h:" + fullHeight);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, targetHeight);
                    keyboardContainer.setLayoutParams(params);
                    // The bottom container gets the remaining height, e.g. fullHeight 1600 minus
                    // target 1000 gives 600. A result of 0 after the first sizing, while visible,
                    // dismisses the editor.
                    int num = fullHeight - targetHeight;
                    if (hasSized && getVisibility() == VISIBLE && num == 0) {
                        dismissTextEditor();
                    }
                    // The first pass only sets this flag, so the size at startup can never trigger
                    // the dismiss above.
                    if (!hasSized) {
                        hasSized = true;
                    }
                    LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(w, num);
                    bottomContainer.setLayoutParams(params2);
                }
            }
        });
    }

    private boolean hasSized = false;

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Always returns true, so touches stop here instead of reaching views behind the editor.
        super.onTouchEvent(motionEvent);
        return true;
    }

    public void setInstaTextView(InstaTextView instaTextView) {
        this.instaTextView = instaTextView;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // VISIBLE calls onShow. INVISIBLE calls onHide and releases the tab images. Any other
        // value, such as GONE, only changes visibility.
        if (visibility == VISIBLE) {
            textView.onShow();
        } else if (visibility == INVISIBLE) {
            textView.onHide();
            fontButton.releaseImages();
            colorButton.releaseImages();
            alignButton.releaseImages();
        }
    }

    /**
     * Relies on fontAdapter, which the constructor has already built through setupFontList.
     */
    public void setaddfont(FontListAdapter.OnAddFontListener onAddFont) {
        fontAdapter.setAddFontListener(onAddFont);
    }

    /**
     * Fills the edit text with the drawer's original text, puts the cursor at its end, and uses
     * the drawer's typeface.
     */
    public void settext(StaticTextLayout textDrawer) {
        editText.setText(textDrawer.getOriginalText());
        editText.setSelection(textDrawer.getOriginalText().length());
        editText.setTypeface(textDrawer.getTypeface());
    }

    /**
     * Calls both closeEditor and cancelEdit on the parent; without a parent this does nothing.
     */
    public void dismissTextEditor() {
        if (instaTextView != null) {
            instaTextView.closeEditor();
            instaTextView.cancelEdit();
        }
    }

    /**
     * A null drawer is ignored. Otherwise the drawer is bound to the preview, the font and color
     * views are synced, and either the keyboard opens with the font tab selected or the align
     * panel opens. The align selectors are set from the drawer, and the preview is refreshed 300
     * ms later.
     */
    public void applyTextDrawer(StaticTextLayout tObj, boolean needShowKeyBoard) {
        if (tObj != null) {
            try {
                Logger.log("字体是：" + editText.getText().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            textView.setTextDrawer(tObj);
            textView.setFocusable(true);
            textView.setFocusableInTouchMode(true);
            textView.requestFocus();
            syncTextDrawer();
            hideAllPanels();
            if (needShowKeyBoard) {
                inputMethodManager.showSoftInput(editText, 0);
                fontTabView.setSelected(true);
            } else {
                hideAllPanels();
                // performClick runs panelClickListener; hideAllPanels has just deselected the
                // align tab, so its guard passes and the panel opens.
                alignTabView.performClick();
            }
            // Set after hideAllPanels cleared it, so the next onSizeChanged will resize the
            // containers.
            keyboardOpen = true;
            textView.setPaintShadowLayer(tObj.getShadowPosition());
            invalidate();
            StaticTextLayout.Alignment align = tObj.getAlignment();
            switch (align) {
                case LEFT:
                    alignLeftView.setSelected(true);
                    alignCenterView.setSelected(false);
                    alignRightView.setSelected(false);
                    break;
                case CENTER:
                    alignLeftView.setSelected(false);
                    alignCenterView.setSelected(true);
                    alignRightView.setSelected(false);
                    break;
                case RIGHT:
                    alignLeftView.setSelected(false);
                    alignCenterView.setSelected(false);
                    alignRightView.setSelected(true);
                    break;
            }
            // The 300 ms delay lets the visibility and focus changes above take effect before the
            // preview redraws its text.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    textView.refreshText();
                }
            }, 300);
        }

    }

    /**
     * Ends editing, trims trailing lines from the drawer's text, unbinds the drawer from the
     * preview, hides the panels and keyboard, and hands the drawer to the parent before closing.
     */
    public void detachTextDrawer() {
        textView.finishEditing();
        StaticTextLayout tLayoutDrawer = textView.getTextDrawer();
        tLayoutDrawer.trimTrailingLines(tLayoutDrawer.getText(), true);
        // Unbound before the hand-off so the preview no longer holds the drawer that the parent
        // now owns.
        textView.setTextDrawer(null);

        hideAllPanels();
        if (instaTextView != null) {
            instaTextView.addTextDrawer(tLayoutDrawer);
            instaTextView.closeEditor();
        }

    }

    public void refreshFonts() {
        fontAdapter.refreshTypefaces();
    }

    public void selectFont(int index) {
        fontAdapter.selectFont(index);
    }
}
