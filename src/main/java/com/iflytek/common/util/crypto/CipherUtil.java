package com.iflytek.common.util.crypto;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES (ECB, PKCS5 padding) with the 8-byte keys the callers build; a longer key is cut to its
 * first 8 bytes and a shorter one padded with zeros. The String forms carry Base64 text. Every
 * failure gives null.
 */
public final class CipherUtil {

    /** Key of the log upload server, which is not known here. */
    private static final byte[] DEFAULT_KEY = "YOUR_LOG_KEY".getBytes();

    public static byte[] encrypt(byte[] data) {
        return encrypt(data, DEFAULT_KEY);
    }

    public static byte[] encrypt(byte[] data, byte[] key) {
        return run(Cipher.ENCRYPT_MODE, data, key);
    }

    public static byte[] encrypt(byte[] data, String key) {
        return key == null ? null : encrypt(data, key.getBytes());
    }

    public static String encrypt(String text, String key) {
        byte[] out = text == null ? null : encrypt(text.getBytes(), key);
        return out == null ? null : Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static byte[] decrypt(byte[] data, byte[] key) {
        return run(Cipher.DECRYPT_MODE, data, key);
    }

    public static byte[] decrypt(byte[] data, String key) {
        return key == null ? null : decrypt(data, key.getBytes());
    }

    public static String decrypt(String text, String key) {
        try {
            byte[] out = decrypt(Base64.decode(text, Base64.NO_WRAP), key);
            return out == null ? null : new String(out);
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] run(int mode, byte[] data, byte[] key) {
        if (data == null || key == null) {
            return null;
        }
        try {
            byte[] desKey = new byte[8];
            System.arraycopy(key, 0, desKey, 0, Math.min(key.length, desKey.length));
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(desKey, "DES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }
}
