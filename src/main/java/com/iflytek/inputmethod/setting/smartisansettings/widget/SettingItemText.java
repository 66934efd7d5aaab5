/*
 * Builds a settings row with an optional icon painted in onDraw, a title-and-summary block, a
 * right-aligned subtitle and an arrow image, all configured from styled XML attributes. The
 * constructor shifts the text block to clear the icon, caps the title and summary widths and pins
 * the subtitle to the right edge. It then calls updateTitleWidth and applyTitleSizing, and
 * setSubtitle repeats those two calls whenever the subtitle changes. On every measure pass,
 * onMeasure recomputes the subtitle's right margin from the arrow's width before RelativeLayout
 * measures the children.
 */
package com.iflytek.inputmethod.setting.smartisansettings.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.inputmethod.ResourceStyleables;
import com.iflytek.inputmethod.smartisan.R;

/**
 * 自定义带有图标、标题和二级标题的Item类，二级标题靠右显示，右边可以有箭头。
 * 用法：<br>
 * 布局代码示例:<br>
 * <com.iflytek.inputmethod.setting.smartisansettings.widget.SettingItemText <br>
 * android:layout_width="match_parent" <br>
 * android:layout_height="wrap_content" <br>
 * android:enabled="true" <br>
 * minsdk.setting:title="标题" <br>
 * minsdk.setting:subtitle="子标" <br>
 * minsdk.setting:summary="汇总" <br>
 * />
 */

public class SettingItemText extends RelativeLayout {

    private TextView titleView;
    private TextView subtitleView;
    private TextView summaryView;
    private ImageView arrowView;
	private ImageView infoButton;
    private boolean hasArrow = false;
    /**
     * The last pressed state seen by setPressed, so drawable states are refreshed only when it
     * changes.
     */
    private boolean pressed;
    private Drawable arrowDrawable;
    private Drawable iconDrawable;

    private Drawable iconDrawable2;
    private View titleSummaryLayout;
    private View secondaryLayout;
	/**
	 * The base width limit, taken from attribute 7 or a default dimension; updateTitleWidth builds
	 * on it whenever no visible subtitle has text.
	 */
	private int titleMaxWidth;
	private int savedIndex = -1;

    public SettingItemText(Context context) {
        this(context, null);
    }

