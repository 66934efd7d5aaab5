/*
 * Runs an Android input method: attachService gets shared services from ServiceManager by numeric
 * id, builds the mode, dispatch, candidate-panel, key-event, alert and shake helpers, and wires
 * them together, passing this manager to each as callback, dialog host and log provider. The
 * service's lifecycle and key callbacks arrive here and fan out to those helpers in a fixed order.
 * Committed text goes through the composing controller, sound eggs, cursor moves and usage
 * counters sent to the assist service's log sinks. Mode changes from InputModeManager update the
 * status icon and the engine flags. Most methods use fields set in attachService, so it must run
 * first, and onDestroyView undoes its registrations and releases the services it acquired.
 */
package com.iflytek.inputmethod.input.controller2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.inputmethodservice.InputMethodService;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.iflytek.common.thread.TaskRunner;
import com.iflytek.common.thread.callback.ResourceType;
import com.iflytek.common.util.device.DeviceUtils;
import com.iflytek.common.util.device.InputMethodUtil;
import com.iflytek.common.util.file.FileHelper;
import com.iflytek.common.util.graphics.DialogUtils;
import com.iflytek.common.util.graphics.ToastUtils;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.imageloader.ImageLoader;
import com.iflytek.inputmethod.input.controller.InputDataManager;
import com.iflytek.inputmethod.input.speech.callback.RecognizeProgressListener;
import com.iflytek.inputmethod.input.speech.callback.SpeechRecognizerControl;
import com.iflytek.inputmethod.input.composing.ComposingController;
import com.iflytek.inputmethod.input.speech.dict.SpeechDictUtils;
import com.iflytek.inputmethod.input.handler.InputDispatcher;
import com.iflytek.inputmethod.input.editor.info.InputStatusProvider;
import com.iflytek.inputmethod.input.editor.info.LazyLogForwarder;
import com.iflytek.inputmethod.input.editor.info.logger.LoggerProvider;
import com.iflytek.inputmethod.input.notice.NoticeDialog;
import com.iflytek.inputmethod.input.searchsug.SearchSuggestionManager;
import com.iflytek.inputmethod.input.install.DefaultAlertManager;
import com.iflytek.inputmethod.input.install.InputController;
import com.iflytek.inputmethod.input.mode.InputModeManager;
import com.iflytek.inputmethod.input.mode.InputStateListener;
import com.iflytek.inputmethod.input.shake.ShakeControl;
import com.iflytek.inputmethod.input.shake.ShakeCoordinator;
import com.iflytek.inputmethod.input.view.display.candidate.KeyAction;
import com.iflytek.inputmethod.input.view.balloon.DefaultInputViewManager;
import com.iflytek.inputmethod.input.view.util.MutablePair;
import com.iflytek.inputmethod.modifier.KeyEventDispatcher;
import com.iflytek.inputmethod.modifier.ModifierStateHolder;
import com.iflytek.inputmethod.plugin.type.gameassist.GameInputListener;
import com.iflytek.inputmethod.service.assist.download.DownloadUtils;
import com.iflytek.inputmethod.service.assist.download.callback.DownloadController;
import com.iflytek.inputmethod.service.assist.external.client.ExternalAssistClient;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.assist.sync.SyncListener;
import com.iflytek.inputmethod.service.assist.log.interfaces.LogRecorder;
import com.iflytek.inputmethod.service.assist.log.interfaces.LogSink;
import com.iflytek.inputmethod.service.assist.log.entity.ErrorLog;
import com.iflytek.inputmethod.service.assist.notice.client.NoticeClient;
import com.iflytek.inputmethod.service.assist.notice.entity.NoticeItem;
import com.iflytek.inputmethod.service.assist.notice.listener.NoticeCallback;
import com.iflytek.inputmethod.service.assist.store.SettingsStore;
import com.iflytek.inputmethod.service.data.DataManager;
import com.iflytek.inputmethod.service.data.adapter.InnerPreferences;
import com.iflytek.inputmethod.service.data.adapter.PreferenceSettings;
import com.iflytek.inputmethod.service.data.adapter.PunctuationConverter;
import com.iflytek.inputmethod.service.data.ipc.ActionCallback;
import com.iflytek.inputmethod.service.data.ipc.InputCallback;
import com.iflytek.inputmethod.service.data.ipc.LogCallback;
import com.iflytek.inputmethod.service.data.ipc.PluginService;
import com.iflytek.inputmethod.service.data.ipc.VoidCallback;
import com.iflytek.inputmethod.service.main.MainCallback;
import com.iflytek.inputmethod.service.main.MainServiceClient;
import com.iflytek.inputmethod.service.smart.candidate2.CandidateSource;
import com.iflytek.inputmethod.service.smart.candidate2.Candidate;
import com.iflytek.inputmethod.service.smart.decoder.SmartEngineProxy;
import com.iflytek.inputmethod.service.smart.local.keystroke.callback.Positioned;
import com.iflytek.inputmethod.service.speech.SpeechHelper;
import com.iflytek.inputmethod.service.speech.SpeechService;
import com.iflytek.inputmethod.servicemanager.ConnectionListener;
import com.iflytek.inputmethod.servicemanager.ServiceManager;
import com.iflytek.inputmethod.setting.SettingLauncher;
import com.iflytek.inputmethod.smartisan.R;
import com.iflytek.inputmethod.sound.SoundManager;
import com.iflytek.inputmethod.status.ImeTraceLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One object plays many callback roles at once: the panel, the engine, the speech controller, the
 * notice client and the logging helpers all call back into the same instance, so they share its
 * fields.
 */
