/*
 * Image view that draws a list of frame pieces over its own content, each scaled from a 360 by 360
 * reference onto the canvas. A piece either covers the whole canvas or sits in a corner, placed by
 * its margins or by its size against the far edges. The list is set by reference, and only a new
 * reference triggers a redraw.
 */
package mobi.alriro.newsticker.frame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import midatix.github.com.base_libs.bean.Frambean;

import java.util.ArrayList;

public class MyFramelayout extends AppCompatImageView {
    private ArrayList<Frambean> frames;


    public MyFramelayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArrayList<Frambean> getList() {
        return frames;
    }

    public void drawFrames(Canvas canvas) {
        // The reference space is 360 units per side; a 720-pixel-wide canvas gives scaleX 2.
        float scaleX = canvas.getWidth() / 360f;
        float scaleY = canvas.getHeight() / 360f;
        int widthMax = canvas.getWidth();
        int height = canvas.getHeight();
      int left, top, width, heightF;
        for (int i = 0; i < frames.size(); i++) {
            Frambean bean = frames.get(i);
            // Returns on a null bitmap, so that piece and all later ones are skipped in this pass.
            Bitmap bitmap = bean.getBitmap(getResources(),getWidth());
            if (bitmap == null) {
                return;
            }
            // Position 0 fills the canvas. Positions 1 and 4 anchor to the left margin, and 1 and
            // 2 to the top margin. Any other value anchors to the right or bottom edge.
            if (bean.getPostion() == 0) { // 是否和全屏
                left = 0;
                top = 0;
                width = widthMax;
                heightF = height;

            } else {

                if (scaleX == scaleY) {
                    if (bean.getPostion() == 1 || bean.getPostion() == 4) {
                        left = (int) (bean.getMarginleft() * scaleX);
                    } else {
                        left = (int) (widthMax - bean.getW() * scaleX);
                    }
                    // width and heightF hold the right and bottom edges for the Rect, not sizes.
                    // Example: a 720x720 canvas at scale 2 with position 2, w 50, h 40 and
                    // margintop 10 gives left 620, right 720, top 20, bottom 100.
                    width = (int) (bean.getW() * scaleX) + left;
                    if (bean.getPostion() == 1 || bean.getPostion() == 2) {
                        top = (int) (bean.getMargintop() * scaleY);
                    } else {
                        top = (int) (height - bean.getH() * scaleY);
                    }
                    heightF = (int) (bean.getH() * scaleY) + top;
                } else {

                    if (scaleX < scaleY) { //适应屏幕
                        // In this branch sca equals scaleX, so sizes follow the width while the
                        // top margin still uses scaleY. Example: a 360x720 canvas with position 4,
                        // w 50, h 40 and marginleft 5 gives left 5, right 55, top 680, bottom 720.
                        float sca=Math.min(scaleX, scaleY);
                        if (bean.getPostion() == 1 || bean.getPostion() == 4) {
                            left = (int) (bean.getMarginleft() * scaleX);
                        } else {
                            left = (int) (widthMax - bean.getW() * sca);
                        }
                        width = (int) (bean.getW() *sca) + left;

                        if (bean.getPostion() == 1 || bean.getPostion() == 2) {
                            top = (int) (bean.getMargintop() * scaleY);
                        } else {
                            top = (int) (height - bean.getH() *sca);
                        }
                        heightF = (int) (bean.getH() * sca) + top;
                    } else {
                        // Here too sca equals scaleX, and it scales the margins on both axes.
                        float sca=Math.max(scaleX, scaleY);
                        if (bean.getPostion() == 1 || bean.getPostion() == 4) {
                            left = (int) (bean.getMarginleft() *sca);
                        } else {
                            left = (int) (widthMax - bean.getW() * sca);
                        }
                        width = (int) (bean.getW() *sca) + left;

                        if (bean.getPostion() == 1 || bean.getPostion() == 2) {
                            top = (int) (bean.getMargintop() *sca);
                        } else {
                            top = (int) (height - bean.getH() *sca);
                        }
                        heightF = (int) (bean.getH() * sca) + top;

                    }


                }
            }
            canvas.drawBitmap(bitmap, null, new Rect(left, top, width, heightF), null);
            // Recycled right after drawing; the next pass asks the bean for its bitmap again.
            bitmap.recycle();

        }

    }

    public boolean isListEmpty() {
        if (frames == null || frames.size() == 0)
            return true;
        else
            return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isListEmpty())
            drawFrames(canvas);
    }

    public void setList(ArrayList<Frambean> arrayList) {
        // The same reference means no redraw, so changes made inside the current list need an
        // explicit invalidate.
        if (this.frames == arrayList) {
            return;
        }
        this.frames = arrayList;
        invalidate();
    }
}
