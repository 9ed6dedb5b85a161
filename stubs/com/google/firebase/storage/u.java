// Stand-in for Firebase Storage (FirebaseStorage, under the obfuscated name its callers use: f() getInstance, k() getReference).
// Serves files from a local folder: system property storage.stub.dir, default <app files dir>/storage_stub.
package com.google.firebase.storage;

import android.content.Context;

import com.google.firebase.FirebaseApp;

import java.io.File;

public class u {
    private static u instance;

    private u() {
    }

    public static synchronized u f() {
        if (instance == null)
            instance = new u();
        return instance;
    }

    public z k() {
        return new z("");
    }

    static File root() {
        String dir = System.getProperty("storage.stub.dir");
        if (dir != null)
            return new File(dir);
        return new File(appContext().getFilesDir(), "storage_stub");
    }

    private static Context appContext() {
        try {
            return FirebaseApp.getInstance().getApplicationContext();
        } catch (IllegalStateException notInitialized) {
            try {
                return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException e) {
                throw notInitialized;
            }
        }
    }
}
