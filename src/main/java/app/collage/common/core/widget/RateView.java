package app.collage.common.core.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import app.collage.common.core.dialog.rate.RatePrompt;
import midatix.github.com.base_libs.Utils.CameraErrorStore;
import renrenex.collagemaker.photoeditor.R;

/**
 * In-page "rate us" bar. Rating opens the store page and marks the app as rated
 * ("is_show_evaluation"), so the bar is not offered again; either way the bar asks to be closed.
 */
public class RateView extends FrameLayout {

    public interface CloseListener {
        void onClose();
    }

    private CloseListener closeListener;

    public RateView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_rate_util, this, true);
        findViewById(R.id.rate_view_rate).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CameraErrorStore.put(getContext(), "is_show_evaluation", "is_show_evaluation", true);
                RatePrompt.openStore(getContext());
                close();
            }
        });
        findViewById(R.id.rate_view_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    public void setOnCloseClickListener(CloseListener listener) {
        this.closeListener = listener;
    }

    private void close() {
        if (closeListener != null) closeListener.onClose();
    }
}
