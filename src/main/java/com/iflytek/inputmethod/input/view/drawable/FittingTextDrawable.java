/*
 * Draws a text string inside the drawable's bounds: prepare() picks a font size and layout, and
 * drawText() replays them. prepare() first tries the configured textSize, then steps the size down
 * toward minTextSize. When even minTextSize fails, it falls back to one ellipsized line or, with
 * maxLines above 1, to wrapped lines where the last or first line carries the ellipsis. Each
 * laid-out line is a pooled PooledRecord in drawItems holding its text and baseline, and prepare()
 * recycles the previous records before building new ones. drawText() draws every record at
 * currentTextSize, so prepare() has to run before it for the current text and bounds.
 */
package com.iflytek.inputmethod.input.view.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.iflytek.inputmethod.input.view.pool.PooledRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 将文本适配绘制到指定的矩形区域内。<br>
 * 根据目标矩形大小，尝试获取一个合适的文本大小，尽可能的不对原始文本进行拆分。<br>
 * 最佳实践：配置合适的最小文本大小。<br>
 */
public final class FittingTextDrawable extends TextDrawable {

    /** 最小的文本大小。绘制的文本大小将在此范围内调整。 */
    private float minTextSize = Float.MAX_VALUE;
    /**
     * 保存当前正在使用的文本大小。
     */
    private float currentTextSize;
    /**
     * 允许显示的最多行数。
     */
    private int maxLines;
    /**
     * 是否忽略开始处的文本。为true时，将从结尾处开始匹配。
     */
    private boolean ellipsizeAtStart = true;
    /** 省略号。 */
    private String ellipsis = "...";
    /** 测量容差。文本尺寸超出绘制区域不超过此值时仍视为可以容纳。 */
    private float padding = 2;
    /**
     * 分行距离.
     */
    private int lineSpacing;

    /**
     * 绘制项列表。当文本换行的时候，可以绘制多行。<br>
     * 此列表中每一项对应一行。
     */
    private List<PooledRecord> drawItems = new ArrayList<PooledRecord>(2);

    /**
     * 设置最小的文本大小。
     */
    public final void setMinTextSize(float minTextSize) {
        // Read on the next prepare(); a value not below textSize is overwritten there with
        // textSize, so no shrinking is tried.
        this.minTextSize = minTextSize;
    }

