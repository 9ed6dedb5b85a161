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
import renrenex.collagemaker.newsticker.resources.res.StickerGroupRes;
import renrenex.collagemaker.newsticker.resources.res.StickerRes;
import renrenex.collagemaker.newsticker.type.StickerTypeEnum;
import renrenex.collagemaker.newsticker.util.StickerHistory;

public class StickerManager implements WBManager {
    /**
     * Stays null when the constructor gets a null category. In the history case it is replaced by
     * the list that StickerHistory returns.
     */
    private List<StickerRes> resList;
    private Context mContext;

    public StickerManager(Context context, StickerTypeEnum typeEnum) {
        this.mContext = context;
        // Returns before creating the list, so no category means resList is null.
        if (typeEnum == null) {
            return;
        }
        resList = new ArrayList<>();
        switch (typeEnum) {
            // Files come from a directory named after the app directly under external storage. A
            // missing directory ends in the zero-length branch of getResListFromNative and gives
            // an empty list.
            case DIY:
                resList.clear();
                String appName = AppPackages.getAppName(mContext.getPackageName());
                String path = Environment.getExternalStorageDirectory().getPath() + "/" + appName;
                File file = new File(path);
                getResListFromNative(file, resList);
                break;
            // Uses the saved history when there is any, otherwise a fresh empty list.
            case HISTORY:
                resList.clear();
                if (!StickerHistory.getInstance(context).isNull()) {
                    resList = StickerHistory.getInstance(context).getStickerResHistory();
                } else {
                    resList = new ArrayList<>();
                }
                break;
            // Passing a String[] as the last argument selects the public overload, so every
            // popular entry is a StickerGroupRes with icon and image of asset type.
            case POPULAR:
                resList.clear();
                String[] assetsList = null;
                try {
                    assetsList = context.getAssets().list(typeEnum.getName());
                    for (String s : assetsList) {
                        // For file "group_07.png" this makes the name "<category>_group_07.png",
                        // the icon and image path "<category>/group_07.png", and two group paths
                        // from getGroupResPath.
                        resList.add(initAssetsItem(context, typeEnum.getName() + "_" + s,
                                typeEnum.getName() + "/" + s, typeEnum.getName() + "/" + s, getGroupResPath(s)));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            // Every other category gets plain stickers of asset type, one per file in the folder
            // named by the category.
            default:
                resList.clear();
                String[] assetsList2 = null;
                try {
                    assetsList2 = context.getAssets().list(typeEnum.getName());
                    for (String s : assetsList2) {
                        resList.add(initAssetsItem(context, typeEnum.getName() + "_" + s, typeEnum.getName() + "/" + s,
                                typeEnum.getName() + "/" + s, WBRes.LocationType.ASSERT));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Plain sticker whose icon and image share one location type.
     */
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

    /**
     * Group sticker: asset-located icon and image plus the list of asset paths that make up the
     * group. The array is passed through as given, including null.
     */
    public StickerGroupRes initAssetsItem(Context context, String name, String iconPath, String imagePath,
                                          String[] groupPaths) {
        StickerGroupRes res = new StickerGroupRes();
        res.setContext(context);
        res.setName(name);
        res.setIconType(WBRes.LocationType.ASSERT);
        res.setIconFileName(iconPath);
        res.setImageType(WBRes.LocationType.ASSERT);
        res.setImageFileName(imagePath);
        res.setGroups(groupPaths);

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
        // Compares whole names and returns the first equal one. It returns null when there is no
        // match, including on an empty list.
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
        return false;
    }

    /**
     * Depth-first walk that adds each non-empty regular file found under the starting path to the
     * list passed in.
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
            // Empty files are deleted on the way and never listed. A non-existent path also has
            // length 0, so the delete call simply has nothing to remove.
            if (file == null || file.length() == 0) {
                if (file != null) {
                    file.delete();
                }
                return;
            }
            String path = file.getAbsolutePath();
            // Only the last path segment is kept: ".../x/abc.png" becomes "diy_abc.png", so files
            // with the same name in different folders share a name and getRes(String) finds the
            // first.
            String name = "diy_" + path.substring(path.lastIndexOf("/") + 1);
            StickerRes res = new StickerRes();
            res.setContext(mContext);
            res.setName(name);
            res.setIconFileName(path);
            res.setImageFileName(path);
            // CACHE marks these as read from the absolute file path rather than from assets.
            res.setIconType(WBRes.LocationType.CACHE);
            res.setImageType(WBRes.LocationType.CACHE);
            resList.add(res);
        }
    }

    /**
     * Maps a popular-folder file name to the asset paths of the stickers in that group: two to
     * four snap images, or a single path. Names not in the table, or a null name, return null. For
     * example, "group_06.png" gives four paths, snap 09 through 12.
     */
    private String[] getGroupResPath(String name) {
        String[] strings = null;
        switch (name) {
            case "group_01.png":
                strings = new String[] {
                        "stickers/snap/03.png", "stickers/snap/04.png", "stickers/snap/08.png"
                };
                break;
            case "group_02.png":
                strings = new String[] {
                        "stickers/snap/01.png", "stickers/snap/02.png", "stickers/snap/05.png"
                };
                break;
            case "group_03.png":
                strings = new String[] {
                        "stickers/snap/15.png", "stickers/snap/16.png", "stickers/snap/34.png"
                };
                break;
            case "group_04.png":
                strings = new String[] {
                        "stickers/snap/13.png", "stickers/snap/14.png", "stickers/snap/06.png"
                };
                break;
            case "group_05.png":
                strings = new String[] {
                        "stickers/snap/23.png", "stickers/snap/24.png", "stickers/snap/07.png"
                };
                break;
            case "group_06.png":
                strings = new String[] {
                        "stickers/snap/09.png", "stickers/snap/10.png", "stickers/snap/11.png", "stickers/snap/12.png"
                };
                break;
            // Groups 07, 13, 14, 15 and 18 hold two stickers each.
            case "group_07.png":
                strings = new String[] {
                        "stickers/snap/21.png", "stickers/snap/22.png"
                };
                break;
            case "group_08.png":
                strings = new String[] {
                        "stickers/snap/47.png", "stickers/snap/48.png", "stickers/snap/50.png"
                };
                break;
            case "group_09.png":
                strings = new String[] {
                        "stickers/snap/37.png", "stickers/snap/38.png", "stickers/snap/41.png"
                };
                break;
            case "group_10.png":
                strings = new String[] {
                        "stickers/snap/42.png", "stickers/snap/43.png", "stickers/snap/26.png"
                };
                break;
            case "group_11.png":
                strings = new String[] {
                        "stickers/snap/45.png", "stickers/snap/46.png", "stickers/snap/49.png"
                };
                break;
            case "group_12.png":
                strings = new String[] {
                        "stickers/snap/39.png", "stickers/snap/40.png", "stickers/snap/44.png"
                };
                break;
            case "group_13.png":
                strings = new String[] {
                        "stickers/snap/31.png", "stickers/snap/32.png"
                };
                break;
            case "group_14.png":
                strings = new String[] {
                        "stickers/snap/27.png", "stickers/snap/28.png"
                };
                break;
            case "group_15.png":
                strings = new String[] {
                        "stickers/snap/17.png", "stickers/snap/18.png"
                };
                break;
            // Groups 16, 17, 19 and 20 point back to their own file under stickers/popular as the
            // only member.
            case "group_16.png":
                strings = new String[] {
                        "stickers/popular/group_16.png"
                };
                break;
            case "group_17.png":
                strings = new String[] {
                        "stickers/popular/group_17.png"
                };
                break;
            case "group_18.png":
                strings = new String[] {
                        "stickers/snap/19.png", "stickers/snap/20.png"
                };
                break;
            case "group_19.png":
                strings = new String[] {
                        "stickers/popular/group_19.png"
                };
                break;
            case "group_20.png":
                strings = new String[] {
                        "stickers/popular/group_20.png"
                };
                break;
        }
        return strings;
    }
}
