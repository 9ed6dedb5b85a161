package core.lib.base.app.image.io.save;

/**
 * The save callback under the name the gallery uses.
 */
public interface ImageSaveCallback extends SaveCallback {
}
