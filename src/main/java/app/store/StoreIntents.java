/*
 * Builds and launches intents that show an app's store page. openStore prefers an intent pinned to
 * the store app named by StoreConstants.storePackage when that package is installed, and otherwise
 * uses an unpinned market: link. If launching fails, it falls back to an https store page. Each
 * builder swaps in a fixed app-link URL for two specific package names.
 */
package app.store;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import app.common.StoreConstants;

import midatix.github.com.base_libs.Utils.Logger;

public class StoreIntents {



    /**
     * Browser fallback; FLAG_ACTIVITY_NEW_TASK lets it start from a non-Activity context.
     */
    public static Intent webStoreIntent(String appPackageName) {
        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName);
        // These two packages get a fixed link instead of the details page, in every builder here.
        if ("videoeditor.videomaker.slideshow.fotoplay".equals(appPackageName)){
            uri = Uri.parse("https://applink.example/to-video-app");

        }else if ("nocrop.photoeditor.squarequick".equals(appPackageName)){
            uri = Uri.parse("https://applink.example/to-square-app");
        }
        Intent intent = new Intent(Intent.ACTION_VIEW,uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }


    /**
     * getPackageInfo throws NameNotFoundException for an absent package, leaving packageInfo null.
     * A null name gives false without a lookup.
     */
    public static Boolean isPackageInstalled(Context context, String packageName) {

            if(packageName == null) {
                return false;
            }
            PackageInfo packageInfo = null;
            try {
                packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {

            }
            return packageInfo != null;


    }


    /**
     * A market: URI with no target package, so any app that handles the scheme can open it.
     */
    public static Intent marketIntent(String appPackageName) {
        Uri uri = Uri.parse("market://details?id=" + appPackageName);
        if ("videoeditor.videomaker.slideshow.fotoplay".equals(appPackageName)){
            uri = Uri.parse("https://applink.example/to-video-app");

        }else if ("nocrop.photoeditor.squarequick".equals(appPackageName)){
            uri = Uri.parse("https://applink.example/to-square-app");
        }
        Intent intent = new Intent(Intent.ACTION_VIEW).setData(uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static void openStore(Context context, String appPackageName) {
        try {
            // Catching Exception covers a failed launch, such as no matching activity, and the
            // Throwable clause catches Errors as well. Both retry with the web intent and ignore a
            // second failure.
            if (isPackageInstalled(context,StoreConstants.storePackage)){
                context.startActivity(googlePlayIntent(appPackageName));
            }else {
                context.startActivity(marketIntent(appPackageName));
            }
        } catch (Exception e) {
            try {
                context.startActivity(webStoreIntent(appPackageName));
            } catch (Throwable ignored) {

            }
        } catch (Throwable t) {
            try {
                context.startActivity(webStoreIntent(appPackageName));
            } catch (Throwable ignored) {

            }
        }
    }






    public static Intent googlePlayIntent(String appPackageName) {
        Logger.log("启动商店");
        Uri uri = Uri.parse("market://details?id=" + appPackageName);
        if ("videoeditor.videomaker.slideshow.fotoplay".equals(appPackageName)){
            uri = Uri.parse("https://applink.example/to-video-app");

        }else if ("nocrop.photoeditor.squarequick".equals(appPackageName)){
            uri = Uri.parse("https://applink.example/to-square-app");
        }
        Intent intent = new Intent(Intent.ACTION_VIEW).setData(uri);
        // Pinning the package makes the launch fail if that app cannot handle the URI, which
        // openStore turns into the web fallback.
        intent.setPackage(StoreConstants.storePackage);
        return  intent;
    }

}
