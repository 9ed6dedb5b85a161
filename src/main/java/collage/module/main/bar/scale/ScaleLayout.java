/*
 * Builds a horizontal RecyclerView that fills this frame and backs it with a SizeAdapter made from
 * the constructor's position and flags. setClick passes the listener straight to that adapter, so
 * taps are handled there and the frame holds no other state.
 */
package collage.module.main.bar.scale;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.collage.sizes.SizeAdapter;

/** The ratio bar: a horizontal list of output ratios; the listener decides whether a pick sticks. */
public class ScaleLayout extends FrameLayout {
    private final SizeAdapter adapter;

    public ScaleLayout(Context context, int selectPosition, boolean isOnePic, boolean isDiy) {
        super(context);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // The position and the three flags reach SizeAdapter unchanged.
        adapter = new SizeAdapter(context, selectPosition, isOnePic, isDiy);
        list.setAdapter(adapter);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setClick(SizeAdapter.OnSizeSelectListener listener) {
        adapter.setListener(listener);
    }
}
