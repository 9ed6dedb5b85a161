/*
 * Shows a titleless dialog that cannot be cancelled, with its text taken from the "text" argument;
 * the caller must dismiss it when the work ends.
 */
package app.collage.common.core.dialog.process;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import renrenex.collagemaker.photoeditor.R;

/**
 * Busy indicator with a message (argument "text") shown while work is in progress.
 */
public class ProcessDialogFragment extends DialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default dialog theme, so only the title is removed.
        setStyle(STYLE_NO_TITLE, 0);
        // Back presses and outside taps cannot close it, so only dismiss() ends it.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_process_util, container, false);
        // With no arguments, the layout's own text stays; a missing "text" key gives null, which
        // setText shows as empty.
        Bundle args = getArguments();
        if (args != null) {
            ((TextView) view.findViewById(R.id.process_dialog_text)).setText(args.getString("text"));
        }
        return view;
    }
}
