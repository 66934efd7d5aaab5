/*
 * Routes each keyboard and candidate-bar KeyAction to its handler and records usage statistics on
 * the way. The constructor builds an InputKeyHandler and an InputEventDispatcher that shares it,
 * and most setters hand the same service to both. Several fields are used without null checks, so
 * they must be set before events arrive. Events enter through onExpressionInput or onDisplayEvent,
 * which may hold a blocked key behind an authorization dialog; that dialog's PendingAction
 * re-enters dispatchEvent on confirm. dispatchEvent logs the key, opens a plugin page for three
 * key codes and otherwise routes by action type, then hands the action to the dialog provider.
 * Key-sound, vibration and touch callbacks go straight to the sound player and the smart engine.
 */
package com.iflytek.inputmethod.input.handler;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.iflytek.common.util.device.VibratorUtil;
import com.iflytek.inputmethod.input.install.DefaultAlertManager;
import com.iflytek.inputmethod.input.controller.InputViewHost;
import com.iflytek.inputmethod.input.callback.ViewLoaderAccess;
import com.iflytek.inputmethod.input.editor.info.LazyLogForwarder;
import com.iflytek.inputmethod.input.searchsug.SearchSuggestionManager;
import com.iflytek.inputmethod.input.controller2.DialogHost;
import com.iflytek.inputmethod.input.controller2.ImeCallback;
import com.iflytek.inputmethod.input.mode.InputController;
import com.iflytek.inputmethod.input.view.callback.CandidateHost;
import com.iflytek.inputmethod.input.view.display.candidate.KeyAction;
import com.iflytek.inputmethod.input.view.display.expression.adapter.ExpressionAdapter;
import com.iflytek.inputmethod.input.view.grid.Grid;
import com.iflytek.inputmethod.input.view.adapter.ItemSelectListener;
import com.iflytek.inputmethod.plugin.view.PluginDefaultActivity;
import com.iflytek.inputmethod.plugin.view.PluginDefaultLandActivity;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.assist.notice.entity.NoticeItem;
import com.iflytek.inputmethod.service.data.adapter.MessageHolder;
import com.iflytek.inputmethod.service.data.module.emoji.EmojiConfigItem;
import com.iflytek.inputmethod.service.data.module.emoji.EmojiItem;
import com.iflytek.inputmethod.service.data.module.plugin.PluginWrapper;
import com.iflytek.inputmethod.service.smart.decoder.SmartEngineProxy;
import com.iflytek.inputmethod.service.speech.SpeechService;
import com.iflytek.inputmethod.sound.SoundManager;

import java.util.HashMap;
import java.util.Map;

public final class InputDispatcher implements InputCallback, KeyEventCallback, ExpressionInputListener, ItemSelectListener {
	/**
	 * Smart engine. The feedback callbacks send it cursor, level, delete-key and mode calls
	 * without a null check, so it must be set before they run.
	 */
	private SmartEngineProxy smartModule;
	private InputEventDispatcher candidateManager;
	private InputViewHost inputEngine;
	private SoundManager soundPlayer;
	private Context appContext;
	/**
	 * Shared with candidateManager from construction, so both halves see the same key-handling
	 * state.
	 */
	private InputKeyHandler stateHolder;
	/**
	 * onSelectionChanged reads the vibration context from it and finishInput clears composing text
	 * through it, so both need it set.
	 */
	private ImeCallback inputConfig;
	/**
	 * Source of both loggers. dispatchEvent dereferences it unguarded for notice position -16 and
	 * for key -58, so it must be set before those events.
	 */
	private ExternalAssistManager externalService;
	/**
	 * Mode source: getModeValue(8), getModeValue(1) and getModeValue(0x2000) gate logging, the
	 * emoji check and key sounds.
	 */
	private InputController settings;
	/**
	 * Must be a DefaultAlertManager because onExpressionInput casts it. Its handleDisplay also
	 * receives every action not claimed by a plugin-page key.
	 */
	private com.iflytek.inputmethod.input.install.InputController dialogProvider;
	/**
	 * The last authorization dialog shown, kept so the next dispatchEvent dismisses it; that
	 * includes the call made by the dialog's own confirmation.
	 */
	private Dialog dialog;

