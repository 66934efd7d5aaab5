/*
 * Handles clicks on a row's state icon by looking up the key's state code from the data source and
 * acting on that code.
 */
package com.iflytek.inputmethod.setting.view.expression;

import android.view.View;

import com.iflytek.common.util.graphics.ToastUtils;
import com.iflytek.inputmethod.smartisan.R;

final class DownloadClickListener implements View.OnClickListener {
    final ExpressionManagerAdapter adapter;
    final ExpressionItemHolder holder;

    DownloadClickListener(ExpressionManagerAdapter adapter, ExpressionItemHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        int state = adapter.dataSource.indexOfKey(holder.expressionKey);
        // Code 4 shows a downloading toast, codes 2 and 3 go to onItemAction, and any other code,
        // such as 1, does nothing.
        if (state != 4) {
            switch (state) {
                case 2:
                case 3:
                    adapter.listener.onItemAction(holder.expressionKey);
                    break;
            }
        } else
            ToastUtils.showToastText(adapter.context, adapter.context.getString(R.string.setting_app_recommend_downloading_toast_text), true);
    }
}
