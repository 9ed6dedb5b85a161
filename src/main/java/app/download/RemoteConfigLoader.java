/*
 * Fetches a remote JSON config and, for the shop, frames, stickers and a preview banner, compares
 * the server's version number with one kept in CameraErrorStore. The stored version is first
 * raised to the bundled constant when it is lower. The result is then one of three: newer data is
 * downloaded through DownloadManager, downloaded JSON is deleted so bundled assets are used again,
 * or the sticker source is recorded. The loaders fill BaseCollageActivity's static lists through
 * loadJsonList, which prefers a file in the files dir "json/" folder and falls back to the
 * same-named bundled asset. initOnlineResources clears those lists and loads languages before shop
 * items, because items resolve their text through languageMaps.
 */
package app.download;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import app.collage.base.BaseCollageActivity;
import app.http.HttpClient;
import app.network.DownloadListener;
import app.network.PreviewCache;
import app.network.RemoteConfigKeys;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.CameraErrorStore;
import midatix.github.com.base_libs.Utils.FileUtils;
import midatix.github.com.base_libs.bean.LanguageBean;
import midatix.github.com.base_libs.bean.NewBannerBean;
import midatix.github.com.base_libs.bean.NewFrameItemBean;
import midatix.github.com.base_libs.bean.ShopBean;
import midatix.github.com.base_libs.bean.ThemeItemBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.blankj.utilcode.util.DeviceUtils;
import com.google.gson.reflect.TypeToken;

