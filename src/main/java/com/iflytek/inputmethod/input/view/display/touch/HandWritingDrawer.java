/*
 * Draws handwriting strokes and a hand icon at the last touch point onto a canvas supplied by the
 * owner. Stroke drawing is delegated to a painter that starts as an HcrTraceDrawing. The plugin
 * registered under id 17 replaces it when that plugin is ready, and a new HcrTraceDrawing takes
 * over again when the plugin is updated or deleted. Each swap made by the plugin callbacks goes
 * through applyPainterConfig, which replays the stored bounds, brush and recognition settings;
 * setBound must therefore store its values for later swaps. release destroys the painter and
 * unregisters the plugin listener.
 */
package com.iflytek.inputmethod.input.view.display.touch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.input.view.callback.StateQuery;
import com.iflytek.inputmethod.newui.view.draw.interfaces.IHandWritingPainter;
import com.iflytek.inputmethod.newui.view.draw.interfaces.OnInvalidateListener;
import com.iflytek.inputmethod.plugin.interfaces.IPlugin;
import com.iflytek.inputmethod.service.data.adapter.PreferenceSettings;
import com.iflytek.inputmethod.service.data.ipc.PluginService;
import com.iflytek.inputmethod.service.data.module.plugin.PluginListener;
import com.iflytek.inputmethod.service.data.module.plugin.PluginOperationListener;
import com.iflytek.inputmethod.smartisan.R;

public final class HandWritingDrawer implements PluginOperationListener {
    /**
     * Hand icon bounds, created on first draw from the icon's intrinsic size; emptied by
     * clearStroke and restored by addTouchEvent.
     */
    protected Rect handBounds;
    protected Drawable handIcon;
    private Context context;
    /**
     * Last touch position; the hand icon's top-left corner is drawn here.
     */
    private Point handPoint;
    private IHandWritingPainter painter;
    private PluginListener pluginManager;
    private Paint linePaint;
    private PreferenceSettings settings;
    private StateQuery recognizeConfig;
    protected int lineHeight;
    protected OnInvalidateListener invalidateListener;
    /**
     * The hand icon is drawn only while open and touched are both true; close clears open.
     */
    protected boolean open;
    private int boundWidth;
    private int boundHeight;
    protected boolean hasStroke;
    /**
     * Set by addTouchEvent and cleared by clearStroke.
     */
    protected boolean touched;

    /**
     * Registers for plugin 17 before checking whether it already exists, so a plugin that arrives
     * later is still picked up through onPluginReady.
     */
    public HandWritingDrawer(final Context context, final PluginService pluginService, final StateQuery recognizeConfig, final PreferenceSettings preferenceSettings, final OnInvalidateListener invalidateListener) {
        this.context = context;
        this.invalidateListener = invalidateListener;
        this.handPoint = new Point(0, 0);
        this.pluginManager = pluginService.getPluginManager();
        this.painter = new HcrTraceDrawing();
        this.painter.setOnInvalidateListener(invalidateListener);
        this.settings = preferenceSettings;
        this.recognizeConfig = recognizeConfig;
        this.pluginManager.onPluginAdded(17, this);
        final IPlugin plugin = pluginService.getPlugin(17);
        if (plugin != null) {
            this.onPluginReady(plugin);
        }
    }

    /**
     * Also passes the listener to the current painter; applyPainterConfig gives the stored
     * listener to later painters.
     */
    public final void setInvalidateListener(final OnInvalidateListener invalidateListener) {
        this.invalidateListener = invalidateListener;
        this.painter.setOnInvalidateListener(invalidateListener);
    }

    /**
     * Clears the painter's points and the touch state and requests a redraw; the icon bounds stay
     * empty until the next touch restores them.
     */
    public final void clearStroke() {
        if (DebugLog.isDebugEnabled()) {
            DebugLog.debug("HcrDrawing", "clearStroke");
        }
        if (this.painter != null) {
            this.painter.clearPoints();
        }
        this.hasStroke = false;
        this.touched = false;
        if (this.handBounds != null) {
            this.handBounds.setEmpty();
        }
        this.invalidateListener.onInvalidate();
    }

    public final void close() {
        if (DebugLog.isDebugEnabled()) {
            DebugLog.info("HcrDrawing", "close");
        }
        if (this.painter != null) {
            this.painter.close();
        }
        this.open = false;
    }

    public final void destroy() {
        // Only the built-in HcrTraceDrawing is destroyed here; a plugin painter is left as it is.
        if (this.painter == null || !(this.painter instanceof HcrTraceDrawing)) {
            return;
        }
        this.painter.destroy();
    }

