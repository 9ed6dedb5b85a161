package midatix.github.com.base_libs.bean;

import java.io.Serializable;
import java.util.Locale;

/** Translations of one catalogue name (shop_language.json): key plus one field per language code. */
public class LanguageBean implements Serializable {
    private String key;
    private String en;
    private String es;
    private String pt;
    private String fr;
    private String de;
    private String ru;
    private String zh;

    public String getKey() {
        return key;
    }

    /** Name in the current default language, English when there is no translation. */
    public String getItemName() {
        String name;
        switch (Locale.getDefault().getLanguage()) {
            case "es": name = es; break;
            case "pt": name = pt; break;
            case "fr": name = fr; break;
            case "de": name = de; break;
            case "ru": name = ru; break;
            case "zh": name = zh; break;
            default: name = en;
        }
        return name == null || name.isEmpty() ? en : name;
    }
}
