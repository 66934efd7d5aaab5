/*
 * Owns the lifetime of a user-phrase menu window. bind stores the collaborators, and setLevel then
 * builds a UserPhraseMenuPopup from them, registers itself as the menu listener and hands the
 * window to the popup host, so bind must run before setLevel. run and onDismiss dismiss the window
 * and drop the reference, after which onStateChanged does nothing. onStateChanged moves and
 * resizes the live window when edit mode toggles, measuring from the parent given to attachTo.
 */
package com.iflytek.inputmethod.input.view.display.newuserphrase;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.iflytek.common.util.graphics.ViewUtils;
import com.iflytek.inputmethod.input.controller2.DialogHost;
import com.iflytek.inputmethod.input.controller2.ImeCallback;
import com.iflytek.inputmethod.input.callback.InputContext;
import com.iflytek.inputmethod.input.mode.InputStateReader;
import com.iflytek.inputmethod.input.view.callback.CandidateHost;
import com.iflytek.inputmethod.input.view.callback.LayoutMetrics;
import com.iflytek.inputmethod.input.view.callback.PopupHost;
import com.iflytek.inputmethod.input.view.callback.ViewHost;
import com.iflytek.inputmethod.input.view.display.menu.Callback;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.assist.notice.client.NoticeClient;

public final class PhrasePopup implements PopupWindow.OnDismissListener, ViewHost, Callback, PhraseStateListener {
	
	private Context context;
	private PopupHost popupHost;
	private UserPhraseMenuPopup phraseWindow;
	private InputStateReader phraseData;
	private LayoutMetrics layoutInfo;
	private ImeCallback inputConfig;
	private CandidateHost anchorView;
	private InputContext callback;
	private DialogHost settings;
	private ExternalAssistManager assistService;
	private ViewGroup parent;
	/**
	 * Scratch coordinates reused by onStateChanged; index 0 is x and index 1 is y.
	 */
	private int[] location = new int[2];
	
	public PhrasePopup(Context context, PopupHost popupHost) {
		this.context = context;
		this.popupHost = popupHost;
	}

	public final void bind(final ImeCallback controller, final CandidateHost clientView,
	        final LayoutMetrics layoutInfo, final InputContext callback,
	        final InputStateReader phraseData, final ExternalAssistManager assistManager,
	        final DialogHost settings) {
	    this.callback = callback;
	    this.assistService = assistManager;
		this.layoutInfo = layoutInfo;
		this.phraseData = phraseData;
		this.inputConfig = controller;
		this.anchorView = clientView;
		this.settings = settings;
	}

	@Override
	public final void setValue(int index, Object value) {
    }

	@Override
	public final void run() {
        UserPhraseMenuPopup dialog = phraseWindow;
        if(dialog != null) {
            dialog.dismissPopup();
        }
        // Clearing the field makes onStateChanged a no-op until setLevel creates the next window.
        phraseWindow = null;
    }

    /* (non-Javadoc)
	 * @see android.widget.PopupWindow.OnDismissListener#onDismiss()
	 */
	@Override
	public final void onDismiss() {
		run();
	}

	@Override
	public final void attachTo(final ViewGroup parent) {
		this.parent = parent;
	}

    @Override
    public final void onStateChanged(final boolean isInEditMode) {
        final UserPhraseMenuPopup window = phraseWindow;
		if(window != null) {
			if(isInEditMode) {
                // attachTo must have run before this branch, since parent is read here.
                parent.getLocationOnScreen(location);
				// Worked example: with the parent at screen y 900, key height 120 and status bar
				// 60, requireHeight is 960 and offset is 840, so location is shifted by -840 and
				// the window becomes one key wide and 960 high.
				final int requireHeight = location[1] + layoutInfo.getKeyHeight() - ViewUtils.getStatusBarHeight(context);
				final int offset = requireHeight - layoutInfo.getKeyHeight();
                ViewUtils.offsetLocationInWindow(parent, location, 0, -offset);
                window.getPopupWindow().update(location[0], location[1], layoutInfo.getKeyWidth(), requireHeight);
			} else {
			    ViewUtils.offsetLocationInWindow(parent, location, layoutInfo.getPaddingTop(), 0);
                window.getPopupWindow().update(location[0], location[1], layoutInfo.getPaddingLeft(), layoutInfo.getPaddingRight());
			}
		}
	}

    @Override
    public final void setLevel(final int levelId) {
		// The notice manager may be absent, so it is only queried when present.
		final NoticeClient manager = assistService.getNoticeManager();
		if(manager != null) {
			manager.hasType(1014);
		}
		// Each call builds a new window from the fields set by bind.
		phraseWindow = new UserPhraseMenuPopup(context, inputConfig, anchorView, layoutInfo, phraseData, callback, assistService, settings);
		UserPhraseMenuView.noop();
		phraseWindow.setMenuListener(this);
		// The window is shown with a vertical offset of minus one key height.
		popupHost.showAtOffset(phraseWindow.getPopupWindow(), 0, -layoutInfo.getKeyHeight(), this);
    }

    @Override
    public final void setActive(boolean active) {
    }
}
