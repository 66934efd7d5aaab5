package com.iflytek.inputmethod.service.assist.log.builder;

import android.graphics.Rect;
import android.os.Message;
import android.text.TextUtils;

import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.service.assist.external.remote.DeviceInfoProvider;
import com.iflytek.inputmethod.service.assist.log.cache.LogPool;
import com.iflytek.inputmethod.service.assist.log.entity.LogConfig;
import com.iflytek.inputmethod.service.assist.log.interfaces.StatusInfo;

import java.util.ArrayList;

/**
 * Formats input events into line-based log entries, one entry per input field. An entry opens with
 * lg_st, holds sub-entries such as smt_st/smt_ed and hcr_st/hcr_ed with input lines between them,
 * and closes with lg_ed. Each line reads "tag:key=value,...\n".
 */
public final class InputLogFormatter {
    private DeviceInfoProvider appInfo;
    /**
     * Last non-empty field text. Used as the txt fallback in end tags when the session reports
     * empty text, and for the 1000-character save limit.
     */
    private String lastInputText;
    /**
     * Application the current input field belongs to.
     */
    private String appId;
    /**
     * Log entry builder which contains formatted log text when log entry is finished.
     */
    private StringBuilder logBuffer = new StringBuilder();
    /**
     * Current log entry state, one of the LOG_STATUS_* values.
     */
    private int logState = LOG_STATUS_NO_LOG;
    /**
     * Flag to identify whether smart input log item is enabled
     */
    private boolean smartEnabled = false;
    /**
     * Flag to identify whether Handwriting log item is enabled
     */
    private boolean hcrEnabled = false;
    /**
     * Flag to identify whether key marker logging is enabled
     */
    private boolean markerEnabled = false;
    /**
     * Flag to identify whether current input field may be logged
     */
    private boolean inputEnabled;
    /**
     * Selection start of the last cursor event
     */
    private int fieldType;
    /**
     * Hand-writing stroke input temporary cache. Formed when a stroke is starting,
     * and is no need when a stroke is finished.
     */
    private ArrayList<CountedLogEntry> strokePoints;
    /**
     * Hand writing up time.
     */
    private long hcrUpTime;

    /**
     * Set by type-19 text while handwriting. The next stroke start then closes the handwriting
     * sub-entry, and opening the new one clears the flag.
     */
    private boolean hasPendingInput;
    /**
     * Limits pyc_shw to one line per cloud request. Cleared when a smart sub-entry ends and when a
     * new cloud request starts.
     */
    private boolean pinyinShown;
    /**
     * True once a smart or handwriting sub-entry has been opened in the current entry. Checked and
     * cleared at entry end.
     */
    private boolean logSaveable;
    /**
     * Null until bindSession is called; handleMessage ignores every message while it is null.
     */
    private StatusInfo session;
    /**
     * Candidate text from the previous cursor event. It decides which cursor tp value is written,
     * and an unchanged candidate writes nothing.
     */
    private String lastCandidate;
    private int lastSelection;


    /**
     * UEA log entry data collector
     */
    private UeaLogCollector logStore = new UeaLogCollector();

    /**
     * Log entry is inactive or not even starting.
     */
    private static final int LOG_STATUS_NO_LOG = 0;
    /**
     * Log entry has fully started, but no special sub-entry is open.
     */
    private static final int LOG_STATUS_START = 1;
    /**
     * Log entry with smart input sub-entry open
     */
    private static final int LOG_STATUS_SMART_OPEN = 2;
    /**
     * Log entry with handwriting sub-entry open.
     */
    private static final int LOG_STATUS_HCR_OPEN = 3;
    /**
     * Log entry with speech sub-entry open.
     */
    private static final int LOG_STATUS_SPEECH = 4;
    /**
     * Log entry with cloud guess sub-entry open.
     */
    private static final int LOG_STATUS_CLOUD_GUESS = 5;


    /**
     * set session info
     */
    public final void bindSession(DeviceInfoProvider info, StatusInfo session) {
        this.appInfo = info;
        this.session = session;
    }

    /**
     * Write current time to formatted log entry text for ending a sub log entry.
     *
     */
    private void appendTagWithTime(String tag, StatusInfo session) {
        logBuffer.append(tag);
        // Only the entry end line carries the field text. Other tags get a bare "tag:t=...".
        if ("lg_ed".equals(tag)) {
            logBuffer.append(':');
            logBuffer.append("txt");
            logBuffer.append('=');
            String text = session.getLocale();
            // Empty session text falls back to the last known text, and non-empty text replaces
            // it, so lg_ed always reports the latest non-empty field text.
            if (TextUtils.isEmpty(text)) {
                text = lastInputText;
            } else {
                lastInputText = text;
            }
            appendEscaped(logBuffer, text);
            logBuffer.append(',');
        } else {
            logBuffer.append(':');
        }
        logBuffer.append("t");
        logBuffer.append('=');
        logBuffer.append(System.currentTimeMillis());
        logBuffer.append('\n');
        // Every end tag passes through here or sets START itself. This is how closing a sub-entry
        // returns the entry to the "no sub-entry open" state.
        logState = LOG_STATUS_START;
    }

    /**
     * Write hand writing end log entry to formatted log text.
     * @param session
     *            Current input session status
     */
    private void addHcrEndTag(StatusInfo session) {
        if (DebugLog.isDebugging()) {
            DebugLog.d("InputLogCollect", "addHcrEndTag");
        }
        logBuffer.append("hcr_up");
        logBuffer.append(':');
        logBuffer.append("t");
        logBuffer.append('=');
        // hcrUpTime is the time of the last stroke's up event, not the current time, so hcr_up
        // precedes hcr_ed and may be older than it.
        logBuffer.append(hcrUpTime);
        logBuffer.append('\n');

        appendTagWithTime("hcr_ed", session);
    }

    
    /**
     * Write smart end log entry to formatted log text.
     * @param session
     *     Current input session status
     */
    private void addSmartEndTag(StatusInfo session) {
        if (DebugLog.isDebugging()) {
            DebugLog.d("InputLogCollect", "addSmartEndTag");
        }
        pinyinShown = false;
        appendTagWithTime("smt_ed", session);
    }

