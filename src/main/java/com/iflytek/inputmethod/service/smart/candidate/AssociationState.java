package com.iflytek.inputmethod.service.smart.candidate;

/** States of the association (prediction) request held in SmartSessionState.level. */
public final class AssociationState {
    public static final int NONE = 0;
    public static final int REQUESTING = 1;
    public static final int SUCCESS = 2;
    public static final int FAILED = 3;
    public static final int NO_RESULT = 4;
}