	/**
	 * The key handler is built first because the event dispatcher takes it in its constructor. The
	 * application context is kept because it starts the plugin pages.
	 */
	public InputDispatcher(Context context, SoundManager soundPlayer) {
		this.soundPlayer = soundPlayer;
		stateHolder = new InputKeyHandler();
		candidateManager = new InputEventDispatcher(stateHolder);
		appContext = context.getApplicationContext();
		return;
	}
	
	/**
	 * Both halves log through the same forwarder.
	 */
	public final void setListener(LazyLogForwarder forwarder) {
		stateHolder.setListener(forwarder);
		candidateManager.setLogger(forwarder);
		return;
	}
	/**
	 * Only the key handler receives the suggestion manager.
	 */
	public final void setSearchSuggestionManager(SearchSuggestionManager manager) {
		stateHolder.setSearchSuggestionManager(manager);
		return;
	}

	public final void pause() {
		stateHolder.startSearchSuggestionRequest();
		return;
	}
	
	/**
	 * A null action is refused. A key that the auth dialog blocks is held behind a new dialog and
	 * reported as handled. Any other key goes straight to dispatchEvent.
	 */
	@Override
	public final boolean onExpressionInput(KeyAction keyAction) {
		if (keyAction == null)
			return false;
		// A key can be blocked only when both the auth dialog and the dialog host exist; if either
		// is missing, the key is dispatched without the check.
		DefaultAlertManager alertManager = (DefaultAlertManager) dialogProvider;
		int keyCode = keyAction.getKeyCode();
		// 需要先确认的按键，确认后再分发
		if (alertManager.getAuthDialog() != null && alertManager.getDialogHost() != null
				&& alertManager.getAuthDialog().isKeyBlocked(keyCode)) {
			// PendingAction carries this action, so confirming re-enters dispatchEvent and skips
			// this check. The dialog is stored in the field so that call can dismiss it.
			dialog = alertManager.getAuthDialog().createAuthDialog(new PendingAction(this, keyAction));
			alertManager.getDialogHost().showDialog(dialog);
			// True reports the key as consumed even though no handler has run yet.
			return true;
		} else {
	        return dispatchEvent(keyAction);
		}
	}

