/*
 * Holds what one download task needs: where the finished file and its partial temporary copy go on
 * disk, two remote addresses to fetch it from, and flags for zip content, prior presence, pausing,
 * offline mode and progress display. A caller runs one of setFile, setBanner, setBannerResource or
 * setStoreName, which picks a resource kind from the item string and fills the shared path fields.
 * The getters then expose those results. Each setter overwrites the same fields, so the last
 * matching call decides the paths.
 */
package app.download;

import android.content.Context;
import android.widget.ProgressBar;

import midatix.github.com.base_libs.Utils.Logger;
import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.bean.NewBannerBean;

import java.io.File;

public class DownloadBean {

    /**
     * `fileDirectory`文件路径
     * `fileDirectory + fileName`最终文件路径
     */
    private String fileDirectory;//文件路径
    private String fileName;//文件名字
    /**
     * Always the final name plus a temp suffix, so the partial download sits beside the final file
     * inside fileDirectory.
     */
    private String fileNameTemp;//临时文件名

    private String googlePath;//谷歌服务器路径
    private String aliyunPath;//阿里云路径

    private Context context;//上下文
    /**
     * Only the cutout branch of setFile uses these two suffix fields; every other branch takes its
     * suffixes from DownloadConfig.
     */
    private String zipSuffix = ".zip";//压缩文件后缀
    private String tempSuffix = ".temp";//临时文件后缀
    /**
     * Set to true by every branch except online_sticker in setFile and font in setBanner; nothing
     * in this class sets it back to false.
     */
    private boolean isZip;//是否是压缩文件
    /**
     * Only the setters write it: setFile's theme branch and setStoreName leave it untouched, and
     * setBannerResource can only clear it.
     */
    private boolean isExists;//文件是否存在

    private String icon;//图标名
    private String onlineName;//在线地址
    private String localName;//本地地址


    private boolean paused = false; //开始和停止下载
    /**
     * Starts true, so a progress bar is shown unless a caller turns it off.
     */
    private boolean numberProgressBar = true;//进度条是否显示
    private boolean offline;//当前下在是否是离线文件
    private ProgressBar progressBar;//数字进度条


    public String getAliyunPath() {
        return aliyunPath;
    }


    public Context getContext() {
        return context;
    }

    public String getFileDirectory() {
        return fileDirectory;
    }

