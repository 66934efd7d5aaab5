/*
 * Shows the user dictionary settings list. Fixed action rows come first, followed by downloaded
 * class dictionaries; the tab routes taps to a DictionaryOperator or to details and delete
 * dialogs. Once the main service is connected, initList builds the list view over DictListAdapter
 * and asks a DictDataManager for the downloaded dictionaries. The answers arrive through
 * onDictsLoaded and onDictUpdated, and both update the shared items list. The list is then sorted
 * with DictItemComparator and redrawn through refreshList. The helper classes in this package read
 * items and fixedItemCount directly.
 */
package com.iflytek.inputmethod.setting.view.tab.dict;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.common.util.graphics.ToastUtils;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.main.MainServiceClient;
import com.iflytek.inputmethod.service.smart.engine.entity.ClassDictInfo;
import com.iflytek.inputmethod.servicemanager.ConnectionListener;
import com.iflytek.inputmethod.servicemanager.ServiceManager;
import com.iflytek.inputmethod.setting.base.list.BaseListView;
import com.iflytek.inputmethod.setting.base.list.ListLayout;
import com.iflytek.inputmethod.setting.base.list.ViewTypeAdapter;
import com.iflytek.inputmethod.setting.base.list.adapter.SectionListAdapter;
import com.iflytek.inputmethod.setting.base.list.adapter.TwoLineAdapter;
import com.iflytek.inputmethod.setting.base.list.model.ItemSource;
import com.iflytek.inputmethod.setting.base.list.model.ListModel;
import com.iflytek.inputmethod.setting.base.list.model.NamedSectionSource;
import com.iflytek.inputmethod.setting.base.list.model.ScrollCallback;
import com.iflytek.inputmethod.setting.base.panel.PanelController;
import com.iflytek.inputmethod.setting.base.panel.PanelItem;
import com.iflytek.inputmethod.smartisan.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public final class UserDictTab implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, ConnectionListener, PanelController, ListModel, ScrollCallback, NetDataListener {
    /**
     * Fixed action entries (category 1) sit at the head and dictionary entries (category 2) after
     * them; the adapter, row counters and dialog handlers all read this same list.
     */
    ArrayList<DictItem> items;
    private ExternalAssistManager assistService;
    private MainServiceClient mainService;
    private ListLayout listLayout;
    /**
     * Makes onDictsLoaded accept only the first list it is given.
     */
    private boolean dictsLoaded;
    Context context = null;
    private Comparator<DictItem> comparator = new DictItemComparator(this);
    DictionaryOperator dictionaryOperator = null;
    private AlertDialog dialog = null;
    DictDataManager dictDataManager = null;
    // number of fixed action entries placed before the downloaded dictionaries
    int fixedItemCount = 0;

    public UserDictTab(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
        this.listLayout = new ListLayout(this.context);
        this.mainService = (MainServiceClient) ServiceManager.acquire(this.context, 16);
        this.assistService = (ExternalAssistManager) ServiceManager.acquire(this.context, 48);
        this.dictionaryOperator = new DictionaryOperator(this.context, this.mainService);
    }

    @Override
    public final void onCreate(Intent intent) {
    }

    @Override
    public final void onNewIntent(Intent intent) {
    }

    @Override
    public final void startIntent(Intent intent) {
        if (this.assistService != null && this.assistService.getLogger() != null) {
            this.assistService.getLogger().recordTimedEvent(3, "1046", 1L);
        }
        // Only the main service has to be connected here; the assist service is not checked.
        if (this.mainService.isConnected()) {
            initList();
        } else {
            this.mainService.addListener(this);
        }
    }

    @Override
    public final View getContentView() {
        return this.listLayout;
    }

    @Override
    public final PanelItem getItem2() {
        return new DictTabInfoProvider(this);
    }

    @Override
    public final void onDestroy() {
        this.dictionaryOperator.onDestroy();
        this.mainService.removeListener(this);
        if (this.dictDataManager != null) {
            this.dictDataManager.removeNetDataListener(this);
            ServiceManager.release(this.context, 35);
        }
        ServiceManager.release(this.context, 16);
        ServiceManager.release(this.context, 48);
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
    }

    @Override
    public final void onPause() {
        this.dictionaryOperator.onPause();
    }

    @Override
    public final void onConnected() {
        initList();
    }

    @Override
    public final void onDisconnected() {
    }

    @Override
    public final int getPageType() {
        return 0;
    }

    @Override
    public final void refresh() {
        this.dictionaryOperator.onPause();
    }

    private void initList() {
        // The null check makes the build run once, so a later onConnected call does nothing.
        if (this.dictDataManager == null) {
            this.items.clear();
            DictItem dictItem = new DictItem();
            dictItem.setCategory(1);
            dictItem.setName(this.context.getString(R.string.setting_import_contacts));
            this.items.add(dictItem);
            DictItem dictItem2 = new DictItem();
            dictItem2.setCategory(1);
            dictItem2.setName(this.context.getString(R.string.setting_delete_contacts_title));
            this.items.add(dictItem2);
            DictItem dictItem3 = new DictItem();
            dictItem3.setCategory(1);
            dictItem3.setName(this.context.getString(R.string.setting_dictionary_local_backup));
            this.items.add(dictItem3);
            DictItem dictItem4 = new DictItem();
            dictItem4.setCategory(1);
            dictItem4.setName(this.context.getString(R.string.setting_dictionary_recover_local_title));
            this.items.add(dictItem4);
            DictItem dictItem5 = new DictItem();
            dictItem5.setCategory(1);
            dictItem5.setName(this.context.getString(R.string.setting_delete_self_dict_title));
            this.items.add(dictItem5);
            // Set to 5 here. It splits the two sections and tells action rows from dictionary rows
            // for titles, footers and long clicks.
            this.fixedItemCount = this.items.size();
            BaseListView baseListView = new BaseListView(this.context);
            baseListView.setOnItemClickListener(this);
            baseListView.setOnItemLongClickListener(this);
            SectionListAdapter sectionListAdapter = new SectionListAdapter(this.context, this);
            sectionListAdapter.useHeaderMode();
            // getItemSource returns a new DictListAdapter on each call, all reading the same items
            // list.
            TwoLineAdapter twoLineAdapter = new TwoLineAdapter(this.context, (NamedSectionSource) this.getItemSource());
            twoLineAdapter.setActionListener(this);
            sectionListAdapter.setItemAdapter(twoLineAdapter);
            ImageView imageView = new ImageView(this.context);
            imageView.setBackgroundColor(this.context.getResources().getColor(R.color.setting_tab_background_color));
            // Full-width footer 30 px tall, added with visibility GONE.
            imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 30));
            imageView.setVisibility(View.GONE);
            baseListView.addFooterView(imageView);
            baseListView.setAdapter(new ViewTypeAdapter(this.context, sectionListAdapter));
            this.listLayout.setListView(baseListView);
            this.listLayout.setState(1);
            this.listLayout.setState(6);
            // Released in onDestroy; refreshDicts answers through onDictsLoaded.
            this.dictDataManager = (DictDataManager) ServiceManager.acquire(this.context, 35);
            this.dictDataManager.setMainService(this.mainService);
            this.dictDataManager.addNetDataListener(this);
            this.dictDataManager.refreshDicts();
        }
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long id) {
        // Fixed action rows have no long-click action; returning false leaves the event
        // unconsumed.
        if (i < this.fixedItemCount) {
            return false;
        }
        if (this.items != null && !this.items.isEmpty()) {
            DictItem dictItem = (DictItem) adapterView.getItemAtPosition(i);
            if (dictItem != null && dictItem.getCategory() == 2) {
                ClassDictInfo info = dictItem.getClassDictInfo();
                // Dictionaries without info, or marked as coming from a stream, cannot be deleted;
                // the user gets a toast and the event is consumed.
                if (info == null || info.isFromStream()) {
                    ToastUtils.showToastText(this.context, this.context.getString(R.string.user_dict_delete_error), true);
                    return true;
                }
                showDictDialog(info, true);
                return true;
            }
        }
        return false;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
        // The clicked row is found in items by equality, not by its position in the list.
        DictItem dictItem = (DictItem) adapterView.getAdapter().getItem(i);
        if (dictItem == null) {
            return;
        }
        int indexOf = this.items.indexOf(dictItem);
        if (this.items == null || this.items.isEmpty() || indexOf >= this.items.size()) {
            return;
        }
        DictItem dictItem2 = this.items.get(indexOf);
        // Category 0 rows are ignored. Dictionary rows open the details dialog, and any other row
        // is dispatched by its display name.
        if (dictItem2 != null && dictItem2.getCategory() != 0) {
            if (dictItem2.getCategory() == 2) {
                ClassDictInfo info = dictItem2.getClassDictInfo();
                if (info == null) {
                    return;
                }
                showDictDialog(info, false);
            } else {
                String name = dictItem2.getName();
                if (name == null) {
                    return;
                }
                // Actions are matched by comparing the row name with string resources, so the
                // names set in initList must come from the same resources.
                if (name.equals(this.context.getString(R.string.setting_import_contacts))) {
                    this.dictionaryOperator.handleAction(1);
                } else if (name.equals(this.context.getString(R.string.setting_dictionary_local_backup))) {
                    this.dictionaryOperator.handleAction(4);
                } else if (name.equals(this.context.getString(R.string.setting_dictionary_recover_local_title))) {
                    this.dictionaryOperator.handleAction(3);
                } else if (name.equals(this.context.getString(R.string.setting_delete_self_dict_title))) {
                    this.dictionaryOperator.handleAction(5);
                } else if (name.equals(this.context.getString(R.string.setting_delete_contacts_title))) {
                    this.dictionaryOperator.handleAction(2);
                } else if (name.equals(this.context.getString(R.string.setting_import_other_input_dict))) {
                    this.dictionaryOperator.handleAction(6);
                }
            }
        }
    }

    private void showDictDialog(ClassDictInfo classDictInfo, boolean forDelete) {
        String string;
        if (classDictInfo == null || classDictInfo.isUnavailable()) {
            return;
        }
        // Any dialog still open is dismissed, so at most one is shown.
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        this.dialog = null;
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.class_dict_details_dialog, null);
        TextView textView = (TextView) inflate.findViewById(R.id.dict_name);
        TextView textView2 = (TextView) inflate.findViewById(R.id.dict_category);
        textView.setVisibility(View.GONE);
        textView2.setVisibility(View.GONE);
        TextView textView3 = (TextView) inflate.findViewById(R.id.dict_description);
        TextView textView4 = (TextView) inflate.findViewById(R.id.dict_example);
        TextView textView5 = (TextView) inflate.findViewById(R.id.dict_size);
        builder.setTitle(classDictInfo.getName());
        textView3.setText(formatMessage(this.context.getString(R.string.class_dict_description), classDictInfo.getDescription()));
        textView4.setText(formatMessage(this.context.getString(R.string.class_dict_example), classDictInfo.getSample()));
        textView5.setText(formatMessage(this.context.getString(R.string.class_dict_size), Integer.valueOf(classDictInfo.getWordCount())));
        builder.setView(inflate);
        // Details mode. The neutral button's label follows the current loaded state, and it is
        // only offered for dictionaries that are valid or come from a stream.
        if (!forDelete) {
            if (classDictInfo.isLoaded()) {
                string = this.context.getString(R.string.button_text_unused);
            } else {
                string = this.context.getString(R.string.button_text_used);
            }
            builder.setNegativeButton(R.string.button_text_cancel, null);
            if (classDictInfo.isValid() || classDictInfo.isFromStream()) {
                builder.setNeutralButton(string, new DictToggleClickListener(this, classDictInfo));
            }
        } else {
            // Delete mode reuses the details layout: it hides example and size and puts the
            // question in the description field. Delete is offered only for valid dictionaries
            // that do not come from a stream.
            builder.setNegativeButton(R.string.button_text_cancel, null);
            builder.setTitle(this.context.getString(R.string.class_dict_delete_title));
            textView4.setVisibility(View.GONE);
            textView5.setVisibility(View.GONE);
            textView3.setText(formatMessage(this.context.getString(R.string.class_dict_delete_ask), classDictInfo.getName()));
            if (classDictInfo.isValid() && !classDictInfo.isFromStream()) {
                builder.setNeutralButton(R.string.class_dict_button_text_delete, new DictDeleteClickListener(this, classDictInfo));
            }
        }
        this.dialog = builder.create();
        this.dialog.show();
    }

    static String formatMessage(String str, Object obj) {
        // A null argument becomes an empty string, so a template such as "Size: %s" gives "Size: "
        // and not "Size: null".
        if (obj == null) {
            obj = "";
        }
        return String.format(str, obj);
    }

    @Override
    public final int getItemCount() {
        return 2;
    }

    /**
     * Returns the number of rows in each section: with 8 items and 5 fixed entries, section 0 gets
     * 5 and section 1 gets 3.
     */
    @Override
    public final int getViewType(int i) {
        switch (i) {
            case 0:
                return this.fixedItemCount;
            case 1:
                return this.items.size() - this.fixedItemCount;
            default:
                return 0;
        }
    }

    @Override
    public final String getItemTitle(int i) {
        switch (i) {
            case 0:
                return this.context.getString(R.string.setting_contacts_dict);
            case 1:
                return this.context.getString(R.string.setting_dictionary_downloaded);
            default:
                return null;
        }
    }

    @Override
    public final ItemSource getItemSource() {
        return new DictListAdapter(this);
    }

    /**
     * position indexes items directly. state comes from DictItemType: 3 (enabled) goes to
     * applyDict and 4 (disabled) to checkDictFile, the same mapping as DictToggleClickListener. The
     * list is refreshed whatever state is.
     */
    @Override
    public final void onPositionChanged(int position, int state) {
        ClassDictInfo info = this.items.get(position).getClassDictInfo();
        if (state == 3) {
            if (this.dictionaryOperator != null) {
                this.dictionaryOperator.applyDict(info);
            }
        } else if (state == 4 && this.dictionaryOperator != null) {
            this.dictionaryOperator.checkDictFile(info);
        }
        // The list is redrawn even when state is neither 3 nor 4.
        refreshList();
    }

    final void refreshList() {
        this.listLayout.setState(7);
        this.listLayout.setState(2);
    }

    @Override
    public final void onDictDownloaded(ClassDictInfo classDictInfo) {
    }

    @Override
    public final void onDictsLoaded(List<ClassDictInfo> list) {
        if (this.dictsLoaded) {
            return;
        }
        this.dictsLoaded = true;
        if (list != null && !list.isEmpty()) {
            for (ClassDictInfo classDictInfo : list) {
                DictItem dictItem = new DictItem();
                dictItem.setCategory(2);
                dictItem.setClassDictInfo(classDictInfo);
                // The size field holds the dictionary's update time as a number, so the comparator
                // puts the newest first.
                dictItem.setSize(Long.parseLong(classDictInfo.getUpdateTime()));
                // Each insert goes in at fixedItemCount, ahead of the one before it, which keeps
                // the fixed entries at the head; the sort that follows restores the newest-first
                // order.
                this.items.add(this.fixedItemCount, dictItem);
            }
        }
        Collections.sort(this.items, this.comparator);
        refreshList();
    }

    @Override
    public final void onDictUpdated(int i, ClassDictInfo classDictInfo) {
        switch (i) {
            case 1:
                DictItem dictItem = new DictItem();
                dictItem.setCategory(2);
                dictItem.setClassDictInfo(classDictInfo);
                // The current time makes a newly added dictionary sort to the top.
                dictItem.setSize(System.currentTimeMillis());
                this.items.add(dictItem);
                if (this.items != null && !this.items.isEmpty()) {
                    Collections.sort(this.items, this.comparator);
                    refreshList();
                    return;
                }
                return;
            case 2:
                DictItem dictItem2 = null;
                Iterator<DictItem> it = this.items.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    DictItem next = it.next();
                    // Entries are matched by dictionary id; fixed entries have no info and are
                    // skipped.
                    if (next.getClassDictInfo() != null && next.getClassDictInfo().getDictId().equals(classDictInfo.getDictId())) {
                        dictItem2 = next;
                        break;
                    }
                }
                if (dictItem2 != null) {
                    dictItem2.setClassDictInfo(classDictInfo);
                    // Updating the time also moves the updated dictionary to the top on the sort
                    // below.
                    dictItem2.setSize(System.currentTimeMillis());
                }
                if (this.items != null && !this.items.isEmpty()) {
                    Collections.sort(this.items, this.comparator);
                    refreshList();
                }
                refreshList();
                return;
            case 3:
                DictItem dictItem3 = null;
                Iterator<DictItem> it2 = this.items.iterator();
                while (true) {
                    if (!it2.hasNext()) {
                        break;
                    }
                    DictItem next2 = it2.next();
                    if (next2.getClassDictInfo() != null && next2.getClassDictInfo().getDictId().equals(classDictInfo.getDictId())) {
                        dictItem3 = next2;
                        break;
                    }
                }
                if (dictItem3 != null) {
                    // Without a matching entry, only the refresh happens.
                    this.items.remove(dictItem3);
                }
                refreshList();
                return;
            default:
                refreshList();
                return;
        }
    }

    @Override
    public final void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
    }
}
