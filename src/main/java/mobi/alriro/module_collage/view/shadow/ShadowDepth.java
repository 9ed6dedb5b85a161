package mobi.alriro.module_collage.view.shadow;

/** Shadow strengths: blur radius and downward offset in dp, and the shadow's alpha. */
public enum ShadowDepth {
    Depth3(6f, 3f, 0x55);

    final float blurDp;
    final float offsetDp;
    final int alpha;

    ShadowDepth(float blurDp, float offsetDp, int alpha) {
        this.blurDp = blurDp;
        this.offsetDp = offsetDp;
        this.alpha = alpha;
    }
}