    /**
     * 设置允许显示的最多行数。<br>
     * 默认为0，不大于1时按单行处理。
     */
    public final void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }

    /**
     * 设置是否忽略开始处的文本<br>
     * 默认忽略开始处的文本。
     * 
     * @param ellipsizeAtStart
     *            true 标识显示结尾处的文本。
     */
    public final void setEllipsizeAtStart(boolean ellipsizeAtStart) {
        // Also picks the fallback direction: true keeps the tail of the text behind a leading
        // ellipsis, false keeps the head followed by a trailing one.
        this.ellipsizeAtStart = ellipsizeAtStart;
    }

    /**
     * 设置省略号文本。<br>
     * 默认为...
     */
    public final void setEllipsis(String ellipsis) {
        this.ellipsis = ellipsis;
    }
    
    /**
     * 设置分行距离.
     * 
     * @param lineSpacing 分行距离.
     */
    public final void setLineSpacing(int lineSpacing) { 
        // Only read by prepare() when checking whether maxLines rows of minTextSize text fit in
        // the bounds height.
        this.lineSpacing = lineSpacing;
    }
    
    /**
     * 获取分行距离.
     * 
     * @return 距离
     */
    public final int getLineSpacing() {
        return this.lineSpacing;
    }

    /**
     * 根据屏幕密度初始化测量容差。
     */
    public final void initPadding(Context context) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Scales the 2-unit tolerance by density and rounds it, so density 3 gives (int) (6 + 0.5)
        // = 6 pixels.
        this.padding = (int) (2 * scale + 0.5f);
    }

    /**
     * Lays out one line, vertically centered in the bounds. The paint must already be at the size
     * textWidth was measured at. prepare() sets it to minTextSize before calling, and both
     * branches draw at that size.
     */
    private void fitSingleLine(final float textWidth) {
        // 使用一行文本绘制
        final Rect bounds = this.getBounds();
        final float boundsWidth = bounds.width();
        // padding lets text that overshoots by up to padding pixels still count as fitting: with
        // padding 2 and bounds width 100, a width of 101.5 passes.
        if ((textWidth - padding) <= boundsWidth) {
            // 可以使用原始文本显示
            this.currentTextSize = this.minTextSize;
            PooledRecord item = PooledRecord.obtain();
            item.posX = getAlignedX();
            // Centers the font box vertically and converts that to a baseline; fontMetrics.top is
            // negative, so with bounds top 0, height 40, top -15 and bottom 5 the baseline is 0 +
            // (40 - 20) / 2 + 15 = 25.
            item.posY = (bounds.top)
                    + (bounds.bottom - bounds.top - (fontMetrics.bottom - fontMetrics.top)) / 2
                    - fontMetrics.top;
            item.text = text;
            drawItems.add(item);
        } else {
            // 使用最小字体大小，并用省略号缩短文本
            this.currentTextSize = this.minTextSize;
            final float ellipsisWidth = paint.measureText(ellipsis);
            // This is the width left for characters once the ellipsis is reserved; when the
            // ellipsis alone fills the bounds, only the ellipsis is shown.
            final float boundsWidth2 = boundsWidth - ellipsisWidth;
            final PooledRecord item = PooledRecord.obtain();
            item.posX = getAlignedX();
            item.posY = (bounds.top) + (bounds.bottom - bounds.top - (fontMetrics.bottom - fontMetrics.top)) / 2 - fontMetrics.top;
            if (boundsWidth2 <= 0) {
                item.text = ellipsis;
            } else {
                // With ellipsizeAtStart true the text is measured backwards, so indexes counts how
                // many trailing characters fit; otherwise it counts leading characters.
                final int indexes = paint.breakText(text, !this.ellipsizeAtStart, boundsWidth2, null);
                // Every character fits even with the ellipsis width set aside, so the text is kept
                // whole.
                if (indexes >= text.length()) {
                    item.text = text;
                } else {
                    if (ellipsizeAtStart) {
                        item.text = ellipsis + text.substring(text.length() - indexes, text.length());
                    } else {
                        item.text = text.substring(0, indexes) + ellipsis;
                    }
                }
            }
            drawItems.add(item);
        }
    }

    @Override
    protected final void prepare() {

        // 清理原来的绘制数据
        recycleItems(drawItems);

        // 首先使用原始字体大小进行测量
        paint.setTextSize(this.textSize);
        // The metrics must be refreshed after every setTextSize, because the fit checks and the
        // baseline formula read fontMetrics rather than the paint.
        paint.getFontMetrics(this.fontMetrics);

        float textWidth = paint.measureText(text);

        float fontHeight = fontMetrics.bottom - fontMetrics.top;

        // First attempt uses the configured textSize, accepted when width and height both fit
        // within the padding tolerance.
        boolean fit = false;
        // 字体大小有效
        if (((textWidth - padding) <= getBounds().width())
                && ((fontHeight - padding) <= getBounds().height())) {
            this.currentTextSize = this.textSize;
            PooledRecord item = PooledRecord.obtain();
            item.posX = getAlignedX();
            item.posY = (getBounds().top)
                    + (getBounds().bottom - getBounds().top - (fontMetrics.bottom - fontMetrics.top)) / 2
                    - fontMetrics.top;
            item.text = text;
            drawItems.add(item);
            fit = true;
        }

        // 文本无效
        if (!fit) {
            // Shrinking is tried only when minTextSize is below textSize; otherwise minTextSize is
            // raised to textSize, so the fallbacks below run at the original size.
            if (minTextSize < this.textSize) {
                // 考虑其他字体大小
                paint.setTextSize(minTextSize);
                paint.getFontMetrics(fontMetrics);
                textWidth = paint.measureText(text);
                fontHeight = fontMetrics.bottom - fontMetrics.top;
                fit = false;
                // 字体大小有效
                if (((textWidth - padding) <= getBounds().width())
                        && ((fontHeight - padding) <= getBounds().height())) {
                    // minTextSize fits, so sizes are stepped down one unit at a time from textSize
                    // - 1, stopping at the first that fits without the tolerance; e.g. textSize 20
                    // and minTextSize 12 tries 19, 18 and so on until one fits or the size reaches
                    // 12.
                    this.currentTextSize = this.textSize - 1;
                    while (currentTextSize > minTextSize) {
                        paint.setTextSize(currentTextSize);
                        paint.getFontMetrics(fontMetrics);
                        textWidth = paint.measureText(text);
                        fontHeight = fontMetrics.bottom - fontMetrics.top;
                        // 字体大小有效
                        if ((textWidth <= getBounds().width()) && (fontHeight <= getBounds().height())) {
                            break;
                        }
                        currentTextSize--;
                    }
                    // A usable size was found, so one centered line is laid out using the metrics
                    // of the last size measured, and prepare() returns.
                    PooledRecord item = PooledRecord.obtain();
                    item.posX = getAlignedX();
                    item.posY = (getBounds().top)
                            + (getBounds().bottom - getBounds().top - (fontMetrics.bottom - fontMetrics.top)) / 2
                            - fontMetrics.top;
                    item.text = text;
                    drawItems.add(item);
                    fit = true;
                }
                if (fit) {
                    // 找到了合适的文本大小，退出。
                    return;
                }

            } else {
                minTextSize = this.textSize;
            }

            // minTextSize also failed, or equals textSize. With maxLines of 1 or less, one
            // ellipsized line is used, and textWidth is the width measured at that same size.
            if (maxLines <= 1) {
                fitSingleLine(textWidth);
            } else {
                // 需要进行换行处理
                final Rect endBounds = this.getBounds();

                paint.setTextSize(minTextSize);
                paint.getFontMetrics(fontMetrics);
                // 预先判断是否可以使用单行绘制.
                final int height = this.getBounds().height();
                final float minHeight = Math.min(fontMetrics.bottom - fontMetrics.top, fontMetrics.descent - fontMetrics.ascent);
                // Each of the maxLines rows needs at least the smaller of the two font heights,
                // and the left side divides as integers: height 60, maxLines 3 and lineSpacing 5
                // give (60 - 10) / 3 = 16, so a minHeight of 18 falls back to one line.
                if ((height - (maxLines - 1) * lineSpacing) / maxLines < minHeight) {
                    fitSingleLine(textWidth);
                } else {
                    this.currentTextSize = minTextSize;
                    int lastIndex = 0;
                    boolean opOk = false;
                    final Rect bounds1 = this.getBounds();
                    // The forward pass fills rows top to bottom with as many characters as fit the
                    // full width; lastIndex marks where the next row starts, and the loop also
                    // stops once the text runs out.
                    for (int i = 0; i < maxLines && lastIndex < text.length(); i++) {

                        int indexes = paint.breakText(text, lastIndex, text.length(),
                                true, bounds1.width(), null);

                        // 最后一行不足以显示剩余的文本时，按省略方式处理
                        if (i == (maxLines - 1) && (lastIndex + indexes) < text.length()) {
                            // The last row cannot hold the rest. With ellipsizeAtStart, the
                            // head-first layout is dropped and its records recycled, and the
                            // backward pass below rebuilds the lines from the end.
                            if (ellipsizeAtStart) {
                                recycleItems(drawItems);
                                opOk = false;
                                break;
                            } else {
                                // Otherwise the last row keeps as many characters as fit beside
                                // the ellipsis and ends with it.
                                float ellipsisWidth = paint.measureText(ellipsis);
                                indexes = paint.breakText(text, lastIndex, text.length(),
                                        true, bounds1.width() - ellipsisWidth, null);
                                PooledRecord item = PooledRecord.obtain();
                                item.posX = getAlignedX();
                                item.text = text.substring(lastIndex, lastIndex + indexes) + ellipsis;
                                drawItems.add(item);
                            }
                        } else {
                            PooledRecord item = PooledRecord.obtain();
                            item.posX = getAlignedX();
                            item.text = text.substring(lastIndex, lastIndex + indexes);
                            lastIndex += indexes;
                            drawItems.add(item);
                        }
                        opOk = true;
                    }

                    // Baselines are assigned only here, after all rows of this pass exist.
                    adjustLinePositions();

                    if (!opOk) {
                        // 倒序进行处理
                        int endIndex = text.length();
                        // The backward pass fills rows from the bottom up, measuring backwards so
                        // each row takes the trailing characters that fit before endIndex; items
                        // are appended in bottom-to-top order.
                        for (int i = maxLines - 1; i >= 0 && endIndex > 0; i--) {

                            int indexes = paint.breakText(text, 0, endIndex, false,
                                    endBounds.width(), null);

                            // 第一行不足以显示剩余的文本时，从后取剩余宽度的文本，并在开头添加省略号
                            if (i == 0 && ((endIndex - indexes) > 0)) {
                                // The top row cannot hold what is left, so it keeps the trailing
                                // characters that fit beside a leading ellipsis.
                                float ellipsisWidth = paint.measureText(ellipsis);
                                indexes = paint.breakText(text, 0, endIndex,
                                        false, endBounds.width() - ellipsisWidth, null);
                                PooledRecord item = PooledRecord.obtain();
                                item.posX = getAlignedX();
                                item.text = ellipsis + text.substring(endIndex - indexes, endIndex);
                                drawItems.add(item);
                                break;

                            } else {
                                PooledRecord item = PooledRecord.obtain();
                                item.posX = getAlignedX();
                                item.text = text.substring(endIndex - indexes, endIndex);
                                endIndex -= indexes;
                                drawItems.add(item);
                            }
                        }
                        // Restores top-to-bottom order before positions are assigned, because
                        // adjustLinePositions() puts item i in row slot i.
                        Collections.reverse(drawItems);
                        adjustLinePositions();
                    }
                }
            }
        }
    }

    /**
     * 调整各行文本的位置。
     */
    private void adjustLinePositions() {
        final Rect bounds = this.getBounds();
        // Row slots are equal slices of the bounds height over maxLines, not over the lines
        // produced, and the height is divided as integers, so 61 over 3 rows gives slices of 20.
        float averageLineHeight = bounds.height() / maxLines;
        for (int i = 0; i < drawItems.size(); i++) {
            PooledRecord item = drawItems.get(i);

            int lineTop = (int) (bounds.top + i * averageLineHeight);

            int lineBottom = (int) (bounds.top + (i + 1) * averageLineHeight);
            // Each line is centered in its slice as in the single-line case; e.g. bounds top 0,
            // slice 20, font top -12 and bottom 4 put row 1 at 20 + (20 - 16) / 2 + 12 = 34.
            item.posY = lineTop
                    + (lineBottom - lineTop - (fontMetrics.bottom - fontMetrics.top)) / 2
                    - fontMetrics.top;
        }
    }

    /**
     * Returns each record to its pool and empties the list, so a later prepare() or drawText() no
     * longer reaches the recycled records.
     */
    private static void recycleItems(List<PooledRecord> drawItems2) {
        if (drawItems2 == null) {
            return;
        }
        for (int i = 0, im = drawItems2.size(); i < im; i++) {
            drawItems2.get(i).recycle();
        }
        drawItems2.clear();
    }

    @Override
    protected final void drawText(Canvas canvas) {
        paint.setTextAlign(align);
        paint.setColor(color);
        // The size is reset because prepare() may leave the paint at another size while measuring;
        // every line is drawn at this one size.
        paint.setTextSize(this.currentTextSize);
        for (int i = 0, im = drawItems.size(); i < im; i++) {
            PooledRecord item = drawItems.get(i);
            canvas.drawText(item.text, item.posX, item.posY, paint);
        }
    }
}
