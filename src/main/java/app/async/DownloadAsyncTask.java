/*
 * Callbacks run on the main thread: start() comes before the copy, then onSuccess or onError
 * follows from its Boolean result. Set the callback before execute(), or start() is missed.
 */
package app.async;

import android.os.AsyncTask;

import app.download.DownloadBean;
import app.http.HttpClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** Downloads the given URL into the temp file of a DownloadBean, from the file standing for it (HttpClient.file). */
public class DownloadAsyncTask extends AsyncTask<String, Integer, Boolean> {

    public interface Callback {
        void onError();

        void onSuccess();

        void start();
    }

    private final DownloadBean item;
    private Callback callback;

    public DownloadAsyncTask(DownloadBean item) {
        this.item = item;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        if (callback != null) {
            callback.start();
        }
    }

    @Override
    protected Boolean doInBackground(String... urls) {
        File temp = new File(item.getFileTempPath());
        // The result of mkdirs() is ignored; if the folder cannot be made, opening the output
        // throws and the task returns false.
        temp.getParentFile().mkdirs();
        // Only urls[0] is used; try-with-resources closes both streams on success and on failure.
        try (InputStream in = new FileInputStream(HttpClient.file(urls[0])); OutputStream out = new FileOutputStream(temp)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean ok) {
        if (callback == null) {
            return;
        }
        if (ok) {
            callback.onSuccess();
        } else {
            callback.onError();
        }
    }
}
