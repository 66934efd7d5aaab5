/*
 * Turns key presses, candidate choices and mode switches into calls on the local engine, then
 * rebuilds the shared session state (settings) and hands it to the UI listener. Typing, deleting,
 * choosing and refreshing mostly end in startDecoding, which reads the parsed keys, candidate
 * count, first candidate batch and pinyin string back from the engine and stamps the state with a
 * caretPos cut from the clock. That stamp ties later work to one candidate list: paging calls and
 * the static association handlers ignore requests whose stamp no longer matches. Committed words
 * feed self-learning, word-pair association and a spell history, from which startAssociation
 * builds a follow-up candidate list. setEngineTask must run with a non-null task before onResults
 * or onCompositionChanged, which post to the UiHandler it creates.
 */
package com.iflytek.inputmethod.service.smart.dictloader;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.input.editor.info.LazyLogForwarder;
import com.iflytek.inputmethod.input.engine.search.callback.BaseListener;
import com.iflytek.inputmethod.input.view.config.RebuildLogger;
import com.iflytek.inputmethod.service.smart.callback.CandidateListener;
import com.iflytek.inputmethod.service.smart.candidate.AssociationState;
import com.iflytek.inputmethod.service.smart.candidate.CandidateFlags;
import com.iflytek.inputmethod.service.smart.candidate.InputRecord;
import com.iflytek.inputmethod.service.smart.candidate.SmartSessionState;
import com.iflytek.inputmethod.service.smart.candidate.WordHistory;
import com.iflytek.inputmethod.service.smart.candidate.WordInfo;
import com.iflytek.inputmethod.service.smart.candidate2.Candidate;
import com.iflytek.inputmethod.service.smart.candidate2.CompositionController;
import com.iflytek.inputmethod.service.smart.candidate2.EngineSettings;
import com.iflytek.inputmethod.service.smart.candidate2.StorageType;
import com.iflytek.inputmethod.service.smart.cloud.context.WordContext;
import com.iflytek.inputmethod.service.smart.local.keystroke.base.BaseEngineTask;
import com.iflytek.inputmethod.service.smart.local.keystroke.base.SmartEngineBase;
import com.iflytek.inputmethod.service.smart.local.keystroke.callback.InputViewControl;
import com.iflytek.inputmethod.service.smart.local.keystroke.callback.Positioned;
import com.iflytek.inputmethod.service.smart.local.keystroke.callback.ToggleControl;
import com.iflytek.inputmethod.service.smart.engine.EngineApi;
import com.iflytek.inputmethod.service.smart.engine.EngineLog;
import com.iflytek.inputmethod.service.smart.engine.LocalEngine;
import com.iflytek.inputmethod.service.smart.engine.entity.CandidateItem;
import com.iflytek.inputmethod.service.smart.engine.entity.CompositionBuffer;
import com.iflytek.inputmethod.service.smart.engine.entity.WordSegment;
import com.iflytek.inputmethod.service.smart.unpack.AssetExtractor;

import java.util.List;
import java.util.Locale;

/**
 * 本地按键解码：拼音、笔画与英文输入。
 */
