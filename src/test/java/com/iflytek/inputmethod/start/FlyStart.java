package com.iflytek.inputmethod.start;

import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.inputmethodservice.InputMethodService;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;
import android.text.Editable;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputBinding;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.inputmethod.FlyIME;
import com.iflytek.inputmethod.LauncherActivity;
import com.iflytek.inputmethod.service.assist.external.impl.AssistService;
import com.iflytek.inputmethod.service.data.DataManager;
import com.iflytek.inputmethod.service.main.MainAbilityServiceImpl;
import com.iflytek.inputmethod.servicemanager.ServiceManager;

/**
 * The host's part of a start: Android here is Robolectric. Not a test (it asserts nothing, and the
 * normal test run leaves it out). Run it as the README says, with -Dflyime.start="...":
 * <ul>
 * <li>{@code ime KEY...}: the input method typing into an EditText; a key is a label on the loaded
 * keyboard, or {@code #NAME} for a hardware key (KeyEvent.KEYCODE_NAME);</li>
 * <li>{@code settings}: LauncherActivity and the settings screen it opens;</li>
 * <li>{@code CLASS [key=value...]}: any Activity, Service or BroadcastReceiver of the manifest,
 * or {@code broadcast ACTION [key=value...]}.</li>
 * </ul>
 */
@RunWith(RobolectricTestRunner.class)
public class FlyStart {

    private final Application app = RuntimeEnvironment.getApplication();
    private boolean bound;

    @Test
    public void start() throws Exception {
        String[] args = System.getProperty("flyime.start", "settings").trim().split("\\s+");
        if ("ime".equals(args[0])) {
            ime(args);
        } else if ("settings".equals(args[0])) {
            boot(app.getPackageName());
            ActivityInfoPrinter.print(Robolectric.buildActivity(LauncherActivity.class).setup().get());
            Intent next = shadowOf(app).getNextStartedActivity();
            System.out.println("forwarded to " + next.getComponent().getClassName()
                    + " launch_view_type=" + next.getIntExtra("launch_view_type", -1));
            activity(next);
        } else if ("broadcast".equals(args[0])) {
            boot(app.getPackageName());
            app.sendBroadcast(extras(new Intent(args[1]), args, 2));
            ShadowLooper.idleMainLooper();
            System.out.println("sent " + args[1]);
        } else {
            component(args);
        }
    }

