/*
 * Builds a settings row from an inflated layout with a title, summary, subtitle, info button and a
 * SwitchEx that holds the checked state, plus an optional icon that onDraw paints at the left
 * edge. The constructor fills the texts from styled attributes and sets the initial switch state
 * before attaching its listener. It then widens the title block's margins to clear the icon and
 * the switch. The row itself is neither clickable nor focusable, so the switch receives the taps,
 * and the checked flag is saved and restored through SavedState.
 */
package com.iflytek.inputmethod.setting.smartisansettings.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.inputmethod.ResourceStyleables;
import com.iflytek.inputmethod.smartisan.R;

public class SettingItemSwitch extends RelativeLayout {
    /**
     * Set by setCheckedListener. Because the field is package-private, other classes in this
     * package can read it, such as SwitchCheckListener, which is given this row.
     */
    CompoundButton.OnCheckedChangeListener checkedListener;
	private TextView titleView, summaryView;
	private Drawable iconDrawable;

	private SwitchEx switchView;
	private boolean pressed;

	public SettingItemSwitch(Context context) {
		this(context, null);
	}

	public SettingItemSwitch(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SettingItemSwitch(Context ctx, AttributeSet attrs, int defStyle) {
		super(ctx, attrs, defStyle);

		setGravity(Gravity.CENTER_VERTICAL);

		View root = LayoutInflater.from(ctx).inflate(
				R.layout.setting_item_switch_layout, this, true);

		titleLayout = (LinearLayout) findViewById(R.id.title_layout);
		secondaryLayout = findViewById(R.id.secondary_layout);
		titleView = (TextView) root.findViewById(R.id.item_title);
		summaryView = (TextView) root.findViewById(R.id.item_summary);
		switchView = (SwitchEx) root.findViewById(R.id.item_switch);
		subtitleView = (TextView) root.findViewById(R.id.item_subtitle_text);
		infoButton = (ImageView) root.findViewById(R.id.item_info_btn);

		// Indices 0 to 4 address ResourceStyleables.SettingItemSwitch by position: icon, summary,
		// subtitle, checked and title.
		TypedArray a = ctx.obtainStyledAttributes(attrs,
				ResourceStyleables.SettingItemSwitch, defStyle, 0);

		// A resource id of 0 means no icon. Bounds are set to the intrinsic size because onDraw
		// only translates the canvas before drawing.
		int iconId = a.getResourceId(0, 0);
		if (iconId != 0) {
			iconDrawable = getResources().getDrawable(iconId);
			iconDrawable.setBounds(0, 0, iconDrawable.getIntrinsicWidth(), iconDrawable.getIntrinsicHeight());
		}
		titleView.setText(a.getText(4));
		CharSequence s = a.getText(1);
		if (s != null) {
			summaryView.setVisibility(VISIBLE);
			summaryView.setText(s);
		}
		// Set before the listener is attached further down, so this initial value does not trigger
		// it.
		switchView.setChecked(a.getBoolean(3, false));

		s = a.getText(2);
		if (s != null) {
			subtitleView.setText(s);
		}
		
		a.recycle();
		
		// Because the row is not clickable, setPressed below changes nothing unless a caller later
		// makes it clickable.
		setClickable(false);
		setFocusable(false);

		switchView.setOnCheckedChangeListener(new SwitchCheckListener(this));
		// The parent's save and restore pass skips this row and its children, so its state is
		// saved only when saveHierarchyState or restoreHierarchyState is called on it directly.
		setSaveFromParentEnabled(false);

		if (iconDrawable != null) {
			int iconWidth = iconDrawable.getIntrinsicWidth() + getResources().getDimensionPixelOffset(R.dimen.settings_item_icon_left_margin);
			int start = getResources().getDimensionPixelOffset(R.dimen.settings_item_title_left_margin);
			
			RelativeLayout.LayoutParams layoutParams =
					(RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
			// The margins are edited in place before the first layout, so that pass picks them up.
			// For example, an icon 60px wide, an icon margin of 30 and a title margin of 20 give a
			// left margin of 110.
			layoutParams.leftMargin = iconWidth + start;
			layoutParams.rightMargin =  252 + getResources().getDimensionPixelOffset(R.dimen.settings_item_right_widget_margin);
		}
		
		// Uses the full display width, since the row has no measured width yet inside the
		// constructor.
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager windows = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		windows.getDefaultDisplay().getMetrics(metrics);
		
		int leftMargin = 0, rightMargin = 0, buttonWidth = 0;

		if (iconDrawable != null) {
			leftMargin += iconDrawable.getIntrinsicWidth() + getResources().getDimensionPixelOffset(R.dimen.settings_item_icon_left_margin);
		}

		rightMargin += 252 + getResources().getDimensionPixelOffset(R.dimen.settings_item_right_widget_margin);

		if (infoButton.getVisibility() == View.VISIBLE) {
			buttonWidth = 132;
		}

		int titleLeftMargin = getResources().getDimensionPixelOffset(R.dimen.settings_item_title_left_margin);

		// For example, a 1080px display with left 90, right 252 plus a 30px widget margin, a
		// visible info button and a 20px title margin leaves 1080-90-282-132-20 = 556px for the
		// title.
		int availableWidth = metrics.widthPixels - leftMargin - rightMargin - buttonWidth - titleLeftMargin;
		float width = TextMeasureUtil.getTextWidth(titleView);
		if (width > availableWidth) {
			int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.common_max_size);
		}
	}

	@Override
	public void setPressed(boolean pressed) {
		if (isClickable()) {
			super.setPressed(pressed);
			if (this.pressed != pressed) {
				this.pressed = pressed;
				if (iconDrawable != null) {
					// Passes the row's drawable state to the icon so a state-list icon can show
					// the pressed look, then requests a redraw.
					iconDrawable.setState(getDrawableState());
					iconDrawable.invalidateSelf();
				}
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (iconDrawable != null) {
			canvas.save();
			if (iconDrawable != null) {
				int left = getResources().getDimensionPixelOffset(R.dimen.settings_item_icon_left_margin);
				// Centres the icon on secondaryLayout: with top 0, bottom 120 and a 60px icon, the
				// offset is (0+120-60)/2 = 30. save and restore keep the translation from reaching
				// later drawing.
				int top = (secondaryLayout.getTop() + secondaryLayout.getBottom() - iconDrawable.getIntrinsicHeight()) / 2;
				canvas.translate(left, top);
				iconDrawable.draw(canvas);
			}
			canvas.restore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 控件disable时，把touch事件交给TouchDelegate处理
		if (!isEnabled()) {
			TouchDelegate delegate = getTouchDelegate();
			if (delegate != null) {
				if (delegate.onTouchEvent(event)) {
					return true;
				}
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		SavedState savedState = new SavedState(super.onSaveInstanceState());
		savedState.checked = switchView.isChecked();
		return savedState;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// The cast expects the state built by onSaveInstanceState above. The parent's part is
		// restored before the switch is set from the saved flag.
		SavedState savedState = (SavedState) state;
		super.onRestoreInstanceState(savedState.getSuperState());
		setChecked(savedState.checked);
		requestLayout();
	}

	public final void setCheckedListener(
			CompoundButton.OnCheckedChangeListener listener) {
		checkedListener = listener;
	}

	public final void setChecked(boolean checked) {
		switchView.setChecked(checked);
	}

	public final boolean isChecked() {
		return switchView.isChecked();
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Passes the flag to the title, summary, subtitle, switch and info button; unlike the
		// other rows, no alpha is changed here.
		super.setEnabled(enabled);
		subtitleView.setEnabled(enabled);
		titleView.setEnabled(enabled);
		switchView.setEnabled(enabled);
		summaryView.setEnabled(enabled);
		infoButton.setEnabled(enabled);
	}

	private LinearLayout titleLayout;
	private View secondaryLayout;
	private TextView subtitleView;
	private ImageView infoButton;

	private int tipResId;
	private Toast toast;
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// 当主开关disable时候显示Toast
		if (null != switchView && (!switchView.isEnabled()) && (tipResId > 0)) {
			if(toast == null || toast.getView().getWindowVisibility() != View.VISIBLE){
				toast = Toast.makeText(getContext(), tipResId,
	                    Toast.LENGTH_LONG);
	            toast.show();
			}
		}
		// Interception is always left to RelativeLayout, so the gesture still reaches the
		// children.
		return super.onInterceptTouchEvent(ev);
	}

}
