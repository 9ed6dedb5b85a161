package mobi.alriro.common.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import midatix.github.com.base_libs.Utils.AppUtils;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import app.billing.SubscriptionManager;
import app.ads.AdManager;
import midatix.github.com.base_libs.Utils.Logger;

// 开屏广告
public class AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    /**
     * Static, so the showing flag is shared by every instance of this class.
     */
    private static boolean isAdShowing = false;
    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private final Application application;
    private Activity currentActivity;

    /**
     * Registers for activity callbacks so currentActivity follows the latest started or resumed
     * activity, and for process lifecycle events so onStart runs.
     */
    public AppOpenManager(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /** 
      * 请求  AdRequest 对象 
      */
    private AdRequest buildAdRequest() {
        return new AdRequest.Builder().build();
    }

    /** 
      *加载广告 
      */
    public void loadAd() {
        // 进行广告是否可以显示的检查
        if (isAdAvailable()) {
            // A loaded ad stays until it is shown, so loading again is skipped. It is cleared only
            // by the callback set in showAdIfAvailable.
            Logger.log("开屏广告" + " 已存在还未消费");
            return;
        }
        Logger.log("开屏广告" + " 初始化");
        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                                Logger.log("开屏广告" + " " + loadAdError.toString());
                    }

                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        // The ad is only stored here. Showing waits for the next foreground start.
                        appOpenAd = ad;
                        Logger.log("开屏广告" + " 加载完毕");
                    }
                };
        AdRequest request = buildAdRequest();
        // Until AppUtils reports initialization, the test unit id is used instead of the
        // configured OpenAd unit.
        if (AppUtils.isInitialized)
            AppOpenAd.load(
                    application, AdManager.getInstance().getAdUnitId("OpenAd"), request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
        else
            AppOpenAd.load(
                    application, AdManager.testUnitIdSix, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    /** 
      * 检查广告是否已加载 
      */
    public boolean isAdAvailable() {
        // Only presence is checked. No age limit is applied to the stored ad.
        return appOpenAd != null;
    }

    /** 
      *如果广告可用显示则显示加载的广告值，否则从开始加载广告 
      */
    public void showAdIfAvailable() {
        Logger.log("开屏广告" + " 广告显示中 " + isAdShowing);
        Logger.log("开屏广告" + " 广告是否可用 " + isAdAvailable());
        // Guards against a second show and a null ad. Otherwise a load starts, so a later start
        // can show the ad.
        if (!isAdShowing && isAdAvailable()) {
            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void b() {
                            // Clears the consumed ad and loads the next one at once, so the
                            // following start has one ready.
                            appOpenAd = null;
                            isAdShowing = false;
                            loadAd();
                            Logger.log("开屏广告" + " 广告取消全屏内容");
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            Logger.log("开屏广告" + " 广告未能全屏显示内容 " + adError.c());
                        }

                        @Override
                        public void e() {
                            isAdShowing = true;
                        }
                    };
            // Attached before show so the reset above applies to this display.
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            // currentActivity stays null until an activity has started or resumed.
            appOpenAd.show(currentActivity);
            Logger.log("开屏广告" + " 显示广告");
        } else {
            loadAd();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    /**
     * Runs each time the process comes to the foreground. Users with any purchase never reach the
     * show or load here.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        if (!SubscriptionManager.hasAnyPurchase(AppUtils.applicationContext)) {
            showAdIfAvailable();
        }
    }
}
