/*
 * Builds and drives a settings screen with four sections: backup, recovery, personalized voice and
 * logout. onCreate fills the flat entries list and the per-section sizes, which ListDataProvider
 * reads to render rows, and wires a sectioned list view with this tab as its click listener. A
 * click either flips a stored switch and refreshes the list, opens another settings page, starts a
 * contact sync through the permission flow, or passes the entry type to BackupController. Import
 * results arrive through the ImportCallback methods. An optional wait for configuration is
 * coordinated with SyncStateListener and SyncHandler through shared flags.
 */
package com.iflytek.inputmethod.setting.view.tab.backup;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.iflytek.inputmethod.contact.voice.ContactUpdater;
import com.iflytek.inputmethod.contact.voice.ImportCallback;
import com.iflytek.inputmethod.permission.PermissionHelper;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.assist.external.remote.AssistListener;
import com.iflytek.inputmethod.service.assist.log.interfaces.LogSink;
import com.iflytek.inputmethod.service.main.MainServiceClient;
import com.iflytek.inputmethod.setting.SettingLauncher;
import com.iflytek.inputmethod.setting.base.list.BaseListView;
import com.iflytek.inputmethod.setting.base.list.ViewTypeAdapter;
import com.iflytek.inputmethod.setting.base.list.adapter.SectionListAdapter;
import com.iflytek.inputmethod.setting.base.list.adapter.TwoLineAdapter;
import com.iflytek.inputmethod.setting.base.list.model.ItemSource;
import com.iflytek.inputmethod.setting.base.list.model.ListModel;
import com.iflytek.inputmethod.setting.base.list.model.NamedSectionSource;
import com.iflytek.inputmethod.smartisan.R;

import java.util.ArrayList;
import java.util.TreeMap;

public final class DataBackupTab extends BaseTab implements AdapterView.OnItemClickListener, ImportCallback, ListModel, ContentCallback {
    /**
     * Handles every entry type that onItemClick does not handle itself; it is cancelled on pause.
     */
    private final BackupController backupController;

    /**
     * Delivers messages 1 and 2 to SyncHandler; message 2 is scheduled in onCreate as a 5 second
     * timeout.
     */
    final Handler handler;
    /**
     * Header string ids in the same order as the sections added in onCreate; its length is the
     * section count reported by getItemCount.
     */
    private final int[] sectionTitles;
    private AssistListener assistListener;
    private BaseListView listView;
    /**
     * Rows of all sections in display order, indexed by list position; filled once in onCreate.
     */
    ArrayList<ListEntry> entries;
    /**
     * Row count per section, parallel to sectionTitles; with the rows built in onCreate it holds
     * 3, 2, 4, 1.
     */
    private ArrayList<Integer> sectionSizes;
    /**
     * Created lazily by ContactPermissionCallback, and its import is cancelled in onDestroy.
     */
    ContactUpdater contactUpdater;
    /**
     * True from the start of an import until a result callback; while set, a foreground request
     * shows the pending dialog and SyncHandler skips a background sync.
     */
    boolean contactSyncRunning = false;
    /**
     * Set by SyncHandler when the 5 second wait runs out; after that a disconnect no longer
     * triggers a background sync.
     */
    boolean configWaitExpired = false;
    /**
     * Whether the running import started in the background; such imports log nothing and refresh
     * nothing when they finish.
     */
    boolean backgroundSync = false;

    public DataBackupTab(Context context, MainServiceClient mainServiceClient, ExternalAssistManager assistManager) {
        super(context, mainServiceClient, assistManager);
        sectionTitles = new int[]{R.string.setting_data_backup, R.string.setting_data_recover, R.string.setting_personalized_voice, R.string.setting_welcome_account};
        assistListener = new SyncStateListener(this);
        handler = new SyncHandler(this);
        backupController = new BackupController(this.context, this, mainServiceClient, assistManager);
    }

