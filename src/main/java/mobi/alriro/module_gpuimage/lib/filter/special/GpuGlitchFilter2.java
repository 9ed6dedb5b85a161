/*
 * Adds scan-line jitter and a green colour split in the fragment shader. nrand hashes each row's v
 * into [0,1), which is mapped to a jitter in [-1,1). step zeroes the jitter unless its magnitude
 * reaches uScanLineJittery, and a surviving jitter is scaled by uScanLineJitterx. Red and blue
 * come from the row shifted by jitter, and green from a sample shifted further by v times
 * uColorDrift. fract wraps shifted coordinates back into [0,1), so rows wrap around horizontally.
 * Example: jitter 0.6 with threshold 0.5 and scale 0.1 shifts the row by 0.06.
 */
package mobi.alriro.module_gpuimage.lib.filter.special;

import android.opengl.GLES20;

import mobi.alriro.module_gpuimage.lib.filter.gpu.father.GPUImageFilter;

/**
 * 故障
 */
public class GpuGlitchFilter2 extends GPUImageFilter {

    /**
     * The vertex stage passes coordinates through transformMatrix, and the fragment output alpha
     * is always 1.0.
     */
    public GpuGlitchFilter2() {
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
                "}", "precision highp float;\n" +
                "varying vec2 textureCoordinate;\n" +
                "uniform sampler2D u_TextureUnit;\n" +
                "//这是个二阶向量，x是横向偏移的值，y是阈值\n" +
                "uniform float uScanLineJitterx;\n" +
                "uniform float uScanLineJittery;\n" +
                "//颜色偏移的值\n" +
                "uniform float uColorDrift;\n" +
                "//随机函数\n" +
                "float nrand(in float x, in float y)\n" +
                "{\n" +
                "    return fract(sin(dot(vec2(x, y), vec2(12.9898, 78.233))) * 43758.5453);\n" +
                "}\n" +
                "\n" +
                "void main()\n" +
                "{\n" +
                "float u = textureCoordinate.x;\n" +
                "float v = textureCoordinate.y;\n" +
                "float jitter = nrand(v,0.0) * 2.0 - 1.0;\n" +
                "float drift = uColorDrift;\n" +
                "float offsetParam = step(uScanLineJittery,abs(jitter));\n" +
                "jitter = jitter * offsetParam * uScanLineJitterx;\n" +
                "vec4 color1 = texture2D(u_TextureUnit,fract(vec2( u + jitter,v)));\n" +
                "vec4 color2 = texture2D(u_TextureUnit,fract(vec2(u + jitter + v*drift ,v)));\n" +
                "gl_FragColor = vec4(color1.r,color2.g,color1.b,1.0);\n" +
                "}");
    }

    @Override
    public void onInit() {
        super.onInit();
        GLES20.glGetUniformLocation(getProgram(), "uScanLineJitterx");
        GLES20.glGetUniformLocation(getProgram(), "uScanLineJittery");
        GLES20.glGetUniformLocation(getProgram(), "uColorDrift");

    }

    @Override
    public void onInitialized() {
        super.onInitialized();
    }
}
