/*
 * Sets the owner's recognitionMode from CPU data: 1 when the current frequency exceeds 1,000,000
 * or there is more than one core, 5 at or below 680,000, and 3 otherwise.
 */
package com.iflytek.inputmethod.service.speech;

import com.iflytek.common.util.device.SystemInfoUtil;

final class PerformanceTask implements Runnable
{
  final SpeechService owner;

  PerformanceTask(SpeechService service)
  {
    this.owner = service;
  }

  @Override
  public final void run() {
    int freq = SystemInfoUtil.getCpuCurFreq();
    int count = SystemInfoUtil.getCpuCoreCount();

    if ((freq > 1000000) || (count > 1)) {
      this.owner.recognitionMode = 1;
    } else if (freq <= 680000) {
      this.owner.recognitionMode = 5;
    } else
      this.owner.recognitionMode = 3;
  }
}
