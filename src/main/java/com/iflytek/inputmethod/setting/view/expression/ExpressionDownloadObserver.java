/*
 * Listens to download events and updates the action button of an ExpressionDetailView for the item
 * it shows. Events are matched to that item by comparing the event URL with the item's preview
 * URL. Additions and removals are ignored.
 */
package com.iflytek.inputmethod.setting.view.expression;

import com.iflytek.inputmethod.service.assist.download.DownloadObserver;
import com.iflytek.inputmethod.service.assist.download.DownloadObserverInfo;
import com.iflytek.inputmethod.service.assist.download.handle.TaskStatus;

final class ExpressionDownloadObserver extends DownloadObserver {
    final ExpressionDetailView page;

    ExpressionDownloadObserver(ExpressionDetailView page) {
        super();
        this.page = page;
    }

    @Override
    public final void onRemoved(DownloadObserverInfo info) {

    }

    @Override
    public final void onAdded(DownloadObserverInfo info) {

    }

    @Override
    public final void onFinished(DownloadObserverInfo info) {
        if (info == null || page.expressionItem == null) {
            return;
        }
        String currentHash = info.getUrl();
        // When the item has no preview URL this check passes, so events for any download update
        // the button.
        if (page.expressionItem.getPreviewUrl() != null
                && !page.expressionItem.getPreviewUrl().equals(currentHash)) {
            return;
        }
        if (TaskStatus.isError(info.getStatus())) {
            return;
        }
        // A finish without error restores the button to the page's current state value.
        page.updateActionButton(page.state);
    }

    @Override
    public final void onStatusChanged(DownloadObserverInfo info) {
        if (info == null || page.expressionItem == null) {
            return;
        }
        String currentHash = info.getUrl();
        if (page.expressionItem.getPreviewUrl() != null
                && !page.expressionItem.getPreviewUrl().equals(currentHash)) {
            return;
        }
        // Status 8 sets button state 1 and any running status sets 4; other statuses leave the
        // button as it is.
        if (info.getStatus() == 8) {
            page.updateActionButton(1);
        } else if (TaskStatus.isRunning(info.getStatus())) {
            page.updateActionButton(4);
        }
    }
}
