/*
 * Draws a bitmap as a full-screen textured quad through the wave shader program on a
 * GLSurfaceView. onSurfaceCreated builds the program and uploads the bitmap as a texture.
 * onDrawFrame then reads the filter's progress, sets the uniforms and draws, so drawing relies on
 * the creation callback having run first.
 */
package mobi.alriro.module_gpuimage.lib.filter.wave;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;

import midatix.github.com.base_libs.Utils.Logger;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import mobi.alriro.module_gpuimage.lib.filter.Render.TextureHelper;
import mobi.alriro.module_gpuimage.lib.filter.Render.VertexArray;
import mobi.alriro.module_gpuimage.lib.filter.gpu.father.spe.GPUImageWaveFilter;

import static android.opengl.GLES20.*;

public class WaveRender implements GLSurfaceView.Renderer {

    /**
     * Four vertices of a triangle strip covering clip space from -1 to 1; each row is 16 bytes,
     * four 4-byte floats.
     */
    public static final float VERTICES[] = {
            //Order of coordinates: X,Y,S,T
            -1f, -1f, 0f, 0f,
            1f, -1f, 1f, 0f,
            -1f, 1f, 0f, 1f,
            1f, 1f, 1f, 1f
    };


    Context context;
    VertexArray vertexArray;
    WaveProgram program;

    private int textureId;
    private Bitmap bitmap;

    public WaveRender(Context context, Bitmap bitmap) {
        this.context = context;
        this.vertexArray = new VertexArray(VERTICES);
        this.bitmap = bitmap;
    }


    @Override
    public void onDrawFrame(GL10 gl) {
        /* 清空屏幕 */
        glClear(GL_COLOR_BUFFER_BIT);
        program.useProgram();
        Logger.log();
        // Progress is divided by 100, so a progress of 50 is sent as 0.5.
        program.setUniforms(textureId, GPUImageWaveFilter.progress/100f);

        // These arguments match the X,Y,S,T layout: position starts at element 0 and texture
        // coordinates at element 2 of each row, both with two components and the 16-byte row
        // stride.
        vertexArray.setVertexAttribPointer(0, program.getPositionLocation(), 2, 16);
        vertexArray.setVertexAttribPointer(2, program.getTextureCoordLocation(), 2, 16);
        glDrawArrays(GL_TRIANGLE_STRIP, 0, 4);
    }

    /**
     * surface尺寸改变时调用 设置视口
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        glViewport(0, 0, width, height);
    }

    /**
     * 当surface创建时调用 决定renderer的配置，设置背景色 为gl创建一些资源 做一次
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        glClearColor(0f, 0f, 0f, 0f);
        program = new WaveProgram (context);
        textureId = TextureHelper.loadTexture(context,bitmap);
    }

}
