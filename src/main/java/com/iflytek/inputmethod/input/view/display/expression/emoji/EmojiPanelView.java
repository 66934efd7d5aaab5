/*
 * Builds and runs the emoji and expression panel, inflated from one layout: a pager of content
 * pages, a bottom tab strip, back and backspace buttons, a tips line and a loading spinner. The
 * controller drives it in order. switchType hides the pages and shows the spinner, showEmojiList
 * fills the tabs and pager and picks a page, and showEmojiContent hides the spinner and passes
 * page content to the pager adapter. Tab taps and page swipes keep each other and currentPage in
 * step, and returning to page 0 reloads the first item's content. The backspace fields are shared
 * with BackspaceTouchListener and PageHandler.
 */
package com.iflytek.inputmethod.input.view.display.expression.emoji;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.input.handler.InputCallback;
import com.iflytek.inputmethod.service.data.module.emoji.EmojiConfigItem;
import com.iflytek.inputmethod.service.data.module.emoji.EmojiExpressionSet;
import com.iflytek.inputmethod.smartisan.R;
import com.iflytek.support.v4.view.ViewPager;

import java.util.List;

/**
 * 自定义视图，用于加载自定义表情/Gif的页面
 *
 */
public class EmojiPanelView implements TabSelectListener, ViewPager.OnPageChangeListener
{
    private static final String LOG_TAG = EmojiPanelView.class.getSimpleName();

    /**
     * Context以及布局界面元素
     */
    private Context context;
    private View parentView;
    private int containerWidth;
    private int containerHeight;
    /**
     * Receives back clicks and page-0 content requests, and is also handed to the pager adapter.
     */
    EmojiPageCallback callback;
    /**
     * Receives the key actions sent by backspace presses and repeats.
     */
    InputCallback inputView;

    /**
     * Bottom tab height in pixels; pages get the container height minus this.
     */
    private int tabHeight;

    private View rootView;
    private LinearLayout bottomTab;
    private ViewPager viewPager;
    private EmojiPagerAdapter pagerAdapter;
    private EmojiBottomTabView bottomTabView;
    private ImageButton backButton;
    ImageView backspaceButton;
    private TextView tipsView;
    private ProgressBar loadingView;
    
    /**
     * 当前显示的类型
     */
    private int currentType = -1;
    /**
     * Set by showEmojiList, true only for type 2; it decides whether showEmojiContent shows
     * backspace, and it is passed to the pager adapter.
     */
    private boolean isExpressionType = false;

    private Animation tipsAnimation;

    /**
     * Created on the first showTips; hideTips does nothing before that.
     */
    private TipsHandler tipsHandler = null;

    /**
     * While true, PageHandler ignores all messages; BackspaceTouchListener sets it false on press
     * and true on release or cancel.
     */
    boolean handlerActive = true;

    /**
     * 重复事件处理变量
     */
    boolean isTouchReleased = true;
    /**
     * Carries message 0 (the initial repeat delay) and message 1 (each repeat step) for a held
     * backspace.
     */
    Handler repeatHandler = new PageHandler(this);

    /**
     * 当前列表第一项的表情Id
     */
    private String lastEmojiId;
    /**
     * Zero-based page index, set by tab taps, page swipes and showEmojiList; the controller
     * records it one-based.
     */
    private int currentPage;
    
