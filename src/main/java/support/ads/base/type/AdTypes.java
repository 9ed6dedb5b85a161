/*
 * Groups the editor's ad placements as two enums that implement AdConfig's placement interfaces.
 * Each constant carries the key string that adKey returns; the native placement also carries the
 * AdStyle that adStyle returns.
 */
package support.ads.base.type;

import ads.helper.base.config.AdConfig;
import ads.nativead.NativeAdLayout.AdStyle;

/** Ad placements of the theme editor (see AdConfig). */
public class AdTypes {
    public enum InsertAdPlace implements AdConfig.Placement {
        /**
         * Adding a placement means adding a constant with its own key.
         */
        Other("BackAndSave_Other");

        private final String key;

        InsertAdPlace(String key) {
            this.key = key;
        }

        @Override
        public String adKey() {
            return key;
        }
    }

    public enum NativeAdPlace implements AdConfig.NativePlacement {
        /**
         * The one native placement pairs the NativeBanner key with the Banner style.
         */
        Edit("NativeBanner", AdStyle.Banner);

        private final String key;
        private final AdStyle style;

        NativeAdPlace(String key, AdStyle style) {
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
