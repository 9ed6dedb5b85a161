/*
 * Holds process-wide state in public static fields (screen metrics, flags, save keys, typefaces
 * and the current app name) and bundles helpers that read it. The app name picks the branch in the
 * purchase-screen launcher and in both feedback-mail builders, which open activities by class name
 * and attach a per-app crash log. applicationContext must be set before calling the helpers that
 * read it: screen queries, the purchase check, stored settings, vibration and the files dir. Click
 * throttling runs through the shared canClick flag, which both throttle methods clear and a
 * delayed Handler post sets back.
 */
package midatix.github.com.base_libs.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.Random;

import app.billing.SubscriptionManager;
import app.download.BaseDownloader;
import app.network.RemoteConfigKeys;
import app.text.AnimRes;
import shared.base.lib.core.ColorPalette;
import shared.base.lib.core.image.ImageLoader;
import vendor.particle.core.ParticleSystem;
import midatix.github.com.base_libs.Utils.display.DisplayUtils;

public class AppUtils {

    public static String tempSaveDir="/temp_save/";
    public static String saveKey="save";
    public static String savePathKey="savepath";

    public static boolean isFirstLaunch = false;
    public static boolean isPremium = false;
    public static boolean isDebugMode = false;
    public static boolean isOfflineMode =false;

    /**
     * Shared by canProceed and canProceedAfter: false while a throttle window is open, and set
     * back to true by the delayed reset that opened it.
     */
    public static boolean canClick = true;

    public static String assetPrefix = "file:///android_asset/";
    public static Bitmap overlayBitmap;
    public static String defaultKey = "default";
    public static String appName;

    public static boolean isLoading =false;
    public static boolean isEnabled =false;
    public static float cellWidth;
    public static float cellHeight;
    public static float offsetX;
    public static float offsetY;
    public static String versionSuffix;
    public static boolean isScrolling =false;
    public static boolean isEditing =false;
    public static int screenWidth;
    public static boolean isInitialized =false;
    public static boolean isReady =false;

    public static String fotoCollageAppName="FotoCollage";
    public static String diyStickerDir="/.diysticker";
    public static String collageMakerAppName="CollageMaker";
    public static String diyStickerSmallDir = "/.diysticker_small";
    public static String inSquareAppName="InSquare";
    public static String cachePath;
    public static String photoEditorAppName="PhotoEditor";
    public static Bitmap previewBitmap;
    public static String squareQuickAppName="SquareQuick";
    public static Bitmap thumbBitmap;

    public static String isCollageKey = "iscollage?";
    public static String adjustImageName = "fotocollagepic_adjust.jpg";
    public static String isDiyKey = "isdiy?";
    public static String onePicCacheName = "onpic_cacheone";
    public static String isOnePicKey = "isOnepic?";
    public static String cacheBackupName = "cachenamekackup.jpg";
    public static String isLongPicKey = "islongpic?";
    public static String mixMode = "mix";
    public static String isMultiPicKey = "isMultipic?";
    public static String maxMode = "max";
    public static String homeStartKey = "homeStart";
    public static String autoMode = "auto";
    public static String isMagicKey = "isMagic?";

    /**
     * These aliases copy the referenced value once, when the class initialises; reassigning the
     * source field later does not change them.
     */
    public static String APP_FOTOCOLLAGE = fotoCollageAppName;
    public static String APP_YOUCOLLAGE = collageMakerAppName;
    public static String APP_INSQUARE = inSquareAppName;
    public static String APP_PHOTOEDITOR = photoEditorAppName;
    public static String APP_SQUAREQUICK_LITE = squareQuickAppName;
    public static String collageAppName = collageMakerAppName;
    public static String targetAppName = photoEditorAppName;
    public static String SAVE_PATH_PREFS = saveKey;
    public static String SAVE_PATH_KEY = savePathKey;
    public static String templateMode = "template";
    public static String appMode = templateMode;
    public static String bitmapKey = "aicut_bitmap";
    public static String diyBitmapKey = "diy_bitmap";
    public static String backgroundSource;
    public static boolean freeTransformEnabled = false;
    public static boolean autoSizeOutput = false;
    public static boolean isWesternRegion = false;
    public static Typeface textTypeface = Typeface.DEFAULT;

