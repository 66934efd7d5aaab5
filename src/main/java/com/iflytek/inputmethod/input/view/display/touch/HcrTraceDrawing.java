/*
 * Draws a handwriting stroke live while the finger moves, then keeps finished strokes in an
 * off-screen ARGB_4444 bitmap that fades out. addTracePoints turns DOWN, MOVE and UP events into a
 * smoothed TracePath and reports dirty rectangles to the OnInvalidateListener. On UP it paints the
 * path into the bitmap and resets the path. draw copies the stroke area of the bitmap to the
 * screen and overlays the stroke still in progress. After UP a TraceHandler repeats eraseTrace on
 * a timer. setBound and setOnInvalidateListener must be called before touch input arrives.
 */
package com.iflytek.inputmethod.input.view.display.touch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.view.MotionEvent;

import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.newui.view.draw.interfaces.IHandWritingPainter;
import com.iflytek.inputmethod.newui.view.draw.interfaces.OnInvalidateListener;
import com.iflytek.inputmethod.plugin.entity.data.PluginResource;
import com.iflytek.inputmethod.plugin.interfaces.PluginSetup;

import java.util.ArrayList;

/**
 * 手写
 */
public final class HcrTraceDrawing implements IHandWritingPainter {
    /** 临时变量复用 **/
    protected Rect invalidRect = new Rect();
    private Rect clipRect;
    /**
     * Dirty area of the latest smoothed segment, reused and returned by appendPoint, so callers
     * copy or merge it before the next call overwrites it.
     */
    protected Rect segmentRect = new Rect();
    /**
     * Box around every point of the trace; when empty, appendPoint starts a new subpath. draw pads
     * it by halfWidth to get the area to blit.
     */
    protected Rect strokeBounds = new Rect();
    /**
     * Union of the segment areas produced by one MOVE event, historical points included.
     */
    protected Rect moveRect = new Rect();
    /** 无效区域刷新监听 **/
    protected OnInvalidateListener invalidateListener;
    /**
     * Canvas over traceBitmap; both are created lazily in addTracePoints and dropped together in
     * freeBitmapBuffer, so a null canvas means there is no bitmap yet.
     */
    protected Canvas bitmapCanvas;
    protected Bitmap traceBitmap;
    protected Paint clearPaint;
    protected Paint bitmapPaint;
    protected Paint strokePaint;
    protected Path path;
    /**
     * Last sample accepted into the path; it becomes the control point of the next quadratic
     * segment.
     */
    protected float lastX;
    protected float lastY;
    /**
     * Set once a MOVE has advanced the path, and used on UP to tell a tap from a stroke.
     */
    protected boolean pathChanged;
    /**
     * Midpoint where the previous quadratic segment ended and the next one starts.
     */
    protected float midX;
    protected float midY;
    /**
     * Base delay in milliseconds between fade steps; setRecognizeManner doubles it for trace
     * input.
     */
    static final int TRACE_LIFETIME = 200;
    /**
     * Padding in pixels around points when computing dirty rectangles, set by setBrushParam.
     */
    protected int halfWidth;
    protected int brushWidth;
    protected int bitmapWidth;
    protected int bitmapHeight;
    /**
     * Fade steps done since the last UP; TraceHandler stops fading once this reaches MAX_RETRY.
     */
    protected int retryCount;
    int delayMillis = TRACE_LIFETIME;
    /** 最大写字保留次数 **/
    static final int MAX_RETRY = 5;
    /** 当前写字模式 **/
    protected int recognizeMode;
    public ArrayList<TrailPoint> points = new ArrayList<TrailPoint>();
    /**
     * Receives message 2, one fade step, and message 1, clear the trace; see TraceHandler.
     */
    Handler handler = new TraceHandler(this);

