/*
 * Buffers operation logs in memory, saves them to a local queue and uploads them in batches on a
 * background handler thread. addLog and addConvertedLog store each log in cachedLogs under a hash
 * of its map, and that key is also used to drop repeats. uploadPendingLogs runs on a delayed
 * message 1, or at once when 50 logs are pending, and sends every log with state -1 or 0 as one
 * JSON request. The result comes back through onOperationResult as message 2, and execute then
 * either saves the batch as state 1 or adds its size back to pendingCount for a retry.
 * isLogEnabled, getUploadState and loadFromDb read remote config and user settings to decide
 * whether logging runs at all, and load saved logs lazily.
 */
package com.iflytek.inputmethod.service.assist.log.cache;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;

import com.iflytek.common.thread.BackgroundHandler;
import com.iflytek.common.thread.callback.ThreadId;
import com.iflytek.common.util.device.NetworkUtils;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.common.util.date.DateUtil;
import com.iflytek.inputmethod.input.view.util.MutablePair;
import com.iflytek.inputmethod.service.assist.settings.impl.AssistSettings;
import com.iflytek.inputmethod.service.assist.blc.entity.BasicInfo;
import com.iflytek.inputmethod.service.assist.blc.entity.BlcConfig;
import com.iflytek.inputmethod.service.assist.blc.listener.ResultCallback;
import com.iflytek.inputmethod.service.assist.log.entity.LogConfig;
import com.iflytek.inputmethod.service.assist.log.entity.OpLog;
import com.iflytek.inputmethod.service.assist.log.storage.sqlite.CachedLog;
import com.iflytek.inputmethod.service.assist.log.storage.sqlite.LogDatabase;
import com.iflytek.inputmethod.service.assist.log.storage.sqlite.LogQueue;
import com.iflytek.inputmethod.service.assist.remote.upload.OperationManager;
import com.iflytek.inputmethod.service.assist.remote.upload.OperationTask;
import com.iflytek.inputmethod.service.assist.remote.upload.OperationResultFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OpLogCacheManager extends BackgroundHandler implements ResultCallback {
    private static final String TAG = OpLogCacheManager.class.getSimpleName();
    private Context context;
    private LogDatabase dbProvider;
    /**
     * Keyed by the map hash in addLog or by the database id in loadFromDb. It stays null until
     * loadFromDb runs with upload state 4, and isLogEnabled sets it back to null when the state is
     * 2.
     */
    private SparseArray<CachedLog> cachedLogs;
    /**
     * The batch sent by the last upload; execute reads it again when the result arrives.
     */
    private List<CachedLog> pendingLogs;
    private OperationTask uploader;
    private OperationManager uploaderFactory;
    /**
     * Counts logs that have not been sent yet, not the size of cachedLogs. It is zeroed when a
     * batch is taken and gets the batch size back if the upload is not saved as done.
     */
    private int pendingCount = 0;
    private boolean uploading = false;
    /**
     * Set when the upload state is 2 and never cleared in this class. isLogEnabled ignores it only
     * when config value 110095 is exactly 2.
     */
    private boolean disabled = false;
    private boolean initialized = false;
    /**
     * Failed uploads since the last reset. Together with lastRetryTime, it caps retries at 10 per
     * calendar day.
     */
    private int retryCount = 0;
    private long lastRetryTime;
    /**
     * Id returned by the latest uploadText call; results with any other id are ignored.
     */
    private long currentRequestId;

    public OpLogCacheManager(Context context, LogDatabase logDatabase, OperationManager operationManager) {
        super(ThreadId.BACKGROUND_LOG_THREAD);
        this.context = context;
        this.dbProvider = logDatabase;
        this.uploaderFactory = operationManager;
        // Loading here makes saved logs available and arms the upload timer. If AssistSettings is
        // not ready yet, getUploadState returns 0 and nothing loads, so isLogEnabled tries again
        // later.
        loadFromDb();
    }

    /**
     * Builds the log content only when debug logging is on. Callers also use it when logging is
     * disabled.
     */
    private static void logDuplicate(Map<String, String> map) {
        if (DebugLog.isDebugLogging()) {
            OpLog opLog = new OpLog();
            opLog.addParams(map);
            DebugLog.debug(TAG, "exist same: " + opLog.getLogContent());
        }
    }

    /**
     * With dedup true, an identical map is dropped while its entry is still in cachedLogs. With
     * dedup false, the current time is mixed into the key, so each call normally gets a new entry.
     */
    public final void addLog(Map<String, String> map, boolean dedup) {
        if (!isLogEnabled()) {
            logDuplicate(map);
            return;
        }
        // Records that logs were already pending on entry. In that case the timer is armed only
        // here, under canRetry, and the arming step further down is skipped.
        boolean retryArmed = false;
        if (this.pendingCount > 0) {
            retryArmed = true;
            if (canRetry() && !hasMessages(1)) {
                // Message 1 runs uploadPendingLogs after 300000 ms (five minutes). hasMessages
                // keeps at most one such timer queued.
                sendEmptyMessageDelayed(1, 300000L);
            }
        }
        int key = 0;
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // Example for the single entry {"a":"b"}: key = 98 + (0*31 + 97)*31 = 3105. With more
            // entries, the result depends on the map's iteration order.
            key = entry.getValue().hashCode() + ((key * 31) + entry.getKey().hashCode()) * 31;
        }
        if (!dedup) {
            // The cast keeps only the low 32 bits of the millisecond clock. Overflow in the sum
            // wraps, which is harmless for a hash key.
            key = ((int) System.currentTimeMillis()) + (key * 31);
        }
        if (this.cachedLogs.indexOfKey(key) >= 0) {
            logDuplicate(map);
            return;
        }
        if (this.dbProvider == null) {
            return;
        }
        OpLog opLog = new OpLog();
        opLog.addParams(map);
        if (DebugLog.isDebugLogging()) {
            DebugLog.debug(TAG, "add log: " + opLog.getLogContent());
        }
        // State -1 marks a log that exists only in memory; it has not been written to the queue
        // yet.
        CachedLog cachedLog = new CachedLog(key, opLog.getLogContent(), -1);
        this.cachedLogs.put(key, cachedLog);
        this.pendingCount++;
        // At 50 pending logs, the timer is cancelled and the upload starts right away instead of
        // waiting up to five minutes.
        if (this.pendingCount >= 50) {
            removeMessages(1);
            uploadPendingLogs();
        } else {
            if (!retryArmed && !hasMessages(1)) {
                sendEmptyMessageDelayed(1, 300000L);
            }
            // From 5 to 49 pending logs, the logs that exist only in memory are written to the
            // queue as state 0, so they survive a restart.
            if (this.pendingCount >= 5) {
                // maxState -1 selects only logs that have not been saved yet. Logs already in
                // state 0 are not written again.
                List<CachedLog> pendingLogs = getPendingLogs(-1);
                if (pendingLogs != null && pendingLogs.size() > 0 && this.dbProvider != null) {
                    LogQueue queue = this.dbProvider.getQueue();
                    if (queue != null) {
                        Iterator<CachedLog> it = pendingLogs.iterator();
                        while (true) {
                            if (it.hasNext()) {
                                it.next().setState(0);
                            } else if (queue.insertAll(pendingLogs) >= 0) {
                                if (DebugLog.isDebugLogging()) {
                                    DebugLog.debug(TAG, "save to db!");
                                    return;
                                }
                                return;
                            } else {
                                Iterator<CachedLog> it2 = pendingLogs.iterator();
                                while (it2.hasNext()) {
                                    it2.next().setState(-1);
                                }
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    public final void addConvertedLog(Map<String, String> map) {
        String newOpcode = null;
        // Maps without an "opcode" key are ignored.
        if (!isLogEnabled() || !map.containsKey("opcode")) {
            return;
        }

        String opcode = map.get("opcode");
        // Each listed opcode has a single replacement. Any opcode not in this chain leaves
        // newOpcode null, and nothing is logged.
        if ("FT01001".equals(opcode)) {
            newOpcode = "FT41001";
        } else if ("FT01002".equals(opcode)) {
            newOpcode = "FT41002";
        } else if ("FT01003".equals(opcode)) {
            newOpcode = "FT41003";
        } else if ("FT01004".equals(opcode)) {
            newOpcode = "FT41004";
        } else if ("FT01005".equals(opcode)) {
            newOpcode = "FT41005";
        } else if ("FT01006".equals(opcode)) {
            newOpcode = "FT41006";
        } else if ("FT01007".equals(opcode)) {
            newOpcode = "FT41007";
        } else if ("FT01008".equals(opcode)) {
            newOpcode = "FT41008";
        } else if ("FT01009".equals(opcode)) {
            newOpcode = "FT41009";
        } else if ("FT01010".equals(opcode)) {
            newOpcode = "FT41010";
        } else if ("FT01011".equals(opcode)) {
            newOpcode = "FT41011";
        } else if ("FT01012".equals(opcode)) {
            newOpcode = "FT41012";
        } else if ("FT01013".equals(opcode)) {
            newOpcode = "FT41013";
        } else if ("FT01014".equals(opcode)) {
            newOpcode = "FT41014";
        } else if ("FT15001".equals(opcode)) {
            newOpcode = "FT42001";
        } else if ("FT15001".equals(opcode)) {
            newOpcode = "FT42001";
        } else if ("FT15001".equals(opcode)) {
            newOpcode = "FT42001";
        } else if ("FT15001".equals(opcode)) {
            newOpcode = "FT42001";
        } else if ("FT15001".equals(opcode)) {
            newOpcode = "FT42001";
        } else if ("FT15002".equals(opcode)) {
            newOpcode = "FT42002";
        } else if ("FT03001".equals(opcode)) {
            newOpcode = "FT43001";
        } else if ("FT03002".equals(opcode)) {
            newOpcode = "FT43002";
        } else if ("FT03003".equals(opcode)) {
            newOpcode = "FT43003";
        } else if ("FT03004".equals(opcode)) {
            newOpcode = "FT43004";
        } else if ("FT03005".equals(opcode)) {
            newOpcode = "FT43005";
        } else if ("FT03006".equals(opcode)) {
            newOpcode = "FT43006";
        } else if ("FT03007".equals(opcode)) {
            newOpcode = "FT43007";
        } else if ("FT03008".equals(opcode)) {
            newOpcode = "FT43008";
        } else if ("FT03009".equals(opcode)) {
            newOpcode = "FT43009";
        } else if ("FT04001".equals(opcode)) {
            newOpcode = "FT44001";
        } else if ("FT04002".equals(opcode)) {
            newOpcode = "FT44002";
        } else if ("FT04003".equals(opcode)) {
            newOpcode = "FT44003";
        } else if ("FT04004".equals(opcode)) {
            newOpcode = "FT44004";
        } else if ("FT04005".equals(opcode)) {
            newOpcode = "FT44005";
        } else if ("FT04006".equals(opcode)) {
            newOpcode = "FT44006";
        } else if ("FT04007".equals(opcode)) {
            newOpcode = "FT44007";
        } else if ("FT04008".equals(opcode)) {
            newOpcode = "FT44008";
        } else if ("FT04009".equals(opcode)) {
            newOpcode = "FT44009";
        } else if ("FT05001".equals(opcode)) {
            newOpcode = "FT45001";
        } else if ("FT05002".equals(opcode)) {
            newOpcode = "FT45002";
        } else if ("FT05003".equals(opcode)) {
            newOpcode = "FT45003";
        } else if ("FT05004".equals(opcode)) {
            newOpcode = "FT45004";
        } else if ("FT05005".equals(opcode)) {
            newOpcode = "FT45005";
        } else if ("FT05006".equals(opcode)) {
            newOpcode = "FT45006";
        } else if ("FT05007".equals(opcode)) {
            newOpcode = "FT45007";
        } else if ("FT05008".equals(opcode)) {
            newOpcode = "FT45008";
        } else if ("FT05009".equals(opcode)) {
            newOpcode = "FT45009";
        } else if ("FT06001".equals(opcode)) {
            newOpcode = "FT46001";
        } else if ("FT06002".equals(opcode)) {
            newOpcode = "FT46002";
        } else if ("FT06003".equals(opcode)) {
            newOpcode = "FT46003";
        } else if ("FT06004".equals(opcode)) {
            newOpcode = "FT46004";
        } else if ("FT06005".equals(opcode)) {
            newOpcode = "FT46005";
        } else if ("FT06006".equals(opcode)) {
            newOpcode = "FT46006";
        } else if ("FT06007".equals(opcode)) {
            newOpcode = "FT46007";
        } else if ("FT06008".equals(opcode)) {
            newOpcode = "FT46008";
        } else if ("FT06009".equals(opcode)) {
            newOpcode = "FT46009";
        } else if ("FT07001".equals(opcode)) {
            newOpcode = "FT47001";
        } else if ("FT07002".equals(opcode)) {
            newOpcode = "FT47002";
        } else if ("FT07003".equals(opcode)) {
            newOpcode = "FT47003";
        } else if ("FT07004".equals(opcode)) {
            newOpcode = "FT47004";
        } else if ("FT07005".equals(opcode)) {
            newOpcode = "FT47005";
        } else if ("FT07006".equals(opcode)) {
            newOpcode = "FT47006";
        } else if ("FT07007".equals(opcode)) {
            newOpcode = "FT47007";
        } else if ("FT07008".equals(opcode)) {
            newOpcode = "FT47008";
        } else if ("FT07009".equals(opcode)) {
            newOpcode = "FT47009";
        } else if ("FT08001".equals(opcode)) {
            newOpcode = "FT48001";
        } else if ("FT08002".equals(opcode)) {
            newOpcode = "FT48002";
        } else if ("FT08003".equals(opcode)) {
            newOpcode = "FT48003";
        } else if ("FT08004".equals(opcode)) {
            newOpcode = "FT48004";
        } else if ("FT08005".equals(opcode)) {
            newOpcode = "FT48005";
        } else if ("FT08006".equals(opcode)) {
            newOpcode = "FT48006";
        } else if ("FT08007".equals(opcode)) {
            newOpcode = "FT48007";
        } else if ("FT08008".equals(opcode)) {
            newOpcode = "FT48008";
        } else if ("FT08009".equals(opcode)) {
            newOpcode = "FT48009";
        } else if ("FT09001".equals(opcode)) {
            newOpcode = "FT49001";
        } else if ("FT09002".equals(opcode)) {
            newOpcode = "FT49002";
        } else if ("FT09003".equals(opcode)) {
            newOpcode = "FT49003";
        } else if ("FT09004".equals(opcode)) {
            newOpcode = "FT49004";
        } else if ("FT09005".equals(opcode)) {
            newOpcode = "FT49005";
        } else if ("FT09006".equals(opcode)) {
            newOpcode = "FT49006";
        } else if ("FT09007".equals(opcode)) {
            newOpcode = "FT49007";
        } else if ("FT09008".equals(opcode)) {
            newOpcode = "FT49008";
        } else if ("FT09009".equals(opcode)) {
            newOpcode = "FT49009";
        }

        if (!TextUtils.isEmpty(newOpcode)) {
            // This changes the caller's map in place before it is logged with dedup on.
            map.put("opcode", newOpcode);
            addLog(map, true);
            if (DebugLog.isDebugLogging()) {
                DebugLog.debug(TAG, "add exist log! form " + opcode + " to " + newOpcode);
            }
        }
    }

    private void uploadPendingLogs() {
        // Uploads need a network connection, log flag 1 enabled for the current network type, and
        // config value 110095 above 0.
        if (NetworkUtils.isAnyNetworkConnected(this.context) && LogConfig.isLogEnabled(1, NetworkUtils.isWifiConnected(this.context)) && BlcConfig.getIntValue("110095") > 0) {
            // After more than 10 failures, uploads stop for the rest of the day of the first
            // failure. On a later day the counter starts again from 0.
            if (this.retryCount > 10) {
                if (DateUtil.isSameDay(System.currentTimeMillis(), this.lastRetryTime)) {
                    return;
                }
                this.retryCount = 0;
            }
            if (!this.uploading && this.pendingCount > 0) {
                // maxState 0 collects both unsaved (-1) and saved but not yet uploaded (0) logs.
                this.pendingLogs = getPendingLogs(0);
                if (this.pendingLogs != null && this.pendingLogs.size() > 0) {
                    // The upload task is created once and reused, with this object as its result
                    // callback.
                    if (this.uploader == null && this.uploaderFactory != null) {
                        this.uploader = this.uploaderFactory.createTask(this, false);
                    }
                    if (this.uploader != null) {
                        this.currentRequestId = this.uploader.uploadText(buildUploadJson(this.pendingLogs));
                    }
                }
                // The count is cleared even if no task could be made. execute adds the batch size
                // back when the result is not saved as done.
                this.pendingCount = 0;
            }
        }
    }

    @Override // com.iflytek.common.thread.BackgroundHandler
    protected void execute(Message message) {
        int batchSize = 0;
        switch (message.what) {
            case 1:
                uploadPendingLogs();
                return;
            case 2:
                // The fields are packed by onOperationResult: arg1 is the error code, arg2 the
                // request type, and obj a pair of request id and response body.
                MutablePair pair = (MutablePair) message.obj;
                int errorCode = message.arg1;
                String result = (String) pair.second;
                long requestId = ((Long) pair.first).longValue();
                int requestType = message.arg2;
                if (DebugLog.isDebugLogging()) {
                    DebugLog.debug(TAG, "handleResult errCode: " + errorCode + " requestId: " + requestId + " currentId: " + this.currentRequestId + " result: " + result);
                }
                // A stale request id, or a disabled manager, drops the result without changing any
                // state.
                if (this.currentRequestId != requestId || this.disabled) {
                    return;
                }
                if (this.pendingLogs != null && this.pendingLogs.size() > 0) {
                    batchSize = this.pendingLogs.size();
                }
                if (errorCode == 0 && result != null) {
                    // Type 33 selects how the response body is parsed. A reply that does not parse
                    // as success keeps batchSize positive, so the logs return to pendingCount
                    // without counting a retry.
                    BasicInfo parseResult = OperationResultFactory.parseResult(33, result);
                    // On server success the batch is written back and marked 1. batchSize becomes 0, so
                    // nothing is returned to pendingCount.
                    if (parseResult != null && parseResult.isSuccess() && batchSize > 0 && this.dbProvider != null) {
                        LogQueue queue = this.dbProvider.getQueue();
                        if (queue != null) {
                            // The old states are kept so that a failed database write can restore
                            // them, and the logs are then picked up again by the next upload.
                            int[] oldStates = new int[batchSize];
                            for (int k = 0; k < batchSize; k++) {
                                oldStates[k] = this.pendingLogs.get(k).getState();
                                this.pendingLogs.get(k).setState(1);
                            }
                            if (queue.insertAll(this.pendingLogs) >= 0) {
                                batchSize = 0;
                            } else {
                                for (int k = 0; k < batchSize; k++) {
                                    this.pendingLogs.get(k).setState(oldStates[k]);
                                }
                                if (DebugLog.isDebugLogging()) {
                                    DebugLog.debug(TAG, "update database fail!");
                                }
                            }
                        }
                    }
                } else {
                    if (canRetry() && !hasMessages(1)) {
                        sendEmptyMessageDelayed(1, 300000L);
                        if (DebugLog.isDebugLogging()) {
                            DebugLog.debug(TAG, "try latter, try times: " + this.retryCount);
                        }
                    }
                    // The first failure starts the daily window that canRetry and
                    // uploadPendingLogs check against.
                    if (this.retryCount == 0) {
                        this.lastRetryTime = System.currentTimeMillis();
                    }
                    this.retryCount++;
                }
                if (batchSize > 0) {
                    this.pendingCount += batchSize;
                }
                this.uploading = false;
                return;
            default:
                return;
        }
    }

    /**
     * Returns 0 when settings are not ready, and 1 for an existing user unless config value 110095
     * is 2. Otherwise the new-user path returns 2 (stop) or 4 (load and upload); it returns 3 when
     * there is no expiry date and the config is not 2.
     */
    private static int getUploadState() {
        int state = 2;
        if (AssistSettings.peekInstance() != null && AssistSettings.isReady()) {
            if (!AssistSettings.isNewUser() && BlcConfig.getIntValue("110095") != 2) {
                state = 1;
            } else {
                long newUserLogFirstRecordTime = AssistSettings.getNewUserLogFirstRecordTime();
                if (newUserLogFirstRecordTime > 0) {
                    // 604800000 ms is seven days. After that the new-user window has closed and
                    // logging stops.
                    if (System.currentTimeMillis() - newUserLogFirstRecordTime > 604800000) {
                        return 2;
                    }
                } else {
                    // The first call starts the seven-day window. This means reading the state
                    // also changes settings.
                    AssistSettings.setNewUserLogFirstRecordTime(System.currentTimeMillis());
                }
                String newUserLogExpireTime = AssistSettings.getNewUserLogExpireTime();
                if (TextUtils.isEmpty(newUserLogExpireTime)) {
                    state = BlcConfig.getIntValue("110095") != 2 ? 3 : 4;
                } else {
                    if (DebugLog.isDebugLogging()) {
                        DebugLog.debug(TAG, "expire: " + newUserLogExpireTime);
                    }
                    // An expiry date in the future gives 4. A past date leaves the initial value
                    // 2, so logging stops.
                    if (DateUtil.parseDate("yyyy-MM-dd", newUserLogExpireTime) > System.currentTimeMillis()) {
                        state = 4;
                    }
                }
            }
            return state;
        }
        return 0;
    }

    private void loadFromDb() {
        int uploadState = getUploadState();
        // State 2 marks the manager as disabled. The count call's result is not used.
        if (uploadState == 2) {
            if (this.dbProvider != null) {
                LogQueue queue = this.dbProvider.getQueue();
                if (queue != null) {
                    queue.count();
                }
            }
            this.disabled = true;
        } else if (uploadState == 4 && !this.initialized && this.dbProvider != null) {
            LogQueue queue = this.dbProvider.getQueue();
            if (queue != null) {
                List<CachedLog> savedLogs = queue.queryAll();
                this.cachedLogs = new SparseArray<>();
                this.pendingCount = 0;
                if (savedLogs != null) {
                    for (CachedLog cachedLog : savedLogs) {
                        // Saved logs are keyed by their database id, not by a map hash. A hash
                        // from addLog can therefore only match one of them by chance.
                        this.cachedLogs.put(cachedLog.getId(), cachedLog);
                        // Only state-0 rows count as pending. Rows already uploaded (state 1) stay
                        // in the map to block duplicates.
                        if (cachedLog.getState() == 0) {
                            this.pendingCount++;
                        }
                    }
                }
                this.initialized = true;
                if (this.pendingCount > 0) {
                    sendEmptyMessageDelayed(1, 300000L);
                }
            }
        }
    }

    private boolean canRetry() {
        // Example: after 11 failures, retries are blocked until the clock reaches a different day
        // from lastRetryTime.
        return this.retryCount <= 10 || !DateUtil.isSameDay(System.currentTimeMillis(), this.lastRetryTime);
    }

    /**
     * Produces {"oplog":[...]}. Entries whose content is not a JSON object are left out, and an
     * empty or null list gives null.
     */
    private static String buildUploadJson(List<CachedLog> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        JSONObject jSONObject = new JSONObject();
        JSONArray jSONArray = new JSONArray();
        for (CachedLog cachedLog : list) {
            try {
                jSONArray.put(new JSONObject(cachedLog.getContent()));
            } catch (JSONException e) {
            }
        }
        try {
            jSONObject.putOpt("oplog", jSONArray);
        } catch (JSONException e2) {
        }
        if (DebugLog.isDebugLogging()) {
            DebugLog.debug(TAG, "upload oplog: " + jSONObject.toString());
        }
        return jSONObject.toString();
    }

    private boolean isLogEnabled() {
        // A negative config value turns logging off with no further checks.
        int intValue = BlcConfig.getIntValue("110095");
        if (intValue < 0) {
            return false;
        }
        // A value of 2 limits logging to seven days from the first record and skips the disabled
        // flag.
        if (intValue == 2) {
            long newUserLogFirstRecordTime = AssistSettings.getNewUserLogFirstRecordTime();
            if (newUserLogFirstRecordTime > 0) {
                if (System.currentTimeMillis() - newUserLogFirstRecordTime > 604800000) {
                    return false;
                }
            } else {
                AssistSettings.setNewUserLogFirstRecordTime(System.currentTimeMillis());
            }
            if (!this.initialized) {
                loadFromDb();
            }
            return this.cachedLogs != null;
        }
        if (this.disabled) {
            return false;
        }
        int uploadState = getUploadState();
        if (uploadState == 2) {
            // Dropping the cache and the task makes later calls return false and leaves any stored
            // logs unsent.
            this.cachedLogs = null;
            this.uploader = null;
            this.disabled = true;
        }
        // Only state 4 enables logging on this path. States 0, 1 and 3 return false.
        if (uploadState == 4) {
            if (!this.initialized) {
                loadFromDb();
            }
            return this.cachedLogs != null;
        }
        return false;
    }

    /**
     * Returns logs with state <= maxState, or null rather than an empty list when nothing matches or
     * pendingCount is 0.
     */
    private List<CachedLog> getPendingLogs(int maxState) {
        if (this.cachedLogs == null || this.cachedLogs.size() <= 0 || this.pendingCount <= 0) {
            return null;
        }
        ArrayList<CachedLog> arrayList = new ArrayList<>();
        for (int index = 0; index < this.cachedLogs.size(); index++) {
            CachedLog log = this.cachedLogs.valueAt(index);
            // maxState -1 keeps only unsaved logs; 0 also keeps saved logs that have not been
            // uploaded.
            if (log.getState() <= maxState) {
                arrayList.add(log);
            }
        }
        if (arrayList.size() > 0) {
            return arrayList;
        }
        return null;
    }

    @Override // com.iflytek.inputmethod.service.assist.blc.listener.ResultCallback
    public final void onOperationResult(int errCode, String result, long requestId, int requestType) {
        // Posting the result moves its handling onto the handler thread, where uploads also run,
        // so pendingLogs and the counters are changed from one thread only.
        sendMessage(obtainMessage(2, errCode, requestType, new MutablePair(requestId, result)));
    }
}
