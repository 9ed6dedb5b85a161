/*
 * Runs once per process at application start and fills static fields, many of them on AppUtils and
 * other shared classes, that the rest of the app reads instead of asking the system again.
 * onCreate works through a fixed order. It sets a WebView data directory for secondary processes,
 * checks Google Play services, reads the CPU frequency for logging, and starts ads and Firebase.
 * It then seeds output-size preferences, sorts the device into a memory tier, and sets typefaces,
 * dimensions and version strings. Last come a persisted start counter and country-based region
 * flags. Fields declared here keep their initial values (null, false or 0) until onCreate assigns
 * them.
 */
package mobi.alriro.common.application;

import android.app.ActivityManager;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebView;

import support.app.BaseApplication;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.CameraErrorStore;
import midatix.github.com.base_libs.Utils.Prefs;
import midatix.github.com.base_libs.sticker.OldSticker;
import midatix.github.com.base_libs.sticker.StickerSettings;
import midatix.github.com.base_libs.view.image.XCRoundRectImageView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

import collage.lib.core.common.R;
import midatix.github.com.base_libs.Utils.BitmapCache;
import collage.lib.core.common.cache.CacheConfig;

import app.download.BaseDownloader;
import app.download.RemoteConfigLoader;
import app.network.EventLogger;
import app.network.NetworkChecker;
import app.network.PreviewCache;
import app.ads.AdManager;
import app.text.font.FontManager;

import midatix.github.com.base_libs.Utils.Logger;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Locale;
import java.util.MissingResourceException;

import mobi.alriro.common.activity.TemplateCollageActivity;
import mobi.alriro.newsticker.sticker.StickerTabView;

public class FotoCollageApplication extends BaseApplication {

