/*
 * Collects uncaught exceptions into a plain-text crash file and later reads it back as CrashLog
 * entries for LogPool. writeCrashLog appends one record with the time, version, osInfo and
 * useragent header lines, then an exception block. A call block and a setup block may follow; they
 * come from the traces and settings stored under the id that appears in the stack trace.
 * parseCrashFile reads the same markers back. reportCrashFile removes duplicates against LogPool's
 * cached crash logs and queues the rest as log type 4. All state is static; init must run first,
 * since writeCrashLog reads appContext, appInfo, versionName and channelId.
 */
package com.iflytek.inputmethod.service.assist.log.builder;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Process;
import android.text.TextUtils;

import com.iflytek.common.util.date.DateUtil;
import com.iflytek.common.util.device.AppUtils;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.service.assist.blc.entity.DeviceInfo;
import com.iflytek.inputmethod.service.assist.log.LogTextUtils;
import com.iflytek.inputmethod.service.assist.log.cache.LogPool;
import com.iflytek.inputmethod.service.assist.log.entity.CrashLog;
import com.iflytek.inputmethod.service.data.AppPaths;
import com.iflytek.inputmethod.smartisan.R;
import com.iflytek.inputmethod.status.ImeStatus;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class LogInitializer {
    /**
     * Supplies the user agent written into each crash record.
     */
    private static DeviceInfo appInfo;
    private static Context appContext;
    /**
     * Recent call-trace strings per id. writeMatchedTraces picks the id whose text occurs in the
     * crash stack trace.
     */
    private static HashMap<String, LinkedList<String>> callTraces;
    private static String channelId;
    /**
     * Set once reportPendingCrashes has reported the default crash file.
     */
    private static boolean initialized;
    /**
     * Key/value settings per id, written only together with that id's call traces.
     */
    private static HashMap<String, HashMap<String, String>> setupInfo;
    private static String versionName;

    public static void init(Context context) {
        // The application context is kept because writeCrashLog broadcasts with it after the
        // Activity or Service may be gone.
        appContext = context.getApplicationContext();
        versionName = AppUtils.getAppVersionName(context.getPackageName(), context);
        appInfo = new DeviceInfo(context);
        if (DebugLog.isDebugEnabled()) {
            DebugLog.debug("CrashLogCollection", "init CrashLogCollection, version is : " + versionName);
        }
        // If resources are null, channelId keeps its earlier value; any exception while reading
        // sets a fixed default instead.
        try {
            Resources res = context.getResources();
            if (res != null) {
                channelId = res.getString(R.string.channel_id);
            }
        } catch (Exception e) {
            channelId = "01010000";
        }
        if (!ImeStatus.isInitialized()) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashExceptionHandler());
        }
    }

    /**
     * Reports the default crash file at most once per process; later calls return at once.
     */
    public static void reportPendingCrashes() {
        if (!initialized) {
            reportCrashFile(AppPaths.UNCAUGHT_EXCEPTION_LOG);
            initialized = true;
        }
    }

    /**
     * Nothing happens when the file is missing. The file is deleted only when parsing yielded at
     * least one record, and is kept while debug logging is on, so the same file can be reported
     * again. Queued records are flushed once, after all of them are added.
     */
    public static void reportCrashFile(String fileName) {
        if (new File(fileName).exists()) {
            List<CrashLog> logs = parseCrashFile(fileName);
            if (!logs.isEmpty()) {
                List<CrashLog> reports = mergeCrashLogs(logs, LogPool.getCrashLogs());
                if (!reports.isEmpty()) {
                    for (CrashLog log : reports) {
                        LogPool.addLog(4, log.getLogContent(), log.getCreateTimeMillis());
                    }
                    LogPool.flushIfNeeded();
                }
                if (!DebugLog.isDebugEnabled()) {
                    new File(fileName).delete();
                }
            }
        }
    }

    /**
     * Keeps a parsed log only when sumCounts is 0, so order matters. Example: two parsed logs
     * share a report key and nothing cached matches. The first is kept; for the second, sumCounts
     * finds the first in reports, and with a level of 2 the sum is 2, so it is dropped.
     */
    private static List<CrashLog> mergeCrashLogs(List<CrashLog> uploadLogs, List<CrashLog> cachedLogs) {
        List<CrashLog> reports = new ArrayList<>();
        for (CrashLog log : uploadLogs) {
            if (sumCounts(log, reports, cachedLogs) == 0) {
                reports.add(log);
            }
        }
        return reports;
    }

    /**
     * Adds the level of the first same-key entry in list1 to that of the first same-key entry in
     * list2. list2 may be null, which counts as no match.
     */
    private static int sumCounts(CrashLog log, List<CrashLog> list1, List<CrashLog> list2) {
        int count = 0;
        for (CrashLog item : list1) {
            if (log.getReportKey().equals(item.getReportKey())) {
                count = 0 + item.getLevel();
                break;
            }
        }
        if (list2 != null) {
            for (CrashLog item2 : list2) {
                if (log.getReportKey().equals(item2.getReportKey())) {
                    return count + item2.getLevel();
                }
            }
        }
        return count;
    }

    /**
     * Static and synchronized like writeCrashLog, so reading and writing the crash file share the
     * class lock and never overlap.
     */
    private static synchronized ArrayList<CrashLog> parseCrashFile(String fileName) {
        InputStream fileInputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        ArrayList<CrashLog> logs = new ArrayList<>();
        // 1: exception block, 2: call trace block, 3: setup block
        int mode = 0;
        try {
            fileInputStream = new FileInputStream(fileName);
            inputStreamReader = new InputStreamReader(fileInputStream, "utf-8");
            bufferedReader = new BufferedReader(inputStreamReader, 8192);
            StringBuffer buffer = new StringBuffer();
            CrashLog log = null;
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                // Lines are trimmed and blank lines skipped, so indentation in stack traces is
                // lost and the printed frames join without separators.
                String line2 = line.trim();
                if (!TextUtils.isEmpty(line2)) {
                    // A "time:" line starts a new record; lines before the first one are ignored
                    // because log is still null.
                    if (line2.contains("time:")) {
                        mode = 0;
                        log = new CrashLog();
                        // substring(5) drops the "time:" prefix; a date that fails to parse (0) is
                        // replaced by the current time.
                        long parseDate = DateUtil.parseDate("yyyy-MM-dd HH:mm:ss", line2.substring(5));
                        if (parseDate == 0) {
                            parseDate = System.currentTimeMillis();
                        }
                        log.setCreateTime(parseDate);
                    } else if (log != null) {
                        if (line2.contains("version:")) {
                            log.setVersion(line2.substring(8));
                        } else if (line2.contains("osInfo:")) {
                            // Matches the "osInfo:android|" + channelId line from writeCrashLog:
                            // the two parts become osId and df, and any other part count sets
                            // neither.
                            String[] osinfos = LogTextUtils.splitText(line2.substring(7), "|");
                            if (osinfos != null && osinfos.length == 2) {
                                log.setOsId(osinfos[0]);
                                log.setDf(osinfos[1]);
                            }
                        } else if (line2.contains("useragent:")) {
                            log.setUserAgent(line2.substring(10));
                        } else if (line2.contains("------exp_start------")) {
                            mode = 1;
                            buffer.delete(0, buffer.length());
                            // continue keeps the start marker itself out of the freshly cleared
                            // buffer.
                            continue;
                        } else if (line2.contains("------call_start------")) {
                            mode = 2;
                            buffer.delete(0, buffer.length());
                            continue;
                        } else if (line2.contains("------setup_start------")) {
                            mode = 3;
                            buffer.delete(0, buffer.length());
                            continue;
                        }
                        if (mode == 1) {
                            if (line2.contains("------exp_end------")) {
                                log.setErrorMsg(LogTextUtils.stripSeparators(buffer.toString()));
                                // A record is returned only once its exp_end marker is seen. The
                                // call and setup blocks come later in the file and are set on this
                                // same object already in the list.
                                logs.add(log);
                            } else {
                                buffer.append(line2);
                            }
                        }
                        // The mode stays set after an end marker until the next start marker or
                        // "time:" line.
                        if (mode == 2) {
                            if (line2.contains("------call_end------")) {
                                log.setCallInfo(LogTextUtils.stripSeparators(buffer.toString()));
                            } else {
                                buffer.append(line2);
                                buffer.append(" - ");
                            }
                        }
                        if (mode == 3) {
                            if (line2.contains("------setup_end------")) {
                                log.setSetupInfo(LogTextUtils.stripSeparators(buffer.toString()));
                            } else {
                                buffer.append(line2);
                                buffer.append(" - ");
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            // an unreadable file yields the logs parsed so far
        } finally {
            // Closed in reverse order of opening; close failures are ignored so the parsed list is
            // still returned.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                }
            }
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException e) {
                }
            }
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                }
            }
        }
        return logs;
    }

    /**
     * Null keys or values are ignored. A repeated key under the same id replaces its value, and id
     * itself may be null, as HashMap allows.
     */
    public static void putSetupInfo(String id, String key, String value) {
        if (key != null && value != null) {
            if (setupInfo == null) {
                setupInfo = new HashMap();
            }
            HashMap<String, String> info = (HashMap) setupInfo.get(id);
            if (info == null) {
                info = new HashMap();
                setupInfo.put(id, info);
            }
            info.put(key, value);
        }
    }

    /**
     * Each id's list is capped: at 101 entries the oldest is removed before adding, so a list
     * never holds more than 101 traces.
     */
    public static void addCallTrace(String id, String callTrace) {
        if (callTrace != null && !TextUtils.isEmpty(callTrace)) {
            if (callTraces == null) {
                callTraces = new HashMap();
            }
            LinkedList<String> traces = (LinkedList) callTraces.get(id);
            if (traces == null) {
                traces = new LinkedList();
                callTraces.put(id, traces);
            }
            if (traces.size() > 100) {
                traces.remove(0);
            }
            traces.add(callTrace);
        }
    }

    /**
     * A file of 1 MiB (1048576 bytes) or more is deleted first, so this record starts a fresh
     * file. Each header line ends with byte 10, a newline, in the format parseCrashFile expects.
     */
    static synchronized void writeCrashLog(Throwable t) {
        String fileName = AppPaths.UNCAUGHT_EXCEPTION_LOG;
        File file = new File(fileName);
        if (file.length() >= 1048576L) {
            file.delete();
        }
        File logFile = new File(AppPaths.UNCAUGHT_EXCEPTION_LOG);
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(logFile, true);
            String spl_time = DateUtil.formatDate("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis());
            fileOutputStream.write(("time:" + spl_time).getBytes());
            fileOutputStream.write(10);
            fileOutputStream.write(("version:" + versionName).getBytes());
            fileOutputStream.write(10);
            fileOutputStream.write(("osInfo:android|" + channelId).getBytes());
            fileOutputStream.write(10);
            fileOutputStream.write(("useragent:" + appInfo.getUserAgent()).getBytes());
            fileOutputStream.write(10);
            fileOutputStream.write("------exp_start------".getBytes());
            fileOutputStream.write(10);
            // The stack trace goes through the same stream, between the markers that
            // parseCrashFile uses to build the error message.
            t.printStackTrace(new PrintStream(fileOutputStream));
            fileOutputStream.write("------exp_end------".getBytes());
            fileOutputStream.write(10);
            writeMatchedTraces(t, fileOutputStream);
            fileOutputStream.write(10);
        } catch (IOException e) {
            // the process is killed below in any case
        } finally {
            // The finally block runs even when writing fails. It logs the throwable, closes the
            // file, broadcasts the file path and ends the process.
            DebugLog.error("CrashLogCollection", "", t);
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                }
            }
            // The input method's process (ReceiverManager) reports the file at once; this one ends here.
            Intent crash = new Intent("com.iflytek.upload.crash");
            crash.putExtra("com.iflytek.upload.filepath", fileName);
            appContext.sendBroadcast(crash);
            Process.killProcess(Process.myTid());
        }
    }

    /**
     * Renders the stack trace to text and takes the first callTraces id, in HashMap iteration
     * order, that occurs in it. Example: if the trace mentions an id that has three stored traces,
     * the call block gets three lines. A setup block is written only after a call block, and only
     * for that same id.
     */
    private static void writeMatchedTraces(Throwable t, FileOutputStream fos) throws IOException {
        if (callTraces != null && !callTraces.isEmpty()) {
            StringWriter sw = new StringWriter();
            t.printStackTrace(new PrintWriter(sw));
            String msg = sw.toString();
            if (msg != null && !TextUtils.isEmpty(msg)) {
                String key = null;
                LinkedList<String> traces = null;
                for (Map.Entry<String, LinkedList<String>> entry : callTraces.entrySet()) {
                    key = entry.getKey();
                    if (key != null && !TextUtils.isEmpty(key) && msg.contains(key)) {
                        traces = (LinkedList) entry.getValue();
                        break;
                    }
                }
                // key holds the last id examined even when none matched, so a matched trace list
                // is what decides whether anything is written.
                if (key != null && traces != null && !traces.isEmpty()) {
                    fos.write("------call_start------".getBytes());
                    fos.write(10);
                    Iterator it = traces.iterator();
                    while (it.hasNext()) {
                        fos.write(((String) it.next()).getBytes());
                        fos.write(10);
                    }
                    fos.write("------call_end------".getBytes());
                    fos.write(10);
                    if (setupInfo != null && !setupInfo.isEmpty()) {
                        HashMap<String, String> setups = (HashMap) setupInfo.get(key);
                        if (setups != null) {
                            fos.write("------setup_start------".getBytes());
                            fos.write(10);
                            for (Map.Entry<String, String> setup : setups.entrySet()) {
                                fos.write((setup.getKey() + ":" + setup.getValue()).getBytes());
                                fos.write(10);
                            }
                            fos.write("------setup_end------".getBytes());
                            fos.write(10);
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs only when ImeStatus is initialized, msg is non-empty and traces exist. It looks up the
     * trace list and setup map stored under msg.
     */
    public static void dumpTraces(String msg) {
        if (ImeStatus.isInitialized() && !TextUtils.isEmpty(msg) && callTraces != null) {
            LinkedList<String> list = (LinkedList) callTraces.get(msg);
            if (list != null && !list.isEmpty()) {
                for (String str : list) {
                }
                if (setupInfo != null && !setupInfo.isEmpty()) {
                    HashMap<String, String> setups = (HashMap) setupInfo.get(msg);
                    if (setups != null) {
                        for (Map.Entry<String, String> entry : setups.entrySet()) {
                            new StringBuilder().append(entry.getKey()).append(":").append(entry.getValue());
                        }
                    }
                }
            }
        }
    }
}