	/**
	 * Works in fixed stages: dismiss a shown auth dialog, record a timed log code, record a
	 * statistics map, remap -1313, then either open a plugin page or route by action type, then
	 * call handleDisplay. Returns whether a handler took the action; logging never changes the
	 * result.
	 */
	public final boolean dispatchEvent(KeyAction keyAction) {
		// The dismissal comes before the null check, so even a null action closes a pending
		// dialog.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		
		if (keyAction == null) {
			return false;
		}

		// Timed log codes are recorded only for enabled actions, except key -2, which is logged
		// even when disabled.
		if (keyAction.isEnabled() || keyAction.getKeyCode() == -2) {
			Object tag = keyAction.getTag();
			switch (keyAction.getKeyCode()) {
				// Notice clicks: the tag must be a MessageHolder whose payload is a NoticeItem,
				// and the notice's position picks the log code.
				case -9996: {
					MessageHolder messageHolder = ((MessageHolder) tag);
					NoticeItem showNoticeItem = (NoticeItem) messageHolder.payload;
					switch (showNoticeItem.getPosition()) {
						case -1316:
							logCode("1171");
							break;
						case -1315:
							logCode("1173");
							break;
						case -1314:
							logCode("1174");
							break;
						case -1313:
							logCode("1175");
							break;
						case -1311:
							logCode("1172");
							break;
						case -35:
							logCode("1085");
							break;
						// Position -16 picks its code from the message type; type 1014 counts only
						// with action id 3010. If no type matches, no code is logged, but the
						// notice-id map below is still recorded.
						case -16: {
							int sourceCode = showNoticeItem.getMsgType();
							if (sourceCode == 1004 || sourceCode == 1001) {
								logCode("1073");
							} else if (sourceCode == 1009) {
								logCode("1074");
							} else if (sourceCode == 1005) {
								logCode("1077");
							} else if (sourceCode == 1014 && showNoticeItem.getActionId() == 3010) {
								logCode("1083");
							}
							int noticeId = showNoticeItem.getMsgId();
							HashMap<String, String> params = new HashMap<String, String>();
							params.put("opcode", "FD03004");
							params.put("notice_id", String.valueOf(noticeId));
							// The map is recorded at level 11 only when a logger exists.
							if (externalService.getLogger() != null) {
								externalService.getLogger().recordMap(11, params);
							}
							break;
						}
						case -15:
							logCode("1076");
							break;
						case -14:
							logCode("1075");
							break;
						default:
							break;
					}
					break;
				}
				// -2044 and -2043 log the same code.
				case -2044:
					logCode("1114");
					break;
				case -2043:
					logCode("1114");
					break;
				case -1334:
					logCode("1149");
					break;
				case -1333:
					logCode("1148");
					break;
				case -1330:
					logCode("1144");
					break;
				case -1328:
					logCode("1143");
					break;
				case -1327:
					logCode("1141");
					break;
				case -1326:
					logCode("1140");
					break;
				case -1325:
					logCode("1139");
					break;
				case -1324:
					logCode("1138");
					break;
				case -1322:
					logCode("1137");
					break;
				case -1302:
					logCode("1147");
					break;
				case -1095:
					logCode("1130");
					break;
				case -1064:
					logCode("1014");
					break;
				case -1046:
					logCode("1146");
					break;
				case -1045:
					logCode("1015");
					break;
				case -1022:
					logCode("1116");
					break;
				// Logged only when getModeValue(8) is 1 or 8; in any other mode these keys record
				// nothing in this pass.
				case -1015:
					if (settings.getModeValue(8) == 1 || settings.getModeValue(8) == 8) {
						logCode("1168");
					}
					break;
				case -1014:
					if (settings.getModeValue(8) == 1 || settings.getModeValue(8) == 8) {
						logCode("1167");
					}
					break;
				case -1011:
					logCode("1115");
					break;
				case -59:
					logCode("1253");
					break;
				// Records a map through the logger at level 1 instead of a timed code.
				case -58: {
					Map<String, String> params = new HashMap<String, String>();
					params.put("opcode", "FT14001");
					if (externalService.getLogger() != null) {
						externalService.getLogger().recordMap(1, params);
					}
					break;
				}
				case -56:
					logCode("1214");
					break;
				case -43:
					logCode("1098");
					break;
				case -40:
					logCode("1113");
					break;
				case -38:
					logCode("1092");
					break;
				case -37:
					logCode("1087");
					break;
				case -36:
					logCode("1089");
					break;
				case -34:
					logCode("1112");
					break;
				case -33:
					logCode("1065");
					break;
				case -32:
					logCode("1064");
					break;
				case -31:
					logCode("1066");
					break;
				case -23:
					logCode("1062");
					break;
				case -21:
					logCode("1036");
					break;
				case -20:
					logCode("1150");
					break;
				case -19:
					logCode("1013");
					break;
				case -17:
					logCode("1027");
					break;
				case -13:
					logCode("1026");
					break;
				case -10:
					logCode("1023");
					break;
				case -9:
					logCode("1022");
					break;
				case -8:
					logCode("1021");
					break;
				case -7:
					logCode("1020");
					break;
				case -6:
					logCode("1019");
					break;
				case -4:
					logCode("1017");
					break;
				case -3:
					logCode("1067");
					break;
				case -2:
					logCode("1012");
					break;
				default:
					break;
			}
		}
		// An independent second pass. Statistics maps go to the log reporter whether or not the
		// action is enabled, and only when both externalService and its reporter exist. Each case
		// fills a fresh map with an opcode and one field; key codes without a case leave params
		// null and record nothing.
		int keyCodeFT = keyAction.getKeyCode();
		Object tagFT = keyAction.getTag();
		Map<String, String> params = null;
		if (externalService != null && externalService.getLogReporter() != null) {
			switch (keyCodeFT) {
				case -1333:
					params = new HashMap<String, String>();
					params.put("opcode", "FT34002");
					params.put("d_et", "2");
					break;
				case -1330:
					params = new HashMap<String, String>();
					params.put("opcode", "FT34002");
					params.put("d_eng", "1");
					break;
				case -1328:
					params = new HashMap<String, String>();
					params.put("opcode", "FT34002");
					params.put("d_eng", "0");
					break;
				case -1327:
					params = new HashMap<String, String>();
					params.put("opcode", "FT34002");
					params.put("d_chn", "4");
					break;
				case -1326:
					params = new HashMap<String, String>();
					params.put("opcode", "FT34002");
					params.put("d_chn", "3");
					break;
				case -1325:
					params = new HashMap<String, String>();
					params.put("opcode", "FT34002");
					params.put("d_chn", "2");
					break;
				case -1324:
					params = new HashMap<String, String>();
					params.put("opcode", "FT34002");
					params.put("d_chn", "1");
					break;
				case -1322:
					params = new HashMap<String, String>();
					params.put("opcode", "FT34002");
					params.put("d_chn", "0");
					break;
				case -1302:
					params = new HashMap<String, String>();
					params.put("opcode", "FT34002");
					params.put("d_et", "1");
					break;
				case -1220:
					params = new HashMap<String, String>();
					params.put("opcode", "FT34007");
					params.put("d_enter", "0");
					break;
				case -1204:
					params = new HashMap<String, String>();
					params.put("opcode", "FT34006");
					params.put("d_enter", "0");
					break;
				case -1066:
					params = new HashMap<String, String>();
					params.put("opcode", "FT34003");
					params.put("d_cancel", "0");
					break;
				case -1065:
					params = new HashMap<String, String>();
					params.put("opcode", "FT34003");
					params.put("d_end", "0");
					break;
				case -1049:
					params = new HashMap<String, String>();
					params.put("opcode", "FT34005");
					params.put("d_enter", "0");
					break;
				case -1047:
					params = new HashMap<String, String>();
					params.put("opcode", "FT34008");
					params.put("d_enter", "0");
					break;
				case -1046:
					params = new HashMap<String, String>();
					params.put("opcode", "FT34002");
					params.put("d_et", "0");
					break;
				case -1045:
					params = new HashMap<String, String>();
					params.put("opcode", "FT34004");
					params.put("d_enter", "0");
					break;
				case -59:
					params = new HashMap<String, String>();
					params.put("opcode", "FT34001");
					params.put("d_common", "7");
					break;
				case -56:
					params = new HashMap<String, String>();
					params.put("opcode", "FT34001");
					params.put("d_common", "5");
					break;
				case -54:
					params = new HashMap<String, String>();
					params.put("opcode", "FT34001");
					params.put("d_set", "8");
					break;
				case -45:
					params = new HashMap<String, String>();
					params.put("opcode", "FT34001");
					// The tag must be a MessageHolder holding a PluginWrapper. Two listed plugin
					// ids map to 1 and 2, and every other plugin maps to 4.
					String id = ((PluginWrapper) ((MessageHolder) tagFT).payload).getPluginId();
					if ("e381d800-00cd-11e3-b778-0800200c9a66".equals(id)) {
						params.put("d_tools", "1");
					} else if ("EFACDBD6-64A1-EF28-47C1-E3AD81B71811".equals(id)) {
						params.put("d_tools", "2");
					}else{
						params.put("d_tools", "4");
					}
					break;
				case -43:
					params = new HashMap<String, String>();
					params.put("opcode", "FT34001");
					params.put("d_tools", "0");
					break;
				case -42:
					params = new HashMap<String, String>();
					params.put("opcode", "FT34001");
					params.put("d_tools", "3");
					break;
				case -40:
					params = new HashMap<String, String>();
					params.put("opcode", "FT34001");
					params.put("d_set", "11");
					break;
				case -38:
					params = new HashMap<String, String>();
					params.put("opcode", "FT34001");
					params.put("d_set", "10");
					break;
				case -36:
					params = new HashMap<String, String>();
					params.put("opcode", "FT34001");
					params.put("d_set", "9");
					break;
				case -34:
					params = new HashMap<String, String>();
					params.put("opcode", "FT34001");
					params.put("d_set", "6");
					break;
				case -33:
					params = new HashMap<String, String>();
					params.put("opcode", "FT34001");
					params.put("d_set", "3");
					break;
				case -32:
					params = new HashMap<String, String>();
					params.put("opcode", "FT34001");
					params.put("d_set", "2");
					break;
				case -31:
					params = new HashMap<String, String>();
					params.put("opcode", "FT34001");
					params.put("d_set", "4");
					break;
				case -23:
					params = new HashMap<String, String>();
					params.put("opcode", "FT34001");
					params.put("d_common", "1");
					break;
				case -21:
					params = new HashMap<String, String>();
					params.put("opcode", "FT34001");
					params.put("d_set", "5");
					break;
				case -20:
					params = new HashMap<String, String>();
					params.put("opcode", "FT34001");
					params.put("d_common", "3");
					break;
				case -17:
					params = new HashMap<String, String>();
					params.put("opcode", "FT34001");
					params.put("d_common", "8");
					break;
				case -13:
					params = new HashMap<String, String>();
					params.put("opcode", "FT34001");
					params.put("d_common", "6");
					break;
				case -10:
					params = new HashMap<String, String>();
					params.put("opcode", "FT34001");
					params.put("d_common", "2");
					break;
				case -9:
					params = new HashMap<String, String>();
					params.put("opcode", "FT34001");
					params.put("d_common", "4");
					break;
				case -7:
					params = new HashMap<String, String>();
					params.put("opcode", "FT34001");
					params.put("d_set", "1");
					break;
				case -6:
					params = new HashMap<String, String>();
					params.put("opcode", "FT34001");
					params.put("d_common", "0");
					break;
				case -4:
					params = new HashMap<String, String>();
					params.put("opcode", "FT34001");
					params.put("d_set", "7");
					break;
				case -3:
					params = new HashMap<String, String>();
					params.put("opcode", "FT34001");
					params.put("d_set", "0");
					break;
				default:
					break;
			}
			if (params != null) {
				externalService.getLogReporter().recordMapEntry(params, true);
			}
		}

		// -1313 之后按 -1007 处理
		if (keyAction.getKeyCode() == -1313){
			// The remap runs after both logging passes. Logs therefore see -1313, while routing,
			// handleDisplay and the caller's own action object carry -1007.
			keyAction.setKeyCode(-1007);
		}
		// Below, routing uses this action type rather than the key code, except for the three
		// plugin-page keys.
		int type = keyAction.getAction();

		boolean handled = false;
		// -1424 and -1423 open the plugin page with view type 3 or 2, -45 a menu plugin's page. They skip
		// type routing and the display handling below.
		switch (keyAction.getKeyCode()) {
			case -1424:
				Intent intent = new Intent(appContext, PluginDefaultLandActivity.class);
				// FLAG_ACTIVITY_NEW_TASK is required to start an activity from an application
				// context. SINGLE_TOP and CLEAR_TOP reuse an existing instance of the page instead
				// of stacking a new one.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Bundle bundle = new Bundle();
				bundle.putString("ID", "e0b1bba0-922f-11e4-b4a9-0800200c9a66");
				bundle.putInt("plugin_view_type", 3);
				intent.putExtra("plugin_default_bundle", bundle);
				appContext.startActivity(intent);
				handled = true;
				break;
			// Same page and plugin id as -1424; only the view type differs.
			case -1423:
                Intent landIntent = new Intent(appContext, PluginDefaultLandActivity.class);
                landIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Bundle landBundle = new Bundle();
                landBundle.putString("ID", "e0b1bba0-922f-11e4-b4a9-0800200c9a66");
                landBundle.putInt("plugin_view_type", 2);
                landIntent.putExtra("plugin_default_bundle", landBundle);
                appContext.startActivity(landIntent);
                handled = true;
                break;
			case -45:
				// a plugin of the menu's tools tab (MessageHolder of its PluginWrapper): its page, which shows its setup window
				Intent pluginIntent = new Intent(appContext, PluginDefaultActivity.class);
				pluginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Bundle pluginBundle = new Bundle();
				pluginBundle.putString("ID", ((PluginWrapper) ((MessageHolder) keyAction.getTag()).payload).getPluginId());
				pluginIntent.putExtra("plugin_default_bundle", pluginBundle);
				appContext.startActivity(pluginIntent);
				// the menu closes, as the event dispatcher closes it after its other items
				candidateManager.candidateView.dismissPopupByKey(1);
				handled = true;
				break;
			default:
				break;
		}

		// Plugin-page keys skip this block, return true and never reach handleDisplay.
		if(!handled) {
			switch (type) {
				// Type -1 is unhandled but still reaches handleDisplay.
				case -1: {
					handled = false;
					break;
				}
				// Types 0 and 6 both commit a candidate's text together with its extra code and
				// labels.
				case 0:
				case 6: {
					handled = stateHolder.handleCommitCandidate(
							keyAction.getText(), keyAction.getExtraCode(),
							keyAction.getLabels());
					break;
				}
				case 1: {
					handled = stateHolder.handleCommitText(
							keyAction.getText(), keyAction.getLabels());
					break;
				}
				case 2: {
					// Character input passes the press coordinates along with the key code.
					handled = stateHolder.handleCharInput(
							keyAction.getKeyCode(), keyAction.getPressX(),
							keyAction.getPressY(), keyAction.getLabels());
					break;
				}
				// Types 3 and 14 are swallowed as handled when isEmojiEnabled holds. Otherwise the
				// event dispatcher gets the code, the extra code and the tag.
				case 3:
				case 14: {
					if (isEmojiEnabled(keyAction)) {
						handled = true;
					} else {
						handled = candidateManager.handleEvent(keyAction.getKeyCode(),
								keyAction.getExtraCode(), keyAction.getTag());
					}
					break;
				}
				case 4: {
					handled = stateHolder.onSmartKey(keyAction.getExtraCode());
					break;
				}
				case 5: {
					handled = stateHolder.selectSuggestion(keyAction.getExtraCode());
					break;
				}
				// The tag must be an EmojiItem here, and an EmojiConfigItem for type 8; any other
				// tag fails the cast.
				case 7:
					handled = (stateHolder.handleEmojiInput(
							(EmojiItem) keyAction.getTag(), keyAction.getExtraCode()));
					break;
				case 8:
					handled = candidateManager.handleEmojiSelect((EmojiConfigItem) keyAction.getTag());
					break;
				case 10: {
					handled = stateHolder.commitSmartCandidate(keyAction.getExtraCode());
					break;
				}
				case 11: {
					handled = (stateHolder.handleExpressionInput(keyAction));
					break;
				}
				case 12:
					handled = candidateManager.handleCandidateClick(keyAction);
					break;
				// Type 13 counts as handled, with no work beyond handleDisplay.
				case 13: {
					handled = true;
					break;
				}
				// Same gate as types 3 and 14, but the fallback passes the whole action.
				case 15: {
					if (isEmojiEnabled(keyAction)) {
						handled = true;
					} else {
						handled = candidateManager.handleKeyEvent(keyAction);
					}
					break;
				}
				case 16: {
					handled = stateHolder.showSuggestions(keyAction.getLabels());
					break;
				}
				case 17:
					handled = stateHolder.commitSearchSuggestion();
					break;
				// Key -1010 toggles the mode when settings exist. Any other key has its tag logged
				// as a String code, so that tag must be a String. Either way the action counts as
				// handled.
				case 18: {
					if (keyAction.getKeyCode() == -1010) {
						if (settings != null) {
							settings.toggleMode();
						}
					} else {
						logCode((String) keyAction.getTag());
					}
					handled = true;
					break;
				}
				default:
					handled = false;

			}
			// Runs after every type, handled or not, so the dialog provider sees each action that
			// no plugin-page key claimed.
			dialogProvider.handleDisplay(keyAction);
		}
		
		return handled;
	}

