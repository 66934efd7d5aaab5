/*
 * Adapts the input method to a key-processing interface used by a game-assist plugin. The plugin
 * calls in with function keys, text, key repeats, candidate choices and speech events, and the
 * class turns each into calls on the mode controller, the engine proxy or the panel, or into a
 * reused KeyAction passed to the key handler or the key dispatcher. The constructor supplies four
 * collaborators; the rest arrive through the setters and bind methods and must be set before any
 * callback that uses them. Operation requests go to the assist service with this object registered
 * for replies, and onBasicInfo routes each reply to the plugin listener stored under its op code.
 */
package com.iflytek.inputmethod.input.process;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import com.iflytek.common.util.basic.StringUtils;
import com.iflytek.common.util.device.DeviceUtils;
import com.iflytek.common.util.device.NetworkUtils;
import com.iflytek.gesture.Direction;
import com.iflytek.inputmethod.input.controller.ValueListener;
import com.iflytek.inputmethod.input.callback.CandidateStore;
import com.iflytek.inputmethod.input.callback.InputContext;
import com.iflytek.inputmethod.input.controller2.DialogHost;
import com.iflytek.inputmethod.input.controller2.ImeCallback;
import com.iflytek.inputmethod.input.handler.ExpressionInputListener;
import com.iflytek.inputmethod.input.handler.InputCallback;
import com.iflytek.inputmethod.input.mode.InputController;
import com.iflytek.inputmethod.input.speechdialog.util.SpeechInputUtils;
import com.iflytek.inputmethod.input.view.display.candidate.KeyAction;
import com.iflytek.inputmethod.input.view.display.common.CodeUtils;
import com.iflytek.inputmethod.inputmode.impl.InputModeType;
import com.iflytek.inputmethod.modifier.ModifierStateHolder;
import com.iflytek.inputmethod.plugin.type.gameassist.GameInputListener;
import com.iflytek.inputmethod.plugin.type.gameassist.IPluginImeKeyProcessor;
import com.iflytek.inputmethod.plugin.type.gameassist.OnOperaConfigResultListener;
import com.iflytek.inputmethod.service.assist.blc.entity.BasicInfo;
import com.iflytek.inputmethod.service.assist.blc.entity.BlcConfig;
import com.iflytek.inputmethod.service.assist.blc.entity.BlcConstants;
import com.iflytek.inputmethod.service.assist.blc.entity.ResultMapInfo;
import com.iflytek.inputmethod.service.assist.blc.listener.BasicInfoCallback;
import com.iflytek.inputmethod.service.assist.blc.listener.OperationService;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.data.adapter.InnerPreferences;
import com.iflytek.inputmethod.service.data.adapter.PreferenceSettings;
import com.iflytek.inputmethod.service.smart.candidate2.Candidate;
import com.iflytek.inputmethod.service.smart.decoder.SmartEngineProxy;
import com.iflytek.inputmethod.smartisan.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏助手插件使用的输入法按键处理实现
 */
@Deprecated
public final class PhraseGroupData implements IPluginImeKeyProcessor, BasicInfoCallback {

	/*Component Instance Definition Start*/
	/**
	 * 外部接口：输入状态变化通知
	 */
	private ValueListener inputDispatcher;

	/**
	 * 外部接口：按键事件分发
	 */
	private InputCallback keyEventDispatcher;

	/**
	 * 外部接口：输入法控制层
	 */
	private InputContext imeController;

	/**
	 * 外部接口：输入模式管理器
	 */
	private InputController modeController;

	/**
	 * 外部接口：按键处理器
	 */
	private ExpressionInputListener keyHandler;

	/**
	 * 外部接口：输入法面板
	 */
	private ImeCallback inputPanel;

	/**
	 * 外部接口：弹出提示
	 */
	private DialogHost toastPresenter;

	/**
	 * 外部接口:手势回调接口
	 */
	private GameInputListener gestureListener;

	/**
	 * 外部接口：引擎操作类
	 */
	private SmartEngineProxy smartController;

	/**
	 * 外部接口：外部辅助服务管理类
	 */
	private ExternalAssistManager assistantManager;

	/**
	 * 外部接口：配置数据
	 */
	private InnerPreferences composingData;


	/**
	 * 外部接口：用户基本配置数据
	 */
	private PreferenceSettings settingsData;

	/**
	 * 外部接口：操作配置请求服务
	 */
	private OperationService assistService;

	/*Component Instance Definition End*/

	/*Object Attribute Definition Start*/

	/**
	 * 音量减小时静音
	 */
	private final float mutedVolumeFactor;

	/**
	 * 保存的音量值
	 */
	private int savedVolume;

