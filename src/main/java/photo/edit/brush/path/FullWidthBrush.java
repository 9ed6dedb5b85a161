/*
 * Shades a path stroke with the host's texture through a repeating shader. The shader is scaled so
 * that one tile is exactly width pixels wide. The host must implement FullWidthHost, or the cast
 * in shade throws.
 */
package photo.edit.brush.path;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import brush.path.BrushHost;

/** Reveals the host's texture, scaled to the full canvas width and tiled downwards. */
public class FullWidthBrush extends PathBrush {

    private final int width;

    public FullWidthBrush(BrushHost host, int width) {
        super(host);
        this.width = width;
    }

    @Override
    protected void shade(Paint paint, Canvas canvas) {
        Bitmap texture = ((FullWidthHost) host).getTexture();
        // Without a texture the stroke is still drawn, using the paint's default colour.
        if (texture == null) {
            return;
        }
        BitmapShader shader = new BitmapShader(texture, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        Matrix matrix = new Matrix();
        // A uniform scale keeps the texture's aspect. For example, width 1080 and a 360-pixel-wide
        // texture give scale 3, so tiles repeat every 3 × texture height downwards.
        float scale = (float) width / texture.getWidth();
        matrix.setScale(scale, scale);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
    }
}
