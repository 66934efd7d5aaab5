package com.iflytek.inputmethod.service.assist.log.builder;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.iflytek.inputmethod.service.assist.log.cache.LogPool;
import com.iflytek.inputmethod.service.assist.log.cache.UploadSettings;
import com.iflytek.inputmethod.service.assist.log.storage.sqlite.LogDatabase;
import com.iflytek.inputmethod.service.assist.log.upload.LogUploader;
import com.iflytek.inputmethod.service.data.AppPaths;
import com.iflytek.inputmethod.status.ImeStatus;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LogInitializerTest {

    @Before
    public void freshProcess() {
        // a new process has no IME yet (an IME an earlier test made in this JVM set ImeStatus): FlyApp.onCreate's call
        ReflectionHelpers.setStaticField(ImeStatus.class, "initialized", false);
        LogInitializer.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        LogPool.clear();
        new File(AppPaths.UNCAUGHT_EXCEPTION_LOG).delete();
    }

    @Test
    public void uncaughtCrashIsWrittenAndReportedOnTheNextRunAsCrashLog() throws Exception {
        File crashFile = new File(AppPaths.UNCAUGHT_EXCEPTION_LOG);
        crashFile.getParentFile().mkdirs();
        // FlyApp.onCreate ran LogInitializer.init: the collector takes the crash of any thread
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("crash for the collector");
        });
        crashing.start();
        crashing.join();
        String written = new String(Files.readAllBytes(crashFile.toPath()), "UTF-8");
        assertTrue(written, written.contains("IllegalStateException: crash for the collector"));

        Context context = RuntimeEnvironment.getApplication();
        LogPool.clear();
        UploadSettings.init(context);
        LogDatabase database = new LogDatabase(context);
        LogPool.init(database, new LogUploader(context, null, database, null));
        LogDispatcher.reportCrashes(crashFile.getPath());
        String reported = LogPool.getCrashLogs().get(0).getLogContent();
        assertTrue(reported, reported.contains("crash for the collector"));
    }
}
