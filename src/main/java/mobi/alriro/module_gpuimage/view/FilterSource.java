/*
 * Holds two fixed, ordered catalogues of filter items, one for the effect panel and one for the
 * plain filter panel, and serves them by position to adapters and views. getInstanceMode creates
 * both instances together on its first call and keeps the Context of that call. After that it only
 * hands back the instance that matches the requested mode. Each instance fills just the list for
 * its mode and every lookup reads that list, so the position a view shows is the position passed
 * to getRes. releaseAll lets callers drop the bitmaps held by the items before assigning new
 * sources.
 */
package mobi.alriro.module_gpuimage.view;

import android.content.Context;
import android.graphics.Color;

import app.filter.FilteredBitmapProvider;

import app.gpu.filter.R_string;

import app.resource.ResourceItem;

import app.resource.StickerSource;

import midatix.github.com.base_libs.Utils.FilterType;

import java.util.ArrayList;
import java.util.List;

public class FilterSource implements StickerSource{

    /**
     * Instance built with effect mode on; returned for getInstanceMode(..., true).
     */
    private static FilterSource sInstance;
    /**
     * Instance built with effect mode off, created in the same step as sInstance.
     */
    private static FilterSource sSecondInstance;

    /**
     * Filled only when mEffectMode is false; the other list stays empty for that instance.
     */
    private List<FilteredBitmapProvider> mFilters = new ArrayList<>();
    private ArrayList<FilteredBitmapProvider> mEffectFilters = new ArrayList<>();

    private Context mContext;
    private boolean mEffectMode;


    private FilterSource(Context context,boolean effectPanel) {
        mContext = context;
        mEffectMode = effectPanel;
        // The effect list has 23 entries, with the no-filter item at position 0. The label shown
        // is the third argument, which differs from the type for several entries, such as Galaxy
        // on the Vortex type.
        if (effectPanel){
            mEffectFilters.add(createFilter("f0", FilterType.NOFILTER,context.getResources().getString(R_string.no_filter)));
            mEffectFilters.add(createFilter("ShakeRGB",FilterType.ShakeRGB,"ShakeRGB"));
            mEffectFilters.add(createFilter("ShakeGB",FilterType.ShakeGB,"ShakeGB"));
            mEffectFilters.add(createFilter("ShakeRB",FilterType.ShakeRB,"ShakeRB"));
            mEffectFilters.add(createFilter("ShakeRG",FilterType.ShakeRG,"ShakeRG"));

            mEffectFilters.add(createFilter("Glitch",FilterType.Glitch,"Glitch"));
            mEffectFilters.add(createFilter("SoulOut",FilterType.Soulout,"SoulOut"));
            mEffectFilters.add(createFilter("Wave",FilterType.Wave,"Wave"));
            mEffectFilters.add(createFilter("Pixel",FilterType.Mosaic,"Pixel"));
            mEffectFilters.add(createFilter("Mosaic",FilterType.Mosaiccircle,"Mosaic"));

            mEffectFilters.add(createFilter("Cartoon",FilterType.Cartoon,"Cartoon"));
            mEffectFilters.add(createFilter("Cartoon2",FilterType.Cartoon2,"Cartoon2"));
            mEffectFilters.add(createFilter("Galaxy",FilterType.Vortex,"Galaxy"));
            mEffectFilters.add(createFilter("Vortex",FilterType.unVortex,"Vortex"));
            mEffectFilters.add(createFilter("Fisheye",FilterType.Bulge,"Fisheye"));

            mEffectFilters.add(createFilter("Bulge",FilterType.unBulge,"Bulge"));
            mEffectFilters.add(createFilter("Sobel",FilterType.Sobel,"Sobel"));
            mEffectFilters.add(createFilter("XLight",FilterType.INVERT,"XLight"));
            mEffectFilters.add(createFilter("Speed",FilterType.ZoomBlur,"Speed"));
            mEffectFilters.add(createFilter("GlassSphere",FilterType.GlassSphere,"GlassSphere"));

            mEffectFilters.add(createFilter("Sphere",FilterType.Sphere,"Sphere"));
            mEffectFilters.add(createFilter("Scanline",FilterType.gege,"Scanline"));
            mEffectFilters.add(createFilter("Blowout",FilterType.test,"Blowout"));


        }else {

            // The filter list has 46 entries, again with the no-filter item first. Its display
            // labels are grouped N, L, D, S and A and are set separately from the item names.
            mFilters.add(createFilter("f0", FilterType.NOFILTER, "-"));

            mFilters.add(createFilter("f32", FilterType.PIXEL_P13, "N1"));
            mFilters.add(createFilter("f33", FilterType.PIXEL_P14, "N2"));
            mFilters.add(createFilter("f34", FilterType.PIXEL_P15, "N3"));
            mFilters.add(createFilter("b01", FilterType.ALONE, "N4"));
            mFilters.add(createFilter("f35", FilterType.PIXEL_P16, "N5"));
            mFilters.add(createFilter("f36", FilterType.PIXEL_P17, "N6"));
            mFilters.add(createFilter("f37", FilterType.PIXEL_P18, "N7"));
            mFilters.add(createFilter("b02", FilterType.Y1978, "N8"));
            mFilters.add(createFilter("b03", FilterType.DREAM, "N9"));

            mFilters.add(createFilter("f19", FilterType.LOOKUP_01, "L1"));
            mFilters.add(createFilter("f21", FilterType.LOOKUP_03, "L2"));
            mFilters.add(createFilter("f23", FilterType.LOOKUP_05, "L3"));
            mFilters.add(createFilter("f24", FilterType.LOOKUP_12, "L4"));
            mFilters.add(createFilter("f25", FilterType.LOOKUP_14, "L5"));

            mFilters.add(createFilter("D1", FilterType.TwoColorbit1, "D1"));
            mFilters.add(createFilter("D2", FilterType.TwoColorbit2, "D2"));
            mFilters.add(createFilter("D4", FilterType.TwoColorbit4, "D3"));
            mFilters.add(createFilter("D3", FilterType.TwoColorbit3, "D4"));
            mFilters.add(createFilter("D5", FilterType.TwoColorbit5, "D5"));
            mFilters.add(createFilter("D6", FilterType.TwoColorbit6, "D6"));
            mFilters.add(createFilter("D7", FilterType.TwoColorbit7, "D7"));
            mFilters.add(createFilter("D8", FilterType.TwoColorbit8, "D8"));

            mFilters.add(createFilter("S1", FilterType.PIXEL_P1, "S1"));
            mFilters.add(createFilter("S2", FilterType.PIXEL_P2, "S2"));
            mFilters.add(createFilter("S3", FilterType.PIXEL_P3, "S3"));
            mFilters.add(createFilter("S4", FilterType.PIXEL_P4, "S4"));
            mFilters.add(createFilter("S5", FilterType.PIXEL_P5, "S5"));
            mFilters.add(createFilter("S6", FilterType.PIXEL_P6, "S6"));

            mFilters.add(createFilter("f1", FilterType.TONE_YOUNG, "A1"));
            mFilters.add(createFilter("f2", FilterType.TONE_WARM, "A2"));
            mFilters.add(createFilter("f3", FilterType.TONE_NATURAL, "A3"));
            mFilters.add(createFilter("f4", FilterType.TONE_ROMANCE, "A4"));
            mFilters.add(createFilter("f5", FilterType.TONE_PURE, "A5"));
            mFilters.add(createFilter("f6", FilterType.TONE_TIME, "A6"));
            mFilters.add(createFilter("f8", FilterType.TONE_ONCE, "A7"));
            mFilters.add(createFilter("f9", FilterType.TONE_CUPCAKE, "A8"));
            mFilters.add(createFilter("f10", FilterType.TONE_FROYO, "A9"));
            mFilters.add(createFilter("f11", FilterType.TONE_ECLAIR, "A10"));
            mFilters.add(createFilter("f12", FilterType.TONE_APPLE, "A11"));
            mFilters.add(createFilter("f13", FilterType.TONE_CHERRY, "A12"));
            mFilters.add(createFilter("f14", FilterType.TONE_COCONUT, "A13"));
            mFilters.add(createFilter("f15", FilterType.TONE_PINK, "A14"));
            mFilters.add(createFilter("f16", FilterType.TONE_YELLOW, "A15"));
            mFilters.add(createFilter("f17", FilterType.TONE_HULK, "A16"));
            mFilters.add(createFilter("f18", FilterType.TONE_BLUE, "A17"));

        }
    }

