/* Stand-in for the MSC cloud SDK's session info (com.iflytek.msc, native SDK that can't be had). */
package com.iflytek.msc;

public class MSCSessionInfo {
    public int errorcode;
    public int rsltstatus;
    public int sesstatus;
    public byte[] buffer;
}
