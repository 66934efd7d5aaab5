package com.iflytek.common.lib.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.iflytek.util.system.QueuedWork;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AsyncSharedPreferencesTest {

    /** Lets the debounced apply post its write, then waits until the writer thread is done. */
    private static void flushWrites() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        QueuedWork.singleThreadExecutor().submit(new Runnable() {
            @Override
            public void run() {
            }
        }).get();
    }

    @Test
    public void appliedValuesAreReadBackFromTheFile() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AsyncSharedPreferences prefs = new AsyncSharedPreferences(context, "settings_test");
        prefs.edit().putString("name", "a <b> & \"c\"").putInt("count", 7).putLong("time", 1L << 40)
                .putFloat("scale", 1.5f).putBoolean("on", true).putString("gone", "x").remove("gone").apply();
        flushWrites();

        AsyncSharedPreferences reread = new AsyncSharedPreferences(context, "settings_test");
        assertEquals("a <b> & \"c\"", reread.getString("name", null));
        assertEquals(7, reread.getInt("count", 0));
        assertEquals(1L << 40, reread.getLong("time", 0L));
        assertEquals(1.5f, reread.getFloat("scale", 0f), 0f);
        assertTrue(reread.getBoolean("on", false));
        assertFalse(reread.contains("gone"));
        assertEquals(5, reread.getAll().size());
    }
}
