package com.iflytek.inputmethod.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.media.IAudioService;
import android.os.Vibrator;
import android.view.KeyEvent;

import com.iflytek.inputmethod.FlyIME;
import com.iflytek.inputmethod.service.data.DataManager;
import com.iflytek.inputmethod.servicemanager.ServiceManager;
import com.iflytek.inputmethod.start.FlyStart;
import com.iflytek.inputmethod.start.KeyTapper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** Key sounds, vibration and the volume keys on FlyIME bound to an EditText with its window shown. */
@RunWith(RobolectricTestRunner.class)
public class KeySoundTest {
    private final List<Float> clicks = new ArrayList<>();
    private IAudioService audioService;
    private ServiceController<FlyIME> controller;
    private FlyIME ime;

    @Before
    public void bind() throws Exception {
        // the platform's audio service records the key clicks that AudioManager.playSoundEffect hands it
        audioService = ReflectionHelpers.getStaticField(AudioManager.class, "sService");
        ReflectionHelpers.setStaticField(AudioManager.class, "sService", Proxy.newProxyInstance(
                IAudioService.class.getClassLoader(), new Class<?>[] {IAudioService.class}, (proxy, method, args) -> {
                    if (method.getName().equals("playSoundEffectVolume") && (int) args[0] == AudioManager.FX_KEYPRESS_STANDARD) {
                        clicks.add((Float) args[1]);
                    }
                    Class<?> type = method.getReturnType();
                    return type.isPrimitive() && type != void.class ? java.lang.reflect.Array.get(
                            java.lang.reflect.Array.newInstance(type, 1), 0) : null;
                }));
        FlyStart.bindServices(false);
        FlyStart.ShownIme shown = new FlyStart.ShownIme();
        controller = shown.controller;
        ime = shown.ime;
    }

    @After
    public void unbind() {
        controller.destroy();
        ReflectionHelpers.setStaticField(AudioManager.class, "sService", audioService);
    }

    @Test
    public void keyTapClicksAtTheKeyVolumeAndVibrates() {
        DataManager data = (DataManager) ServiceManager.acquire(ime, 19);
        data.getPreferenceSettings().setVibrateDuration(30);
        float volume = data.getInnerPreferences().getDefaultSkinVolume();
        ServiceManager.release(ime, 19);
        assertTrue(KeyTapper.tap(ime.getWindow().getWindow().getDecorView(), "q"));
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(volume), clicks);
        assertEquals(30, shadowOf((Vibrator) ime.getSystemService(Context.VIBRATOR_SERVICE)).getPattern()[1]);
    }

    @Test
    public void volumeKeysAdjustTheRingVolumeWhileTheKeyboardShows() {
        AudioManager audio = (AudioManager) ime.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_RING, 4, 0);
        assertTrue(ime.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_RING));
        assertTrue(ime.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_RING));
    }
}
