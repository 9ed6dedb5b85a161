/*
 * Panel of three labelled seek bars (strength, opacity, offset), four option radio buttons and
 * three alignment radio buttons, inflated from a layout when constructed. Each control forwards
 * its change to a single AdjustListener through its own callback; alignment clicks pass 3, 2 or 1
 * for the left, center and right buttons. resetDefaults puts ranges, positions and checked buttons
 * back to their starting state, and setGravity maps incoming gravity values onto the alignment
 * buttons without calling the listener. The listener must be set with setonSeekBarChangeListener
 * before the user touches a control, because every handler calls it directly.
 */
package mobi.alriro.textsticker.newText.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import sticker.text.res.R_drawable;
import sticker.text.res.R_id;
import sticker.text.res.R_layout;
import sticker.text.res.R_string;

import java.util.ArrayList;
import java.util.List;

public class AddTextAdjustView extends RelativeLayout {

    /**
     * The single receiver of all control events; it stays null until setonSeekBarChangeListener is
     * called.
     */
    private AdjustListener listener;

    public AddTextSeekBarView strengthSeekBar;
    public AddTextSeekBarView opacitySeekBar;
    public AddTextSeekBarView offsetSeekBar;

    public RadioButton radioFirst;
    public RadioButton radioSecond;
    public RadioButton radioThird;
    public RadioButton radioFourth;


    public RadioButton radioLeft;
    public RadioButton radioCenter;
    public RadioButton radioRight;

    private List<AddTextSeekBarView> seekBars = new ArrayList<>();

    public interface AdjustListener {
        void onStrengthChanged(int progress);

        void onSecondOptionSelected();

        void onDefaultOptionSelected();

        void onOffsetChanged(float progress);

        void onFourthOptionSelected();

        void onThirdOptionSelected();

        void onGravityChanged(int align);

        void onOpacityChanged(int progress);
    }

    public AddTextAdjustView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflating with this view as root attaches the layout's children to it, which the
        // findViewById calls below need.
        LayoutInflater.from(context).inflate(R_layout.w, this);

        strengthSeekBar = (AddTextSeekBarView) findViewById(R_id.V1);
        opacitySeekBar = (AddTextSeekBarView) findViewById(R_id.W1);
        offsetSeekBar = (AddTextSeekBarView) findViewById(R_id.X1);
        radioFirst = (RadioButton) findViewById(R_id.c);
        radioSecond = (RadioButton) findViewById(R_id.d);
        radioThird = (RadioButton) findViewById(R_id.e);
        radioFourth = (RadioButton) findViewById(R_id.f);
        radioLeft = (RadioButton) findViewById(R_id.Q);
        radioCenter = (RadioButton) findViewById(R_id.P);
        radioRight = (RadioButton) findViewById(R_id.R);

        TextView text1 = (TextView) findViewById(R_id.Y1);
        TextView text2 = (TextView) findViewById(R_id.Z1);

        strengthSeekBar.setIcon(R_drawable.T);
        opacitySeekBar.setIcon(R_drawable.U);

        strengthSeekBar.setText(R_string.d);
        opacitySeekBar.setText(R_string.e);
        offsetSeekBar.setText(R_string.g);

        seekBars.add(strengthSeekBar);
        seekBars.add(opacitySeekBar);
        seekBars.add(offsetSeekBar);

        strengthSeekBar.setEnable(true);
        opacitySeekBar.setEnable(true);
        offsetSeekBar.setEnable(true);

        // Runs after every view is found, because it touches the seek bars and radio buttons, and
        // before the progress listeners are attached, so nothing is forwarded to the
        // AdjustListener while the defaults are applied.
        resetDefaults();

        strengthSeekBar.setOnSeekBarChangeListener(new AddTextSeekBarView.ProgressListener() {

            @Override
            public void onProgress(int value) {
                listener.onStrengthChanged(value);
            }
        });

        opacitySeekBar.setOnSeekBarChangeListener(new AddTextSeekBarView.ProgressListener() {

            @Override
            public void onProgress(int value) {
                listener.onOpacityChanged(value);
            }
        });

        offsetSeekBar.setOnSeekBarChangeListener(new AddTextSeekBarView.ProgressListener() {

            @Override
            public void onProgress(int value) {
                // The int progress is widened to float for onOffsetChanged; no scaling happens
                // here.
                listener.onOffsetChanged(value);
            }
        });

        // These are click listeners, not check-change listeners, so calling setChecked in code
        // never reaches the AdjustListener.
        radioFirst.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDefaultOptionSelected();
            }
        });

        radioSecond.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSecondOptionSelected();
            }
        });

        radioThird.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onThirdOptionSelected();
            }
        });

        radioFourth.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onFourthOptionSelected();
            }
        });


        radioCenter.setChecked(true);
        radioLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onGravityChanged(3);
            }
        });

        radioCenter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onGravityChanged(2);
            }
        });
        radioRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onGravityChanged(1);
            }
        });
    }

    /**
     * Strength and opacity run from 0 to 100 and start at 0; offset runs from 0 to 400, starts at
     * 50 and gets setOffectNum(4.0f). Checking radioFirst and radioCenter only changes button
     * state and sends no callback.
     */
    public void resetDefaults() {
        strengthSeekBar.setSeekbarMax(100);
        strengthSeekBar.setProgress(0);
        opacitySeekBar.setSeekbarMax(100);
        opacitySeekBar.setProgress(0);
        offsetSeekBar.setSeekbarMax(400);
        offsetSeekBar.setProgress(50);
        offsetSeekBar.setOffectNum(4.0f);
        radioFirst.setChecked(true);
        radioCenter.setChecked(true);
    }

    // Only reflects the gravity on the alignment buttons
    @Override
    public void setGravity(int gravity) {
        // 19, 17 and 21 are the Android Gravity values LEFT, CENTER_HORIZONTAL and RIGHT each
        // combined with CENTER_VERTICAL (16); any other value, including plain Gravity.LEFT (3),
        // leaves the buttons as they are.
        if (gravity == 19) {
            radioLeft.setChecked(true);
        } else if (gravity == 17) {
            radioCenter.setChecked(true);
        } else if(gravity == 21) {
            radioRight.setChecked(true);
        }
    }

    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }

    /**
     * Keeps one listener; a later call replaces the earlier one.
     */
    public void setonSeekBarChangeListener(AdjustListener listener) {
        this.listener = listener;
    }
}
