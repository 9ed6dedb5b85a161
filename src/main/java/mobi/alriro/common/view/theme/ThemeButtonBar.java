/*
 * Builds a horizontal toolbar by inflating a layout into this RelativeLayout and finding five
 * button views and their five text labels. Each label gets the application's shared default
 * typeface. The getters return only the buttons, so callers attach their own click handling to
 * them.
 */
package mobi.alriro.common.view.theme;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import res.app.ids.LayoutIds;
import res.app.ids.ViewIds;

import mobi.alriro.common.application.FotoCollageApplication;

public class ThemeButtonBar extends RelativeLayout {

    private View replaceButton;
    private View adjustButton;
    private View cropButton;
    private View mirrorButton;
    private View flipButton;
    private TextView replaceLabel;
    private TextView adjustLabel;
    private TextView cropLabel;
    private TextView mirrorLabel;
    private TextView flipLabel;

    public ThemeButtonBar(Context context) {
        super(context);
        initViews();
    }

    /**
     * With attachToRoot true the layout's children become children of this view, so the
     * findViewById calls below search them. The lookups run once, from the constructor, so the
     * getters return null only if the layout lacks an id.
     */
    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(LayoutIds.theme_button_bar, this, true);
        replaceButton = findViewById(ViewIds.btn_replace);
        adjustButton = findViewById(ViewIds.btn_adjust);
        cropButton = findViewById(ViewIds.btn_crop);
        mirrorButton = findViewById(ViewIds.btn_mirror);
        flipButton = findViewById(ViewIds.btn_flip);
        // These casts throw ClassCastException if the layout puts a non-TextView under one of
        // these ids.
        replaceLabel = (TextView) findViewById(ViewIds.txt_replace);
        adjustLabel = (TextView) findViewById(ViewIds.txt_adjust);
        cropLabel = (TextView) findViewById(ViewIds.txt_crop);
        mirrorLabel = (TextView) findViewById(ViewIds.txt_mirror);
        flipLabel = (TextView) findViewById(ViewIds.txt_flip);
        // The typeface is read from a static application field at construction time, so it must be
        // set before the bar is created, and later changes do not reach existing bars.
        replaceLabel.setTypeface(FotoCollageApplication.defaultTypeface);
        adjustLabel.setTypeface(FotoCollageApplication.defaultTypeface);
        cropLabel.setTypeface(FotoCollageApplication.defaultTypeface);
        mirrorLabel.setTypeface(FotoCollageApplication.defaultTypeface);
        flipLabel.setTypeface(FotoCollageApplication.defaultTypeface);
    }

    /**
     * Each getter returns the view found during construction, not a fresh lookup.
     */
    public View getBtn_adjust() {
        return adjustButton;
    }

    public View getBtn_crop() {
        return cropButton;
    }

    public View getBtn_flip() {
        return flipButton;
    }

    public View getBtn_mirror() {
        return mirrorButton;
    }

    public View getBtn_replace() {
        return replaceButton;
    }

}
