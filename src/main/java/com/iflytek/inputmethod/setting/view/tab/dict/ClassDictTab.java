/*
 * Shows the category page of the class dictionary settings: a "whole" entry above a grid of
 * sub-categories, or a waiting or reload panel instead of them. The constructor inflates the root
 * view and acquires the main and assist services. startIntent builds the content once both
 * services report connected; if they are not yet connected, onConnected does it later.
 * buildContent binds the views and asks a DictDataManager for the categories. The manager answers
 * through onCategoriesLoaded or onCategoryReset. A tap on the whole entry or on a grid cell hands
 * an Intent with the chosen title and type id to the ActivityResultHandler.
 */
package com.iflytek.inputmethod.setting.view.tab.dict;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.inputmethod.service.assist.blc.entity.TypedItem;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.main.MainServiceClient;
import com.iflytek.inputmethod.servicemanager.ConnectionListener;
import com.iflytek.inputmethod.servicemanager.ServiceManager;
import com.iflytek.inputmethod.setting.base.panel.PanelController;
import com.iflytek.inputmethod.setting.base.panel.PanelItem;
import com.iflytek.inputmethod.setting.view.manager.base.ActivityResultHandler;
import com.iflytek.inputmethod.setting.view.tab.dict.adapter.CategoryAdapter;
import com.iflytek.inputmethod.smartisan.R;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public final class ClassDictTab implements View.OnClickListener, AdapterView.OnItemClickListener, ConnectionListener, PanelController, CategoryListener {
    private View wholeView;
    private GridView gridView;
    private TextView waitTextView;
    private LinearLayout waitLayout;
    private ProgressBar waitProgressBar;
    private ImageView loadErrorImageView;
    private View rootView;
    private LayoutInflater inflater;
    Context context = null;
    private ActivityResultHandler resultHandler = null;
    private ExternalAssistManager assistService = null;
    private DictDataManager dictDataManager = null;
    private MainServiceClient mainService = null;
    private CategoryAdapter categoryAdapter;
    /**
     * Full category list as delivered, with the whole-category entry still in it; the grid adapter
     * receives a filtered copy, which is why grid positions are shifted by one when read back from
     * this list.
     */
    private List<TypedItem> categories;

    public ClassDictTab(Context context, ActivityResultHandler activityResultHandler) {
        this.context = context;
        this.resultHandler = activityResultHandler;
        this.inflater = LayoutInflater.from(this.context);
        this.rootView = this.inflater.inflate(R.layout.setting_classdict_category_layout, null);
        // Both services are released in onDestroy with the same ids they are acquired with here.
        this.mainService = (MainServiceClient) ServiceManager.acquire(this.context, 16);
        this.assistService = (ExternalAssistManager) ServiceManager.acquire(this.context, 48);
    }

    @Override
    public final void onCreate(Intent intent) {
    }

    @Override
    public final void onNewIntent(Intent intent) {
    }

    @Override
    public final void startIntent(Intent intent) {
        this.rootView.setVisibility(View.VISIBLE);
        reportStat("1047");
        // gridView stays null until buildContent runs, so this usage record is written only on
        // starts that happen before the content has been built.
        if (this.gridView == null) {
            boolean switchedFromOther = true;
            if (intent != null) {
                // With no intent, or no such extra, the tab counts as switched from another one.
                switchedFromOther = intent.getBooleanExtra("tab_view_be_switched_from_other", true);
            }
            if (switchedFromOther) {
                TreeMap treeMap = new TreeMap();
                treeMap.put("opcode", "FT13004");
                treeMap.put("d_lexicon", "other");
                if (this.assistService != null && this.assistService.getLogger() != null) {
                    this.assistService.getLogger().recordMap(1, treeMap);
                }
            }
        }
        // Both services must be connected before building. Otherwise this registers on both, and
        // onConnected checks both again, because each service calls back on its own.
        if (this.mainService.isConnected() && this.assistService.isConnected()) {
            buildContent();
        } else {
            this.mainService.addListener(this);
            this.assistService.addListener(this);
        }
    }

    @Override
    public final View getContentView() {
        return this.rootView;
    }

    @Override
    public final PanelItem getItem2() {
        return new ClassDictTabItem(this);
    }

    @Override
    public final void onDestroy() {
        // The data manager is acquired lazily in loadCategories, so id 35 is released only when it
        // was actually acquired.
        if (this.dictDataManager != null) {
            this.dictDataManager.clearCategoryListener();
            ServiceManager.release(this.context, 35);
        }
        this.mainService.removeListener(this);
        this.assistService.removeListener(this);
        ServiceManager.release(this.context, 16);
        ServiceManager.release(this.context, 48);
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
    }

    @Override
    public final void onPause() {
    }

    @Override
    public final void onConnected() {
        if (this.mainService.isConnected() && this.assistService.isConnected()) {
            buildContent();
        }
    }

    @Override
    public final void onDisconnected() {
    }

    @Override
    public final int getPageType() {
        return 1;
    }

    @Override
    public final void refresh() {
        // INVISIBLE, so the view keeps its place in the layout.
        this.rootView.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onCategoryReset() {
        // When a reload fails after categories have already been shown, the grid stays as it is.
        // Only when nothing has loaded does the view switch to the reload prompt, whose clickable
        // wait layout sends the next tap to onClick to retry.
        if (this.categories == null || this.categories.isEmpty()) {
            this.wholeView.setVisibility(View.GONE);
            this.gridView.setVisibility(View.GONE);
            this.waitLayout.setVisibility(View.VISIBLE);
            this.waitProgressBar.setVisibility(View.GONE);
            this.waitTextView.setText(R.string.class_dict_reload);
            this.waitLayout.setClickable(true);
            this.loadErrorImageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onCategoriesLoaded(List<TypedItem> list) {
        // A null or empty result is handled the same way as a failed load.
        if (list != null && !list.isEmpty()) {
            this.categories = list;
            // The adapter exists only after buildContent has run; without it the list is kept but
            // nothing is shown.
            if (this.categoryAdapter != null) {
                ArrayList arrayList = new ArrayList();
                if (list != null && !list.isEmpty()) {
                    for (int i = 0; i < list.size(); i++) {
                        // the whole-category entry is shown separately, not in the grid
                        if (list.get(i).getTypeId() != TypedItem.TYPE_0) {
                            arrayList.add(list.get(i));
                        }
                    }
                }
                this.waitLayout.setVisibility(View.GONE);
                this.wholeView.setVisibility(View.VISIBLE);
                this.gridView.setVisibility(View.VISIBLE);
                this.categoryAdapter.setCategories(arrayList);
                return;
            }
            return;
        }
        onCategoryReset();
    }

    private void buildContent() {
        // Once categories are loaded, repeated connection callbacks or restarts skip this block.
        // Until then, each call binds the views again and creates a fresh adapter.
        if (this.categories == null || this.categories.isEmpty()) {
            this.wholeView = this.rootView.findViewById(R.id.class_dict_whole);
            this.wholeView.setOnClickListener(this);
            this.gridView = (GridView) this.rootView.findViewById(R.id.gridview);
            this.gridView.setOnItemClickListener(this);
            this.categoryAdapter = new CategoryAdapter(this.context);
            this.gridView.setAdapter(this.categoryAdapter);
            this.categoryAdapter.setIconIds(new int[]{R.drawable.ic_recommendclassdict, R.drawable.ic_city, R.drawable.ic_life, R.drawable.ic_dialect, R.drawable.ic_media, R.drawable.ic_game, R.drawable.ic_sports, R.drawable.ic_humanities, R.drawable.ic_polytechnic, R.drawable.ic_law, R.drawable.ic_sciencey, R.drawable.ic_art});
            this.waitTextView = (TextView) this.rootView.findViewById(R.id.setting_class_dict_wait_textview);
            this.waitLayout = (LinearLayout) this.rootView.findViewById(R.id.setting_class_dict_wait_layout);
            this.waitLayout.setOnClickListener(this);
            this.waitProgressBar = (ProgressBar) this.rootView.findViewById(R.id.setting_class_dict_wait_progressbar);
            this.loadErrorImageView = (ImageView) this.rootView.findViewById(R.id.setting_class_dict_load_error_imageview);
            // The views must be bound before showWaiting, because it changes all of them.
            showWaiting();
            loadCategories();
        }
    }

    private void loadCategories() {
        // The manager is acquired and wired only once; retries reuse it and just request the
        // categories again.
        if (this.dictDataManager == null) {
            this.dictDataManager = (DictDataManager) ServiceManager.acquire(this.context, 35);
            this.dictDataManager.setMainService(this.mainService);
            this.dictDataManager.setAssistService(this.assistService);
            this.dictDataManager.setCategoryListener(this);
        }
        // The answer comes back through onCategoriesLoaded or onCategoryReset on this listener.
        this.dictDataManager.loadCategory(TypedItem.TYPE_0);
    }

    private void reportStat(String str) {
        if (this.assistService != null && this.assistService.getLogger() != null) {
            this.assistService.getLogger().recordTimedEvent(3, str, 1L);
        }
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
        // the grid omits the whole-category entry at the head of the list
        Intent intent = new Intent();
        intent.putExtra("classdict_sub_category_title", this.categories.get(i + 1).getLabel());
        intent.putExtra("classdict_sub_category_category", this.categories.get(i + 1).getTypeId());
        this.resultHandler.onActivityResult(11264, 1, intent);
    }

    @Override
    public final void onClick(View view) {
        if (view == this.waitLayout) {
            showWaiting();
            loadCategories();
        } else if (view == this.wholeView && this.categories != null && !this.categories.isEmpty()) {
            Intent intent = new Intent();
            intent.putExtra("classdict_sub_category_title", this.categories.get(TypedItem.TYPE_0).getLabel());
            intent.putExtra("classdict_sub_category_category", this.categories.get(TypedItem.TYPE_0).getTypeId());
            this.resultHandler.onActivityResult(11264, 1, intent);
            reportStat("1151");
        }
    }

    private void showWaiting() {
        this.wholeView.setVisibility(View.GONE);
        this.gridView.setVisibility(View.GONE);
        this.waitTextView.setText(R.string.setting_waiting_button_text);
        // The wait layout is not clickable while loading, so a tap cannot start a second load.
        this.waitLayout.setClickable(false);
        this.waitProgressBar.setVisibility(View.VISIBLE);
        this.waitLayout.setVisibility(View.VISIBLE);
        this.loadErrorImageView.setVisibility(View.GONE);
    }

    @Override
    public final void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
    }
}
