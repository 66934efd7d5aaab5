package com.iflytek.inputmethod.input.view.drawable;

/**
 * 切图片段。
 */
final class ChunkSegment {
    /**
     * 是否可以拉升。为true时，允许进行拉伸处理。
     */
    boolean stretchable;
    /**
     * 在源切图中的偏移。
     */
    int offset;
    /**
     * 在源切图中的长度。
     */
    int sourceLength;
    /**
     * 用于绘制的区域起点。
     */
    int boundsStart;
    /**
     * 用于绘制的区域终点。
     */
    int boundsEnd;

    /**
     * 所属的切图信息对象。
     */
    final StretchChunk owner;

    /**
     * 初始化切图片段。
     * 
     * @param owner
     *            所属切图。
     * @param stretchable
     *            是否可以拉伸。
     * @param offset
     *            在源切图中的偏移。
     * @param end
     *            在源切图中的结尾。
     */
    ChunkSegment(StretchChunk owner, boolean stretchable, int offset, int end) {
        super();
        this.owner = owner;
        this.stretchable = stretchable;
        this.offset = offset;
        // end is inclusive: offset 10 and end 19 give sourceLength 10. boundsStart and boundsEnd
        // are filled later by onBoundsChange(), with boundsEnd exclusive.
        this.sourceLength = end - offset + 1;
    }

}
