// Stand-in for an obfuscated shopping-app SDK (com.b.a, can't be had): app key/secret holder, written
// from its caller SearchUtils.
package com.b.a;

public class a_2 {
    final String key;
    final String secret;
    final String extra;

    public a_2(String key, String secret, String extra) {
        this.key = key;
        this.secret = secret;
        this.extra = extra;
    }
}
