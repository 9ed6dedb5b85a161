/*
 * Text tab that shows a checked state through selection, opacity (half when unchecked) and a top
 * icon chosen from two stored resources. Setting either icon reapplies the current state, so the
 * change shows at once.
 */
package midatix.github.com.base_libs.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** Tab button: checked shows the checked icon (above the label) and full opacity. */
public class SmartRadioButton extends AppCompatTextView {
    private int checkedIconRes;
    private int normalIconRes;
    private boolean checked;

    public SmartRadioButton(Context context) {
        this(context, null);
    }

    public SmartRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCheck(boolean check) {
        checked = check;
        setSelected(check);
        setAlpha(check ? 1f : 0.5f);
        int icon = check ? checkedIconRes : normalIconRes;
        // An icon id of 0 means none was set, and the existing compound drawables are left as they
        // are.
        if (icon != 0) setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
    }

    public void setCheckd_icon_res(int res) {
        checkedIconRes = res;
        setCheck(checked);
    }

    public void setNomal_icon_res(int res) {
        normalIconRes = res;
        setCheck(checked);
    }
}
