package com.iflytek.inputmethod.newui.view.draw.interfaces;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.iflytek.inputmethod.plugin.interfaces.IPlugin;
import com.iflytek.inputmethod.plugin.interfaces.PluginSetup;

/** Draws handwriting strokes; the built-in HcrTraceDrawing or a brush plugin implements it. */
public interface IHandWritingPainter extends IPlugin {
    boolean addTracePoints(MotionEvent event);

    void draw(Canvas canvas);

    void close();

    void clearPoints();

    void destroy();

    void setBound(int width, int height);

    void setRecognizeManner(int recognizeManner, boolean isTrace);

    void setOnInvalidateListener(OnInvalidateListener listener);

    void setBrushParam(int width, int color);

    void initEffect();

    PluginSetup getSetupWindow();
}
