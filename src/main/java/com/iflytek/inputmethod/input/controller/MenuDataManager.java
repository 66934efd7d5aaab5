/*
 * Answers the logo menu's data queries from the shared InputDataManager. loadDisplay and loadFonts
 * start loads in the candidate cache and wrap the caller's callback in LogoMenuCallback or
 * MenuListCallback, so results are filtered against the current input state before delivery.
 * currentMenuType is shared mutable state: removeItem sets it from message ids, both callbacks can
 * reset it to 1, and getItemType reports it unless the IME state is 2.
 */
package com.iflytek.inputmethod.input.controller;

import android.util.SparseArray;

import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.input.callback.DisplayQueryAccess;
import com.iflytek.inputmethod.input.view.config.RebuildLogger;
import com.iflytek.inputmethod.input.view.display.menu.DisplayMenuContainer;
import com.iflytek.inputmethod.input.view.drawable.SparseStateDrawable;
import com.iflytek.inputmethod.service.data.source.DataSource;
import com.iflytek.inputmethod.service.data.ipc.CandidateCache;
import com.iflytek.inputmethod.service.data.ipc.DataLoadCallback;
import com.iflytek.inputmethod.service.data.module.menu.StyleDataList;

final class MenuDataManager implements DisplayQueryAccess {

    final InputDataManager inputManager;

    /**
     * Starts at 1; the shown code only ever assigns 1, 2 or 4.
     */
    int currentMenuType;

    MenuDataManager(InputDataManager inputManager)
    {
        this.inputManager = inputManager;

        currentMenuType = 1;
    }

    @Override
    public final DataSource getSession()
    {
        return inputManager.inputData.getCandidateCache().getConfig();
    }

    @Override
    public final void loadDisplay(int requestId, DataLoadCallback<DisplayMenuContainer> callback)
    {
        if (DebugLog.isEnabled())
        {
            RebuildLogger.logRebuild("DefaultInputDataManager", "Logo_Menu_DataGet_Start", System.nanoTime(), "mCurrentMenuType: " + requestId);
        }

        CandidateCache cache = inputManager.inputData.getCandidateCache();

        // The composing flag is read when the request is made, not when the result arrives.
        cache.loadDefault(requestId, inputManager.inputStateHolder.isComposing(), new LogoMenuCallback(this, callback, cache));
    }

    @Override
    public final void loadFonts(int requestId, DataLoadCallback<SparseArray<StyleDataList>> callback)
    {
        inputManager.inputData.getCandidateCache().loadCache(requestId, inputManager.inputStateHolder.isComposing(), new MenuListCallback(this, callback));
    }

    /**
     * Reports whether the custom candidate service marks the key available; MenuListCallback
     * passes negative keys here to drop items.
     */
    final boolean isSwitchOn(final int key)
    {
        return inputManager.inputData.getCustomCandService().isAvailable(key);
    }

    @Override
    public final void setKeys(int[] keys)
    {
        boolean isComposing = inputManager.isComposing();
        boolean hasFonts = hasFonts();

        // keys needs room for at least two values. Composing in number mode gives {5, 1},
        // composing otherwise gives {5, 2}, and not composing gives {4, 2}.
        keys[0] = 4;

        if (isComposing)
        {
            keys[0] = 5;
        }

        if (isComposing)
        {
            if (hasFonts)
            {
                keys[1] = 1;
            }
            else
            {
                keys[1] = 2;
            }
        }
        else
        {
            keys[1] = 2;
        }
    }

    @Override
    public final boolean hasFonts()
    {
        // The answer comes from number mode in the state holder, not from any font data.
        return inputManager.inputStateHolder.isNumberMode();
    }

    @Override
    public final int getItemType(int imeState)
    {
        // Example: state 2 with mode value 4 equal to 1 returns 2, and with any other mode value
        // returns 1; every other state returns currentMenuType.
        int msgState = 2;

        if (imeState == 2)
        {
            int inputType = inputManager.inputStateHolder.getModeValue(4);

            if (inputType != 1)
            {
                msgState = 1;
            }
        }
        else
        {
            msgState = currentMenuType;
        }

        return msgState;
    }


    @Override
    public final void removeItem(int msgId)
    {
        // Message ids other than these four leave currentMenuType unchanged.
        if (msgId == 2005 || msgId == 2007)
        {
            currentMenuType = 1;
        }
        else if (msgId == 2002)
        {
            currentMenuType = 4;
        }
        else if (msgId == 2006)
        {
            currentMenuType = 2;
        }
    }

    @Override
    public final SparseStateDrawable getView()
    {
        return inputManager.inputData.getCandidateCache().getView();
    }
}
