/*
 * Builds its three buttons in code, inside a vertical LinearLayout, instead of inflating a layout.
 * Each button starts GONE and becomes visible once its setter gives it a text resource and a click
 * listener. The setters map to array slots 0, 1 and 2, which appear top to bottom. This code never
 * dismisses the dialog on a click.
 */
package photo.collage.base.core.dialog.exit;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/** Leaving the editor: three buttons (leave without saving, save to drafts, cancel) set by the caller. */
public class ExitWithDraftDialog extends Dialog {
    /**
     * Fixed at three slots, so setButton's index must be 0 to 2 or the array access throws.
     */
    private final Button[] buttons = new Button[3];

    public ExitWithDraftDialog(Activity activity) {
        super(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < buttons.length; i++) {
            buttons[i] = new Button(activity);
            buttons[i].setVisibility(View.GONE);
            layout.addView(buttons[i]);
        }
        setContentView(layout);
    }

    private void setButton(int index, int textRes, View.OnClickListener listener) {
        buttons[index].setText(textRes);
        buttons[index].setOnClickListener(listener);
        buttons[index].setVisibility(View.VISIBLE);
    }

    public void setButton1(int textRes, View.OnClickListener listener) {
        setButton(0, textRes, listener);
    }

    public void setButton2(int textRes, View.OnClickListener listener) {
        setButton(1, textRes, listener);
    }

    public void setButton3(int textRes, View.OnClickListener listener) {
        setButton(2, textRes, listener);
    }
}
