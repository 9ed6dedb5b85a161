// Stand-in for an on-device subject-segmentation engine, under the second name the cutout screen
// uses; it runs segment.ai.cut.core.AiCutter (mask computed from the bitmap itself).
package cutout.engine.segment.core;

import android.graphics.Bitmap;

import segment.ai.cut.core.AiCutter;
import segment.ai.cut.core.CutResult;

public class CutoutProcessor {
    public interface ProcessCallback {
        void onSuccess(CutoutResult result);

        void onFailure(Throwable e);
    }

    public static class Builder {
        public CutoutProcessor build() {
            return new CutoutProcessor();
        }
    }

    private final AiCutter cutter = new AiCutter.Builder().build();

    private CutoutProcessor() {
    }

    public void process(Bitmap bitmap, ProcessCallback callback) {
        cutter.process(bitmap, new AiCutter.Callback() {
            @Override
            public void onSuccess(CutResult result) {
                callback.onSuccess(new CutoutResult(result.getSource(), result.getForeground()));
            }

            @Override
            public void onFailure(Throwable e) {
                callback.onFailure(e);
            }
        });
    }

    public void release() {
        cutter.release();
    }
}
