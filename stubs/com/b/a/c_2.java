// Stand-in for an obfuscated shopping-app SDK (com.b.a, can't be had): environment choice used by SearchUtils.
package com.b.a;

public enum c_2 {
    a, b
}
