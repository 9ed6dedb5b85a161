package midatix.github.com.base_libs.Utils;


/**
 * The settings store of {@link Prefs}, under its other name.
 */
public class ConfigUtils extends Prefs {
    public static final class Key {
        public static final PrefKey ISBUY_AD = PrefKey.ISBUY_AD;
    }
}
