// Stand-in for Firebase Storage (OnProgressListener, under the obfuscated name its callers use: a(T) onProgress).
package com.google.firebase.storage;

public interface y<T> {
    void a(T snapshot);
}
