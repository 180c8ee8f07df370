package com.bellenix.mallshow.payment.wechat;

import java.security.MessageDigest;

/**
 * MD5 digests for the WeChat pay signatures.
 */
class DigestUtil {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * @return the MD5 of the bytes as 32 lower-case hex digits, or null if MD5 is unavailable
     */
    static String hexDigest(byte[] buffer) {
        try {
            byte[] md = MessageDigest.getInstance("MD5").digest(buffer);
            char[] str = new char[md.length * 2];
            for (int i = 0; i < md.length; i++) {
                str[2 * i] = HEX[(md[i] >>> 4) & 0xf];
                str[2 * i + 1] = HEX[md[i] & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            return null;
        }
    }
}
