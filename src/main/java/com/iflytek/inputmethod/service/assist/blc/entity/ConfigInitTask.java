/*
 * Runnable that reads the CPU serial through SystemInfoUtil and stores it in the owning
 * DeviceInfo's cachedIdentifier field.
 */
package com.iflytek.inputmethod.service.assist.blc.entity;

import com.iflytek.common.util.device.SystemInfoUtil;

final class ConfigInitTask implements Runnable {
    final DeviceInfo owner;

    ConfigInitTask(DeviceInfo deviceinfo) {
        owner = deviceinfo;
    }

    @Override
    public final void run() {
        owner.cachedIdentifier = SystemInfoUtil.getCpuSerial();
    }
}
