/*
 * Singleton GET helper. request queues a task on the shared TaskRunner, which calls get and then
 * calls exactly one of the two callback methods, on that task's thread rather than the caller's.
 * get sets 15-second connect and read timeouts, reads the whole body and disconnects on every
 * path.
 */
package com.syrania.applock.util;

import com.syrania.applock.TaskRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain GET requests on the background pool: the body of an HTTP 200 answer goes to
 * {@link Callback#onSuccess}, anything else to {@link Callback#onFailure}.
 */
public final class HttpClient {

    public interface Callback {
        void onSuccess(String body);

        void onFailure(Exception e);
    }

    private static HttpClient instance;

    private HttpClient() {
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    public void request(final String url, final Callback callback) {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                String body;
                // Only the fetch sits inside the try. An exception thrown by onSuccess is
                // therefore not turned into an onFailure call.
                try {
                    body = get(url);
                } catch (Exception e) {
                    LogUtils.d("HttpClient", url + " failed: " + e);
                    callback.onFailure(e);
                    return;
                }
                callback.onSuccess(body);
            }
        });
    }

    private static String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            int code = connection.getResponseCode();
            // Any status other than 200 fails, including other 2xx codes such as 204, with a
            // message such as "HTTP 404".
            if (code != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP " + code);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            // The body is decoded as UTF-8 whatever charset the response declares.
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
