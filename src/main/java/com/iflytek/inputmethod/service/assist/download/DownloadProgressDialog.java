/*
 * A progress dialog with two layouts chosen by style. Style 1 shows a bar plus size and percent
 * text, refreshed through a ProgressUpdateHandler; any other style shows a bar with a message
 * line. Setters called before onCreate has inflated the views keep their values in pending fields,
 * and onCreate replays them after building the view, so setStyle must be called before the dialog
 * is first shown. scheduleUpdate posts message 0 to the handler, which recomputes the text from
 * the bar's progress and max.
 */
package com.iflytek.inputmethod.service.assist.download;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.inputmethod.smartisan.R;

import java.text.NumberFormat;

public class DownloadProgressDialog extends AlertDialog {

	/** 样式，这个字段将决定下载进度框的样式为滚轮还是长条形的 */
	private int style = 0;

	/** 滚条控件 */
	ProgressBar progressBar;
	/** 滚条控件的回调handler */
	private Handler handler;
	/** 进度对应的百分比格式 */
	NumberFormat percentFormat;

	/** 进度对应的text view */
	TextView progressNumberView;
	/** 进度百分比对应的View */
	TextView progressPercentView;

	/**
	 * Each pending field holds a value given before the views exist; onCreate applies it once the
	 * bar has been inflated.
	 */
	private int pendingIncrement;
	/** 主要信息提示 */
	private TextView messageView;
	private CharSequence pendingMessage;
	private int pendingProgress;
	private int pendingSecondaryProgress;
	private int pendingSecondaryIncrement;
	private Drawable pendingProgressDrawable;
	private Drawable pendingIndeterminateDrawable;
	private boolean pendingIndeterminate;
	private int pendingMax;

	/** 标签 */
	static final String LOG_TAG = DownloadProgressDialog.class
			.getSimpleName();
	
	
	/** 构造函数，注入当前的context */
	public DownloadProgressDialog(Context context) {
		super(context);
		// Zero fraction digits make a ratio such as 0.456 show as 46% in an English locale;
		// ProgressUpdateHandler uses this formatter for the percent text.
		percentFormat = NumberFormat.getPercentInstance();
		percentFormat.setMaximumFractionDigits(0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		if (style == 1) {
			// Handler's no-argument constructor binds it to the looper of the thread calling
			// onCreate. It is created only for style 1, which keeps scheduleUpdate from posting in
			// the other layout.
			handler = new ProgressUpdateHandler(this);
			View view = inflater.inflate(R.layout.download_dialog_progress,
					null);
			progressBar = (ProgressBar) view
					.findViewById(R.id.download_progress);
			progressNumberView = (TextView) view
					.findViewById(R.id.progress_number);
			progressPercentView = (TextView) view
					.findViewById(R.id.progress_percent);
			setView(view);
		} else {
			View view = inflater.inflate(R.layout.progress_dialog, null);
			progressBar = (ProgressBar) view.findViewById(R.id.progress);
			messageView = (TextView) view.findViewById(R.id.message);
			setView(view);
		}

		// The bar starts at 0/0, and only positive pending max, progress and increments are
		// replayed, so a stored zero or negative value leaves the bar in its reset state.
		progressBar.setProgress(0);
		progressBar.setMax(0);
		if (pendingMax > 0) {
			setMax(pendingMax);
		}
		if (pendingProgress > 0) {
			setProgress(pendingProgress);
		}
		if (pendingSecondaryProgress > 0) {
			int secondaryProgress = pendingSecondaryProgress;
			if (progressBar != null) {
				progressBar.setSecondaryProgress(secondaryProgress);
				scheduleUpdate();
			} else {
				pendingSecondaryProgress = secondaryProgress;
			}
		}
		if (pendingIncrement > 0) {
			int increment = pendingIncrement;
			if (progressBar != null) {
				progressBar.incrementProgressBy(increment);
				scheduleUpdate();
			} else {
				pendingIncrement = increment + pendingIncrement;
			}
		}
		if (pendingSecondaryIncrement > 0) {
			int secondaryIncrement = pendingSecondaryIncrement;
			if (progressBar != null) {
				progressBar.incrementSecondaryProgressBy(secondaryIncrement);
				scheduleUpdate();
			} else {
				pendingSecondaryIncrement = secondaryIncrement + pendingSecondaryIncrement;
			}
		}
		if (pendingProgressDrawable != null) {
			Drawable progressDrawable = pendingProgressDrawable;
			if (progressBar != null) {
				progressBar.setProgressDrawable(progressDrawable);
			} else {
				pendingProgressDrawable = progressDrawable;
			}
		}
		if (pendingIndeterminateDrawable != null) {
			Drawable indeterminateDrawable = pendingIndeterminateDrawable;
			if (progressBar != null) {
				progressBar.setIndeterminateDrawable(indeterminateDrawable);
			} else {
				pendingIndeterminateDrawable = indeterminateDrawable;
			}
		}
		if (pendingMessage != null) {
			setMessage(pendingMessage);
		}
		// Called unconditionally, so the bar always ends up with the pending indeterminate flag,
		// which is false unless setIndeterminate ran before onCreate.
		setIndeterminate(pendingIndeterminate);
		scheduleUpdate();
		// setView and setMessage run before super.onCreate, which lays out the dialog content from
		// them.
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
		shown = true;
	}

	/**
	 * True between onStart and onStop; setProgress writes to the bar only then.
	 */
	private boolean shown;

	@Override
	protected void onStop() {
		super.onStop();
		shown = false;
	}

	public final void setProgress(int value) {
		if (shown) {
			progressBar.setProgress(value);
			scheduleUpdate();
		} else {
			// Values set while the dialog is not shown are kept here and applied only by the next
			// onCreate, not by onStart.
			pendingProgress = value;
		}
	}
	
	public final void setMax(int max) {
        // Unlike setProgress, this checks whether the bar has been inflated, so it applies the max
        // even while the dialog is stopped.
        if (progressBar != null) {
            progressBar.setMax(max);
            scheduleUpdate();
        } else {
            pendingMax = max;
        }
    }
	public final void setIndeterminate(boolean indeterminate) {
        if (progressBar != null ) {
            progressBar.setIndeterminate(indeterminate);
        } else {
            pendingIndeterminate = indeterminate;
        }
    }

	public final boolean isIndeterminate() {
        if (progressBar != null) {
            return progressBar.isIndeterminate();
        }
        return pendingIndeterminate;
    }
	
	@Override
    public void setMessage(CharSequence message) {
        if (progressBar != null) {
            // Style 1 shows the message through AlertDialog's own message area; other styles write
            // to the inflated message view.
            if (style == 1) {
                super.setMessage(message);
            } else {
            	messageView.setText(message);
            }
        } else {
            pendingMessage = message;
        }
    }
	
	/**
	 * Takes effect at onCreate, which picks the layout from this value, with 1 selecting the
	 * download layout. Changing it later keeps the inflated layout but changes how setMessage and
	 * scheduleUpdate behave.
	 */
	public final void setStyle(int style) {
		this.style = style;
	}

	/** 更新当前的下载进度及对应的百分比 */
	private void scheduleUpdate() {
		// hasMessages(0) merges bursts of setProgress and setMax calls into one pending refresh.
		// Nothing is posted outside style 1 or before onCreate has created the handler.
		if (style == 1 && handler != null && !handler.hasMessages(0)) {
			handler.sendEmptyMessage(0);
		}
	}
}
