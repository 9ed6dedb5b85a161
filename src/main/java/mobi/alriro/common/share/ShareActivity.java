/*
 * Runs the screen shown after an edit. It previews the bitmap held in AppUtils.previewBitmap,
 * saves it once on open, and lets the user hand it to other apps. onCreate builds the views, then
 * calls onAdCallback, whose one-shot canSave flag leads into handleShareOption(100) and saveImage.
 * saveImage picks a save path: a recursive chain over cached bitmaps for multi-image input, a
 * worker thread writing into MediaStore above API 28, or ImageSaver otherwise. Each path records
 * the result in savedPath, savedUris and saved, then reads the static ImageSaver.shareAll and
 * useInstagram flags to choose between sharing the first saved Uri and showing the done state.
 */
package mobi.alriro.common.share;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import midatix.github.com.base_libs.Utils.AdHelper;
import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.CameraErrorStore;
import midatix.github.com.base_libs.Utils.StatusBarUtils;
import midatix.github.com.base_libs.Utils.ViewUtils;
import midatix.github.com.base_libs.Utils.display.DisplayUtils;

import com.bumptech.glide.Glide;
import com.example.module_gallery.GalleryActivity;
import com.isseiaoki.simplecropview.CropImageView;
import com.youplus.library.activity.BaseAdActivity;

import app.collage.base.BaseCollageActivity;
import midatix.github.com.base_libs.Utils.BitmapCache;
import core.lib.base.app.image.io.save.ImageSaver;
import core.lib.base.app.image.io.save.SaveCallback;
import core.lib.base.app.image.io.save.SaveLocation;
import core.lib.base.app.image.io.share.EditorShare;
import core.lib.base.app.image.io.share.ShareFiles;
import core.lib.base.app.image.io.share.ShareIntents;
import core.lib.base.app.image.io.share.ShareOptions;
import core.lib.base.app.image.io.share.VideoShare;
import app.store.StoreIntents;
import app.billing.SubscriptionManager;
import app.network.EventLogger;
import core.lib.base.app.util.NameFormat;
import core.lib.base.app.util.SocialPackages;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import lib.ads.nativead.config.type.AdPlacement;
import midatix.github.com.base_libs.Utils.Logger;
import mobi.alriro.brushcanvas.activity.Tem_BrushActivity;
import mobi.alriro.brushcanvas.activity.Tem_BrushActivity_diy;
import mobi.alriro.common.application.FotoCollageApplication;
import resource.common.ui.R;

public class ShareActivity extends BaseCollageActivity {

    /**
     * adLayout is the container the native ad loads into, and adView is the panel revealed once it
     * loads. hideAd hides both for purchasers, and onDestroy empties and clears adLayout.
     */
    private RelativeLayout adLayout;
    private View adView;

    public ImageView appLogo;

    /**
     * Created with the activity, so it posts to the main thread. Save callbacks and the MediaStore
     * worker thread use it to run toasts and view changes there.
     */
    private Handler mainHandler = new Handler();
    /**
     * One-shot guard for the automatic save. onAdCallback saves only while this is true and clears
     * it afterwards, so the call from onCreate saves and later calls, such as from the back
     * button, do nothing.
     */
    private boolean canSave=true;
    /**
     * Both are set from intent extras in onCreate. When multiImage is true, saveMultipleImages
     * walks the cached bitmaps for indexes 0 to multiImgNumber - 1.
     */
    private boolean multiImage;
    private int multiImgNumber;
    /**
     * loadingView covers the screen for the first 1500 ms, and contentView is shown after it.
     * While loadingView is visible, onKeyDown ignores the back key.
     */
    private View loadingView;
    private View contentView;
    private ImageView shareSaveButton;
    private ImageView shareTwitterButton;
    private ImageView shareInstagramButton;
    private ImageView shareAllButton;
    private ImageView shareOptionThree;
    private ImageView previewImage;
    private FrameLayout buttonBar;
    /**
     * Location of the latest save: a file path from ImageSaver or a content Uri string from
     * MediaStore. The done text and popup appear only when it is non-null.
     */
    private String savedPath;
    //当前是否已经保存过
    private boolean saved;
    /**
     * Uris of every image saved on this screen, in save order. Uri-based shares use element 0, and
     * the preview click passes the whole list on. onDestroy sets it to null, so save callbacks
     * arriving afterwards return early.
     */
    private List<Uri> savedUris = new ArrayList<>();

