/*
 * NormalSettingActivity that, on devices without a smart bar, requests feature 1
 * (FEATURE_NO_TITLE) before super.onCreate sets the content view.
 */
package com.iflytek.inputmethod.setting.container;

import android.os.Bundle;

import com.iflytek.util.SmartBarUtils;

public class TransparentActivity extends NormalSettingActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        if(!SmartBarUtils.hasSmartBar())
            requestWindowFeature(1);
        super.onCreate(savedInstanceState);
    }
}
