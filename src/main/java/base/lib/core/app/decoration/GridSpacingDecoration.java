package base.lib.core.app.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gap around the cells of a grid: half the gap on each side of every cell.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private static final float SPACING_DP = 4f;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int half = Math.round(SPACING_DP * parent.getResources().getDisplayMetrics().density / 2);
        outRect.set(half, half, half, half);
    }
}
