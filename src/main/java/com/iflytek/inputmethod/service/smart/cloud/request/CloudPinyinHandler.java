/*
 * Sends committed text to a cloud prediction server and delivers the returned candidates to a
 * CandidateListener. onCommit checks the settings and derives a time-based cipher key. It then
 * stores the request in the shared pendingRequest record and posts a request message, either at
 * once or after timeoutMs. execute later copies that record and calls sendRequest, which builds
 * the URL, posts a three-second timeout message and posts the encrypted body. onResult and onError
 * turn the HTTP outcome into result or error messages, which execute forwards to the listener set
 * by onComplete. onReset cancels queued messages and the in-flight task, and every new commit
 * calls it first.
 */
package com.iflytek.inputmethod.service.smart.cloud.request;

import android.os.Message;
import android.text.TextUtils;

import com.iflytek.common.lib.net.task.MultipartUploadTask;
import com.iflytek.common.lib.net.request.NetRequest;
import com.iflytek.common.lib.net.callback.HttpCallback;
import com.iflytek.common.util.device.NetworkTypes;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.common.util.crypto.CipherUtil;
import com.iflytek.inputmethod.service.assist.external.remote.DeviceInfoProvider;
import com.iflytek.inputmethod.service.smart.callback.CandidateListener;
import com.iflytek.inputmethod.service.smart.candidate.InputRecord;
import com.iflytek.inputmethod.service.smart.candidate.WordInfo;
import com.iflytek.inputmethod.service.smart.candidate2.CompositionController;
import com.iflytek.inputmethod.service.smart.candidate2.EngineInfo;
import com.iflytek.inputmethod.service.smart.local.keystroke.base.BaseEngineTask;

import java.util.List;

/**
 * 云联想
 */
public final class CloudPinyinHandler extends BaseEngineTask implements HttpCallback, CompositionController {

    /**
     * 拼音云联想请求消息标识，消息参数为待请求的词语
     */
    private final static int MSG_REQUEST_CLOUDPINYIN = 0;

    /**
     * 云联想请求结果
     */
    private final static int MSG_CLOUDPINYIN_RESULT = 1;

    /**
     * 发送错误码
     */
    private final static int MSG_CLOUDPINYIN_ERROR = 2;

    /**
     * 云联想请求超时
     */
    private final static int MSG_CLOUDPINYIN_TIMEOUT = 3;

    private final static String TAG = "PinyinCloud";

    private final static String URL_PARAM_APPKEY = "app_id";
    /**
     * 用户标识
     */
    private final static String URL_PARAM_UID = "uid";
    /**
     * 本地客户端版本号
     */
    private final static String URL_PARAM_CLIENT_VER = "cli_ver";
    /**
     * 当前网络类型
     */
    private final static String URL_PARAM_NET_TYPE = "net_type";

    /**
     * The task currently in flight; it is replaced on each send and is cancelled and cleared by
     * onReset.
     */
    private NetRequest currentRequest;

    private RequestBodyBuilder requestBuilder = new RequestBodyBuilder();
    private ResponseParser responseParser = new ResponseParser();

    private CandidateListener resultListener;
    /**
     * A single record that onCommit overwrites and that execute and onResult read. Every access
     * locks on the record itself. Its frequency is the frame number that onResult uses to drop
     * stale responses.
     */
    private InputRecord pendingRequest = new InputRecord();

    private EngineInfo settings;

    /**
     * host, uid and netType cache the values the current url was built from, so sendRequest
     * rebuilds url only when one of them changes.
     */
    private String host;
    private String url;
    private DeviceInfoProvider appInfo;
    private String uid;
    private String netType;
    /**
     * Set just before the post; onResult subtracts it from the current time to report the cost in
     * milliseconds.
     */
    private long requestTime;
    // 是否在请求中携带当前的拼音
    private boolean includeText;
    /**
     * 非立即请求时的延迟发送时间 单位 ms
     */
    private int timeoutMs = 300;
    /**
     * 动态加密秘钥
     */
    private byte[] cipherKey;

    /**
     * 发送错误信息
     * @param errorCode 错误码
     * @param detail 错误详情
     */
    private void sendError(int errorCode, String detail, int frequency) {
        // The pending timeout is cleared first so that a failed request does not also report a
        // timeout later. The frequency travels in arg2 so the listener can tell which request
        // failed.
        removeMessages(MSG_CLOUDPINYIN_TIMEOUT);
        sendMessage(obtainMessage(MSG_CLOUDPINYIN_ERROR, errorCode, frequency, detail));
    }