    public SettingItemText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingItemText(Context ctx, AttributeSet attrs, int defStyle) {
        super(ctx, attrs, defStyle);

        // With attachToRoot true, inflate returns this row, so root and this search the same
        // children.
        View root = LayoutInflater.from(ctx).inflate(R.layout.setting_item_text_layout, this, true);
        setGravity(Gravity.CENTER_VERTICAL);

        titleSummaryLayout = findViewById(R.id.title_summary_layout);
        secondaryLayout = findViewById(R.id.secondary_layout);
        titleView = (TextView) root.findViewById(R.id.item_title);
        subtitleView = (TextView) root.findViewById(R.id.item_subtitle);
        summaryView = (TextView) root.findViewById(R.id.item_summary);
        infoButton = (ImageView) root.findViewById(R.id.item_info_btn);
        arrowView = (ImageView) root.findViewById(R.id.item_arrow);

        // Attributes are read by position in ResourceStyleables.SettingItemText: 0 icon, 1
        // summary, 2 subtitle, 4 arrow, 7 title width, 8 colour flag, 9 title.
        TypedArray a = ctx.obtainStyledAttributes(attrs, ResourceStyleables.SettingItemText, defStyle, 0);
        int iconId = a.getResourceId(0, 0);
        if (iconId != 0) {
            iconDrawable = getResources().getDrawable(iconId);
            iconDrawable.setBounds(0, 0, iconDrawable.getIntrinsicWidth(),
                    iconDrawable.getIntrinsicHeight());
            int width = iconDrawable.getIntrinsicWidth();
			int start = getResources().getDimensionPixelOffset(R.dimen.settings_item_icon_left_margin);
			int titlestart = getResources().getDimensionPixelOffset(R.dimen.settings_item_title_left_margin);
			RelativeLayout.LayoutParams titleSummaryLayoutParams =
					(RelativeLayout.LayoutParams) titleSummaryLayout.getLayoutParams();
			// The text block is shifted by the icon width plus the icon and title margins, for
			// example 60 + 30 + 20 = 110px; setLayoutParams then applies the edited params.
			titleSummaryLayoutParams.leftMargin =
					width + start + titlestart;
			
			titleSummaryLayout.setLayoutParams(titleSummaryLayoutParams);

        }
        
        titleView.setText(a.getText(9));

		titleMaxWidth = a.getDimensionPixelOffset(
				7,
				getResources().getDimensionPixelSize(R.dimen.setting_item_title_max_width_def));
		setTitleMaxWidth(titleMaxWidth); // 这里对字符串的截断进行了设置

        // A summary makes its view visible and gives the text block the title right margin from
        // the dimension resources.
        CharSequence s = a.getText(1);
		if (s != null) {
			summaryView.setText(s);
			summaryView.setVisibility(VISIBLE);
			
				RelativeLayout.LayoutParams titleSummaryLayoutParams =
			(RelativeLayout.LayoutParams) titleSummaryLayout.getLayoutParams();
			titleSummaryLayoutParams.rightMargin = getResources()
					.getDimensionPixelOffset(R.dimen.settings_item_title_right_margin);
			titleSummaryLayout.setLayoutParams(titleSummaryLayoutParams);
		}

        s = a.getText(2);
        // 设置二级标题的布局和文字
        if (s != null) {
        	// Fresh params replace the subtitle's layout params from XML. They pin it to the
        	// parent's right edge, centre it vertically and place it right of the text block, with
        	// the list item gap as the right margin.
        	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			params.addRule(RelativeLayout.RIGHT_OF, R.id.title_summary_layout);

			params.rightMargin = (int) getResources().getDimension(
					R.dimen.settings_list_item_gap_right);
        	subtitleView.setLayoutParams(params);
			subtitleView.setText(s.toString());
			float size = getResources().getDimension(R.dimen.settings_item_sub_title_size);
			// getDimension already returns pixels, so the size is passed with COMPLEX_UNIT_PX to
			// keep it from being scaled a second time.
			subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);			
        }
        
        // The arrow attribute defaults to true. A false value removes the arrow with GONE, so
        // onMeasure gives the subtitle the list gap margin instead of room for the arrow.
        if(!a.getBoolean(4, true)) {
            arrowView.setVisibility(View.GONE);
        }

        // 先设置标题最大宽度，再设置标题字号
        updateTitleWidth();
        applyTitleSizing();

