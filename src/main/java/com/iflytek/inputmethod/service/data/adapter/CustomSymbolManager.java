/*
 * Keeps an in-memory symbol store in step with a file under the app's files directory. All file
 * work runs as serial background tasks, and every change to the store runs on the main thread.
 * loadFromFile queues a reader whose finished store reaches the manager through the main-looper
 * handler. onDataChanged builds an entry and applies it at once on the main thread, or posts it to
 * the handler from any other thread. A successful add notifies the listener and queues a rewrite
 * of the whole file as JSON, while release queues a delete whose completion clears the store
 * through the handler.
 */
package com.iflytek.inputmethod.service.data.adapter;

import android.content.Context;
import android.os.Handler;

import com.iflytek.common.thread.TaskRunner;
import com.iflytek.common.thread.callback.ResourceType;
import com.iflytek.common.util.device.MainThreadUtil;
import com.iflytek.common.util.file.FileHelper;
import com.iflytek.inputmethod.service.data.ipc.ActionCallback;
import com.iflytek.inputmethod.service.data.ipc.DataService;
import com.iflytek.inputmethod.service.data.module.b.CustomSymbol;
import com.iflytek.inputmethod.service.data.module.b.SymbolStore;

import java.io.File;

public final class CustomSymbolManager implements DataService {

    /**
     * Stays null until the reader's message 0 is handled, so applySymbol drops any entry that
     * arrives before loading finishes.
     */
    SymbolStore dataStore;
    Context context;
    Handler handler;
    ActionCallback listener;
    
    public CustomSymbolManager(Context context) {
        this.context = context;
        // The handler runs on the main looper, so messages 0, 1 and 2 all touch dataStore and the
        // listener on one thread.
        this.handler = new SymbolHandler(this);
    }

    public void loadFromFile() {
        TaskRunner.executeSerial(new SymbolFileReader(this), ResourceType.eSkin);
    }

    @Override
    public SymbolStore getStore() {
        return this.dataStore;
    }

    @Override
    public void onDataChanged(String key, String name, String content) {
        if (null == key) {
            return;
        }
        if (null == name) {
            return;
        }
        if (null == content) {
            return;
        }
        
        CustomSymbol item = new CustomSymbol(key, name, content);
        // Store changes are kept on the main thread; a call from any other thread is turned into
        // message 1 and applied there later.
        if (MainThreadUtil.isMainThread()) {
            applySymbol(item);
        } else {
            handler.obtainMessage(1, item)
                .sendToTarget();
        }
    }

    @Override
    public void release() {
        TaskRunner.executeSerial(new SymbolFileDeleter(this), ResourceType.eSkin);
    }

    void applySymbol(CustomSymbol item) {
        if (null == this.dataStore) {
            return;
        }
        // Nothing is saved or announced when addSymbol returns false.
        if (this.dataStore.addSymbol(item)) {
            if (null != this.listener) {
                this.listener.onChanged();
            }
            
            // The whole store is serialized on each add, so the file is rewritten with the full
            // current content each time.
            String jsonContent = this.dataStore.toJson();
            TaskRunner.executeSerial(new SymbolFileWriter(this, jsonContent), ResourceType.eSkin);
        }
    }

    static String getCustomDir(Context context) {
        // Example: a files directory of "/x/files" gives "/x/files/custom/" with a trailing
        // separator, to which callers append "symbol.ud".
        String result = FileHelper.getFilesDirectory(context)
                .getAbsolutePath();

        result += File.separator + "custom" + File.separator;
        return result;
    }

    @Override
    public void setListener(ActionCallback listener) {
        this.listener = listener;
    }

}
