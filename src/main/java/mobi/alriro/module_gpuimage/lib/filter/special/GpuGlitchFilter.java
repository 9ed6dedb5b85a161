/*
 * Draws a glitch effect in which up to five horizontal bands of the image slide sideways. A seeded
 * Random decides where each band sits. setSeed fills five four-float groups (band centre,
 * half-height, shift, direction). onInit looks up the matching twenty uniforms, groups their
 * locations per band, and then calls setSeed so the stored seed is applied; uploadParams sends
 * each group to its four uniforms. onDraw sets sampling and clamping on texture unit 0 before the
 * base draw. In the fragment shader every pixel starts as its own colour and each band in turn may
 * overwrite it, so where bands overlap the later band wins.
 */
package mobi.alriro.module_gpuimage.lib.filter.special;

import android.opengl.GLES20;

import midatix.github.com.base_libs.Utils.Logger;

import java.nio.FloatBuffer;
import java.util.Random;

import mobi.alriro.module_gpuimage.lib.filter.gpu.father.GPUImageFilter;

/**
 * 故障
 *
 */
public class GpuGlitchFilter extends GPUImageFilter {
    /**
     * Recreated in every setSeed call, so its sequence always restarts from the seed.
     */
    Random random;
    /**
     * Each group holds, in order, the band's centre y in [0,1), its half-height in [0,1/6), its
     * shift in [0,0.2) and a direction of 1 or -1, matching the shader's t, t1, t2, t3.
     */
    float[] paramsA = new float[4];
    float[] paramsB = new float[4];
    float[] paramsC = new float[4];
    float[] paramsD = new float[4];
    float[] paramsE = new float[4];
    /**
     * These stay null until onInit fills them; setSeed tests locationsA to know whether uniforms
     * can be sent yet.
     */
    int[] locationsA;
    int[] locationsB;
    int[] locationsC;
    int[] locationsD;
    int[] locationsE;
    /**
     * Single uniform locations, set in onInit and copied into the per-band arrays above.
     */
    private int dLocation;
    private int eLocation;
    private int aLocation;
    private int bLocation;
    private int cLocation;
    private int b2Location;
    private int a1Location;
    private int a2Location;
    private int a3Location;
    private int b1Location;
    private int b3Location;
    private int c1Location;
    private int c2Location;
    private int c3Location;
    private int d1Location;
    private int d2Location;
    private int d3Location;
    private int e1Location;
    private int e2Location;
    private int e3Location;
    /**
     * Default seed used by onInit when setSeed was never called; only the integer part of a seed
     * is ever kept.
     */
    private int seed = 100;

    /**
     * Walks bands 0 to 4 as groups A to E and sends each value to the uniform at the same index,
     * so both arrays must keep the shader's a, a1, a2, a3 order. It reads the location arrays
     * without a null check, so it must only run after onInit.
     */
    private void uploadParams() {
        for (int i = 0; i < 5; i++) {
            int[] locations;
            float[] params;
            if (i == 0) {
                locations = locationsA;
                params = paramsA;
            } else if (i == 1) {
                locations = locationsB;
                params = paramsB;
            } else if (i == 2) {
                locations = locationsC;
                params = paramsC;
            } else if (i == 3) {
                locations = locationsD;
                params = paramsD;
            } else {
                locations = locationsE;
                params = paramsE;
            }

            setFloat(locations[0], params[0]);
            setFloat(locations[1], params[1]);
            setFloat(locations[2], params[2]);
            setFloat(locations[3], params[3]);

        }

    }

    //设置随机种子，并由此生成五组参数
    public void setSeed(float seed) {
        // The cast drops the fraction, so 3.7 and 3.2 give the same bands. This fills the
        // arrays and, once onInit has run, sends the values to the shader through uploadParams.
        this.seed = (int) seed;
        // A Random built from the same seed yields the same sequence, so one seed always
        // reproduces the same five bands.
        random = new Random(this.seed);

        for (int i = 0; i < 5; i++) {
            float[] params;
            if (i == 0) {
                params = paramsA;
            } else if (i == 1) {
                params = paramsB;
            } else if (i == 2) {
                params = paramsC;
            } else if (i == 3) {
                params = paramsD;
            } else {
                params = paramsE;
            }
            // Example: a=0.5, a1=0.1, a2=0.2 and sign true cover rows with y between 0.4 and 0.6
            // and shift them right by 0.2 of the width.
            float a = random.nextFloat();
            float a1 = random.nextFloat() / 6f;
            float a2 = random.nextFloat() / 5f;
            boolean sign = random.nextBoolean();
            params[0] = a;
            params[1] = a1;
            params[2] = a2;
            // The shader only tests t3>0.0, so 1 shifts the band right and -1 shifts it left.
            params[3] = sign ? 1.0f : -1;


        }
        // Before onInit the values are only stored; they reach the shader when onInit calls
        // setSeed again with the same seed, which regenerates identical values.
        if (locationsA != null) {
            uploadParams();
        }

    }

    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        // Binds the input to unit 0 and sets its sampling state, which the base draw then uses.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        //解决放大时候的抖动，线性插值
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        //解决x轴方向超出拉伸触发
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        // Clamping on both axes makes samples at x 0.0 and 1.0 read the border column instead of
        // blending with the opposite side under linear filtering.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