	// 表情输入事件
	private boolean isEmojiEnabled(KeyAction keyAction) {
		int inputMode = settings.getModeValue(8);

		int enterType = settings.getModeValue(1);
        return enterType == 2 && inputMode == 7
				&& stateHolder.getContextTracker().onKeyEvent(keyAction.getKeyCode());
    }

	/**
	 * The event dispatcher receives the sound player only here.
	 */
	public final void setInputConfig(ImeCallback config) {
		inputConfig = config;
		stateHolder.setInputConnection(config);
		candidateManager.setInputConnection(config);
		candidateManager.setSoundPlayer(soundPlayer);
		return;
	}
	
	/**
	 * Shared by both halves and also called directly by the feedback callbacks.
	 */
	public final void setSmartModule(SmartEngineProxy module) {
		smartModule = module;
		stateHolder.setSmartSession(module);
		candidateManager.setSmartSettings(module);
		return;
	}
	
	/**
	 * Only the event dispatcher receives the speech service.
	 */
	public final void setSpeechService(SpeechService service) {
		candidateManager.setSpeechService(service);
		return;
	}
	
	/**
	 * logCode and the reporter pass both read this field. Until it is set, those log nothing,
	 * while notice position -16 and key -58 need it present.
	 */
	public final void setExternalService(ExternalAssistManager service) {
		externalService = service;
		candidateManager.setAssistService(service);
		stateHolder.setAssistantConfig(service);
		return;
	}
	
