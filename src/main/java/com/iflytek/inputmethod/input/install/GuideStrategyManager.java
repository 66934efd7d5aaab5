/*
 * Holds the scene guides that have not been shown yet, keyed by type, and asks them in turn
 * whether an event should trigger one. Guides are enabled only when the smaller of the first two
 * values from DeviceUtils is at most 6.0. A handler is registered for each guide whose shown flag
 * in InnerPreferences is still off; the skin-change handler is the exception and is registered
 * when its show flag is on. Editor-start, key and candidate-state queries return the type of the
 * first available handler that answers true, scanning in ascending type order as SparseArray does.
 * Committed text goes to every available handler. dismissGuide stamps the time and removes the
 * handler, so each guide fires at most once per instance.
 */
package com.iflytek.inputmethod.input.install;

import android.content.Context;
import android.util.SparseArray;
import android.view.inputmethod.EditorInfo;

import com.iflytek.common.util.device.DeviceUtils;
import com.iflytek.inputmethod.input.install.handler.ChatAppHandler;
import com.iflytek.inputmethod.input.install.handler.ChatCounterHandler;
import com.iflytek.inputmethod.input.install.handler.ChatRetryHandler;
import com.iflytek.inputmethod.input.install.handler.ComposeHandler;
import com.iflytek.inputmethod.input.install.handler.FinishHandler;
import com.iflytek.inputmethod.input.install.handler.ImeHandler;
import com.iflytek.inputmethod.input.install.handler.InputHandler;
import com.iflytek.inputmethod.input.install.handler.RetryHandler;
import com.iflytek.inputmethod.input.install.handler.SequenceHandler;
import com.iflytek.inputmethod.input.mode.InputStateReader;
import com.iflytek.inputmethod.service.data.adapter.InnerPreferences;
import com.iflytek.inputmethod.service.data.adapter.PreferenceSettings;
import com.iflytek.inputmethod.service.data.DataManager;

final class GuideStrategyManager {
	private boolean enabled;
	private SparseArray<InputHandler> strategies;
	private InnerPreferences settings;
	private PreferenceSettings userData;
	private InputStateReader inputState;

	public GuideStrategyManager(Context context, DataManager dataManager, InputStateReader keyboardConfig) {
		settings = dataManager.getInnerPreferences();
		userData = dataManager.getPreferenceSettings();
		inputState = keyboardConfig;

		double[] size = DeviceUtils.getScreenSizeAndDensity(context);
		if (Math.min(size[0], size[1]) <= 6.0) {
			enabled = true;
		}
		if (enabled) {
			InputHandler handler;
			// When disabled, strategies stays null and every query returns 0.
			strategies = new SparseArray<InputHandler>();

			if (!settings.isSwitchPannelGuideShown()) {
				handler = new FinishHandler(settings);
				// SparseArray.put replaces any earlier entry, so two handlers with the same type
				// would keep only the later one.
				strategies.put(handler.getType(), handler);
			}

			if (!settings.isHcrGuideShown()) {
				handler = new SequenceHandler(settings);
				strategies.put(handler.getType(), handler);
				handler = new ComposeHandler(settings);
				strategies.put(handler.getType(), handler);
			}

			if (!settings.isSpeechTutorialGuideShown()) {
				handler = new ChatRetryHandler(settings);
				strategies.put(handler.getType(), handler);
			}

			if (!settings.isSpeechShareGuideShown()) {
				handler = new ChatCounterHandler(settings);
				strategies.put(handler.getType(), handler);
			}

			if (!settings.isSpeechUseGuideShown()) {
				handler = new RetryHandler(context, settings);
				strategies.put(handler.getType(), handler);
			}

			if (!settings.isHcrSkillGuideShown()) {
				handler = new ChatAppHandler(settings);
				strategies.put(handler.getType(), handler);
			}

			if (settings.isShowSkinChangeGuide()) {
				handler = new ImeHandler(settings);
				strategies.put(handler.getType(), handler);
			}
		}
	}