        super.onDraw(textureId, cubeBuffer, textureBuffer);

    }

    @Override
    public void onInit() {
        // Called before the lookups below, which all query getProgram.
        super.onInit();
        locationsB = new int[4];
        locationsC = new int[4];
        locationsD = new int[4];
        locationsE = new int[4];
        // Each name matches a uniform in the fragment shader; all twenty feed dosomething in main.
        aLocation = GLES20.glGetUniformLocation(getProgram(), "a");
        a1Location = GLES20.glGetUniformLocation(getProgram(), "a1");
        a2Location = GLES20.glGetUniformLocation(getProgram(), "a2");
        a3Location = GLES20.glGetUniformLocation(getProgram(), "a3");
        locationsA = new int[]{aLocation, a1Location, a2Location, a3Location};

        bLocation = GLES20.glGetUniformLocation(getProgram(), "b");
        b1Location = GLES20.glGetUniformLocation(getProgram(), "b1");
        b2Location = GLES20.glGetUniformLocation(getProgram(), "b2");
        b3Location = GLES20.glGetUniformLocation(getProgram(), "b3");
        locationsB = new int[]{bLocation, b1Location, b2Location, b3Location};

        cLocation = GLES20.glGetUniformLocation(getProgram(), "c");
        c1Location = GLES20.glGetUniformLocation(getProgram(), "c1");
        c2Location = GLES20.glGetUniformLocation(getProgram(), "c2");
        c3Location = GLES20.glGetUniformLocation(getProgram(), "c3");
        locationsC = new int[]{cLocation, c1Location, c2Location, c3Location};

        dLocation = GLES20.glGetUniformLocation(getProgram(), "d");
        d1Location = GLES20.glGetUniformLocation(getProgram(), "d1");
        d2Location = GLES20.glGetUniformLocation(getProgram(), "d2");
        d3Location = GLES20.glGetUniformLocation(getProgram(), "d3");
        locationsD = new int[]{dLocation, d1Location, d2Location, d3Location};

        eLocation = GLES20.glGetUniformLocation(getProgram(), "e");
        e1Location = GLES20.glGetUniformLocation(getProgram(), "e1");
        e2Location = GLES20.glGetUniformLocation(getProgram(), "e2");
        e3Location = GLES20.glGetUniformLocation(getProgram(), "e3");
        locationsE = new int[]{eLocation, e1Location, e2Location, e3Location};
        Logger.log(eLocation + "  " + e1Location + "  " + e2Location + "  " + e3Location);

        // Fresh arrays are filled by setSeed just below, which reuses the stored integer seed, so
        // the bands match any set before init.
        paramsA = new float[4];
        paramsB = new float[4];
        paramsC = new float[4];
        paramsD = new float[4];
        paramsE = new float[4];
        // With locationsA now set, this call also uploads the values.
        setSeed(seed);
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // Sends the current groups again after the base finishes initialising.
        uploadParams();
    }

    public GpuGlitchFilter() {
        // In the fragment shader, dosomething acts only on rows with cy strictly between t-t1 and
        // t+t1. For t3>0, a pixel with cx<t2 takes the colour at x 0 and others take cx-t2;
        // otherwise a pixel with cx>1-t2 takes x 1 and others take cx+t2. Example: t=0.5, t1=0.1,
        // t2=0.2, t3=1 gives pixel (0.5,0.45) the colour from (0.3,0.45) and pixel (0.1,0.45) the
        // colour from (0,0.45).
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
                "//中心，\n" +
                "//两边扩散范围\n" +
                "//左侧拉伸距离\n" +
                "//>0靠左还是靠右<0\n" +
                " uniform mediump float a;\n" +
                " uniform mediump float a1;\n" +
                " uniform mediump float a2;\n" +
                " uniform mediump float a3;\n" +
                " uniform mediump float b;\n" +
                " uniform mediump float b1;\n" +
                " uniform mediump float b2;\n" +
                " uniform mediump float b3;\n" +
                " uniform mediump float c;\n" +
                " uniform mediump float c1;\n" +
                " uniform mediump float c2;\n" +
                " uniform mediump float c3;\n" +
                " uniform mediump float d;\n" +
                " uniform mediump float d1;\n" +
                " uniform mediump float d2;\n" +
                " uniform mediump float d3;\n" +
                " uniform mediump float e;\n" +
                " uniform mediump float e1;\n" +
                " uniform mediump float e2;\n" +
                " uniform mediump float e3;\n" +
                "\n" +
                " //uniform 这个修饰词不能直接赋值\n" +
                "\n" +
                " void dosomething(float t,float t1,float t2,float t3,float cx,float cy){\n" +
                "     if(cy>(t-t1)&&cy<(t+t1)){\n" +
                "                   if(t3>0.0){\n" +
                "                   if(cx<t2){\n" +
                "                    gl_FragColor = texture2D(u_TextureUnit,vec2(0.00,cy));\n" +
                "                     }else{\n" +
                "                     gl_FragColor = texture2D(u_TextureUnit,vec2(cx -t2,cy));\n" +
                "                     }\n" +
                "                   }else{\n" +
                "                   if(cx>(1.0-t2)){\n" +
                "                      gl_FragColor = texture2D(u_TextureUnit,vec2(1.00,cy));\n" +
                "                       }else{\n" +
                "                       gl_FragColor = texture2D(u_TextureUnit,vec2(cx +t2,cy));\n" +
                "                       }\n" +
                "                   }\n" +
                "                  }\n" +
                " }\n" +
                "\n" +
                "void main()\n" +
                "{\n" +
                "   float cx = textureCoordinate.x;\n" +
                "   float cy = textureCoordinate.y;\n" +
                "   gl_FragColor = texture2D(u_TextureUnit, textureCoordinate);\n" +
                "    dosomething(a,a1,a2,a3,cx,cy);\n" +
                "    dosomething(b,b1,b2,b3,cx,cy);\n" +
                "    dosomething(c,c1,c2,c3,cx,cy);\n" +
                "    dosomething(d,d1,d2,d3,cx,cy);\n" +
                "    dosomething(e,e1,e2,e3,cx,cy);\n" +
                "\n" +
                "}");
    }
}
