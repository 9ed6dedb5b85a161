/*
 * Runs a photo picker screen: it lists device images grouped by parent folder and takes picks from
 * a folder grid, the camera, the system picker or Google Photos. Picks collect in the static
 * selectedUris list, which a horizontal strip shows. loadFolders, built on queryMedia, fills two
 * static maps that the folder popup reads, and each folder choice swaps in a new GalleryFragment
 * that reports picks back through onImagesSelected. Every pick source ends in addImage or
 * addPendingImages, which either hands a single image straight on or appends it to the shared
 * list. onCreate must read the intent extras (mode flags, selection limit) before initViews builds
 * the UI, and the done button sends the collected URIs as strings to the next screen.
 */
package com.example.module_gallery;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.CameraErrorStore;
import midatix.github.com.base_libs.Utils.FileUtils;
import midatix.github.com.base_libs.Utils.StatusBarUtils;
import midatix.github.com.base_libs.Utils.ViewUtils;
import midatix.github.com.base_libs.Utils.screen.NavigationBarUtils;
import midatix.github.com.base_libs.bean.FolderBean;

import app.billing.SubscriptionManager;
import app.collage.base.BaseCollageActivity;
import app.download.DownloadManager;
import app.network.EventLogger;

import midatix.github.com.base_libs.Utils.BitmapCropper;
import midatix.github.com.base_libs.Utils.OnBitmapCropFinishListener;
import core.lib.base.app.image.io.save.ImageSaveCallback;
import core.lib.base.app.image.io.save.ImageSaver;

import com.example.module_gallery.model.FragmentOptions;
import com.example.module_gallery.model.ImageItem;
import com.example.module_gallery.model.ImageSelectListener;

import midatix.github.com.base_libs.Utils.Logger;
import lib.ads.nativead.config.type.AdPlacement;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Mode booleans read from the launching intent decide where a pick goes: back to the caller as a
 * result, straight into a cutout or template screen, or into the shared list for a later done tap.
 */
public class GalleryActivity extends BaseCollageActivity implements ImageSelectListener, FragmentManager.OnBackStackChangedListener {
    /**
     * Read from AppUtils.isMultiPicKey in onCreate; when true the done button starts the
     * multi-template activity and skips the extra DIY and collage flags.
     */
    public boolean launchedFromTemplate;
    private GalleryFragment galleryFragment;
    /**
     * Mirrors the persisted long-press hint flag; hideHint clears this field and the stored
     * preference together, so the hint is hidden at most once per screen.
     */
    private boolean hintShown;
    private boolean googlePhotosInstalled;
    /**
     * Starts hidden; it is shown with doneClickListener by addImage, addPendingImages and
     * onResume, and hidden with its listener removed by updateDoneButton when the list empties.
     */
    private View doneButton;
    /**
     * The top bar; showFolderPopup uses its screen position and height to place the popup just
     * below it and to size it.
     */
    private View anchorView;
    private TextView folderNameText;
    private View bottomView;
    private LinearLayout bottomLayout;
    private RecyclerView recyclerView;
    private TextView countText;
    private TextView hintText;
    /**
     * Media row inserted by takePicture and passed to the camera as EXTRA_OUTPUT. It is saved in
     * onSaveInstanceState so the result can still be matched if the activity is recreated while
     * the camera is open.
     */
    private Uri cameraUri;

    /**
     * Static maps keyed by folder name (a full parent path, or "all"): the first image path of
     * that folder and its image count. loadFolders rebuilds both, FolderAdapter reads them, and
     * onDestroy clears them.
     */
    private static Map<String, String> folderUriMap;
    private static Map<String, Integer> folderCountMap;
    /**
     * Folder keys from loadFolders, possibly with "Google Photos" inserted; when loading
     * succeeded, element 0 is always "all", which initViews opens first.
     */
    private ArrayList<String> folderNames;
    PopupWindow folderPopup;


    /**
     * Posts the max-selection toast. onDestroy removes its pending messages and sets it to null.
     */
    private Handler handler = new Handler();
    private LinearLayout previewLayout;
    private ImageView previewImage;
    /**
     * Staging list that onImagesSelected refills for each multi-pick batch before addPendingImages
     * appends it to selectedUris.
     */
    private ArrayList<ImageItem> pendingItems = new ArrayList<>();

    /**
     * Values handled here: 1 and 102 go to a collage screen on done, 3 returns one picked image as
     * an activity result, and 5 sends the picks to the magic screen; onCreate overwrites the
     * default from the intent.
     */
    private int startMode = 1;
    /**
     * Public and static, so the selection outlives this activity and other screens can see it;
     * GalleryAdapter is built over this same list, so every add or remove here must be followed by
     * an adapter notify.
     */
    public static ArrayList<Uri> selectedUris = new ArrayList<>();
    /**
     * Overwritten in onCreate: the intent default is 20, start mode 3 forces 1, and long-pic or
     * limit mode replace it with AppUtils values.
     */
    private int maxSelect = 10;
    private boolean showAd;
    private boolean showEditAd;
    /**
     * From AppUtils.homeStartKey, default true; only when it is set does onCreate empty the shared
     * selection and media caches.
     */
    private boolean clearOnCreate = true;
    private boolean isLongPicMode = false;
    private boolean startedFromOther;

    /**
     * SharedPreferences file and key for the long-press hint; a missing key reads as true, so the
     * hint shows until hideHint stores false.
     */
    private String prefsName = "gallery";
    private String longPressKey = "longpress";
    private boolean isCutout = false;
    private boolean isCutoutResult = false;
    private boolean isLimitMode = false;
    private boolean isMagicAdd = false;
    private boolean isStickerDiyAdd = false;
    private boolean isBgDiyAdd = false;
    private boolean isBgBlurAdd = false;
    private boolean isThemeAdd = false;
    private boolean isQuickLite = false;
    private GalleryAdapter imageAdapter;
    private View galleryButton;

    static {
        // The maps start empty rather than null, so FolderAdapter's size checks hold even before
        // loadFolders runs.
        folderUriMap = new HashMap<>();
        folderCountMap = new HashMap<>();
    }

    /**
     * Shows or hides the large preview overlay; with a null uri the overlay appears without a new
     * Glide load. A touch-up on the image also hides it, as set in initViews.
     */
    public void showPreview(Boolean isShow, Uri uri) {
        if (isShow) {
            previewLayout.setVisibility(View.VISIBLE);
            if (uri != null) {
                Glide.with(getApplicationContext()).load(uri).into(previewImage);
            }
        } else {
            previewLayout.setVisibility(View.GONE);
        }
    }

    public void closeActivity() {
        finish();
    }

    public int getMaxSelect() {
        return maxSelect;
    }

    public boolean isStartedFromOther() {
        return startedFromOther;
    }

    /**
     * Returns the inherited isonepic flag that onCreate reads from AppUtils.isOnePicKey.
     */
    public boolean isOnePicMode() {
        return isonepic;
    }

    /**
     * Only ever hides the done button, and only when nothing is selected; showing it is left to
     * the add paths and onResume.
     */
    public void updateDoneButton() {
        if (selectedUris.size() == 0) {
            doneButton.setOnClickListener(null);
            doneButton.setVisibility(View.GONE);
        }
    }

