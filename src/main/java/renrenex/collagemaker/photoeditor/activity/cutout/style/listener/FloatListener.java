/*
 * Callback interface that reports a single float progress value to its listener.
 */
package renrenex.collagemaker.photoeditor.activity.cutout.style.listener;

public interface FloatListener {
    void onProgress(float progress);
}
