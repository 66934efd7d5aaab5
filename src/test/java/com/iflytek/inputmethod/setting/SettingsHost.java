package com.iflytek.inputmethod.setting;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.common.thread.callback.ThreadId;
import com.iflytek.common.thread.pool.ThreadPools;
import com.iflytek.inputmethod.FlyIME;
import com.iflytek.inputmethod.service.assist.external.impl.AssistService;
import com.iflytek.inputmethod.service.main.MainAbilityServiceImpl;
import com.iflytek.inputmethod.service.main.MainServiceClient;
import com.iflytek.inputmethod.smartisan.R;
import com.iflytek.inputmethod.start.ProcessBinder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The host's part for screen tests: the IME as default, its services bound, screens started as Android would. */
public final class SettingsHost {
    private static final List<ActivityController<? extends Activity>> STARTED = new ArrayList<>();
    private static final List<ServiceController<? extends Service>> BOUND = new ArrayList<>();
    private static final List<String> BOUND_PROCESSES = new ArrayList<>();

    public static MainServiceClient client() {
        MainServiceClient client = new MainServiceClient(app());
        client.initialize();
        ShadowLooper.idleMainLooper();
        return client;
    }

    public static ActivityController<? extends Activity> start(Intent intent) throws Exception {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        ShadowLooper.idleMainLooper();
        STARTED.add(controller);
        return controller;
    }

    /** Destroys the started screens, so the services they hold are released for the next test class. */
    public static void destroyAll() {
        // the lists are emptied first: a screen failing to close must not leave stale ones for the next test
        List<ActivityController<? extends Activity>> started = new ArrayList<>(STARTED);
        List<ServiceController<? extends Service>> bound = new ArrayList<>(BOUND);
        List<String> processes = new ArrayList<>(BOUND_PROCESSES);
        STARTED.clear();
        BOUND.clear();
        BOUND_PROCESSES.clear();
        for (ActivityController<? extends Activity> controller : started) {
            controller.pause().stop().destroy();
        }
        // each service ends in its own process; the assist service's log pool is static and the next test starts its own
        for (int i = 0; i < bound.size(); i++) {
            process(processes.get(i));
            bound.get(i).destroy();
        }
        ShadowLooper.idleMainLooper();
        // the download thread ends the assist service's last work (its tasks' rows deleted through the database
        // thread) within the test: the looper reset after it would drop that delete, and the thread would wait 10 s
        shadowOf(ThreadPools.getHandlerThread(ThreadId.INVALID_THREAD_ID.getId(), null, 0).getLooper()).idle();
    }

    public static void setDefaultIme() {
        InputMethodInfo ime = new InputMethodInfo(app().getPackageName(), FlyIME.class.getName(), "FlyIME", null);
        shadowOf((InputMethodManager) app().getSystemService(Context.INPUT_METHOD_SERVICE))
                .setInputMethodInfoList(Collections.singletonList(ime));
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, ime.getId());
    }

    /** The host's part: the bound services and the keyboard run in their processes (bound through a ProcessBinder), the screens in .settings. */
    public static void settingsProcess() {
        bind(MainAbilityServiceImpl.class, app().getPackageName());
        bind(AssistService.class, "com.iflytek.inputmethod.assist");
        process(app().getPackageName());
        BOUND.add(0, Robolectric.buildService(FlyIME.class).create());
        BOUND_PROCESSES.add(0, app().getPackageName());
        process("com.iflytek.inputmethod.settings");
    }

    static void bind(Class<? extends Service> cls, String processName) {
        process(processName);
        Intent intent = new Intent(app(), cls);
        ServiceController<? extends Service> service = Robolectric.buildService(cls, intent).create();
        BOUND.add(service);
        BOUND_PROCESSES.add(processName);
        shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(),
                new ProcessBinder(service.get().onBind(intent)));
    }

    public static void process(String name) {
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(
                Collections.singletonList(new ActivityManager.RunningAppProcessInfo(name, Process.myPid(), null)));
        app().onCreate();
    }

    /** Taps the list row that shows {@code text}, as a user does. */
    public static void click(Activity page, String text) throws InterruptedException {
        View row = await(page, text);
        AdapterView<?> list = listOf(row);
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        list.performItemClick(row, list.getPositionForView(row), 0);
        ShadowLooper.idleMainLooper();
    }

    /** The list that holds a row's view. */
    public static AdapterView<?> listOf(View row) {
        while (!(row instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        return (AdapterView<?>) row;
    }

    /** Waits for every dialog to close, then asserts none shows and a download bar among them showed bytes received. */
    public static void assertDownloadDialogClosedAfterProgress() throws InterruptedException {
        for (int i = 0; i < 100 && ShadowDialog.getShownDialogs().stream().anyMatch(Dialog::isShowing); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(Dialog::isShowing));
        assertTrue(ShadowDialog.getShownDialogs().stream().map(d -> (ProgressBar) d.findViewById(R.id.download_progress))
                .anyMatch(bar -> bar != null && bar.getProgress() > 0));
    }

    /** Waits up to 5 s for a shown text view with exactly {@code text} on the page. */
    public static View await(Activity page, String text) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            View view = find(page.getWindow().getDecorView(), text);
            if (view != null) {
                return view;
            }
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        throw new AssertionError(text + " not in " + texts(page));
    }

    /** The first shown text view under {@code view} whose text is {@code text}, or null. */
    public static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        View found = null;
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = find(((ViewGroup) view).getChildAt(i), text);
        }
        return found;
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    public static List<String> texts(View view) {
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
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
