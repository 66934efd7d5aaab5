package com.iflytek.inputmethod.setting.container;

/**
 * Settings host used instead of NormalSettingActivity when the device has a SmartBar; SettingLauncher
 * starts it in its own task.
 */
public class CustomCandActivity extends NormalSettingActivity {
}