public final class ImeManager implements RecognizeProgressListener,
ImeCallback, ImeViewHost, DialogHost, InputStateListener, LoggerProvider, NoticeCallback, LogCallback, MainCallback, Positioned {
	private static final String TAG = "ImeManager";
	/**
	 * Message code for notices passed to messageHandler by onNotice; onDestroyView removes pending
	 * messages with this code so none is handled after teardown.
	 */
	private static final int UPDATE_CANDIDATES = 0x1;
	InputMethodService inputService;
	InputModeManager inputStateHelper;
	ReceiverManager installHelper;
	/**
	 * True only while this manager has put up a status icon; the hide paths check it so
	 * hideStatusIcon is called once and the flag is cleared with it.
	 */
	private boolean statusIconShown;
	/**
	 * When set through markRestartPending, the next onDestroyView skips its FT33004 record;
	 * onDestroyView then clears the flag, so it covers one teardown only.
	 */
	boolean restartPending;
	SmartEngineProxy smartPredictor;
	SoundManager soundPlayer;
	private SearchSuggestionManager searchSuggestionManager;
	ExternalAssistManager assistService;
	private ImeMessageHandler messageHandler;
	/**
	 * First value of checkGameAssistShow, stored in onStartInputView; while true, sound eggs are
	 * skipped on commit and onWindowShown never asks for split mode.
	 */
	private boolean fullscreenShown;
	/**
	 * Copied from the log collector's isLoggingEnabled on assist connect and on every
	 * onStartInputView, and false when no collector exists; it gates reading text after the cursor
	 * in onLayoutChanged.
	 */
	boolean hasUnfoldedMode;
	private EditStateChecker fullscreenHandler;
	InnerPreferences userPrefs;
	InputDataManager composingManager;
	private SpeechRecognizerControl composeHandler;
	PreferenceSettings configData;
	MainServiceClient speechService;
	private NoticeDialog noticeHandler;
	private InputController assistantHandler;
	private AssistActionDispatcher installProcessor;
	ConnectionListener speechCallback = new AitalkInitListener(this);
	private InputCallback dataListener = new ThemeChangeListener(this);

	private ActionCallback prefListener = new ImeFlagListener(this);
	private VoidCallback dataChangeListener = new DataChangeListener(this);
	DefaultInputViewManager candidateViewManager;
	/**
	 * Set to true by commitText(int, String) and by a successful handleKeyWithModifier, and to
	 * false when the composing controller commits and restarts.
	 */
	private boolean composingActive;
	private InputDispatcher inputViewManager;
	/**
	 * One Toast is kept and reused by showToastTip, so a new tip replaces the text of the last one
	 * instead of stacking another toast.
	 */
	private Toast toast;
	DataManager dataManager;
	private ShakeControl featureHelper;
	LazyLogForwarder notificationHelper;
	InputStatusProvider notificationWatcher;
	private SpeechService speechManager;
	private KeyEventDispatcher keyboardChecker;
	private GameInputListener gameAssistListener = new InputModeListener(this);
	private SettingsContentObserver settingsObserver;

	/**
	 * Registered in attachService for four custom actions and unregistered first thing in
	 * onDestroyView.
	 */
	protected BroadcastReceiver broadcastReceiver = new ActionReceiver(this);

	/**
	 * 将assist服务的通知、体验和日志客户端接入当前管理器
	 */
	static void onAssistServiceConnected(ImeManager manager) {
		manager.notificationHelper.recordClientInfo(manager.notificationWatcher);
		manager.assistService.attachCallback(manager);
		NoticeClient noticeService = manager.assistService.getNoticeManager();
		if (noticeService != null) {
			noticeService.setCallback(manager);
		}
		SettingsStore reporter = manager.assistService.getStatistics();
		if (reporter != null) {
			// User preferences are merged into the statistics store, the phone experience value is
			// added, and then clear() is called on the store, in that order.
			manager.userPrefs.mergeSettings(reporter);
			reporter.putInt("user_experence_for_phone", manager.configData.getUserExperienceForPhone());
			reporter.clear();
		}
		ExternalAssistClient externalClient = manager.assistService.getExternalClient();
		if (externalClient != null) {
			externalClient.connect();
			manager.inputService.getApplicationContext();
		}
		manager.dataManager.setAssistManager(manager.assistService);
		// the handwriting's recognize mode depends on the assist service's settings: read it again
		manager.smartPredictor.refresh();
		// Same rule as in onStartInputView: detailed logging follows the collector, and a missing
		// collector turns it off.
		if (manager.assistService.getLogCollector() != null) {
			manager.hasUnfoldedMode = manager.assistService.getLogCollector().isLoggingEnabled();
		} else {
			manager.hasUnfoldedMode = false;
		}
	}

	/**
	 * Thin static entry into the private, synchronized copySpeechResources, taking the manager as
	 * an explicit argument.
	 */
	static void startSpeechResourceCopy(ImeManager manager, Context context) {
		manager.copySpeechResources(context);
	}

	/**
	 * The notice goes to the input data manager when both exist; the panel is only asked to show
	 * (value 512) when force is set and it is not showing already, so a forced notice does not
	 * reopen a visible panel.
	 */
	static void showNotice(ImeManager manager, NoticeItem item, boolean force) {
		if (item != null && manager.composingManager != null) {
			manager.composingManager.handleNoticeItem(item);
		}
		if (manager.candidateViewManager != null && force && !manager.candidateViewManager.isShowing()) {
			manager.candidateViewManager.onValue(512, null);
		}
	}

	/**
	 * Always returns true; the flag it sets is read and reset by onDestroyView.
	 */
	static boolean markRestartPending(ImeManager manager) {
		manager.restartPending = true;
		return true;
	}

	@Override
	public void attachService(InputMethodService service) {
		this.inputService = service;
		// The composing controller takes this manager as its host and reports recognition progress
		// back through onProgress.
		this.composeHandler = new ComposingController(this);
		this.composeHandler.setProgressListener(this);
		this.composingActive = false;
		this.messageHandler = new ImeMessageHandler(this);

		if ( DebugLog.isEnabled() ) DebugLog.info(TAG, "initBusinessService");

		assistService = (ExternalAssistManager) ServiceManager.acquire(inputService, 48);
		assistService.addListener(new ServiceEventAdapter(this));

		//data管理器
		dataManager = (DataManager) ServiceManager.acquire(inputService, 19);
		dataManager.setImeCallback(this);

		//decoder
		smartPredictor = (SmartEngineProxy) ServiceManager.acquire(inputService, 17);
		smartPredictor.setInputView(this);
		// The engine is given the assist service before init(), and only then is this manager
		// passed in as its position source.
		smartPredictor.setAssistService(assistService);
		smartPredictor.init();
		smartPredictor.onPositionSet(this);

		//speech service
		speechManager = (SpeechService) ServiceManager.acquire(inputService, 18);
		speechManager.setAssistant(assistService);
		speechManager.initialize();

		//preference data
		configData = dataManager.getPreferenceSettings();
		userPrefs = dataManager.getInnerPreferences();

		//sound service
		soundPlayer = new SoundManager(inputService);
		soundPlayer.setConfig(userPrefs);
		soundPlayer.setSoundSettings(configData);
		soundPlayer.setPluginService(dataManager.getPluginService());

		composingManager = new InputDataManager(inputService);
		composingManager.setInputData(dataManager);
		composingManager.setNoticeManager(assistService);
		composingManager.setInputConfig(this);

		//initial state
		inputStateHelper = new InputModeManager(inputService);
		inputStateHelper.setStores(configData, dataManager.getInnerPreferences());
		inputStateHelper.setListener(this);
		inputStateHelper.setGameAssistCallback(gameAssistListener);

		inputViewManager = new InputDispatcher(inputService, soundPlayer);
		inputViewManager.setInputConfig(this);
		inputViewManager.setSmartModule(smartPredictor);
		inputViewManager.setSpeechService(speechManager);
		inputViewManager.setExternalService(assistService);
		inputViewManager.setCandidateFilter(this);
		inputViewManager.setInputEngine(composingManager);

		candidateViewManager = new DefaultInputViewManager(inputService);
		// EditStateChecker is shared: the panel uses it as a controller, the key dispatcher as its
		// candidate view, and onWindowShown writes the split flag into it.
		fullscreenHandler = new EditStateChecker(this, inputStateHelper, composingManager);
		// The dispatcher is passed three times and this manager twice because the panel takes each
		// role as a separate interface.
		candidateViewManager.bindControllers(this, this, smartPredictor, inputViewManager, inputViewManager, inputViewManager,
				fullscreenHandler, composingManager, inputStateHelper, assistService, this, gameAssistListener);
		candidateViewManager.setItemSelectListener(inputViewManager);
		inputViewManager.setPluginListener(candidateViewManager);
		inputViewManager.setSettings(inputStateHelper);
		composingManager.setViewListener(candidateViewManager);
		composingManager.setInputState(inputStateHelper);

		// Key events from onKeyDown and onKeyUp all go through this dispatcher, which sends
		// requests to inputViewManager and reads the shared mode and session state.
		keyboardChecker = new KeyEventDispatcher(inputService);
		keyboardChecker.setRequestSender(inputViewManager);
		keyboardChecker.setCandidateView(fullscreenHandler);
		keyboardChecker.setCandidateSelector(candidateViewManager);
		keyboardChecker.setInputState(inputStateHelper);
		keyboardChecker.setSessionData(composingManager);
		keyboardChecker.setKeyboardHandler(this);

		dataManager.getDataManager().setSkinChangeListener(dataListener);
		dataManager.getPhraseDataManager().setCallbackHolder(dataChangeListener);
		dataManager.getDataService().setListener(prefListener);

		assistantHandler = new DefaultAlertManager(inputService);
		assistantHandler.setup(this, dataManager, inputStateHelper, candidateViewManager, this, assistService);
		assistantHandler.onDataChanged(dataListener);
		inputViewManager.setDialogProvider(assistantHandler);

		installProcessor = new AssistActionDispatcher(inputService);
		installProcessor.setDataService(dataManager);
		installProcessor.setSmartModel(smartPredictor);
		installProcessor.setAssistService(assistService);
		installProcessor.setInputDataSource(inputStateHelper);
		installProcessor.setDialogHost(this);

		installHelper = new ReceiverManager(inputService);
		installHelper.setAssistService(assistService);
		installHelper.setImeCallback(this);
		installHelper.setDataService(dataManager);
		installHelper.setDialogHost(this);
		installHelper.setInputModeHolder(composingManager);
		installHelper.setViewManager(candidateViewManager);

		featureHelper = new ShakeCoordinator(inputService);
		featureHelper.setInputCallback(this);
		featureHelper.setAssistant(assistService);
		featureHelper.setInputPanel(candidateViewManager);
		featureHelper.setInputSession(composingManager);
		featureHelper.setInputStatus(this);
		featureHelper.setKeyboardState(inputStateHelper);

		// The log forwarder gets its client info here and again on each assist connection, so the
		// record is refreshed after reconnects.
		notificationHelper = new LazyLogForwarder(this);
		notificationWatcher = new InputStatusProvider(this, assistService, configData, userPrefs, smartPredictor,
				inputStateHelper, candidateViewManager);
		notificationHelper.recordClientInfo(notificationWatcher);
		smartPredictor.setInputMonitor(notificationHelper);
		inputViewManager.setListener(notificationHelper);

		// The search suggestion manager is built last, after the engine's candidate source and the
		// panel exist, and is then handed to both the dispatcher and the alert manager.
		searchSuggestionManager = new SearchSuggestionManager(this, this, assistService, composingManager,
				smartPredictor.getCandidateSource(), inputStateHelper, candidateViewManager);
		inputViewManager.setSearchSuggestionManager(searchSuggestionManager);
		assistantHandler.setSearchSuggestionManager(searchSuggestionManager);
		ImeTraceLog.appendInitLog();

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.iflytek.inputmethod.commit");
		filter.addAction("com.iflytek.upload.crash");
		filter.addAction("action_recover_all");
		filter.addAction("launch_from_notice");
		// Receiver and content observer are registered here and removed in onDestroyView; the
		// observer posts to messageHandler.
		this.inputService.registerReceiver(this.broadcastReceiver, filter);
		// If observer registration throws, settingsObserver may stay null; onDestroyView catches
		// the matching unregister failure too.
		try {
			this.settingsObserver = new SettingsContentObserver(this, this.messageHandler);
			this.inputService.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true,
					this.settingsObserver);
		} catch (Exception e) {
			// 注册失败时不监听系统设置
		}
		// Needs userPrefs, which is why it runs after the data manager setup.
		checkOfflineSpeechResources(inputService);
	}

	@Override
	public void onDestroyView() {
		// Teardown runs in a fixed order: receivers and pending notice messages go first so no
		// callback reaches helpers that are about to be released.
		this.inputService.unregisterReceiver(this.broadcastReceiver);
		try {
			this.inputService.getContentResolver()
			.unregisterContentObserver(this.settingsObserver);
		} catch (Exception e) {
			// 未注册时忽略
		}
		messageHandler.removeMessages(UPDATE_CANDIDATES);
		notificationHelper.pauseLogging();
		// Pending log entries are cleared before the FT33004 record below is written.
		LogSink logService = this.assistService.getLogger();
		if (logService != null) {
			logService.clear();
		}
		// FT33004 is written only on a plain teardown; a pending restart suppresses it, and the
		// flag is reset on both paths.
		if (!restartPending && assistService != null && assistService.getLogReporter() != null) {
			HashMap<String,String> logPram = new HashMap<String,String>();
			logPram.put("opcode","FT33004");
			logPram.put("d_select","1");
			assistService.getLogReporter().recordMapEntry(logPram,true);
		}
		restartPending = false;
		if (this.assistantHandler != null) {
			this.assistantHandler.onDestroy();
		}
		if (soundPlayer != null) {
			soundPlayer.release();
		}
		candidateViewManager.release();
		// The assist service (id 48) is force-released, while the engine, speech and data services
		// go through the normal release after their own stop calls.
		ServiceManager.forceRelease(inputService, 48);

		//decoder
		smartPredictor.onReset();
		smartPredictor.onStop();
		ServiceManager.release(inputService, 17);

		//speech service
		speechManager.onStop();
		speechManager.release();
		ServiceManager.release(inputService, 18);

		//speech service
		try {
			speechService.removeListener(speechCallback);
			ServiceManager.release(inputService, 16);
		} catch ( Exception e ) {
			DebugLog.error("SpeechHelper", e.getMessage());
		}

		//data service
		dataManager.onStop();
		ServiceManager.release(inputService, 19);

		ImageLoader.clearCache();
	}

	@Override
	public InputMethodService getInputMethodService() {
		return inputService;
	}

	@Override
	public boolean isComposing() {
		// With pinyin active the result is true when the input view is shown, or else when the
		// candidate view exists and is shown; otherwise it is just whether the input view is
		// shown.
		return this.keyboardChecker.isPinyinActive() ? (this.inputService
				.isInputViewShown() ? true : ( (this.candidateViewManager
						.getView() != null) ? this.candidateViewManager
						.getView().isShown() : false)) : this.inputService
						.isInputViewShown();
	}

	@Override
	public Context getContext() {
		return inputService;
	}

	@Override
	public void commitTextWithCursor(int type, String text, int offset) {
		if ( this.composeHandler != null ) {
			this.composeHandler.commitText(text);
			this.composeHandler.start();
			this.composingActive = false;
			if (assistService != null && assistService.getLogReporter() != null ) {
				if (type == 16777216 ||
						type == 33554432 ||
						type == 50331648 || type == 67108864) {
					HashMap<String,String> logPram = new HashMap<String,String>();
					logPram.put("opcode","FT33003");
					logPram.put("d_input","0");
					assistService.getLogReporter().recordMapEntry(logPram,true);
				}
			}
		}
		if ( this.inputViewManager != null ) {
			this.inputViewManager.pause();
		}

		// When mode slot 4 holds 1 and caps lock is off, the layout is set back to 128 after each
		// commit; clearComposing applies the same rule.
		if (inputStateHelper.getModeValue(4) == 1 && !ModifierStateHolder.isCapsLockActive()) {
			inputStateHelper.setLayoutId(128);
		}

		if (this.assistantHandler != null) {
			this.assistantHandler.onCommit(text, false, type);
		}

		// The user's own eggs are tried first. Only when none matches does a music skin (type 2)
		// play its egg; the toast counting the skin's eggs shows once, guarded by the stored tip flag.
		if ( !fullscreenShown && !DeviceUtils.isHardKeyboardHidden(inputService)) {
			// A matching custom egg word wins; the skin egg is only looked up when the custom
			// lookup returns null.
			String keyWord = this.soundPlayer.getExistCustomCaidan(text);
			if (keyWord == null) {
				if (this.userPrefs.getCurrentMusicType() == 2) {
					String customWord = this.soundPlayer.getExistCaidan(text);
					if (customWord != null) {
						this.soundPlayer.playCaidan(customWord);
						int maxAchieveNum = this.soundPlayer.getWholeCaidanNum();
						if (!this.userPrefs.isCaidanHasTiped()) {
							// The count shown is always 1 out of getWholeCaidanNum, and only on
							// the first hit because the flag is stored right after.
							String message = String.format(inputService
									.getString(R.string.setting_has_hit_caidan_num), Integer.valueOf(1),
									Integer.valueOf(maxAchieveNum));
							showToastTip(message);
							userPrefs.setCaidanHasTiped(true);
						}
					}
				}
			} else {
				this.soundPlayer.playCustomCaidan(keyWord);
			}
		}

		// The sign picks the direction and the size the number of key presses: offset -3 sends
		// DPAD_LEFT three times, offset 2 sends DPAD_RIGHT twice, and 0 sends nothing.
		if (offset != 0) {
			int num, keyCode;
			if (offset > 0) {
				num = offset;
				keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
			} else {
				num = -offset;
				keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
			}

			for (int i = 0; i < num; i++) {
				inputService.sendDownUpKeyEvents(keyCode);
			}
		}

		// Two counters per commit: one adds the text length, the other adds 1, with the key pair
		// chosen by mode slot 16 (0 or 1); other modes and empty text log nothing.
		if ( type == 33554432 || type == 16777216 ) {
			if ( !TextUtils.isEmpty(text) ) {
				if (this.inputStateHelper.getModeValue(16) == 0) {
					logKeyCount("1007", text.length());
					logKeyCount("1006", 1);
				} else if (this.inputStateHelper.getModeValue(16) == 1) {
					logKeyCount("1011", text.length());
					logKeyCount("1010", 1);
				}
			}
		}
	}

	@Override
	public InputConnection getInputConnection() {
		// Returns null instead of throwing when no service is attached, and callers below treat
		// null as no editor.
		return this.inputService == null ? null : this.inputService
				.getCurrentInputConnection();
	}

	@Override
	public void commitText(int modifier, String text) {
		if (this.composeHandler != null) {
			this.composeHandler.containsText(text);
			this.composingActive = true;
		}
		if (this.assistantHandler != null) {
			this.assistantHandler.onCommit(text, true, modifier);
		}
		handleKeyCode(247);

		// Counter pairs depend on slot 16 and slot 4 together: for example slot 16 = 1 with slot 4
		// = 0 gives keys 1009 (adds the text length) and 1008 (adds 1); combinations not listed
		// log nothing.
		if ( modifier == 67108864 && text.length() > 0 ) {
			if (this.inputStateHelper.getModeValue(16) == 0
					&& this.inputStateHelper.getModeValue(4) == 0) {
				logKeyCount("1005", text.length());
				logKeyCount("1004", 1);
			} else if (this.inputStateHelper.getModeValue(16) == 1
					&& this.inputStateHelper.getModeValue(4) == 0) {
				logKeyCount("1009", text.length());
				logKeyCount("1008", 1);
			} else if (this.inputStateHelper.getModeValue(16) == 5
					&& this.inputStateHelper.getModeValue(4) == 3) {
				logKeyCount("1127", text.length());
				logKeyCount("1126", 1);
			} else if (this.inputStateHelper.getModeValue(16) == 4
					&& this.inputStateHelper.getModeValue(4) == 3) {
				logKeyCount("1129", text.length());
				logKeyCount("1128", 1);
			}
		}
	}

	@Override
	public void clearComposing() {
		if (this.composeHandler != null) {
			// The dispatcher is only paused when the controller was active, but the controller is
			// reset either way.
			if ( this.composeHandler.isActive() ) {
				if ( inputViewManager != null ) {
					inputViewManager.pause();
				}
			}
			this.composeHandler.reset();
		}
		if (inputStateHelper.getModeValue(4) == 1 && !ModifierStateHolder.isCapsLockActive()) {
			inputStateHelper.setLayoutId(128);
		}
	}

	@Override
	public void commitChar(char singleChar) {
		if (this.inputService != null) {
			this.inputService.sendKeyChar(singleChar);
		}

	}

	@Override
	public void finishComposing() {
		InputConnection conn = this.getInputConnection();
		if (conn != null) {
			// Selects all text in the editor and deletes it with a single DEL key event, so the
			// whole field is emptied, not only the composing span.
			conn.performContextMenuAction(android.R.id.selectAll);
			inputService.sendDownUpKeyEvents(KeyEvent.KEYCODE_DEL);
		}
	}

	@Override
	public boolean isCandidateIndexValid(int index) {
		// Returns false when no composing controller exists.
		return composeHandler != null ? this.composeHandler.handleKey(index) : false;
	}

	@Override
	public void deleteText(int keyCode) {
		if (this.inputService != null) {
			inputService.sendDownUpKeyEvents(keyCode);
		}

	}

	@Override
	public void hideCandidates() {
		if ( DebugLog.isEnabled() ) DebugLog.info(TAG, "handleNoticeWhenHide start: " + System.currentTimeMillis());
		// The notice dialog is built lazily once and reused; nothing happens while the alert
		// manager is active.
		if ( this.assistantHandler == null || !this.assistantHandler.isActive() ) {
			if (noticeHandler == null) {
				noticeHandler = new NoticeDialog( assistService,
						smartPredictor, this, this);
			}

			// When no notice is shown, the window is hidden through refreshCandidates; when one is
			// shown, the window stays up.
			if (!noticeHandler.showNotice(inputService)) {
				if ( DebugLog.isEnabled() ) DebugLog.info(TAG, "handleNoticeWhenHide end: " + System.currentTimeMillis());
				refreshCandidates();
			}
		}
	}

	@Override
	public void refreshCandidates() {
		if ( this.inputService != null ) {
			// In number mode the window is hidden directly before the hide request, so both calls
			// run in that mode.
			if ( this.inputStateHelper.isNumberMode() ) {
				this.inputService.hideWindow();
			}
			this.inputService.requestHideSelf(0);
		}
	}

	@Override
	public View getCandidateView() {
		InnerPreferences data = this.dataManager.getInnerPreferences();
		// The force-update tip shows once: the flag is cleared right after the toast.
		if (data.isSkinForceUpdated()) {
			ToastUtils.showToastResId(this.inputService, R.string.skin_force_update_tip, true);
			data.setSkinForceUpdated(false);
		}
		// The panel anchor goes to exactly one slot: candidate view normally, keyboard view in
		// number mode, matching getKeyboardView.
		return this.inputStateHelper.isNumberMode() ? null
				: this.candidateViewManager.getAnchor();
	}

	@Override
	public View getKeyboardView() {
		return this.inputStateHelper.isNumberMode() ? this.candidateViewManager
				.getAnchor() : null;
	}

	@Override
	public void onStartInput(EditorInfo attribute) {
		if (this.assistantHandler != null) {
			this.assistantHandler.onStartInput(attribute);
		}
		if (this.installHelper != null) {
			this.installHelper.onEditorStart(attribute);
		}
		// Package name, input type and IME options of each new editor are recorded before the
		// dispatcher resumes, and the candidate store position starts again at 0.
		notificationHelper.recordNamedPair(attribute.packageName, attribute.inputType, attribute.imeOptions);
		inputViewManager.resume();
		composingManager.getCandidateStore().setPosition(0);
	}

	@Override
	public void onFinishInput() {
		this.hideStatusIconIfShown();
		this.candidateViewManager.hideInputView();
	}

	@Override
	public void onStartInputView(EditorInfo attribute) {
		// Calling the resource check on every input-view start retries the offline speech setup
		// until it is enabled.
		checkOfflineSpeechResources(inputService);

		if ( DebugLog.isEnabled() ) DebugLog.debug(TAG, "startInputView");
		if ( this.assistantHandler != null ) {
			this.assistantHandler.onFinishInput(attribute);
		}

		this.featureHelper.start();

		MutablePair startResult = this.candidateViewManager
				.checkGameAssistShow(attribute);
		// The pair's first value is the fullscreen flag kept for later checks; the second only
		// decides whether the service must recompute fullscreen mode.
		this.fullscreenShown = (Boolean) startResult.first;
		if ((Boolean) startResult.second) {
			this.inputService.updateFullscreenMode();
		}

		// Whether the input view is already shown is passed as the restarting argument, before the
		// panel is hidden and the candidates view re-shown.
		this.inputStateHelper.startInput( /* restarting */this.inputService.isInputViewShown(),
				attribute, this.fullscreenShown);
		this.candidateViewManager.hide();
		if (this.inputService.isInputViewShown()) {
			this.inputService.setCandidatesViewShown(true);
		}

		// Engine is shown, then reset, so each input view starts with no leftover prediction; the
		// composing controller is released at the end of this sequence.
		this.smartPredictor.onShow();
		this.smartPredictor.onReset();
		this.speechManager.setPendingInput(attribute.inputType, attribute.packageName);
		this.inputViewManager.pause2();
		this.logKeyCount("1223", 1);
		this.composeHandler.release();
		if ( this.assistService != null ) {
			//设置是否开启详细Log采集
			if ( this.assistService.getLogCollector() != null ) {
				hasUnfoldedMode = this.assistService.getLogCollector().isLoggingEnabled();
			} else {
				hasUnfoldedMode = false;
			}
			if (assistService.getLogReporter() != null) {
				HashMap<String, String> logpara = null;
				// A non-zero layout id always records d_unfold 9; otherwise the mode count picks
				// the value, for example count 35 or 39 gives 4, count 52 gives 6, and any
				// unlisted count gives 9.
				if (userPrefs.getCurrentLayoutId() !=0 ) {
					logpara = new HashMap<String,String>();
					logpara.put("opcode","FT33001");
					logpara.put("d_unfold","9");
				} else {
					logpara = new HashMap<String, String>();
					logpara.put("opcode", "FT33001");
					switch (inputStateHelper.getCount()) {
					case 0:
					case 6: logpara.put("d_unfold","0");
					break;
					case 1: logpara.put("d_unfold","1");
					break;
					case 16:
					case 22: logpara.put("d_unfold","2");
					break;
					case 17: logpara.put("d_unfold","3");
					break;
					case 35:
					case 39: logpara.put("d_unfold","4");
					break;
					case 52: logpara.put("d_unfold","6");
					break;
					case 53: logpara.put("d_unfold","5");
					break;
					case 768: logpara.put("d_unfold","7");
					break;
					case 1792: logpara.put("d_unfold","8");
					break;
					default: logpara.put("d_unfold","9");
					}
				}
				this.assistService.getLogReporter().recordMapEntry(logpara, true);
			}
		}

	}

	@Override
	public void onFinishInputView() {
		// The symbol panel is closed before the panel and dispatcher state are cleared.
		this.resetCandidateDisplay();
		this.candidateViewManager.reset();
		this.inputViewManager.clearState();
	}

	private void resetCandidateDisplay() {
		// In symbol mode a recycled KeyAction (type 3, code -1066) is sent through the dispatcher;
		// the action must be recycled after dispatch.
		if ( this.inputStateHelper.isSymbolMode() ) {
			KeyAction action = KeyAction.obtain(3,
					-1066, 0, null);
			this.inputViewManager.dispatchEvent(action);
			action.recycle();
		}
	}

	private void hideStatusIconIfShown() {
		// Only clears the icon in number mode; onConfigChanged and onStateAdded hide it in the
		// other cases.
		if ( this.inputStateHelper.isNumberMode() && this.statusIconShown ) {
			this.inputService.hideStatusIcon();
			this.statusIconShown = false;
		}
	}

	@Override
	public void hideView() {
		// Engine and composing are stopped before notices and modes are reset, and the shake
		// helper and panel are stopped after.
		this.resetCandidateDisplay();
		this.smartPredictor.setFlag(false);
		this.smartPredictor.stopEngine();
		this.speechManager.resume();

		this.clearComposing();
		this.smartPredictor.onHide();

		NoticeClient noticeService = this.assistService.getNoticeManager();
		if (noticeService != null) {
			noticeService.clearNotices();
		}

		this.inputStateHelper.reset();
		if (this.assistantHandler != null) {
			this.assistantHandler.onFinish();
		}
		this.featureHelper.stop();
		this.candidateViewManager.hideInputView();
		this.candidateViewManager.reset();
		PunctuationConverter.resetQuoteState();
		this.hideStatusIconIfShown();
		// Both branches need pinyin active; with the hard keyboard hidden the data store's input
		// type must also be 0. Then the mapping state is set to 0 and a type 15 KeyAction is
		// dispatched and recycled.
		if ( !DeviceUtils.isHardKeyboardHidden(inputService) && keyboardChecker.isPinyinActive()
				|| DeviceUtils.isHardKeyboardHidden(inputService)
						&& composingManager.getDataStore().getInputType() == 0
						&& keyboardChecker.isPinyinActive() ) {
			composingManager.getDataStore().setMappingState(0);
			KeyAction action = KeyAction.obtain(15, -1, 0, null);
			this.inputViewManager.dispatchEvent(action);
			action.recycle();
		}

		//关闭收起窗口的详细Log
		if (  assistService != null && assistService.getLogReporter() != null ) {
			HashMap<String,String> logpara = new HashMap<String,String>();
			logpara.put("opcode","FT33002");
			logpara.put("d_fold","0");
			assistService.getLogReporter().recordMapEntry(logpara,true);
		}

	}

	@Override
	public boolean onWindowShown(boolean isSplit) {
		boolean shouldSplit = false;

		// Split is never requested when the mode count is 52 or in number mode; otherwise the
		// caller must ask for split, the editor must not set IME_FLAG_NO_EXTRACT_UI, input must be
		// composing, landscape full keyboard must be on, and fullscreen must not be shown.
		if (this.inputStateHelper.getCount() != 52 && !this.inputStateHelper.isNumberMode()) {
			EditorInfo info = this.getEditorInfo();
			shouldSplit = isSplit
					&& (info == null || (info.imeOptions & EditorInfo.IME_FLAG_NO_EXTRACT_UI) == 0)
					&& this.inputStateHelper.isComposing()
					&& this.configData.isLandKeyboardFull()
					&& !this.fullscreenShown;
		}
		// The result is stored in the shared EditStateChecker as well as returned, so other
		// helpers see the same choice.
		this.fullscreenHandler.setStateFlag(shouldSplit);
		return shouldSplit;
	}

	@Override
	public void onLayoutChanged(int adjustBottom, int adjustRight, int adjustTop,
			int adjustLeft, int virtualTop, int virtualLeft) {
		if (this.composeHandler != null) {
			CandidateSource candidate = composingManager.getSmartState();
			if ( (candidate != null && ( (candidate.getFlags() & 0xf000000 ) == 67108864) ) || this.composingActive ) {
				// Arguments are reordered from the callback's bottom, right, top, left order to
				// virtual left and top first, then left, top, right, bottom.
				this.composeHandler.setCursorBounds(virtualLeft, virtualTop, adjustLeft,
						adjustTop, adjustRight, adjustBottom);
			} else {
				this.composeHandler.setCursorBounds(virtualLeft, virtualTop, adjustLeft,
						adjustTop, adjustRight, adjustBottom);
			}
		}
		// Up to 10 characters after the cursor are recorded with the position only when detailed
		// logging is on and an input connection exists; otherwise null is recorded.
		if ( (hasUnfoldedMode && inputService != null && inputService.getCurrentInputConnection() != null)) {
			CharSequence textBehindCursor = inputService.getCurrentInputConnection().getTextAfterCursor(10, 0);
			notificationHelper.recordSelection(
					adjustLeft, adjustTop, textBehindCursor != null ? textBehindCursor.toString() : null);
		} else {
			notificationHelper.recordSelection(adjustLeft, adjustTop, null);
		}
	}

	@Override
	public boolean onKeyDown(KeyEvent e) {
		// Down and up events both go to the same dispatcher, which tells them apart from the event
		// itself.
		return this.keyboardChecker.onKeyEvent(e);
	}

	@Override
	public boolean onKeyUp(KeyEvent e) {
		return this.keyboardChecker.onKeyEvent(e);
	}

	@Override
	public void onConfigChanged(Configuration configuration, boolean orientationChanged) {
		boolean hardKeyboard = DeviceUtils.hasHardKeyboardConfig(configuration);
		// Layout and keyboard are kept as they are only when the orientation changed and a hard
		// keyboard is present. Example: with no orientation change and a QWERTY hard keyboard,
		// layoutId 1 and keyboard 1; with no hard keyboard, both are 0.
		boolean released = !orientationChanged || !hardKeyboard;
		int layoutId;
		int keyboard;
		if (released) {
			if (hardKeyboard) {
				layoutId = 1;
				if (configuration.keyboard == Configuration.KEYBOARD_QWERTY) {
					keyboard = 1;
				} else {
					keyboard = 0;
				}
			} else {
				layoutId = 0;
				keyboard = 0;
			}
		} else {
			layoutId = this.inputStateHelper.getLayoutId();
			keyboard = this.inputStateHelper.getKeyboardType();
		}

		// The returned bit mask decides the later steps: bit 0x80 dismisses the engine's
		// candidates, and bit 0x20 resets the symbol panel, icon, hint and modifiers.
		int desc = this.inputStateHelper.onConfigurationChanged(this.inputService, configuration, layoutId, keyboard);

		this.clearComposing();
		this.candidateViewManager.reset();
		if ( ( desc & 0x80 ) != 0 ) {
			this.smartPredictor.onDismiss();
		}

		if ((desc & 0x20) != 0) {
			//重置符号界面
			if (this.inputStateHelper.isSymbolMode()) {
				KeyAction action = KeyAction.obtain(3,
						-1066, 0, null);

				this.inputViewManager.dispatchEvent(action);
				action.recycle();
			}

			// Leaving number mode clears an icon that was still shown.
			if (!this.inputStateHelper.isNumberMode() && this.statusIconShown) {
				this.inputService.hideStatusIcon();
				this.statusIconShown = false;
			}

			//硬件键盘切换提示
			if (this.inputService.isInputViewShown()
					&& this.inputStateHelper.isNumberMode()
					&& this.inputStateHelper.getKeyboardType() == 1) {
				this.showToastTip(this.inputService
						.getString(R.string.toast_hard_keyboard_tip));
			}

			//重置修饰符状态
			InputConnection conn = this.getInputConnection();
			if (conn != null) {
				// The editor and ModifierStateHolder are cleared together so they agree.
				conn.clearMetaKeyStates(KeyEvent.META_SHIFT_ON | KeyEvent.META_ALT_ON | KeyEvent.META_SYM_ON);
			}
			// Meta states are cleared in the editor first, then the holder is reset, and both
			// happen only on the 0x20 path.
			ModifierStateHolder.resetAll();
		}
	}

	@Override
	public EditorInfo getEditorInfo() {
		// Null when no service is attached; getCandidateText and getTextAt rely on the connection
		// check in the same way.
		return this.inputService == null ? null : this.inputService
				.getCurrentInputEditorInfo();
	}

	@Override
	public String getCandidateText(int num) {
		String text = null;
		InputConnection conn = this.getInputConnection();
		if (conn != null) {
			// Returns up to num characters after the cursor, or null when there is no connection
			// or the editor returns nothing.
			CharSequence tmp = conn.getTextAfterCursor(num, 0);
			if (tmp != null) {
				text = tmp.toString();
			}
		}

		return text;
	}

	@Override
	public String getTextAt(int offset) {
		String text = null;
		InputConnection conn = this.getInputConnection();
		if ( conn != null ) {
			// The offset is a character count before the cursor, not a position; null covers the
			// same cases as getCandidateText.
			CharSequence tmp = conn.getTextBeforeCursor(offset, 0);
			if ( tmp != null ) {
				text = tmp.toString();
			}
		}

		return text;
	}

	@Override
	public void onStateAdded(int type) {
		// The panel hears about every change, while the icon is only reworked when bits 4, 0x80 or
		// 0x100 are set.
		this.candidateViewManager.notifyInputMode(type);
		if ( ( (type & 4) > 0 )
				|| ( (type & 0x80) > 0 )
				|| ( (type & 0x100) > 0 )) {
			int state = this.inputStateHelper.getModeValue(4);
			int fullState = this.inputStateHelper.getModeValue(128);
			int langState = this.inputStateHelper.getModeValue(256);

			// Icon choice in number mode comes from slot 4, then slot 256 and slot 128. Example:
			// slot 4 = 1, slot 256 = 2, slot 128 = 1 gives ime_en_upper_dict. When no case
			// matches, resId stays 0 and the current icon is left unchanged.
			if (this.inputStateHelper.isNumberMode()) {
				int resId = 0;
				if (state == 0) {
					resId = R.drawable.ime_pinyin;
				} else if (state == 1) {
					if (langState == 2) {
						if (fullState == 2) {
							resId = R.drawable.ime_en_upper_lock_dict;
						} else if (fullState == 1) {
							resId = R.drawable.ime_en_upper_dict;
						} else {
							resId = R.drawable.ime_en_lower_dict;
						}
					} else if (langState == 3) {
						if (fullState == 2) {
							resId = R.drawable.ime_en_upper_lock_abc;
						} else if (fullState == 1) {
							resId = R.drawable.ime_en_upper_abc;
						} else {
							resId = R.drawable.ime_en_lower_abc;
						}
					}
				} else if (state == 4) {
					resId = R.drawable.digit_123;
				} else if (state == 2) {
					resId = R.drawable.ime_bihua;
				}

				if ( resId != 0 ) {
					// The icon is only shown for editors with input options; otherwise an icon
					// shown earlier is hidden.
					if ( InputMethodUtil.hasInputOptions(this.getEditorInfo()) ) {
						this.inputService.showStatusIcon(resId);
						this.statusIconShown = true;
					} else {
						if (this.statusIconShown) {
							this.inputService.hideStatusIcon();
							this.statusIconShown = false;
						}
					}
				}
			} else if (this.statusIconShown) {
				this.inputService.hideStatusIcon();
				this.statusIconShown = false;
			}
		}

		// Runs for every change type, outside the bit checks above.
		this.composingManager.getDataStore().setMinCount(ModifierStateHolder.getCurrentLevel());
	}

	@Override
	public void onStateRemoved(int type) {
		// Engine flags are rebuilt when slot 4 or slot 16 changes. Slot 4 gives the base: for 0, 1
		// or 8 depending on shuangpin, plus 4 when mixed input is on; for 1, 4; for 2, 2. Slot 16
		// then adds a high bit.
		if ((type & 4) != 0 || (type & 0x10) != 0) {
			int confuseState = this.inputStateHelper.getModeValue(4);
			int envState = this.inputStateHelper.getModeValue(16);
			int state;
			switch (confuseState) {
			case 0:
				if ( this.configData.getShuangpin() == 0 ) {
					state = 1;
				} else {
					state = 8;
				}
				if ( this.configData.isMixInputEnable() ) {
					state |= 4;
				}
				break;
			case 1:
				state = 4;
				break;
			case 2:
				state = 2;
				break;
			default:
				state = 1;
				break;
			}

			int flags;
			switch (envState) {
			case 1:
				// Example: slot 4 = 0, shuangpin 0, mixed input on gives state 5; slot 16 = 1 with
				// correction on and not number mode gives 5 | 0x30 = 0x35; with correction off it
				// stays 5.
				flags = this.configData.isCorrection() && !this.inputStateHelper.isNumberMode()
						&& this.configData.getShuangpin() == 0 ? state | 0x30 : state;
				break;
			case 2:
				flags = state | 0x20;
				break;
			case 3:
			case 7:
				flags = state | 0x40;
				break;
			default:
				flags = state | 0x10;
				break;
			}
			this.smartPredictor.setLevelB(flags);
			if ( this.assistantHandler != null ) {
				this.assistantHandler.onStateChanged(this.inputStateHelper.getCount());
			}

			int inputType = this.inputStateHelper.getModeValue(4);
			int type2 = this.inputStateHelper.getModeValue(16);
			int layoutId = this.userPrefs.getCurrentLayoutId();
			// The composing controller is enabled only when both slots are 1 and the stored layout
			// id is 0 or 3, and is disabled in every other case.
			if (inputType == 1 && type2 == 1 && (layoutId == 0 || layoutId == 3)) {
				this.composeHandler.setEnabled(true);
			} else {
				this.composeHandler.setEnabled(false);
			}
		}

		// A separate bit: slot 128 being non-zero sets the engine's second flag.
		if ((type & 0x80) != 0) {
			boolean fullMode = this.inputStateHelper.getModeValue(128) != 0;
			this.smartPredictor.setFlagB(fullMode);
		}
	}

	@Override
	public void showToastTip(String msg) {
		if (this.toast == null) {
			this.toast = Toast.makeText(inputService, msg, Toast.LENGTH_LONG);
		} else {
			// Below SDK 11 the old toast is cancelled before its text changes; later versions keep
			// it and only replace the text.
			if ( DeviceUtils.getSdkVersion() < 11 ) {
				this.toast.cancel();
			}
			this.toast.setText(msg);
		}

		this.toast.show();
	}

	@Override
	public void showToastTip(int strResId) {
		showToastTip(this.inputService.getString(strResId));
	}

	@Override
	public void launchActivity(Intent intent) {
		// The panel is reset and the window hidden before the activity starts. Flags are
		// overwritten, not added, so flags already on the intent are lost; a null intent only
		// hides the window.
		this.candidateViewManager.reset();
		this.refreshCandidates();

		if ( intent != null ) {
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			try {
				this.inputService.startActivity(intent);
			} catch (ActivityNotFoundException ex) {
				// A missing activity is logged at debug level and otherwise ignored.
				if ( DebugLog.isEnabled() ) DebugLog.debug(TAG, "launchActivity ActivityNotFoundException", ex);
			}
		}
	}

	@Override
	public boolean showDialog(Dialog dialog) {
		// Shows the dialog inside the input panel with cancel allowed; showDialogWithCancel lets
		// the caller choose.
		return this.candidateViewManager.showDialogInPanel(dialog, true);
	}

	@Override
	public boolean showDialogWithCancel(Dialog dialog, boolean hasCancel) {
		return this.candidateViewManager.showDialogInPanel(dialog, hasCancel);
	}

	@Override
	public boolean isDialogShowing() {
		return this.candidateViewManager.isShowing();
	}

	@Override
	public void startActivityForResult(Bundle bundle, int flags) {
		this.refreshCandidates();
		SettingLauncher.launch(this.inputService, bundle, flags);
	}

	@Override
	public boolean isFeatureEnabled(int feature) {
		// Feature 5 is always reported as enabled without asking the panel.
		return feature == 5 ? true : this.candidateViewManager.isKeyPressed(feature);
	}

	@Override
	public void dismissDialog() {
		InputMethodManager manager = (InputMethodManager) this.inputService
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Labels follow the enabled list order and the index marks this package's entry, or -1
		// when this method is not in the list; the picker listener receives the InputMethodManager
		// to act on the choice.
		List<InputMethodInfo> inputs = manager.getEnabledInputMethodList();
		String[] items = new String[inputs.size()];
		int index = -1;
		for (int i = 0; i < inputs.size(); ++i) {
			InputMethodInfo input = inputs.get(i);
			items[i] = input.loadLabel(this.inputService.getPackageManager()).toString();
			if (input.getPackageName().equals(this.inputService.getPackageName())) {
				index = i;
			}
		}
		AlertDialog dialog = (AlertDialog) DialogUtils.createSingleChoiceDialog(inputService
				, this.inputService.getString(R.string.dialog_title_select_inputmethod)
				, items, index, new InputMethodPickerListener(this, manager));

		showDialog(dialog);
	}

	@Override
	public void notifyResult(String pkgName, int result, String errorMsg,
			Bundle obj, SyncListener callback) {
		// A null callback throws at once. Without an action dispatcher the result is passed
		// straight back with 255 as the last argument.
		if ( callback == null ) {
			throw new NullPointerException("assist process install result listener is null");
		}

		if ( this.installProcessor == null ) {
			callback.onFileEvent(result, pkgName, errorMsg, 255);
		} else {
			this.installProcessor.dispatchAction(pkgName, result, errorMsg, obj, callback);
		}
	}

	@Override
	public String getStringFromIme(String str) {
		// The string is returned unchanged when it is null or empty or no engine exists; otherwise
		// the engine reads it from its characters with argument 1.
		return this.smartPredictor != null && !TextUtils.isEmpty(str) ? this.smartPredictor
				.readString(str.toCharArray(), 1) : str;
	}

	@Override
	public void handleKeyCode(int keyCode) {
		// The int is passed to clearMetaKeyStates as a meta-state mask, so it is used as bits, not
		// as a key code.
		InputConnection conn = this.getInputConnection();
		if (conn != null) {
			conn.clearMetaKeyStates(keyCode);
		}
	}

	public boolean showCandidates() {
		boolean flag = true;
		// The anchor is only installed as the candidates view when none exists yet and pinyin is
		// active.
		if (this.candidateViewManager.getView() == null && this.keyboardChecker.isPinyinActive()) {
			this.inputService.setCandidatesView(this.candidateViewManager.getAnchor());
		}

		// Returns false for editors without input options; with options it returns true, but the
		// view is only shown once it has a window token.
		if ( InputMethodUtil.hasInputOptions(this.getEditorInfo()) ) {
			if ( this.candidateViewManager.getView().getWindowToken() != null ) {
				this.inputService.setCandidatesViewShown(true);
			}
		} else {
			flag = false;
		}
		return flag;
	}

	@Override
	public void onProgress(int type, int result, int left) {
		// The candidate position is updated for every progress type before the type is checked.
		this.inputViewManager.setCandidatePosition(result, left);

		switch ( type ) {
		// For type 2: no smart state resets the engine; a state whose masked flags equal 50331648
		// resets it when slot 16 is 1; otherwise slot 4 = 0 updates the engine, and a compound
		// kind resets it.
		case 2:
			if ( this.composingManager != null ) {
				CandidateSource source = this.composingManager.getSmartState();
				if ( source == null ) {
					this.smartPredictor.onReset();
					break;
				}
				if ( ( (source.getFlags() & 0xf000000) == 50331648 )
						&& (this.inputStateHelper.getModeValue(16) == 1) ) {
					this.smartPredictor.onReset();
					break;
				}
				if (this.inputStateHelper.getModeValue(4) == 0) {
					this.smartPredictor.onUpdate();
				}
				if ( com.iflytek.inputmethod.service.smart.candidate.CandidateFlags.isCompoundKind(source.getFlags()) ) {
					this.smartPredictor.onReset();
				}
			}
			break;
		case 3:
			this.smartPredictor.onDismiss();
			break;
		default:
			break;
		}
	}

	@Override
	public void onNotice(NoticeItem notice, boolean force) {
		int autoEnable = 0;
		if (notice != null) {
			// Channel 1004 with show id 2000 is a plugin notice: action 3013 downloads with auto
			// enable, 3034 downloads without it, 3033 calls the plugin named by the title and
			// returns, and any other action returns.
			if (notice.getChannel() == 1004 && notice.getShowId() == 2000) {
				int type = notice.getActionId();
				if (DebugLog.isEnabled()) {
					DebugLog.debug(TAG, "processAutoDownloadPlugin(), actionId is " + type);
				}

				switch (type) {
				case 3013:
					autoEnable = 1;
					break;
				case 3033: {
					//	触发插件
					Bundle extraBundle = new Bundle();
					extraBundle.putInt("plugin_download_from_notice_msg_id", notice.getMsgId());
					extraBundle.putInt("plugin_download_from_notice_show_id", notice.getShowId());
					String name = notice.getTitle();
					PluginService pluginService = this.dataManager.getPluginService();
					if (pluginService != null) {
						pluginService.callPlugin(name, extraBundle, null);
					}
					return;
				}
				case 3034:
					break;
				default:
					return;
				}

				String url = notice.getDownUrl();

				//构造putExtra的数据
				Bundle data = new Bundle();
				data.putBoolean("need_auto_enable", autoEnable != 0);
				data.putBoolean("plugin_download_from_notice", true);
				data.putInt("plugin_download_from_notice_msg_id", notice.getMsgId());
				data.putInt("plugin_download_from_notice_show_id", notice.getShowId());

				//请求service下载
				DownloadController downloadService = this.assistService.getDownloadController();
				if ( downloadService != null ) {
					// The download is queued only when a download controller exists; otherwise the
					// notice is dropped.
					downloadService.addTaskWithExtras(14, null, null, url, DownloadUtils.getDownloadPath(), data, 262190);
				}
			} else {
				// Other notices are posted to messageHandler; autoEnable is still 0 on this path,
				// so arg1 is 1 only when force is set.
				Message msg = Message.obtain();
				msg.obj = notice;
				msg.arg1 = force ? 1 : autoEnable;
				msg.what = UPDATE_CANDIDATES;
				this.messageHandler.sendMessage(msg);
			}
		}
	}

	@Override
	public boolean isPredictionOn() {
		// Delegates to the composing controller, which must exist here.
		return this.composeHandler.isActive();
	}

	@Override
	public boolean commitText(int next, int pre) {
		// The result is stored as composingActive as well as returned, and is false when no
		// controller exists.
		this.composingActive = this.composeHandler != null ? this.composeHandler
				.handleKeyWithModifier(next, pre) : false;
				return this.composingActive;
	}

	@Override
	public boolean isEnglishMode() {
		return inputStateHelper.isEnglishMode();
	}

	@Override
	public String getComposingText() {
		return this.composeHandler.getRecognizedText();
	}

	@Override
	public void showCandidates(ArrayList<Candidate> list, int index) {
		this.smartPredictor.onListShow(list, index);
	}

	@Override
	public void resetInput() {
		this.smartPredictor.onReset();
	}

	@Override
	public SpeechRecognizerControl getCandidateManager() {
		return composeHandler;
	}

	/**
	 * Records count as a timed event of category 3 under the key; the event is silently dropped
	 * when there is no assist service or logger.
	 */
	private void logKeyCount(String key, int count) {
		long value = count;
		if ( this.assistService != null ) {
			LogSink sink = this.assistService.getLogger();
			if (sink != null) {
				sink.recordTimedEvent(3, key, value);
			}
		}
	}

	/**
	 * Same guard as logKeyCount; the map is passed as it is.
	 */
	@Override
	public void onEvent(int event, Map map) {
		if ( this.assistService != null ) {
			LogSink sink = this.assistService.getLogger();
			if (sink != null) {
				sink.recordMap(event, map);
			}
		}
	}

	@Override
	public void onLog(ErrorLog errorLog) {
		// Errors are recorded with category 2, and dropped when no logger exists.
		if (this.assistService != null) {
			LogSink sink = assistService.getLogger();
			if (sink != null) {
				sink.recordError(2, errorLog);
			}
		}
	}

	@Override
	public LogRecorder getLogger() {
		// Null unless the assist service exists and reports itself connected.
		return this.assistService != null && this.assistService.isConnected() ? this.assistService
				.getLogCollector() : null;
	}

	@Override
	public int getX() {
		// getX and getY return the panel's selection start and end, not screen coordinates.
		return this.candidateViewManager.getSelectionStart();
	}

	@Override
	public int getY() {
		return this.candidateViewManager.getSelectionEnd();
	}

	@Override
	public View getRootView() {
		return this.candidateViewManager.getView();
	}

	@Override
	public void setFeatureState(int state) {
		this.candidateViewManager.setMode(state);
	}

	@Override
	public void onFlush() {
		// Sets the logger's level to 1 when a logger exists; nothing else is flushed here.
		if (this.assistService != null && this.assistService.getLogger() != null) {
			this.assistService.getLogger().setLogLevel(1);
		}
	}

	/**
	 * 拷贝离线语音资源，以及启动计时器的函数
	 */
	private void checkOfflineSpeechResources( Context context ) {
		// Runs on attach and again on every onStartInputView, so the copy is retried until offline
		// speech is enabled. The tasks run one at a time through the serial runner under the
		// aitalk resource type.
		if ( !this.userPrefs.isOfflineSpeechEnable() ) {
			//启动计时器
			TaskRunner.executeSerial( new DelayedCheckRunnable(this, context),
					ResourceType.enable_aitalk );
		}
	}

	/**
	 * Synchronized so overlapping runs do not copy files or acquire the service at the same time.
	 * Each copy result is only logged; the speech service is acquired and the listener added
	 * whether or not the copies succeeded.
	 */
	private synchronized void copySpeechResources (Context context) {
		boolean flag1 = FileHelper.copyAssets(context,
				"/aitalk/libAitalk5_v5_rnn.so",
				SpeechHelper.aitalkSoV5Path,
				false);

		boolean flag2 = FileHelper.copyAssets(context,
				"/aitalk/libAitalk5_res_cnsms_v5_rnn.so",
				SpeechHelper.aitalkResV5Path,
				false);

		DebugLog.info("SpeechHelper", "复制离线资源文件是否成功：flag1 = "+ flag1  +" ; flag2 = "+flag2 );

		DebugLog.info("SpeechHelper", "copyOfflineSpeechFile(),语音引擎位置：" + SpeechHelper.aitalkSoV4Path +
				" ; SpeechHelper.DIR_AITALK5_4_RES  = " + SpeechHelper.aitalkResV4Path);

		// Sets the speechService field that onDestroyView and prepareSpeechEngine read later;
		// until this runs it stays null.
		this.speechService = (MainServiceClient) ServiceManager.acquire(context, 16);
		this.speechService.addListener(this.speechCallback);
	}

	public final void prepareSpeechEngine( ) {
		// Does nothing once offline speech is enabled. A pending result leaves the flag false so a
		// later check retries, success stores true and syncs to the main service, and any other
		// result stores false.
		if ( !this.userPrefs.isOfflineSpeechEnable() ) {
			int ret = this.speechService.getCurrentMode();
			if ( ret == SpeechDictUtils.RESULT_PENDING ) {
				DebugLog.error(this.getClass().getSimpleName(), "由于当前可用内存不足，启用失败");
			} else if ( ret == SpeechDictUtils.RESULT_SUCCESS ) {
				//表明初始化成功，要进行的操作：
				//更新设置库，并将配置信息同步到main服务中
				this.userPrefs.setOfflineSpeechEnable(true);
				this.speechService.syncData();
			} else {
				this.userPrefs.setOfflineSpeechEnable(false);
			}
		}
	}
}
