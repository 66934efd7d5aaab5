/*
 * Serves the remote MscRecognizerStub interface by forwarding each call to the MscRecognizer held
 * in MscService, so all proxies of one service drive the same recognizer. initialize stores the
 * caller's listener on the service and creates the recognizer on first use, and the other methods
 * rely on that having happened. Several forwards rename the operation or drop an argument, so a
 * stub method's name does not show which recognizer setting it changes.
 */
package com.iflytek.common.lib.speech.msc.impl;

import com.iflytek.common.lib.speech.msc.ipc.MscListener;
import com.iflytek.common.lib.speech.msc.ipc.MscRecognizerStub;

/**
 * 将调用转发给MscService持有的识别器
 */
final class ServiceRecognizerProxy extends MscRecognizerStub {
    /**
     * Every call goes to service.recognizer. Until initialize creates it, void methods do
     * nothing and boolean methods return false.
     */
    final MscService service;

    ServiceRecognizerProxy(MscService service) {
        this.service = service;
    }

    @Override
    public final void initialize(MscListener l, String listenerId, int maxCachedCount) {
        // The listener is replaced on every initialize, even when the recognizer already exists.
        service.remoteService = l;
        if (service.recognizer == null) {
            // Created with the application context and the service; later initialize calls reuse
            // it and only pass on the new listenerId and cache count.
            service.recognizer = new MscRecognizer(service.getApplicationContext(), service);
        }
        service.recognizer.initialize(listenerId, maxCachedCount);
    }

    @Override
    public final boolean beginRecognize(String param, String require, int flag) {
        // False when initialize has not run; otherwise the recognizer's own result.
        if (service.recognizer == null)
            return false;
        return service.recognizer.beginRecognize(param, require, flag);
    }

    @Override
    public final void abortRecognize() {
        // The abort always carries the fixed reason "UserAbort".
        if (service.recognizer != null)
            service.recognizer.abortRecognize("UserAbort");
    }

    @Override
    public final void writeAudio(byte[] audio, int len) {
        // Audio goes to putAudioData on the recognizer.
        if (service.recognizer != null)
            service.recognizer.putAudioData(audio, len);
    }

    @Override
    public final void setEngineType(int mode) {
        if (service.recognizer != null)
            service.recognizer.setEngineType(mode);
    }

    @Override
    public final void stop() {
        // Maps to stopRecognize, which takes no reason, unlike the abort path.
        if (service.recognizer != null)
            service.recognizer.stopRecognize();
    }

    @Override
    public final void uninitialize() {
        // uninitialize keeps the instance, so a later initialize reuses it.
        if (service.recognizer != null)
            service.recognizer.uninitialize();
    }

    @Override
    public final void markVadAudio(int timeout) {
        // The timeout argument is not passed on; only markVadAudio runs.
        if (service.recognizer != null)
            service.recognizer.markVadAudio();
    }

    @Override
    public final void recordVadWrite(int volume) {
        if (service.recognizer != null)
            service.recognizer.recordVadWrite(volume);
    }

    @Override
    public final void markRecOpen() {
        if (service.recognizer != null)
            service.recognizer.markRecOpen();
    }

    @Override
    public final void markRecReady() {
        if (service.recognizer != null)
            service.recognizer.markRecReady();
    }

    @Override
    public final void markRecClose() {
        if (service.recognizer != null)
            service.recognizer.markRecClose();
    }

    @Override
    public final void markRecStart() {
        if (service.recognizer != null)
            service.recognizer.markRecStart();
    }

    @Override
    public final void setRecUserStop(int priority) {
        if (service.recognizer != null)
            service.recognizer.setRecUserStop(priority);
    }

    @Override
    public final void markUiFirstResult() {
        if (service.recognizer != null)
            service.recognizer.markUiFirstResult();
    }

    @Override
    public final void markUiLastResult() {
        if (service.recognizer != null)
            service.recognizer.markUiLastResult();
    }

    @Override
    public final void setVadPositions(int range, int max, int min, int step) {
        // min is not passed on; only range, max and step reach setVadPositions.
        if (service.recognizer != null)
            service.recognizer.setVadPositions(range, max, step);
    }

    @Override
    public final boolean uploadContacts(String[] keys) {
        if (service.recognizer == null)
            return false;
        return service.recognizer.uploadContacts(keys);
    }

    @Override
    public final boolean uploadUserWord(String strParam, String[] params) {
        if (service.recognizer == null)
            return false;
        // The array goes through as is, with strParam as the first argument.
        return service.recognizer.uploadUserWord(strParam, params);
    }

    @Override
    public final void setPunctuation(boolean enable) {
        if (service.recognizer != null)
            service.recognizer.setPunctuationEnabled(enable);
    }

    @Override
    public final void setCompressEnabled(boolean enable) {
        if (service.recognizer != null)
            service.recognizer.setCompressEnabled(enable);
    }

    @Override
    public final void setEnabled(boolean enable) {
        // The generic name switches VAD through setVadEnabled.
        if (service.recognizer != null)
            service.recognizer.setVadEnabled(enable);
    }

    @Override
    public final void setSpeed(int speed) {
        // speed is forwarded as the frame duration.
        if (service.recognizer != null)
            service.recognizer.setFrameDuration(speed);
    }

    @Override
    public final void setWbest(boolean enable) {
        if (service.recognizer != null)
            service.recognizer.setWbest(enable);
    }

    @Override
    public final void setPitch(int pitch) {
        // pitch is forwarded as the input type, the same recognizer call that setInputType makes.
        if (service.recognizer != null)
            service.recognizer.setInputType(pitch);
    }

    @Override
    public final void setDownloadFromId(String downloadFromId) {
        if (service.recognizer != null)
            service.recognizer.setDownloadFromId(downloadFromId);
    }

    @Override
    public final void setSilence(boolean enable) {
        // enable switches Dwa through setDwaEnabled.
        if (service.recognizer != null)
            service.recognizer.setDwaEnabled(enable);
    }

    @Override
    public final void setInputPackageName(String packageName) {
        if (service.recognizer != null)
            service.recognizer.setInputPackageName(packageName);
    }

    @Override
    public final void setDomain(String domain) {
        // domain is forwarded as the locale.
        if (service.recognizer != null)
            service.recognizer.setLocale(domain);
    }

    @Override
    public final void setServerUrl(String serverUrl) {
        if (service.recognizer != null)
            service.recognizer.setServerUrl(serverUrl);
    }

    @Override
    public final void setAuthIdUsr(String authIdUsr) {
        if (service.recognizer != null)
            service.recognizer.setAuthIdUsr(authIdUsr);
    }

    @Override
    public final void setInputType(int type) {
        if (service.recognizer != null)
            service.recognizer.setInputType(type);
    }

    @Override
    public final void setSid(String sid) {
        if (service.recognizer != null)
            service.recognizer.setSid(sid);
    }
}