	/**
	 * 最后切换时的语音语言，用于提示语言切换
	 */
	private int lastSpeechLanguage;

	/**
	 * 系统声音管理类
	 */
	private AudioManager audioManager;

	/**
	 * 操作配置结果监听器，按操作码存放
	 */
	private SparseArray<OnOperaConfigResultListener> operaListeners;
	
	/**
	 * 输入法上下文
	 */
	private Context context;

	/**
	 * 临时变量：按键事件传递对象
	 */
	private KeyAction keyEvent;

	/*Object Attribute Definition End*/



	/*Definition Of Constructor Start*/
	// ================ Definition Of Constructor ================
	/**
	 * 构造函数
	 *
	 * @param imeContext 输入法上下文
	 * @param smartController 按键处理器
	 * @param inputDispatcher 按键事件分发器
	 * @param modeController 输入模式管理器
	 */
	public PhraseGroupData(Context imeContext, ExpressionInputListener smartController, InputCallback inputDispatcher,
			InputController modeController) {
		// A factor of zero makes onSpeechModeStart set the music volume to 0 whatever was saved: a
		// saved volume of 7 becomes (int)(7 * 0.0f) = 0.
		mutedVolumeFactor = 0.0f;
		// Only these four collaborators come from the constructor; the gesture listener, input
		// dispatcher, panel, toast presenter, engine proxy, controller and assistant stay null
		// until their setters or bind methods run.
		context = imeContext;
		keyHandler = smartController;
		this.modeController = modeController;
		keyEventDispatcher = inputDispatcher;
	}

	/*Definition Of Constructor End*/

	/*Definition Of Component Set Start*/
	// ================ Definition Of Component Set ================
	/**
	 * 设置手势回调接口
	 *
	 * @param listener 手势回调接口
	 */
	public final void setGestureListener(GameInputListener listener){
		// Must be set before any swipe code from -1012 to -1015 reaches onFunctionKey.
		gestureListener = listener;
	}

	/**
	 * 设置输入法通知信息
	 *
	 * @param event 输入分发器
	 */
	public final void setInputDispatcher(ValueListener event){
		// Receives value 16 after an input style change and value 256 after an input type change.
		inputDispatcher = event;
	}

	/**
	 * 设置输入法上下文元素结构
	 *
	 * @param imeController 输入法上下文管理器
	 */
	public final void bindController(InputContext imeController) {
		this.imeController = imeController;
		// Appearance and settings are cached once here; onSpeechModeStart reads the speech
		// language from settingsData, so a controller must be bound before speech starts.
		composingData = this.imeController.getAppearance();
		settingsData = this.imeController.getSettings();
	}
	

	/**
	 * 绑定外部数据管理模块
	 * 
	 * @param assistant 外部数据管理模块
	 */
	public final void bindAssistant(ExternalAssistManager assistant){
		assistantManager = assistant;
		// Both operation requests need this service; while it is null getOperationConfig does
		// nothing and requestOperationManager returns -1.
		assistService = assistantManager.getUploadConfig();
	}

	/**
	 * 设置输入法面板接口
	 *
	 * @param panel 输入法面板接口
	 */
	public final void setInputPanel(ImeCallback panel){
		inputPanel = panel;
	}

	/**
	 * 设置 Tip 提示接口
	 *
	 * @param presenter Tip 提示模块
	 */
	public final void setToastPresenter(DialogHost presenter){
		toastPresenter = presenter;
	}

	/**
	 * 设置引擎操作模块
	 *
	 * @param controller 引擎操作模块
	 */
	public final void setSmartController(SmartEngineProxy controller){
		// The engine proxy is used by most key paths and by canComposingShow and
		// getComposingTextLength, so it must be set before any of them runs.
		smartController = controller;
	}

	/*Definition Of Component Set End*/

	/*Override Super Class Method Start*/
	// ================ Override Super Class Method ================
	
	/**
	 * 是否为横屏
	 */
	@Override
	public final boolean isLand() {
		
		// Answers from the mode controller's isComposing() state, not from screen metrics.
		return modeController.isComposing();
	}

	@Override
	public final int getScreenWidth() {
		return DeviceUtils.getScreenWidth(context);
	}

	@Override
	public final int getScreenHeight() {
		return DeviceUtils.getScreenHeight(context);
	}

	@Override
	public final int getAbsScreenWidth() {
		return DeviceUtils.getScreenShortSide(context);
	}

	@Override
	public final int getAbsScreenHeight() {
		return DeviceUtils.getScreenLongSide(context);
	}
	
