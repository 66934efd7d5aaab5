package com.iflytek.inputmethod.service.smart.decoder;

import android.content.Context;
import android.util.Pair;

import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.input.editor.info.LazyLogForwarder;
import com.iflytek.inputmethod.input.engine.search.callback.BaseListener;
import com.iflytek.inputmethod.input.view.config.RebuildLogger;
import com.iflytek.inputmethod.service.smart.candidate.SmartSessionState;
import com.iflytek.inputmethod.service.smart.candidate2.Candidate;
import com.iflytek.inputmethod.service.smart.candidate2.CandidateSource;
import com.iflytek.inputmethod.service.smart.candidate2.EditorActions;
import com.iflytek.inputmethod.service.smart.candidate2.EngineSettings;
import com.iflytek.inputmethod.service.smart.candidate2.ModelType;
import com.iflytek.inputmethod.service.smart.candidate2.SmartEngine;
import com.iflytek.inputmethod.service.smart.local.keystroke.callback.InputEngineControl;
import com.iflytek.inputmethod.service.smart.local.keystroke.callback.Positioned;
import com.iflytek.inputmethod.service.smart.dictloader.LocalKeystrokeDecoder;
import com.iflytek.inputmethod.service.smart.dictloader.SmartEngineManager;
import com.iflytek.inputmethod.service.smart.engine.EngineApi;
import com.iflytek.inputmethod.service.smart.engine.EngineLog;
import com.iflytek.inputmethod.service.smart.engine.EntityCache;
import com.iflytek.inputmethod.service.smart.engine.EntityStore;
import com.iflytek.inputmethod.service.smart.engine.LocalEngine;
import com.iflytek.inputmethod.service.smart.engine.entity.ClassDictInfo;
import com.iflytek.inputmethod.service.smart.engine.listener.EngineListener;
import com.iflytek.inputmethod.service.smart.localhcr.HcrInputController;
import com.iflytek.inputmethod.setting.view.tab.dict.DataManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Queue;
import java.util.TreeMap;

/**
 * Wraps a keystroke decoder and a handwriting controller that share one SmartSessionState. Until
 * setSettings succeeds for both, most calls do nothing or return a default such as null, false, 0
 * or -1.
 */
