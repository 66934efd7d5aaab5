/*
 * Kinds of dictionary that EngineSettings.openDict can open.
 */
package com.iflytek.inputmethod.service.smart.candidate2;

public enum DictType
{
  eSymbols,  ePinyinMap,  eEnglishMap,  eStrokeMap,  eInternalCustomPhrase;
}
