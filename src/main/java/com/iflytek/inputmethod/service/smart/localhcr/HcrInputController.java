/*
 * Drives handwriting input over HcrEngine. startSession builds and inits the engine, and addStroke
 * collects points and feeds each finished stroke to real-time recognition. finishRecognition
 * fetches the candidates, turns a lone control character into an editor key, and publishes the
 * rest through the inherited settings and engineListener. When the recognize mode from
 * EngineSettings is 2 or 3, an attached InputController also gets strokes and writing-area,
 * language and page changes, and returns its own candidate through onCandidates. That candidate is
 * posted to a handler thread and merged by applyResult, which drops it unless its request id still
 * matches settings.caretPos.
 */
package com.iflytek.inputmethod.service.smart.localhcr;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;

import com.iflytek.common.thread.callback.ThreadId;
import com.iflytek.common.thread.pool.ThreadPools;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.input.editor.info.LazyLogForwarder;
import com.iflytek.inputmethod.service.smart.candidate.CandidateFlags;
import com.iflytek.inputmethod.service.smart.candidate.SmartSessionState;
import com.iflytek.inputmethod.service.smart.candidate2.Candidate;
import com.iflytek.inputmethod.service.smart.candidate2.EngineSettings;
import com.iflytek.inputmethod.service.smart.candidate2.InputController;
import com.iflytek.inputmethod.service.smart.engine.EngineLog;
import com.iflytek.inputmethod.service.smart.engine.EngineApi;
import com.iflytek.inputmethod.service.smart.engine.LocalEngine;
import com.iflytek.inputmethod.service.smart.local.keystroke.callback.CandidateCallback;
import com.iflytek.inputmethod.service.smart.local.keystroke.callback.CursorListener;
import com.iflytek.inputmethod.service.smart.local.keystroke.base.BaseEngineTask;
import com.iflytek.inputmethod.service.smart.local.keystroke.base.SmartEngineBase;
import com.iflytek.inputmethod.service.smart.local.keystroke.result.entity.InputStateConfig;
import com.iflytek.inputmethod.service.smart.local.keystroke.result.entity.StrokePoints;
import com.iflytek.inputmethod.service.smart.unpack.UsageCounter;

import java.util.ArrayList;
import java.util.Iterator;

