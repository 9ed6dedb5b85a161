package mobi.alriro.module_collage.view;

import java.util.Map;

/** Receives usage events of the collage view. */
public interface StatsListener {
    void onEvent(String event, Map<String, String> params);
}
