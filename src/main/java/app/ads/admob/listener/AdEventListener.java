package app.ads.admob.listener;

/** Events of one ad request, from the ad helpers to their user. */
public interface AdEventListener {
    void onAdRequest(String unitId);

    void onAdLoaded();

    void onAdFailed(int code);

    void onAdShown();

    void onAdClosed();
}
