package app.gpu.filter;

import renrenex.collagemaker.photoeditor.R;

/** Resource ids (raw) used by the filter screens. */
public class RawIds {
    public static final int wave_fragment_shader = R.raw.wave_fragment_shader;
    public static final int wave_vertex_shader = R.raw.wave_vertex_shader;
}
