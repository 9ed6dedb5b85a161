/*
 * Builds a panel that lets the user pick a pattern from a horizontal list and tune its margin,
 * alpha, size and rotation with four seek bars, reporting every change to one registered listener.
 * The constructor inflates the layout and wires all handlers through init. The view holds two
 * pieces of state: the index of the last picked pattern and one PatternChangeBean that all bars
 * write into. Each pick or bar move calls the listener with that index and bean, so
 * setAdjustListener must be called before the user can interact.
 */
package midatix.github.com.base_libs.view.pattern;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.bean.PatternChangeBean;

import generated.res.base.values.IdRes;
import generated.res.base.values.LayoutRes;

public class PatternAdjustView extends FrameLayout {
    /**
     * Gets the index of the selected pattern and the shared bean holding the latest margin, alpha,
     * size and rotation values.
     */
    public interface PatternAdjustListener {
        void onPatternAdjusted(int pos, PatternChangeBean patternChange);
    }


    /**
     * Starts at 0, so bar moves made before any pattern is picked are reported for position 0.
     */
    private int selectedIndex = 0;
    /**
     * One instance lives as long as the view. Each bar overwrites only its own field, and the
     * others keep their last values. The same object is passed on every call, so a listener that
     * keeps a reference will see later changes.
     */
    private PatternChangeBean patternChange = new PatternChangeBean();
    private SeekBar marginBar;
    private SeekBar alphaBar;
    private SeekBar sizeBar;
    private SeekBar rotateBar;

    private PatternAdjustListener adjustListener;
    private Context context;

    public PatternAdjustView(Context context) {
        super(context);
        this.context = context;
        init();

    }

    public void init() {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing true for attachToRoot adds the inflated children to this FrameLayout, which the
        // findViewById calls below depend on.
        layoutInflater.inflate(LayoutRes.v, this, true);

        titleView = findViewById(IdRes.F0);
        firstLabel = findViewById(IdRes.G0);
        fourthLabel = findViewById(IdRes.J0);
        secondLabel = findViewById(IdRes.I0);
        thirdLabel = findViewById(IdRes.H0);

        // The body typeface is applied to the title and all four labels.
        titleView.setTypeface(AppUtils.bodyTypeface);
        firstLabel.setTypeface(AppUtils.bodyTypeface);
        fourthLabel.setTypeface(AppUtils.bodyTypeface);
        secondLabel.setTypeface(AppUtils.bodyTypeface);

        thirdLabel.setTypeface(AppUtils.bodyTypeface);

        marginBar = findViewById(IdRes.m0);
        alphaBar = findViewById(IdRes.p0);
        sizeBar = findViewById(IdRes.o0);
        rotateBar = findViewById(IdRes.n0);

        RecyclerView recyclerView = findViewById(IdRes.h0);

        final PatternAdapter patternAdapter = new PatternAdapter(context);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // Stores the picked position so later bar moves apply to it, then reports the pick
        // together with the current bean values.
        patternAdapter.setOnPatternSelectedListener(new PatternAdapter.OnPatternSelectedListener() {
            @Override
            public void onPatternSelected(int position) {
                selectedIndex = position;
                adjustListener.onPatternAdjusted(position, patternChange);
            }
        });
        recyclerView.setAdapter(patternAdapter);

        marginBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
                //progressValue为当前的值
                patternChange.setMargin(progressValue);
                // This fires on every progress change, including ones not made by the user,
                // because fromUser is not checked. The same holds for the other three bars.
                adjustListener.onPatternAdjusted(selectedIndex, patternChange);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        alphaBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
                //progressValue为当前的值
                patternChange.setAlpha(progressValue);
                adjustListener.onPatternAdjusted(selectedIndex, patternChange);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        sizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
                //progressValue为当前的值
                patternChange.setSize(progressValue);
                adjustListener.onPatternAdjusted(selectedIndex, patternChange);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        rotateBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
                //progressValue为当前的值
                patternChange.setRotate((int) (progressValue * 3.6));
                adjustListener.onPatternAdjusted(selectedIndex, patternChange);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }
    private TextView titleView;
    private TextView firstLabel;
    private TextView fourthLabel;
    private TextView secondLabel;
    private TextView thirdLabel;

    /**
     * This must be set before any pattern pick or bar move, because every handler calls the
     * listener without a null check.
     */
    public void setAdjustListener(PatternAdjustListener adjustListener) {
        this.adjustListener = adjustListener;
    }
}
