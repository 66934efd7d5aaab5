// Stand-in for the code of the catalogue's music keyboard plugin (outside code: the class that CLASSPATH of
// stubs/catalogue/plugins/musickeyboard/plugin_info.ini names, type 18). The build compiles it with the app and jars
// its class file, with that plugin_info.ini, into the package the catalogue serves (the build folder's
// catalogue/plugins/musickeyboard.apk, as src/<ID>.jar). That jar holds JVM classes, no dex, so no phone could load
// it; here PluginUtils.loadPluginInstance's DexClassLoader, asked for this class, finds it through its parent, the
// app's class path, before its own dex path (which reads nothing from the jar). Each key the keyboard sounds
// (SoundManager.playKey with music type 1) plays a note of the C major scale; its setup window, shown on the detail
// page and on the page a tap in the keyboard's menu opens, is a row of the seven notes, each playing its own.
package org.example.musickeyboard;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.iflytek.inputmethod.plugin.entity.data.PluginResource;
import com.iflytek.inputmethod.plugin.interfaces.CallBackPluginSetup;
import com.iflytek.inputmethod.plugin.interfaces.PluginBaseCallBack;
import com.iflytek.inputmethod.plugin.interfaces.PluginDisplay;
import com.iflytek.inputmethod.plugin.interfaces.PluginSetup;
import com.iflytek.inputmethod.sound.interfaces.ISoundMaker2;

public final class MusicKeyboard implements ISoundMaker2, CallBackPluginSetup, View.OnClickListener {
    private static final String[] NOTES = {"C", "D", "E", "F", "G", "A", "B"};
    private static final double[] PITCHES = {261.63, 293.66, 329.63, 349.23, 392.00, 440.00, 493.88};
    private static final int RATE = 22050;

    private AudioTrack track;
    private float volume = 1f;
    private int lastNote;

    @Override
    public boolean init(Context context, PluginResource resource) {
        return true;
    }

    @Override
    public int getType() {
        return 18;
    }

    @Override
    public String getId() {
        return "EFACDBD6-64A1-EF28-47C1-E3AD81B71811";
    }

    @Override
    public String getName() {
        return "Music keyboard|1062";
    }

    @Override
    public void recycle() {
        if (track != null) {
            track.release();
            track = null;
        }
    }

    @Override
    public boolean playKeyDown(int keyCode, Bundle extra) {
        play(keyCode, volume);
        return true;
    }

    @Override
    public void forcePlay(int volume) {
        play(lastNote, volume / 100f);
    }

    @Override
    public void updateRingerMode() {
    }

    @Override
    public void setCurrentVolume(float volume) {
        this.volume = volume;
    }

    @Override
    public String getCurrentEffectName() {
        return NOTES[lastNote];
    }

    @Override
    public PluginSetup getSetupWindow() {
        return this;
    }

    @Override
    public PluginSetup getSetupWindow(int index) {
        return this;
    }

    /** The keyboard's share callback: this stand-in has no share button. */
    @Override
    public void setPluginCallBack(PluginBaseCallBack callBack) {
    }

    @Override
    public View initView(Context context, PluginDisplay display, Bundle extra, int viewType) {
        LinearLayout notes = new LinearLayout(context);
        for (int i = 0; i < NOTES.length; i++) {
            Button note = new Button(context);
            note.setText(NOTES[i]);
            note.setTag(Integer.valueOf(i));
            note.setOnClickListener(this);
            notes.addView(note, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
        return notes;
    }

    @Override
    public void onClick(View view) {
        play(((Integer) view.getTag()).intValue(), volume);
    }

    @Override
    public void setWindowStatus(boolean shown) {
    }

    @Override
    public void exit() {
    }

    /** Plays the scale's note that {@code key} falls on for 150 ms; a note asked while the track is full is dropped. */
    private void play(int key, float noteVolume) {
        lastNote = (key % NOTES.length + NOTES.length) % NOTES.length;
        short[] samples = new short[RATE * 3 / 20];
        for (int i = 0; i < samples.length; i++) {
            samples[i] = (short) (Math.sin(2 * Math.PI * PITCHES[lastNote] * i / RATE) * (Short.MAX_VALUE / 4));
        }
        if (track == null) {
            track = new AudioTrack(AudioManager.STREAM_MUSIC, RATE, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, samples.length * 4, AudioTrack.MODE_STREAM);
            track.play();
        }
        track.setVolume(noteVolume);
        track.write(samples, 0, samples.length, AudioTrack.WRITE_NON_BLOCKING);
    }
}
