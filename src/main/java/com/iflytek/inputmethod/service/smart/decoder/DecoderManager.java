/*
 * Puts a keystroke decoder, a handwriting decoder and a dictionary manager behind the SmartEngine
 * interface. The first setSettings call builds all three around one shared SmartSessionState and
 * sets initialized only if both decoder sessions start. Most other methods check that flag and
 * then forward to a decoder, the dictionary or a static native call, or else return false, null, 0
 * or -1. Pending contact additions and deletions from the settings are replayed as user-word
 * edits. The user dictionary is saved after successful deletions and user-file loads, when a
 * contact replay finishes, and through setFlag.
 */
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

public final class DecoderManager
  implements SmartEngine
{
  /**
   * Handed to both decoders only when setSettings builds them, so it must be set through
   * setInputMonitor(InputEngineControl) before that call; before initialization onTextShow also
   * reports text straight to it.
   */
  private InputEngineControl decodeListener;
  private Context context;
  private EntityCache engineParams;
  private EntityStore engineConfig;
  private EngineSettings settings;
  private EngineListener engineListener;
  /**
   * Set by setSettings only when both sessions started, or by reinitialize, and cleared by
   * release; while it is false, every setSettings call rebuilds everything.
   */
  private volatile boolean initialized;
  private LocalKeystrokeDecoder keystrokeDecoder;
  /**
   * Starts at construction, so setFlag makes no unforced save until more than three hours after
   * the object is made.
   */
  private long lastSyncTime = System.currentTimeMillis();
  /**
   * Mode from a setLevelB call made before initialization; 0 means none is pending, and
   * setSettings and reinitialize replay any other value.
   */
  private int inputMode;
  private HcrInputController handwritingDecoder;
  private SmartEngineManager dictionary;
  /**
   * True when the keystroke session started even if handwriting failed and initialized stayed
   * false; warmUp checks this instead of initialized.
   */
  private volatile boolean keystrokeReady;
  /**
   * Contact edits as (name, add) pairs taken from the settings; entries left behind by a pause
   * stay here for the next run.
   */
  private Queue<Pair<String, Boolean>> pendingContacts;
  /**
   * Read on every loop pass of importContacts, so a pause stops the replay after the current
   * entry.
   */
  private volatile boolean paused;

  /**
   * Only stores its arguments. processHandInput, getHistoryList, setListener and isBusy skip the
   * initialized check, so they need setSettings to have run first.
   */
  public DecoderManager(Context context, EntityStore engineStore, EntityCache engineCache, EngineListener engineListener)
  {
    this.context = context;
    this.initialized = false;
    this.engineConfig = engineStore;
    this.engineParams = engineCache;
    this.engineListener = engineListener;
  }

  public final void pause() {
    this.paused = true;
  }

  /**
   * For the queue [("Ann", true), ("Bob", false)], Ann is added as a user word with appId 1
   * through matchAt and Bob is deleted through matchWithFlag(name, false). The next poll returns
   * null, and setFlag(true) forces a save of the user and associate dictionaries.
   */
  private void importContacts() {
    if (this.paused) {
      return;
    }
    // Refills from settings only when nothing is left, so a queue cut short by pause resumes where
    // it stopped.
    if ((this.pendingContacts == null) || (this.pendingContacts.isEmpty())) {
      this.pendingContacts = this.settings.getPendingResults();
    }
    if ((this.pendingContacts == null) || (this.pendingContacts.isEmpty())) {
      return;
    }
    // A pause mid-queue ends the loop without the forced save; startEngine clears the flag and
    // comes back here.
    while (!this.paused) {
      Pair entry = (Pair)this.pendingContacts.poll();
      if (entry == null) {
        setFlag(true);
        return;
      }
      String name = (String)entry.first;
      boolean add = ((Boolean)entry.second).booleanValue();
      if (DebugLog.isEnabled()) {
        DebugLog.log("DecoderManager", "importContacts, name : " + name + ", add : " + add);
      }
      // Before initialization both calls return false, and the entry, already polled, is not
      // retried.
      if (add)
        matchAt(name.toCharArray(), 1);
      else
        matchWithFlag(name.toCharArray(), false);
    }
  }

  /**
   * Once initialized, a call only hands the new settings to both decoders through onEvent.
   */
  @Override
  public final void setSettings(EngineSettings settings) {
    if (this.initialized) {
      this.settings = settings;
      this.keystrokeDecoder.onEvent(this.settings);
      this.handwritingDecoder.onEvent(this.settings);
      return;
    }

    this.settings = settings;
    SmartSessionState sessionState = new SmartSessionState();
    this.dictionary = new SmartEngineManager(this.engineConfig, this.engineParams, this.engineListener);
    this.keystrokeDecoder = new LocalKeystrokeDecoder(this.context, sessionState, this.dictionary);
    this.keystrokeDecoder.setEngineListener(this.decodeListener);
    // Each decoder takes its own slot from the settings: CLOUD_PINYIN for keystrokes here, HCR for
    // handwriting below.
    this.keystrokeDecoder.setEngineTask(this.settings.getCandidateAt(ModelType.CLOUD_PINYIN));
    boolean keystrokeStarted = this.keystrokeDecoder.startSession(settings);
    if (this.inputMode != 0)
      this.keystrokeDecoder.setLevelB(this.inputMode);
    this.handwritingDecoder = new HcrInputController(this.context, sessionState);
    this.handwritingDecoder.setEngineListener(this.decodeListener);
    this.handwritingDecoder.attachController(this.settings.getCandidateAt(ModelType.HCR));
    boolean handwritingStarted = this.handwritingDecoder.startSession(settings);
    this.handwritingDecoder.onFlagChange(this.settings.isReady());
    if (DebugLog.isEnabled()) {
      DebugLog.log("DecoderManager", "handleInit : keystokeInit " + keystrokeStarted + ", hcrInit " + handwritingStarted);
    }
    // Both results are already computed, so & acts as a plain AND: true only when keystroke and
    // handwriting sessions both started.
    this.initialized = (keystrokeStarted & handwritingStarted);
    // Kept apart from initialized so warmUp can still load dictionaries when only the keystroke
    // session started.
    this.keystrokeReady = keystrokeStarted;
    this.keystrokeDecoder.setFlagA(this.settings.isInitialized());
    this.settings.setAlternateLanguage(this.keystrokeReady);
    // Runs after initialized is set because matchAt and matchWithFlag do nothing until then.
    importContacts();
  }

  /**
   * Only the flag is cleared and the decoder objects are kept; the next setSettings builds new
   * ones, and keystrokeReady keeps its value.
   */
  public final void release() {
    if (this.initialized) {
      this.keystrokeDecoder.reset();
      this.handwritingDecoder.endSession();
      this.initialized = false;
    }
  }

  /**
   * Start and end markers use System.nanoTime and are logged only with debug logging on;
   * recognition runs either way.
   */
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
  public final boolean isTextValid(String key)
  {
    boolean valid = false;
    if (!this.initialized) return valid; 
    return this.keystrokeDecoder.isTextValid(key);
  }

  @Override
  public final int matchChars(char[] word, boolean isCursorWord, boolean isKeyStroke)
  {
    int info = 0;
    if (this.initialized) {
      int length = word.length;
      EngineLog.logStep("43", new Object[] { EngineLog.toStringWithLength(word, length), Boolean.valueOf(isCursorWord), Boolean.valueOf(isKeyStroke) });
      info = LocalEngine.nativeSmartQueryWordInfo(word, length, isCursorWord, isKeyStroke);
    }
    return info;
  }

  public final String getWordSpelling(char[] unicodeText) {
    if (!this.initialized) return null; 
    return this.dictionary.unicodeToPinyin(unicodeText);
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

  /**
   * A missing file gives 0 and no save; if the engine reports, say, 120 loaded entries,
   * saveUserDict runs before 120 is returned.
   */
  @Override
  public final int getDictIndex(String userFilePath, int gcFunc) {
    int count = 0;
    if (this.initialized) {
      if (new File(userFilePath).exists())
        count = EngineApi.loadUserDict(userFilePath, gcFunc);
      if (count > 0) {
        this.dictionary.saveUserDict();
      }
    }
    return count;
  }

  @Override
  public final boolean checkWord(String filePath, int type) {
    if (!this.initialized) return false; 
    return EngineApi.saveUserWords(filePath, type);
  }

  /**
   * Adds a user word with no save here; during contact replay the save comes from setFlag(true)
   * once the queue empties.
   */
  @Override
  public final boolean matchAt(char[] word, int appId) {
    if (!this.initialized) return false; 
    return this.dictionary.addUserWord(word, appId);
  }

  /**
   * Deletes one word in the native user dictionary and saves only when the deletion succeeded.
   */
  @Override
  public final boolean matchWithFlag(char[] word, boolean isWord) {
    boolean deleted = false;
    if (this.initialized) {
      int length = word.length;
      EngineLog.logStep("41", new Object[] { EngineLog.toStringWithLength(word, length), Boolean.valueOf(isWord) });
      deleted = LocalEngine.nativeSmartDeleteUserWord(word, length, isWord);
      if (deleted) {
        this.dictionary.saveUserDict();
      }
    }
    return deleted;
  }

  /**
   * Deletes count user words natively and saves the user dictionary only on success.
   */
  @Override
  public final boolean isValidCode(int count) {
    boolean deleted = false;
    if (this.initialized) {
      EngineLog.logStep("42", new Object[] { Integer.valueOf(count) });
      deleted = LocalEngine.nativeSmartDeleteUserWords(count);
      if (deleted) {
        this.dictionary.saveUserDict();
      }
    }
    return deleted;
  }

  /**
   * The stored id list is rewritten only for a non-null, loaded result, so a failed load leaves it
   * unchanged.
   */
  @Override
  public final ClassDictInfo findClassInfo(String classDictPath, boolean useStream) {
    if (!this.initialized) return null; 
    ClassDictInfo info = this.dictionary.loadClassDict(classDictPath, useStream);
    if (info != null && info.isLoaded()) saveDictNames();
    return info;
  }

  /** The ids of the attached class dictionaries, '|'-separated, as warmUp reads them back on the next start. */
  private void saveDictNames() {
    StringBuilder ids = new StringBuilder();
    for (ClassDictInfo info : this.dictionary.getLoadedClassDicts()) {
      // Backslashes are doubled before '|' is escaped; the other order would double the backslash
      // just added. An id a|b becomes a\|b| and x\y becomes x\\y|; with no dictionaries the stored
      // string is empty.
      ids.append(info.getDictId().replace("\\", "\\\\").replace("|", "\\|")).append('|');
    }
    this.settings.setDictNames(ids.toString());
  }

  @Override
  public final boolean detachClassDict(String dictId) {
    if (!this.initialized) return false; 
    boolean detached = this.dictionary.detachClassDict(dictId);
    if (detached) saveDictNames();
    return detached;
  }

  /**
   * 10800000 ms is 3 × 3600 × 1000. Math.abs also counts a clock set back by more than three hours
   * as elapsed. Before initialization nothing happens and lastSyncTime stays unchanged.
   */
  @Override
  public final void setFlag(boolean force) {
    // saves at most every three hours unless forced
    if ((this.initialized) && ((
      (force) || (Math.abs(System.currentTimeMillis() - this.lastSyncTime) > 10800000L)))) {
      // Taken before saving, so the next unforced save is measured from the start of this one.
      this.lastSyncTime = System.currentTimeMillis();
      this.dictionary.saveUserDict();
      this.dictionary.saveAssociateDict();
    }
  }

  /**
   * Read-only load that, unlike findClassInfo, does not rewrite the stored id list.
   */
  @Override
  public final ClassDictInfo findClassInfoAlt(String classDictPath, boolean useStream) {
    if (!this.initialized) return null; 
    return this.dictionary.loadReadOnlyClassDict(classDictPath, useStream);
  }

  @Override
  public final Collection<ClassDictInfo> listClasses() {
    if (!this.initialized) return null; 
    return this.dictionary.getLoadedClassDicts();
  }

  /**
   * Neither this nor matchSame saves a dictionary after changing custom phrases.
   */
  @Override
  public final boolean matchPrefix(char[] key, char[] phrase, int index) {
    boolean added = false;
    if (this.initialized) {
      EngineLog.logStep("53", new Object[] { EngineLog.toStringOrNull(key), EngineLog.toStringOrNull(phrase), Integer.valueOf(index) });
      added = LocalEngine.nativeSmartAddCustomPhrase(key, phrase, index);
    }
    return added;
  }

  @Override
  public final boolean matchSame(char[] key, char[] phrase) {
    boolean deleted = false;
    if (this.initialized) {
      EngineLog.logStep("54", new Object[] { EngineLog.toStringOrNull(key), EngineLog.toStringOrNull(phrase) });
      deleted = LocalEngine.nativeSmartDelCustomPhrase(key, phrase);
    }
    return deleted;
  }

  @Override
  public final String readString(char[] text, int operation) {
    if (!this.initialized) return null; 
    return this.dictionary.convertChinese(text, operation);
  }

  @Override
  public final void setLevelA(int index)
  {
    if (this.initialized)
      this.keystrokeDecoder.setLevelA(index);
  }

  /**
   * Before initialization the mode is only stored, a later call replacing an earlier one, until
   * setSettings or reinitialize applies it.
   */
  @Override
  public final void setLevelB(int mode)
  {
    if (!this.initialized) {
      DebugLog.log("DecoderManager", "setInputMode fail : " + mode);
      this.inputMode = mode;
      return;
    }

    DebugLog.log("DecoderManager", "setInputMode success : " + mode);
    this.keystrokeDecoder.setLevelB(mode); }

  @Override
  public final void setFlagA(boolean flag) {
    if (this.initialized)
      this.keystrokeDecoder.setFlagA(flag);
  }

  @Override
  public final void setFlagB(boolean isUpperCase) {
    if (this.initialized)
      this.keystrokeDecoder.setFlagB(isUpperCase);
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
  public final void onCursorMove(int left, int top, int right, int bottom) {
    if (this.initialized)
      this.handwritingDecoder.onCursorMove(left, top, right, bottom);
  }

  @Override
  public final void onFlagChange(boolean enabled) {
    if (this.initialized)
      this.handwritingDecoder.onFlagChange(enabled);
  }

  @Override
  public final void onPageChange(int mode) {
    if (this.initialized)
      this.handwritingDecoder.onPageChange(mode);
  }

  @Override
  public final void setLevelC(int config) {
    if (this.initialized)
      this.keystrokeDecoder.setLevelC(config);
  }

  @Override
  public final void onHeightSet(int height) {
    if (this.initialized)
      this.keystrokeDecoder.onHeightSet(height);
  }

  @Override
  public final void onWidthSet(int offset) {
    if (this.initialized)
      this.keystrokeDecoder.onWidthSet(offset);
  }

  @Override
  public final void onAlphaSet(int index) {
    if (this.initialized)
      this.keystrokeDecoder.onAlphaSet(index);
  }

  public final void setCandidatePosition(int index) {
    if (this.initialized)
      this.keystrokeDecoder.chooseCandidate(index);
  }

  /**
   * Besides resetting keystroke input, this drops any handwriting strokes collected so far, as
   * onHide does.
   */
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
  public final void onKeyboardSet(EditorActions actions)
  {
  }

  @Override
  public final void onCharShow(char key, int skbRowIndex, int skbColumnIndex)
  {
    if (this.initialized)
      this.keystrokeDecoder.onCharShow(key, skbRowIndex, skbColumnIndex);
  }

  @Override
  public final void onSizeSet(int state)
  {
    if (this.initialized)
      this.keystrokeDecoder.onSizeSet(state);
  }

  /**
   * Before initialization the text still reaches the listener through onTextSet with 0 and the
   * mode, addType being dropped; with no listener it is ignored.
   */
  @Override
  public final void onTextShow(String key, int addType, int mode)
  {
    if (!this.initialized) {
      if (this.decodeListener != null) {
        this.decodeListener.onTextSet(0, key, mode);
      }
      return;
    }
    this.keystrokeDecoder.onTextShow(key, addType, mode);
  }

  @Override
  public final void onClear()
  {
    if (this.initialized)
      this.keystrokeDecoder.onClear();
  }

  @Override
  public final void onColorSet(int type) {
    if (this.initialized)
      this.keystrokeDecoder.onColorSet(type);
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

  public final void setWordLength(int length) {
    if (this.initialized)
      this.keystrokeDecoder.moveCursor(length);
  }

  /**
   * Each point goes to the keystroke decoder when settings.isPrediction() is true and becomes a
   * handwriting stroke otherwise; the setting is read for every point.
   */
  @Override
  public final void onPosShow(int type, int x, int y)
  {
    if (this.initialized)
      if (this.settings.isPrediction())
        this.keystrokeDecoder.onPosShow(type, x, y);
      else
        this.handwritingDecoder.addStroke(type, x, y);
  }

  @Override
  public final void onModeSet(int state)
  {
    if (this.initialized)
      this.keystrokeDecoder.onModeSet(state);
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
  public final void onListShow(List<? extends Candidate> candidates, int category)
  {
    if (this.initialized)
      this.keystrokeDecoder.onListShow(candidates, category);
  }

  /**
   * Only stores the listener; decoders already built keep the one they got in setSettings.
   */
  public final void setInputMonitor(InputEngineControl listener)
  {
    this.decodeListener = listener;
  }

  public final int queryFrequency(int count, long modTime)
  {
    if (!this.initialized) return 0; 
    return this.keystrokeDecoder.ensureCandidatesFor(count, modTime);
  }

  public final boolean updateFrequency(int count, long modTime) {
    if (!this.initialized) return false; 
    return this.keystrokeDecoder.checkMoreCandidates(count, modTime);
  }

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
    importContacts();
  }

  @Override
  public final void setFlagC(boolean enabled)
  {
    if (this.initialized)
      this.keystrokeDecoder.setFlagC(enabled);
  }

  @Override
  public final void setFlagD(boolean isStoreKey)
  {
    if (this.initialized)
      this.keystrokeDecoder.setFlagD(isStoreKey);
  }

  /**
   * Not stored: a monitor passed before initialization is dropped, so it has to be set after
   * setSettings succeeds.
   */
  @Override
  public final void setInputMonitor(LazyLogForwarder monitor)
  {
    if (this.initialized) {
      this.keystrokeDecoder.setCandidateView(monitor);
      this.handwritingDecoder.setInputMonitor(monitor);
    }
  }

  @Override
  public final int getState() {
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
  public final void onPositionSet(Positioned positionProvider)
  {
    if (this.initialized)
      this.keystrokeDecoder.onPositionSet(positionProvider);
  }

  @Override
  public final void onLayoutSet(int left, int top, int right, int bottom, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom)
  {
    if (this.initialized)
      this.keystrokeDecoder.onLayoutSet(left, top, right, bottom, paddingLeft, paddingTop, paddingRight, paddingBottom);
  }

  /**
   * With no stored name list, every file listed under dict is loaded through findClassInfo with
   * useStream true, which rewrites the stored ids after each loaded one. Otherwise the stored
   * names are looked up in loadDictInfos and loaded straight through the dictionary, leaving the
   * stored list as it is.
   */
  @Override
  public final void warmUp()
  {
    if (!this.keystrokeReady) return;

    List<String> localList = this.settings.getDictNames();
    // An empty but non-null list takes the else branch and loads nothing.
    if (localList == null) {
      String[] fileNames = DataManager.listDictFiles(this.context, "dict", null, 1);

      if (fileNames == null) {
        return;
      }
      ArrayList localArrayList = new ArrayList<ClassDictInfo>();
      String dictDir = "dict" + File.separator;
      for (String fileName : fileNames) {
        // findClassInfo returns null while initialized is false, so in that state this branch
        // loads nothing.
        ClassDictInfo localClassDictInfo = findClassInfo(dictDir + fileName, true);
        if (localClassDictInfo != null) {
          if (localClassDictInfo.isValid()) {
            localArrayList.add(localClassDictInfo);
          }
        }
      }
    } else {
      TreeMap localTreeMap = DataManager.loadDictInfos(this.context, this);
      for (String name : localList) {
        // Names with no entry in the map are skipped.
        ClassDictInfo localClassDictInfo = (ClassDictInfo)localTreeMap.get(name);
        if (localClassDictInfo != null)
          this.dictionary.loadClassDict(localClassDictInfo.getPath(), localClassDictInfo.isFromStream());
      }
    }
  }

  @Override
  public final boolean isBusy()
  {
    return this.dictionary.clearAssociateDict();
  }

  @Override
  public final boolean checkWordAt(String fileName, int operandType)
  {
    return EngineApi.loadAndSaveUserAssociate(fileName, operandType);
  }

  @Override
  public final void setListener(BaseListener listener)
  {
    this.keystrokeDecoder.setListener(listener);
  }

  /**
   * Returns false at once if not initialized. Otherwise it replays the stored mode, flag A and the
   * handwriting flag from the current settings, calls onFinish on the handwriting decoder, resumes
   * contact replay and returns true.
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

    this.initialized = true;
    this.keystrokeReady = true;
    this.settings.setAlternateLanguage(this.keystrokeReady);
    importContacts();
    return this.initialized;
  }
}