	@Override
	public final String getSpeechTitle() {
		// Without a candidate object the title is null, the volume (299) is 0 and language support
		// (596) is false; otherwise they come from its language name, tip state and language-shown
		// flag.
		return (imeController.getCandidates() == null)? null : imeController.getCandidates().getLanguageName();
	}

	@Override
	public final int getSpeechVolume() {
		return (imeController.getCandidates() == null)? 0 : imeController.getCandidates().getTipState();
	}

	@Override
	public final boolean isSpeechMode() {
		// Reads the controller's symbol-mode flag; getSpeechMode depends on this check.
		return modeController.isSymbolMode();
	}

	@Override
	public final void onFunctionKey(int keyCode, int iSubKey) {

		// Branches are tried in order: result-key and composing toggles, special codes that set an
		// input style, a number-input range, key styles, swipes, type switches, panel and caps
		// codes; a code matched by none goes to the key handler as a key action.
		if (keyCode == -1318) {
			modeController.handleResultKey(true);
		} else if (keyCode == -1319) {
			modeController.handleResultKey(false);
		} else if (keyCode == -1321) {
			modeController.setComposingEnabled(true);
		} else if (keyCode == -1320) {
			modeController.setComposingEnabled(false);
		} else if (CodeUtils.isSpecialCode(keyCode)) {
			clearComposing();
			byte mode = 2;
			if (keyCode == -1200) {
				// Code -1200 gives style 2 in Chinese mode and 3 otherwise.
				mode = (byte)(modeController.getInputMode().isChineseMode()? 2 : 3);
			} else if (-1317 == keyCode) {
				mode = 4;
			} else if (keyCode == -1215) {
				if (modeController.getInputMode().isChineseMode()) {
					mode = 13;
				} else {
					mode = 14;
				}
			} else if (-1216 == keyCode) {
				// Toggles against the current type: a current Input_Type of 13 gives 14, any other
				// value gives 13.
				mode = (byte) ((modeController.getInputMode().getSubInputMode(InputModeType.Input_Type) == 13)? 14 : 13);
			} else {
				// -1315 按 -1220 计算
				if (keyCode == -1315) {
					keyCode = -1220;
				}
				// The style is the distance from -1201 plus one: -1205 gives |4| + 1 = 5, and
				// -1315, read as -1220, gives 19 + 1 = 20.
				mode = (byte) (Math.abs(-1201 - keyCode) + 1);
			}
			// The composing text was cleared before the style is set, and value 16 then tells the
			// input dispatcher about the change.
			modeController.setInputStyle(mode);
			inputDispatcher.onValue(16, null);
		} else if ((keyCode <= -1053 && keyCode > -1062)
				|| (keyCode <= -1080 && keyCode >= -1083)) {

			// The range covers -1061 to -1053 and -1083 to -1080; panel composing is cleared for
			// all of them, including codes that then return, such as -1080 to -1083 in the default
			// case.
			inputPanel.clearComposing();
			boolean preference = false;
			switch (keyCode) {
			case -1061:
			case -1060:
			case -1057:
			case -1056:
				// These four codes act only outside Chinese mode and turn number input on; in
				// Chinese mode they return before the engine reset.
				if (!modeController.getInputMode().isChineseMode()) {
					preference = true;
					break;
				}
				return;
			case -1059:
			case -1058:
			case -1055:
			case -1054:
				// These four codes act only in Chinese mode, with the preference left false; in
				// other modes they return.
				if (modeController.getInputMode().isChineseMode()) {
					break;
				}
				return;
			case -1053:
				preference = !modeController.getInputMode().isChineseMode();
				break;
			default:
				return;
			}
			// The engine is reset whenever a code passes the switch; the text deletion and
			// modifier clearing run only when setNumberEnabled reports true.
			smartController.onReset();
			if(modeController.setNumberEnabled(preference)){
				inputPanel.deleteText(193);
				ModifierStateHolder.clearTransientModifiers();
				ModifierStateHolder.markChordUsed();
			}
		} else if (keyCode == -1047) {
			clearComposing();
			modeController.setKeyStyle((byte) 8);
		} else if (keyCode == -1045) {
			clearComposing();
			modeController.setKeyStyle((byte) 6);
		} else if (keyCode == -1012) {//左滑
			gestureListener.onGestureSwipe(Direction.LEFT, iSubKey);
		} else if (keyCode == -1013) {//右滑
			gestureListener.onGestureSwipe(Direction.RIGHT, iSubKey);
		} else if (keyCode == -1014) {//上滑
			gestureListener.onGestureSwipe(Direction.UP, iSubKey);
		} else if (keyCode == -1015) {//下滑
			gestureListener.onGestureSwipe(Direction.DOWN, iSubKey);
		} else if (keyCode == -1021) {
			// Cycles the Input_Type sub-mode 1 to 2, 2 to 3 and 3 to 1; any other current value
			// also goes to 1.
			byte newType = modeController.getInputMode().getSubInputMode(InputModeType.Input_Type);
			switch (newType) {
			case 1:
				newType = 2;
				break;
			case 2:
				newType = 3;
				break;
			default:
				newType = 1;
				break;
			}
			switchInputMode((byte) newType);
		} else if (keyCode == -1016) {
			// Codes -1016, -1017 and -1018 pick types 1, 2 and 3 directly, through the same
			// flag-then-notify path.
			switchInputMode((byte) 1);
		} else if (keyCode == -1017) {
			switchInputMode((byte) 2);
		} else if (keyCode == -1018) {
			switchInputMode((byte) 3);
		} else if (keyCode == -1070) {
			// Code -1070 is handled as engine code 39 through onEngineKey.
			onEngineKey(39, null);
		} else if (keyCode == -1011) {
			// Takes effect only on the main panel or in edit mode; the engine update also needs
			// editing and a nonzero value for config key "110053".
			if (modeController.getInputMode().isMainPanel() || modeController.getInputMode().isEditMode()) {
				modeController.setKeyStyle((byte) 4);
				if (modeController.isEditing() && BlcConfig.getIntValue("110053") != 0){
					smartController.onUpdate();
				}
			}
		} else if (keyCode == -1010) {
			//返回上一级面板
			modeController.returnLastPanel();
		} else if (keyCode == -2044) {
			// Caps lock off resets the engine and sets color 0; -2043 sets caps lock on with color
			// 6.
			smartController.onReset();
			modeController.setCapsLockState(false);
			smartController.onColorSet(0);
		} else if (keyCode == -2043) {
			smartController.onReset();
			modeController.setCapsLockState(true);
			smartController.onColorSet(6);
		} else {//按键编码
			// One shared event object, created lazily, serves every key path in this class;
			// reset() is called here before the fields are filled, unlike in onKeyRepeat and
			// manageCandidateWord.
			if (keyEvent == null) {
				keyEvent = new KeyAction();
			}
			keyEvent.reset();//清除数据
			keyEvent.setEnabled(false);
			keyEvent.setAction(3);
			keyEvent.setExtraCode(iSubKey);
			keyEvent.setKeyCode(keyCode);
			keyHandler.onExpressionInput(keyEvent);
		}
	}

