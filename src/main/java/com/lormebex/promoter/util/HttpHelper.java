package com.lormebex.promoter.util;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public final class HttpHelper {
    /** The promoter server; an action's name is appended to it. */
    public static String serverUrl = "http://localhost:8080/";

    private HttpHelper() {
    }

    /**
     * GETs {serverUrl}{action} with the given name and value pairs as its query, leaving out those
     * whose value is null. Returns the JSON answer, or null when the request fails.
     */
    public static JSONObject get(String action, String... params) {
        StringBuilder url = new StringBuilder(serverUrl).append(action);
        char separator = '?';
        try {
            for (int i = 0; i < params.length; i += 2) {
                if (params[i + 1] != null) {
                    url.append(separator).append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
                    separator = '&';
                }
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
            } finally {
                connection.disconnect();
            }
            return new JSONObject(body.toString("UTF-8"));
        } catch (IOException | JSONException e) {
            Log.w("HttpHelper", "request failed: " + url, e);
            return null;
        }
    }
}
