/*
 * Untitled dialog whose content is the exit layout, with three TextViews used as buttons. Each
 * setter fills one of them with a string resource and a click listener, then makes it visible. The
 * positive and negative setters are aliases for buttons one and two. This code never dismisses the
 * dialog on a click, so a listener must do that itself.
 */
package photo.collage.base.core.dialog.exit;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import renrenex.collagemaker.photoeditor.R;

/**
 * "Leave the editor?" dialog with up to three text buttons; a button shows once it is set.
 * Buttons may be set before or after show().
 */
public class ExitDialog extends Dialog {

    public ExitDialog(Context context) {
        super(context);
        // The no-title feature must be requested before setContentView, because Dialog throws once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_exit_util);
    }

    public void setButton1(int textRes, View.OnClickListener listener) {
        setButton(R.id.exit_dialog_button1, textRes, listener);
    }

    public void setButton2(int textRes, View.OnClickListener listener) {
        setButton(R.id.exit_dialog_button2, textRes, listener);
    }

    public void setButton3(int textRes, View.OnClickListener listener) {
        setButton(R.id.exit_dialog_button3, textRes, listener);
    }

    public void setPositiveButton(int textRes, View.OnClickListener listener) {
        setButton1(textRes, listener);
    }

    public void setNegativeButton(int textRes, View.OnClickListener listener) {
        setButton2(textRes, listener);
    }

    /**
     * findViewById can run at any time after construction because the constructor already set the
     * content view.
     */
    private void setButton(int id, int textRes, View.OnClickListener listener) {
        TextView button = findViewById(id);
        button.setText(textRes);
        button.setOnClickListener(listener);
        button.setVisibility(View.VISIBLE);
    }
}
