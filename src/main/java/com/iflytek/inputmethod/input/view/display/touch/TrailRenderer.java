/*
 * Draws a fading finger trail into an offscreen ARGB bitmap the size of the surface. addTouchEvent
 * turns DOWN, MOVE (including its batched history) and UP into TrailPoints and schedules
 * TrailFadeRunnable, which shares these package-private fields. draw copies only the dirty
 * rectangle onto the caller's canvas. setSize must supply a positive size before any bitmap is
 * created; a size change recycles the bitmap, and the next touch recreates it.
 */
package com.iflytek.inputmethod.input.view.display.touch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Handler;
import android.view.MotionEvent;

import com.iflytek.common.util.basic.NumberUtils;
import com.iflytek.inputmethod.newui.view.draw.interfaces.OnInvalidateListener;

import java.util.LinkedList;

public final class TrailRenderer {
    private Context context;
    private int surfaceWidth;
    private int surfaceHeight;
    private int alpha;
    private int color;

    /**
     * A value of -1 or 0 means frame timing has not started.
     */
    long lastFrameTime;
    /**
     * Alpha and width lost per fadeDuration milliseconds.
     */
    float alphaDecay;
    float widthDecay;
    Bitmap trailBitmap;
    Canvas trailCanvas;
    Paint paint;
    int fadeDuration;
    int strokeWidth;
    final Rect dirtyRect;
    final TrailFadeRunnable fadeRunnable;
    final LinkedList<TrailPoint> points;
    OnInvalidateListener invalidateListener;
    Handler handler;
    private int fadeScale;
    PorterDuffXfermode srcMode = new PorterDuffXfermode(PorterDuff.Mode.SRC);
    PorterDuffXfermode clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);

    /**
     * @param mContext 上下文
     * @param listener 界面刷新接口
     */
    public TrailRenderer(Context mContext, OnInvalidateListener listener) {
        this.context = mContext.getApplicationContext();
        invalidateListener = listener;

        // base initializations
        alpha = 0xff;
        color = 0xe60093e8;
        strokeWidth = NumberUtils.dipToPx(context, 13);
        fadeDuration = 25;
        // life time
        fadeScale = 950;
        // Both decays reach zero after fadeScale ms; for example, widthDecay = strokeWidth * 25 /
        // 950 per 25 ms.
        widthDecay = 1.0F * strokeWidth * fadeDuration / fadeScale;
        alphaDecay = 1.0F * alpha * fadeDuration / fadeScale;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setAlpha(alpha);
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setXfermode(srcMode);
        dirtyRect = new Rect();
        fadeRunnable = new TrailFadeRunnable(this);
        points = new LinkedList<TrailPoint>();
        // Handler() binds to the Looper of the thread that builds the renderer, which is where
        // fade frames run.
        handler = new Handler();
    }

    /**
     * 添加触屏事件
     * @param event 触屏事件
     */
    public void addTouchEvent(MotionEvent event) {
        // check whether bitmap should be prepared
        boolean immediate = false;
        // The bitmap is created lazily; the first frame is then rendered synchronously rather than
        // posted.
        if (trailBitmap == null && surfaceWidth > 0 && surfaceHeight > 0) {
            trailBitmap = Bitmap.createBitmap(surfaceWidth, surfaceHeight, Bitmap.Config.ARGB_8888);
            trailCanvas = new Canvas(trailBitmap);
            immediate = true;
        }

        final float x = event.getX();
        final float y = event.getY();

        // clear
        handler.removeCallbacks(fadeRunnable);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A DOWN point is not connected, so it starts a new segment instead of joining the
                // previous trail.
                points.add(new TrailPoint(x, y, strokeWidth, alpha, false));
                break;
            case MotionEvent.ACTION_MOVE:
                // move history events
                final int historySize = event.getHistorySize();
                // Historical samples are appended in order before the current one, so fast moves
                // keep their intermediate points.
                for (int i = 0; i < historySize; ++i) {
                    points.add(new TrailPoint(//
                        event.getHistoricalX(i), //
                        event.getHistoricalY(i), strokeWidth, alpha, true));
                }

                // current event
                points.add(new TrailPoint(x, y, strokeWidth, alpha, true));
                break;
            case MotionEvent.ACTION_UP:
                points.add(new TrailPoint(x, y, strokeWidth, alpha, true));
                break;
            // CANCEL adds no point but still schedules fading of the existing ones.
            case MotionEvent.ACTION_CANCEL:
            default:
                break;
        }

        if (immediate) {
            fadeRunnable.run();
        } else {
            handler.post(fadeRunnable);
        }
    }

    /**
     * 设置尺寸
     * @param newWidth 宽度
     * @param newHeight 高度
     */
    public void setSize(int newWidth, int newHeight) {
        // The bitmap is checked against the new size before the size is stored.
        recycleBitmapIfResized(newWidth, newHeight);
        surfaceWidth = newWidth;
        surfaceHeight = newHeight;
    }

    /**
     * 重置画笔颜色
     */
    public void resetColor() {
        final int orig = 0xe60093e8;
        color = orig;
        paint.setColor(color);
    }

    public void reset() {
        clearTrail();
        // -1 never matches a real bitmap size, so reset always releases the bitmap.
        recycleBitmapIfResized(-1, -1);
    }

    public void clearTrail() {
        points.clear();
        lastFrameTime = -1;
        handler.removeCallbacks(fadeRunnable);
        if (null != trailBitmap) {
            // The bitmap is erased to transparent, and the whole view is invalidated.
            trailBitmap.eraseColor(0);
        }
        invalidateListener.onInvalidate();
    }

    public void draw(Canvas canvas) {
        if (null != trailBitmap) {
            // 加个线宽度保护
            if(dirtyRect.top <= strokeWidth / 2 + 1) {
                dirtyRect.top = strokeWidth / 2 + 1;
            }
            // The same rectangle serves as source and destination because the bitmap shares the
            // surface coordinates.
            canvas.drawBitmap(trailBitmap, dirtyRect, dirtyRect, null);
        }
    }

    private void recycleBitmapIfResized(int newWidth, int newHeight) {
        if (trailBitmap != null
                && (trailBitmap.getWidth() != newWidth || trailBitmap .getHeight() != newHeight)) {
            trailBitmap.recycle();
            trailBitmap = null;
            trailCanvas = null;
        }
    }
}