    /**
     * 处理云联想的请求、结果、错误及超时消息
     */
    @Override
    protected final void execute(Message msg) {
        switch (msg.what) {
            case MSG_REQUEST_CLOUDPINYIN:
                // The local variable shadows the field. Its fields are copied under the record's
                // lock so a concurrent onCommit cannot change them halfway through the read, and
                // sendRequest then works on that snapshot.
                InputRecord pendingRequest = (InputRecord) msg.obj;
                if (pendingRequest != null) {
                    String text;
                    int type;
                    int frequency;
                    String pinyin;
                    long timestamp;

                    synchronized (pendingRequest) {
                        text = pendingRequest.text;
                        type = pendingRequest.type;
                        frequency = pendingRequest.frequency;
                        pinyin = pendingRequest.pinyin;
                        timestamp = pendingRequest.timestamp;
                    }
                    sendRequest(text, type, frequency, pinyin, timestamp);
                }
                break;
            case MSG_CLOUDPINYIN_RESULT:
                if (resultListener != null) {
                    // arg1 is the elapsed cost and arg2 the request id, as onResult packs them.
                    resultListener.onResults((List<WordInfo>) msg.obj, msg.arg1,
                            msg.arg2);
                }
                break;
            case MSG_CLOUDPINYIN_ERROR:
                if (resultListener != null) {
                    resultListener.onCompositionChanged(msg.arg1, (String) msg.obj, msg.arg2);
                }
                break;
            case MSG_CLOUDPINYIN_TIMEOUT:
                if (resultListener != null) {
                    // The timeout message carries the frequency in arg1. After reporting, onReset
                    // cancels the in-flight task and clears all queued messages.
                    resultListener.onCompositionChanged(801707, "pinyincloud request timeout", msg.arg1);
                }
                onReset();
                break;
            default:
                break;
        }
    }

    /**
     * 设置请求参数，key 为 4 时设置延迟发送时间
     * @param key 参数标识
     * @param value 参数值
     */
    @Override
    public final void onSelect(int key, int value) {
        // Key 4 is kept locally as the send delay. Every other key goes to the request builder,
        // which writes keys 1, 2 and 3 into the body.
        if (key == 4) {
            timeoutMs = value;
        } else {
            requestBuilder.setParam(key, value);
        }
    }

    public final void setSettings(EngineInfo settings) {
        this.settings = settings;
        if (DebugLog.isDebugLogging()) {
            DebugLog.d(TAG, "url : " + url);
        }
    }

    /**
     * 根据host 和其它信息创建url
     * @param host 服务器地址
     * @return 请求url，host 为空时返回 null
     */
    public static String buildUrl(String host, String appKey, String uid, String clientVer,
            String netType) {

        // An empty host gives null, which sendRequest treats as an empty url and then skips the
        // request.
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        StringBuilder url = new StringBuilder();
        url.append(host);
        // host 末尾没有 "?" 时补上
        if (!host.endsWith("?")) {
            url.append("?");
        }
        // Example: host "H" becomes "H?app_id=A&uid=U&cli_ver=V&net_type=N". Values are appended
        // exactly as given, with no encoding.
        url.append(URL_PARAM_APPKEY).append("=").append(appKey).append("&");
        url.append(URL_PARAM_UID).append("=").append(uid).append("&");
        url.append(URL_PARAM_CLIENT_VER).append("=").append(clientVer)
                .append("&");
        url.append(URL_PARAM_NET_TYPE).append("=").append(netType);

        return url.toString();
    }

