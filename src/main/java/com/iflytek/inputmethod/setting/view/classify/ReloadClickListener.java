/*
 * Retry tap on the wait panel: switches it back to the waiting state, which makes it unclickable,
 * and requests the data again.
 */
package com.iflytek.inputmethod.setting.view.classify;

import android.view.View;

/*重试按钮响应*/
final class ReloadClickListener implements View.OnClickListener
{
    final ExpressionClassifyPage page;

    ReloadClickListener(ExpressionClassifyPage page)
    {
        this.page = page;
    }

    @Override
    public final void onClick(View v)
    {
        page.showWaitState();
        page.loadNetExpressionData();
    }
}
