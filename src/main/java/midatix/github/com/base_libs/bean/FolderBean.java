package midatix.github.com.base_libs.bean;

/**
 * One photo folder of the gallery: its path (or "all"), the number of photos in it and the path
 * of the photo shown as its thumbnail.
 */
public class FolderBean {
    private final String name;
    private int num;
    private String uri;

    public FolderBean(String name, int num) {
        this.name = name;
        this.num = num;
    }

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }

    public void numadd() {
        num++;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    @Override
    public String toString() {
        return name + " (" + num + ")";
    }
}
