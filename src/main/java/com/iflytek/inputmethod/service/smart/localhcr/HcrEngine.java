/*
 * Wraps the native handwriting recognizer. initWithContext extracts the dictionary asset to the
 * app files, checks its size, and runs an init of up to two attempts that sets the max candidate
 * count, the recognize mode and the language. A state field tracks the lifecycle: 2 after init or
 * when real-time recognition ends, 3 after startRealTimeRecog, 4 once fetchResults runs, and 1
 * after releaseEngine. fetchResults unpacks the native zero-separated UTF-16 buffer into
 * InputStateConfig labels, kept in one reused list, and then ends real-time recognition. Error
 * codes and a bit mask of passed steps feed the diagnostics in checkInitFailure.
 */
package com.iflytek.inputmethod.service.smart.localhcr;

import android.content.Context;

import com.iflytek.common.util.file.FileHelper;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.service.smart.engine.EngineLog;
import com.iflytek.inputmethod.service.smart.engine.EngineApi;
import com.iflytek.inputmethod.service.smart.engine.LocalEngine;
import com.iflytek.inputmethod.service.smart.local.keystroke.result.entity.InputStateConfig;
import com.iflytek.inputmethod.service.smart.unpack.AssetExtractor;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public final class HcrEngine
{
  /**
   * Fixed buffer of 128 units that the native call fills with recognition text.
   */
  private short[] recogBuffer;
  /**
   * Reused for one candidate at a time and emptied before each one.
   */
  private StringBuilder resultBuilder;
  /**
   * Created in initWithContext, so getResults returns null before init; fetchResults clears and
   * refills this same instance.
   */
  private ArrayList<InputStateConfig> results;
  /**
   * Last nonzero native return seen during init, logged by checkInitFailure.
   */
  private int lastError = 0;
  /**
   * Bit mask of the init steps that passed in the latest attempt: 0x1 native init, 0x4 max
   * candidates, 0x8 recognize mode, 0x10 language. It is -1 until an attempt starts and 0x1D once
   * all four pass.
   */
  private int initFlags = -1;
  /**
   * -1 if the extracted dictionary file is absent, 0 when its length matches the expected 3510584
   * bytes, and 1 when it differs.
   */
  private int copyStatus = -1;
  /**
   * Chooses which of two language values goes to parameter 0, both at init and in
   * setAlternateLanguage.
   */
  private boolean alternateLanguage;
  /**
   * Lifecycle value described above; it is 0 until the first successful init.
   */
  private int state;
  
  public HcrEngine()
  {
    recogBuffer = new short[128];
    resultBuilder = new StringBuilder();
  }
  
  /**
   * Returns false without loading if extraction fails. A size mismatch is only recorded in
   * copyStatus, and loading still goes ahead.
   */
  public final boolean initWithContext(Context context)
  {
    String dir = FileHelper.getFilesDirPath(context) + File.separator;
    String dictPath = dir + "hcrdict.dat";
    if (!AssetExtractor.extractAssets(context, "internalDicts", "hcrdict.dat", dictPath, 3510584, 2)) {
      return false;
    }
    File dictFile = new File(dictPath);
    if (dictFile.exists()) {
      if (dictFile.length() == 3510584L) {
        copyStatus = 0;
      } else {
        copyStatus = 1;
      }
    }
    // The list must exist before any fetch, since fetchResults clears it unconditionally.
    results = new ArrayList<>();
    return loadDictionary(dictPath);
  }
  
  private boolean loadDictionary(String dictPath)
  {
    // The first full success returns true at once. A null path fails both attempts without
    // touching the native side.
    for (int attempt = 0; attempt < 2; attempt++)
    {
      boolean ok;
      if (dictPath == null)
      {
        ok = false;
      }
      else
      {
        // Reset on each attempt so that the mask reflects only this attempt; for example, a
        // failure at the recognize-mode step leaves 0x1 | 0x4 = 0x5.
        initFlags = 0;
        EngineLog.logStep("1", new Object[] { dictPath, Short.valueOf((short)0), Integer.valueOf(3510584) });
        int result = LocalEngine.nativeHcrInit(dictPath, (short)0, 3510584);
        if (result != 0)
        {
          DebugLog.debug("LocalHcrInput", "hcr init hwr: " + result);
          lastError = result;
          // Throws only when state is 1, which releaseEngine sets; otherwise the attempt just
          // fails and the loop may retry.
          checkInitFailure();
          ok = false;
        }
        else
        {
          initFlags |= 0x1;
          // Per its log text, parameter 4 is the max candidate count, set here to 20.
          result = EngineApi.setHcrParam(4, 20);
          if (result != 0)
          {
            DebugLog.debug("LocalHcrInput", "hcr set max candidates: " + result);
            lastError = result;
            checkInitFailure();
            ok = false;
          }
          else
          {
            initFlags |= 0x4;
            result = EngineApi.setHcrParam(1, 1);
            if (result != 0)
            {
              DebugLog.debug("LocalHcrInput", "hcr set recogmode: " + result);
              lastError = result;
              checkInitFailure();
              ok = false;
            }
            else
            {
              initFlags |= 0x8;
              // Picks between the same two values that setAlternateLanguage sends, depending on
              // alternateLanguage.
              int language = -2147481333;
              if (alternateLanguage) {
                language = -2147481317;
              }
              result = EngineApi.setHcrParam(0, language);
              if (result != 0)
              {
                DebugLog.debug("LocalHcrInput", "hcr set language gdb: " + result);
                lastError = result;
                checkInitFailure();
                ok = false;
              }
              else
              {
                initFlags |= 0x10;
                // Ready state, which startRealTimeRecog and endRealTimeRecog test for.
                state = 2;
                ok = true;
              }
            }
          }
        }
      }
      if (ok) {
        return true;
      }
    }
    return false;
  }
  
  public final boolean releaseEngine()
  {
    EngineLog.logStep("2", new Object[0]);
    // A nonzero exit code returns false and leaves the state as it was; success sets state 1.
    int i = LocalEngine.nativeHcrExit();
    if (i != 0)
    {
      DebugLog.debug("LocalHcrInput", "hcr init hwr: ".concat(String.valueOf(i)));
      return false;
    }
    state = 1;
    return true;
  }
  
  public final int getState()
  {
    return state;
  }
  
  public final boolean setAlternateLanguage(boolean enabled)
  {
    // The new value is stored before the native call, so a later init uses it either way. Returns
    // false only when the call fails, and true when nothing changed.
    if (alternateLanguage != enabled)
    {
      alternateLanguage = enabled;
      if (EngineApi.setHcrParam(0, alternateLanguage ? -2147481317 : -2147481333) != 0) {
        return false;
      }
      return true;
    }
    return true;
  }
  
  public final int startRealTimeRecog()
  {
    // State 3 marks an open session, so that endRealTimeRecog acts on it; the native code is
    // returned unchanged.
    state = 3;
    EngineLog.logStep("6", new Object[0]);
    return LocalEngine.nativeHcrInitRealTimeRecog();
  }
  
  public final void fetchResults()
  {
    state = 4;
    // Bit 0x200 of the update code means results are ready to read. Without it the list is only
    // cleared, and the method returns before ending real-time recognition, leaving state at 4.
    if ((EngineApi.updateRecogResult(4) & 0x200) == 0)
    {
      results.clear();
      return;
    }
    // Zeroed so that units left over from a longer earlier read cannot join this read's
    // candidates.
    Arrays.fill(recogBuffer, (short)0);
    EngineLog.logStep("11", new Object[] { EngineLog.getLogOpenAlt() });
    LocalEngine.nativeHcrGetRecogResult(recogBuffer);
    results.clear();
    // The buffer holds zero-terminated candidates as UTF-16 units
    int start = 0;
    for (int pos = 0; pos < recogBuffer.length; pos++) {
      // A zero unit ends a candidate, and index 127 also forces a cut so that text with no final
      // zero is still flushed.
      if ((recogBuffer[pos] == 0) || (pos == 127))
      {
        resultBuilder.delete(0, resultBuilder.length());
        for (; start < pos; start++)
        {
          int code = recogBuffer[start];
          // Shorts above 0x7FFF come back negative, and adding 65536 gives the unsigned unit; for
          // example, -20319 becomes 45217.
          if (code < 0) {
            code += 65536;
          }
          resultBuilder.append(Character.toChars(code));
        }
        // The next candidate starts after the separator. Two zeros in a row leave the builder
        // empty, and that empty candidate is skipped.
        start = pos + 1;
        if (resultBuilder.length() != 0)
        {
          String text = resultBuilder.toString();
          if (DebugLog.isDebugEnabled()) {
            DebugLog.debug("LocalHcrInput", "add result: " + text);
          }
          InputStateConfig item = new InputStateConfig();
          item.setLabel(text);
          results.add(item);
        }
      }
    }
    // Closes the real-time session, moving the state from 4 back to 2.
    endRealTimeRecog();
  }
  
  /**
   * Returns the same instance that fetchResults refills, so a caller holding it sees the contents
   * of the next fetch.
   */
  public final ArrayList<InputStateConfig> getResults()
  {
    return results;
  }
  
  /**
   * Does nothing and returns 0 unless a session is open (state 3 or 4). Otherwise it sets state 2
   * and returns the native exit code.
   */
  public final int endRealTimeRecog()
  {
    if ((state != 3) && (state != 4)) {
      return 0;
    }
    state = 2;
    return EngineApi.exitRealTimeRecog(1);
  }
  
  private void checkInitFailure()
  {
    // Logs the init bit mask, the last error and the copy status as pairs before throwing, so a
    // failed init after release carries its diagnostics.
    if (state == 1)
    {
      EngineLog.logPair("initstatus", Integer.toString(initFlags));
      EngineLog.logPair("lastret", Integer.toString(lastError));
      EngineLog.logPair("copystatus", Integer.toString(copyStatus));
      throw new InitFailException(this);
    }
  }
}