	/**
	 * 切换输入法状态
	 *
	 * @param mode 希望切换到状态
	 */
	private void switchInputMode(byte mode) {
		// The engine's upper case (type 2) is set before the switch and stays set even when
		// isStyleSet reports no change; the 256 notice is sent only on a change.
		smartController.setFlagB(mode == 2);
		if (modeController.isStyleSet(mode)) {
			// 通知输入状态更新
			inputDispatcher.onValue(256, null);
		}
	}
	
	/**
	 * 清除操作
	 */
	private void clearComposing() {
		// Clears panel composing, blanks the engine text with null and zero offsets, then resets
		// the engine; special-code styles and key styles -1047 and -1045 run this first.
		inputPanel.clearComposing();
		smartController.onTextShow(null, 0, 0);
		smartController.onReset();
	}

	@Override
	public final boolean onKeyRepeat(int nKeyCode, int iSubKey) {

		if(keyEvent == null){
			keyEvent = new KeyAction();
		}

		// Only action, key code and extra code are rewritten; without reset(), other fields of the
		// shared event keep what an earlier use set. The dispatcher's boolean is returned as the
		// repeat result.
		keyEvent.setAction(3);
		keyEvent.setKeyCode(nKeyCode);
		keyEvent.setExtraCode(iSubKey);

		// 键盘编码传递
		return keyEventDispatcher.onDisplayEvent(keyEvent);
	}

	/**
	 * The timed-out key code is not used; only finishInput is called on the dispatcher.
	 */
	@Override
	public final void onKeyRepeatTimeout(int nKeyCode) {
		// 处理超长按键
		keyEventDispatcher.finishInput();
	}