    public EmojiPanelView(Context context, View parentView, int width, int height, EmojiPageCallback callback,
                                                                    InputCallback inputView, String packageName, int packageVersion, boolean overlayMode)
    {
        this.context = context;
        this.parentView = parentView;
        this.containerWidth = width;
        this.containerHeight = height;
        this.callback = callback;
        this.inputView = inputView;

        tabHeight = context.getResources().getDimensionPixelOffset(R.dimen.expression_bottom_tab_height);
        // Inflated without a parent; the root is handed out through getRootView for the caller to
        // place.
        rootView = LayoutInflater.from(context).inflate(R.layout.expression_emoji_page, null);
        bottomTab = (LinearLayout)rootView.findViewById(R.id.bottom_tab);
        viewPager = (ViewPager)rootView.findViewById(R.id.expression_emoji_view_pager);
        viewPager.setOnPageChangeListener(this);
        // Pages get the full width and the height left after the tab strip; for example, height
        // 600 with tab height 80 gives 520.
        pagerAdapter = new EmojiPagerAdapter(context, parentView, containerWidth, height - tabHeight, callback, 
                packageName, packageVersion);
        this.viewPager.setAdapter(pagerAdapter);

        bottomTabView = (EmojiBottomTabView)rootView.findViewById(R.id.expression_emoji_page_bottom_tab);
        bottomTabView.setOnTabSelectedListener(this);
        bottomTabView.setCurrentPackage(packageName, packageVersion);

        backButton = (ImageButton)rootView.findViewById(R.id.expression_emoji_page_back_btn);
        backButton.setOnClickListener(new BackClickListener(this));

        backspaceButton = (ImageView)rootView.findViewById(R.id.expression_backspace);
        backspaceButton.setOnTouchListener(new BackspaceTouchListener(this));

        this.tipsView = (TextView)this.rootView.findViewById(R.id.expression_tips);

        this.loadingView = (ProgressBar)this.rootView.findViewById(R.id.expression_loadding);

        // In overlay mode the layout's own backgrounds are left in place; otherwise the pager and
        // tab strip get the panel backgrounds.
        if (!overlayMode)
        {
            if (viewPager != null) {viewPager.setBackgroundResource(R.drawable.custom_body_middle_bg);}
            if (bottomTab != null) {bottomTab.setBackgroundResource(R.drawable.custom_body_tab);}
        }
    }

    public final void switchType(int type)
    {
        // currentType changes only in showEmojiList, so this reset repeats on every call until a
        // list of the new type has been shown.
        if (currentType != type)
        {
            if (this.bottomTabView != null) 
            	this.bottomTabView.clearTabs();

            if (this.loadingView != null)
            {
                this.loadingView.setVisibility(View.VISIBLE);
                // INVISIBLE keeps the button's space in the layout while loading; showEmojiContent
                // sets it back.
                this.backspaceButton.setVisibility(View.INVISIBLE);
            }
            this.setPagesVisible(false);
            this.hideTips();
        }
    }

    /**
     * Only the pager's current children change; GONE removes them from the layout until content
     * arrives.
     */
    private void setPagesVisible(boolean b)
    {
        if (viewPager != null)
        {
            int length = viewPager.getChildCount();
            View child;
            for (int i = 0; i < length; i++)
            {
                child = viewPager.getChildAt(i);
                if (child != null)
                {
                    child.setVisibility(b ? View.VISIBLE : View.GONE);
                }
            }
        }
    }

    public final View getRootView()
    {
        return rootView;
    }

    /**
     * <p>Moves the pager to the tapped tab's page.</p>
     *
     * @param position Position index of the page.
     */
    @Override
    public final void onTabSelected(int position)
    {
        if (viewPager != null)
        {
            viewPager.setCurrentItem(position, true);
        }

        // Going to page 0 re-requests its content with fromCache false, once showEmojiList has
        // recorded a first-item id.
        if (position == 0 && !TextUtils.isEmpty(lastEmojiId))
        {
            callback.loadEmojiContent(lastEmojiId, false);
        }

        currentPage = position;
    }

    /**
     * <p>Selects the shown page's tab in the bottom tab view.</p>
     *
     * @param position index of the tab
     */
    @Override
    public final void onPageSelected(int position)
    {
        if (bottomTabView != null)
        {
            bottomTabView.selectTab(position, currentType);
        }

        // Same page-0 reload rule as onTabSelected(int).
        if (position == 0 && !TextUtils.isEmpty(lastEmojiId))
        {
            callback.loadEmojiContent(lastEmojiId, false);
        }

        currentPage = position;
    }

    /**
     * 底部TAB视图主动向下面添加新的表情/GIF按钮
     *
     * @param configItem For data model added
     */
    public final void addBottomTabItem(EmojiConfigItem configItem)
    {
        if (bottomTabView != null)
        {
            bottomTabView.addTab(configItem);
        }
    }

    /**
     * 更新对应position项的EmojiConfigItem对象
     *
     * @param configItem For data model updated
     * @param index      index of the target config-item
     */
    public final void updateBottomTabItem(EmojiConfigItem configItem, int index)
    {
        if (bottomTabView != null)
        {
            bottomTabView.updateTab(configItem, index);
        }
    }

