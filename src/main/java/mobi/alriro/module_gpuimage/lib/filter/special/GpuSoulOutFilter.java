/*
 * Blends the image with a centred, enlarged copy of itself. The shader samples a second point at
 * (coord-0.5)/scale+0.5 and outputs 70% of the original plus 30% of that sample, both with alpha
 * forced to 1.0. setStrength turns a strength into scale and sends it. The stored strength is sent
 * again in onInitialized, so a value given to the constructor or set earlier is applied once the
 * filter is ready.
 */
package mobi.alriro.module_gpuimage.lib.filter.special;

import android.opengl.GLES20;

import midatix.github.com.base_libs.Utils.Logger;

import mobi.alriro.module_gpuimage.lib.filter.gpu.father.GPUImageFilter;

/**
 * 灵魂出窍
 */
public class GpuSoulOutFilter extends GPUImageFilter {
    private int alphaLocation;
    /**
     * Kept so onInitialized can resend it; 0 gives scale 1, where both samples match and the
     * output equals the input.
     */
    private float strength = 0f;
    private int scaleLocation;

    public GpuSoulOutFilter() {
        super("attribute vec4 position;\n" +
                "attribute vec4 inputTextureCoordinate;\n" +
                " \n" +
                "uniform mat4 transformMatrix;\n" +
                "\n" +
                "varying vec2 textureCoordinate;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = transformMatrix * vec4(position.xyz, 1.0);\n" +
                "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                "}", "precision mediump float;\n" +
                "uniform sampler2D u_TextureUnit;\n" +
                "varying vec2 textureCoordinate;\n" +
                "\n" +
                "uniform float u_alpha;\n" +
                "uniform float scale;\n" +
                "\n" +
                "void main()\n" +
                "{\n" +
                "vec2 poin2=vec2((textureCoordinate.x-0.5)/scale+0.5,(textureCoordinate.y-0.5)/scale+0.5);\n" +
                "vec4 c1=vec4(texture2D(u_TextureUnit, textureCoordinate).rgb, 1.0);\n" +
                "vec4 c2=vec4(texture2D(u_TextureUnit,poin2).rgb, 1.0);\n" +
                "gl_FragColor=c1*0.7+c2*0.3;}");
    }

    //获得 shader中的 自定义变量
    @Override
    public void onInit() {
        super.onInit();
        alphaLocation = GLES20.glGetUniformLocation(getProgram(), "u_alpha");
        scaleLocation = GLES20.glGetUniformLocation(getProgram(), "scale");
        Logger.log(alphaLocation);
    }

    //用于传值
    @Override
    public void onInitialized() {
        super.onInitialized();
        // Pushes the stored strength now that the scale location is known.
        setStrength(strength);
    }

    //外部修改参数
    public void setStrength(float strength) {
        this.strength = strength;
        // Example: strength 100 gives scale 1.32, so the pixel at x 0.9 blends with the colour
        // from (0.9-0.5)/1.32+0.5, about 0.803. The copy therefore appears 1.32 times larger
        // around the centre.
        float a = 1 + strength * 0.0032f;
        setFloat(scaleLocation, a);
        Logger.log(a);
    }


    /**
     * Uses the same shaders as the no-argument constructor; the strength is only stored here and
     * reaches the shader in onInitialized.
     */
    public GpuSoulOutFilter(float strength) {
        super("attribute vec4 position;\n" +
                "attribute vec4 inputTextureCoordinate;\n" +
                " \n" +
                "uniform mat4 transformMatrix;\n" +
                "\n" +
                "varying vec2 textureCoordinate;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = transformMatrix * vec4(position.xyz, 1.0);\n" +
                "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                "}", "precision mediump float;\n" +
                "uniform sampler2D u_TextureUnit;\n" +
                "varying vec2 textureCoordinate;\n" +
                "\n" +
                "uniform float u_alpha;\n" +
                "uniform float scale;\n" +
                "\n" +
                "void main()\n" +
                "{\n" +
                "vec2 poin2=vec2((textureCoordinate.x-0.5)/scale+0.5,(textureCoordinate.y-0.5)/scale+0.5);\n" +
                "vec4 c1=vec4(texture2D(u_TextureUnit, textureCoordinate).rgb, 1.0);\n" +
                "vec4 c2=vec4(texture2D(u_TextureUnit,poin2).rgb, 1.0);\n" +
                "gl_FragColor=c1*0.7+c2*0.3;}");
        this.strength = strength;
    }
}
