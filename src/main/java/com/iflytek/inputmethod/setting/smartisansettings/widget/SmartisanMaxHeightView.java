/*
 * FrameLayout that caps its measured height at maxHeight, which defaults to 1224 pixels and can be
 * set from a styleable attribute. Each constructor that has attributes loads them first, and then
 * a non-positive result is reset to the default. onMeasure clamps the height spec's size in every
 * mode and leaves the width to FrameLayout.
 */
package com.iflytek.inputmethod.setting.smartisansettings.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.iflytek.inputmethod.StyleableResources;

public class SmartisanMaxHeightView extends FrameLayout {

    /**
     * Pixels, because getDimension returns pixel values; this value stays when the attribute is
     * absent.
     */
    private float maxHeight = 1224;

    public SmartisanMaxHeightView(Context context) {
        super(context);
        ensureDefaultHeight();
    }

    public SmartisanMaxHeightView(Context context,
            AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
        ensureDefaultHeight();
    }

    public SmartisanMaxHeightView(Context context,
            AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadAttributes(context, attrs);
        ensureDefaultHeight();
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableResources.SmartisanMaxHeightView);
        int indexCount = typedArray.getIndexCount();
        for (int i = 0; i < indexCount; i ++) {
            int attribute = typedArray.getIndex(i);
            // index 0 of the styleable is the max height attribute
            if (attribute == 0) {
                // getDimension converts the attribute's unit to pixels, and the current value
                // serves as the fallback.
                maxHeight = typedArray.getDimension(attribute, maxHeight);
            }
        }
        // The array goes back to the framework's pool, so it must not be read after this line.
        typedArray.recycle();
    }

    private void ensureDefaultHeight() {
        // An attribute of 0dp yields 0 here and is replaced by 1224, so the view never measures to
        // zero height through this cap.
        if (maxHeight <= 0) {
            maxHeight = 1224;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int size = MeasureSpec.getSize(heightMeasureSpec);

        // Example: EXACTLY 1500 with the default cap becomes EXACTLY 1224. The mode is kept and
        // only the size shrinks.
        if (mode == MeasureSpec.EXACTLY) {
            if (size <= maxHeight) {
                //No need to set again.
            } else {
                // The cast truncates fractional pixels, so a cap of 300.6 gives 300.
                size = (int) maxHeight;
            }
        }

        if (mode == MeasureSpec.UNSPECIFIED) {
            if (size <= maxHeight) {
                //No need to set again.
            } else {
                size = (int) maxHeight;
            }
        }

        if (mode == MeasureSpec.AT_MOST) {
            if (size <= maxHeight) {
                //No need to set again.
            } else {
                size = (int) maxHeight;
            }
        }

        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(size, mode));
    }
}
