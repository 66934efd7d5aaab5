/*
 * Holds one serving-cell reading; TelephonyInfo.getCellInfo sets cellType 0 for GSM and 1 for
 * CDMA.
 */
package com.iflytek.common.util.device;

/**
 * 基站信息
 * <p>
 * 包含mcc,mnc,lac,cid
 */
public final class CellInfo {

    public int cellType;

    public int mcc;

    public int lac;

    public int cid;

    public int mnc;

    public int signalStrength;

}
