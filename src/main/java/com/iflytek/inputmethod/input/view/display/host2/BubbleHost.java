/*
 * Owner callbacks for bubble views: relayout, panel context, and getting or setting the mode.
 */
package com.iflytek.inputmethod.input.view.display.host2;

import com.iflytek.inputmethod.input.view.display.item.model.PanelContext;

public interface BubbleHost extends PositionListener {

    void requestLayout();

    PanelContext getItem();

    int getMode();

    void setMode(int mode);
}
