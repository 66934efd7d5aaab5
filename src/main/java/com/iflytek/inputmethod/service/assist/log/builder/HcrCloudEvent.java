/*
 * Three constants whose ordinals follow declaration order: 0, 1 and 2.
 */
package com.iflytek.inputmethod.service.assist.log.builder;

public enum HcrCloudEvent {
    endSendPoint,
    getHcrResult,
    cancelHcrRequest
}
