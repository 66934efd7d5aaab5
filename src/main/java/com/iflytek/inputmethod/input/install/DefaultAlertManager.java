/*
 * Coordinates the prompts an input method shows around editing sessions. setup wires in the
 * controller, data, input state, candidate view, dialog host and assist service, and registers
 * this object as that service's listener. When input finishes, onFinishInput queues at most one of
 * these: the install-location prompt, the authorization declaration, a scene guide or a notice. It
 * posts that prompt to AlertHandler with a 500 ms delay, and AlertHandler calls back into
 * showNotice and showGuide. Key, commit and state callbacks feed GuideStrategyManager, which may
 * show a guide at once. onConnected builds the BlcSyncScheduler that isActive and the idle branch
 * of onFinishInput rely on.
 */
package com.iflytek.inputmethod.input.install;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;

import com.iflytek.common.util.log.DebugLog;
import com.iflytek.common.util.graphics.DialogUtils;
import com.iflytek.inputmethod.input.controller2.DialogHost;
import com.iflytek.inputmethod.input.controller2.ImeCallback;
import com.iflytek.inputmethod.input.mode.InputStateReader;
import com.iflytek.inputmethod.input.searchsug.SearchSuggestionManager;
import com.iflytek.inputmethod.input.view.callback.CandidateHost;
import com.iflytek.inputmethod.input.view.display.candidate.KeyAction;
import com.iflytek.inputmethod.service.assist.download.DownloadDialogHelper;
import com.iflytek.inputmethod.service.assist.download.DownloadUtils;
import com.iflytek.inputmethod.service.assist.download.callback.DownloadController;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.assist.notice.client.NoticeClient;
import com.iflytek.inputmethod.service.assist.notice.entity.NoticeItem;
import com.iflytek.inputmethod.service.data.DataManager;
import com.iflytek.inputmethod.service.data.NoticeRequestBuilder;
import com.iflytek.inputmethod.service.data.ipc.InputCallback;
import com.iflytek.inputmethod.servicemanager.ConnectionListener;
import com.iflytek.inputmethod.smartisan.R;

import java.util.HashMap;

public final class DefaultAlertManager implements ConnectionListener, InputController {
	Context context;
	private GuideStrategyManager guideManager;
	PiracyDialog settingDialog;
	SdcardInstallPrompt launchGuide;
	AuthDeclDialogHelper authDialog;
	private BlcSyncScheduler promptManager;
	DialogHost dialogHost;
	private DataManager dataProvider;
	ImeCallback inputController;
	private InputCallback sessionConfig;
	private InputStateReader keyboardConfig;
	private CandidateHost candidateView;
	private ExternalAssistManager externalService;
	private Handler handler;
	private SearchSuggestionManager keyboardLayout;
	private boolean paused;

	/**
	 * Assigned only by the constructor, so it holds the manager constructed most recently.
	 */
	private static DefaultAlertManager instance;

	public DefaultAlertManager(Context context) {
		this.context = context;
		instance = this;
	}

	/** The manager ImeManager built last; null before the IME starts. */
	public static DefaultAlertManager getInstance() {
		return instance;
	}

	/** The packed method/layout code of the current keyboard, as onStateChanged receives it. */
	public final int getKeyboardMode() {
		return keyboardConfig.getCount();
	}

	public final int getVibrateDuration() {
		return dataProvider.getPreferenceSettings().getVibrateDuration();
	}

	/**
	 * Created lazily and shared with the listeners, so one queue holds every pending prompt and
	 * onFinish can drop them all.
	 */
	final Handler getHandler() {
		if (handler == null) {
			handler = new AlertHandler(this);
		}
		return handler;
	}

	/**
	 * Must run before the input callbacks, which dereference externalService and dataProvider; it
	 * also clears paused so that onConnected builds a scheduler again.
	 */
	@Override
	public final void setup(ImeCallback eventHandler, DataManager dataManager,
			InputStateReader requests, CandidateHost candidates,
			DialogHost host, ExternalAssistManager assistant) {
		paused = false;
		this.inputController = eventHandler;
		dataProvider = dataManager;
		keyboardConfig = requests;
		dialogHost = host;
		candidateView = candidates;
		externalService = assistant;
		assistant.addListener(this);
	}

	@Override
	public final void onStartInput(EditorInfo editorInfo) {
		externalService.startEditing(editorInfo);
	}

