/*
 * Holds the neon screen's tab list and current selection as LiveData for views to observe. The tab
 * list is built once, with three tabs of two effects each. The selection starts at (-1, -1).
 */
package renrenex.collagemaker.photoeditor.activity.aicut;

import android.graphics.Point;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.Arrays;
import java.util.List;

import renrenex.collagemaker.photoeditor.R;

/**
 * Neon tabs and the selected effect as (tab, effect); x < 0 means nothing is selected.
 */
public class AiCutViewModel extends ViewModel {
    /**
     * The neon tab's effects take three drawable ids, while the effects of the other two tabs take
     * a drawable id and a name.
     */
    private final MutableLiveData<List<NeonTab>> tabs = new MutableLiveData<>(Arrays.asList(
            new NeonTab("neon", R.drawable.neon_tab_neon, false, Arrays.asList(
                    new NeonEffect(R.drawable.neon_back_1, R.drawable.neon_front_1, R.drawable.neon_back_1),
                    new NeonEffect(R.drawable.neon_back_2, R.drawable.neon_front_2, R.drawable.neon_back_2))),
            new NeonTab("wings", R.drawable.neon_tab_wings, true, Arrays.asList(
                    new NeonEffect(R.drawable.neon_tab_wings, "wings_1"),
                    new NeonEffect(R.drawable.neon_tab_wings, "wings_2"))),
            new NeonTab("emoji2", R.drawable.neon_tab_emoji2, false, Arrays.asList(
                    new NeonEffect(R.drawable.neon_tab_emoji2, "emoji2_1"),
                    new NeonEffect(R.drawable.neon_tab_emoji2, "emoji2_2")))));
    private final MutableLiveData<Point> selection = new MutableLiveData<>(new Point(-1, -1));

    /**
     * Exposed only as LiveData, so observers cannot set values. The tab list never changes after
     * construction.
     */
    public LiveData<List<NeonTab>> getTabs() {
        return tabs;
    }

    public LiveData<Point> getSelection() {
        return selection;
    }

    /**
     * setValue must run on the main thread and notifies observers only when called. Changing the
     * fields of the current Point in place tells no observer.
     */
    public void setSelection(Point point) {
        selection.setValue(point);
    }
}
