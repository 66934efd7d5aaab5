/*
 * Kinds of notice. NoticeClient sends a constant's ordinal, so the order of the constants matters.
 */
package com.iflytek.inputmethod.service.assist.notice.entity;

public enum NoticeType {
   UPDATE,
   HOTWORD,
   NOTIFY,
   SKIN,
   PLUGIN_UPDATE,
   OFFLINE_SPEECH;
}
