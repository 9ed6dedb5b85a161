/*
 * Vertical stack of a horizontal RecyclerView taking the remaining height above a 40 dp row of
 * three equal-width coloured letters. setData builds a fresh adapter on each call and applies any
 * names stored earlier, so setNameString works before or after setData. setList and refresh do
 * nothing until setData has run. The chooser row starts hidden and is handed out by
 * getChoosecolorview for the host to show.
 */
package midatix.github.com.base_libs.view.adjustbar;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.gpu.filter.AppConfig;

/**
 * Horizontal list of adjust items, and a red/green/blue chooser row (hidden until the screen
 * toggles it) that reports the chosen colour channel.
 */
public class AdjustListView extends LinearLayout {
    private final RecyclerView recyclerView;
    private final LinearLayout chooseColorView;
    private AdjustItemAdapter adapter;
    /**
     * Kept so that names set before setData are applied to the adapter it creates later.
     */
    private List<String> names;
    private OnChooseColorListener chooseColorListener;

    public interface OnChooseColorListener {
        void choosered();

        void choosegreen();

        void chooseblue();
    }

    public AdjustListView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // Zero height with weight 1 lets the list take whatever height the chooser row leaves.
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        chooseColorView = new LinearLayout(context);
        chooseColorView.setVisibility(GONE);
        chooseColorView.addView(colorButton(context, "R", Color.RED, 0), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        chooseColorView.addView(colorButton(context, "G", Color.GREEN, 1), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        chooseColorView.addView(colorButton(context, "B", Color.BLUE, 2), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        addView(chooseColorView, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (40 * getResources().getDisplayMetrics().density)));
    }

    /**
     * channel 0 is red, 1 is green and any other value is blue. The listener is read at click
     * time, so one set after the buttons are built still gets the clicks.
     */
    private View colorButton(Context context, String label, int color, int channel) {
        TextView button = new TextView(context);
        button.setText(label);
        button.setTextColor(color);
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(v -> {
            if (chooseColorListener == null) return;
            if (channel == 0) chooseColorListener.choosered();
            else if (channel == 1) chooseColorListener.choosegreen();
            else chooseColorListener.chooseblue();
        });
        return button;
    }

    public void setData(AdjustItemAdapter.OnAdjustClickListener listener, List<AppConfig> items) {
        // Each call creates a new adapter, replacing the previous items and click listener.
        adapter = new AdjustItemAdapter(listener, items);
        if (names != null) adapter.setNames(names);
        recyclerView.setAdapter(adapter);
    }

    public void setList(List<AppConfig> items) {
        if (adapter != null) adapter.setItems(items);
    }

    public void refresh() {
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    public void setNameString(List<String> names) {
        this.names = names;
        if (adapter != null) adapter.setNames(names);
    }

    public void setChoosecolor(OnChooseColorListener listener) {
        chooseColorListener = listener;
    }

    public View getChoosecolorview() {
        return chooseColorView;
    }
}
