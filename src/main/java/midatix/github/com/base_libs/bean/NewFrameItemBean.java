package midatix.github.com.base_libs.bean;

import java.io.Serializable;
import java.util.ArrayList;

/** One frame of a frame group (frame_item.json, "frameBeans" of a NewBannerBean). */
public class NewFrameItemBean implements Serializable {
    private String id;
    private String sample;
    private boolean local;
    private boolean pro;
    private ArrayList<Frambean> drawbeans;

    /** Local frames show the bundled preview asset; online ones the storage preview path. */
    public void initFrameSample() {
        sample = (local ? "frame/sample/" : "/newFramer_2/sample/") + id + ".webp";
    }

    public String getId() {
        return id;
    }

    public String getSample() {
        return sample;
    }

    public boolean isLocal() {
        return local;
    }

    public boolean isPro() {
        return pro;
    }

    public ArrayList<Frambean> getDrawbeans() {
        return drawbeans;
    }
}
