/*
 * Triggers loading when the list comes to rest with its last row visible, where the count includes
 * header and footer rows, and the page then loads the next page or adds a footer. Once the footer
 * exists and hasMore is false, resting at the end again changes nothing.
 */
package com.iflytek.inputmethod.setting.view.classify;

import android.widget.AbsListView;

import com.iflytek.common.util.log.DebugLog;

final class PageScrollListener implements android.widget.AbsListView.OnScrollListener
{
    final ExpressionClassifyPage page;

    PageScrollListener(ExpressionClassifyPage page)
    {
        this.page = page;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState)
    {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && view.getLastVisiblePosition() == view.getCount() - 1)
        {
            if(DebugLog.isDebugLogging())
            {
                DebugLog.d(ExpressionClassifyPage.TAG, " onScrollStateChanged loadNetExpressionData");
            }

            page.loadMoreOrShowFooter();
        }
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
    }
}
