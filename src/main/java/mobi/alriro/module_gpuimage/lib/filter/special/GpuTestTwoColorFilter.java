/*
 * Maps each pixel's luminance onto a two-colour gradient, with a centre value bending how
 * luminance spreads across it. The constructor turns colour ints into 0-1 floats and percent ints
 * into fractions. onInit looks up the uniforms and uploads them through uploadUniforms, and
 * filterPixels applies the mapping to an int pixel array in Java.
 */
package mobi.alriro.module_gpuimage.lib.filter.special;

import android.graphics.Color;
import android.opengl.GLES20;

import midatix.github.com.base_libs.Utils.Logger;

import mobi.alriro.module_gpuimage.lib.filter.gpu.father.GPUImageFilter;
import mobi.alriro.module_gpuimage.lib.filter.gpu.father.PixelOps;

public class GpuTestTwoColorFilter extends GPUImageFilter {
    int startColorLocation;
    int endColorLocation;
    int centerLocation;
    int maxLocation;
    int minLocation;
    float[] startColor;
    float[] endColor;
    float centerValue;
    float maxValue;
    float minValue;

    public void uploadUniforms() {

        setFloatVec3(startColorLocation,startColor);
        setFloatVec3(endColorLocation,endColor);
        // The shader receives 1-centerValue as center. Example: center 30 gives centerValue 0.3
        // and a uniform of 0.7, so luminance 0.25 maps to 0.25*0.7*2 = 0.35.
        setFloat(centerLocation,1.0f-centerValue);
        setFloat(maxLocation,maxValue);
        setFloat(minLocation,minValue);
    }


    public GpuTestTwoColorFilter(int startColor, int endColor, int min,int max,int center) {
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
                "}",FRAGMENT_SHADER);
        // Channels are divided by 256, so 255 becomes about 0.996; filterPixels multiplies by 256
        // to come back to 255.
        this.startColor=new float[]{Color.red(startColor)/256.0f, Color.green(startColor)/256.0f, Color.blue(startColor)/256.0f};
        this.endColor=new float[]{Color.red(endColor)/256.0f,Color.green(endColor)/256.0f,Color.blue(endColor)/256.0f};
        // min, max and center arrive as percentages, so 50 becomes 0.5.
        maxValue=max/100.0f;
        minValue=min/100.0f;
        centerValue=center/100.0f;
    }

    /** Java path of the shader below: luminance picks the colour on the start-to-end gradient. */
    @Override
    protected void filterPixels(int[] pixels, int width, int height) {
        for (int i = 0; i < pixels.length; i++) {
            // Here centerValue is used as it is. With 0.5 both branches reduce to h itself, e.g.
            // 0.75 gives (0.25)*0.5*2+0.5 = 0.75, so the gradient stays linear.
            float h = PixelOps.lum(pixels[i]) / 255f;
            h = h > 0.5f ? (h - 0.5f) * (1.0f - centerValue) * 2.0f + centerValue : h * centerValue * 2.0f;
            // Alpha is always 255, matching the shader's output alpha of 1.0.
            pixels[i] = PixelOps.argb(255, PixelOps.lerp(startColor[0], endColor[0], h) * 256,
                    PixelOps.lerp(startColor[1], endColor[1], h) * 256, PixelOps.lerp(startColor[2], endColor[2], h) * 256);
        }
    }

    @Override
    public void onInit() {
        super.onInit();
        startColorLocation = GLES20.glGetUniformLocation(getProgram(), "startcolor");
        endColorLocation = GLES20.glGetUniformLocation(getProgram(), "endcolor");
        centerLocation = GLES20.glGetUniformLocation(getProgram(), "center");
        maxLocation=GLES20.glGetUniformLocation(getProgram(),"maxv");
        minLocation=GLES20.glGetUniformLocation(getProgram(),"minv");
        Logger.log(startColorLocation + " " + endColorLocation + "  " + glUniformTexture);
        // Must follow the lookups because uploadUniforms writes to those locations.
        uploadUniforms();
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
    }

    /**
     * Luminance uses weights 0.3, 0.59 and 0.11. Values up to 0.5 map into [0, center] and the
     * rest into [center, 1] before mixing from startcolor to endcolor.
     */
    private static final String FRAGMENT_SHADER = "precision highp float;\n" +
            "uniform sampler2D u_TextureUnit;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform highp vec3 startcolor;\n" +
            "uniform highp vec3 endcolor;\n" +
            "uniform highp float center;\n" +
            "uniform highp float minv;\n" +
            "uniform highp float maxv;\n" +
            "void main()\n" +
            "{\n" +
            "    vec4 origin = texture2D(u_TextureUnit, textureCoordinate);\n" +
            "    float h=(origin.x*0.3+origin.y*0.59+origin.z*0.11);" +
            "   if(h>0.5){" +
            "   h=(h-0.5)*(1.0-center)*2.0+center;" +
            "}else{" +
            "   h=h*center*2.0;" +
            "}" +
            "    gl_FragColor=vec4(mix(startcolor,endcolor,h),1.0);}";
}
