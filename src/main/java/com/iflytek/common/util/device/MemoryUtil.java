/*
 * Reports memory figures for the device and the current process. It gives available and total RAM
 * in whole megabytes from ActivityManager and /proc/meminfo, and the process's private dirty
 * memory. It also builds a list of formatted /proc/meminfo sizes with a usage percentage. Each
 * method catches its own failures and returns 0 or a shorter list instead of throwing. formatSize
 * turns kilobyte counts into strings with one decimal and a unit.
 */
package com.iflytek.common.util.device;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import com.iflytek.common.util.log.DebugLog;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * 描述:系统内存信息工具类
 */
public final class MemoryUtil {

    private static final String TAG = MemoryUtil.class.getSimpleName();
    /**
     * Bytes per megabyte, used to turn ActivityManager's byte counts into MB.
     */
    private static int MEGABYTE = 1024 * 1024;

    private MemoryUtil() {
    }

    /**
     * 获取系统可用RAM
     */
    public static int getAvailableRamMb(Context context) {
        int leftMemory = 0;
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            final ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            manager.getMemoryInfo(memoryInfo);
            long size = memoryInfo.availMem;
            // Integer division truncates, e.g. 1,610,612,736 available bytes gives 1536 MB.
            leftMemory = (int) (size / MEGABYTE);
            if (DebugLog.isLogEnabled()) {
                DebugLog.log(TAG, "getLeftRam = " + leftMemory);
            }
        } catch (Exception ignored) {
            leftMemory = 0;
        }
        return leftMemory;
    }

    /**
     * @return (单位：MB)
     */
    public static int getProcessRamMb(Context cx) {
        int memSize = 0;
        try {
            ActivityManager am = (ActivityManager) cx.getSystemService(Context.ACTIVITY_SERVICE);
            int pid = android.os.Process.myPid();
            // Passing only this process's pid yields a one-element array, so index 0 is the only
            // entry.
            Debug.MemoryInfo[] memoryInfos = am.getProcessMemoryInfo(new int[]{pid});
            if (memoryInfos[0] != null) {
                // The private-dirty fields are in kilobytes, so their sum divided by 1024 is MB,
                // e.g. 40960 + 20480 + 10240 KB gives 70.
                int totalPrivateDirty = memoryInfos[0].dalvikPrivateDirty + memoryInfos[0].nativePrivateDirty;
                totalPrivateDirty += memoryInfos[0].otherPrivateDirty;
                memSize = totalPrivateDirty / 1024;
                if (DebugLog.isLogEnabled()) {
                    DebugLog.log("CPU", "getProcessRam = " + memSize);
                }
            }
        } catch (Exception ignored) {

        }
        return memSize;
    }

    /**
     * 获取系统总内存大小
     */
    public static long getTotalRamMb() {
        BufferedReader reader = null;
        String memTotal = null;
        try {
            // Only the first line is read and is taken to be the MemTotal line; with one line
            // needed, the 8-character buffer is enough.
            reader = new BufferedReader(new FileReader("/proc/meminfo"), 8);
            String strTemp = reader.readLine();
            if (strTemp != null) {
                memTotal = strTemp;
            }
        } catch (FileNotFoundException ignored) {

        } catch (Exception ignored) {

        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }

        String subString;
        int ramMemTotal = 0;
        if (null != memTotal) {
            try {
                // The number lies between the colon and the "kB" unit, e.g. "MemTotal:  3915776
                // kB" gives 3915776, and /1024 makes 3824 MB; a line without 'k' throws and the
                // result stays 0.
                subString = memTotal.substring(memTotal.indexOf(':') + 1, memTotal.indexOf('k'));
                ramMemTotal = Integer.parseInt(subString.trim()) / 1024;
                DebugLog.log("CPU", "getTotalRam = " + ramMemTotal);
            } catch (Exception e) {
            }
        }
        return ramMemTotal;
    }

    /**
     * 获取内存大小
     *
     * @return list[总内存大小, 剩余内存大小, 缓存内存大小, 已用内存大小, 已用百分比]
     */
    public static ArrayList<String> getMemoryUsageList() {
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        ArrayList<String> arrayList = new ArrayList<String>();

        long totalMem = 0;        //total memory size ,(KB)
        long freeMem = 0;        //free memory size ,(KB)
        long cachedMem = 0;    //cached memorysize ,(KB)

        int count = 0;
        try {
            fileReader = new FileReader("/proc/meminfo");
            bufferedReader = new BufferedReader(fileReader, 8 * 1024);

            String str = "";
            // Each matching line bumps count, so reading stops after three matches; the values
            // stay in kB, as the file gives them.
            while ((str = bufferedReader.readLine()) != null && count != 3) {
                String[] strArray = str.split("\\s+");
                if (strArray[0].contains("MemTotal")) {
                    count++;
                    totalMem = Long.valueOf(strArray[1]);
                } else if (strArray[0].contains("MemFree")) {
                    count++;
                    freeMem = Long.valueOf(strArray[1]);
                } else if (strArray[0].contains("Cached")) {
                    count++;
                    cachedMem = Long.valueOf(strArray[1]);
                }
            }

            // Used memory is total minus free, so cached pages are counted as used.
            long usedMem = totalMem - freeMem;
            arrayList.add(formatSize(totalMem));
            arrayList.add(formatSize(freeMem));
            arrayList.add(formatSize(cachedMem));
            arrayList.add(formatSize(usedMem));

            // DecimalFormat "0" rounds to a whole percent, e.g. 3,000,000 used of 4,000,000 KB
            // gives "75"; with a zero total the percentage is left out and the list holds four
            // items.
            NumberFormat nf = new DecimalFormat("0");
            if (totalMem > 0) {
                final String param = nf.format(usedMem / (double) totalMem * 100);
                arrayList.add(param);
            }
        } catch (Exception ignored) {

        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception ignored) {
                }
            }
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (Exception ignored) {
                }
            }
        }
        return arrayList;
    }

    /**
     * Divides by 1024 while the value is at least 1024 of the next unit, then rounds half up to
     * one decimal. For example, 3915776 KB is 3824 MB or 3.734 GB, which gives "3.7G", while 512
     * KB gives "512.0KB".
     */
    private static String formatSize(double KBSize) {
        final String KB = "KB";
        final String MB = "M";
        final String GB = "G";
        final String TB = "T";

        String size = "";
        double kbs = KBSize;
        double mbs = kbs / 1024;
        if (mbs < 1) {
            size = new BigDecimal(Double.toString(kbs)).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + KB;
        } else {
            double gbs = mbs / 1024;
            if (gbs < 1) {
                size = new BigDecimal(Double.toString(mbs)).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + MB;
            } else {
                double tbs = gbs / 1024;
                if (tbs < 1) {
                    size = new BigDecimal(Double.toString(gbs)).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + GB;
                } else {
                    size = new BigDecimal(tbs).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + TB;
                }
            }
        }
        return size;
    }
}
