/*
 * Image view that strokes a rectangle around its edges after the image is drawn. The border shows
 * only while isUse is true and the type is non-zero: type 1 uses a four-colour diagonal gradient,
 * 2 is white and 3 is black.
 */
package mobi.alriro.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import mobi.alriro.common.application.FotoCollageApplication;

public class Drawborderimg  extends AppCompatImageView {
    private Paint borderPaint;
    private Shader gradientShader;
    private int borderType= 0;
    private boolean isUse = false;
    public Drawborderimg(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The paint and gradient are made lazily on the first draw and then reused, so the gradient
     * keeps the canvas size from that draw even if the size changes later. The stroke is three
     * times FotoCollageApplication.dpSize.
     */
    private void drawBorder(Canvas canvas){
        //创建画笔
        if(borderPaint == null) {
            borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            borderPaint.setStrokeWidth(FotoCollageApplication.dpSize*3);
            borderPaint.setStyle(Paint.Style.STROKE);
        }
        if(gradientShader == null) {
            //创建渐变色对象
            int[] gradientColors= {Color.parseColor("#f93522"), Color.parseColor("#f7f03e"), Color.parseColor("#43ef78"),Color.parseColor("#3288f9")};
            gradientShader = new LinearGradient(0,0,canvas.getWidth(),canvas.getHeight(), gradientColors,null, Shader.TileMode.MIRROR);
        }
        if(borderType == 1){
            borderPaint.setShader(gradientShader); //设置渐变器
        }else{
            // Types other than 1, 2 and 3 draw with no shader and whatever colour the paint last
            // held, which is black on a fresh Paint.
            borderPaint.setShader(null);
            if(borderType == 2) {
                borderPaint.setColor(Color.WHITE);
            }
            if(borderType == 3) {
                borderPaint.setColor(Color.BLACK);
            }
        }
        //创建边框路径
        Path borderPath = new Path();
        borderPath.moveTo(0, 0);
        borderPath.lineTo(canvas.getWidth(), 0);
        borderPath.lineTo(canvas.getWidth(), canvas.getHeight());
        borderPath.lineTo(0, canvas.getHeight());
        borderPath.close();
        canvas.drawPath(borderPath, borderPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try{
            super.onDraw(canvas);

            if(isUse && borderType != 0) {
                drawBorder(canvas);
            }
        }catch (Exception e){}

    }

    /**
     * The new type is stored even while the border is off; the view only redraws at once while it
     * is in use.
     */
    public void setBordertype(int bordertype) {
        this.borderType = bordertype;
        if(isUse) {
            invalidate();
        }
    }

    /**
     * Returns early when the value is unchanged, so repeated calls cause no extra redraw.
     */
    public void setIsuse(boolean isuse) {
        if(this.isUse == isuse) return;
        this.isUse = isuse;
        invalidate();
    }
}
