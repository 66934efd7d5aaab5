/*
 * Panel page that shows an OperationView card once operation content has loaded. Construction
 * acquires the assist and input services and registers for their connection events. Each
 * onConnected checks that both services are connected and that two assist settings equal 1, then
 * acquires an OperationCardLoader, wires both services and this view into it and starts loadCard.
 * The loader's content callback re-attaches the card view, and onDestroy unregisters from both
 * services and releases them.
 */
package com.iflytek.inputmethod.setting.view.operation;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.main.MainServiceClient;
import com.iflytek.inputmethod.servicemanager.ConnectionListener;
import com.iflytek.inputmethod.servicemanager.ServiceManager;
import com.iflytek.inputmethod.setting.view.BaseExpressionView;
import com.iflytek.inputmethod.setting.view.manager.base.ActivityResultHandler;
import com.iflytek.inputmethod.setting.view.operation.card.OperationView;

public final class OperationPanelView extends BaseExpressionView implements ConnectionListener, OperationLoadListener {
    private ExternalAssistManager assistService;
    private OperationCardLoader cardLoader;
    private OperationView cardView;
    private MainServiceClient inputService;

    @Override
    public final int getPageType() {
        // This page type is also sent as the "back_view" extra when the card view is re-attached.
        return 12288;
    }

    public OperationPanelView(Context context, ActivityResultHandler activityResultHandler) {
        super(context);
        // Each acquire here is matched by a release with the same key in onDestroy.
        this.assistService = (ExternalAssistManager) ServiceManager.acquire(this.context, 48);
        this.inputService = (MainServiceClient) ServiceManager.acquire(this.context, 16);
        this.inputService.addListener(this);
        this.assistService.addListener(this);
        this.cardView = new OperationView(context, activityResultHandler);
    }

    @Override
    public final View getContentView() {
        // Null until the card view has card content, so callers must handle an empty panel.
        return this.cardView.hasCardContent() ? this.cardView.getView() : null;
    }

    @Override
    public final void onCreate(Intent intent) {
    }

    @Override
    public final void onNewIntent(Intent intent) {
        if (this.cardView != null) {
            this.cardView.onResume(intent);
        }
    }

    @Override
    public final void onPause() {
        if (this.cardView != null) {
            this.cardView.onPause();
        }
    }

    @Override
    public final void onDestroy() {
        if (this.cardView != null) {
            this.cardView.onDestroy();
        }
        this.assistService.removeListener(this);
        this.inputService.removeListener(this);
        ServiceManager.release(this.context, 48);
        ServiceManager.release(this.context, 16);
    }

    @Override
    public final void onConnected() {
        // Fires once per service connection, so the check waits until both services are up. All
        // setters run before loadCard because loadCard uses the assist service and, when offline,
        // calls back at once.
        if (this.inputService.isConnected() && this.assistService.isConnected() && this.assistService.getIntSetting("110062") == 1 && this.assistService.getIntSetting("110092") == 1) {
            this.cardLoader = (OperationCardLoader) ServiceManager.acquire(this.context, 34);
            this.cardLoader.setAssistService(this.assistService);
            this.cardLoader.setMainService(this.inputService);
            this.cardLoader.setLoadListener(this);
            this.cardLoader.loadCard();
        }
    }

    @Override
    public final void onDisconnected() {
    }

    @Override
    public final void onCardContentChanged() {
        if (this.cardView != null) {
            Intent intent = new Intent();
            intent.putExtra("back_view", 12288);
            this.cardView.onAttach(intent);
        }
    }
}
