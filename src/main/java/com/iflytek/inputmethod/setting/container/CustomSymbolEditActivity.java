/*
 * Dialog-sized screen for editing a custom symbol's show name and input content. onCreate reads
 * the original symbol and any custom values from intent extras and fills the two fields. It then
 * attaches InputContentWatcher, ShowNameWatcher, ShowNameFocusListener and LengthLimitFilter,
 * which share state through this class's package-private fields. Save passes the edited pair to
 * the main service client, logs a timed event if the assist logger has connected, and finishes.
 * Services acquired in onCreate are released in onDestroy.
 */
package com.iflytek.inputmethod.setting.container;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.assist.log.interfaces.LogSink;
import com.iflytek.inputmethod.service.main.MainServiceClient;
import com.iflytek.inputmethod.servicemanager.ConnectionListener;
import com.iflytek.inputmethod.servicemanager.ServiceManager;
import com.iflytek.inputmethod.setting.view.manager.SettingViewManager;
import com.iflytek.inputmethod.smartisan.R;

public class CustomSymbolEditActivity extends Activity
    implements View.OnClickListener, ConnectionListener
{

    private EditText inputContentEdit;
    EditText showNameEdit;
    private Button cancelButton;
    Button saveButton;
    private String originalSymbol;
    private String customShowName;
    private String customInputContent;
    private MainServiceClient symbolManager;
    private ExternalAssistManager externalAssist;
    /**
     * Cap on the input content length, used both by the warning filter and by the truncating
     * LengthFilter.
     */
    int maxInputLength;
    private boolean englishInputMode;
    private LinearLayout titleLayout;
    private TextWatcher showNameWatcher;
    private TextWatcher inputContentWatcher;
    /**
     * ShowNameWatcher sets this to true on the first user edit of the name, and it then stays
     * true, which ends the mirroring of the input content into the name.
     */
    boolean showNameEdited;
    /**
     * Both empty flags start false and only the watchers update them, so they reflect the fields
     * only after a first change.
     */
    boolean inputContentEmpty;
    boolean showNameEmpty;
    private LogSink statLogger;


    public CustomSymbolEditActivity()
    {
        maxInputLength = 120;
        englishInputMode = false;
        showNameEdited = false;
        inputContentEmpty = false;
        showNameEmpty = false;
        inputContentWatcher = new InputContentWatcher(this);
        showNameWatcher = new ShowNameWatcher(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_symbol_activity);
        symbolManager = (MainServiceClient)ServiceManager.acquire(this, 16);
        externalAssist = (ExternalAssistManager)ServiceManager.acquire(this, 48);
        externalAssist.addListener(this);
        Intent intent = getIntent();
        englishInputMode = intent.getBooleanExtra("is_english_input_mode", false);
        originalSymbol = intent.getStringExtra("original_symbol");
        customShowName = intent.getStringExtra("custom_show_name");
        customInputContent = intent.getStringExtra("custom_input_content");
        titleLayout = (LinearLayout)findViewById(R.id.custom_symbol_title_layout);
        inputContentEdit = (EditText)findViewById(R.id.input_content_edittext);
        showNameEdit = (EditText)findViewById(R.id.show_name_edittext);
        saveButton = (Button)findViewById(R.id.save_button);
        cancelButton = (Button)findViewById(R.id.cancel_button);
        android.view.Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics displaymetrics = new DisplayMetrics();
        display.getMetrics(displaymetrics);
        int widthPixels = displaymetrics.widthPixels;
        // Screens 480 px wide or narrower hide the title.
        if (widthPixels <= 480)
            titleLayout.setVisibility(View.GONE);
        else
            titleLayout.setVisibility(View.VISIBLE);
        // If either custom value is missing, both fields start from the original symbol, so
        // partial custom data is dropped.
        if (TextUtils.isEmpty(customShowName) || TextUtils.isEmpty(customInputContent))
        {
            inputContentEdit.setText(originalSymbol);
            showNameEdit.setText(originalSymbol);
        } else
        {
            inputContentEdit.setText(customInputContent);
            showNameEdit.setText(customShowName);
        }
        // The cursor goes to the end before focusing, so typing appends.
        inputContentEdit.setSelection(inputContentEdit.getText().length());
        inputContentEdit.requestFocus();
        // Watchers and filters are attached after the initial setText, so filling the fields
        // neither sets flags, mirrors text nor triggers the length check.
        inputContentEdit.addTextChangedListener(inputContentWatcher);
        showNameEdit.addTextChangedListener(showNameWatcher);
        inputContentEdit.setFilters(new InputFilter[] {
            new LengthLimitFilter(this), new android.text.InputFilter.LengthFilter(maxInputLength)
        });
        saveButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        showNameEdit.setOnFocusChangeListener(new ShowNameFocusListener(this));
        android.view.WindowManager.LayoutParams layoutparams = getWindow().getAttributes();
        layoutparams.height = -2;
        // The width is 91% of the screen, e.g. 1080 px gives 982 after truncation; a height of -2
        // is WRAP_CONTENT.
        layoutparams.width = (int)((double)widthPixels * 0.90999999999999998D);
        getWindow().setAttributes(layoutparams);
        SettingViewManager.addResumeCount();
    }

    @Override
    public final void onConnected()
    {
        // The logger is only available after the assist connection, so statLogger stays null until
        // then and saving skips logging.
        statLogger = externalAssist.getLogger();
    }

    @Override
    public final void onDisconnected()
    {
    }

    @Override
    public void onClick(View v)
    {
        if(saveButton == v)
        {
            customShowName = showNameEdit.getText().toString();
            customInputContent = inputContentEdit.getText().toString();
            symbolManager.updateConfig(originalSymbol, customShowName, customInputContent);
            // The event id depends on whether the caller was in English input mode.
            if(statLogger != null)
                if(englishInputMode)
                    statLogger.recordTimedEvent(3, "1244", 1L);
                else
                    statLogger.recordTimedEvent(3, "1243", 1L);
            Toast.makeText(this, getString(R.string.custom_symbol_data_save_success_tip), Toast.LENGTH_LONG).show();
            finish();
        } else
        if(cancelButton == v)
            finish();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // Leaving the screen finishes it, so unsaved edits are dropped.
        finish();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        SettingViewManager.cancelKillSelf();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        inputContentWatcher = null;
        showNameWatcher = null;
        // The listener and both service acquisitions from onCreate are undone here;
        // scheduleKillSelf pairs with the cancelKillSelf in onResume.
        externalAssist.removeListener(this);
        ServiceManager.release(this, 16);
        ServiceManager.release(this, 48);
        symbolManager = null;
        externalAssist = null;
        statLogger = null;
        SettingViewManager.scheduleKillSelf();
    }

}
