package com.iflytek.inputmethod.input.controller2;

import static com.iflytek.inputmethod.start.FlyStart.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.os.Environment;

import com.iflytek.inputmethod.FlyIME;
import com.iflytek.inputmethod.input.stroke.StrokePackageManager;
import com.iflytek.inputmethod.service.assist.download.DownloadUtils;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.smart.decoder.SmartEngineProxy;
import com.iflytek.inputmethod.service.smart.engine.LocalEngine;
import com.iflytek.inputmethod.service.smart.engine.entity.ClassDictInfo;
import com.iflytek.inputmethod.servicemanager.ServiceManager;
import com.iflytek.inputmethod.smartisan.R;
import com.iflytek.inputmethod.start.FlyStart;
import com.sun.net.httpserver.HttpServer;

/**
 * Install results that the assist process hands the input method (through the listener the IME registers
 * with it) once it has downloaded a file: the task's type picks the install. The IME asks for each
 * download with the type and flags its own callers use, from a loopback server serving data made here.
 */
@RunWith(RobolectricTestRunner.class)
public class InstallResultsTest {
    private ServiceController<FlyIME> controller;
    private FlyIME ime;
    private ExternalAssistManager assist;
    private SmartEngineProxy engine;
    private HttpServer server;

    @Before
    public void bind() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        // a new process: the engine service (17) and its engine, kept for the process, start anew with this
        // test's files folder (the engine reloads the hot words from there)
        ServiceManager.releaseAppService(17, true);
        ReflectionHelpers.setStaticField(SmartEngineProxy.class, "engine", null);
        FlyStart.bindServices(false);
        FlyStart.ShownIme shown = new FlyStart.ShownIme();
        controller = shown.controller;
        ime = shown.ime;
        Object manager = ReflectionHelpers.getField(ime, "imeController");
        assist = ReflectionHelpers.getField(manager, "assistService");
        engine = ReflectionHelpers.getField(manager, "smartPredictor");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.start();
    }

    @After
    public void unbind() {
        server.stop(0);
        controller.destroy();
    }

    /** Serves {@code body} as {@code name} and has the assist process download it as a task of {@code type}. */
    private void download(int type, String name, byte[] body, int flags) {
        server.createContext("/" + name, exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/" + name;
        assist.getDownloadController().addTask(type, name, null, url, DownloadUtils.getDownloadPath(), flags);
    }

    private static byte[] zip(String entry, String text) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(entry));
            zip.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    /** A word of the dictionaries the engine has loaded. */
    private static boolean dictionaryWord(String word) {
        return (LocalEngine.nativeSmartQueryWordInfo(word.toCharArray(), word.length(), true, true) & 0x100) != 0;
    }

    private void awaitToast(int resId) throws Exception {
        for (int i = 0; i < 300 && !ime.getString(resId).equals(ShadowToast.getTextOfLatestToast()); i++) {
            settle();
        }
        assertEquals(ime.getString(resId), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void classDictionaryIsInstalledAndLoadedByTheEngine() throws Exception {
        // as the settings' dictionary list and the notice's download button ask for it
        download(2, "tea.zip", zip("tea.bin", "乌龙茶 wu long cha\n普洱茶 pu er cha\n"), 262155);
        awaitToast(R.string.district_lexicon_install_success);
        ClassDictInfo tea = null;
        for (ClassDictInfo info : engine.listClasses()) {
            if (info.getDictId().startsWith("tea")) {
                tea = info;
            }
        }
        assertNotNull(tea);
        try {
            assertTrue(new File(tea.getPath()).isFile());
            assertTrue(dictionaryWord("乌龙茶"));
        } finally {
            engine.detachClassDict(tea.getDictId()); // detaches it
            new File(tea.getPath()).delete();
        }
    }

    @Test
    public void hotWordsAreCopiedToTheFilesAndReloaded() throws Exception {
        // as the hot word check downloads them
        byte[] words = "雪糕刺客 xue gao ci ke\n".getBytes(StandardCharsets.UTF_8);
        download(6, "hot.bin", words, 2359306);
        for (int i = 0; i < 300 && !dictionaryWord("雪糕刺客"); i++) {
            settle();
        }
        assertTrue(dictionaryWord("雪糕刺客"));
        File hot = new File(ime.getFilesDir(), "hot_dict.dic");
        assertEquals(new String(words, StandardCharsets.UTF_8), new String(Files.readAllBytes(hot.toPath()), StandardCharsets.UTF_8));
        assertFalse(new File(DownloadUtils.getDownloadPath(), "hot.bin").exists());
        hot.delete();
    }

    /** No stroke data that passes the digest check of res/raw/key_sym can be had, so the refusal is tested. */
    @Test
    public void strokePackageFailingTheDigestCheckIsRefused() throws Exception {
        // as the stroke download asks for it
        download(5, "st_map.zip", zip("st_map.jet", "一 1\n丨 2\n丿 3\n丶 4\nㄥ 5\n十 12\n人 34\n"), 2490378);
        try {
            awaitToast(R.string.message_downlaod_stroke_install_error);
            assertFalse(StrokePackageManager.hasPackageFile());
        } finally {
            // the refusal is remembered: the next class checks the stroke data again
            ReflectionHelpers.setStaticField(StrokePackageManager.class, "checked", false);
        }
    }
}
