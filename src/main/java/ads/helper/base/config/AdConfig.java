/*
 * Maps each ad placement to the string key used to look up its ad unit. Every enum implements
 * Placement and returns from adKey() the key fixed in its constructor; NativeAdType also carries
 * its template style through NativePlacement. Callers hold the enum constant and ask it for its
 * key, so a constant's name and its key can differ.
 */
package ads.helper.base.config;

import java.io.Serializable;

import ads.nativead.NativeAdLayout.AdStyle;

/**
 * Ad placements: each names the AdManager key of its ad unit. The enums are passed to
 * initInsertAd / loadNativeAd and, as Intent extra "unit", to RewardedActivity.
 */
public class AdConfig {
    /**
     * Static and never assigned in this class; it stays null until other code sets it.
     */
    public static String appName;

    /** A placement; adKey() is its key for AdManager.getAdUnitId. */
    public interface Placement extends Serializable {
        /**
         * Extending Serializable lets a value typed as Placement go straight into an Intent extra.
         */
        String adKey();
    }

    /** A native ad placement; adStyle() picks the template. */
    public interface NativePlacement extends Placement {
        AdStyle adStyle();
    }

    public enum AdUnit implements Placement {
        /**
         * Keys need not match constant names: Theme resolves to "ThemeReward", so look-ups must
         * use adKey() and not name().
         */
        Bg("RewardBg"), Sticker("RewardSticker"), Theme("ThemeReward");

        private final String key;

        AdUnit(String key) {
            this.key = key;
        }

        @Override
        public String adKey() {
            return key;
        }
    }

    public enum RewardUnit implements Placement {
        Cutout("RewardCutout");

        private final String key;

        RewardUnit(String key) {
            this.key = key;
        }

        @Override
        public String adKey() {
            return key;
        }
    }

    public enum InsertAdType implements Placement {
        /**
         * Shares the key "BackAndSave" with InsertPoint.BackAndSave, so both constants name the
         * same ad unit key.
         */
        BackAndSave("BackAndSave");

        private final String key;

        InsertAdType(String key) {
            this.key = key;
        }

        @Override
        public String adKey() {
            return key;
        }
    }

    public enum InsertPoint implements Placement {
        BackAndSave("BackAndSave");

        private final String key;

        InsertPoint(String key) {
            this.key = key;
        }

        @Override
        public String adKey() {
            return key;
        }
    }

    public enum NativeAdType implements NativePlacement {
        Edit("NativeBanner", AdStyle.Banner);

        private final String key;
        private final AdStyle style;

        NativeAdType(String key, AdStyle style) {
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
