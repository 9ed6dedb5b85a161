/*
 * Recolours the image through a lookup picture decoded from a resource. The shader's luminance
 * picks the x coordinate in the second texture and the pixel's own y picks the row. The result is
 * then mixed with the original by mixturePercent.
 */
package mobi.alriro.module_gpuimage.lib.filter.special;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import midatix.github.com.base_libs.Utils.AppUtils;

import mobi.alriro.module_gpuimage.lib.filter.gpu.father.GPUImageTwoInputFilter;

public class GpuTestTwoColorBitFilter extends GPUImageTwoInputFilter {
    int resourceId;


    public GpuTestTwoColorBitFilter(int resourceId) {
        super(FRAGMENT_SHADER2);
        this.resourceId = resourceId;
    }

    @Override
    public void onInit() {
        super.onInit();
        // Decoding needs AppUtils.applicationContext to be set before onInit runs.
        Bitmap bitmap = BitmapFactory.decodeResource(AppUtils.applicationContext.getResources(),
                resourceId);
        setBitmap(bitmap);

    }

    @Override
    public void onInitialized() {
        super.onInitialized();
    }

    /**
     * Luminance uses weights 0.3, 0.59 and 0.11, so mid grey 0.5 reads x 0.5 of the lookup; pixels
     * with alpha exactly 0 become a fixed near-black instead.
     */
    private static final String FRAGMENT_SHADER2 = " varying highp vec2 textureCoordinate;\n" +
            " varying highp vec2 textureCoordinate2;\n" +
            " \n" +
            " uniform sampler2D inputImageTexture;\n" +
            " uniform sampler2D inputImageTexture2;\n" +
            " uniform lowp float mixturePercent;\n" +
            "void main()\n" +
            "{\n" +
            "    highp vec4 baseColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    highp float h=(baseColor.x*0.3+baseColor.y*0.59+baseColor.z*0.11);" +
            "    highp vec4 cuse=texture2D(inputImageTexture2,vec2(h,textureCoordinate.y));" +
            "     if(baseColor.a==0.0)" +
            "     {" +
            "         gl_FragColor = vec4(0.0509,0.0549,0.0549,1);" +
            "     }else{" +
            "       gl_FragColor=mix(baseColor,cuse,mixturePercent);" +
            "     }" +
            "}";

}
