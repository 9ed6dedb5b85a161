package renrenex.collagemaker.newsticker.resources.manager;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import renrenex.collagemaker.lib.packages.AppPackages;
import renrenex.collagemaker.lib.resource.WBRes;
import renrenex.collagemaker.lib.resource.manager.WBManager;
import renrenex.collagemaker.newsticker.resources.res.StickerRes;
import renrenex.collagemaker.newsticker.type.StickerTypeEnum;
import renrenex.collagemaker.newsticker.util.StickerHistory;

public class StickerAssetsManager implements WBManager {
    private List<StickerRes> resList;
    private Context mContext;

    public StickerAssetsManager(Context context, StickerTypeEnum typeEnum) {
        this.mContext = context;
        // With a null category the constructor returns before the list exists, so resList stays
        // null.
        if (typeEnum == null) {
            return;
        }
        resList = new ArrayList<>();
        // An empty history gives an empty list rather than the history object.
        if (typeEnum == StickerTypeEnum.HISTORY) {
            if (!StickerHistory.getInstance(context).isNull()) {
                resList = StickerHistory.getInstance(context).getStickerResHistory();
            } else {
                resList = new ArrayList<>();
            }
        } else if (typeEnum == StickerTypeEnum.DIY) {
            // The DIY folder is a directory named after the app, directly under the external
            // storage root.
            String appName = AppPackages.getAppName(mContext.getPackageName());
            String path = Environment.getExternalStorageDirectory().getPath() + "/" + appName;
            File file = new File(path);
            getResListFromNative(file, resList);
        } else {
            String[] assetsList = null;
            try {
                // Each entry in the category's asset folder becomes one sticker, in the order the
                // asset manager lists them.
                assetsList = context.getAssets().list(typeEnum.getName());
                for (String s : assetsList) {
                    resList.add(initAssetsItem(context, typeEnum.getName() + "_" + s, typeEnum.getName() + "/" + s,
                            typeEnum.getName() + "/" + s, WBRes.LocationType.ASSERT));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private StickerRes initAssetsItem(Context context, String name, String iconPath, String imagePath,
                                      WBRes.LocationType type) {
        StickerRes res = new StickerRes();
        res.setContext(context);
        res.setName(name);
        res.setIconType(type);
        res.setIconFileName(iconPath);
        res.setImageFileName(imagePath);
        res.setImageType(type);

        return res;
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    @Override
    public WBRes getRes(int pos) {
        return resList.get(pos);
    }

    @Override
    public WBRes getRes(String name) {
        // Linear search for an exact name match. It returns the first hit, or null when nothing
        // matches.
        WBRes res = null;
        for (int i = 0; i < resList.size(); i++) {
            WBRes r = resList.get(i);
            if (r.getName().compareTo(name) == 0) {
                res = r;
                break;
            }
        }
        return res;
    }

    @Override
    public boolean isRes(String name) {
        // Always false, whatever the name.
        return false;
    }

    /**
     * Depth-first walk: directories recurse into their children, and every non-empty regular file
     * becomes one sticker.
     */
    private void getResListFromNative(File file, List<StickerRes> resList) {
        if (file.isDirectory()) {
            File[] list = file.listFiles();
            if (list != null) {
                for (int i = 0; i < list.length; i++) {
                    getResListFromNative(list[i], resList);
                }
            }
        } else {
            // Zero-length files are deleted and skipped. A path that does not exist also reports
            // length 0, so a missing DIY folder yields no items.
            if (file == null || file.length() == 0) {
                if (file != null) {
                    file.delete();
                }
                return;
            }
            String path = file.getAbsolutePath();
            // The name is "diy_" plus the file's last path segment, so a file "abc.png" in any
            // subfolder becomes "diy_abc.png".
            String name = "diy_" + path.substring(path.lastIndexOf("/") + 1);
            StickerRes res = new StickerRes();
            res.setContext(mContext);
            res.setName(name);
            res.setIconFileName(path);
            res.setImageFileName(path);
            res.setIconType(WBRes.LocationType.CACHE);
            res.setImageType(WBRes.LocationType.CACHE);
            resList.add(res);
        }
    }
}