    private static CrashLogger sharedHelper;

    public static int smallMaxSize = 1024;
    public static int gridSpacing = 8;
    public static int largeMaxSize = 2048;
    /**
     * Evaluated once at class load: 2048 * 0.5 gives 1024. Later changes to largeMaxSize do not
     * update it.
     */
    public static int halfMaxSize = (int)(largeMaxSize*0.5f);
    /**
     * Truncates toward zero, e.g. 10 dp at density 2.75 gives 27 px. density starts at 0, so every
     * result is 0 until it is assigned.
     */
    public static int dpToPx(float dp){
        return (int)(dp*density);
    }

    public static int contextDpToPx(Context context, float dp){
        return (int)(dp*density);
    }

    public static int dip2px(float dp){
        return dpToPx(dp);
    }

    public static boolean isScreenMode = false;
    public static boolean isFirstRun = false;
    public static int pageIndex;
    public static boolean isDirty = false;
    public static boolean isVisible = true;

    public static float density;

    public static String addFilterAction = "add_filter";
    public static String addStickerAction = "add_sticker";

    public static Context applicationContext;
    public static Context baseContext;

    public static int jpegQuality = 90;
    /**
     * Copies jpegQuality's value at class load, so it starts at 90 and changes independently
     * afterwards.
     */
    public static int saveOption = jpegQuality;
    public static int minHeight = 250;
    public static int padding = 16;
    public static int maxImageSize = 2048;
    public static float titleScale = 1.0f;

    public static float bodyScale = 1.0f;
    public static int textSize = 12;
    public static Typeface titleTypeface;
    public static Typeface bodyTypeface;
    public static Typeface iconTypeface;
    public static boolean isTablet;
    public static int requestCodeBuy=5511;
    public static boolean isLandscape;
    public static int requestCodeSub=5510;
    public static boolean isSelected;
    public static boolean showBanner = true;
    public static float lineSpacing;
    public static int sessionCount;
    public static boolean isRated;

    /**
     * Queries the live display width through applicationContext, unlike isLowResolution, which
     * reads the cached screenWidth field.
     */
    public static boolean isNarrowScreen(){
        return DisplayUtils.getScreenWidth(applicationContext)<=720;
    }

    public static boolean isLowResolution(){
        return screenWidth<=1280;
    }

    /**
     * Truncates the product: a screenWidth of 1080 and a ratio of 0.5 give 540. heightByRatio does
     * the same with the live screen height.
     */
    public static int scaleToScreen(float ratio) {
        return (int) (screenWidth * ratio);
    }

    public static int heightByRatio(float ratio) {
        return (int) (DisplayUtils.getScreenHeight(applicationContext) * ratio);
    }

    public static boolean isPro() {
        // True when the subscription manager reports any purchase for applicationContext.
        return SubscriptionManager.hasAnyPurchase(applicationContext);
    }

    public static boolean isVibrateEnabled() {
        // Reads the stored vibrate value in the setting store and defaults to true when none is
        // stored; the cast expects a Boolean back.
        return (Boolean) CameraErrorStore.getValue(applicationContext, "setting", "vibrate", true);
    }

    /**
     * Delegates to openBuyPro, so the same click throttle and app-name branching apply.
     */
    public static void showProPage(Activity context) {
        openBuyPro(context);
    }

    // 加载图片，View 仍可见时重新加载
    public static void retryWhenVisible(final View view, final ImageView imageView, final int position) {
        // The first callback does nothing. The second starts the same load again for the same
        // position and imageView, as long as view is non-null and visible, and stops once the view
        // is hidden or gone.
        ImageLoader.loadImage(position, imageView, new Runnable() {
            @Override
            public void run() {
            }
        }, new Runnable() {
            @Override
            public void run() {
                // 检查 View 是否可见
                if (view != null && view.getVisibility() == View.VISIBLE) {
                    retryWhenVisible(view, imageView, position); // 递归调用
                }
            }
        });
    }

