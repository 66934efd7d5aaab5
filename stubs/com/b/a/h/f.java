// Stand-in for an obfuscated shopping-app SDK (com.b.a, can't be had): the URL request SearchUtils opens.
package com.b.a.h;

public class f {
    public final String url;

    public f(String url) {
        this.url = url;
    }
}
