/*
 * Maps a ShareMode value, indexed by value minus one, to the case number that
 * ShareUtils.shareViaChannel switches on: TEXT to 1, IMAGE to 2, WEBPAGE to 3.
 */
package com.iflytek.inputmethod.share;

final class ShareModeSwitchMap
{
  static final int[] modeIndexMap = new int[ShareMode.values().length];
  static
  {
    try
    {
      modeIndexMap[(ShareMode.TEXT - 1)] = 1;
    }
    catch (NoSuchFieldError e)
    {
    }
    try
    {
      modeIndexMap[(ShareMode.IMAGE - 1)] = 2;
    }
    catch (NoSuchFieldError e)
    {
    }
    try
    {
      modeIndexMap[(ShareMode.WEBPAGE - 1)] = 3;
    }
    catch (NoSuchFieldError e)
    {
    }
  }
}
