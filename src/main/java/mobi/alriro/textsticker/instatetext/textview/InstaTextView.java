package mobi.alriro.textsticker.instatetext.textview;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import app.text.font.FontManager;
import midatix.github.com.base_libs.Utils.StaticTextLayout;
import mobi.alriro.textsticker.instatetext.edit.FontListAdapter;
import mobi.alriro.textsticker.instatetext.edit.TextEditView;

/**
 * Hosts the old text editor (TextEditView) over a screen. The host hands in the text layout to
 * edit; the editor hands the finished layout back through addTextDrawer and closes, which shows
 * the host's sticker canvas again and tells the host through FinishEditListener.
 */
public class InstaTextView extends FrameLayout {

    public interface FinishEditListener {
        void findshEditing();

        void addfont();

        void startEditing();
    }

    private final TextEditView editView;
    private FinishEditListener finishListener;
    private StaticTextLayout textDrawer;
    private View stickerCanvasView;

    public InstaTextView(Activity activity, boolean isEdit) {
        super(activity);
        editView = new TextEditView(activity, isEdit);
        editView.setInstaTextView(this);
        editView.setaddfont(new FontListAdapter.OnAddFontListener() {
            @Override
            public void addfont() {
                if (finishListener != null) {
                    finishListener.addfont();
                }
            }
        });
        addView(editView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setFinishEditTextCall(FinishEditListener listener) {
        this.finishListener = listener;
    }

    /** Opens the editor on this layout. */
    public void setTextDrawer(StaticTextLayout layout) {
        textDrawer = layout;
        editView.settext(layout);
        editView.applyTextDrawer(layout, true);
        if (finishListener != null) {
            finishListener.startEditing();
        }
    }

    /** The finished layout from the editor; the host's canvas redraws it. */
    public void addTextDrawer(StaticTextLayout layout) {
        textDrawer = layout;
        if (stickerCanvasView != null) {
            stickerCanvasView.invalidate();
        }
    }

    public void closeEditor() {
        editView.setVisibility(INVISIBLE);
        if (stickerCanvasView != null) {
            stickerCanvasView.setVisibility(VISIBLE);
        }
        if (finishListener != null) {
            finishListener.findshEditing();
        }
    }

    public void cancelEdit() {
        editView.clearFocus();
    }

    public InstaTextView getShowTextView() {
        return this;
    }

    /** The host's sticker canvas, hidden while editing and shown again when the editor closes. */
    public void setStickerCanvasView(View view) {
        stickerCanvasView = view;
    }

    /** Reloads the font list, e.g. after fonts were downloaded. */
    public void refresh() {
        editView.refreshFonts();
    }

    public void release() {
        editView.setVisibility(INVISIBLE);
        removeAllViews();
    }

    public boolean hasText() {
        return textDrawer != null && !TextUtils.isEmpty(textDrawer.getText());
    }

    /** Selects font row i after a font was added. */
    public void applyFontIndex(int index) {
        FontManager.refreshTypefaces();
        editView.refreshFonts();
        editView.selectFont(index);
    }
}
