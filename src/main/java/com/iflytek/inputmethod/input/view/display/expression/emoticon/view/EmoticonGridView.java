/*
 * Lays out a list of ViewItem objects on a four-column grid, draws separator lines around them and
 * turns touches into item clicks and long clicks. Each row holds cells of one equal span that
 * exactly fill the width. setItems wraps each item in a GridCell. onMeasure assigns a column, row
 * and span to every cell and derives the view height. onLayout turns those into pixel bounds
 * stored on each item, which onDraw and the touch hit test then read back. A press arms
 * LongPressChecker for 500 ms, and the release performs a click only if that check did not consume
 * the press.
 */
package com.iflytek.inputmethod.input.view.display.expression.emoticon.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.iflytek.inputmethod.smartisan.R;

import java.util.ArrayList;
import java.util.List;

public final class EmoticonGridView extends View {
    private boolean darkMode;
    /**
     * One cell per item, in setItems order; onMeasure fills in their grid positions, and during
     * that pass the list briefly also holds the temporary full-width cell used for trailing space.
     */
    List<GridCell<ViewItem>> cells;
    private PointF downPoint;
    /**
     * Set by LongPressChecker when a long click is consumed, so the following ACTION_UP skips the
     * click.
     */
    boolean longPressTriggered;
    private Paint paint;
    private LongPressChecker longPressRunnable;
    /**
     * Index into cells of the item under the current press, or -1 once the press ends or slides
     * off the item.
     */
    int pressedIndex;
    private int cellWidth;
    private int cellHeight;
    private int cellMargin;
    private int separatorColor;
    /**
     * Pixels left over when the width does not split evenly into columns; onLayout adds them to
     * cells that end in the last column.
     */
    private int remainder;
    /**
     * Forces onMeasure to recompute the grid even when the width is unchanged.
     */
    private boolean itemsChanged;
    /**
     * When set, onMeasure widens the cells of a last, partly filled row until that row reaches the
     * full width.
     */
    private boolean trailingSpace;
    /**
     * Width from the last measure; the grid is recomputed only when a new width differs from it or
     * itemsChanged is set.
     */
    private int measuredWidth;
    private int measuredHeight;
    private int rowCount;
    private int columns;

    public EmoticonGridView(Context context) {
        super(context);
        cells = new ArrayList<>();
        paint = new Paint();
        paint.setStrokeWidth(1.0f);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(false);
        downPoint = new PointF();
        longPressRunnable = new LongPressChecker(this);
        Resources res = getResources();
        columns = 4;
        cellHeight = res.getDimensionPixelOffset(R.dimen.emoticon_cand_height);
        cellMargin = res.getDimensionPixelOffset(R.dimen.emoticon_cand_margin);
        separatorColor = res.getColor(R.color.emoticon_sperator_color);
        paint.setColor(separatorColor);
    }

    /**
     * Switches the separator color between the two resource colors and passes the flag to every
     * item through setPressed; setItems passes the same flag to items added later.
     */
    public final void setDarkMode(boolean value) {
        if (darkMode != value) {
            darkMode = value;
            if (darkMode) {
                separatorColor = getResources().getColor(R.color.emoticon_sperator_black_color);
            } else {
                separatorColor = getResources().getColor(R.color.emoticon_sperator_color);
            }
            paint.setColor(separatorColor);
            for (GridCell<ViewItem> cell : cells) {
                cell.item.setPressed(darkMode);
            }
            invalidate();
        }
    }

    /**
     * Returns the grid row of the cell at index, or -1 when index is outside the list; rows are
     * meaningful only after a measure.
     */
    public final int getRowIndex(int index) {
        if (index < 0 || index >= cells.size()) {
            return -1;
        }
        return cells.get(index).row;
    }

    /**
     * Replaces all cells with fresh, unpositioned ones and marks the layout stale, so the next
     * onMeasure computes their spans, columns and rows.
     */
    public final void setItems(List<ViewItem> list) {
        itemsChanged = true;
        cells.clear();
        for (ViewItem item : list) {
            item.setPressed(darkMode);
            GridCell<ViewItem> cell = new GridCell<>();
            cell.item = item;
            cells.add(cell);
        }
        requestLayout();
        invalidate();
    }

    public final void addTrailingSpace() {
        if (!trailingSpace) {
            trailingSpace = true;
            requestLayout();
            invalidate();
        }
    }

