/*
 * Callback interface that reports a changed int index to its listener.
 */
package renrenex.collagemaker.photoeditor.activity.cutout.style.listener;

public interface IntListener {
    void onIndexChanged(int index);
}
