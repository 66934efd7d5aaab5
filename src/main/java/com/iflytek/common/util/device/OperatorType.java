package com.iflytek.common.util.device;

/** SIM operator kinds, classified from the MCC/MNC code. */
public final class OperatorType {
    public static final int UNKNOWN = 0;
    public static final int OTHER = 1;
    public static final int CHINA_MOBILE = 2;
    public static final int CHINA_UNICOM = 3;
    public static final int CHINA_TELECOM = 4;
}