    public static <T> T parseJson(String json, Type type) {
        // Builds a new Gson per call. The generic result is unchecked, so a mismatch between the
        // JSON and T shows up where the caller assigns the value.
        Gson gson = new Gson();
        return gson.fromJson(json, type);
    }

    /**
     * Creates the shared CrashLogger on first use; synchronized so that concurrent first calls
     * create only one.
     */
    public static synchronized CrashLogger getInstance() {
        if (sharedHelper == null) {
            sharedHelper = new CrashLogger();
        }
        return sharedHelper;
    }

    /**
     * getCrashLog, getTracker and getEventLogger all return the instance from getInstance.
     */
    public static CrashLogger getCrashLog() {
        return getInstance();
    }

    public static CrashLogger getTracker() {
        return getInstance();
    }

    public static CrashLogger getEventLogger() {
        return getInstance();
    }

    public static File getFilesDir() {
        return applicationContext.getFilesDir();
    }


    public static void resetInstance() {
        // Replaces the shared instance; every later getter call returns this new logger.
        sharedHelper = new CrashLogger();
    }


    // 防止重复点击，sleepTime 毫秒后才允许再次执行
    public static boolean canProceedAfter(long sleepTime) {
        // Returns true at most once per window. The first call clears canClick and schedules its
        // reset after sleepTime ms, and calls before then return false. new Handler() binds to the
        // calling thread's Looper, so call this from a thread that has one, such as the main
        // thread.
        if (canClick) {
            canClick = false;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    canClick = true;
                }
            }, sleepTime);
            return true;
        } else {
            return false;
        }
    }

    public static boolean canProceed() {
        // Same throttle with a fixed 500 ms window. Both methods share canClick, so a window
        // opened by either one blocks the other.
        if (canClick) {
            canClick = false;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    canClick = true;
                }
            }, 500);

            return true;
        } else {
            return false;
        }

    }

    public static int getMaxImageSize() {
        return maxImageSize;
    }


    public static boolean isActivityGone(Activity target){
        // A null activity counts as gone. isDestroyed is only consulted on API 17 and up, where it
        // exists, because the version check short-circuits first.
        return target == null || target.isFinishing() || (Build.VERSION.SDK_INT >=17 && target.isDestroyed());
    }

    // 当前时间是否在远程配置的活动时间段内
    public static boolean isPromoActive() {
        // Both bounds default to 0 when absent. With no stored window the test becomes current > 0
        // and current < 0, which fails, so the promo is off. Both ends are exclusive.
        long startTime = (Long) CameraErrorStore.getValue(applicationContext, "remote_config", RemoteConfigKeys.promoStartKey, 0L);
        long endTime = (Long) CameraErrorStore.getValue(applicationContext, "remote_config", RemoteConfigKeys.promoEndKey, 0L);
        long currentTime = System.currentTimeMillis();
        return currentTime > startTime && currentTime < endTime;
    }

    /**
     * 通过路径读取文本文件内容（逐行）
     *
     * @param fileName
     *            文本文件路径
     */
    public static String readFileToString(String fileName) {
        // Stays empty when the file is missing. On a read error it keeps the lines read before the
        // failure.
        String res = "";
        try {
            InputStream inputStream = new FileInputStream(fileName);

            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader reader = new BufferedReader(inputStreamReader);
            String line = "";

            while ((line = reader.readLine()) != null) {

                // Each line gets a trailing newline, so a file holding a and b on two lines
                // returns a, newline, b, newline, even without a final newline in the file.
                res += line + "\n";
            }

            inputStream.close();
            return res;

        } catch (FileNotFoundException e) {

            Logger.debug("TestFile", "The File doesn't not exist.");
        } catch (IOException e) {

            Logger.debug("TestFile", e.getMessage());
        }
        return res;
    }

    /**
     * 将字符串直接写入文件
     *
     * @param filePath
     *            文件路径
     * @param content
     *            写入的内容
     */
    public static void writeStringToFile(String filePath, String content) {
        try {
            File file = new File(filePath);
            // createNewFile leaves an existing file alone; the output stream below then overwrites
            // it from the start.
            file.createNewFile();
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            try {
                // getBytes encodes with the platform default charset.
                fileOutputStream.write(content.getBytes());
            } finally {
                fileOutputStream.close();
            }
        } catch (Exception e) {
            Logger.error("11  " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 打开应用中的activity
     */
    public static void startActivityByName(Context context, String name) {
        Intent intent = new Intent();
        try {
            // Needs the fully qualified class name. When the class is not found, the method prints
            // the error and returns without starting anything.
            intent.setClass(context, Class.forName(name));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return;
        }
        context.startActivity(intent);
    }

    public static void startActivityForResultByName(Activity context, String name) {
        try {
            Class<?> activityClass = Class.forName(name);
            Intent intent = new Intent(context, activityClass);
            // Launched with requestCodeSub (5510), so the caller's onActivityResult receives that
            // code.
            context.startActivityForResult(intent,requestCodeSub);

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void vibrateDefault() {
        // A fixed 30 ms pulse.
        vibrate2(30);

    }

    public static void vibrate2(int time) {
        try {
            Vibrator vibrator = (Vibrator) applicationContext.getSystemService(Context.VIBRATOR_SERVICE);
            // Any failure, including a missing vibrator service, is printed and ignored.
            vibrator.vibrate(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void startConfettiAnimation(Activity activity) {
        // Ten colours. The loop below indexes this array with i, so amount must not exceed its
        // length.
        int[] colors = new int[]{ColorPalette.confetti1, ColorPalette.confetti3, ColorPalette.confetti4,
                ColorPalette.confetti5, ColorPalette.confetti6, ColorPalette.confetti7, ColorPalette.confetti8, ColorPalette.confetti9, ColorPalette.confetti10, ColorPalette.confetti2};
        int amount = 10;
        int width = DisplayUtils.getScreenWidth(activity);
        int height = DisplayUtils.getScreenHeight(activity);

        // Each pass launches three emitters in one colour: one beyond the right edge and one
        // beyond the left edge, both a third of the way down, and one centred above the top. That
        // makes thirty emitters in all.
        for (int i = 0; i < amount; ++i) {
            int color = colors[i];

            ParticleSystem ps1 = new ParticleSystem(activity, 5, color, 4000L);
            ps1.setSpeedRange(0.12f, 0.4f, 190, 260);
            // Each emitter gets its own random start rotation from 0 to 359.
            ps1.setRotation(new Random().nextInt(360));
            ps1.setAcceleration(0.0003F, 90);
            ps1.emit(width + 100, height / 3, 10, 4000);

            ParticleSystem ps2 = new ParticleSystem(activity, 5, color, 4000L);
            ps2.setSpeedRange(0.12f, 0.4f, 280, 350);
            ps2.setRotation(new Random().nextInt(360));
            ps2.setAcceleration(0.0003F, 90);
            ps2.emit(-100, height / 3, 10, 4000);

            ParticleSystem ps3 = new ParticleSystem(activity, 5, color, 4000L);
            ps3.setSpeedRange(0.12f, 0.4f, 45, 135);
            ps3.setRotation(new Random().nextInt(360));
            ps3.setAcceleration(0.0003F, 90);
            ps3.emit(width / 2, -500, 10, 4000);
        }
    }


    public static void openBuyPro(Activity context) {
        try {
            // Throttled by canProceed, so a second tap within 500 ms opens nothing.
            if (!canProceed()) {
                return;
            }
            // appName must be set. A null here throws inside the try and is swallowed, so nothing
            // opens. A name that matches none of the branches opens nothing but still applies the
            // transition at the end.
            if (AppUtils.appName.equals(AppUtils.fotoCollageAppName)) {
                // In this branch and the next, an active promo window swaps in the holiday
                // purchase screen for the regular one.
                if (isPromoActive()) {
                    AppUtils.startActivityForResultByName(context, "com.example.module_sub.BuyProHolidayActivity");
                } else {
                    AppUtils.startActivityForResultByName(context, "mobi.alriro.fotocollage.BuyProActivity");
                }
            } else if (AppUtils.appName.equals(AppUtils.collageMakerAppName)) {
                if (isPromoActive()) {
                    AppUtils.startActivityForResultByName(context, "com.example.module_sub.BuyProHolidayActivity");
                } else {
                    AppUtils.startActivityForResultByName(context, "xyz.youworkshop.collagemaker.SubActivity");
                }
                // This branch and the photo-editor branch return early with no transition
                // animation, skipping the shared transition at the end.
                context.overridePendingTransition(0, 0);
                return;
            } else if (AppUtils.appName.equals(AppUtils.inSquareAppName)) {
                AppUtils.startActivityForResultByName(context, "mobi.alriro.quicksquarenew.SubActivity2");
            } else if (AppUtils.appName.equals(AppUtils.photoEditorAppName)) {
                AppUtils.startActivityForResultByName(context, "renrenex.collagemaker.photoeditor.activity.SubActivity2");
                context.overridePendingTransition(0, 0);
                return;
            } else if (AppUtils.appName.equals(AppUtils.squareQuickAppName)) {
                AppUtils.startActivityForResultByName(context, "nocrop.photoeditor.squarequick.BuyProLiteActivity");
            }
            context.overridePendingTransition(AnimRes.enterAnim, AnimRes.exitAnim);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开内购界面
     */
    public static void openShop(Context context,int status) {
        try{
            // The context must be an Activity for the cast below; only a missing class is caught
            // here.
            Intent subActivity = new Intent(context, Class.forName("com.example.module_shop.shop.activity.ShopActivity"));
            subActivity.putExtra("isFinish", true);
            subActivity.putExtra("status", status);
            ((Activity)context).startActivity(subActivity);
        }catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks for the handler of the package checked below for a send intent and falls back to the
     * chooser path when none is found. Unlike the fallback, this method lets errors propagate to
     * the caller.
     */
    public static void sendFeedbackEmail(Activity activity, String str) throws Exception {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/html");
        String name = null;
        // Stops at the first matching activity with a non-empty name. A match with an empty name
        // keeps the scan going, and that name stays set if no later match replaces it.
        for (ResolveInfo next : activity.getPackageManager().queryIntentActivities(intent, 0)) {
            if (next.activityInfo.packageName.equals("com.google.android.gm")) {
                name = next.activityInfo.name;
                if (!(name == null || name.isEmpty())) {
                    break;
                }
            }
        }
        if (name == null) {
            sendFeedbackFallback(activity, str);
        } else {
            intent.setClassName("com.google.android.gm", name);
            // The recipient depends on appName; any name other than the two tested gets the third
            // address.
            intent.putExtra("android.intent.extra.EMAIL", appName.equals(squareQuickAppName) ? new String[]{"contact.app1@mail.example"} :
                    appName.equals(collageMakerAppName) ? new String[]{"contact.app2@mail.example"} :
                            new String[]{"contact.app3@mail.example"});
            // Per-app log file name. It stays crash_default.log when appName matches none of the
            // branches, and in that case no subject is set.
            String str2 = "crash_default.log";
            if (appName.equals(collageMakerAppName)) {
                intent.putExtra("android.intent.extra.SUBJECT", "Feedback to CollageMaker" + versionSuffix);
                str2 = "crash_yc.log";
            } else if (appName.equals(fotoCollageAppName)) {
                intent.putExtra("android.intent.extra.SUBJECT", "Feedback to FotoCollage" + versionSuffix);
                str2 = "crash.log";
            } else if (appName.equals(inSquareAppName)) {
                intent.putExtra("android.intent.extra.SUBJECT", "Feedback to InSquare" + versionSuffix);
                str2 = "crash_in.log";
            } else if (appName.equals(photoEditorAppName)) {
                intent.putExtra("android.intent.extra.SUBJECT", "Feedback to PhotoEditor" + versionSuffix);
                str2 = "crash_pe.log";
            } else if (appName.equals(squareQuickAppName)) {
                intent.putExtra("android.intent.extra.SUBJECT", "Feedback to SquareQuickLite" + versionSuffix);
                str2 = "crash_sql.log";
            }

            if (!TextUtils.isEmpty(str)) {
                intent.putExtra("android.intent.extra.TEXT", str);
            } else {
                intent.putExtra("android.intent.extra.TEXT", "feedback and suggestion");
            }
            // The path joins the download directory, the log folder name, .log/ and the file name.
            // FileProvider resolves it with the package name as authority, which must match a
            // declared provider that covers this path, or getUriForFile throws.
            File file = new File(BaseDownloader.getDirectory("").getAbsolutePath() + CrashLogger.getLogDirName() + ".log/" + str2);
            intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(activity, activity.getPackageName(), file));
            activity.startActivity(intent);
        }
    }

    public static void sendFeedbackFallback(Activity activity, String str) {
        try {
            Intent intent = new Intent("android.intent.action.SEND");
            // A generic binary MIME type; the chooser lists the apps that accept a send of this
            // type.
            intent.setType("application/octet-stream");
            String[] strArr = appName.equals(squareQuickAppName) ? new String[]{"contact.app1@mail.example"} : appName.equals(collageMakerAppName) ? new String[]{"contact.app2@mail.example"} : new String[]{"contact.app3@mail.example"};
            String[] strArr2 = new String[0];
            intent.putExtra("android.intent.extra.EMAIL", strArr);
            // An empty CC list; the recipient extra is set again below with the same array.
            intent.putExtra("android.intent.extra.CC", strArr2);
            String str2 = "crash_default.log";
            intent.putExtra("android.intent.extra.EMAIL", strArr);
            if (appName.equals(collageMakerAppName)) {
                intent.putExtra("android.intent.extra.SUBJECT", "Feedback to CollageMaker" + versionSuffix);
                str2 = "crash_yc.log";
            } else if (appName.equals(fotoCollageAppName)) {
                intent.putExtra("android.intent.extra.SUBJECT", "Feedback to FotoCollage" + versionSuffix);
                str2 = "crash.log";
            } else if (appName.equals(inSquareAppName)) {
                intent.putExtra("android.intent.extra.SUBJECT", "Feedback to InSquare" + versionSuffix);
                str2 = "crash_in.log";
            } else if (appName.equals(photoEditorAppName)) {
                intent.putExtra("android.intent.extra.SUBJECT", "Feedback to PhotoEditor" + versionSuffix);
                str2 = "crash_pe.log";
            } else if (appName.equals(squareQuickAppName)) {
                intent.putExtra("android.intent.extra.SUBJECT", "Feedback to SquareQuickLite" + versionSuffix);
                str2 = "crash_sql.log";
            }

            if (!TextUtils.isEmpty(str)) {
                intent.putExtra("android.intent.extra.TEXT", str);
            } else {
                intent.putExtra("android.intent.extra.TEXT", "feedback and suggestion");
            }
            File file = new File(BaseDownloader.getDirectory("").getAbsolutePath() + CrashLogger.getLogDirName() + ".log/" + str2);
            intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(activity, activity.getPackageName(), file));
            // Lets the user pick the mail app, then flushes the logger. Any failure, such as a log
            // path that cannot be resolved, is printed and ignored.
            activity.startActivity(Intent.createChooser(intent, "Choose Email Client"));
            Logger.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
