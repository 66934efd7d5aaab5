package com.iflytek.inputmethod.service.assist.external.impl;

import android.content.Context;

import com.iflytek.inputmethod.service.assist.settings.impl.AssistSettings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The anonymous-login uid kept in a file of its own, so it outlives the settings store.
 */
final class UidStore {
    private final File file;
    private volatile boolean busy;

    UidStore(Context context) {
        file = new File(context.getFilesDir(), "terminal_uid");
    }

    /** A read or write of the file is under way. */
    boolean isBusy() {
        return busy;
    }

    synchronized String getUid() {
        if (!file.exists()) {
            return null;
        }
        busy = true;
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int read = in.read(data);
            return read <= 0 ? null : new String(data, 0, read, "UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            busy = false;
        }
    }

    synchronized void setUid(String uid) {
        AssistSettings.setTerminalUid(uid);
        busy = true;
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(uid.getBytes("UTF-8"));
        } catch (IOException e) {
            // the uid stays in the settings store
        } finally {
            busy = false;
        }
    }
}
