package com.iflytek.inputmethod.start;

import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.inputmethodservice.InputMethodService;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputBinding;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.iflytek.business.operation.impl.CatalogueServer;
import com.iflytek.inputmethod.FlyIME;
import com.iflytek.inputmethod.LauncherActivity;
import com.iflytek.inputmethod.contact.ContactsStandIn;
import com.iflytek.inputmethod.input.view.display.bubble.data.Mode;
import com.iflytek.inputmethod.input.view.display.composing.edit.view.impl.ComposingViews;
import com.iflytek.inputmethod.input.view.display.popup.BubblePopup;
import com.iflytek.inputmethod.service.assist.external.impl.AssistService;
import com.iflytek.inputmethod.service.data.DataManager;
import com.iflytek.inputmethod.service.main.MainAbilityServiceImpl;
import com.iflytek.inputmethod.servicemanager.ServiceManager;

/**
 * The host's part of a start: Android here is Robolectric. Not a test (it asserts nothing, and the
 * normal test run leaves it out). Run it as the README says, with -Dflyime.start="...":
 * <ul>
 * <li>{@code ime KEY...}: the input method typing into an EditText; a key is a whole label on the loaded
 * keyboard or a popup over it, else a button of a dialog over it, else each of its characters is one, or
 * {@code #NAME} for a hardware key (KeyEvent.KEYCODE_NAME); then the user leaves for the home screen;</li>
 * <li>{@code settings}: LauncherActivity and the settings screen it opens;</li>
 * <li>{@code CLASS [key=value...] [LABEL...]}: any Activity, Service or BroadcastReceiver of the manifest (on
 * an Activity, the views that show each LABEL are then tapped), or {@code broadcast ACTION [key=value...]}.</li>
 * </ul>
 * Each mode plays a set-up phone, its storage mounted with room. Each mode but {@code settings} (the launcher icon
 * tapped just after the install) runs as on a phone where FlyIME is
 * installed, enabled and picked as the input method (so it runs in the main process): the permissions it asks for granted, the catalogue served on the loopback address, an address
 * book with the names of {@code flyime.contacts}, and each service that the program starts or binds created once,
 * in its own process.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FlyStart.Host.class)
// text laid out with real fonts, as on a device (the editor's cursor moves as labelled)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FlyStart {
    /** The services created by the host, one a component, and the binders they gave, one an intent. */
    private static final Map<ComponentName, Service> SERVICES = new HashMap<>();
    private static final Map<Intent.FilterComparison, IBinder> BINDERS = new HashMap<>();
    private static String process;
    private static int startId;

    private final Application app = RuntimeEnvironment.getApplication();
    private String[] args;
    private Dialog printedDialog;

    @Test
    public void start() throws Exception {
        args = System.getProperty("flyime.start", "settings").trim().split("\\s+");
        process = app.getPackageName();
        CatalogueServer catalogue = CatalogueServer.start();
        try {
            // settings is the launcher icon tapped after the install, before FlyIME is picked: its wizard shows
            install(!"settings".equals(args[0]));
            if (!"ime".equals(args[0]) && !"settings".equals(args[0])) {
                // the system keeps the picked input method running in the main process; ime binds its own
                Robolectric.buildService(FlyIME.class).create();
            }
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
                System.out.println("sent " + args[1]);
            } else {
                component(args);
            }
            // the services started on the way are created and started until none is pending
            settle();
            List<String> received = new ArrayList<>();
            for (CatalogueServer.Request request : catalogue.requests()) {
                received.add(request.params.get("cmd"));
            }
            System.out.println("catalogue received: " + received);
        } finally {
            catalogue.stop();
        }
    }

    /** The phone with the app installed (FlyIME enabled and picked as the input method if {@code picked}), its permissions, contacts. */
    private void install(boolean picked) throws Exception {
        List<InputMethodInfo> ime = Collections.singletonList(
                new InputMethodInfo(app.getPackageName(), FlyIME.class.getName(), "FlyIME", null));
        InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        shadowOf(imm).setInputMethodInfoList(ime);
        if (picked) {
            shadowOf(imm).setEnabledInputMethodInfoList(ime);
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, ime.get(0).getId());
        }
        // a set-up phone, its external storage mounted with room
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.DEVICE_PROVISIONED, 1);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
        ContactsStandIn.names = System.getProperty("flyime.contacts", "张三,李四,王小明").split(",");
        Robolectric.setupContentProvider(ContactsStandIn.class, ContactsContract.AUTHORITY);
    }

    /** Boots FlyApp again under the process name that Android gives the component's process, and says so. */
    private static void boot(String processName) {
        process(processName);
        System.out.println("process " + processName);
    }

    /** Makes {@code processName} the running process: FlyApp starts again under that name. */
    private static void process(String processName) {
        if (processName.equals(process)) {
            return;
        }
        process = processName;
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(
                processName, Process.myPid(), null);
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.singletonList(info));
        app.onCreate();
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

    /**
     * The system's part of startService and bindService in a start: the app's service that the intent names is
     * created once, in the process its manifest gives it, and then started or bound on the main thread, after
     * the call, as Android does; a bound one answers from its own binder threads, through a ProcessBinder.
     */
    @Implements(Instrumentation.class)
    public static class Host extends ShadowInstrumentation {
        @Override
        protected ComponentName startService(final Intent intent) {
            super.startService(intent);
            final ServiceInfo info = resolve(intent);
            if (info == null) {
                return null;
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    serve(info, intent, false);
                }
            });
            return new ComponentName(info.packageName, info.name);
        }

        @Override
        protected boolean bindService(final Intent intent, final ServiceConnection connection, final int flags) {
            final ServiceInfo info = resolve(intent);
            if (info == null) {
                return super.bindService(intent, connection, flags);
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    IBinder binder = serve(info, intent, true);
                    shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                            intent, new ComponentName(info.packageName, info.name),
                            binder == null ? null : new ProcessBinder(binder));
                    Host.super.bindService(intent, connection, flags);
                }
            });
            return true;
        }

        /** The app's own service that the intent names, or null. */
        private static ServiceInfo resolve(Intent intent) {
            Application app = RuntimeEnvironment.getApplication();
            ResolveInfo found = app.getPackageManager().resolveService(intent, 0);
            return found == null || found.serviceInfo == null
                    || !app.getPackageName().equals(found.serviceInfo.packageName) ? null : found.serviceInfo;
        }
    }

    /** Starts or binds the service in its own process, where it is created the first time; the binder of a bind. */
    private static IBinder serve(ServiceInfo info, Intent intent, boolean bind) {
        ComponentName name = new ComponentName(info.packageName, info.name);
        Intent.FilterComparison key = new Intent.FilterComparison(intent);
        String caller = process;
        process(info.processName);
        try {
            Service service = SERVICES.get(name);
            if (service == null) {
                service = Robolectric.buildService(ReflectionHelpers.loadClass(FlyStart.class.getClassLoader(),
                        info.name).asSubclass(Service.class), intent).create().get();
                SERVICES.put(name, service);
                System.out.println("service " + info.name + " created in process " + info.processName);
            }
            if (!bind) {
                System.out.println("service " + info.name + " started: " + intent.getAction());
                service.onStartCommand(intent, 0, ++startId);
            } else if (!BINDERS.containsKey(key)) {
                BINDERS.put(key, service.onBind(intent));
                System.out.println("service " + info.name + " bound");
            }
            return BINDERS.get(key);
        } finally {
            process(caller);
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
            serve(info, intent, false);
            IBinder binder = serve(info, intent, true);
            settle();
            System.out.println("service " + cls.getName() + " bound: "
                    + (binder == null ? "null" : binder.getClass().getName()));
        } else {
            ActivityInfo info = pm.getReceiverInfo(name, 0);
            boot(info.processName);
            BroadcastReceiver receiver = (BroadcastReceiver) cls.getDeclaredConstructor().newInstance();
            receiver.onReceive(app, intent);
            System.out.println("receiver " + cls.getName() + " answered; activity started: "
                    + shadowOf(app).peekNextStartedActivity());
        }
    }

    /**
     * Starts the Activity in the process that the manifest gives it, then taps the views the labels name; an
     * Activity of the app that a tap starts comes up in front, as Android shows it.
     */
    private void activity(Intent intent) throws Exception {
        boot(app.getPackageManager().getActivityInfo(intent.getComponent(), 0).processName);
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // a second with nothing to do, as a user waits for a screen to fill
        settle(100, true);
        ActivityInfoPrinter.print(activity);
        for (int i = 1; i < args.length; i++) {
            if (!args[i].contains("=")) {
                System.out.println("tap " + args[i] + (ActivityInfoPrinter.tap(args[i]) ? "" : ": no view shows it"));
                settle(100, true);
                Intent next = shadowOf(app).getNextStartedActivity();
                if (next != null && next.getComponent() != null
                        && app.getPackageName().equals(next.getComponent().getPackageName())) {
                    boot(app.getPackageManager().getActivityInfo(next.getComponent(), 0).processName);
                    activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                            .asSubclass(Activity.class), next).setup().get();
                    settle(100, true);
                }
                ActivityInfoPrinter.print(activity);
            }
        }
    }

    private static Intent extras(Intent intent, String[] args, int from) {
        for (int i = from; i < args.length; i++) {
            String[] kv = args[i].split("=", 2);
            if (kv.length < 2) {
                continue;
            } else if (kv[1].matches("-?\\d+")) {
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
            } else if ("收起".equals(key)) {
                // the system hides the keyboard (BACK), and shows it again when the user taps the editor
                shown.impl.hideSoftInputWithToken(0, null, new Binder(), null);
            } else if ("弹出".equals(key)) {
                shown.impl.showSoftInputWithToken(0, null, new Binder(), null);
            } else if (!KeyTapper.tapShown(key) && !dialogButton(ime, key)) {
                // not a whole label: its characters, and one that no soft key shows is typed on a hardware keyboard
                for (char c : key.toCharArray()) {
                    if (!KeyTapper.tapShown(String.valueOf(c))) {
                        for (KeyEvent event : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD)
                                .getEvents(new char[] {c})) {
                            hardKey(ime, activity, event);
                        }
                    }
                }
            }
            shown.frame();
            System.out.println("key " + key + " | composing: " + composing()
                    + " | candidates: " + KeyTapper.candidates(inputView)
                    + " | text: " + edit.getText().toString().replace("\n", "\\n"));
            printDialog(ime);
        }
        // the user leaves for the home screen: the keyboard hides, and the system starts input on its window (no editor)
        shown.impl.hideSoftInputWithToken(0, null, new Binder(), null);
        shown.impl.startInput(null, new EditorInfo());
        settle();
        System.out.println("left for the home screen");
    }

    /** A dialog that has come up over the editor and the keyboard: its texts. */
    private void printDialog(FlyIME ime) {
        Dialog dialog = dialog(ime);
        if (dialog != null && dialog != printedDialog) {
            printedDialog = dialog;
            List<String> texts = new ArrayList<>();
            ActivityInfoPrinter.collect(dialog.getWindow().getDecorView(), texts);
            System.out.println("  dialog: " + texts);
        }
    }

    /** The dialog shown over the editor and the keyboard (the IME's own window aside), or null. */
    private static Dialog dialog(FlyIME ime) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog != ime.getWindow() ? dialog : null;
    }

    /**
     * Taps the button that carries {@code label} on the dialog over the keyboard; with none shown, the user first
     * waits up to a second for one to come up. False when no dialog button carries it.
     */
    private boolean dialogButton(FlyIME ime, String label) throws InterruptedException {
        if (dialog(ime) == null) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            settle();
            printDialog(ime);
        }
        View button = dialog(ime) == null ? null : ActivityInfoPrinter.find(dialog(ime).getWindow().getDecorView(), label);
        return button instanceof Button && button.performClick();
    }

    /** What FlyIME's composing view shows: the text of its shown line, none while the bubble is not shown. */
    private static String composing() {
        StringBuilder text = new StringBuilder();
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            BubblePopup bubble = ActivityInfoPrinter.find(window, BubblePopup.class);
            if (bubble != null && bubble.isShown() && bubble.getWidth() > 0 && bubble.getHeight() > 0) {
                ComposingViews lines = ReflectionHelpers.getField(bubble.getContent(), "model");
                text.append((bubble.getMode() == Mode.SECOND ? lines.getMultiLine() : lines.getSingleLine()).getText());
            }
        }
        return text.toString();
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
        settle(4, false);
    }

    /**
     * Settles until the loopers have been quiet for {@code rounds} rounds of 10 ms; while a user {@code waits}, the
     * clock moves with the rounds, so that what the program times by it (a download's progress) goes on as on a phone.
     */
    private static void settle(int rounds, boolean waits) throws InterruptedException {
        for (int quiet = 0, i = 0; quiet < rounds && i < 50 * rounds; i++) {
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
            if (waits) {
                ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            }
            quiet = idle ? quiet + 1 : 0;
        }
    }

    /** The input method bound to an EditText as the system binds it, its window shown; the services are bound first. */
    public static final class ShownIme {
        // the editor's window has the focus, so the key events that the IME sends through its connection reach it
        public final Activity activity = Robolectric.buildActivity(Activity.class).setup().windowFocusChanged(true).get();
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

    /** Prints what a screen shows: its title and the texts of its views, and of the dialog over it; taps a text. */
    static final class ActivityInfoPrinter {
        static void print(Activity activity) {
            ShadowLooper.idleMainLooper();
            List<String> texts = new ArrayList<>();
            collect(activity.getWindow().getDecorView(), texts);
            System.out.println("activity " + activity.getClass().getName() + " title: "
                    + activity.getTitle() + (activity.isFinishing() ? " (finished)" : "")
                    + "\n  texts: " + texts);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                texts.clear();
                collect(dialog.getWindow().getDecorView(), texts);
                System.out.println("  dialog: " + texts);
            }
        }

        /** Taps the shown view with the text {@code label} in the topmost window that has one: a list's row through its list. */
        static boolean tap(String label) {
            List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
            for (int i = windows.size() - 1; i >= 0; i--) {
                for (View view = find(windows.get(i), label); view != null && view.getParent() instanceof View;
                        view = (View) view.getParent()) {
                    if (view.getParent() instanceof AdapterView) {
                        AdapterView<?> list = (AdapterView<?>) view.getParent();
                        int position = list.getPositionForView(view);
                        return list.performItemClick(view, position, list.getItemIdAtPosition(position));
                    }
                    if (view.isClickable()) {
                        return view.performClick();
                    }
                }
            }
            return false;
        }

        private static View find(View view, String label) {
            if (view.getVisibility() != View.VISIBLE) {
                return null;
            }
            if (view instanceof TextView && label.equals(((TextView) view).getText().toString())) {
                return view;
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
            return null;
        }

        static <T extends View> T find(View view, Class<T> type) {
            if (type.isInstance(view)) {
                return type.cast(view);
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
            return null;
        }

        private static void collect(View view, List<String> texts) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                texts.add(((TextView) view).getText().toString());
            }
            if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable) {
                Bitmap picture = ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
                texts.add("picture " + picture.getWidth() + "x" + picture.getHeight());
            }
            if (view instanceof SeekBar) {
                texts.add("slider " + ((SeekBar) view).getProgress() + "/" + ((SeekBar) view).getMax());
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
