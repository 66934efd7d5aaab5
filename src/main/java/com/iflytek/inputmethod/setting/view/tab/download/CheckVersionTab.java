/*
 * Settings page with two rows: one starts an update check, the other shows and changes how often
 * new versions are checked, stored as main-service int setting 4119. onCreate acquires the assist
 * and main services, builds both VersionEntry rows, feeds itself to a TwoLineAdapter as the row
 * source and puts the list inside an inflated title layout. Clicking the frequency row opens a
 * single-choice dialog whose VersionChoiceListener writes the setting and calls back through
 * updateSummary; the update row hands off to an UpdateDialogHandler that shows its dialogs and
 * toasts through this tab. If the main service is not connected yet, onConnected re-reads the
 * setting through onNewIntent. onDestroy sets a flag that makes later dialog requests fail, then
 * releases both services.
 */
package com.iflytek.inputmethod.setting.view.tab.download;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.common.util.graphics.DialogUtils;
import com.iflytek.inputmethod.input.controller2.DialogToastHost;
import com.iflytek.inputmethod.servicemanager.ConnectionListener;
import com.iflytek.inputmethod.servicemanager.ServiceManager;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.main.MainServiceClient;
import com.iflytek.inputmethod.setting.base.list.BaseListView;
import com.iflytek.inputmethod.setting.base.list.ProviderAdapter;
import com.iflytek.inputmethod.setting.base.list.adapter.TwoLineAdapter;
import com.iflytek.inputmethod.setting.base.list.model.IconItem;
import com.iflytek.inputmethod.setting.base.list.model.ItemCounter;
import com.iflytek.inputmethod.setting.base.list.model.NamedSectionSource;
import com.iflytek.inputmethod.setting.view.BaseExpressionView;
import com.iflytek.inputmethod.update.MainPluginUpgradeManager;
import com.iflytek.inputmethod.update.UpdateDialogHandler;
import com.iflytek.inputmethod.smartisan.R;

import java.util.ArrayList;

