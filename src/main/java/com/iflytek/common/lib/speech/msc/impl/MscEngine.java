/*
 * Wraps the native MSC recognition calls in one stateful engine object, with settings kept in an
 * MscConfig. A recognition session runs in order: sessionBegin, then registerNotify or writeAudio
 * and endAudio, then getRecognizeStatus to pull results, then sessionEnd. The session handle
 * sessionId, the shared sessionInfo that every MSC call fills, and the errorCode field carry state
 * across these calls, so a new session replaces the previous handle and status. loggedIn,
 * loginPending and needsRelogin decide when login runs again, and steps and error codes are
 * appended to the shared MscLog.
 */
package com.iflytek.common.lib.speech.msc.impl;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.common.util.log.DebugLog;
import com.iflytek.msc.MSC;
import com.iflytek.msc.MSCSessionInfo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 使用MSC接口实现的语音识别<br>
 */
public final class MscEngine {
    /** 服务器地址 */
    private String serverUrl = null;
    /** 额外参数 */
    private String extraParam = null;
    /** 用于接收MSC调用传回的状态信息 */
    private MSCSessionInfo sessionInfo = new MSCSessionInfo();
    /** 语音引擎配置 */
    private MscConfig params = null;
    /** 登录参数，用于引擎登陆时调用 */
    private String loginId = null;
    /** 登陆请求超时时间 */
    private int loginTimeout = 15000;

    /** 记录是否已登录状态 */
    private boolean loggedIn = false;

    /** 记录本次登录时是否没有用户资料，用来判断是否需要重登录 */
    private boolean needsRelogin = false;

    /** QISRSessionBegin()返回的会话句柄 sessId,在后续的调用中,需要该返回值. */
    private char[] sessionId = null;
    /**
     * Last MSC error code, returned by getErrorCode; login, sessionBegin, registerNotify, audio
     * writes and result fetches overwrite it, while uploadData keeps its code in a local variable
     * and leaves this field as it was.
     */
    private int errorCode = 0;
    /** 识别结果 */
    private byte[] result = null;
    /**
     * Only uploadContactText replaces this, with the upload reply plus a trailing NUL.
     */
    private String uploadResult = "\0";

    /** 标记收完音频标志 */
    private boolean audioEnded = false;
    
    /** 首次使用或服务器地址改变后需要重新登录 */
    private boolean loginPending = true;
     
    /**
     * Application context rather than the caller's own, handed to the MSC login call.
     */
    private Context context = null;

    /**
     * MscConfig receives the caller's context, while the engine keeps only the application
     * context.
     */
    public MscEngine(Context contextIn) {
        params = new MscConfig(contextIn);
        context = contextIn.getApplicationContext();
    }

    /**
     * 设置本地静音检测等待时间，单位(ms)
     * 
     * @param vadEos
     */
    public final void setVadEos(int vadEos) {
        params.setVadEos(vadEos);
    }

    /**
     * 设置引擎类型
     * 
     * @param mode
     */
    public final synchronized void setEngineType(int mode) {
        params.setEngineType(mode);
        // A mode change logs in only when loginPending is set (first use or a server url change);
        // otherwise the current login is kept.
        loginIfNeeded();
    }

    /**
     * 设置启用或者关闭Vad语音截止功能
     * 
     * @param enable
     */
    public final void setVadEnabled(boolean enable) {
        params.setSessionFlag(enable);
    }
    
    /**
     * 设置是否开启语音文字标点符号输出功能
     * 
     * @param enable
     */
    public final void setPunctuationEnabled(boolean enable) {
        params.setPrs(enable);
    }

    /**
     * 设置是否开启语义理解 : true , false<br>
     * 
     * @param enable
     */
    public final void setDwaEnabled(boolean enable) {
        params.setDwa(enable);
    }

    /**
     * 设置是否返回经过压缩处理后的识别结果.<br>
     * 
     * @param enable
     */
    public final void setCompressEnabled(boolean enable) {
        params.setAcp(enable);
    }

