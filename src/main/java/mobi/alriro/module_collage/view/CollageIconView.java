/*
 * A horizontal strip of layout-template thumbnails, shown in a RecyclerView that this view creates
 * and adds to itself. initData must run before anything shows: it installs a PuzzleLayoutAdapter
 * (kept in rotateDetector) with the templates and click listener, marks lay_id selected and
 * scrolls to it. The other methods forward to the CollageAdapter when adapter is set and otherwise
 * to the PuzzleLayoutAdapter. adapter has no assignment in this class, so the calls reach the
 * PuzzleLayoutAdapter once initData has run, and do nothing before that.
 */
package mobi.alriro.module_collage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.ui.widget.recycler.decoration.LinearSpacingItemDecoration;
import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.Logger;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.module_collage.layout.puzzle.LayoutPuzzle;

public class CollageIconView extends RelativeLayout {
    RecyclerView recyclerView;
    private CollageAdapter adapter;
    /**
     * Template index stored by initData or setSaveTemplateNumber and read back only through
     * getSaveTemplateNumber.
     */
    private int saveTemplateNumber = 0;
    private PuzzleLayoutAdapter rotateDetector;

    public CollageIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRecyclerView();
    }

    //滑动条目到中心位置
    public static void scrollToCenteredPosition(LinearLayoutManager layoutManager, RecyclerView recyclerView, int position) {
        // 145 dp converted to pixels through AppUtils.density (density 3 gives 435 px).
        // scrollToPositionWithOffset puts the item's leading edge that far from the list's leading
        // edge.
        int offset = (int) (AppUtils.density * 145);

        layoutManager.scrollToPositionWithOffset(position, offset);
    }

    private void initRecyclerView() {
        recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
        // Horizontal and not reversed; scrollToItem casts the layout manager to
        // LinearLayoutManager, so it depends on this.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        LinearSpacingItemDecoration linearSpacingItemDecoration = new LinearSpacingItemDecoration();
        recyclerView.addItemDecoration(linearSpacingItemDecoration);
        addView(recyclerView);
    }

    public void resetAdapter() {
        if (adapter != null) {
            adapter.clear();
        }
    }

    public void scrollToItem(int position) {
        try {
            if (recyclerView != null) {
                // Any exception, such as a failed cast, is printed and not rethrown, so a failed
                // scroll leaves the list where it was.
                scrollToCenteredPosition((LinearLayoutManager) recyclerView.getLayoutManager(), recyclerView, position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does the same as refreshData: both adapters, when present, are told to rebind everything.
     */
    public void notifyDataChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (rotateDetector != null) {
            rotateDetector.notifyDataSetChanged();
        }
    }

    public void refreshData() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (rotateDetector != null) {
            rotateDetector.notifyDataSetChanged();
        }
    }

    public void setPuzzleItems(List<LayoutPuzzle> puzzleItems, int orientationIsLand) {
        if (adapter != null) {
            adapter.setItems(puzzleItems, orientationIsLand);
        } else {
            // Only the template list reaches PuzzleLayoutAdapter; orientationIsLand is not passed
            // on this path.
            if (rotateDetector != null) rotateDetector.setData(puzzleItems);
        }
    }

    public int getSaveTemplateNumber() {
        return saveTemplateNumber;
    }

    public void setPreviewData(List<Bitmap> list_bitmap, int orientationIsLand, List<LayoutPuzzle> puzzleItems) {
        if (adapter != null) {
            adapter.setPreviewItems(list_bitmap, orientationIsLand, puzzleItems);
        } else {
            // Unlike setPuzzleItems, this path also notifies the adapter; the bitmaps and
            // orientation are not passed on.
            if (rotateDetector != null) {
                rotateDetector.setData(puzzleItems);
                rotateDetector.notifyDataSetChanged();
            }
        }
    }

    public void initData(int orientationIsLand, List<Bitmap> list_bitmap, int lay_id, CollageAdapter.OnItemClickListener onItemClickListener, ArrayList<LayoutPuzzle> puzzleItems) {
        saveTemplateNumber = lay_id;
        Logger.log("这次默认的选择条目 " + lay_id);
        // Each call builds a new adapter and replaces the previous one. It is attached before
        // setSelectedPosition, and the scroll comes last, after the selection is set.
        rotateDetector = new PuzzleLayoutAdapter(getContext(), puzzleItems);
        rotateDetector.setOnItemClickListener(onItemClickListener);
        recyclerView.setAdapter(rotateDetector);
        rotateDetector.setSelectedPosition(lay_id);
        scrollToItem(lay_id);
    }

    public void setSaveTemplateNumber(int saveTemplateNumber) {
        this.saveTemplateNumber = saveTemplateNumber;
    }


    /**
     * Marks the selection without scrolling; scrollToItem is needed to bring it into view.
     */
    public void setSelected(int templateNumber) {
        if (adapter != null) {
            adapter.selectItem(templateNumber);

        } else {
            if (rotateDetector != null) {
                rotateDetector.setSelectedPosition(templateNumber);
            }
        }
    }

}
