/*
 * A draggable text sticker for a FrameLayout parent. It draws its text in layers: a solid or
 * tiled-bitmap background, an optional shadow pass, an optional outline pass, and then either a
 * plain or gradient fill or a per-character colored fill. Styling lives in public fields that
 * setters change before invalidating, and duplicate copies those fields onto a new view. Width
 * comes from the widest text line, while needsReposition and lastRect keep the visual center still
 * across size changes. One-finger touches drag the view by translation, detect double taps and
 * report each event through StickerListener.
 */
package mobi.alriro.textsticker.newText.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.display.DisplayUtils;

import com.blankj.utilcode.util.SizeUtils;

import midatix.github.com.base_libs.Utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Text view whose onDraw replaces the default text rendering with its own layered passes, and
 * whose onTouchEvent moves the view.
 */
public class StickerTextView extends AppCompatTextView {
    /**
     * onTouchDown fires on every accepted ACTION_DOWN, before double-tap counting. onDoubleTap
     * fires on the second down of a double tap. onDrag fires after each accepted move, and onDrawn
     * fires at the end of every onDraw.
     */
    interface StickerListener {
        void onDrag(StickerTextView stickerTextView);
        void onDoubleTap(StickerTextView stickerTextView);
        void onTouchDown(StickerTextView stickerTextView);
        void onDrawn();
    }
    /**
     * Set through setCallBack. onTouchEvent calls it without a null check, so it must be set
     * before touches arrive; onDraw does check it.
     */
    private StickerListener callback;

    /**
     * Index given at construction; duplicate passes it to the copy's constructor.
     */
    public int stickerPosition;
    public int auxRes = -1;
    public int auxAlpha;
    public int effectFlag;
    public int gradientAngle;
    public int styleFlag;
    public float pivotX;
    public float pivotY;
    /**
     * When true, the fill pass uses drawColoredText with charColors, and drawText places glyphs
     * one by one so the shadow and outline line up with that colored fill.
     */
    public boolean isSpan=false;
    /**
     * Color strings chosen by character index modulo the array length. The array must hold at
     * least one parseable entry while isSpan is set.
     */
    public String[] charColors;

    public void setCallBack(StickerListener callBack) {
        this.callback = callBack;
    }
    //Text content, corresponding to the original text
    public String normalText;
    public String auxText;
    public String secondaryText;

    /**
     * A null text is ignored. Otherwise the text is stored, shown, measured for a new width and
     * flagged so the next size change keeps the view's center in place.
     */
    public void setNormalText(CharSequence text) {
        if (text != null) {
            normalText = text.toString();
            setText(text);
            updateWidth(2);
            setSizeChange(5);
        }
    }
    //Move the point
    public float[] touchDownPoint;
    /**
     * While true, updateWidth leaves the width alone. setAlreadyDrag forces it back to false for
     * one-line text.
     */
    public boolean alreadyDragged = false;
    /**
     * Milliseconds allowed between two downs for them to count as a double tap.
     */
    public double doubleTapInterval = 200;
    public long lastTouchTime;
    /**
     * Counts downs toward a double tap; onTouchEvent resets it to 0 or 1.
     */
    public long tapCount;
    public long firstTapTime;
    public long secondTapTime;


    /**
     * Created on the first drawBackground call. duplicate hands the same Paint objects to the
     * copy.
     */
    public Paint fillPaint;
    public Paint bitmapPaint;

    public String[] resColors;

    /**
     * Set by setSizeChange and cleared by handleSizeChange after it shifts the translation.
     */
    public boolean needsReposition = false;//Set on size change so the view is moved back to its last position
    public boolean brushMode = false;//Whether the brush is on
    public Path outlinePath;


    /**
     * A non-zero value makes onSizeChanged skip repositioning and centering. duplicate sets it
     * from the source's size.
     */
    public int fixedWidth;
    public int fixedHeight;
    public List<Object> brushStrokes;
    /**
     * Recorded at ACTION_DOWN so each move sets an absolute translation from these values instead
     * of adding up deltas.
     */
    public float touchStartTx;//Translation when the drag started
    public float touchStartTy;//Translation when the drag started
    /**
     * Drag deltas in raw screen pixels are divided by this to become translation in the parent's
     * coordinates.
     */
    public float parentScale = 1.0f;//The Scale value of the parent window
    /**
     * Used on both sides in updateWidth and createGradient; init sets it to the actual left and
     * right padding.
     */
    public int horizontalPadding;//Horizontal padding
    public int verticalPadding;//Vertical padding

    public boolean compactLayout;
    /**
     * 0 runs right-to-left, 1 bottom-to-top, 2 left-to-right and 3 top-to-bottom; see
     * createGradient.
     */
    public int gradientMode;//Gradient direction
    /**
     * Needs at least two parseable entries; createGradient reads indexes 0 and 1.
     */
    public String[] gradientColors;//Gradient colors

    public int auxIndex = 0;
    /**
     * Starts from the static defaultMode at construction, so changing defaultMode affects only
     * views created afterwards.
     */
    public int mode = defaultMode;

    /**
     * Displacement of the current move from touchDownPoint in raw pixels, set back to 0 on
     * ACTION_UP.
     */
    public float dragDx;
    public float dragDy;

    public int alignmentMode = 2;
    public String[] extraColors;
    /**
     * A value other than -1 takes priority over strokeColor in applyStroke and in onDraw's outline
     * test.
     */
    public int strokeColorRes = -1;//Stroke color resource
    public String strokeColor = "";//Stroke color


