package app.http;

import java.io.File;
import java.io.IOException;

import midatix.github.com.base_libs.Utils.AppUtils;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Okio;

/**
 * Shared OkHttp client for small asynchronous GET requests (the remote config). The hosts the code
 * names are never called: a request is answered on this machine by the file at the URL's path under
 * the folder of the system property remote.stub.dir (default <files dir>/remote_stub); a missing
 * file fails the call.
 */
public class HttpClient {
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(HttpClient::answer)
            .build();

    public static void get(String url, Callback callback) {
        client.newCall(new Request.Builder().url(url).build()).enqueue(callback);
    }

    /** The file that stands for url on this machine. */
    public static File file(String url) {
        String dir = System.getProperty("remote.stub.dir");
        File root = dir != null ? new File(dir) : new File(AppUtils.applicationContext.getFilesDir(), "remote_stub");
        return new File(root, HttpUrl.get(url).encodedPath());
    }

    private static Response answer(Interceptor.Chain chain) throws IOException {
        File file = file(chain.request().url().toString());
        return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(Okio.buffer(Okio.source(file)), MediaType.get("application/json"), file.length()))
                .build();
    }
}