    /**
     * 设置登录参数<br>
     * 
     * @param params
     * @param timeout
     */
    public final synchronized void setLoginParams(String params, int timeout) {
        // Clearing loggedIn makes the next login() run a fresh MSC login with these values, and
        // makes logout() skip its native call until then.
        loggedIn = false;
        loginId = params;
        loginTimeout = timeout;
    }

    /**
     * 退出登录<br>
     */
    public final synchronized void logout() {
        // The native call runs only while loggedIn is set; its return value is only logged, and
        // loggedIn is cleared whatever it is.
        if (loggedIn) {
            int downFlow = MSC.a();
            if(DebugLog.isDebugging())
            {
                DebugLog.info("MscEngine", "logout result : "+downFlow);
            }
            loggedIn = false;
        }
    }
    
    /**
     * 
     * 登录<br>
     * 可调下logout()方法退出登录<br>
     * 已经登录时，如果登录时没有用户资料而现在有了，则重新登录
     * 
     * @return <code>true</code>登录成功<br>
     *         <code>false</code>登录失败
     */
    public final synchronized boolean login() {
        // Not logged in: build login parameters from loginId, loginTimeout and the current
        // serverUrl, note whether the config has a sid yet, and pass the bytes with the
        // application context to MSC.
        if (!loggedIn) {
            String params = loginId;
            int timeout = loginTimeout;
            loggedIn = false;
            loginId = params;
            loginTimeout = timeout;
            
            String usrParam = serverUrl;
            // The server url at this moment goes into the login parameters. A later setServerUrl takes
            // effect only when loginIfNeeded logs out and in again.
            String loginParam = MscEngine.this.params.getInitParam(params, timeout, usrParam);
            // needsRelogin records that this login went out without a sid, so a later login() call
            // made after setSid can log in again with it.
            if(TextUtils.isEmpty(MscEngine.this.params.getSid())){ // 登录时没有用户资料
            	needsRelogin = true;
            } else{// 登录时已带用户资料
            	needsRelogin = false;
            }
            
            // MSC登录操作
            errorCode = MSC.a(loginParam.getBytes(), context, DebugLog.isDebugging());
            
            MscLog.appendEntry("MSClogin,Err=" + errorCode);
            if (DebugLog.isDebugging()) {
                DebugLog.debug("MscEngine", "MSClogin Err = " + errorCode);
            }

            if (errorCode == 0) {
                loggedIn = true;
            }
            
            // A nonzero code leaves loggedIn false; the code is logged a second time and the call
            // fails.
            if (!loggedIn) {
                MscLog.appendEntry("InitAgainErr=" + errorCode);
                return false;
            }
        } else {
            // Already logged in: only a login made without a sid whose config now has one is
            // redone, through logout and a recursive login; that inner call takes the
            // not-logged-in branch and its result is ignored, so this branch returns true.
            if (needsRelogin) {
                // 登录之后才有了用户资料, 必须重新登录才行
                if (!TextUtils.isEmpty(MscEngine.this.params.getSid())) {
                	logout();
                	login();
                }
            }
        }
        return true;
    }

    /**
     * Called from setEngineType and uploadData. logout comes first so the new login carries the
     * current serverUrl; loginPending is cleared whatever login returns, so a failed login here is
     * not attempted again until setServerUrl changes the url, and uploadData then fails at its
     * loggedIn check.
     */
    private void loginIfNeeded() {
        if (loginPending) {
            logout();
            login();
            loginPending = false;
        }
    }
	