    /**
     * A value other than -1 takes priority over textColor in applyFill.
     */
    public int textColorRes = -1;//Text color resource
    public String textColor = "#ffffff";//Text color

    /**
     * Rebuilt from shadowAlphaValue and the shadowRed, shadowGreen and shadowBlue fields by
     * setShadowColor and setShadowColorAlpha.
     */
    public int shadowColor = Color.argb(250, 0, 0, 0);//Shadow color
    public int shadowAlphaMax = 250;
    /**
     * A value other than -1 takes priority over bgColor in drawBackground.
     */
    public int bgColorRes = -1;//Background color resource
    public String bgColor = "";//Background color
    /**
     * When false, drawBackground tiles bgBitmap instead, and draws nothing while bgBitmap is null.
     */
    public boolean useColorBackground = true;//Draw a color background instead of the bitmap
    public Bitmap bgBitmap;
    public boolean enableShadow;
    public float lineSpacingMult = 1.0f;//Line spacing multiplier
    /**
     * Applied in onMeasure only when there are two or more lines; single-line text is always
     * centered.
     */
    public int gravity = Gravity.CENTER;//Gravity used when there are several lines
    public float letterSpacing = 0.0f;//Letter spacing
    /**
     * Both offsets are computed by updateShadowOffset from shadowAngle and shadowDistance, not set
     * directly.
     */
    public float shadowDx = 0.0f;//Shadow x offset
    public float shadowDy = 0.0f;//Shadow y offset
    /**
     * applyShadow divides this by 2.5, so the default 10 gives a blur radius of 4.
     */
    public float shadowRadius = 10.0f;
    public boolean gradientEnabled = false;//Whether the text gradient is on
    public boolean hasStroke;//Whether the outline is drawn
    public int auxColorA = -1;
    public int auxColorB = -1;
    public int auxColorC = -1;
    public int auxColorD = -1;
    public int auxColorE = -1;
    public int auxColorF = -1;
    /**
     * setShadowColorAlpha caps it at 250.
     */
    public int shadowAlphaValue = 250;
    public int shadowRed = 0;
    public int shadowGreen = 0;
    public int shadowBlue = 0;

    public float shadowAngle = 40.0f;
    public double shadowDistance = AppUtils.dpToPx(40) / 10;
    public int bgAlpha = 255;//Background alpha
    public int textAlpha = 255;//The transparency of the font
    /**
     * Converted with SizeUtils.dp2px and divided by 20. At density 2 the default 125 gives 250 /
     * 20 = 12.5 px of outline stroke width.
     */
    public float strokeWidthDp = 125.0f;//Outline width
    public int caseIndex = 1;
    /**
     * Cleared once centerView has run, and cleared on copies so they keep the translation they are
     * given.
     */
    public boolean needsCenter = true;//Center the view on first layout
    public boolean roundCorners = true;
    public float lineSpacingExtra;
    /**
     * Overwritten with getPaddingTop() for each line in drawText and drawColoredText, then added
     * to each line's baseline.
     */
    public int topPadding;//Top padding added to each line baseline
    /**
     * drawBackground extends the background by twice this value left and right and by this value
     * top and bottom, beyond the padding box.
     */
    public float backgroundPadding;//Extra space around the background
    /**
     * Bounding box saved after centering and at the end of each drag. handleSizeChange moves the
     * view so its new center matches this one.
     */
    public RectF lastRect;
    public float extraOffsetX;
    public float extraOffsetY;
    public static int defaultMode=1;

    /**
     * Keeps the current shadowAlphaValue, then recomputes the offsets, which also invalidates.
     */
    public void setShadowColor(int r, int g, int b) {
        shadowRed = r;
        shadowGreen = g;
        shadowBlue = b;
        shadowColor = Color.argb(shadowAlphaValue, r, g, b);
        updateShadowOffset(shadowAngle);
        refreshView();
    }
    /**
     * Fills normalText from the displayed text the first time it is empty, so callers always get a
     * value.
     */
    public String getNormalText(){
        if(TextUtils.isEmpty(normalText)) normalText=getText().toString();
        return normalText;
    }

    public int getPosition() {
        return stickerPosition;
    }


    /**
     * Maps the unscaled local bounds through the view's transform, so scale, rotation, pivot and
     * translation apply but the layout left and top do not. For example, a 200×100 view at scale
     * 0.5 with a center pivot gives a 100×50 box with the same center.
     */
    public RectF getRect(){//Get the position and shape in the canvas

        RectF rectF = new RectF(0,0,getWidth(),getHeight());
        getMatrix().mapRect(rectF);
        return rectF;
    }



