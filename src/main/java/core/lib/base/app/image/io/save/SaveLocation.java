package core.lib.base.app.image.io.save;

/**
 * Where ImageSaver.saveImage writes. APPDIR is the save folder chosen in Settings.
 */
public enum SaveLocation {
    APPDIR
}