public final class CheckVersionTab extends BaseExpressionView implements AdapterView.OnItemClickListener,
        ConnectionListener, DialogToastHost, NamedSectionSource {
    /**
     * Inflated title layout with the list added as its last child; it is the page content and
     * stays null until onCreate runs.
     */
    private ViewGroup rootView;
    /**
     * Package-visible so VersionChoiceListener can write the chosen frequency through it.
     */
    MainServiceClient mainService;
    private ExternalAssistManager serviceAssist;
    private BaseListView listView;
    /**
     * Row models in display order; onItemClick picks the behaviour from VersionEntry.type (1 =
     * update, 2 = frequency), not from the position.
     */
    private ArrayList<VersionEntry> entries;
    /**
     * Created on the first allowed click of the update row and reused after that; unregistered in
     * onDestroy.
     */
    private UpdateDialogHandler updateManager;
    /**
     * Last dialog shown through showDialog; it is closed before the next one is shown and again on
     * destroy.
     */
    private Dialog dialog;
    /**
     * Set in onDestroy; after that showDialog returns false and onConnected does nothing.
     */
    private boolean destroyed;

    // Lets the choice listener update the summary of the check-frequency entry
    static void updateSummary(CheckVersionTab tab, String summary) {
        tab.setUpdateSummary(summary);
    }

    public CheckVersionTab(Context context) {
        super(context);
    }

    @Override
    public final int getPageType() {
        return 6400;
    }

    @Override
    public final View getContentView() {
        return rootView;
    }

    @Override
    public final void onCreate(Intent extra) {
        serviceAssist = (ExternalAssistManager) ServiceManager.acquire(this.context, 48);
        mainService = (MainServiceClient) ServiceManager.acquire(this.context, 16);
        // Registers for the connection callback only when not yet connected; onConnected then
        // refreshes the frequency summary.
        if (!mainService.isConnected()) {
            mainService.addListener(this);
        }
        // The byte argument only reaches the package-visible constructor; its value is ignored.
        VersionEntry entry = new VersionEntry(this, (byte) 0);
        entry.title = this.context.getString(R.string.setting_version_update);
        entry.summary = this.context.getString(R.string.setting_update_summary);
        entry.type = 1;
        VersionEntry entry_new_version = new VersionEntry(this, (byte) 0);
        boolean isReady = false;
        Resources resource = this.context.getResources();
        String[] entries = resource.getStringArray(R.array.setting_check_new_version_entries);
        String[] entryValues = resource.getStringArray(R.array.setting_check_new_version_values);
        // Find the position of the stored value among the numeric strings in the values array;
        // entries and values are parallel, so the same index selects the label. If the stored
        // value equals the third element, index ends at 2.
        int value = this.mainService.getIntSetting(4119);
        int index = 0;
        while (index < entryValues.length) {
            // Integer.valueOf throws NumberFormatException if an element of the values array is
            // not a decimal integer.
            if (value == Integer.valueOf(entryValues[index]).intValue()) {
                isReady = true;
                break;
            }
            index++;
        }
        // With no match the loop leaves index at the array length, so it falls back to the first
        // label.
        if (!isReady) {
            index = 0;
        }
        entry_new_version.title = this.context.getString(R.string.setting_check_new_version);
        // Needs the entries array to be at least as long as the values array for the matched
        // index.
        entry_new_version.summary = entries[index];
        entry_new_version.type = 2;
        this.entries = new ArrayList();
        this.entries.add(entry);
        this.entries.add(entry_new_version);
        this.listView = new BaseListView(this.context);
        this.listView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.listView.setOnItemClickListener(this);
        this.listView.setBackgroundColor(this.context.getResources().getColor(R.color.setting_tab_background_color));
        // The adapter reads titles, summaries and the count from this tab through the data-source
        // methods below.
        TwoLineAdapter adapter = new TwoLineAdapter(this.context, this);
        this.listView.setAdapter(new ProviderAdapter(this.context, adapter));
        Context context = this.context;
        String titleText = this.context.getString(R.string.app_name);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent, so this layout becomes the page root and receives the list.
        ViewGroup resGroup = (ViewGroup) inflater.inflate(R.layout.activity_default_title, null);
        TextView titleView = (TextView) resGroup.findViewById(R.id.activity_default_title_text);
        titleView.setText(titleText);
        this.rootView = resGroup;
        this.rootView.addView(this.listView);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        // Re-reads setting 4119 and repeats the lookup from onCreate so the summary follows the
        // stored value; the intent is ignored, which is why onConnected can pass null.
        Resources resources = this.context.getResources();
        String[] entries = resources.getStringArray(R.array.setting_check_new_version_entries);
        String[] entryValues = resources.getStringArray(R.array.setting_check_new_version_values);
        int current = this.mainService.getIntSetting(4119);
        int index = 0;
        while (index < entryValues.length) {
            if (current == Integer.valueOf(entryValues[index]).intValue()) {
                break;
            }
            index++;
        }
        // index equals the length only when nothing matched; that case shows the first label, as
        // in onCreate.
        if (index >= entryValues.length) {
            index = 0;
        }
        setUpdateSummary(entries[index]);
    }

    /**
     * Updates the first type-2 row and refreshes the list. It does nothing before onCreate has
     * built the rows, or when no type-2 row exists.
     */
    private void setUpdateSummary(String string) {
        if (this.entries != null) {
            for (int j = 0; j < this.entries.size(); j++) {
                if (((VersionEntry) this.entries.get(j)).type == 2) {
                    ((VersionEntry) this.entries.get(j)).summary = string;
                    // Refresh only after a change; returning at once skips the rest of the rows.
                    this.listView.refresh();
                    return;
                }
            }
        }
    }

    @Override
    public final void onPause() {
    }

    @Override
    public final void onDestroy() {
        // Set the flag first so a dialog requested during teardown is refused.
        destroyed = true;
        dismissDialog();
        if (updateManager != null) {
            updateManager.unregister();
        }
        mainService.removeListener(this);
        // Releases the same two service ids that onCreate acquired.
        ServiceManager.release(this.context, 48);
        ServiceManager.release(this.context, 16);
    }

    @Override
    public final void showToastTip(String tip) {
        Toast.makeText(context, tip, Toast.LENGTH_LONG).show();
    }

    @Override
    public final void showToastTip(int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public final boolean showDialog(Dialog dialog) {
        // Returns false after onDestroy so the caller knows nothing was shown; otherwise the
        // previous tracked dialog is closed, leaving at most one dialog tracked by this tab.
        if (this.destroyed) {
            return false;
        }
        dismissDialog();
        dialog.show();
        this.dialog = dialog;
        return true;
    }

    @Override
    public final void launchActivity(Intent intent) {
        this.context.startActivity(intent);
    }

    @Override
    public final Object getItem(int position) {
        return this.entries.get(position);
    }

    @Override
    public final ItemCounter getSection(int position) {
        return null;
    }

    @Override
    public final IconItem getIconItem(int position) {
        return null;
    }

    @Override
    public final int getCount() {
        return this.entries.size();
    }

    @Override
    public final String getTitle(int position) {
        return ((VersionEntry) this.entries.get(position)).title;
    }

    /**
     * Fills the section-name slot with the row's summary text.
     */
    @Override
    public final String getSectionName(int position) {
        return ((VersionEntry) this.entries.get(position)).summary;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dispatch on the row's type field, so reordering the entries does not change what a click
        // does.
        int type = ((VersionEntry) entries.get(position)).type;
        if (type == 1) {
            // When canUpdate returns false, the click does nothing.
            if (UpdateDialogHandler.canUpdate(context, this.serviceAssist, mainService)) {
                if (updateManager == null) {
                    // Built once from this tab's assist and main services; setInputController
                    // makes this tab the target of the handler's dialogs and toasts.
                    updateManager = UpdateDialogHandler.create(context, this.serviceAssist, new MainPluginUpgradeManager(this.mainService), 1, false);
                    updateManager.setInputController(this);
                }
                // Called on every allowed click, whether the handler was just created or reused.
                updateManager.cancelUpdate();
                return;
            }
            return;
        } else if (type == 2) {
            Resources resources = this.context.getResources();
            String[] versionEntries = resources.getStringArray(R.array.setting_check_new_version_entries);
            String[] versionEntryValues = resources.getStringArray(R.array.setting_check_new_version_values);
            // Looks up the current choice the same way as onCreate, so the dialog opens with it
            // checked.
            int version = this.mainService.getIntSetting(4119);
            int index = 0;
            while (index < versionEntryValues.length) {
                if (version == Integer.valueOf(versionEntryValues[index]).intValue()) {
                    break;
                }
                index++;
            }
            if (index >= versionEntryValues.length) {
                index = 0;
            }
            // The listener gets the numeric values first and the labels second; it stores the
            // value and shows the label at the chosen index.
            DialogUtils.createSingleChoiceDialog(context, context.getString(R.string.setting_check_new_version), versionEntries, index, new VersionChoiceListener(this, versionEntryValues, versionEntries)).show();
            return;
        } else {
            return;
        }
    }

    @Override
    public final boolean isEnabled(int index) {
        return true;
    }

    @Override
    public final void onConnected() {
        // Ignored after destroy; otherwise refreshes the frequency summary now that the service
        // can answer getIntSetting.
        if (!this.destroyed) {
            onNewIntent(null);
        }
    }

    @Override
    public final void onDisconnected() {
    }
}
