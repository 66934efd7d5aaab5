/*
 * Screen where the user types or pastes a custom emoticon of at most 200 characters and saves it
 * through the phrase data service. onCreate picks a layout by orientation, wires the buttons, the
 * counter and the destroy broadcast, and acquires the assist and data services; the logger arrives
 * later through onConnected. Save hands the text to fetchValue with a SaveResultCallback, and the
 * result reaches EmoticonAddHandler, which shows it as a toast. onStart and onStop toggle the
 * phrase manager flag and the landscape full keyboard setting as a pair, and onDestroy releases
 * what onCreate acquired.
 */
package com.iflytek.inputmethod.input.view.display.expression.emoticon.entities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.assist.log.interfaces.LogSink;
import com.iflytek.inputmethod.service.data.DataManager;
import com.iflytek.inputmethod.service.data.adapter.PreferenceSettings;
import com.iflytek.inputmethod.service.data.ipc.PhraseDataManager;
import com.iflytek.inputmethod.servicemanager.ConnectionListener;
import com.iflytek.inputmethod.servicemanager.ServiceManager;
import com.iflytek.inputmethod.smartisan.R;

public class EmoticonAddActivity extends Activity implements View.OnClickListener, ConnectionListener
{
    /**
     * Built in the constructor, so it handles messages on the thread that created the activity;
     * SaveResultCallback posts save results here.
     */
    Handler messageHandler;
    private EditText contentInput;
    TextView contentLengthView;
    private Button pasteButton;
    private Button saveButton;
    private Button cancelButton;
    private PreferenceSettings settingsData;
    private PhraseDataManager emoticonManager;
    private BroadcastReceiver actionReceiver;
    private TextWatcher textWatcher;
    /**
     * Set in onStart only when the landscape full keyboard setting was switched off. It tells
     * onStop to switch the setting back on and broadcast the change.
     */
    private boolean restoreInputWindow;
    private LogSink inputLogger;
    private ExternalAssistManager assistService;
    private DataManager dataManager;
    /**
     * Set in onDestroy so that EmoticonAddHandler drops save results arriving after the screen is
     * gone.
     */
    boolean finishing;

    public EmoticonAddActivity()
    {
        messageHandler = new EmoticonAddHandler(this);
        textWatcher = new ContentTextWatcher(this);
        actionReceiver = new ActionReceiver(this);
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        finishing = false;
        Configuration configuration = getResources().getConfiguration();
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
            setContentView(R.layout.layout_emoticon_add_land);
        else
            setContentView(R.layout.layout_emoticon_add);
        contentInput = (EditText) findViewById(R.id.emoticon_content);
        pasteButton = (Button) findViewById(R.id.emoticon_paste);
        saveButton = (Button) findViewById(R.id.emoticon_btn_save);
        cancelButton = (Button) findViewById(R.id.emoticon_btn_cancel);
        pasteButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        contentLengthView = (TextView) findViewById(R.id.emoticon_content_length);
        contentLengthView.setText("0" + "/" + "200");
        contentInput.addTextChangedListener(textWatcher);
        contentInput.setFilters(new InputFilter[]
            { new android.text.InputFilter.LengthFilter(200) });
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction("action_inputmethod_destory");
        registerReceiver(actionReceiver, intentfilter);
        // Both services are released in onDestroy with the same ids, and the listener added here
        // is removed there.
        assistService = (ExternalAssistManager) ServiceManager.acquire(this, 48);
        dataManager = (DataManager) ServiceManager.acquire(this, 19);
        assistService.addListener(this);
        emoticonManager = dataManager.getPhraseDataManager();
        settingsData = dataManager.getPreferenceSettings();
    }

    @Override
    public final void onConnected()
    {
        // Until the assist service connects, the logger stays null and every logging call in
        // onClick is skipped.
        inputLogger = assistService.getLogger();
    }

    @Override
    public final void onDisconnected()
    {
    }

    @Override
    public void onClick(View view)
    {
        if (view == pasteButton)
        {
            ClipboardManager clipboardmanager = (ClipboardManager) getSystemService("clipboard");
            CharSequence charsequence = clipboardmanager.getText();
            // The paste event is logged only when there is clipboard text, the field is not yet
            // full and the logger is available.
            if (charsequence != null && contentInput.getText().length() < 200 && inputLogger != null)
                inputLogger.recordTimedEvent(3, "1189", 1L);
            if (charsequence != null)
            {
                int i = contentInput.getSelectionStart();
                int j = contentInput.getSelectionEnd();
                // A start of -1 means there is no cursor, so the text is appended. With a valid
                // range the selection is replaced; for example, start 2 and end 5 deletes three
                // characters and then inserts at 2. The LengthFilter set in onCreate trims
                // whatever does not fit.
                if (i != -1)
                    if (j != -1)
                    {
                        contentInput.getText().delete(i, j);
                        contentInput.getText().insert(i, charsequence);
                    } else
                    {
                        contentInput.getText().insert(i, charsequence);
                    }
                else
                    contentInput.getText().append(charsequence);
            }
        } else
        if (view == cancelButton)
            finish();
        else
        if (view == saveButton)
        {
            Editable editable = contentInput.getText();
            // Empty text is rejected without closing the screen. The check for more than 200
            // characters is a second guard beside the filter.
            if (editable.length() > 200 || editable.length() == 0)
                return;
            // finish() runs right after this request, so the toast appears only if the result
            // reaches the handler before onDestroy sets finishing.
            emoticonManager.fetchValue(editable.toString(), new SaveResultCallback(this));
            if (inputLogger != null)
                inputLogger.recordTimedEvent(3, "1190", 1L);
            finish();
        }
    }

    @Override
    protected void onStart()
    {
        Configuration configuration = getResources().getConfiguration();
        DataManager datamanager = (DataManager) ServiceManager.acquire(this, 19);
        PreferenceSettings preferencesettings = datamanager.getPreferenceSettings();
        // Leave input window mode while in landscape; onStop switches it back on
        if (configuration.orientation == 2 && preferencesettings.isLandKeyboardFull())
        {
            restoreInputWindow = true;
            preferencesettings.setLandKeyboardFull(false);
        }
        // Cleared here and set back to true in onStop, so the flag is false only while this screen
        // is started.
        datamanager.getPhraseDataManager().setFlag(false);
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        if (restoreInputWindow)
        {

            settingsData.setLandKeyboardFull(true);
            sendBroadcast(new Intent("keyboard_input_window_mode_has_changed"));
        }
        emoticonManager.setFlag(true);
        super.onStop();
        // Stopping ends the activity, so a hidden instance is not kept for later.
        finish();
    }

    @Override
    protected void onDestroy()
    {
        // Set first so that a save result reaching the handler during or after teardown shows no
        // toast.
        finishing = true;
        ServiceManager.release(this, 48);
        ServiceManager.release(this, 19);
        assistService.removeListener(this);
        assistService = null;
        dataManager = null;
        emoticonManager = null;
        settingsData = null;
        unregisterReceiver(actionReceiver);
        super.onDestroy();
    }
}