    /**
     * The constructor runs init, which sets padding, text size and 0.5 scale; the fields are
     * copied after that. Arrays, paints, path, bitmap, brushStrokes and lastRect are shared by
     * reference. Translation, typeface and the listener are not copied, and the copy starts
     * visible.
     */
    public StickerTextView duplicate(){
        StickerTextView stickerTextView = new StickerTextView(getContext(), stickerPosition);
        stickerTextView.setVisibility(VISIBLE);
        stickerTextView.setText(getText());
        stickerTextView.setScaleX(getScaleX());
        stickerTextView.setScaleY(getScaleY());
        stickerTextView.setRotation(getRotation());
        stickerTextView.setGravity(getGravity());

        // A size of zero means the source has not been laid out yet, so its stored fixed size is
        // used instead.
        stickerTextView.fixedWidth=getWidth()==0?fixedWidth:getWidth();
        stickerTextView.fixedHeight=getHeight()==0?fixedHeight:getHeight();
        stickerTextView.touchDownPoint=touchDownPoint;
        stickerTextView.dragDx=dragDx;
        stickerTextView.dragDy=dragDy;
        stickerTextView.lastTouchTime=lastTouchTime;
        stickerTextView.tapCount=tapCount;
        stickerTextView.firstTapTime=firstTapTime;
        stickerTextView.secondTapTime=secondTapTime;
        stickerTextView.doubleTapInterval=doubleTapInterval;
        stickerTextView.fillPaint=fillPaint;
        stickerTextView.bitmapPaint=bitmapPaint;
        stickerTextView.needsReposition=needsReposition;
        stickerTextView.brushMode=brushMode;
        stickerTextView.mode=mode;
        stickerTextView.outlinePath=outlinePath;
        stickerTextView.brushStrokes=brushStrokes;
        stickerTextView.touchStartTx=touchStartTx;
        stickerTextView.touchStartTy=touchStartTy;
        stickerTextView.parentScale=parentScale;
        stickerTextView.horizontalPadding =horizontalPadding;
        stickerTextView.verticalPadding=verticalPadding;
        stickerTextView.compactLayout=compactLayout;
        stickerTextView.alreadyDragged=alreadyDragged;
        stickerTextView.gradientMode=gradientMode;
        stickerTextView.gradientColors=gradientColors;
        stickerTextView.tagText=tagText;
        stickerTextView.alignmentMode=alignmentMode;
        stickerTextView.extraColors=extraColors;
        stickerTextView.strokeColorRes=strokeColorRes;
        stickerTextView.strokeColor=strokeColor;
        stickerTextView.textColorRes=textColorRes;
        stickerTextView.textColor=textColor;
        stickerTextView.shadowColor=shadowColor;
        stickerTextView.shadowAlphaMax=shadowAlphaMax;
        stickerTextView.bgColorRes=bgColorRes;
        stickerTextView.bgColor=bgColor;
        stickerTextView.useColorBackground =useColorBackground;
        stickerTextView.bgBitmap=bgBitmap;
        stickerTextView.lineSpacingMult =lineSpacingMult;
        stickerTextView.normalText=normalText;
        stickerTextView.stickerPosition=stickerPosition;
        stickerTextView.gravity=gravity;
        stickerTextView.letterSpacing=letterSpacing;
        stickerTextView.shadowDx=shadowDx;
        stickerTextView.shadowDy=shadowDy;
        stickerTextView.shadowRadius=shadowRadius;
        stickerTextView.gradientEnabled=gradientEnabled;
        stickerTextView.hasStroke=hasStroke;
        stickerTextView.auxColorA=auxColorA;
        stickerTextView.auxColorB=auxColorB;
        stickerTextView.auxColorC=auxColorC;
        stickerTextView.auxColorD=auxColorD;
        stickerTextView.auxColorE=auxColorE;
        stickerTextView.auxColorF=auxColorF;
        stickerTextView.bgAlpha =bgAlpha;
        stickerTextView.textAlpha =textAlpha;
        stickerTextView.strokeWidthDp=strokeWidthDp;
        stickerTextView.caseIndex =caseIndex;
        // Forced false so the copy is not moved back to the screen center on its first size
        // change.
        stickerTextView.needsCenter=false;
        stickerTextView.isSpan=isSpan;
        stickerTextView.shadowAngle=shadowAngle;
        stickerTextView.shadowDistance=shadowDistance;
        stickerTextView.auxIndex=auxIndex;
        stickerTextView.enableShadow=enableShadow;
        stickerTextView.shadowAlphaValue=shadowAlphaValue;
        stickerTextView.shadowRed=shadowRed;
        stickerTextView.shadowGreen=shadowGreen;
        stickerTextView.shadowBlue=shadowBlue;
        stickerTextView.auxText=auxText;
        stickerTextView.secondaryText=secondaryText;
        stickerTextView.roundCorners=roundCorners;
        stickerTextView.topPadding=topPadding;
        stickerTextView.backgroundPadding=backgroundPadding;
        stickerTextView.charColors=charColors;
        stickerTextView.resColors=resColors;

        stickerTextView.lastRect=lastRect;

        return stickerTextView;
    }

    public String tagText;

    /**
     * Finds the widest text line with the current paint and caps it near the screen width. It then
     * sets the FrameLayout width to that value plus both horizontal paddings, with wrap-content
     * height. Any exception, such as parent params that are not FrameLayout params, is caught and
     * printed.
     */
    private void updateWidth(int stype){
        try{
            if(alreadyDragged) {//If the user already dragged, do not recalculate width
                return;
            }
            float newWidth=0;
            // Splits on newlines so the widest single line, not the whole string, sets the width.
            if(normalText.contains("\n")){
                String[] strings = normalText.split("\n");
                for (String sss:strings) {
                    float v = getPaint().measureText(sss);
                    if (v>newWidth){
                        newWidth=v;
                    }
                }
            }else {
                newWidth = getPaint().measureText(getNormalText());
            }
            // Below or at scale 1 the cap grows as the scale shrinks, and above 1 it grows with
            // the scale. On a 1080 px screen at scale 0.5 the cap is 1080 × 2 = 2160 px.
            if(getScaleX()<=1) {
                if(newWidth>DisplayUtils.getScreenWidth(getContext())*(1.0f/getScaleX())) newWidth=DisplayUtils.getScreenWidth(getContext())*(1.0f/getScaleX());
            }else{
                if(newWidth>DisplayUtils.getScreenWidth(getContext())*getScaleX()) newWidth=DisplayUtils.getScreenWidth(getContext())*getScaleX();
            }
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
            lp.height=FrameLayout.LayoutParams.WRAP_CONTENT;
            lp.width = (int) (newWidth + horizontalPadding*2);
            setLayoutParams(lp);
            // The new width changes the size, so flag it to keep the visual center where it was.
            setSizeChange(4);
        }catch (Exception e){
            e.printStackTrace();;
        }
    }