    /**
     * 
     * session begin,对应QISRSessionBegin<br>
     * 
     * @param sessionId 
     * @param grammar  语法文件
     * @param timeout
     * @param retryId
     */
    public final boolean sessionBegin(String sessionId, String grammar, int timeout, int retryId) {
        // Builds the begin parameters and grammar from the config and resets audioEnded so
        // endAudio can send its end marker for this session; the protocol version is set before
        // the session opens, "1" for engine types 19 and 20 and "50" for all others.
        String param = params.getSessionBeginParam(sessionId, timeout, loginTimeout, retryId);
        String grammarParam = params.getGrammar(grammar);
        audioEnded = false;
        /* 设置QMSP的协议版本(QISRSessionBegin之前) */
        if(params.getEngineType() == 19 || params.getEngineType() == 20)
        {
            MSC.QMSPSetParam("prot_ver".getBytes(), "1".getBytes());
        }
        else
        {
            MSC.QMSPSetParam("prot_ver".getBytes(), "50".getBytes());
        }
        
        // sessionId takes whatever handle comes back, even on failure; a nonzero sessionInfo code
        // or a null handle makes the call return false.
        this.sessionId = MSC.QISRSessionBegin(grammarParam.getBytes(), param.getBytes(), sessionInfo);
        errorCode = sessionInfo.errorcode;
        if (errorCode != 0 || this.sessionId == null) {
            MscLog.appendEntry("SessBeginErr=" + errorCode);
            return false;
        }
        if(DebugLog.isDebugging())
        {
            DebugLog.debug("MscEngine", "SessBeginSessId=" + new String(this.sessionId));
        }
        MscLog.appendEntry("SessBeginSessId=" + new String(this.sessionId));
        return true;
    }

    /**
     * 
     * 注册通知回调
     * <p>
     * 
     * @param resultCallback
     * @param statusCallback
     * @param errorCallback
     * @param target
     */
    public final boolean registerNotify(String resultCallback, String statusCallback, String errorCallback,
            Object target) {
        // Uses the handle from the last sessionBegin; a nonzero code is logged and returned as
        // false.
        errorCode = MSC.QISRRegisterNotify(sessionId, resultCallback, statusCallback, errorCallback, target);
        if (errorCode != 0) {
            MscLog.appendEntry("QISRRegisterNotifyErr=" + errorCode);
            return false;
        }
        return true;
    }

    /**
     * 
     * 结束session（关闭连接）<br>
     * 
     * @param params
     * @return sid 该会话的sid，取不到返回null
     */
    public final String sessionEnd(String params) {
        // The sid is read from the open session before ending it, because the handle is cleared
        // afterwards; it stays null when the query fails or gives no buffer, and with no open
        // session nothing is called and null is returned.
        String sid = null;
        if (sessionId != null) {
        	if (sessionId != null
                    && MSC.QISRGetParam(sessionId, "sid".getBytes(), sessionInfo) == 0
                    && sessionInfo.buffer != null) {
                sid = new String(sessionInfo.buffer).trim();
            }
        	
        	MscLog.appendEntry("MspSid = " + sid);
        	// Millisecond stamps before and after the end call go into the log entry, showing how
        	// long the call blocked.
        	MscLog.appendEntry("SessEndBegin" + System.currentTimeMillis());
            MSC.QISRSessionEnd(sessionId, params.getBytes());
            MscLog.appendEntry("SessEndEnd" + System.currentTimeMillis());
            // With the handle cleared, later writes, queries and setSessionParam calls see no
            // session and do nothing.
            sessionId = null;
        }
        return sid;
    }

    /**
     * 上传联系人，此接口已经不使用，请使用uploadContacts(String[] contacts)
     * 
     * @param contacts
     *            联系人
     */
    @Deprecated
    public final boolean uploadContactText(String contacts) {
        // 登录
        loginIfNeeded();

        // Opens its own short session with a NUL grammar and fixed speex parameters, apart from
        // sessionId, sends the contacts as NUL-terminated gb2312 text, and ends that session on
        // both outcomes.
        String tid = "\0";
        
        // 参数组成
        String mParams = "aue=speex-wb,ssm=1,auf=audio/L16;rate=16000\0";

        // 开始会话
        char[] sid = MSC.QISRSessionBegin(tid.getBytes(), mParams.getBytes(), sessionInfo);
        // A failed begin returns before any upload, so there is no session to end.
        if (sessionInfo.errorcode != 0 || sid == null) {
            return false;
        }
        // 上传数据
        byte[] upRet = null;
        try {
            contacts += "\0";
            // If gb2312 is unsupported the exception is swallowed, upRet stays null, and the
            // session is ended with a false result.
            byte[] contact = contacts.getBytes("gb2312");
            upRet = MSC.QISRUploadData(sid, "contact".getBytes(), contact,
                    contact.length, "keylist".getBytes(), sessionInfo);
        } catch (UnsupportedEncodingException e1) {
        }
        // Success needs both a reply and a zero code; the reply is kept for getUploadResult.
        if (upRet != null && sessionInfo.errorcode == 0) {
            uploadResult = new String(upRet) + "\0";
            MSC.QISRSessionEnd(sid, "".getBytes());
            return true;
        }
        MSC.QISRSessionEnd(sid, "".getBytes());
        return false;
    }

