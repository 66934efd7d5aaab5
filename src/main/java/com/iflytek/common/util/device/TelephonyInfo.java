/*
 * Reads SIM and cell details from the system telephony service and turns every failure into null
 * or 0 instead of an exception. Each public getter resolves the TelephonyManager through
 * getTelephonyManager and makes one call on it. getCellInfo combines the SIM state, the SIM
 * operator code and the current CellLocation into one CellInfo.
 */
package com.iflytek.common.util.device;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

/**
 * Telephony相关信息, 主要包括:
 * <p>
 * imei
 * <p>
 * 运营商号码
 * <p>
 * cellinfo
 */
public final class TelephonyInfo {
    /**
     * 获取CellLocation
     */
    private static CellLocation getCellLocation(Context context) {
        CellLocation cellinfo = null;
        if (context != null) {
            try {
                // If getTelephonyManager returned null, the NullPointerException thrown here is
                // caught and the method returns null.
                cellinfo = getTelephonyManager(context).getCellLocation();
            } catch (Exception e) {
                cellinfo = null;
            }
        }
        return cellinfo;
    }

    /**
     * 获取SIM卡运营商的MCC+MNC,作为整体返回
     */
    public static String getSimOperator(Context context) {
        String simOperator = null;
        if (context != null) {
            try {
                simOperator = getTelephonyManager(context).getSimOperator();
            } catch (Exception e) {
                simOperator = null;
            }
        }
        return simOperator;
    }


    /**
     * @return SimState
     * @see TelephonyManager#getSimState()
     */
    private static int getSimState(Context context) {
        // 0 is the fallback for a null context or any failure, and it never equals
        // SIM_STATE_READY, so getCellInfo treats it as no usable SIM.
        int simState = 0;
        if (context != null) {
            try {
                simState = getTelephonyManager(context).getSimState();
            } catch (Exception e) {
                simState = 0;
            }
        }
        return simState;
    }

    /**
     * 获取TelephonyManager
     *
     * @return TelephonyManager对象
     */
    private static TelephonyManager getTelephonyManager(Context context) {
        // Callers check context for null before calling this; a null result is left for their own
        // catch blocks to absorb.
        TelephonyManager telephonyManager = null;
        try {
            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        } catch (Exception e) {
            telephonyManager = null;
        } catch (NoSuchMethodError e) {
            // NoSuchMethodError is an Error, not an Exception, so it needs its own catch to be
            // absorbed here.
            telephonyManager = null;
        }
        return telephonyManager;
    }

    /**
     * [描述]获取用户的IMSI
     */
    public static String getSubscriberId(Context context) {
        String subscriberId = null;
        if (context != null) {
            try {
                subscriberId = getTelephonyManager(context).getSubscriberId();
            } catch (Exception e) {
                subscriberId = null;
            }
        }
        return subscriberId;
    }

    /**
     * 获取手机的Imei
     *
     * @return imei
     */
    public static String getDeviceId(Context context) {
        String deviceId = null;
        if (context != null) {
            try {
                deviceId = getTelephonyManager(context).getDeviceId();
            } catch (Exception e) {
                deviceId = null;
            }
        }
        return deviceId;
    }

    /**
     * 获取CellInfo
     * <p>
     * 基站信息(包含mcc+mnc+lac+cell的在内的详细信息)
     */
    public static CellInfo getCellInfo(Context context) {
        CellInfo cellInfo = null;
        try {
            if (getSimState(context) == TelephonyManager.SIM_STATE_READY) { // has sim: SIM_STATE_READY
                cellInfo = new CellInfo();
                String simOperatorStr = getSimOperator(context);
                // The operator string is the MCC followed by the MNC, and only its first five
                // characters are read, so "12345" gives mcc 123 and mnc 45; a null or shorter
                // string throws, and the outer catch makes the whole result null.
                cellInfo.mcc = Integer.parseInt(simOperatorStr.substring(0, 3));
                cellInfo.mnc = Integer.parseInt(simOperatorStr.substring(3, 5));
                CellLocation cellLoc = getCellLocation(context);
                // Without a cell location the CellInfo is still returned, with lac, cid and
                // cellType left at 0.
                if (cellLoc != null) {
                    if (cellLoc instanceof GsmCellLocation) {
                        GsmCellLocation gsmLocation = (GsmCellLocation) cellLoc;
                        cellInfo.lac = gsmLocation.getLac();
                        cellInfo.cid = gsmLocation.getCid();
                        cellInfo.cellType = 0;
                    } else {
                        // Any location that is not GSM is cast to CDMA, with the network ID going
                        // into lac and the base-station ID into cid; any other subtype throws
                        // ClassCastException and the result becomes null.
                        CdmaCellLocation cdmaLocation = (CdmaCellLocation) cellLoc;
                        cellInfo.lac = cdmaLocation.getNetworkId();
                        cellInfo.cid = cdmaLocation.getBaseStationId();
                        cellInfo.cellType = 1;
                    }
                }
            }
        } catch (Exception e) {
            cellInfo = null;
        }
        return cellInfo;
    }

}
