package com.iflytek.util;

import com.iflytek.common.util.crypto.CipherUtil;

/** DES encryption of request bodies (HttpPost). */
public final class DESEncrypter {
    public static byte[] desEncrypt(byte[] data, byte[] key) {
        return CipherUtil.encrypt(data, key);
    }
}
