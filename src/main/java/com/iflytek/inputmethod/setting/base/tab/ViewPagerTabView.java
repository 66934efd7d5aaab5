/*
 * Tab view that pages through the controllers' content views in a ViewPager instead of a plain
 * container. initContentContainer creates the pager and registers this object as its page
 * listener. Each setController call rebuilds the adapter's view list from all controllers. A swipe
 * reaches onPageSelected, which calls onResult for a new position. showSubView moves the pager,
 * starts the chosen controller, then notifies the optional external page listener.
 */
package com.iflytek.inputmethod.setting.base.tab;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.iflytek.inputmethod.setting.base.panel.PanelController;
import com.iflytek.inputmethod.smartisan.R;
import com.iflytek.support.v4.view.ViewListPagerAdapter;
import com.iflytek.support.v4.view.ViewPager;

import java.util.ArrayList;

/**
 * Render sub views by pager view.
 *
 */
public final class ViewPagerTabView extends TitleBarTabView implements ViewPager.OnPageChangeListener {

    private ViewPager.OnPageChangeListener pageChangeListener;

    public ViewPagerTabView(Context context) {
        super(context, 1);
    }

    @Override
    protected void initContentContainer() {
        contentContainer = new ViewPager(context);

        ViewGroup.LayoutParams containerParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((ViewPager) contentContainer).setLayoutParams(containerParams);

        ((ViewPager) contentContainer).setOnPageChangeListener(this);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (int) context.getResources().getDimension(R.dimen.DIP_50));
        titleBar.setLayoutParams(barParams);
        titleBar.setBackgroundDrawable(context.getResources().getDrawable(
                R.drawable.setting_sub_tab_bg));
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setController(PanelController controller) {
        super.setController(controller);

        // Rebuilt from every controller on each call, so the adapter holds one view per controller
        // in subViews order.
        ArrayList<View> views = new ArrayList<View>();
        for (PanelController subSettingView : subViews) {
            views.add(subSettingView.getContentView());
        }

        ViewListPagerAdapter adapter = null;
        ((ViewPager) contentContainer).removeAllViews();
        adapter = (ViewListPagerAdapter) ((ViewPager) contentContainer).getAdapter();
        if (adapter == null) {
            adapter = new ViewListPagerAdapter(views);
            ((ViewPager) contentContainer).setAdapter(adapter);
        } else {
            adapter.setViews(views);
        }
        // Notifying after either branch makes the pager pick up the page just added.
        adapter.notifyDataSetChanged();
    }

    public void setPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    /**
     * Switches to the page the pager has selected.
     */
    @Override
    public void onPageSelected(int position) {
        // A position that is already current is ignored, so a selection event that showSubView's
        // setCurrentItem may cause does not run onResult again.
        if (currentIndex != position) {
            onResult(position, null);
        }
    }

    @Override
    protected void showSubView(int subIndex, Intent data) {
        if (contentContainer != null) {
            PanelController controller = subViews.get(subIndex);
            // Smooth scrolling is the default: null data or a missing extra animates, and an extra
            // of false jumps straight to the page.
            boolean smoothScroll = data != null
                    ? data.getBooleanExtra("com.iflytek.inputmethod.smoothscroll", true) : true;
            ((ViewPager) contentContainer).setCurrentItem(subIndex, smoothScroll);

            controller.startIntent(data);

            // Only onPageSelected is forwarded to the external listener, and only after the
            // controller has been started.
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(subIndex);
            }
        }
    }
}