    @Override
    public final boolean onCommit(String commitText, int cursor,
            int frequency, String actualPinyin, boolean immediate) {
        // Every commit first cancels whatever is queued or in flight, so only the latest commit
        // can produce a request.
        onReset();

        int settingValue = 0;
        boolean configReady = false;
        if (settings != null) {
            // 当前配置中， 配置值1的时候，认为是能够用的
            if (settings.getIndexOf("030004") != 1) {
                if (DebugLog.isDebugLogging()) {
                    DebugLog.d(TAG, "not have permission");
                }
            } else {
                // 联想设置项
                settingValue = settings.getEngineType();
                // -2 表示本地未设置，使用服务端配置
                if (settingValue == -2) {
                    settingValue = settings.getIndexOf("110018");
                    if (DebugLog.isDebugLogging()) {
                        DebugLog.d(TAG, "local setting is not defined, and server config is : " + settingValue);
                    }
                }
                if (settingValue != 0) {
                    // getVersion is read here as the network state and compared with NetworkTypes
                    // constants.
                    int netState = settings.getVersion();
                    if (netState == NetworkTypes.NONE) {
                        if (DebugLog.isDebugLogging()) {
                            DebugLog.d(TAG, "network is not connected");
                        }
                    } else {
                        includeText = false;
                        // 任意网络下都可请求
                        if (settingValue == 2) {
                            // 有传入当前拼音的请求配置项
                            includeText = settings.getIndexOf("110052") != 0;
                            configReady = true;
                        } else if (settingValue == 1) {
                            // 仅在 WIFI 下请求
                            configReady = netState == NetworkTypes.WIFI;
                            if (configReady) {
                                includeText = settings.getIndexOf("110052") == 1;
                            }
                        }
                    }
                }
            }
        }

        if (configReady) {
            // 根据配置信息是否需要将当前拼音包含在请求中
            String pendingPinyin = (includeText) ? actualPinyin : null;

            long timestamp = System.currentTimeMillis();
            // The key comes from the same timestamp that is stored in the record and later sent as
            // the time URL parameter. onResult decrypts with whatever this field holds at the
            // time, so each commit replaces the key.
            cipherKey = buildTimeToken(timestamp);
            // 更新当前等待处理的请求
            synchronized (pendingRequest) {
                pendingRequest.set(commitText, cursor, pendingPinyin, frequency, timestamp);
            }

            // 发送请求
            InputRecord task = pendingRequest;
            // Any earlier timeout is dropped here; sendRequest posts a fresh one when the request
            // actually goes out.
            removeMessages(MSG_CLOUDPINYIN_TIMEOUT);

            if (immediate) {
                sendMessage(obtainMessage(MSG_REQUEST_CLOUDPINYIN, task));
            } else {
                // 延迟发送请求
                sendMessageDelayed(obtainMessage(MSG_REQUEST_CLOUDPINYIN, task), timeoutMs);
            }
        }

        // True only when a request message was scheduled.
        return configReady;
    }

    @Override
    public final synchronized void onReset() {
        // 清除等待处理的消息
        removeMessages(MSG_REQUEST_CLOUDPINYIN);
        removeMessages(MSG_CLOUDPINYIN_ERROR);
        removeMessages(MSG_CLOUDPINYIN_RESULT);
        removeMessages(MSG_CLOUDPINYIN_TIMEOUT);

        if (currentRequest != null) {
            currentRequest.cancel();
            currentRequest = null;
        }
    }

    @Override
    public final void release() {
        onReset();
    }



    private synchronized void sendRequest(String text, int type, final int frequency, String pinyin, long timestamp) {
        // settings must already be set through setSettings, because it is dereferenced here.
        // appInfo is fetched once and cached; while it is unavailable, each request is dropped
        // without any message.
        if (appInfo == null) {
            appInfo = settings.getAssistant();
            // 如果获取不到数据直接返回
            if (appInfo == null) {
                return;
            }
        }

        String curhost = settings.getName();
        String uid = appInfo.getUid();
        String netType = appInfo.getNetType();

        if (DebugLog.isDebugLogging()) {
            DebugLog.d(TAG, "host : " + curhost + "uid : " + uid + "netType : " + netType);
        }
        // 只有关键配置信息变化之后, 才能重新生成url
        if ((netType != null && !netType.equals(this.netType))
            || (curhost != null && !curhost.equals(this.host))
            || (uid != null && !uid.equals(this.uid))) {
            // A null new value never triggers a rebuild, and the cached fields are updated only
            // together with url.
            this.host = curhost;
            this.uid = uid;
            this.netType = netType;

            url = buildUrl(host, appInfo.getAppId(), uid, appInfo.getClientVersion(),
                    netType);
        }

        if (TextUtils.isEmpty(url)) {
            if (DebugLog.isDebugLogging()) {
                DebugLog.d(TAG, "pinyin cloud url is empty");
            }
        } else {
            // 发送超时请求，防止网络请求长时间得不到回应
            sendMessageDelayed(obtainMessage(MSG_CLOUDPINYIN_TIMEOUT, frequency, 0), 3000);

            // The frequency is passed into the task, and onResult and onError read it back through
            // getRequestId to match responses to commits.
            currentRequest = new MultipartUploadTask(frequency, 0);
            currentRequest.setCallback(this);

            byte[] requestData = requestBuilder.buildBody(text, type, pinyin);
            if (requestData != null) {
                // Encrypted with the key derived at the latest onCommit, which onResult also uses
                // for decryption.
                requestData = CipherUtil.encrypt(requestData, cipherKey);
            }
            if (DebugLog.isDebugLogging()) {
                DebugLog.d(TAG, "post data after encrypt：" + new String(requestData));
            }
            // If the body is null or empty, nothing is posted, but the timeout queued above still
            // fires after three seconds.
            if (requestData != null && requestData.length != 0) {
                // try to put timestamp into url
                String baseUrl = url;
                String param = String.valueOf(timestamp);
                String requestUrl = null;
                if (!TextUtils.isEmpty(baseUrl) && !TextUtils.isEmpty(param)) {
                    // The timestamp goes on as an extra parameter. Example: a url ending
                    // "&net_type=N" with timestamp 123 becomes "...&net_type=N&time=123".
                    requestUrl = baseUrl + "&time=" +  param;
                }

                if (DebugLog.isDebugLogging()) {
                    DebugLog.d(TAG, "post request url：" + requestUrl);
                }
                requestTime = System.currentTimeMillis();
                currentRequest.post(requestUrl, requestData);
            }
        }
    }

