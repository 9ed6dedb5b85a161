package app.collage.common.core.dialog.rate;

/**
 * Called when the user picks "Feedback" in the rate prompt.
 */
public interface RateCallback {
    void onFeedback();
}
