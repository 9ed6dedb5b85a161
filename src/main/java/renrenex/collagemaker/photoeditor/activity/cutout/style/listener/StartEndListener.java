/*
 * Callback interface with paired notifications for when an operation starts and ends.
 */
package renrenex.collagemaker.photoeditor.activity.cutout.style.listener;

public interface StartEndListener {
    void onStart();

    void onEnd();
}