    /**
     * 上传联系人<br>
     * 注意:此方法可以阻塞等待上传结果
     * 
     * @param contacts
     */
    public final boolean uploadContacts(String[] contacts) {
        // Contacts are joined with CRLF after each entry and sent as UTF-8 through uploadData,
        // which blocks on the MSC call; e.g. {"a","b"} becomes "a\r\nb\r\n".
        String param = params.getUploadParam("uup", "contact");
        if(DebugLog.isDebugging()){
            DebugLog.info("MscEngine","upload contact enter contacts : "+Arrays.toString(contacts) + ", param = "+ param);
        }
        
        StringBuffer sb = new StringBuffer();
        for (String contact : contacts) {
            sb.append(contact);
            sb.append("\r\n");
        }
        try{
            // An empty array would give empty content, so a single space is sent instead.
            String content = sb.length() > 0 ? sb.toString() : " ";
            return uploadData("contacts", content.getBytes("utf-8"), param);
        }catch (UnsupportedEncodingException e) {
            
        }
        return false;
    }

    /**
     * 上传用户词表<br>
     * 此方法可以阻塞等待上传结果
     * 
     * @param userWord
     */
    public final boolean uploadUserWords(String id, String[] userWord) {
        if(DebugLog.isDebugging()){
            DebugLog.info("MscEngine","upload userword enter userWord : "+Arrays.toString(userWord));
        }
        
        String param = params.getUploadParam("uup", "userword");
        try {
            // All words go into one UserWord under the given id, serialized by UserWord.toJson as
            // a one-element list.
            UserWord word = new UserWord(id, Arrays.asList(userWord));
            ArrayList<UserWord> list = new ArrayList<UserWord>();
            list.add(word);
            
            return uploadData("userword", UserWord.toJson(list).getBytes("utf-8"), param);
        }catch (UnsupportedEncodingException e) {
            
        }
        return false;
    }

    /**
     * 上传自定义词表<br>
     * 注意:此方法可以阻塞等待上传结果
     */
    public final boolean uploadNewWords(String words){
        if(DebugLog.isDebugging()){
            DebugLog.info("MscEngine","uploadDigData : "+words);
        }
        
        // New words use the nup upload parameter, where contacts and user words use uup; the
        // string is sent as UTF-8 exactly as given.
        String params = this.params.getUploadParam("nup", "newword");
        try {
            byte[] param = words.getBytes("utf-8");
            return uploadData("newword", param, params);
        } catch (UnsupportedEncodingException e) {
            
        }
        
        return false;
    }
    
    /**
     * Shared path for the three uploads: log in if pending, refuse when not logged in, then send
     * type, data and parameter through QMSPUploadData, which takes no session handle; success
     * needs a zero code and a non-null reply.
     */
    private boolean uploadData(String type, byte[] data, String param)
    {
        // 登录
        loginIfNeeded();
        if (!loggedIn) {
            return false;
        }
        
        try {
            byte [] ret = MSC.QMSPUploadData(type.getBytes("utf-8"), data, data.length, param.getBytes("utf-8"), sessionInfo);
            MscLog.appendEntry("Msc QmspUploadData");
            // Local copy only, so getErrorCode does not reflect uploads.
            int errorCode = sessionInfo.errorcode;
            if(DebugLog.isDebugging()){
                DebugLog.info("MscEngine","uploadData errorCode : "+errorCode + " ret : " + ret);
            }
            if (errorCode != 0 || ret == null) {
                return false;
            }
            return true;
        } catch (UnsupportedEncodingException e) {
           
        }
        return false;
    }
    /**
     * 
     * 获取上传联系人的结果
     */
    public final String getUploadResult() {
        return uploadResult;
    }