    /**
     * Write speech end log entry to formatted log text when reference to a specific
     * speech recognition result with given final result text.
     * @param session
     *            Current input session status
     * @param ssid
     *            Cloud result ID
     */
    private void addSpeechEndTag(StatusInfo session, String ssid) {
        if (DebugLog.isDebugging()) {
            DebugLog.d("InputLogCollect", "addSpeechEndTag");
        }
        logBuffer.append("sph_ed");
        logBuffer.append(':');
        logBuffer.append("txt");
        logBuffer.append('=');
        String text = session.getLocale();
        if (TextUtils.isEmpty(text)) {
            text = lastInputText;
        } else {
            lastInputText = text;
        }
        appendEscaped(logBuffer, text);
        logBuffer.append(',');
        logBuffer.append("t");
        logBuffer.append('=');
        logBuffer.append(System.currentTimeMillis());
        logBuffer.append(',');
        logBuffer.append("ssid");
        logBuffer.append('=');
        // A null ssid is written as "ssid=null" by StringBuilder.
        logBuffer.append(ssid);
        logBuffer.append('\n');
        logState = LOG_STATUS_START;
    }

    /**
     * Write input log entry text to formatted log entry text with given
     * text, input type, extra value and key marker.
     * @param text
     *            text string associated with this entry, nothing is written when it is empty.
     * @param eventType
     *            input type of this entry.
     */
    private void addInputTag(String text, int eventType, Integer extra, int selectStart, int sectionLen) {
        if (DebugLog.isDebugging()) {
            DebugLog.d("InputLogCollect",
                    "addInputTag, text : " + text + ", type : " + eventType + "," + extra + "," + selectStart + "," + sectionLen);
        }

        // Empty or null text writes nothing, not even a timestamp.
        if (TextUtils.isEmpty(text)) {
            return;
        }

        // Types other than 16, 18, 19, 33 and 34 write no identifier, giving "input:=text".
        logBuffer.append("input");
        logBuffer.append(':');
        boolean hasExtra = false;
        // Choose different log entry identifier according to input type
        switch (eventType) {
            case 16:
                logBuffer.append("txt");
                break;
            case 18:
                logBuffer.append("srt");
                break;
            case 19:
                logBuffer.append("ptxt");
                break;
            case 33:
                logBuffer.append("ctrl");
                hasExtra = true;
                break;
            case 34:
                logBuffer.append("smk");
                break;
        }
        logBuffer.append('=');
        // This input field is content section.
        appendEscaped(logBuffer, text);

        // This input field is key marker and correction result.
        if (eventType == 34 && Character.isLetter(text.charAt(0))) {
            if (selectStart != -1) {
                if(markerEnabled) {
                    logBuffer.append(',');
                    logBuffer.append("mkr");
                    logBuffer.append('=');
                    logBuffer.append('(');
                    logBuffer.append(selectStart);
                    logBuffer.append(',');
                    logBuffer.append(sectionLen);
                    logBuffer.append(')');
                }
                if (extra != null) {
                    logBuffer.append(',');
                    logBuffer.append("corrrst");
                    logBuffer.append('=');
                    logBuffer.append(extra.intValue());
                }
            }
        }

        // This input field is other type mark
        if (hasExtra && extra != null) {
            logBuffer.append(',');
            logBuffer.append("tp");
            logBuffer.append('=');
            logBuffer.append(extra.intValue());
        }


        // This input field is timestamp identified to this entry.
        logBuffer.append(',');
        logBuffer.append("t");
        logBuffer.append('=');
        logBuffer.append(System.currentTimeMillis());
        logBuffer.append('\n');
    }

    /**
     * Write stroke log entry text for a special stroke action to formatted log entry text,
     * the stroke is contained linearly in a point list in original order.
     * @param strokePoints
     *            Touch event list to this stroke.
     */
    private void addStrokeTag(ArrayList<CountedLogEntry> strokePoints) {
        if (DebugLog.isDebugging()) {
            DebugLog.d("InputLogCollect", "addInputTag, points size : " + strokePoints.size());
        }
        // An up event with no prior points cannot reach here because the up point itself is added
        // first. The check guards direct calls.
        if (strokePoints.isEmpty()) {
            return;
        }

        // This field is name of this entry
        logBuffer.append("input");
        logBuffer.append(':');
        logBuffer.append("strk");
        logBuffer.append('=');
        boolean firstPoint = true;
        for (CountedLogEntry point : strokePoints) {
            if (firstPoint) {
               firstPoint = false;
            } else {
                logBuffer.append('|');
            }
            // Example: points (10,20) and (12,25) give "input:strk=10-20|12-25".
            logBuffer.append(point.x);
            logBuffer.append('-');
            logBuffer.append(point.y);
        }
        logBuffer.append('\n');
    }