import midatix.github.com.base_libs.Utils.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteConfigLoader {
    // Versions of the bundled local configs
    public static int localShopVersion = 43;
    /**
     * These bundled versions act as a floor: each apply step raises a lower stored version to them
     * before comparing it with the server.
     */
    public static int localFrameVersion = 16;
    /**
     * The sticker version is stored under group "sticker_online_only" and key "refresh_local", not
     * under "remote_config" like the shop and frame versions.
     */
    public static int localStickerVersion = 41;

    /**
     * applyBannerConfig overwrites this with the server value, or with "" when the key is absent.
     * It is then tested with String.contains, so the match is on a substring, not on a whole
     * comma-separated entry.
     */
    public static String regionCodes = "mx,br,cr,ec,gt,pe,bo";
    /**
     * This comma-separated id list is written to "refresh_local_item" on first run and whenever
     * the bundled sticker version beats the server's. When the server wins, the same key holds the
     * sticker URL instead, so readers of that key get either form.
     */
    public static String defaultStickerIds = "46,47,48,49,50,51,52,53,54,55,56,57,59,60,61,62,63,64,65,67,68,69,70,71," +
            "72,73,74,164,165,166,167,168,169,170,171,172,173,174,175,176,177,178,179,180,181,182";

    /**
     * These are static so the onDownloaded callbacks, which run after the fetch returns, can
     * persist the version the fetch read. Each fetch overwrites them.
     */
    private static int onlineShopVersion, onlineFrameVersion;
    /**
     * When true, shop and frame downloads run even when versions are equal or the server's is
     * older, and the test config URL is fetched. The sticker step does not consult it.
     */
    public static boolean testMode = false;
    public static boolean shopDownloading = false;//商店是否正在下载

    /**
     * Static so the Glide listener can use it as the PreviewCache key; the listener reads the
     * field when the preload finishes.
     */
    private static String previewUrl;
    /**
     * Epoch-style long values taken from the server; they are 0 when the keys are missing, and
     * both are persisted in "remote_config".
     */
    public static long bannerStartTime,bannerEndTime;

    /**
     * Issues an asynchronous GET and handles the body on OkHttp's callback thread. The body must
     * be a JSON array, and only its first object is used. A null or empty url returns without any
     * request.
     */
    public static void fetchConfig(final Context context, final String url) {
        Logger.debug("下载","远程配置路径 " +url);
        if(TextUtils.isEmpty(url)) return;
        HttpClient.get(url, new Callback() {
            // A failed request changes nothing: stored versions stay as they were, and the next
            // fetch compares against them again.
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                try {
                    // string() reads the whole body and closes it, so it can only be called once
                    // per response.
                    String responseString = response.body().string();
                    Logger.debug("下载","远程配置解析String " +responseString);
                    // An empty array makes getJSONObject(0) throw; the catch below then skips all
                    // four apply steps.
                    final JSONArray jsonArray = new JSONArray(responseString);
                    //JSON PARSE
                    final JSONObject jsonObject = jsonArray.getJSONObject(0);

                    // All four steps share one try, so a missing required key stops the rest. For
                    // example, if the shop version key is absent, getInt throws JSONException, and
                    // the frame, sticker and banner steps never run.
                    applyShopConfig(jsonObject);

                    applyFrameConfig(jsonObject);

                    applyStickerConfig(jsonObject);

                    applyBannerConfig(jsonObject);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Decides the shop source. For example, with bundled 43 and stored 40, the stored
            // value is first raised to 43. Then a server value of 45 downloads, 43 does nothing,
            // and 42 deletes the downloaded shop JSON and stores 43.
            private void applyShopConfig(JSONObject jsonObject) throws JSONException {
                onlineShopVersion = jsonObject.getInt(RemoteConfigKeys.SHOP_VERSION);
                // The default is returned when the key is absent, so a first run reads the bundled
                // version.
                int localVersion = (int) CameraErrorStore.get(AppUtils.applicationContext, "remote_config",
                        RemoteConfigKeys.SHOP_VERSION, localShopVersion);
                // After an app update ships newer bundled data, this stops an older downloaded
                // version from counting as the current one.
                if (localShopVersion > localVersion) {
                    CameraErrorStore.put(AppUtils.applicationContext, "remote_config",
                            RemoteConfigKeys.SHOP_VERSION, localShopVersion);
                    localVersion = localShopVersion;
                }
                String shopUrl = jsonObject.getString(RemoteConfigKeys.SHOP_URL);
                AppUtils.getInstance().logDebug("[Remote Config Shop] Online Version " + onlineShopVersion + ",Local Version" + localVersion);
                Logger.debug("下载","商店版本 服务器" + onlineShopVersion + ",本地" + localVersion);
                // Equal versions download only in testMode.
                if (testMode || (onlineShopVersion > localVersion)) {
                    Logger.debug("下载","检测商店 开始下载商店 " + shopUrl);
                    shopDownloading = true;
                    DownloadManager.getInstance(context).setListener(new DownloadListener() {
                        @Override
                        public void onDownloaded() {
                            try {
                                // The server version is stored only inside onDownloaded. If that
                                // callback never fires, the next fetch still sees the old version
                                // and tries again.
                                CameraErrorStore.put(AppUtils.applicationContext, "remote_config",
                                        RemoteConfigKeys.SHOP_VERSION, onlineShopVersion);
                                AppUtils.getInstance().logDebug("[Server Shop] Google Update Success");
                                // Three "Show_Pro" flags are set true after each completed shop
                                // download.
                                CameraErrorStore.put(AppUtils.applicationContext, "Show_Pro", "CollageHomeShowPro", true);
                                CameraErrorStore.put(AppUtils.applicationContext, "Show_Pro", "ShowBgPro", true);
                                CameraErrorStore.put(AppUtils.applicationContext, "Show_Pro", "ShowStickerPro", true);
                                Logger.debug("下载","商店-下载完成 使用远程配置");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).checkStore(shopUrl);
                } else if (localVersion > onlineShopVersion) {
                    Logger.debug("下载","商店使用本地配置");
                    try {
                        // Removing these files makes loadJsonList find no online file, so shop
                        // items, languages and themes come from bundled assets.
                        FileUtils.deleteFile(new File(AppUtils.applicationContext.getFilesDir() + "/json/shop_item.json"));
                        FileUtils.deleteFile(new File(AppUtils.applicationContext.getFilesDir() + "/json/shop_language.json"));
                        FileUtils.deleteFile(new File(AppUtils.applicationContext.getFilesDir() + "/json/theme_item.json"));
                        CameraErrorStore.put(AppUtils.applicationContext, "remote_config",
                                RemoteConfigKeys.SHOP_VERSION, localShopVersion);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Follows the same version rules as the shop step, with its own key and bundled floor.
            // A completed download also sets AppUtils.isEditing true, and losing to the bundled
            // version removes only frame_item.json.
            private void applyFrameConfig(JSONObject jsonObject) throws JSONException {
                onlineFrameVersion = jsonObject.getInt(RemoteConfigKeys.FRAME_VERSION);
                int localVersion = (int) CameraErrorStore.get(AppUtils.applicationContext,
                        "remote_config",
                        RemoteConfigKeys.FRAME_VERSION, localFrameVersion);
                if (localFrameVersion > localVersion) {
                    CameraErrorStore.put(AppUtils.applicationContext, "remote_config",
                            RemoteConfigKeys.FRAME_VERSION, localFrameVersion);
                    localVersion = localFrameVersion;
                }

                String frameUrl = jsonObject.getString(RemoteConfigKeys.FRAME_URL);
                AppUtils.getInstance().logDebug("[Remote Config Frame] Online Version " + onlineFrameVersion + ",Local Version" + localVersion);
                Logger.info("边框版本 服务器" + onlineFrameVersion + ",本地" + localVersion+","+frameUrl);
                // Frame downloads are started through the same DownloadManager instance as the
                // shop step, each with its own listener.
                if (testMode || (onlineFrameVersion > localVersion)) {
                    DownloadManager.getInstance(context).setListener(new DownloadListener() {
                        @Override
                        public void onDownloaded() {
                            try {
                                CameraErrorStore.put(AppUtils.applicationContext, "remote_config",
                                        RemoteConfigKeys.FRAME_VERSION, onlineFrameVersion);
                                AppUtils.getInstance().logDebug("[Server Frame] Aliyun Update Success");
                                Logger.debug("下载","边框-下载完成 使用远程配置");
                                AppUtils.isEditing = true;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }).checkStore(frameUrl);
                } else if (localVersion > onlineFrameVersion) {
                    try {
                        Logger.debug("下载","边框使用本地配置");
                        // With the file gone, loadFrameList falls back to the bundled frame asset.
                        FileUtils.deleteFile(new File(AppUtils.applicationContext.getFilesDir() + "/json/frame_item.json"));
                        CameraErrorStore.put(AppUtils.applicationContext, "remote_config",
                                RemoteConfigKeys.FRAME_VERSION, localFrameVersion);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Downloads nothing; it records the sticker source instead. For example, with bundled
            // 41, stored 41 and server 44, it stores 44 and the sticker URL. A later fetch that
            // sees 44 again finds the versions equal and writes nothing. Both writing branches set
            // AppUtils.isDebugMode true.
            private void applyStickerConfig(JSONObject jsonObject) throws JSONException {
                int onlineVersion = jsonObject.getInt(RemoteConfigKeys.STICKER_VERSION);
                int localVersion = (int) CameraErrorStore.get(AppUtils.applicationContext,
                        "sticker_online_only",
                        "refresh_local", localStickerVersion);
                // The same floor rule as the shop step, under the sticker group.
                if (localStickerVersion > localVersion) {
                    CameraErrorStore.put(AppUtils.applicationContext, "sticker_online_only",
                            "refresh_local", localStickerVersion);
                    localVersion = localStickerVersion;
                }

                String stickerUrl = jsonObject.getString(RemoteConfigKeys.STICKER_URL);
                Logger.info("远程配置-综合贴纸 " + onlineVersion + ",Local Version" + localVersion);
                AppUtils.getInstance().logDebug("[Remote Config Single Sticker] Online Version " + onlineVersion + ",Local Version" + localVersion);
                // Unlike shop and frames, testMode does not force this branch.
                if (onlineVersion > localVersion) {
                    Logger.info("远程配置-综合贴纸-执行远程");
                    CameraErrorStore.put(AppUtils.applicationContext, "sticker_online_only",
                            "refresh_local", onlineVersion);
                    CameraErrorStore.put(AppUtils.applicationContext, "sticker_online_only",
                            "refresh_local_item", stickerUrl);
                    AppUtils.isDebugMode = true;
                } else if (localVersion > onlineVersion) {
                    Logger.info("远程配置-综合贴纸-执行本地");
                    CameraErrorStore.put(AppUtils.applicationContext, "sticker_online_only",
                            "refresh_local", localStickerVersion);
                    CameraErrorStore.put(AppUtils.applicationContext, "sticker_online_only",
                            "refresh_local_item", defaultStickerIds);
                    AppUtils.isDebugMode = true;
                }
            }

            // Every banner key is optional through optValue: a missing string becomes "" and a
            // missing long becomes 0L. The inner try keeps failures here inside this step.
            private void applyBannerConfig(JSONObject jsonObject) throws JSONException {
                try {
                    previewUrl = (String) optValue(jsonObject, RemoteConfigKeys.PREVIEW_URL,String.class.getSimpleName());
                    String previewType = (String) optValue(jsonObject, RemoteConfigKeys.PREVIEW_TYPE,String.class.getSimpleName());

                    // The cast unboxes the Long that optValue returns for "Long", whether the key
                    // is present or not.
                    bannerStartTime = (long) optValue(jsonObject, RemoteConfigKeys.BANNER_START_TIME,Long.class.getSimpleName());
                    bannerEndTime = (long) optValue(jsonObject, RemoteConfigKeys.BANNER_END_TIME,Long.class.getSimpleName());
                    regionCodes = (String) optValue(jsonObject, RemoteConfigKeys.REGION_CODES,String.class.getSimpleName());

                    // A region match swaps in the alternate preview URL, but start and end times
                    // keep the general values.
                    if(!TextUtils.isEmpty(regionCodes) && regionCodes.contains(AppUtils.defaultKey)){
                        previewUrl =  (String) optValue(jsonObject, RemoteConfigKeys.ALT_PREVIEW_URL, String.class.getSimpleName());
                    }

                    // This runs after the region check, so for that app name its URL and times win
                    // over both earlier choices.
                    if(AppUtils.appName.equals(AppUtils.collageMakerAppName)){
                        previewUrl =  (String) optValue(jsonObject, RemoteConfigKeys.ALT_PREVIEW_URL_2, String.class.getSimpleName());
                        bannerStartTime =  (long) optValue(jsonObject, RemoteConfigKeys.ALT_START_TIME, Long.class.getSimpleName());
                        bannerEndTime =  (long) optValue(jsonObject, RemoteConfigKeys.ALT_END_TIME, Long.class.getSimpleName());
                    }
                    // All four values are persisted even when they are empty or zero, replacing
                    // what was stored before.
                    CameraErrorStore.put(AppUtils.applicationContext, "remote_config", RemoteConfigKeys.PREVIEW_URL, previewUrl);
                    CameraErrorStore.put(AppUtils.applicationContext, "remote_config", RemoteConfigKeys.PREVIEW_TYPE, previewType);
                    CameraErrorStore.put(AppUtils.applicationContext, "remote_config", RemoteConfigKeys.BANNER_START_TIME, bannerStartTime);
                    CameraErrorStore.put(AppUtils.applicationContext, "remote_config", RemoteConfigKeys.BANNER_END_TIME, bannerEndTime);

                    // A preload is only attempted when a preview URL is present.
                    if (!TextUtils.isEmpty(previewUrl)){
                        DownloadManager.getInstance(AppUtils.applicationContext).setListener(new DownloadListener() {
                            @Override
                            public void onGetUrl(String uri) {
                                Logger.info("返回uri "+uri);
                                RequestBuilder<Drawable> requestBuilder = Glide.with(
                                        AppUtils.applicationContext).load(
                                        uri);
                                requestBuilder.listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(
                                            @androidx.annotation.Nullable GlideException e, Object model,
                                            Target<Drawable> target, boolean isFirstResource) {
                                        // Returning false lets Glide carry on with its default
                                        // failure handling.
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model,
                                                                   Target<Drawable> target,
                                                                   DataSource dataSource, boolean isFirstResource) {
                                        Logger.info("预加载成功");
                                        PreviewCache.getInstance().put(previewUrl,uri);
                                        // Returning false lets Glide finish delivering the
                                        // resource to the preload target as usual.
                                        return false;
                                    }
                                });
                                // preload() loads into Glide's caches without a view.
                                // skipMemoryCache(false) keeps the memory cache in use for it.
                                requestBuilder.skipMemoryCache(false).preload();
                            }
                        }).getUrl(previewUrl);
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * type is a simple class name string. A present key goes through the matching JSONObject
     * getter, which can throw if the value cannot be coerced; a missing key returns a typed
     * default. "Float" yields a Double when present but Integer 0 when absent. Any other type
     * string returns "".
     */
    private static Object optValue(JSONObject jsonObject, String key,Object type) throws Exception{
        if("String".equals(type)){
            if(jsonObject.has(key)){
                return jsonObject.getString(key);
            }
            return "";
        }else if("Integer".equals(type)){
            if(jsonObject.has(key)){
                return jsonObject.getInt(key);
            }
            return 0;
        }else if("Boolean".equals(type)){
            if(jsonObject.has(key)){
                return jsonObject.getBoolean(key);
            }
            return false;
        }else if("Float".equals(type)){
            if(jsonObject.has(key)){
                return jsonObject.getDouble(key);
            }
            return 0;
        }else if("Long".equals(type)){
            if(jsonObject.has(key)){
                return jsonObject.getLong(key);
            }
            return 0L;
        }
        return "";
    }

    /**
     * Device ids in the fixed list switch on testMode, which selects the test config. Other
     * devices get the production config. This method only ever sets testMode to true.
     */
    private static void fetchRemoteConfig(Context context) {
        String cong = DeviceUtils.getUniqueDeviceId();
        AppUtils.getInstance().logDebug("only " + cong);
        //测试remote
        if ("263a291ea01b93a7dbdc091ca7348189b".equals(cong) ||
                "2857011d9cffc3fd792e40cc715b3115d".equals(cong) ||
                "2c28392c86db735479b3cfb155afb2310".equals(cong)||
                "289ead21d42a832c98bdbacfbae7e6406".equals(cong)||
                "25693ebbf30963e809b277ab7ace15dfa".equals(cong)||
                "2eea16a4c86ae3f30b1eb95a00e48af44".equals(cong)) {
            testMode = true;
        }
        // test时，都是用最新的
        if (testMode) {
            // 测试Json
            Logger.info("测试remote");
            fetchConfig(context, "https://cloud.config-host.example/collage/remote/test/remote_config.json");
        } else {
            Logger.info("正式remote");
            fetchConfig(context, "https://cloud.config-host.example/collage/remote/remote_2021_07/remote_config.json");
        }
    }

    //获取远程版本号
    public static void initRemoteConfig(Context context) {
        // The json/ folder is where loadJsonList looks for downloaded files. A failed mkdirs
        // returns false without throwing, and the fetch still runs.
        try {
            File file = new File(AppUtils.applicationContext.getFilesDir() + "/json/");
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        fetchRemoteConfig(context);

    }

    /**
     * Does nothing when frameList is already filled, so callers must clear it to reload. Each
     * banner runs initLayoutBanner, and each of its frame items runs initFrameSample, before the
     * banner is added. An exception mid-loop leaves the list partly filled.
     */
    public static void loadFrameList() {
        try {
            if (BaseCollageActivity.frameList.size() != 0) {
                return;
            }
            // An empty path gives a File that does not exist, so with AppUtils.isScrolling set
            // only the bundled asset is read.
            String online = AppUtils.isScrolling ? "" : AppUtils.getFilesDir().toString() + "/json/frame_item.json";
            List<NewBannerBean> frameBeans = (List<NewBannerBean>) (List) RemoteConfigLoader.loadJsonList(online
                    , "json/framer/frame_item.json", 2);
            Logger.info("frameBean " + frameBeans.size());
            for (NewBannerBean bean : frameBeans) {
                bean.initLayoutBanner();
                List<NewFrameItemBean> beans = bean.getFrameBeans();
                for (int j = 0; j < beans.size(); j++) {
                    beans.get(j).initFrameSample();
                }
                BaseCollageActivity.frameList.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always clears and rebuilds homeList, and unlike the other loaders it does not check
     * AppUtils.isScrolling. Beans are collected in a local list first, so a parse failure leaves
     * homeList empty rather than half filled.
     */
    private static void loadHomeList() {
        try {
            BaseCollageActivity.homeList.clear();
            List<NewBannerBean> list = new ArrayList<>();
            String online = AppUtils.getFilesDir().toString() + "/json/shop_home.json";
            List<NewBannerBean> shopBeans = (List<NewBannerBean>) (List) RemoteConfigLoader.loadJsonList(online
                    , "json/shop/shop_home.json", 0);
            Logger.info("检测商店 读取Json");
            for (NewBannerBean bean : shopBeans) {
                // initLanguage reads languageMaps, so loadLanguages has to run before this.
                bean.initLanguage(BaseCollageActivity.languageMaps);
                bean.initBanner(bean.getGroup());
                bean.initLayoutBanner();
                list.add(bean);
            }

            for (int i = 0; i < list.size(); i++) {
                BaseCollageActivity.homeList.add(list.get(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when allList is already filled. Items are sorted by group: "sticker" goes to
     * stickerList and allList; "bg" and "pattern" go to bgList and allList. "brush_sticker" goes
     * only to brushStickerList, and "font" goes to fontList and fontMaps. Other groups are
     * dropped.
     */
    public static void loadShopItems() {
        try {
            if (BaseCollageActivity.allList.size() != 0) {
                return;
            }
            List<NewBannerBean> shopItems = new ArrayList<>();
            new NewBannerBean();
            //初始化商店数据，item
            String online = AppUtils.isScrolling ? "" : AppUtils.getFilesDir().toString() + "/json/shop_item.json";
            List<NewBannerBean> shopBeans = (List<NewBannerBean>) (List) RemoteConfigLoader.loadJsonList(online
                    , "json/shop/shop_item.json", 0);
            Logger.info("检测商店 读取Json");
            for (NewBannerBean bean : shopBeans) {
                bean.initLanguage(BaseCollageActivity.languageMaps);
                bean.initBanner(bean.getGroup());
                bean.initLayoutBanner();
                shopItems.add(bean);
            }
            for (int i = 0; i < shopItems.size(); i++) {

                // getGroup() is called on each branch test, so a null group throws. The outer
                // catch then ends the loop with the lists partly filled.
                if (shopItems.get(i).getGroup().equals("sticker")) {
                    BaseCollageActivity.stickerList.add(shopItems.get(i));
                    BaseCollageActivity.allList.add(shopItems.get(i));
                } else if (shopItems.get(i).getGroup().equals("bg") ||
                        shopItems.get(i).getGroup().equals("pattern")) {
                    BaseCollageActivity.bgList.add(shopItems.get(i));
                    BaseCollageActivity.allList.add(shopItems.get(i));
                } else if(shopItems.get(i).getGroup().equals("brush_sticker")){
                    // For the photo editor app the brush item with icon "brush_animalface" is
                    // skipped.
                    if(AppUtils.appName.equals(AppUtils.photoEditorAppName) && shopItems.get(i).getIcon().equals("brush_animalface")){
                        //屏蔽动物精灵
                        continue;
                    }
                    BaseCollageActivity.brushStickerList.add(shopItems.get(i));

                } else if (shopItems.get(i).getGroup().equals("font")) {
                    //Font
                    Logger.info("Info " + BaseCollageActivity.info);
                    // A font whose banner contains BaseCollageActivity.info is inserted at index
                    // 0. When several match, the last one processed ends up first.
                    if (shopItems.get(i).getBanner().contains(BaseCollageActivity.info)) {
                        BaseCollageActivity.fontList.add(0, shopItems.get(i));
                    } else {
                        BaseCollageActivity.fontList.add(shopItems.get(i));
                    }
                    // A font item carries a nested JSON list in getBeans(), which is parsed here
                    // to fill fontMaps.
                    List<NewBannerBean> fontItems = (List<NewBannerBean>) AppUtils.parseJson(shopItems.get(i).getBeans(), new TypeToken<List<NewBannerBean>>() {
                    }.getType());
                    for (NewBannerBean fontItem : fontItems) {
                        // The key is the icon name up to its last dot, so "name.ttf" maps to
                        // "name" with the item's sample as value. An icon with no dot makes
                        // substring(0, -1) throw.
                        BaseCollageActivity.fontMaps.put(fontItem.getIcon().substring(0,fontItem.getIcon().lastIndexOf(".")),
                                fontItem.getSample());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when languageMaps already holds entries. Otherwise it assigns a fresh HashMap,
     * so code still holding the previous map object does not see the new entries. When keys
     * repeat, the last bean wins.
     */
    private static void loadLanguages() {
        if (BaseCollageActivity.languageMaps.size() != 0) {
            return;
        }
        String online = AppUtils.isScrolling ? "" : AppUtils.getFilesDir().toString() + "/json/shop_language.json";
        List<LanguageBean> languageBeans = (List<LanguageBean>) (List) RemoteConfigLoader.loadJsonList(online
                , "json/shop/shop_language.json", 1);
        try {
            BaseCollageActivity.languageMaps = new HashMap<String, LanguageBean>();
            for (LanguageBean bean : languageBeans) {
                BaseCollageActivity.languageMaps.put(bean.getKey(), bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears bgList and fills it from shop_bg.json. When it runs after loadShopItems, it replaces
     * the "bg" and "pattern" items put there, though those stay in allList.
     */
    private static void loadBackgrounds() {
        try {
            BaseCollageActivity.bgList.clear();
            Logger.info("shopBeans");
            String online = AppUtils.isScrolling ? "" : AppUtils.getFilesDir().toString() + "/json/shop_bg.json";
            List<NewBannerBean> shopBeans = (List<NewBannerBean>) (List) RemoteConfigLoader.loadJsonList(online
                    , "json/shop/shop_bg.json", 0);
            Logger.info("shopBeans " + shopBeans);
            for (NewBannerBean bean : shopBeans) {
                bean.initLanguage(BaseCollageActivity.languageMaps);
                bean.initBanner(bean.getGroup());
                bean.initLayoutBanner();
                BaseCollageActivity.bgList.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs only on a first launch, when no sticker version is stored. It seeds the bundled version
     * and the default id list, and sets AppUtils.isDebugMode true.
     */
    private static void initStickerOnlineFlag() {
        if (!CameraErrorStore.contains(AppUtils.applicationContext, "sticker_online_only", "refresh_local")) {
            CameraErrorStore.put(AppUtils.applicationContext, "sticker_online_only",
                    "refresh_local", localStickerVersion);
            CameraErrorStore.put(AppUtils.applicationContext, "sticker_online_only",
                    "refresh_local_item", defaultStickerIds);
            AppUtils.isDebugMode = true;
        }
    }

    /**
     * synchronized on the class, so only one thread rebuilds the shared lists at a time. Clearing
     * first lets the size guards in loadShopItems, loadFrameList and loadLanguages pass. In both
     * branches languages load before shop items.
     */
    public static synchronized void initOnlineResources() {
        BaseCollageActivity.allList.clear();
        BaseCollageActivity.homeList.clear();
        BaseCollageActivity.languageMaps.clear();
        BaseCollageActivity.stickerList.clear();
        BaseCollageActivity.bgList.clear();
        BaseCollageActivity.fontList.clear();
        BaseCollageActivity.frameList.clear();
        BaseCollageActivity.brushStickerList.clear();
        Logger.info("初始化在线");
        if (AppUtils.isScrolling) {
            loadLanguages();
            loadShopItems();
            loadBackgrounds();
        } else {
            initStickerOnlineFlag();
            loadLanguages();
            loadShopItems();
            loadHomeList();
            loadFrameList();
        }
    }

    /**
     * Type 3 parses ThemeItemBean objects, which are returned through the raw List cast as
     * List<ShopBean>. It reads the downloaded file regardless of AppUtils.isScrolling. Any
     * exception yields null.
     */
    public static List<ShopBean> loadThemeList() {
        try {
            List<ShopBean> list = RemoteConfigLoader.loadJsonList(
                    AppUtils.getFilesDir().toString() + "/json/theme_item.json"
                    , "json/theme/theme_item.json", 3);
            Logger.info("theme " + list);
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The bundled asset is always read, and the online file only when it exists. Non-empty online
     * JSON is parsed first, and if that parse throws, the asset is parsed instead. type picks the
     * bean class: 0 and 2 give NewBannerBean, 1 gives LanguageBean and 3 gives ThemeItemBean. Any
     * other type returns null.
     */
    public static List<ShopBean> loadJsonList(String online, String local, int type) {
        Logger.info("online ");
        String localJson = "";
        String onlineJson = "";
        File file = new File(online);
        if (file.exists()) {
            onlineJson = RemoteConfigLoader.readFileText(online);
            localJson = RemoteConfigLoader.readAssetText(local);
        } else {
            localJson = RemoteConfigLoader.readAssetText(local);
        }
        // Load Shops
        if (type == 0) {
            try {
                if (!TextUtils.isEmpty(onlineJson)) {
                    Logger.info("商店 在线Json Item");
                    return (List) AppUtils.parseJson(onlineJson, new TypeToken<List<NewBannerBean>>() {
                    }.getType());
                } else {
                    Logger.info("商店 本地Json Item");
                    return (List) AppUtils.parseJson(localJson, new TypeToken<List<NewBannerBean>>() {
                    }.getType());
                }
            } catch (Exception e) {
                Logger.info("Json 失败");
                // The fallback parse has no guard of its own, so an exception from the asset parse
                // reaches the caller.
                return (List) AppUtils.parseJson(localJson, new TypeToken<List<NewBannerBean>>() {
                }.getType());
            }
            // Load Languages

        } else if (type == 1) {
            try {
                if (!TextUtils.isEmpty(onlineJson)) {
                    return (List) AppUtils.parseJson(onlineJson, new TypeToken<List<LanguageBean>>() {
                    }.getType());
                } else {
                    return (List) AppUtils.parseJson(localJson, new TypeToken<List<LanguageBean>>() {
                    }.getType());
                }
            } catch (Exception e) {
                // The same fallback applies to language lists.
                return (List) AppUtils.parseJson(localJson, new TypeToken<List<LanguageBean>>() {
                }.getType());
            }
        } else if (type == 2) {
            try {
                if (!TextUtils.isEmpty(onlineJson)) {
                    return (List) AppUtils.parseJson(onlineJson, new TypeToken<List<NewBannerBean>>() {
                    }.getType());
                } else {
                    return (List) AppUtils.parseJson(localJson, new TypeToken<List<NewBannerBean>>() {
                    }.getType());
                }
            } catch (Exception e) {
                Logger.info("Json 失败");
                return (List) AppUtils.parseJson(localJson, new TypeToken<List<NewBannerBean>>() {
                }.getType());
            }
        } else if (type == 3) {
            try {
                if (!TextUtils.isEmpty(onlineJson)) {
                    return (List) AppUtils.parseJson(onlineJson, new TypeToken<List<ThemeItemBean>>() {
                    }.getType());
                } else {
                    return (List) AppUtils.parseJson(localJson, new TypeToken<List<ThemeItemBean>>() {
                    }.getType());
                }
            } catch (Exception e) {
                Logger.info("Json 失败");
                return (List) AppUtils.parseJson(localJson, new TypeToken<List<ThemeItemBean>>() {
                }.getType());
            }
        }
        return null;
    }

    /**
     * Reads the asset line by line and joins the lines without separators, which keeps JSON
     * structure intact. A missing asset prints the exception and returns whatever was read,
     * usually "".
     */
    public static String readAssetText(String local) {
        StringBuilder json = new StringBuilder();
        try {
            AssetManager assetManager = AppUtils.applicationContext.getAssets();
            try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(local), "UTF-8"))) {
                String line;
                while ((line = bf.readLine()) != null) {
                    json.append(line);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Reads the file one char at a time through a BufferedReader and decodes it as UTF-8. On an
     * IOException it returns the text read so far, possibly "".
     */
    public static String readFileText(String online) {
        FileInputStream in = null;
        InputStreamReader inputStreamReader = null;
        Reader reader = null;
        StringBuffer sb = new StringBuffer();
        try {
            in = new FileInputStream(online);
            inputStreamReader = new InputStreamReader(in, "UTF-8");
            reader = new BufferedReader(inputStreamReader);
            int tempchar;
            while ((tempchar = reader.read()) > -1) {
                sb.append((char) tempchar);
            }
            reader.close();
            inputStreamReader.close();
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

}
