/*
 * Reads a text style's size, colors, shadow, style, font family and letter spacing from a style
 * resource once, in the constructor, and applies them to a TextPaint. The typeface is resolved
 * lazily and cached in the typeface field. A font resource is loaded synchronously when allowed or
 * already cached; otherwise the paint first gets a built-in typeface, and the resource is fetched
 * asynchronously, with the callback re-applying the result to the same paint. fontLoadDone records
 * that resolution has finished, after which loadTypefaceSync and fetchFont report the cached
 * typeface instead of loading again.
 */
package app.ui.textappearance;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextPaint;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.core.content.res.ResourcesCompat;

import app.ui.StyleableIds;
import com.google.android.material.resources.MaterialResources;
import com.google.android.material.resources.TextAppearanceConfig;
import com.google.android.material.resources.TextAppearanceFontCallback;

/**
 * Text appearance attributes read from a style and applied to a {@link TextPaint}.
 */
public class TextAppearance {
    private static final String TAG = "TextAppearance";

    /**
     * Cached result shared by every load path. updateTypeface fills it only while it is null,
     * whereas a font loaded from fontResId replaces it.
     */
    private Typeface typeface;
    private boolean fontLoadDone = false; // for font lazy loading

    /**
     * Holds the pixel size from getDimension, or 0 when unset. Unlike the other attributes it is
     * not final, so it can be changed after construction, and the next applyToPaint uses the new
     * value.
     */
    public float textSize;
    public final ColorStateList textColor;
    public final int textStyle;
    public final int fontFamily;
    public final String fontFamilyName;
    /**
     * Despite the name, this is filled from the shadow color attribute and used only as the shadow
     * layer color in updateDrawState, where null means a transparent shadow.
     */
    public final ColorStateList textColorLink;

    public final float shadowRadius, shadowDx, shadowDy;


    public final boolean hasLetterSpacing;
    public final float letterSpacing;

    /**
     * Holds 0 when the chosen attribute has no resource. A value of 0 makes fetchFont finish
     * without loading anything and makes canLoadFontSync skip the cache lookup.
     */
    private final int fontResId;