public final class HcrInputController
  extends SmartEngineBase
  implements CandidateCallback, CursorListener
{
  /**
   * Optional second recognizer, set by attachController; every call to it is also gated on
   * recognizeMode being 2 or 3.
   */
  private InputController controller;
  /**
   * Source of the recognize mode; it must be set before onFinish runs.
   */
  private EngineSettings settings2;
  private HcrEngine engine;
  /**
   * Points of the strokes in progress, created on the first point and cleared after each stroke is
   * processed.
   */
  private StrokePoints strokes;
  /**
   * When set, the next point first rereads the recognize mode through onFinish.
   */
  private boolean needsReset;
  /**
   * Created by onFinish in modes 2 and 3; without it, onCandidates drops results.
   */
  private Handler handler;
  private LazyLogForwarder monitor;
  /**
   * The values 2 and 3 enable the InputController path, and other values skip it.
   */
  private int recognizeMode;
  /**
   * Placeholder that finishRecognition applies in mode 3; it is created once and reused.
   */
  private InputStateConfig tempResult;
  
  public HcrInputController(Context context, SmartSessionState sessionState)
  {
    super(context, sessionState);
  }
  
  public final boolean startSession(EngineSettings engineSettings)
  {
    engine = new HcrEngine();
    monitor = engineSettings.getInputMonitor();
    // settings2 has to be assigned before onFinish, which reads the recognize mode from it; the
    // method returns the engine's init result.
    settings2 = engineSettings;
    onFinish();
    return engine.initWithContext(context);
  }
  
  public final void endSession()
  {
    // Drops any buffered points before the native engine is released.
    if (strokes != null) {
      strokes.clear();
    }
    engine.releaseEngine();
  }
  
  public final void safeResetCandidates()
  {
    if (controller != null) {
      controller.clear();
    }
  }
  
  @Override
  public final void onCursorMove(int left, int top, int right, int bottom)
  {
    EngineLog.logStep("8", Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(right), Integer.valueOf(bottom));
    int result = LocalEngine.nativeHcrSetWritingArea(left, top, right, bottom);
    EngineLog.logPair("setWritingArea", left + "," + top + "," + right + "," + bottom);
    if (result != 0) {
      DebugLog.error("LocalHcrInput", "hcr set writing area not okay: " + result);
    }
    if (((recognizeMode != 2) && (recognizeMode != 3)) || (controller == null)) {
      return;
    }
    controller.onResult3(48, 0, new Rect(left, top, right, bottom));
  }
  
  public final void addStroke(int x, int y, int action)
  {
    if (monitor != null) {
      monitor.recordTiming(x, y, System.currentTimeMillis(), action);
    }
    if (strokes == null) {
      strokes = new StrokePoints();
    }
    if (needsReset)
    {
      needsReset = false;
      onFinish();
    }
    switch (action)
    {
    case 0: 
      strokes.add(x, y);
      break;
    case 1: 
    case 3: 
      if (engineListener != null) {
        engineListener.reset();
      }
      strokes.add(x, y);
      // (-1, -1) closes the current stroke
      strokes.add(-1, -1);
      // While UsageCounter reports active, the finished stroke stays buffered and is neither
      // recognized nor cleared.
      if (!UsageCounter.isActive())
      {
        // In state 2 the native real-time session is exited and reopened through
        // startRealTimeRecog, so this stroke starts a fresh one. In other states the open session
        // continues.
        if (engine.getState() == 2) {
          EngineApi.exitRealTimeRecog(0);
        }
        int[] xs = strokes.getXPoints();
        int[] ys = strokes.getYPoints();
        if (engine.getState() == 2) {
          engine.startRealTimeRecog();
        }
        EngineLog.logStep("9", EngineLog.getLogOpen(), EngineLog.getLogOpen());
        int result = LocalEngine.nativeHcrProcessPoints(xs, ys);
        // A nonzero process code is logged and then tested below as the result; on success, the
        // code from updateRecogResult(2) is tested instead.
        if (result != 0) {
          DebugLog.error("LocalHcrInput", "hcr realtime process points: " + result);
        } else {
          result = EngineApi.updateRecogResult(2);
        }
        // Bit 0x100 or a code of -1 closes the real-time session and notifies the listener; for
        // example, a code of 0x102 has the bit set and ends it.
        if (((result & 0x100) != 0) || (result == -1))
        {
          engine.endRealTimeRecog();
          if (engineListener != null) {
            engineListener.onIndexChange(67174400, 17);
          }
        }
        // The controller gets the whole stroke before it is cleared.
        if (((recognizeMode == 2) || (recognizeMode == 3)) && (controller != null)) {
          controller.setCandidates(strokes);
        }
        strokes.clear();
      }
      break;
    default: 
      strokes.add(x, y);
      break;
    }
  }
  
  public final void finishRecognition()
  {
    int keyCode = 0;
    if (engineListener != null) {
      engineListener.clearInput();
    }
    // The low 32 bits of the clock in milliseconds, so it can be negative; applyResult only
    // compares it for equality.
    int requestId = (int)System.currentTimeMillis();
    if (((recognizeMode == 2) || (recognizeMode == 3)) && (controller != null)) {
      controller.setMode(requestId);
    }
    strokes.clear();
    engine.fetchResults();
    ArrayList<InputStateConfig> results = engine.getResults();
    if (monitor != null) {
      monitor.setReportInterval(System.currentTimeMillis());
    }
    if ((results != null) && (!results.isEmpty()))
    {
      // A single control character is sent as an editor key instead of a candidate
      String first = results.get(0).getText();
      if ((first != null) && (first.length() == 1))
      {
        // Backspace, tab, carriage return and 0x1E map to four editor key codes; any other single
        // character stays a candidate.
        switch (first.charAt(0))
        {
        case '\b': 
          keyCode = -1007;
          break;
        case '\t': 
          keyCode = -1071;
          break;
        case '\r': 
          keyCode = -1001;
          break;
        case '\u001e': 
          keyCode = -1028;
          break;
        default: 
          break;
        }
      }
      // With no key code, every candidate containing any of those four characters is removed. The
      // index advances only when nothing was removed, because a removal shifts the next item into
      // place.
      if (keyCode == 0)
      {
        int index = 0;
        while (index < results.size())
        {
          String text = results.get(index).getText();
          boolean hasControlChar = false;
          if (!TextUtils.isEmpty(text)) {
            for (int pos = 0; pos < text.length(); pos++)
            {
              char ch = text.charAt(pos);
              if ((ch == '\b') || (ch == '\t') || (ch == '\r') || (ch == '\u001e'))
              {
                hasControlChar = true;
                break;
              }
            }
          }
          if (hasControlChar) {
            results.remove(index);
          } else {
            index += 1;
          }
        }
      }
    }
    // A key code ends the finish here: the strokes are discarded, the key goes to onSelect, and
    // settings stays untouched.
    if (keyCode != 0)
    {
      discardStrokes();
      if (engineListener != null) {
        engineListener.onSelect(keyCode);
      }
      return;
    }
    // The list is rebuilt from scratch, and caretPos carries the request id that applyResult
    // checks for staleness.
    settings.reset();
    settings.score = 67108864;
    settings.count = results.size();
    settings.items.addAll(results);
    settings.caretPos = requestId;
    // In mode 3 the placeholder goes through applyResult at once with the same id, so it takes the
    // slot that the controller's later answer targets.
    if (recognizeMode == 3)
    {
      if (tempResult == null)
      {
        tempResult = new InputStateConfig();
        tempResult.resetFlags();
        tempResult.enable();
      }
      applyResult(new PendingResult(this, tempResult, settings.caretPos), requestId);
    }
    if (engineListener != null) {
      engineListener.onSettingSet(67174400, settings);
    }
  }
  
  public final void discardStrokes()
  {
    if ((strokes != null) && (!strokes.xPoints.isEmpty())) {
      strokes.clear();
    }
  }
  
  @Override
  public final void onFlagChange(boolean enabled)
  {
    engine.setAlternateLanguage(enabled);
    if (((recognizeMode != 2) && (recognizeMode != 3)) || (controller == null)) {
      return;
    }
    controller.onResult3(32, enabled ? 1 : 0, null);
  }
  
  @Override
  public final void onPageChange(int mode)
  {
    int result = EngineApi.setHcrParam(2, mode);
    if (result != 0) {
      DebugLog.debug("LocalHcrInput", "hcr set recogmode: " + result);
    }
    if (((recognizeMode != 2) && (recognizeMode != 3)) || (controller == null)) {
      return;
    }
    controller.onResult3(16, mode, null);
  }
  
  void applyResult(PendingResult pending, int requestId)
  {
    if (settings.caretPos != requestId) {
      return;
    }
    // The target slot is the second item, or the first when the list is empty: 0 items give slot
    // 0, and 5 items give slot 1.
    int slot = settings.items.size();
    if (slot > 1) {
      slot = 1;
    }
    // When no answer came, a selection-blocked item at the slot is removed before the list is
    // republished.
    if (pending == null)
    {
      if ((settings.items.size() > slot) && (CandidateFlags.isSelectionBlocked(settings.items.get(slot))))
      {
        settings.items.remove(slot);
        settings.count -= 1;
      }
      if (engineListener != null) {
        engineListener.onSettingSet(872480768, settings);
      }
      return;
    }
    // A selection-blocked result is inserted at the slot and counted, with no notification.
    if (CandidateFlags.isSelectionBlocked(pending.result))
    {
      settings.items.add(slot, pending.result);
      settings.count += 1;
      return;
    }
    String text = pending.result.getText();
    if (text == null) {
      return;
    }
    // If any item already has the same text, the item at the slot is removed instead of a copy
    // being added. Otherwise the result overwrites the slot or is appended.
    boolean duplicate = false;
    Iterator<Candidate> iterator = settings.items.iterator();
    while (iterator.hasNext()) {
      if (text.equals(iterator.next().getText()))
      {
        duplicate = true;
        settings.items.remove(slot);
        settings.count -= 1;
        break;
      }
    }
    if (!duplicate) {
      if (settings.items.size() > slot) {
        settings.items.set(slot, pending.result);
      } else {
        settings.items.add(slot, pending.result);
        settings.count += 1;
      }
    }
    // The monitor gets the text, whether it was a duplicate, and the slot.
    if (monitor != null) {
      monitor.recordNamedRange(text, duplicate ? 1 : 0, slot);
    }
    if (engineListener != null) {
      engineListener.onSettingSet(872480768, settings);
    }
  }
  
  @Override
  public final void onFinish()
  {
    recognizeMode = settings2.getRecogMode();
    if (((recognizeMode != 2) && (recognizeMode != 3)) || (handler != null)) {
      return;
    }
    handler = new HcrHandler(this, ThreadPools.getHandlerThread(ThreadId.LOCAL_ENGINE_THREAD.getId(), ThreadId.LOCAL_ENGINE_THREAD.getLabel(), 10).getLooper());
  }
  
  @Override
  public final void onEvent(EngineSettings engineSettings)
  {
    settings2 = engineSettings;
  }
  
  public final void attachController(BaseEngineTask task)
  {
    controller = ((InputController)task);
    if (controller == null) {
      return;
    }
    controller.onComplete(this);
  }
  
  @Override
  public final void onCandidates(ArrayList<InputStateConfig> candidates, int requestId)
  {
    if (handler == null) {
      return;
    }
    if ((candidates == null) || (candidates.size() <= 0))
    {
      handler.sendMessage(handler.obtainMessage(1, requestId, 0, null));
      return;
    }
    InputStateConfig first = candidates.get(0);
    first.enable();
    handler.sendMessage(handler.obtainMessage(1, requestId, 0, new PendingResult(this, first, requestId)));
  }
  
  public final void setInputMonitor(LazyLogForwarder inputMonitor)
  {
    monitor = inputMonitor;
    if (controller != null) {
      controller.setInputMonitor(inputMonitor);
    }
  }
}
