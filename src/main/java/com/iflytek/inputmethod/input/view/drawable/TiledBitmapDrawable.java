/*
 * Draws a bitmap resized to arbitrary bounds by cutting it into the grid described by a
 * StretchChunk and sizing each cell separately. The constructor cuts one BitmapDrawable per cell
 * and stores them row-major. onBoundsChange() computes each segment's on-screen size and writes
 * boundsStart and boundsEnd into the chunk's segments. draw() reads those bounds, so it depends on
 * onBoundsChange() having run. Depending on tileMode, stretchable cells are either scaled or
 * repeated.
 */
package com.iflytek.inputmethod.input.view.drawable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.SparseIntArray;

import com.iflytek.common.util.basic.BitmapUtils;
import com.iflytek.inputmethod.input.view.display.common.StateArrays;

import java.util.ArrayList;

/**
 * 用于绘制可拉升的切图。
 */
public final class TiledBitmapDrawable extends CandidateView {

    /** 切图信息，用于提供切图分块数据。 */
    private StretchChunk chunk;

    /** 用于绘制切图项的drawable列表。 */
    private BitmapDrawable[] tiles;

    /** tile模式，用于指定是按行还是按列拉伸切图。 */
    private int tileMode;

    /**
     * 构造一个可拉伸的切图drawable。
     * 
     * @param context 用于创建切图drawable。
     * @param bitmap
     *            原始切图文件。
     * @param parts
     *            各切图的信息。
     * @param mode
     *            tile模式，用于指定是按行还是按列拉伸切图。
     */
    public TiledBitmapDrawable(Context context, Bitmap bitmap, StretchChunk parts, int mode) {
        if(bitmap == null){
            throw new NullPointerException("the bitmap and the chunk can not be null");
        }
        this.chunk = parts;
        this.tileMode = mode;

        // One cell per pair of y and x segments, stored row by row at index xCount * row + column;
        // draw() uses the same indexing.
        tiles = new BitmapDrawable[chunk.xCount * chunk.yCount];

        ChunkSegment y, x;
        int offsetX, offsetY, width, height;
        BitmapDrawable tile;

        for (int i = 0; i < chunk.yCount; i++) {
            y = chunk.ySegments.get(i);
            offsetY = y.offset;
            height = y.sourceLength;

            for (int j = 0; j < chunk.xCount; j++) {
                x = chunk.xSegments.get(j);
                offsetX = x.offset;
                width = x.sourceLength;

                // Each cell is copied out of the source bitmap at its segments' offsets and source
                // lengths.
                tile = BitmapUtils.toBitmapDrawable(context, Bitmap.createBitmap(bitmap, offsetX,
                        offsetY, width, height));

                // In mode 0, cells stretchable on both axes get a repeating shader, so drawing
                // them into larger bounds repeats the image instead of scaling it.
                if (this.tileMode == 0 && x.stretchable && y.stretchable) {
                    tile.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                }

                tiles[chunk.xCount * i + j] = tile;
            }
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        BitmapDrawable tile;
        ChunkSegment x, y;
        boolean xStretch, yStretch;
        boolean doTile;

        for (int i = 0; i < chunk.yCount; i++) {
            y = chunk.ySegments.get(i);

            for (int j = 0; j < chunk.xCount; j++) {
                x = chunk.xSegments.get(j);

                tile = tiles[chunk.xCount * i + j];

                // 跳过尺寸为0的片段
                if (x.boundsStart != x.boundsEnd && y.boundsStart != y.boundsEnd) {

                    xStretch = x.stretchable;
                    yStretch = y.stretchable;

                    // Explicit tiling is used in mode 0 for cells stretchable on exactly one axis,
                    // in mode 1 for any cell in a stretchable row, and in mode 2 for any cell in a
                    // stretchable column; all other cells are drawn scaled to their bounds.
                    doTile = (tileMode == 0 && xStretch != yStretch)
                            || (tileMode == 1 && yStretch)
                            || (tileMode == 2 && xStretch);

                    if (doTile) {
                        // 按照瓷贴模式进行绘制
                        boolean xDirection = x.stretchable;
                        int unitWidth = x.sourceLength;
                        int unitHeight = y.sourceLength;

                        int offsetX = x.boundsStart;
                        int offsetY = y.boundsStart;

                        int boundsEndX = x.boundsEnd;
                        int boundsEndY = y.boundsEnd;

                        int nowWidth = boundsEndX - offsetX;
                        int nowHeight = boundsEndY - offsetY;

                        // Copies run along x when the column is stretchable, otherwise along y.
                        // Each copy keeps its source length on that axis and is scaled to the full
                        // cell on the other. A 25-pixel span with a 10-pixel unit gives 2 copies
                        // and a 5-pixel remainder.
                        int unitCount = xDirection ? nowWidth / unitWidth
                                : nowHeight / unitHeight;

                        int lastOffset = xDirection ? nowWidth % unitWidth : nowHeight % unitHeight;

                        Rect globalTileSource = new Rect();
                        Rect globalTileBound = new Rect();
                        for (int p = 0; p < unitCount; p++) {

                            if (xDirection) {
                                boundsEndX = offsetX + unitWidth;
                            } else {
                                boundsEndY = offsetY + unitHeight;
                            }
                            tile.setBounds(offsetX, offsetY, boundsEndX, boundsEndY);
                            tile.draw(canvas);

                            if (xDirection) {
                                offsetX = boundsEndX;
                            } else {
                                offsetY = boundsEndY;
                            }
                        }

                        // 确定是否有剩余的间隔
                        if (lastOffset > 0) {
                            // 绘制最后一段区域
                            if (xDirection) {
                                globalTileSource.set(0, 0, lastOffset, unitHeight);
                                globalTileBound.set(offsetX, offsetY, offsetX + lastOffset,
                                        boundsEndY);

                            } else {
                                globalTileSource.set(0, 0, unitWidth, lastOffset);
                                globalTileBound.set(offsetX, offsetY, boundsEndX, offsetY
                                        + lastOffset);
                            }

                            // The remainder draws only the leading lastOffset pixels of the cell's
                            // bitmap, cropping the last copy instead of scaling it.
                            canvas.drawBitmap(tile.getBitmap(), globalTileSource, globalTileBound,
                                    tile.getPaint());
                        }

                    } else {
                        // 直接绘制
                        tile.setBounds(x.boundsStart, y.boundsStart, x.boundsEnd, y.boundsEnd);
                        tile.draw(canvas);
                    }
                }
            }
        }
    }

    @Override
    public final void setAlpha(int alpha) {
        // Applied to every cell so the whole image changes together.
        for (BitmapDrawable drawable : tiles) {
            drawable.setAlpha(alpha);
        }
    }

    /**
     * Scaling is ignored; segment sizes come only from onBoundsChange().
     */
    @Override
    public final void setScale(float scale) {
        // do nothing
    }

    @Override
    public final void setColorFilter(ColorFilter cf) {
        for (BitmapDrawable drawable : tiles) {
            drawable.setColorFilter(cf);
        }
    }

    @Override
    public final int getOpacity() {
        // Reported as translucent whatever the bitmap contents.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    protected final void onBoundsChange(Rect bounds) {

        StretchChunk chunk = this.chunk;
        // 第一步，计算比例大小。
        final int width = bounds.width();
        final int height = bounds.height();
        float x = 1;
        float y = 1;

        // Fixed parts shrink only when their total exceeds the view: source width 30 with xStretch
        // 10 leaves 20 fixed pixels, and a 15-pixel view gives x = 0.75.
        if (chunk.width - chunk.xStretch > width) {
            x = (float) width / (chunk.width - chunk.xStretch);
        }

        if (chunk.height - chunk.yStretch > height) {
            y = (float) height / (chunk.height - chunk.yStretch);
        }

        // The smaller factor is used on both axes so fixed parts keep their aspect ratio.
        final float scale = Math.min(x, y);

        // 第二步，根据当前尺寸，计算分段的显示大小。
        int[] xSizes = computeStretchSizes(chunk.width, bounds.width(), chunk.xStretch,
                chunk.xCount, chunk.xSegments, scale);
        int[] ySizes = computeStretchSizes(chunk.height, bounds.height(), chunk.yStretch,
                chunk.yCount, chunk.ySegments, scale);

        // 更新显示区域大小。
        int offsetY = bounds.top, offsetX;
        ChunkSegment xs, ys;

        // Bounds accumulate from the top-left corner. The x segments are rewritten with the same
        // values for every row, and these values are what draw() reads.
        for (int i = 0; i < chunk.yCount; i++) {
            ys = this.chunk.ySegments.get(i);
            ys.boundsStart = offsetY;
            offsetX = bounds.left;

            for (int j = 0; j < chunk.xCount; j++) {
                xs = this.chunk.xSegments.get(j);
                xs.boundsStart = offsetX;
                offsetX += xSizes[j];
                xs.boundsEnd = offsetX;
            }
            offsetY += ySizes[i];
            ys.boundsEnd = offsetY;
        }
    }

    /**
     * 计算拉伸处理后的每个切片的大小
     * 
     * @param imageSize
     *            切图原始尺寸
     * @param viewSize
     *            view大小
     * @param stretch
     *            拉伸的大小
     * @param count
     *            切片数量
     * @param segmentsSource
     *            划分方法
     * @param scale
     *            不可拉伸切片的缩放比例
     * @return 各切片的显示大小
     */
    private static int[] computeStretchSizes(final int imageSize, final int viewSize,
            final int stretch, final int count,
            final ArrayList<ChunkSegment> segmentsSource, final float scale) {
        int[] result = new int[count];
        // new_stretch is the space left for stretchable segments after the unscaled fixed size.
        // Each stretchable segment gets a share in proportion to its source length, truncated by
        // integer division.
        final int new_stretch = viewSize - (imageSize - stretch);
        int last_stretch = -1;
        int usedSize = 0;
        for (int i = 0; i < count; i++) {
            ChunkSegment x = segmentsSource.get(i);
            final int size;
            if (x.stretchable) {
                if (last_stretch < 0) {
                    last_stretch = i;
                }
                // When the view is no larger than the image, stretchable segments get no space.
                // For example, image 30, stretch 10 and view 25 give fixed sizes 10 and 10 and a
                // stretchable size of 0; the remaining 5 pixels are added below.
                if (imageSize >= viewSize) {
                    size = 0;
                } else {
                    size = x.sourceLength * new_stretch / stretch;
                }
            } else {
                size = (int) (x.sourceLength * scale);
            }
            result[i] = size;
            usedSize += size;
        }
        // Leftover pixels from truncation go to the first stretchable segment, whose index is kept
        // in last_stretch, or to segment 0 if there is none. A negative remainder is left as is,
        // so the sizes can then add up to more than the view.
        int remainSize = viewSize - usedSize;
        if (remainSize > 0) {
            if (last_stretch >= 0) {
                result[last_stretch] = result[last_stretch] + remainSize;
            } else {
                result[0] = result[0] + remainSize;
            }
        }
        return result;
    }

    @Override
    public final void applyColors(SparseIntArray textColors) {
        // Key 0 is read with 0x3FC263 as its default, and the filter changes only when the stored
        // value differs from that default, so a missing key keeps the current filter.
        int color = textColors.get(0, 0x3FC263);
        if (color != 0x3FC263) {
            setColorFilter(createColorFilter(color));

        }
    }

    @Override
    public final void applyStyle(DrawableAttrs theme, boolean refresh) {
        int color = theme.getColor(StateArrays.STATE_0);

        // A zero color keeps the current filter; any other value replaces the filter on every
        // tile.
        if (color != 0) {
            setColorFilter(createColorFilter(color));
        }
    }
}
