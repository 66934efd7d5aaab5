package com.iflytek.inputmethod.setting.view.preference.speech;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.iflytek.inputmethod.service.main.MainServiceClient;
import com.iflytek.inputmethod.servicemanager.ConnectionListener;
import com.iflytek.inputmethod.servicemanager.ServiceManager;
import com.iflytek.inputmethod.setting.view.BaseExpressionView;
import com.iflytek.inputmethod.smartisan.R;

/**
 * Speech language page (4352): one row per language, the checked one stored in setting 4110.
 */
public final class SpeechPage extends BaseExpressionView implements AdapterView.OnItemClickListener, ConnectionListener {
    private ListView listView;
    private String[] values;
    private final MainServiceClient mainService;

    public SpeechPage(Context context) {
        super(context);
        mainService = (MainServiceClient) ServiceManager.acquire(context, 16);
    }

    @Override
    public int getPageType() {
        return 4352;
    }

    @Override
    public View getContentView() {
        return listView;
    }

    @Override
    public void onCreate(Intent intent) {
        values = context.getResources().getStringArray(R.array.setting_speech_language_entry_values);
        listView = new ListView(context);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_single_choice,
                context.getResources().getStringArray(R.array.setting_speech_language_entries)));
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (!mainService.isConnected()) {
            mainService.addListener(this);
            return;
        }
        String current = String.valueOf(mainService.getIntSetting(4110));
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(current)) {
                listView.setItemChecked(i, true);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mainService.isConnected()) {
            mainService.setIntSetting(4110, Integer.parseInt(values[position]));
        }
    }

    @Override
    public void onConnected() {
        mainService.removeListener(this);
        onNewIntent(null);
    }

    @Override
    public void onDisconnected() {
    }

    @Override
    public void onDestroy() {
        mainService.removeListener(this);
        ServiceManager.release(context, 16);
    }
}
