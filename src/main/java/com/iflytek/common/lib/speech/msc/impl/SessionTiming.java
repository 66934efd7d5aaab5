/*
 * Collects timing figures for one recognition session and turns them into a JSON object. markStart
 * fixes the reference point, and every other mark stores milliseconds elapsed since it from the
 * monotonic SystemClock.elapsedRealtime, while app_start carries the wall-clock start as text.
 * reset sets every figure to -1 so toJson leaves out those never marked; reset does not touch
 * startTime, startTimestamp or hasResult. The two VAD write lists are the only state read and
 * written under the shared lock.
 */
package com.iflytek.common.lib.speech.msc.impl;

import android.content.Context;
import android.os.SystemClock;

import com.iflytek.common.util.date.DateUtil;
import com.iflytek.common.util.device.AppUtils;
import com.iflytek.common.util.log.DebugLog;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SessionTiming {
    /**
     * Static, so all instances share one lock for their write lists.
     */
    private static final byte[] lock = new byte[0];
    /**
     * Base for every relative time; before any markStart it is 0, so marks would then give time
     * since boot.
     */
    private long startTime;
    private String startTimestamp;
    /**
     * Offsets in ms from markStart, -1 until marked; the int cast holds for sessions shorter than
     * about 24 days.
     */
    private int sessionBeginTime;
    private int appStopTime;
    private int appFirstAudioTime;
    private int appLastAudioTime;
    private int appFirstResultTime;
    private int appLastResultTime;
    /** 本次会话首次发生网络卡顿的时间 */
    private int appNetslowTime;
    
    private int recOpenTime;
    private int recReadyTime;
    private int recStartTime;
    private int recCloseTime;
    /**
     * Unlike the times, reset sets this to 0 and toJson always writes it, as a string.
     */
    private int recUserStopType;
    
    private int vadFirstAudioTime;
    private int vadLastAudioTime;
    private int vadFirstSpeechTime;
    private int vadEndSpeechTime;
    /**
     * Positions stored as given by setVadPositions; negative ones are left out of the JSON like
     * unset times.
     */
    private int vadVoicePos;
    private int vadSpeechPos;
    private int vadEndPos;
    private int uiFirstResultTime;
    private int uiLastResultTime;

    /**
     * One entry per recordVadWrite in each list, the offset and the size, added together under the
     * lock so indexes line up.
     */
    private ArrayList<Integer> vadAudioWriteTimes = new ArrayList<Integer>();
    private ArrayList<Integer> vadAudioWriteSizes = new ArrayList<Integer>();
    private int state = 0;
    private String callerAppId;
    private String sessionKey;
    private String sessionTag;
    /** 应用版本 */
    private String appVersion;
    
    /** 标志本次会话的识别是否取得了有效的 结果 */ 
    private boolean hasResult;

    /**
     * The app version is read once here and survives reset.
     */
    public SessionTiming(Context context) {
        appVersion = AppUtils.getAppVersionName(context.getPackageName(), context);
        reset();
    }

    public final void reset() {
        callerAppId = null;
        sessionKey = null;
        sessionTag = null;
        synchronized(SessionTiming.this.lock) {
            vadAudioWriteTimes.clear();
            vadAudioWriteSizes.clear();
        }

        sessionBeginTime = -1;
        appStopTime = -1;
        appFirstAudioTime = -1;
        appLastAudioTime = -1;
        appFirstResultTime = -1;
        appLastResultTime = -1;
        appNetslowTime = -1;
        
        recOpenTime = -1;
        recReadyTime = -1;
        recStartTime = -1;
        recCloseTime = -1;
        recUserStopType = 0;
        
        vadFirstAudioTime = -1;
        vadLastAudioTime = -1;
        vadFirstSpeechTime = -1;
        vadEndSpeechTime = -1;
        vadSpeechPos = -1;
        vadEndPos = -1;
        vadVoicePos = -1;

        uiFirstResultTime = -1;
        uiLastResultTime = -1;
    }

    protected final void setCallerAppId(String callerAppId) {
        this.callerAppId = callerAppId;
    }

    /**
     * The other marks need this first to give offsets from session start; the wall-clock text has
     * millisecond precision.
     */
    protected final void markStart() {
        startTime = SystemClock.elapsedRealtime();
        startTimestamp = DateUtil.getDateFormat("yyyy/MM/dd HH:mm:ss SSS").format(
                new Date());
    }

    protected final void markAppStop() {
        appStopTime = (int) (SystemClock.elapsedRealtime() - startTime);
    }

    protected final void markSessionBegin() {
        sessionBeginTime = (int) (SystemClock.elapsedRealtime() - startTime);
    }

    /**
     * First-only marks keep the earliest value until reset, while last marks overwrite on each
     * call.
     */
    protected final void markFirstAudio() {
        if (appFirstAudioTime < 0) {
            appFirstAudioTime = (int) (SystemClock.elapsedRealtime() - startTime);
        }
    }

    protected final void markLastAudio() {
        appLastAudioTime = (int) (SystemClock.elapsedRealtime() - startTime);
    }

    /**
     * Sets hasResult; appFirstResultTime keeps only the first call's offset.
     */
    protected final void markFirstResult() {
        int t = (int) (SystemClock.elapsedRealtime() - startTime);
        if (appFirstResultTime < 0) {
            appFirstResultTime = t;
        }        
        hasResult = true;
    }

    /**
     * A last result with no earlier first result sets both to the same offset; e.g. a single
     * result at 800 ms gives app_frs and app_lrs both 800.
     */
    protected final void markLastResult() {
        int t = (int) (SystemClock.elapsedRealtime() - startTime);
        if (appFirstResultTime < 0) {
            appFirstResultTime = t;
        }
        appLastResultTime = t;
        hasResult = true;
    }

    protected final void markRecOpen() {
        recOpenTime = (int) (SystemClock.elapsedRealtime() - startTime);
    }

    protected final void markRecReady() {
        recReadyTime = (int) (SystemClock.elapsedRealtime() - startTime);
    }

    protected final void markRecStart() {
        if (recStartTime < 0) {
            recStartTime = (int) (SystemClock.elapsedRealtime() - startTime);
        }
    }
    
    /**
     * 记录本次会话首次发生网络卡顿的时间
     */
    protected final void markNetSlow() {
    	if(appNetslowTime < 0) {
    		appNetslowTime = (int)(SystemClock.elapsedRealtime() - startTime);
    	}
    }
    

    protected final void markRecClose() {
        recCloseTime = (int) (SystemClock.elapsedRealtime() - startTime);
    }

    /**
     * Each call moves the last time; the first stays.
     */
    protected final void markVadAudio() {
        int t = (int) (SystemClock.elapsedRealtime() - startTime);
        if (vadFirstAudioTime < 0) {
            vadFirstAudioTime = t;
        }
        vadLastAudioTime = t;
    }

    protected final void markUiFirstResult() {
        if (uiFirstResultTime < 0) {
            uiFirstResultTime = (int) (SystemClock.elapsedRealtime() - startTime);
        }
    }

    /**
     * Same pairing as markLastResult: a last UI result with no first one fills both.
     */
    protected final void markUiLastResult() {
        uiLastResultTime = (int) (SystemClock.elapsedRealtime() - startTime);
        if (uiFirstResultTime < 0) {
            uiFirstResultTime = uiLastResultTime;
        }
    }

    protected final void setVadPositions(int speech, int end, int voice) {
        vadSpeechPos = speech;
        vadEndPos = end;
        vadVoicePos = voice;
    }

    protected final void setRecUserStop(int stopType) {
        recUserStopType = stopType;
    }

    /**
     * Every write counts, whatever its size: the first sets the first speech time and each one
     * moves the end time.
     */
    protected final void recordVadWrite(int size) {
        synchronized(SessionTiming.this.lock) {
            int t = (int) (SystemClock.elapsedRealtime() - startTime);
            vadAudioWriteTimes.add(t);
            vadAudioWriteSizes.add(size);
            if (vadFirstSpeechTime < 0) {
                vadFirstSpeechTime = t;
            }
            vadEndSpeechTime = t;
        }
    }

    /**
     * Values of -1 are dropped by putInt and null strings by putString, so after reset with no
     * marks only app_cver, app_start once started, and rec_ustop appear.
     */
    protected final String toJson() {
        JSONObject jsonObj = new JSONObject();
        putString(jsonObj, "app_caller_appid", callerAppId);
        putString(jsonObj, "app_cver", appVersion);
        putInt(jsonObj, "app_ssb", sessionBeginTime);
        putString(jsonObj, "app_start", startTimestamp);
        putInt(jsonObj, "app_stop", appStopTime);
        putInt(jsonObj, "app_fau", appFirstAudioTime);
        putInt(jsonObj, "app_lau", appLastAudioTime);
        putInt(jsonObj, "app_frs", appFirstResultTime);
        putInt(jsonObj, "app_lrs", appLastResultTime);
        putInt(jsonObj, "app_netslow", appNetslowTime);

        putInt(jsonObj, "rec_open", recOpenTime);
        putInt(jsonObj, "rec_ready", recReadyTime);
        putInt(jsonObj, "rec_start", recStartTime);
        putInt(jsonObj, "rec_close", recCloseTime);
        // Present every time, since the int is turned into a string and 0 is a valid value.
        putString(jsonObj, "rec_ustop", "" + recUserStopType);

        putInt(jsonObj, "vad_fau", vadFirstAudioTime);
        putInt(jsonObj, "vad_lau", vadLastAudioTime);
        putInt(jsonObj, "vad_fos", vadFirstSpeechTime);
        putInt(jsonObj, "vad_eos", vadEndSpeechTime);
        putInt(jsonObj, "vad_spos", vadSpeechPos);
        putInt(jsonObj, "vad_epos", vadEndPos);
        putInt(jsonObj, "vad_vpos", vadVoicePos);
        // Both lists are read under the lock so they come out with equal lengths.
        synchronized (lock) {
            putIntList(jsonObj, "vad_auwt", vadAudioWriteTimes);
            putIntList(jsonObj, "vad_auwl", vadAudioWriteSizes);
        }

        putInt(jsonObj, "ui_frs", uiFirstResultTime);
        putInt(jsonObj, "ui_lrs", uiLastResultTime);

        String json = jsonObj.toString();
        if(DebugLog.isDebugging()){
            DebugLog.debug("MSC","jsonobj = "+json);
        }
        return json;
    }

    /**
     * A null value omits the key; a JSONException is only logged.
     */
    private static void putString(JSONObject jsonObj, String name, String value) {
        if (value != null) {
            try {
                jsonObj.put(name, value);
            } catch (JSONException e) {
                if(DebugLog.isDebugging()){
                    DebugLog.debug("MscSessionInfo", "putJsonObj JSONException", e);
                }
            }
        }
    }

    private static void putInt(JSONObject jsonObj, String name, int value) {
        // Zero is kept; only negatives, the unset marker, are left out.
        if (value >= 0) {
            try {
                jsonObj.put(name, value);
                
            } catch (JSONException e) {
                if(DebugLog.isDebugging()){
                    DebugLog.debug("MscSessionInfo", "putJsonObj JSONException", e);
                }
            }
        }
    }

    private static void putIntList(JSONObject jsonObj, String name, ArrayList<Integer> values) {
        try {
            // An empty or null list omits the key rather than writing an empty array.
            if (values != null && values.size() > 0) {
                JSONArray arr = new JSONArray();
                for (int value : values) {
                    arr.put(value);
                }
                jsonObj.put(name, arr);
            }
        } catch (JSONException e) {
            if(DebugLog.isDebugging()){
                DebugLog.debug("MscSessionInfo", "putJsonObj JSONException", e);
            }
        }
    }
}