    /**
     * One-line text always ends up false here, so its width keeps following later style changes.
     */
    public void setAlreadyDrag(boolean alreadyDragged){
        this.alreadyDragged=alreadyDragged;
        if(getLineCount()==1){
            this.alreadyDragged=false;
        }
    }

    public void setmMode(int mode){
        this.mode=mode;
    }


    /**
     * The argument does not affect the result. The call only flags the next onSizeChanged to
     * restore the center and asks for a redraw.
     */
    public void setSizeChange(int sign) {

        needsReposition=true;
        refreshView();

    }

    /**
     * Turning brush mode on starts an empty stroke list; turning it off keeps the existing list.
     * While on, onTouchEvent ignores all touches.
     */
    public void setBrush(boolean brush) {
        brushMode = brush;
        if (brush) {
            brushStrokes = new ArrayList<>();
        }
    }


    public boolean isCompactLayout() {
        return compactLayout;
    }




    public void setColorRes(String[] gradientColors) {
        this.resColors = gradientColors;
    }




    public void refreshView() {
        invalidate();
    }

    public void setTextSikpColos(String[] colorStr) {
        this.charColors = colorStr;
    }

    // True for characters outside the usual text ranges, such as surrogate halves
    private boolean isValidTextChar(char c) {
        // For example, 'A' (0x41) fails the first range test and gives false, while a high
        // surrogate such as 0xD83D gives true.
        return c != 0 &&
                c != '\t' &&
                c != '\n' &&
                c != '\r' &&
                (c < 0x20 || c > 0xD7FF) &&
                (c < 0xE000 || c > 0xFFFD) &&
                (c < 0x10000 || c > 0x10FFFF);
    }
    public void setGradient(boolean gradientSwitch) {
        gradientEnabled = gradientSwitch;
    }

    public void setSpcaingMult(float spacing) {
        lineSpacingMult = spacing;
    }


    public void setIsSpan(boolean isSpan) {
        this.isSpan=isSpan;
    }
    public void setParentScale(float scale) {
        this.parentScale=scale;
    }

    public void setTextAlpha(int alpha) {
        textAlpha=alpha;
        refreshView();
    }

    /**
     * Clears the resource color so this string is used. An empty string turns the outline off, and
     * any other value turns it on.
     */
    public void setStrokeColor(String color) {
        AppUtils.getInstance().log("[TEXT OUTLINE] set color ："+color);
        strokeColorRes = -1;
        strokeColor = color;
        if(!TextUtils.isEmpty(color)){
            hasStroke=true;
        }else{
            hasStroke=false;
        }
        refreshView();
    }

    /**
     * There is no lower bound. 255 becomes 250, and 0 stays 0.
     */
    public void setShadowColorAlpha(int alpha) {
        shadowAlphaValue=alpha;
        if(shadowAlphaValue>250){
            shadowAlphaValue=250;
        }
        shadowColor = Color.argb(shadowAlphaValue, shadowRed, shadowGreen, shadowBlue);
        refreshView();
    }

    /**
     * Recomputes shadowDx and shadowDy using the angle already stored.
     */
    public void setShadowDistance(float distance) {
        shadowDistance=distance;
        updateShadowOffset(shadowAngle);
    }


    public void setStrokeWidth(float progress) {
        this.strokeWidthDp=progress;
        refreshView();
    }

    public void setHasStroke(boolean hasStroke) {
        this.hasStroke=hasStroke;
        refreshView();
    }

    /**
     * Clears the resource color so applyFill parses this string; an unparseable string makes
     * applyFill log and keep the paint's previous color.
     */
    public void setMyTextColor(String color) {
        textColorRes = -1;
        textColor = color;
        AppUtils.getInstance().log("Set Text Color = "+color);
        AppUtils.getInstance().log("Set Text Alpha = "+textAlpha);
        refreshView();
    }

    public void setBgColor(String c) {
        bgColorRes = -1;
        bgColor = c;
        refreshView();
    }

    /**
     * Stores the flag without invalidating; it applies from the next draw.
     */
    public void setBgColor(boolean bu) {//Whether to use the solid background
        useColorBackground = bu;
    }

    public void setBgBitmap(Bitmap bitmap) {
        this.bgBitmap = bitmap;
        refreshView();
    }

    public void setBgAlpha(int alpha) {
        Logger.log("setBgAlpha = "+alpha);
        this.bgAlpha=alpha;
        refreshView();
    }




    /**
     * The width is measured again with the current paint.
     */
    public void setCaseIndex(int caseIndex) {
        this.caseIndex = caseIndex;
        updateWidth(4);
    }

    /**
     * 1 is right, 2 is center and 3 is left; any other value keeps the current gravity. setWidth
     * fixes the current width and requests a new layout, and onMeasure then applies the gravity.
     */
    public void setMyAlignment(int alignment) {
        switch (alignment){
            case 1:
                gravity=Gravity.CENTER_VERTICAL|Gravity.RIGHT;
                break;
            case 2:
                gravity=Gravity.CENTER;
                break;
            case 3:
                gravity=Gravity.CENTER_VERTICAL|Gravity.LEFT;
                break;
        }
        setWidth(getWidth());

    }

