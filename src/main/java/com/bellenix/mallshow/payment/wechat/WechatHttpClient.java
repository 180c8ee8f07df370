package com.bellenix.mallshow.payment.wechat;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;

/**
 * Posts the pay requests of WechatPay; https connections use TrustAllSocketFactory.
 */
class WechatHttpClient {

    private static final String TAG = WechatHttpClient.class.getSimpleName();

    /**
     * @return the response body, or null when the request failed
     */
    static byte[] post(String url, String entity) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            if (conn instanceof HttpsURLConnection) {
                KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
                trustStore.load(null, null);
                TrustAllSocketFactory socketFactory = new TrustAllSocketFactory(trustStore);
                ((HttpsURLConnection) conn).setSSLSocketFactory(socketFactory.sslContext.getSocketFactory());
            }
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Accept", "application/json");
            conn.setRequestProperty("Content-type", "application/json");
            OutputStream out = conn.getOutputStream();
            out.write(entity.getBytes("ISO8859-1"));
            out.close();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.e(TAG, "post fail, status = " + conn.getResponseCode());
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buf.write(chunk, 0, n);
            }
            in.close();
            conn.disconnect();
            return buf.toByteArray();
        } catch (Exception e) {
            Log.e(TAG, "post exception, " + e.getMessage());
            return null;
        }
    }
}
