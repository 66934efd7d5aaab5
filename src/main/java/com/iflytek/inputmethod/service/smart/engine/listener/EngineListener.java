package com.iflytek.inputmethod.service.smart.engine.listener;

/** Callback the engine is initialized with; told when the engine fails beyond repair. */
public interface EngineListener {
    void onEngineFatalError(String reason);
}