    /**
     * An empty array adds neither rows nor a section, so no zero-size section is ever recorded.
     */
    private void addSection(ListEntry[] sectionEntries) {
        if (sectionEntries.length == 0)
            return;
        int count = sectionEntries.length;
        int index = 0;
        while (index < count) {
            entries.add(sectionEntries[index]);
            index++;
        }
        sectionSizes.add(Integer.valueOf(sectionEntries.length));
    }

    final String getBackupTime() {
        return mainService.getStringSetting(20487);
    }

    final String getSettingsBackupTime() {
        return mainService.getStringSetting(20488);
    }

    /**
     * A backup counts as present only when its stored time string is non-null and not blank.
     */
    final boolean hasBackup() {
        String backupTime = getBackupTime();
        return (backupTime != null) && (0x0 != backupTime.trim().length());
    }

    final boolean hasSettingsBackup() {
        String str = getSettingsBackupTime();
        return (str != null) && (0x0 != str.trim().length());
    }

    /**
     * Setting 4138 of -1 falls back to the external setting "400001"; only the value 1 counts as
     * enabled.
     */
    final boolean isEnglishCapitalizeEnabled() {
        int i = mainService.getIntSetting(4138);
        if (-1 == i)
            i = externalService.getIntSetting("400001");
        return 1 == i;
    }

    final boolean isAutoBackupEnabled() {
        return 1 == mainService.getIntSetting(4115);
    }

    final boolean isAutoSyncEnabled() {
        return mainService.getFlag(8229);
    }

    /**
     * Returns null for a missing or blank name; otherwise returns the summary prefix followed by
     * the trimmed name. onCreate uses the result as the logout row's subtitle.
     */
    final String getWelcomeSummary() {
        String name = mainService.getStringSetting(20486);
        if (name != null)
            name = name.trim();
        if ((name == null) || (0x0 == name.trim().length()))
            return null;
        StringBuilder sb = new StringBuilder().append(context.getString(R.string.setting_dictionary_welcome_user_summary));
        sb.append(name);
        name = sb.toString();
        return name;
    }

    @Override
    public final View getContentView() {
        return listView;
    }

    /**
     * Refreshing makes the list re-read every switch and summary from settings; SyncHandler also
     * calls this after a disconnect.
     */
    @Override
    public final void onContentHidden() {
        listView.refresh();
    }

