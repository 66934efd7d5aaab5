/*
 * Binds the rows of the expression manager list from an ExpressionDataSource and reports checkbox,
 * icon and button clicks through ExpressionActionListener. Each row's controls depend on the
 * adapter mode and the row's item state: mode 1 shows a state icon or download button, and mode 2
 * shows checkboxes and drag handles. Selection is kept by the listener, while setSelectAll and
 * setPendingPosition change what the next bind shows. setListener must be called before rows are
 * bound, because getView calls isItemSelected on the listener unconditionally.
 */
package com.iflytek.inputmethod.setting.view.expression;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.imageloader.ImageLoader;
import com.iflytek.inputmethod.smartisan.R;

public class ExpressionManagerAdapter extends BaseAdapter {
	protected static final String TAG = ExpressionManagerAdapter.class.getSimpleName();

	private LayoutInflater inflater;
	/**
	 * When true, every row shows checked, whatever the listener reports.
	 */
	private boolean selectAll = false;
	/**
	 * Mode 1 shows state icons and reports the last row; mode 2 shows checkboxes and drag handles.
	 */
	private int mode = 1;
	/**
	 * Last nonzero right padding seen on a row's description layout, used to restore padding on
	 * rows that were zeroed.
	 */
	private int paddingRight = 0;
	/**
	 * Row index whose selection should toggle on its next bind, or -1 for none.
	 */
	private int pendingPosition = -1;

	ExpressionDataSource dataSource;
	ExpressionActionListener listener;
	Context context;

	@Override
	public int getCount() {
		return dataSource == null ? 0 : dataSource.getCount();
	}

