package app.editor.photo.core;

import renrenex.collagemaker.photoeditor.R;

/** Resource ids (drawable) of the sticker transform panel. */
public class MiscIds {
    public static final int touchHandleIcon = R.drawable.touchhandleicon;
}