	@Override
	public final void onText(String text, int delta) {
		if(keyEvent == null){
			keyEvent = new KeyAction();
		}
		keyEvent.reset();
		// text must be non-empty, since its first char is read. A letter on the main panel in
		// Chinese or English mode goes as action 2 with that letter as key code, so "a" is sent
		// like a keystroke; anything else goes as action 0 carrying the whole text and delta.
		if(Character.isLetter(text.charAt(0)) && modeController.getInputMode().isMainPanel() && (modeController.getInputMode().isChineseMode() || modeController.getInputMode().isEnglishMode())){
			keyEvent.setKeyCode(text.charAt(0));
			keyEvent.setAction(2);
		}else{
			keyEvent.setAction(0);
			keyEvent.setText(text);
			keyEvent.setExtraCode(delta);
		}
		
		// 键盘编码传递
		keyEventDispatcher.onDisplayEvent(keyEvent);
		// When the Input_Panel sub-mode is 3, the text is also stored in the candidate store if
		// one exists, and the previous panel is restored after dispatch.
		if(modeController.getInputMode().getSubInputMode(InputModeType.Input_Panel) == 3){
			CandidateStore candidates = imeController.getCandidateStore();
			if(candidates != null){
				candidates.setValue(text, delta);
			}
			modeController.returnLastPanel();
		}
	}

	@Override
	public final void onTextInput(String[] texts) {
		// One text is committed through onText with delta 0; two or more become an engine
		// suggestion list only when the smart state has no candidates; an empty array does
		// nothing.
		if (texts.length == 1) {
			onText(texts[0], 0);
		} else if (texts.length > 1) {
			if (getCandidateWordCount() <= 0) {
				smartController.onListShow(StringUtils.toSuggestionList(Arrays.asList(texts)), 0);
			}
		}
	}

	@Override
	public final boolean onKeyPress(int keyCode) {
		// -1313 按 -1007 处理
		int code = keyCode == -1313 ? -1007 : keyCode;
		// Press passes -1 as the second argument; both press and release always return true.
		keyEventDispatcher.onSelectionChanged(code, -1);
		return true;
	}

	@Override
	public final boolean onKeyRelease(int keyCode) {
		int code = keyCode == -1313 ? -1007 : keyCode;
		keyEventDispatcher.onActionDone(code);
		return true;
	}

	@Override
	@Deprecated
	public final String getSymbolContent(int index) {
		return null;
	}

	@Override
	@Deprecated
	public final int getSymbolCursorOffset(int index) {
		return 0;
	}

	@Override
	@Deprecated
	public final int getSymbolCount() {
		return 0;
	}

	@Override
	public final void onMultiTap(String text, boolean change) {
		// 多击状态回调
	}

	/**
	 * 当前是否允许显示composing区
	 * 
	 * @return 允许返回true，否则返回false
	 */
	@Override
	public final boolean canComposingShow() {
		// A flag value of exactly 0x04000000 allows composing in any mode; otherwise speech,
		// symbol, edit and letter panels hide it and all other modes show it.
		if(smartController.getCandidateSource().getFlags() == 0x04000000){
			return true;
		}
		if(modeController.getInputMode().isSpeechMode()
			|| modeController.getInputMode().isSymbolMode()
			|| modeController.getInputMode().isEditMode()
			|| modeController.getInputMode().isLetterPanel()){
			return false;
		}
		
		return true;
	}

	/**
	 * 获取语音输入状态，非语音模式返回0
	 * 
	 * @return 语音输入状态
	 */
	@Override
	public final byte getSpeechMode() {
		// Returns the Input_State sub-mode only while isSpeechMode() holds, otherwise 0.
		return isSpeechMode()? modeController.getInputMode().getSubInputMode(InputModeType.Input_State) : 0;
	}

	@Override
	public final boolean isSupportSpeechLanguage() {
		return (imeController.getCandidates() == null)? false : imeController.getCandidates().isLanguageShown();
	}
	