    /**
     * The filter-list instance, the same one getInstanceMode(context, false) returns.
     */
    public static FilterSource getInstance(Context context){
        return getInstanceMode(context, false);
    }

    /**
     * Both instances are built together the first time, with the Context of that call, and later
     * calls ignore their Context. For example, getInstanceMode(ctx, true) returns the 23-item
     * effect instance and false returns the 46-item filter instance.
     */
    public static FilterSource getInstanceMode(Context context,boolean effectPanel){
        if(sInstance == null) {
            sInstance = new FilterSource(context,true);
            sSecondInstance = new FilterSource(context,false);
        }

        return effectPanel ? sInstance:sSecondInstance;
    }

    /**
     * Positions outside 0 to getCount() - 1 throw IndexOutOfBoundsException from the list.
     */
    @Override
    public ResourceItem getRes(int position) {
        return mEffectMode? mEffectFilters.get(position):mFilters.get(position);
    }

    @Override
    public int getCount() {
        return mEffectMode? mEffectFilters.size():mFilters.size();
    }

    /**
     * Asks each item in this instance's list to recycle its bitmaps; the items themselves stay in
     * the list and can be given new sources.
     */
    public void releaseAll(){
        if(mEffectMode){
            if(mEffectFilters != null) {
                for (FilteredBitmapProvider f : mEffectFilters) {
                    f.recycleBitmaps();
                }
            }
        }else {
            if(mFilters != null) {
                for (FilteredBitmapProvider f : mFilters) {
                    f.recycleBitmaps();
                }
            }
        }
    }
    /**
     * Returns the position of the first item with the given type, or 0 when none matches, which is
     * also the no-filter item's position. In effect mode, Wave gives 7, counting from f0 at 0
     * through ShakeRGB, ShakeGB, ShakeRB, ShakeRG, Glitch and SoulOut.
     */
    public int indexOfType(FilterType type){
        int index=0;
        if (mEffectMode){
            for(int i = 0 ; i < mEffectFilters.size() ; i++){
                if(mEffectFilters.get(i).getFilterType() == type){
                    index = i;
                    break;
                }
            }
        }else {
            for(int i = 0 ; i < mFilters.size() ; i++){
                if(mFilters.get(i).getFilterType() == type){
                    index = i;
                    break;
                }
            }
        }
        return index;
    }
    /**
     * Creates a filter item with the given name, filter type and label.
     */
    protected FilteredBitmapProvider createFilter(String filterString, FilterType filterType, String showText){
        // Every item starts with its label shown in white and a filtered icon source. No source
        // bitmap is set here.
        FilteredBitmapProvider filter_ = new FilteredBitmapProvider();
        filter_.setContext(mContext);
        filter_.setName(filterString);
        filter_.setIconSource(ResourceItem.IconSource.FILTERED);
        filter_.setFilterType(filterType);
        filter_.setIsShowText(true);
        filter_.setTextColor(Color.WHITE);
        filter_.setShowText(showText);
        return filter_;
    }


}