    /**
     * Replace special characters "=", ",", ":" and "\n" with HTML escape
     * @param logBuilder formatter log text builder which need to escape
     * @param text origin text were formatted
     */
    private static void appendEscaped(StringBuilder logBuilder, String text) {
        // Example: "a,b=c" becomes "a&#44;b&#61;c". ':' becomes "&#58;" and a newline "&#10;", so
        // values cannot split a line or a key=value pair.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        int textLen = text.length();
        char textChar;
        for (int charIndex = 0; charIndex < textLen; charIndex++) {
            textChar = text.charAt(charIndex);
            switch (textChar) {
                case ',':
                case '=':
                case '\n':
                case ':':
                    logBuilder.append(String.format("&#%d;", (int) textChar));
                    break;
                default:
                    logBuilder.append(textChar);
                    break;
            }
        }
    }

    /**
     * Append a new log entry head to formatted log when no entry is open and the
     * current input field may be logged.
     * @param session Current input session status
     */
    private void addLogStartTag(StatusInfo session) {
        // An entry is started lazily by the first input event after a field start, never by the
        // field-start message itself. Repeated calls are no-ops while an entry is open.
        if (logState != LOG_STATUS_NO_LOG || !inputEnabled) {
            return;
        }
        // The config is read once per entry, so a change takes effect only when the next entry
        // starts.
        smartEnabled = LogConfig.isLogEnabled(12);
        hcrEnabled = LogConfig.isLogEnabled(13);

        int maker = LogConfig.getIntValue("110082");
        // Markers need smart logging on and a config value other than 0 and -1.
        markerEnabled = (maker != 0 && maker != -1 && smartEnabled);

        // With neither smart nor handwriting logging on, only the UEA collector starts and
        // logState stays NO_LOG. Every formatter tag is then skipped until the next field-start
        // message.
        if(!(smartEnabled || hcrEnabled)) {
            if(UeaLogCollector.isEnabled()) {
                logStore.start(session.getLocale(), appId);
            }
            return;
        }
        if (DebugLog.isDebugging()) {
            DebugLog.d("InputLogCollect", "addLogStartTag");
        }

        lastInputText = session.getLocale();
        // fieldType starts each entry at the selection start; addCandidateTag later overwrites it.
        fieldType = session.getWidth();
        // appInfo must have been set by bindSession before an entry can start; it is dereferenced
        // below without a null check.
        final DeviceInfoProvider appInfo = this.appInfo;

        logBuffer.append("lg_st");
        logBuffer.append(':');

        // This field is user id
        logBuffer.append("uid");
        logBuffer.append('=');
        logBuffer.append(appInfo.getUid());
        logBuffer.append(',');


        // This field is IMEI
        logBuffer.append("imei");
        logBuffer.append('=');
        appendEscaped(logBuffer, appInfo.getImei());
        logBuffer.append(',');

        // This field is full version 
        logBuffer.append("ver");
        logBuffer.append('=');
        logBuffer.append(appInfo.getVersion());
        logBuffer.append(',');

        // This field is engine version
        logBuffer.append("ever");
        logBuffer.append('=');
        appendEscaped(logBuffer, session.getOsVersion());
        logBuffer.append(',');

        // This field is channel ID
        logBuffer.append("chn");
        logBuffer.append('=');
        // chn has no trailing comma here; the comma that follows is written before ua, so an
        // optional userid fits between them.
        logBuffer.append(this.appInfo.getChannelId());

        // 处理userID
        if (session.isOnline() && !TextUtils.isEmpty(this.appInfo.getUserId())) {
            logBuffer.append(',');
            logBuffer.append("userid");
            logBuffer.append('=');
            logBuffer.append(this.appInfo.getUserId());
        }

        // This field is device user agent
        logBuffer.append(',');
        logBuffer.append("ua");
        logBuffer.append('=');
        appendEscaped(logBuffer, appInfo.getUserAgent());
        logBuffer.append(',');

        // This field is application id
        logBuffer.append("app");
        logBuffer.append('=');
        logBuffer.append(appId);
        logBuffer.append(',');

        //This field is our cloud dict use

        logBuffer.append("cdict");
        logBuffer.append('=');
        logBuffer.append(session.getRetryCount());
        logBuffer.append(',');

        // This field is network type
        logBuffer.append("net");
        logBuffer.append('=');
        logBuffer.append(session.getUserLevel());
        logBuffer.append(',');

        // This field is timestamp
        logBuffer.append("t");
        logBuffer.append('=');
        logBuffer.append(System.currentTimeMillis());
        logBuffer.append('\n');
        logState = LOG_STATUS_START;
        logStore.start(lastInputText, appId);
    }

    /**
     * Flush out a text string to log entry.
     * @param text
     *            Input text string from a commit action.
     */
    private void addTextInputTag(StatusInfo session,
            String text, int type) {
        // Starting the entry first lets a commit be the event that opens the entry.
        addLogStartTag(session);
        // The ssid is enabled before the state check, so it reaches logStore even when the
        // formatter logs nothing.
        if (type == 18 && !TextUtils.isEmpty(text)) {
            logStore.enableSsid();
        }
        // Enter different state according to log entry
        if (logState == LOG_STATUS_NO_LOG) {
            return;
        }
        switch (logState) {
            case LOG_STATUS_CLOUD_GUESS:
            case LOG_STATUS_SMART_OPEN:
                addSmartEndTag(session);
                break;
            case LOG_STATUS_HCR_OPEN:
                // Type-19 text does not close handwriting. It is written inside the open hcr
                // sub-entry and sets hasPendingInput below, which defers the close to the next
                // stroke start.
                if (type != 19) {
                    addHcrEndTag(session);
                }
                break;
        }
        // Type-18 text is written only while the state is LOG_STATUS_SPEECH. Otherwise it only
        // enables the ssid in logStore above.
        if (type != 18 || logState == LOG_STATUS_SPEECH) {
            addInputTag(text, type, 0, -1, -1);
            if (type == 19) {
                hasPendingInput = true;
            }
        }
    }

