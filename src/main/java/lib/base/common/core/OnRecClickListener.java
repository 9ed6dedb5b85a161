package lib.base.common.core;

import android.view.View;

/**
 * Item tap, and "refresh the ad" request, of the theme and cutout grids.
 */
public interface OnRecClickListener {
    void Click(int position, View v);

    void updateAD(int position, View v);
}
