/*
 * Receives one BasicInfo result with its sequence number, a status and a component code.
 */
package com.iflytek.inputmethod.service.assist.blc.listener;

import com.iflytek.inputmethod.service.assist.blc.entity.BasicInfo;

/**
 * The listener interface
 */
public interface BasicInfoCallback {
    void onBasicInfo(int sequence, BasicInfo info, long status, int component);
}