    /**
     * Flush out a key input from keyboard.
     * @param keyCode
     *            key code value or character value.
     * @param type
     *            input type of this entry.
     * @param correction
     *            extra value written with the key.
     * @param selectionStart
     *            first marker value, -1 when there is none.
     * @param selectionEnd
     *            second marker value.
     */
    private void addKeyInputTag(StatusInfo session, int keyCode,
            int type, Integer correction, int selectionStart, int selectionEnd) {
        addLogStartTag(session);
        if (logState == LOG_STATUS_NO_LOG) {
            return;
        }
        String text;
        // A type-34 key closes speech or handwriting before anything else. If smart logging is off
        // it then returns, so those sub-entries are closed but no key line is written.
        if (type == 34) {
            switch (logState) {
                case LOG_STATUS_SPEECH:
                    addSpeechEndTag(session, null);
                    break;
                case LOG_STATUS_HCR_OPEN:
                    addHcrEndTag(session);
                    break;
            }
            if (!smartEnabled) {
                return;
            }
            // smt_st is written once per smart sub-entry; following keys reuse it until an end tag
            // returns the state to START.
            if (logState != LOG_STATUS_SMART_OPEN) {
                if (DebugLog.isDebugging()) {
                    DebugLog.d("InputLogCollect", "addSmartStartTag");
                }
                logBuffer.append("smt_st");
                logBuffer.append(':');

                logBuffer.append("mth");
                logBuffer.append('=');
                logBuffer.append(session.getHeight());
                logBuffer.append(',');

                logBuffer.append("fzy");
                logBuffer.append('=');
                logBuffer.append(session.getOrientation());
                logBuffer.append(',');

                logBuffer.append("lang");
                logBuffer.append('=');
                logBuffer.append(session.getAppVersionCode());
                logBuffer.append(',');

                logBuffer.append("corr");
                logBuffer.append('=');
                logBuffer.append(session.getPlatform());
                logBuffer.append(',');

                logBuffer.append("t");
                logBuffer.append('=');
                logBuffer.append(System.currentTimeMillis());
                logBuffer.append('\n');
                logState = LOG_STATUS_SMART_OPEN;
                logSaveable = true;
            }
            // Key code of a smart key input is a character
            text = String.valueOf((char) keyCode);
        } else {
            text = String.valueOf(keyCode);
        }
        addInputTag(text, type, correction, selectionStart, selectionEnd);
    }

    /**
     * Flush out a point from stroking on handwriting keyboard. Handle stroke grouping and
     * corresponding stroke content encoding.
     * @param touchEvent
     *            Current touch event
     */
    private void addStrokePoint(StatusInfo session, CountedLogEntry touchEvent) {
        addLogStartTag(session);
        // Strokes are recorded only inside an entry and only with handwriting logging on.
        if (logState != LOG_STATUS_NO_LOG && hcrEnabled) {
            if (strokePoints == null) {
                // strokePoints is lazy initialization and has only initialized when a stroke is
                // going to happen.
                strokePoints = new ArrayList<CountedLogEntry>();
            }
            // action 0: stroke starts
            if (touchEvent.action == 0) {
                // Each down event starts a fresh point list. Points arriving without a down are
                // kept until the next up.
                strokePoints.clear();
                switch (logState) {
                    case LOG_STATUS_CLOUD_GUESS:
                    case LOG_STATUS_SMART_OPEN:
                        addSmartEndTag(session);
                        break;
                    case LOG_STATUS_HCR_OPEN:
                        // A handwriting sub-entry stays open across strokes, so the strokes of one
                        // character share a single hcr_st line. It is closed here only after a
                        // type-19 text input has set hasPendingInput, so the next stroke starts a
                        // new hcr_st.
                        if (hasPendingInput) {
                            addHcrEndTag(session);
                        }
                        break;
                    case LOG_STATUS_SPEECH:
                        addSpeechEndTag(session, null);
                        break;
                }
                if (logState != LOG_STATUS_HCR_OPEN) {
                    // hcr_st uses the down event's time, not the current time, so it matches the
                    // first stroke point.
                    long timestamp = touchEvent.time;
                    if (DebugLog.isDebugging()) {
                        DebugLog.d("InputLogCollect", "addHcrStartTag" + timestamp);
                    }
                    logBuffer.append("hcr_st");
                    logBuffer.append(':');

                    logBuffer.append("mode");
                    logBuffer.append('=');
                    logBuffer.append(session.getDensity());
                    logBuffer.append(',');

                    logBuffer.append("layout");
                    logBuffer.append('=');
                    logBuffer.append(session.getTheme());
                    logBuffer.append(',');

                    logBuffer.append("skin");
                    logBuffer.append('=');
                    logBuffer.append(session.getSkinId());
                    logBuffer.append(',');

                    Rect displayArea = session.getWindowBounds();
                    logBuffer.append("area");
                    logBuffer.append('=');
                    // A null area is written as "0|0|0|0"; otherwise as left|top|right|bottom.
                    logBuffer.append(displayArea == null ? 0 : displayArea.left)
                            .append('|');
                    logBuffer.append(displayArea == null ? 0 : displayArea.top).append(
                            '|');
                    logBuffer.append(displayArea == null ? 0 : displayArea.right).append(
                            '|');
                    logBuffer.append(displayArea == null ? 0 : displayArea.bottom);
                    logBuffer.append(',');

                    logBuffer.append("sens");
                    logBuffer.append('=');
                    logBuffer.append(session.getFontSize());
                    logBuffer.append(',');

                    logBuffer.append("tmt");
                    logBuffer.append('=');
                    logBuffer.append(session.getKeyboardHeight());
                    logBuffer.append(',');

                    logBuffer.append("lang");
                    logBuffer.append('=');
                    logBuffer.append(session.getAppVersionCode());
                    logBuffer.append(',');

                    logBuffer.append("t");
                    logBuffer.append('=');
                    logBuffer.append(timestamp);
                    logBuffer.append('\n');
                    logState = LOG_STATUS_HCR_OPEN;
                    logSaveable = true;

                    if (DebugLog.isDebugging()) {
                        DebugLog.d("InputLogCollect", "addHcrStartTag");
                    }
                    hasPendingInput = false;
                }
            }
            // Every point of the stroke is buffered, including the down and up points, and written
            // as one strk line when the up arrives.
            strokePoints.add(touchEvent);
            // action 1: stroke ends
            if (touchEvent.action == 1) {
                addStrokeTag(strokePoints);
                strokePoints.clear();
                hcrUpTime = touchEvent.time;
            }
        }
    }

