/*
 * Picks an installed offline speech engine among five versions, each a native library plus a
 * resource file in a shared directory on external storage, and starts it. detectAitalkType probes
 * the pairs from newest to oldest and maps the result to a type from 4 to 8, and the path,
 * relative library name and engine version lookups are all keyed by that type. installEngine
 * stores the detected type in the static aitalkType field, which the no-argument path getters then
 * read. Update checks and the device capability helpers read the same files or system information.
 */
package com.iflytek.inputmethod.service.speech;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.iflytek.aitalk.AitalkResource;
import com.iflytek.common.util.device.DeviceUtils;
import com.iflytek.common.util.device.MemoryUtil;
import com.iflytek.common.util.device.StorageUtils;
import com.iflytek.common.util.device.SystemInfoUtil;
import com.iflytek.common.util.file.FileHelper;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.service.assist.blc.entity.AitalkInfo;
import com.iflytek.inputmethod.service.speech.engine.listener.SpeechEngine;
import com.iflytek.vad.Vad2;

import java.io.File;
import java.util.Locale;

/**
 * Speech相关的辅助方法
 */
public final class SpeechHelper {

    /**
     * Detected type shared by installEngine and the no-argument getters; it stays 0 until
     * installEngine runs, so until then getAitalkVersion gives the default version and the path
     * getters fall back to the V1 files.
     */
    private static int aitalkType = 0;

    /* 共享语音路径 */
    public static final String speechDir = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/iFlyIME/speech/";

    // Aitalk版本、资源、下载包命名

    /* 外部存储路径 */
    private static final String externalDir = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * A version counts as installed only when both its library and its resource file exist; the
     * methods below always test them as a pair.
     */
    private static final String aitalkSoV1Path = externalDir + "/iFlyIME/speech/libAitalk5.so";
    private static final String aitalkResV1Path = externalDir + "/iFlyIME/speech/libAitalk5_res_cnsms.so";
    private static final String aitalkSoV2Path = externalDir + "/iFlyIME/speech/libAitalk5_v2.so";
    private static final String aitalkResV2Path = externalDir + "/iFlyIME/speech/libAitalk5_res_cnsms_v2.so";
    public static final String aitalkSoV3Path = externalDir + "/iFlyIME/speech/libAitalk5_v3.so";
    public static final String aitalkResV3Path = externalDir + "/iFlyIME/speech/libAitalk5_res_cnsms_v3.so";
    public static final String aitalkSoV4Path = externalDir + "/iFlyIME/speech/libAitalk5_v4.so";
    public static final String aitalkResV4Path = externalDir + "/iFlyIME/speech/libAitalk5_res_cnsms_v4.so";
    public static final String aitalkSoV5Path = externalDir + "/iFlyIME/speech/libAitalk5_v5_rnn.so";
    public static final String aitalkResV5Path = externalDir + "/iFlyIME/speech/libAitalk5_res_cnsms_v5_rnn.so";

    /**
     * 判断设备CPU是否支持vad，支持则返回true; <p/> 判断所有设备，包括neon信息是否支持 <p/>
     * 1.型号 2.neon库
     */
    public static boolean isSupportedCpu(Context context) {
        // True only when isM9Resolution640x960 does not match, Vad2.checkNeonCpu returns 0, and
        // then either the ABI is exactly armeabi-v7a or the CPU features string is empty or lacks
        // "(v6" once lowercased. For example, an arm64-v8a device whose features contain no "(v6"
        // passes, while one listing "(v6" fails.
        boolean ret = false;
        if (!DeviceUtils.isM9Resolution640x960(context)) {
            int CpuNeon = Vad2.checkNeonCpu(context.getApplicationContext());
            if (CpuNeon == 0) {
                String cpuAbi = SystemInfoUtil.getCpuAbi();
                if ("armeabi-v7a".equals(cpuAbi)) {
                    ret = true;

                } else {
                    String modelName = SystemInfoUtil.readCpuInfo().getFeatures();
                    if (TextUtils.isEmpty(modelName) || !modelName.toLowerCase(Locale.getDefault()).contains("(v6")) {
                        ret = true;

                    }
                }
            }
        }
        return ret;
    }

    /**
     * 返回Aitalk的type
     */
    public static int getAitalkType2() {
        return aitalkType;
    }