    public final boolean onTouchEvent(MotionEvent event) {
        int i;
        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();
        // The superclass result is kept for most actions, but ACTION_DOWN always returns true so
        // the rest of the gesture is delivered here.
        boolean handled = super.onTouchEvent(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                longPressTriggered = false;
                downPoint.set(x, y);
                List<GridCell<ViewItem>> data = cells;
                // Hit test: the first cell whose item bounds, as set in onLayout, contain the
                // point; -1 when there is none or the list is empty.
                if (data == null || data.size() <= 0) {
                    i = -1;
                } else {
                    for (i = 0; i < data.size(); i++) {
                        if (data.get(i).item.contains(x, y)) {
                            break;
                        }
                    }
                    if (i >= data.size()) {
                        i = -1;
                    }
                }
                pressedIndex = i;
                if (pressedIndex != -1) {
                    com.iflytek.support.v4.view.u.a();
                    // Arms the long-press check; ACTION_UP and ACTION_CANCEL remove it, while a
                    // move off the item leaves it posted but clears pressedIndex, which
                    // LongPressChecker tests before acting.
                    postDelayed(longPressRunnable, 500);
                    ViewItem item = cells.get(pressedIndex).item;
                    item.setSelected(true);
                    invalidate(item.getLeft(), item.getTop(), item.getRight(), item.getBottom());
                }
                handled = true;
                break;
            case MotionEvent.ACTION_UP:
                removeCallbacks(longPressRunnable);
                if (pressedIndex != -1) {
                    ViewItem releasedItem = cells.get(pressedIndex).item;
                    releasedItem.setSelected(false);
                    int left = releasedItem.getLeft();
                    int top = releasedItem.getTop();
                    int right = releasedItem.getRight();
                    int bottom = releasedItem.getBottom();
                    // A consumed long press replaces the click for this gesture.
                    if (!longPressTriggered) {
                        releasedItem.performClick();
                    }
                    pressedIndex = -1;
                    invalidate(left, top, right, bottom);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (pressedIndex != -1) {
                    ViewItem movedItem = cells.get(pressedIndex).item;
                    // Sliding off the item abandons the press, so a later ACTION_UP neither clicks
                    // nor finds a pressed item.
                    if (!movedItem.contains(x, y)) {
                        movedItem.setSelected(false);
                        pressedIndex = -1;
                        invalidate(movedItem.getLeft(), movedItem.getTop(), movedItem.getRight(), movedItem.getBottom());
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longPressRunnable);
                if (pressedIndex != -1) {
                    ViewItem cancelledItem = cells.get(pressedIndex).item;
                    cancelledItem.setSelected(false);
                    pressedIndex = -1;
                    invalidate(cancelledItem.getLeft(), cancelledItem.getTop(), cancelledItem.getRight(), cancelledItem.getBottom());
                }
                break;
            default:
                break;
        }
        return handled;
    }

    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (width != measuredWidth || itemsChanged) {
            // Example: width 1000, margin 10 and four columns give baseWidth 1000 - 50 = 950,
            // cellWidth 237 and remainder 2.
            int baseWidth = width - ((columns + 1) * cellMargin);
            cellWidth = baseWidth / columns;
            remainder = baseWidth % columns;
            for (GridCell<ViewItem> cell : cells) {
                // Each item reports how many columns it needs; the result is clamped to the range
                // 1 to columns.
                int span = ((ViewItem) cell.item).calcSpanCount(cellWidth, cellMargin, columns);
                if (span <= 0) {
                    cell.span = 1;
                } else if (span <= columns) {
                    cell.span = span;
                } else {
                    cell.span = columns;
                }
            }
            rowCount = 0;
            List<GridCell<ViewItem>> data = cells;
            int hMax = columns;
            boolean trailing = trailingSpace;
            if (data != null && data.size() > 0) {
                GridCell<ViewItem> cell;
                // A full-width cell appended after the last item cannot share a row with a partial
                // row, so the loop widens that row's cells until it fills; the cell is removed
                // afterwards and its row subtracted.
                if (trailing) {
                    cell = new GridCell<>();
                    cell.span = hMax;
                    data.add(cell);
                }
                int rowStart = 0;
                int x = 0;
                int i = 0;
                // Place cells row by row; a row that does not fill exactly is retried after widening its narrowest cell.
                do {
                    cell = data.get(i);
                    // Spans are rounded up to a divisor of the column count: with 4 columns a span
                    // of 3 becomes 4 / (4 / 3) = 4, while 1, 2 and 4 stay as they are.
                    if (hMax % cell.span != 0) {
                        int lines = hMax / cell.span;
                        cell.span = hMax / lines;
                    }
                    if (cell.span + x < hMax) {
                        cell.column = x;
                        x += cell.span;
                        cell.row = rowCount;
                        i++;
                    } else {
                        boolean sameSpans = false;
                        // A row is accepted only when it fills exactly, its cell count divides the
                        // column count and all its spans are equal; otherwise fitRow widens one
                        // cell and the row is rebuilt from rowStart. Trace with spans 1,1,2: they
                        // fill the row, but 3 cells do not divide 4, so the first cell becomes 2.
                        // Then 2,1,2 overflows and the 1 becomes 2. Then 2,2 fills and is
                        // accepted, and the third cell starts the next row.
                        if (cell.span + x == hMax && hMax % ((i - rowStart) + 1) == 0) {
                            sameSpans = true;
                            for (int s = rowStart + 1; s <= i; s++) {
                                if (data.get(s).span != data.get(s - 1).span) {
                                    sameSpans = false;
                                    break;
                                }
                            }
                        }
                        if (sameSpans) {
                            cell.column = x;
                            cell.row = rowCount;
                            rowStart = i + 1;
                            rowCount++;
                            x = 0;
                            i = rowStart;
                        } else {
                            fitRow(data, rowStart, i);
                            x = 0;
                            i = rowStart;
                        }
                    }
                } while (i < data.size());
                if (trailing) {
                    data.remove(data.size() - 1);
                    rowCount--;
                } else {
                    // Without trailing space, a last row that stops short of the last column was
                    // never counted by the loop, so it is added here.
                    cell = data.get(data.size() - 1);
                    if (cell.span + cell.column != hMax) {
                        rowCount++;
                    }
                }
            }
            // Example: 2 rows, cellHeight 100 and margin 10 give 200 + 3 * 10 = 230 pixels.
            measuredHeight = (cellHeight * rowCount) + ((rowCount + 1) * cellMargin);
        }
        itemsChanged = false;
        measuredWidth = width;
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int size = cells.size();
        for (int i = 0; i < size; i++) {
            GridCell<ViewItem> cell = cells.get(i);
            // Each column step is cellWidth plus one margin, and a span also covers the margins
            // between its columns. Example with cellWidth 237, margin 10 and remainder 2: a span-2
            // cell at column 2 gets left 474 + 30 = 504 and right 504 + 10 + 474 = 988. The
            // remainder brings the right edge to 990, leaving a 10-pixel margin before 1000.
            int cellLeft = (cell.column * cellWidth) + (cellMargin * (cell.column + 1));
            int cellTop = (cellMargin * (cell.row + 1)) + (cellHeight * cell.row);
            int cellRight = (cellLeft + ((cell.span - 1) * cellMargin)) + (cellWidth * cell.span);
            int cellBottom = cellTop + cellHeight;
            if (cell.column + cell.span == columns) {
                cellRight += remainder;
            }
            ViewItem item = (ViewItem) cell.item;
            // Bounds are stored on the item as well as passed to layout, because touch hit tests
            // and onDraw read them back.
            item.setLeft(cellLeft);
            item.setTop(cellTop);
            item.setRight(cellRight);
            item.setBottom(cellBottom);
            item.layout(cellLeft, cellTop, cellRight, cellBottom);
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Widens by one the narrowest cell from startIndex to endIndex inclusive, taking the first one
     * on ties; onMeasure normalizes the new span when it next reaches that cell.
     */
    private void fitRow(List<GridCell<ViewItem>> cellList, int startIndex, int endIndex) {
        int index = startIndex;
        int minSpan = cellList.get(startIndex).span;
        for (int i = startIndex; i <= endIndex; i++) {
            if (cellList.get(i).span < minSpan) {
                minSpan = cellList.get(i).span;
                index = i;
            }
        }
        GridCell<ViewItem> temp = cellList.get(index);
        temp.span++;
    }

    protected final void onDraw(Canvas canvas) {
        if (cells.size() > 0) {
            int size = cells.size();
            // Draws top and left border lines, then for each item a line down its right edge
            // extended by one margin and a line along its bottom, so neighboring cells share
            // separators.
            canvas.drawLine(0.0f, 0.0f, (float) measuredWidth, 0.0f, paint);
            canvas.drawLine(0.0f, 0.0f, 0.0f, (float) measuredHeight, paint);
            for (int i = 0; i < size; i++) {
                ViewItem item = cells.get(i).item;
                canvas.drawLine((float) item.getRight(), (float) item.getTop(), (float) item.getRight(), (float) (item.getBottom() + cellMargin), paint);
                canvas.drawLine((float) item.getLeft(), (float) item.getBottom(), (float) item.getRight(), (float) item.getBottom(), paint);
            }
            // Items are drawn after all the lines so their content paints over the separators.
            for (int i = 0; i < size; i++) {
                cells.get(i).item.draw(canvas);
            }
            super.onDraw(canvas);
        }
    }
}
