/*
 * A RecyclerView adapter whose methods do nothing. The setters, clear and selectItem ignore their
 * arguments, getItemCount returns 0 so no rows are ever bound, and onCreateViewHolder returns
 * null. It also declares the item-click callback that CollageIconView hands to its
 * PuzzleLayoutAdapter.
 */
package mobi.alriro.module_collage.view;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import mobi.alriro.module_collage.layout.puzzle.LayoutPuzzle;

public class CollageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public void setItems(List<LayoutPuzzle> puzzleItems, int orientationIsLand) {

    }

    public void clear() {
    }

    public void selectItem(int templateNumber) {

    }

    public void setPreviewItems(List<Bitmap> list_bitmap, int orientationIsLand, List<LayoutPuzzle> puzzleItems) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    public interface OnItemClickListener {
        /**
         * Receives the clicked item view and its adapter position.
         */
        void onClickPosition(View view, int position);
    }
}
