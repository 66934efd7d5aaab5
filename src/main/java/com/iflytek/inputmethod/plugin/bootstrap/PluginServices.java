/*
 * Implements BackgroundService by pulling three handles out of one DataComponent at construction:
 * the external manager, the data listener and the input manager, each kept in its own private
 * field.
 */
package com.iflytek.inputmethod.plugin.bootstrap;

import com.iflytek.inputmethod.input.controller2.ImeCallback;
import com.iflytek.inputmethod.service.assist.external.remote.DeviceInfoProvider;
import com.iflytek.inputmethod.service.data.DataComponent;
import com.iflytek.inputmethod.service.data.ipc.LogCallback;
import com.iflytek.inputmethod.plugin.interfaces.BackgroundService;

/**
 * 插件可调用的类库集合抽象，供插件调用<br/>
 */
public final class PluginServices implements BackgroundService {

    private DeviceInfoProvider assistService;

    private LogCallback dataService;

    /**
     * 输入引擎抽象
     */
    private ImeCallback inputService;

    /**
     * 构造方法
     */
    public PluginServices(DataComponent dataService) {
        // The DataComponent must be non-null because its getters are called at once; the component
        // itself is not stored, only the three handles it returns.
        this.assistService = dataService.getExternalManager();
        this.dataService = dataService.getDataListener();
        this.inputService = dataService.getInputManager();
    }
}
