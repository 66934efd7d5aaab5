package com.iflytek.inputmethod.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.inputmethodservice.InputMethodService;
import android.os.Process;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputBinding;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import com.iflytek.inputmethod.FlyIME;
import com.iflytek.inputmethod.input.handler.InputDispatcher;
import com.iflytek.inputmethod.input.view.display.candidate.KeyAction;
import com.iflytek.inputmethod.service.assist.external.impl.AssistService;
import com.iflytek.inputmethod.service.main.MainAbilityServiceImpl;

/** A key handed to the IME's own InputDispatcher ends up in the bound EditText. */
@RunWith(RobolectricTestRunner.class)
public class InputKeyPathTest {

    @Test
    public void textKeyReachesTheEditor() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText edit = new EditText(activity);
        activity.setContentView(edit);
        edit.requestFocus();
        EditorInfo info = new EditorInfo();
        InputConnection ic = edit.onCreateInputConnection(info);

        // the host's part of bindService: Android creates the bound service and hands over its binder
        for (Class<? extends Service> cls : List.of(MainAbilityServiceImpl.class, AssistService.class)) {
            Intent intent = new Intent(activity, cls);
            shadowOf(activity.getApplication()).setComponentNameAndServiceForBindServiceForIntent(intent,
                    intent.getComponent(), Robolectric.buildService(cls, intent).create().get().onBind(intent));
        }
        FlyIME ime = Robolectric.buildService(FlyIME.class).create().get();
        InputMethodService.InputMethodImpl impl =
                (InputMethodService.InputMethodImpl) ime.onCreateInputMethodInterface();
        impl.bindInput(new InputBinding(ic, null, Process.myUid(), Process.myPid()));
        impl.startInput(ic, info);
        ime.onStartInputView(info, false);
        ShadowLooper.idleMainLooper();

        // Action 1 is a text key: InputDispatcher -> InputKeyHandler.handleCommitText ->
        // ImeManager.commitText -> ComposingController -> InputConnection.setComposingText.
        Object manager = ReflectionHelpers.getField(ime, "imeController");
        InputDispatcher dispatcher = ReflectionHelpers.getField(manager, "inputViewManager");
        KeyAction key = KeyAction.obtain(1, 0, 0, null);
        key.setText("ok");
        assertTrue(dispatcher.onExpressionInput(key));
        ShadowLooper.idleMainLooper();

        assertEquals("ok", edit.getText().toString());
    }
}
