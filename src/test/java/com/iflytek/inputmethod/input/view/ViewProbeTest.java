package com.iflytek.inputmethod.input.view;

import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.inputmethod.service.assist.external.impl.AssistService;
import com.iflytek.inputmethod.service.main.MainAbilityServiceImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ViewProbeTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void probe() throws Exception {
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> { System.out.println("UNCAUGHT " + t); e.printStackTrace(System.out); });
        bind(MainAbilityServiceImpl.class, app.getPackageName());
        bind(AssistService.class, "com.iflytek.inputmethod.assist");
        process(app.getPackageName());
        String what = System.getProperty("probe", "emo greet hcr phrase");
        if (what.contains("emo")) run(new Intent(app, com.iflytek.inputmethod.input.view.display.expression.emoticon.entities.EmoticonAddActivity.class));
        if (what.contains("greet")) run(new Intent(app, com.iflytek.inputmethod.input.view.display.greetings.GreetingsDetailActivity.class).putExtra("classId", 1).putExtra("title", "T"));
        if (what.contains("hcr")) run(new Intent(app, com.iflytek.inputmethod.input.view.display.guide.HcrDemoViewActivity.class).putExtra("guideType", 4).putExtra("width", 0).putExtra("height", 300).putExtra("heightFull", 400).putExtra("remindText", "hi"));
        if (what.contains("phrase")) {
            process("com.iflytek.inputmethod.settings");
            run(new Intent(app, com.iflytek.inputmethod.input.view.display.newuserphrase.UserPhraseManagerActivity.class).putExtra("manage_type", 1));
        }
    }

    private void run(Intent intent) {
        try {
            Activity a = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            for (int i = 0; i < 30; i++) { ShadowLooper.idleMainLooper(); Thread.sleep(50); }
            List<String> texts = new ArrayList<>();
            collect(a.getWindow().getDecorView(), texts);
            System.out.println("PROBE " + a.getClass().getSimpleName() + (a.isFinishing() ? " finished " : " ") + texts);
        } catch (Throwable e) {
            System.out.println("PROBE FAIL " + intent.getComponent().getShortClassName());
            e.printStackTrace(System.out);
        }
    }

    private void bind(Class<? extends Service> cls, String processName) {
        process(processName);
        Intent intent = new Intent(app, cls);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(),
                Robolectric.buildService(cls, intent).create().get().onBind(intent));
    }

    private void process(String name) {
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(
                Collections.singletonList(new ActivityManager.RunningAppProcessInfo(name, Process.myPid(), null)));
        app.onCreate();
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
    }
}