    /**
     * 写入音频数据，进行识别<br>
     * 当音频为空的时候，该方法相当于调用了endAudio方法
     * 
     * @param audio
     * @param len
     */
    public final boolean writeAudio(byte[] audio, int len) {
        // Only the pair null and 0 means end of audio; an empty array, or null with a nonzero len,
        // goes to writeAudioData as ordinary data with state 2.
        if (audio == null && len == 0) {
            return endAudio();
        } else {
            return writeAudioData(audio, len, 2);
        }
    }

    /**
     * 
     * 放入结束语音识别标识，相当于停止说话
     */
    public final boolean endAudio() {
        // audioEnded lets the end marker go out once per session: a second call returns true
        // without writing, and only sessionBegin resets the flag; it is set before the write, so a
        // failed write is not sent again.
        if (!audioEnded) {
            byte[] emptyAudio = new byte[0];
            audioEnded = true;
            // Zero bytes with state 4, against the 2 used for audio data.
            return writeAudioData(emptyAudio, 0, 4);
        }
        return true;
    }

    public final int getErrorCode() {
        return errorCode;
    }

    /**
     * 
     * 写入音频数据
     */
    private boolean writeAudioData(byte audioDatas[], int len, int state) {
        // With no open session this returns false and errorCode keeps its old value; otherwise a
        // zero return means success and errorCode takes sessionInfo's code.
        if (sessionId != null) {
            int ret = MSC.QISRAudioWrite(sessionId, audioDatas, len, state, sessionInfo);
            errorCode = sessionInfo.errorcode;
            return ret == 0;
        }
        return false;
    }

    /**
     *  
     * 获取识别结果<br>
     * 注意：需要阻塞调用
     * <p>
     */
    private int fetchResult() {
        // 获取结果
        result = MSC.QISRGetResult(sessionId, sessionInfo);
        // result was already replaced by the fetch, so getResult holds what MSC returned even when
        // the code is nonzero.
        errorCode = sessionInfo.errorcode;
        /* 若返回的失败,退出 */
        if (errorCode == 0) {
            /* 若执行QISRGetResult()成功, 检查识别是否结束 */
            int recogStatus = sessionInfo.rsltstatus;
            if(DebugLog.isDebugging())
            {
                DebugLog.info("MscEngine","Result = " + Arrays.toString(result) + ", RsltStatus is " + recogStatus);
            }
            
            // Status 0 with data gives 0, status 0 without data and status 2 give 2, status 5
            // gives 5; e.g. status 0 with a null result returns 2, while any other status, like
            // any nonzero code, falls through to the log entry and -1.
            switch (recogStatus) {
            case 0:
                if (result == null) {
                    if(DebugLog.isDebugging())
                    {
                        DebugLog.info("MscEngine","Result: noResult errorcode is " + errorCode);
                    }
                    return 2;
                }
                return 0;
            case 2:
                return 2;
            case 5:
                return 5;
            default:
                break;
            }
        }

        MscLog.appendEntry("GetResultErr=" + errorCode);
        return -1;
    }

    /**
     * 
     * 获取上行流量
     */
    public final int getUpFlow() {
        return queryIntParam("upflow\0");
    }

    /**
     * 
     * 获取下行流量
     */
    public final int getDownFlow() {
        return queryIntParam("downflow\0");
    }

