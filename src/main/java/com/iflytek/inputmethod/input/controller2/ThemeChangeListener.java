/*
 * Maps theme, skin, layout and icon callbacks onto the owner's input state helper, composing
 * manager and candidate view manager.
 */
package com.iflytek.inputmethod.input.controller2;

import com.iflytek.common.util.log.Logging;
import com.iflytek.inputmethod.service.data.ipc.InputCallback;

/**
 * ImeManager Adapter. Theme change callback.
 * 
 */
final class ThemeChangeListener implements InputCallback
{
     final ImeManager manager;
    
    ThemeChangeListener(ImeManager owner)
    {
        manager = owner;
    }

    @Override
    public final void onResourcesChanged(int[] codes)
    {
        // The new resource codes become the supported layout list.
        manager.inputStateHelper.setSupportedLayouts(codes);
    }

    @Override
    public final void onSkinChanged()
    {
        manager.candidateViewManager.onValue(2097152, null);
    }

    @Override
    public final void onThemeReloading()
    {
        if (Logging.isDebugEnabled())
            Logging.debug("ImeManager", "onThemeChange");
        manager.composingManager.refresh();
        manager.candidateViewManager.refresh();
    }

    @Override
    public final void onLayoutReloading()
    {
        // A layout reload discards the cached composing views instead of refreshing them, then
        // refreshes the candidate view.
        manager.composingManager.releaseCachedViews();
        manager.candidateViewManager.refresh();
    }

    @Override
    public final void onIconChanged(int start, int end)
    {
        // The start and end values become the candidate view's offset.
        manager.candidateViewManager.setViewOffset(start, end);
    }
}
