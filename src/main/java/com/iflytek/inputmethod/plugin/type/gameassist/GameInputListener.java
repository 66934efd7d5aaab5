package com.iflytek.inputmethod.plugin.type.gameassist;

import com.iflytek.gesture.Direction;
import com.iflytek.inputmethod.inputmode.interfaces.InputMode;

/**
 * Game input listener used to catch the message of certain event dispatched by
 * certain source such as user's touch operation.
 */
public interface GameInputListener
{
    /**
     * Reports a swipe gesture with its direction and an accompanying key value.
     */
    void onGestureSwipe(Direction direction, int key);
    
    /**
     * Reports pointer movement as integer offsets dx and dy.
     */
    void onPointerMove(int dx, int dy);
    
    /**
     * Notify the listner that a new game input mode is entered.
     * 
     * @param mNewInputMode
     *            new input mode entered;
     */
    void onInputModeEnter(InputMode mNewInputMode);
    
    /**
     * Notify listners input mode exit
     * 
     * @param mPreviousInputMode
     *            the input mode to be exited from.
     */
    void onInputModeExit(InputMode mPreviousInputMode);
    
    /**
     * Notify listners that the present input mode changed.
     */
    void onInputModeChanged(InputMode presentMode, int what);
}
