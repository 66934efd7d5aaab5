package com.iflytek.inputmethod.setting.view;

/** What the share window shows above its targets: text only, an image (QR code), or a case text. */
public enum LayoutMode {
    TEXT, IMAGE, CASE
}
