// Stand-in for the app's house-ad view (a field of the editor that is never shown).
package lib.base.common.core.ad;

public class LocalAdView {
}
