package com.iflytek.inputmethod.setting.base.list.dragsortlist;

import android.graphics.Point;
import android.view.View;

/** Makes and drops the floating copy of a row being dragged. */
public interface FloatViewHandler {
    View createFloatView(int position);

    void onDragPosition(Point location);

    void destroyFloatView(View view);
}
