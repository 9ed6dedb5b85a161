package com.example.module_gallery;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Tray of picked photos at the bottom of the gallery. The list is the caller's own (the static
 * GalleryActivity.selectedUris); the caller changes it and then reports the change here. A tap on
 * a photo is reported with its position.
 */
public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.TrayHolder> {
    private final Context context;
    private ArrayList<Uri> uris;
    private AdapterView.OnItemClickListener onItemClickListener;

    public GalleryAdapter(Context context, ArrayList<Uri> uris) {
        this.context = context;
        this.uris = uris;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void insertItem(int position) {
        notifyItemInserted(position);
    }

    public void removeItem(int position) {
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, uris.size() - position);
    }

    public void updateData(ArrayList<Uri> uris) {
        this.uris = uris;
    }

    /**
     * Drops the tap listener, which holds the activity, when the screen is destroyed.
     */
    public void release() {
        onItemClickListener = null;
    }

    @Override
    public int getItemCount() {
        return uris == null ? 0 : uris.size();
    }

    @Override
    public TrayHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TrayHolder(LayoutInflater.from(context).inflate(R_layout.item_selected_image, parent, false));
    }

    @Override
    public void onBindViewHolder(final TrayHolder holder, int position) {
        Glide.with(context).load(uris.get(position)).centerCrop().into(holder.image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getBindingAdapterPosition();
                if (onItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(null, v, pos, pos);
                }
            }
        });
    }

    static class TrayHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        TrayHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R_id.iv_selected);
        }
    }
}