	/**
	 * appContext and context end up holding the same application context, assigned together in
	 * onCreate.
	 */
	public static Context appContext = null;
	public static Context context = null;
	/**
	 * onCreate sets exactly one of the three tier flags to true, chosen from memoryClass and the
	 * API level.
	 */
	public static boolean lowMemoryDevice = false;
	public static boolean highMemoryDevice = false;
	public static boolean midMemoryDevice = false;
	/**
	 * Heap limit in megabytes from ActivityManager.getMemoryClass(), also copied to CacheConfig
	 * and AppUtils.sessionCount.
	 */
	public static int memoryClass = 0;
	public static Typeface defaultTypeface;
	public static Typeface textTypeface;
	/**
	 * Pixel values of the baseDimen and dpSizeDimen resources; dpSize scales sticker defaults and
	 * AppUtils.lineSpacing.
	 */
	public static float baseDimension;
	public static float dpSize;
	public static String appVersionName;
	/**
	 * Only ever clears BaseDownloader.googleSupported, so when services are available its existing
	 * value stands.
	 */
	private void checkGoogleServices(){
		if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this)== ConnectionResult.SUCCESS) {
			Logger.log("检测 - 支持Google");
		} else {
			//无服务或服务不可用
			BaseDownloader.googleSupported = false;
			Logger.log("检测 - 不支持Google");
		}

	}
	/**
	 * Finds the current process by matching its pid against the running processes; returns null
	 * for a null context or when no entry matches.
	 */
	public String getProcessName(Context context) {
		if (context == null) return null;
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
			if (processInfo.pid == android.os.Process.myPid()) {
				return processInfo.processName;
			}
		}
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Logger.log("检测商店 启动");
		// setDataDirectorySuffix exists from API 28 and must be called before any WebView is
		// created in the process, so it comes first.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			// Secondary processes need their own WebView data directory
			String processName = getProcessName(this);
			if (!getPackageName().equals(processName)) {
				WebView.setDataDirectorySuffix(processName);
			}
		}

		checkGoogleServices();

		AppUtils.resetInstance();
		// max stays 0 when the sysfs file is missing, unreadable or empty; the value, in kHz for
		// this kernel file, is only logged.
		long max = 0;
		try {
			BufferedReader rdr = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"));
			String value = rdr.readLine();
			if (value != null) {
				max = Long.parseLong(value);
			}
			rdr.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		Logger.log("最大频率 " + max);
		AdManager.initializeMobileAds(this);
		// A Firebase startup failure is printed and swallowed so the rest of onCreate still runs.
		try {
			FirebaseApp.initializeApp(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		EventLogger.setAnalytics(FirebaseAnalytics.getInstance(this));

		Context context = this;
		String str = Prefs.getString(context, Prefs.PrefKey.OUTSIZE, "");
		// An empty or "auto" stored output size is replaced by autoMode and pageIndex, and
		// autoSizeOutput is set only in that case.
		if(str.equals("") || str.equals("auto")){
			Prefs.putString(this, Prefs.PrefKey.OUTSIZE,AppUtils.autoMode);
			Prefs.putInt(this, Prefs.PrefKey.OUTSIZE_INT,AppUtils.pageIndex);
			AppUtils.autoSizeOutput = true;
		}
		appContext = getApplicationContext();
		FotoCollageApplication.context = appContext;
		// Defaults to false when the ISBUY_AD preference was never written.
		AppUtils.isOfflineMode = Prefs.getBoolean(this, Prefs.PrefKey.ISBUY_AD,false);
		// Registration runs on a separate thread; the NetworkChecker singleton is the receiver for
		// connectivity-change broadcasts.
		new Thread(new Runnable() {
			@Override
			public void run() {
				IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
				registerReceiver(NetworkChecker.getInstance(),filter);
			}
		}).start();
		android.app.ActivityManager activityManager = (android.app.ActivityManager) getApplicationContext().getSystemService(android.content.Context.ACTIVITY_SERVICE);
		memoryClass = activityManager.getMemoryClass();
		// Tiers: 128 MB or less, or API 19 and below, is low with textSize 12; 129 to 255 is mid
		// with 14; 256 and up is high with 16. For example, 192 gives mid, and 512 on API 30 gives
		// high.
		if (activityManager.getMemoryClass() <= 128 || Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
			lowMemoryDevice = true;
			AppUtils.isLandscape = true;
			AppUtils.textSize = 12;
		} else if (activityManager.getMemoryClass() > 128 && activityManager.getMemoryClass() < 256) {
			midMemoryDevice = true;
			AppUtils.isDirty = true;
			AppUtils.textSize = 14;
		}else{
			highMemoryDevice = true;
			AppUtils.isSelected = true;
			AppUtils.textSize = 16;
		}

		// The low branch already catches every API 19 and below, so in practice this test depends
		// on highMemoryDevice alone.
		if(highMemoryDevice && Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT){
			StickerSettings.mode = 2;
		}
		try {
			Locale locale = Locale.getDefault();
			String language = locale.getLanguage();
			if(language.equals("ru")){
				defaultTypeface = Typeface.DEFAULT;
			}else{
				defaultTypeface = Typeface.DEFAULT;
			}
		} catch (Exception e) {
			e.printStackTrace();
			defaultTypeface = Typeface.DEFAULT;
		}
		// An exception here skips the remaining typeface assignments but does not stop startup.
		try{
			StickerTabView.drawDayIcon();
			AppUtils.sessionCount = memoryClass;

			Typeface titleFace = Typeface.create("sans-serif-medium", Typeface.NORMAL);
			AppUtils.titleTypeface = defaultTypeface;
			textTypeface = defaultTypeface;
			AppUtils.bodyTypeface = titleFace;
			AppUtils.iconTypeface = Typeface.DEFAULT_BOLD;
		}catch (Exception e){
			e.printStackTrace();
		}


		// getDimension returns the resource value converted to pixels for the current display
		// density.
		baseDimension = getResources().getDimension(R.dimen.baseDimen);
		dpSize = getResources().getDimension(R.dimen.dpSizeDimen);
		Logger.log("dpsize "+dpSize*360);

		// Default sticker box is 480 by 50 scaled by dpSize; with dpSize 2.0 that is 960 by 100
		// pixels.
		OldSticker.defaultWidth = 480 * dpSize;
		OldSticker.defaultHeight = 50 * dpSize;

		CacheConfig.memoryClass = activityManager.getMemoryClass();
		XCRoundRectImageView.cornerRadius = (int) getResources().getDimension(R.dimen.baseDimen);
		try {
			// If the lookup fails, appVersionName and versionSuffix keep their previous values.
			PackageInfo packageInfo = getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
			appVersionName =packageInfo.versionName;
			AppUtils.versionSuffix = appVersionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		try {
			Logger.setEnabled(false);
			AdManager.setTestMode(false);
			AppUtils.isInitialized = true;
		}catch (Exception e){
			e.printStackTrace();
		}
		AppUtils.applicationContext = appContext;
		AppUtils.density = dpSize;
		AppUtils.lineSpacing = 360*dpSize;
		FontManager.context = this;
		PreviewCache.getInstance().init(this);
		PackageManager pm = getPackageManager();
		String versionName = null;
		try {
			versionName = pm.getPackageInfo(this.getPackageName(),0).versionName;
			if(!TextUtils.isEmpty(versionName)){
				// Keeps the first three characters, e.g. "2.5.1" becomes "2.5".
				TemplateCollageActivity.version = versionName.substring(0, Math.min(3, versionName.length()));
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// The preference file name includes the truncated version, so each version prefix gets its
		// own file carrying an isexists marker; commit writes it synchronously.
		SharedPreferences themeSp = this.getSharedPreferences("bottom_"+TemplateCollageActivity.version, Context.MODE_PRIVATE);
		if(!themeSp.getBoolean("isexists",false)) {
			SharedPreferences.Editor editor = themeSp.edit();
			editor.putBoolean("isexists", true);
			editor.commit();
		}
		// Remote config is loaded for every package name except this one.
		if(!getBaseContext().getPackageName().equals("nocrop.photoeditor.squarequick")){
			RemoteConfigLoader.initRemoteConfig(AppUtils.applicationContext);
		}

		// isRated is true only above API 23.
		if(Build.VERSION.SDK_INT > 23){
			AppUtils.isRated = true;
		}else{
			AppUtils.isRated = false;
		}
		try{
			// Start counter
			Object startError = CameraErrorStore.get(this, "startError", "num", 0);
			int errorFrom = (int)startError;
			Logger.log("number "+errorFrom);

			int startCount = errorFrom+1;
			CameraErrorStore.put(this,"startError","num",startCount);
			AppUtils.getInstance().log("[Start]"+startCount);

			if(startCount>2){
				AppUtils.getInstance().log("[Start error]"+startCount);
				Logger.log("清除缓存");
			}

		}catch (Exception e){
			e.printStackTrace();
		}
		try{
			// Country comes from the network ISO code and falls back to "default" when empty, so
			// the ternary below always yields defaultKey. "default" matches neither region list,
			// leaving both flags as they were.
			TelephonyManager tm = (TelephonyManager) getSystemService(this.TELEPHONY_SERVICE);
			AppUtils.defaultKey = tm.getNetworkCountryIso();
			if(TextUtils.isEmpty(AppUtils.defaultKey)){
				AppUtils.defaultKey = "default";
			}
			Logger.log("国家是 "+AppUtils.defaultKey);
			String event = (TextUtils.isEmpty(AppUtils.defaultKey))? "default" : AppUtils.defaultKey;
			EventLogger.logEvent(EventLogger.EventParam.Event_Click.toString(), "current_telephony_service",event);
			if("in".equals(AppUtils.defaultKey) || "id".equals(AppUtils.defaultKey)|| "mx".equals(AppUtils.defaultKey)|| "br".equals(AppUtils.defaultKey)){
				AppUtils.isLoading = true;
			}
			if("us".equals(AppUtils.defaultKey) || "fr".equals(AppUtils.defaultKey) || "de".equals(AppUtils.defaultKey)|| "gb".equals(AppUtils.defaultKey)
					|| "jp".equals(AppUtils.defaultKey) || "kr".equals(AppUtils.defaultKey)|| "au".equals(AppUtils.defaultKey)){
				AppUtils.isWesternRegion = true;
			}
		}catch (MissingResourceException e){
			e.printStackTrace();
		}
		// The bitmap cache is initialised last, after CacheConfig.memoryClass has been set above.
		BitmapCache.init();

	}
}