    public String getFileName() {
        return fileName;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    /**
     * 获取文件保存路径
     */
    public String getFilePath() {
        // fileDirectory already ends in File.separator, so plain concatenation is enough; before
        // any setter runs both fields are null and the result is the text "nullnull".
        return fileDirectory + fileName;
    }

    public String getFileTempPath() {
        return fileDirectory + fileNameTemp;
    }


    public String getGooglePath() {
        return googlePath;
    }

    public String getIcon() {
        return icon;
    }


    /**
     * brush framer neon cutout online_sticker theme
     * 方法内部更具名字来设置数据
     */
    public void setFile(String item, String name, String categoryName) {
        // categoryName becomes icon and so the local file name, while item (onlineName) picks the
        // branch and prefixes the remote paths.
        this.icon = categoryName;
        this.onlineName = item;
        this.localName = name;

        // Branches are tried in order and the first match wins; this test is case-sensitive on
        // item, while the later ones lowercase onlineName, so "Brush" skips this branch. If
        // nothing matches, only the three name fields change.
        if (item.contains("brush")) {
            //brush下载
            isZip = true;
            // The separator is appended here so getFilePath and getFileTempPath can join directory
            // and name directly.
            fileDirectory = BaseDownloader.i(name + categoryName).getPath() + File.separator;
            fileName = icon + DownloadConfig.ZIP_EXTENSION;
            fileNameTemp = icon + DownloadConfig.ZIP_EXTENSION + DownloadConfig.TEMP_EXTENSION;

            // No separator is inserted: with onlineName "res/brush/" and icon "b7", googlePath is
            // "res/brush/b7" followed by the zip extension, and aliyunPath puts the base URL in
            // front of the same text.
            googlePath = onlineName + fileName;
            aliyunPath = "https://cloud.resources.example/" + onlineName + fileName;
            // substring(1) drops the first character of categoryName, so "x12" probes "12_1.png";
            // an empty categoryName throws StringIndexOutOfBoundsException.
            isExists = BaseDownloader.k("/.brush/" + categoryName, categoryName.substring(1) + "_1.png");
        } else if (onlineName.toLowerCase().contains("framer")) {
            //framer下载
            isZip = true;
            fileDirectory = BaseDownloader.i(name + categoryName).getPath() + File.separator;
            fileName = icon + DownloadConfig.ZIP_EXTENSION;
            fileNameTemp = icon + DownloadConfig.ZIP_EXTENSION + DownloadConfig.TEMP_EXTENSION;

            googlePath = onlineName + fileName;
            aliyunPath = "https://cloud.resources.example/" + onlineName + fileName;

            isExists = BaseDownloader.k("/.framer/", categoryName + File.separator + "1.png");
        } else if (onlineName.toLowerCase().contains("neon")) {
            //neon 下载
            isZip = true;
            fileDirectory = BaseDownloader.i(name + categoryName).getPath() + File.separator;
            fileName = icon + DownloadConfig.ZIP_EXTENSION;
            fileNameTemp = icon + DownloadConfig.ZIP_EXTENSION + DownloadConfig.TEMP_EXTENSION;

            googlePath = onlineName + fileName;
            aliyunPath = "https://cloud.resources.example/" + onlineName + fileName;

            // Either of two sample images counts as the resource being present.
            isExists = BaseDownloader.k("/.neon/", categoryName + File.separator + "1.png") || BaseDownloader.k("/.neon/", categoryName + File.separator + "2.png");
        } else if (onlineName.toLowerCase().contains("cutout")) {
            //cutout 下载
            isZip = true;
            fileDirectory = BaseDownloader.i(name + categoryName).getPath() + File.separator;
            fileName = icon + zipSuffix;
            fileNameTemp = icon + zipSuffix + tempSuffix;

            googlePath = onlineName + fileName;
            aliyunPath = "https://cloud.resources.example/" + onlineName + fileName;

            // Unlike the earlier branches, the probe folder is the caller's name, and the sample
            // images are webp.
            isExists = BaseDownloader.k(name, categoryName + File.separator + "1.webp") || BaseDownloader.k(name, categoryName + File.separator + "2.webp");
        } else if (onlineName.toLowerCase().contains("online_sticker")) {
            //online_sticker 下载
            fileDirectory = BaseDownloader.i(name).getPath() + File.separator;
            // Single stickers are not archives: the file keeps the bare icon name and isZip is not
            // assigned, so on a fresh bean it stays false.
            fileName = icon;
            fileNameTemp = icon + DownloadConfig.TEMP_EXTENSION;

            googlePath = onlineName + fileName;
            // This address ignores onlineName and uses a fixed sticker folder followed by the
            // icon.
            aliyunPath = "https://cloud.resources.example//stickers/single_sticker/" + fileName;
            isExists = BaseDownloader.k(name, categoryName);
        } else if (onlineName.toLowerCase().contains("theme")) {
            //theme 下载
            isZip = true;
            fileDirectory = BaseDownloader.i(name + categoryName).getPath() + File.separator;
            fileName = icon + DownloadConfig.ZIP_EXTENSION;
            fileNameTemp = icon + DownloadConfig.ZIP_EXTENSION + DownloadConfig.TEMP_EXTENSION;

            googlePath = onlineName + fileName;
            // isExists is not assigned in this branch, so it keeps whatever value the bean already
            // had.
            aliyunPath = "https://cloud.resources.example/" + onlineName + fileName;
        }
    }

    /**
     * 仅处理 bg，m 为 true 时标记为未下载
     */
    public void setBannerResource(String item, String name, NewBannerBean newBannerBean, boolean m) {
        // The icon comes from the banner bean, so a null newBannerBean throws NullPointerException
        // before any branch is tested.
        this.icon = newBannerBean.getIcon();
        this.onlineName = item;
        this.localName = name;

        if (item.contains("bg")) {
            //bg 下载
            isZip = true;
            fileDirectory = BaseDownloader.i(name + newBannerBean.getIcon()).getPath() + File.separator;
            fileName = icon + DownloadConfig.ZIP_EXTENSION;
            fileNameTemp = icon + DownloadConfig.ZIP_EXTENSION + DownloadConfig.TEMP_EXTENSION;

            googlePath = onlineName + fileName;
            aliyunPath = "https://cloud.resources.example/" + onlineName + fileName;

            // m can only clear isExists; with m false the flag keeps its earlier value, and items
            // without "bg" change nothing beyond the three name fields.
            if (m) {
                isExists = false;
            }
        }

    }


    /**
     * pattern font bg sticker
     * 方法内部根据名字来设置数据
     */
    public void setBanner(String item, String name, NewBannerBean newBannerBean) {
        this.icon = newBannerBean.getIcon();
        this.onlineName = item;
        this.localName = name;

        // Tested in the order pattern, font, bg, sticker, so an item containing both "bg" and
        // "sticker" takes the bg branch.
        if (item.contains("pattern")) {
            Logger.c("pattern data " + newBannerBean);
            //pattern 下载
            isZip = true;
            fileDirectory = BaseDownloader.i(name + icon).getPath() + File.separator;
            fileName = icon + DownloadConfig.ZIP_EXTENSION;
            fileNameTemp = icon + DownloadConfig.ZIP_EXTENSION + DownloadConfig.TEMP_EXTENSION;

            googlePath = onlineName + fileName;
            aliyunPath = "https://cloud.resources.example/" + onlineName + fileName;
            // The presence probe is icon, a separator, then the bean's number and image type
            // joined, looked up under the caller's name.
            isExists = BaseDownloader.k(name, newBannerBean.getIcon() + File.separator + newBannerBean.getNumber() + newBannerBean.getImgType());
        } else if (item.contains("font")) {
            //font 下载
            fileDirectory = BaseDownloader.i(name).getPath() + File.separator;
            fileName = icon;
            fileNameTemp = icon + DownloadConfig.TEMP_EXTENSION;

            googlePath = onlineName + fileName;
            aliyunPath = "https://cloud.resources.example/" + onlineName + fileName;
            // Fonts are single files named by icon, so the probe looks for that name directly
            // under the caller's name.
            isExists = BaseDownloader.k(name, icon);
        } else if (item.contains("bg")) {
            //bg 下载
            isZip = true;
            fileDirectory = BaseDownloader.i(name + newBannerBean.getIcon()).getPath() + File.separator;
            fileName = icon + DownloadConfig.ZIP_EXTENSION;
            fileNameTemp = icon + DownloadConfig.ZIP_EXTENSION + DownloadConfig.TEMP_EXTENSION;

            googlePath = onlineName + fileName;
            aliyunPath = "https://cloud.resources.example/" + onlineName + fileName;
            isExists = BaseDownloader.k(name, newBannerBean.getIcon() + File.separator + newBannerBean.getNumber() + newBannerBean.getImgType());
        } else if (item.contains("sticker")) {
            //sticker 下载
            isZip = true;
            fileDirectory = BaseDownloader.i(name + newBannerBean.getIcon()).getPath() + File.separator;
            fileName = icon + DownloadConfig.ZIP_EXTENSION;
            fileNameTemp = icon + DownloadConfig.ZIP_EXTENSION + DownloadConfig.TEMP_EXTENSION;

            // Only the sticker branch inserts a separator into googlePath; aliyunPath still joins
            // onlineName and fileName directly.
            googlePath = onlineName + File.separator + fileName;
            aliyunPath = "https://cloud.resources.example/" + onlineName + fileName;
            isExists = BaseDownloader.k(name, newBannerBean.getIcon() + File.separator + newBannerBean.getNumber() + newBannerBean.getImgType());
        }

        Logger.d("下载", "Google下载路径 " + googlePath);
        Logger.d("下载", "Aliyun下载路径" + aliyunPath);
    }


    public void setStoreName(String zipUrl) {
        File file = new File(AppUtils.applicationContext.getFilesDir(), "json");
        // Keeps the text after the last slash: "data/store/list.zip" gives "list.zip"; with no
        // slash, lastIndexOf returns -1 and the whole string is kept.
        String index = zipUrl.substring(zipUrl.lastIndexOf("/") + 1);
        // The json folder is created before fileDirectory points at it, and the result of mkdirs
        // is not checked.
        if (!file.exists()) {
            file.mkdirs();
        }
        isZip = true;
        fileDirectory = file.getAbsolutePath() + File.separator;
        fileName = index;
        fileNameTemp = index + DownloadConfig.TEMP_EXTENSION;

        // googlePath is not set here, so it keeps its earlier value, null on a fresh bean.
        aliyunPath = "https://cloud.resources.example/" + zipUrl;
    }

    public boolean isExists() {
        return isExists;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isNumberProgressBar() {
        return numberProgressBar;
    }

    public boolean isOffline() {
        return offline;
    }

    public boolean isZip() {
        return isZip;
    }

    public void setContext(Context context) {
        this.context = context;
    }


    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setNumberProgressBar(boolean numberProgressBar) {
        this.numberProgressBar = numberProgressBar;
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }


    @Override
    public String toString() {
        // paused, offline and progressBar are left out of this text.
        return "DownBean{" +
                ", isZip=" + isZip +
                ", isExists=" + isExists +
                ", context=" + context +
                ", icon='" + icon + '\'' +
                ", onlineName='" + onlineName + '\'' +
                ", localName='" + localName + '\'' +
                ", fileDirectory='" + fileDirectory + '\'' +
                ", fileName='" + fileName + '\'' +
                ", fileNameTemp='" + fileNameTemp + '\'' +
                ", GooglePath='" + googlePath + '\'' +
                ", AliyunPath='" + aliyunPath + '\'' +
                ", numberProgressBar=" + numberProgressBar +
                '}';
    }
}
