package com.iflytek.common.lib.speech.aitalk.impl;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.iflytek.common.lib.speech.aitalk.aidl.IAitalkListener;

/**
 * Runs the offline recognizer in its own process; clients bind to it and talk through RecognizerStub.
 */
public final class AitalkService extends Service {
    AitalkRecognizer recognizer;
    IAitalkListener listener;

    @Override
    public IBinder onBind(Intent intent) {
        return new RecognizerStub(this);
    }
}
