/*
 * Forwards game-assist mode and gesture events to the owner's candidate view manager, and turns
 * pointer changes into a decode-mode bit set for the smart predictor.
 */
package com.iflytek.inputmethod.input.controller2;

import com.iflytek.gesture.Direction;
import com.iflytek.inputmethod.inputmode.interfaces.InputMode;
import com.iflytek.inputmethod.plugin.type.gameassist.GameInputListener;

/**
 * ImeManager Adapter. Forwards game assist plugin events to this input method.
 * 
 */
final class InputModeListener implements GameInputListener
{
     final ImeManager  manager;

    InputModeListener(ImeManager owner)
    {
        manager = owner;
    }

    /** {@inheritDoc} */
    @Override
    public final void onInputModeEnter(InputMode inputMode)
    {
        manager.candidateViewManager.notifyModeChange(inputMode);
    }

    /** {@inheritDoc} */
    @Override
    public final void onInputModeChanged(InputMode inputMode, int code)
    {
        manager.candidateViewManager.changeShowType(inputMode, code);
    }

    /** {@inheritDoc} */
    @Override
    public final void onInputModeExit(InputMode inputMode)
    {
        manager.candidateViewManager.switchLayout(inputMode);
    }

    /** {@inheritDoc} */
    @Override
    public final void onGestureSwipe(Direction direction, int pointer)
    {
        manager.candidateViewManager.switchPage(direction, pointer);
    }

    /** Builds the decode mode flags from the previous and current pointer. */
    @Override
    public final void onPointerMove(int previous, int current)
    {
        // The base value 1 is kept when previous matches no case. For previous 1 it is replaced by
        // 8 when shuangpin is set, and it may gain bit 4 from mix input.
        int mode = 1;

        switch (previous)
        {
        case 1:
            if (manager.configData.getShuangpin() != 0)
            {
                mode = 8;
            }
            if (manager.configData.isMixInputEnable())
            {
                mode |= 4;
            }
            break;
        case 2:
            mode = 2;
            break;
        case 4:
            mode = 4;
            break;
        default:
            break;
        }

        // The second switch only adds bits. Previous 1 with shuangpin set and mix input on gives
        // 8|4 = 12; current 2 with correction on and the state not locked then gives 12|0x30 = 60.
        // An unmatched current adds 0x10, so previous 2 with current 0 gives 18.
        switch (current)
        {
        case 2:
            if (manager.configData.isCorrection() && !manager.inputStateHelper.isLocked())
                mode |= 0x30;
            break;
        case 4:
            mode |= 0x20;
            break;
        default:
            mode |= 0x10;
            break;
        }

        manager.smartPredictor.setLevelB(mode);
    }
}
