/*
 * Appends timestamped messages to a crash log file under the storage directory, with the folder
 * and file names chosen from AppUtils.appName. The logging aliases all funnel into writeLog, which
 * echoes the message to Logger and then queues a task on a lazily created three-thread pool. Each
 * task prepares the folders, deletes an oversized log and appends one entry. The static
 * folder-name helpers let other code find the same log folder.
 */
package midatix.github.com.base_libs.Utils;

import app.download.BaseDownloader;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CrashLogger {
    private String logDir = "/.log/";
    private ExecutorService executor;


    /**
     * Maps AppUtils.appName to a per-app file name by exact equals comparison; a name that matches
     * none of the five constants gets crash_default.log.
     */
    private String crashFileName() {
        String crashFileName = "";
        if (AppUtils.appName.equals(AppUtils.fotoCollageAppName)) {
            crashFileName = "crash.log";
        } else if (AppUtils.appName.equals(AppUtils.squareQuickAppName)) {
            crashFileName = "crash_sql.log";
        } else if (AppUtils.appName.equals(AppUtils.collageMakerAppName)) {
            crashFileName = "crash_yc.log";
        } else if (AppUtils.appName.equals(AppUtils.photoEditorAppName)) {
            crashFileName = "crash_pe.log";
        }else if (AppUtils.appName.equals(AppUtils.inSquareAppName)) {

            crashFileName = "crash_in.log";

        }else {
            crashFileName = "crash_default.log";
        }
        return crashFileName;
    }
    /**
     * Same mapping as crashFileName, but for the folder under the storage root; an unmatched app
     * name keeps the photocollage default set on the first line.
     */
    public static String logFolderName() {
        String logFolder = "/photocollage/";
        if (AppUtils.appName.equals(AppUtils.fotoCollageAppName)) {
            logFolder = "/photocollage/";
        } else if (AppUtils.appName.equals(AppUtils.squareQuickAppName)) {
            logFolder = "/SquareQuick/";
        } else if (AppUtils.appName.equals(AppUtils.collageMakerAppName)) {
            logFolder = "/CollageMaker/";
        } else if (AppUtils.appName.equals(AppUtils.photoEditorAppName)) {
            logFolder = "/PhotoEditor/";
        }else if (AppUtils.appName.equals(AppUtils.inSquareAppName)) {

            logFolder = "/quicksquarenew/";

        }
        return logFolder;
    }

    /**
     * Synchronized so that two threads making their first write at the same moment cannot both see
     * null and each create a pool.
     */
    private synchronized void ensureExecutor() {
        if (executor == null) {
            Logger.log("初始化 Crash");
            executor = Executors.newFixedThreadPool(3);
        }
    }

    /**
     * Runs on a pool thread before each write. Failures are printed and swallowed, so the write
     * that follows still runs and may fail on its own.
     */
    public void prepareLogFiles() {
        try {
            File download = new File(BaseDownloader.getStorageDir("").getAbsolutePath() + logFolderName() + logDir + crashFileName());
            // File.length() returns 0 for a missing file, so only an existing log larger than
            // 1048576 bytes is removed, and the next append starts a new file.
            if (download.length() > 1024 * 1024) {
                download.delete();
            }

            // 主目录
            File dir = new File(BaseDownloader.getStorageDir("").getAbsolutePath() + logFolderName());
            // mkdir creates only the last path component, so the app folder must exist before the
            // log subfolder below is created.
            if (!dir.exists())
                dir.mkdir();

            // log 目录
            dir = new File(BaseDownloader.getStorageDir("").getAbsolutePath() + logFolderName() + logDir);
            if (!dir.exists()) {
                dir.mkdir();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /***
     *
     * 写入Crash日志到文件
     */
    public void writeLog(final String log) {
        Logger.log(log);
        ensureExecutor();

        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    prepareLogFiles();
                    // The true flag opens the file in append mode; each entry is a CRLF followed
                    // by the timestamp, an arrow and the message.
                    FileWriter writer = new FileWriter(BaseDownloader.getStorageDir("").getAbsolutePath() + logFolderName() + logDir + crashFileName(), true);
                    try {
                        writer.write("\r\n");

                        // A new SimpleDateFormat is built per task because instances of that class
                        // are not thread-safe, and up to three pool threads may format at once.
                        SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String content = date.format(new Date()) + "-->" + log;
                        System.out.println(content);
                        writer.write(content);
                    } finally {
                        writer.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void log(String log) {
        writeLog(log);
    }

    public void logEvent(String log) {
        writeLog(log);
    }

    public void logDebug(String log) {
        writeLog(log);
    }

    public void logError(String log) {
        writeLog(log);
    }

    public void addLog(String log) {
        writeLog(log);
    }

    public void trackEvent(String log) {
        writeLog(log);
    }

    public void record(String log) {
        writeLog(log);
    }

    public void track(String log) {
        writeLog(log);
    }

    public void initLog() {
        prepareLogFiles();
    }

    public static String getLogDirName() {
        return logFolderName();
    }

    /**
     * Queues a lone CRLF through the same pool and folder preparation as writeLog, but without
     * echoing anything to Logger.
     */
    public void appendBlankLine() {
        ensureExecutor();

        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    prepareLogFiles();
                    FileWriter writer = new FileWriter(BaseDownloader.getStorageDir("").getAbsolutePath() + logFolderName() + logDir + crashFileName(), true);
                    try {
                        writer.write("\r\n");
                    } finally {
                        writer.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