    /**
     * Destroys the painter, then stops listening for plugin 17 events.
     */
    public final void release() {
        this.destroy();
        if (this.pluginManager != null) {
            this.pluginManager.onPluginRemoved(17, this);
        }
    }

    public final void draw(final Canvas canvas) {
        if (this.hasStroke && this.linePaint != null) {
            final int lineHeight = this.lineHeight;
            canvas.drawLines(new float[] { 1.0f, lineHeight, 1.0f, 0.0f, 1.0f, 0.0f, this.boundWidth - 1, 0.0f, this.boundWidth - 1, 0.0f, this.boundWidth - 1, lineHeight }, this.linePaint);
        }
        if (this.painter != null) {
            this.painter.draw(canvas);
        }
        if (this.open && this.touched) {
            // The icon drawable and its bounds are loaded once, on first draw.
            if (this.handIcon == null) {
                this.handIcon = this.context.getResources().getDrawable(R.drawable.hand);
            }
            if (this.handBounds == null) {
                this.handBounds = new Rect(0, 0, this.handIcon.getIntrinsicWidth(), this.handIcon.getIntrinsicHeight());
            }
            // Moves the rect so its top-left corner lands on handPoint: bounds (0, 0, 40, 40) with
            // handPoint (100, 200) become (100, 200, 140, 240).
            this.handBounds.offset(this.handPoint.x - this.handBounds.left, this.handPoint.y - this.handBounds.top);
            this.handIcon.setBounds(this.handBounds);
            this.handIcon.draw(canvas);
            // Requests another redraw after each icon draw while open and touched hold.
            this.invalidateListener.onInvalidate();
        }
    }

    /**
     * Always consumes the event; bounds emptied by clearStroke are reset to the icon's intrinsic
     * size.
     */
    public final boolean addTouchEvent(final MotionEvent motionEvent) {
        final float x = motionEvent.getX();
        final float y = motionEvent.getY();
        this.touched = true;
        if (this.handBounds != null && this.handBounds.isEmpty()) {
            this.handBounds.set(0, 0, this.handIcon.getIntrinsicWidth(), this.handIcon.getIntrinsicHeight());
        }
        this.handPoint.x = (int)x;
        this.handPoint.y = (int)y;
        if (this.painter != null) {
            this.painter.addTracePoints(motionEvent);
        }
        return true;
    }

    /**
     * Stores the size for later painter swaps and pushes the size, brush color and size, write
     * mode and busy flag to the current painter.
     */
    public final void setBound(final int boundWidth, final int boundHeight) {
        this.boundWidth = boundWidth;
        this.boundHeight = boundHeight;
        if (this.painter != null) {
            this.painter.setBound(boundWidth, boundHeight);
            this.painter.setBrushParam(this.settings.getBrushColor(), this.settings.getBrushSize());
            this.painter.setRecognizeManner(this.settings.getWritePortMode(), this.recognizeConfig.isBusy());
        }
    }

    /**
     * Adopts the plugin only when it differs from the current painter, so repeated ready events do
     * not reconfigure it; the plugin must implement IHandWritingPainter or the cast throws
     * ClassCastException.
     */
    @Override
    public final void onPluginReady(final IPlugin plugin) {
        if (this.painter != plugin) {
            this.painter = (IHandWritingPainter)plugin;
            this.applyPainterConfig();
        }
    }

    /**
     * Any update falls back to a fresh HcrTraceDrawing, whatever the plugin.
     */
    @Override
    public final void onPluginUpdated(final IPlugin plugin) {
        this.painter = new HcrTraceDrawing();
        this.applyPainterConfig();
    }

    /**
     * Falls back only when the deleted plugin is the active painter.
     */
    @Override
    public final void onPluginDeleted(final IPlugin plugin) {
        if (this.painter == plugin) {
            this.painter = new HcrTraceDrawing();
            this.applyPainterConfig();
        }
    }

    /**
     * A failure leaves the current painter in place.
     */
    @Override
    public final void onPluginFailed(final String message) {
    }

    /**
     * Brings a newly set painter up to the stored state: effect init, invalidate listener, bounds,
     * brush and recognition manner.
     */
    private void applyPainterConfig() {
        if (this.painter != null) {
            this.painter.initEffect();
            this.painter.setOnInvalidateListener(this.invalidateListener);
            this.painter.setBound(this.boundWidth, this.boundHeight);
            this.painter.setBrushParam(this.settings.getBrushColor(), this.settings.getBrushSize());
            this.painter.setRecognizeManner(this.settings.getWritePortMode(), this.recognizeConfig.isBusy());
        }
    }
}
