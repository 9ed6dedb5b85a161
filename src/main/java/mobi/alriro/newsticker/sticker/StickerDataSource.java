/*
 * Builds the sticker items for one banner bean inside the constructor and serves them through
 * getItem and getCount. The bean's icon picks the case. "online" turns a comma-separated name list
 * from CameraErrorStore into shuffled png items in the online sticker download folder. "history"
 * turns the files of the history download folder into items, after sorting them with
 * FileComparator and deleting those past the first 200. Any other icon yields items numbered 1 to
 * getNumber: asset paths for local "sticker" and "brush_sticker" groups, or download paths
 * resolved by DownloadManager otherwise. An exception ends the build but keeps the items already
 * added, and a null bean leaves the list null so getCount returns 0.
 */
package mobi.alriro.newsticker.sticker;

import android.content.Context;

import app.download.DownloadManager;
import app.download.BaseDownloader;
import app.download.RemoteConfigLoader;
import app.resource.ResourceItem;
import app.resource.StickerSource;

import midatix.github.com.base_libs.Utils.CameraErrorStore;
import midatix.github.com.base_libs.Utils.FileUtils;
import midatix.github.com.base_libs.bean.FileComparator;
import midatix.github.com.base_libs.bean.FileInfo;
import midatix.github.com.base_libs.bean.NewBannerBean;
import midatix.github.com.base_libs.sticker.StickerItem;

import midatix.github.com.base_libs.Utils.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 贴纸资源提供者。
 */
public class StickerDataSource implements StickerSource {

    /**
     * Null when the constructor got a null bean; otherwise holds the items in creation order,
     * which is the order getItem indexes.
     */
    private List<StickerItem> stickers;
    private Context context;

    private String[] onlineStickerNames;

    /**
     * The stored value falls back to RemoteConfigLoader.defaultStickerIds and is split at each
     * comma, so "a,b,c" yields three names.
     */
    private String[] loadOnlineStickerNames() {
        String newStickerOnline = (String) CameraErrorStore.getValue(context, "sticker_online_only", "refresh_local_item", RemoteConfigLoader.defaultStickerIds);
        return newStickerOnline.split(",");
    }

