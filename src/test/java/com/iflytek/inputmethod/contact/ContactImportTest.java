package com.iflytek.inputmethod.contact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.iflytek.inputmethod.contact.voice.ImportCallback;
import com.iflytek.inputmethod.contact.voice.VoiceContactUpdater;
import com.iflytek.inputmethod.service.smart.engine.LocalEngine;
import com.iflytek.inputmethod.setting.SettingLauncher;
import com.iflytek.inputmethod.setting.SettingsHost;
import com.iflytek.inputmethod.smartisan.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Contact names from the address book into the engine's user words, from the dictionary tab's row. */
@RunWith(RobolectricTestRunner.class)
public class ContactImportTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void release() {
        ContactsStandIn.names = new String[0];
        // the engine's words are static: later tests start without the imported name
        LocalEngine.nativeSmartDeleteUserWord("张三丰".toCharArray(), 3, true);
        SettingsHost.destroyAll();
    }

    @Test
    public void dictionaryTabImportsContactNamesAsUserWords() throws Exception {
        ContactsStandIn.names = new String[] {"张三丰", "Tom"};
        Robolectric.setupContentProvider(ContactsStandIn.class, ContactsContract.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE);
        SettingsHost.setDefaultIme();
        SettingsHost.settingsProcess();
        Activity page = SettingsHost.start(SettingLauncher.buildIntent(app, null, 1875)).get();
        View row = find(page.getWindow().getDecorView(), page.getString(R.string.setting_import_contacts));
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);
        String done = page.getString(R.string.message_import_contacts_successful_new);
        for (int i = 0; i < 50 && !shown(done); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(done, message());
        // the engine holds the name as a user word (2), the Latin one is left out
        assertEquals(0x200, LocalEngine.nativeSmartQueryWordInfo("张三丰".toCharArray(), 3, false, false));
        assertEquals(0, LocalEngine.nativeSmartQueryWordInfo("Tom".toCharArray(), 3, false, false));
    }

    @Test
    public void voiceSyncWithTheOfflineEngineStoppedTellsTheCallerItFailed() throws Exception {
        // no offline engine runs to take the names; the progress and result dialogs show
        assertEquals(Arrays.asList("dialog", "failed", "dialog"), voiceSync(false));
    }

    @Test
    public void voiceBackgroundUpdateShowsNoResultDialog() throws Exception {
        // the caller hears the outcome, but no dialog comes up
        assertEquals(Collections.singletonList("failed"), voiceSync(true));
    }

    private List<String> voiceSync(boolean background) throws Exception {
        ContactsStandIn.names = new String[] {"张三丰"};
        Robolectric.setupContentProvider(ContactsStandIn.class, ContactsContract.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE);
        SettingsHost.setDefaultIme();
        SettingsHost.settingsProcess();
        final List<String> heard = new ArrayList<>();
        VoiceContactUpdater updater = new VoiceContactUpdater(app, dialog -> heard.add("dialog"), SettingsHost.client(), null);
        updater.setCallback(new ImportCallback() {
            @Override
            public void onImportFailed() {
                heard.add("failed");
            }

            @Override
            public void onImportSucceeded() {
                heard.add("succeeded");
            }
        });
        if (background) {
            updater.startBackgroundUpdate();
        } else {
            updater.startUpdate();
        }
        for (int i = 0; i < 50 && !heard.contains("failed"); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        return heard;
    }

    private static boolean shown(String text) {
        return text.equals(message());
    }

    private static String message() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView view = dialog == null ? null : (TextView) dialog.findViewById(android.R.id.message);
        return view == null ? null : view.getText().toString();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
