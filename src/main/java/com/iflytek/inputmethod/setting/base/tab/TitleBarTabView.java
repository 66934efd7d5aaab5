/*
 * Builds a tabbed panel from a horizontal title bar and a content container, stacked one above the
 * other. Each setController call appends a controller, its content view and a title made by the
 * factory and bound to the controller's item. This keeps titles, subViews, titleViewList and the
 * container's children in the same index order. A click on a title, or a call to onResult,
 * switches tabs: the old title is reset and its controller refreshed, the new title is marked
 * pressed, and only its content is shown and started. Lifecycle calls go to all controllers or
 * only to the selected one.
 */
package com.iflytek.inputmethod.setting.base.tab;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.setting.base.panel.PanelController;
import com.iflytek.inputmethod.setting.base.panel.PanelPresenter;
import com.iflytek.inputmethod.setting.base.panel.PanelView;
import com.iflytek.inputmethod.smartisan.R;

import java.util.ArrayList;

/**
 * 如果tab项需要添加其他view，需要设置其他view的事件响应
 * 否则该项其实不会被选中
 */
public class TitleBarTabView extends LinearLayout implements PanelPresenter, View.OnClickListener {

    protected LinearLayout titleBar;
    protected ViewGroup contentContainer;
    /**
     * setController fills titles and subViews together, so index i in each refers to the same tab.
     */
    protected ArrayList<PanelView> titles;
    /**
     * Holds the title views in tab order; onClick uses it to turn a clicked view back into a tab
     * index.
     */
    protected ArrayList<View> titleViewList;
    protected ArrayList<PanelController> subViews;
    /**
     * -1 means no tab is selected. onResult sets it, and reset puts it back to -1.
     */
    protected int currentIndex = -1;

    protected Context context;

    // title style passed to TabTitleViewFactory
    private int style = 1;

    /**
     * This style parameter only places the title bar above the content (1) or below it (any other
     * value). It does not set the style field used for titles.
     */
    public TitleBarTabView(Context context, int style) {
        super(context);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        initTitleBar();
        initContentContainer();

        if (style == 1) {
            addView(titleBar);
            addView(contentContainer);
        } else {
            addView(contentContainer);
            addView(titleBar);
        }
    }

    /**
     * Affects only titles created by later setController calls. Style 2 also inserts dividers
     * between them.
     */
    public final void setSecondaryStyle() {
        style = 2;
    }