	@Override
	public final void onFinishInput(EditorInfo editorInfo) {
		externalService.finishEditing(editorInfo);

		// The piracy state is cleared each time an input finishes.
		PiracyDialog.clearPiracyState();

		// Built here before message 4 is posted; AlertHandler and LocationTipClickListener both
		// dereference launchGuide.
		if (launchGuide == null) {
			launchGuide = new SdcardInstallPrompt(context, dataProvider.getInnerPreferences());
		}
		if (launchGuide.isShowPrompt()) {
			Handler handler = getHandler();
			// Removing first means repeated finish events within 500 ms collapse into a single
			// pending prompt.
			handler.removeMessages(4);
			handler.sendEmptyMessageDelayed(4, 500L);
		} else {
			if (AuthDeclDialogHelper.isSupported()) {
				if (authDialog == null) {
					authDialog = new AuthDeclDialogHelper(context, dataProvider, externalService);
				}

				// A true result means the declaration is still due; the return skips guides and
				// notices so that only message 12 is queued.
				if (authDialog.isAuthAccepted()) {
					Handler handler = getHandler();
					handler.removeMessages(12);
					handler.sendEmptyMessageDelayed(12, 500L);
					return;
				}
			}

			if (guideManager == null) {
				guideManager = new GuideStrategyManager(context, dataProvider, keyboardConfig);
			}
			int type = guideManager.findGuideForEditor(editorInfo);
			if (type > 0) {
				Handler handler = getHandler();
				handler.removeMessages(13);
				// arg1 starts the retry counter at 0, and arg2 carries the guide type for
				// AlertHandler.
				handler.sendMessageDelayed(handler.obtainMessage(13, 0, type), 500L);
			} else if (externalService.getNoticeManager() != null && externalService.getNoticeManager().isFeatureEnabled()) {
				Handler handler = getHandler();
				handler.removeMessages(8);
				// arg2 holds the non-positive type here, which the notice case does not read.
				handler.sendMessageDelayed(handler.obtainMessage(8, 0, type), 500L);
			} else if (promptManager != null) {
				// When no prompt is queued, the scheduler's periodic tasks run instead, but only
				// after onConnected has built the scheduler.
				promptManager.runPeriodicTasks();
			}
		}
	}

	@Override
	public final boolean isActive() {
		// Stays false until onConnected has created the scheduler.
		return promptManager != null && promptManager.checkForUpdates();
	}

	@Override
	public final void onFinish() {
		if (handler != null) {
			// A null token removes every pending message and callback, including the prompts
			// queued by onFinishInput.
			handler.removeCallbacksAndMessages(null);
		}
		if (guideManager != null) {
			guideManager.updateAll();
		}
	}

	@Override
	public final boolean handleDisplay(KeyAction keyAction) {
		// The result stays false whether or not a guide is shown.
		boolean processed = false;
		if (keyAction != null) {
			final int keyCode = keyAction.getKeyCode();
			if (guideManager != null) {
				int type = guideManager.findGuideForKey(keyCode);
				if (type > 0) {
					// Shown directly, not through the handler, so no retry follows if the host
					// refuses.
					showGuide(type);
				}
			}
		}
		return processed;
	}

	@Override
	public final void onCommit(String text, boolean isCandidateShow, int pageNo) {
		if (guideManager != null) {
			guideManager.notifyText(text, isCandidateShow, pageNo);
		}
	}

	@Override
	public final void onStateChanged(int state) {
		if (guideManager != null) {
			int type = guideManager.findGuideForCandidate(state);
			if (type > 0) {
				showGuide(type);
			}
		}
	}

	@Override
	public final void onDestroy() {
		if (externalService != null) {
			externalService.removeListener(this);
		}
		if (promptManager != null) {
			promptManager.release();
		}
		// Stops onConnected from building a new scheduler until setup runs again.
		paused = true;
	}

