// Stand-in for the adaptive banner ad: there is never an ad, so a listener hears "no fill".
package collage.lib.base.common.ad;

import android.content.Context;

public class AdaptiveAdView {
    public AdaptiveAdView(Context context) {
    }

    public void setAdaptiveAdListener(AdaptiveAdListener listener) {
        listener.loadError();
    }
}
