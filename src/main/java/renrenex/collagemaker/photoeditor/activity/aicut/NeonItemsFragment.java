/*
 * Shows one tab's effects as a horizontal list, with the tab index taken from its arguments. It
 * reads tabs and the selection from the AiCutViewModel scoped to the activity. When an item is
 * tapped it writes Point(tab index, item index), and it highlights an item only when the selection
 * belongs to its own tab.
 */
package renrenex.collagemaker.photoeditor.activity.aicut;

import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import renrenex.collagemaker.photoeditor.R;

public class NeonItemsFragment extends Fragment {
    private RecyclerView recyclerView;

    private int index;
    private NeonEffectAdapter adapter;

    private void selectItem(AiCutViewModel viewModel, int itemIndex) {
        Point point = new Point(index, itemIndex);
        viewModel.setSelection(point);
    }

    private void setupList(AiCutViewModel viewModel, List<NeonTab> tabs) {
        NeonTab tab = tabs.get(index);
        List<NeonEffect> neons = tab.getEffects();

        adapter = new NeonEffectAdapter(neons, itemIndex -> selectItem(viewModel, itemIndex));
        recyclerView.setAdapter(adapter);
    }

    private void updateSelection(Point point) {
        if (adapter == null) {
            return;
        }

        // A selection in another tab, or a negative item, clears this page's highlight with -1.
        if (index != point.x || point.y < 0) {
            adapter.setSelectedPosition(-1);
            return;
        }
        adapter.setSelectedPosition(point.y);
    }

    /**
     * The index travels in the arguments, so a recreated fragment keeps it.
     */
    public static NeonItemsFragment newInstance(int i) {
        NeonItemsFragment fragment = new NeonItemsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", i);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            index = getArguments().getInt("index", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ai_cut_bottom, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (view == null) return;

        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));

        // Using requireActivity as owner gives the same view model that AiCutActivity created.
        AiCutViewModel viewModel = new ViewModelProvider(requireActivity(), new ViewModelProvider.NewInstanceFactory()).get(AiCutViewModel.class);
        // Observing with the view's lifecycle drops these observers when the view is destroyed, so
        // a recreated view does not stack them.
        viewModel.getTabs().observe(getViewLifecycleOwner(), tabs -> setupList(viewModel, tabs));
        viewModel.getSelection().observe(getViewLifecycleOwner(), this::updateSelection);
    }
}