    /**
     * When pendingHandler is set, onDestroy removes pendingTask from it and clears the handler, so
     * the task cannot run after the screen is gone.
     */
    public View rootView;
    public Handler pendingHandler;
    public Runnable pendingTask;

    //销毁广告
    private void destroyAds() {
        // Called from the home button after the navigation intent is started. It tears down the
        // home, share and edit ads held by the base class.
        destoryHomeAd();
        destoryShareAd();
        destoryEditAd();
    }


    private void showSaveDone() {
        // Touches views, so it must run on the main thread; saveBitmapToMediaStore reaches it
        // through runOnUiThread. The label changes at once, while the toast, the three event logs
        // and saveToPopup wait 1500 ms.
        if (savedPath!=null) {
            TextView doneText = (TextView) findViewById(R.id.share_done_text);
            doneText.setTypeface(FotoCollageApplication.defaultTypeface);
            doneText.setText(getString(R.string.share_done));
            AppUtils.getInstance().log("[Save] Done");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(ShareActivity.this,getString(R.string.share_done),Toast.LENGTH_SHORT).show();
                    EventLogger.logEvent();
                    EventLogger.logEvent();
                    saveToPopup();
                    EventLogger.logEvent();
                }
            }, 1500);
        }
    }

    private void showSaveFailed() {
        // Posts to mainHandler so it can be called from the MediaStore worker thread as well as
        // from the main thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ShareActivity.this,getText(R.string.error_save),Toast.LENGTH_LONG).show();
                AppUtils.getInstance().log("[Save] Failed");
            }
        });
    }


    //设置横幅广告
    private void updateAdVisibility() {
        // Online users with no purchase get the dark background and the platform logo, whose tap
        // opens the purchase screen. Everyone else gets the pro background, with the logo, button
        // bar and ad hidden. This runs on every onResume and after a successful purchase result,
        // so the screen switches without reopening.
        if (!AppUtils.isOfflineMode
                && !SubscriptionManager.hasAnyPurchase(FotoCollageApplication.context)) {
            findViewById(R.id.logo_bg_rl).setVisibility(View.GONE);
            findViewById(R.id.rl_share_bg).setBackgroundColor(Color.parseColor("#0E0F0F"));
            setupPlatformIcon();

        }else{
            Glide.with(getApplicationContext()).load(R.drawable.pro_bg_8).into((ImageView)findViewById(R.id.logo_bg_rl));
            findViewById(R.id.rl_share_bg).setBackgroundColor(Color.parseColor("#0E0F0F"));
            findViewById(R.id.logo_bg_rl).setVisibility(View.VISIBLE);
            findViewById(R.id.logo_layout).setVisibility(View.GONE);
            findViewById(R.id.buttonBar).setVisibility(View.INVISIBLE);
            hideAd();

        }
    }

    /**
     * Runs on the worker thread started by saveOnWorkerThread. It refuses the save when the query
     * finds more than one existing image with this display name. Otherwise it inserts a new row,
     * streams the compressed bitmap into it and publishes it. An IOException from opening or
     * closing the stream reaches the caller, which reports failure.
     */
    private void saveBitmapToMediaStore(Bitmap bitmap, String fileName, boolean isPng) throws IOException {
        ContentResolver resolver = getContentResolver();
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media.DISPLAY_NAME}, MediaStore.Images.Media.DISPLAY_NAME + " = ?", new String[]{fileName}, null);
        // A count of 0 or 1 lets the save go ahead; only two or more matching rows fail it.
        if (cursor != null && cursor.getCount() > 1) {
            cursor.close();
            showSaveFailed();
        } else {
            if (cursor != null) cursor.close();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
            values.put(MediaStore.Images.Media.TITLE, fileName);
            // The caller passes AppUtils.isFirstRun as isPng, so the MIME type here and the
            // compression format below come from the same flag and agree.
            String Format = "image/jpeg";
            if (isPng) {
                Format = "image/png";
            }
            values.put(MediaStore.Images.Media.MIME_TYPE, Format);
            values.put(MediaStore.Images.Media.DESCRIPTION, "Cutout");
            // MediaStore date columns hold seconds, so milliseconds are divided by 1000; for
            // example, 5,250 ms becomes 5 s.
            long dateSeconds = System.currentTimeMillis() / 1000;
            values.put(MediaStore.Images.Media.DATE_ADDED, dateSeconds);
            values.put(MediaStore.Images.Media.DATE_MODIFIED, dateSeconds);
            // On Android 10 and later the row is inserted as pending, so other apps do not see it
            // while bytes are still being written. It is released below once compression succeeds.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put(MediaStore.Images.Media.IS_PENDING, 1);
            }
            Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (imageUri != null) {
                OutputStream outputStream = resolver.openOutputStream(imageUri);
                if (bitmap != null) {
                    Bitmap.CompressFormat memoryFormat = Bitmap.CompressFormat.JPEG;
                    if (isPng) {
                        memoryFormat = Bitmap.CompressFormat.PNG;
                    }
                    // Quality 100 is the highest JPEG setting; PNG is lossless and ignores the
                    // quality value.
                    boolean compressed = bitmap.compress(memoryFormat, 100, outputStream);
                    if (outputStream != null) {
                        outputStream.close();
                    }
                    if (compressed) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            // values is cleared first so the update changes only IS_PENDING and
                            // does not rewrite the name, type and date columns.
                            values.clear();
                            values.put(MediaStore.Images.Media.IS_PENDING, 0);
                            resolver.update(imageUri, values, null, null);
                        }
                        // Records the content Uri and adds it to savedUris for sharing and the
                        // preview screen. It then either shares at once or shows the done state,
                        // based on the flags set in handleShareOption.
                        savedPath = imageUri.toString();
                        List<Uri> uris = savedUris;
                        // savedUris is null only after onDestroy, so a save finishing after the
                        // screen closed stops here without further UI work.
                        if (uris == null) {
                            return;
                        }
                        uris.add(imageUri);
                        saved = true;
                        if (ImageSaver.shareAll) {
                            shareViaSystem();
                        } else if (ImageSaver.useInstagram) {
                            shareToInstagram();
                        } else {
                            // showSaveDone touches views, so it is moved off the worker thread.
                            // The two share paths post through mainHandler themselves.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showSaveDone();
                                }
                            });
                        }
                    } else {
                        // A failed compress, or a null bitmap in the branch below, deletes the
                        // inserted row so no empty entry stays in the gallery.
                        resolver.delete(imageUri, null, null);
                        showSaveFailed();
                    }
                } else {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                    resolver.delete(imageUri, null, null);
                    showSaveFailed();
                }
            } else {
                showSaveFailed();
            }
        }
    }

    /**
     * Saves the cached bitmap for index, then starts the next index from onSaved, so images are
     * written one at a time and in order. With multiImgNumber 3 it saves 0, 1 and 2 and shows the
     * done state after 2; with 0 or 1 it stops after index 0. When a share flag is set, the chain
     * stops after the first image and that image is shared. An error stops the chain at the
     * failing index.
     */
    private void saveMultipleImages(final int index) {
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        // PNG is used when AppUtils.isFirstRun is set and JPEG otherwise, the same choice the
        // other save paths make.
        if (AppUtils.isFirstRun) {
            format = Bitmap.CompressFormat.PNG;
        }
        ImageSaver.saveImage(this, BitmapCache.cacheKey("share" + index),
                SaveLocation.APPDIR, format, new SaveCallback() {
                    @Override
                    public void onSaved(String path, Uri uri) {
                        savedPath = path;
                        if (savedUris == null) {
                            return;
                        }
                        savedUris.add(uri);
                        if (ImageSaver.shareAll) {
                            dismissProcessDialog();
                            shareViaSystem();
                        } else if (ImageSaver.useInstagram) {
                            dismissProcessDialog();
                            shareToInstagram();
                        } else {
                            AppUtils.getInstance().log("[Save] Path " + savedPath);
                            AppUtils.getInstance().log("[Save] Size " + AppUtils.previewBitmap.getWidth() + "," + AppUtils.previewBitmap.getHeight());
                            if (index < multiImgNumber - 1) {
                                saveMultipleImages(index + 1);
                            } else {
                                dismissProcessDialog();
                                saved = true;
                                // Posted through mainHandler so the view and toast work runs on
                                // the main thread, whatever thread calls onSaved.
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (savedPath!=null) {
                                            TextView doneText = (TextView) ShareActivity.this.findViewById(R.id.share_done_text);
                                            doneText.setTypeface(FotoCollageApplication.defaultTypeface);
                                            doneText.setText(ShareActivity.this.getString(R.string.share_done));
                                            AppUtils.getInstance().log("[Save] Done");
                                            Toast.makeText(ShareActivity.this, R.string.share_done, Toast.LENGTH_SHORT).show();
                                            // saveToPopup waits 1000 ms here, while the
                                            // single-image paths wait 1500 ms.
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    saveToPopup();
                                                }
                                            }, 1000);
                                        }
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        // Only the failing image is reported; images saved earlier in the chain
                        // stay in savedUris.
                        e.printStackTrace();
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(ShareActivity.this,getText(R.string.error_save),Toast.LENGTH_LONG).show();
                                AppUtils.getInstance().log("[Save] Failed");
                            }
                        });
                        dismissProcessDialog();
                    }
                }
        );

    }

    /**
     * Used for single images at API 28 and below. ImageSaver writes AppUtils.previewBitmap to the
     * app directory and reports back through SaveCallback, whose onSaved mirrors the MediaStore
     * path: record the result, then share or show done.
     */
    private void saveSingleImage() {
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        if (AppUtils.isFirstRun) {
            format = Bitmap.CompressFormat.PNG;
        }
        ImageSaver.saveImage(this, AppUtils.previewBitmap,
                SaveLocation.APPDIR, format, new SaveCallback() {
                    @Override
                    public void onSaved(String path, Uri uri) {
                        savedPath = path;
                        if (savedUris == null) {
                            return;
                        }
                        savedUris.add(uri);
                        saved = true;
                        if (ImageSaver.shareAll) {
                            shareViaSystem();
                        } else if (ImageSaver.useInstagram) {
                            shareToInstagram();
                        } else {
                            AppUtils.getInstance().log("[Save] Path " + savedPath);
                            AppUtils.getInstance().log("[Save] Size " + AppUtils.previewBitmap.getWidth() + "," + AppUtils.previewBitmap.getHeight());
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (savedPath!=null) {
                                        TextView doneText = (TextView) ShareActivity.this.findViewById(R.id.share_done_text);
                                        doneText.setTypeface(FotoCollageApplication.defaultTypeface);
                                        doneText.setText(ShareActivity.this.getString(R.string.share_done));
                                        AppUtils.getInstance().log("[Save] Done");
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Unlike the other done paths, this toast also shows
                                                // the saved path.
                                                Toast.makeText(ShareActivity.this,getString(R.string.share_done)+"\n"+savedPath,Toast.LENGTH_SHORT).show();
                                                EventLogger.logEvent();
                                                saveToPopup();
                                            }
                                        }, 1500);
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        e.printStackTrace();
                        // onError only reports. saved stays false and savedUris unchanged, so a
                        // later share with an empty list runs the save again.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(ShareActivity.this,getText(R.string.error_save),Toast.LENGTH_LONG).show();
                                AppUtils.getInstance().log("[Save] Failed");
                            }
                        });
                    }

                });
    }

    /**
     * Builds the display name on the calling thread, then saves on a new thread so compression and
     * MediaStore I/O stay off the main thread.
     */
    private void saveOnWorkerThread(){
        String packageName = NameFormat.formatPackageName(this.getPackageName());
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());
        // Fields are appended with no separators or zero padding, and Calendar months start at 0,
        // hence the + 1. For example, month index 2, day 7, hour 9, minute 5, second 2 and
        // millisecond 45 give the tail 3795245 after the year.
        String fileName = (packageName + "_" + now.get(Calendar.YEAR)) + (now.get(Calendar.MONTH) + 1) + now.get(Calendar.DAY_OF_MONTH) + now.get(Calendar.HOUR_OF_DAY) + now.get(Calendar.MINUTE) + now.get(Calendar.SECOND) + now.get(Calendar.MILLISECOND);
        final String finalFileName = fileName;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    saveBitmapToMediaStore(AppUtils.previewBitmap, finalFileName,AppUtils.isFirstRun);
                } catch (IOException e) {
                    showSaveFailed();
                }
            }
        }).start();
    }


    /**
     * Posted to the main thread because it is called from the worker thread and from save
     * callbacks. It shares element 0 of savedUris; any exception, including one from an empty or
     * null list, is printed and dropped.
     */
    private void shareViaSystem() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ShareIntents.shareUri(ShareActivity.this, savedUris.get(0));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the first saved Uri to the package in SocialPackages.instagramPackage. If that package
     * is not installed, a toast is shown and nothing is sent. If the name is null, the check is
     * skipped and setPackage(null) leaves the intent open to any app handling ACTION_SEND.
     */
    private void shareToInstagram() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    String packageName = SocialPackages.instagramPackage;
                    if (packageName != null) {
                        if (!StoreIntents.isPackageInstalled(ShareActivity.this, packageName)) {
                            Toast.makeText(ShareActivity.this, getResources().getString(R.string.share_no_app), Toast.LENGTH_LONG).show();
                            return;
                        }
                    }

                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/*");
                    // Grants the receiving app read access to the content Uri, which it could not
                    // otherwise open.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM,savedUris.get(0));
                    shareIntent.setPackage(SocialPackages.instagramPackage);
                    startActivity(shareIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Chooses the badge for the running app by comparing AppUtils.appName with the known names,
     * falling back to ic_logo_yc. It also makes the logo area open the purchase screen.
     */
    private void setupPlatformIcon() {
        appLogo = (ImageView) findViewById(R.id.iv_logo);
        int logoResId = R.drawable.ic_logo_yc;
        if (AppUtils.appName.equals(AppUtils.inSquareAppName)) {
            logoResId = R.drawable.pro_insquare;
        } else if (AppUtils.appName.equals(AppUtils.photoEditorAppName)) {
            logoResId = R.drawable.pro_photoeditor;
        } else if (AppUtils.appName.equals(AppUtils.collageMakerAppName)) {
            logoResId = R.drawable.pro_collagemaker;
        }
        appLogo.setImageResource(logoResId);
        findViewById(R.id.logo_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.openBuyPro(ShareActivity.this);
            }
        });
    }

    /**
     * Needs initview to have assigned both views; it is called only from updateAdVisibility.
     */
    private void hideAd() {
        adView.setVisibility(View.GONE);
        adLayout.setVisibility(View.GONE);
    }

    /**
     * Sets result code 1111, the same code onDestroy sets, before finishing.
     */
    public void finishWithResult() {
        setResult(1111);
        finish();
    }

    /**
     * Save entry used at startup and by the back button. canSave makes it save at most once per
     * activity instance.
     */
    public void onAdCallback() {
        Logger.log("广告回调 "+canSave);
        if (canSave){
            AppUtils.getInstance().log("[Share] Click Save");
            triggerSave();
            canSave=false;
        }
    }

    /**
     * Dispatches a share action by code. 0 shares the saved image through the system, 1 goes to
     * the photo app, 2 and 5 send the bitmap to fixed social packages, and 3 opens the chooser. 4
     * sends the saved image to a social app, 6 the editor, 7 the video editor, and 100 is a plain
     * save. Codes 0, 4 and 100 first set the static ImageSaver flags, which the save callbacks
     * read later to decide what follows the save.
     */
    public void handleShareOption(int option) {
        switch (option) {
            case 1:
                shareWithPhotoApp();
                break;
            case 6:
                shareToEditor();
                break;
            case 2:
                shareToTwitter();
                break;
            case 4: // Instagram
                Logger.log("点击了分享Instagram");
                // useInstagram is set and shareAll cleared before saving because the callbacks
                // test shareAll first. A leftover shareAll would send the image to the system
                // share sheet instead.
                ImageSaver.useInstagram = true;
                ImageSaver.shareAll = false;
                shareInstagramOrSave();
                break;
            case 3:
                shareToOtherApps();
                break;
            case 0:
                Logger.log("点击了分享全部");
                // useInstagram is left as it is; shareAll is checked first in every save callback,
                // so it wins.
                ImageSaver.shareAll = true;
                // Saves first when nothing is saved yet, and the save callback then shares because
                // shareAll is true. Otherwise the first saved Uri is shared at once.
                if (savedUris == null || savedUris.size() == 0) {
                    saveImage(false);
                } else {
                    ShareIntents.shareUri(ShareActivity.this,savedUris.get(0));
                }
                break;
            case 5:
                shareToFacebook();
                break;
            case 7:
                openVideoEditor();
                break;
            case 100: // plain save, no sharing
                try {
                    // Both flags are cleared so the save ends on the done text and popup instead
                    // of a share.
                    ImageSaver.useInstagram = false;
                    ImageSaver.shareAll = false;
                    saveImage(true);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this,getText(R.string.error_save),Toast.LENGTH_LONG).show();
                    AppUtils.getInstance().log("[Save Error] "+e.getMessage());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens the store page for the hard-coded editor package when it is missing; otherwise hands
     * the current bitmap to it through VideoShare.
     */
    private void openVideoEditor() {
        String editorPkg = "videoeditor.videomaker.slideshow.fotoplay";
        if (!StoreIntents.isPackageInstalled(this, editorPkg)) {
            StoreIntents.openStore(FotoCollageApplication.context, editorPkg);
        } else {
            VideoShare.shareToVideoEditor(this, AppUtils.previewBitmap);
        }
    }

    /**
     * Sends the in-memory bitmap, not a saved file, through a chooser. Like the photo-app, editor
     * and fixed-package shares, it does not depend on a prior save.
     */
    public void shareToOtherApps() {
        ShareOptions.shareWithChooser(this, AppUtils.previewBitmap);
    }


    /**
     * Called for option 4 after useInstagram is set. With no saved image it saves first and the
     * save callback does the share; otherwise it shares the first saved Uri at once.
     */
    public void shareInstagramOrSave() {
        if (savedUris == null || savedUris.size() == 0) {
            saveImage(false);
        } else {
            shareToInstagram();
        }
    }

    public void shareToEditor() {
        EditorShare.shareBitmap(this, AppUtils.previewBitmap);
    }

    public void shareWithPhotoApp() {
        ShareOptions.shareToPhotoApp(this, AppUtils.previewBitmap);
    }


    /**
     * btn is true only for plain saves, which reveal the home button. Multi-image input shows a
     * progress dialog and starts the chain at index 0. Single images use MediaStore above API 28,
     * that is Android 10 and later, and ImageSaver below that.
     */
    public void saveImage(boolean btn) {
        AppUtils.getInstance().log("[Save] saving");
        if (btn) {
            findViewById(R.id.btn_home).setVisibility(View.VISIBLE);
        }
        if (multiImage) {
            showProcessDialog();
            saveMultipleImages(0);
        } else {
            if(android.os.Build.VERSION.SDK_INT >28) {
                saveOnWorkerThread();
            }else{
                saveSingleImage();
            }
        }
    }
    //主动触发保存事件
    public void triggerSave() {
        // Same as choosing option 100, including clearing both share flags.
        handleShareOption(100);
    }

    /**
     * Writes the bitmap to a new file from ShareFiles and sends it to
     * SocialPackages.twitterPackage. shareToFacebook below does the same with
     * SocialPackages.facebookPackage and the same tag.
     */
    public void shareToTwitter() {
        ShareIntents.shareBitmapToPackage(this,SocialPackages.twitterPackage,"sharetw", ShareFiles.createShareFile(this),AppUtils.previewBitmap);
    }

    public void shareToFacebook() {
        ShareIntents.shareBitmapToPackage(this,SocialPackages.facebookPackage,"sharetw", ShareFiles.createShareFile(this),AppUtils.previewBitmap);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A purchase returns requestCodeBuy for requestCodeSub. The user is then marked subscribed
        // and the ad area is redrawn at once.
        if (requestCode == AppUtils.requestCodeSub && resultCode == AppUtils.requestCodeBuy) {
            SubscriptionManager.subscribed = true;
            updateAdVisibility();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // The navigation bar color can be set only from API 21 on.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setNavigationBarColor(Color.BLACK);
        }
        multiImage = getIntent().getBooleanExtra(AppUtils.isMultiPicKey, false);
        if (multiImage) {
            // Defaults to 0, in which case the chain still saves index 0 and then stops.
            multiImgNumber = getIntent().getIntExtra("extra_multi_img_number", 0);
        }
        Bitmap refBit = AppUtils.previewBitmap;
        // Every save and share path reads this shared bitmap, so the screen closes with an error
        // when it is absent or recycled.
        if (refBit == null || refBit.isRecycled()) {
            Toast.makeText(this,getText(R.string.error_save),Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        initview();
        if(refBit != null&&!refBit.isRecycled()) {
            try {
                // Loads a quality-50 JPEG copy through Glide, sized by DisplayUtils.toPixels(this,
                // 90) on both sides, so the preview gets a downscaled image. If that throws, the
                // bitmap itself is set on the view.
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                AppUtils.previewBitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
                byte[] bytes = baos.toByteArray();
                int scalSize = DisplayUtils.toPixels(this,90);
                Glide.with(getApplicationContext()).load(bytes).override(scalSize,scalSize).into(previewImage);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    previewImage.setImageBitmap(AppUtils.previewBitmap);
                } catch (Exception e1) {
                    Toast.makeText(this, "there are some error occured ", Toast.LENGTH_SHORT).show();
                }
            }
        }
        try {
            // Each flag keeps its current value when the extra is absent; the fields belong to the
            // base class.
            isCollage = this.getIntent().getBooleanExtra("isCollage", isCollage);
            isonepic = this.getIntent().getBooleanExtra("isOnepic", isonepic);
            isdiy = this.getIntent().getBooleanExtra("isDiy", isdiy);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Starts the automatic save only after initview has created the views, then loads the
        // native ad.
        onAdCallback();
        initAd();
    }


    private void initAd() {
        // On success the ad panel is revealed; a load error leaves it as it was.
        loadNativeAd(AdPlacement.Share,adLayout, new BaseAdActivity.AfterLoad() {
            @Override
            public void loaded(RelativeLayout adLayout) {
                AdHelper.revealView(adView);
            }

            @Override
            public void loadError() {

            }
        });
    }

    private void initview() {
        // Hides the logo area when the running app is AppUtils.fotoCollageAppName.
        if (AppUtils.appName.equals(AppUtils.fotoCollageAppName)) {
            findViewById(R.id.logo_layout).setVisibility(View.GONE);
        }
        contentView = findViewById(R.id.cl_touch_view);
        loadingView = findViewById(R.id.cl_bg);
        // After 1500 ms the loading layer is replaced by the content; until then onKeyDown
        // swallows back presses.
        loadingView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadingView!=null) {
                    loadingView.setVisibility(View.GONE);
                }
                if (contentView !=null) {
                    contentView.setVisibility(View.VISIBLE);
                }
            }
        },1500);
        adView=findViewById(R.id.ad_view_share);
        adLayout=(RelativeLayout) findViewById(R.id.ad_layout_share);
        rootView = findViewById(R.id.rl_container);
        View back = findViewById(R.id.btn_back);
        // The toolbar back button only calls onAdCallback, so it saves if no save has run yet and
        // does nothing afterwards.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAdCallback();
            }
        });
        ViewUtils.setClickFeedback(back,getApplicationContext());
        buttonBar = (FrameLayout) findViewById(R.id.buttonBar);
        shareSaveButton = (ImageView) findViewById(R.id.ll_save);
        shareTwitterButton = (ImageView) findViewById(R.id.ll_twitter);
        shareInstagramButton = (ImageView) findViewById(R.id.ll_instagram);
        shareAllButton = (ImageView) findViewById(R.id.ll_share);
        shareOptionThree = (ImageView) findViewById(R.id.share_btn_icon);
        ImageView shareOptionFour = (ImageView) findViewById(R.id.ll_third);
        ViewUtils.addTouchEffect(shareSaveButton);
        ViewUtils.addTouchEffect(shareTwitterButton);
        ViewUtils.addTouchEffect(shareInstagramButton);
        ViewUtils.addTouchEffect(shareAllButton);
        ViewUtils.addTouchEffect(shareOptionThree);
        // ll_save maps to option 1, the photo-app share, not to a save; the plain save goes
        // through triggerSave.
        shareSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleShareOption(1);
            }
        });

        shareTwitterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleShareOption(2);
            }
        });

        shareInstagramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleShareOption(4);
            }
        });

        shareAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleShareOption(0);
            }
        });

        shareOptionThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleShareOption(3);
            }
        });

        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View tagContent = inflater.inflate(R.layout.share_tag_layout, null);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.setMargins(
                DisplayUtils.toPixels(this, 10),
                DisplayUtils.toPixels(this, 0),
                DisplayUtils.toPixels(this, 10),
                DisplayUtils.toPixels(this, 0)
        );
        previewImage = (ImageView) findViewById(R.id.share_preview_iv);
        // Opens SharePhotoActivity with all saved Uris, and only after a save. The cast holds
        // because savedUris is created as an ArrayList.
        previewImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (saved) {
                    Intent intent = new Intent(ShareActivity.this, SharePhotoActivity.class);
                    intent.putParcelableArrayListExtra("extra_uri_list", (ArrayList<Uri>) savedUris);
                    startActivity(intent);
                }
            }
        });


        ShareTagDialog dia = new ShareTagDialog(this, R.style.defaultIcon);

        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
        View homeButton = findViewById(R.id.btn_home);
        homeButton.setOnClickListener(new View.OnClickListener() {
            // Clears the static editing state kept by the brush and crop screens and the gallery
            // selection. It then starts the home action for the running app with NEW_TASK and
            // CLEAR_TASK, so the whole back stack is dropped. An app name with no match starts
            // nothing, but the log and ad teardown still run.
            @Override
            public void onClick(View view) {
                Tem_BrushActivity.brushPathList = null;
                Tem_BrushActivity.brushSticker = null;
                Tem_BrushActivity_diy.brushPathList = null;
                Tem_BrushActivity_diy.brushSticker = null;
                CropImageView.D0 = null;
                Intent intent = new Intent();
                GalleryActivity.selectedUris.clear();
                if (AppUtils.appName.equals(AppUtils.collageMakerAppName)) {
                    intent.setAction("collagemaker_index").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                } else if (AppUtils.appName.equals(AppUtils.photoEditorAppName)) {
                    intent.setAction("photoeditor_index").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                } else if (AppUtils.appName.equals(AppUtils.fotoCollageAppName)) {
                    intent.setAction("fotocollage_index").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                } else if (AppUtils.appName.equals(AppUtils.inSquareAppName)) {
                    intent.setAction("insquare_index").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                } else if(AppUtils.appName.equals("YouCollage")){
                    intent.setAction("youcollage_index").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }else if(AppUtils.appName.equals(AppUtils.squareQuickAppName)){
                    intent.setAction("squarelite_index").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }
                AppUtils.getInstance().log("[Share] Back Home");
                destroyAds();
            }
        });
        ViewUtils.addTouchEffect(homeButton);
        ViewUtils.addTouchEffect(buttonBar);
        LayoutInflater titleInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View titleBar = titleInflater.inflate(R.layout.activity_dialog_title, null);
        TextView tvTitle = (TextView) titleBar.findViewById(R.id.tv_title);
        tvTitle.setTypeface(FotoCollageApplication.defaultTypeface);
        FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        titleParams.leftMargin = DisplayUtils.toPixels(FotoCollageApplication.context, 10);
        titleParams.rightMargin = DisplayUtils.toPixels(FotoCollageApplication.context, 10);
    }

    @Override
    public void onDestroy() {
        // Releases the share ad and sets result 1111 again on the way out.
        destoryShareAd();
        setResult(1111);
        // Drops the shared preview reference without recycling it, so the bitmap can be collected
        // once other holders let go.
        Bitmap refBit = AppUtils.previewBitmap;
        if(refBit!=null&&!refBit.isRecycled()) {
            AppUtils.previewBitmap = null;
        }
        // Nulling the list makes save callbacks that finish after this point return early.
        savedUris =null;
        if(adLayout!=null){
            adLayout.removeAllViews();
            adLayout = null;
        }
        if (pendingHandler != null) {
            pendingHandler.removeCallbacks(pendingTask);
            pendingHandler = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is ignored during the first 1500 ms while the loading layer is up. After that
            // it finishes with result 1111 and lets the base class handle the key too.
            if(loadingView!=null&&loadingView.getVisibility()==View.VISIBLE){
                return false;
            }
            finishWithResult();
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecked on every resume so the layout follows the current purchase state.
        updateAdVisibility();
        // An interstitial is shown on resume when the stored rate_pics/hasroate flag is true, no
        // purchase exists and the app is online.
        Object o = CameraErrorStore.getPreference(AppUtils.applicationContext, "rate_pics", "hasroate",Boolean.FALSE);
        if(((Boolean) o)&&!SubscriptionManager.hasAnyPurchase(AppUtils.applicationContext)&&!AppUtils.isOfflineMode){
            showInsertAd();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The buttons get their icons on each start rather than in initview.
        shareOptionThree.setImageResource(R.drawable.share_other);
        shareTwitterButton.setImageResource(R.drawable.share_twitter);
        shareAllButton.setImageResource(R.drawable.share_all);
        shareInstagramButton.setImageResource(R.drawable.share_instagram);
        shareSaveButton.setImageResource(R.drawable.share_photo_app);
    }

    @Override
    protected void paddingRootView() {
        super.paddingRootView();
        StatusBarUtils.setStatusBar(this,false,true);
        StatusBarUtils.setStatusBarColor(this, R.color.statusBarColor);
        // Pads the root container by the status bar height so content starts below it. When the
        // reported height is 0, it falls back to 42 converted by AppUtils.dpToPx.
        int stateBarHeight = StatusBarUtils.getStatusBarHeight(this);
        if (stateBarHeight == 0) {
            stateBarHeight = AppUtils.dpToPx(42);
        }
        findViewById(R.id.rl_container).setPadding(0,stateBarHeight, 0, 0);

    }


    @Override
    protected boolean isNeedGetHole() {
        return true;
    }
}