	/**
	 * Shows nothing and logs nothing when there is no notice client, no next item, or no content.
	 */
	public final void showNotice() {
		final NoticeClient noticeManager = externalService.getNoticeManager();
		NoticeItem item = null;
		if (noticeManager != null) {
			item = noticeManager.getNextNotice();
		}
		if (item != null) {
			final String title = item.getTitle();
			final String content = item.getContent();
			if (content != null) {
				Dialog dialog;
				DialogInterface.OnClickListener l;
				// These five action types are the ones NoticeClickListener acts on, so they get
				// confirm and cancel buttons; any other type gets a single confirm button.
				if (item.getActionType() == 3019
						|| item.getActionType() == 3020
						|| item.getActionType() == 3005
						|| item.getActionType() == 3002
						|| item.getActionType() == 3001) {
					final String url = item.getActionUrl();
					l = new NoticeClickListener(this, item, url);
					String dialogTitle = title != null ? title
							: context.getString(R.string.app_name);
					dialog = DialogUtils.createAlertDialog(context, dialogTitle,
							content, l, context
									.getString(R.string.button_text_confirm),
							context
									.getString(R.string.button_text_cancel));
				} else {
					String dialogTitle = title != null ? title
							: context.getString(R.string.app_name);
					dialog = DialogUtils.createMessageDialog(context,
							dialogTitle, content, context
									.getString(R.string.button_text_confirm));
				}
				if (dialog != null) {
					dialogHost.showDialog(dialog);
				}

				// The message id and position are logged under code 11 whenever a notice with
				// content was taken, even if the dialog builder returned null.
				HashMap<String, String> extra = NoticeRequestBuilder.buildMsgPosRequest(
						item.getMsgId(), item.getPosition());
				if (externalService.getLogger() != null) {
					externalService.getLogger().recordMap(11, extra);
				}
			}
		}
	}

	/**
	 * Returns early when checkEnvironment is nonzero, there is no assist service or controller, or
	 * the URL is empty. Each call registers a new DownloadDialogHelper as an observer on the
	 * controller before the task is queued.
	 */
	protected final void startDownload(Context context, String downloadUrl) {
		if (DownloadUtils.checkEnvironment(context) != 0) {
			return;
		}
		if (externalService == null) {
			return;
		}
		DownloadController controller = externalService.getDownloadController();
		if (controller != null) {
			if (TextUtils.isEmpty(downloadUrl))
				return;
			DownloadDialogHelper helper = new DownloadDialogHelper(context,
					controller);
			controller.addObserver(helper);
			controller.addTaskWithExtras(3,
					context
							.getString(R.string.downloadType_mmp_application),
					context.getString(R.string.downloadType_mmp_application_desc),
					downloadUrl, DownloadUtils.getDownloadPath(), null,
					262155);
		}
	}

	public final boolean showGuide(int type) {
		if (DebugLog.isDebugLogging()) {
			DebugLog.d("DefaultAlertManager",
					"handleShowGuide : " + type);
		}
		// The result of dialogHost.isFeatureEnabled(5) decides both the return value and whether
		// the guide is consumed; AlertHandler retries when it is false.
		final boolean shown = dialogHost
				.isFeatureEnabled(5);
		if (shown && guideManager != null) {
			// dismissGuide removes the handler and stamps the last scene-guide time, so this guide
			// does not fire again.
			guideManager.dismissGuide(type);
		}
		// The handwriting guides (4 and 8) play their demo over the input view's width, keyboard height and full height.
		if (shown && (type == 4 || type == 8)) context.startActivity(new android.content.Intent(context, com.iflytek.inputmethod.input.view.display.guide.HcrDemoViewActivity.class).addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("guideType", type).putExtra("width", candidateView.getPaddingLeft()).putExtra("height", candidateView.getHeight()).putExtra("heightFull", candidateView.getPaddingRight()));
		// context is used as an InputMethodService elsewhere, so FLAG_ACTIVITY_NEW_TASK is
		// required for starting an activity from a non-activity context.
		return shown;
	}

	@Override
	public final void onConnected() {
		if (!paused) {
			promptManager = new BlcSyncScheduler(context, externalService, dataProvider);
			promptManager.setUpdateListener(dialogHost);
			promptManager.setSkinManager(sessionConfig);
			promptManager.setInputView(candidateView);
			promptManager.setSearchConfigHandler(keyboardLayout);
		}
	}

	@Override
	public final void onDisconnected() {
	}

	@Override
	public final void onDataChanged(InputCallback input) {
		// Kept only for the next scheduler that onConnected builds.
		sessionConfig = input;
	}

	public final AuthDeclDialogHelper getAuthDialog() {
		return authDialog;
	}

	public final DialogHost getDialogHost() {
		return dialogHost;
	}
	
	@Override
	public final void setSearchSuggestionManager(
			SearchSuggestionManager keyboardLayout) {
		this.keyboardLayout = keyboardLayout;
	}
}
