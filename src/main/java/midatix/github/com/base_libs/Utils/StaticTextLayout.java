/*
 * Holds a text string, its Paint objects and cached geometry for drawing styled text on a Canvas,
 * with options for wrapping, alignment, spacing, shadow and stroke. refresh rebuilds the cache in
 * a fixed order: split lines, per-character rectangles placed by line and alignment, overall
 * bounds, raw per-character bounds, and then layout.update; most setters that change size or shape
 * call it. Drawing goes through the LayoutEngine first and the TextDrawer second, and both are
 * given this object at construction. wrapText inserts newlines by measuring prefixes and recursing
 * on the pieces. Shadows go on shadowPaint, or on strokePaint while stroke is enabled.
 */
package midatix.github.com.base_libs.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StaticTextLayout {
    /**
     * One rectangle per character, not per line, offset for line position and alignment;
     * buildLineRects rebuilds it on every refresh.
     */
    private Rect[] lineRects;
    public String[] lines;
    private Context context;
    private String text;
    private String[] splitLines;
    private ShadowPosition shadowPosition = ShadowPosition.NONE;
    private LineStyle lineStyle = LineStyle.NONE;

    private Paint textPaint = new Paint();
    private Paint shadowPaint = new Paint();
    private int textColor = Color.WHITE;
    private Bitmap shaderBitmap = null;
    /**
     * Raw glyph bounds for each character, each relative to its own origin with no accumulated x
     * offset.
     */
    private Rect[] charRects;

    /**
     * Overall text size from measureBounds, always anchored at (0,0).
     */
    private Rect bounds = new Rect();
    /**
     * When false and the text contains a newline, geometry is measured line by line; when true,
     * the whole string is measured as one run, newlines included. Any constructor lineMode of 0 or
     * more sets this to false.
     */
    private boolean multiLine = true;

    private TextDrawer drawer;
    private LayoutEngine layout;
    private int shadowRadius;
    private int shadowDx;
    private int shadowDy;
    private TextPaint outlinePaint = new TextPaint();
    private int outlineWidth;
    private int lineSpacing = 0;
    private int charSpacing = 0;
    private int margin = 0;
    private boolean autoSize = false;
    private int backgroundColor = Color.WHITE;
    private int highlightColor = Color.WHITE;

    private Typeface typeface;

    private int strokeColor = Color.parseColor("#fffc3a43");
    private float strokeWidth = 10f;
    private Paint strokePaint = new Paint();
    private boolean strokeEnabled = false;
    private int shadowColor = Color.WHITE;
    private String originalText;
    public int offset = 0;
    private int lineLimit;
    public static String NEWLINE = "\n";

    public boolean isCustomLines() {
        return customLines;
    }

    private boolean customLines = false;
    private Alignment alignment = Alignment.CENTER;

    //绘制时调用
    public void draw(Canvas canvas, int margin, int mainLineHeight) {
        // LayoutEngine draws before TextDrawer, so the drawer's output is painted over it. Both
        // get the same margin and line height, and the character offsets passed to the drawer are
        // zero here.
        layout.draw(canvas, margin, mainLineHeight);
        drawer.draw(canvas, margin, mainLineHeight, 0, 0);

    }


    public LayoutEngine getLayout() {
        return layout;
    }

    /**
     * Same as draw, but charDx and charDy are passed through to the TextDrawer.
     */
    public void drawAt(Canvas canvas, int left2, int subTextLineHeight, int charDx, int charDy) {
        layout.draw(canvas, left2, subTextLineHeight);
        drawer.draw(canvas, left2, subTextLineHeight, charDx, charDy);
    }

    public Paint getStrokePaint() {
        return strokePaint;
    }

    public Paint getShadowPaint() {
        return shadowPaint;
    }

    /**
     * Switches to caller-supplied lines; customLines stays true until setTextColor clears it. No
     * refresh runs, so the cached geometry still reflects text.
     */
    public void setCustomLines(String[] lines, RectF lineWidth, int clipOffset) {
        customLines = true;
        offset = clipOffset;

        this.lines = lines;

        shadowPaint.setColor(Color.parseColor("#4D000000"));
        textPaint.setColor(textColor);
    }

    /**
     * String.split drops trailing empty strings, so trailing newlines are counted and an empty
     * line is added back for each one. Example: ab followed by two newlines splits to [ab]; the
     * copy grows it to [ab, null, null], and the loop below turns the nulls into empty strings.
     */
    private String[] splitText() {
        if (TextUtils.isEmpty(text)) {
            return new String[0];
        }

        String[] lines = text.split("\n");

        char array[] = text.toCharArray();

        int n = array.length - 1;

        int lastNewLineCount = 0;

        while (n >= 0 && array[n] == '\n') {
            n--;
            lastNewLineCount++;
        }

        lines = Arrays.copyOf(lines, lines.length + lastNewLineCount);

        for (int i = 0; i < lines.length; i++) {
            if (lines[i] == null) {
                lines[i] = "";
            }
        }

        return lines;
    }

    /**
     * True for NUL, tab, LF, CR and code points in 0x20–0xD7FF, 0xE000–0xFFFD and
     * 0x10000–0x10FFFF. Surrogates are excluded, so Character.codePointAt on the low half of a
     * pair returns a non-printable value, while on the high half it yields the full supplementary
     * code point, which passes.
     */
    public static boolean isPrintable(int codeL){
        return codeL==0x0000
                ||codeL==0x0009
                ||codeL==0x000A
                ||codeL==0x000D
                ||((codeL >= 0x0020)&&(codeL <= 0xD7FF))
                ||((codeL >= 0xE000)&&(codeL <= 0xFFFD))
                ||((codeL >= 0x10000)&&(codeL <= 0x10FFFF));
    }

    /**
     * Returns text with newlines inserted so that no piece measures wider than containerWidth,
     * with a floor of two font spacings. Each existing line is wrapped on its own. A line that is
     * too wide is broken once, at the last prefix that still fits, and the pieces are wrapped
     * again recursively. Empty or null input is returned unchanged.
     */
    public static String wrapText(String text, float containerWidth,
                                  StaticTextLayout wrapText) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }

        StringBuilder returnText = new StringBuilder();


        if (!text.contains(NEWLINE)) {
            Paint p = wrapText.getTextPaint();
            String s = text;
            // Floor of two font spacings: with a font spacing of 30 and a containerWidth of 40,
            // the width used is 60.
            float width = Math.max(wrapText.getTextPaint().getFontSpacing() * 2, containerWidth);
            if (p.measureText(s) < width) {
                return s;
            }
            int insertPosition = 0;
            // 查找到换行位置，并插入
            for (int i = 1; i <= s.length(); i++) {
                // Finds the first prefix length i that overflows; the break goes before that
                // prefix's last character. Example: with width 100, abcd measures 90 and abcde
                // 110, so i is 5, insertPosition is 4, and the text becomes abcd, a newline, then
                // e. The earlier full-width check guarantees that some prefix overflows.
                float realWidth = p.measureText(s, 0, i);

                if (realWidth > width) {
                    insertPosition = i - 1;
                    break;
                }
            }

            StringBuilder newText = new StringBuilder(s);

            // insertPosition stays 0 when the first character alone is wider than the width.
            // Nothing is inserted, the split yields a single piece, and it is returned whole,
            // which ends the recursion.
            if (insertPosition > 0) {

                // A non-printable code point here means the break would land on a low surrogate
                // (inside a pair) or on a control character, so the break moves one position left.
                if (!isPrintable(Character.codePointAt(s,insertPosition))) {
                    Logger.log(s + "  " + insertPosition);

                    insertPosition--;

                    // 不在开头插入换行，防止无限循环
                    if (insertPosition == 0) {
                        // When stepping back reaches the start, the code instead looks for the
                        // first two consecutive positions that are both non-printable and breaks
                        // between them; if there are none, the text is left whole.
                        for (int i = insertPosition + 1; i < s.length() - 1; i++) {
                            if (!isPrintable(Character.codePointAt(s, i)) && !isPrintable(Character.codePointAt(s, i + 1))) {
                                newText.insert(i + 1, NEWLINE);
                                Logger.log(i + 1);
                                break;
                            }
                        }
                    } else {
                        newText.insert(insertPosition, NEWLINE);
                    }

                } else {
                    newText.insert(insertPosition, NEWLINE);
                }

            }
            // 分离成行后进行递归测行宽
            String[] textList = newText.toString().split(NEWLINE);
            if (textList.length == 1 || textList[0].equals(s)) {
                returnText.append(textList[0]);
            } else {
                for (int i = 0; i < textList.length; i++) {
                    returnText.append(wrapText(textList[i], width, wrapText));
                    if (i < textList.length - 1) {
                        returnText.append(NEWLINE);
                    }
                }
            }
        } else {
            // 先分离成行
            String[] textList = text.split(NEWLINE);
            // split drops trailing empty lines, so blank lines at the end vanish here; the check
            // after the loop restores only one trailing newline, however many there were.
            for (int i = 0; i < textList.length; i++) {
                returnText.append(wrapText(textList[i], containerWidth, wrapText));
                if (i < textList.length - 1) {
                    returnText.append(NEWLINE);
                }
            }
        }
        if (text.endsWith(NEWLINE)) {
            returnText.append(NEWLINE);
        }
        return returnText.toString();
    }

    /**
     * In per-line mode, the newline characters are removed by split and get no rectangle;
     * otherwise every char, newlines included, gets one.
     */
    private Rect[] buildCharRects() {
        List<Rect> rects = new ArrayList<Rect>();

        if (text.contains("\n") && !multiLine) {
            String[] lines = text.split("\n");
            for (String l : lines) {
                Rect[] r = measureChars(l);
                for (Rect jr : r) {
                    rects.add(jr);
                }
            }
        } else {
            Rect[] r = measureChars(text);
            for (Rect jr : r) {
                rects.add(jr);
            }
        }
        return rects.toArray(new Rect[rects.size()]);
    }

    /**
     * Measures each UTF-16 char on its own with getTextBounds, so no advance or kerning is
     * applied, and each half of a surrogate pair is measured separately.
     */
    private Rect[] measureChars(String text) {
        List<Rect> lineRects = new ArrayList<Rect>();

        for (char c : text.toCharArray()) {
            Rect r = new Rect();
            textPaint.getTextBounds((c + ""), 0, 1, r);
            lineRects.add(r);
        }

        return lineRects.toArray(new Rect[lineRects.size()]);
    }

    /**
     * In per-line mode, each line's character rectangles are stacked down by fontSpacing +
     * lineSpacing per line and shifted right according to alignment. Otherwise the whole text is
     * treated as one line with no alignment shift.
     */
    private Rect[] buildLineRects() {
        List<Rect> lineRects = new ArrayList<Rect>();
        if (text.contains("\n") && !multiLine) {
            String[] lines = text.split("\n");
            int[] widths;
            int maxWidth = 0;
            int totalHeight = 0;
            switch (alignment) {
                case LEFT:
                    Rect[][] bs = new Rect[lines.length][];
                    for (int i = 0; i < lines.length; i++) {
                        bs[i] = measureLine(lines[i]);
                    }
                    int vy = 0;
                    for (int i = 0; i < bs.length; i++) {
                        for (Rect r : bs[i]) {
                            r.top += vy;
                            r.bottom += vy;
                            lineRects.add(r);
                        }
                        vy += (int) textPaint.getFontSpacing() + getLineSpacing();
                    }
                    break;
                case CENTER:
                    Rect[][] rs = new Rect[lines.length][];
                    widths = new int[lines.length];
                    int id = 0;
                    for (String l : lines) {
                        Rect r = new Rect();
                        textPaint.getTextBounds(l, 0, l.length(), r);
                        // A line's width is its ink width plus one charSpacing for each gap
                        // between adjacent characters, matching how measureLine spreads them.
                        int t = (r.right - r.left)
                                + (getCharSpacing() * (l.length() - 1));
                        widths[id] = t;
                        if (maxWidth < t) {
                            maxWidth = t;
                        }
                        id++;
                    }
                    for (int i = 0; i < lines.length; i++) {
                        rs[i] = measureLine(lines[i]);
                    }
                    int idx = 0;
                    vy = 0;
                    for (int i = 0; i < rs.length; i++) {
                        Rect[] l = rs[i];
                        int max = maxWidth;
                        int cur = widths[idx];
                        // Centered lines shift by half the spare width. With maxWidth 200 and a
                        // line of 150, the shift is 25; the RIGHT case uses the full 50.
                        int dx = (max - cur) / 2;
                        for (Rect r : l) {
                            r.left += dx;
                            r.right += dx;

                            r.top += vy;
                            r.bottom += vy;
                            lineRects.add(r);
                        }

                        vy += (int) textPaint.getFontSpacing() + getLineSpacing();
                        idx++;
                    }
                    break;
                case RIGHT:
                    rs = new Rect[lines.length][];
                    widths = new int[lines.length];
                    id = 0;
                    for (String l : lines) {
                        Rect r = new Rect();
                        textPaint.getTextBounds(l, 0, l.length(), r);
                        int t = (r.right - r.left)
                                + (getCharSpacing() * (l.length() - 1));
                        widths[id] = t;
                        if (maxWidth < t) {
                            maxWidth = t;
                        }
                        id++;
                    }
                    for (int i = 0; i < lines.length; i++) {
                        rs[i] = measureLine(lines[i]);
                    }
                    idx = 0;
                    vy = 0;
                    for (int i = 0; i < rs.length; i++) {
                        Rect[] l = rs[i];
                        int max = maxWidth;
                        int cur = widths[idx];
                        int dx = max - cur;
                        for (Rect r : l) {
                            r.left += dx;
                            r.right += dx;

                            r.top += vy;
                            r.bottom += vy;
                            lineRects.add(r);
                        }

                        vy += (int) textPaint.getFontSpacing() + getLineSpacing();
                        idx++;
                    }
                    break;
            }

        } else {
            Rect[] rs = measureLine(text);
            for (Rect r : rs) {
                lineRects.add(r);
            }

        }
        return lineRects.toArray(new Rect[lineRects.size()]);
    }

    /**
     * Returns one rectangle per char, in a space where the whole line's ink box starts at (0,0):
     * originX and originY cancel the line bounds' left and top. Each glyph keeps its own left
     * bearing and is placed at its character's start x.
     */
    private Rect[] measureLine(String text) {
        textPaint.measureText(" ", 0, 1);
        Rect lineBounds = new Rect();
        getTextPaint().getTextBounds(text, 0, text.length(), lineBounds);

        float originX = -lineBounds.left;
        float originY = -lineBounds.top;
        int offsetX = (int) originX;

        char[] input = text.toCharArray();

        Rect[] rects = new Rect[input.length];


        for (int i = 0; i < input.length; i++) {
            char c = input[i];
            Rect r = new Rect();
            textPaint.getTextBounds(("" + c), 0, 1, r);
            if (r.width() == 0) {
                r.right = r.left + 0;
            }
            rects[i] = new Rect(r.left + offsetX, r.top + (int) originY,
                    r.left + offsetX + r.width(), (int) originY + r.bottom);

            // 取前 i+2 个字符宽度减去第 i+1 个字符宽度，加上起点
            if (i + 1 < input.length) {
                // Start x of the next char: the advance of the first i+2 chars minus that char's
                // own advance, which keeps the kerning between the pair. Example: if AB advances
                // 30 and B alone advances 14, B starts at 16 plus originX.
                int x = (int) textPaint.measureText(text, 0, i + 2)
                        + (int) originX - (int) textPaint.measureText(text, i + 1, i + 2);
                offsetX = x;
            }

        }

        // Character k moves right by k times charSpacing, so with a spacing of 5 the third char
        // moves 10.
        int offset = 0;
        // 加上字间距

        for (int i = 0; i < rects.length; i++) {
            Rect r = rects[i];
            r.left += offset;
            r.right += offset;
            offset += getCharSpacing();
        }

        return rects;
    }

    /**
     * Width is the widest line's ink width, plus charSpacing per gap, plus one space advance for
     * each leading or trailing character that trim removes, since getTextBounds covers only ink.
     * In per-line mode, height sums fontSpacing + lineSpacing over getSplitLines, so trailing
     * empty lines add height even though buildLineRects gives them no rectangles. Otherwise,
     * height is the ink height.
     */
    private Rect measureBounds() {
        Rect bounds = new Rect();
        int spaceLength = (int) textPaint.measureText(" ", 0, 1);

        if (this.text.contains("\n") && !multiLine) {
            String[] lines = this.getSplitLines();
            int width = 0;
            int height = 0;
            for (int i = 0; i < lines.length; i++) {
                Rect r = new Rect();
                textPaint.getTextBounds(lines[i], 0, lines[i].length(), r);
                int w = (r.right - r.left)
                        + (getCharSpacing() * (lines[i].length() - 1));
                String cs = lines[i].trim();
                if (cs.length() != lines[i].length()) {
                    // Example: a line of length 4 with two leading spaces trims to length 2,
                    // adding twice the space advance.
                    w += (lines[i].length() - cs.length()) * spaceLength;
                }
                if (width < w) {
                    width = w;
                }
                // The compound assignment truncates the running float sum to int after each line.
                height += (textPaint.getFontSpacing() + getLineSpacing());
            }
            bounds.set(0, 0, width, height);
        } else {
            Rect r = new Rect();
            textPaint.getTextBounds(this.text, 0, this.text.length(), r);
            int extra = 0;

            String cs = this.text.trim();

            if (cs.length() != this.text.length()) {
                extra += (this.text.length() - cs.length()) * spaceLength;
            }

            bounds.set(0, 0,
                    r.width() + getCharSpacing() * (this.text.length() - 1) + extra,
                    r.height());
        }
        return bounds;
    }

    public Rect[] getCharRects() {
        return charRects;
    }

    public Rect[] getLineRects() {
        return lineRects;
    }

    public String[] getSplitLines() {
        return splitLines;
    }

    /**
     * The layout takes over the bitmap it is given: the previous one is recycled whenever a new
     * one, or null, is set. Null only clears the shader and returns without a refresh.
     */
    public void setShaderBitmap(Bitmap bitmap) {
        textPaint.setShader(null);
        if (null != shaderBitmap) {
            shaderBitmap.recycle();
            shaderBitmap = null;
        }
        shaderBitmap = bitmap;
        if (shaderBitmap == null) {
            return;
        }
        BitmapShader bitmapShader = new BitmapShader(shaderBitmap,
                Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
        textPaint.setShader(bitmapShader);
        refresh();
    }

    /**
     * splitLines must be rebuilt first because measureBounds reads it, and layout.update runs
     * after all cached geometry is current. text must be non-null, since the builders call
     * text.contains.
     */
    public void refresh() {
        this.splitLines = splitText();
        this.lineRects = buildLineRects();
        this.bounds = measureBounds();
        this.charRects = buildCharRects();
        layout.update();

    }

    public void setLineSpacing(int spacing) {
        this.lineSpacing = spacing;
        refresh();
    }

    public void setCharSpacing(int spacing) {
        this.charSpacing = spacing;
        refresh();
    }

    public int getLineSpacing() {
        return this.lineSpacing;
    }

    public int getCharSpacing() {
        return this.charSpacing;
    }

    /**
     * Replaces the displayed text but not originalText, which is what fitToWidth wraps from.
     */
    public void setText(String text) {
        this.text = text;
        refresh();
        Logger.log(this.text);

    }

    // 去掉末尾的空行，apply 为 true 时应用到当前文本
    public String trimTrailingLines(String text, boolean apply) {
        // Example: ab, a newline, two spaces, a newline. The trailing newline is stripped, the
        // blank last line is dropped, and the newline this exposes is stripped again, leaving ab.
        // Recursive calls pass apply as false, so setText runs at most once, with the final
        // result.
        if (text.endsWith("\n")) {
            text = trimTrailingLines(text.substring(0, text.length() - 1), false);
        }
        String[] lines = text.split("\n");
        if (TextUtils.isEmpty(lines[lines.length - 1].trim())) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < lines.length - 1; i++) {
                builder.append(lines[i]);
                builder.append("\n");
            }
            if (!text.equals(builder.toString())) {
                text = trimTrailingLines(builder.toString(), false);
            }
        }
        if (apply) {
            setText(text);
        }
        return text;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setAlignment(Alignment alignment) {
        this.alignment = alignment;
        refresh();
    }

    public String getText() {
        return this.text;
    }

    public Context getContext() {
        return context;
    }

    public int getLayoutMode() {
        return layout.getMode();
    }

    public void setPadding(int margin) {
        this.margin = margin;
    }

    public int getMargin() {
        return margin;
    }

    public Alignment getAlignment() {
        return this.alignment;
    }

    /**
     * Only the text and shadow paints change; the stroke and outline paints keep their alpha.
     */
    public void setAlpha(int alpha) {
        textPaint.setAlpha(alpha);
        shadowPaint.setAlpha(alpha);
    }

    public int getTextAlpha() {
        return textPaint.getAlpha();
    }

    /**
     * Clears any bitmap shader so the solid color shows, and leaves custom-lines mode; no refresh,
     * since color does not change geometry.
     */
    public void setTextColor(int color) {
        customLines = false;
        this.textColor = color;
        textPaint.setShader(null);
        textPaint.setColor(this.textColor);
    }

    public int getTextColor() {
        if (textPaint != null) {
            return textColor;
        } else {
            return Color.WHITE;
        }
    }

    public void setHighlightColor(int color) {
        this.highlightColor = color;
    }

    public int getHighlightColor() {
        return highlightColor;
    }

    public void setStrokeColor(int color) {
        this.strokeColor = color;
        strokePaint.setColor(strokeColor);
    }

    public void setShadowColor(int color) {
        this.shadowColor = color;
    }

    public void setStrokeWidth(float w) {
        this.strokeWidth = w;
        strokePaint.setStrokeWidth(w);
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public Rect getBounds() {
        return bounds;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
        textPaint.setTypeface(this.typeface);
        shadowPaint.setTypeface(this.typeface);
        outlinePaint.setTypeface(this.typeface);
        strokePaint.setTypeface(this.typeface);
        refresh();

    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setAutoSize(boolean autoSize) {
        this.autoSize = autoSize;
    }

    public boolean isAutoSize() {
        return autoSize;
    }

    /**
     * No refresh here; the new mode takes effect at the next call that refreshes, such as setText.
     */
    public void setMultiLine(boolean multiLine) {
        this.multiLine = multiLine;
    }

    public void setLayoutMode(int layoutMode) {
        layout.setMode(layoutMode);
    }

    public void setLayoutStyle(LayoutEngine.Shape shape, LayoutEngine.Direction direction,
                               LayoutEngine.Fill fill, LayoutEngine.Effect effect,
                               LayoutEngine.Anchor anchor) {
        layout.setStyle(shape, direction, fill, effect, anchor);
        refresh();
    }

    public ShadowPosition getShadowPosition() {
        return shadowPosition;
    }

    public ShadowPosition getShadowType() {
        return shadowPosition;
    }

    public void setShadowPosition(ShadowPosition shadowPositon) {
        if (strokeEnabled)
            applyShadow(shadowPositon, strokePaint);
        else {
            applyShadow(shadowPositon, shadowPaint);
        }
    }

    /**
     * Offsets come from the constructor's density-scaled values and are signed by direction.
     * Example: density 2 gives radius 6 and dx = dy = 4, so LEFT_TOP uses (-4, -4) and BOTTOM uses
     * (0, 4). NONE clears the layer, and FOODTEXT uses a fixed grey instead of black.
     */
    public void applyShadow(ShadowPosition shadowPositon, Paint paint) {
        shadowPosition = shadowPositon;
        switch (shadowPosition) {
            case FOODTEXT:
                paint.setShadowLayer(shadowRadius,
                        shadowDx, shadowDy, Color.parseColor("#424242"));

                break;
            case NONE:
                paint.setShadowLayer(0f, 0f, 0f, 0);
                break;
            case LEFT_TOP:
                paint.setShadowLayer(shadowRadius,
                        -shadowDx, -shadowDy, Color.BLACK);
                break;
            case LEFT:
                paint.setShadowLayer(shadowRadius,
                        -shadowDx, 0f, Color.BLACK);
                break;
            case LEFT_BOTTOM:
                paint.setShadowLayer(shadowRadius,
                        -shadowDx, shadowDy, Color.BLACK);
                break;
            case BOTTOM:
                paint.setShadowLayer(shadowRadius,
                        0f, shadowDy,
                        Color.BLACK);
                break;
            case RIGHT_TOP:
                paint.setShadowLayer(shadowRadius,
                        shadowDx, -shadowDy,
                        Color.BLACK);

                break;
            case RIGHT:
                paint.setShadowLayer(shadowRadius,
                        shadowDx, 0f, Color.BLACK);
                break;
            case RIGHT_BOTTOM:
                paint.setShadowLayer(shadowRadius,
                        shadowDx, shadowDy,
                        Color.BLACK);
                break;
            case TOP:
                paint.setShadowLayer(shadowRadius,
                        0f, -shadowDy,
                        Color.BLACK);
                break;
            case CENTER:
                paint.setShadowLayer(shadowRadius,
                        0f, 0f,
                        Color.BLACK);
                break;
        }
    }


    public void resetLayout() {
        layout.reset();
    }

    public void onWrapHint(boolean enabled) {
    }

    public void onWrapHintFloat(float progress) {
    }

    public void setOriginalText(String texts) {
        this.originalText = texts;
    }

    public String getOriginalText() {
        return originalText;
    }

    /**
     * Rewraps originalText rather than the current text, so calls with different widths do not
     * build on earlier breaks. text is replaced even when refresh is skipped; the result is true
     * only when the wrap changed the text and the measured ink height is under 12000.
     */
    public boolean fitToWidth(float width) {
        String originText = this.text;
        this.text = wrapText(originalText, width, this);
        Rect bound = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), bound);
        if (!originText.equals(this.text)) {
            if (bound.height() < 12000) {
                refresh();
            }
        }

        return !originText.equals(this.text) && bound.height() < 12000;
    }

    /**
     * Takes the smaller of the content's left and right margins inside bounds, and the smaller of
     * top and bottom. A negative margin means the content spills out, and the size grows by twice
     * the spill. Example: bounds width 100 with content from -10 to 105 gives margins -10 and -5,
     * so the width becomes 120.
     */
    public Rect computeBoundsOffset() {
        int left = layout.getContentRect().left;
        int top = layout.getContentRect().top;
        int right = this.bounds.right - layout.getContentRect().right;
        int bottom = this.bounds.bottom - layout.getContentRect().bottom;

        if (left < right) {
            right = left;
        } else {
            left = right;
        }

        if (top < bottom) {
            bottom = top;
        } else {
            top = bottom;
        }

        int boundsWidth = this.bounds.width();
        int boundsHeight = this.bounds.height();

        if (left < 0) {
            boundsWidth += left * -2;
        }

        if (top < 0) {
            boundsHeight += top * -2;
        }
        return new Rect(0, 0, boundsWidth, boundsHeight);

    }

    /**
     * All four paints get the size, then the geometry is rebuilt.
     */
    public void setTextSize(float textSize) {
        this.textPaint.setTextSize(textSize);
        this.shadowPaint.setTextSize(textSize);
        this.strokePaint.setTextSize(textSize);
        this.outlinePaint.setTextSize(textSize);
        refresh();
    }

    public float getTextSize() {
        return textPaint.getTextSize();
    }

    public void setOutlineColor(int color) {
        outlinePaint.setColor(color);
    }

    public int getOffset() {
        return offset;
    }

    /**
     * Defaults lineMode to 2, which turns multiLine off.
     */
    public StaticTextLayout(Context context, String text) {
        this(context, text, 2);
    }

    public StaticTextLayout(Context context, String text, int lineMode) {
        this.context = context;
        this.text = text;
        this.originalText = text;
        typeface = Typeface.DEFAULT;
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(typeface);
        shadowPaint.setAntiAlias(true);
        shadowPaint.setDither(true);
        shadowPaint.setColor(Color.TRANSPARENT);
        shadowPaint.setTypeface(typeface);
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        strokePaint.setColor(strokeColor);
        strokePaint.setTypeface(typeface);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStyle(Paint.Style.STROKE);
        // Only a negative lineMode keeps multiLine true.
        if (lineMode >= 0) {
            multiLine = false;
        }
        // Outline width, shadow radius and shadow offsets are scaled by the screen density read
        // from AppUtils.
        outlineWidth = (int) (AppUtils.density * 3.0f);
        outlinePaint.setFakeBoldText(true);
        outlinePaint.setAntiAlias(true);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setColor(Color.BLACK);
        outlinePaint.setStrokeWidth(outlineWidth);
        // The drawer and layout engine are created only after every paint has been configured.
        drawer = new TextDrawer(this);
        layout = new LayoutEngine(this);
        float density = AppUtils.density;
        shadowRadius = (int) (3.0f * density);
        shadowDx = (int) (density * 2.0f);
        shadowDy = (int) (density * 2.0f);
        Logger.log(this.text);
    }

    public int getLineLimit() {
        return lineLimit;
    }

    public void setLineLimit(int lineLimit) {
        this.lineLimit = lineLimit;
    }

    public void setLineStyle(LineStyle lineStyle) {
        this.lineStyle = lineStyle;
    }

    public LineStyle getLineStyle() {
        return this.lineStyle;
    }

    public String getDisplayText() {
        return text;
    }

    public boolean isStrokeEnabled() {
        return strokeEnabled;
    }

    /**
     * Moves the shadow between paints: enabling applies it to strokePaint and clears textPaint's
     * layer; disabling applies it to shadowPaint and clears strokePaint's.
     */
    public void setStrokeEnabled(boolean strokeEnabled) {
        this.strokeEnabled = strokeEnabled;
        if (strokeEnabled) {
            setShadowPosition(shadowPosition);
            textPaint.setShadowLayer(0, 0, 0, 0);
        } else {
            applyShadow(shadowPosition, shadowPaint);
            strokePaint.setShadowLayer(0, 0, 0, 0);
        }
    }

    public void setLayoutFlag(boolean enable) {
        layout.setFlag(enable);
        refresh();
    }

    public Paint getTextPaint() {
        return this.textPaint;
    }

    public static enum ShadowPosition {
        NONE, CENTER, TOP, RIGHT_TOP, RIGHT, RIGHT_BOTTOM, BOTTOM, LEFT_BOTTOM, LEFT, LEFT_TOP,FOODTEXT
    }

    public static enum LineStyle {
        NONE, SINGLE, DOUBLE, DASHED, POINT_DASHED
    }

    public static enum Alignment {
        LEFT, RIGHT, CENTER
    }

    /**
     * Uses the same two-font-spacing floor as wrapText, measured on originalText.
     */
    public boolean exceedsWidth() {
        return textPaint.measureText(originalText) > getTextPaint()
                .getFontSpacing() * 2;
    }

}
