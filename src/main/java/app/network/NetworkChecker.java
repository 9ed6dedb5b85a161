/*
 * Probes two network routes and logs how long each takes, keeping the outcome of the second in
 * static flags on BaseDownloader. testConnections clears googleTestPassed and runs a plain HTTP
 * connect on a background thread. It then starts a test request for test/test.json whose success
 * listener sets both flags to true. Last, it posts a 10-second check that marks the route
 * unreachable if no success has arrived. As a BroadcastReceiver, the class reruns the probe for
 * each broadcast it receives.
 */
package app.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import app.download.BaseDownloader;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.a0;
import com.google.firebase.storage.t;
import com.google.firebase.storage.u;
import com.google.firebase.storage.y;

import midatix.github.com.base_libs.Utils.Logger;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class NetworkChecker extends BroadcastReceiver {
    private static String logTag = "Network";
    private static NetworkChecker instance = null;
    public NetworkChecker() {
        new ArrayList<>();
    }
    public static void testConnections(){
        // Cleared first so the delayed check reflects this probe rather than a previous result.
        BaseDownloader.googleTestPassed = false;

        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    URL url = new URL("http://files.vendor.example/test/test.json");//aliyun
                    conn = (HttpURLConnection) url.openConnection();
                    int timeOutMillis = 2000;//毫秒级  小于3S
                    conn.setConnectTimeout(timeOutMillis);
                    // Timing uses whole seconds, so a connect from 100.9 s to 101.1 s is logged as
                    // 1, and anything shorter can show 0.
                    long seconds = System.currentTimeMillis()/1000;
                    Logger.log("测试aliyun网络开始");
                    conn.connect();
                    int responseCode = conn.getResponseCode();
                    long elapsedSeconds = System.currentTimeMillis()/1000-seconds;
                    Logger.log("测试Aliyun网络正常 "+responseCode+"连接用时 "+elapsedSeconds);
                    EventLogger.logEvent(logTag,"ConnectAliyunTime", String.valueOf(elapsedSeconds));

                } catch (Exception e){

                    // On any failure the thread logs a timeout event and ends; the finally block
                    // still disconnects.
                    e.printStackTrace();
                    Logger.log("测试aliyun网络系统超时");
                    EventLogger.logEvent(logTag,"Connect","Aliyun TimeOut");
                    return;
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
        // Captured by the success listener, so elapsed time is measured from here in whole
        // seconds.
        long startTime = System.currentTimeMillis()/1000;
        a0  t = u.f().k().a("test/test.json") .g(new File(BaseDownloader.getDownloadPath("testdown"), "test.json"));
        t.A(new OnSuccessListener<t.a>() {

            @Override
            public void onSuccess(t.a taskSnapshot) {

                try {
                    long l = System.currentTimeMillis() / 1000;
                    Logger.log("下载成功 "+(l -startTime));
                    Logger.log("测试Google网络正常 连接用时 " + (l - startTime));
                    EventLogger.logEvent(logTag, "ConnectGoogleTime", String.valueOf(l - startTime));

                    // Only this callback marks the route reachable; the failure listener logs but
                    // leaves the flags unchanged.
                    BaseDownloader.googleReachable =true;
                    BaseDownloader.googleTestPassed = true;
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        t.z(new y<t.a>() {
            @Override
            public void a(t.a taskSnapshot) {
            }
        });
        t.x(new OnFailureListener() {

            @Override
            public void onFailure(Exception e) {

                Logger.log("下载失败");
                EventLogger.logEvent(logTag,"Connect","Google TimeOut");
            }
        });

        // treat Google as unreachable if the test download has not succeeded after 10 s
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // A success after the 10 s mark still sets both flags to true, since nothing
                // removes the listener.
                if (!BaseDownloader.googleTestPassed){
                    BaseDownloader.googleReachable =false;
                    BaseDownloader.googleTestPassed = false;
                }
            }
        };
        // new Handler() binds to the calling thread's Looper, so testConnections must be called on
        // a thread that has one.
        handler.postDelayed(runnable, 10000);
    }
    /**
     * Lazily creates one shared instance on first call.
     */
    public static NetworkChecker getInstance(){
        if (instance == null){
            instance = new NetworkChecker();
        }
        return instance;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.log("测试网络监听");
        // Every broadcast starts a full probe, including a new thread and a new delayed check.
        testConnections();
    }
}
