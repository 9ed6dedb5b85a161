/*
 * Shows the DIY stickers in a four-column grid whose position 0 is an add entry, and shows a
 * separate empty view while the adapter holds no data. Taps on position 0 or on the empty view
 * call the listener's addDiy. Taps elsewhere, outside edit mode, report a path built from the
 * tapped item's file name. A long press toggles the adapter's edit mode, and refresh reloads the
 * data, resyncs the empty view and leaves edit mode. The listener is optional, and each call to it
 * is skipped while it is null.
 */
package mobi.alriro.newsticker.sticker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resource.DiyStickerItem;

import midatix.github.com.diy_sticker.adapter.DiyStickerRecyAdapter;

import stickers.module.res.R;

import java.util.ArrayList;
import java.util.List;

public class DiyStickerView extends FrameLayout {
    private View emptyView;
    private RecyclerView recyclerView;

    private DiyStickerRecyAdapter adapter;
    private List<DiyStickerItem> data = new ArrayList<>();

    private DiyViewClickListener listener;

    public DiyStickerView(Context context) {
        super(context);
        init();
    }

    /**
     * Order matters: findViewById in bindViews only finds the views once the layout is inflated
     * into this view, and setupAdapter needs recyclerView and emptyView already bound.
     */
    public void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_diy_sticker, this, true);
        bindViews();
        setupAdapter();
    }

    public void refresh() {
        if (adapter != null) {
            adapter.reloadData();
            updateEmptyView();

            adapter.setEditMode(false);
        }
    }

    private void notifyAddDiy() {
        if (listener != null) {
            listener.addDiy();
        }
    }

    private void updateEmptyView() {
        // A null adapter also hides the empty view; only a non-null adapter with zero items shows
        // it.
        if (adapter != null && adapter.getData().size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    private void setupAdapter() {
        adapter = new DiyStickerRecyAdapter(getContext());
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemMessageListener(new DiyStickerRecyAdapter.OnItemMessageListener() {
            @Override
            public void onItemMessageClick(int paramInt) {
                // Any nonzero value from the adapter hides the empty view, and zero shows it.
                if (paramInt != 0) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });

        adapter.setOnItemClickListener(new DiyStickerRecyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int index, long paramLong) {
                if (index == 0) {
                    notifyAddDiy();
                    return;
                }

                if (!adapter.isEditMode()) {
                    // Grid positions run one ahead of the data because of the add entry, so
                    // position 3 maps to data item 2; positions past the end of the data are
                    // ignored.
                    if (index - 1 < adapter.getData().size()) {
                        DiyStickerItem diyStickerItem = (DiyStickerItem) adapter.getData().get(index - 1);
                        // Every "_small" in the file name is removed, so "pic_small.png" becomes
                        // "pic.png", and that string is what the listener receives.
                        String url = diyStickerItem.getFileName().replace("_small", "");
                        if (listener != null) {
                            listener.onDiyStickerClick(url);
                        }
                    }
                }

            }
        });

        adapter.setOnItemLongClickListener(new DiyStickerRecyAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
                if (adapter.isEditMode()) {
                    adapter.setEditMode(false);
                } else {
                    adapter.setEditMode(true);
                }
            }
        });
        // Sets the empty view once at creation, before any reload, from the data the new adapter
        // already holds.
        updateEmptyView();
    }

    private void bindViews() {
        recyclerView = (RecyclerView) findViewById(R.id.diy_list);
        emptyView = findViewById(R.id.diy_empty);
        emptyView.setOnClickListener(new OnClickListener() {
            public void onClick(View paramView) {
                notifyAddDiy();
            }
        });
    }

    public void setDiyViewClick(DiyViewClickListener listener) {
        this.listener = listener;
    }

    public interface DiyViewClickListener {
        void addDiy();

        void onDiyStickerClick(String path);
    }
}