	public final int findGuideForKey(int value) {
		int type = 0;
		boolean can = canShowGuide(false);
		if (can) {
			if (strategies != null) {
				// One timestamp is taken for the whole scan, so every handler is judged against
				// the same moment.
				long curTime = System.currentTimeMillis();
				int count = strategies.size();
				for (int i = 0; i < count; i++) {
					InputHandler handler = strategies.valueAt(i);
					if (!isAvailable(handler, curTime)) {
						continue;
					}
					boolean result = handler.onKeyEvent(value);
					if (result) {
						type = handler.getType();
						break;
					}
				}
			}
		}
		return type;
	}

	public final int findGuideForEditor(EditorInfo editorInfo) {
		int type = 0;
		// Passing true adds the input-mode checks in canShowGuide, which apply only to editor
		// start.
		boolean can = canShowGuide(true);
		if (can) {
			if (strategies != null) {
				long curTime = System.currentTimeMillis();
				int count = strategies.size();
				for (int i = 0; i < count; i++) {
					InputHandler handler = strategies.valueAt(i);
					if (!isAvailable(handler, curTime)) {
						continue;
					}
					boolean result = handler.onStartInput(editorInfo);
					if (result) {
						type = handler.getType();
						break;
					}
				}
			}
		}
		return type;
	}

	/**
	 * Handlers only record the text here; the loop never breaks and the method always returns 0.
	 */
	public final int notifyText(String text, boolean isCandidateShow, int pageNo) {
		int type = 0;
		boolean can = canShowGuide(false);
		if (can) {
			if (strategies != null) {
				long curTime = System.currentTimeMillis();
				int count = strategies.size();
				for (int i = 0; i < count; i++) {
					InputHandler handler = strategies.valueAt(i);
					if (!isAvailable(handler, curTime)) {
						continue;
					}
					handler.onCommitText(text, isCandidateShow, pageNo);
				}
			}
		}
		return type;
	}

	public final int findGuideForCandidate(int value) {
		int type = 0;
		boolean can = canShowGuide(false);
		if (can) {
			if (strategies != null) {
				long curTime = System.currentTimeMillis();
				int count = strategies.size();
				for (int i = 0; i < count; i++) {
					InputHandler handler = strategies.valueAt(i);
					if (!isAvailable(handler, curTime)) {
						continue;
					}
					boolean result = handler.recordKey(value);
					if (result) {
						type = handler.getType();
						break;
					}
				}
			}
		}
		return type;
	}

	/**
	 * Calls reset on each handler still registered; dismissed guides are no longer in the array.
	 */
	public final void updateAll() {
		if (strategies != null) {
			for (int i = 0, count = strategies.size(); i < count; i++) {
				InputHandler handler = strategies.valueAt(i);
				handler.reset();
			}
		}
	}

	// at least two hours between two scene guides
	private boolean isAvailable(InputHandler handler, long current) {
		// Inactive handlers always pass. For example, with the last guide at t and now at
		// t+3,600,000 ms, an active handler is skipped until t+7,200,000.
		return !handler.isActive() || current - settings.getLastSceneGuideTime() >= 7200000L;
	}

	public final void dismissGuide(int type) {
		if (strategies != null) {
			// The array is keyed by handler type, so this looks the guide up by type. The time is
			// stamped only if a handler is found, but the key is removed either way.
			InputHandler handler = strategies.get(type);
			if (handler != null) {
				handler.onFinish();
				settings.setLastSceneGuideTime(System.currentTimeMillis());
			}
			strategies.remove(type);
		}
	}

	/**
	 * Requires guides to be enabled, no composition in progress and guide status 0. With
	 * checkInput, mode value 8 must also be 0, the pair of mode value 4 at 3 and mode value 16 at
	 * 4 is excluded, and number mode is excluded.
	 */
	private boolean canShowGuide(boolean checkInput) {
		boolean can = false;
		if (enabled) {
			can = !inputState.isComposing();
			can = can && (userData.getGuideStatus() == 0);
			if (can) {
				if (checkInput) {
					int mode = inputState.getModeValue(8);
					int net = inputState.getModeValue(4);
					int selection = inputState.getModeValue(16);
					can = mode == 0;
					can = can && !(net == 3
							&& selection == 4);
					can = can && !inputState.isNumberMode();
				}
			}
		}
		return can;
	}
}