    /**
     * 返回aitalk的version
     */
    public static int getAitalkVersion() {
        return getAitalkVersionOf(aitalkType);
    }

    /**
     * 通过aitalk的type取aitalk版本号
     */
    private static int getAitalkVersionOf(int type) {
        // Type 4 and any unknown type give 1003, type 5 gives 1015, and types 6 to 8 share 1022;
        // the value goes to the engine start and to the resource check together with the resource
        // path.
        int version = 1003;
        switch (type) {
            case 4:
                version = 1003;
                break;
            case 5:
                version = 1015;
                break;
            case 6:
                version = 1022;
                break;
            case 7:
                version = 1022;
                break;
            case 8:
                version = 1022;
                break;
        }
        return version;
    }

    /**
     * 返回aitalk是否需要更新
     */
    public static boolean needAitalkUpdate() {
        // True only when the newest complete pair is V2 or V1: the checks run newest first, and a
        // V5, V4 or V3 pair returns false before the older pairs are examined, as do unmounted
        // storage and no pair at all. For example, with only the V2 pair present the result is
        // true.
        boolean b = false;
        if (!StorageUtils.isExternalStorageMounted()) {
            return b;
        }

        File aitalkResV5 = new File(aitalkResV5Path);
        File aitalkSoV5 = new File(aitalkSoV5Path);
        if (aitalkResV5.exists() && aitalkSoV5.exists()) {
            return b;
        }

        File aitalkResV4 = new File(aitalkResV4Path);
        File aitalkSoV4 = new File(aitalkSoV4Path);
        if (aitalkResV4.exists() && aitalkSoV4.exists()) {
            return b;
        }
        File aitalkResV3 = new File(aitalkResV3Path);
        File aitalkSoV3 = new File(aitalkSoV3Path);
        if (aitalkResV3.exists() && aitalkSoV3.exists()) {
            return b;
        }

        File aitalkResV2 = new File(aitalkResV2Path);
        File aitalkSoV2 = new File(aitalkSoV2Path);
        if (aitalkResV2.exists() && aitalkSoV2.exists()) {
            if (aitalkResV3.exists() && aitalkSoV3.exists()) {
                return b;
            }
            return true;
        }

        File aitalkResV1 = new File(aitalkResV1Path);
        File aitalkSoV1 = new File(aitalkSoV1Path);
        if (aitalkResV1.exists() && aitalkSoV1.exists()) {
            if (aitalkResV3.exists() && aitalkSoV3.exists()) {
                return b;
            }
            return true;
        }
        return b;
    }

    /**
     * 检测是否需要更新AITalk包（主要是指资源包）： <br/>
     * 1、外部存储未挂载或AITalk引擎未安装，返回false（等待引擎安装后去更新） <br/>
     * 2、AITalk已安装，比较：当前AITalk资源包子版本号和服务器子版本号 <br/>
     * （1）服务器子版本号 > 当前AITalk资源包子版本号 ，返回true； <br/>
     * 
     * @param aitalkInfo 服务器下发的AITalk信息
     */
    public static boolean isUpdateRequired(AitalkInfo aitalkInfo) {
        // A local sub-version of -1 stands for no installed pair, unmounted storage or a failed
        // resource check, and the answer is then false so the update waits for an install;
        // otherwise the server value must be strictly greater, e.g. 3 against 2 gives true, 2
        // against 2 false. aitalkInfo is read only on that second path.
        boolean isUpdateRequired = false;
        if (!StorageUtils.isExternalStorageMounted()) {
            return isUpdateRequired;
        }

        int localResSubVersion = getResourceSubVersion();
        if (localResSubVersion < 0) { // 第一次安装（无AITalk引擎资源包）
            isUpdateRequired = false;

        } else { // 非第一次安装
            if (aitalkInfo.getResSubVersion() > localResSubVersion) {
                isUpdateRequired = true;
            }
        }

        return isUpdateRequired;
    }

