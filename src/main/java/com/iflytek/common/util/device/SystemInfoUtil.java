/*
 * Reads hardware and system facts: the CPU ABI, and the serial, features and BogoMips from
 * /proc/cpuinfo. It also reads the current frequency and core count from /sys, the current process
 * name and the screen-off timeout. The file readers catch their errors and fall back to null, 0, 1
 * or an empty string, so callers get a value instead of an exception. readCpuInfo packs the first
 * two cpuinfo lines into a CpuInfo.
 */
package com.iflytek.common.util.device;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.iflytek.common.util.file.FileHelper;
import com.iflytek.common.util.log.DebugLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.List;

/**
 * 描述:系统信息工具类
 */
public final class SystemInfoUtil {

    private static final String TAG = SystemInfoUtil.class.getSimpleName();

    private SystemInfoUtil() {
    }

    /**
     * 获取系统支持的CPU指令集
     */
    public static String getCpuAbi() {
        return Build.CPU_ABI;
    }

    /**
     * 获取CPU序列号
     */
    public synchronized static String getCpuSerial() {
        FileReader fr = null;
        BufferedReader br = null;
        String mCpuSerial = null;
        try {
            fr = new FileReader("/proc/cpuinfo");
            br = new BufferedReader(fr, 8192);
            LineNumberReader lnr = new LineNumberReader(br);
            int number = 1;
            String line = null;
            // At most 99 lines are read: number starts at 1 and rises only on lines without
            // "Serial", so a file without the field ends at EOF or at the cap with null.
            while (number < 100) {
                line = lnr.readLine();
                if (line == null) {
                    break;
                }
                if (line.indexOf("Serial") >= 0) {
                    // The serial is everything after the first colon, trimmed, e.g. "Serial\t\t:
                    // 1a2b3c4d" gives "1a2b3c4d".
                    mCpuSerial = line.substring(
                            line.indexOf(":") + 1, line.length()).trim();
                    break;
                }
                number++;
            }
        } catch (Exception ignored) {

        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException ignored) {

                }
            }
            if (fr != null) {
                try {
                    fr.close();
                } catch (IOException ignored) {

                }
            }
        }
        return mCpuSerial;
    }

    /**
     * 获取CPUInfo
     */
    public static CpuInfo readCpuInfo() {
        FileReader fr = null;
        BufferedReader br = null;
        String[] info = {"", ""};
        try {
            fr = new FileReader("/proc/cpuinfo");
            br = new BufferedReader(fr, 8192);
            String line = br.readLine();
            if (!TextUtils.isEmpty(line)) {
                // Tokens from index 2 on skip the label and the colon and are joined with a
                // trailing space, e.g. "Processor : AArch64 Processor rev 4" gives "AArch64
                // Processor rev 4 ".
                String[] temps = line.split("\\s+");
                for (int i = 2; i < temps.length; i++) {
                    info[0] += temps[i] + " ";
                }
            }
            line = br.readLine();
            if (!TextUtils.isEmpty(line)) {
                String[] temps = line.split("\\s+");
                // Only the third token of the second line is kept as BogoMips text; a shorter line
                // throws and is caught, leaving the empty string, which then parses to 0 below.
                info[1] += temps[2];
            }
        } catch (Exception ignored) {
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException ignored) {
                }
            }
            if (fr != null) {
                try {
                    fr.close();
                } catch (IOException ignored) {
                }
            }
        }
        CpuInfo cpuInfo = new CpuInfo();
        cpuInfo.setFeatures(info[0]);
        long bogoMips = 0;
        try {
            // A decimal value such as "38.40" is truncated to 38.
            bogoMips = (long) Double.parseDouble(info[1]);
        } catch (NumberFormatException ignored) {

        }
        cpuInfo.setBogoMips(bogoMips);
        return cpuInfo;
    }

    /**
     * Whitespace is trimmed before parsing, so text "1804800\n" gives 1804800; empty or
     * non-numeric text gives 0.
     */
    private static int readIntFromFile(String path) {
        int ret = 0;
        String text = FileHelper.readTextFile(path);
        if (!TextUtils.isEmpty(text)) {
            try {
                ret = Integer.valueOf(text.trim());
            } catch (NumberFormatException ignored) {
            }
        }
        return ret;
    }

    /**
     * 获取CPU 当前频率
     */
    public static int getCpuCurFreq() {
        // Only cpu0 is read, so the value reflects that one core; it is 0 when the file cannot be
        // read or parsed.
        int freq = readIntFromFile("/sys/devices/" + "system/cpu/" + "cpu0/cpufreq/scaling_cur_freq");
        if (DebugLog.isLogEnabled()) {
            DebugLog.log(TAG, "CPU Cur Freq = " + freq);
        }
        return freq;
    }

    /**
     * 获取CPU 内核数
     */
    public static int getCpuCoreCount() {
        int coreNum = 1;
        try {
            File dir = new File(CPU_DIR_PATH);
            // Counts entries such as cpu0 to cpu7 and skips cpufreq and cpuidle; if listing fails,
            // the null array throws, the exception is caught, and the default of 1 stands.
            File[] files = dir.listFiles(new CpuDirFilter());
            coreNum = files.length;
        } catch (Exception ignored) {
        }
        return coreNum;
    }

    /**
     * 获取当前进程名
     */
    public static String getRunningProcessName(Context context) {
        String name = null;
        android.app.ActivityManager manager = (android.app.ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        int pid = android.os.Process.myPid();
        // The entry whose pid equals this process's pid supplies the name; null comes back when
        // the list is null or empty or has no match.
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = manager.getRunningAppProcesses();
        if (runningAppProcesses != null && !runningAppProcesses.isEmpty()) {
            for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcesses) {
                if (appProcess.pid == pid) {
                    name = appProcess.processName;
                    if (DebugLog.isLogEnabled()) {
                        DebugLog.log(TAG, "appProcess.processName = " + appProcess.processName);
                    }
                    break;
                }
            }
        }
        return name;
    }

    /**
     * 获取系统设置屏幕休眠时间
     */
    public static int getScreenOffTimeout(Context context) {
        int wakeTimeout = 0;
        try {
            // SCREEN_OFF_TIMEOUT is in milliseconds; when it is missing or unreadable the result
            // is 0.
            wakeTimeout = android.provider.Settings.System.getInt(context.getContentResolver(),
                    android.provider.Settings.System.SCREEN_OFF_TIMEOUT);
        } catch (Exception e) {
            if (DebugLog.isLogEnabled()) {
                DebugLog.log(TAG, "getWakeTimeout SettingNotFoundException", e);
            }
        }
        return wakeTimeout;
    }

    private static final String CPU_DIR_PATH = File.separator
            + "sys" + File.separator
            + "devices" + File.separator
            + "system" + File.separator
            + "cpu" + File.separator;

    private static class CpuDirFilter implements FileFilter {

        @Override
        public boolean accept(File file) {
            String path = file.getName();
            if (path.startsWith("cpu")) {
                // Every character after the "cpu" prefix must be a digit; a bare "cpu" has nothing
                // to check and is accepted.
                for (int i = 3; i < path.length(); ++i) {
                    if (path.charAt(i) < '0' || path.charAt(i) > '9')
                        return false;
                }
                return true;
            }
            return false;
        }

    }
}
