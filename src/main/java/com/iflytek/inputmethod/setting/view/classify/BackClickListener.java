/*
 * Forwards a click on the page's back image to the page's result handler as handleBack with a null
 * argument.
 */
package com.iflytek.inputmethod.setting.view.classify;

import android.view.View;

/*返回按钮响应*/
final class BackClickListener implements View.OnClickListener
{
    final ExpressionClassifyPage page;

    BackClickListener(ExpressionClassifyPage page)
    {
        this.page = page;
    }

    @Override
    public final void onClick(View v)
    {
        page.listener.handleBack(null);
    }
}