	@Override
	public Object getItem(int position) {
		return dataSource == null ? null : dataSource.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public ExpressionManagerAdapter(Context ctx, ExpressionDataSource dataSource) {
		this.context = ctx;
		this.inflater = LayoutInflater.from(ctx);
		this.dataSource = dataSource;
	}

	@Override
	public View getView(int index, View view, ViewGroup parent) {
		ExpressionItemHolder holder = null;
		String key = dataSource.getItemKey(index);
		// indexOfKey gives the key's state code, which picks the state icon below.
		int state = dataSource.indexOfKey(key);

		if (view == null) {
			view = this.inflater.inflate(R.layout.setting_expression_manager_item_layout, null);
			holder = new ExpressionItemHolder(this, (byte) 0);

			holder.screenLayout = (LinearLayout) view.findViewById(R.id.setting_expression_screen_layout);
			holder.descriptionLayout = (LinearLayout) view.findViewById(R.id.setting_expression_description);

			holder.selectBox = (CheckBox) view.findViewById(R.id.expression_select);
			holder.selectBox.setFocusable(false);
			holder.selectBox.setOnClickListener(new CheckBoxClickListener(this, holder));

			holder.titleView = (TextView) view.findViewById(R.id.setting_expression_screen_title);
			holder.summaryView = (TextView) view.findViewById(R.id.setting_expression_screen_summary);
			holder.iconView = (ImageView) view.findViewById(R.id.setting_expression_screen_icon);
			holder.stateButton = (ImageView) view.findViewById(R.id.setting_expression_state);
			holder.stateButton.setFocusable(false);
			holder.stateButton.setOnTouchListener(new NoOpTouchListener(this));
			holder.stateButton.setOnClickListener(new DownloadClickListener(this, holder));
			holder.downloadButton = (TextView) view.findViewById(R.id.setting_expression_download_button);
			holder.downloadButton.setOnClickListener(new DownloadButtonListener(this, holder));
			holder.dragHandle = (ImageView) view.findViewById(R.id.drag_handle);
			holder.dragHandle.setBackgroundResource(R.drawable.move);
			holder.dividerView = (ImageView) view.findViewById(R.id.setting_expression_screen_divider);
			view.setTag(holder);
		} else {
			holder = (ExpressionItemHolder) view.getTag();
		}

		holder.expressionKey = key;
		if (selectAll) {
			holder.selectBox.setChecked(true);
			holder.selectBox.invalidate();
		} else if (listener.isItemSelected(key)) {
			holder.selectBox.setChecked(true);
			holder.selectBox.invalidate();
		} else {
			holder.selectBox.setChecked(false);
			holder.selectBox.invalidate();
		}

		// A pending row toggles once against the checked state just applied and tells the
		// listener. It then clears pendingPosition so later binds leave it alone; if that row is
		// never bound, the toggle stays pending.
		if (index == pendingPosition) {
			if (!holder.selectBox.isChecked()) {
				listener.selectItem(key);
				holder.selectBox.setChecked(true);
				holder.selectBox.invalidate();
			} else {
				listener.deselectItem(key);
				holder.selectBox.setChecked(false);
				holder.selectBox.invalidate();
			}
			pendingPosition = -1;
		}

		holder.screenLayout.setVisibility(View.VISIBLE);
		String title = dataSource.getTitle(key);
		String summary = dataSource.getSummary(key);

		if (mode == 2) {
			holder.selectBox.setVisibility(View.VISIBLE);
		} else {
			holder.selectBox.setVisibility(View.GONE);
		}

		if (title != null) {
			holder.titleView.setText(title);
		}

		holder.summaryView.setText(summary);

		// Item state 0 rows use the state icon in mode 1 and the drag handle in mode 2, while
		// state 1 rows show the download text button.
		if (dataSource.getItemState(index) == 0) {
			if (mode == 1) {
				holder.dragHandle.setVisibility(View.GONE);
				holder.dragHandle.setEnabled(false);
				holder.dragHandle.setClickable(false);
				holder.downloadButton.setVisibility(View.GONE);
				holder.stateButton.setVisibility(View.VISIBLE);
				// Code 1 shows ic_slected and disables the icon, and codes 2 and 3 show enabled
				// update or download icons; other codes keep the previous image.
				switch (state) {
				case 1:
					holder.stateButton.setImageResource(R.drawable.ic_slected);
					holder.stateButton.setEnabled(false);
					break;
				case 2:
					holder.stateButton.setImageResource(R.drawable.btn_update);
					holder.stateButton.setEnabled(true);
					break;
				case 3:
					holder.stateButton.setImageResource(R.drawable.expression_download_btn);
					holder.stateButton.setEnabled(true);
					break;
				default:
					break;
				}
			} else {
				holder.stateButton.setVisibility(View.GONE);
				holder.downloadButton.setVisibility(View.GONE);
				if (mode == 2) {
					holder.dragHandle.setVisibility(View.VISIBLE);
					holder.dragHandle.setEnabled(true);
				} else {
					holder.dragHandle.setVisibility(View.GONE);
					holder.dragHandle.setEnabled(false);
					holder.dragHandle.setClickable(false);
				}
			}
		} else if (dataSource.getItemState(index) == 1) {
			holder.dragHandle.setVisibility(View.GONE);
			holder.dragHandle.setEnabled(false);
			holder.dragHandle.setClickable(false);
			holder.stateButton.setVisibility(View.GONE);
			holder.downloadButton.setVisibility(View.VISIBLE);
		}

		// The nonzero padding is cached before any row zeroes it. A layout inflated with right
		// padding 24 stores 24; a row with neither icon nor handle drops to 0, and a later row
		// with a visible control gets 24 back.
		if (holder.descriptionLayout.getPaddingRight() > 0) {
			paddingRight = holder.descriptionLayout.getPaddingRight();
		}
		if (holder.stateButton.getVisibility() == View.GONE && holder.dragHandle.getVisibility() == View.GONE) {
			if (holder.descriptionLayout.getPaddingRight() > 0) {
				paddingRight = holder.descriptionLayout.getPaddingRight();
			}
			holder.descriptionLayout.setPadding(0, 0, 0, 0);
			holder.descriptionLayout.invalidate();
		} else {
			holder.descriptionLayout.setPadding(0, 0, paddingRight, 0);
			holder.descriptionLayout.invalidate();
		}

		// The face drawable shows until ImageLoader fills in the icon from the key's URL.
		holder.iconView.setBackgroundColor(0);
		holder.iconView.setImageResource(R.drawable.face);
		ImageLoader.displayImage(context, dataSource.getIconUrl(key), holder.iconView);
		view.setBackgroundResource(R.drawable.words_bg);
		if (index + 1 >= getCount()) {
			holder.dividerView.setVisibility(View.GONE);
		}
		if (mode == 1) {
			// In mode 1, binding the last row calls onLastItemBound, for example at index 9 of a
			// ten-row list.
			if (listener != null && index == getCount() - 1) {
				listener.onLastItemBound();
			}
		}

		return view;
	}

	public final void setListener(ExpressionActionListener listener) {
		this.listener = listener;
	}

	public final void setMode(int mode) {
		this.mode = mode;
	}

	public final void setSelectAll(boolean selectAll) {
		this.selectAll = selectAll;
	}

	/**
	 * Redraws the rows and then tells the listener whether the data source now has any rows.
	 */
	public final void refreshState() {
		notifyDataSetChanged();
		if (getCount() == 0) {
			listener.onListEmpty();
		} else {
			listener.onListNotEmpty();
		}
	}

	/**
	 * Marks a row to toggle and redraws, so the toggle happens during that row's next getView.
	 */
	public final void setPendingPosition(int index) {
		pendingPosition = index;
		notifyDataSetChanged();
	}
}
