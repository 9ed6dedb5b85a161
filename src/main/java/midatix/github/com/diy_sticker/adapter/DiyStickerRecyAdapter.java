/*
 * Fills its list by scanning the DIY thumbnail folder, so the list mirrors the files on disk.
 * Adapter position 0 is the add tile, and position p > 0 shows data[p - 1]. Outside edit mode a
 * tap goes to the click listener. In edit mode a tap on a sticker calls delete, which removes the
 * thumbnail file, the path with "_small" stripped, and the list entry, then reports how many
 * stickers are left. reloadData must be called again after new files are written.
 */
package midatix.github.com.diy_sticker.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.download.BaseDownloader;
import app.resource.DiyStickerItem;
import midatix.github.com.base_libs.Utils.AppUtils;

/**
 * Grid of the user's stickers (thumbnails in the DIY thumbnail folder, newest first) after an
 * "add" tile at position 0. In edit mode a tap on a sticker deletes it and its full-size file.
 */
public class DiyStickerRecyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnItemMessageListener {
        /**
         * count is the number of stickers left after a delete, not counting the add tile.
         */
        void onItemMessageClick(int count);
    }

    public interface OnItemClickListener {
        /**
         * This adapter always passes a null parent. position is the adapter position, where 0 is
         * the add tile, and id is the same value.
         */
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    public interface OnItemLongClickListener {
        /**
         * This adapter passes a null parent and always sends id 0.
         */
        void onItemLongClick(AdapterView<?> parent, View view, int position, long id);
    }

    private final Context context;
    /**
     * One entry per thumbnail file; the add tile is not stored here, so indexes are one less than
     * adapter positions.
     */
    private final List<DiyStickerItem> data = new ArrayList<>();
    private boolean editMode;
    private OnItemMessageListener messageListener;
    private OnItemClickListener clickListener;
    private OnItemLongClickListener longClickListener;

    public DiyStickerRecyAdapter(Context context) {
        this.context = context;
        reloadData();
    }

    public void reloadData() {
        data.clear();
        // listFiles returns null when the folder is missing or cannot be read; the list then stays
        // empty.
        File[] files = BaseDownloader.getStorageDir(AppUtils.diyStickerSmallDir).listFiles();
        if (files != null) {
            List<File> list = new ArrayList<>(Arrays.asList(files));
            // Compares b to a, so the newest lastModified comes first.
            Collections.sort(list, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            for (File f : list) data.add(new DiyStickerItem(f.getPath()));
        }
        notifyDataSetChanged();
    }

    public List<DiyStickerItem> getData() {
        return data;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Rebinds every cell so the red edit background turns on or off.
        notifyDataSetChanged();
    }

    public void setOnItemMessageListener(OnItemMessageListener listener) {
        messageListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        clickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        longClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView image = new ImageView(context);
        // Cells are a quarter of the parent's width, so a 1080px parent gives 270px squares.
        // Before the parent is laid out its width is 0, and 80dp is used instead.
        int size = parent.getWidth() > 0 ? parent.getWidth() / 4 : AppUtils.dpToPx(80);
        image.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // ViewHolder is abstract, so an empty anonymous subclass is needed.
        return new RecyclerView.ViewHolder(image) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageView image = (ImageView) holder.itemView;
        if (position == 0) {
            // A recycled view may still hold a sticker bitmap, so it is cleared for the add tile.
            image.setImageBitmap(null);
            image.setBackgroundColor(Color.DKGRAY);
        } else {
            // The - 1 skips the add tile; the thumbnail is decoded from its file on each bind.
            image.setImageBitmap(BitmapFactory.decodeFile(data.get(position - 1).getFileName()));
            image.setBackgroundColor(editMode ? Color.RED : Color.TRANSPARENT);
        }
        image.setOnClickListener(v -> {
            // The position is read at tap time rather than at bind time, so it stays right after a
            // delete shifts the cells.
            int index = holder.getAdapterPosition();
            // In edit mode a tap on the add tile still goes to the click listener.
            if (editMode && index > 0) {
                delete(index - 1);
            } else if (clickListener != null) {
                clickListener.onItemClick(null, v, index, index);
            }
        });
        image.setOnLongClickListener(v -> {
            if (longClickListener != null) longClickListener.onItemLongClick(null, v, holder.getAdapterPosition(), 0);
            // Returning true consumes the long press, so no click follows it.
            return true;
        });
    }

    private void delete(int index) {
        // index is already a data index, one less than the adapter position.
        String small = data.remove(index).getFileName();
        new File(small).delete();
        // Deletes the path with every "_small" removed; for example diy_1_small.png becomes
        // diy_1.png.
        new File(small.replace("_small", "")).delete();
        notifyDataSetChanged();
        // The count sent excludes the add tile.
        if (messageListener != null) messageListener.onItemMessageClick(data.size());
    }

    @Override
    public int getItemCount() {
        // The + 1 is the add tile, so an empty folder still shows one cell.
        return data.size() + 1;
    }
}
