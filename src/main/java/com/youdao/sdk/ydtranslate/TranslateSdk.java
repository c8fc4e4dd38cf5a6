package com.youdao.sdk.ydtranslate;

import android.content.Context;

import java.security.MessageDigest;

/**
 * Signs a request to the translation service: the lowercase hex MD5 of appKey + query + salt +
 * secret ("v1" signing).
 */
public class TranslateSdk {
    public String sign(Context context, String appKey, String query, String salt, String secret, String signType) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((appKey + query + salt + secret).getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff stops negative bytes from sign-extending. Each byte gives two digits,
                // so MD5's 16 bytes give 32.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // Any failure gives an empty signature rather than an exception.
            return "";
        }
    }
}
