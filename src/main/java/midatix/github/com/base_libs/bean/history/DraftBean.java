package midatix.github.com.base_libs.bean.history;

/** One saved draft, listed newest first in .draft/draft.json. Type: 0 diy, 1 one picture, 2 collage. */
public class DraftBean {
    private String dirPath;
    private String date;
    private String time;
    private long timestamp;
    private int type;
    private String dateKey;
    private String name;

    /** The draft's folder path is its id. */
    public String getDraftId() { return dirPath; }
    public String getId() { return dirPath; }
    public void setDirPath(String dirPath) { this.dirPath = dirPath; }
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public void setTime(String time) { this.time = time; }
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
    public void setType(int type) { this.type = type; }
    public void setDateKey(String dateKey) { this.dateKey = dateKey; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
