package com.iflytek.util;

/** Kind of connection named by the preferred APN (APNMgr). */
public enum NetworkType {
    cmwap, cmnet, uniwap, uninet, ctwap, ctnet, wifi
}