    /** Boots FlyApp again under the process name that Android gives the component's process. */
    private void boot(String processName) {
        if (!bound) {
            bound = true;
            bindServices(true);
        }
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(
                processName, Process.myPid(), null);
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.singletonList(info));
        if (!processName.equals(app.getPackageName())) {
            app.onCreate();
        }
        System.out.println("process " + processName);
    }

    /**
     * The host's part of bindService: Android creates the bound service and hands over its binder (from its
     * own process, started here while FlyApp is still the main process's: through a ProcessBinder).
     */
    public static void bindServices(boolean ownProcesses) {
        Application app = RuntimeEnvironment.getApplication();
        for (Class<? extends Service> cls : List.of(MainAbilityServiceImpl.class, AssistService.class)) {
            Intent intent = new Intent(app, cls);
            IBinder binder = Robolectric.buildService(cls, intent).create().get().onBind(intent);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(),
                    ownProcesses ? new ProcessBinder(binder) : binder);
        }
    }

    private void component(String[] args) throws Exception {
        Class<?> cls = Class.forName(args[0]);
        ComponentName name = new ComponentName(app, cls);
        Intent intent = extras(new Intent().setComponent(name), args, 1);
        PackageManager pm = app.getPackageManager();
        if (Activity.class.isAssignableFrom(cls)) {
            activity(intent);
        } else if (Service.class.isAssignableFrom(cls)) {
            ServiceInfo info = pm.getServiceInfo(name, 0);
            boot(info.processName);
            ServiceController<? extends Service> sc = Robolectric.buildService(
                    cls.asSubclass(Service.class), intent).create().startCommand(0, 1);
            IBinder binder = sc.get().onBind(intent);
            ShadowLooper.idleMainLooper();
            System.out.println("service " + cls.getName() + " bound: "
                    + (binder == null ? "null" : binder.getClass().getName()));
        } else {
            ActivityInfo info = pm.getReceiverInfo(name, 0);
            boot(info.processName);
            BroadcastReceiver receiver = (BroadcastReceiver) cls.getDeclaredConstructor().newInstance();
            receiver.onReceive(app, intent);
            ShadowLooper.idleMainLooper();
            System.out.println("receiver " + cls.getName() + " answered; started: "
                    + shadowOf(app).peekNextStartedActivity() + " " + shadowOf(app).peekNextStartedService());
        }
    }

    /** Starts the Activity in the process that the manifest gives it. */
    private void activity(Intent intent) throws Exception {
        boot(app.getPackageManager().getActivityInfo(intent.getComponent(), 0).processName);
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        ActivityInfoPrinter.print(Robolectric.buildActivity(cls, intent).setup().get());
    }

    private static Intent extras(Intent intent, String[] args, int from) {
        for (int i = from; i < args.length; i++) {
            String[] kv = args[i].split("=", 2);
            if (kv[1].matches("-?\\d+")) {
                intent.putExtra(kv[0], Integer.parseInt(kv[1]));
            } else if (kv[1].equals("true") || kv[1].equals("false")) {
                intent.putExtra(kv[0], Boolean.parseBoolean(kv[1]));
            } else {
                intent.putExtra(kv[0], kv[1]);
            }
        }
        return intent;
    }

    /** The input method bound to an EditText as the system binds it. */
    private void ime(String[] args) throws Exception {
        boot(app.getPackageName());
        ShownIme shown = new ShownIme();
        FlyIME ime = shown.ime;
        Activity activity = shown.activity;
        EditText edit = shown.edit;
        View inputView = shown.inputView;
        for (int i = 1; i < args.length; i++) {
            String key = args[i];
            if (key.startsWith("#")) {
                int code = KeyEvent.keyCodeFromString("KEYCODE_" + key.substring(1));
                hardKey(ime, activity, new KeyEvent(KeyEvent.ACTION_DOWN, code));
                hardKey(ime, activity, new KeyEvent(KeyEvent.ACTION_UP, code));
            } else {
                for (char c : key.toCharArray()) {
                    // a character no soft key shows is typed on a hardware keyboard
                    if (!KeyTapper.tap(inputView, String.valueOf(c))) {
                        for (KeyEvent event : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD)
                                .getEvents(new char[] {c})) {
                            hardKey(ime, activity, event);
                        }
                    }
                }
            }
            settle();
            // a frame, as the system draws the window after a change: the grids lay out their items while drawing
            inputView.draw(new Canvas(Bitmap.createBitmap(inputView.getWidth(), inputView.getHeight(), Bitmap.Config.ARGB_8888)));
            Editable text = edit.getText();
            int start = BaseInputConnection.getComposingSpanStart(text);
            int end = BaseInputConnection.getComposingSpanEnd(text);
            System.out.println("key " + key + " | composing: "
                    + (start < 0 ? "" : text.subSequence(start, end))
                    + " | candidates: " + KeyTapper.candidates(inputView)
                    + " | text: " + text);
        }
    }

    /** A hardware key goes to the input method first; one it leaves goes on to the app's window. */
    private static void hardKey(FlyIME ime, Activity activity, KeyEvent event) {
        boolean taken = event.getAction() == KeyEvent.ACTION_DOWN ? ime.onKeyDown(event.getKeyCode(), event)
                : ime.onKeyUp(event.getKeyCode(), event);
        if (!taken) {
            activity.dispatchKeyEvent(event);
        }
    }

    /** Runs the loopers until the work the program hands to its threads has come back to the main one. */
    public static void settle() throws InterruptedException {
        for (int quiet = 0, i = 0; quiet < 4 && i < 200; i++) {
            boolean idle = true;
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                boolean wasIdle = shadowOf(looper).isIdle();
                try {
                    shadowOf(looper).idle();
                    idle &= wasIdle;
                } catch (IllegalStateException quit) {
                    // the looper of a service thread that a test released
                }
            }
            Thread.sleep(10);
            quiet = idle ? quiet + 1 : 0;
        }
    }

    /** The input method bound to an EditText as the system binds it, its window shown; the services are bound first. */
    public static final class ShownIme {
        public final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        public final EditText edit = new EditText(activity);
        public final EditorInfo info = new EditorInfo();
        public final InputConnection ic;
        public final ServiceController<FlyIME> controller;
        public final FlyIME ime;
        public final InputMethodService.InputMethodImpl impl;
        public final View inputView;

        public ShownIme() throws InterruptedException {
            edit.setId(View.generateViewId());
            activity.setContentView(edit);
            edit.requestFocus();
            ic = edit.onCreateInputConnection(info);
            // what InputMethodManager adds to the editor's own info
            info.packageName = activity.getPackageName();
            info.fieldId = edit.getId();
            // the keys are named on the 26-key pinyin keyboard (layout 1 of method 0), as a user picks it
            ((DataManager) ServiceManager.acquire(activity, 19)).getInnerPreferences().setInputModeLayout(0, 1, false);
            ServiceManager.release(activity, 19);
            controller = Robolectric.buildService(FlyIME.class).create();
            ime = controller.get();
            impl = (InputMethodService.InputMethodImpl) ime.onCreateInputMethodInterface();
            // attachToken, less the display area that Robolectric's window manager does not give the IME
            IBinder token = new Binder();
            ReflectionHelpers.setField(ime, "mToken", token);
            ReflectionHelpers.callInstanceMethod(ime.getWindow(), "setToken", ClassParameter.from(IBinder.class, token));
            impl.bindInput(new InputBinding(ic, null, Process.myUid(), Process.myPid()));
            impl.startInput(ic, info);
            // the editor asks for the keyboard: the system shows the IME's window with its input view
            impl.showSoftInputWithToken(0, null, new Binder(), null);
            inputView = ime.getWindow().getWindow().getDecorView();
            settle();
        }

        /** A hardware key pressed and released; the input method takes it. */
        public void hardKey(int code) throws InterruptedException {
            if (!ime.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code))) {
                throw new AssertionError("key " + code + " not taken");
            }
            ime.onKeyUp(code, new KeyEvent(KeyEvent.ACTION_UP, code));
            frame();
        }

        /** A frame, as the system draws the window after a change: the candidate strip lays out its items while drawing. */
        public void frame() throws InterruptedException {
            settle();
            inputView.draw(new Canvas(Bitmap.createBitmap(inputView.getWidth(), inputView.getHeight(), Bitmap.Config.ARGB_8888)));
            settle();
        }
    }

    /** Prints what a screen shows: its title and the texts of its views. */
    static final class ActivityInfoPrinter {
        static void print(Activity activity) {
            ShadowLooper.idleMainLooper();
            List<String> texts = new ArrayList<>();
            collect(activity.getWindow().getDecorView(), texts);
            System.out.println("activity " + activity.getClass().getName() + " title: "
                    + activity.getTitle() + (activity.isFinishing() ? " (finished)" : "")
                    + "\n  texts: " + texts);
        }

        private static void collect(View view, List<String> texts) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                texts.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    collect(group.getChildAt(i), texts);
                }
            }
        }
    }
}
