package com.iflytek.inputmethod.service.smart.candidate;

final class SmartConstants {
    static final int DEFAULT_LEVEL = AssociationState.NONE;
}
