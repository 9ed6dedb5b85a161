package mobi.alriro.module_collage.template;

import org.json.JSONObject;

/** A template's own adjustment ("adjust" in its data); enabled until reset. */
public class CollageAdjust {
    private boolean enabled;

    public CollageAdjust(Object config) {
        enabled = config instanceof JSONObject && ((JSONObject) config).optBoolean("enabled");
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void reset() {
        enabled = false;
    }
}