	public final void setPluginListener(CandidateHost host) {
		stateHolder.setCandidateManager(host);
		candidateManager.setCandidateView(host);
		return;
	}
	
	/**
	 * inputEngine must not be null. The sound player takes the engine's appearance, and the view
	 * loader, when present, receives the sound player through setSkin.
	 */
	public final void setInputEngine(InputViewHost engine) {
		inputEngine = engine;
		stateHolder.setSmartSuggestion(engine);
		candidateManager.setInputDataHolder(engine);
		soundPlayer.setConfig(inputEngine.getAppearance());
		ViewLoaderAccess loader = inputEngine.getViewAccess();
		if (loader != null) {
			loader.setSkin(soundPlayer);
		}
		return;
	}
	
	/**
	 * Needed before any dispatch: isEmojiEnabled, keys -1015 and -1014, onSelectionChanged and
	 * playKeySound all read it without a null check.
	 */
	public final void setSettings(InputController settings) {
		this.settings = settings;
		stateHolder.setInputModeState(settings);
		candidateManager.setInputState(settings);
		return;
	}
	
	public final void setDialogProvider(com.iflytek.inputmethod.input.install.InputController provider) {
		dialogProvider = provider;
		return;
	}

	@Override
	public final void playKeySound(int primaryCode, int eventTime, int keyStyle) {
		smartModule.onCursorMove(primaryCode, 0, eventTime, keyStyle);
		if (settings.isComposing()) {
			smartModule.setLevelB(8193);
		} else {
			smartModule.setLevelB(DefaultAlertManager.getInstance().getKeyboardMode());
		}
		return;
	}

