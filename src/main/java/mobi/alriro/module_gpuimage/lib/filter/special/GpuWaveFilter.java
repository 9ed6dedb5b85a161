/*
 * Bulges a horizontal band of the image to the right along a half-ellipse. Inside rows with
 * |cy-pos|<a1 the shader computes movex = a2*sqrt(1-((cy-pos)/a1)^2). A pixel at cx<=movex takes
 * the colour at x 0, while others take cx-movex. onInitialized sets a1 to 0.05, a2 to
 * 0.05/aspectRatio and pos from position. onOutputSizeChanged only updates aspectRatio, so a2 uses
 * the ratio held when onInitialized runs.
 */
package mobi.alriro.module_gpuimage.lib.filter.special;

import android.opengl.GLES20;

import midatix.github.com.base_libs.Utils.Logger;

import mobi.alriro.module_gpuimage.lib.filter.gpu.father.GPUImageFilter;

/**
 * 波浪
 */
public class GpuWaveFilter extends GPUImageFilter {

    private int posLocation;
    private int a1Location;
    private int a2Location;
    /**
     * Width over height; stays 1.0 until onOutputSizeChanged reports a size, giving a2 = 0.05.
     */
    private float aspectRatio=1.0f;

    /**
     * Percentage of the texture height; 50 puts the band at y 0.5.
     */
    private float position = 50.0f;
    public GpuWaveFilter() {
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
                "//y轴扩散范围\n" +
                "//计算x轴的比例\n" +
                " uniform highp float pos;\n" +
                " uniform highp float a1;\n" +
                " uniform highp float a2;\n" +
                "\n" +
                " //uniform 这个修饰词不能直接赋值\n" +
                "\n" +
                " void dosomething(float t,float t1,float t2,float cx,float cy){\n" +
                " //图形长宽不一的情况下实际是个确定长轴短轴的椭圆，\n" +
                " //若t2>t1即被拉长则(cy-t)即为长轴上的点x\n" +
                " //若t2<t1即被压缩则(cy-t)即为短轴上的点y\n" +
                " //x²/a²+y²/b²=1 a为长轴max(t1,t2)，b为短轴min(t1,t2)\n" +
                "     if(cy>(t-t1)&&cy<(t+t1)){\n" +
                "     float movex=0.0;\n" +
                "        if(t1>t2){\n" +
                "         float move1=1.0-((cy-t)*(cy-t))/(t1*t1);\n" +
                "         movex=sqrt(t2*t2*move1);\n" +
                "        }else{\n" +
                "         float move1=1.0-((cy-t)*(cy-t))/(t1*t1);\n" +
                "         movex=sqrt(t2*t2*move1);\n" +
                "        }\n" +
                "\n" +
                "     if(cx<=movex){\n" +
                "     gl_FragColor = texture2D(u_TextureUnit,vec2(0.00,cy));\n" +
                "     }else{\n" +
                "     gl_FragColor = texture2D(u_TextureUnit,vec2(cx-movex,cy));\n" +
                "     }\n" +
                "   }\n" +
                "\n" +
                " }\n" +
                "\n" +
                "void main()\n" +
                "{\n" +
                "   float cx = textureCoordinate.x;\n" +
                "   float cy = textureCoordinate.y;\n" +
                "   gl_FragColor = texture2D(u_TextureUnit, textureCoordinate);\n" +
                "   dosomething(pos,a1,a2,cx,cy);\n" +
                "}"
        );
    }

    @Override
    public void onInit() {
        super.onInit();
        posLocation = GLES20.glGetUniformLocation(getProgram(), "pos");
        a1Location = GLES20.glGetUniformLocation(getProgram(), "a1");
        a2Location = GLES20.glGetUniformLocation(getProgram(), "a2");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setFloat(a1Location, 0.05f);
        // Example: a 540x1080 output gives aspectRatio 0.5 and a2 0.1. With pos 0.5, row y 0.53
        // gets 1-(0.03/0.05)^2 = 0.64 and movex = 0.1*0.8 = 0.08, so x 0.3 shows the colour from
        // 0.22.
        setFloat(a2Location, 0.05f/aspectRatio);
        setPosition(position);
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        // The float cast makes this a float division.
        aspectRatio=(float) width/height;
    }

    public void setPosition(float pos) {
        position = pos;
        // Converts the percentage to a texture coordinate, so 25 places the band centre at y 0.25.
        setFloat(posLocation,pos/100.0f);
        Logger.log(position/100.0f);
    }

}