    public HcrTraceDrawing() {
        clearPaint = new Paint();
        clearPaint.setDither(true);
        // With DST_OUT, each drawPaint of this paint keeps about 81% (1 - 0x30/0xFF) of the
        // bitmap's alpha, so repeated calls fade the trace; the colour channels play no part in
        // DST_OUT.
        clearPaint.setARGB(0x30, 0x01, 0x01, 0x01);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        // TracePath ignores quadTo until a moveTo has been made since the last reset.
        path = new TracePath(this);

        bitmapPaint = new Paint(Paint.DITHER_FLAG);

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setColor(0xFF0000FF);
        // brushWidth is still 0 here; the real width and colour come from setBrushParam.
        strokePaint.setStrokeWidth(brushWidth);
    }

    /**
     * Adds one MOVE sample using midpoint smoothing. Each quadratic segment runs from the previous
     * midpoint to the midpoint between lastX/lastY and the new point, with the last sample as
     * control point. Returns the padded area of the new segment, or an empty rect if the point was
     * too close.
     */
    private Rect appendPoint(float x, float y) {
        segmentRect.setEmpty();

        // No stroke yet, for example after clearPoints: begin a subpath here so the quadTo below
        // is not dropped by TracePath.
        if (strokeBounds.isEmpty()) {
            lastX = x;
            lastY = y;
            path.moveTo(lastX, lastY);
            strokeBounds.set((int)x - halfWidth, (int)y - halfWidth,
                    (int)x + halfWidth, (int)y + halfWidth);
        }

        float dx = Math.abs(x - lastX);
        float dy = Math.abs(y - lastY);

        // A point within 4 pixels of the last accepted point on both axes is skipped, though it
        // still grows strokeBounds. Example: last (10,10) and new (20,10) give dx 10, so the
        // segment is added.
        if (dx >= 4.0f || dy >= 4.0f) {
            // The dirty area must start from the old midpoint, so it is read before midX/midY are
            // overwritten below.
            segmentRect.set((int)midX - halfWidth, (int)midY - halfWidth,
                    (int)midX + halfWidth, (int)midY + halfWidth);
            // With last (10,10) and new (20,10) the midpoint is (15,10); the stretch from there to
            // (20,10) is drawn by the next segment or on UP.
            midX = (x + lastX) / 2;
            midY = (y + lastY) / 2;
            path.quadTo(lastX, lastY, midX, midY);
            segmentRect.union((int)lastX - halfWidth, (int)lastY - halfWidth,
                    (int)lastX + halfWidth, (int)lastY + halfWidth);
            segmentRect.union((int)midX - halfWidth, (int)midY - halfWidth,
                    (int)midX + halfWidth, (int)midY + halfWidth);

            lastX = x;
            lastY = y;
            pathChanged = true;
        }
        strokeBounds.union((int)x, (int)y);

        return segmentRect;
    }

    /**
     * 加入轨迹的点
     * 
     * @param event 手指事件
     * @return 是否已经处理掉该事件
     */
    @Override
    public final boolean addTracePoints(MotionEvent event) {
        /** 惰性创建 **/
        if (traceBitmap == null && bitmapWidth > 0 && bitmapHeight > 0) {
            if (DebugLog.isDebugging()) {
                DebugLog.debug("HcrTraceDrawing",
                        "mBitmapWidth = " + bitmapWidth + ", mBitmapHeight = " + bitmapHeight);
            }
            // The bitmap is built on the first event after setBound gave a positive size, and
            // again after freeBitmapBuffer has dropped it.
            traceBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight,
                    Bitmap.Config.ARGB_4444);
            bitmapCanvas = new Canvas(traceBitmap);
        }
        float x = event.getX();
        float y = event.getY();
        event.getSize();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                retryCount = 0;
                // A new touch cancels the fade and clear messages left by the previous stroke and
                // restarts the fade-step count.
                handler.removeMessages(2);
                handler.removeMessages(1);

                // The listener must already be set; this local is the same object as the field.
                OnInvalidateListener invalidateListener = this.invalidateListener;

                lastX = x;
                lastY = y;
                pathChanged = false;
                path.moveTo(lastX, lastY);