    private void finishWithText(StatusInfo session, String ssid) {
        switch (logState) {
            case LOG_STATUS_CLOUD_GUESS:
            case LOG_STATUS_SMART_OPEN:
                addSmartEndTag(session);
                break;
            case LOG_STATUS_HCR_OPEN:
                addHcrEndTag(session);
                break;
            case LOG_STATUS_SPEECH:
                addSpeechEndTag(session, ssid);
                break;
        }
        // The ssid goes to the UEA collector whatever the formatter state.
        logStore.appendSsid(ssid);
    }

    /**
     * Close all open sub-log entry even its sub items are not filled in completely, so as
     * to flush out any partial results when mode is changing, or page is starting over.
     */
    private void addPendingEndTag(StatusInfo session) {
        // Closes only the open sub-entry; the entry itself stays open in START.
        if (logState == LOG_STATUS_NO_LOG) {
            return;
        }
        switch (logState) {
            case LOG_STATUS_CLOUD_GUESS:
            case LOG_STATUS_SMART_OPEN:
                addSmartEndTag(session);
                break;
            case LOG_STATUS_HCR_OPEN:
                addHcrEndTag(session);
                break;
            case LOG_STATUS_SPEECH:
                addSpeechEndTag(session, null);
                break;
        }
    }

    /**
     * Construct an entry which descripts a cursor move event.
     * @param session
     *            Current IME session
     * @param action
     *          the start pos of the cursor
     * @param pos_s
     *          the end pos of the cursor
     * @param text
     *          content affected by current action
     */
    private void addCandidateTag(StatusInfo session, int action, int pos_s,
            String text) {
        addLogStartTag(session);
        if (logState == LOG_STATUS_NO_LOG) {
            // With no formatter entry, the UEA collector may still be active and gets the text.
            if (logStore.isActive()) {
                logStore.setText(session.getLocale());
            }
            return;
        }

        lastInputText = session.getLocale();
        // tp 1: candidate cleared. tp 2: candidate appears where none was. tp 3: candidate
        // changed. Example: last "ni", now "" gives tp=1 with no txt field.
        if (TextUtils.isEmpty(text)) {
            if (!TextUtils.isEmpty(lastCandidate)) {
                addCursorLog(1, action, pos_s, text);
            }
        } else {
            if (TextUtils.isEmpty(lastCandidate)) {
                addCursorLog(2, action, pos_s, text);
            } else if (!lastCandidate.equals(text)) {
                addCursorLog(3, action, pos_s, text);
            }
        }
        lastCandidate = text;
        fieldType = action;
        lastSelection = pos_s;
        logStore.setText(lastInputText);
    }

    /**
     * Append a log which descript cloud status for handwriting to current entry.
     * status like send, get result or cancel.
     * @param status
     *            text to write
     */
    private void addHcrCloudStatus(HcrCloudEvent status) {
        if (logState == LOG_STATUS_NO_LOG) {
            return;
        }
        if (DebugLog.isDebugging()) {
            DebugLog.d("InputLogCollect", "addHcrCloudStatus, status : " + status.toString());
        }
        switch (status) {
            case endSendPoint:
                logBuffer.append("hcr_c_ed");
                break;
            case getHcrResult:
                logBuffer.append("hcr_c_rs");
                break;
            case cancelHcrRequest:
                logBuffer.append("hcr_c_cl");
                // Logically close log entry on cancel action.
                logState = LOG_STATUS_NO_LOG;
                break;
        }
        logBuffer.append(':');

        logBuffer.append("t");
        logBuffer.append('=');
        logBuffer.append(System.currentTimeMillis());
        logBuffer.append('\n');
    }

    private void addCursorLog(int action, int type, int pos_s, String text) {
        if (DebugLog.isDebugging()) {
            DebugLog.d("InputLogCollect", "addCursorLog, action: " + action +
                    " cursor:" + type + "-" + pos_s + " text: " + text);
        }
        logBuffer.append("cursor");
        logBuffer.append(':');
        logBuffer.append("tp");
        logBuffer.append('=');
        logBuffer.append(action);
        logBuffer.append(',');
        logBuffer.append("pos");
        logBuffer.append('=');
        // Written as "pos=a-b" from the two values passed in.
        logBuffer.append(type).append('-').append(pos_s);
        if (!TextUtils.isEmpty(text)) {
            logBuffer.append(',');
            logBuffer.append("txt");
            logBuffer.append('=');
            appendEscaped(logBuffer, text);
        }
        logBuffer.append(',');
        logBuffer.append("t");
        logBuffer.append('=');
        logBuffer.append(System.currentTimeMillis());
        logBuffer.append('\n');
    }

