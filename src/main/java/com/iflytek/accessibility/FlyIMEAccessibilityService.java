/*
 * Accessibility service that copies each incoming event and queues it, and each interrupt, as
 * tasks on a serial background runner that works with the handlers built here. When the service
 * connects, it builds the handler list and acquires an assist manager from ServiceManager under
 * the number 48. It then registers itself as that manager's listener. onConnected hands the
 * manager to the input handler and onDisconnected clears it. onDestroy unregisters and releases
 * the same number.
 */
package com.iflytek.accessibility;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;

import com.iflytek.common.thread.TaskRunner;
import com.iflytek.common.thread.callback.ResourceType;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.servicemanager.ConnectionListener;
import com.iflytek.inputmethod.servicemanager.ServiceManager;

import java.util.ArrayList;
import java.util.List;

public class FlyIMEAccessibilityService extends AccessibilityService implements ConnectionListener{
    List<AccessibilityHandler> handlers = new ArrayList<>();
    private InputAssistHandler inputHandler;
    private ExternalAssistManager assistService;

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        // Clearing first keeps a repeated connection from adding a second notifier and input
        // handler.
        handlers.clear();
        handlers.add(new EventNotifier(this));
        inputHandler = new InputAssistHandler(this);
        handlers.add(inputHandler);

        assistService = (ExternalAssistManager) ServiceManager.acquire(this, 48);
        // Registers this as the ConnectionListener, so binding state arrives through onConnected
        // and onDisconnected.
        assistService.addListener(this);
    }

    @Override
    public void onDestroy() {
        assistService.removeListener(this);
        ServiceManager.release(this, 48);
        super.onDestroy();
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        // The list is empty until onServiceConnected runs, so earlier events are dropped instead
        // of queued.
        if(handlers.size() > 0 ){
            // The event is copied because the framework may recycle the passed instance after this
            // callback returns, while the task runs later on the runner's thread.
            AccessibilityEvent eventT = AccessibilityEvent.obtain(event);
            TaskRunner.executeSerial(new EventTask(this,eventT), ResourceType.talkback);
        }
    }

    @Override
    public void onInterrupt() {
        if (handlers.size() > 0 ) {
            TaskRunner.executeSerial(new InterruptTask(this), ResourceType.talkback);
        }
    }

    @Override
    public final void onConnected() {
        // The manager is passed on only when both objects exist; otherwise the callback does
        // nothing.
        if (assistService != null && inputHandler != null) {
            inputHandler.setAssistService(assistService);
        }
    }

    @Override
    public final void onDisconnected() {
        if (inputHandler != null) {
            inputHandler.setAssistService((ExternalAssistManager) null);
        }
    }
}
