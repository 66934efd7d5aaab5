/*
 * Edits the fuzzy pinyin settings of the main input service with ten check boxes, one for each
 * sound pair. onResume reads integer setting 4104 as a bit mask and checks a box only when both
 * bits of its pair are set. Clicks only toggle the boxes. onStop rebuilds the mask from the boxes,
 * writes it to the service when connected, and always sends it in a broadcast. The service is
 * acquired under key 16 in onCreate and released in onDestroy.
 */
package com.iflytek.inputmethod.setting.smartisansettings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.iflytek.inputmethod.service.main.MainServiceClient;
import com.iflytek.inputmethod.servicemanager.ServiceManager;
import com.iflytek.inputmethod.setting.smartisansettings.widget.SettingItemCheckBox;
import com.iflytek.inputmethod.smartisan.R;

/**
 * 设置界面，“模糊音”设置页面
 *
 */
public final class SettingsVaguePinyinActivity extends SettingsBaseActivity
        implements View.OnClickListener {

    // 各模糊音子项的选择开关
    private SettingItemCheckBox zhCheckBox, chCheckBox,
            shCheckBox, fhCheckBox,
            nlCheckBox, angCheckBox,
            engCheckBox, ingCheckBox,
            rlCheckBox, kgCheckBox;

    // 引擎服务类
    private MainServiceClient imeService;

    // 模糊音引擎模式集合标志位
    private int fuzzyFlags;

    /**
     * 初始化控件、服务类及各模糊音子选项开关
     */
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 隐藏默认标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 所使用的布局
        setContentView(R.layout.ime_vague_pinyin_layout);
        // 配置自定义标题
        setupTitle();
        // 获取输入法主服务
        imeService = (MainServiceClient)ServiceManager.acquire(getApplicationContext(), 16);

        // All ten boxes share this activity as their click listener, so onClick handles each of
        // them.
        zhCheckBox = (SettingItemCheckBox)findViewById(R.id.vague_pinyin_z_settings);
        zhCheckBox.setOnClickListener(this);// 绑定CheckBox开关到监听控件
        chCheckBox = (SettingItemCheckBox)findViewById(R.id.vague_pinyin_c_settings);
        chCheckBox.setOnClickListener(SettingsVaguePinyinActivity.this);
        shCheckBox = (SettingItemCheckBox)findViewById(R.id.vague_pinyin_s_settings);
        shCheckBox.setOnClickListener(SettingsVaguePinyinActivity.this);
        fhCheckBox = (SettingItemCheckBox)findViewById(R.id.vague_pinyin_f_settings);
        fhCheckBox.setOnClickListener(SettingsVaguePinyinActivity.this);
        nlCheckBox = (SettingItemCheckBox)findViewById(R.id.vague_pinyin_l_settings);
        nlCheckBox.setOnClickListener(SettingsVaguePinyinActivity.this);
        angCheckBox = (SettingItemCheckBox)findViewById(R.id.vague_pinyin_an_settings);
        angCheckBox.setOnClickListener(SettingsVaguePinyinActivity.this);
        engCheckBox = (SettingItemCheckBox)findViewById(R.id.vague_pinyin_en_settings);
        engCheckBox.setOnClickListener(SettingsVaguePinyinActivity.this);
        ingCheckBox = (SettingItemCheckBox)findViewById(R.id.vague_pinyin_in_settings);
        ingCheckBox.setOnClickListener(SettingsVaguePinyinActivity.this);
        rlCheckBox = (SettingItemCheckBox)findViewById(R.id.vague_pinyin_r_settings);
        rlCheckBox.setOnClickListener(SettingsVaguePinyinActivity.this);
        kgCheckBox = (SettingItemCheckBox)findViewById(R.id.vague_pinyin_k_settings);
        kgCheckBox.setOnClickListener(SettingsVaguePinyinActivity.this);
    }

    /**
     * 响应模糊音子项设置选择，切换对应子项的选中状态
     */
    @Override
    public final void onClick(View v) {
        // The cast holds because only SettingItemCheckBox views are given this listener in
        // onCreate.
        SettingItemCheckBox item = (SettingItemCheckBox)v;
        item.setChecked(!item.isChecked());
    }

    /**
     * 根据引擎的模糊音模式设置各个子项的复选框
     */
    @Override
    protected final void onResume() {
        // The boxes are reloaded from the service on every resume. Each save happens in onStop, so
        // the values read here include the last save.
        super.onResume();
        // 获取引擎模糊音模式集合标志位
        fuzzyFlags = imeService.getIntSetting(4104);
        // Each box is set from its own key, and each key maps to one two-bit mask in
        // isFuzzyEnabled.
        zhCheckBox.setChecked(isFuzzyEnabled("fuzzy_z_zh"));
        chCheckBox.setChecked(isFuzzyEnabled("fuzzy_c_ch"));
        shCheckBox.setChecked(isFuzzyEnabled("fuzzy_s_sh"));
        fhCheckBox.setChecked(isFuzzyEnabled("fuzzy_f_h"));
        nlCheckBox.setChecked(isFuzzyEnabled("fuzzy_l_n"));
        angCheckBox.setChecked(isFuzzyEnabled("fuzzy_an_ang"));
        engCheckBox.setChecked(isFuzzyEnabled("fuzzy_en_eng"));
        ingCheckBox.setChecked(isFuzzyEnabled("fuzzy_in_ing"));
        rlCheckBox.setChecked(isFuzzyEnabled("fuzzy_r_l"));
        kgCheckBox.setChecked(isFuzzyEnabled("fuzzy_k_g"));
    }

    /**
     * 界面消失时将模糊音状态按位或至标志位，并将结果下发给引擎
     */
    @Override
    protected final void onStop() {
        super.onStop();
        // The mask starts from zero, so an unchecked box clears its pair. Bits outside the ten
        // pairs that were read in onResume are not carried over.
        fuzzyFlags = 0;
        if (zhCheckBox.isChecked()) {
            // Each box sets both bits of its pair. For example, z/zh and c/ch checked gives 0x3 |
            // 0xC = 0xF.
            fuzzyFlags |= (2 | 1);
        }
        if (chCheckBox.isChecked()) {
            fuzzyFlags |= (8 | 4);
        }
        if (shCheckBox.isChecked()) {
            fuzzyFlags |= (0x20 | 0x10);
        }
        if (fhCheckBox.isChecked()) {
            fuzzyFlags |= (0x40 | 0x80);
        }
        if (nlCheckBox.isChecked()) {
            fuzzyFlags |= (0x100 | 0x200);
        }
        if (angCheckBox.isChecked()) {
            fuzzyFlags |= (0x800 | 0x400);
        }
        if (engCheckBox.isChecked()) {
            fuzzyFlags |= (0x2000 | 0x1000);
        }
        if (ingCheckBox.isChecked()) {
            fuzzyFlags |= (0x8000 | 0x4000);
        }
        if (rlCheckBox.isChecked()) {
            // The last two pairs use bits 0x100000 to 0x800000, leaving bits 0x10000 to 0x80000
            // unset.
            fuzzyFlags |= (0x200000 | 0x100000);
        }
        if (kgCheckBox.isChecked()) {
            fuzzyFlags |= (0x400000 | 0x800000);
        }
        // The service is written only while connected: clearMode is called with the new mask, and
        // then setting 4104 is written. The broadcast below is sent either way.
        if (imeService.isConnected()) {
            // 下发参数，Engine中根据参数开启相应模式
            imeService.clearMode(fuzzyFlags);
            imeService.setIntSetting(4104, fuzzyFlags);
        }
        // Carries parameter type 3 and the same mask that was written to the service.
        Intent modeIntent = new Intent("com.iflytek.inputmethod.action_engine_param_changed");
        modeIntent.putExtra("extra_engine_param_type", 3);
        modeIntent.putExtra("extra_engine_param_value", fuzzyFlags);
        sendBroadcast(modeIntent);
    }

    /**
     * 释放输入法服务
     */
    @Override
    protected final void onDestroy() {
        super.onDestroy();
        // Matches the acquire with key 16 in onCreate.
        ServiceManager.release(getApplicationContext(), 16);
    }

    /**
     * 根据模糊音标志位判断key对应的模糊音是否开启
     *
     * @param key
     *            模式key值
     */
    private boolean isFuzzyEnabled(String key) {
        // Each known key needs both of its bits set. With flags 0x302, fuzzy_l_n is true (0x300 is
        // set) and fuzzy_z_zh is false (only 0x2 of 0x3 is set). Unknown keys return false, and
        // the initial true is overwritten in every branch.
        boolean enable = true;
        if (key.equals("fuzzy_c_ch")) {
            enable = (fuzzyFlags & 0xc) == 0xc;
        } else if (key.equals("fuzzy_z_zh")) {
            enable = (fuzzyFlags & 0x3) == 0x3;
        } else if (key.equals("fuzzy_s_sh")) {
            enable = (fuzzyFlags & 0x30) == 0x30;
        } else if (key.equals("fuzzy_f_h")) {
            enable = (fuzzyFlags & 0xc0) == 0xc0;
        } else if (key.equals("fuzzy_l_n")) {
            enable = (fuzzyFlags & 0x300) == 0x300;
        } else if (key.equals("fuzzy_an_ang")) {
            enable = (fuzzyFlags & 0xc00) == 0xc00;
        } else if (key.equals("fuzzy_en_eng")) {
            enable = (fuzzyFlags & 0x3000) == 0x3000;
        } else if (key.equals("fuzzy_in_ing")) {
            enable = (fuzzyFlags & 0xc000) == 0xc000;
        } else if (key.equals("fuzzy_r_l")) {
            enable = (fuzzyFlags & 0x300000) == 0x300000;
        } else if (key.equals("fuzzy_k_g")) {
            enable = (fuzzyFlags & 0xc00000) == 0xc00000;
        } else {
            enable = false;
        }
        return enable;
    }
}
