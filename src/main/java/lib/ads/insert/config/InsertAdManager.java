/*
 * Holds the home screen's interstitial placements, each giving AdConfig its key through adKey.
 */
package lib.ads.insert.config;

import ads.helper.base.config.AdConfig;

/** Interstitial placements of the home screen (see AdConfig). */
public class InsertAdManager {
    public enum AdSource implements AdConfig.Placement {
        /**
         * adKey returns the key "Gift".
         */
        Gift("Gift");

        private final String key;

        AdSource(String key) {
            this.key = key;
        }

        @Override
        public String adKey() {
            return key;
        }
    }
}
