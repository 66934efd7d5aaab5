/*
 * Splits a source image's width and height into segments for stretching. Along each axis, the pair
 * of divs marks one stretchable span, with fixed spans before and after it. The constructor builds
 * the x axis, then the y axis. TiledBitmapDrawable reads the resulting segment lists, counts and
 * stretchable totals, and writes each segment's drawing bounds back into them.
 */
package com.iflytek.inputmethod.input.view.drawable;

import java.util.ArrayList;

/**
 * 用于描述切图分块的信息。 
 */
public final class StretchChunk {

    /**
     * Horizontal segments in left-to-right order; xCount is their number and xStretch the total
     * source width of the stretchable ones. The y fields mirror these.
     */
    ArrayList<ChunkSegment> xSegments;

    ArrayList<ChunkSegment> ySegments;

    /**
     * Source image size in pixels; minus xStretch or yStretch it gives the fixed size on that
     * axis.
     */
    int width;

    int height;

    int xCount;

    int yCount;

    int xStretch;

    int yStretch;
    /**
     * 生成切图处理数据。
     * 
     * @param width
     *            切图的宽度。
     * @param height
     *            切图的高度。
     * @param xDivs
     *            水平分区数据。
     * @param yDivs
     *            垂直分区数据。
     */
    public StretchChunk(int width, int height, int[] xDivs, int[] yDivs) {
        this.width = width;
        this.height = height;
        buildSegments(xDivs, width, true);
        buildSegments(yDivs, height, false);
    }

    /**
     * Reads only data[0] and data[1] as the start and end of the stretchable span, clamps them to
     * the image size and writes the clamped values back into the caller's array. With width 30 and
     * divs {10, 20} this yields fixed 0-9, stretchable 10-19 and fixed 20-29, so the count is 3
     * and the stretch total is 10.
     */
    private void buildSegments(int[] data, int totalMainize, boolean isXDivs) {
        int xStretch = 0;

        ArrayList<ChunkSegment> divs = new ArrayList<ChunkSegment>();

        for (int i = 0; i <= 0; i++) {
            int start = data[i];
            int end = data[i + 1];

            if (start < 0) {
                start = 0;
                data[i] = 0;
            }

            if (start >= totalMainize) {
                start = totalMainize - 1;
                data[i] = start;
            }

            if (end <= 0) {
                end = 1;
                data[i + 1] = end;
            }

            if (end > totalMainize) {
                end = totalMainize;
                data[i + 1] = end;
            }

            // 处理0长度问题。
            if (start == end) {
                // A zero-length span is widened to one pixel, e.g. {5, 5} becomes {5, 6}.
                if (end < totalMainize) {
                    end = start + 1;
                    data[i + 1] = end;
                } else {
                    start = totalMainize - 1;
                    data[i] = start;
                    end = totalMainize;
                    data[i + 1] = end;
                }
            }

            int unitStart, unitEnd;

            // 补充起点之前的分割
            if (i == 0) {
                if (start > 0) {
                    // 对0到左侧点的分割
                    unitStart = 0;
                    unitEnd = start - 1;
                    divs.add(new ChunkSegment(this, false, unitStart, unitEnd));
                }
            }

            // 本次的分割区域。
            unitStart = start;
            unitEnd = end - 1;
            divs.add(new ChunkSegment(this, true, unitStart, unitEnd));
            // 增加拉伸值。
            xStretch += end - start;

            // 补充终点之后的分割。
            if (i != 0) {
                continue;
            }

            if (end < totalMainize) {
                // 对右侧点到最右的分割
                unitStart = end;
                unitEnd = totalMainize - 1;
                divs.add(new ChunkSegment(this, false, unitStart, unitEnd));
            }
        }

        // 保存数据到结果集。
        if (isXDivs) {
            // The locally summed stretch total is stored for whichever axis this call built.
            xCount = divs.size();
            this.xStretch = xStretch;
            xSegments = divs;
        } else {
            yCount = divs.size();
            this.yStretch = xStretch;
            ySegments = divs;
        }
    }
}
