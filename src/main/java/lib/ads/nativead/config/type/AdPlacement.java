/*
 * Native ad placements give AdConfig a key through adKey and a layout style through adStyle, both
 * fixed per constant.
 */
package lib.ads.nativead.config.type;

import ads.helper.base.config.AdConfig;
import ads.nativead.NativeAdLayout.AdStyle;

/** Native ad placements (see AdConfig): Share on the share screen, Slot.Edit in the editors. */
public enum AdPlacement implements AdConfig.NativePlacement {
    /**
     * Key "NativeSave" with the Share style.
     */
    Share("NativeSave", AdStyle.Share);

    private final String key;
    private final AdStyle style;

    AdPlacement(String key, AdStyle style) {
        this.key = key;
        this.style = style;
    }

    @Override
    public String adKey() {
        return key;
    }

    @Override
    public AdStyle adStyle() {
        return style;
    }

    /**
     * Same contract as the outer enum, kept as a second enum so the editor slot is its own type.
     */
    public enum Slot implements AdConfig.NativePlacement {
        /**
         * Key "NativeBanner" with the Banner style.
         */
        Edit("NativeBanner", AdStyle.Banner);

        private final String key;
        private final AdStyle style;

        Slot(String key, AdStyle style) {
            this.key = key;
            this.style = style;
        }

        @Override
        public String adKey() {
            return key;
        }

        @Override
        public AdStyle adStyle() {
            return style;
        }
    }
}