                int left = (int)x - halfWidth;
                int top = (int)y - halfWidth;
                int right = (int)x + halfWidth;
                int bottom = (int)y + halfWidth;
                segmentRect.set(left, top, right, bottom);
                // strokeBounds is not cleared between strokes, so it keeps growing until
                // clearPoints empties it.
                if (strokeBounds.isEmpty()) {
                    strokeBounds.set(left, top, right, bottom);
                }
                else {
                    strokeBounds.union((int)x, (int)y);
                }
                // The first segment of the stroke starts at the touch-down point.
                midX = x;
                midY = y;
                invalidateListener.onInvalidate(segmentRect);
                break;
            }
            case MotionEvent.ACTION_MOVE:
                moveRect.setEmpty();
                // 安卓2.2以下版本，首先取得历史轨迹点
                if (Build.VERSION.SDK_INT <= 8) {
                    // The batched historical samples are fed in, oldest first, before the current
                    // position only on API level 8 and lower.
                    int historySize = event.getHistorySize();
                    if (historySize > 0) {
                        for (int i = 0; i < historySize; i++) {
                            float historyX = event.getHistoricalX(i);
                            float historyY = event.getHistoricalY(i);
                            event.getHistoricalSize(i);
                            // appendPoint returns the shared segmentRect, so its value is copied
                            // or merged before the next call changes it.
                            if (moveRect.isEmpty()) {
                                moveRect.set(appendPoint(historyX, historyY));
                            }
                            else {
                                moveRect.union(appendPoint(historyX, historyY));
                            }
                        }
                    }
                }

                // 获取当前最后的事件轨迹
                if (moveRect.isEmpty()) {
                    moveRect.set(appendPoint(x, y));
                }
                else {
                    moveRect.union(appendPoint(x, y));
                }

                this.invalidateListener.onInvalidate(moveRect);
                break;
            case MotionEvent.ACTION_UP:
                // 单点轻触时错开控制点，保证能画出一个点
                if (pathChanged || Float.compare(x, lastX) != 0
                        || Float.compare(y, lastY) != 0) {
                    // The last segment runs from the last midpoint to the lift point, with the
                    // last accepted sample as control.
                    path.quadTo(lastX, lastY, x, y);
                } else {
                    // For a tap with no movement every point would coincide and nothing would
                    // show. The control point is therefore shifted 2 pixels up and left, which
                    // gives the curve length so the round cap draws a dot.
                    path.quadTo(lastX - 2.0f, lastY
                            - 2.0f, x, y);
                }

                // Without a bitmap, which happens while no positive bound is set, the finished
                // stroke is not kept and vanishes when the path is reset.
                if (bitmapCanvas != null) {
                    bitmapCanvas.drawPath(path, strokePaint);
                    // In TRACE mode the first fade step is applied at once.
                    if (recognizeMode == TraceMode.TRACE) {
                        bitmapCanvas.drawPaint(clearPaint);
                    }
                }
                // The stroke now lives in the bitmap, so the live path is emptied and draw stops
                // overlaying it.
                path.reset();
                strokeBounds.union((int)x, (int)y);
                // invalidRect still holds the area computed by the previous draw call.
                this.invalidateListener.onInvalidate(invalidRect);
                // Fading starts only in these two modes; otherwise the stroke stays in the bitmap
                // until clearPoints.
                if (recognizeMode == TraceMode.TRACE || recognizeMode == TraceMode.PUNCTUATION) {
                    handler.sendEmptyMessage(2);
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * 绘制手写的路径
     * 
     * @param canvas 在这个画布上绘制
     */
    @Override
    public final void draw(Canvas canvas) {
        // strokeBounds padded by halfWidth and clamped to the bitmap; for example, bounds
        // (10,20,100,80) with halfWidth 3 give (7,17,103,83). The same rectangle is passed to
        // onInvalidate after UP and in eraseTrace.
        invalidRect.left = Math.max(0, strokeBounds.left - halfWidth);
        invalidRect.top = Math.max(0, strokeBounds.top - halfWidth);
        invalidRect.right = Math.min(bitmapWidth, strokeBounds.right + halfWidth);
        invalidRect.bottom = Math.min(bitmapHeight, strokeBounds.bottom + halfWidth);
        if (traceBitmap != null) {
            // Only the stroke area is copied; source and destination are the same because the
            // bitmap uses the view's coordinates.
            canvas.drawBitmap(traceBitmap, invalidRect, invalidRect, bitmapPaint);
        }
        // The live path is drawn over the bitmap; after UP it is empty.
        canvas.drawPath(path, strokePaint);
    }

    /**
     * 释放内部临时使用的位图内存
     * 
     * @param width 新边界宽度
     * @param height 新边界高度
     */
    private void freeBitmapBuffer(int width, int height) {
        // Only a bitmap whose size differs from the requested one is dropped, so setBound with the
        // same size keeps the current trace.
        if (traceBitmap != null
                && (traceBitmap.getWidth() != width
                            || traceBitmap.getHeight() != height)) {
            if (DebugLog.isDebugging()) {
                DebugLog.debug("HcrTraceDrawing", "freeBitmapBuffer");
            }
            // Zeroing the width and height stops lazy creation until setBound supplies a new size.
            traceBitmap.recycle();
            traceBitmap = null;
            bitmapCanvas = null;
            bitmapWidth = 0;
            bitmapHeight = 0;
        }
    }

    /**
     * One fade step: it removes about a fifth of the bitmap's alpha and repaints the last computed
     * stroke area.
     */
    public final void eraseTrace() {
        if (bitmapCanvas != null) {
            bitmapCanvas.drawPaint(clearPaint);
            invalidateListener.onInvalidate(invalidRect);
        }

    }

    @Override
    public final void close() {
        clearPoints();
    }

    @Override
    public final void clearPoints() {
        // Cancels pending fade and clear messages so they cannot act on the next stroke.
        this.handler.removeMessages(2);
        this.handler.removeMessages(1);
        this.retryCount = 0;

        if (this.traceBitmap != null) {
            // Clears every pixel to transparent at once instead of fading.
            this.traceBitmap.eraseColor(0x00000000);
        }
        this.path.reset();
        this.points.clear();
        this.strokeBounds.setEmpty();
        if (this.clipRect != null) {
            this.clipRect.setEmpty();
        }
        this.invalidateListener.onInvalidate();
    }

    @Override
    public final void destroy() {
        close();
        // -1 never matches a real bitmap size, so any existing bitmap is recycled.
        freeBitmapBuffer(-1, -1);
    }

    @Override
    public final void setBound(int width, int height) {
        // The old bitmap is dropped only when the size changes; the new one is built lazily on the
        // next touch.
        freeBitmapBuffer(width, height);
        this.bitmapWidth = width;
        this.bitmapHeight = height;
    }

    @Override
    public final void setRecognizeManner(int recognizeManner, boolean isTrace) {
        // INK is chosen only for this exact combination; every other input selects PUNCTUATION.
        if (!isTrace && recognizeManner == 4096) {
            this.recognizeMode = TraceMode.INK;
        } else {
            this.recognizeMode = TraceMode.PUNCTUATION;
        }
        // Trace input fades at half the speed: 400 ms between steps instead of 200 ms.
        if (isTrace) {
            delayMillis = 2 * TRACE_LIFETIME;
        } else {
            delayMillis = TRACE_LIFETIME;
        }
    }

    @Override
    public final void setOnInvalidateListener(OnInvalidateListener listener) {
        this.invalidateListener = listener;
    }

    @Override
    public final void setBrushParam(int width, int color) {
        this.brushWidth = width;
        this.strokePaint.setStrokeWidth(this.brushWidth);
        // Example: width 9 gives halfWidth 9/2 + 1 = 5, and the extra pixel keeps antialiased
        // edges inside the dirty rectangles.
        this.halfWidth = brushWidth / 2 + 1;
        this.strokePaint.setColor(color);
    }

    /**
     * initEffect and recycle do nothing, and the plugin getters below return null, 0 or false.
     */
    @Override
    public final void initEffect() {
        
    }

    @Override
    public final PluginSetup getSetupWindow() {
        return null;
    }

    @Override
    public final int getType() {
        return 0;
    }

    @Override
    public final String getId() {
        return null;
    }

    @Override
    public final String getName() {
        return null;
    }

    @Override
    public final boolean init(Context context, PluginResource res) {
        return false;
    }

    @Override
    public final void recycle() {
        
    }
}
