package com.iflytek.inputmethod.input.view.balloon;

import com.iflytek.inputmethod.service.data.ipc.IconLoader;

/**
 * Required information for showing balloon content.
 */
final class BalloonStyle {
    /** Horizontal X offset of balloon popup. */
    int offsetX;
    /** Vertical Y offset of balloon popup. */
    int offsetY;
    /** X position of balloon target on screen. */
    int posX;
    /** Y position of balloon target on screen. */
    int posY;
    /** Balloon target width. */
    int width;
    /** Balloon target height. */
    int height;
    /** Key of the drawable resource to load. */
    String iconId;
    /** Loader of the drawable to be displayed. */
    IconLoader icon;
    /** If {@link #icon} is <code>null</code>, displays text balloon. */
    String text;

    /**
     * Fixed at construction; one style object is kept by the manager and reused across key
     * presses.
     */
    final BalloonManager owner;

    /**
     * Created lazily by BalloonManager the first time a balloon needs position or content.
     */
    BalloonStyle(BalloonManager owner) {
        this.owner = owner;
    }
}
