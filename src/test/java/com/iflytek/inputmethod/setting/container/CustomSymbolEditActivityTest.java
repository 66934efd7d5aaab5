package com.iflytek.inputmethod.setting.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.iflytek.inputmethod.input.view.display.candidate.KeyAction;
import com.iflytek.inputmethod.input.view.display.candidate.KeyButton;
import com.iflytek.inputmethod.service.data.DataManager;
import com.iflytek.inputmethod.service.data.module.b.CustomSymbol;
import com.iflytek.inputmethod.servicemanager.ServiceManager;
import com.iflytek.inputmethod.setting.SettingsHost;
import com.iflytek.inputmethod.smartisan.R;
import com.iflytek.inputmethod.start.FlyStart;
import com.iflytek.inputmethod.start.KeyTapper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The symbol editor saves through the main service into the store the keyboard's symbol list reads. */
@RunWith(RobolectricTestRunner.class)
public class CustomSymbolEditActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void release() {
        SettingsHost.destroyAll();
    }

    @Test
    public void longPressOnASymbolOfTheListOpensItsEditor() throws Exception {
        FlyStart.bindServices(false);
        FlyStart.ShownIme shown = new FlyStart.ShownIme();
        try {
            // what the symbol list's long press hands on (TextListAdapter's second action): symbol, shown name, content
            KeyAction edit = new KeyAction();
            edit.setAction(3);
            edit.setKeyCode(-1335);
            edit.setTag(new String[] {"，", "逗", "，然后"});
            KeyButton key = KeyTapper.find(KeyTapper.host(shown.inputView).getContent(), KeyButton.class);
            assertTrue(key.getInputListener().onDisplayEvent(edit));
            Intent intent = shadowOf(app).getNextStartedActivity();
            assertEquals(CustomSymbolEditActivity.class.getName(), intent.getComponent().getClassName());
            CustomSymbolEditActivity editor = (CustomSymbolEditActivity) SettingsHost.start(intent).get();
            assertEquals("逗", ((EditText) editor.findViewById(R.id.show_name_edittext)).getText().toString());
            assertEquals("，然后", ((EditText) editor.findViewById(R.id.input_content_edittext)).getText().toString());
        } finally {
            SettingsHost.destroyAll();
            shown.controller.destroy();
        }
    }

    @Test
    public void savedSymbolReachesTheSymbolStore() throws Exception {
        SettingsHost.setDefaultIme();
        SettingsHost.settingsProcess();
        Intent intent = new Intent(app, CustomSymbolEditActivity.class).putExtra("original_symbol", "，");
        CustomSymbolEditActivity editor = (CustomSymbolEditActivity) SettingsHost.start(intent).get();
        ((EditText) editor.findViewById(R.id.show_name_edittext)).setText("逗");
        ((EditText) editor.findViewById(R.id.input_content_edittext)).setText("，然后");
        editor.findViewById(R.id.save_button).performClick();
        ShadowLooper.idleMainLooper();
        // the keyboard's process reads it
        SettingsHost.process(app.getPackageName());
        DataManager data = (DataManager) ServiceManager.acquire(app, 19);
        CustomSymbol symbol = data.getDataService().getStore().getSymbols().get("，");
        ServiceManager.release(app, 19);
        assertEquals("逗", symbol.getShowName());
        assertEquals("，然后", symbol.getInputContent());
    }
}
