/*
 * Links the wave vertex and fragment shaders into one GL program and caches the locations of its
 * attributes and uniforms, so a renderer can feed vertex data and per-frame values. The
 * constructor looks every location up once. setUniforms then binds a texture to unit 0 and writes
 * the position value and two fixed constants. It must run on a thread with a current GL context,
 * after the program has been made current, because glUniform calls act on the program in use.
 */
package mobi.alriro.module_gpuimage.lib.filter.wave;

import android.content.Context;

import app.gpu.filter.RawIds;

import mobi.alriro.module_gpuimage.lib.filter.Render.ShaderProgram;
import mobi.alriro.module_gpuimage.lib.filter.gpu.father.spe.GPUImageWaveFilter;

import static android.opengl.GLES20.*;

/**
 * 把着色器代码和着色器程序绑定 get到顶点属性和uniform
 */

public class WaveProgram extends ShaderProgram {

    /**
     * Each location is -1 when the shader has no active variable of that name, and GL then ignores
     * uniform writes to it.
     */
    private final int textureUnitLocation;
    private final int positionLocation;
    private final int textureCoordLocation;
    private final int posLocation;
    private final int amplitudeLocation;
    private final int frequencyLocation;

    public WaveProgram(Context context) {
        super(context, RawIds.wave_vertex_shader, RawIds.wave_fragment_shader);

        textureUnitLocation = glGetUniformLocation(program, "u_TextureUnit");
        positionLocation = glGetAttribLocation(program, "a_Position");
        textureCoordLocation = glGetAttribLocation(program, "a_TextureCoordinates");
        posLocation = glGetUniformLocation(program, "pos");
        amplitudeLocation = glGetUniformLocation(program, "a1");
        frequencyLocation = glGetUniformLocation(program, "a2");

    }


    public int getPositionLocation() {
        return positionLocation;
    }

    public int getTextureCoordLocation() {
        return textureCoordLocation;
    }



    public void setUniforms(int textureId,float p) {
        //设置纹理uniform
        glActiveTexture(GL_TEXTURE0);
        // Texture parameters apply to whatever texture is bound, so they must follow this bind.
        glBindTexture(GL_TEXTURE_2D, textureId);
        glUniform1i(textureUnitLocation, 0);

        //设置纹理参数
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_NEAREST);
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE);
        glUniform1f(posLocation,p);
        glUniform1f(amplitudeLocation,0.05f);
        glUniform1f(frequencyLocation,0.05f/ GPUImageWaveFilter.ratio);
    }
}
