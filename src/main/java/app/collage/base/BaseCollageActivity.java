/*
 * Provides shared behaviour for the collage screens: it applies the in-app language, sets up the
 * window for notches and navigation bars, gates features behind storage and camera permissions,
 * and shows progress, rating, ad and upgrade prompts. A stored language code goes through
 * getlocalinfo into a cached Locale, and setlocal pushes that Locale into the resources in both
 * onCreate and onStart. Permission requests first show a custom explanation dialog. The system's
 * answer comes back to onRequestPermissionsResult, which reruns the home action recorded in
 * editType, or takePicture for the camera. Static lists, maps and flags are process-wide and
 * shared by every subclass instance.
 */
package app.collage.base;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.DisplayCutout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.text.TextUtilsCompat;
import androidx.fragment.app.FragmentTransaction;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.CameraErrorStore;
import midatix.github.com.base_libs.Utils.ConfigUtils;
import midatix.github.com.base_libs.Utils.FileUtils;
import midatix.github.com.base_libs.Utils.PrefsHelper;
import midatix.github.com.base_libs.Utils.StatusBarUtils;
import midatix.github.com.base_libs.Utils.screen.NavigationBarUtils;
import midatix.github.com.base_libs.bean.LanguageBean;
import midatix.github.com.base_libs.bean.NewBannerBean;
import midatix.github.com.base_libs.bean.ShopBean;

