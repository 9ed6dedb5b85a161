/*
 * Turns a template's JSON into PuzzleBuilder calls: cells first, then horizontal dividers,
 * vertical dividers, stickers and settings, so names such as "cell0" or "border0" follow array
 * order. Only "rect", each entry's "position" and each sticker's "image" are required; the other
 * keys fall back to defaults. Any JSON error becomes an IllegalArgumentException.
 */
package mobi.alriro.module_collage.layout.puzzle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import mobi.alriro.module_collage.layout.ImageExtras;
import mobi.alriro.module_collage.model.PuzzleInfo;

/**
 * Reads a template's "data" object into a PuzzleBuilder:
 * rect: [{position:[l,t,r,b], type?, points?, mirror_h?, mirror_v?, index?}],
 * horizontal_control / vertical_control: [{position:[l,t,r,b]}] (divider lines),
 * sticker: [{position, image}], info: {selected, round_disabled, padding_disabled, fixed_padding}.
 * Positions are thousandths of the collage size.
 */
public class PuzzleLoader {

    public void parse(JSONObject data, PuzzleBuilder builder) {
        try {
            // A missing name stays null.
            builder.setName(data.optString("name", null));
            JSONArray rects = data.getJSONArray("rect");
            for (int i = 0; i < rects.length(); i++) {
                JSONObject o = rects.getJSONObject(i);
                float[] points = null;
                JSONArray pa = o.optJSONArray("points");
                if (pa != null) {
                    // Without "points" the array stays null and is passed on as null.
                    points = new float[pa.length()];
                    for (int j = 0; j < points.length; j++) {
                        points[j] = (float) pa.getDouble(j);
                    }
                }
                // Missing mirror flags read as false and a missing index as 0.
                builder.addCell(position(o), o.optString("type", null), points,
                        new ImageExtras(o.optBoolean("mirror_h"), o.optBoolean("mirror_v"), o.optInt("index")));
            }
            JSONArray h = data.optJSONArray("horizontal_control");
            // The null check in the loop condition makes a missing array add nothing.
            for (int i = 0; h != null && i < h.length(); i++) {
                builder.addBorder(position(h.getJSONObject(i)));
            }
            JSONArray v = data.optJSONArray("vertical_control");
            for (int i = 0; v != null && i < v.length(); i++) {
                builder.addSlider(position(v.getJSONObject(i)));
            }
            JSONArray s = data.optJSONArray("sticker");
            for (int i = 0; s != null && i < s.length(); i++) {
                builder.addSticker(position(s.getJSONObject(i)), s.getJSONObject(i).getString("image"));
            }
            JSONObject info = data.optJSONObject("info");
            if (info != null) {
                builder.setInfo(new PuzzleInfo(info.optInt("selected"), info.optBoolean("round_disabled"),
                        info.optBoolean("padding_disabled"), info.optBoolean("fixed_padding")));
            }
        } catch (JSONException e) {
            // Wraps the checked exception so callers need not catch JSONException; the cause is
            // kept.
            throw new IllegalArgumentException("bad template data", e);
        }
    }

    private static int[] position(JSONObject o) throws JSONException {
        JSONArray p = o.getJSONArray("position");
        // Only the first four entries are read; fewer than four throws.
        return new int[]{p.getInt(0), p.getInt(1), p.getInt(2), p.getInt(3)};
    }
}
