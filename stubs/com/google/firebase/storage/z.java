// Stand-in for Firebase Storage (StorageReference, under the obfuscated name its callers use:
// a(String) child, g(File) getFile, e() getDownloadUrl). The path names a file under the local storage folder.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileNotFoundException;

public class z {
    private final String path;

    z(String path) {
        this.path = path;
    }

    public z a(String childPath) {
        StringBuilder joined = new StringBuilder();
        for (String segment : (path + "/" + childPath).split("/")) {
            if (segment.isEmpty())
                continue;
            if (joined.length() > 0)
                joined.append('/');
            joined.append(segment);
        }
        return new z(joined.toString());
    }

    public a0 g(File destination) {
        return new a0(file(), destination);
    }

    public Task<Uri> e() {
        File file = file();
        if (file.isFile())
            return Tasks.forResult(Uri.fromFile(file));
        return Tasks.forException(new FileNotFoundException(file.getPath()));
    }

    private File file() {
        return new File(u.root(), path);
    }
}
