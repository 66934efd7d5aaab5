/*
 * Enumerates user data kinds; name() yields the lowercase constant names as written.
 */
package com.iflytek.common.lib.speech.msc.impl;

public enum UserDataType {
	unknown, sms, contact, url, keyword, whisper, graydouble, other
}