    public void setMyLetterSpacing(float letterPanding) {
        this.letterSpacing=letterPanding;
        updateWidth(3);
    }

    /**
     * The typeface is set before measuring so the new width reflects the new font.
     */
    public void setTextTypeFace(Typeface face) {
        setTypeface(face);
        updateWidth(1);
    }

    public void setmShadowRadius(float mShadowRadius) {
        this.shadowRadius=mShadowRadius;
        refreshView();
    }

    public StickerTextView(Context context, int position) {
        super(context);
        this.stickerPosition = position;
        init();
    }

    /**
     * The view starts invisible and centerView shows it. It gets a hardware layer, at least 24 dp
     * height and 40 dp width, 36 dp horizontal and 50 dp vertical padding, 20 sp text and 0.5
     * scale. A round stroke join gives the outline rounded corners.
     */
    private void init() {
        setVisibility(INVISIBLE);
        setMinHeight( SizeUtils.dp2px(24));
        setMinWidth(SizeUtils.dp2px(40));
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        if (compactLayout) {
            horizontalPadding = SizeUtils.dp2px(12);
            int topPadding = SizeUtils.dp2px(1);
            verticalPadding = topPadding;
            setPadding(horizontalPadding, topPadding, horizontalPadding, topPadding);
            gravity = Gravity.CENTER;
        } else {
            horizontalPadding = SizeUtils.dp2px(36);
            int topPadding = SizeUtils.dp2px(50);
            verticalPadding = topPadding;
            setPadding(horizontalPadding, topPadding, horizontalPadding, topPadding);
            gravity = Gravity.CENTER;
            setTextSize(20);
            setScaleX(0.5f);
            setScaleY(0.5f);

        }

        getPaint().setAntiAlias(true);
        getPaint().setStrokeJoin(Paint.Join.ROUND);
        getPaint().setSubpixelText(true);
        backgroundPadding = AppUtils.dpToPx(10);

    }

