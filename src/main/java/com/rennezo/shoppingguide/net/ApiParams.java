package com.rennezo.shoppingguide.net;

import android.content.Context;
import android.util.Base64;

import com.dataoke.shoppingguide.app533635.R;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Request parameter helpers: Base64 values and the sign.
 */
public class ApiParams {

    /** Base64 (no line breaks) of the UTF-8 bytes of text. */
    public static String encrypt(String text) {
        // NO_WRAP keeps the result on one line, so it fits in a single query value.
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * Returns a sorted copy of params plus "sign": the lowercase hex MD5 of the entries sorted by key,
     * joined as key=value with '&amp;', followed directly by the key from R.string.api_sign_key.
     */
    public static Map<String, String> signParams(Map<String, String> params, Context context) {
        // The TreeMap sorts the keys, so the sign is the same whatever order the caller used. The
        // caller's map is not changed.
        TreeMap<String, String> signed = new TreeMap<>(params);
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : signed.entrySet()) {
            // No '&' goes before the first pair. For example, {b=2, a=1} gives "a=1&b=2" and then
            // the key.
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        // The key is appended directly, with no separator.
        text.append(context.getString(R.string.api_sign_key));
        // A "sign" entry already in params is hashed with the rest and then overwritten here.
        signed.put("sign", md5(text.toString()));
        return signed;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking to 0-255 gives exactly two hex digits per byte, so -1 becomes "ff".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms must provide MD5, so this path is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
