package mobi.alriro.module_gpuimage.lib.filter.Render;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/** Vertex data in native memory, fed to shader attributes. */
public class VertexArray {
    private final FloatBuffer buffer;

    public VertexArray(float[] data) {
        buffer = ByteBuffer.allocateDirect(data.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(data);
    }

    /** offset in floats, stride in bytes. */
    public void setVertexAttribPointer(int offset, int location, int count, int stride) {
        buffer.position(offset);
        GLES20.glVertexAttribPointer(location, count, GLES20.GL_FLOAT, false, stride, buffer);
        GLES20.glEnableVertexAttribArray(location);
        buffer.position(0);
    }
}
