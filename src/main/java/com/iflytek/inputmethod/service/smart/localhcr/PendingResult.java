/*
 * Carries a candidate, its request id and the controller from onCandidates to applyResult;
 * applyResult checks the message's arg1, not this id.
 */
package com.iflytek.inputmethod.service.smart.localhcr;

import com.iflytek.inputmethod.service.smart.local.keystroke.result.entity.InputStateConfig;

final class PendingResult
{
  public InputStateConfig result;
  public int requestId;
  final HcrInputController owner;
  
  public PendingResult(HcrInputController controller, InputStateConfig config, int id)
  {
    owner = controller;
    result = config;
    requestId = id;
  }
}