        // The colour flag defaults to true; only a false value replaces the subtitle and title
        // colours with the summary and item text colours.
        if (!a.getBoolean(8, true)) {
			subtitleView.setTextColor(getResources().getColor(R.color.setting_item_summary_text_color));
			titleView.setTextColor(getResources().getColor(R.color.setting_item_text_color));
        }
        a.recycle();
    }

	@Override
	public void setPressed(boolean pressed) {
		super.setPressed(pressed);
		// Drawable states are pushed only when the pressed flag actually changes.
		if (this.pressed != pressed) {
			this.pressed = pressed;
			if (iconDrawable != null) {
				iconDrawable.setState(getDrawableState());
				iconDrawable.invalidateSelf();
            }
			if (iconDrawable2 != null) {
				iconDrawable2.setState(getDrawableState());
				iconDrawable2.invalidateSelf();
			}
			if (arrowDrawable != null && arrowDrawable instanceof StateListDrawable) {
				arrowDrawable.setState(getDrawableState());
				arrowDrawable.invalidateSelf();
			}
		}
	}

    /**
     * The title and summary are held to the same maximum width.
     */
    private void setTitleMaxWidth(int maxWidth) {
        titleView.setMaxWidth(maxWidth);
        summaryView.setMaxWidth(maxWidth);
    }

    /**
     * With an icon, a visible subtitle whose text measures wider than 0 selects the with-subtitle
     * dimension; otherwise titleMaxWidth is used.
     */
    private void updateTitleWidth() {
        Resources res = getResources();
        if (iconDrawable != null) {
            if ((measureTextWidth(subtitleView) > 0) && (subtitleView.getVisibility() == View.VISIBLE)) {
                setTitleMaxWidth(res.getDimensionPixelOffset(R.dimen.setting_item_title_max_width_with_subtitle));
            } else {
                setTitleMaxWidth(titleMaxWidth);
            }
        } else {
            // Without an icon, the same two choices get the icon margin and icon width added. For
            // example, a margin of 30, an icon width of 60 and a titleMaxWidth of 500 give 590px.
            float f = measureTextWidth(subtitleView);
            int left = res.getDimensionPixelOffset(R.dimen.settings_item_icon_left_margin);
            int width = res.getDimensionPixelOffset(R.dimen.setting_item_icon_width);
            if ((f > 0) && (subtitleView.getVisibility() == View.VISIBLE)) {
                setTitleMaxWidth(left + width + res.getDimensionPixelOffset(R.dimen.setting_item_title_max_width_with_subtitle));
            } else {
				setTitleMaxWidth(left + width + titleMaxWidth);
            }
        }
    }

	/**
	 * Measures with a new Paint that carries only the text size, so typeface and letter spacing
	 * are ignored; callers use the result only to test for a width above 0.
	 */
	private static float measureTextWidth(TextView textView) {
		Paint paint = new Paint();
		paint.setTextSize(textView.getTextSize());
		float f = 0.0f;
		// Null text leaves the width at 0.
		if (textView.getText() != null) {
			f = paint.measureText(textView.getText().toString());
		}
		return f;
	}

    @Override
    protected void onDraw(Canvas canvas) {
        if (iconDrawable != null) {
            canvas.save();
            if (iconDrawable != null) {
                // The icon sits at the icon margin and is centred on secondaryLayout's vertical
                // span; restore then undoes the translation.
                int left = getResources().getDimensionPixelOffset(R.dimen.settings_item_icon_left_margin);
                int top = (secondaryLayout.getTop() + 
                		secondaryLayout.getBottom() - iconDrawable.getIntrinsicHeight()) / 2;
                canvas.translate(left, top);
                iconDrawable.draw(canvas);
            }
            canvas.restore();
        }

		if (hasArrow) {
			canvas.save();
			int right = getResources().getDimensionPixelOffset(R.dimen.settings_item_right_arrow_margin);
				int left = getWidth() - right - arrowView.getWidth() - arrowDrawable.getIntrinsicWidth();
			arrowDrawable.setBounds(0, 0, arrowDrawable.getIntrinsicWidth(), arrowDrawable.getIntrinsicHeight());
			canvas.translate(
					left,
					(secondaryLayout.getTop() + secondaryLayout.getBottom()
							- arrowDrawable.getIntrinsicHeight()) / 2);
			arrowDrawable.draw(canvas);
			canvas.restore();
		}
    }

    public final void setSubtitle(CharSequence s) {
        // Forces the subtitle visible even for empty text, then recomputes the width limit and the
        // title size in the same order as the constructor.
        subtitleView.setVisibility(View.VISIBLE);
        subtitleView.setText(s);
        updateTitleWidth();
        applyTitleSizing();
    }

    public final void setSubtitle(int resId) {
        // Resolves the string resource and goes through the CharSequence overload.
        setSubtitle(getResources().getString(resId));
    }

    /**
     * 设置标题字号，并计算标题的可用宽度
     */
    private void applyTitleSizing() {
        Context ctx = getContext();
        // Each call first resets the title to the default title size, in pixels, before measuring
        // it.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ctx.getResources().getDimensionPixelSize(R.dimen.settings_item_title_size));

		DisplayMetrics metrics = new DisplayMetrics();
		// Uses the display width rather than the row's own width, which is not yet measured when
		// the constructor calls this method.
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);

        int leftMargin = 0;
        if (iconDrawable != null) {
            // With an icon, the left reserve is 0x42 (66) plus the icon margin, for example 66 +
            // 30 = 96px.
            leftMargin += 0x42 + getResources().getDimensionPixelOffset(R.dimen.settings_item_icon_left_margin);
        }
        int rightMargin = 0;
        int titleLeftMargin = getResources().getDimensionPixelOffset(R.dimen.settings_item_title_left_margin);
        int titleRightMargin = getResources().getDimensionPixelOffset(R.dimen.settings_item_title_right_margin);
        // The right reserve is 0x5a (90) plus the arrow margin, for example 90 + 30 = 120px.
        rightMargin += 0x5a + getResources().getDimensionPixelOffset(R.dimen.settings_item_right_arrow_margin);
        int margin = getResources().getDimensionPixelOffset(R.dimen.setting_item_text_subtitle_margin_left);

        int width = 0, width2 = 0;
        // Only a visible subtitle takes its measured text width away from the title's space.
        if(subtitleView.getVisibility() == VISIBLE){
        	width = (int) TextMeasureUtil.getTextWidth(subtitleView);
		}
        if (hasArrow) {
        	width2 = arrowDrawable.getIntrinsicWidth();
        }

        // For a 1080px display with left 96, right 120, title margins of 20 and 20, a subtitle
        // margin of 10 and a 150px subtitle: 1080-96-120-20-20-10-150 = 664px.
        int availableWidth = metrics.widthPixels - leftMargin - rightMargin - titleLeftMargin - titleRightMargin - margin - width - width2;
        float textWidth = TextMeasureUtil.getTextWidth(titleView);
        if (textWidth > availableWidth) {
            int textSizeOneChar = getResources().getDimensionPixelSize(R.dimen.common_max_size);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Before the first layout the arrow view reports a width of 0, so 90px is used instead.
		int arrowViewWidth = arrowView.getWidth();
		if (arrowViewWidth == 0) {
			arrowViewWidth = 90;
		}

		if (hasArrow) {
        	if (subtitleView.getVisibility() == View.VISIBLE && subtitleView.getText().length() > 0) {
				RelativeLayout.LayoutParams subtitleViewparams = (RelativeLayout.LayoutParams) subtitleView
						.getLayoutParams();
				subtitleViewparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				subtitleViewparams.addRule(RelativeLayout.RIGHT_OF, R.id.title_summary_layout);
						int rightMargin = getResources().getDimensionPixelOffset(
								R.dimen.settings_item_right_arrow_margin);
				int arrowViewLeft = getWidth() - rightMargin - arrowViewWidth - arrowDrawable.getIntrinsicWidth();
						subtitleViewparams.rightMargin = getWidth()
								- (arrowViewLeft - getResources().getDimensionPixelSize(
										R.dimen.setting_item_text_badge_subtitle_margin));
				subtitleView.setLayoutParams(subtitleViewparams);
			}
		} else {
			// A visible, non-empty subtitle gets its rules re-added on its existing params;
			// addRule overwrites the same rule, so repeated passes do not pile them up.
			if (subtitleView.getVisibility() == View.VISIBLE && subtitleView.getText().length() > 0) {
				RelativeLayout.LayoutParams subtitleViewparams = (RelativeLayout.LayoutParams) subtitleView
						.getLayoutParams();
				subtitleViewparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				subtitleViewparams.addRule(RelativeLayout.RIGHT_OF, R.id.title_summary_layout);
				if (arrowView.getVisibility() == View.VISIBLE) {
					int rightMargin = getResources().getDimensionPixelOffset(
							R.dimen.settings_item_right_arrow_margin);
					int arrowViewLeft = getWidth() - rightMargin - arrowViewWidth;
					// getWidth() minus (getWidth() - margin - arrow width) reduces to the margin
					// plus the arrow width: 30 + 90 = 120px, whatever the row width.
					subtitleViewparams.rightMargin = getWidth() - arrowViewLeft;
				} else {
					// With no visible arrow, the subtitle sits at the list item gap from the right
					// edge.
					subtitleViewparams.rightMargin = (int) getResources().getDimension(
							R.dimen.settings_list_item_gap_right);
				}
				subtitleView.setLayoutParams(subtitleViewparams);
			}
		}
        // The params are changed before RelativeLayout measures, so this same pass already uses
        // the new margin.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