    public StickerDataSource(Context context, NewBannerBean bean) {
        this.context = context;
        if (bean == null) return;
        stickers = new ArrayList<>();
        try {
            String nameURL;
            // 各种Sticker

            if(bean.getIcon().equals("online")){
                onlineStickerNames = loadOnlineStickerNames();
                List<String> names = new ArrayList<>();
                for (int number = 0; number < onlineStickerNames.length; number++) {
                    System.out.print(onlineStickerNames[number] + ", ");
                    names.add(onlineStickerNames[number]);
                }
                // The names are shuffled before items are made, so each new data source can list
                // the online stickers in a different order.
                Collections.shuffle(names);
                for (String name : names) {
                    // Name "x" gives the path <online dir>/x.png, used as both icon and image
                    // path, with "x.png" as the item name.
                    String fileName = BaseDownloader.getDownloadDir("/.online_sticker/") + File.separator;
                    nameURL = fileName + name + ".png";
                    StickerItem item = createRemoteSticker(context, name + ".png",
                            nameURL, nameURL, ResourceItem.IconSource.ASSERT);
                    stickers.add(item);
                }
            }else if(bean.getIcon().equals("history")){
                File file = BaseDownloader.getDownloadDir("/.history/");
                // A folder that can't be listed, or an empty one, returns with an empty list.
                if (file.listFiles() == null)return;
                if (file.listFiles().length < 1)return;
                Logger.info("history:"+file.listFiles().length);
                List<FileInfo> list = new ArrayList<>();
                for(int i = 0;i<file.listFiles().length;i++){
                    File sticker = file.listFiles()[i];
                    FileInfo fileInfo = new FileInfo();
                    fileInfo.setFileName(sticker.getName());
                    fileInfo.setFilePath(sticker.getPath());
                    fileInfo.setModifiedData(sticker.lastModified());
                    list.add(fileInfo);
                }

                try {
                    // A comparator failure is only printed, leaving the files in listing order.
                    Collections.sort(list,new FileComparator());
                }catch (Exception e){
                    e.printStackTrace();
                }
                //只使用200张history
                if(list.size()>199){
                    // Positions 200 onward are deleted from disk and dropped, so 250 files keep
                    // the first 200 in sorted order and lose 50; a list of exactly 200 passes
                    // through unchanged.
                    Iterator<FileInfo> it = list.iterator();
                    int index = 0;
                    while (it.hasNext()) {
                        FileInfo next=it.next();
                        if(index>199){
                            Logger.debug("file:"+next.getFilePath());
                            FileUtils.deleteFile(new File(next.getFilePath()));
                            it.remove();
                        }
                        index++;
                    }
                }
                Logger.debug("list："+list);
                for(FileInfo fileInfo : list){
                    StickerItem item = createRemoteSticker(context, fileInfo.getFileName(),
                            fileInfo.getFilePath(), fileInfo.getFilePath(), ResourceItem.IconSource.ASSERT);
                    stickers.add(item);
                }
            }else{
                final String ext = bean.getImgType();
                // Probes "<icon>/1<ext>": if that file exists, numbers below 10 stay unpadded,
                // otherwise they get a leading zero, so icon cat, ext .png and number 3 look up
                // cat/3.png or cat/03.png.
                String path = DownloadManager.findStickerPath(bean.getIcon() + File.separator + "1" + bean.getImgType());
                File file = new File(path);
                boolean exit = file.exists();
                String removeZero = "0";
                if(exit){
                    removeZero = "";
                }
                for (int number = 1; number <= bean.getNumber(); number++) {
                    // Local sticker groups read assets: icon cat, number 3 and ext .png give name
                    // stickers/cat_3.png and path stickers/cat/3.png; local groups never use the
                    // zero padding.
                    if (bean.isLocal() && "sticker".equals(bean.getGroup())) {
                        String iconPath = number + ext;
                        String nameType = "stickers/" + bean.getIcon() + "_" + iconPath;
                        String pathType = "stickers/" + bean.getIcon() + "/" + iconPath;
                        StickerItem item = createAssetSticker(context, nameType, pathType,
                                pathType, ResourceItem.IconSource.ASSERT);
                        stickers.add(item);
                    } else if (bean.isLocal() && "brush_sticker".equals(bean.getGroup())) {
                        String iconPath = number + ext;
                        String nameType = "brushsticker/" + bean.getIcon() + "_" + iconPath;
                        String pathType = "brushsticker/" + bean.getIcon() + "/" + iconPath;
                        StickerItem item = createAssetSticker(context, nameType, pathType,
                                pathType, ResourceItem.IconSource.ASSERT);
                        stickers.add(item);
                    } else {
                        String iconPath;
                        // Only numbers 1 to 9 take removeZero; 10 and up are written as they are.
                        if (number < 10) {
                            iconPath = bean.getIcon() + File.separator + removeZero + number + ext;
                        } else {
                            iconPath = bean.getIcon() + File.separator + number + ext;
                        }
                        String name = DownloadManager.findStickerPath(iconPath);
                        // The name joins the icon with the relative path, as in cat_cat/03.png,
                        // and the resolved path serves as both icon and image path.
                        StickerItem item = createRemoteSticker(context, bean.getIcon() + "_" + iconPath,
                                name, name, ResourceItem.IconSource.ASSERT);
                        stickers.add(item);
                    }
                }
            }
        } catch (Exception e) {
            // Building stops at the first failure; items added before it stay in the list.
            e.printStackTrace();
        }
    }

    /**
     * 创建本地贴纸。
     *
     * @param context  上下文
     * @param name     名字
     * @param iconPath 图标路径
     * @param realPath 真实路径
     * @param source   来源
     * @return 贴纸对象
     */

    private StickerItem createAssetSticker(Context context, String name, String iconPath, String realPath,
                                           ResourceItem.IconSource source) {
        // Sets the same fields as createRemoteSticker except the online flag; the source is used
        // both as icon source and as image type.
        StickerItem item = new StickerItem();
        item.setContext(context);
        item.setName(name);
        item.setIconSource(source);
        item.setIconFileName(iconPath);
        item.setImagePath(realPath);
        item.setImageType(source);
        return item;
    }

    /**
     * 创建远程贴纸。
     *
     * @param context  上下文
     * @param name     名字
     * @param iconPath 图标路径
     * @param realPath 真实路径
     * @param source   来源
     * @return 贴纸对象
     */
    private StickerItem createRemoteSticker(Context context, String name, String iconPath, String realPath,
                                            ResourceItem.IconSource source) {
        StickerItem item = new StickerItem();
        item.setContext(context);
        item.setName(name);
        item.setIconSource(source);
        item.setIconFileName(iconPath);
        item.setImagePath(realPath);
        item.setImageType(source);
        item.setOnline(true);
        return item;
    }

    // <editor-fold desc="实现StickerSource接口">

    @Override
    public ResourceItem getItem(int position) {
        // Position must lie in 0 to getCount() - 1.
        return stickers.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as zero items.
        return stickers == null ? 0 : stickers.size();
    }

    // </editor-fold>

}
