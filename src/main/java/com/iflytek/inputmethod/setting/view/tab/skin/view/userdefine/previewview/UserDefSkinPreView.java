/*
 * Draws a skin preview: a background bitmap filling the view, then image and text elements placed
 * by rectangles from a map of ThemeConfig entries. onDraw draws nothing until a background is set.
 * Drawables are looked up by item title; supply them before the elements, because setDrawables
 * does not redraw and setElements does. Text and lines use textPaint, or secondTextPaint for
 * styles with no path. recycle drops all state, so nothing is drawn afterwards until new data is
 * set.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view.userdefine.previewview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.iflytek.common.util.basic.NumberUtils;
import com.iflytek.common.util.device.TypefaceLoader;
import com.iflytek.common.util.graphics.DrawUtils;
import com.iflytek.inputmethod.service.data.parse.ValueParser;
import com.iflytek.inputmethod.setting.view.tab.skin.view.userdefine.model.ThemeConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * skin custom preview
 */
public class UserDefSkinPreView extends View {

    private Bitmap backgroundBitmap;
    private Paint textPaint;
    private Paint secondTextPaint;
    /**
     * Image resources keyed by item title, as onDraw looks them up.
     */
    private HashMap<String, Drawable> drawables;
    /**
     * A null path marks an image element; a non-null path is either the text to draw or a LINE or
     * LINE_HIDE marker.
     */
    private HashMap<String, ThemeConfig> elements;
    /**
     * Alpha given to every drawable drawn; it stays 0 until setDrawAlpha is called.
     */
    private int drawAlpha;

    public UserDefSkinPreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint = new Paint();
        secondTextPaint = new Paint();

    }

    /**
     * set alpha
     */
    public final void setDrawAlpha(int a) {
        drawAlpha = a;
        invalidate();
    }

    /**
     * set background
     */
    public final void setBackgroundBitmap(Bitmap b) {
        backgroundBitmap = b;
        invalidate();
    }

    /**
     * set character font
     */
    public final void setTextFont(String font) {
        // The new typeface goes onto the same paint; size and color are set for each element in
        // onDraw.
        Typeface typeface = TypefaceLoader.loadAssetTypeface(getContext(), font);
        textPaint.setDither(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTypeface(typeface);
        invalidate();
    }

    /**
     * setting custom second character font
     */
    public final void setSecondTextFont(String font) {
        if (font == null) {
            // null swaps in a fresh Paint, which drops any earlier typeface.
            secondTextPaint = new Paint();
        } else {
            Typeface typeface = TypefaceLoader.loadAssetTypeface(getContext(), font);
            secondTextPaint.setDither(true);
            secondTextPaint.setStyle(Paint.Style.FILL);
            secondTextPaint.setTypeface(typeface);
        }
        invalidate();
    }

    public final void setDrawables(HashMap<String, Drawable> d) {
        // There is no invalidate here, so new drawables appear on the next redraw, such as the one
        // setElements triggers.
        drawables = d;
    }

    public final void setElements(HashMap<String, ThemeConfig> e) {
        elements = e;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without a background nothing is drawn, elements included.
        if (backgroundBitmap != null) {
            DrawUtils.drawBitmapFull(canvas, textPaint, backgroundBitmap);
            if (elements != null && elements.size() > 0) {
                Drawable drawable;
                // HashMap order is unspecified, so overlapping images have no fixed stacking
                // order; every image is drawn before any text.
                for (String key : elements.keySet()) {
                    if (elements.get(key) != null && elements.get(key).getPath() == null) {
                        // drawables must be set whenever an element has no path, because the
                        // lookup below reads it directly.
                        if (elements.get(key) != null) {
                            // 取出资源文件名,根据文件名在drawable中取出对应的drawable
                            drawable = drawables.get(elements.get(key).getItem().getTitle());
                            if (drawable != null) {
                                // 绘制Drawable
                                int[] ids = elements.get(key).getIds();
                                Rect rect = new Rect();
                                // ids holds left, top, right and bottom in that order, so it needs
                                // at least four entries.
                                rect.left = ids[0];
                                rect.top = ids[1];
                                rect.right = ids[2];
                                rect.bottom = ids[3];
                                DrawUtils.drawDrawable(canvas, drawable, rect, drawAlpha);
                            }
                        }
                    }
                }
                RectF rect;
                String line;
                final String lineHideKey = "LINE_HIDE";
                final String lineKey = "LINE";
                for (String key : elements.keySet()) {
                    if (elements.get(key) != null) {
                        line = elements.get(key).getPath();
                        if (line != null) {
                            int[] ids = elements.get(key).getIds();
                            rect = new RectF();
                            rect.left = ids[0];
                            rect.top = ids[1];
                            rect.right = ids[2];
                            rect.bottom = ids[3];
                            // Elements without a style are not drawn.
                            if (elements.get(key).getStyle() != null) {
                                if (elements.get(key).getStyle().getPath() != null) {
                                    // LINE draws from (left, top) to (right, bottom) with
                                    // textPaint's current color, which is the color left by the
                                    // last text element drawn before it.
                                    if (lineKey.equals(line)) {
                                        canvas.drawLine(rect.left, rect.top, rect.right, rect.bottom, textPaint);
                                        continue;
                                    }
                                    // LINE_HIDE draws nothing; any other path string is drawn as
                                    // text.
                                    if (!lineHideKey.equals(line)) {
                                        // The style height is in dip and is converted to pixels;
                                        // the style name is parsed as the color.
                                        textPaint.setTextSize(NumberUtils.dipToPx(getContext(), elements.get(key).getStyle().getHeight()));
                                        textPaint.setColor(ValueParser.parseColor(elements.get(key).getStyle().getName()));
                                        DrawUtils.drawTextAligned(canvas, textPaint, line, rect);
                                    }

                                } else {
                                    // A style with no path is drawn with secondTextPaint, so its
                                    // font comes from setSecondTextFont.
                                    secondTextPaint.setTextSize(NumberUtils.dipToPx(getContext(), elements.get(key).getStyle().getHeight()));
                                    secondTextPaint.setColor(ValueParser.parseColor(elements.get(key).getStyle().getName()));
                                    DrawUtils.drawTextAligned(canvas, secondTextPaint, line, rect);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * recycle resource
     */
    public final void recycle() {
        if (backgroundBitmap != null) {
            // A recycled bitmap cannot be drawn, so the field is cleared and onDraw draws nothing
            // until a new background is set.
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
        if (elements != null) {
            elements.clear();
            elements = null;
        }
        if (drawables != null && drawables.size() > 0) {
            for (Map.Entry<String, Drawable> entry : drawables.entrySet()) {
                entry.getValue();

            }
        }
        // The map is cleared as well as dropped, so any other holder of the same map object also
        // sees it empty.
        if (drawables != null) {
            drawables.clear();
            drawables = null;
        }
        System.gc();
    }

}
