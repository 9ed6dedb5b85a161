// Stand-in for the adaptive banner ad's callbacks (ads do not run here).
package collage.lib.base.common.ad;

import android.view.View;

public interface AdaptiveAdListener {
    void loaded(View adView);

    void loadError();

    void closeAd();
}