    public final void showEmojiList(List<EmojiConfigItem> emojiList, Boolean usePreviousItems, int indexOfItem,
                                    int type)
    {
        if (type == 2)
        {
            isExpressionType = true;
        }
        else
        {
            isExpressionType = false;
        }

        if (bottomTabView != null)
        {
            // When true, the list's items are added as tabs before selection; when false,
            // selection uses the tabs already present.
            if (usePreviousItems)
            {
                bottomTabView.addTabs(emojiList);
            }
            bottomTabView.selectTab(indexOfItem, type);
        }

        if (viewPager != null)
        {
            if (currentType != type)
            {
                currentType = type;
            }
            pagerAdapter.setData(emojiList, currentType);
            // Cleared before moving the pager so that a page-selected callback raised by
            // setCurrentItem does not trigger the page-0 reload; it is set again below.
            lastEmojiId = null;
            viewPager.setCurrentItem(indexOfItem, true);
            currentPage = indexOfItem;
            if (DebugLog.isDebugging())
            {
                DebugLog.debug(LOG_TAG, "refreshBottomTabView" + " type" + currentType + " dataSize:" + emojiList.size() + " index:" + indexOfItem);
            }
        }

        // Only the first item's id is kept, because page 0 is the only page that onTabSelected and
        // onPageSelected reload.
        if (emojiList != null && emojiList.size() > 0)
        {
            lastEmojiId = emojiList.get(0).getEmojiId();
        }
        else
        {
            lastEmojiId = null;
        }
    }

    public final void showEmojiContent(String id, Boolean usePreviousItems, EmojiExpressionSet content,
                                       boolean isEmoji, boolean isSingleItem)
    {
        if (DebugLog.isDebugging())
        {
            if (null != content)
            {
            		DebugLog.debug(LOG_TAG, "id: " + id + " isEmoji: " + content.isEnabled() +
            			" currentType: " + isExpressionType);
            }
        }
        if (this.loadingView != null)
        {
            this.loadingView.setVisibility(View.GONE);
        }
        this.setPagesVisible(true);
        // Backspace shows only for emoji lists: GONE for expression lists, VISIBLE otherwise,
        // replacing the INVISIBLE set by switchType.
        if (isExpressionType) // EXPRESSION
        {
            if (this.backspaceButton != null)
            {
                this.backspaceButton.setVisibility(View.GONE);
            }
        }
        else // EMOJI
        {
            if (this.backspaceButton != null)
            {
                this.backspaceButton.setVisibility(View.VISIBLE);
            }
        }

        if (pagerAdapter != null)
        {
            // All arguments pass straight to the pager adapter, with isExpressionType taken from
            // the latest showEmojiList.
            pagerAdapter.loadContent(id, usePreviousItems, content, isEmoji, isExpressionType, isSingleItem);
        }
    }

    public static void release()
    {

    }

    /**
     * Zero-based; the controller reads it for statistics.
     */
    public final int getCurrentPage()
    {
        return currentPage;
    }

    public final void showTips(String text)
    {
        // A tip is dropped while another one is still shown; the handler and the in-animation are
        // created once and reused.
        if (this.tipsView != null && !this.tipsView.isShown())
        {
            if (this.tipsHandler == null)
            {
                this.tipsHandler = new TipsHandler(this, this);
            }

            tipsView.setText(text);
            
            tipsView.setVisibility(View.VISIBLE);
            if (this.tipsAnimation == null)
            {
                this.tipsAnimation = AnimationUtils.loadAnimation(this.context, R.anim.expression_tips_in);
            }
            this.tipsView.startAnimation(this.tipsAnimation);
            // Any pending hide is replaced, so a tip shown at 0 ms is hidden at 3000 ms when
            // TipsHandler calls hideTips.
            this.tipsHandler.removeMessages(1);
            this.tipsHandler.sendEmptyMessageDelayed(1, 3000L);
        }
    }

    public final void hideTips()
    {
        // Acts only after a first showTips has created the handler; the pending hide is removed
        // first so it cannot fire again later.
        if (this.tipsHandler != null)
        {
            this.tipsHandler.removeMessages(1);
            if (this.tipsView != null)
            {
                this.tipsView.setVisibility(View.GONE);
            }
        }
    }
}
