/*
 * Callbacks for new bounds, showing a popup at a position with details, and hiding it.
 */
package com.iflytek.inputmethod.input.view.display.host2;

import android.graphics.Rect;
import com.iflytek.inputmethod.input.view.display.bubble.callback.PositionInfo;

public interface PositionListener {

    void onBoundsChanged(Rect rect);

    void showAt(int showCode, int offset, PositionInfo info);

    void onHide();
}
