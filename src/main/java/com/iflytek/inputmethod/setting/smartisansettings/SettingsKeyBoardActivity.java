/*
 * Shows the keyboard settings screen: a layout row with a subtitle, two rows that open other
 * screens, three switches, and a seek bar that previews candidate text size. onCreate acquires the
 * main service client. If that client is not connected yet, onCreate registers this activity so
 * onConnected can fill the views once the screen is resumed. updateViews reads every value from
 * the service on each resume, and onStop writes the three switch states back. onDestroy
 * unregisters the listener and releases the service handles.
 */
package com.iflytek.inputmethod.setting.smartisansettings;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Window;
import android.widget.SeekBar;
import android.widget.TextView;

import com.iflytek.common.util.basic.IntArrayUtils;
import com.iflytek.inputmethod.service.main.MainServiceClient;
import com.iflytek.inputmethod.servicemanager.ConnectionListener;
import com.iflytek.inputmethod.servicemanager.ServiceManager;
import com.iflytek.inputmethod.setting.smartisansettings.widget.SettingItemSwitch;
import com.iflytek.inputmethod.setting.smartisansettings.widget.SettingItemText;
import com.iflytek.inputmethod.setting.view.layout.ScreenMetrics;
import com.iflytek.inputmethod.smartisan.R;

public final class SettingsKeyBoardActivity extends SettingsBaseActivity
        implements ConnectionListener {

    private SettingItemText layoutSettingItem;
    private SettingItemSwitch landscapeSwitch;
    private SettingItemSwitch keyVibrationSwitch;
    private SettingItemSwitch keyBubbleSwitch;
    private SeekBar previewSeekBar;
    TextView previewText;

    /**
     * Acquired in onCreate under id 16 and released in onDestroy. Every settings read and write in
     * this class first checks isConnected.
     */
    MainServiceClient imeService;

    /**
     * True between onResume and onStop. A connection that arrives before onResume is covered by
     * the updateViews call there, so onConnected only needs to refresh while resumed.
     */
    private boolean resumed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ime_key_board_layout);
        setupTitle();

        imeService = (MainServiceClient) ServiceManager.acquire(
                getApplicationContext(), 16);
        // If the client is already connected, onResume can read settings directly and no
        // connection callback is needed.
        if (!imeService.isConnected()) {
            imeService.addListener(this);
        }

        layoutSettingItem = (SettingItemText) findViewById(
                R.id.key_board_layout_settings);
        // The row listener gets this activity, which is how it opens the layout chooser screen.
        layoutSettingItem.setOnClickListener(
                new OpenKeyBoardLayoutClickListener(this));

        SettingItemText userToolbarSettingItem = (SettingItemText) findViewById(
                R.id.key_board_user_defined_tool_settings);
        userToolbarSettingItem.setOnClickListener(
                new OpenUserToolbarClickListener(this));

        landscapeSwitch = (SettingItemSwitch) findViewById(
                R.id.key_board_landscape_settings);
        
        keyVibrationSwitch = (SettingItemSwitch) findViewById(
                R.id.key_board_key_vibration_settings);
        
        keyBubbleSwitch = (SettingItemSwitch) findViewById(
                R.id.key_board_key_bubble_settings);

        previewSeekBar = (SeekBar) findViewById(R.id.key_board_preview_settings_seekbar);
        previewText = (TextView) findViewById(R.id.key_board_preview_settings);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        updateViews();
    }

    private void updateViews() {
        // Without a connection nothing is read and the views keep their layout defaults.
        // onConnected calls back here once the service is ready.
        if (imeService.isConnected()) {
            int layout = imeService.getIntSetting(4118);
            // The default title covers 0 and every value other than 1, 2 or 3. For example, a
            // stored 2 shows the double layout title.
            int textId = R.string.keyboard_default_layout_settings_title;
            switch (layout) {
                case 1:
                    textId = R.string.keyboard_spot_line_layout_settings_title;
                    break;
                case 2:
                    textId = R.string.keyboard_double_layout_settings_title;
                    break;
                case 3:
                    textId = R.string.keyboard_history_layout_settings_title;
                    break;
                default:
                    ;
            }
            layoutSettingItem.setSubtitle(textId);

            landscapeSwitch.setChecked(imeService.getFlag(8205));
            
            // Any positive value counts as on. onStop writes 30 for on and 0 for off, so a stored
            // 5 shows as checked and is saved back as 30.
            boolean isVibrate = imeService.getIntSetting(4109) > 0;
            if (isVibrate) {
                keyVibrationSwitch.setChecked(true);
            } else {
                keyVibrationSwitch.setChecked(false);
            }
            
            imeService.getFlag(8204);
            keyBubbleSwitch.setChecked(imeService.getFlag(8204));
            
            // The array lists the selectable sizes in order. The seek bar position is an index
            // into it, and sizeValues holds the same entries parsed to ints.
            String[] sizeStrings = getResources().getStringArray(R.array.candidate_text_size_entry_values);;

            int[] sizeValues = IntArrayUtils.parseIntArray(sizeStrings);
            float keyHeight = ScreenMetrics.getKeyHeight(this);
            // Any nonzero value of setting 4141 applies the average screen scale, and zero uses a
            // rate of 1.
            boolean isFullScreenXiaomi = imeService.getIntSetting(4141) == 0 ? false : true;
            float rate = isFullScreenXiaomi ? ScreenMetrics.getAverageScale(this) : 1.0f;
            // A stored size becomes pixels as value * ratio / 100. For example, with rate 1, key
            // height 120 and font scale 1, ratio is 120 and a size value of 50 gives 60 px.
            final float ratio = rate * keyHeight * ScreenMetrics.getFontScale(this);
            // The maximum is length - 1, so progress values 0 through max map one to one onto
            // array indices.
            previewSeekBar.setMax(sizeStrings.length - 1);
            
            int textSize = imeService.getIntSetting(4107);
            // position is the index of the stored size within sizeValues, and it becomes the seek
            // bar progress.
            int position = IntArrayUtils.indexOfInt(textSize, sizeValues);
            previewSeekBar.setProgress(position);
            previewText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * ratio / 100.0F);
            // A new listener replaces the old one on every refresh. It carries the size table, the
            // starting size and the ratio computed above.
            previewSeekBar.setOnSeekBarChangeListener(new TextSizeSeekListener(this, sizeValues, textSize, ratio));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cleared first so that a connection arriving after the stop leaves the views alone.
        resumed = false;
        // The switch states reach the service only if it is connected at stop time; otherwise
        // nothing is written.
        if (imeService.isConnected()) {
            imeService.setFlag(8205, landscapeSwitch.isChecked());
            if (keyVibrationSwitch.isChecked()) {
                imeService.setIntSetting(4109, 30);
            } else {
                imeService.setIntSetting(4109, 0);
            }
            imeService.setFlag(8204, keyBubbleSwitch.isChecked());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This runs even when addListener was skipped because the client was already connected.
        imeService.removeListener(this);
        ServiceManager.release(getApplicationContext(), 16);
        ServiceManager.release(getApplicationContext(), 48);
    }

    @Override
    public void onConnected() {
        if (resumed) {
            updateViews();
        }
    }

    @Override
    public void onDisconnected() {
    }
}
