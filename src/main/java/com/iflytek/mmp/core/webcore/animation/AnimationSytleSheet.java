/*
 * Keeps animation parameters as strings, each with a default except animationType, and overwrites
 * them from "name:value" entries in parseStyle. The values are never parsed here, so code reading
 * the public fields must convert them.
 */
package com.iflytek.mmp.core.webcore.animation;

import com.iflytek.util.LogUtil;

public class AnimationSytleSheet {
    private final static String logTag = AnimationSytleSheet.class
            .getSimpleName();

    /**
     * Alpha defaults: duration "500", from "1.0f" to "0.0f".
     */
    public String alphaDuration = "500";
    public String alphaFrom = "1.0f";
    public String alphaTo = "0.0f";

    /**
     * Translate defaults: x runs from "0.0f" to "-1.0f", and y stays at "0.0f".
     */
    public String translateDuration = "500";
    public String translateXFrom = "0.0f";
    public String translateXTo = "-1.0f";
    public String translateYFrom = "0.0f";
    public String translateYTo = "0.0f";

    /**
     * Scale defaults shrink from "1.0f" to "0.5f" on both axes around centre "0.5f", "0.5f".
     */
    public String scaleDuration = "500";
    public String scaleXFrom = "1.0f";
    public String scaleXTo = "0.5f";
    public String scaleYFrom = "1.0f";
    public String scaleYTo = "0.5f";
    public String scaleCenterX = "0.5f";
    public String scaleCenterY = "0.5f";

    /**
     * Rotate defaults turn from "0" to "-90" around centre "0.0f", "1.0f".
     */
    public String rotateDuration = "500";
    public String rotateDegreesFrom = "0";
    public String rotateDegreesTo = "-90";
    public String rotateCenterX = "0.0f";
    public String rotateCenterY = "1.0f";

    /**
     * Flip defaults: duration "2000", direction "rightToLeft".
     */
    public String flipPageDuration = "2000";
    public String flipPageDirection = "rightToLeft";
    /**
     * No default; stays null until an "animation-type" entry is parsed.
     */
    public String animationType;

    /**
     * Keys are matched case-insensitively, unknown keys are ignored, and when a key repeats the
     * last entry wins. For example, "animation-alpha-to:0.3f" sets alphaTo to "0.3f". A null array
     * or a null entry throws NullPointerException.
     */
    public void parseStyle(String[] styles) {
        LogUtil.i(logTag, "parseStyle start, styles length is: "
                + styles.length + " ,data is: " + styles.toString());
        // 解析
        for (String str : styles) {
            // Keys and values are not trimmed, so " animation-type:fade" with a leading space
            // matches no key. "animation-type:" yields one part because trailing empty strings are
            // dropped.
            String[] string = str.split(":");
            // An entry is used only if it splits into exactly two parts, so "animation-type:a:b"
            // is skipped.
            if (string != null && string.length == 2) {

                if ("animation-type".equalsIgnoreCase(string[0])) {
                    this.animationType = string[1];
                } else if ("animation-alpha-duration".equalsIgnoreCase(string[0])) {
                    this.alphaDuration = string[1];
                } else if ("animation-alpha-from".equalsIgnoreCase(string[0])) {
                    this.alphaFrom = string[1];
                } else if ("animation-alpha-to".equalsIgnoreCase(string[0])) {
                    this.alphaTo = string[1];
                } else if ("animation-translate-duration".equalsIgnoreCase(string[0])) {
                    this.translateDuration = string[1];
                } else if ("animation-translate-x-from".equalsIgnoreCase(string[0])) {
                    this.translateXFrom = string[1];
                } else if ("animation-translate-x-to".equalsIgnoreCase(string[0])) {
                    this.translateXTo = string[1];
                } else if ("animation-translate-y-from".equalsIgnoreCase(string[0])) {
                    this.translateYFrom = string[1];
                } else if ("animation-translate-y-to".equalsIgnoreCase(string[0])) {
                    this.translateYTo = string[1];
                } else if ("animation-scale-duration".equalsIgnoreCase(string[0])) {
                    this.scaleDuration = string[1];
                } else if ("animation-scale-x-from".equalsIgnoreCase(string[0])) {
                    this.scaleXFrom = string[1];
                } else if ("animation-scale-x-to".equalsIgnoreCase(string[0])) {
                    this.scaleXTo = string[1];
                } else if ("animation-scale-y-from".equalsIgnoreCase(string[0])) {
                    this.scaleYFrom = string[1];
                } else if ("animation-scale-y-to".equalsIgnoreCase(string[0])) {
                    this.scaleYTo = string[1];
                } else if ("animation-scale-center-x".equalsIgnoreCase(string[0])) {
                    this.scaleCenterX = string[1];
                } else if ("animation-scale-center-y".equalsIgnoreCase(string[0])) {
                    this.scaleCenterY = string[1];
                } else if ("animation-rotate-duration".equalsIgnoreCase(string[0])) {
                    this.rotateDuration = string[1];
                } else if ("animation-rotate-degrees-from".equalsIgnoreCase(string[0])) {
                    this.rotateDegreesFrom = string[1];
                } else if ("animation-rotate-degrees-to".equalsIgnoreCase(string[0])) {
                    this.rotateDegreesTo = string[1];
                } else if ("animation-rotate-center-x".equalsIgnoreCase(string[0])) {
                    this.rotateCenterX = string[1];
                } else if ("animation-rotate-center-y".equalsIgnoreCase(string[0])) {
                    this.rotateCenterY = string[1];
                } else if ("animation-flipPage-duration".equalsIgnoreCase(string[0])) {
                    this.flipPageDuration = string[1];
                } else if ("animation-flipPage-direction".equalsIgnoreCase(string[0])) {
                    this.flipPageDirection = string[1];
                }
            }
        }
    }
}
