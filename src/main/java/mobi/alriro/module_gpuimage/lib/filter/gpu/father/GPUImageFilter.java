package mobi.alriro.module_gpuimage.lib.filter.gpu.father;

import java.nio.FloatBuffer;

/**
 * Base of every filter. A filter keeps its shader text for GL builds; here its effect is computed
 * on the pixels in Java: {@link #process} runs {@link #filterPixels} and mixes the result with the
 * input by the intensity of param slot 5 (1 = full effect).
 */
public class GPUImageFilter {
    public static final String NO_FILTER_VERTEX_SHADER = "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "uniform mat4 transformMatrix;\n" +
            "varying vec2 textureCoordinate;\n" +
            "void main()\n" +
            "{\n" +
            "    gl_Position = transformMatrix * vec4(position.xyz, 1.0);\n" +
            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
            "}";
    public static final String NO_FILTER_FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D u_TextureUnit;\n" +
            "void main()\n" +
            "{\n" +
            "     gl_FragColor = texture2D(u_TextureUnit, textureCoordinate);\n" +
            "}";
    /** Slot of {@link #setParam} that holds the intensity (mix with the input). */
    public static final int SLOT_INTENSITY = 5;

    /** Strength given to the colour filters that GPUFilterFactory builds next (0..1). */
    public static float intensity = 1.0f;

    protected final String vertexShader;
    protected final String fragmentShader;
    protected int glUniformTexture;
    private int program;
    protected final float[] params = new float[16];

    public GPUImageFilter() {
        this(NO_FILTER_VERTEX_SHADER, NO_FILTER_FRAGMENT_SHADER);
    }

    public GPUImageFilter(String vertexShader, String fragmentShader) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
        params[SLOT_INTENSITY] = 1.0f;
    }

    public void onInit() {
    }

    public void onInitialized() {
    }

    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
    }

    public void onOutputSizeChanged(int width, int height) {
    }

    public void destroy() {
    }

    public int getProgram() {
        return program;
    }

    /** Uniform upload of the GL path; the Java path reads the filter's own fields instead. */
    protected void setFloat(int location, float value) {
    }

    protected void setFloatVec3(int location, float[] value) {
    }

    public void setParam(float value, int slot) {
        setProgress(value, slot);
    }

    public void setProgress(float value, int slot) {
        if (slot >= 0 && slot < params.length) params[slot] = value;
    }

    /** Applies this filter to the ARGB pixels of a w x h image, in place. */
    public void process(int[] pixels, int width, int height) {
        float mix = Math.max(0f, Math.min(1f, params[SLOT_INTENSITY]));
        if (mix <= 0f) return;
        int[] source = mix < 1f ? pixels.clone() : null;
        filterPixels(pixels, width, height);
        if (source != null) PixelOps.mix(source, pixels, mix);
    }

    /** The effect itself; the plain filter leaves the picture as it is. */
    protected void filterPixels(int[] pixels, int width, int height) {
    }
}