	@Override
	public final boolean handleTouch(int x, int y, int flags) {
		return stateHolder.sendSmartKeyEvent(x, y, flags);
	}

	@Override
	public final void sendKeyEvent(int type, int i, int eventTime, int rawX, int rawY, int flags, int source, int edgeFlags) {
		stateHolder.sendSmartMotion(type, i, eventTime, rawX, rawY, flags, source, edgeFlags);
	}

	@Override
	public final void onSelectionChanged(int primaryCode, int keyboardMode) {
		if (settings.getModeValue(0x2000) != 0) {
			if (!settings.isWordComplete()) {
				soundPlayer.playKey(primaryCode, keyboardMode);
			}
		}
		int duration = DefaultAlertManager.getInstance().getVibrateDuration();
		Context context = inputConfig.getContext();
		VibratorUtil.vibrateFor(context, duration);
		// -1007 tells the engine the delete key is down (1) here and up (2) in onActionDone, so it
		// counts the repeated deletes in between.
		if (primaryCode == -1007) {
			smartModule.onHeightSet(1);
		}
		return;
	}

	@Override
	public final void onActionDone(int keyboardMode) {
		if (keyboardMode == -1007) {
			smartModule.onHeightSet(2);
		}
	}

	@Override
	public final boolean onDisplayEvent(KeyAction event) {
		return onExpressionInput(event);
	}