    @Override
    protected void onSizeChanged(int width, int height, int oldwidth, int oldheight) {
        super.onSizeChanged(width, height, oldwidth, oldheight);
        if (fixedWidth == 0) {
            handleSizeChange();
        }

    }
    /**
     * First restores the previous center when a size change was flagged. For example, a saved
     * center of (500, 400) and a new center of (520, 380) add (-20, +20) to the translation. It
     * then centers the view once the static canvas size on AddTextView is non-zero. Errors are
     * caught and logged.
     */
    private void handleSizeChange() {
        try {
            if(needsReposition){
                // Cleared before moving so the repositioning happens once per flagged change.
                needsReposition=false;
                RectF lastRect = getRect();
                if(lastRect!=null && this.lastRect!=null){
                    float moveX = this.lastRect.centerX() - lastRect.centerX();
                    float moveY = this.lastRect.centerY() - lastRect.centerY();
                    setTranslationX(getTranslationX()+moveX);
                    setTranslationY(getTranslationY()+moveY);
                }
            }
            if (AddTextView.canvasWidth != 0 && AddTextView.canvasHeight != 0) {
                if (needsCenter) {
                    centerView(AddTextView.canvasWidth, AddTextView.canvasHeight);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.getInstance().log("TEXT SIZE CHANGE "+e);
        }
    }

    /**
     * Runs only once, after the view has a width. Until then it only makes the view visible. The
     * target point is half the screen width and half of (screen height − SizeUtils.dp2px(320)). It then
     * moves back by half of any amount the screen is larger than the frame: a 1080 px screen and a
     * 900 px frame shift it 90 px left.
     */
    public void centerView(int frameWidth, int frameHeight) {
        if(getVisibility()==INVISIBLE){
            setVisibility(VISIBLE);
        }
        if (needsCenter&&getWidth()!=0) {
            Logger.log("mGoCenter = "+needsCenter);
            RectF rectF = getRect();
            // Cleared before anything else so later size changes do not center the view again.
            needsCenter = false;
            int screenWidth = DisplayUtils.getScreenWidth(getContext());
            float screenHeight = DisplayUtils.getScreenHeight(getContext())- SizeUtils.dp2px(320);
            setTranslationX(getTranslationX() + (screenWidth / 2 - rectF.centerX()));
            setTranslationY(getTranslationY() + (screenHeight / 2 - rectF.centerY()));
            if (screenHeight > frameHeight) {
                setTranslationY(getTranslationY() - (screenHeight - frameHeight) / 2);
                Logger.log("goCenter x= "+getTranslationY());
            }
            if (screenWidth > frameWidth) {
                setTranslationX(getTranslationX() - (screenWidth - frameWidth) / 2);
                Logger.log("goCenter y= "+getTranslationX());
            }
            // Becomes the reference center for later size changes.
            lastRect=getRect();
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int desiredHeight = (int) (
                getLayout().getLineBaseline(getLineCount() - 1)
                        + getPaint().getFontMetrics().bottom)
                + getPaddingTop()
                + getPaddingBottom();
        desiredHeight = Math.min(3999, desiredHeight);
        setMeasuredDimension(getMeasuredWidth(), desiredHeight);
        // Gravity is reset on every measure, so single-line text is always centered whatever
        // alignment was chosen.
        if (getLineCount() == 1) {
            setGravity(Gravity.CENTER);
        } else {
            setGravity(gravity);
        }
;    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout textLayout = getLayout();
        String currentText = getText().toString();
        // Adds anti-aliasing and bitmap filtering to every paint drawn on this canvas.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG));
        drawBackground(canvas);
        if (enableShadow) {
            // The shadow pass uses the outline's stroke width when an outline color string is set,
            // so the shadow matches the widened glyphs.
            getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
            if (hasStroke&&!TextUtils.isEmpty(strokeColor)) {
                getPaint().setStrokeWidth(SizeUtils.dp2px(strokeWidthDp)*1.0f/20);
            } else {
                getPaint().setStrokeWidth(0);
            }
            applyShadow();
            drawText(canvas, textLayout, currentText);
        }
        // Clears the shadow so the outline and fill passes do not cast it again.
        getPaint().setShadowLayer(0, 0, 0, 0);
        // With a resource color, the outline needs only hasStroke; otherwise it also needs a
        // non-empty color string.
        if(strokeColorRes!=-1) {
            if (hasStroke) {
                applyStroke();
                drawText(canvas, textLayout, currentText);
            }
        }else if (hasStroke&&!TextUtils.isEmpty(strokeColor)) {
            applyStroke();
            drawText(canvas, textLayout, currentText);
        }
        // Resets the width so the fill pass is not thickened by the outline's stroke.
        getPaint().setStrokeWidth(0);
        if(!isSpan) {
            applyFill();
            drawText(canvas, textLayout, currentText);
        }else{
            try {
                // Drops any gradient so the per-character colors show. If the colors are null,
                // empty or unparseable, the exception falls back to the default TextView drawing.
                getPaint().setShader(null);
                drawColoredText(canvas, textLayout, currentText);
            }catch (Exception e){
                e.printStackTrace();
                super.onDraw(canvas);
            }
        }

        if(callback!=null) callback.onDrawn();



    }

    /**
     * Draws the padding box, enlarged by backgroundPadding, in a solid color or as a tiled bitmap,
     * using bgAlpha. Errors are caught and logged, so a bad color string skips the background
     * without stopping the text passes.
     */
    private void drawBackground(Canvas canvas) {
        try {
            float paddingLeft = getPaddingLeft();
            float paddingTop = getPaddingTop();
            float paddingBottom = getPaddingBottom();
            float paddingRight = getPaddingRight();
            int bitmapCornerRadius = SizeUtils.dp2px(12);
            if (fillPaint == null) {
                fillPaint = new Paint();
                bitmapPaint = new Paint();
                fillPaint.setAntiAlias(true);
                bitmapPaint.setAntiAlias(true);
            }
            if (useColorBackground) {
                // Corners are 12 dp when roundCorners is set, otherwise square; the compact layout
                // always draws a plain rectangle.
                int cornerRadius = roundCorners ? SizeUtils.dp2px(12) : 0;
                fillPaint.setShader(null);
                if (bgColorRes != -1) {
                    fillPaint.setColor(getContext().getResources().getColor(bgColorRes));
                } else if (!TextUtils.isEmpty(bgColor)) {
                    fillPaint.setColor(Color.parseColor(bgColor));
                }
                // Alpha is set after the color because setColor replaces the alpha.
                fillPaint.setAlpha(bgAlpha);
                // With neither a resource nor a string, the color is set to 0, which also sets
                // alpha to 0, so nothing shows.
                if (TextUtils.isEmpty(bgColor) && bgColorRes == -1) {
                    fillPaint.setColor(0);
                }
                // The float-coordinate drawRoundRect overload exists from API 21; older devices
                // get a plain rectangle.
                if (Build.VERSION.SDK_INT >= 21) {
                    if (compactLayout) {
                        // For example, with paddingLeft 108 px and backgroundPadding 30 px, the
                        // left edge is at 48 px.
                        canvas.drawRect(paddingLeft - backgroundPadding * 2, paddingTop - backgroundPadding,
                                getWidth() - paddingRight + backgroundPadding * 2,
                                getHeight() - paddingBottom + backgroundPadding, fillPaint);
                    } else {
                        canvas.drawRoundRect(paddingLeft - backgroundPadding * 2, paddingTop - backgroundPadding,
                                getWidth() - paddingRight + backgroundPadding * 2,
                                getHeight() - paddingBottom + backgroundPadding,
                                cornerRadius, cornerRadius, fillPaint);
                    }
                } else {
                    canvas.drawRect(paddingLeft - backgroundPadding * 2, paddingTop - backgroundPadding,
                            getWidth() - paddingRight + backgroundPadding * 2,
                            getHeight() - paddingBottom + backgroundPadding, fillPaint);
                }
            } else {
                if (bgBitmap == null) {
                    return;
                }
                // REPEAT tiles the bitmap in both directions from the view's origin when it is
                // smaller than the box.
                BitmapShader bitmapShader = new BitmapShader(bgBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                bitmapPaint.setShader(bitmapShader);
                bitmapPaint.setAlpha(bgAlpha);
                if (Build.VERSION.SDK_INT >= 21) {
                    canvas.drawRoundRect(paddingLeft - backgroundPadding * 2, paddingTop - backgroundPadding,
                            getWidth() - paddingRight + backgroundPadding * 2,
                            getHeight() - paddingBottom + backgroundPadding,
                            bitmapCornerRadius, bitmapCornerRadius, bitmapPaint);
                } else {
                    canvas.drawRect(paddingLeft - backgroundPadding * 2, paddingTop - backgroundPadding,
                            getWidth() - paddingRight + backgroundPadding * 2,
                            getHeight() - paddingBottom + backgroundPadding, bitmapPaint);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.getInstance().log("[TEXT BG] set filad ："+e.getMessage());
        }
    }

    /**
     * Draws each line one character at a time, advancing x by the measured width. The color index
     * k restarts at 0 for each line. With three colors the fifth character (k = 4) gets
     * charColors[1], and a joined pair takes the color for its second index.
     */
    private void drawColoredText(Canvas canvas, Layout textLayout, String currentText) {
        getPaint().setStyle(Paint.Style.FILL);
        for (int i = 0; i < textLayout.getLineCount(); i++) {
            // getLineEnd includes a trailing newline, so that character is drawn and measured
            // along with the rest of the line.
            String currentTextLine = currentText.substring(textLayout.getLineStart(i), textLayout.getLineEnd(i));
            float lineOffsetX = textLayout.getLineLeft(i);
            float lineOffsetY = textLayout.getLineBaseline(i);
            topPadding = getPaddingTop();
            char[] chars = currentTextLine.toCharArray();

            float xTranslation = lineOffsetX + getTotalPaddingLeft();
            for (int k = 0; k < chars.length; k++) {
                String drawText = String.valueOf(chars[k]);
                // Keep two such characters (e.g. a surrogate pair) together
                if (isValidTextChar(chars[k])) {
                    if (k + 1 < chars.length && isValidTextChar(chars[k + 1])) {
                            drawText=drawText+String.valueOf(chars[k + 1]);
                        k++;
                    }
                }
                // Each setColor also takes its alpha from the parsed string.
                getPaint().setColor(Color.parseColor(charColors[k% charColors.length]));
                canvas.drawText(drawText, xTranslation, topPadding + lineOffsetY, getPaint());
                xTranslation+=getPaint().measureText(drawText);
            }

        }
    }

    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }

    /**
     * Draws every line at its layout position, shifted right by the total left padding and down by
     * the top padding. A null layout draws nothing.
     */
    private void drawText(Canvas canvas, Layout textLayout, String currentText) {
        if (textLayout == null) {
            return;
        }
        for (int i = 0; i < textLayout.getLineCount(); i++) {
            String currentTextLine = currentText.substring(textLayout.getLineStart(i), textLayout.getLineEnd(i));
            float lineOffsetX = textLayout.getLineLeft(i);
            float lineOffsetY = textLayout.getLineBaseline(i);
            topPadding = getPaddingTop();

            // Placing glyphs one by one gives the same positions as drawColoredText, so the shadow
            // and outline sit exactly under the colored fill.
            if (isSpan) {
                char[] chars = currentTextLine.toCharArray();

                float xTranslation = lineOffsetX + getTotalPaddingLeft();
                for (int k = 0; k < chars.length; k++) {
                    String drawText = String.valueOf(chars[k]);
                    if (isValidTextChar(chars[k]) && k + 1 < chars.length && isValidTextChar(chars[k + 1])) {
                        // The pre-increment consumes the second character of the joined pair, so
                        // it is not drawn again.
                        drawText = drawText + String.valueOf(chars[++k]);
                    }
                    canvas.drawText(drawText, xTranslation, topPadding + lineOffsetY, getPaint());
                    xTranslation+=getPaint().measureText(drawText);
                }
            } else {
                canvas.drawText(currentTextLine,
                        lineOffsetX + getTotalPaddingLeft(),
                        topPadding + lineOffsetY, getPaint());
            }
        }
    }

    /**
     * Sets the fill style, an optional gradient and the text color with textAlpha. A mode outside
     * 0 to 3 makes createGradient return null, and an unparseable color throws. Both are caught
     * and logged, leaving the paint as it was.
     */
    private void applyFill() {
        try {
            getPaint().setStyle(Paint.Style.FILL);
            if (gradientEnabled) {
                LinearGradient linearGradient = createGradient(gradientColors, gradientMode);
                Matrix matrix = new Matrix();
                // The gradient coordinates are relative to the text area, so the padding shift
                // moves them to where the text is drawn.
                matrix.setTranslate(getPaddingLeft(), getPaddingTop());
                linearGradient.setLocalMatrix(matrix);
                getPaint().setShader(linearGradient);
            } else {
                getPaint().setShader(null);
            }
            if (textColorRes != -1) {
                getPaint().setColor(getContext().getResources().getColor(textColorRes));
            } else {
                getPaint().setColor(Color.parseColor(textColor));
            }
            // With a shader set, the paint's RGB is not used but this alpha still applies.
            getPaint().setAlpha(textAlpha);
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.getInstance().log("[TEXT TEXTCOLOR] set filad ："+e.getMessage());
        }
    }

    /**
     * Prepares the outline pass: no shader, widened FILL_AND_STROKE glyphs, and the resource or
     * string color with textAlpha. An empty string gives color 0.
     */
    private void applyStroke() {
        try {
            getPaint().setShader(null);
            // The stroke width is one twentieth of SizeUtils.dp2px(strokeWidthDp). onDraw's shadow pass uses
            // the same formula.
            getPaint().setStrokeWidth(SizeUtils.dp2px(strokeWidthDp)*1.0f/20);
            // FILL_AND_STROKE grows each glyph by half the width on each side, and the fill pass
            // then covers the interior.
            getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
            if(strokeColorRes!=-1) {
                getPaint().setColor(getResources().getColor(strokeColorRes));
            } else {
                getPaint().setColor(TextUtils.isEmpty(strokeColor)?0:Color.parseColor(strokeColor));
            }
            getPaint().setAlpha(textAlpha);
        }catch (Exception e){
            e.printStackTrace();
            AppUtils.getInstance().log("[TEXT OUTLINE] set filad ："+e.getMessage());
        }
    }

    /**
     * The shadow uses a blur of shadowRadius / 2.5 at the computed offsets. The glyph color and
     * alpha are zero so this pass adds no glyph color of its own.
     */
    private void applyShadow() {
        getPaint().setShadowLayer(shadowRadius/2.5f, shadowDx, shadowDy, shadowColor);
        getPaint().setShader(null);
        getPaint().setColor(Color.TRANSPARENT);
        getPaint().setAlpha(0);
    }

    /**
     * Stores the angle in degrees and converts it with π/180. The half-width and half-height terms
     * are added and then removed again. For example, 40° at distance 10 gives shadowDy ≈ 6.43 and
     * shadowDx ≈ 7.66, and 0° puts the full distance into shadowDx.
     */
    public void updateShadowOffset(float angle) {
        shadowAngle = angle;
        double shadowRadians = shadowAngle * 0.017453292519943295d;
        double shadowDistanceX = Math.sin(shadowRadians) * shadowDistance;
        double shadowDistanceY = Math.cos(shadowRadians) * shadowDistance;
        double shadowDx = shadowDistanceX + ((double) (getWidth()/2));
        double shadowDy = shadowDistanceY + ((double) (getHeight()/2));
        // The sine part goes to the y offset and the cosine part to the x offset
        this.shadowDy = ((float) shadowDx) - ((float) (getWidth()/2));
        this.shadowDx = ((float) shadowDy) - ((float) (getHeight()/2));
        refreshView();
    }

    /**
     * Builds a two-color mirrored gradient across the text area. The width is the view width minus
     * both horizontal paddings, so 472 − 2 × 72 = 328. The height also subtracts both vertical
     * paddings and backgroundPadding. colors[0] is at the start of the line and colors[1] at the
     * end.
     */
    public LinearGradient createGradient(String[] colors, int mode) {
        float textWidth = getWidth() - (horizontalPadding * 2);
        float textHeight = (getHeight()) - (verticalPadding * 2) - backgroundPadding;

        switch (mode) {
            case 0:
                // Runs along the bottom edge from right to left.
                return new LinearGradient(textWidth, textHeight, 0, textHeight, Color.parseColor(colors[0]), Color.parseColor(colors[1]), Shader.TileMode.MIRROR);
            case 1:
                float centerX = textWidth / 2.0f;
                // Runs vertically at the center, from bottom to top.
                return new LinearGradient(centerX, textHeight, centerX, 0, Color.parseColor(colors[0]), Color.parseColor(colors[1]), Shader.TileMode.MIRROR);
            case 2:
                // Runs along the bottom edge from left to right.
                return new LinearGradient(0, textHeight, textWidth, textHeight, Color.parseColor(colors[0]), Color.parseColor(colors[1]), Shader.TileMode.MIRROR);
            case 3:
                float middleX = textWidth / 2.0f;
                // Runs vertically at the center, from top to bottom.
                return new LinearGradient(middleX, 0, middleX, textHeight, Color.parseColor(colors[0]), Color.parseColor(colors[1]), Shader.TileMode.MIRROR);
            default:
                return null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        //In brush mode or with more than one pointer, ignore the touch
        if (brushMode|| event.getPointerCount() != 1){
            // Returning false leaves the event for other views, such as a brush layer or a pinch
            // handler.
            return false;
        }
        if(event.getAction()==MotionEvent.ACTION_DOWN){
            callback.onTouchDown(this);
            tapCount++;
            // For example, downs at 1000 ms and 1150 ms are 150 ms apart, which is a double tap.
            // Downs at 1000 ms and 1300 ms make 1300 the new first tap, with tapCount 1.
            if(1==tapCount) {
                firstTapTime = System.currentTimeMillis();
            }else if(2==tapCount) {
                secondTapTime = System.currentTimeMillis();
                if (secondTapTime - firstTapTime < doubleTapInterval) {
                    tapCount = 0;
                    firstTapTime = 0;
                    callback.onDoubleTap(this);
                    // A double tap returns before recording the drag start, so touchDownPoint
                    // keeps its earlier value.
                    return true;
                }else{
                    firstTapTime = secondTapTime;
                    tapCount = 1;
                    secondTapTime = 0;
                }
            }
            lastTouchTime = System.currentTimeMillis();

            // The start point and the translation are recorded together so each move sets an
            // absolute position.
            touchDownPoint = new float[]{event.getRawX(),event.getRawY()};
            touchStartTx = getTranslationX();
            touchStartTy = getTranslationY();
        }else if(event.getAction()==MotionEvent.ACTION_MOVE){
            long moveTime=System.currentTimeMillis();
            // A move 200 ms or more after the previous event is dropped; the next one is measured
            // from it.
            if(moveTime-lastTouchTime<200){//Ignore moves 200ms or more after the previous event
                lastTouchTime=moveTime;
            }else{
                lastTouchTime=moveTime;
                return false;
            }
            float[] touchNextPoint = {event.getRawX(),event.getRawY()};
            dragDx=touchNextPoint[0]-touchDownPoint[0];
            dragDy=touchNextPoint[1]-touchDownPoint[1];
            if(!isCompactLayout()) {
                // For example, with parentScale 2, a 100 px finger move shifts the translation by
                // 50. The compact layout stays still but still reports onDrag.
                setTranslationX(touchStartTx + dragDx / parentScale);
                setTranslationY(touchStartTy + dragDy / parentScale);
            }
            callback.onDrag(this);
        }else if(event.getAction()==MotionEvent.ACTION_UP){
            dragDx=0;
            dragDy=0;
            // Saves the resting bounds so later size changes keep this center.
            lastRect=getRect();
        }


        return true;

    }

}