    protected void initContentContainer() {
        contentContainer = new LinearLayout(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // Weight 1 with wrap-content height lets the container take the height that the
        // fixed-height title bar leaves.
        params.weight = 1;
        contentContainer.setLayoutParams(params);
        contentContainer.setBackgroundColor(getContext().getResources().getColor(
                R.color.setting_tab_background_color));
    }

    protected void initTitleBar() {
        titleBar = new LinearLayout(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                (int) context.getResources().getDimension(R.dimen.setting_common_tab_bottom_title_height));
        titleBar.setLayoutParams(params);
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        titleBar.setBackgroundResource(R.drawable.setting_tab_bottom_bg);
    }

    /**
     * True only when subViews exists and 0 <= index < subViews.size(). Callers also index titles
     * with it, which works because setController keeps titles the same size.
     */
    private boolean checkIndex(int index) {
        boolean valid = false;
        if (null == subViews) {
            if (DebugLog.isDebugEnabled()) {
                DebugLog.print("TabView", "checkIndex: mSubViews == null");
            }
        } else if (index >= 0 && index < subViews.size()) {
            if (DebugLog.isDebugEnabled()) {
                DebugLog.print("TabView", "checkIndex: index: " + index + "is ok");
            }
            valid = true;
        } else {
            if (DebugLog.isDebugEnabled()) {
                DebugLog.print("TabView", "checkIndex: index out of bound");
            }
        }
        return valid;
    }

    private boolean isSubViewEmpty() {
        boolean isEmpty = true;
        if (null == subViews) {
            // 确保SubView不到空时才调用SubView的成员函数
            if (DebugLog.isDebugEnabled()) {
                DebugLog.print("TabView", "isSubViewEmpty: mSubViews == null");
            }
        } else if (subViews.isEmpty()) {
            if (DebugLog.isDebugEnabled()) {
                DebugLog.print("TabView", "isSubViewEmpty: mSubViews.isEmpty()");
            }
        } else {
            isEmpty = false;
        }
        return isEmpty;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public final void selectTab(int index) {
        if (checkIndex(index)) {
            final PanelView title = titles.get(index);
            if (null == title) {
                if (DebugLog.isDebugEnabled()) {
                    DebugLog.print("TabView", "setState but title == null with index == " + index);
                }
            } else {
                title.show();
            }
        }
    }

    @Override
    public final void setTabIndex(int index) {
        if (checkIndex(index)) {
            final PanelView title = titles.get(index);
            if (null == title) {
                if (DebugLog.isDebugEnabled()) {
                    DebugLog.print("TabView", "cancelLight but title == null with index == " + index);
                }
            } else {
                title.hide();
            }
        }
    }

    /**
     * Works because the content children are in the same order as subViews. intent is null when
     * the switch came from a click.
     */
    protected void showSubView(int index, Intent intent) {
        final int count = contentContainer.getChildCount();
        View child;
        for (int i = 0; i < count; ++i) {
            child = contentContainer.getChildAt(i);
            if (i == index) {
                child.setVisibility(View.VISIBLE);
            } else {
                child.setVisibility(View.GONE);
            }
        }
        subViews.get(index).startIntent(intent);
    }

    @Override
    public final void onResult(int index, Intent intent) {
        if (DebugLog.isDebugEnabled()) {
            DebugLog.print("TabView", "switchToSubView from :" + currentIndex + " to :index: " + index);
        }
        if (checkIndex(index)) {
            if (currentIndex != -1) {
                titles.get(currentIndex).setState(0);
            }
            if (currentIndex != -1) {
                subViews.get(currentIndex).refresh();
            }
            currentIndex = index;
            titles.get(currentIndex).setState(16);
            showSubView(currentIndex, intent);
        }
    }

    @Override
    public void onClick(View v) {
        // A view not in titleViewList yields -1, and checkIndex then rejects it. A click on the
        // already selected tab does nothing.
        int index = titleViewList.indexOf(v);

        if (index != currentIndex) {
            onResult(index, null);
        }
    }

    @Override
    public final int getPageType() {
        return 0;
    }

    @Override
    public final View getContentView() {
        return this;
    }

    @Override
    public void setController(final PanelController controller) {
        // The lists are created on the first call.
        if (null == subViews) {
            subViews = new ArrayList<PanelController>();
        }
        subViews.add(controller);
        contentContainer.addView(controller.getContentView());

        if (null == titles) {
            titles = new ArrayList<PanelView>();
        }
        // The style field is only ever 1 or 2, so the factory returns a non-null title here.
        final PanelView title = TabTitleViewFactory.createTitle(getContext(), style);
        title.bind(controller.getItem2());
        title.getView().setOnClickListener(this);

        int positionOfTitles = -1;
        int positionOfDividers = -1;
        int positionOfView = -1;

        View divider = null;

        // The first tab goes at position 0 in both lists and in the bar, with no divider before
        // it.
        if (titles.size() == 0) {
            positionOfTitles = 0;
            positionOfView = 0;
        } else {
            final Context context = getContext();
            switch (style) {
            case 2:
                Drawable drawable = context.getResources().getDrawable(R.drawable.setting_list_separate);
                final int separateWidth = (int) context.getResources().getDimension(
                        R.dimen.setting_common_list_divider_height);
                final int separateHeight = (int) context.getResources().getDimension(
                        R.dimen.setting_tab_top_title_divider_height);
                final ImageView imageView = new ImageView(context);
                // LinearLayout params with center gravity keep the divider vertically centered in
                // the horizontal bar.
                LayoutParams layoutParams = new LayoutParams(separateWidth, separateHeight);
                layoutParams.gravity = Gravity.CENTER;
                imageView.setLayoutParams(layoutParams);
                imageView.setBackgroundDrawable(drawable);
                divider = imageView;
                break;
            default:
                // do nothing
                break;
            }

            // With dividers the bar alternates title, divider, title. For n existing titles the
            // divider goes at 2n-1 and the title at 2n, while the list index stays n. For example,
            // n=1 gives the bar [t0, d, t1].
            if (divider != null) {
                positionOfTitles = titles.size();
                positionOfDividers = titles.size() * 2 - 1;
                positionOfView = titles.size() * 2;
            } else {
                // Without a divider the bar position and the list position are both n, which
                // appends.
                positionOfTitles = titles.size();
                positionOfView = titles.size();
            }
        }
        if (positionOfTitles != -1) {
            titles.add(positionOfTitles, title);
        }

        if (positionOfDividers != -1) {
            titleBar.addView(divider, positionOfDividers);
        }

        if (positionOfView != -1) {
            titleBar.addView(title.getView(), positionOfView);

            if (titleViewList == null) {
                titleViewList = new ArrayList<View>();
            }

            titleViewList.add(positionOfTitles, title.getView());
        }
    }

    @Override
    public final void onCreate(Intent intent) {
        // onCreate and onDestroy reach every controller, while onNewIntent, onPause and permission
        // results go only to the selected one.
        if (!isSubViewEmpty()) {
            for (PanelController subView : subViews) {
                subView.onCreate(intent);
            }
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        if (DebugLog.isDebugEnabled()) {
            DebugLog.print("TabView", "resume");
        }
        // Skipped until a tab has been selected through onResult.
        if (!isSubViewEmpty() && currentIndex != -1) {
            if (DebugLog.isDebugEnabled()) {
                DebugLog.print("TabView", "resume subIndex" + currentIndex);
            }
            subViews.get(currentIndex).onNewIntent(intent);
        }
    }

    @Override
    public final void onPause() {
        if (DebugLog.isDebugEnabled()) {
            DebugLog.print("TabView", "hide");
        }
        if (!isSubViewEmpty() && currentIndex != -1) {
            if (DebugLog.isDebugEnabled()) {
                DebugLog.print("TabView", "hide subIndex" + currentIndex);
            }
            subViews.get(currentIndex).onPause();
        }
    }

    @Override
    public final void onDestroy() {
        if (!isSubViewEmpty()) {
            for (PanelController subView : subViews) {
                subView.onDestroy();
            }
        }
    }

    @Override
    public final void reset() {
        if (null != titles)
            titles.clear();
        if (null != titleBar)
            titleBar.removeAllViews();
        if (null != subViews)
            subViews.clear();
        if (null != contentContainer)
            contentContainer.removeAllViews();
        // Returning to -1 makes the next onResult skip the reset and refresh of a previous tab,
        // since those tabs are removed.
        currentIndex = -1;
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (DebugLog.isDebugEnabled()) {
            DebugLog.print("TabView", "resume");
        }
        if (!isSubViewEmpty() && currentIndex != -1) {
            if (DebugLog.isDebugEnabled()) {
                DebugLog.print("TabView", "resume subIndex" + currentIndex);
            }
            subViews.get(currentIndex).onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