import app.collage.common.core.R;
import app.collage.common.core.dialog.process.ProcessDialogFragment;
import app.collage.common.core.dialog.rate.RateCallback;
import app.collage.common.core.dialog.rate.RatePrompt;
import app.billing.BillingManager;
import app.billing.PurchaseProducts;
import app.billing.SubscriptionManager;
import app.download.BaseDownloader;
import app.download.DownloadManager;
import app.download.RemoteConfigLoader;
import app.network.EventLogger;
import app.network.RemoteConfigKeys;
import app.network.StartupTasks;
import app.collage.common.core.widget.RateView;
import com.youplus.library.activity.BaseAdActivity;
import app.ads.AdManager;
import ads.helper.base.config.AdConfig;
import midatix.github.com.base_libs.Utils.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BaseCollageActivity extends BaseAdActivity {
    public enum ResourceCategory {
        Bg,
        Sticker,
        Font,
        Pattern,
        Frame,
        Filter,
        Ratio,
        Border,
        Layout
    }
    public interface ViewReadyListener {
        void onViewReady(int type);
    }
    /**
     * Records which home action started a storage permission request, so
     * onRequestPermissionsResult can rerun that same action after the grant.
     */
    public enum EditType {
        Collage,
        Diy,
        Onepic,
        Theme,
        Longpic,
        Camera,
        Draft,
        Cutout,
        Magic
    }
    /**
     * Process-wide static caches shared by all subclasses and instances. The final lists can't be
     * replaced, only have their contents changed, so any code holding a reference keeps seeing the
     * same list.
     */
    public static final List<NewBannerBean> allList = new ArrayList<>();
    public static final List<NewBannerBean> stickerList = new ArrayList<>();
    public static final List<NewBannerBean> patternList = new ArrayList<>();
    public static final List<NewBannerBean> fontList = new ArrayList<>();
    public static Map<String, String> fontMaps = new HashMap<>();
    public static final List<NewBannerBean> brushStickerList = new ArrayList<>();
    public static final List<NewBannerBean> homeList = new ArrayList<>();
    public static final List<NewBannerBean> bgList = new ArrayList<>();
    public static final List<NewBannerBean> frameList = new ArrayList<>();
    public static List<ShopBean> themeItemList = new ArrayList<>();
    public static Map<String, LanguageBean> languageMaps = new HashMap<>();
    /**
     * Subclasses set this to true before super.onCreate runs; onCreate then skips the portrait
     * orientation lock.
     */
    protected boolean mIsTranslucentActivity = false;
    /**
     * Above API 28 the storage check and request use read access; on API 28 and below they use
     * write access. isPermission, requestPermission and showStorageAlert all go through this one
     * value.
     */
    private final String mPermission = android.os.Build.VERSION.SDK_INT > 28
            ? Manifest.permission.READ_EXTERNAL_STORAGE
            : Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * Request codes: the two permission codes select the branch in onRequestPermissionsResult, and
     * REQUEST_PERMISSION_SETTING tags the settings screen opened from showSettingAlert.
     */
    public static final int EXTERNAL_STORAGE_REQ_CODE = 10;
    public static final int REQUEST_PERMISSION_SETTING = 11;
    public static final int EXTERNAL_CAMERA_REQ_CODE = 12;
    /**
     * The single progress dialog instance. showProcessDialog and dismissProcessDialog set it back
     * to null after removing it.
     */
    protected ProcessDialogFragment dlg;
    /**
     * Shared by the camera and storage alerts, so opening one replaces the reference the other's
     * buttons and back handler would dismiss.
     */
    private AlertDialog alertDialog;
    private View alertStorageDialogView;
    private AlertDialog alertDialogSetting;
    private View alertDialogViewSetting;
    private View alertCameraDialogView;
    public EditType editType;
    public boolean isdiy;
    public boolean isonepic;
    public boolean isCollage;
    /**
     * Cached Locale built by getlocalinfo. It stays in use until setsplocalinfo clears it, so a
     * language change takes effect on the next setlocal.
     */
    public static Locale localeinfo;
    /**
     * Set once initCrashLog has written its header, so the header is written at most once per
     * process.
     */
    public static boolean intoCrash = false;
    /**
     * Used both as the SharedPreferences file name and as the key inside that file.
     */
    public static String localvalue = "localvalue";//语言
    /**
     * Marker stored when the user has picked no language. getlocalinfo matches no code for it and
     * falls back to the configuration locale.
     */
    public static String defaultvalue = "defaultvalue";
    /**
     * Codes that getlocalinfo compares against the stored value. Some carry a region suffix (deDE,
     * jaJP, esES) and others are bare language codes, so the stored string must match exactly. For
     * example, a plain "de" equals none of them and falls through to the configuration locale.
     */
    public static String envalue = "en";//英语
    public static String dkvalue = "da";//丹麦
    public static String ruvalue = "ru";//俄罗斯
    public static String bgvalue = "bg";//保加利亚
    public static String hrvalue = "hr";//克罗地亚
    public static String huvalue = "hu";//匈牙利
    public static String invalue = "hi";//印度
    public static String inIDvalue = "inID";//印度尼西亚
    public static String trvalue = "trTR";//土耳其
    public static String rsvalue = "sr";//塞尔维亚
    public static String grvalue = "el";//希腊
    public static String devalue = "deDE";//德语
    public static String itvalue = "it";//意大利
    public static String skvalue = "sk";//斯洛伐克
    public static String jpvalue = "jaJP";//日本
    public static String frvalue = "fr";//法国
    public static String thvalue = "th";//泰国
    public static String cnvalue = "cn";//中国
    public static String twvalue = "tw";//中国繁体
    public static String rovalue = "ro";//罗马尼亚
    public static String nlvalue = "nl";//荷兰 Netherlands
    public static String ptvalue = "ptBR";//葡萄牙 Português
    public static String esvalue = "esES";//西班牙 Español
    public static String arvalue = "ar";//阿拉伯 عربي َ
    public static String krvalue = "koKR";//韩国语
    public static String myvalue = "msMY";//马来西亚
    public static String azvalue = "azAZ";//阿塞拜疆
    public static String czvalue = "csCZ";//捷克
    public static String irvalue = "ir";//波斯
    public static String plvalue = "pl";//波兰
    public static String sevalue = "se";//瑞典
    /**
     * Starts unset, so the first getlocalinfo reads the stored choice ("defaultvalue" when there
     * is none). onStart swaps that marker for the system language code.
     */
    public static String info = null;

    /**
     * Maps the current code in info to a Locale by exact comparison, apart from the Croatian
     * branch, which uses a prefix match. Traced: the stored "ptBR" becomes pt_BR; "hr" or any
     * string starting with "hr" becomes hr_HR; "defaultvalue" or an unlisted code returns the
     * locale already in the context's resource configuration. Only a null info is reloaded from
     * preferences, so a value set by setsplocalinfo or onStart is used as it stands.
     */
    public static Locale getlocalinfo(Context context) {
        if (info == null)
            info = BaseCollageActivity.getsplocalinfo(context);
        Logger.log("语言是 " + info);

        // Chain order matters only for the startsWith branch. A code beginning with "hr" that also
        // equals a later entry would be caught here first.
        if (info.equals(azvalue))
            return new Locale("az", "AZ");
        else if (info.equals(bgvalue))
            return new Locale("bg", "BG");
        else if (info.equals(czvalue))
            return new Locale("cs", "CZ");
        else if (info.equals(rsvalue))
            return new Locale("sr");
        else if (info.equals(dkvalue))
            return new Locale("da", "DK");
        else if (info.equals(grvalue))
            return new Locale("el", "GR");
        else if (info.startsWith(hrvalue))
            return new Locale("hr", "HR");
        else if (info.equals(huvalue))
            return new Locale("hu", "HU");
        else if (info.equals(myvalue))
            return new Locale("ms", "MY");
        else if (info.equals(nlvalue))
            return new Locale("nl", "NL");
        else if (info.equals(plvalue))
            return new Locale("pl", "PL");
        else if (info.equals(rovalue))
            return new Locale("ro", "RO");
        else if (info.equals(skvalue))
            return new Locale("sk", "SK");
        else if (info.equals(sevalue))
            return new Locale("sv", "SE");
        else if (info.equals(thvalue))
            return new Locale("th", "TH");
        else if (info.equals(irvalue))
            return new Locale("fa", "IR");
        else if (info.equals(invalue))
            return new Locale("hi", "IN");
        else if (info.equals(envalue))
            return Locale.ENGLISH;
        else if (info.equals(cnvalue))
            return Locale.CHINA;
        else if (info.equals(twvalue))
            return Locale.TRADITIONAL_CHINESE;
        else if (info.equals(esvalue))
            return new Locale("es", "ES");
        else if (info.equals(ptvalue))
            return new Locale("pt", "BR");
        else if (info.equals(frvalue))
            return new Locale("fr", "FR");
        else if (info.equals(devalue))
            return new Locale("de", "DE");
        else if (info.equals(jpvalue))
            return new Locale("ja", "JP");
        else if (info.equals(itvalue))
            return new Locale("it", "IT");
        else if (info.equals(arvalue))
            return new Locale("ar", "IL");
        else if (info.equals(krvalue))
            return new Locale("ko", "KR");
        else if (info.equals(inIDvalue))
            return new Locale("in", "ID");
        else if (info.equals(trvalue))
            return new Locale("tr", "TR");
        else if (info.equals(ruvalue))
            return new Locale("ru", "RU");
        else//获取系统local(跟随系统)
        {
            // The fallback reads the locale straight from the current resource configuration. Once
            // setlocal has run, that is the locale it installed.
            Configuration config = context.getResources().getConfiguration(); //应用内配置语言
            Locale locale = config.locale;
            return locale;
        }
    }

    /**
     * Returns the saved code, or "defaultvalue" when nothing has been saved yet.
     */
    public static String getsplocalinfo(Context context) {
        SharedPreferences sp = context.getSharedPreferences(localvalue, context.MODE_PRIVATE);
        return sp.getString(localvalue, defaultvalue);
    }

    /**
     * Installs the cached Locale as the JVM default and writes it into the context's resource
     * configuration. localeinfo is computed only when null, so repeated calls reuse the same
     * Locale until setsplocalinfo resets it. Any exception is printed and swallowed, which leaves
     * the previous language in place.
     */
    public static void setlocal(Context context) {
        try {
            if (localeinfo == null)
                localeinfo = getlocalinfo(context);
            // This is the live Configuration object of the resources, so the assignments below
            // change it before updateConfiguration applies it.
            Configuration config = context.getResources().getConfiguration(); //应用内配置语言
            // Setting the JVM default lets later Locale.getDefault() calls, such as the
            // right-to-left check in onCreate and the fix-up in onStart, see the chosen language.
            Locale.setDefault(localeinfo);//设置默认语言
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                config.setLocale(localeinfo);
            } else {
                config.locale = localeinfo;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                context.createConfigurationContext(config);
            } else {
                Resources resources = context.getResources();
                DisplayMetrics metrics = resources.getDisplayMetrics();
                resources.updateConfiguration(config, metrics);
            }
            Resources resources = context.getResources();//获得res资源对象
            DisplayMetrics dm = resources.getDisplayMetrics();//获得屏幕参数：主要是分辨率，像素等。
            // For every app name except the squareQuick one, the legacy locale field is also
            // assigned before the final updateConfiguration.
            if (!AppUtils.appName.equals(AppUtils.squareQuickAppName)) {
                if (config != null) {
                    config.locale = localeinfo;
                }
            }
            // Applies the configuration to the context's own Resources object with the current
            // display metrics. This is the step that makes getString on this context use the new
            // language.
            resources.updateConfiguration(config, dm);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves a new language code and returns whether the synchronous commit succeeded. It also
     * updates the in-memory info and clears localeinfo, so the next setlocal rebuilds the Locale
     * from this code without reading preferences again.
     */
    public static boolean setsplocalinfo(Context context, String info) {
        BaseCollageActivity.info = info;
        localeinfo = null;
        SharedPreferences.Editor editor = context.getSharedPreferences(localvalue, context.MODE_PRIVATE).edit();
        editor.putString(localvalue, info);
        //2.提交保存数据。
        return editor.commit();
    }

    /**
     * A stored value of exactly 1 means already seen; any other value returned by PrefsHelper
     * counts as first time.
     */
    protected boolean isFirst(String type, String content) {
        return PrefsHelper.getInt(this, type, content) != 1;
    }

    /**
     * Marks the pair as seen so isFirst returns false from then on.
     */
    protected void addFirst(String type, String content) {
        PrefsHelper.putInt(this, type, content, 1);
    }

    /**
     * Deletes the direct children of a folder under the app's photocollage directory and keeps the
     * folder itself. File.delete removes only files and empty subfolders, so a non-empty subfolder
     * remains. A missing folder or an unreadable listing does nothing.
     */
    public void delTempFile(String dirName) {
        File dir = new File(DownloadManager.rootDir + "/photocollage/" + dirName);
        if (dir.exists()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File child : files) {
                    if (child != null) {
                        child.delete();
                    }
                }
            }
        }
    }

    /**
     * Hook for subclasses. onCreate and onAttachedToWindow compare the returned value with
     * "AddTextActivity" to force full-screen.
     */
    public String getActivityName() {
        return "";
    }

    /**
     * Hook for subclasses. Returning true moves the full-screen and status bar setup from onCreate
     * to onAttachedToWindow, where window insets and cutout data can be read.
     */
    protected boolean isNeedGetHole() {
        return false;
    }

    /**
     * Chooses ad setup and app-wide names from the running package. It is called before
     * super.onCreate, so these static values are already set when the superclass's onCreate runs.
     * An empty name returns at once. A package that matches none of the listed names changes
     * nothing and does not call AdManager.init.
     */
    public void initKeyManager(String pkgName) {
        if (TextUtils.isEmpty(pkgName))
            return;
        if (pkgName.equals("mobi.alriro.fotocollage")) {
            AdManager.init(pkgName);
            AppUtils.appName = AppUtils.fotoCollageAppName;
            AdConfig.appName = AppUtils.fotoCollageAppName;
            AppUtils.adjustImageName = "fotocollagepic_adjust.jpg";
            AppUtils.onePicCacheName = "fotocollage_onpic_cacheone";
            Logger.log(pkgName + "广告初始化成功");
        } else if (pkgName.equals("xyz.youworkshop.collagemaker")) {
            AdManager.init(pkgName);
            PurchaseProducts.valentineSticker = "buy_valentine_day_sticker";
            AppUtils.appName = AppUtils.collageMakerAppName;
            AdConfig.appName = AppUtils.collageMakerAppName;
            AppUtils.adjustImageName = "collagemaker_adjust.jpg";
            AppUtils.onePicCacheName = "collagemaker_onpic_cacheone";
            Logger.log(pkgName + "广告初始化成功");
        } else if (pkgName.equals("renrenex.collagemaker.photoeditor")) {
            AdManager.init(pkgName);
            AppUtils.appName = AppUtils.photoEditorAppName;
            AdConfig.appName = AppUtils.photoEditorAppName;
            AppUtils.adjustImageName = "photoeditor_adjust.jpg";
            AppUtils.onePicCacheName = "photoeditor_onpic_cacheone";
            Logger.log(pkgName + "广告初始化成功");
        } else if (pkgName.equals("mobi.alriro.quicksquarenew")) {
            AdManager.init(pkgName);
            AppUtils.appName = AppUtils.inSquareAppName;
            AdConfig.appName = AppUtils.inSquareAppName;
            AppUtils.adjustImageName = "insquare_adjust.jpg";
            AppUtils.onePicCacheName = "insquare_onpic_cacheone";
            Logger.log(pkgName + "广告初始化成功");
        } else if (pkgName.equals("nocrop.photoeditor.squarequick")) {
            AdManager.init(pkgName);
            AppUtils.appName = AppUtils.squareQuickAppName;
            AdConfig.appName = AppUtils.squareQuickAppName;
            AppUtils.adjustImageName = "squarequicklite_adjust.jpg";
            AppUtils.onePicCacheName = "squarequicklite_onpic_cacheone";
            // Only this package sets the scrolling flag. It is also the app name that setlocal
            // checks.
            AppUtils.isScrolling = true;
            Logger.log(pkgName + "广告初始化成功");
        }
    }

    /**
     * Checks the version-dependent storage permission without prompting the user.
     */
    public boolean isPermission() {
        return ContextCompat.checkSelfPermission(this, mPermission)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns true only when storage access is already granted. Otherwise it shows the explanation
     * dialog and returns false; the real request starts from that dialog's button. Callers should
     * set editType first, because the grant result reruns the action stored there.
     */
    public boolean requestPermission() {
        if (ContextCompat.checkSelfPermission(this, mPermission)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, mPermission)) {
                showStorageAlert();
            } else {
                showStorageAlert();
            }
            return false;
        }
        return true;
    }

    /**
     * Works like requestPermission for the camera. A later grant calls takePicture instead of an
     * editType action.
     */
    public boolean requestCameraPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                showCameraAlert();
            } else {
                showCameraAlert();
            }
            return false;
        }
        return true;
    }

    public void opencamera() {
    }

    /**
     * The open* methods here only write the local log and send a click analytics event.
     * onRequestPermissionsResult calls them again after a storage grant.
     */
    public void openonepic() {
        AppUtils.getInstance().writeLog("[Home] click onepic");
        EventLogger.logEvent(EventLogger.EventParam.Event_Click.toString(),
                EventLogger.EventParam.Home.toString(),
                EventLogger.EventParam.OneRenreNex.toString());
    }

    public void opencollage() {
        AppUtils.getInstance().writeLog("[Home] click collage");
        EventLogger.logEvent(EventLogger.EventParam.Event_Click.toString(), EventLogger.EventParam.Home.toString(), EventLogger.EventParam.Collage.toString());
    }

    public void opencollagefordiy() {
        AppUtils.getInstance().writeLog("[Home] click diy");
        EventLogger.logEvent(EventLogger.EventParam.Event_Click.toString(), EventLogger.EventParam.Home.toString(), EventLogger.EventParam.DiyCollage.toString());
    }

    public void openlongpic() {
        AppUtils.getInstance().writeLog("[Home] click longpic");
        EventLogger.logEvent(EventLogger.EventParam.Event_Click.toString(), EventLogger.EventParam.Home.toString(), EventLogger.EventParam.LongRenreNex.toString());
    }

    public void openDraft() {
        AppUtils.getInstance().writeLog("[Home] click draft");
    }

    public void openMagic() {
        AppUtils.getInstance().writeLog("[Home] click magic");
        EventLogger.logEvent(EventLogger.EventParam.Event_Click.toString(), EventLogger.EventParam.Home.toString(), EventLogger.EventParam.Magic.toString());
    }

    public void openCutout() {
        AppUtils.getInstance().writeLog("[Home] click cutout");
        EventLogger.logEvent(EventLogger.EventParam.Event_Click.toString(), EventLogger.EventParam.Home.toString(), EventLogger.EventParam.Cutout.toString());
    }

    public void opentheme() {
        AppUtils.getInstance().writeLog("[Home] click theme");
        EventLogger.logEvent(EventLogger.EventParam.Event_Click.toString(), EventLogger.EventParam.Home.toString(), EventLogger.EventParam.ThemeCollage.toString());
    }

    /**
     * Called from onRequestPermissionsResult once camera access is granted. It does nothing here.
     */
    public void takePicture() {
    }

    public void StartProActivity() {
    }

    public void ShowAd() {
    }

    /**
     * Removes any existing progress dialog in its own transaction before building a new one, so
     * only the new instance is shown under the tag "process". The new dialog gets its text through
     * the "text" argument. Any exception, such as a fragment commit after the state has been
     * saved, is swallowed and no dialog appears.
     */
    public void showProcessDialog() {
        try {
            if (dlg != null) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.remove(dlg);
                // The removal is added to the back stack, so a back press can pop this
                // transaction.
                ft.addToBackStack(null);
                ft.commit();
                dlg = null;
            }

            if (dlg == null) {
                dlg = new ProcessDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putString("text", getResources().getString(R.string.ad_zwz_2));
                dlg.setArguments(bundle);
            }
            dlg.show(getSupportFragmentManager(), "process");
        } catch (Exception e) {

        }

    }

    /**
     * Dismisses and removes the current dialog, then clears the field so the next show builds a
     * fresh one. Calling it with no dialog does nothing, and failures are swallowed.
     */
    public void dismissProcessDialog() {
        try {
            if (dlg != null) {
                dlg.dismiss();
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.remove(dlg);
                ft.addToBackStack(null);
                ft.commit();
                dlg = null;
            }
        } catch (Exception e) {

        }
    }

    protected void paddingRootView() {

    }

    /**
     * Runs only for subclasses whose isNeedGetHole returns true, because cutout data comes from
     * the decor view's root insets, which exist once the view is attached. Before API 28, or when
     * the insets are null, hasNotch stays false.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isNeedGetHole())
            return;
        boolean hasNotch = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            DisplayCutout cutout = null;
            try {
                WindowInsets windowInsets = getWindow().getDecorView().getRootWindowInsets();
                if (windowInsets != null)
                    cutout = windowInsets.getDisplayCutout();//android P刘海屏判断
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (cutout != null) {
                hasNotch = true;
            }
        }
        try {
            // Because && binds tighter than ||, this reads (no navigation bar and no notch) or the
            // add-text screen. Either case gets plain full-screen. A notch or a navigation bar
            // gets the notch status bar plus the paddingRootView hook.
            if (!NavigationBarUtils.hasNavigationBar(this) && !hasNotch || "AddTextActivity".equals(getActivityName())) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {//虚拟按键或者刘海屏全面屏设置
                StatusBarUtils.initNotchStatusBar(this);
                paddingRootView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Setup order: the package-based statics first, then the superclass, then window style,
     * billing, orientation, language and the right-to-left flag. Startup tasks and log setup run
     * only when storage access is already granted. Without it they wait for a later onCreate,
     * since this method does not request permission.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initKeyManager(getBaseContext().getPackageName());
        super.onCreate(savedInstanceState);
        AppUtils.applicationContext = getApplicationContext();
        Logger.log("getActivityName() = " + getActivityName());
        // Screens that don't wait for insets get their window style here. With a navigation bar
        // they get the normal status bar setup, except the add-text screen, which goes full-screen
        // like everything without a navigation bar.
        if (!isNeedGetHole()) {//不刘海屏页面可在此处设置
            if (NavigationBarUtils.hasNavigationBar(this) && !"AddTextActivity".equals(getActivityName())) {
                StatusBarUtils.initStatusBar(this);
            } else {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
        BillingManager.initBilling(getApplicationContext());

        if (!mIsTranslucentActivity) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Stores this activity as the app-wide base context. Each newly created subclass
        // overwrites it.
        AppUtils.baseContext = this;
        // Applies the language before anything below reads Locale.getDefault() or loads strings.
        setlocal(this);
        // TextUtilsCompat returns 1 for right-to-left locales, so this flag is true exactly when
        // the default locale writes right to left, for example Arabic or Persian.
        AppUtils.isPremium = (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == 1);
        if (isPermission()) {
            initCrashLog();
            StartupTasks.init();
            // A one-time flag: the history stickers are copied at most once per install. The flag
            // is written as true right away, even when the folder already had files or the
            // background copy is still running.
            boolean isInit = (boolean) CameraErrorStore.get(AppUtils.applicationContext, CameraErrorStore.historyPrefName,
                    CameraErrorStore.historyCopiedKey, false);
            if (!isInit) {
                //Thread load history stickers
                String[] historyPngList = BaseDownloader.getLocalDir("/.history/").list();
                // The copy runs only when the local history folder is empty or can't be listed. It
                // runs on a new thread so file I/O stays off the main thread.
                if (historyPngList == null || historyPngList.length == 0) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            FileUtils.copyFolder(new File(DownloadManager.rootDir+"/photocollage/"+"/.stickers//history/"), BaseDownloader.getLocalDir("/.history/"));
                        }
                    }).start();
                }
                CameraErrorStore.put(AppUtils.applicationContext, CameraErrorStore.historyPrefName,
                        CameraErrorStore.historyCopiedKey, true);
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Back finishes the activity directly. Every key, back included, returns false, so the event
     * is reported as not consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                this.finish();
                break;
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Handles the answers to both permission requests. A grant reruns the pending action, and a
     * denial made with "don't ask again" shows the settings dialog. grantResults can be empty when
     * the request is interrupted. The [0] reads in the try blocks then throw and are caught, so
     * nothing runs.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case EXTERNAL_STORAGE_REQ_CODE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The Camera case is matched but deliberately runs no action after a storage
                    // grant.
                    if (editType == EditType.Collage) {
                        opencollage();
                    } else if (editType == EditType.Diy) {
                        opencollagefordiy();
                    } else if (editType == EditType.Onepic) {
                        openonepic();
                    } else if (editType == EditType.Theme) {
                        opentheme();
                    } else if (editType == EditType.Longpic) {
                        openlongpic();
                    } else if (editType == EditType.Camera) {
                    } else if (editType == EditType.Draft) {
                        openDraft();
                    } else if (editType == EditType.Cutout) {
                        openCutout();
                    } else if (editType == EditType.Magic) {
                        openMagic();
                    }
                }
                try {
                    // shouldShowRequestPermissionRationale returns false after a denial only when
                    // the user has also chosen not to be asked again. In that case the settings
                    // dialog is the only remaining path.
                    if (grantResults[0] == PackageManager.PERMISSION_DENIED
                            && !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {//被第一次拒绝，不在询问
                        showSettingAlert();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }//判断是否选择了不在询问
                break;
            }

            case EXTERNAL_CAMERA_REQ_CODE:
                Logger.log("授权相机");
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    takePicture();

                }

                try {
                    if (grantResults[0] == PackageManager.PERMISSION_DENIED
                            && !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {//被第一次拒绝，不在询问
                        showSettingAlert();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }//判断是否选择了不在询问

                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Reapplies the language on every start, so a change saved on another screen shows when the
     * user returns. When no language was picked, info is then replaced by the system language
     * code; since no code matches a bare "en"-style value except "en", most such codes resolve to
     * the configuration locale in getlocalinfo.
     */
    @Override
    protected void onStart() {
        super.onStart();
        setlocal(this);
        if (info.equals(defaultvalue)) {
            info = Locale.getDefault().getLanguage();
        }
    }

    /**
     * Decides what to show after a save, but only online and with no purchase. Before the
     * rate_pics/hasroate flag reads true, it shows the rating prompt. After that, the next call
     * shows an interstitial and clears "showad", the following call opens the buy-pro screen and
     * clears "popup", and every later call shows an interstitial. The outer check lets the flow
     * run in portrait on any version, and in landscape only from API 19.
     */
    public void saveToPopup() {
        Logger.log("边框");
        if (!AppUtils.isLandscape || Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        //非离线并且没有购买任何产品的情况下
        if (!AppUtils.isOfflineMode && !SubscriptionManager.hasAnyPurchase(AppUtils.applicationContext)) {

            // The flag is read here through CameraErrorStore, while startRate writes it through
            // PrefsHelper under the same group and key names.
            boolean isRate = (Boolean) CameraErrorStore.get(AppUtils.applicationContext, "rate_pics",
                    "hasroate", false);
            Logger.log("显示 " + isRate);
            if (isRate) {
                boolean isShowAd = (Boolean) CameraErrorStore.get(AppUtils.applicationContext, "rate_pics",
                        "showad", true);
                if (isShowAd) {
                    if (!SubscriptionManager.hasAnyPurchase(AppUtils.applicationContext)) {
                        if (AppUtils.isOfflineMode)
                            return;
                        showInsertAd();
                        CameraErrorStore.put(AppUtils.applicationContext, "rate_pics",
                                "showad", false);
                    }
                } else {

                    boolean isBuyPro = (Boolean) CameraErrorStore.get(this, "popup",
                            "popup", true);
                    //显示Buy pro
                    if (isBuyPro) {
                        AppUtils.openBuyPro(this);
                        CameraErrorStore.put(this, "popup",
                                "popup", false);
                    } else {
                        if (SubscriptionManager.hasAnyPurchase(AppUtils.applicationContext)) {
                            return;
                        }
                        if (AppUtils.isOfflineMode) {
                            return;
                        }
                            showInsertAd();
                    }
                }
            } else {

                Logger.log("显示评分");
                startRate();
            }
        }
        }
    }

    /**
     * Sticky immersive mode: hides the status and navigation bars and lays content out behind
     * them. Swiping from the edge shows the bars only briefly. Below API 19 nothing changes.
     */
    protected void hideSystemUI() {
        View decorView = getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= 19) {
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }


    /**
     * Shows the custom camera explanation dialog. The allow button sends the real system request
     * with EXTERNAL_CAMERA_REQ_CODE, and the other button just closes the dialog. The dialog can't
     * be cancelled by touch, so back is handled in the key listener, which closes it on the first
     * press and ignores key repeats. Any failure, such as a missing view, is printed and no dialog
     * appears.
     */
    public void showCameraAlert() {
        try {
            AlertDialog.Builder builder = null;
            if (Build.VERSION.SDK_INT >= 11) {
                builder = new AlertDialog.Builder(this, R.style.RateDialogTheme);
            }
            alertCameraDialogView = LayoutInflater.from(this).inflate(R.layout.dialog_permission_ask, null);
            TextView tv01 = alertCameraDialogView.findViewById(R.id.tv01);
            tv01.setTypeface(AppUtils.titleTypeface);
            TextView tv02 = alertCameraDialogView.findViewById(R.id.tv02);
            tv02.setTypeface(AppUtils.titleTypeface);
            TextView tv03 = alertCameraDialogView.findViewById(R.id.tv03);
            tv03.setTypeface(AppUtils.bodyTypeface);
            TextView tv11 = alertCameraDialogView.findViewById(R.id.tv11);
            tv11.setTypeface(AppUtils.titleTypeface);
            TextView tv12 = alertCameraDialogView.findViewById(R.id.tv12);
            tv12.setTypeface(AppUtils.titleTypeface);
            // Clicking reads alertDialog at click time, so the dialog it closes is whichever alert
            // last assigned the shared field.
            View btn = alertCameraDialogView.findViewById(R.id.btn1);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityCompat.requestPermissions(BaseCollageActivity.this, (new String[]{Manifest.permission.CAMERA}), EXTERNAL_CAMERA_REQ_CODE);
                    AppUtils.getInstance().writeLog("[Permission] Request");
                    alertDialog.dismiss();
                }
            });
            View btn2 = alertCameraDialogView.findViewById(R.id.btn2);
            btn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            // 监听按键
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (event.getRepeatCount() == 0) {
                            Logger.log("event:" + event.getRepeatCount());
                            alertDialog.dismiss();
                        }
                    }
                    return false;
                }
            });
            builder.setCancelable(false);
            alertDialog = builder.create();
            alertDialog.show();
            // The inflated layout is set after show so it replaces the content the AlertDialog
            // installs when it is first shown.
            alertDialog.getWindow().setContentView(alertCameraDialogView);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Explains a permanently denied permission and opens this app's system details screen,
     * addressed by a package Uri, so the user can grant access there. The result returns tagged
     * REQUEST_PERMISSION_SETTING. This dialog has its own field, so it can't close the camera or
     * storage alert. Back is also handled in the listener, and the null check covers a dialog that
     * was never created.
     */
    public void showSettingAlert() {
        try {
            AlertDialog.Builder builder = null;
            if (Build.VERSION.SDK_INT >= 11) {
                builder = new AlertDialog.Builder(this, R.style.RateDialogTheme);
            }
            alertDialogViewSetting = LayoutInflater.from(this).inflate(R.layout.dialog_permission_setting, null);
            TextView tv01 = alertDialogViewSetting.findViewById(R.id.per_tv01);
            TextView tv02 = alertDialogViewSetting.findViewById(R.id.per_tv02);
            TextView tv03 = alertDialogViewSetting.findViewById(R.id.per_tv03);
            TextView tv04 = alertDialogViewSetting.findViewById(R.id.per_tv04);
            TextView tv_setting = alertDialogViewSetting.findViewById(R.id.tv_setting);
            tv01.setTypeface(AppUtils.bodyTypeface);
            tv02.setTypeface(AppUtils.titleTypeface);
            tv03.setTypeface(AppUtils.titleTypeface);
            tv04.setTypeface(AppUtils.titleTypeface);
            tv_setting.setTypeface(AppUtils.titleTypeface);
            tv01.setText(getResources().getString(R.string.per_title));
            tv02.setText(getResources().getString(R.string.per_ask1));
            tv03.setText(getResources().getString(R.string.per_ask2));
            tv04.setText(getResources().getString(R.string.per_ask3));
            tv_setting.setText(getResources().getString(R.string.per_setting_go));

            tv_setting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
                    alertDialogSetting.dismiss();
                }
            });
            // 监听按键
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (event.getRepeatCount() == 0) {
                            Logger.log("event:" + event.getRepeatCount());
                            if (alertDialogSetting != null)
                                alertDialogSetting.dismiss();
                        }
                    }
                    return false;
                }
            });
            builder.setCancelable(true);
            alertDialogSetting = builder.create();
            alertDialogSetting.show();
            alertDialogSetting.getWindow().setContentView(alertDialogViewSetting);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same flow as showCameraAlert, but with the storage layout. The allow button requests the
     * version-dependent permission in mPermission with EXTERNAL_STORAGE_REQ_CODE, so the result
     * goes through the editType branch of onRequestPermissionsResult.
     */
    public void showStorageAlert() {
        try {
            AlertDialog.Builder builder = null;
            if (Build.VERSION.SDK_INT >= 11) {
                builder = new AlertDialog.Builder(this, R.style.RateDialogTheme);
            }
            alertStorageDialogView = LayoutInflater.from(this).inflate(R.layout.dialog_storage_ask, null);
            TextView tv01 = alertStorageDialogView.findViewById(R.id.storage_tv01);
            tv01.setTypeface(AppUtils.titleTypeface);
            TextView tv02 = alertStorageDialogView.findViewById(R.id.storage_tv02);
            tv02.setTypeface(AppUtils.titleTypeface);
            TextView tv03 = alertStorageDialogView.findViewById(R.id.tv03);
            tv03.setTypeface(AppUtils.titleTypeface);
            TextView tv11 = alertStorageDialogView.findViewById(R.id.tv11);
            tv11.setTypeface(AppUtils.titleTypeface);
            TextView tv12 = alertStorageDialogView.findViewById(R.id.tv12);
            tv12.setTypeface(AppUtils.titleTypeface);
            View btn = alertStorageDialogView.findViewById(R.id.btn1);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityCompat.requestPermissions(BaseCollageActivity.this, (new String[]{mPermission}), EXTERNAL_STORAGE_REQ_CODE);
                    AppUtils.getInstance().writeLog("[Permission] Request");
                    alertDialog.dismiss();
                }
            });
            View btn2 = alertStorageDialogView.findViewById(R.id.btn2);
            btn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            // 监听按键
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (event.getRepeatCount() == 0) {
                            Logger.log("event:" + event.getRepeatCount());
                            alertDialog.dismiss();
                        }
                    }
                    return false;
                }
            });
            builder.setCancelable(false);
            alertDialog = builder.create();
            alertDialog.show();
            alertDialog.getWindow().setContentView(alertStorageDialogView);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the rating prompt in mode 1 and marks rating as done whether or not the prompt could
     * be shown. saveToPopup therefore never asks again and moves on to ads. Feedback from the
     * prompt opens an email with an empty body, and any failure there is only printed. Returns
     * false when an exception is thrown before the flag is written.
     */
    private boolean startRate() {
        try {
            RatePrompt.setMode(1);
            boolean isOK = RatePrompt.show(this, new RateCallback() {
                @Override
                public void onFeedback() {
                    try {
                        AppUtils.sendFeedbackEmail(BaseCollageActivity.this, "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            PrefsHelper.putBoolean(this, "rate_pics", "hasroate", true);
            return isOK;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Inserts an inline RateView into the container unless the is_show_evaluation flag is already
     * true, and returns whether it added the view. It doesn't set that flag itself. Closing the
     * view clears the whole container, including any other children it holds.
     */
    public boolean startRate(final FrameLayout container) {
        final boolean isshow = (boolean) CameraErrorStore.get(AppUtils.applicationContext, "is_show_evaluation", "is_show_evaluation", false);
        if (!isshow) {
            RateView rate = new RateView(BaseCollageActivity.this);
            rate.setOnCloseClickListener(new RateView.CloseListener() {
                @Override
                public void onClose() {
                    if (container.getChildCount() > 0) {
                        container.removeAllViews();
                    }
                }
            });
            container.addView(rate);
        }
        return !isshow;
    }

    /**
     * Writes a device and app summary as the log's start block, at most once per process because
     * of intoCrash. A failed version lookup leaves Version empty. The "language" line carries the
     * configuration locale's country code, for example "US", not a language code. It then sets
     * SubscriptionManager.logPending.
     */
    public void initCrashLog() {
        try {
            if (intoCrash)
                return;
            AppUtils.getInstance().initLog();
            String localVersion = "";
            try {
                PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                localVersion = packageInfo.versionName;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // getWidth and getHeight on the default display give the app's usable size, which can
            // exclude system bars, not always the full panel.
            WindowManager wm = getWindowManager();
            int width = wm.getDefaultDisplay().getWidth();
            int height = wm.getDefaultDisplay().getHeight();
            String language = getResources().getConfiguration().locale.getCountry();
            AppUtils.getInstance().writeLog("\r\n" + "------------start------------" + "\r\n" + "[System] "
                    + "\r\n" + "app:" + AppUtils.appName
                    + "\r\n" + "Version:" + localVersion
                    + "\r\n" + "Model:" + android.os.Build.MODEL
                    + "\r\n" + "OS:" + android.os.Build.VERSION.SDK_INT
                    + "\r\n" + "Screen:" + width + "*" + height
                    + "\r\n" + "language:" + language
                    + "\r\n" + "release:true"
                    + "\r\n" + "Buy Ad:" + ConfigUtils.getBoolean(this, ConfigUtils.Key.ISBUY_AD, false)
                    + "\r\n" + "Sub or OneTime:" + SubscriptionManager.hasAnyPurchase(this)
                    + "\r\n" + "Country:" + AppUtils.defaultKey
                    + "\r\n" + "Online Shop Version:" + CameraErrorStore.get(AppUtils.applicationContext, "remote_config", RemoteConfigKeys.shopVersionKey, RemoteConfigLoader.localShopVersion)
                    + "\r\n" + "Online Frame Version:" + CameraErrorStore.get(AppUtils.applicationContext, "remote_config", RemoteConfigKeys.frameVersionKey, RemoteConfigLoader.localFrameVersion)
                    + "\r\n" + "Online Sticker Version:" + CameraErrorStore.get(AppUtils.applicationContext, "sticker_online_only", "refresh_local", 0)
                    + "\r\n" + "----------------------------");
            intoCrash = true;
            SubscriptionManager.logPending = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows a short error toast and closes the screen with no exit animation, since passing 0 and
     * 0 removes the transition.
     */
    public void showerror() {
        Toast.makeText(this, R.string.error_mosaic_remove_tip, Toast.LENGTH_SHORT).show();
        finish();
        overridePendingTransition(0, 0);
    }

    public void downBanner() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {

            }
        }, 100);
    }
}