    /**
     *  
     * 获取流量
     * 
     * @param strParam
     */
    private int queryIntParam(String strParam) {
        // Returns 0 when no session is open, the query fails, the buffer is null or empty, or the
        // trimmed text is not a decimal int; e.g. a buffer holding " 1024 " yields 1024.
        int ret = 0;
        if (sessionId != null
                && MSC.QISRGetParam(sessionId, strParam.getBytes(), sessionInfo) == 0
                && sessionInfo.buffer != null) {
            String flow = new String(sessionInfo.buffer).trim();
            if (!TextUtils.isEmpty(flow)) {
                try {
                    ret = Integer.parseInt(flow);
                } catch (NumberFormatException e) {
                }
            }
        }
        return ret;
    }

    /**
     *
     * 获取识别状态,该方法需要阻塞调用
     */
    public final int getRecognizeStatus() {
        // Before endAudio, a nonzero sesstatus left in sessionInfo by the last MSC call returns 2
        // without fetching; after endAudio a fetch always runs.
        int status = 0;
        if (!audioEnded) {
            /* 判断会话是否出错 */
            if (sessionInfo.sesstatus != 0) {
                status = 2;
            } else {
                if(DebugLog.isDebugging())
                {
                    DebugLog.info("MscEngine","putData getResult");
                }
                // 获取识别结果
                status = fetchResult();
            }
        } else {
            // 获取识别结果
            status = fetchResult();
        }
        return status;
    }

    /**
     * 
     * 设置结果<br>
     * 直接将结果设为自己想要的
     * 
     * @param res
     */
    public final void setResult(byte[] res) {
        // The next fetchResult overwrites this value.
        result = res;
    }

    /**
     * 
     * 获取识别结果<br>
     * 
     * @return
     */
    public final byte[] getResult() {
        return result;
    }

    /**
     * 
     * 设置参数<br>
     * 可以随意设置MSC支持的参数
     * 
     * @param key
     * @param value
     */
    public final void setSessionParam(String key, String value) {
        // Ignored when no session is open; the MSC return code is dropped.
        if (sessionId != null) {
            MSC.QISRSetParam(sessionId, key.getBytes(), value.getBytes());
        }
    }

    /**
     * 
     * 获取识别的会话id
     * 
     * @return
     */
    public final String getSessionId() {
        // Null when no session is open; otherwise the handle's chars as a string.
        return sessionId != null ? String.valueOf(sessionId) : null;
    }

    /** 设置downfrom */
    public final void setDownloadFromId(String value) {
        params.setDownFrom(value);
    }

    /** 设置手机号码 */
    public final void setTelNumber(String telNumber) {
        params.setTelNumber(telNumber);
    }

    /** 多候选切换 */
    public final void setWbest(boolean enable) {
        params.setWbest(enable);
    }
    
    /** 设置输入应用的包名 */
    public final void setInputPackageName(String packageName)
    {
        params.setInputPkg(packageName);
    }
    
    /**
     * 设置服务器地址<br>
     * 服务器地址改变时，下次使用前重新登录<br>
     * @param value
     */
    public final void setServerUrl(String value) {
        // Any change sets loginPending, with null and empty treated as equal: null -> "" does not
        // set it, "a" -> "" does. The login itself waits for the next setEngineType or upload.
        if (!TextUtils.isEmpty(value)) {
            if (!value.equals(serverUrl)) {
                loginPending = true;
            }
        } else {
            if (!TextUtils.isEmpty(serverUrl)) {
                loginPending = true;
            }
        }
        serverUrl = value;
    }


    /**
     * 设置额外参数
     * @param value
     */
    public final synchronized void setExtraParam(String value){    
        extraParam = value;
    }
    
    /** 设置auth_id_usr */
    public final void setAuthIdUsr(String authIdUsr) {
        params.setAuthIdUsr(authIdUsr);
    }
    
    /** 设置sid */
    public final void setSid(String sid){
        params.setSid(sid); 
    }
    
    /** 设置输入类型 */
    public final void setInputType(int inputType){
        params.setInputType(inputType);
    }
}