    /**
     * Types 6, 7 and 9 toggle a stored switch, type 10 opens page 4608, type 8 starts a foreground
     * contact sync, and every other type goes to BackupController.
     */
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ListEntry entry = (ListEntry) parent.getItemAtPosition(position);
        // A position with no data, such as the footer view, yields null and is ignored.
        if (entry == null)
            return;
        if (entry.type == 6) {
            int autoBackup;
            // Setting 4115 holds 1 for on and 0 for off; the new value is the inverse of the
            // current one.
            if (isAutoBackupEnabled()) {
                autoBackup = 0;
            } else {
                autoBackup = 1;
            }
            mainService.setIntSetting(4115, autoBackup);
            listView.refresh();
        } else if (entry.type == 7) {
            int capitalize;
            if (!isEnglishCapitalizeEnabled()) {
                capitalize = 1;
            } else {
                capitalize = 0;
            }
            mainService.setIntSetting(4138, capitalize);
            TreeMap<String, String> param = new TreeMap<>();
            param.put("opcode", "FT25001");
            // The state is read again after the write, so enabling logs d_switch 0 and disabling
            // logs 1.
            if (isEnglishCapitalizeEnabled()) {
                param.put("d_switch", "0");
            } else {
                param.put("d_switch", "1");
            }
            logEvent(param);
            listView.refresh();
        } else if (entry.type == 9) {
            boolean autoSync;
            if (!isAutoSyncEnabled()) {
                autoSync = true;
            } else {
                autoSync = false;
            }
            mainService.setFlag(8229, autoSync);
            TreeMap<String, String> param = new TreeMap<>();
            param.put("opcode", "FT25003");
            // Read again after the write, so d_switch is 1 when auto sync is now on and 0 when it
            // is off.
            if (isAutoSyncEnabled()) {
                param.put("d_switch", "1");
            } else {
                param.put("d_switch", "0");
            }
            logEvent(param);
            listView.refresh();
        } else if (entry.type == 10) {
            SettingLauncher.launch(context, null, 4608);
            TreeMap<String, String> param = new TreeMap<>();
            param.put("opcode", "FT25004");
            logEvent(param);
        } else if (entry.type == 8) {
            requestPermissionAndSync(false);
        } else {
            backupController.handleAction(entry.type);
        }
    }

    @Override
    public final void onPause() {
        backupController.cancelAll();
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
    }

    /**
     * Stops a running contact import before the controller's resumeTask is called.
     */
    @Override
    public final void onDestroy() {
        if (contactUpdater != null) {
            contactUpdater.cancelImport();
        }
        backupController.resumeTask();
    }

    /**
     * Returns the row count of the given section; for example section 2 gives 4. Before onCreate,
     * or for an index out of range, it returns 0.
     */
    @Override
    public final int getViewType(int section) {
        if ((sectionSizes == null) || (section < 0) || (section >= sectionSizes.size())) {
            return 0;
        }
        return sectionSizes.get(section).intValue();
    }

    /**
     * The section count comes from the title array, so that array must stay in step with the
     * sections added in onCreate.
     */
    @Override
    public final int getItemCount() {
        return sectionTitles.length;
    }

    @Override
    public final String getItemTitle(int section) {
        return context.getString(sectionTitles[section]);
    }

    /**
     * Each call creates a new provider; it stores only this tab and reads entries live.
     */
    @Override
    public final ItemSource getItemSource() {
        return new ListDataProvider(this);
    }

    @Override
    public final void onContentShown() {
        tabListener.onTabRequested(1);
    }

    @Override
    public final int getPageType() {
        return 0;
    }

    /**
     * Must run before the list is used: entries, sectionSizes and listView stay null until here.
     */
    @Override
    public final void onCreate(Intent intent) {
        entries = new ArrayList<>();
        sectionSizes = new ArrayList<>();
        // The type numbers set below drive click handling in onItemClick and rendering in
        // ListDataProvider.
        ListEntry dictionaryBackup = new ListEntry(this);
        dictionaryBackup.type = 2;
        dictionaryBackup.title = context.getString(R.string.setting_dictionary_backup);
        ListEntry settingsBackup = new ListEntry(this);
        settingsBackup.type = 4;
        settingsBackup.title = context.getString(R.string.setting_dictionary_settings_backup);
        ListEntry autoBackup = new ListEntry(this);
        autoBackup.type = 6;
        autoBackup.title = context.getString(R.string.setting_dictionary_auto_backup);
        autoBackup.subtitle = context.getString(R.string.open_wifi);
        addSection(new ListEntry[]{dictionaryBackup, settingsBackup, autoBackup});
        ListEntry dictionaryRecover = new ListEntry(this);
        dictionaryRecover.type = 3;
        dictionaryRecover.title = context.getString(R.string.setting_dictionary_recover);
        ListEntry settingsRecover = new ListEntry(this);
        settingsRecover.type = 5;
        settingsRecover.title = context.getString(R.string.setting_dictionary_settings_recover);
        addSection(new ListEntry[]{dictionaryRecover, settingsRecover});
        ListEntry personalizedVoice = new ListEntry(this);
        personalizedVoice.type = 7;
        personalizedVoice.title = context.getString(R.string.setting_personalized_voice);
        ListEntry contactSync = new ListEntry(this);
        contactSync.type = 8;
        contactSync.title = context.getString(R.string.setting_syn_contact_title);
        ListEntry autoSync = new ListEntry(this);
        autoSync.type = 9;
        autoSync.title = context.getString(R.string.setting_personalized_voice_auto_syn_title);
        autoSync.subtitle = context.getString(R.string.open_wifi);
        ListEntry personalDictionary = new ListEntry(this);
        personalDictionary.type = 10;
        personalDictionary.title = context.getString(R.string.setting_speech_personal_dictionary);
        personalDictionary.subtitle = context.getString(R.string.setting_speech_eidt_personal_dictionary);
        // Section three holds the personalized voice switch and the three rows whose enabled state
        // depends on it.
        addSection(new ListEntry[]{personalizedVoice, contactSync, autoSync, personalDictionary});
        ListEntry logout = new ListEntry(this);
        logout.title = context.getString(R.string.setting_logout);
        logout.type = 1;
        logout.subtitle = getWelcomeSummary();
        addSection(new ListEntry[]{logout});
        listView = new BaseListView(context);
        listView.setOnItemClickListener(this);
        // The section adapter receives this tab as its ListModel, which supplies the section
        // titles and per-section row counts. The row adapter takes a ListDataProvider.
        SectionListAdapter sectionAdapter = new SectionListAdapter(context, this);
        sectionAdapter.useHeaderMode();
        sectionAdapter.setItemAdapter(new TwoLineAdapter(context, (NamedSectionSource) getItemSource()));
        listView.setAdapter(new ViewTypeAdapter(context, sectionAdapter));
        ImageView footer = new ImageView(context);
        footer.setBackgroundColor(context.getResources().getColor(R.color.setting_tab_background_color));
        // The height is 30 px; with visibility GONE the footer takes no space.
        footer.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 30));
        footer.setVisibility(View.GONE);
        listView.addFooterView(footer);
        // The tab waits only when the intent asks for config and setting 4138 is still -1. It then
        // arms the 5 second timeout (message 2), calls unlock, and listens to the external service
        // so that a disconnect can start a background sync.
        if (intent != null) {
            if (intent.getBooleanExtra("UserCenterLoginView.should.get.config", false) && (mainService.getIntSetting(4138) == -1)) {
                configWaitExpired = false;
                handler.sendEmptyMessageDelayed(2, 5000L);
                mainService.unlock();
                externalService.registerListener(assistListener, true);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * ContactPermissionCallback carries on once permission is granted; background false means a
     * foreground sync with dialogs.
     */
    final void requestPermissionAndSync(boolean background) {
        Context permissionContext = context;
        // The prompt texts are loaded but not passed to the permission request.
        context.getString(R.string.request_contacts_and_phone_permission_content);
        context.getString(R.string.request_contacts_permission_content);
        context.getString(R.string.request_phone_permission_content);
        PermissionHelper.requestContactsAndPhonePermission(permissionContext, new ContactPermissionCallback(this, background));
    }

    /**
     * Clearing the running flag lets a new sync start. Only a foreground import logs FT25002 with
     * d_upload 1 and refreshes the row that shows the sync time.
     */
    @Override
    public final void onImportSucceeded() {
        contactSyncRunning = false;
        if (!backgroundSync) {
            TreeMap<String, String> param = new TreeMap<>();
            param.put("opcode", "FT25002");
            param.put("d_upload", "1");
            logEvent(param);
            listView.refresh();
        }
    }

    /**
     * A failed foreground import logs d_upload 0; the running flag is cleared in either case.
     */
    @Override
    public final void onImportFailed() {
        if (!backgroundSync) {
            TreeMap<String, String> param = new TreeMap<>();
            param.put("opcode", "FT25002");
            param.put("d_upload", "0");
            logEvent(param);
        }
        contactSyncRunning = false;
    }

    /**
     * The event is dropped when the external service has no logger.
     */
    private void logEvent(TreeMap<String, String> treeMap) {
        LogSink logSink = externalService.getLogger();
        if (logSink != null)
            logSink.recordMap(1, treeMap);
    }
}
