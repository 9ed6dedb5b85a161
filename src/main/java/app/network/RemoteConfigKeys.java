/*
 * Collects the string keys used for remote configuration values. The lower-case fields at the end
 * are aliases assigned from the upper-case keys, so either name reads and writes the same entry.
 */
package app.network;

/** Keys of remote_config.json, also used as keys of the "remote_config" preferences. */
public class RemoteConfigKeys {
    public static final String SHOP_VERSION = "shop_version";
    public static final String SHOP_URL = "shop_url";
    public static final String FRAME_VERSION = "frame_version";
    public static final String FRAME_URL = "frame_url";
    public static final String STICKER_VERSION = "sticker_version";
    public static final String STICKER_URL = "sticker_url";
    public static final String PREVIEW_URL = "preview_url";
    public static final String PREVIEW_TYPE = "preview_type";
    /**
     * Start and end keys come in pairs, banner and alt, each pair marking a window of time.
     */
    public static final String BANNER_START_TIME = "banner_start_time";
    public static final String BANNER_END_TIME = "banner_end_time";
    public static final String REGION_CODES = "region_codes";
    public static final String ALT_PREVIEW_URL = "alt_preview_url";
    public static final String ALT_PREVIEW_URL_2 = "alt_preview_url_2";
    public static final String ALT_START_TIME = "alt_start_time";
    public static final String ALT_END_TIME = "alt_end_time";

    /**
     * The alias holds the same string as the key, so shopVersionKey and SHOP_VERSION are both
     * "shop_version".
     */
    public static final String shopVersionKey = SHOP_VERSION;
    public static final String frameVersionKey = FRAME_VERSION;
    /** The promotion window is the banner window stored by RemoteConfigLoader. */
    public static final String promoStartKey = BANNER_START_TIME;
    public static final String promoEndKey = BANNER_END_TIME;
}
