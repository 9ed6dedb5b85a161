/*
 * Lazily created singleton that builds the preset text-style list: a leading null entry followed
 * by fifteen TextStyleBean presets, one for each drawable in styleIds. Each preset stores three
 * color strings in text, subtitle and remark, and createStyle turns hasStroke on whenever subtitle
 * is non-empty. A fresh list with fresh beans is built on every createStyleList call, so callers
 * may change the beans without affecting later lists.
 */
package mobi.alriro.textsticker.newText.factory;

import android.text.TextUtils;

import mobi.alriro.textsticker.R;
import mobi.alriro.textsticker.newText.bean.TextStyleBean;

import java.util.ArrayList;
import java.util.List;

public class TextStyleFactory {

    private static TextStyleFactory instance;

    public static TextStyleFactory getInstance() {
        if(instance == null) {
            instance = new TextStyleFactory();
        }
        return instance;
    }

    /**
     * Order matters: createStyleList reads entries 0 to 14 by index, so list position i + 1 holds
     * the preset for styleIds[i].
     */
    public int[] styleIds = {R.drawable.text_style_1, R.drawable.text_style_2, R.drawable.text_style_3,
            R.drawable.text_style_4, R.drawable.text_style_5, R.drawable.text_style_6, R.drawable.text_style_7,
            R.drawable.text_style_8, R.drawable.text_style_9, R.drawable.text_style_10, R.drawable.text_style_11,
            R.drawable.text_style_12, R.drawable.text_style_13, R.drawable.text_style_14, R.drawable.text_style_15};

    public TextStyleBean createStyle(int iconRes, String text, String subtitle, String remark, boolean isRound) {
        TextStyleBean item = new TextStyleBean();
        item.iconRes = iconRes;
        item.text = text;
        item.subtitle = subtitle;
        item.remark = remark;
        item.isRound = isRound;
        // TextUtils.isEmpty treats null and "" alike, so either leaves hasStroke at false; for
        // example, subtitle "#000000" sets it true, while "" does not.
        if(!TextUtils.isEmpty(subtitle)) {
            item.hasStroke = true;
        }
        return item;
    }

    public List<TextStyleBean> createStyleList() {
        List<TextStyleBean> list = new ArrayList<>();
        // Position 0 is null, so consumers must allow for a null entry, and the first preset sits
        // at index 1.
        list.add(null);

        list.add(createStyle(styleIds[0], "#ffffff", "#000000", "", true));
        list.add(createStyle(styleIds[1], "#000000", "", "#ffffff", true));
        list.add(createStyle(styleIds[2], "#ffeb3b", "#000000", "", true));
        list.add(createStyle(styleIds[3], "#ffffff", "", "#f44336", true));
        list.add(createStyle(styleIds[4], "#f44336", "#ffffff", "", true));
        list.add(createStyle(styleIds[5], "#ffffff", "", "#000000", true));
        list.add(createStyle(styleIds[6], "#000000", "", "#ffeb3b", true));
        list.add(createStyle(styleIds[7], "#ff4081", "#ffffff", "", true));
        list.add(createStyle(styleIds[8], "#ffffff", "", "#2196f3", true));
        list.add(createStyle(styleIds[9], "#2196f3", "#ffffff", "", true));
        list.add(createStyle(styleIds[10], "#ffffff", "", "#9c27b0", true));
        // The last four presets pass isRound false; every earlier preset passes true.
        list.add(createStyle(styleIds[11], "#000000", "", "#ffffff", false));
        list.add(createStyle(styleIds[12], "#ffffff", "", "#4caf50", false));
        list.add(createStyle(styleIds[13], "#ff9800", "#000000", "", false));
        list.add(createStyle(styleIds[14], "#ffffff", "", "#ff4081", false));
        return list;
    }

}
