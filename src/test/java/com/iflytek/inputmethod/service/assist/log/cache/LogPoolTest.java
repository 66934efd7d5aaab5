package com.iflytek.inputmethod.service.assist.log.cache;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.iflytek.inputmethod.service.assist.log.entity.LogTypeGroups;
import com.iflytek.inputmethod.service.assist.log.storage.sqlite.LogDatabase;
import com.iflytek.inputmethod.service.assist.log.upload.LogUploader;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LogPoolTest {

    @After
    public void tearDown() {
        LogPool.clear();
    }

    @Test
    public void telemetryLogsAreStoredInSqliteAndReadBack() {
        Context context = RuntimeEnvironment.getApplication();
        LogPool.clear(); // an assist service started by an earlier test holds the pool on its own database
        UploadSettings.init(context);
        LogDatabase database = new LogDatabase(context);
        LogPool.init(database, new LogUploader(context, null, database, null));

        LogPool.addLog(1, "opcode=FT001", 1000L);
        LogPool.addLog(1, "opcode=FT002", 2000L);
        LogPool.flushIfNeeded();

        // newest first, from the pool and from a second helper on the same database file
        assertEquals("opcode=FT002", LogPool.getFirstLog(1));
        assertEquals(Arrays.asList("opcode=FT002", "opcode=FT001"),
                new LogDatabase(context).getTable(LogTypeGroups.isGroupTwo(1)).queryContents(1, -1));
    }
}
