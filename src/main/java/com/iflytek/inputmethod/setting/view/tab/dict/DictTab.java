package com.iflytek.inputmethod.setting.view.tab.dict;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.main.MainServiceClient;
import com.iflytek.inputmethod.service.smart.engine.entity.ClassDictInfo;
import com.iflytek.inputmethod.servicemanager.ServiceManager;
import com.iflytek.inputmethod.setting.view.BaseExpressionView;
import com.iflytek.inputmethod.setting.view.manager.base.ActivityResultHandler;
import com.iflytek.inputmethod.setting.view.tab.dict.adapter.ClassDictAdapter;

import java.util.List;

/**
 * The class dictionaries of one category (11264), opened from ClassDictTab with the extras
 * classdict_sub_category_title / _category. A tap downloads a dictionary; scrolling to the end
 * loads more. The installed dictionaries (loaded once) mark the rows already installed.
 */
public final class DictTab extends BaseExpressionView implements ClassDictListener, DictListListener, NetDataListener, AbsListView.OnScrollListener {
    private final ActivityResultHandler resultHandler;
    private ListView listView;
    private ClassDictAdapter adapter;
    private DictDataManager dictDataManager;
    private MainServiceClient mainService;
    private ExternalAssistManager assistService;
    private int category;
    private List<ClassDictInfo> shown;

    public DictTab(Context context, ActivityResultHandler resultHandler) {
        super(context);
        this.resultHandler = resultHandler;
    }

    @Override
    public int getPageType() {
        return 11264;
    }

    @Override
    public View getContentView() {
        return listView;
    }

    @Override
    public void onCreate(Intent intent) {
        listView = new ListView(context);
        adapter = new ClassDictAdapter(context);
        adapter.setListener(this);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        mainService = (MainServiceClient) ServiceManager.acquire(context, 16);
        assistService = (ExternalAssistManager) ServiceManager.acquire(context, 48);
        dictDataManager = (DictDataManager) ServiceManager.acquire(context, 35);
        dictDataManager.setMainService(mainService);
        dictDataManager.setAssistService(assistService);
        dictDataManager.addNetDataListener(this);
        dictDataManager.refreshDicts();
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (intent == null || !intent.hasExtra("classdict_sub_category_category")) {
            return;
        }
        dictDataManager.removeListListener(category);
        category = intent.getIntExtra("classdict_sub_category_category", 0);
        dictDataManager.setListListener(category, this);
        dictDataManager.loadCategory(category);
    }

    @Override
    public void onDictSelected(ClassDictInfo info) {
        if (!info.isValid()) {
            dictDataManager.downloadDict(info);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDictListLoaded(List<ClassDictInfo> dicts) {
        shown = dicts;
        adapter.setInfos(dicts);
    }

    @Override
    public void onLoadStatus(int status) {
        if (status == DictDataManager.DATA_LOAD_ERROR) {
            Toast.makeText(context, com.iflytek.inputmethod.smartisan.R.string.class_dict_reload, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDictsLoaded(List<ClassDictInfo> dicts) {
        dictDataManager.updateDictStates(shown);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDictUpdated(int state, ClassDictInfo info) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDictDownloaded(ClassDictInfo info) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            dictDataManager.loadMoreDicts(category);
        }
    }

    @Override
    public void onDestroy() {
        if (dictDataManager != null) {
            dictDataManager.removeListListener(category);
            dictDataManager.removeNetDataListener(this);
        }
        ServiceManager.release(context, 35);
        ServiceManager.release(context, 48);
        ServiceManager.release(context, 16);
    }
}
