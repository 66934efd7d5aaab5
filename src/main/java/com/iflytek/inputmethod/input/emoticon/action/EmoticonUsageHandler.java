/*
 * Handles emoticon commits from the panel. Command 4 commits a chosen emoticon with its cursor
 * offset, records it and logs a per-tab usage event; command 7 commits a given string and closes
 * popup 11. Closing popup 6 after a commit is posted to a WeakEmoticonHandler rather than done
 * inline, so it runs later on that handler's thread. setService must be called before command 4,
 * because its logging dereferences the service without a null check.
 */
package com.iflytek.inputmethod.input.emoticon.action;

import com.iflytek.inputmethod.input.controller.InputViewHost;
import com.iflytek.inputmethod.input.controller2.ImeCallback;
import com.iflytek.inputmethod.input.mode.InputController;
import com.iflytek.inputmethod.input.view.callback.ButtonStateHost;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.assist.log.interfaces.LogSink;
import com.iflytek.inputmethod.service.data.module.symbol.SymbolData;

public final class EmoticonUsageHandler {

    /**
     * Created in the constructor, so it is tied to the Looper of the thread that builds this
     * object.
     */
    private WeakEmoticonHandler handler;

    private ImeCallback manager;

    ButtonStateHost displayController;

    private InputController shareController;

    private ExternalAssistManager service;

    private InputViewHost inputController;

    public EmoticonUsageHandler(ImeCallback manager, InputViewHost inputController, InputController shareController,
            ButtonStateHost displayController) {
        this.manager = manager;
        this.displayController = displayController;
        this.inputController = inputController;
        this.shareController = shareController;
        handler = new WeakEmoticonHandler(this);
    }

    public final boolean handleCommand(int command, int key, Object object) {
        switch (command) {
        case 4:
            SymbolData emoticon = (SymbolData) object;
            manager.commitTextWithCursor(0, emoticon.getContent(), emoticon.getOffset());
            inputController.getAppearance().markEmoticonHasCommitOperation();
            inputController.getSessionAccess().setValue(emoticon.getContent(), emoticon.getOffset());
            shareController.clearComposing();
            handler.sendEmptyMessage(WeakEmoticonHandler.COMMIT);
            if (inputController.getSessionAccess().getIndex() == 1) {
                inputController.getCandidateStore().setValue(emoticon.getContent(), emoticon.getOffset());
            }

            // Tabs 0 to 10 map to consecutive log ids starting at this one
            String text = "1177";
            // Example: key 3 gives 1177 + 3 = "1180" and key 10 gives "1187", while keys 11 to 13
            // use fixed ids.
            if (key>=0 && key <=10) {
                int textPos = Integer.parseInt(text);
                text = String.valueOf(textPos + key);
            } else {
                switch (key) {
                case 11:
                    text = "1222";
                    break;
                case 12:
                    text = "1245";
                    break;
                case 13:
                    text = "1258";
                    break;
                default:
                    // An unknown key throws only after the text has been committed and recorded,
                    // so those effects remain.
                    throw new IllegalArgumentException("emoticon tab type: " + key + " is not avaliable!");
                }
            }

            LogSink sink =service.getLogger();
            if (sink != null) {
                sink.recordTimedEvent(3, text, 1L);
            }
            break;

        case 7:
            String emoticon_main_key_logid = (String) object;
            // Here key is passed as the cursor argument, and object must be a String.
            manager.commitTextWithCursor(0, emoticon_main_key_logid, key);
            displayController.dismissPopupByKey(11);
            break;

        default:
            break;
        }
        return true;
    }

    public final void setService(ExternalAssistManager service) {
        this.service = service;
    }
}
