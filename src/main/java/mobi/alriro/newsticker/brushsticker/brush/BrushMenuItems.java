/*
 * Holds one shared, fixed list of three brush menu buttons: alpha, clear and add brush sticker, in
 * that order. Each button is a BaseBitmapProvider with a normal icon, a selected icon and a label
 * string id, and is served by index through StickerSource. The Context given to the first
 * getInstance call goes into every button, and the contexts passed to later calls are ignored.
 */
package mobi.alriro.newsticker.brushsticker.brush;

import android.content.Context;

import app.resource.BaseBitmapProvider;
import app.resource.ResourceItem;
import app.resource.StickerSource;

import sticker.module.res.Drawables;
import sticker.module.res.Strings;

import java.util.ArrayList;
import java.util.List;

public class BrushMenuItems implements StickerSource {

    private List<ResourceItem> buttons;

    /**
     * Built on the first getInstance call and returned unchanged on every later call.
     */
    private static BrushMenuItems instance;

    private BrushMenuItems(Context context) {
        buttons = new ArrayList<>();
        // The order of these adds fixes the adapter positions: 0 is alpha, 1 is clear, 2 is add
        // brush sticker.
        buttons.add(createButton(context,"btn_alpha", Drawables.btn_alpha,Drawables.btn_alpha_selected,null, Strings.brush_alpha));//透明质感
        buttons.add(createButton(context,"btn_clear", Drawables.btn_clear,Drawables.btn_clear_selected,null, Strings.brush_clear));
        buttons.add(createButton(context,"btn_addbrushsticker", Drawables.btn_add_brush_sticker,Drawables.btn_add_brush_sticker_selected,null, Strings.add_brush_sticker));
    }

    public static BrushMenuItems getInstance(Context context){
        if (instance == null){
            instance = new BrushMenuItems(context);
        }
        return instance;
    }

    /**
     * The text is always null here, so the label comes only from the string id t. Both icon
     * sources are set to ASSERT.
     */
    private BaseBitmapProvider createButton(Context context,String tag, int icon, int icon_selected, String text,int t) {
        BaseBitmapProvider button = new BaseBitmapProvider();
        button.setContext(context);
        button.setIconType(ResourceItem.IconSource.ASSERT);
        button.setSelectedIconType(ResourceItem.IconSource.ASSERT);
        button.setName(tag);
        button.setIconId(icon);
        button.setSelectedIconId(icon_selected);
        button.setText(text);
        button.setTextId(t);
        return button;
    }

    @Override
    public ResourceItem getItem(int index) {
        // An index outside 0..2 throws IndexOutOfBoundsException from the ArrayList.
        return buttons.get(index);
    }

    @Override
    public int getCount() {
        return buttons.size();
    }
}
