package com.iflytek.accessibility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.IAccessibilityServiceClient;
import android.accessibilityservice.IAccessibilityServiceConnection;
import android.content.Intent;
import android.os.Binder;
import android.view.accessibility.AccessibilityEvent;

import com.iflytek.common.util.log.DebugLog;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** The accessibility service as the system runs it: bound, connected, then fed events through its client binder. */
@RunWith(RobolectricTestRunner.class)
public class AccessibilityEventsTest {
    private final Intent intent = new Intent(AccessibilityService.SERVICE_INTERFACE);
    private final ServiceController<FlyIMEAccessibilityService> controller =
            Robolectric.buildService(FlyIMEAccessibilityService.class, intent);

    /** Creates and binds the service and connects it as the system does; returns its client binder. */
    private IAccessibilityServiceClient connect() throws Exception {
        IAccessibilityServiceClient client = IAccessibilityServiceClient.Stub.asInterface(controller.create().get().onBind(intent));
        // the system's side of the connection answers every call with nothing
        Binder token = new Binder();
        IAccessibilityServiceConnection connection = (IAccessibilityServiceConnection) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {IAccessibilityServiceConnection.class},
                (proxy, method, args) -> method.getName().equals("asBinder") ? token
                        : method.getReturnType().isPrimitive() && method.getReturnType() != void.class
                        ? Array.get(Array.newInstance(method.getReturnType(), 1), 0) : null);
        client.init(connection, 7, new Binder());
        ShadowLooper.idleMainLooper();
        return client;
    }

    @Test
    public void eventsAndInterruptsAfterTheSystemConnectsReachTheHandlersOnTheTalkbackThread() throws Exception {
        DebugLog.setDebugLogging(true); // as three long presses on the About screen's first row do
        try {
            IAccessibilityServiceClient client = connect();
            AccessibilityEvent focus = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_VIEW_FOCUSED);
            focus.setPackageName("com.example.chat");
            focus.setClassName("android.widget.EditText");
            client.onAccessibilityEvent(focus, true);
            client.onInterrupt();
            ShadowLooper.idleMainLooper();

            List<String> logged = new ArrayList<>();
            for (int i = 0; i < 200 && logged.size() < 2; i++) {
                Thread.sleep(10);
                logged.clear();
                for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EventNotifier")) {
                    logged.add(item.msg);
                }
            }
            assertEquals(List.of("TYPE_VIEW_FOCUSED com.example.chat android.widget.EditText",
                    "interrupt " + controller.get().getPackageName()), logged);
        } finally {
            controller.destroy();
            DebugLog.setDebugLogging(false);
        }
    }

    @Test
    public void destroyedServiceLeavesNoBindingToTheAssistService() throws Exception {
        connect();
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
        controller.destroy();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());
    }
}
