/*
 * Switches between a full-screen loading view and a list with an optional load-more footer,
 * according to the integer codes given to setState. setListView supplies the list, and the loading
 * view and footer are built on first use and then reused. Requests for more rows or a reload go
 * out through loadMoreListener, reached by scrolling to the last row or by tapping the footer or
 * the loading view.
 */
package com.iflytek.inputmethod.setting.base.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.iflytek.inputmethod.setting.base.list.model.LoadMoreListener;

public final class ListLayout extends LinearLayout implements AbsListView.OnScrollListener {
    
    private BaseListView listView;

    private LoadingView   loadingView;
    private FooterView  footerView;

    /**
     * Package-visible so the footer and loading click listeners can call it; when it is null,
     * requests are dropped.
     */
    LoadMoreListener loadMoreListener;

    public ListLayout(Context context) {
        super(context);
    }

    /**
     * Codes: 1 shows the list; 2 redraws it, adding it first if it is not a child; 3 and 4 show
     * the loading view in reload or waiting form; 5 and 6 show the footer in reload or waiting
     * form; 7 removes the footer. Any other value is ignored.
     */
    public final void setState(int state) {
        switch (state) {
        case 1:
            showListView();
            break;
        case 2:
            if (listView != null) {
                if (indexOfChild(listView) == -1) {
                    showListView();
                }
                listView.refresh();
            }
            break;
        case 3:
            showLoadingView();
            loadingView.showReload();
            break;
        case 4:
            showLoadingView();
            loadingView.showLoading();
            break;
        case 5:
            showFooter();
            footerView.showReload();
            break;
        case 6:
            showFooter();
            footerView.showLoading();
            break;
        case 7:
            hideFooter();
            break;
        default:
            break;
        }
    }

    /**
     * Removes the loading view and the footer, adds the list at full size only if it is not
     * already a child so it is never added twice, then redraws it and makes it visible.
     */
    private void showListView() {
        if (listView != null) {
            if ((loadingView != null) && (indexOfChild(loadingView) != -1)) {
                removeView(loadingView);
            }
            hideFooter();
            if (indexOfChild(listView) == -1) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                listView.setLayoutParams(params);
                addView(listView);
            }
            listView.refresh();
            listView.setVisibility(View.VISIBLE);
        }
    }

    private void showFooter() {
        hideFooter();
        if (footerView == null) {
            footerView = new FooterView(this, getContext());
        }
        // Setting the adapter again after addFooterView lets the list wrap it together with the
        // new footer; a wrapped adapter is unwrapped first so it is not wrapped twice.
        if (listView != null) {
            listView.addFooterView(footerView);
            ListAdapter adapter = listView.getAdapter();
            if (adapter instanceof BaseAdapter) {
                listView.setAdapter(adapter);
            } else if (adapter instanceof HeaderViewListAdapter) {
                adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
                listView.setAdapter(adapter);
            }

        }
        this.footerView.setVisibility(VISIBLE);
    }

    private void hideFooter() {
        if (this.footerView != null) {
            this.footerView.hide();
            this.listView.removeFooterView(this.footerView);
        }
    }

    private void showLoadingView() {
        // Clearing every child also removes the list, so the loading view fills the layout alone.
        removeAllViews();
        if (loadingView == null) {
            loadingView = new LoadingView(this, getContext());
        }
        addView(loadingView);
    }

    public final void setListView(BaseListView listView) {
        this.listView = listView;
    }

    public final void setLoadMoreListener(LoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // The last-row check uses the list's count, which includes any
        // header and footer rows.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // Example: with 20 data rows and a footer the count is 21, so the request fires once
            // position 20, the footer, is in view after scrolling stops.
            if (view.getLastVisiblePosition() == view.getCount() - 1) {
                if (this.loadMoreListener != null)
                    this.loadMoreListener.onLoadMore();
            }
        }
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
    }
}
