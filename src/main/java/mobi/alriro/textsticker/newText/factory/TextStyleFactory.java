package mobi.alriro.textsticker.newText.factory;

import android.text.TextUtils;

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

    public int[] styleIds = {};

    public TextStyleBean createStyle(int iconRes, String text, String subtitle, String remark, boolean isRound) {
        TextStyleBean item = new TextStyleBean();
        item.iconRes = iconRes;
        item.text = text;
        item.subtitle = subtitle;
        item.remark = remark;
        item.isRound = isRound;
        if(!TextUtils.isEmpty(subtitle)) {
            item.hasStroke = true;
        }
        return item;
    }

    public List<TextStyleBean> createStyleList() {
        List<TextStyleBean> list = new ArrayList<>();
        list.add(null);

        list.add(createStyle(styleIds[0], "", "", "", true));
        list.add(createStyle(styleIds[1], "", "", "", true));
        list.add(createStyle(styleIds[2], "", "", "", true));
        list.add(createStyle(styleIds[3], "", "", "", true));
        list.add(createStyle(styleIds[4], "", "", "", true));
        list.add(createStyle(styleIds[5], "", "", "", true));
        list.add(createStyle(styleIds[6], "", "", "", true));
        list.add(createStyle(styleIds[7], "", "", "", true));
        list.add(createStyle(styleIds[8], "", "", "", true));
        list.add(createStyle(styleIds[9], "", "", "", true));
        list.add(createStyle(styleIds[10], "", "", "", true));
        list.add(createStyle(styleIds[11], "", "", "", false));
        list.add(createStyle(styleIds[12], "", "", "", false));
        list.add(createStyle(styleIds[13], "", "", "", false));
        list.add(createStyle(styleIds[14], "", "", "", false));
        return list;
    }

}
