package com.iflytek.inputmethod.input.view.display.greetings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.inputmethodservice.InputMethodService;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputBinding;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.inputmethod.FlyIME;
import com.iflytek.inputmethod.service.assist.external.impl.AssistService;
import com.iflytek.inputmethod.service.main.MainAbilityServiceImpl;
import com.iflytek.inputmethod.smartisan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

/** A greetings category lists the server's greetings; inserting one types it into the editor the keyboard serves. */
@RunWith(RobolectricTestRunner.class)
public class GreetingsDetailActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void insertedGreetingReachesTheEditor() throws Exception {
        for (Class<? extends Service> cls : List.of(MainAbilityServiceImpl.class, AssistService.class)) {
            Intent intent = new Intent(app, cls);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(),
                    Robolectric.buildService(cls, intent).create().get().onBind(intent));
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EditText edit = new EditText(host);
        edit.setId(View.generateViewId());
        host.setContentView(edit);
        edit.requestFocus();
        EditorInfo info = new EditorInfo();
        InputConnection ic = edit.onCreateInputConnection(info);
        info.fieldId = edit.getId();
        ServiceController<FlyIME> service = Robolectric.buildService(FlyIME.class).create();
        FlyIME ime = service.get();
        InputMethodService.InputMethodImpl impl = (InputMethodService.InputMethodImpl) ime.onCreateInputMethodInterface();
        impl.bindInput(new InputBinding(ic, null, Process.myUid(), Process.myPid()));
        impl.startInput(ic, info);
        ime.onStartInputView(info, false);
        settle();

        // the extras the greetings panel's ItemClickListener sends for a category
        Intent intent = new Intent(app, GreetingsDetailActivity.class).putExtra("classId", 1)
                .putExtra("title", "节日").putExtra("key_editorinfo_filedid", info.fieldId);
        ActivityController<GreetingsDetailActivity> screen = Robolectric.buildActivity(GreetingsDetailActivity.class, intent).setup();
        GreetingsDetailActivity detail = screen.get();
        settle();
        assertTrue(texts(detail.getWindow().getDecorView()).containsAll(List.of("节日", "冬至到了，记得吃饺子。", "新年快乐，万事如意！")));

        // the server's newest greeting is listed first
        detail.listView.expandGroup(0);
        settle();
        detail.findViewById(R.id.insert).performClick();
        assertTrue(detail.isFinishing());
        settle();
        // back in the editor, the keyboard starts on it again and types the greeting
        impl.startInput(ic, info);
        ime.onStartInputView(info, false);
        settle();
        assertEquals("新年快乐，万事如意！", edit.getText().toString());
        screen.pause().stop().destroy();
        service.destroy();
    }

    private static void settle() throws InterruptedException {
        for (int quiet = 0, i = 0; quiet < 4 && i < 200; i++) {
            boolean idle = true;
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                idle &= shadowOf(looper).isIdle();
                shadowOf(looper).idle();
            }
            Thread.sleep(10);
            quiet = idle ? quiet + 1 : 0;
        }
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
