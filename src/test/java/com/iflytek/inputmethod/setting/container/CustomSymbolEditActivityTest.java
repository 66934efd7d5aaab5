package com.iflytek.inputmethod.setting.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import android.content.Intent;
import android.os.Binder;
import android.widget.EditText;

import com.iflytek.inputmethod.input.view.display.candidate.CandidateColumn;
import com.iflytek.inputmethod.input.view.grid.Grid;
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

/** The 9-key keyboard's symbol column: a long press opens the symbol's editor, whose save the column shows. */
@RunWith(RobolectricTestRunner.class)
public class CustomSymbolEditActivityTest {
    private FlyStart.ShownIme shown;

    @After
    public void release() {
        SettingsHost.destroyAll();
        shown.controller.destroy();
        // the keyboard's data layer, which keeps the custom symbols, is not left to the next test
        ServiceManager.releaseAppService(19, true);
    }

    private CandidateColumn column() throws Exception {
        shown.frame();
        return KeyTapper.find(KeyTapper.host(shown.inputView).getContent(), CandidateColumn.class);
    }

    private static List<String> labels(Grid grid) {
        List<String> labels = new ArrayList<>();
        KeyTapper.labels(grid, labels);
        return labels;
    }

    @Test
    public void longPressedSymbolOfTheColumnIsEditedAndShownAndTypedAsEdited() throws Exception {
        FlyStart.bindServices(false);
        shown = new FlyStart.ShownIme();
        assertTrue(KeyTapper.tap(shown.inputView, "⌨"));
        CandidateColumn column = column();
        assertEquals(List.of("，", "。", "？"), labels(column));
        // held down on ，
        Grid comma = column.getChild(0);
        KeyTapper.hold(shown.inputView, comma);
        FlyStart.settle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CustomSymbolEditActivity editor = (CustomSymbolEditActivity) SettingsHost.start(intent).get();
        EditText name = editor.findViewById(R.id.show_name_edittext);
        assertEquals("，", name.getText().toString());
        name.setText("");
        assertFalse(editor.findViewById(R.id.save_button).isEnabled());
        name.setText("逗");
        ((EditText) editor.findViewById(R.id.input_content_edittext)).setText("，然后");
        editor.findViewById(R.id.save_button).performClick();
        FlyStart.settle();
        // back in the editor's field, which asks for the keyboard again
        shown.impl.startInput(shown.ic, shown.info);
        shown.impl.showSoftInputWithToken(0, null, new Binder(), null);
        assertEquals(List.of("逗", "。", "？"), labels(column()));
        assertTrue(KeyTapper.tap(shown.inputView, "逗"));
        shown.frame();
        assertEquals("，然后", shown.edit.getText().toString());
    }
}
