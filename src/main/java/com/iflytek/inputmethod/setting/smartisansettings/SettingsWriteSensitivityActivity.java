/*
 * Lets the user pick one of five write sensitivity levels, stored under setting key 4099 as values
 * 1 to 5 through a MainServiceClient acquired in onCreate and released in onDestroy. Each option
 * view is paired with its value in sensitivityOptions, and both clicks and syncing walk that list
 * so only the matching row is ticked. onResume syncs the ticks from the service. If the service
 * was not connected at creation, onConnected syncs again, but only while the screen is resumed.
 * Choosing a row writes the setting and closes the screen.
 */
package com.iflytek.inputmethod.setting.smartisansettings;

import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.Window;

import com.iflytek.inputmethod.service.main.MainServiceClient;
import com.iflytek.inputmethod.servicemanager.ConnectionListener;
import com.iflytek.inputmethod.servicemanager.ServiceManager;
import com.iflytek.inputmethod.setting.smartisansettings.widget.SettingItemCheck;
import com.iflytek.inputmethod.smartisan.R;

import java.util.ArrayList;
import java.util.List;

public final class SettingsWriteSensitivityActivity extends SettingsBaseActivity implements View.OnClickListener, ConnectionListener {
    private MainServiceClient service;
    /**
     * Pairs of option view and stored value, in order from lowest (1) to highest (5).
     */
    private List<Pair<SettingItemCheck, Integer>> sensitivityOptions;
    private SettingItemCheck lowerItem;
    private SettingItemCheck highestItem;
    private SettingItemCheck lowestItem;
    private SettingItemCheck mediumItem;
    private SettingItemCheck higherItem;
    /**
     * True between onResume and onPause; it gates the re-sync in onConnected.
     */
    private boolean resumed;

    @Override
    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ime_write_sensitivity_layout);
        setupTitle();
        
        // The same 16 is passed to release in onDestroy, so the two must stay equal.
        service = (MainServiceClient) ServiceManager.acquire(this, 16);
        // The listener is added only when not yet connected, while onDestroy removes it in either
        // case.
        if (!service.isConnected()) {
            service.addListener(this);
        }
        
        sensitivityOptions = new ArrayList<Pair<SettingItemCheck, Integer>>();
        
        lowestItem = (SettingItemCheck) findViewById(R.id.write_sensitivity_lowest_settings);
        lowestItem.setOnClickListener(this);
        sensitivityOptions.add(new Pair<SettingItemCheck, Integer>(lowestItem, Integer.valueOf(1)));
        lowerItem = (SettingItemCheck) findViewById(R.id.write_sensitivity_lower_settings);
        lowerItem.setOnClickListener(this);
        sensitivityOptions.add(new Pair<SettingItemCheck, Integer>(lowerItem, Integer.valueOf(2)));
        mediumItem = (SettingItemCheck) findViewById(R.id.write_sensitivity_medium_settings);
        mediumItem.setOnClickListener(this);
        sensitivityOptions.add(new Pair<SettingItemCheck, Integer>(mediumItem, Integer.valueOf(3)));
        higherItem = (SettingItemCheck) findViewById(R.id.write_sensitivity_higher_settings);
        higherItem.setOnClickListener(this);
        sensitivityOptions.add(new Pair<SettingItemCheck, Integer>(higherItem, Integer.valueOf(4)));
        highestItem = (SettingItemCheck) findViewById(R.id.write_sensitivity_highest_settings);
        highestItem.setOnClickListener(this);
        sensitivityOptions.add(new Pair<SettingItemCheck, Integer>(highestItem, Integer.valueOf(5)));
        
        // Default tick, kept until onResume reads the stored value.
        lowestItem.setCheckVisible(true);
    }

    @Override
    protected final void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
        service.removeListener(this);
        ServiceManager.release(this, 16);
    }

    @Override
    protected final void onResume() {
        super.onResume();
        syncSelection();
        resumed = true;
    }

    @Override
    public final void onClick(View v) {
        int targetId = v.getId();
        // Every option is visited: the clicked one is ticked and its value written, all others
        // unticked. For example, tapping the medium row stores 3.
        for (int i = 0; i <= sensitivityOptions.size() - 1; i++) {
            if (sensitivityOptions.get(i).first.getId() == targetId) {
                sensitivityOptions.get(i).first.setCheckVisible(true);
                // 4099: key of the sensitivity setting
                service.setIntSetting(4099, sensitivityOptions.get(i).second.intValue());
            } else {
                sensitivityOptions.get(i).first.setCheckVisible(false);
            }
        }
        // The screen closes even if the clicked view matched no option.
        finish();
    }
    
    private void syncSelection() {
        // If no option's value equals the stored value, for example 0, every row ends up unticked.
        int currentSensitivity = service.getIntSetting(4099);
        for (int i = 0; i <= sensitivityOptions.size() - 1; i++) {
            if (sensitivityOptions.get(i).second.intValue() == currentSensitivity) {
                sensitivityOptions.get(i).first.setCheckVisible(true);
            } else {
                sensitivityOptions.get(i).first.setCheckVisible(false);
            }
        }
    }

    @Override
    public final void onConnected() {
        // No sync while paused, since onResume syncs again on return.
        if (service.isConnected() && resumed) {
            syncSelection();
        }
    }

    @Override
    public final void onDisconnected() {
    }
}
