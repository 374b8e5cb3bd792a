package com;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts form parameters to the app's server.
 */
public class ApiClient {
    /**
     * The app's server: every request path, and the privacy page, lie under it.
     */
    public static final String SERVER_URL = "http://localhost:8080/";

    public interface ResponseCallback {
        void onResponse(int code, String response);

        /**
         * An HTTP error with its body, or a failure to connect with code -1 and the reason.
         */
        void onError(int code, String response);
    }

    /**
     * POSTs params (form-encoded) to SERVER_URL + path. With async false the request runs, and the
     * callback is called, on the calling thread before post returns; with async true both happen
     * on a background thread.
     */
    public static void post(final String params, final String path, boolean async, final ResponseCallback callback) {
        Runnable request = new Runnable() {
            @Override
            public void run() {
                send(params, path, callback);
            }
        };
        if (async) {
            AsyncTask.THREAD_POOL_EXECUTOR.execute(request);
        } else {
            request.run();
        }
    }

    private static void send(String params, String path, ResponseCallback callback) {
        int code;
        String body;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(SERVER_URL + path).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(params.getBytes("UTF-8"));
            }
            code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            body = in == null ? "" : read(in);
            connection.disconnect();
        } catch (IOException e) {
            callback.onError(-1, String.valueOf(e));
            return;
        }
        if (code < 400) {
            callback.onResponse(code, body);
        } else {
            callback.onError(code, body);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toString("UTF-8");
    }
}
