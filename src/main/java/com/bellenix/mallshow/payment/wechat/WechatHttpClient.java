/*
 * Blocking HTTP POST helper. It sends a string body with JSON headers, reads the whole response
 * into a byte array, and turns any non-200 status or exception into null after logging it.
 */
package com.bellenix.mallshow.payment.wechat;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts the pay requests of WechatPay; https connections use the platform's default certificate checks.
 */
class WechatHttpClient {

    private static final String TAG = WechatHttpClient.class.getSimpleName();

    /**
     * @return the response body, or null when the request failed
     */
    static byte[] post(String url, String entity) {
        HttpURLConnection conn = null;
        InputStream in = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Accept", "application/json");
            conn.setRequestProperty("Content-type", "application/json");
            OutputStream out = conn.getOutputStream();
            // ISO8859-1 encodes one byte per char; by the usual getBytes rules, characters above
            // U+00FF are replaced rather than kept.
            out.write(entity.getBytes("ISO8859-1"));
            out.close();
            // Only exactly 200 counts as success, so 201 or 204 also return null.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.e(TAG, "post fail, status = " + conn.getResponseCode());
                return null;
            }
            in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            // The body is copied in 4096-byte chunks until read returns -1, so its length does not
            // need to be known in advance.
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buf.write(chunk, 0, n);
            }
            return buf.toByteArray();
        } catch (Exception e) {
            Log.e(TAG, "post exception, " + e.getMessage());
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
