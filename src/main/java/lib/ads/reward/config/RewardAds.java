/*
 * Rewarded ad units of the shop, each giving AdConfig its key through adKey.
 */
package lib.ads.reward.config;

import ads.helper.base.config.AdConfig;

/** Rewarded ad units of the shop (see AdConfig). */
public class RewardAds {
    public enum UnitType implements AdConfig.Placement {
        /**
         * Keys are passed to AdConfig as written, including the underscore in "Reward_Other".
         */
        Sticker("RewardSticker"), Bg("RewardBg"), Other("Reward_Other");

        private final String key;

        UnitType(String key) {
            this.key = key;
        }

        @Override
        public String adKey() {
            return key;
        }
    }
}
