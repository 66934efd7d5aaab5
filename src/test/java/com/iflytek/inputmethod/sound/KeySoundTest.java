package com.iflytek.inputmethod.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.IAudioService;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.SeekBar;

import com.iflytek.inputmethod.FlyIME;
import com.iflytek.inputmethod.service.data.DataManager;
import com.iflytek.inputmethod.servicemanager.ServiceManager;
import com.iflytek.inputmethod.setting.SettingsHost;
import com.iflytek.inputmethod.setting.container.NormalSettingActivity;
import com.iflytek.inputmethod.setting.view.tab.skin.data.entity.LocalSkinData;
import com.iflytek.inputmethod.setting.view.tab.skin.data.type.SkinResourcePaths;
import com.iflytek.inputmethod.smartisan.R;
import com.iflytek.inputmethod.start.FlyStart;
import com.iflytek.inputmethod.start.KeyTapper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** Key sounds, vibration, the volume keys and a music skin's sound eggs on FlyIME bound to an EditText with its window shown. */
@RunWith(RobolectricTestRunner.class)
public class KeySoundTest {
    private final List<Float> clicks = new ArrayList<>();
    private IAudioService audioService;
    private ServiceController<FlyIME> controller;
    private FlyIME ime;
    private FlyStart.ShownIme shown;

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
        shown = new FlyStart.ShownIme();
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
        // no setting turns the click on: it plays at the skin's volume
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
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the menu's pager lays out the tab it turns to while drawn
    public void menuVolumeItemSetsTheKeyVolume() throws Exception {
        DataManager data = (DataManager) ServiceManager.acquire(ime, 19);
        data.getPreferenceSettings().setKeyPressSound(100);
        ServiceManager.release(ime, 19);
        assertTrue(KeyTapper.tap(shown.inputView, "菜单"));
        shown.frame();
        assertTrue(KeyTapper.tapShown("工具"));
        assertTrue(KeyTapper.tapShown("音量"));
        FlyStart.settle();
        // the two taps clicked at the volume the dialog starts from
        clicks.clear();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        SeekBar bar = (SeekBar) dialog.findViewById(R.id.sound_adjust_layout_seekbar);
        // a volume other than the one it shows: the slider plays the key sound at it, then the key clicks at it
        int progress = bar.getProgress() == bar.getMax() / 2 ? bar.getMax() / 4 : bar.getMax() / 2;
        bar.setProgress(progress);
        dialog.dismiss();
        FlyStart.settle();
        assertTrue(KeyTapper.tap(ime.getWindow().getWindow().getDecorView(), "q"));
        ShadowLooper.idleMainLooper();
        float volume = (float) progress / bar.getMax();
        assertEquals(List.of(volume, volume), clicks);
    }

    @Test
    public void aMusicSkinsEggPlaysOnItsWordAndTellsHowManyItHas() throws Exception {
        Application app = ime.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        // a music skin: Ink's keyboard, and in music/ two eggs (caidan.ini as the skin's music loader reads it)
        File skin = new File(SkinResourcePaths.SKIN_DIR_WITH_SEPARATOR + "theme", "skin_egg.it");
        skin.getParentFile().mkdirs();
        try (ZipInputStream in = new ZipInputStream(new FileInputStream("stubs/catalogue/skins/ink.it"));
                ZipOutputStream out = new ZipOutputStream(new FileOutputStream(skin))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null;) {
                out.putNextEntry(new ZipEntry(entry.getName().replace("skin_ink/", "skin_egg/")));
                out.write(new String(in.readAllBytes(), StandardCharsets.ISO_8859_1).replace("skin_ink", "skin_egg")
                        .replace("Name=Ink", "Name=Egg").getBytes(StandardCharsets.ISO_8859_1));
            }
            out.putNextEntry(new ZipEntry("skin_egg/music/caidan.ini"));
            out.write(("[CAIDAN]\nVersion=3.0\nCAIDAN_SET=Hello,Bye\n\n[Hello]\nKEY=你好\nSRC=hello.ogg\n\n"
                    + "[Bye]\nKEY=再见\nSRC=bye.ogg\n").getBytes(StandardCharsets.UTF_8));
            for (String egg : new String[] {"hello.ogg", "bye.ogg"}) {
                out.putNextEntry(new ZipEntry("skin_egg/music/res/" + egg));
                out.write(egg.getBytes(StandardCharsets.UTF_8));
            }
        }
        // the players the eggs play on; a file played is known by what it holds (its egg's name)
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        DataSource.setFileDescriptorTransform((fd, offset) -> {
            try {
                return new String(new FileInputStream(fd).readAllBytes(), StandardCharsets.UTF_8);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        // the keyboard opens again after the skin is picked in the settings process
        controller.destroy();
        SettingsHost.setDefaultIme();
        SettingsHost.settingsProcess();
        Activity tab = SettingsHost.start(new Intent(app, NormalSettingActivity.class).putExtra("launch_view_type", 1808)).get();
        GridView grid = (GridView) tab.findViewById(R.id.setting_skin_theme_gridview);
        try {
            pick(grid, "Egg", "skin_egg");
            SettingsHost.process(app.getPackageName());
            shown = new FlyStart.ShownIme();
            controller = shown.controller;
            ime = shown.ime;
            for (int code : new int[] {KeyEvent.KEYCODE_N, KeyEvent.KEYCODE_I, KeyEvent.KEYCODE_H, KeyEvent.KEYCODE_A,
                    KeyEvent.KEYCODE_O}) {
                shown.hardKey(code);
            }
            shown.hardKey(KeyEvent.KEYCODE_1 + KeyTapper.candidates(shown.inputView).indexOf("你好"));
            assertEquals("你好", shown.edit.getText().toString());
            List<String> played = new ArrayList<>();
            for (MediaPlayer player : players) {
                if (shadowOf(player).getState() == ShadowMediaPlayer.State.STARTED) {
                    played.add(shadowOf(player).getDataSource().toString());
                }
            }
            assertEquals(List.of(DataSource.toDataSource("hello.ogg").toString()), played);
            assertEquals(ime.getString(R.string.setting_has_hit_caidan_num, 1, 2), ShadowToast.getTextOfLatestToast());
        } finally {
            // the static data service keeps the skin and the tip shown: the default skin goes back on, the tip is undone
            SettingsHost.process("com.iflytek.inputmethod.settings");
            pick(grid, "默认", "default");
            SettingsHost.destroyAll();
            SettingsHost.process(app.getPackageName());
            DataManager data = (DataManager) ServiceManager.acquire(app, 19);
            data.getInnerPreferences().setCaidanHasTiped(false);
            ServiceManager.release(app, 19);
            skin.delete();
        }
    }

    /** Picks the skin called name on the skin tab and waits until the keyboard has it (setting 20496). */
    private static void pick(GridView grid, String name, String id) throws InterruptedException {
        for (int i = 0; i < 50 && named(grid, name) < 0; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        int skin = named(grid, name);
        grid.performItemClick(grid.getChildAt(skin), skin, skin);
        for (int i = 0; i < 100 && !id.equals(SettingsHost.client().getStringSetting(20496)); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(id, SettingsHost.client().getStringSetting(20496));
    }

    private static int named(GridView grid, String name) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            Object item = grid.getAdapter().getItem(i);
            if (item instanceof LocalSkinData && name.equals(((LocalSkinData) item).getName())) {
                return i;
            }
        }
        return -1;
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
