/*
 * Update levels NoNeed, Recommend and Force, whose ordinal() values are 0, 1 and 2.
 */
package com.iflytek.inputmethod.service.assist.blc.entity;

public enum UpdateLevel
{
    NoNeed,
    Recommend,
    Force;
}
