// Stand-in for Firebase Storage (the file download task, under the obfuscated name its callers use:
// A addOnSuccessListener, z addOnProgressListener, x addOnFailureListener). Copies the stored file on a
// background thread; listeners are called on the main looper.
package com.google.firebase.storage;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Unlike the Firebase Storage task, this one has no pause, resume or cancel, and it starts copying
 * a local file as soon as it is constructed.
 */
public class a0 {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final TaskCompletionSource<t.a> result = new TaskCompletionSource<>();
    private final List<y<? super t.a>> progressListeners = new CopyOnWriteArrayList<>();

    a0(File source, File destination) {
        new Thread(() -> copy(source, destination), "storage-stub").start();
    }

    public a0 A(OnSuccessListener<? super t.a> listener) {
        result.getTask().addOnSuccessListener(listener);
        return this;
    }

    public a0 z(y<? super t.a> listener) {
        progressListeners.add(listener);
        return this;
    }

    public a0 x(OnFailureListener listener) {
        result.getTask().addOnFailureListener(listener);
        return this;
    }

    private void copy(File source, File destination) {
        try (InputStream in = new FileInputStream(source)) {
            long total = source.length();
            long done = 0;
            File dir = destination.getParentFile();
            if (dir != null)
                dir.mkdirs();
            try (OutputStream out = new FileOutputStream(destination)) {
                byte[] buffer = new byte[64 * 1024];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    t.a snapshot = new t.a(done, total);
                    mainHandler.post(() -> {
                        for (y<? super t.a> listener : progressListeners)
                            listener.a(snapshot);
                    });
                }
            }
            result.setResult(new t.a(done, total));
        } catch (IOException e) {
            result.setException(e);
        }
    }
}