    /**
     * Entry point for picks from GalleryFragment. Single-pic mode opens the next screen at once,
     * start mode 3 returns a result and closes, and otherwise the batch is appended when there is
     * room or a limit toast is posted.
     */
    @Override
    public void onImagesSelected(List<ImageItem> list) {
        // Any selection dismisses the long-press hint for good, because hideHint also stores
        // false.
        hideHint();

        // Only the first item of the list is used in this branch.
        if (isonepic) {
            if (!AppUtils.canProceed()) return;
            long startTime = System.currentTimeMillis();
            ImageItem imageItem = list.get(0);
            if (imageItem != null && imageItem.getUri() != null) {
                try {
                    // Cutout mode opens the cutout screen and cutout-result mode returns the URI
                    // to the caller; other cases open a template screen whose class is picked by
                    // AppUtils.isScrolling and loaded by name, and a ClassNotFoundException there
                    // is only logged.
                    if (isCutout) {
                        startCutout(imageItem.getUri());
                    } else if (isCutoutResult) {
                        returnResult(imageItem.getUri());
                    } else {
                        Intent intent = new Intent();
                        if (AppUtils.isScrolling)
                            intent.setClass(this, Class.forName("mobi.alriro.suqarequicklite.Template.QuickLiteTemplateActivity"));
                        else
                            intent.setClass(this, Class.forName("mobi.alriro.common.activity.TemplateCollageActivity"));
                        intent.putExtra(AppUtils.isOnePicKey, isonepic);
                        intent.setData(imageItem.getUri());
                        GalleryActivity.this.startActivity(intent);
                    }
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        } else if (startMode == 3) {
            ImageItem imageItem = list.get(0);
            if (null != imageItem && imageItem.getUri() != null) {
                Intent intent = new Intent();

                if (isMagicAdd) {
                    intent.setData(imageItem.getUri());
                } else if (isStickerDiyAdd) {
                    intent.setData(imageItem.getUri());
                } else if (isBgDiyAdd) {
                    intent.setData(imageItem.getUri());
                } else if (isBgBlurAdd) {
                    intent.setData(imageItem.getUri());
                } else if (isThemeAdd) {
                    intent.setData(imageItem.getUri());
                } else {
                    intent.putExtra("select_single_result_key", imageItem.getUri().toString());
                }

                GalleryActivity.this.setResult(RESULT_OK, intent);
            }
            // Runs even when the item or its URI is null; then no setResult call was made and the
            // caller receives the platform default RESULT_CANCELED.
            GalleryActivity.this.closeActivity();
        } else if (selectedUris.size() < getMaxSelect()) {
            pendingItems.clear();
            for (ImageItem item : list) {
                pendingItems.add(item);
            }
            addPendingImages();
        } else {
            // Posted rather than shown inline, so the toast appears after the current event
            // finishes.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showMaxToast();
                }
            });
        }
    }

    public void notifyFragmentUri(Uri uri) {
        galleryFragment.refreshSelection(uri);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Picks the limit message by priority: an exact limit of 20 wins, then DIY mode, long-pic mode
     * and limit mode; when none matches, no toast is shown.
     */
    public void showMaxToast() {
        if (maxSelect == 20) {
            Toast.makeText(this, R_string.max_select, Toast.LENGTH_SHORT).show();
        } else if (isQuickLite) {
            Toast.makeText(this, R_string.max_select_diy, Toast.LENGTH_SHORT).show();
        } else if (isLongPicMode) {
            CharSequence text = getResources().getText(R_string.select_hint);
            // Every occurrence of the digits of AppUtils.padding - 1 in the hint text is replaced
            // by the real limit; with maxSelect 8, for example, each such number in the text
            // becomes "8".
            String string = text.toString().replace(String.valueOf(AppUtils.padding - 1), String.valueOf(maxSelect));
            Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
        } else if (isLimitMode) {
            CharSequence text = getResources().getText(R_string.max_select);
            // Here the literal "20" in the text is replaced; with maxSelect 5, "20" becomes "5".
            String string = text.toString().replace(String.valueOf(20), String.valueOf(maxSelect));
            Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles the camera capture (request 6) and the system or Google Photos picker (request 9). A
     * cancelled capture deletes the placeholder media row that takePicture inserted.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 6) {
                // The capture is added only when both the adapter and the placeholder URI exist;
                // otherwise the result is ignored.
                if (null != imageAdapter) {
                    if (null != cameraUri) {
                        try {
                            // Drops any earlier entry for this URI from MediaCache.imageUris
                            // before the capture is added; errors here are only logged.
                            if (MediaCache.imageUris != null && MediaCache.imageUris.contains(cameraUri)) {
                                MediaCache.imageUris.remove(cameraUri);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The second argument only tags the source in the log: 1 for camera, 3 for
                        // picker, 4 for a saved Google Photos copy.
                        addImage(cameraUri, 1);
                        // Rebuilds the folder list and counts so the new photo is included the
                        // next time the folder popup opens.
                        addGooglePhotosFolder();
                        // Resets the capture marker so onCreate will not delete this now-used row
                        // on a later launch.
                        CameraErrorStore.put(AppUtils.applicationContext, "camera_error", "camera_error", "no_error");
                    }
                }
            } else if (requestCode == 9) {
                if (data == null) return;
                // Google Photos results are recognised by the package name inside the URI string
                // and go through crop-and-save, which gives a local file copy.
                if (null != data.getData() && data.getData().toString().contains("com.google.android.apps.photos")) {
                    Uri uri = data.getData();
                    cropGooglePhoto(uri);
                } else {
                    Uri uri;
                    try {
                        // Any URI whose text contains "content" is turned into a file URI through
                        // FileUtils; a failure there shows a load error and stops.
                        if (data.getData().toString().contains("content")) {
                            uri = Uri.fromFile(FileUtils.getFileFromUri(this, data.getData()));
                        } else {
                            uri = data.getData();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(this, R_string.error_load_image, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // isReadable returns false only when opening the stream throws
                    // FileNotFoundException.
                    if (!isReadable(uri)) {
                        Toast.makeText(this, R_string.error_image_unavailable, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (uri != null) {
                        addImage(uri, 3);
                    } else {
                        Toast.makeText(AppUtils.applicationContext, R_string.error_load_image, Toast.LENGTH_LONG).show();
                    }
                }

            }
        } else if (resultCode == RESULT_CANCELED) {
            Logger.log("RESULT_CANCELED");

            // Only a cancelled capture needs cleanup; a cancelled picker leaves nothing behind.
            if (requestCode == 6) {
                try {
                    deleteCameraUri();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Adds one image from camera, picker or Google Photos. With a limit of 1 the image goes on at
     * once, as in onImagesSelected; otherwise it is appended to the shared list and the strip is
     * scrolled to it.
     */
    private void addImage(Uri uri, int i) {
        Logger.log("添加图片 " + i);
        // A limit of exactly 1 comes from start mode 3, or from an extra max_select_pic_key of 1.
        if (getMaxSelect() == 1) {
            // One-pic mode is re-read from the intent here, not from the inherited field.
            boolean isOnePic = getIntent().getBooleanExtra(AppUtils.isOnePicKey, false);
            Logger.log(isOnePic);
            if (isOnePic) {
                try {
                    if (isCutout) {
                        startCutout(uri);
                        return;
                    }
                    if (isCutoutResult) {
                        returnResult(uri);
                        return;
                    }
                    Intent intent = new Intent();
                    if (AppUtils.isScrolling)
                        intent.setClass(GalleryActivity.this, Class.forName("mobi.alriro.suqarequicklite.Template.QuickLiteTemplateActivity"));
                    else
                        intent.setClass(GalleryActivity.this, Class.forName("mobi.alriro.common.activity.TemplateCollageActivity"));
                    intent.putExtra(AppUtils.isOnePicKey, true);
                    intent.setData(uri);
                    GalleryActivity.this.startActivity(intent);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                // Without one-pic mode the image becomes this activity's result: intent data for
                // the add-to-editor flags, the "select_single_result_key" extra otherwise, and an
                // empty intent if the uri is null.
                Intent intent = new Intent();

                if (null != uri) {
                    if (isMagicAdd) {
                        intent.setData(uri);
                    } else if (isStickerDiyAdd) {
                        intent.setData(uri);
                    } else if (isBgDiyAdd) {
                        intent.setData(uri);
                    } else if (isBgBlurAdd) {
                        intent.setData(uri);
                    } else if (isThemeAdd) {
                        intent.setData(uri);
                    } else {
                        intent.putExtra("select_single_result_key", uri.toString());
                    }
                }

                GalleryActivity.this.setResult(RESULT_OK, intent);
            }
            // The activity closes here only when started from another screen; otherwise the result
            // is set and the activity stays open.
            if (startedFromOther) closeActivity();
            return;
        }

        // Capacity is not checked here; the camera and gallery buttons and the Google Photos entry
        // check it before a capture or picker starts.
        Logger.log("11111");
        doneButton.setVisibility(View.VISIBLE);
        Logger.log("2222");
        doneButton.setOnClickListener(doneClickListener);
        Logger.log("uriList size =" + selectedUris.size());
        Logger.log("uri   =" + uri);

        selectedUris.add(uri);
        Logger.log("3333");

        // Only the newly appended last position is inserted into the adapter, and the count label
        // reads the adapter's item count rather than the list size.
        imageAdapter.insertItem(selectedUris.size() - 1);
        recyclerView.scrollToPosition(selectedUris.size() - 1);
        countText.setText("(" + String.valueOf(imageAdapter.getItemCount()) + ")");
    }

    /**
     * Appends every staged item to the shared list and refreshes the strip; an empty batch changes
     * nothing, not even the done button.
     */
    private void addPendingImages() {
        if (pendingItems.size() > 0) {
            doneButton.setOnClickListener(doneClickListener);
            doneButton.setVisibility(View.VISIBLE);
            if (null != imageAdapter) {

                for (ImageItem item : pendingItems) {
                    selectedUris.add(item.getUri());
                }

                // A batch of three added to two existing picks fills list positions 2 to 4, and
                // the adapter is told about position 4.
                imageAdapter.insertItem(selectedUris.size() - 1);
                recyclerView.scrollToPosition(selectedUris.size() - 1);
                countText.setText("(" + String.valueOf(imageAdapter.getItemCount()) + ")");
            }

        }
    }

    /**
     * Removes the placeholder media row for an abandoned capture and resets the stored capture
     * marker.
     */
    private void deleteCameraUri() {
        if (cameraUri != null) {
            getContentResolver().delete(cameraUri, null, null);
            CameraErrorStore.put(AppUtils.applicationContext, "camera_error", "camera_error", "no_error");
        }
    }

    /**
     * Builds the folder list from one image query. Each image's parent path is a folder; the first
     * DCIM folder moves to the front, then an "all" entry with the total count goes before it, and
     * both static maps are rebuilt.
     */
    public static ArrayList<String> loadFolders() {
        // An empty selection means queryMedia applies only its own filters; with mode 0 the video
        // cursor is null and is skipped below.
        Cursor[] cursors = queryAllMedia("");
        // dirs and folderBeenList grow in step, so the index of a path in dirs is also the index
        // of its bean.
        ArrayList<String> dirs = new ArrayList<>();
        ArrayList<FolderBean> folderBeenList = new ArrayList<>();
        String uri = "";
        int totalNum = 0;
        try {
            for (Cursor cursor : cursors) {
                if (cursor != null && !cursor.isClosed() && cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        // Paths with no slash, or only a leading one (like "/x.jpg", where the
                        // index is 0), have no usable parent folder and are skipped.
                        if (path == null || (path.lastIndexOf("/") < 1)) {
                            continue;
                        }
                        // "/sd/DCIM/Camera/a.jpg" gives the folder key "/sd/DCIM/Camera", the full
                        // path rather than the last segment.
                        String parentPath = path.substring(0, path.lastIndexOf("/"));
                        int indexOfDir = dirs.indexOf(parentPath);
                        if (indexOfDir < 0) {
                            dirs.add(parentPath);
                            FolderBean folderBean = new FolderBean(parentPath, 1);
                            folderBean.setUri(path);
                            folderBeenList.add(folderBean);
                        } else if (indexOfDir >= 0 && indexOfDir < folderBeenList.size()) {
                            folderBeenList.get(indexOfDir).numadd();
                        }
                        // The first image row, the newest under the query order, becomes the cover
                        // for "all".
                        if (totalNum == 0) uri = path;
                        totalNum++;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Both cursors are closed here even when the loop threw; a null entry is skipped.
            for (Cursor cursor : cursors) {
                if (cursor != null) cursor.close();
            }
        }

        // Trace: images in "/sd/Pics", "/sd/DCIM" and "/sd/DCIM" give dirs [Pics, DCIM] with
        // counts 1 and 2; DCIM at index 1 is moved to the front, then "all" with 3 is put at 0, so
        // the result is [all, /sd/DCIM, /sd/Pics].
        int folderBeforeFinalCount = -1;
        for (String folder : dirs) {
            // A substring test, so any path containing "DCIM" matches; only the first match in
            // discovery order is moved.
            if (folder.contains("DCIM")) {
                folderBeforeFinalCount = dirs.indexOf(folder);
                break;
            }
        }

        // The DCIM index is taken before dirs is emptied; from here on only folderBeenList is
        // used.
        dirs.clear();

        if (folderBeforeFinalCount != -1) {
            folderBeenList.add(0, folderBeenList.remove(folderBeforeFinalCount));
        }

        FolderBean allBean = new FolderBean("all", totalNum);
        allBean.setUri(uri);
        folderBeenList.add(0, allBean);

        Logger.log("返回列表目录 " + folderBeenList);
        ArrayList<String> folders = new ArrayList<>();
        // New map instances replace the old ones, so an adapter bound earlier keeps working as it
        // reads the static fields at bind time.
        folderUriMap = new HashMap<>();
        folderCountMap = new HashMap<>();
        for (int i = 0; i < folderBeenList.size(); i++) {
            folders.add(folderBeenList.get(i).getName());
            folderUriMap.put(folderBeenList.get(i).getName(), folderBeenList.get(i).getUri());
            folderCountMap.put(folderBeenList.get(i).getName(), folderBeenList.get(i).getNum());
        }

        return folders;
    }

    /**
     * Images only (mode 0); video rows are never part of the folder list.
     */
    private static Cursor[] queryAllMedia(String selection) {
        return queryMedia(selection, 0);
    }

    // mediaType: 0 = images only, 1 = videos only, 2 = both; returns {images, videos}
    private static Cursor[] queryMedia(String selection, int mediaType) {
        StringBuilder where = new StringBuilder();
        Cursor imageCursor = null;
        Cursor videoCursor;
        // Any mediaType other than 1 or 2 skips the video query and leaves its cursor null.
        if (mediaType != 2 && mediaType != 1) {
            videoCursor = null;
        } else {
            Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            String[] projection = {"_id", "_data", "_size", "date_added", "width", "height", "mime_type", "duration"};
            where.append(selection);
            // With no caller selection the clause starts with the mime filter; otherwise " AND "
            // joins it to the caller's text.
            if (TextUtils.isEmpty(selection)) {
                where.append("( mime_type LIKE '%video%' )");
            } else {
                where.append(" AND ( mime_type LIKE '%video%' )");
            }
            where.append(" AND _data NOT LIKE '%/.%' ");
            where.append(" AND (_data NOT LIKE '%.dm') ");
            where.append(" AND duration >2000 ");
            // Only single-type queries log their where clause.
            if (mediaType != 2) {
                Logger.log(where.toString());
            }
            // Results come newest first by modification date.
            videoCursor = new MediaCursorLoader(AppUtils.applicationContext, uri, projection, where.toString(), null, "date_modified DESC").loadCursor();
        }
        where.setLength(0);
        // The builder was emptied above, so the image clause does not inherit the video filters.
        if (mediaType == 2 || mediaType == 0) {
            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            String[] projection = {"_id", "_data", "_size", "date_added", "width", "height", "mime_type"};
            where.append(selection);
            // Only JPEG and PNG mime types pass; the clauses after this drop .gif paths, any path
            // with a segment starting with ".", and .PNG files unless both width and height are
            // over 300 or unknown. Because AND binds tighter than OR in SQL, a 200-by-400 .PNG is
            // dropped while a .jpg of any size passes.
            if (TextUtils.isEmpty(selection)) {
                where.append("( mime_type LIKE '%image/jpeg%' or mime_type LIKE '%image/png%'  )");
            } else {
                where.append(" AND ( mime_type LIKE '%image/jpeg%' or mime_type LIKE '%image/png%'  )");
            }
            where.append(" AND (_data NOT LIKE '%.gif') ");
            where.append(" AND _data NOT LIKE '%/.%' ");
            where.append(" AND ( _data NOT LIKE '%.PNG' OR (width > 300 OR width IS NULL) AND (height > 300 OR height IS NULL))");
            if (mediaType != 2) {
                Logger.log(where.toString());
            }
            imageCursor = new MediaCursorLoader(AppUtils.applicationContext, uri, projection, where.toString(), null, "date_modified DESC").loadCursor();
        }
        where.setLength(0);
        // Always images first, then videos; either entry can be null.
        return new Cursor[]{imageCursor, videoCursor};
    }

    /**
     * No-op unless the hint was shown and is still visible; otherwise it hides the hint and stores
     * false so it is not shown on later launches. Any exception is only logged.
     */
    private void hideHint() {
        try {
            if (!hintShown) {
                return;
            }
            int hintId = R_id.long_press_hint_layout;
            if (findViewById(hintId).getVisibility() != View.VISIBLE) {
                return;
            }
            findViewById(hintId).setVisibility(View.GONE);
            SharedPreferences.Editor editor = getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
            editor.putBoolean(longPressKey, false);
            editor.apply();
            hintShown = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wires every control and builds the first folder fragment. onCreate calls it after
     * folderNameText and anchorView are set and before the bottom bar is hidden, which needs
     * bottomView and bottomLayout found here.
     */
    private void initViews() {
        isQuickLite = getIntent().getBooleanExtra(AppUtils.isDiyKey, false);

        View closeButton = findViewById(R_id.btn_back);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cutout and cutout-result modes just finish; other modes go through
                // starthomepage.
                if (!AppUtils.canProceed()) return;
                if (isCutout) {
                    GalleryActivity.this.finish();
                    return;
                }
                if (isCutoutResult) {
                    GalleryActivity.this.finish();
                    return;
                }

                starthomepage();

            }
        });

        TextView titleText = findViewById(R_id.tv_long_press_hint);
        titleText.setTypeface(AppUtils.titleTypeface);

        ViewUtils.linkTouchEffect(closeButton, findViewById(R_id.iv_back));

        doneButton = findViewById(R_id.btn_next);

        ViewUtils.applyButtonEffect(doneButton, this);
        bottomView = findViewById(R_id.bottom_bar);

        previewLayout = findViewById(R_id.preview_layout);

        previewImage = findViewById(R_id.iv_preview);
        // Returning true consumes every touch on the preview; lifting the finger hides the
        // overlay.
        previewImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP)
                    previewLayout.setVisibility(View.GONE);

                return true;
            }
        });

        View cameraButton = findViewById(R_id.btn_camera);
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppUtils.canProceed())
                    return;
                AppUtils.getInstance().log("[Gallery] click camera");
                // Start mode 3 takes one image and returns, so the limit is not applied to the
                // camera there.
                if (selectedUris.size() >= getMaxSelect() && startMode != 3) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showMaxToast();
                        }
                    });
                } else {
                    takePicture();
                }
            }
        });
        galleryButton = findViewById(R_id.btn_system_gallery);
        View circleIcon = findViewById(R_id.iv_system_gallery);
        ViewUtils.linkTouchEffect(galleryButton, circleIcon);
        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppUtils.canProceed())
                    return;
                AppUtils.getInstance().log("[Gallery] click gallery");
                if (selectedUris.size() >= getMaxSelect() && startMode != 3) showMaxToast();
                else {
                    try {
                        // The picker result comes back as request 9 in onActivityResult; a failure
                        // to start it is only logged.
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.setType("image/*");
                        startActivityForResult(intent, 9);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        countText = findViewById(R_id.tv_count);
        hintText = findViewById(R_id.tv_select_hint);

        // DIY mode shows the hint text unchanged; long-pic and limit modes put the real limit into
        // it, as showMaxToast does.
        if (isQuickLite) {
            CharSequence hintTextStr = getResources().getText(R_string.select_hint);
            String string = hintTextStr.toString();
            hintText.setText(string);
        } else if (isLongPicMode) {
            CharSequence hintTextStr = getResources().getText(R_string.select_hint);
            String string = hintTextStr.toString().replace(String.valueOf(AppUtils.padding - 1), String.valueOf(maxSelect));
            hintText.setText(string);
        } else if (isLimitMode) {
            CharSequence hintTextStr = getResources().getText(R_string.select_hint);
            String string = hintTextStr.toString().replace(String.valueOf(AppUtils.padding - 1), String.valueOf(maxSelect));
            hintText.setText(string);
        }

        countText.setTypeface(AppUtils.titleTypeface);
        hintText.setTypeface(AppUtils.titleTypeface);

        bottomLayout = findViewById(R_id.fragment_container);

        // Must run before the folder fragment is built below, which reads folderNames.get(0).
        addGooglePhotosFolder();
        findViewById(R_id.btn_clear).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Clearing empties the shared list in place, refreshes the strip and count, hides
                // done, and asks the fragment to refresh with a null URI.
                if (selectedUris.size() > 0) {
                    selectedUris.clear();
                    countText.setText("(" + String.valueOf(0) + ")");
                    imageAdapter.notifyDataSetChanged();
                    updateDoneButton();
                    notifyFragmentUri(null);
                }
            }
        });
        recyclerView = (RecyclerView) findViewById(R_id.selected_list);
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
                // A second finger touching down is intercepted and then ignored by the empty
                // onTouchEvent, so multi-touch gestures do not reach the strip items.
                return (motionEvent.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN;
            }

            @Override
            public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean b) {
            }
        });
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        imageAdapter = new GalleryAdapter(this, selectedUris);
        imageAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps are ignored while the strip scrolls or when the position is past the list
                // end.
                if (recyclerView == null || recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE || selectedUris.size() <= position) {
                    return;
                }
                // The removed URI is kept so the fragment can refresh that item's selection state.
                Uri needDelItem = selectedUris.get(position);
                selectedUris.remove(position);
                imageAdapter.removeItem(position);

                recyclerView.scrollToPosition(position - 1);
                countText.setText("(" + String.valueOf(imageAdapter.getItemCount()) + ")");

                updateDoneButton();
                notifyFragmentUri(needDelItem);
            }
        });
        recyclerView.setAdapter(imageAdapter);

        SharedPreferences prefs = getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // A missing preference counts as true, so a first launch shows the hint.
        hintShown = prefs.getBoolean(longPressKey, true);
        if (hintShown) {
            findViewById(R_id.long_press_hint_layout).setVisibility(View.VISIBLE);
        }
        // Multi-select without video and no excluded folders; the same options are built again for
        // each folder switch in FolderAdapter.
        FragmentOptions.FragmentOptionsBuilder builder = new FragmentOptions.FragmentOptionsBuilder();
        builder.setMultiSelect(true);
        builder.setShowVideo(false);
        builder.reset();
        builder.setExcludedFolders(new ArrayList<String>());

        FragmentOptions options = builder.build();
        // folderNames stays null if addGooglePhotosFolder caught an exception, and then the screen
        // closes instead of building a fragment.
        if (folderNames == null) {
            GalleryActivity.this.finish();
            return;
        }
        // Index 0 is the "all" entry from loadFolders, so the first grid shows every image.
        GalleryFragment folderFragment = GalleryFragment.newInstance(options, folderNames.get(0), maxSelect, null);
        showFolderFragment(folderFragment);
    }

    /**
     * getPackageInfo throws when the package is absent; any exception leaves info null, which
     * reads as not installed.
     */
    private boolean isPackageInstalled(String pkgName) {
        PackageInfo info = null;
        try {
            info = GalleryActivity.this.getPackageManager().getPackageInfo(pkgName, 0);
        } catch (Exception ex) {

        }
        if (info == null) {
            return false;
        } else {
            return true;
        }

    }

    /**
     * Reloads the folder list and, if Google Photos is installed, adds its entry. With more than
     * two entries it goes third, after "all" and the first real folder; [all, /sd/DCIM, /sd/Pics]
     * becomes [all, /sd/DCIM, Google Photos, /sd/Pics], and shorter lists get it at the end.
     */
    private void addGooglePhotosFolder() {
        try {
            folderNames = loadFolders();
            googlePhotosInstalled = isPackageInstalled("com.google.android.apps.photos");
            if (googlePhotosInstalled) {
                try {
                    if (folderNames.size() > 2) {
                        folderNames.add(2, "Google Photos");
                    } else {
                        folderNames.add("Google Photos");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the fragment in galleryFragment so notifyFragmentUri and starthomepage can reach the
     * one on screen.
     */
    private void showFolderFragment(GalleryFragment fragment) {
        galleryFragment = fragment;
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R_id.fragment_container, fragment);
        // commitAllowingStateLoss lets the swap go through even after the state is saved, at the
        // cost of losing it on a restore.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onBackStackChanged() {

    }

    /**
     * A Google Photos pick is cropped through BitmapCropper with the value 1440, then saved as a
     * local JPEG and added; a null bitmap shows a load error and adds nothing.
     */
    private void cropGooglePhoto(Uri uri) {
        BitmapCropper.crop(getApplicationContext(), uri, 1440, new OnBitmapCropFinishListener() {
            @Override
            public void onBitmapCropFinish(Bitmap bitmap) {
                if (bitmap == null) {
                    Toast.makeText(GalleryActivity.this, R_string.error_load_image, Toast.LENGTH_SHORT).show();
                    return;
                }
                saveBitmapAndAdd(bitmap);
            }
        });
    }

    private void saveBitmapAndAdd(Bitmap bitmap) {
        // The millisecond timestamp gives each save its own file name.
        String imgName = "googlepic" + System.currentTimeMillis() + ".jpg";
        // The directory name starts with ".", so queryMedia's filter on "/." keeps these copies
        // out of the folder list.
        File tempFileDir = new File(DownloadManager.rootDir + "/photocollage/.temp/");
        if (!tempFileDir.exists()) tempFileDir.mkdirs();
        ImageSaver.save(GalleryActivity.this,
                bitmap,
                DownloadManager.rootDir + "/photocollage/.temp/",
                imgName,
                Bitmap.CompressFormat.JPEG,
                new ImageSaveCallback() {
                    @Override
                    public void onSaved(String path, Uri imageUri) {
                        // addImage changes views, so it runs on the UI thread whatever thread the
                        // save callback arrives on.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                File file = new File(path);
                                addImage(Uri.fromFile(file), 4);
                            }
                        });
                    }

                    @Override
                    public void onError(Exception error) {
                        error.printStackTrace();
                        Toast.makeText(GalleryActivity.this, R_string.error_load_image, Toast.LENGTH_SHORT).show();
                    }
                }
        );
    }

    /**
     * The result for cutout-result mode: the URI as the parcelable "uri" extra, then the activity
     * closes.
     */
    private void returnResult(Uri uri) {
        Intent intent = new Intent();
        intent.putExtra("uri", uri);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Shared by every path that shows the done button. Work is deferred by 200 ms and guarded by
     * resumeRefresh, so repeated taps start at most one next screen until onResume clears the
     * flag.
     */
    private View.OnClickListener doneClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A local Handler, separate from the field that onDestroy clears.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {

                    // Set once a next screen has started and reset in onResume, so taps made
                    // before returning to this screen do nothing.
                    if (resumeRefresh) return;
                    // Null entries are skipped; the next screens get the URIs as strings.
                    ArrayList<String> uriStringList = new ArrayList<>();
                    for (Uri uri : selectedUris) {
                        if (null != uri) {
                            uriStringList.add(uri.toString());
                        }
                    }
                    // Long-pic mode starts its screen by class name without extras and sets the
                    // guard.
                    if (isLongPicMode) {
                        AppUtils.startActivityByName(GalleryActivity.this, "com.example.module_longpic.NewLongPicActivity");
                        resumeRefresh = true;
                    } else if (startMode == 1 || startMode == 102) {
                        // In modes 1 and 102 an empty selection only shows a toast and leaves the
                        // guard unset, so the user can tap again.
                        if (uriStringList.size() == 0) {
                            Toast.makeText(AppUtils.applicationContext, R_string.select_at_least_one, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Logger.log("next " + uriStringList.size());
                        try {
                            Intent intent = new Intent();
                            if (launchedFromTemplate) {
                                intent.setClass(GalleryActivity.this, Class.forName("mobi.alriro.suqarequicklite.Multi.TemplateMultiActivity"));
                                intent.putStringArrayListExtra("uris", uriStringList);
                                intent.putExtra("image_Number", uriStringList.size());
                                GalleryActivity.this.startActivity(intent);
                            } else {
                                if (AppUtils.isScrolling)
                                    intent.setClass(GalleryActivity.this, Class.forName("mobi.alriro.suqarequicklite.Template.QuickLiteTemplateActivity"));
                                else
                                    intent.setClass(GalleryActivity.this, Class.forName("mobi.alriro.common.activity.TemplateCollageActivity"));
                                intent.putStringArrayListExtra("uris", uriStringList);
                                intent.putExtra("image_Number", uriStringList.size());
                                // The DIY flag is passed on from this activity's intent; it also
                                // picks the analytics event name, with the selection count as the
                                // value.
                                boolean isDIY = GalleryActivity.this.getIntent().getBooleanExtra(AppUtils.isDiyKey, false);
                                intent.putExtra(AppUtils.isDiyKey, isDIY);
                                intent.putExtra(AppUtils.isCollageKey, isCollage);
                                GalleryActivity.this.startActivity(intent);
                                if (isDIY) {
                                    EventLogger.logEvent(EventLogger.EventParam.Event_Click.toString(), "Galley_Diy", "" + uriStringList.size());
                                } else {
                                    EventLogger.logEvent(EventLogger.EventParam.Event_Click.toString(), "Galley_Collage", "" + uriStringList.size());
                                }

                                AppUtils.getInstance().log("[Gallery] selected " + uriStringList.size());
                            }
                            // Set only after startActivity returned; a ClassNotFoundException
                            // skips it, so done stays usable.
                            resumeRefresh = true;
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    } else if (startMode == 5) {
                        try {
                            Intent intent = new Intent();
                            intent.setClass(GalleryActivity.this, Class.forName("backgounderaser.photoeditor.pictureart.magic.MagicActivity"));
                            // Mode 5 passes the shared list itself as parcelable URIs, not the
                            // string copies.
                            intent.putParcelableArrayListExtra("key_magic_uris", selectedUris);
                            GalleryActivity.this.startActivity(intent);
                            resumeRefresh = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, 200);
        }
    };

    /**
     * Builds a new folder list popup each time it is opened and shows it just below the top bar.
     */
    private void showFolderPopup() {
        View popView = LayoutInflater.from(this).inflate(R_layout.popup_folder_list, null);

        RecyclerView popRecyclerView = (RecyclerView) popView.findViewById(R_id.folder_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        popRecyclerView.setLayoutManager(linearLayoutManager);

        FolderAdapter folderAdapter = new FolderAdapter(this, folderNames);
        popRecyclerView.setAdapter(folderAdapter);

        WindowManager wm = (WindowManager) this
                .getSystemService(WINDOW_SERVICE);

        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // Height is the screen height minus the top bar, and 30 px less with a navigation bar: for
        // a 2340 px screen and a 168 px bar that gives 2172, or 2142.
        int height = outMetrics.heightPixels;


        if (NavigationBarUtils.hasNavigationBar(this)) {
            folderPopup = new PopupWindow(popView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (height - anchorView.getHeight() - 30));
        } else {
            folderPopup = new PopupWindow(popView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (height - anchorView.getHeight()));
        }


        folderPopup.setAnimationStyle(R_style.popup_animation);
        folderPopup.setOutsideTouchable(true);

        // A transparent background together with outside-touchable and focusable lets a touch
        // outside or the back key dismiss the popup.
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#00000000"));
        folderPopup.setBackgroundDrawable(dw);
        folderPopup.setFocusable(true);
        folderPopup.setTouchable(true);
        folderPopup.setContentView(popView);
        if (folderPopup.isShowing()) {
            folderPopup.dismiss();
        } else {
            int[] location = new int[2];
            anchorView.getLocationOnScreen(location);
            // Positioned in screen coordinates at the anchor's left edge and bottom.
            folderPopup.showAtLocation(anchorView, Gravity.NO_GRAVITY, location[0], location[1] + anchorView.getHeight());

        }

        // Restores the closed title background that the folder button swapped for the open one.
        folderPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                findViewById(R_id.folder_title_layout).setBackgroundResource(R_drawable.bg_folder_title);
            }
        });
    }

    /**
     * Lists folder keys for the popup. It shows each key's last path segment, the cover and count
     * from the static maps, and on click either launches Google Photos or swaps in the matching
     * GalleryFragment.
     */
    class FolderAdapter extends RecyclerView.Adapter<FolderViewHolder> {
        ArrayList<String> folders;
        Context context;

        @Override
        public void onBindViewHolder(FolderViewHolder holder, int position) {

            // Keys are full paths, so only the text after the last "/" is shown; "/sd/DCIM/Camera"
            // shows "Camera", and "all" is replaced by the localised all-photos label.
            if (folders.get(position).substring(folders.get(position).lastIndexOf("/") + 1, folders.get(position).length()).equals("all")) {
                holder.folderName.setText(R_string.all_photos);
            } else {
                holder.folderName.setText(folders.get(position).substring(folders.get(position).lastIndexOf("/") + 1, folders.get(position).length()));
            }
            // The Google Photos entry gets a fixed icon and no count, since it has no entry in the
            // maps; other entries load the cover path into the icon.
            if (folderUriMap != null && folderUriMap.size() > 0 && folders.get(position).equals("Google Photos")) {
                Glide.with(context).load(R_drawable.ic_google_photos).into(holder.folderIcon);
            } else if (folderUriMap != null && folderUriMap.size() > 0) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.outWidth = 150;
                options.outHeight = 150;
                Glide.with(context).load(folderUriMap.get(folders.get(position))).into(holder.folderIcon);
                // folderCountMap is keyed by the names exactly as loadFolders stored them.
                holder.folderCount.setText("" + folderCountMap.get(folders.get(position)));
            }

            ViewUtils.applyItemEffect(holder.folderItem, context);
            holder.folderItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (folders.get(position).equals("Google Photos")) {
                        // The Google Photos limit is a fixed 20 selections, independent of
                        // maxSelect.
                        if (selectedUris != null && selectedUris.size() >= 20) {
                            Toast.makeText(context, R_string.max_select_google_photos, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        try {
                            Intent intent = new Intent(Intent.ACTION_GET_CONTENT, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            intent.setPackage("com.google.android.apps.photos");
                            intent.setType("image/*");
                            // The picker starts, and the popup is dismissed, only when the Google
                            // Photos package can handle the request; otherwise the tap does
                            // nothing.
                            if (intent.resolveActivity(context.getPackageManager()) != null) {
                                startActivityForResult(intent, 9);
                                folderPopup.dismiss();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        FragmentOptions.FragmentOptionsBuilder builder = new FragmentOptions.FragmentOptionsBuilder();
                        builder.setMultiSelect(true);
                        builder.setShowVideo(false);
                        builder.reset();
                        builder.setExcludedFolders(new ArrayList<String>());
                        FragmentOptions options = builder.build();
                        // The folder key is passed as is; "all" and full paths both go to
                        // GalleryFragment with the current limit.
                        GalleryFragment fragment = GalleryFragment.newInstance(options, folders.get(position), getMaxSelect(), null);
                        showFolderFragment(fragment);
                        if (folders.get(position).substring(folders.get(position).lastIndexOf("/") + 1, folders.get(position).length()).equals("all")) {
                            folderNameText.setText(R_string.all_photos);
                        } else {
                            folderNameText.setText(folders.get(position).substring(folders.get(position).lastIndexOf("/") + 1, folders.get(position).length()));
                        }
                        folderPopup.dismiss();
                    }
                }
            });
        }

        @Override
        public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(context).inflate(R_layout.item_folder, parent, false);
            FolderViewHolder viewHolder = new FolderViewHolder(v);
            return viewHolder;
        }

        @Override
        public int getItemCount() {
            return folders.size();
        }

        private FolderAdapter(Context context, ArrayList<String> items) {
            this.context = context;
            this.folders = items;
        }
    }

    /**
     * Caches the row views and applies the title typeface to the name and count.
     */
    class FolderViewHolder extends RecyclerView.ViewHolder {

        ImageView folderIcon;
        TextView folderName;

        TextView folderCount;
        RelativeLayout folderItem;

        FolderViewHolder(View itemView) {
            super(itemView);
            folderIcon = (ImageView) itemView.findViewById(R_id.iv_folder_icon);
            folderName = (TextView) itemView.findViewById(R_id.tv_folder_item_name);
            folderCount = (TextView) itemView.findViewById(R_id.tv_count);
            folderItem = (RelativeLayout) itemView.findViewById(R_id.folder_item_layout);
            folderCount.setTypeface(AppUtils.titleTypeface);
            folderName.setTypeface(AppUtils.titleTypeface);
        }
    }

    /**
     * Counts how often a URI occurs in the selection, comparing string forms; with [a, b, a] and
     * a, the result is 2. A null uri or an empty list gives 0.
     */
    public static int countSelected(Uri uri) {
        int num = 0;
        if (uri != null && selectedUris != null && selectedUris.size() != 0) {
            for (Uri u : selectedUris) {
                if (uri != null && u != null && u.toString().equals(uri.toString())) {
                    num++;
                }
            }
        }
        return num;
    }

    /**
     * Only a FileNotFoundException from opening the stream yields false; every other outcome,
     * including other throwables, reaches the final true.
     */
    public static boolean isReadable(Uri uri) {
        try {
            InputStream inputStream = null;
            try {
                inputStream = AppUtils.applicationContext.getContentResolver().openInputStream(uri);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return false;
            }

            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (Throwable th) {

        }
        return true;
    }

    /**
     * With a limit of 1 outside one-pic mode the screen serves a single-image caller and just
     * closes. Otherwise it clears the fragment's selection state, opens the home screen chosen by
     * AppUtils.appName and closes; with no matching app name it only closes.
     */
    private void starthomepage() {
        if (getMaxSelect() == 1 && !isonepic) {
            closeActivity();
        } else {
            galleryFragment.refreshSelection(null);
            Intent intent = new Intent();
            if (AppUtils.appName.equals(AppUtils.collageMakerAppName)) {
                AppUtils.startActivityByName(this, "xyz.youworkshop.collagemaker.CollageHomeActivity");
            } else if (AppUtils.appName.equals(AppUtils.photoEditorAppName)) {
                AppUtils.startActivityByName(this, "renrenex.collagemaker.photoeditor.activity.EditHomeActivity");
            } else if (AppUtils.appName.equals(AppUtils.fotoCollageAppName)) {
                AppUtils.startActivityByName(this, "mobi.alriro.fotocollage.NewHomeActivity");
            } else if (AppUtils.appName.equals(AppUtils.inSquareAppName)) {
                AppUtils.startActivityByName(this, "mobi.alriro.quicksquarenew.InsquareActivity");
            } else if (AppUtils.appName.equals(AppUtils.squareQuickAppName)) {
                AppUtils.startActivityByName(this, "nocrop.photoeditor.squarequick.LiteHomeActivity");
            }
            closeActivity();
        }
    }

    /**
     * Passes the URI as the "cutout_arg_uri" extra; a missing class or a launch failure is only
     * logged, and this activity stays open.
     */
    private void startCutout(Uri uri) {
        try {
            Intent intent = new Intent();
            intent.putExtra("cutout_arg_uri", uri);
            intent.setClass(this, Class.forName("renrenex.collagemaker.photoeditor.activity.cutout.CutoutActivity"));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters: a leftover capture is cleaned up, the intent extras set the mode flags and
     * the limit, folderNameText and anchorView are found, initViews builds the UI, then the bottom
     * bar is adjusted and ads are requested.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R_layout.activity_gallery);

        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setNavigationBarColor(0xff000000);
        }

        googlePhotosInstalled = isPackageInstalled("com.google.android.apps.photos");

        // cameraUri must be restored before the check below, so a capture still in progress is not
        // mistaken for a leftover.
        if (savedInstanceState != null) {
            cameraUri = savedInstanceState.getParcelable("camera_uri");
        }
        String uriCache = (String) CameraErrorStore.get(AppUtils.applicationContext, "camera_error", "camera_error", "no_error");
        // takePicture stores the placeholder URI before the camera starts and both result paths
        // reset it to "no_error". Any other stored value that is not the current cameraUri is a
        // placeholder from a capture that never finished, and is deleted. A null cameraUri
        // compares as the text "null".
        if (!"no_error".equals(uriCache) && !uriCache.equals(String.valueOf(cameraUri))) {
            Uri uri = Uri.parse(uriCache);
            try {
                getContentResolver().delete(uri, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Intent intent = getIntent();
        if (intent != null) {
            startedFromOther = intent.getBooleanExtra("start_activity_from_other", false);
            startMode = intent.getIntExtra("start_activity_key", 1);
            // The extra defaults to 20, replacing the field's initial 10.
            maxSelect = intent.getIntExtra("max_select_pic_key", 20);
            if (startMode == 2) {
                int selectId = intent.getIntExtra("select_id_key", 0);
            } else if (startMode == 3) {
                // Start mode 3 always returns one image, whatever limit the intent gave.
                maxSelect = 1;
            }
        }

        isCollage = intent.getBooleanExtra(AppUtils.isCollageKey, false);
        isonepic = intent.getBooleanExtra(AppUtils.isOnePicKey, false);
        isLongPicMode = intent.getBooleanExtra(AppUtils.isLongPicKey, false);
        launchedFromTemplate = intent.getBooleanExtra(AppUtils.isMultiPicKey, false);
        isQuickLite = intent.getBooleanExtra(AppUtils.isDiyKey, false);
        clearOnCreate = intent.getBooleanExtra(AppUtils.homeStartKey, true);

        showAd = intent.getBooleanExtra("AD", true);
        showEditAd = intent.getBooleanExtra("EDIT_AD", true);

        isCutout = intent.getBooleanExtra("cutout", false);
        isCutoutResult = intent.getBooleanExtra("cutout_result", false);

        isLimitMode = intent.getBooleanExtra(AppUtils.isMagicKey, false);
        isMagicAdd = intent.getBooleanExtra("key_magic_add_image", false);

        isStickerDiyAdd = intent.getBooleanExtra("key_sticker_add_diy", false);
        isBgDiyAdd = intent.getBooleanExtra("key_bg_add_diy", false);
        isBgBlurAdd = intent.getBooleanExtra("key_bg_add_blur", false);
        isThemeAdd = intent.getBooleanExtra("key_theme_add_pic", false);

        try {
            // The shared selection and media caches are emptied only for a home-started launch in
            // collage, one-pic, long-pic or DIY mode; other launches keep what was already
            // selected.
            if (clearOnCreate && (isCollage || isonepic || isLongPicMode || isQuickLite)) {
                if (MediaCache.imageUris != null) MediaCache.imageUris.clear();
                if (MediaCache.extraUris != null) MediaCache.extraUris.clear();
                if (selectedUris != null) selectedUris.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Applied after the intent limit, so these modes ignore max_select_pic_key.
        if (isLongPicMode)
            maxSelect = AppUtils.textSize;
        else if (isLimitMode)
            maxSelect = AppUtils.gridSpacing;

        ImageView homeButton = findViewById(R_id.iv_folder_arrow);
        homeButton.setImageResource(R_drawable.ic_folder_arrow);

        folderNameText = findViewById(R_id.tv_folder_name);
        folderNameText.setTypeface(AppUtils.iconTypeface);

        findViewById(R_id.btn_folder).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!AppUtils.canProceed())
                    return;
                AppUtils.getInstance().log("[Gallery] click Recent");
                showFolderPopup();
                findViewById(R_id.folder_title_layout).setBackgroundResource(R_drawable.bg_folder_title_open);
            }
        });

        anchorView = findViewById(R_id.top_bar);

        initViews();

        // Single-result modes hide the selection bar and remove the fragment container's bottom
        // margin so the grid fills the space.
        if (startMode == 3 || intent.getBooleanExtra(AppUtils.isOnePicKey, false)) {
            bottomView.setVisibility(View.GONE);
            RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
            relativeParams.bottomMargin = 0;
            bottomLayout.setLayoutParams(relativeParams);
        }

        if (isCollage || isonepic) {
            // Returning here when edit ads are off also skips the interstitial check below for
            // collage and one-pic launches.
            if (!showEditAd) return;
            if (!SubscriptionManager.hasAnyPurchase(AppUtils.applicationContext) && !AppUtils.isOfflineMode) {
                loadNativeAd(AdPlacement.Slot.Edit, null, null);
            }
        }

        // Interstitial ads need the intent flag, an app name other than the collage-maker
        // constant, no purchase and online mode.
        if (showAd) {
            if (!AppUtils.appName.equals(AppUtils.collageMakerAppName))
                if (!SubscriptionManager.hasAnyPurchase(AppUtils.applicationContext) && !AppUtils.isOfflineMode) {
                    showInsertAd();
                }
        }
    }

    /**
     * Clears the static folder maps, Glide memory and the field handler's pending messages, then
     * releases the adapter and the edit ad before the base teardown.
     */
    @Override
    protected void onDestroy() {
        if (folderPopup != null) {
            folderPopup = null;
        }
        // The maps are static, so clearing them here also empties them for any other instance
        // still alive.
        if (folderCountMap != null) {
            folderCountMap.clear();
        }
        if (folderUriMap != null) {
            folderUriMap.clear();
        }
        Glide.get(this.getApplicationContext()).clearMemory();
        Glide.get(this).clearMemory();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        imageAdapter.release();
        System.gc();
        System.runFinalization();
        destoryEditAd();
        super.onDestroy();
    }

    /**
     * Back in cutout mode finishes with no result, in cutout-result mode finishes with
     * RESULT_CANCELED, and otherwise goes through starthomepage; the method returns false in every
     * case.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (isCutout) {
                this.finish();
                return false;
            }
            if (isCutoutResult) {
                this.setResult(RESULT_CANCELED);
                this.finish();
                return false;
            }

            starthomepage();
            AppUtils.getInstance().log("[Gallery] black home");
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate so a camera result after recreation still finds its
        // target row.
        outState.putParcelable("camera_uri", cameraUri);
    }

    /**
     * The shared list is public and static and can change while this screen is stopped, so the
     * strip is redrawn when selections exist.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (selectedUris.size() > 0) {
            imageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Set by doneClickListener once a next screen starts; onResume uses it to redraw and then
     * clears it.
     */
    private boolean resumeRefresh = false;

    /**
     * After a hand-off the adapter is rebound to the shared list and the done button and count are
     * restored. Mode 102 always shows done with the current count, and one-pic launches empty the
     * selection on every resume so each visit starts fresh.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (resumeRefresh) {
            if (imageAdapter != null) {
                imageAdapter.updateData(selectedUris);
                imageAdapter.notifyDataSetChanged();
            }
            doneButton.setOnClickListener(doneClickListener);
            doneButton.setVisibility(View.VISIBLE);
            String selectSize = selectedUris != null ? String.valueOf(selectedUris.size()) : "0";
            countText.setText("(" + selectSize + ")");
            resumeRefresh = false;
        }
        // Mode 102 shows done even with nothing selected; tapping it then only shows the
        // select-at-least-one toast.
        if (startMode == 102) {
            doneButton.setOnClickListener(doneClickListener);
            doneButton.setVisibility(View.VISIBLE);
            String selectSize = selectedUris != null ? String.valueOf(selectedUris.size()) : "0";
            countText.setText("(" + selectSize + ")");
        }
        if (null != selectedUris) {
            if (startMode == 102 && !getIntent().getBooleanExtra(AppUtils.isOnePicKey, false)) {
                doneButton.setOnClickListener(doneClickListener);
                doneButton.setVisibility(View.VISIBLE);
                String selectSize = selectedUris != null ? String.valueOf(selectedUris.size()) : "0";
                countText.setText("(" + selectSize + ")");
            }
            // One-pic mode keeps nothing between visits; the next pick starts from an empty list.
            if (getIntent().getBooleanExtra(AppUtils.isOnePicKey, false)) {
                selectedUris.clear();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Pads the root layout by the status bar height, using 42 dp when the reported height is 0,
     * and sets the status bar style and color.
     */
    @Override
    protected void paddingRootView() {
        super.paddingRootView();
        StatusBarUtils.setStatusBarStyle(GalleryActivity.this, false, true);
        StatusBarUtils.setStatusBarColor(GalleryActivity.this, R_color.status_bar);
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(GalleryActivity.this);
        if (statusBarHeight == 0) statusBarHeight = AppUtils.dpToPx(42.0F);
        findViewById(R_id.root_layout).setPadding(0, statusBarHeight, 0, 0);
    }

    @Override
    protected boolean isNeedGetHole() {
        return true;
    }

    @Override
    public void takePicture() {
        // Without the camera permission it is requested first. Otherwise capture goes ahead
        // directly.
        boolean isHasPermission = ActivityCompat.checkSelfPermission(GalleryActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        Logger.log("相机权限是 " + isHasPermission);
        if (!isHasPermission) {
            requestCameraPermission();
        } else {
            // On API 29 and above an empty media row is inserted into external storage when
            // mounted, or internal otherwise; its URI is recorded in CameraErrorStore before the
            // camera starts, so onCreate can delete it if the capture never finishes.
            if (Build.VERSION.SDK_INT >= 29) {
                Intent imageIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
                } else {
                    cameraUri = getContentResolver().insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, new ContentValues());
                }
                // If the insert returns null, no capture is started and nothing happens.
                if (cameraUri != null) {
                    CameraErrorStore.put(AppUtils.applicationContext, "camera_error", "camera_error", cameraUri.toString());
                    imageIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                    imageIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    try {
                        startActivityForResult(imageIntent, 6);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A camera that fails to start leaves no row behind: the placeholder is
                        // deleted and the marker reset.
                        deleteCameraUri();
                        Toast.makeText(this, R_string.error_open_camera, Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                // Below API 29 the row is created with JPEG mime type and timestamps: DATE_TAKEN
                // in milliseconds, the added and modified dates in seconds, so 12,345,678 ms is
                // stored as 12,345.
                ContentValues values = new ContentValues(1);
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
                values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
                values.put(MediaStore.Images.Media.DATE_MODIFIED, System.currentTimeMillis() / 1000);
                try {
                    // An insert failure clears cameraUri and shows an error, and no camera is
                    // started.
                    cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                } catch (Exception e) {
                    e.printStackTrace();
                    cameraUri = null;
                    Toast.makeText(this, getString(R_string.error_create_photo), Toast.LENGTH_SHORT).show();
                    return;
                }

                Intent imageIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                imageIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                if (null != cameraUri) {
                    imageIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                    imageIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                }
                try {
                    startActivityForResult(imageIntent, 6);
                } catch (Exception e) {
                    e.printStackTrace();
                    deleteCameraUri();
                    Toast.makeText(this, R_string.error_open_camera, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


}
