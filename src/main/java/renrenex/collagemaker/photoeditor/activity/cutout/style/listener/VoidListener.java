/*
 * Callback interface with a single no-argument notification that signals completion.
 */
package renrenex.collagemaker.photoeditor.activity.cutout.style.listener;

public interface VoidListener {
    void onDone();
}