	@Override
	public final void onSpeechModeStart() {
		// 切换不同语言时提示用户当前语言
		if (lastSpeechLanguage != settingsData.getSpeechLanguage()) {
			// lastSpeechLanguage starts at 0, so the first start shows the tip unless the setting
			// is 0; later starts show it only after the language changes.
			toastPresenter.showToastTip(String.format(context.getString(R.string.speech_tip_msg_language),
					SpeechInputUtils.getSpeechLanguageName(context, settingsData.getSpeechLanguage())));
			lastSpeechLanguage = settingsData.getSpeechLanguage();
		}
		// The music volume is saved and then scaled by mutedVolumeFactor; onSpeechModeEnd restores
		// the saved value, so starts and ends must pair, since a second start first saves the
		// already muted level.
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) (savedVolume * mutedVolumeFactor), 0);
	}

	@Override
	public final void onSpeechModeEnd() {
		// 调整音量为原来的大小
		if (audioManager != null) {
			// Restores only after a start has fetched the audio manager; an end with no earlier
			// start does nothing.
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
		}
	}
	
	@Override
	public final void collectStatLog(String log) {
	}

	/**
	 * 引擎按键输入
	 * 
	 * @param code 按键字符
	 * @param engineContent 内容
	 */
	@Override
	public final void onEngineKey(int code, String engineContent) {
		// Direct input needs Chinese or English mode on the main panel plus one of: a digit with
		// Input_Layout 1 or Input_Method 2, Input_Layout 2, a letter, code 39, or Input_Layout 4.
		// It sends the char as a key. Otherwise the char goes as text, lower-cased when Input_Type
		// is 1 and upper-cased otherwise, so 'a' off the main panel with Input_Type 2 shows as
		// "A".
		char ch = (char)code;
		boolean isDirectInput = (modeController.getInputMode().isChineseMode() || modeController.getInputMode().isEnglishMode()) && modeController.getInputMode().isMainPanel();
		isDirectInput = isDirectInput && ((Character.isDigit(code) && 
			(modeController.getInputMode().getSubInputMode(InputModeType.Input_Layout) == 1
					|| modeController.getInputMode().getSubInputMode(InputModeType.Input_Method) == 2))
			|| (modeController.getInputMode().getSubInputMode(InputModeType.Input_Layout) == 2)
			|| (Character.isLetter(code))
			|| ((code == 39))
			|| (modeController.getInputMode().getSubInputMode(InputModeType.Input_Layout) == 4 && 
			(modeController.getInputMode().isChineseMode() || modeController.getInputMode().isEnglishMode())));
		if(isDirectInput){
			smartController.onCharShow(ch, -1, -1);
		}else{
			if (modeController.getInputMode().getSubInputMode(InputModeType.Input_Type) == 1) {
				smartController.onTextShow(String.valueOf(ch).toLowerCase(), -1, 0);
			} else {
				smartController.onTextShow(String.valueOf(ch).toUpperCase(), -1, 0);
			}
		}
	}

	/**
	 * 获取组合词数量
	 * 
	 * @return 0表示不存在，>0表示存在
	 */
	@Override
	public final int getCombinationWordCount() {
		// These getters map the plugin's combination view onto the smart state: count from
		// getCursorPos, selected position from getPageIndex, word from getLabel; each gives 0 or
		// null without a smart state.
		return (imeController.getSmartState() == null)? 0 : imeController.getSmartState().getCursorPos();
	}

	/**
	 * 获取组合词的选中位置
	 * 
	 * @return 0表示不存在
	 */
	@Override
	public final int getCombinationSelectPos() {
		return (imeController.getSmartState() == null)? 0 : imeController.getSmartState().getPageIndex();
	}

	/**
	 * 获取组合词内容
	 * 
	 * @param column 位置
	 * 
	 * @return 长度为0或者null表示不存在
	 */
	@Override
	public final String getCombinationWord(int column) {
		return (imeController.getSmartState() == null)? null : imeController.getSmartState().getLabel(column);
	}

	@Override
	public final int getCandidateWordCount() {
		// getFixedTextLength reads the same getCandidateCount value, so the two always agree.
		return (imeController.getSmartState() == null)? 0 : imeController.getSmartState().getCandidateCount();
	}

	@Override
	public final boolean checkHasMoreCandidateWord(int pos) {
		// Gives false without a smart state, else the state's isLocked flag for pos.
		return (imeController.getSmartState() == null)? false : imeController.getSmartState().isLocked(pos);
	}

	@Override
	public final void setCandidatePageEnd(int i, int page) {
	}

	@Override
	public final String getCandidateWordContent(int column) {
		// Content and type (713) both look up the candidate at column; a missing state or
		// candidate gives null text or type 0, and the type is the candidate's weight.
		String content = null;
		if (imeController.getSmartState() != null) {
			Candidate candidate = imeController.getSmartState().getCandidate(column);
			if (candidate != null) {
				content = candidate.getText();
			}
		}
		return content;
	}

	@Override
	public final int getCandidateWordType(int column) {
		int type = 0;
		if (imeController.getSmartState() != null) {
			Candidate candidate = imeController.getSmartState().getCandidate(column);
			if (candidate != null) {
				type = candidate.getWeight();
			}
		}
		return type;
	}

	@Override
	public final int getComposingTextLength() {
		// Length of the engine's pinyin string; null or empty gives 0.
		String text = smartController.getCandidateSource().getPinyin();
		return TextUtils.isEmpty(text)? 0 : text.length();
	}

	@Override
	@Deprecated
	public final void pageUpDown(int dir) {
		
	}

	@Override
	public final String getComposingDisplayText() {
		// Composing text is the state's word, the active position (742) its length and the valid
		// length (752) its end; with no smart state they give null or 0.
		return (imeController.getSmartState() == null)? null : imeController.getSmartState().getWord();
	}

	@Override
	public final int getActivePosForDisplay() {
		return (imeController.getSmartState() == null)? 0 : imeController.getSmartState().getLength();
	}

	@Override
	public final int getFixedTextLength() {
		return (imeController.getSmartState() == null)? 0 : imeController.getSmartState().getCandidateCount();
	}

	@Override
	public final int getValidTextLength() {
		return (imeController.getSmartState() == null)? 0 : imeController.getSmartState().getEnd();
	}

	@Override
	public final int[] getNeedRevertArea() {
		// The area always starts at 0 and spans the fixed length: {0, 3} when the state holds
		// three candidates, {0, 0} with no smart state.
		return new int[]{0, getFixedTextLength()};
	}

	@Override
	public final void handleBackLastPanel() {
		// Acts only when the Input_Panel sub-mode is 4; color 6 is set only if Input_Type is also
		// 1, then the previous panel is restored.
		if (modeController.getInputMode().getSubInputMode(InputModeType.Input_Panel) == 4) {
			if (modeController.getInputMode().getSubInputMode(InputModeType.Input_Type) == 1) {
				smartController.onColorSet(6);
			}
			modeController.returnLastPanel();
		}
	}

	/**
	 * 获取候选状态
	 * 
	 * @return 候选状态
	 */
	@Override
	public final int getCandidateState() {
		// Falls back to 0 when getSmartState() is null, like every other getter here.
		return (imeController.getSmartState() == null)? 0 : imeController.getSmartState().getFlags();
	}

	/**
	 * 获取输入法合理显示的高度
	 */
	@Override
	public final int getDisplayHeight() {
		return 0;
	}

	/**
	 * 候选词管理回调
	 * 
	 * @param iSubKey 按下的位置
	 * @param initString 初始串
	 * 
	 * @return 按键处理结果
	 */
	@Override
	public final boolean manageCandidateWord(int iSubKey, String initString) {
		if(keyEvent == null){
			keyEvent = new KeyAction();
		}
		
		// Sets action 10 and the press position on the shared event without reset(), so the key
		// code and text from an earlier use stay on it; the key handler's result is returned.
		keyEvent.setAction(10);
		keyEvent.setExtraCode(iSubKey);

		return keyHandler.onExpressionInput(keyEvent);
	}

	/**
	 * 选择组合词
	 * 
	 * @param iSubKey 选择项序号
	 */
	@Override
	public final void chooseCombinationWord(int iSubKey) {
		// Passes the index straight to the engine with no range check, unlike chooseCandidateWord.
		smartController.onAlphaSet(iSubKey);
	}

	@Override
	public final void chooseCandidateWord(int iSubKey, String initString) {
		// Indexes outside 0 to count minus one are ignored: with 5 candidates, 0 to 4 reach the
		// engine and 5 is dropped.
		if (iSubKey >= 0 && iSubKey < getCandidateWordCount()) {
			smartController.onWidthSet(iSubKey);
		}
	}

	/**
	 * 功能：获取操作配置信息，结果通过listener回调。
	 * 
	 * @param columnName 操作配置信息所匹配的联合主键之一为第二个参数keyIndex
	 * @param keyIndex 与第一个参数共同构成联合主键
	 * @param listener 通知获取结果的回调接口
	 */
	@Override
	public final void getOperationConfig(String columnName, String keyIndex, OnOperaConfigResultListener listener) {
		if (assistService != null) {
			// This object is registered for replies on each call. The listener is kept under op
			// code 53, so a later request replaces one still waiting, and onBasicInfo finds it by
			// the reply's op code.
			assistService.registerListener(this);
			if (operaListeners == null) {
				operaListeners = new SparseArray<OnOperaConfigResultListener>();
			}
			operaListeners.put(53, listener);
			assistService.queryByFourKeys(keyIndex, "100GK", columnName, "35010000");
		}
	}

	/**
	 * 功能：插件向输入法请求操作管理器提供的功能，参数是与插件相关数据，结果由listener返回。
	 * 
	 * @param requestId 请求的数据类型
	 * @param params 相关参数
	 * @param listener 通知获取结果的回调接口
	 */
	@Override
	public final long requestOperationManager(int requestId, Bundle params, OnOperaConfigResultListener listener) {
		long requestToken = 0;

		// Returns -1 with no assistant bound, 0 for an unknown requestId or a held-back oplog
		// request, and otherwise the token returned by the service.
		if (assistService == null) {
			return -1;
		}

		assistService.registerListener(this);
		if (operaListeners == null) {
			operaListeners = new SparseArray<OnOperaConfigResultListener>();
		}
		switch (requestId) {
		case 1:
			// Feedback stores the listener under op 5 and reads the feedback text and version from
			// params, which must be non-null here.
			operaListeners.put(5, listener);
			requestToken = assistService.queryDetail(BlcConstants.FEEDBACK_TYPE - 1, params.getString("key_feedback"),
					"100GK", params.getString("key_version"), "35010000");
			break;
		case 2:
			// Config "110057" gates oplog upload: 0 sends nothing, 1 sends only on Wi-Fi, any
			// other value always sends; the listener is stored under op 33 only when sending.
			int control = BlcConfig.getIntValue("110057");
	        if (control != 0) {
	            if ((control != 1) || NetworkUtils.isWifiConnected(context)) {
	                operaListeners.put(33, listener);
	                ArrayList<String> op = params.getStringArrayList("key_oplog");
	                requestToken = assistService.queryGroup(buildOpLogJson(op));
	            }
	        }
			break;
		default:
			break;
		}
		return requestToken;
	}

	@Override
	public final void onBasicInfo(int res, BasicInfo info, long token, int op) {
		boolean result = false;
		// Success needs both res 0 and a non-null info. Listeners stay in the array after the
		// callback, so each remains for later replies on the same op code.
		if (res == 0 && info != null) {
			result = true;
		}

		OnOperaConfigResultListener listener = operaListeners.get(op);

		if (listener != null) {
			// Op 53 passes the reply's result map with code 0 on success, casting info to
			// ResultMapInfo, or -1 and null on failure.
			if (op == 53) {
				// 根据获取操作配置信息的结果分别进行回调操作
				if (result) {
					listener.onOperaConfigResult(0, ((ResultMapInfo) info).getResultMap());
				} else {
					listener.onOperaConfigResult(-1, null);
				}
			} else if (op == 5) {
				if (result) {
					// On success info is non-null, so the toast shows the reply's tip when present
					// and the send-success string otherwise, whether or not isSuccess() holds; a
					// failure shows the server-busy string. The listener then gets 0 or -1 with no
					// map.
					if (info != null && info.isSuccess()) {
						if (info.getTip() != null) {
							toastPresenter.showToastTip(info.getTip());
						} else {
							toastPresenter.showToastTip(R.string.tip_suggestion_sendsucc);
						}
					} else {
						if (info != null && info.getTip() != null) {
							toastPresenter.showToastTip(info.getTip());
						} else {
							toastPresenter.showToastTip(R.string.tip_suggestion_sendsucc);
						}
					}
				} else {
					toastPresenter.showToastTip(R.string.tip_suggestion_send_server_busy);
				}
				listener.onOperaConfigResult(result ? 0 : -1, null);
			} else if (op == 33) {
				// Op 33 gives the listener only the request token under "request_id": token 42
				// becomes "42".
				HashMap<String, String> resultMap = new HashMap<String, String>();
				resultMap.put("request_id", String.valueOf(token));
				listener.onOperaConfigResult(result ? 0 : -1, resultMap);
			}
		}

	}

	private static String buildOpLogJson(ArrayList<String> oplogs) {
		// A null or empty list gives null, and so does any JSONException. Example:
		// ["type:1;a:x;b:y:z"] gives {"oplog":[{"a":"x","b":"y:z"}]}.
		if ((oplogs == null) || (oplogs.isEmpty())) {
			return null;
		}
		String jsonStr = null;
		try {
			JSONObject json = new JSONObject();
			JSONArray logs = new JSONArray();
			Iterator<String> iterator = oplogs.iterator();
			while (iterator.hasNext()) {
				String log = iterator.next();
				JSONObject jsonItem = buildOpLogEntry(log);
				if (jsonItem != null) {
					logs.put(jsonItem);
				}
			}
			json.put("oplog", logs);
			jsonStr = json.toString();
		} catch (JSONException e) {
		}
		return jsonStr;
	}

	private static JSONObject buildOpLogEntry(String log) throws JSONException {
		// Each ';'-separated item is split at its first ':'. Items with no ':' or a leading ':'
		// are dropped, and the "type" key is skipped. split never returns null, and an empty log
		// gives one empty item, so the result is an empty object.
		String[] items = log.split(";");
		if ((items == null) || (items.length == 0)) {
			return null;
		}
		JSONObject json = new JSONObject();
		int len = items.length;
		for (int i = 0; i < len; i++) {
			String s = items[i];
			int position = s.indexOf(":"); //$NON-NLS-1$
			if (position > 0) {
				String key = s.substring(0, position);
				String value = s.substring(position + 1);
				if (!"type".equals(key)) { //$NON-NLS-1$
					// 跳过type字段
					json.put(key, value);
				}
			}
		}
		return json;
	}
}
