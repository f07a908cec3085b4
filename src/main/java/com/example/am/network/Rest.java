/*
 * Sends one form-encoded POST per instance, with the user's id and password added. The answer, or
 * "null" on any failure, goes back through the main looper to the owner's public method named by
 * callback, with the original request map as data[0].
 */
package com.example.am.network;

import android.os.Handler;
import android.os.Looper;

import com.example.am.utility.Utility;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

/** POSTs data and the user's credentials on a background thread; the answer goes to owner.callback. */
public class Rest<T> {

    public Rest(T owner, Map<String, String> settings, Map<String, String> data, String callback) {
        // A copy, so the credentials added next never appear in the map the callback receives.
        Map<String, String> form = new HashMap<>(data);
        form.put("userId", settings.get("userId"));
        form.put("applicationPassword", settings.get("applicationPassword"));
        // The thread name is what AmTest's awaitRest looks for.
        new Thread(() -> {
            String result = post(settings.get("restUrl"), form);
            new Handler(Looper.getMainLooper()).post(() -> {
                try {
                    // getMethod finds only public methods taking (Object[], Object); a missing one
                    // is logged and the answer is dropped.
                    owner.getClass().getMethod(callback, Object[].class, Object.class)
                         .invoke(owner, new Object[]{data}, result);
                } catch (ReflectiveOperationException e) {
                    Utility.setException(e);
                }
            });
        }, "Rest").start();
    }

    /** The answer's body, or "null" when the request fails. */
    private static String post(String restUrl, Map<String, String> form) {
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> entry : form.entrySet()) {
                // Null values, such as an unset userId, are left out.
                if (entry.getValue() != null) {
                    body.append(entry.getKey()).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8")).append('&');
                }
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(restUrl).openConnection();
            connection.setDoOutput(true);
            connection.getOutputStream().write(body.toString().getBytes("UTF-8"));
            // The \A delimiter makes the whole body one token; an empty body throws and becomes
            // "null".
            return new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        } catch (Exception e) {
            Utility.setException(e);
            return "null";
        }
    }
}
