/*
 * Holds one listed file as a plain mutable record. Nothing is checked: strings stay null and the
 * time stays 0 until their setters run.
 */
package midatix.github.com.base_libs.bean;

/** A file of a folder listing: name, path and last-modified time. */
public class FileInfo {
    private String fileName;
    private String filePath;
    /**
     * FileComparator sorts on this value. An unset value of 0 sorts last.
     */
    private long modifiedData;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getModifiedData() {
        return modifiedData;
    }

    public void setModifiedData(long modifiedData) {
        this.modifiedData = modifiedData;
    }
}