public final class LocalKeystrokeDecoder extends SmartEngineBase implements CandidateListener, InputViewControl,
		ToggleControl {

	/** 联想上屏时的自学习最大长度 */
	private static final int SAVE_LONG_WORD_LEN = 30;
	/** 普通上屏时的自学习最大长度 */
	private static final int SAVE_SHORT_WORD_LEN = 9;
	/** 引擎模式: 连打拼音 */
	static final int ENGINE_MODE_KEYSTROKE = 0x01000000;
	/** 引擎模式: 笔画输入 */
	private static final int ENGINE_MODE_STROKE = 0x02000000;
	/** 引擎模式: 英文输入 */
	private static final int ENGINE_MODE_ENGLISH = 0x03000000;

	/** 单次最大获取候选词数目 */
	private static final int MAX_PREDICT_COUNT = 20;

	/** 联想请求控制器 */
	private CompositionController engineListener2;

	/**
	 * Engine wrapper that receives mode switches, key edits, candidate fetches and learned words;
	 * it is passed in by the constructor and is not replaced afterwards.
	 */
	private SmartEngineManager engineContext;

	/** 引擎配置 */
	private EngineSettings decodeConfig;

	/**
	 * Set when a delete empties the candidate list during a run of repeated deletes; while it is
	 * set and candidateCursor is above zero, onHeightSet absorbs further deletes.
	 */
	private boolean pendingMore;
	/**
	 * Counts repeated delete steps in onHeightSet: -1 means not counting, who == 1 restarts it at
	 * 0, and each who == 0 call adds one.
	 */
	private int candidateCursor;
	/** 是否处于联想解码中 */
	private boolean associationPending;

	/** 笔画筛选状态 */
	private int strokeState = -1;
	/** 候选词列表缓存 */
	private CandidateItem[] candidateBuffer;

	/**
	 * Bit set copied into settings.flags by startDecoding: bit 1 is set for English, keystroke and
	 * stroke modes, bit 2 is set on a typed key and cleared by onPosShow and in English mode.
	 */
	private int keyFlags;

	/** 最近两次上屏词的缓冲 */
	private char[][] charBuffers = new char[2][];

	/** 输入法类型(中文拼音/英文单词...) */
	int engineMode;

	/**
	 * High nibble of the last input mode (mode & 0xf0); 0x30 (48) selects the path that sends key
	 * row and column to the engine for correction.
	 */
	private int inputTypeFlags;

	/** 英文输入时是否大写 */
	private boolean upperCaseFlag;

	/**
	 * Holds the recent committed text used as context for association requests; cleared by
	 * clearComposition (words) and resetState (history).
	 */
	private WordContext spellingCorrector;
	private boolean autoCorrect;
	/**
	 * Keeps the last segment that was not sent for association so onUpdate can send it later if
	 * the candidate list has not changed since.
	 */
	private InputRecord associationCache = new InputRecord();

	/** last sent preedit string */
	private String lastPreedit;

	/**
	 * Spell context built from spellHistory in startAssociation; the pinned-candidate branch of
	 * onWidthSet cuts a prefix out of it by the index packed in a candidate's weight.
	 */
	private String spellPrefix;

	/**
	 * Filled by requestAssociation with the request's text, position, context and times, so the
	 * static handlers can log timing for the same request when its reply arrives.
	 */
	ResultHolder callbackState;
	
	/**
	 * History of committed words; pushed on each commit and read by startAssociation to build the
	 * association context.
	 */
	private WordHistory spellHistory;

	/**
	 * Supplies the visible page as a start (getX) and a length (getY); when null, the whole
	 * candidate list counts as the page.
	 */
	Positioned pageProvider;

	/**
	 * Created only in setEngineTask when the task is non-null; onResults and onCompositionChanged
	 * post to it.
	 */
	private UiHandler uiHandler;
	/**
	 * Last correction mode passed to setLevelC; canAssociate refuses association while it is
	 * non-zero.
	 */
	private int composingFlag = 0;

	/**
	 * Event logger for commits and association timing; every use is guarded by a null check, so
	 * logging is skipped when it is unset.
	 */
	LazyLogForwarder candidateView;

	/**
	 * Set when an association request has gone out for the current segment, so onUpdate does not
	 * send the cached one a second time.
	 */
	private boolean associationApplied;

	private BaseListener inputCallback;
	
	/**
	 * The session state passed here becomes settings in the base class; candidateCursor starts at
	 * -1 so delete counting is off until onHeightSet(1).
	 */
	public LocalKeystrokeDecoder(Context application, SmartSessionState config,
			SmartEngineManager context) {
		super(application, config);
		engineContext = context;
		candidateCursor = -1;
		callbackState = new ResultHolder(this, (byte) 0);
		spellingCorrector = new WordContext();
	}

	/**
	 * Reply path for a failed association request: it acts only in keystroke mode and only when
	 * caretPos still matches the current list's stamp, so a failure for an older list changes
	 * nothing.
	 */
	static void handleAssociationError(LocalKeystrokeDecoder decoder, int code, int caretPos, String message) {
		if (decoder.engineMode == ENGINE_MODE_KEYSTROKE) {
			SmartSessionState state = decoder.settings;
			// A stale reply carries an older stamp, e.g. a request made for stamp 1200 arriving
			// after a new key set caretPos to 1350, and is dropped here.
			if (state != null && state.caretPos == caretPos) {
				state.isCommit = false;
				state.level = AssociationState.FAILED;
				// The 0x80000 bit added to the score marks this as an association-state update
				// rather than a full candidate refresh, the same bit used by every onSettingGet
				// call here.
				if (decoder.engineListener != null) {
					decoder.engineListener.onSettingGet(decoder.settings.score | 0x80000, decoder.settings);
				}
				if (decoder.candidateView != null) {
					decoder.candidateView.recordNamedTiming(decoder.callbackState.text,
							decoder.callbackState.type, decoder.callbackState.name,
							decoder.callbackState.endTime);
					decoder.candidateView.recordTextEvent(code, message);
				}
			}
		}
	}

	/**
	 * Reply path for association results: the first WordInfo becomes settings.head only if its
	 * text is not empty and not already on the visible page; the listener then hears SUCCESS or
	 * NO_RESULT.
	 */
	static void handleAssociationResults(LocalKeystrokeDecoder decoder, List<?> list, int caretPos) {

		if (decoder.engineMode == ENGINE_MODE_KEYSTROKE) {
			SmartSessionState state = decoder.settings;
			if (state != null && state.caretPos == caretPos) {
				WordInfo first = null;
				boolean isNew;
				if (!list.isEmpty()) {
					first = (WordInfo) list.get(0);
					String text = first.getText();
					if (!TextUtils.isEmpty(text)) {
						List<Candidate> items = state.items;
						int size = items.size();
						int end;
						int start;
						// Page window: start = getX, end = getX + getY, capped at the list size.
						// Example: x = 5, y = 5 and 8 items give start 5 and end 8.
						if (decoder.pageProvider == null) {
							end = size;
							start = 0;
						} else {
							start = decoder.pageProvider.getX();
							end = decoder.pageProvider.getY() + start;
							if (end > size) {
								end = size;
							} else if (end == 0) {
								end = size;
							}
						}
						// 与当前页已有候选重复时不作为新结果
						isNew = true;
						for (; start < end; start++) {
							if (text.equals(items.get(start).getText())) {
								isNew = false;
								break;
							}
						}
					} else {
						isNew = false;
					}
					if (decoder.candidateView != null) {
						decoder.candidateView.recordNamedTiming(decoder.callbackState.text,
								decoder.callbackState.type, decoder.callbackState.name,
								decoder.callbackState.endTime);
						decoder.candidateView.recordMessage(first.getText());
					}
				} else {
					isNew = false;
				}
				// Reuses the existing head candidate when there is one, so the same object the UI
				// may already hold is updated in place.
				if (isNew) {
					CandidateItem head = (CandidateItem) state.head;
					if (head == null) {
						state.head = new CandidateItem();
						head = (CandidateItem) state.head;
					}
					head.setSpelling(first.getSpell());
					head.setWord(first.getText());
					head.setWeight(822083584);
					state.isCommit = true;
				}
				// Without a listener the head is still filled in, but no state change is sent.
				if (decoder.engineListener != null) {
					if (isNew) {
						state.isCommit = true;
						state.level = AssociationState.SUCCESS;
						decoder.engineListener.onSettingGet(decoder.settings.score | 0x80000,
								decoder.settings);
					} else {
						state.isCommit = true;
						state.level = AssociationState.NO_RESULT;
						decoder.engineListener.onSettingGet(decoder.settings.score | 0x80000,
								decoder.settings);
					}
				}
			}
		}
	}

	/**
	 * The task must be a CompositionController, since it is cast without a check; passing null
	 * clears the controller but leaves any earlier uiHandler in place.
	 */
	public final void setEngineTask(BaseEngineTask listener) {
		engineListener2 = (CompositionController) listener;
		if (engineListener2 != null) {
			engineListener2.onComplete(this);
			uiHandler = new UiHandler(this);
		}
	}

	/**
	 * Applies an input mode: the low nibble picks the engine mode (2 stroke, 4 English, anything
	 * else keystroke) and the high nibble is kept for correction checks. Example: 0x32 gives
	 * inputTypeFlags 0x30 and stroke mode.
	 */
	@Override
	public final void setLevelB(int mode) {
		if (engineListener2 != null) {
			engineListener2.onSelect(1, mode);
		}

		engineContext.setInputMode(mode);
		// Stored before the switch so onCharShow and startDecoding see the new flags on the next
		// key.
		inputTypeFlags = mode & 0xf0;

		switch (mode & 0xf) {
		case 2:
			engineMode = ENGINE_MODE_STROKE;
			break;
		case 4:
			engineMode = ENGINE_MODE_ENGLISH;
			break;
		default:
			engineMode = ENGINE_MODE_KEYSTROKE;
			break;
		}

		// On entering keystroke mode the correction setting from decodeConfig is applied again, so
		// decodeConfig must be set (onEvent or startSession) before this runs.
		if (engineMode == ENGINE_MODE_KEYSTROKE) {
			setLevelC(decodeConfig.getLastError());
		}
	}

	/**
	 * Forwards fuzzy-pinyin rule selection to the engine and tells the controller under selector
	 * 2.
	 */
	@Override
	public final void setLevelA(int index) {
		engineContext.setFuzzyPinyinRules(index);
		if (engineListener2 != null) {
			engineListener2.onSelect(2, index);
		}
	}

	/**
	 * The boolean is sent as 1 or 0 both to the engine and to the controller under selector 3.
	 */
	@Override
	public final void setFlagA(boolean flag) {
		int type = flag ? 1 : 0;
		engineContext.setCodeConvertType(type);
		if (engineListener2 != null) {
			engineListener2.onSelect(3, type);
		}
	}

	/**
	 * 英文大小写
	 */
	@Override
	public final void setFlagB(boolean isUpperCase) {
		// The flag is kept here so onCharShow can upper-case English keys; the results are rebuilt
		// at once only when the current list is itself an English decode.
		this.upperCaseFlag = isUpperCase;
		engineContext.setEngineParam(isUpperCase);
		if (engineMode == ENGINE_MODE_ENGLISH
				&& (settings.score & 0xf000000) == ENGINE_MODE_ENGLISH) {
			SmartEngineManager.refreshResults();
			onRefresh();
		}
	}

	/**
	 * Engine calls are skipped when the value has not changed; any non-zero value turns correction
	 * on and sets the double-phone type with no custom table.
	 */
	@Override
	public final void setLevelC(int config) {
		if (composingFlag != config) {
			engineContext.setCorrectionMode(config != 0);
			composingFlag = config;
			if (config != 0) {
				engineContext.setDoublePhoneType(config, (char[]) null);
			}
		}
	}

	@Override
	public final void setFlagD(boolean isStoreKey) {
		engineContext.setFullPinyinMode(isStoreKey);
		// The mode is read back from the engine after the switch, because full-pinyin mode can
		// change it, and the controller and inputTypeFlags are kept in step with that value.
		int mod = engineContext.getInputMode();
		inputTypeFlags = mod & 0xf0;
		if (engineListener2 != null) {
			engineListener2.onSelect(1, mod);
		}
	}

	/**
	 * 智能联想模式
	 */
	@Override
	public final void setFlagC(boolean isEnabled) {
		// After the change the controller is told the engine's current mode under selector 1, as
		// setLevelB and setFlagD do.
		engineContext.setAssociateMode(isEnabled);
		if (engineListener2 != null) {
			engineListener2.onSelect(1, engineContext.getInputMode());
		}
	}

	/**
	 * Replaces the configuration and points the engine's stream provider at it.
	 */
	@Override
	public final void onEvent(EngineSettings config) {
		decodeConfig = config;
		engineContext.setStreamProvider(decodeConfig);
	}

	/**
	 * Allocates the candidate buffer and a new spell history before engine init; both must exist
	 * before any decode, since fillCandidates and commits use them.
	 */
	public final boolean startSession(EngineSettings config) {
		this.decodeConfig = config;
		
		candidateBuffer = new CandidateItem[MAX_PREDICT_COUNT];
		spellHistory = new WordHistory();
		candidateView = decodeConfig.getInputMonitor();
		return engineContext.init(context, config);
	}

	/**
	 * Releases engine resources; the buffers and history created by startSession are kept.
	 */
	public final void reset() {
		engineContext.release();
	}

	/**
	 * Handles a delete: who 1 and 2 only restart or stop the repeat counter; otherwise it deletes
	 * from the composition or, with none left, clears the list or stores the last word pair.
	 */
	@Override
	public final void onHeightSet(int who) {
		int task, flag, arg;
		int mode = settings.score;
		if (who == 2 || who == 1) {
			candidateCursor = (who == 2) ? -1 : 0;
			pendingMore = false;
			return;
		}

		// Each repeat step (who == 0) advances the counter only while counting is on (>= 0).
		if (who == 0 && candidateCursor >= 0) {
			++candidateCursor;
		}

		// After a delete emptied the list, further repeat deletes are absorbed; when the counter
		// reaches 16 the listener is told once with flag 2304.
		if (candidateCursor > 0 && pendingMore) {
			if (candidateCursor == 16 && engineListener != null) {
				engineListener.onRange(mode, 2304, 0);
			}
			return;
		}
		// Any stroke filter is dropped first, so the delete works on the unfiltered input.
		updateStrokeState(-1);

		if (TextUtils.isEmpty(settings.text)) {
			// No pinyin text but candidates still shown (e.g. an association list): the list is
			// cleared and the flag depends on the kind of list that was showing.
			if (settings.count > 0) {
				int oldMode = settings.score;
				clearComposition(true, false);
				flag = oldMode == 67108864 ? 1538 : 1026;
			} else {
				// 保存最近两次上屏词之间的关联
				flag = 512;
				// Deleting with nothing composed stores the last two committed words as an
				// associated pair with type 2, then forgets them so the pair is not stored twice.
				if (charBuffers[0] != null && charBuffers[1] != null) {
					if (engineContext != null) {
						engineContext.addAssociateWord(charBuffers[0],
								charBuffers[1], 2);
					}
				}
				clearPreedit();
			}
			if (engineListener != null) {
				engineListener.onRange(mode, flag, 0);
			}
		} else {
			int anchor = settings.anchor;
			// A negative anchor means the cursor is at the end, so a plain backspace key is sent;
			// result 101 also drops the last spell-history entry.
			if (anchor < 0) {
				task = EngineApi.processInputKeys('\b', -1, -1);
				if (task == 101) {
					spellHistory.pop();
				}
			} else {
				// Converts the anchor, counted from the end, into an offset from the start.
				// Example: tail text "ni'hao" (6 chars) with anchor 2 gives offset 4.
				int cursorAnchor = settings.tail.getText().length() - anchor;
				task = SmartEngineManager.handleKey(cursorAnchor, '\b');
			}

			// Result code 101 gives arg 0 and flag 1028, 102 gives arg 1 and 1025, and any other
			// code gives arg 1 and 1024.
			if (task == 101) {
				arg = 0;
				flag = 1028;
			} else if (task == 102) {
				arg = 1;
				flag = 1025;
			} else {
				arg = 1;
				flag = 1024;
			}
			int total = SmartEngineManager.getSelectWordCount();

			// No candidates left: the list is cleared and bit 2 is added to the flag (1024 becomes
			// 1026); a counter above 1 is reset to 1 and later repeats are absorbed.
			if (total <= 0) {
				clearComposition(true, false);
				flag |= 2;
				if (candidateCursor > 1) {
					candidateCursor = 1;
					pendingMore = true;
				}
			} else {
				// The known count is passed as total so startDecoding does not ask the engine
				// again.
				startDecoding(458752, mode,
						DataManagerListener.DELETE, total, -1);
			}
			if (engineListener != null) {
				engineListener.onRange(mode, flag, arg);
			}
		}
	}

	/**
	 * Returns false when the filter is already at that value, so callers skip redundant refreshes;
	 * type 0 also cancels pending association work.
	 */
	private boolean updateStrokeState(int type) {
		if (strokeState == type) {
			return false;
		}
		strokeState = type;
		if (engineListener != null) {
			engineListener.onKey(type);
		}
		if (type == 0) {
			resetEngine();
		}
		return true;
	}

	/**
	 * Commits a candidate by index; an index past the count falls back to 0, and with no
	 * candidates a space is sent instead.
	 */
	public final void chooseCandidate(int index) {
		SmartSessionState s = settings;

		if (s.count == 0) {
			if (engineListener != null) {
				engineListener.onTextSet(0, " ", 0);
			}
		} else {
			if (index >= s.count) {
				index = 0;
			}
			int mode = s.score;
			// A pinned list is committed only when decodeConfig is enabled; otherwise the list is
			// cleared and a space goes out.
			if (CandidateFlags.isPinned(mode)) {
				if (!decodeConfig.isEnabled()) {
					clearComposition(true, false);
					if (engineListener != null) {
						engineListener.onTextSet(0, " ", 0);
					}
					return;
				}
			} else if (mode == 0) {
				clearComposition(true, false);
				if (engineListener != null) {
					engineListener.onTextSet(0, " ", 0);
				}
				return;
			}
			onWidthSet(index);
		}
	}

	@Override
	public final void onReset() {
		clearComposition(true, false);
	}

	@Override
	public final void onHide() {
		clearComposition(true, true);
	}
	
	/**
	 * 清除输入缓存信息, 并将这些信息反馈给界面。
	 * 
	 * @param sendStateChange
	 *            是否发送结果
	 * @param isPub
	 *            是否发送输入状态
	 */
	private void clearComposition(boolean sendStateChange, boolean isPub) {
		// Tail length and count are captured before any reset, so the listener is told only when
		// there was something to clear.
		CompositionBuffer tail = settings.tail;
		int len = 0;
		if (tail != null && tail.getText() != null) {
			len = tail.getText().length();
		}

		spellingCorrector.clearWords();

		boolean empyMatch = (len == 0);
		boolean countMatch = (settings.count == 0);

		int mode = settings.score;
		// Standard-kind lists also drop the stroke filter and restart key processing in the
		// engine.
		if (CandidateFlags.isStandardKind(mode)) {
			updateStrokeState(-1);
			SmartEngineManager.beginKeyProcessing();
		}
		keyFlags = 0;
		spellPrefix = null;
		resetEngine();

		// With empty text and no candidates, settings are left as they are and nothing is sent.
		if (!empyMatch || !countMatch) {
			settings.reset();
			if (engineListener != null) {
				// 0x70000 on the old score marks the update as a clear; the length sent with 1034
				// is the tail length from before the reset.
				int state = 0x70000 | mode;
				if (isPub) {
					engineListener.onRange(state, 1034, len);
				}
				if (sendStateChange) {
					engineListener.onSettingSet(state, settings);
				}
			}
		}
	}

	@Override
	public final void onSizeSet(int state) {
		// -1001 clears pending input first, and with none it passes the key on. A key of 0 or more
		// is a candidate's index, as the candidate lists send it: that candidate is chosen.
		if (state >= 0) {
			onWidthSet(state);
		} else if (state == -1001) {
			if (!TextUtils.isEmpty(settings.text)) {
				onClear();
			} else {
				// The key is passed on only for the kinds of list that have no composition of
				// their own, or when nothing is listed.
				if (((settings.score == 67108864)
						|| CandidateFlags.isPinned(settings.score)
						|| (settings.count == 0)) && engineListener != null) {
					engineListener.onSelect(state);
				}
				if (settings.count > 0) {
					clearComposition(true, false);
				}
			}
		}
	}

	/**
	 * Decodes again only when the requested anchor had to be clamped; otherwise it just stores the
	 * anchor.
	 */
	public final void moveCursor(int len) {
		if (clampCursor(len)) {
			startDecoding(262144, engineMode,
					DataManagerListener.REFRESH, -1, -1);
		}
	}

	@Override
	public final void onModeSet(int state) {
		int mode = settings.score;
		// Acts only for lists whose score has the 0x4000000 bit, when copying is on and the index
		// is inside the list.
		if (((mode & 0x4000000) != 67108864)
				|| !decodeConfig.isCopying() || settings.items.isEmpty()
				|| (state < 0) || (state >= settings.items.size())) {
			return;
		}

		String t = settings.items.get(state).getText();
		String yinjie = null;
		// Only single-character candidates are looked up; multiple readings come back separated by
		// "|" and are shown as a comma list.
		if (t != null && t.length() == 1) {
			yinjie = engineContext.unicodeToPinyin(t.toCharArray());
			if (yinjie != null) {
				yinjie = yinjie.replace("|", ", ");
			}
		}

		// A new composition holding the readings replaces the tail only when the reading differs
		// from the last one shown, so repeated highlights of the same character send nothing.
		if (settings.key != null || yinjie != null) {
			if (yinjie == null || (!yinjie.equals(settings.key))) {
				settings.flags = 1;
				settings.key = yinjie;
				CompositionBuffer composition = new CompositionBuffer();
				composition.onActivated();
				composition.setLength(0);
				composition.setText(yinjie);
				composition.setIndex(yinjie == null ? 0 : yinjie.length());
				settings.tail = composition;
				if (engineListener != null) {
					engineListener.onSettingSet(67371008, settings);
				}
			}
		} else {
			// No reading before and none now: the existing tail is re-activated and the state
			// resent unchanged.
			if (settings.tail != null) {
				settings.tail.onActivated();
			}
			if (engineListener != null) {
				engineListener.onSettingSet(67371008, settings);
			}
		}
	}

	@Override
	public final void onDismiss() {
		resetEngine();
	}

	/**
	 * Replaces the whole session with an externally supplied list; an empty or null list is
	 * ignored so the current list stays.
	 */
	@Override
	public final void onListShow(List<? extends Candidate> list,
			int category) {
		if ((list == null) || (list.isEmpty())) {
			return;
		}

		settings.reset();
		settings.count = list.size();
		settings.items.addAll(list);
		settings.score = category;
		// A fresh stamp makes earlier paging and association replies stale for this list.
		settings.caretPos = (int) System.currentTimeMillis();
		if (engineListener != null) {
			engineListener.onSettingSet(0x10000 | category, settings);
		}
	}

	/**
	 * Appends up to one engine batch starting at index, capped so items never exceed count.
	 * Example: count 25, index 20, engine returns 20 items, so only 5 are added.
	 */
	private void fillCandidates(SmartSessionState state, int index) {
		int count = state.count;
		if ((index < 0) || (index > count)) {
			return;
		}
		// Regrows the buffer if it ever holds fewer than MAX_PREDICT_COUNT slots, since the engine
		// fills it up to that size.
		if (MAX_PREDICT_COUNT > candidateBuffer.length) {
			candidateBuffer = new CandidateItem[MAX_PREDICT_COUNT];
		}
		int number = engineContext.getSelectWords(index, candidateBuffer);
		if (number > 0) {
			if (number + index > count) {
				number = count - index;
			}
			for (int i = 0; i < number; ++i) {
				CandidateItem item = candidateBuffer[i];
				state.items.add(item);
			}
		}
	}

	/**
	 * modTime must be the caretPos stamp of the list the caller is paging; a mismatch returns 0
	 * without fetching.
	 */
	public final int ensureCandidatesFor(int got, long modTime) {
		if (modTime != settings.caretPos) {
			return 0;
		}
		return ensureCandidates(got);
	}

	/**
	 * Fetches batches until an item exists at index got, then returns the item count; callers keep
	 * got below settings.count.
	 */
	private int ensureCandidates(int got) {
		int haveItems = settings.items.size();
		for (; got >= haveItems;) {
			fillCandidates(settings, haveItems);
			int nowItems = settings.items.size();
			haveItems = nowItems;
		}
		return haveItems;
	}

	/**
	 * Returns true when more candidates are reachable: inside the known count it just fills; past
	 * it, the engine is asked once per decode for uncommon words.
	 */
	public final boolean checkMoreCandidates(int count, long modTime) {
		boolean result = false;
		if (modTime != settings.caretPos) {
			return result;
		}
		if (count < settings.count) {
			ensureCandidates(count);
			if (DebugLog.isDebugging()) {
				DebugLog.debug("KeystokeDecoder","checkMoreCandidateWord fillResult, current : " + count
						+ ", count : " + settings.items.size());
			}
			result = true;
		} else if (!settings.flagged) {
			int decMode = engineMode & 0xf000000;
			// Only keystroke and stroke decodes have uncommon words, and not while stroke filter 0
			// is set.
			if ((decMode == ENGINE_MODE_KEYSTROKE
					|| decMode == ENGINE_MODE_STROKE) && strokeState != 0) {
				EngineLog.logStep("82");
				int size = LocalEngine.nativeSmartGetUnCommonWordCount();
				settings.flagged = true;
				// Example: count 20 and engine size 35 raise settings.count to 35 and fill index
				// 20; a size of 20 or less leaves the count alone.
				if (size > count) {
					if (DebugLog.isDebugging()) {
						DebugLog.debug("KeystokeDecoder","checkMoreCandidateWord expand, current : " + count
								+ ", count : " + size);
					}
					settings.count = size;
					ensureCandidates(count);
					result = true;
				}
			}
		}
		return result;
	}

	public final SmartSessionState getCurrentState() {
		return settings;
	}

	/**
	 * Always reports the key as not valid text.
	 */
	@Override
	public final boolean isTextValid(String key) {
		return false;
	}

	/**
	 * Sends one key to the engine, inserted at the cursor when the anchor is set, then redecodes
	 * unless the engine result asks the listener to handle the key itself.
	 */
	@Override
	public final void onCharShow(char key, int skbRowIndex,
			int skbColumnIndex) {
		if (settings.score == 67108864) {
			onWidthSet(0);
		}
		// In stroke mode without separators, a key is ignored while the text runs past the
		// composition index, i.e. while part of the strokes is still unconsumed.
		if (engineMode == ENGINE_MODE_STROKE) {
			String content = settings.text;
			if (content != null && settings.tail != null) {
				if (!content.contains("'")) {
					if (content.length() > settings.tail.getIndex()) {
						return;
					}
				}
			}
		}
		int task = 0;
		// Marks that a key was typed; startDecoding keeps this bit except in English mode.
		if (!CandidateFlags.isMultiLine(keyFlags)) {
			keyFlags = 2;
		}

		// Only English mode honours the caps flag; every other mode sends lower case.
		if (upperCaseFlag && engineMode == ENGINE_MODE_ENGLISH) {
			key = Character.toUpperCase(key);
		} else {
			key = Character.toLowerCase(key);
		}

		int anchor = settings.anchor;
		boolean _isCorrect = false;
		if (engineContext != null) {
			// Correction input passes the key's row and column so the engine can correct mistyped
			// keys, and the event is logged as a gesture.
			if (inputTypeFlags == 48) {
				if (DebugLog.isDebugging()) {
					DebugLog.debug("KeystokeDecoder", "correction inputspell:"
							+ key + "," + skbRowIndex + "," + skbColumnIndex);
				}
				if (anchor <= 0) {
					task = EngineApi.processInputKeys(key, skbRowIndex,
							skbColumnIndex);
				} else {
					CompositionBuffer composition = settings.tail;
					String text;
					int cursor = 0;
					if (composition != null
							&& (text = composition.getText()) != null) {
						int len = text.length();
						// The insert offset is text length minus anchor; an anchor at or past the
						// length gives offset 0. Example: "nihao" with anchor 2 gives 3.
						if (len > anchor) {
							cursor = len - anchor;
						}
					}
					// A backspace in correction mode goes to editPinyin as character 0.
					if (key == '\b') {
						task = EngineApi.editPinyin(cursor, (char) 0, -1, -1);
					} else {
						task = EngineApi.editPinyin(cursor, key, skbRowIndex,
								skbColumnIndex);
					}
				}
				_isCorrect = true;
			} else {
				if (anchor <= 0) {
					task = EngineApi.processInputKeys(key, -1, -1);
				} else {
					CompositionBuffer composition = settings.tail;
					String text;
					int cursor = 0;
					if (composition != null
							&& (text = composition.getText()) != null) {
						int len = text.length();
						if (len > anchor) {
							cursor = len - anchor;
						}
					}
					task = SmartEngineManager.handleKey(cursor, key);
				}
			}
		}

		// Results 106, 104 and 105 are passed to the listener as index changes instead of a
		// redecode; only 106 also suppresses onChar.
		if (engineListener != null && task == 106) {
			engineListener.onIndexChange(engineMode, 1);
		} else if (engineListener != null && task == 104) {
			engineListener.onIndexChange(engineMode, 2);
		} else if (engineListener != null && task == 105) {
			engineListener.onIndexChange(engineMode, 2);
		} else {
			if (engineListener != null) {
				startDecoding(458752, engineMode, DataManagerListener.INPUT, -1,
						-1);
			}
			if (candidateView != null) {
				if (_isCorrect) {
					candidateView.recordGestureEvent(key, 34, autoCorrect ? 1 : 0, skbRowIndex,
							skbColumnIndex);
				} else {
					candidateView.recordCandidateClick(key, 34, autoCorrect ? 1 : 0);
				}
			}
		}
		if (engineListener != null) {
			if (task != 106)
				engineListener.onChar(engineMode, key);
		}
	}

	/**
	 * Rebuilds settings from the engine after each key, choice or refresh. A negative total asks
	 * the engine for the count. kind is 1-based because it indexes ModeIndexMap.modeMap[kind - 1].
	 */
	private void startDecoding(int flags, int score, int kind, int total,
			int select) {
		SmartSessionState s = settings;

		// A non-negative total is trusted as the count, which lets callers with a filter result or
		// association count skip the engine query.
		if (total < 0) {
			s.count = SmartEngineManager.getSelectWordCount();
		} else {
			s.count = total;
		}
		CompositionBuffer cps = engineContext.getParsedKeys();
		if (cps != null && cps.getText() != null) {
			String text = cps.getText();
			int index = cps.getIndex();
			int len = cps.getLength();
			if (!TextUtils.isEmpty(text)) {
				int tlen = text.length();
				// The trailing separator is cut only when index and length both reach the end.
				// Example: "ni'" with index 3 and length 3 becomes "ni" with 2 and 2.
				if (index == tlen && len == tlen) {
					// 去掉末尾的分隔符
					if (text.charAt(text.length() - 1) == '\'') {
						text = text.substring(0, text.length() - 1);
						index -= 1;
						len -= 1;

						cps.setText(text);
						cps.setLength(len);
						cps.setIndex(index);
					}
				}
			}
		}

		// begin records the chosen spelling index; -1 means none.
		s.tail = cps;
		s.begin = select;

		if (cps != null) {
			// kind picks, through ModeIndexMap, how far the highlighted part (end) reaches: the
			// whole text, up to the composition start, or the committed length.
			switch (ModeIndexMap.modeMap[kind - 1]) {
			case 1:
				if (cps.getText() != null) {
					s.end = cps.getText().length();
				} else {
					s.end = 0;
				}
				break;
			case 2:
				// Example: text "nihao" with start 2 gives end 2; with start 0, end is the text
				// length.
				if (cps.getStart() > 0) {
					s.end = cps.getStart();
				} else {
					if (cps.getText() != null) {
						s.end = cps.getText().length();
					} else {
						s.end = 0;
					}
				}
				break;
			case 3:
				if (cps.getLength() > 0) {
					s.end = cps.getLength();
				} else {
					if (cps.getText() != null) {
						s.end = cps.getText().length();
					} else {
						s.end = 0;
					}
				}
				// After a delete the anchor is clamped again so it stays inside the uncommitted
				// text.
				clampCursor(s.anchor);
				break;
			case 4:
				if (cps.getLength() > 0) {
					s.end = cps.getLength();
				} else {
					if (cps.getStart() > 0) {
						s.end = cps.getStart();
					} else {
						if (cps.getText() != null) {
							s.end = cps.getText().length();
						} else {
							s.end = 0;
						}
					}
				}
				// The anchor may not pass the text after the start. Example: "nihao", start 2,
				// anchor 5 gives tailLength 3, so the anchor becomes 3.
				if (s.anchor > 0 && cps.getText() != null) {
					int tailLength = cps.getText().length() - cps.getStart();
					if (s.anchor > tailLength) {
						s.anchor = (tailLength);
					}
				}
				break;
			default:
				if (cps.getText() != null) {
					s.end = cps.getText().length();
				} else {
					s.end = 0;
				}
			}
		}

		s.score = score;
		// The truncated clock value is used only as a stamp that identifies this list.
		s.caretPos = (int) System.currentTimeMillis();
		s.key = null;
		// Resetting flagged lets checkMoreCandidates ask for uncommon words once for the new list.
		s.flagged = false;

		s.items.clear();
		s.isCommit = false;
		// Only the first batch is fetched; if it comes back empty the count is forced to 0 so the
		// UI does not page into nothing.
		if (s.count > 0) {
			fillCandidates(s, 0);
			if (s.items.size() == 0) {
				s.count = 0;
			}
		}
		s.index = engineContext.getCandidateStrings(s.words);
		s.text = engineContext.getPinyinString();
		if (engineMode == ENGINE_MODE_ENGLISH) {
			keyFlags &= ~2;
			keyFlags |= 1;
		} else if (engineMode == ENGINE_MODE_KEYSTROKE
				|| engineMode == ENGINE_MODE_STROKE) {
			keyFlags |= 1;
		} else {
			keyFlags &= ~1;
		}
		s.flags = keyFlags;

		// Under correction input, autoCorrect is set when any of the first 12 candidates (or
		// fewer, by count) has weight bit 0x40000000.
		if ((inputTypeFlags & 0x30) == 48) {
			autoCorrect = false;
			for (int i = 0; i < 12; ++i) {
				if (i >= s.count) {
					break;
				}
				Candidate item = s.items.get(i);
				if (item != null
						&& (item.getWeight() & 0x40000000) == 0x40000000) {
					autoCorrect = true;
					break;
				}
			}
		}

		// An association list has no composition; its first candidate is logged only when an
		// association was pending, and the pending mark is cleared either way.
		if (cps == null && candidateView != null) {
			if (associationPending) {
				if (kind == DataManagerListener.ASSOCIATE && s.count > 0) {
					Candidate item = s.items.get(0);
					if (item != null) {
						candidateView.recordMessage(item.getText());
					}
				}
			}
			associationPending = false;
		}
		if (cps != null) {
			// 分段联想逻辑
			WordSegment composition = engineContext.getCompositionEntry();
			associationApplied = false;
			boolean isCommit = false;
			if (composition != null && composition.getText() != null) {
				String text = composition.getText();
				boolean complex = canAssociate(false);
				if (!TextUtils.isEmpty(text)) {
					String context = spellingCorrector.buildContext();
					if (complex && requestAssociation(text, composition.getPosition(), s.caretPos, context, false)) {
						isCommit = true;
						associationApplied = true;
					} else {
						associationCache.set(text, composition.getPosition(), "",
								s.caretPos, System.currentTimeMillis());
					}
				}
			}
			// When no request went out the listener is told the association state is NONE for this
			// list.
			if (engineListener != null && !isCommit) {
				s.isCommit = false;
				s.level = AssociationState.NONE;
				engineListener.onSettingGet(0x80000 | score, s);
			}
		}

		if (engineListener != null) {
			if (DebugLog.isDebugging()) {
				RebuildLogger.logRebuild("KeystokeDecoder",
						"Decode_Py_Copy_Result_Start", System.nanoTime(), "");
			}

			// The final update combines the caller's flags with the score.
			engineListener.onSettingSet(flags | score, s);
			if (DebugLog.isDebugging()) {
				RebuildLogger.logRebuild("KeystokeDecoder",
						"Decode_Py_Copy_Result_End", System.nanoTime(), "");
			}
		}
	}

	/**
	 * Clears the typed-key bit so the next decode does not report a typed key.
	 */
	@Override
	public final void onPosShow(int flag, int skbRow, int skbColumn) {
		keyFlags &= ~2;
	}

	/**
	 * Only a real change of filter triggers work; the filter's return value becomes the total for
	 * the redecode.
	 */
	@Override
	public final void onColorSet(int type) {
		if (updateStrokeState(type)) {
			int addFlag = applyStrokeFilter(type);
			startDecoding(65536, engineMode,
					DataManagerListener.REFRESH, addFlag, -1);
		}
	}

	/**
	 * Commits candidate offset by list kind: plain, pinned association, English, or
	 * keystroke/stroke, where a partial choice leaves the rest to redecode.
	 */
	@Override
	public final void onWidthSet(int offset) {
		SmartSessionState s = settings;

		// Indexes outside the items already fetched are ignored, even if count is larger.
		if (offset < 0 || offset >= s.items.size()) {
			return;
		}
		int mode = s.score;

		Candidate item = s.items.get(offset);
		String text = item.getText();
		// Scores 0 and 100663296 fall through to the plain commit at the end; any other score not
		// matched below does nothing.
		if (mode != 0 && mode != 100663296) {
			if (mode == 67108864) {
				if (engineListener != null) {
					engineListener.onWordCommit(mode, offset, text, text, 0, true);
				}

				// Logs 307 for a selectable item and 51 otherwise.
				int extraFeedback = CandidateFlags.isSelectable(item) ? 250 + 57
						: 51;
				if (candidateView != null) {
					candidateView.recordPredictionEvent(offset, text, extraFeedback,
							String.format("0x%x", item.getWeight()));
				}

				spellHistory.push(text);

				// In symbol mode the list is cleared without a state update because
				// startAssociation sends the next list itself.
				if (decodeConfig.isSymbolMode()) {
					clearComposition(false, false);
					startAssociation(text, false);
				} else {
					clearComposition(true, false);
				}
				if (!decodeConfig.isInitialized()) {
					learnWord(text, false);
				}

			} else if (CandidateFlags.isPinned(mode)) {
				// 联想面板选择处理
				rememberPreedit(text);
				// Adds the chosen text to the association context before the request for the next
				// list.
				spellingCorrector.appendHistory(text);
				int weight = ((CandidateItem) item).getWeight();
				if (candidateView != null) {
					if (offset != 0) {
						s.items.get(0);
						engineContext.getEmitString(offset);
						if (pageProvider != null) {
							Integer.toString(offset - pageProvider.getX());
						}
					}
					int commitType = 52;
					candidateView
							.recordPredictionEvent(offset, text, commitType,
									String.format("0x%x", item.getWeight()));
				}

				String lastSpelling = null;
				// Predicted items pack an index in bits 24 to 28 of the weight. Example: index 2
				// and prefix "ab/cd" give "cd" plus the word; an index past the end keeps the last
				// character of "abcd".
				if (AssetExtractor.isFlagSet(weight) && !TextUtils.isEmpty(spellPrefix)) {
					int index = (weight & 0x1f000000) >> 24;
					if (index < spellPrefix.length()) {
						lastSpelling = spellPrefix.substring(index).replace("/", "").concat(text);
					} else {
						lastSpelling = spellPrefix.replace("/", "");
						lastSpelling = lastSpelling.substring(lastSpelling
								.length() - 1).concat(text);
					}
				}
				spellHistory.push(text);
				if (engineListener != null) {
					engineListener.onWordCommit(mode, offset, text,
							text, 0, true);
				}
				// Predicted items ask for the hint-style association built from lastSpelling;
				// others ask for a normal association on the word.
				if (decodeConfig.isSymbolMode() && item instanceof CandidateItem) {
					clearComposition(false, false);
					if (AssetExtractor.isFlagSet(weight))
						startAssociation(lastSpelling, true);
					else
						startAssociation(text, false);
				} else {
					clearComposition(true, false);
				}
				// Keeps the word history, so the next association still has its context.
				resetState(false);
			} else if (mode == ENGINE_MODE_ENGLISH) {
				if (text == null) {
					throw new RuntimeException("choose english combin null:"
							+ offset + "," + s.count + "," + s.items.size()
							+ "," + (s.items.get(0).getText() == null));
				}
				
				// Result 107 means the English word is finished: it is learned and the list
				// cleared; any other result redecodes the remaining input.
				int commit = engineContext.chooseEnglishWord(text);
				CandidateItem historyWord = engineContext.getHistoryWord();
				String input;
				// The committed string includes the part the engine has already fixed, from the
				// history word.
				if (historyWord == null) {
					input = text;
				} else {
					input = historyWord.getText() + text;
				}
				if (engineListener != null) {
					int len = settings.text != null ? settings.text.length() : 0;
					if (commit == 107) {
						engineListener.onWordCommit(mode, offset, text, input, len, true);
					} else {
						engineListener.onWordCommit(mode, offset, text, input, len, false);
					}
				}
				if (commit == 107) {
					learnWord(input, true);
					clearComposition(true, false);
				} else {
					startDecoding(458752, mode,
							DataManagerListener.REFRESH, -1, -1);
				}
				if (candidateView != null) {
					candidateView.recordPredictionEvent(offset, input, 49, String.format("0x%x",
							item.getWeight()));
				}

			} else if (mode == ENGINE_MODE_KEYSTROKE || mode == ENGINE_MODE_STROKE) {
				CandidateItem itemEx = (CandidateItem) item;

				int weight = itemEx.getWeight();
				String spk = itemEx.getSpelling();
				// Weight bit 0x10 marks phrase entries, whose text is stripped of parentheses
				// before commit.
				boolean isPhrase = (weight & 0x10) == 0x10;
				text = isPhrase ? AssetExtractor.stripParentheses(text) : text;
				CandidateItem historyWord = engineContext.getHistoryWord();

				// The chosen position is given to the engine before the history push and the
				// emit-string lookup that follow.
				SmartEngineManager.setChoosePosition(offset);

				updateStrokeState(-1);
				spellHistory.push(text);
				String string = engineContext.getEmitString(offset);
				if (candidateView != null) {
					if (offset == 0) {
						candidateView.recordPredictionEvent(offset, text, 49,
								String.format("0x%x", item.getWeight()));
					} else {
						Candidate top = s.items.get(0);
						String position = "";
						if (pageProvider != null) {
							int i = offset - pageProvider.getX();
							position = Integer.toString(i);
						}

						candidateView.recordFullSession(offset, text, 49,
								String.format("0x%x", item.getWeight()),
								top.getText(), String.format("0x%x",
										top.getWeight()), string, position);
					}
				}
				int code;
				if (mode == ENGINE_MODE_STROKE) {
					boolean bKeepTail = false;
					CompositionBuffer com = settings.tail;
					// Applies only to the top candidate or one whose emit string equals the top
					// one, with the cursor inside the stroke text.
					if (com != null
							&& (offset == 0 || (!TextUtils.isEmpty(string) && string
									.equals(engineContext.getEmitString(0))))) {
						String text2 = com.getText();
						if (text2 != null && com.getIndex() < text2.length()) {
							// Example: strokes "一丨丿丶" with index 2 split into prefix "一丨" and rest
							// "丿丶"; a rest of two or more strokes is retyped after the choice.
							String prefix = text2.substring(0, com.getIndex());
							String curr = text2.substring(com.getIndex());
							if (!prefix.endsWith("'") && !curr.contains("'")) {
								if (curr.length() > 1) {
									// 选词后重新输入剩余的笔画
									SmartEngineManager.chooseWord(offset);
									String composed = engineContext.getHistoryWord().getText();
									if (engineListener != null) {
										int len = settings.text != null ? settings.text.length() : 0;
										engineListener.onWordCommit(engineMode, offset, text, composed, len, true);
									}
									typeStrokeKeys(curr);
									startDecoding(458752, mode,
											DataManagerListener.SELECT, -1, -1);
									return;
								}
								// A single leftover stroke is kept on the tail, so the choice is
								// treated as final (code 107).
								bKeepTail = true;
							}
						}
					}
					code = SmartEngineManager.chooseWord(offset);
					if (bKeepTail) {
						code = 107;
					}
				} else {
					code = SmartEngineManager.chooseWord(offset);
				}

				// Code 107 means the choice finished the input: history text and spelling are
				// joined to the word, stored and committed.
				if (code == 107) {
					String text2;
					if (historyWord != null) {
						text2 = historyWord.getText() + text;
						spk = historyWord.getSpelling() + spk;
					} else {
						text2 = text;
					}
					rememberPreedit(text2);
					spellingCorrector.appendHistory(text2);
					// Only non-phrase spellings are learned.
					if (!isPhrase) {
						learnSingleWord(spk);
					}
					if (engineListener != null) {
						int len = settings.text != null ? settings.text.length()
								: 0;
						engineListener.onWordCommit(engineMode, offset, text, text2, len, true);
					}
					// Predicted words always trigger association, even outside symbol mode; with a
					// history word only the new word is used as input.
					boolean isForcastWord = AssetExtractor
							.isFlagSet(weight);
					if (decodeConfig.isSymbolMode() || isForcastWord) {
						clearComposition(false, false);
						if (historyWord!=null && isForcastWord) {
							startAssociation(text, isForcastWord);
						} else {
							startAssociation(text2, isForcastWord);
						}
					} else {
						clearComposition(true, false);
					}

				} else {
					// Phrases pass -1 so startDecoding reads the count itself.
					int count = -1;
					if (!isPhrase) {
						count = SmartEngineManager.getSelectWordCount();
					}
					if (engineListener != null) {
						int len = settings.text != null ? settings.text.length()
								: 0;
						engineListener
								.onWordCommit(engineMode, offset, text, text, len, false);
					}

					startDecoding(458752, mode, DataManagerListener.SELECT, count, -1);
				}
			}
		} else {
			// Logs 63 for mode 0 and 50 for the others.
			int kind = mode == 0 ? 63 : 50;
			if (candidateView != null) {
				candidateView.recordPredictionEvent(offset, text, kind,
						String.format("0x%x", item.getWeight()));
			}
			if (engineListener != null) {
				engineListener.onWordCommit(mode, offset, text, text, 0, true);
			}
			clearComposition(true, false);
		}
	}

	/**
	 * Builds the next association list from the spell history; with isComplete set it shows a
	 * single hint item instead of querying the engine.
	 */
	private void startAssociation(String input, boolean isComplete) {
		spellPrefix = spellHistory.buildContext(null);
		// With no history there is no context, so nothing is listed and no association is pending.
		if (TextUtils.isEmpty(spellPrefix)) {
			associationPending = false;
			return;
		}
		if (isComplete) {
			associationPending = false;
			CandidateItem item = new CandidateItem();
			item.setWord(this.decodeConfig.getSymbol(StorageType.ASSOCIATE_HINT));
			// The hint item and the list share score 1048577; the sent state adds 0x70000 to it
			// (1507329) as clearComposition does.
			item.setWeight(1048577);
			SmartSessionState state = settings;
			state.count = 1;
			state.index = 0;
			state.tail = null;
			state.begin = -1;
			state.end = 0;
			state.score = 1048577;
			state.caretPos = (int) System.currentTimeMillis();
			state.key = null;
			state.flagged = false;
			state.items.clear();
			state.isCommit = false;
			state.items.add(item);
			state.words.clear();
			state.text = null;
			// key carries the input so the UI can pair the hint with the word it follows.
			state.key = input;
			if (engineListener != null)
				engineListener.onSettingSet(1507329, state);
			resetState(true);
			return;
		}
		// A short context from a single word is rebuilt with the input language.
		if (spellPrefix.length() < 8 && spellHistory.size() <= 1) {
			String inputLang = decodeConfig.getLanguage();
			spellPrefix = spellHistory.buildContext(inputLang);
		}

		// Filter 6 is the state canAssociate and onAlphaSet treat as compatible with association.
		applyStrokeFilter(6);

		SmartEngineManager.beginKeyProcessing();
		char pinyin[] = spellPrefix.toCharArray();
		int pinyinlen = pinyin.length;
		String exchange = EngineLog.toStringWithLength(pinyin, pinyinlen);
		EngineLog.logStep("30", exchange, pinyinlen, false, 0);

		// The return value is the number of association candidates and becomes the total for
		// startDecoding.
		int ret = LocalEngine.nativeSmartGetWordAssociation(pinyin, pinyinlen, false, 0);
		if (ret > 0 && candidateView != null) {
			candidateView.startSession();
		}

		associationPending = true;
		int flags = 458752;
		int score = 0x100000;
		int kind = DataManagerListener.ASSOCIATE;
		int total = ret;
		startDecoding(flags, score, kind, total, -1);
	}

	/**
	 * Chooses a spelling or word from settings.words; index must be below settings.index, which
	 * startDecoding sets from the engine's list.
	 */
	@Override
	public final void onAlphaSet(int index) {
		int content = -1;
		if (index < 0 || index >= settings.index) {
			return;
		}
		String text = settings.words.get(index);
		int mode = settings.score;
		if (candidateView != null) {
			candidateView.recordPredictionEvent(index, text, 53, null);
		}
		if (mode == ENGINE_MODE_ENGLISH) {
			int commit = engineContext.chooseEnglishWord(text);
			// Any result other than 107 redecodes first, so the tail read below is the new one.
			if (commit != 107) {
				startDecoding(458752, mode,
						DataManagerListener.REFRESH, -1, -1);
			}
			CompositionBuffer com = settings.tail;
			String result = null;
			if (com != null && com.getText() != null) {
				String input = com.getText();
				// On a finished word, the last character of the tail text is dropped and the
				// chosen word appended before learning.
				if (commit == 107) {
					input = input.substring(0, input.length() - 1);
					input += text;
				}
				result = input;
			}
			if (engineListener != null) {
				engineListener.onWordCommit(mode, index, text, result,
						result != null ? result.length() : 0,
						commit == 107);
			}
			if (commit == 107) {
				learnWord(result, true);
				clearComposition(true, false);
			}
			return;
		}
		if (mode == ENGINE_MODE_KEYSTROKE) {
			StringBuilder select = new StringBuilder();
			for (int i = 0; i < text.length(); ++i) {
				char c = text.charAt(i);
				// Upper-case ASCII letters are lowered by adding 32; other characters are sent as
				// they are.
				if (c >= 'A' && c <= 'Z') {
					c += 32;
				}
				select.append(c);
			}
			int choice = engineContext.choosePinyin(select.toString());
			int seleted = -1;
			// Result 108 marks the spelling as selected, so its index is shown as begin.
			if (choice == 108) {
				seleted = index;
			}
			// An active stroke filter other than 6 is applied again after the choice, and its
			// result becomes the candidate count.
			if (strokeState >= 0 && strokeState != 6) {
				SmartEngineManager.getSelectWordCount();
				EngineLog.logStep("32");
				LocalEngine.nativeSmartGetCombinationKeysCount();
				engineContext.getParsedKeys();
				content = applyStrokeFilter(strokeState);
			}
			startDecoding(458752, mode,
					DataManagerListener.SPELL, content, seleted);
		}
	}

	/**
	 * Clears the chosen position and all word history when shown.
	 */
	@Override
	public final void onShow() {
		resetState(true);
	}

	@Override
	public final void onRefresh() {
		// A list with score 67108864 is cleared instead of refreshed.
		if (settings != null && settings.score == 67108864) {
			clearComposition(true, false);
			return;
		}
		if (engineContext != null) {
			SmartEngineManager.refreshResults();
			startDecoding(458752, engineMode,
					DataManagerListener.REFRESH, -1, -1);
		}
	}

	/**
	 * Commits candidate addType plus key; with no such candidate or no pinyin text it only clears
	 * the list and sends key as plain text.
	 */
	@Override
	public final void onTextShow(String key, int addType, int mode) {
		int count = settings.items.size();

		resetState(false);
		if (addType < 0 || addType >= count || TextUtils.isEmpty(settings.text)) {
			if (count > 0) {
				clearComposition(true, false);
			}
			if (!TextUtils.isEmpty(key)) {
				rememberPreedit(key);
				if (engineListener != null) {
					engineListener.onTextSet(0, key, mode);
				}
			}
			return;
		}
		Candidate item = settings.items.get(addType);
		// The sign bit (0x80000000) of the weight marks a committable item; outside stroke mode
		// other items are ignored.
		boolean isCommit = ((item.getWeight() & 0x80000000) == Integer.MIN_VALUE) ? true
				: false;
		if(!isCommit && engineMode != ENGINE_MODE_STROKE) {
			return;
		}

		String word = null;
		String text;
		if (item != null) {
			word = item.getText();
			if ((item.getWeight() & 0x10) == 16) 
			{
				word = AssetExtractor.stripParentheses(word);
			}
			CandidateItem historyWord = engineContext.getHistoryWord();
			// The engine's fixed part comes before the word, and the optional key goes after it;
			// both are recorded for word-pair association.
			if (historyWord != null) {
				word = historyWord.getText().concat(word);
			}
			rememberPreedit(word);
			if (TextUtils.isEmpty(key)) {
				text = word;
			} else {
				rememberPreedit(key);
				text = word.concat(key);
			}
		} else {
			text = key;
		}

		if (!TextUtils.isEmpty(text) && engineListener != null) {
			// The length sent is the tail text length, 0 when there is none.
			int len = settings != null && settings.tail != null
					&& settings.tail.getText() != null ? settings.tail
					.getText().length() : 0;
			engineListener.onWordCommit(engineMode, addType, word, text, len, true);
		}
		clearComposition(true, false);
	}

	/**
	 * Commits the composition as text: fully when nothing is fixed, else the fixed part, with the
	 * rest typed again.
	 */
	@Override
	public final void onClear() {
		CompositionBuffer composition = settings.tail;

		if (composition == null) {
			return;
		}
		String todo = composition.getText();
		if (TextUtils.isEmpty(todo)) {
			return;
		}
		// getLength is the fixed prefix length. Example: "ni'hao'ma" with length 6 commits "nihao"
		// and retypes "'ma".
		int anchor = composition.getLength();
		if (anchor == 0) {
			int mode = engineMode;

			// English mode with plain or correction input commits the raw text as a word; other
			// cases send the text without separators and in lower case.
			boolean inEnglish = (inputTypeFlags == 0 || inputTypeFlags == 0x30)
					&& (mode == ENGINE_MODE_ENGLISH);

			if (inEnglish) {
				engineListener.onWordCommit(ENGINE_MODE_ENGLISH, 0, todo, todo, todo.length(),
						true);
			} else {
				if (engineListener != null) {
					engineListener.onTextSet(engineMode,
							todo.replace("'", "").toLowerCase(Locale.CHINA),
							0);
				}
			}

			clearComposition(true, false);
			return;
		}

		String old = todo.substring(0, anchor);
		// 先上屏已确定的部分
		if (!TextUtils.isEmpty(old) && engineListener != null) {
			String yinjie = old.replace("'", "").toLowerCase(Locale.CHINA);
			engineListener.onTextSet(engineMode, yinjie, 0);
		}
		todo = todo.substring(anchor);

		// 剩余部分重新输入
		if (!TextUtils.isEmpty(todo)) {
			// Key processing restarts so the retyped keys build a fresh composition.
			SmartEngineManager.beginKeyProcessing();
			int n;
			char code;
			char charsOfKey[] = todo.toLowerCase().toCharArray();
			int charsOfKey2 = charsOfKey.length;
			for (n = 0; n < charsOfKey2; n++) {
				code = charsOfKey[n];
				EngineApi.processInputKeys(code, -1, -1);
			}
			startDecoding(458752, engineMode,
					DataManagerListener.REFRESH, -1, -1);
		} else {
			clearComposition(true, false);
		}

	}

	/**
	 * Sets the engine stroke filter; filter 0 also cancels pending association, and a result of 0
	 * is returned as 1 so callers get a positive total.
	 */
	private int applyStrokeFilter(int mode) {
		if (mode == 0) {
			resetEngine();
		}

		EngineLog.logStep("63", mode);
		int filter = LocalEngine.nativeSmartStrokeFilter(mode);
		EngineLog.logStep("setStokeFilter", Integer.toString(mode));
		if (DebugLog.isDebugging()) {
			 DebugLog.info("LocalKeystokeInput", "setSmartStrokeFilter:stroke:" + mode
			 + ",ret:" + filter);
		}
		return (filter != 0) ? filter : 1;
	}

	private void learnWord(String input, boolean isForword) {
		if (input == null) {
			return;
		}
		// Learned length is 2 to 30 for finished English words and 2 to 9 otherwise; single
		// characters are not learned.
		int maxLen = isForword ? SAVE_LONG_WORD_LEN : SAVE_SHORT_WORD_LEN;
		int len = input.length();
		if (len > 1 && len <= maxLen) {
			engineContext.addUserWord(input.toCharArray(), 2);
		}
	}

	private void learnSingleWord(String input) {
		if(input == null) {
			return;
		}
		if ((engineContext == null)) {
			return;
		}
		
		int len = input.length();
        // Spellings of length 1 are learned only when auto-commit is on; the upper limit is 9.
        int minLen = decodeConfig.isAutoCommit() ? 0 : 1;
        if (len > minLen && len <= SAVE_SHORT_WORD_LEN) {
            engineContext.addUserWord(input.toCharArray(), 2);
        }
	}

	/**
	 * Drops the last committed word and the stored pair, so no association is saved from stale
	 * words.
	 */
	private void clearPreedit() {
		lastPreedit = null;
		charBuffers[0] = null;
		charBuffers[1] = null;
	}

	/**
	 * Pairs each new commit of 1 to 8 chars with the previous one and stores it with type 0;
	 * longer or empty text is ignored.
	 */
	private void rememberPreedit(String preedit) {
		if (preedit == null || preedit.length() == 0 || preedit.length() > 8) {
			return;
		}
		// The pair is kept in charBuffers so a later delete with nothing composed can store it
		// again with type 2.
		if (lastPreedit != null && lastPreedit.length() != 0
				&& lastPreedit.length() <= 8) {
			if (engineContext != null) {
				char[] prev = lastPreedit.toCharArray();
				char[] curr = preedit.toCharArray();
				charBuffers[0] = prev;
				charBuffers[1] = curr;
				lastPreedit = preedit;
				engineContext
						.addAssociateWord(prev, curr, 0);
			}
		} else {
			lastPreedit = preedit;
		}
	}

	/**
	 * 请求与上一个词相关的联想结果，成功时通知界面。
	 * 
	 * @return 是否已发出请求
	 */
	private boolean requestAssociation(String prevText, int anchor, int caretPos,
			String prevSpell, boolean async) {
		// Returns true only when the controller accepts the request; the state is then REQUESTING
		// until a reply handler runs.
		boolean applied = false;
		if(engineListener2 != null) {
			boolean supply = engineListener2.onCommit(prevText, anchor, caretPos, prevSpell, async);
			if(supply) {
				applied = true;
				settings.isCommit = false;
				settings.level = AssociationState.REQUESTING;
				// These values are read back by the reply handlers for timing logs.
				callbackState.text = prevText;
				callbackState.type = anchor;
				callbackState.name = prevSpell;
				callbackState.startTime = caretPos;
				callbackState.endTime = System.currentTimeMillis();
				if(engineListener != null) {
					int flag = settings.score | 0x80000;
					engineListener.onSettingGet(flag, settings);
				}
			}
		}
		return applied;
	}

	/**
	 * Association needs a task, keystroke mode, no correction, candidates, a fully parsed tail and
	 * no filter other than 6; first checks the top word's length, otherwise weight bit 0x4000.
	 */
	private boolean canAssociate(boolean first) {
		if (engineListener2 == null) {
			return false;
		}
		if (engineMode != ENGINE_MODE_KEYSTROKE) {
			return false;
		}
		if (composingFlag != 0) {
			return false;
		}
		if (settings.count == 0) {
			return false;
		}
		CompositionBuffer c = settings.tail;
		// A tail whose index is short of its text length still has unparsed keys.
		if ((c == null) || (c.getIndex() < c.getText().length())) {
			return false;
		}
		if (strokeState >= 0 && strokeState != 6) {
			return false;
		}
		if (first) {
			String text = settings.items.get(0).getText();
			return text != null && text.length() >= 2;
		}
		return settings.items.size() > 0
				&& (settings.items.get(0).getWeight() & 0x4000) == 0x4000;
	}

	/**
	 * Cancels pending association work in the controller and tells the listener the state is NONE.
	 */
	private void resetEngine() {
		if (engineListener2 != null) {
			engineListener2.onReset();
			if(engineListener != null) {
				settings.isCommit = false;
				settings.level = AssociationState.NONE;
				engineListener.onSettingGet(settings.score | 0x80000, settings);
			}
		}
	}

	@Override
	public final void onResults(List<WordInfo> items, long time, int id) {
		// The reply's request id is the caretPos stamp of its request; the time it took is passed
		// on beside it. Needs setEngineTask with a non-null task, since uiHandler is created there.
		uiHandler.sendMessage(uiHandler.obtainMessage(1, id, (int) time, items));
	}

	/**
	 * Posts the change to the UI thread as message 2 with index and type as arguments.
	 */
	@Override
	public final void onCompositionChanged(int index, String results, int type) {
		uiHandler.sendMessage(uiHandler.obtainMessage(2, index,
					type, results));
	}

	/**
	 * Commits settings.head, the association result placed by handleAssociationResults, then
	 * learns it and may start the next association.
	 */
	public final void commitHighlighted() {
		Candidate item = settings.head;
		if (item != null) {
			String text = item.getText();
			String spell = null;
			if (item instanceof CandidateItem) {
				spell = ((CandidateItem) item).getSpelling();
			}
			if (candidateView != null) {
				int kind = 305;
				candidateView.recordPredictionEvent(-1, text, kind,
						String.format("0x%x", item.getWeight()));
			}
			// History is cleared before the push, so the next association uses only this word.
			resetState(true);
			updateStrokeState(-1);

			spellHistory.push(text);

			rememberPreedit(text);
			learnSingleWord(spell);

			if (engineListener != null) {
				int length = 0;
				if (settings.text != null) {
					length = settings.text.length();
				}
				CandidateItem history = engineContext.getHistoryWord();
				if (history != null && !TextUtils.isEmpty(history.getText())) {
					engineListener.onWordCommit(engineMode, -1, text, history.getText()
							+ text, length, true);
				} else {
					engineListener.onWordCommit(engineMode, -1, text, text, length, true);
				}
			}
			// In symbol mode startAssociation sends the next list, so the clear sends no state.
			if (decodeConfig.isSymbolMode()) {
				clearComposition(false, false);
				startAssociation(text, false);
			} else {
				clearComposition(true, false);
			}
		}
	}

	/**
	 * The anchor may not exceed text length minus fixed length. Example: "nihao" with 2 fixed
	 * allows at most 3; 5 becomes 3 and true is returned.
	 */
	private boolean clampCursor(int anchor) {
		int len;
		boolean clampped = false;
		if ((settings.tail != null) && (settings.tail.getText() != null)
				&& (anchor > (len = settings.tail.getText().length() - settings.tail.getLength()))) {
			anchor = len;
			clampped = true;
		}
		settings.anchor = anchor;
		return clampped;
	}

	/**
	 * Clears the engine's chosen position; with clearBuffer it also drops the word pair, the
	 * context history and the spell history.
	 */
	private void resetState(boolean clearBuffer) {
		if(engineContext != null) {
			SmartEngineManager.setChoosePosition(-1);
		}

		if(clearBuffer) {
			clearPreedit();
			spellingCorrector.clearHistory();
			spellHistory.clear();
		}
	}

	public final void setCandidateView(LazyLogForwarder view) {
		candidateView = view;
	}

	/**
	 * Reports the engine's current input mode.
	 */
	@Override
	public final int getState() {
		return engineContext.getInputMode();
	}

	@Override
	public final void onUpdate() {
		// Sends the cached segment only if no request went out for it and the list is still the
		// one it was cached for.
		if((settings != null) && (!associationApplied)
				&& (associationCache.frequency == settings.caretPos)) {
			if(canAssociate(true)) {
				// This path runs only when decodeConfig is compact and sends the request
				// asynchronously.
				if(decodeConfig.isCompact()) {
					requestAssociation(associationCache.text,
							associationCache.type,
							associationCache.frequency,
							associationCache.pinyin,
							true);
					associationApplied = true;
				}
			}
		}
	}

	@Override
	public final void onPositionSet(Positioned positionProvider) {
		pageProvider = positionProvider;
	}

	@Override
	public final void onLayoutSet(int availH, int theme, int r1, int r2,
			int r3, int r4, int r5, int r6) {
		final int status = inputTypeFlags;
		final boolean correcting = decodeConfig.isCorrectKind();
		// The layout array leads with the input-type flags, then the height, theme and six layout
		// values, in the order the engine receives them.
		int[] info = { status, availH, theme, r1, r2, r3, r4, r5, r6 };
		if (DebugLog.isDebugging() && DebugLog.isDebugging()) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0, size = info.length; i < size; ++i) {
				sb.append(info[i]).append(',');
			}
			DebugLog.error("LocalKeystokeInput", "parms:" + sb.toString());
		}
		EngineLog.logStep("71", info, (correcting ? 1 : 0));
		LocalEngine.nativeSmartSetKeyboardLayout(info, (correcting ? 1 : 0));
	}

	/**
	 * Only stored; nothing in this class reads it.
	 */
	@Override
	public final void setListener(BaseListener listener) {
		inputCallback = listener;
	}

	/**
	 * Reloads the engine, clears any composition and reports availability in every case.
	 */
	@Override
	public final boolean isAvailable() {
		engineContext.reloadEngine();
		clearComposition(true, true);
		return true;
	}
	
	/** 将笔画字符转换为笔画按键输入 */
	private static void typeStrokeKeys(String text) {
		// Starts a fresh key sequence, then types each stroke as the digit 1 to 6 for its glyph.
		SmartEngineManager.beginKeyProcessing();
		char[] strokes = text.toCharArray();
		for(final char c : strokes) {
			switch(c){
			case '一':
				EngineApi.processInputKeys('1', -1, -1);
				break;
			case '丨':
				EngineApi.processInputKeys('2', -1, -1);
				break;
			case '丿':
				EngineApi.processInputKeys('3', -1, -1);
				break;
			case '丶':
				EngineApi.processInputKeys('4', -1, -1);
				break;
			case 'ㄥ':
				EngineApi.processInputKeys('5', -1, -1);
				break;
			case '＊':
				EngineApi.processInputKeys('6', -1, -1);
				break;
			// Characters that are not stroke glyphs are skipped without a key.
			default:
				break;
			}
		}
	}
}
