/*
 * Renders one frame of the fading touch trail and reposts itself while any points remain. It first
 * erases the previous frame's dirty area from the offscreen bitmap. It then redraws each segment
 * with that point's current alpha and width, and lowers both in proportion to the elapsed time.
 * Points that reach zero are dropped. The new bounding rectangle is passed to the invalidate
 * listener, and TrailRenderer.draw copies only that area.
 */
package com.iflytek.inputmethod.input.view.display.touch;

import android.graphics.Region;
import android.os.SystemClock;

import java.util.Iterator;

final class TrailFadeRunnable implements Runnable {
    final TrailRenderer trail;

    TrailFadeRunnable(TrailRenderer renderer) {
        this.trail = renderer;
    }

    @Override
    public void run() {
        // The bitmap exists only after a positive size is set and a touch has arrived.
        if (this.trail.trailBitmap == null) {
            return;
        }

        // clear the last frame's dirty region
        this.trail.trailCanvas.save();
        // REPLACE clips the CLEAR paint to the old dirty area only; the paint is set back to SRC
        // afterwards for drawing.
        this.trail.trailCanvas.clipRect(this.trail.dirtyRect, Region.Op.REPLACE);
        this.trail.paint.setXfermode(this.trail.clearMode);
        this.trail.trailCanvas.drawPaint(this.trail.paint);
        this.trail.trailCanvas.restore();
        this.trail.paint.setXfermode(this.trail.srcMode);
        if (this.trail.points.size() <= 0) {
            return;
        }
        
        // decay by the time elapsed since the last frame
        if (this.trail.lastFrameTime <= 0) {
            this.trail.lastFrameTime = SystemClock.uptimeMillis();
        }
        
        final long now = SystemClock.uptimeMillis();
        final int dt = (int) (now - this.trail.lastFrameTime);
        this.trail.lastFrameTime = now;

        // reset the bounding box
        TrailPoint startPoint = trail.points.getFirst();
        // Rect.union on an empty rect takes the first box as is, so the result bounds only the
        // current points.
        this.trail.dirtyRect.set(0, 0, 0, 0);
        float x = startPoint.x;
        float y = startPoint.y;
        boolean needNewSession = false;
        Iterator<TrailPoint> itor = this.trail.points.iterator();
        while (itor.hasNext()) {
            final TrailPoint pt = itor.next();
            // Each point's box is padded by half the stroke plus 1 px, so round caps stay inside.
            final int dirty_l = (int) (pt.x - this.trail.strokeWidth / 2 - 1.0F);
            final int dirty_t = (int) (pt.y - this.trail.strokeWidth / 2 - 1.0F);
            final int dirty_r = (int) (pt.x + this.trail.strokeWidth / 2 + 1.0F);
            final int dirty_b = (int) (pt.y + this.trail.strokeWidth / 2 + 1.0F);
            this.trail.dirtyRect.union(dirty_l, dirty_t, dirty_r, dirty_b);

            // After a point is removed, the next point is not joined to the gap and starts a new
            // segment.
            if (needNewSession) {
                pt.connected = false;
                needNewSession = false;
            }

            // draw current frame
            this.trail.paint.setAlpha(pt.alpha);
            this.trail.paint.setStrokeWidth(pt.width);
            if (pt.connected) {
                this.trail.trailCanvas.drawLine(x, y, pt.x, pt.y, this.trail.paint);
            }

            // update point list
            x = pt.x;
            y = pt.y;
            // Decay scales with dt; with alphaDecay = 255 * 25 / 950 ≈ 6.71 per 25 ms, alpha 255
            // reaches zero after about 950 ms.
            pt.alpha -= (this.trail.alphaDecay * dt) / this.trail.fadeDuration;
            pt.width -= (this.trail.widthDecay * dt) / this.trail.fadeDuration;

            // drop faded points; the next point starts a new segment
            if (pt.alpha <= 0 || pt.width <= 0.0F) {
                itor.remove();
                needNewSession = true;
            }
        }

        // invalidate since something changed
        this.trail.invalidateListener.onInvalidate(this.trail.dirtyRect);
        // Frames repeat every 25 ms; once the list is empty, the time is reset so the next trail
        // starts with dt 0.
        if (this.trail.points.size() > 0) {
            final int durationWithInput = 25;
            this.trail.handler.postDelayed(this.trail.fadeRunnable, durationWithInput);
        } else {
            this.trail.lastFrameTime = -1;
        }
    }

}