    /**
     * Every attribute is read from one TypedArray, which is recycled before the letter spacing
     * pass, so nothing may read from it after recycle. fontFamily defaults to 1, which
     * updateTypeface treats as sans serif, and textStyle defaults to Typeface.NORMAL.
     */
    public TextAppearance(Context context, @StyleRes int id) {
        @SuppressLint("ResourceType")
        TypedArray a = context.obtainStyledAttributes(id, StyleableIds.textAppearance);
        textSize = a.getDimension(StyleableIds.textAppearanceTextSize, 0);
        textColor =
                MaterialResources.getColorStateList(
                        context, a, StyleableIds.textAppearanceTextColor);
        MaterialResources.getColorStateList(
                context, a, StyleableIds.textAppearanceSecondaryColor);
        MaterialResources.getColorStateList(
                context, a, StyleableIds.textAppearanceTertiaryColor);
        textStyle = a.getInt(StyleableIds.textAppearanceTextStyle, Typeface.NORMAL);
        fontFamily = a.getInt(StyleableIds.textAppearanceTypeface, 1);
        // fontResId and fontFamilyName are both read from the single index returned here, which is
        // derived from the font family and fallback font family attributes.
        final int fontFamilyIndex = TextAppearanceAttrs
                .getFirstAvailableIndex(a, StyleableIds.textAppearanceFontFamily, StyleableIds.textAppearanceFallbackFontFamily);

            fontResId = a.getResourceId(fontFamilyIndex, 0);
            fontFamilyName = a.getString(fontFamilyIndex);
            a.getBoolean(StyleableIds.textAppearanceBooleanFlag, false);

        textColorLink =
                MaterialResources.getColorStateList(
                        context, a, StyleableIds.textAppearanceShadowColor);

            shadowDx = a.getFloat(StyleableIds.textAppearanceShadowDx, 0);
            shadowDy = a.getFloat(StyleableIds.textAppearanceShadowDy, 0);
            shadowRadius = a.getFloat(StyleableIds.textAppearanceShadowRadius, 0);

        a.recycle();

        // Letter spacing comes from a second TypedArray, read only on API 21 and up, where
        // TextPaint.setLetterSpacing exists; older versions report no letter spacing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            @SuppressLint("ResourceType")
            TypedArray a2 =
                    context.obtainStyledAttributes(
                            id, StyleableIds.letterSpacingAppearance);
            // hasValue tells an explicit 0 apart from an absent attribute, so applyToPaint
            // overrides the paint's spacing only when the style sets one.
            hasLetterSpacing = a2.hasValue(StyleableIds.letterSpacingAppearanceLetterSpacing);
            letterSpacing = a2.getFloat(StyleableIds.letterSpacingAppearanceLetterSpacing, 0);
            a2.recycle();
        } else {
            hasLetterSpacing = false;
            letterSpacing = 0;
        }
    }

    /**
     * An existing typeface is left untouched. Otherwise it first tries the family name, then the
     * numeric fontFamily; for example, with no name, fontFamily 3 and textStyle BOLD, it yields
     * Typeface.create(MONOSPACE, BOLD).
     */
    private void updateTypeface() {
        if (typeface == null && fontFamilyName != null) {
            typeface = Typeface.create(fontFamilyName, textStyle);
        }
        if (typeface == null) {
            // Fall back to a built-in typeface chosen by the font family value.
            switch (fontFamily) {
                case 1: // sans
                    typeface = Typeface.SANS_SERIF;
                    break;
                case 2: // serif
                    typeface = Typeface.SERIF;
                    break;
                case 3: // monospace
                    typeface = Typeface.MONOSPACE;
                    break;
                default:
                    typeface = Typeface.DEFAULT;
                    break;
            }
            typeface = Typeface.create(typeface, textStyle);
        }
    }


    /**
     * Never loads a font resource; it only resolves the named or built-in typeface.
     */
    public Typeface getTypeface() {
        updateTypeface();
        return typeface;
    }

    public Typeface loadTypefaceSync(Context context) {

        // After the first completed attempt, whether it succeeded or failed, the cached typeface
        // is returned without retrying.
        if (fontLoadDone) return typeface;

        // step1. load font;
        if (!context.isRestricted()) {
            try {
                // A loaded font is re-created with textStyle so its style matches the appearance.
                // A null result leaves typeface null for updateTypeface below to rebuild, and an
                // exception leaves typeface at its previous value.
                typeface = ResourcesCompat.getFont(context, fontResId);
                if (typeface != null) typeface = Typeface.create(typeface, textStyle);
            } catch (UnsupportedOperationException | Resources.NotFoundException e) {
                // Ignored; the typeface is resolved from the attributes below.
            } catch (Exception e) {
                Log.d(TAG, "Error loading font " + fontFamilyName, e);
            }
        }

        // step2. if load failed, try to resolve typeface with properties.
        updateTypeface();
        // Set even when loading failed, so a missing font is not retried on later calls.
        fontLoadDone = true;

        return typeface;
    }

    /**
     * The paint gets a usable typeface at once, and fetchFont's result is then applied to the same
     * paint and forwarded to callback. When fetchFont finishes synchronously, the callback runs
     * before this method returns, and the paint is updated twice.
     */
    public void applyFontAsync(Context context, final TextPaint paint, TextAppearanceFontCallback callback) {

        // step1. resolve typeface with existing properties. and apply it.
        applyToPaint(paint, getTypeface());

        // step2. if need, load font and apply it later.
        fetchFont(context, new TextAppearanceFontCallback() {
            @Override
            public void onFontRetrieved(Typeface typeface, boolean fromCache) {
                applyToPaint(paint, typeface);
                callback.onFontRetrieved(typeface, fromCache);
            }

            @Override
            public void onFontRetrievalFailed(int reason) {
                callback.onFontRetrievalFailed(reason);
            }
        });

    }

    /**
     * Always true when fonts load synchronously. Otherwise a zero fontResId gives false
     * without calling ResourcesCompat.getCachedFont.
     */
    private boolean canLoadFontSync(Context context) {
        if (TextAppearanceConfig.shouldLoadFontSynchronously()) return true;

        Typeface typeface = fontResId != 0 ? ResourcesCompat.getCachedFont(context, fontResId) : null;

        return typeface != null;
    }

    /**
     * Reports the outcome through callback: synchronously with fromCache true when there is no
     * resource or loading already finished, otherwise through the ResourcesCompat callback or a
     * catch block below.
     */
    public void fetchFont(Context context, TextAppearanceFontCallback callback) {
        if (canLoadFontSync(context)) {
            // if it can be loaded fast (or already load), do it now.
            // just return if typeface is already exists.
            loadTypefaceSync(context);
        } else {
            // otherwise, just resolve typeface with enough properties (build-in)
            updateTypeface();
        }

        // No font resource to fetch.
        if (fontResId == 0) {
            // A zero fontResId means there is nothing to fetch, so the typeface resolved above is
            // final and reported as cached.
            fontLoadDone = true;
        }

        if (fontLoadDone) {
            callback.onFontRetrieved(typeface, true);
            return;
        }

        try {
            // Both methods set fontLoadDone, so later calls report the stored result instead of
            // fetching again. A retrieved font replaces the built-in typeface resolved above and
            // is reported with fromCache false.
            final ResourcesCompat.FontCallback fcb = new ResourcesCompat.FontCallback() {
                @Override
                public void onFontRetrieved(@NonNull Typeface retrieved) {
                    typeface = Typeface.create(retrieved, textStyle);
                    fontLoadDone = true;
                    callback.onFontRetrieved(typeface, false);
                }

                @Override
                public void onFontRetrievalFailed(int reason) {
                    fontLoadDone = true;
                    callback.onFontRetrievalFailed(reason);
                }
            };

            ResourcesCompat.getFont(context, fontResId, fcb, null);
        } catch (Resources.NotFoundException e) {
            // Failures raised while starting the load are reported with reason 1 for a missing
            // resource and -3 for any other exception, and they also mark loading done.
            fontLoadDone = true;
            callback.onFontRetrievalFailed(1);
        } catch (Exception e) {
            Log.d(TAG, "Error loading font " + fontFamilyName, e);
            fontLoadDone = true;
            callback.onFontRetrievalFailed(-3);
        }
    }

    /**
     * Apply this text appearance to the given text paint, obtaining the
     * font for it if needed.
     *
     * @param context the context
     * @param tp      the paint to modify
     */
    public void updateDrawState(Context context, TextPaint tp, TextAppearanceFontCallback fcb) {
        applyFont(context, tp, fcb);
        // Uses the color for the paint's current drawableState, falling back to the list's default
        // color, or to black when no color list was read.
        tp.setColor(textColor != null
                ? textColor.getColorForState(tp.drawableState, textColor.getDefaultColor())
                : Color.BLACK);
        tp.setShadowLayer(shadowRadius, shadowDx, shadowDy, textColorLink != null
                ? textColorLink.getColorForState(tp.drawableState,
                textColorLink.getDefaultColor())
                : Color.TRANSPARENT);
    }

    /**
     * fcb is used only on the asynchronous path; when the font can be loaded synchronously, the
     * paint is updated directly and fcb is never called.
     */
    public void applyFont(Context context, TextPaint tp, TextAppearanceFontCallback fcb) {

        if (canLoadFontSync(context)) {
            applyToPaint(tp, loadTypefaceSync(context));
        } else {
            applyFontAsync(context, tp, fcb);
        }

    }

    /**
     * Expects a non-null typeface, because its style is read to decide which style bits to fake.
     */
    public void applyToPaint(TextPaint tp, Typeface typeface) {
        tp.setTypeface(typeface);

        // Inherit the fake bold and text skew from the style.
        int fake = textStyle & ~typeface.getStyle();
        // Only style bits the typeface lacks are faked. With textStyle BOLD_ITALIC (3) and a bold
        // typeface (style 1), fake is 2, so fake bold stays off and the text is skewed by -0.25.
        tp.setFakeBoldText((fake & Typeface.BOLD) != 0);
        tp.setTextSkewX((fake & Typeface.ITALIC) != 0 ? -0.25f : 0);

        tp.setTextSize(textSize);

        // Repeats the constructor's version guard because setLetterSpacing needs API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && hasLetterSpacing) {
            tp.setLetterSpacing(letterSpacing);
        }
    }

}
