/*
 * ProgressBar that also paints its progress as a number, centred in the view's largest centred
 * square, with a smaller suffix string to its right.
 */
package com.iflytek.inputmethod.setting.view.tencent;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.iflytek.inputmethod.smartisan.R;

/**
 * 腾讯插件页用到的进度条
 */
public class TencentProgressBar extends ProgressBar {

    private Paint mTextPaint = new Paint();

    private int mOffset;

    // 区域的宽和高
    private int mWidth;

    private int mHeight;

    private float mTextSize;

    private String mText;

    public TencentProgressBar(Context context) {
        super(context);
    }

    public TencentProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TencentProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public synchronized void setProgress(int progress) {
        // The text is kept as passed, without the clamping ProgressBar applies to its own value;
        // MemoryInfoHandler keeps the value within max.
        mText = String.valueOf(progress);
        super.setProgress(progress);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 获得控件的宽和高
        mWidth = this.getWidth();
        mHeight = this.getHeight();
        // Integer halving, then float division: a width of 541 gives 270*2/3 = 180, taken before
        // the square adjustment below.
        mTextSize = mWidth / 2 * 2 / 3f;

        // 此行控制文字颜色
        mTextPaint.setColor(getResources().getColor(R.color.plugin_memtory_fengshu_color));
        // 此行控制控件文字是否抗锯齿
        mTextPaint.setAntiAlias(true);
        // 此行控制文字大小
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // 控件依照最短边长度为内切正方形算
        if (mWidth > mHeight) {
            // A 600x540 view gives text size 200, offset 30 and width 540, so the number is
            // centred at x = 300 with its baseline at 270 + 66.7.
            mOffset = (mWidth - mHeight) / 2;
            mWidth = mHeight;
        }
        canvas.drawText(mText, mOffset + mWidth / 2, mHeight / 2 + mTextSize / 3f, mTextPaint);

        // 数字右侧的附加文字
        mTextPaint.setTextSize(mTextSize / 3);
        // The suffix, at a third of the size and still centre-aligned, is centred one text size
        // right of the number's centre on the same baseline.
        canvas.drawText(getResources().getString(R.string.tenxun_plugin_progressbar_feng), mOffset + mWidth / 2 + mTextSize,
                mHeight / 2 + mTextSize / 3f, mTextPaint);

    }
}
