package renrenex.collagemaker.photoeditor.activity.aicut;

import java.util.List;

/**
 * A tab of the neon panel: its icon, name, whether it is a pro tab, and its effects.
 */
public class NeonTab {
    private final String name;
    private final int iconRes;
    private final boolean pro;
    private final List<NeonEffect> effects;

    public NeonTab(String name, int iconRes, boolean pro, List<NeonEffect> effects) {
        this.name = name;
        this.iconRes = iconRes;
        this.pro = pro;
        this.effects = effects;
    }

    public String getName() {
        return name;
    }

    public int getIconRes() {
        return iconRes;
    }

    public boolean isPro() {
        return pro;
    }

    public List<NeonEffect> getEffects() {
        return effects;
    }
}
