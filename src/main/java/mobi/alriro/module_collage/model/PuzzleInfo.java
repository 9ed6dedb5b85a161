/*
 * Immutable holder of a template's "info" values, built by PuzzleLoader and handed by
 * PuzzleBuilder to the LayoutPuzzle; every field is set once in the constructor.
 */
package mobi.alriro.module_collage.model;

/** Template-wide settings: a 1-based photo index for the blurred background (0 = none) and flags. */
public class PuzzleInfo {
    private final int selectedIndex;
    private final boolean roundDisabled;
    private final boolean paddingDisabled;
    private final boolean fixedPadding;

    public PuzzleInfo(int selectedIndex, boolean roundDisabled, boolean paddingDisabled, boolean fixedPadding) {
        this.selectedIndex = selectedIndex;
        this.roundDisabled = roundDisabled;
        this.paddingDisabled = paddingDisabled;
        this.fixedPadding = fixedPadding;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public boolean isRoundDisabled() {
        return roundDisabled;
    }

    public boolean isPaddingDisabled() {
        return paddingDisabled;
    }

    public boolean hasFixedPadding() {
        return fixedPadding;
    }
}
