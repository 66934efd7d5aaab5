/*
 * Applies GreetingsPanel's category replies to its views on the handler's thread, and ignores
 * messages once the panel is marked destroyed. Message 0 is a failed request and message 1 carries
 * a category list; other codes are dropped.
 */
package com.iflytek.inputmethod.input.view.display.greetings;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.iflytek.common.util.graphics.ToastUtils;
import com.iflytek.inputmethod.service.assist.blc.entity.ContentInfo;
import com.iflytek.inputmethod.smartisan.R;

import java.util.ArrayList;

final class GreetingsHandler extends Handler {
    final GreetingsPanel panel;

    GreetingsHandler(GreetingsPanel greetingsPanel) {
        this.panel = greetingsPanel;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (!this.panel.destroyed) {
            ArrayList arrayList;
            switch (msg.what) {
                // A failure before any categories have loaded shows the empty view. After a load,
                // the list stays and only a network-error toast appears.
                case 0:
                    this.panel.listView.onRefreshComplete();
                    if (this.panel.categories == null) {
                        this.panel.emptyView.setVisibility(View.VISIBLE);
                        this.panel.waitView.setVisibility(View.GONE);
                        this.panel.errorView.setVisibility(View.GONE);
                    } else {
                        this.panel.toast = ToastUtils.updateToastResId(this.panel.context, this.panel.toast, R.string.http_error_network_exception);
                    }
                    return;
                case 1:
                    arrayList = (ArrayList) msg.obj;
                    this.panel.listView.onRefreshComplete();
                    if (this.panel.categories == null) {
                        // An empty first reply shows the error view rather than the empty view.
                        if (arrayList == null || arrayList.size() == 0) {
                            this.panel.showErrorView();
                            return;
                        }
                        if (this.panel.categories == null) {
                            this.panel.categories = new ArrayList<>();
                        }
                        this.panel.categories.addAll(arrayList);
                        this.panel.showList(this.panel.categories);
                        return;
                    } else if (arrayList == null || arrayList.size() == 0 || (this.panel.categories.size() == arrayList.size() && this.panel.categories.get(0).getTitle().equals(((ContentInfo) arrayList.get(0)).getTitle()))) {
                        this.panel.toast = ToastUtils.updateToastResId(this.panel.context, this.panel.toast, R.string.no_latest_sms);
                        return;
                    } else {
                        // Replaced in place, so the adapter built on this list sees the new items.
                        this.panel.categories.clear();
                        this.panel.categories.addAll(arrayList);
                        this.panel.showList(this.panel.categories);
                        this.panel.toast = ToastUtils.updateToastResId(this.panel.context, this.panel.toast, R.string.get_latest_sms);
                        return;
                    }
                default:
                    return;
            }
        }
    }
}
