package com.iflytek.inputmethod.service.smart.candidate2;

/** Kinds of engine task EngineSettings.getCandidateAt builds. */
public final class ModelType {
    public static final int CLOUD_PINYIN = 1;
    public static final int HCR = 2;
}
