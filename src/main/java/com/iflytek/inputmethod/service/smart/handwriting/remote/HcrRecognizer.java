/*
 * Runs handwriting recognition through the MSC HCR session calls. The public InputController
 * methods only post messages, and execute acts on them: message 1 stores settings, message 2 opens
 * a session when none is open and writes encoded stroke points, message 5 requests the result and
 * hands parsed candidates to the callback, and message 4 ends the session. The state field tracks
 * progress from 1 to 4, and sessionId holds the open session's handle. The first point write of
 * each session carries language, mode, method, candidate count and write area, while later writes
 * only append points. Session durations and error codes go to the LazyLogForwarder when one is
 * set.
 */
package com.iflytek.inputmethod.service.smart.handwriting.remote;

import android.content.Context;
import android.graphics.Rect;
import android.os.Message;

import com.iflytek.common.lib.speech.msc.impl.MscConfig;
import com.iflytek.common.util.basic.NumberUtils;
import com.iflytek.common.util.device.NetworkTypes;
import com.iflytek.common.util.device.NetworkUtils;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.input.editor.info.LazyLogForwarder;
import com.iflytek.inputmethod.service.assist.external.remote.DeviceInfoProvider;
import com.iflytek.inputmethod.service.smart.candidate2.EngineSettings;
import com.iflytek.inputmethod.service.smart.candidate2.InputController;
import com.iflytek.inputmethod.service.smart.local.keystroke.callback.CandidateCallback;
import com.iflytek.inputmethod.service.smart.local.keystroke.result.entity.InputStateConfig;
import com.iflytek.inputmethod.service.smart.local.keystroke.result.entity.StateMode;
import com.iflytek.inputmethod.service.smart.local.keystroke.result.entity.StrokePoints;
import com.iflytek.inputmethod.service.smart.local.keystroke.base.BaseEngineTask;
import com.iflytek.inputmethod.service.smart.unpack.AssetExtractor;
import com.iflytek.msc.MSC;
import com.iflytek.msc.MSCSessionInfo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class HcrRecognizer extends BaseEngineTask implements InputController {
    private static final String TAG = HcrRecognizer.class.getSimpleName();
    /**
     * Handle returned by QHCRSessionBegin. It is cleared when the session ends or on release, and
     * it is checked together with state before every write or result request.
     */
    private char[] sessionId;
    /**
     * Supplies the init and session parameter strings; its sid and auth id are filled once a
     * DeviceInfoProvider is found.
     */
    private MscConfig mscConfig;
    private EngineSettings settings;
    private Context context;
    private DeviceInfoProvider deviceInfoProvider;
    private LazyLogForwarder logForwarder;
    private CandidateCallback callback;
    private boolean ready;
    /**
     * True from session begin until the first point write, which then sends the full opt=sta
     * parameter string instead of opt=apd.
     */
    private boolean firstWrite;
    // 1: not logged in, 2: logged in, 3: session begun, 4: waiting for the result
    private int state;
    /**
     * The next four fields are sent only in the first write of a session, so a change made
     * mid-session takes effect with the next session.
     */
    private int candidateCount = 5;
    private int recognizeMethod = 1;
    private int recognizeMode = 8195;
    /**
     * Filled from the Rect passed with key 48; its edges are sent as hal, hat, har and hab.
     */
    private Rect writeArea = new Rect();
    /**
     * Start time of the current session, used for duration logging; 0 means no duration is
     * pending.
     */
    private long sessionStartTime = 0;
    private int recognizeLanguage = -2147483381;

    public HcrRecognizer(Context context, EngineSettings engineSettings) {
        this.context = context;
        this.ready = engineSettings.isReady();
        this.settings = engineSettings;
        this.mscConfig = new MscConfig(this.context);
        this.logForwarder = engineSettings.getInputMonitor();
        this.state = 1;
    }

    @Override
    public void release() {
        this.state = 1;
        this.sessionId = null;
    }

    /**
     * Advances state as far as it can. In state 1 it calls MSC.a and moves to 2 on result 0; in
     * state 2 it opens a session and moves to 3 when a handle comes back. It returns true only
     * when a session was begun with error code 0. If a session is already open (state 3 or 4), it
     * returns false and leaves that session alone, so repeated stroke writes keep using it.
     */
    private boolean beginHcrRecognize() {
        // Looked up lazily; if the settings return null, the lookup is tried again on the next
        // call.
        if (this.deviceInfoProvider == null) {
            this.deviceInfoProvider = this.settings.getAssistant();
            if (this.deviceInfoProvider != null) {
                this.mscConfig.setSid(this.deviceInfoProvider.getDeviceId());
                this.mscConfig.setAuthIdUsr(this.deviceInfoProvider.getUserId());
            }
        }
        if (this.state == 1) {
            // Non-zero fallback, so with no network the state stays 1 and no session is begun.
            int loginResult = 801009;
            if (NetworkUtils.getConnectionType(this.context) != NetworkTypes.NONE) {
                loginResult = MSC.a(this.mscConfig.getInitParam("100IME", 5000, null).getBytes(),
                        this.context.getApplicationContext(), DebugLog.isDebugging());
            }
            if (DebugLog.isDebugging()) {
                DebugLog.info(TAG, "login result = " + loginResult);
            }
            if (loginResult == 0) {
                this.state = 2;
            }
        }
        boolean success = true;
        if (this.state == 2) {
            MSCSessionInfo sessionInfo = new MSCSessionInfo();
            // Set again for each new session, so the next point write sends the opt=sta
            // parameters.
            this.firstWrite = true;
            this.sessionStartTime = System.currentTimeMillis();
            MSC.QMSPSetParam("prot_ver".getBytes(), "1".getBytes());
            this.sessionId = MSC.QHCRSessionBegin(this.mscConfig.getHcrSessionParam().getBytes(), sessionInfo);
            int errorCode = sessionInfo.errorcode;
            if (DebugLog.isDebugging()) {
                StringBuilder message = new StringBuilder("session begin errcode = ").append(errorCode).append(", mSessionId = ");
                String sessionText = "null";
                if (this.sessionId != null) {
                    sessionText = Arrays.toString(this.sessionId);
                }
                DebugLog.info(TAG, message.append(sessionText).toString());
            }
            // State moves to 3 on any non-null handle, even when errorCode is non-zero; in that
            // case the method still returns false.
            if (this.sessionId != null) {
                this.state = 3;
            }
            if (errorCode != 0) {
                success = false;
            }
            return success;
        }
        if (DebugLog.isDebugging()) {
            DebugLog.error(TAG, "beginHcrRecognize mInited is false");
        }
        return false;
    }

    /**
     * With an open session (state 3 or 4), it ends that session, clears the handle and returns to
     * state 2, so the next begin skips the MSC.a step; it returns true only if QHCRSessionEnd
     * returns 0. Otherwise it only flushes a pending duration to the log forwarder and zeroes the
     * start time.
     */
    private boolean endHcrSession() {
        boolean ended = false;
        if ((this.state == 3 || this.state == 4) && this.sessionId != null) {
            // The end reason is null-terminated, like the other parameter strings passed to MSC
            // here.
            int endResult = MSC.QHCRSessionEnd(this.sessionId, "normal end\0".getBytes());
            this.sessionId = null;
            this.state = 2;
            if (endResult == 0) {
                ended = true;
            }
        } else {
            if (this.sessionStartTime > 0) {
                if (this.logForwarder != null) {
                    this.logForwarder.recordDuration(this.sessionStartTime);
                    this.logForwarder.endSession();
                    this.logForwarder.uploadLogs();
                }
                this.sessionStartTime = 0;
            }
        }
        return ended;
    }

    /**
     * Without an open session it reports (null, 0) at once. Otherwise it sets state 4, requests
     * the result, ends the session and then calls back. The mode is passed on only together with a
     * non-empty candidate list.
     */
    private void recognize(int mode) {
        if (this.state != 3 || this.sessionId == null) {
            if (this.callback != null) {
                this.callback.onCandidates(null, 0);
            }
            return;
        }
        this.state = 4;
        MSCSessionInfo sessionInfo = new MSCSessionInfo();
        long currentTimeMillis = System.currentTimeMillis();
        if (this.logForwarder != null) {
            this.logForwarder.recordDuration(this.sessionStartTime);
            this.logForwarder.endSession();
        }
        this.sessionStartTime = 0;
        // Sends no point data, with write mode 4, before polling starts.
        int writeResult = MSC.QHCRDataWrite(this.sessionId, "opt=apd\0".getBytes(), null, 0, 4);
        if (DebugLog.isDebugging()) {
            DebugLog.info(TAG, "add points result : " + writeResult + ", params = opt=apd\0");
        }
        byte[] result = null;
        // Poll for the result for at most five seconds
        while (sessionInfo.rsltstatus != 5 && sessionInfo.errorcode == 0
                && System.currentTimeMillis() - currentTimeMillis < 5000) {
            // Each call overwrites result, so a null from the last poll discards bytes from
            // earlier polls; the loop condition depends on this call updating sessionInfo.
            result = MSC.QHCRGetResult(this.sessionId, null, sessionInfo);
            try {
                // Blocks the thread running execute for 40 ms per poll; an interrupt is ignored
                // and polling goes on.
                Thread.sleep(40);
            } catch (InterruptedException e) {
            }
        }
        if (this.logForwarder != null) {
            // A result leads to a log upload, while a failure with no result records its error
            // code as a tag.
            if (result != null) {
                this.logForwarder.uploadLogs();
            } else if (sessionInfo.errorcode != 0) {
                this.logForwarder.recordErrorTag(String.valueOf(sessionInfo.errorcode));
            }
        }
        ArrayList<InputStateConfig> candidates = parseResult(result);
        // Ended before the callback runs, so the callback sees state 2 and no handle.
        endHcrSession();
        if (candidates != null && candidates.size() != 0) {
            if (DebugLog.isDebugging()) {
                for (InputStateConfig candidate : candidates) {
                    DebugLog.info(TAG, "hcrResult[i] = " + candidate.getText());
                }
            }
            if (this.callback != null) {
                this.callback.onCandidates(candidates, mode);
            }
        } else if (this.callback != null) {
            this.callback.onCandidates(null, 0);
        }
    }

    /**
     * Reads the UTF-8 result line by line, not as parsed JSON. Each line with "w": adds one word,
     * and a line with "ws": turns the words collected since the last such line into one enabled
     * HCR candidate; a final flush follows the loop. It returns null only for null input, and
     * input with no words gives an empty list.
     */
    private static ArrayList<InputStateConfig> parseResult(byte[] result) {
        if (result == null) {
            return null;
        }
        ArrayList<InputStateConfig> arrayList = new ArrayList<>();
        try {
            String text = new String(result, "utf-8");
            if (DebugLog.isDebugging()) {
                DebugLog.debug(TAG, "sResult = " + text);
            }
            String[] lines = text.split("\n");
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < lines.length; i++) {
                if (lines[i].contains("\"ws\":")) {
                    if (stringBuffer.length() > 0) {
                        InputStateConfig inputStateConfig = new InputStateConfig();
                        inputStateConfig.setLabel(stringBuffer.toString());
                        inputStateConfig.setMode(StateMode.HCR);
                        inputStateConfig.enable();
                        arrayList.add(inputStateConfig);
                        stringBuffer.delete(0, stringBuffer.length());
                    }
                } else if (lines[i].contains("\"w\":")) {
                    // Takes the text after the last "w": and strips every tab and space, including
                    // any inside the word. For "w": "ab"} this leaves "ab"} (length 5), and
                    // substring(1, 3) yields ab; values of 3 or fewer characters are dropped.
                    String word = lines[i].substring(lines[i].lastIndexOf("\"w\":") + "\"w\":".length()).replace("\t", "").replace(" ", "");
                    if (word.length() > 3) {
                        stringBuffer.append(word.substring(1, word.length() - 2));
                    }
                }
            }
            if (stringBuffer.length() > 0) {
                InputStateConfig inputStateConfig = new InputStateConfig();
                inputStateConfig.setLabel(stringBuffer.toString());
                inputStateConfig.setMode(StateMode.HCR);
                inputStateConfig.enable();
                arrayList.add(inputStateConfig);
            }
            return arrayList;
        } catch (UnsupportedEncodingException e) {
            return arrayList;
        }
    }

    // Five bytes per point: x and y with their two bytes swapped, then 0 for a stroke end or 1 for a point
    private static byte[] encodePoints(int[] xPoints, int[] yPoints) {
        byte[] encoded = null;
        if (xPoints.length == yPoints.length && xPoints.length != 0) {
            int length = xPoints.length;
            encoded = new byte[length * 5];
            for (int i = 0; i < length; i++) {
                byte[] xBytes;
                byte[] yBytes;
                int penDown;
                if (xPoints[i] == -1 && yPoints[i] == -1) {
                    xBytes = NumberUtils.shortToBytes((short) -1);
                    yBytes = NumberUtils.shortToBytes((short) -1);
                    penDown = 0;
                } else {
                    xBytes = NumberUtils.shortToBytes((short) Math.max(xPoints[i], 0));
                    yBytes = NumberUtils.shortToBytes((short) Math.max(yPoints[i], 0));
                    penDown = 1;
                }
                encoded[i * 5] = xBytes[1];
                encoded[(i * 5) + 1] = xBytes[0];
                encoded[(i * 5) + 2] = yBytes[1];
                encoded[(i * 5) + 3] = yBytes[0];
                encoded[(i * 5) + 4] = (byte) penDown;
            }
        }
        return encoded;
    }

    @Override
    public final void onResult3(int key, int value, Object obj) {
        // Posted as message 1, where key selects which setting the value or obj updates.
        sendMessage(obtainMessage(1, key, value, obj));
    }

    @Override
    public final void onComplete(Object obj) {
        // The object becomes the candidate callback; anything that is not a CandidateCallback
        // makes the cast throw.
        this.callback = (CandidateCallback) obj;
    }

    @Override
    public final void setCandidates(StrokePoints strokePoints) {
        // The points are copied into new lists before posting, so later changes to the caller's
        // lists do not reach the queued message.
        StrokePoints strokePointsCopy = new StrokePoints();
        strokePointsCopy.xPoints.addAll(strokePoints.xPoints);
        strokePointsCopy.yPoints.addAll(strokePoints.yPoints);
        sendMessage(obtainMessage(2, strokePointsCopy));
    }

    @Override
    public final void clear() {
        // Message 4 ends any open session.
        sendEmptyMessage(4);
    }

    @Override
    public final void setMode(int mode) {
        // Message 5 runs recognize, which hands this value back to the callback as the candidate
        // mode.
        sendMessage(obtainMessage(5, mode, 0));
    }

    @Override
    public final void setInputMonitor(LazyLogForwarder lazyLogForwarder) {
        this.logForwarder = lazyLogForwarder;
    }

    @Override
    protected void execute(Message message) {
        switch (message.what) {
            case 1: {
                int key = message.arg1;
                int value = message.arg2;
                Object obj = message.obj;
                switch (key) {
                    case 16:
                        // Used only in the next opt=sta write, where it is sent as rmn.
                        this.recognizeMode = value;
                        return;
                    case 32:
                        this.ready = AssetExtractor.isEnabled(value);
                        return;
                    case 48: {
                        // The edges are copied into writeArea, so later changes to the caller's
                        // Rect have no effect; a null obj throws here.
                        Rect rect = (Rect) obj;
                        int left = rect.left;
                        int top = rect.top;
                        int right = rect.right;
                        int bottom = rect.bottom;
                        this.writeArea.set(left, top, right, bottom);
                        return;
                    }
                    default:
                        return;
                }
            }
            case 2: {
                StrokePoints strokePoints = (StrokePoints) message.obj;
                int[] xPoints = strokePoints.getXPoints();
                int[] yPoints = strokePoints.getYPoints();
                if (DebugLog.isDebugging()) {
                    for (int i = 0; i < xPoints.length; i++) {
                        DebugLog.debug(TAG, "x = " + xPoints[i] + ", y = " + yPoints[i]);
                    }
                }
                // Opens a session only when none is open, so an open session keeps receiving
                // strokes.
                beginHcrRecognize();
                // Points are dropped without any report when no session could be opened.
                if (this.state == 3 && this.sessionId != null) {
                    byte[] points = encodePoints(xPoints, yPoints);
                    if (points != null) {
                        // pc counts every entry, -1, -1 stroke-end markers included.
                        int length = xPoints.length;
                        String params;
                        int writeMode;
                        // The first write of a session sends the full parameter set with write
                        // mode 1; later writes append with mode 2.
                        if (this.firstWrite) {
                            this.firstWrite = false;
                            int language = this.recognizeLanguage;
                            params = String.format(Locale.US,
                                    "opt=sta,rl=%d,rmn=%d,rmd=%d,cmcn=%d,hal=%d,hat=%d,har=%d,hab=%d,pc=%d\0",
                                    Integer.valueOf(language), Integer.valueOf(this.recognizeMode),
                                    Integer.valueOf(this.recognizeMethod), Integer.valueOf(this.candidateCount),
                                    Integer.valueOf(this.writeArea.left), Integer.valueOf(this.writeArea.top),
                                    Integer.valueOf(this.writeArea.right), Integer.valueOf(this.writeArea.bottom),
                                    Integer.valueOf(length));
                            writeMode = 1;
                        } else {
                            params = String.format(Locale.US, "opt=apd,pc=%d\0", Integer.valueOf(length));
                            writeMode = 2;
                        }
                        if (DebugLog.isDebugging()) {
                            DebugLog.debug(TAG, "addPoints params = " + params);
                        }
                        int writeResult = MSC.QHCRDataWrite(this.sessionId, params.getBytes(), points, points.length, writeMode);
                        if (DebugLog.isDebugging()) {
                            DebugLog.info(TAG, "add points result : " + writeResult);
                        }
                    }
                }
                return;
            }
            // Opens a session before any points arrive; a later message 2 then writes into it.
            case 3:
                beginHcrRecognize();
                return;
            case 4:
                endHcrSession();
                return;
            case 5:
                recognize(message.arg1);
                return;
            default:
                return;
        }
    }
}