    /**
     * 生成 8 字节的加密时戳秘钥
     * @param timestamp 当前时间戳
     * @return 生成的加密时戳秘钥
     */
    public static byte[] buildTimeToken(long timestamp) {
        // 时戳秘钥的有效位数
        long TOKEN_PRECISION = 100000000L;
        // 时戳秘钥的加密mask
        long MASK = 0x1001111L;
        // 取时间戳的低 8 位十进制数与 mask 异或，转成数字字符串
        byte[] timeToken = String.valueOf(timestamp % TOKEN_PRECISION ^ MASK).getBytes();
        // fill string to 8 digits by "0"
        if (timeToken.length != 8) {
            // % binds tighter than ^, so the remainder modulo 100000000 is XORed with MASK. The
            // resulting number can have fewer or more than eight digits, so it is right-aligned
            // into eight bytes.
            byte[] filledToken = new byte[8];
            // high indics
            int hIdx;
            // Digits are copied from the right. Example "1234567": indices 6..0 go to positions
            // 7..1, hIdx ends at -1, and the next loop writes '0' at position 0, giving
            // "01234567". With nine digits the break stops the copy at index 0, keeping only the
            // last eight, and the zero loop starts at -1 and writes nothing.
            for (hIdx = timeToken.length - 1; hIdx >= 0; hIdx--) {
                if (hIdx + 8 - timeToken.length < 0)
                    break;
                filledToken[hIdx + 8 - timeToken.length] = timeToken[hIdx];
            }

            for (int i = hIdx + 8 - timeToken.length; i >= 0; i--) {
                filledToken[i] = '0';
            }
            timeToken = filledToken;
        }
        return timeToken;
    }

    /**
     * when it downloading failed, this funciton will be called
     */
    @Override
    public final void onError(int errorCode, String errorDetail, NetRequest task) {
        if (DebugLog.isDebugLogging()) {
            DebugLog.d(TAG, "errorCode : " + errorCode + " , errorDetail : "
                    + errorDetail);
        }
        // The request id, cast back to int, is the frequency the task was created with.
        sendError(errorCode, errorDetail, (int) task.getRequestId());
    }

    @Override
    public final void onRequestEnd(NetRequest download) {
    }

    @Override
    public final void onResponseStart(NetRequest download) {
    }

    @Override
    public final void onResult(byte[] data, NetRequest download) {
        byte[] cipherKey;
        long requestTime;

        // A response whose id no longer matches the latest commit's frequency is discarded. The
        // key and send time are copied under the lock because onCommit and sendRequest replace
        // them.
        synchronized (this) {
            // 如果请求帧不一致，则抛弃
            synchronized (pendingRequest) {
                if (download.getRequestId() != pendingRequest.frequency) {
                    return;
                }
            }
            cipherKey = this.cipherKey;
            requestTime = this.requestTime;
        }

        List<WordInfo> list;
        if (DebugLog.isDebugLogging()) {
            DebugLog.d(TAG, "result data before decrypt：" + new String(data));
        }
        // A null from decryption and a null from parsing both end up reported as the empty-result
        // error below.
        data = CipherUtil.decrypt(data, cipherKey);
        if (data == null) {
            list = null;
        } else {
            list = ResponseParser.parseResults(data);
        }

        if (list != null && !list.isEmpty()) {
            // The timeout is removed so it does not also fire for a request that has already
            // answered.
            int costTime = (int) (System.currentTimeMillis() - requestTime);
            removeMessages(MSG_CLOUDPINYIN_TIMEOUT);
            sendMessage(obtainMessage(MSG_CLOUDPINYIN_RESULT, costTime,
                    (int) download.getRequestId(), list));
        } else {
            if (DebugLog.isDebugLogging()) {
                DebugLog.d(TAG, "the result is empty");
            }
            // An empty, undecryptable or unparsable response is reported through sendError with
            // this code and the request id.
            sendError(801703,
                    "the result is empty", (int) download.getRequestId());
        }
    }

    @Override
    public final void onResult3(int key, int value, Object extra) {
        // Forwards to onSelect, so keys set here follow the same delay-or-builder split.
        onSelect(key, value);
    }

    @Override
    public final void onComplete(Object listener) {
        // execute delivers nothing until a listener is stored here; before that, result, error and
        // timeout messages are consumed without effect.
        resultListener = (CandidateListener) listener;
    }
}
