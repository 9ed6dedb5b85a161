/*
 * Sticker canvas that also paints a list of frame decorations, each Frambean laid out on a
 * 360-unit design grid scaled to the canvas. setList installs the list and resets the cache, and
 * bindDrawCallback registers an overlay with the renderer's StickerController that calls
 * drawFrames on the canvas being drawn. The first drawFrames pass works out each decoration's
 * bitmap and rectangle and caches them as FrameCells. Later passes redraw from the cache until
 * refreshFrames, setList or a fromOtherMap draw clears it. The remap helpers rescale and move
 * stickers after the canvas size changes.
 */
package mobi.alriro.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.bean.Frambean;
import midatix.github.com.base_libs.sticker.MyStickerCanvasView;
import midatix.github.com.base_libs.sticker.OldSticker;
import midatix.github.com.base_libs.sticker.StickerController;

import java.util.ArrayList;

public class MyStickerCanvasView_Framer extends MyStickerCanvasView {
    /**
     * Set only through setList, which compares by reference, so changes made to this same list in
     * place need refreshFrames to show.
     */
    private ArrayList<Frambean> frameBeans;
    /**
     * Null until the first setList, and drawFrames does nothing while it is null; an empty cache
     * makes the next draw rebuild it.
     */
    private ArrayList<FrameCell> frameCache;

    private boolean isdiy;
    private boolean isonepic;
    private boolean isCollage;