    /**
     * External call entrance for all log related events. Handling message one by one
     * follow that message queue does.
     * @param msg new message handled
     */
    public final void handleMessage(Message msg) {

        // All three logging switches off means nothing is recorded, so no state is touched.
        if (!UeaLogCollector.isEnabled() && !LogConfig.isLogEnabled(12) && !LogConfig.isLogEnabled(13)) {
            return;
        }

        StatusInfo session = this.session;
        if (session == null) {
            return;
        }
        switch (msg.what) {
            case 1: {
                int type = msg.arg1;
                int imeOption = msg.arg2;
                String appId = (String) msg.obj;
                // The user id goes to the collector only when the session allows it; otherwise an
                // empty string is sent.
                String uid = (session.isOnline() && !TextUtils.isEmpty(appInfo
                        .getUserId())) ? appInfo.getUserId() : "";
                // The UEA collector finishes before the formatter entry closes, whether or not a
                // formatter entry is open.
                logStore.finish(this.appInfo.getUid(), uid);
                if (logState != LOG_STATUS_NO_LOG) {
                    switch (logState) {
                        case LOG_STATUS_CLOUD_GUESS:
                        case LOG_STATUS_SMART_OPEN:
                            addSmartEndTag(session);
                            break;
                        case LOG_STATUS_HCR_OPEN:
                            addHcrEndTag(session);
                            break;
                        case LOG_STATUS_SPEECH:
                            addSpeechEndTag(session, null);
                            break;
                    }
                    if (DebugLog.isDebugging()) {
                        DebugLog.d("InputLogCollect", "addLogEndTag");
                    }
                    appendTagWithTime("lg_ed", session);
                    // Set after appendTagWithTime, which leaves START behind.
                    logState = LOG_STATUS_NO_LOG;
                    // Entries whose final text is too long are not saved.
                    int logLen = logBuffer.length();
                    // Besides the 1000-character limit, an entry is kept only if logSaveable is
                    // set, which happens only when a smart or handwriting sub-entry was opened. An
                    // entry holding only lg_st, input and lg_ed lines is discarded.
                    if (logLen > 0 && logSaveable && lastInputText!=null
                                && lastInputText.length() <= 1000) {
                        String log = logBuffer.toString();

                        if (DebugLog.isDebugging()) {
                            DebugLog.d("InputLogCollect", "save log : \n" + log);
                        }
                        LogPool.addLog(12, log, System.currentTimeMillis());
                    }
                    // Reuse the string builder buffer for the next entry.
                    logBuffer.delete(0, logLen);
                    // Per-entry flags are cleared so nothing leaks into the next entry;
                    // addLogStartTag reads them again.
                    logSaveable = false;
                    smartEnabled = false;
                    hcrEnabled = false;
                    markerEnabled = false;
                }
                // Prepare to start a new log entry; only text fields that are not
                // URI, e-mail address or password fields are logged.
                boolean loggable;
                // Example: type 0x81 is text class 1 with variation 0x80 (128, a password field),
                // so logging is off for that field. Type 0x01 with a nonzero imeOption has
                // variation 0 and is logged. An imeOption of 0 always disables logging for the
                // field.
                if ((type&0xf) == 1 && (type&0xfff)!=0 && imeOption!=0) {
                    switch (type&0xff0) {
                    case 16:
                    case 32:
                    case 128:
                    case 144:
                    case 224:
                        loggable = false;
                        break;
                    default:
                        loggable = true;
                    }
                } else
                    loggable = false;
                inputEnabled = loggable;
                // The new field's appId is stored after the previous entry is closed, so lg_st of
                // the new entry uses it.
                this.appId = appId;
                break;
            }
            case 2:
                addTextInputTag(session, (String) msg.obj, msg.arg1);
                break;
            case 3:
                addStrokePoint(session, (CountedLogEntry) msg.obj);
                break;
            case 4:
                addKeyInputTag(session, msg.arg1, msg.arg2, (Integer) msg.obj, -1, -1);
                break;
            case 5: {
                // msg.obj must be a String array of at least 2 elements: text and detail.
                String[] strarray = (String[])msg.obj;
                int pos = msg.arg1;
                String txt = strarray[0];
                int type = msg.arg2;
                String detail = strarray[1];
                if (logState != LOG_STATUS_NO_LOG) {
                    if (DebugLog.isDebugging()) {
                        DebugLog.d("InputLogCollect", "addChooseTag, word : " + txt + ", type : "
                                + type + (detail != null ? ",winfo:" + detail : ""));
                    }
                    logBuffer.append("choose");
                    logBuffer.append(':');
                    logBuffer.append("txt");
                    logBuffer.append('=');
                    appendEscaped(logBuffer, txt);
                    logBuffer.append(',');
                    logBuffer.append("pos");
                    logBuffer.append('=');
                    logBuffer.append(pos);
                    logBuffer.append(',');

                    logBuffer.append("tp");
                    logBuffer.append('=');
                    logBuffer.append(type);
                    if (detail != null && detail.length() > 0) {
                        logBuffer.append(',');
                        logBuffer.append("winfo");
                        logBuffer.append('=');
                        logBuffer.append(detail);
                    }

                    logBuffer.append(',');
                    logBuffer.append("t");
                    logBuffer.append('=');
                    logBuffer.append(System.currentTimeMillis());
                    logBuffer.append('\n');
                }

                break;
            }
            case 24: {
                // msg.obj must be a String array of at least 6 elements. Empty optional fields are
                // left out, and each written field ends with a comma before t.
                String[] strarray = (String[])msg.obj;
                int pos = msg.arg1;
                String txt = strarray[0];
                int type = msg.arg2;
                String detail = strarray[1];
                String fcand = strarray[2];
                String fcandp = strarray[3];
                String pyseg = strarray[4];
                String idx_page = strarray[5];
                if (logState != LOG_STATUS_NO_LOG) {
                    if (DebugLog.isDebugging()) {
                        DebugLog.d("InputLogCollect", "addChooseTag, word : " + txt + ", type : "
                                + type + (detail != null ? ",winfo:" + detail : ""));
                    }
                    logBuffer.append("choose");
                    logBuffer.append(':');
                    logBuffer.append("txt");
                    logBuffer.append('=');
                    appendEscaped(logBuffer, txt);
                    logBuffer.append(',');
                    logBuffer.append("pos");
                    logBuffer.append('=');
                    logBuffer.append(pos);
                    logBuffer.append(',');

                    logBuffer.append("tp");
                    logBuffer.append('=');
                    logBuffer.append(type);
                    logBuffer.append(',');
                    if (!TextUtils.isEmpty(detail)) {
                        logBuffer.append("winfo");
                        logBuffer.append('=');
                        logBuffer.append(detail);
                        logBuffer.append(',');
                    }
                    if (!TextUtils.isEmpty(fcand)) {
                        logBuffer.append("fcand");
                        logBuffer.append('=');
                        logBuffer.append(fcand);
                        logBuffer.append(',');
                    }
                    if (!TextUtils.isEmpty(fcandp)) {
                        logBuffer.append("fcandp");
                        logBuffer.append('=');
                        logBuffer.append(fcandp);
                        logBuffer.append(',');
                    }
                    if (!TextUtils.isEmpty(pyseg)) {
                        logBuffer.append("pyseg");
                        logBuffer.append('=');
                        logBuffer.append(pyseg);
                        logBuffer.append(',');
                    }
                    if (!TextUtils.isEmpty(idx_page)) {
                        logBuffer.append("idx/page");
                        logBuffer.append('=');
                        logBuffer.append(idx_page);
                        logBuffer.append(',');
                    }

                    logBuffer.append("t");
                    logBuffer.append('=');
                    logBuffer.append(System.currentTimeMillis());
                    logBuffer.append('\n');
                }

                break;
            }
            case 6:
                addPendingEndTag(session);
                break;
            case 7:
                addCandidateTag(session, msg.arg1,
                        msg.arg2, (String) msg.obj);
                break;
            case 8:
                {
                    finishWithText(session, (String) msg.obj);
                }
                break;
            case 9: {
                String pinyin = (String) msg.obj;
                if(LogConfig.isLogEnabled(14) && pinyin!=null) {
                    pinyin.length();
                }
                break;
            }
            case 10: {
                String word = (String) msg.obj;
                long cost = msg.arg1;

                if (logState != LOG_STATUS_NO_LOG) {

                    if (DebugLog.isDebugging()) {
                        DebugLog.d("InputLogCollect", "addPinyinCloudCostTag, word : " + word
                                + ", cost : " + cost);
                    }

                    logBuffer.append("pyc_cst");
                    logBuffer.append(':');

                    logBuffer.append("txt");
                    logBuffer.append('=');
                    appendEscaped(logBuffer, word);
                    logBuffer.append(',');

                    logBuffer.append("cst");
                    logBuffer.append('=');
                    logBuffer.append(cost);
                    logBuffer.append(',');

                    logBuffer.append("t");
                    logBuffer.append('=');
                    logBuffer.append(System.currentTimeMillis());
                    logBuffer.append('\n');
                }
                break;
            }
            case 11: {
                String word = (String) msg.obj;
                int pos = msg.arg1;
                int same = msg.arg2;

                if (logState != LOG_STATUS_NO_LOG) {
                    if (DebugLog.isDebugging()) {
                        DebugLog.d("InputLogCollect", "addPinyinCloudShowTag, word : " + word
                                + ", position : " + pos + ",smae:"+same);
                    }
                    // Only the first shown result per cloud request is written.
                    if(!pinyinShown) {
                        pinyinShown = true;
                        logBuffer.append("pyc_shw");
                        logBuffer.append(':');

                        logBuffer.append("txt");
                        logBuffer.append('=');
                        appendEscaped(logBuffer, word);
                        logBuffer.append(',');

                        logBuffer.append("pos");
                        logBuffer.append('=');
                        logBuffer.append(pos);
                        logBuffer.append(',');

                        logBuffer.append("t");
                        logBuffer.append('=');
                        logBuffer.append(System.currentTimeMillis());
                        logBuffer.append('\n');
                    }
                }
                break;
            }
            case 12: {
                // A null payload is ignored. The start line uses the request's own time.
                CloudStartInfo csi = (CloudStartInfo) msg.obj;
                if (csi != null) {
                    String input = csi.input;
                    int filterLen = csi.filterLen;
                    String context = csi.contextWord;
                    long timestamp = csi.time;

                    if (logState != LOG_STATUS_NO_LOG) {
                        if (DebugLog.isDebugging()) {
                            DebugLog.d("InputLogCollect", "addCloudStartTag, input : " + input
                                    + ", filterLen : " + filterLen + ", contextWord : " + context);
                        }
                        pinyinShown = false;
                        logBuffer.append("pyc_s");
                        logBuffer.append(':');

                        logBuffer.append("in");
                        logBuffer.append('=');
                        appendEscaped(logBuffer, input);
                        logBuffer.append(',');

                        logBuffer.append("fl");
                        logBuffer.append('=');
                        logBuffer.append(filterLen);
                        logBuffer.append(',');

                        logBuffer.append("ct");
                        logBuffer.append('=');
                        appendEscaped(logBuffer, context);
                        logBuffer.append(',');

                        logBuffer.append("t");
                        logBuffer.append('=');
                        logBuffer.append(timestamp);
                        logBuffer.append('\n');
                        // CLOUD_GUESS is closed by the same smt_ed as a smart sub-entry.
                        logState = LOG_STATUS_CLOUD_GUESS;
                    }
                }
                break;
            }
            case 13: {
                String result = (String) msg.obj;

                if (logState != LOG_STATUS_NO_LOG) {
                    if (DebugLog.isDebugging()) {
                        DebugLog.d("InputLogCollect", "addCloudEndTag, result : " + result);
                    }
                    logBuffer.append("pyc_e");
                    logBuffer.append(':');

                    logBuffer.append("rs");
                    logBuffer.append('=');
                    appendEscaped(logBuffer, result);
                    logBuffer.append(',');

                    logBuffer.append("t");
                    logBuffer.append('=');
                    logBuffer.append(System.currentTimeMillis());
                    logBuffer.append('\n');
                }
                break;
            }
            case 14: {
                int errorCode = msg.arg1;
                String errorMsg = (String) msg.obj;


                if (logState != LOG_STATUS_NO_LOG) {
                    if (DebugLog.isDebugging()) {
                        DebugLog.d("InputLogCollect", "addCloudErrorTag, errorCode : "
                                + errorCode + ", errorMsg : " + errorMsg);
                    }
                    logBuffer.append("pyc_err");
                    logBuffer.append(':');

                    logBuffer.append("ec");
                    logBuffer.append('=');
                    logBuffer.append(errorCode);
                    logBuffer.append(',');

                    logBuffer.append("em");
                    logBuffer.append('=');
                    appendEscaped(logBuffer, errorMsg);
                    logBuffer.append(',');

                    logBuffer.append("t");
                    logBuffer.append('=');
                    logBuffer.append(System.currentTimeMillis());
                    logBuffer.append('\n');
                }
                break;
            }
            case 15: {
                long t = (Long) msg.obj;
                if (DebugLog.isDebugging()) {
                    DebugLog.d("InputLogCollect", "addHcrSendPoint, t : " + t);
                }
                logBuffer.append("hcr_c_st");
                logBuffer.append(':');
                logBuffer.append("t");
                logBuffer.append('=');
                logBuffer.append(t);
                logBuffer.append('\n');
                break;
            }
            case 16:
                addHcrCloudStatus(HcrCloudEvent.endSendPoint);
                break;
            case 17:
                addHcrCloudStatus(HcrCloudEvent.getHcrResult);
                break;
            case 18: {
                String test = (String) msg.obj;
                int same = msg.arg1;
                int position = msg.arg2;
                if (logState != LOG_STATUS_NO_LOG) {
                    if (DebugLog.isDebugging()) {
                        DebugLog.d("InputLogCollect", "addShowHcrCloudResult, test : " + test+",same:"+same+",pos:"+position);
                    }
                    logBuffer.append("hcr_c_shw")
                    .append(':')
                    .append("txt")
                    .append('=');
                    appendEscaped(logBuffer, test);
                    logBuffer.append(',')
                             .append("sm")
                             .append('=')
                             .append(same)
                             .append(',')
                             .append("pos")
                             .append('=')
                             .append(position)
                             .append('\n');
                }
                break;
            }
            case 19:
                addHcrCloudStatus(HcrCloudEvent.cancelHcrRequest);
                break;
            case 20: {
                int errorCode = msg.arg1;
                if (logState != LOG_STATUS_NO_LOG) {
                    if (DebugLog.isDebugging()) {
                        DebugLog.d("InputLogCollect", "addHcrRequestError, errorCode : " + errorCode);
                    }
                    logBuffer.append("hcr_c_err");
                    logBuffer.append(':');
                    logBuffer.append("ec");
                    logBuffer.append('=');
                    logBuffer.append(errorCode);
                    logBuffer.append('\n');
                }
                break;
            }
            case 21:
                if (logState != LOG_STATUS_NO_LOG) {
                    if (DebugLog.isDebugging()) {
                        DebugLog.d("InputLogCollect", "addShowPredictResult ");
                    }
                    logBuffer.append("predict");
                    logBuffer.append(':');
                    logBuffer.append("t");
                    logBuffer.append('=');
                    logBuffer.append(System.currentTimeMillis());
                    logBuffer.append('\n');
                }
                break;
            case 22:
                ((Long) msg.obj).longValue();
                if (logState != LOG_STATUS_NO_LOG) {
                    logBuffer.append("hcr_l_rs")
                            .append(':')
                            .append("t")
                            .append('=')
                            .append(System.currentTimeMillis())
                            .append('\n');
                }
                break;
            case 23: {
                InputTagInfo logInfo = (InputTagInfo)msg.obj;
                // Unlike message 4, this passes real marker positions, so mkr and corrrst can be
                // written.
                addKeyInputTag(session, logInfo.keyCode, logInfo.type, Integer.valueOf(logInfo.correction),
                        logInfo.selectionStart, logInfo.selectionEnd);
                break;
            }
            case 25: {
                String txt = (String)msg.obj;
                // Empty text writes nothing.
                if (logState != LOG_STATUS_NO_LOG && !TextUtils.isEmpty(txt)) {
                    if (DebugLog.isDebugging()) {
                        DebugLog.d("InputLogCollect", "addFirstPredict " + txt);
                    }
                    logBuffer.append("f_predict");
                    logBuffer.append(':');
                    logBuffer.append("txt");
                    logBuffer.append('=');
                    appendEscaped(logBuffer, txt);
                    logBuffer.append(',');
                    logBuffer.append("t");
                    logBuffer.append('=');
                    logBuffer.append(System.currentTimeMillis());
                    logBuffer.append('\n');
                }
                break;
            }
        }
    }
}
