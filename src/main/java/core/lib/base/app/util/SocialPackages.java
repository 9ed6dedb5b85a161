package core.lib.base.app.util;

/**
 * Package names of the social apps the share screen sends images to.
 */
public class SocialPackages {
    public static String instagramPackage = "com.instagram.android";
    public static String twitterPackage = "com.twitter.android";
    public static String facebookPackage = "com.facebook.katana";
}
