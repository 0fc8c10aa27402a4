package com.androidnetworking;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for Fast Android Networking, which no registry here serves: only the members the app
 * calls. A GET runs off the main thread, and its body or error is delivered on the main thread.
 */
public class AndroidNetworking {

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static class GetRequest {
        private final String url;

        GetRequest(String url) {
            this.url = url;
        }

        public GetRequest build() {
            return this;
        }

        public void getAsString(final StringRequestListener listener) {
            final Handler main = new Handler(Looper.getMainLooper());
            new Thread(() -> {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    if (connection.getResponseCode() >= 400)
                        throw new IOException("HTTP " + connection.getResponseCode() + " from " + url);
                    try (InputStream in = connection.getInputStream()) {
                        String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                        main.post(() -> listener.onResponse(body));
                    }
                } catch (IOException e) {
                    main.post(() -> listener.onError(new ANError(e)));
                }
            }).start();
        }
    }
}
