package com.iflytek.inputmethod.setting.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.iflytek.inputmethod.setting.SettingLauncher;
import com.iflytek.inputmethod.setting.view.manager.base.ActivityResultHandler;

/**
 * Settings entry opened from the input method's own settings action (10496): one row per
 * settings part, each launched by its page type; the last opens the extra settings (13312).
 */
public class SubSettingView extends BaseExpressionView implements AdapterView.OnItemClickListener {
    protected final ActivityResultHandler resultHandler;
    private ListView listView;

    public SubSettingView(Context context, ActivityResultHandler resultHandler) {
        super(context);
        this.resultHandler = resultHandler;
    }

    protected String[] getTitles() {
        return new String[] {"输入设置", "皮肤", "词库", "更多", "帮助与关于"};
    }

    protected int[] getTypes() {
        // the dictionary page opens at its default tab (1874); it maps only its tabs' codes
        return new int[] {2048, 1808, 1874, 1824, 13312};
    }

    @Override
    public int getPageType() {
        return 10496;
    }

    @Override
    public View getContentView() {
        return listView;
    }

    @Override
    public void onCreate(Intent intent) {
        listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, getTitles()));
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SettingLauncher.launch(context, null, getTypes()[position]);
    }
}
