package com.iflytek.util;

import android.content.Context;

import com.iflytek.common.util.device.TelephonyInfo;

/** The SIM's operator code (MCC + MNC) and the Chinese carrier it belongs to. */
public final class SimInformationMgr {

    public enum SimType {
        Unknown, China_Mobile, China_Unicom, China_Telecom
    }

    private final String simOperator;

    public SimInformationMgr(Context context) {
        this.simOperator = TelephonyInfo.getSimOperator(context);
    }

    public String getSimOperator() {
        return simOperator;
    }

    public String getMCCNumber() {
        return simOperator != null && simOperator.length() >= 3 ? simOperator.substring(0, 3) : null;
    }

    public String getMNCNumber() {
        return simOperator != null && simOperator.length() >= 5 ? simOperator.substring(3, 5) : null;
    }

    public SimType getSimType() {
        String mnc = getMNCNumber();
        if (mnc == null || !"460".equals(getMCCNumber())) {
            return SimType.Unknown;
        }
        if (mnc.equals("00") || mnc.equals("02") || mnc.equals("07")) {
            return SimType.China_Mobile;
        } else if (mnc.equals("01")) {
            return SimType.China_Unicom;
        } else if (mnc.equals("03") || mnc.equals("05")) {
            return SimType.China_Telecom;
        }
        return SimType.Unknown;
    }
}
