/*
 * RecyclerView adapter for the template strip, showing one square icon per LayoutPuzzle, decoded
 * from assets on every bind. A tap marks the holder's current position as selected, refreshes the
 * whole list to move the highlight, and then passes the view and position to the listener.
 */
package mobi.alriro.module_collage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import mobi.alriro.module_collage.layout.puzzle.LayoutPuzzle;

/** Template strip: one icon (the puzzle's asset icon) per template, the selected one framed. */
public class PuzzleLayoutAdapter extends RecyclerView.Adapter<PuzzleLayoutAdapter.Holder> {
    private final Context context;
    private List<LayoutPuzzle> puzzles;
    private CollageAdapter.OnItemClickListener listener;
    /**
     * -1 matches no position, so nothing is highlighted until a selection is made.
     */
    private int selectedPosition = -1;

    public PuzzleLayoutAdapter(Context context, ArrayList<LayoutPuzzle> puzzles) {
        this.context = context;
        this.puzzles = puzzles;
    }

    public void setOnItemClickListener(CollageAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Refreshes every item, since both the old and the new highlight must be redrawn.
        notifyDataSetChanged();
    }

    public void setData(List<LayoutPuzzle> puzzles) {
        this.puzzles = puzzles;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A 56 dp square with a tenth of it as padding on each side, e.g. 168 px with 16 px
        // padding at density 3.
        int size = (int) (56 * context.getResources().getDisplayMetrics().density);
        ImageView icon = new ImageView(context);
        icon.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        int pad = size / 10;
        icon.setPadding(pad, pad, pad, pad);
        return new Holder(icon);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        ImageView icon = (ImageView) holder.itemView;
        // Decoded synchronously on the main thread; a null path or read error leaves the icon
        // empty.
        icon.setImageBitmap(loadIcon(puzzles.get(position).getIconPath()));
        // The background shows around the icon inside the padding, which forms the frame.
        icon.setBackgroundColor(position == selectedPosition ? Color.parseColor("#f65469") : Color.TRANSPARENT);
        // The click listener reads the tag as "pro template"; the template data marks none as pro.
        icon.setTag(Boolean.FALSE);
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, since the item may have moved since it was
                // bound.
                int pos = holder.getAdapterPosition();
                setSelectedPosition(pos);
                if (listener != null) {
                    listener.onClickPosition(v, pos);
                }
            }
        });
    }

    private Bitmap loadIcon(String path) {
        if (path == null) {
            return null;
        }
        // try-with-resources closes the asset stream even when decoding fails.
        try (InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return puzzles == null ? 0 : puzzles.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
