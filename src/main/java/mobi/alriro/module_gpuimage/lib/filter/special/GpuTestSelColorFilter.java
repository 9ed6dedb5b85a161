/*
 * Looks up the startcolor and endcolor uniforms in onInit and uploads the two colour arrays right
 * away; setProgress forwards the progress to the base with a fixed 13.
 */
package mobi.alriro.module_gpuimage.lib.filter.special;

import android.opengl.GLES20;

import midatix.github.com.base_libs.Utils.Logger;

import mobi.alriro.module_gpuimage.lib.filter.gpu.father.GPUImageFilter;

public class GpuTestSelColorFilter extends GPUImageFilter {
    int startColorLocation;
    int endColorLocation;
    float[] startColors;
    float[] endColors;

    @Override
    public void onInit() {
        super.onInit();
        startColorLocation = GLES20.glGetUniformLocation(getProgram(), "startcolor");
        endColorLocation = GLES20.glGetUniformLocation(getProgram(), "endcolor");

        Logger.log(startColorLocation + " " + endColorLocation + "  " + glUniformTexture);
        // Runs after the lookups because uploadColors writes to those locations.
        uploadColors();
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
    }

    @Override
    public void setProgress(float pro, int num) {
        Logger.log(pro);
        // The caller's num is ignored here.
        super.setProgress(pro, 13);
    }

    public void uploadColors() {
        setFloatVec3(startColorLocation, startColors);
        setFloatVec3(endColorLocation, endColors);
    }
}