public final class DecoderManager
  implements SmartEngine
{
  private InputEngineControl decodeListener;
  private Context context;
  private EntityCache engineParams;
  private EntityStore engineConfig;
  private EngineSettings settings;
  private EngineListener engineListener;
  private volatile boolean initialized;
  private LocalKeystrokeDecoder keystrokeDecoder;
  /**
   * The first unforced save happens at least three hours after construction, because this clock
   * starts when the object is built.
   */
  private long lastSyncTime = System.currentTimeMillis();
  /**
   * Holds a mode passed to setLevelB before initialization. 0 means there is nothing to replay.
   */
  private int inputMode;
  private HcrInputController handwritingDecoder;
  private SmartEngineManager dictionary;
  /**
   * Tracks the keystroke decoder on its own, so warmUp can run even when the handwriting
   * controller failed to start.
   */
  private volatile boolean keystrokeReady;
  /**
   * Holds the import entries that are still left. The first value is a name; the second is true to
   * add it and false to delete it.
   */
  private Queue<Pair<String, Boolean>> pendingContacts;
  private volatile boolean paused;

  public DecoderManager(Context paramContext, EntityStore paramEngineStore, EntityCache paramEngineCache, EngineListener paramEngineListener)
  {
    this.context = paramContext;
    this.initialized = false;
    this.engineConfig = paramEngineStore;
    this.engineParams = paramEngineCache;
    this.engineListener = paramEngineListener;
  }

  public final void pause() {
    this.paused = true;
  }

  /**
   * Imports queued contact names as user words. It stops between entries whenever paused is set,
   * and startEngine resumes it.
   */
  private void importContacts() {
    if (this.paused) {
      return;
    }
    // Refills the queue from settings only after the current one is used up, so entries left by a
    // pause are processed first.
    if ((this.pendingContacts == null) || (this.pendingContacts.isEmpty())) {
      this.pendingContacts = this.settings.getPendingResults();
    }
    if ((this.pendingContacts == null) || (this.pendingContacts.isEmpty())) {
      return;
    }
    // Checks paused again before each entry, so a pause() call stops the loop after the current
    // entry. The remaining entries stay queued.
    while (!this.paused) {
      Pair localPair = (Pair)this.pendingContacts.poll();
      if (localPair == null) {
        // Forces a save and sync only when the queue is fully drained, not when the loop stops
        // because of a pause.
        setFlag(true);
        return;
      }
      String str = (String)localPair.first;
      boolean bool = ((Boolean)localPair.second).booleanValue();
      if (DebugLog.isEnabled()) {
        DebugLog.log("DecoderManager", "importContacts, name : " + str + ", add : " + bool);
      }
      // True adds the name as a user word with value 1. False deletes it without the flag.
      if (bool)
        matchAt(str.toCharArray(), 1);
      else
        matchWithFlag(str.toCharArray(), false);
    }
  }

  /**
   * After a successful init, a later call only passes the new settings on. Otherwise every call
   * builds the decoders again from scratch.
   */
  @Override
  public final void setSettings(EngineSettings paramEngineSettings) {
    if (this.initialized) {
      this.settings = paramEngineSettings;
      this.keystrokeDecoder.onEvent(this.settings);
      this.handwritingDecoder.onEvent(this.settings);
      return;
    }

    this.settings = paramEngineSettings;
    SmartSessionState localSmartSessionState = new SmartSessionState();
    this.dictionary = new SmartEngineManager(this.engineConfig, this.engineParams, this.engineListener);
    this.keystrokeDecoder = new LocalKeystrokeDecoder(this.context, localSmartSessionState, this.dictionary);
    // Hands over the listener as it is now. Call setInputMonitor before this, because later
    // changes do not reach the decoders.
    this.keystrokeDecoder.setEngineListener(this.decodeListener);
    this.keystrokeDecoder.setEngineTask(this.settings.getCandidateAt(ModelType.CLOUD_PINYIN));
    boolean bool1 = this.keystrokeDecoder.startSession(paramEngineSettings);
    // Replays a mode that setLevelB stored while the decoders did not yet exist.
    if (this.inputMode != 0)
      this.keystrokeDecoder.setLevelB(this.inputMode);
    this.handwritingDecoder = new HcrInputController(this.context, localSmartSessionState);
    this.handwritingDecoder.setEngineListener(this.decodeListener);
    this.handwritingDecoder.attachController(this.settings.getCandidateAt(ModelType.HCR));
    boolean bool2 = this.handwritingDecoder.startSession(paramEngineSettings);
    this.handwritingDecoder.onFlagChange(this.settings.isReady());
    if (DebugLog.isEnabled()) {
      DebugLog.log("DecoderManager", "handleInit : keystokeInit " + bool1 + ", hcrInit " + bool2);
    }
    // Both decoders must start for the manager to count as initialized. A keystroke-only start
    // still sets keystrokeReady.
    this.initialized = (bool1 & bool2);
    this.keystrokeReady = bool1;
    this.keystrokeDecoder.setFlagA(this.settings.isInitialized());
    this.settings.setAlternateLanguage(this.keystrokeReady);
    // Runs after initialized is set, because the add and delete calls inside do nothing while it
    // is false.
    importContacts();
  }

  /**
   * Once released, reinitialize returns false, and only a new setSettings call can bring the
   * decoders back.
   */
  public final void release() {
    if (this.initialized) {
      this.keystrokeDecoder.reset();
      this.handwritingDecoder.endSession();
      this.initialized = false;
    }
  }

  public final void processHandInput()
  {
    if (DebugLog.isEnabled()) {
      RebuildLogger.logRebuild("DecoderManager", "Decode_Hand_Process_Start", System.nanoTime(), null);
    }
    this.handwritingDecoder.finishRecognition();
    if (DebugLog.isEnabled())
      RebuildLogger.logRebuild("DecoderManager", "Decode_Hand_Process_End", System.nanoTime(), null);
  }

  @Override
  public final boolean isTextValid(String paramString)
  {
    boolean i = false;
    // Returns false rather than throwing when called before init.
    if (!this.initialized) return i; 
    return this.keystrokeDecoder.isTextValid(paramString);
  }

  @Override
  public final int matchChars(char[] paramArrayOfChar, boolean paramBoolean1, boolean paramBoolean2)
  {
    int i = 0;
    if (this.initialized) {
      // Passes the full array length, so every char in the array is queried.
      int j = paramArrayOfChar.length;
      EngineLog.logStep("43", new Object[] { EngineLog.toStringWithLength(paramArrayOfChar, j), Boolean.valueOf(paramBoolean1), Boolean.valueOf(paramBoolean2) });
      i = LocalEngine.nativeSmartQueryWordInfo(paramArrayOfChar, j, paramBoolean1, paramBoolean2);
    }
    return i;
  }

  public final String getWordSpelling(char[] paramArrayOfChar) {
    if (!this.initialized) return null; 
    return this.dictionary.unicodeToPinyin(paramArrayOfChar);
  }

  @Override
  public final String getDictName() {
    if (!this.initialized) return null; 
    return this.dictionary.getSvnVersion();
  }

  @Override
  public final boolean isLoaded() {
    if (!this.initialized) return false; 
    return this.dictionary.restoreCustomPhrases();
  }

  @Override
  public final boolean isReady() {
    if (!this.initialized) return false; 
    return this.dictionary.restoreUserDict();
  }

  @Override
  public final int getDictIndex(String paramString, int paramInt) {
    int i = 0;
    if (this.initialized) {
      SmartEngineManager localSmartEngineManager = this.dictionary;
      // A missing file yields 0 without calling the engine. The dictionary is saved only when the
      // load reports a count above 0.
      if (new File(paramString).exists())
        i = EngineApi.loadUserDict(paramString, paramInt);
      if (i > 0) {
        localSmartEngineManager.saveUserDict();
      }
    }
    return i;
  }

  @Override
  public final boolean checkWord(String paramString, int paramInt) {
    if (!this.initialized) return false; 
    return EngineApi.saveUserWords(paramString, paramInt);
  }

  @Override
  public final boolean matchAt(char[] paramArrayOfChar, int paramInt) {
    if (!this.initialized) return false; 
    return this.dictionary.addUserWord(paramArrayOfChar, paramInt);
  }

  @Override
  public final boolean matchWithFlag(char[] paramArrayOfChar, boolean paramBoolean) {
    boolean i = false;
    if (this.initialized) {
      SmartEngineManager localSmartEngineManager = this.dictionary;
      int j = paramArrayOfChar.length;
      EngineLog.logStep("41", new Object[] { EngineLog.toStringWithLength(paramArrayOfChar, j), Boolean.valueOf(paramBoolean) });
      // Persists only when the native delete reports success.
      i = LocalEngine.nativeSmartDeleteUserWord(paramArrayOfChar, j, paramBoolean);
      if (i) {
        localSmartEngineManager.saveUserDict();
      }
    }
    return i;
  }

  @Override
  public final boolean isValidCode(int paramInt) {
    boolean i = false;
    if (this.initialized) {
      SmartEngineManager localSmartEngineManager = this.dictionary;
      EngineLog.logStep("42", new Object[] { Integer.valueOf(paramInt) });
      // Persists only when the native delete reports success.
      i = LocalEngine.nativeSmartDeleteUserWords(paramInt);
      if (i) {
        localSmartEngineManager.saveUserDict();
      }
    }
    return i;
  }

  @Override
  public final ClassDictInfo findClassInfo(String paramString, boolean paramBoolean) {
    if (!this.initialized) return null; 
    ClassDictInfo info = this.dictionary.loadClassDict(paramString, paramBoolean);
    if (info != null && info.isLoaded()) saveDictNames();
    return info;
  }

  /** The ids of the attached class dictionaries, '|'-separated, as warmUp reads them back on the next start. */
  private void saveDictNames() {
    StringBuilder ids = new StringBuilder();
    for (ClassDictInfo info : this.dictionary.getLoadedClassDicts()) {
      ids.append(info.getDictId().replace("\\", "\\\\").replace("|", "\\|")).append('|');
    }
    this.settings.setDictNames(ids.toString());
  }

  @Override
  public final boolean containsWord(String paramString) {
    if (!this.initialized) return false; 
    boolean detached = this.dictionary.detachClassDict(paramString);
    if (detached) saveDictNames();
    return detached;
  }

  @Override
  public final void setFlag(boolean paramBoolean) {
    // saves at most every three hours unless forced
    if ((this.initialized) && ((
      (paramBoolean) || (Math.abs(System.currentTimeMillis() - this.lastSyncTime) > 10800000L)))) {
      // The timestamp is updated before saving, so a save that fails is not retried until the next
      // interval or a forced call.
      this.lastSyncTime = System.currentTimeMillis();
      this.dictionary.saveUserDict();
      this.dictionary.saveAssociateDict();
    }
  }

  @Override
  public final ClassDictInfo findClassInfoAlt(String paramString, boolean paramBoolean) {
    if (!this.initialized) return null; 
    return this.dictionary.loadReadOnlyClassDict(paramString, paramBoolean);
  }

  @Override
  public final Collection<ClassDictInfo> listClasses() {
    if (!this.initialized) return null; 
    return this.dictionary.getLoadedClassDicts();
  }

  @Override
  public final boolean matchPrefix(char[] paramArrayOfChar1, char[] paramArrayOfChar2, int paramInt) {
    boolean i = false;
    if (this.initialized) {
      EngineLog.logStep("53", new Object[] { EngineLog.toStringOrNull(paramArrayOfChar1), EngineLog.toStringOrNull(paramArrayOfChar2), Integer.valueOf(paramInt) });
      i = LocalEngine.nativeSmartAddCustomPhrase(paramArrayOfChar1, paramArrayOfChar2, paramInt);
    }
    return i;
  }

  @Override
  public final boolean matchSame(char[] paramArrayOfChar1, char[] paramArrayOfChar2) {
    boolean i = false;
    if (this.initialized) {
      EngineLog.logStep("54", new Object[] { EngineLog.toStringOrNull(paramArrayOfChar1), EngineLog.toStringOrNull(paramArrayOfChar2) });
      i = LocalEngine.nativeSmartDelCustomPhrase(paramArrayOfChar1, paramArrayOfChar2);
    }
    return i;
  }

  @Override
  public final String readString(char[] paramArrayOfChar, int paramInt) {
    if (!this.initialized) return null; 
    return this.dictionary.convertChinese(paramArrayOfChar, paramInt);
  }

  @Override
  public final void setLevelA(int paramInt)
  {
    if (this.initialized)
      this.keystrokeDecoder.setLevelA(paramInt);
  }

  @Override
  public final void setLevelB(int paramInt)
  {
    // Before init the mode is only remembered, not applied. After init the stored value is no
    // longer updated, so reinitialize replays the pre-init mode.
    if (!this.initialized) {
      DebugLog.log("DecoderManager", "setInputMode fail : " + paramInt);
      this.inputMode = paramInt;
      return;
    }

    DebugLog.log("DecoderManager", "setInputMode success : " + paramInt);
    this.keystrokeDecoder.setLevelB(paramInt); }

  @Override
  public final void setFlagA(boolean paramBoolean) {
    if (this.initialized)
      this.keystrokeDecoder.setFlagA(paramBoolean);
  }

  @Override
  public final void setFlagB(boolean paramBoolean) {
    if (this.initialized)
      this.keystrokeDecoder.setFlagB(paramBoolean);
  }

  @Override
  public final void onFinish() {
    if (this.initialized)
      this.handwritingDecoder.onFinish();
  }

  @Override
  public final void refresh() {
    onFinish();
  }

  @Override
  public final void onCursorMove(int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
    if (this.initialized)
      this.handwritingDecoder.onCursorMove(paramInt1, paramInt2, paramInt3, paramInt4);
  }

  @Override
  public final void onFlagChange(boolean paramBoolean) {
    if (this.initialized)
      this.handwritingDecoder.onFlagChange(paramBoolean);
  }

  @Override
  public final void onPageChange(int paramInt) {
    if (this.initialized)
      this.handwritingDecoder.onPageChange(paramInt);
  }

  @Override
  public final void setLevelC(int paramInt) {
    if (this.initialized)
      this.keystrokeDecoder.setLevelC(paramInt);
  }

  @Override
  public final void onHeightSet(int paramInt) {
    if (this.initialized)
      this.keystrokeDecoder.onHeightSet(paramInt);
  }

  @Override
  public final void onWidthSet(int paramInt) {
    if (this.initialized)
      this.keystrokeDecoder.onWidthSet(paramInt);
  }

  @Override
  public final void onAlphaSet(int paramInt) {
    if (this.initialized)
      this.keystrokeDecoder.onAlphaSet(paramInt);
  }

  public final void setCandidatePosition(int paramInt) {
    if (this.initialized)
      this.keystrokeDecoder.chooseCandidate(paramInt);
  }

  @Override
  public final void onReset() {
    if (this.initialized) {
      this.keystrokeDecoder.onReset();
      this.handwritingDecoder.discardStrokes();
    }
  }

  @Override
  public final void onHide() {
    if (this.initialized) {
      this.keystrokeDecoder.onHide();
      this.handwritingDecoder.discardStrokes();
    }
  }

  public final void commitInput() {
    if (this.initialized)
      this.keystrokeDecoder.onRefresh();
  }

  @Override
  public final void onKeyboardSet(EditorActions paramEditorActions)
  {
  }

  @Override
  public final void onCharShow(char paramChar, int paramInt1, int paramInt2)
  {
    if (this.initialized)
      this.keystrokeDecoder.onCharShow(paramChar, paramInt1, paramInt2);
  }

  @Override
  public final void onSizeSet(int paramInt)
  {
    if (this.initialized)
      this.keystrokeDecoder.onSizeSet(paramInt);
  }

  @Override
  public final void onTextShow(String paramString, int paramInt1, int paramInt2)
  {
    // Without decoders, the text goes straight to the listener with 0 in place of the second
    // argument. The call is dropped if no listener is set.
    if (!this.initialized) {
      if (this.decodeListener != null) {
        this.decodeListener.onTextSet(0, paramString, paramInt2);
      }
      return;
    }
    this.keystrokeDecoder.onTextShow(paramString, paramInt1, paramInt2);
  }

  @Override
  public final void onClear()
  {
    if (this.initialized)
      this.keystrokeDecoder.onClear();
  }

  @Override
  public final void onColorSet(int paramInt) {
    if (this.initialized)
      this.keystrokeDecoder.onColorSet(paramInt);
  }

  @Override
  public final void onShow() {
    if (this.initialized)
      this.keystrokeDecoder.onShow();
  }

  @Override
  public final void onRefresh() {
    if (this.initialized)
      this.keystrokeDecoder.onRefresh();
  }

  public final void setWordLength(int paramInt) {
    if (this.initialized)
      this.keystrokeDecoder.moveCursor(paramInt);
  }

  @Override
  public final void onPosShow(int paramInt1, int paramInt2, int paramInt3)
  {
    // The prediction setting decides the target: with it on, the point goes to the keystroke
    // decoder; with it off, it becomes a handwriting stroke.
    if (this.initialized)
      if (this.settings.isPrediction())
        this.keystrokeDecoder.onPosShow(paramInt1, paramInt2, paramInt3);
      else
        this.handwritingDecoder.addStroke(paramInt1, paramInt2, paramInt3);
  }

  @Override
  public final void onModeSet(int paramInt)
  {
    if (this.initialized)
      this.keystrokeDecoder.onModeSet(paramInt);
  }

  @Override
  public final void onDismiss()
  {
    if (this.initialized) {
      this.keystrokeDecoder.onDismiss();
      this.handwritingDecoder.safeResetCandidates();
    }
  }

  @Override
  public final void onListShow(List<? extends Candidate> paramList, int paramInt)
  {
    if (this.initialized)
      this.keystrokeDecoder.onListShow(paramList, paramInt);
  }

  public final void setInputMonitor(InputEngineControl paramInputEngineControl)
  {
    this.decodeListener = paramInputEngineControl;
  }

  public final int queryFrequency(int paramInt, long paramLong)
  {
    if (!this.initialized) return 0; 
    return this.keystrokeDecoder.ensureCandidatesFor(paramInt, paramLong);
  }

  public final boolean updateFrequency(int paramInt, long paramLong) {
    if (!this.initialized) return false; 
    return this.keystrokeDecoder.checkMoreCandidates(paramInt, paramLong);
  }

  /**
   * Not guarded by initialized, so setSettings must have run first.
   */
  public final SmartSessionState getHistoryList() {
    return this.keystrokeDecoder.getCurrentState();
  }

  public final void saveDict() {
    if (this.initialized)
      this.keystrokeDecoder.commitHighlighted();
  }

  @Override
  public final void resetEngine()
  {
  }

  @Override
  public final void stopEngine() {
    onDismiss();
  }

  @Override
  public final void startEngine() {
    this.paused = false;
    // Picks up any import entries left behind by pause().
    importContacts();
  }

  @Override
  public final void setFlagC(boolean paramBoolean)
  {
    if (this.initialized)
      this.keystrokeDecoder.setFlagC(paramBoolean);
  }

  @Override
  public final void setFlagD(boolean paramBoolean)
  {
    if (this.initialized)
      this.keystrokeDecoder.setFlagD(paramBoolean);
  }

  @Override
  public final void setInputMonitor(LazyLogForwarder paramLazyLogForwarder)
  {
    if (this.initialized) {
      this.keystrokeDecoder.setCandidateView(paramLazyLogForwarder);
      this.handwritingDecoder.setInputMonitor(paramLazyLogForwarder);
    }
  }

  @Override
  public final int getState() {
    // -1 signals that the decoders are not initialized.
    if (!this.initialized) return -1; 
    return this.dictionary.getInputMode();
  }

  @Override
  public final void onUpdate()
  {
    if (this.initialized)
      this.keystrokeDecoder.onUpdate();
  }

  @Override
  public final CandidateSource getCandidateSource()
  {
    return null;
  }

  @Override
  public final void onPositionSet(Positioned paramPositioned)
  {
    if (this.initialized)
      this.keystrokeDecoder.onPositionSet(paramPositioned);
  }

  @Override
  public final void onLayoutSet(int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5, int paramInt6, int paramInt7, int paramInt8)
  {
    if (this.initialized)
      this.keystrokeDecoder.onLayoutSet(paramInt1, paramInt2, paramInt3, paramInt4, paramInt5, paramInt6, paramInt7, paramInt8);
  }

  @Override
  public final void warmUp()
  {
    // Needs only the keystroke decoder. Settings must already be set.
    if (!this.keystrokeReady) return;

    List<String> localList = this.settings.getDictNames();
    // When settings names no dictionaries, every file under "dict" is tried instead. findClassInfo
    // returns null unless both decoders started.
    if (localList == null) {
      String[] sArr = DataManager.listDictFiles(this.context, "dict", null, 1);

      if (sArr == null) {
        return;
      }
      ArrayList localArrayList = new ArrayList<ClassDictInfo>();
      String str = "dict" + File.separator;
      // Paths are relative to "dict", for example "dict" + separator + file name.
      for (String s : sArr) {
        ClassDictInfo localClassDictInfo = findClassInfo(str + s, true);
        if (localClassDictInfo != null) {
          if (localClassDictInfo.isValid()) {
            localArrayList.add(localClassDictInfo);
          }
        }
      }
    } else {
      TreeMap localTreeMap = DataManager.loadDictInfos(this.context, this);
      // Loads only the configured names that have a known entry. Unknown names are skipped without
      // notice.
      for (String k : localList) {
        ClassDictInfo localClassDictInfo = (ClassDictInfo)localTreeMap.get(k);
        if (localClassDictInfo != null)
          this.dictionary.loadClassDict(localClassDictInfo.getPath(), localClassDictInfo.isFromStream());
      }
    }
  }

  @Override
  public final boolean isBusy()
  {
    // Not guarded by initialized, so setSettings must have run first.
    return this.dictionary.clearAssociateDict();
  }

  @Override
  public final boolean checkWordAt(String paramString, int paramInt)
  {
    return EngineApi.loadAndSaveUserAssociate(paramString, paramInt);
  }

  @Override
  public final void setListener(BaseListener paramBaseListener)
  {
    // Not guarded by initialized, so setSettings must have run first.
    this.keystrokeDecoder.setListener(paramBaseListener);
  }

  /**
   * Reloads decoders that are already running and pushes the stored mode and flags to them again.
   * Does nothing unless setSettings fully succeeded and release has not been called.
   */
  public final boolean reinitialize() {
    if (!this.initialized)
      return false;

    this.keystrokeDecoder.isAvailable();
    if (this.inputMode != 0) {
      this.keystrokeDecoder.setLevelB(this.inputMode);
    }
    this.keystrokeDecoder.setFlagA(this.settings.isInitialized());
    this.handwritingDecoder.onFinish();
    this.handwritingDecoder.onFlagChange(this.settings.isReady());
    if (DebugLog.isEnabled()) {
      DebugLog.log("DecoderManager", "handleInit : keystokeInit " + true + ", hcrInit " + true);
    }

    // Both flags are set to true outright, whatever reload and reset did.
    this.initialized = true;
    this.keystrokeReady = true;
    this.settings.setAlternateLanguage(this.keystrokeReady);
    importContacts();
    return this.initialized;
  }
}