	@Override
	public final void finishInput() {
		inputConfig.clearComposing();
	}

	@Override
	public final int getCandidateCount() {
		return candidateManager.getCandidateCount();
	}

	public final void setCandidateFilter(DialogHost host) {
		stateHolder.setKeyboardView(host);
		candidateManager.setActivityHost(host);
	}

	public final void clearState() {
		// The tracker counts the address typed into the field, then resets, before onHide runs.
		stateHolder.getContextTracker().onComposingFinished();
		stateHolder.onHide();
	}

	@Override
	public final void onItemSelected(Grid adapterView, int position) {
    	if (adapterView != null && adapterView.getViewType() == 12) {
    		smartModule.onModeSet(position);
    	}
    }
	
	/**
	 * Records one timed event in category 3 with count 1. It is skipped quietly when the service
	 * or its logger is missing.
	 */
	private void logCode(String code) {
		if(externalService != null && externalService.getLogger() != null) {
			externalService.getLogger().recordTimedEvent(3, code, 1L);
		}
	}

	@Override
	public final int getInputMode() {
		return stateHolder.getCandidateCycler().getCandidateIndex();
	}

	public final void setCandidatePosition(int index, int inputType) {
		candidateManager.forwardInputEvent(index, inputType);
	}
	
	public final void pause2() {
		stateHolder.clearSearchSuggestion();
		return;
	}
	
	public final void resume() {
		stateHolder.stopSearchSuggestion();
		return;
	}

	@Override
	public final void onExpressionSelected(ExpressionAdapter sender) {
		candidateManager.handleExpressionSelected(sender);
    }
}
