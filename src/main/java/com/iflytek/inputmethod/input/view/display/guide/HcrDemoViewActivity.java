/*
 * Hosts the handwriting guide. onCreate reads the screen sizes, remind text and guide type from
 * the launching intent, loads brush settings and the preview image, then posts a PopupShowTask
 * that shows the GuidePanel in a popup once the layout is measured. Its package-visible fields are
 * shared with that task, GuideReplayTask and TouchDispatchHandler. Either guide button finishes
 * the activity; onDestroy recycles the bitmap and releases the two services acquired in onCreate.
 */
package com.iflytek.inputmethod.input.view.display.guide;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.data.DataManager;
import com.iflytek.inputmethod.service.data.adapter.PreferenceSettings;
import com.iflytek.inputmethod.servicemanager.ServiceManager;
import com.iflytek.inputmethod.setting.base.popup.OffsetPopupWindow;
import com.iflytek.inputmethod.smartisan.R;

/**
 * Handwrite recognize display
 */
public class HcrDemoViewActivity extends Activity implements CloseListener {

	int guideType;

	GuidePanel guidePanel;

	String remindText;

	/**
	 * Created on the main thread in onCreate; it receives replayed events and the reposts of
	 * PopupShowTask.
	 */
	TouchDispatchHandler touchHandler;

	View rootView;

	/**
	 * Come from intent extras and default to 0; height places the demo inside the panel, and
	 * heightFull sizes the panel and popup.
	 */
	int width, height, heightFull;

	Bitmap previewBitmap;

	// trace params
	int brushSize;

	/**
	 * Holds the brush colour from settings, which the trace view receives as its brush style.
	 */
	int boundWidth;

	/**
	 * The trace view receives this as its recognize manner.
	 */
	int inputType;

	OffsetPopupWindow popupWindow;

	private DataManager dataService;

	ExternalAssistManager assistService;

	// delay between two replayed trace points
	long replayDelay = 0L;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hcr_demo_view);

		touchHandler = new TouchDispatchHandler(this);

		// onDestroy releases both services with the same ids.
		dataService = (DataManager) ServiceManager.acquire(this, 19);
		assistService = (ExternalAssistManager) ServiceManager.acquire(this, 48);

		final Intent intent = getIntent();
		if (intent != null) {
			remindText = intent.getStringExtra("remindText");
			guideType = intent.getIntExtra("guideType", 0);
		}

		PreferenceSettings settings = dataService.getPreferenceSettings();

		width = intent.getIntExtra("width", 0);
		height = intent.getIntExtra("height", 0);
		heightFull = intent.getIntExtra("heightFull", 0);

		// Reads the remind text again as a CharSequence, replacing the value read above.
		remindText = (String) intent.getCharSequenceExtra("remindText");
		guideType = intent.getIntExtra("guideType", 0);

		previewBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.preview);

		brushSize = settings.getBrushSize();

		boundWidth = settings.getBrushColor();

		int mInputTypeId = settings.getWritePortRecommender();
		switch (mInputTypeId) {
		case 0:
			inputType = 8195;
		case 1:
			inputType = 8193;
		case 2:
			inputType = 4096;
			break;
		default:
			break;
		}
		// the demo always uses the same recognize manner
		inputType = 8195;

		// Showing the popup needs a measured root view, so it is posted instead of done here; the
		// task reposts itself until the root has a size.
		PopupShowTask showTask = new PopupShowTask(this);
		touchHandler.post(showTask);
	}

	@Override
	protected void onDestroy() {
		if (!isFinishing()) {
			if (popupWindow != null && popupWindow.isShowing()) {
				try {
					popupWindow.dismiss();
				} catch (Exception exception) {
				}
			}
		}

		if (guidePanel != null) {
			guidePanel.recycleTrace();
		}

		// The guide panel's trace view holds this same bitmap object, so both recycle calls act on
		// one bitmap.
		if (previewBitmap != null) {
			previewBitmap.recycle();
		}

		ServiceManager.release(this, 19);
		ServiceManager.release(this, 48);
		super.onDestroy();
	}

	/**
	 * @see CloseListener#close()
	 */
	@Override
	public final void close() {
		// Both guide buttons reach this through GuidePanel's listener.
		finish();
	}
}
