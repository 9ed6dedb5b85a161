/*
 * Adds a 4 dp gap to the left of every list item except the first, so gaps fall only between
 * items.
 */
package base.common.app.lib.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Fixed gap between the items of a horizontal list.
 */
public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    private static final float SPACING_DP = 4f;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Position 0 and NO_POSITION (-1) get no offset. At density 2.5 the gap is Math.round(4 ×
        // 2.5) = 10 px.
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.left = Math.round(SPACING_DP * parent.getResources().getDisplayMetrics().density);
        }
    }
}
