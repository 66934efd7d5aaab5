package com.iflytek.inputmethod.service.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;

import com.iflytek.common.lib.speech.msc.impl.MscConfig;
import com.iflytek.common.lib.speech.msc.impl.MscService;
import com.iflytek.common.lib.speech.msc.impl.UserDataType;
import com.iflytek.common.lib.speech.msc.ipc2.MscServiceClient;
import com.iflytek.inputmethod.service.speech.engine.listener.SpeechEngineListener;
import com.iflytek.inputmethod.service.speech.external.aidl.SpeechResult;
import com.iflytek.inputmethod.service.speech.external.impl.SpeechInputListener;
import com.iflytek.inputmethod.service.speech.external.impl.SpeechRecognizerImpl;
import com.iflytek.inputmethod.service.speech.engine.model.Lexicon;
import com.iflytek.inputmethod.service.speech.engine.model.RecognitionResult;
import com.iflytek.inputmethod.servicemanager.ServiceManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.util.ReflectionHelpers;

/** Speech (service 18) as ImeManager and the speech key drive it: recorded audio in, result text out. */
@RunWith(RobolectricTestRunner.class)
public class SpeechServiceTest implements SpeechEngineListener {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> events = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final StringBuilder text = new StringBuilder();

    @After
    public void stop() {
        ShadowAudioRecord.clearSource();
    }

    /** 1 s of a 440 Hz tone, then silence: the recorder's audio source. */
    private static void speak() {
        final int[] pos = {0};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i + 1 < size; i += 2, pos[0]++) {
                    short v = pos[0] < 16000 ? (short) (8000 * Math.sin(pos[0] * 2 * Math.PI * 440 / 16000)) : 0;
                    data[offset + i] = (byte) v;
                    data[offset + i + 1] = (byte) (v >> 8);
                }
                return size;
            }
        });
    }

    private void await(String event) throws InterruptedException {
        for (int i = 0; i < 100 && !events.contains(event); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void spokenAudioGivesAResultText() throws Exception {
        speak();
        SpeechService speech = (SpeechService) ServiceManager.acquire(app, 18);
        try {
            speech.initialize(); // as ImeManager starts it; the speech key then starts a session
            speech.setListener(this);
            speech.setAudioSourceMode(UserDataType.sms, 0);
            await("text");
            await("end");
        } finally {
            ServiceManager.release(app, 18);
        }
        // the end of speech comes from another thread than the result and its text, before or after them
        assertEquals("start", events.get(0));
        assertTrue(events.toString(), events.size() == 4 && events.contains("end") && events.indexOf("result") < events.indexOf("text"));
        assertTrue(text.toString(), text.toString().contains("peak 8000")); // the stand-in measures the audio it got
    }

    /** Another app binds the speech service by its action and gets the text through its listener. */
    @Test
    public void otherAppsRecogniseThroughTheBoundService() throws Exception {
        speak();
        ServiceController<com.iflytek.inputmethod.service.speech.external.SpeechService> service =
                Robolectric.buildService(com.iflytek.inputmethod.service.speech.external.SpeechService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.iflytek.inputmethod.speech").setPackage("com.iflytek.inputmethod"),
                new ComponentName(app, service.get().getClass()), service.get().onBind(null));
        SpeechRecognizerImpl recognizer = new SpeechRecognizerImpl(app, new SpeechInputListener() {
            @Override public void onInit(int code) { events.add("init " + code); }
            @Override public void onVolumeChanged(int volume) { }
            @Override public void onResult(SpeechResult result) {
                Parcel p = Parcel.obtain();
                result.writeToParcel(p, 0);
                p.setDataPosition(0);
                text.append(p.readString());
                events.add("result " + p.readInt());
                p.recycle();
            }
            @Override public void onError(int errorCode) { events.add("error " + errorCode); }
            @Override public void onEndOfSpeech() { events.add("end"); }
            @Override public void onBeginOfSpeech() { events.add("start"); }
        });
        try {
            shadowOf(Looper.getMainLooper()).idle();
            recognizer.startListening();
            await("result 1");
            await("end");
        } finally {
            recognizer.destroy();
            service.destroy();
        }
        // the end of speech and the result come from different threads, in either order
        assertEquals(List.of("init 0", "start"), events.subList(0, 2));
        assertTrue(events.toString(), events.size() == 4 && events.containsAll(List.of("end", "result 1")));
        assertTrue(text.toString(), text.toString().contains("peak 8000")); // the stand-in measures the audio it got
    }

    /** Word mode's second recognizer (MscService) is set up as RecognizeHandler sets the first: one candidate, partial results on. */
    @Test
    public void wordModeUploaderTakesPartialResultsAndOneCandidate() throws Exception {
        MscService msc = Robolectric.buildService(MscService.class).create().get();
        Intent intent = new Intent(app, MscService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), msc.onBind(intent));
        MscServiceClient uploader = new MscServiceClient(app, null);
        shadowOf(Looper.getMainLooper()).idle();
        uploader.initialize("100IME");
        uploader.setSpeechMultiCand();
        uploader.setIsPersonal(true); // the buffered mode
        MscConfig params = ReflectionHelpers.getField(ReflectionHelpers.getField(
                ReflectionHelpers.getField(msc, "recognizer"), "engine"), "params");
        String begin = params.getSessionBeginParam(UserDataType.sms.toString(), 16000, 15000, 15000);
        assertTrue(begin, begin.contains("dwa=1,") && !begin.contains("wbest="));
    }

    @Override public void onSpeechStart() { events.add("start"); }
    @Override public void onPartialResult(RecognitionResult result) { }
    @Override public void onProgress(int type) { }
    @Override public void onResult(RecognitionResult result) { events.add("result"); text.append(result.pinyin); }
    @Override public void onText(String sid) { events.add("text"); }
    @Override public void onVolumeChanged(int volume) { }
    @Override public void onError(int errorCode) { events.add("error " + errorCode); }
    @Override public void onEngineEvent(Lexicon lexicon) { }
    @Override public void onRecordStop() { events.add("stop"); }
    @Override public void onSpeechEnd() { events.add("end"); }
}
