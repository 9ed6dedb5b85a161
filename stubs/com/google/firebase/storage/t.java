// Stand-in for Firebase Storage (the file download task's name, under the obfuscated name its callers use):
// holds the task snapshot a, with b() bytes transferred and c() total bytes.
package com.google.firebase.storage;

public final class t {
    private t() {
    }

    public static class a {
        private final long bytesTransferred;
        private final long totalBytes;

        a(long bytesTransferred, long totalBytes) {
            this.bytesTransferred = bytesTransferred;
            this.totalBytes = totalBytes;
        }

        public long b() {
            return bytesTransferred;
        }

        public long c() {
            return totalBytes;
        }
    }
}
