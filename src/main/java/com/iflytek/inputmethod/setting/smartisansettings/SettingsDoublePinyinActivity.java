/*
 * Settings screen for double pinyin: a switch turns the feature on or off, and seven check items
 * pick the scheme, which the main service client holds as int setting 4106. onCreate binds the
 * views and, if the service is not yet connected, listens for onConnected. refreshState loads the
 * state on each onResume and on a connection that arrives while resumed. Clicks store the scheme
 * through saveScheme and move the checkmark, and onDestroy removes the listener and releases the
 * service key acquired in onCreate.
 */
package com.iflytek.inputmethod.setting.smartisansettings;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.iflytek.inputmethod.servicemanager.ConnectionListener;
import com.iflytek.inputmethod.servicemanager.ServiceManager;
import com.iflytek.inputmethod.service.main.MainServiceClient;
import com.iflytek.inputmethod.setting.smartisansettings.widget.SettingItemCheck;
import com.iflytek.inputmethod.setting.smartisansettings.widget.SettingItemSwitch;
import com.iflytek.inputmethod.smartisan.R;

public final class SettingsDoublePinyinActivity extends SettingsBaseActivity implements View.OnClickListener, ConnectionListener {
    MainServiceClient settingsManager;
    SettingItemSwitch enableSwitch;
    SettingItemCheck abcCheck;
    SettingItemCheck softCheck;
    SettingItemCheck jiajiaCheck;
    SettingItemCheck xiaoheCheck;
    SettingItemCheck purpleCheck;
    SettingItemCheck natureCheck;
    SettingItemCheck sougouCheck;
    /**
     * True from onResume until onStop; onConnected refreshes the views only while it is set.
     */
    private boolean resumed;

    public SettingsDoublePinyinActivity() {
        super();
    }

    @Override
    protected final void onCreate(final Bundle bundle) {
        // super.onCreate registers the wizard-finish receiver; requestWindowFeature must precede
        // setContentView, and setupTitle needs the layout's title view.
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ime_double_pinyin_layout);
        setupTitle();
        // Key 16 is released in onDestroy; the listener is added only while the service is
        // disconnected, because refreshState on onResume covers a service that is already
        // connected.
        this.settingsManager = (MainServiceClient) ServiceManager.acquire(this.getApplicationContext(), 16);
        if (!this.settingsManager.isConnected())
            this.settingsManager.addListener(this);
        
        abcCheck = ((SettingItemCheck) this.findViewById(R.id.double_pinyin_input_abc_settings));
        this.abcCheck.setOnClickListener(this);

        this.softCheck = ((SettingItemCheck) this.findViewById(R.id.double_pinyin_input_soft_settings));
        this.softCheck.setOnClickListener(this);

        this.jiajiaCheck = ((SettingItemCheck) this.findViewById(R.id.double_pinyin_input_jiajia_settings));
        this.jiajiaCheck.setOnClickListener(this);

        this.xiaoheCheck = ((SettingItemCheck) this.findViewById(R.id.double_pinyin_input_xiaohe_settings));
        this.xiaoheCheck.setOnClickListener(this);

        this.purpleCheck = ((SettingItemCheck) this.findViewById(R.id.double_pinyin_input_purple_settings));
        this.purpleCheck.setOnClickListener(this);

        this.natureCheck = ((SettingItemCheck) this.findViewById(R.id.double_pinyin_input_nature_settings));
        this.natureCheck.setOnClickListener(this);

        this.sougouCheck = ((SettingItemCheck) this.findViewById(R.id.double_pinyin_input_sougou_settings));
        this.sougouCheck.setOnClickListener(this);

