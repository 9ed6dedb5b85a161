/*
 * Compiles a vertex and a fragment shader, read as UTF-8 text from raw resources, attaches both to
 * a new GL program and links it in the constructor; useProgram then makes it the current program.
 * Every GL call here needs a current GLES 2.0 context on the calling thread.
 */
package mobi.alriro.module_gpuimage.lib.filter.Render;

import android.content.Context;
import android.opengl.GLES20;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** A GL program built from a vertex and a fragment shader in res/raw. */
public class ShaderProgram {
    /**
     * Handle of the linked program; it is protected so subclasses can reach it.
     */
    protected final int program;

    protected ShaderProgram(Context context, int vertexShaderResourceId, int fragmentShaderResourceId) {
        program = GLES20.glCreateProgram();
        // Both shaders must be attached before glLinkProgram runs.
        GLES20.glAttachShader(program, compile(GLES20.GL_VERTEX_SHADER, readRaw(context, vertexShaderResourceId)));
        GLES20.glAttachShader(program, compile(GLES20.GL_FRAGMENT_SHADER, readRaw(context, fragmentShaderResourceId)));
        GLES20.glLinkProgram(program);
    }

    public void useProgram() {
        GLES20.glUseProgram(program);
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    private static String readRaw(Context context, int resourceId) {
        try (InputStream in = context.getResources().openRawResource(resourceId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads in 4 KB chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toString("UTF-8");
        } catch (IOException e) {
            // A missing or unreadable resource ends construction with an unchecked exception that
            // names the resource id.
            throw new IllegalStateException("Cannot read shader " + resourceId, e);
        }
    }
}
