package app.download;

/** File name suffixes of downloads (same values as DownloadManager.ZIP_SUFFIX / TEMP_SUFFIX). */
public class DownloadConfig {
    public static final String ZIP_EXTENSION = ".zip";
    public static final String TEMP_EXTENSION = ".temp";
}