    /**
     * 获取当前AITalk资源包子版本号
     */
    public static int getResourceSubVersion() {
        if (!StorageUtils.isExternalStorageMounted()) {
            return -1;
        }

        // Detects the type itself instead of reading the stored field, so it works before
        // installEngine; with no complete pair the default type 5 points at the missing V2 files
        // and the result stays -1. A check result of 800016 also leaves -1; any other result reads
        // the sub-version from the resource object.
        int resourceSubVer = -1;
        int aitalkType = SpeechHelper.detectAitalkType();
        File aitalkRes = new File(getAitalkResPath(aitalkType));
        File aitalkSo = new File(getAitalkSoPath(aitalkType));
        if (aitalkRes.exists() && aitalkSo.exists()) {
            AitalkResource aitalkResource = new AitalkResource();
            int ret = aitalkResource.checkResourceFile(getAitalkResPath(aitalkType), getAitalkVersionOf(aitalkType));
            aitalkResource.close();
            if (ret != 800016) {
                resourceSubVer = aitalkResource.getSubVersion();
            }
        }
        return resourceSubVer;
    }

    /**
     * 获取手机配置级别，包含：高、较高、一般 高对应的值为0 较高对应值为1（默认级别） 一般对应的值为2
     */
    public static int getDeviceLevel(Context applicationContext) {

        // Level 0 needs frequency times core count of at least 1500000, more than two cores, at
        // least 1500 MB total RAM and over 50 MB free; level 1 lowers these to 1000000, more than
        // one core and 700 MB; anything else is 2. For example, 1200000 on two cores with 1024 MB
        // total and 200 MB free gives 2400000 but only two cores, so level 1.
        int level = 1;
        int cpuFreq = SystemInfoUtil.getCpuCurFreq();
        int cpuCores = SystemInfoUtil.getCpuCoreCount();
        long freeRam = MemoryUtil.getAvailableRamMb(applicationContext); // 系统可用内存Free Memory
        long totalRam = MemoryUtil.getTotalRamMb();

        int cpuAll = cpuFreq * cpuCores;
        if ((cpuAll >= 1500000) && cpuCores > 2 && totalRam >= (1500) && freeRam > 50) {
            level = 0;
        } else if ((cpuAll >= 1000000) && cpuCores > 1 && totalRam >= (700) && freeRam > 50) {
            level = 1;
        } else {
            level = 2;
        }
        return level;
    }

    /**
     * 判断Aitalk资源包类型，默认为5
     * 
     * @return Aitalk Type
     */
    public static int detectAitalkType() {
        // The newest complete pair wins: V5 gives 8, V4 gives 7, V3 gives 6, V2 keeps 5 and V1
        // gives 4. With no complete pair the result is also 5, so callers must still check that
        // the V2 files exist.
        int aitalkType = 5;
        File aitalkResV5 = new File(aitalkResV5Path);
        File aitalkSoV5 = new File(aitalkSoV5Path);
        if (aitalkResV5.exists() && aitalkSoV5.exists()) {
            aitalkType = 8;
        } else {
            File aitalkResV4 = new File(aitalkResV4Path);
            File aitalkSoV4 = new File(aitalkSoV4Path);
            if (aitalkResV4.exists() && aitalkSoV4.exists()) {
                aitalkType = 7;
            } else {
                File aitalkResV3 = new File(aitalkResV3Path);
                File aitalkSoV3 = new File(aitalkSoV3Path);
                if (aitalkResV3.exists() && aitalkSoV3.exists()) {
                    aitalkType = 6;
                } else {
                    File aitalkResV2 = new File(aitalkResV2Path);
                    File aitalkSoV2 = new File(aitalkSoV2Path);
                    if (aitalkResV2.exists() && aitalkSoV2.exists()) {
                        // V2资源保持默认类型5
                    } else {
                        File aitalkResV1 = new File(aitalkResV1Path);
                        File aitalkSoV1 = new File(aitalkSoV1Path);
                        if (aitalkResV1.exists() && aitalkSoV1.exists()) {
                            aitalkType = 4;
                        }
                    }
                }
            }
        }
        return aitalkType;
    }

    /**
     * 取aitalk的引擎库路径
     */
    private static String getAitalkSoDir() {
        DebugLog.error("SpeechHelp", "getDirAitalkSo() = " + getAitalkSoPath(aitalkType));
        return getAitalkSoPath(aitalkType);
    }

    /**
     * 取外置安装包的引擎库路径
     */
    public static String getAitalkSoPath(int aitalkType) {
        // Types 4 to 8 map to the V1 to V5 libraries; any other type, including the initial 0,
        // falls back to the V1 library, and getAitalkResPath and getLibAitalkSoRelPath follow the
        // same mapping.
        if (aitalkType == 4) {
            return aitalkSoV1Path;
        } else if (aitalkType == 5) {
            return aitalkSoV2Path;
        } else if (aitalkType == 6) {
            return aitalkSoV3Path;
        } else if (aitalkType == 7) {
            return aitalkSoV4Path;
        } else if (aitalkType == 8) {
            return aitalkSoV5Path;
        }
        return aitalkSoV1Path;
    }