        this.enableSwitch = ((SettingItemSwitch) this.findViewById(R.id.double_pinyin_input_settings));
        // The switch is the only control not handled by onClick; its changes go to
        // DoublePinyinCheckListener.
        this.enableSwitch.setCheckedListener(new DoublePinyinCheckListener(this));
    }
    
    @Override
    protected final void onResume() {
        super.onResume();
        this.resumed = true;
        this.refreshState();
    }
    
    // Mode 0 means double pinyin is off; the last chosen scheme is then shown.
    private void refreshState() {
        // Without a connection nothing is loaded and the views keep their current state.
        if (this.settingsManager.isConnected()) {
            // Example: when 4106 is 4, the switch turns on, 4 is copied into 4143 and the xiaohe
            // item is checked; if 4106 later reads 0, 4143 still yields 4.
            int mode = this.settingsManager.getIntSetting(4106);
            if (mode != 0) {
                this.enableSwitch.setChecked(true);
                // Copying each nonzero mode into 4143 keeps the remembered scheme current, so
                // switching the feature off later still shows the last scheme used.
                this.settingsManager.setIntSetting(4143, mode);
            } else {
                this.enableSwitch.setChecked(false);
                mode = this.settingsManager.getIntSetting(4143);
            }
            // Here the scheme items follow the switch: enabled when it is on, disabled when it is
            // off.
            if (this.enableSwitch.isChecked()) {
                this.abcCheck.setEnabled(true);
                this.softCheck.setEnabled(true);
                this.jiajiaCheck.setEnabled(true);
                this.xiaoheCheck.setEnabled(true);
                this.purpleCheck.setEnabled(true);
                this.natureCheck.setEnabled(true);
                this.sougouCheck.setEnabled(true);
            } else {
                this.abcCheck.setEnabled(false);
                this.softCheck.setEnabled(false);
                this.jiajiaCheck.setEnabled(false);
                this.xiaoheCheck.setEnabled(false);
                this.purpleCheck.setEnabled(false);
                this.natureCheck.setEnabled(false);
                this.sougouCheck.setEnabled(false);
            }
            // Values 2 to 7 select the soft, jiajia, xiaohe, purple, nature and sougou items; 1
            // and any other value, including a remembered 0, fall to the abc item.
            switch (mode) {
            case 2:
                this.softCheck.setCheckVisible(true);
                break;
            case 3:
                this.jiajiaCheck.setCheckVisible(true);
                break;
            case 4:
                this.xiaoheCheck.setCheckVisible(true);
                break;
            case 5:
                this.purpleCheck.setCheckVisible(true);
                break;
            case 6:
                this.natureCheck.setCheckVisible(true);
                break;
            case 7:
                this.sougouCheck.setCheckVisible(true);
                break;
            default:
                this.abcCheck.setCheckVisible(true);
                break;
            }
        }
    }

    @Override
    protected final void onStop() {
        super.onStop();
        this.resumed = false;
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
        // This pairs with the acquire of key 16 in onCreate; removeListener is called whether or
        // not addListener was.
        this.settingsManager.removeListener(this);
        ServiceManager.release(this.getApplicationContext(), 16);
    }
    
    /**
     * Stores the scheme as setting 4106 and passes it to setMode; onClick calls it only while the
     * service is connected.
     */
    final void saveScheme(final int i) {
        this.settingsManager.setIntSetting(4106, i);
        this.settingsManager.setMode(i);
    }

    @Override
    public final void onClick(View view) {
        // Each case stores its scheme number, from abc as 1 through sougou as 7, when connected;
        // the checkmarks change even when the service is disconnected, and then nothing is stored.
        switch (view.getId()) {
        case R.id.double_pinyin_input_abc_settings:
            if (this.settingsManager.isConnected()) {
                this.saveScheme(1);
            }
            // Each case clears the other six items, so exactly one checkmark shows after a click.
            this.abcCheck.setCheckVisible(true);
            this.softCheck.setCheckVisible(false);
            this.jiajiaCheck.setCheckVisible(false);
            this.xiaoheCheck.setCheckVisible(false);
            this.purpleCheck.setCheckVisible(false);
            this.natureCheck.setCheckVisible(false);
            this.sougouCheck.setCheckVisible(false);
            break;
        case R.id.double_pinyin_input_soft_settings:
            if (this.settingsManager.isConnected()) {
                this.saveScheme(2);
            }
            this.abcCheck.setCheckVisible(false);
            this.softCheck.setCheckVisible(true);
            this.jiajiaCheck.setCheckVisible(false);
            this.xiaoheCheck.setCheckVisible(false);
            this.purpleCheck.setCheckVisible(false);
            this.natureCheck.setCheckVisible(false);
            this.sougouCheck.setCheckVisible(false);
            break;
        case R.id.double_pinyin_input_jiajia_settings:
            if (this.settingsManager.isConnected()) {
                this.saveScheme(3);
            }
            this.abcCheck.setCheckVisible(false);
            this.softCheck.setCheckVisible(false);
            this.jiajiaCheck.setCheckVisible(true);
            this.xiaoheCheck.setCheckVisible(false);
            this.purpleCheck.setCheckVisible(false);
            this.natureCheck.setCheckVisible(false);
            this.sougouCheck.setCheckVisible(false);
            break;
        case R.id.double_pinyin_input_xiaohe_settings:
            if (this.settingsManager.isConnected()) {
                this.saveScheme(4);
            }
            this.abcCheck.setCheckVisible(false);
            this.softCheck.setCheckVisible(false);
            this.jiajiaCheck.setCheckVisible(false);
            this.xiaoheCheck.setCheckVisible(true);
            this.purpleCheck.setCheckVisible(false);
            this.natureCheck.setCheckVisible(false);
            this.sougouCheck.setCheckVisible(false);
            break;
        case R.id.double_pinyin_input_purple_settings:
            if (this.settingsManager.isConnected()) {
                this.saveScheme(5);
            }
            this.abcCheck.setCheckVisible(false);
            this.softCheck.setCheckVisible(false);
            this.jiajiaCheck.setCheckVisible(false);
            this.xiaoheCheck.setCheckVisible(false);
            this.purpleCheck.setCheckVisible(true);
            this.natureCheck.setCheckVisible(false);
            this.sougouCheck.setCheckVisible(false);
            break;
        case R.id.double_pinyin_input_nature_settings:
            if (this.settingsManager.isConnected()) {
                this.saveScheme(6);
            }
            this.abcCheck.setCheckVisible(false);
            this.softCheck.setCheckVisible(false);
            this.jiajiaCheck.setCheckVisible(false);
            this.xiaoheCheck.setCheckVisible(false);
            this.purpleCheck.setCheckVisible(false);
            this.natureCheck.setCheckVisible(true);
            this.sougouCheck.setCheckVisible(false);
            break;
        case R.id.double_pinyin_input_sougou_settings:
            if (this.settingsManager.isConnected()) {
                this.saveScheme(7);
            }
            this.abcCheck.setCheckVisible(false);
            this.softCheck.setCheckVisible(false);
            this.jiajiaCheck.setCheckVisible(false);
            this.xiaoheCheck.setCheckVisible(false);
            this.purpleCheck.setCheckVisible(false);
            this.natureCheck.setCheckVisible(false);
            this.sougouCheck.setCheckVisible(true);
            break;
        }
    }

    @Override
    public final void onConnected() {
        // A connection that arrives while the screen is stopped is skipped, because onResume calls
        // refreshState anyway.
        if (this.resumed) {
            this.refreshState();
        }
    }

    /**
     * Nothing happens on disconnect; later reads and writes are skipped by the isConnected checks
     * in onClick and refreshState.
     */
    @Override
    public final void onDisconnected() {
        
    }
}
