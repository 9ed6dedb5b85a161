package app.collage.common.core.dialog.rate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import renrenex.collagemaker.photoeditor.R;

/**
 * "Rate us" dialog: rate (opens the store page), feedback, or later.
 */
public class RatePrompt {
    /** 1: the dialog also offers the feedback action; otherwise only rate and later. */
    private static int mode;

    public static void setMode(int m) {
        mode = m;
    }

    /** Shows the prompt; false when the activity is finishing and nothing was shown. */
    public static boolean show(final Activity activity, final RateCallback callback) {
        if (activity == null || activity.isFinishing()) return false;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(R.string.rate_prompt_title)
                .setMessage(R.string.rate_prompt_message)
                .setPositiveButton(R.string.rate_prompt_rate, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openStore(activity);
                    }
                })
                .setNegativeButton(R.string.rate_prompt_later, null);
        if (mode == 1 && callback != null) {
            builder.setNeutralButton(R.string.rate_prompt_feedback, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callback.onFeedback();
                }
            });
        }
        builder.show();
        return true;
    }

    /** Opens this app's page in the store app, or in the browser when there is none. */
    public static void openStore(Context context) {
        String pkg = context.getPackageName();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkg))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (ActivityNotFoundException ignored) {
            }
        }
    }
}