    /**
     * 获取Aitalk资源包文件路径
     */
    public static String getAitalkResDir() {
        DebugLog.error("SpeechHelp", "getDirAitalkRes() = " + getAitalkResPath(aitalkType));
        return getAitalkResPath(aitalkType);
    }

    /**
     * 取外置安装包的引擎资源路径
     */
    public static String getAitalkResPath(int aitalkType) {
        if (aitalkType == 4) {
            return aitalkResV1Path;
        } else if (aitalkType == 5) {
            return aitalkResV2Path;
        } else if (aitalkType == 6) {
            return aitalkResV3Path;
        } else if (aitalkType == 7) {
            return aitalkResV4Path;
        } else if (aitalkType == 8) {
            return aitalkResV5Path;
        }
        return aitalkResV1Path;
    }

    public static String getLibAitalkSoDir() {
        DebugLog.error("SpeechHelper", "getDirLibAitalkSo() =" + getLibAitalkSoRelPath(aitalkType));
        return getLibAitalkSoRelPath(aitalkType);
    }

    private static String getLibAitalkSoRelPath(int aitalkType) {
        if (aitalkType == 4) {
            return "/libs/libAitalk5.so";
        } else if (aitalkType == 5) {
            return "/libs/libAitalk5_v2.so";
        } else if (aitalkType == 6) {
            return "/libs/libAitalk5_v3.so";
        } else if (aitalkType == 7) {
            return "/libs/libAitalk5_v4.so";
        } else if (aitalkType == 8) {
            return "/libs/libAitalk5_v5_rnn.so";
        }
        return "/libs/libAitalk5.so";
    }

    /**
     * 安装语音引擎
     * 
     * @param applicationContext Context
     * @param engine SpeechEngine
     */
    public static int installEngine(Context applicationContext, SpeechEngine engine) {
        // The type must be detected and stored first because getAitalkResDir, getAitalkSoDir and
        // getLibAitalkSoDir read the static field instead of taking it as an argument.
        aitalkType = detectAitalkType();
        File aitalkRes = new File(getAitalkResDir());
        File aitalkSoDir = new File(getAitalkSoDir());
        int ret = 800016;
        // With no engine, or with either external file missing, nothing is copied and 800016 is
        // returned.
        if ((engine != null) && aitalkRes.exists() && aitalkSoDir.exists()) {
            String aitalkLibPath = applicationContext.getFilesDir() + getLibAitalkSoDir();
            DebugLog.info("SpeechHelper", "语音引擎位置：" + aitalkLibPath);
            File aitalkEngineLibFile = new File(aitalkLibPath);
            // The external library is copied into the app files directory before the engine is
            // started; if the copy fails the engine is never started.
            boolean isSuccess = FileHelper.copyPath(getAitalkSoDir(), aitalkLibPath, true);
            DebugLog.info("SpeechHelper", "复制离线语音至系统目录下是否成功：" + isSuccess);
            if (isSuccess) {
                DebugLog.info("SpeechHelper", "getDirAitalkRes() = " + getAitalkResDir() + " ; getAitalkVer() = "
                        + getAitalkVersionOf(aitalkType) + " ; getAitalkType() = " + aitalkType);
                ret = engine.startWithParams(getAitalkResDir(), getAitalkVersionOf(aitalkType), aitalkType);
                DebugLog.info("SpeechHelper", "ret = " + ret + " ; aitalkEngineLibFile.exists() = "
                        + aitalkEngineLibFile.exists());
                // Success needs both a result other than 800016 and the copied library still
                // present; the engine result is then returned unchanged.
                if ((ret != 800016) && aitalkEngineLibFile.exists()) {
                    return ret;
                }
            }

            // Reached after a failed copy, a failed start or a missing copied library: the copy is
            // deleted and 800016 returned, and a later call copies the library again.
            try {
                aitalkEngineLibFile.delete();
            } catch (Exception e) {
                e.printStackTrace();
                DebugLog.warn("SpeechHelper", e.getMessage());
            }
        }
        return 800016;
    }

    public static void resetEngine() {

    }
}
