package mobi.alriro.module_collage.layout;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import app.resource.ResourceItem;

/** One collage template, read from its JSON asset ({"data": {...}}, see PuzzleLoader). */
public class CollageTemplateItem extends ResourceItem {
    private int imageNumber;
    private String templatePath;
    private JSONObject jsonObject;

    public void setImageNumber(int imageNumber) {
        this.imageNumber = imageNumber;
    }

    public void setTemplatePath(String templatePath) {
        this.templatePath = templatePath;
    }

    public String getFilePath() {
        return templatePath;
    }

    /** Reads the asset; the data object also records the path it came from as "name". */
    public void loadTemplate() {
        try (InputStream in = getResources().getAssets().open(templatePath)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            jsonObject = new JSONObject(out.toString("UTF-8"));
            jsonObject.getJSONObject("data").put("name", templatePath);
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot read template " + templatePath, e);
        }
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    /** The "data" object the puzzle parser reads. */
    public JSONObject getLayoutData() {
        return jsonObject.optJSONObject("data");
    }

    public JSONObject getAdjustConfig() {
        return getLayoutData().optJSONObject("adjust");
    }
}
