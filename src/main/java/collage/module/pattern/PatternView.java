/*
 * Opens a BackgroundPanelView, built with false, on a chosen tab: selectPattern forwards icon data
 * to selectTabByIcon, and show makes the panel visible.
 */
package collage.module.pattern;

import android.content.Context;

import mobi.alriro.module_bgview.newbgview.BackgroundPanelView;

/** The background panel opened on its pattern page. */
public class PatternView extends BackgroundPanelView {
    public PatternView(Context context) {
        super(context, false);
    }

    public void selectPattern(String iconData) {
        selectTabByIcon(iconData);
    }

    public void show() {
        setVisibility(VISIBLE);
    }
}