    public MyStickerCanvasView_Framer(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public void setIsdiy(boolean isdiy) {
        this.isdiy = isdiy;
    }

    public void setIsonepic(boolean isonepic) {
        this.isonepic = isonepic;
    }

    public void setIsCollage(boolean isCollage) {
        this.isCollage = isCollage;
    }

    /** After a canvas size change, maps the stickers other than the DIY photos (those were re-fitted). */
    public void setTransformBounds(float oldWidth, float oldHeight, float newWidth, float newHeight) {
        for (OldSticker sticker : controller.getStickers()) {
            if (!controller.getDiyStickers().contains(sticker)) {
                remap(sticker, oldWidth, oldHeight, newWidth, newHeight);
            }
        }
    }

    /** After a canvas size change, maps every sticker: its centre keeps its place relative to the canvas. */
    public void setTransformRect(float oldWidth, float oldHeight, float newWidth, float newHeight) {
        for (OldSticker sticker : controller.getStickers()) {
            remap(sticker, oldWidth, oldHeight, newWidth, newHeight);
        }
    }

    /**
     * Takes the sticker centre in canvas coordinates before touching its matrices, grows the base
     * scale uniformly by the smaller size ratio, then moves the centre by each axis ratio. Going
     * from 360x360 to 720x540 gives k = min(2, 1.5) = 1.5, and a centre at (100, 100) moves by
     * (100, 50) to (200, 150).
     */
    private static void remap(OldSticker sticker, float oldWidth, float oldHeight, float newWidth, float newHeight) {
        float[] c = {sticker.getWidth() / 2f, sticker.getHeight() / 2f};
        sticker.getMatrix().mapPoints(c);
        float k = Math.min(newWidth / oldWidth, newHeight / oldHeight);
        Matrix scale = new Matrix(sticker.getBaseScale());
        scale.postScale(k, k);
        sticker.setBaseScale(scale);
        sticker.applyScale(new Matrix());
        Matrix move = new Matrix(sticker.getBaseMove());
        move.postTranslate(c[0] * newWidth / oldWidth - c[0], c[1] * newHeight / oldHeight - c[1]);
        sticker.setBaseMove(move);
        sticker.applyMove(new Matrix());
    }

    /**
     * Drops each cell's bitmap reference before emptying the list, so the next drawFrames rebuilds
     * everything.
     */
    private void clearCache(){
        if(frameCache != null){
            for(FrameCell cell: frameCache){
                cell.bitmap = null;
            }
            frameCache.clear();
        }
    }
    public void drawFrames(Canvas canvas, boolean fromOtherMap){
        if(frameCache == null) return;
        // A draw for another target discards the cache so that the rects are worked out for this
        // canvas size.
        if(fromOtherMap){
            frameCache.clear();
        }
        // Scales from the 360-unit design grid: a 720x540 canvas gives rateW 2.0 and rateH 1.5.
        float rateW = canvas.getWidth() / 360.0f, rateH = canvas.getHeight() / 360.0f;
        int canvasW = canvas.getWidth(), canvasH = canvas.getHeight();
        if(frameCache.isEmpty()){
            for( int i=0; i< frameBeans.size(); i++){
                Frambean frambean = frameBeans.get(i);
                // Frame entries cover the whole canvas, using a bitmap from getFrameBitmap made at
                // the canvas size with the bean's colour.
                if(frambean.isFrame()){

                    Bitmap fmbitmap = frambean.getFrameBitmap(canvasW, canvasH, frambean.getColor(), 45);
                    frameCache.add(new FrameCell(fmbitmap, new Rect(0,0, canvasW, canvasH)));
                    canvas.drawBitmap(fmbitmap, null, new Rect(0,0, canvasW, canvasH), null);
                    continue;
                }
                Bitmap fmbitmap=  frambean.getBitmap(getResources(), getWidth()) ;

                // A null bitmap skips just this item, not the whole pass.
                if(fmbitmap == null ) continue;
                int left, right, top, bottom;
                if(frambean.getPostion() ==0 ){
                    left = 0;
                    top = 0;
                    right = canvasW;
                    bottom = canvasH;
                }else if(frambean.isTopcenter()){
                    // Top-centre items use the smaller rate on both sides and centre on canvasW /
                    // 2, which is integer division: a 100-unit width at rate 1.5 on a 720-wide
                    // canvas spans 285 to 435.
                    float rate = Math.min(rateW, rateH);

                    bottom = (int) (rate*frambean.getH());
                    left = (int)((canvasW/2)-(rate*frambean.getW()/2));
                    right =  (int)((canvasW/2)+(rate*frambean.getW()/2));
                    top =(int)(frambean.getMargintop()*rateH);
                }
                else if(frambean.isIsbottomcenter()){
                    float rate = Math.min(rateW, rateH);

                    left = (int)((canvasW/2)-(rate*frambean.getW()/2));
                    right =  (int)((canvasW/2)+(rate*frambean.getW()/2));
                    top =(int) (canvasH -(frambean.getH()*rate));

                    bottom =canvasH;
                }else if(frambean.isHcenter()){
                    // Vertically centred items sit at the scaled left margin and centre on canvasH
                    // / 2.
                    float rate = Math.min(rateW, rateH);
                    left = (int)(frambean.getMarginleft()*rate);
                    right = (int)(frambean.getW()* rate)+ left;
                    top =(int)((canvasH/2)-(rate*frambean.getH()/2));

                    bottom =(int)((canvasH/2)+(rate*frambean.getH()/2));

                }else if( rateW == rateH) {
                    // Positions 1 and 4 anchor to the left margin and positions 1 and 2 to the top
                    // margin; any other value is placed against the right or bottom edge.
                    left = (int) (frambean.getPostion() == 1 || frambean.getPostion() == 4 ? frambean.getMarginleft() * rateW : (canvasW - frambean.getW() * rateW));
                    right = left + (int) (frambean.getW() * rateW);
                    top = (int) (frambean.getPostion() == 1 || frambean.getPostion() == 2 ? frambean.getMargintop() * rateH : (canvasH - frambean.getH() * rateH));
                    bottom = top + (int) (frambean.getH() * rateH);
                }else if(rateW<rateH){

                    // On a relatively narrow canvas the size uses rateW, each margin uses its own
                    // axis rate, and one AppUtils.density of pixels is added to right and bottom;
                    // a height of 360 reaches the canvas bottom.
                    float rate = Math.min(rateW, rateH);
                    left = (int) (frambean.getPostion() == 1 || frambean.getPostion() == 4 ? frambean.getMarginleft() * rateW : (canvasW - frambean.getW() * rate));
                    right = left + (int)(frambean.getW()*rate)+ (int) AppUtils.density;
                    top = (int)(frambean.getPostion() == 1 || frambean.getPostion() == 2 ? frambean.getMargintop()*rateH : canvasH- (frambean.getH()*rate)) ;
                    bottom = frambean.getH()==360? canvasH: top+ (int)(frambean.getH()*rate)+ (int) AppUtils.density;
                }else{
                    // On a relatively wide canvas rateH drives both size and margins, and a width
                    // of 360 reaches the canvas's right edge.
                    if(frambean.getPostion() == 1 || frambean.getPostion() == 4) {
                        left =(int)(frambean.getMarginleft()*rateH);
                        if(frambean.getW() ==360){
                            right = canvasW;
                        }else{
                            right = left+(int)( frambean.getW()*rateH);
                        }
                    }else {
                        left = (int) (canvasW - frambean.getW()*rateH);
                        right =  left+ (int)( frambean.getW()*rateH)+ (int) AppUtils.density;
                    }
                    top = (int)(frambean.getPostion() == 1 || frambean.getPostion() == 2 ? frambean.getMargintop()*rateH : canvasH - (frambean.getH()*rateH)) ;
                    bottom = top+ (int)(frambean.getH()*rateH)+ (int) AppUtils.density;
                }



                Rect rect = new Rect(left, top, right, bottom);

                canvas.drawBitmap(fmbitmap, null, rect, null);
                frameCache.add(new FrameCell(fmbitmap, rect));
            }
        }else{
           // Cached cells are redrawn with the bitmaps and rects from the pass that built them.
           for(FrameCell cell: frameCache){
               canvas.drawBitmap(cell.bitmap, null, cell.bounds, null);
           }
        }
    }

    public boolean isFrameListEmpty(){
        return frameBeans == null || frameBeans.size() == 0;
    }

    public void refreshFrames(){
        clearCache();
        invalidate();
    }

    /**
     * Does nothing until surfaceRenderer and its StickerController exist, so call it after they
     * are set up. The overlay skips drawing while the list is null or empty.
     */
    public void bindDrawCallback(){
        if(surfaceRenderer!=null && surfaceRenderer.getStickerController()!=null) {
            surfaceRenderer.getStickerController().setOverlayDrawer(new StickerController.OverlayDrawer() {
                @Override
                public void drawOverlay(Canvas canvas, boolean fromOtherMap) {
                    if(!isFrameListEmpty()) {
                        drawFrames(canvas, fromOtherMap);
                    }
                }
            });
        }
    }

    public ArrayList<Frambean> getList(){
        return this.frameBeans;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void setList(ArrayList<Frambean> beans){
        // Returns early when given the same list; otherwise it creates the cache if needed, clears
        // it, and refreshes the stickers when the new list is non-null.
        if(this.frameBeans == beans) return;
        this.frameBeans = beans;
        if(frameCache == null) {
            frameCache = new ArrayList<>();
        }
        clearCache();
        if(beans!= null) {
            refreshStickers();
        }
        invalidate();
    }



    /**
     * Pairs a decoration bitmap with the destination rect worked out for it.
     */
    private class FrameCell{
        private Bitmap bitmap;
        private Rect bounds;
        public FrameCell(Bitmap bitmap, Rect bounds){
            this.bitmap = bitmap;
            this.bounds = bounds;
        }
    }
}
