/*
 * For levels below 11: returns the config's small spacing, 16 times density.
 */
package com.iflytek.support.v4.view;

final class ViewConfigCompatBase implements ViewConfigCompatImpl {
    @Override
    public final int getSpacing(ViewConfig config) {
        return config.getSmallSpacing();
    }
}
