/*
 * Builds a paged operation card from a CardContent: a header with the title and a switch control,
 * two rows of two item views, and optional bottom buttons. loadItems filters the card's items and
 * buttons, sets pageCount, fills visibleIndexes through advancePage, and creates one download
 * state per kept item. The item views then read items and downloadStates by the same index. The
 * switch listener calls advancePage and rebinds the existing item views, while onAction updates
 * states and removeInstalledItems rebuilds the rows. The onShow, onRecycle and onDetach calls are
 * passed on to every current item view.
 */
package com.iflytek.inputmethod.setting.view.operation.card.carousel;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.business.operation.impl.pb.CardCommonProtos;
import com.iflytek.common.util.basic.NumberUtils;
import com.iflytek.inputmethod.setting.view.operation.card.OperationCardListener;
import com.iflytek.inputmethod.setting.view.tab.appRecommend.model.ItemInfo;
import com.iflytek.inputmethod.smartisan.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CardGroupView extends BaseCardView implements OperationCardListener
{
    /*
     * The operation card
     */
    CardCommonProtos.CardContent card;

    /*
     * The items of card
     */
    List<CardCommonProtos.CardItem> items;

    /*
     * The bottom buttons of card
     */
    private List<CardCommonProtos.ButtonItem> bottomButtons;

    /*
     * List of downloading state of card
     */
    List<ItemInfo> downloadStates;

    /*
     * Context
     */
    Context context;

    /*
     * Listener for user actions
     */
    CardActionListener listener;

    /*
     * The displayed index
     */
    int position = -1;

    /*
     * The item views currently shown
     */
    List<CardItemView> itemViews;

    /**
     * Indexes into items of the entries on the current page, filled by advancePage; item view i
     * shows entry i.
     */
    List<Integer> visibleIndexes;

    private TextView titleView;

    private LinearLayout itemsLayout;

    private TextView switchView;

    /**
     * Colour of the 1px separators between the header, rows, items and buttons.
     */
    private int dividerColor = Color.parseColor("#E1E1E1");

    /**
     * Passed to each CardItemView, which requests its icon through it.
     */
    CardDisplayListener imageLoader;

    /**
     * When set, told once, with the card's biz, after the view is built.
     */
    private CardDisplayListener statsReporter;

    /**
     * Upper limit on the pages the switch cycles through. loadItems caps it at the kept item count
     * divided by four, and sets it to 0 when fewer than four items qualify.
     */
    private int pageCount = 5;

    /**
     * Page that advancePage will show next; it wraps at pageCount.
     */
    private int pageIndex = 0;

    // Constructor
    public CardGroupView(int position, Context context, ViewGroup.LayoutParams layoutParams, CardCommonProtos.CardContent card, CardActionListener listener, CardDisplayListener imageLoader)
    {
        super(context);
        this.itemViews = null;
        this.position = position;
        this.context = context;
        this.listener = listener;
        this.imageLoader = imageLoader;
        // Runs before card is assigned, so card and items are still null at this point.
        this.listener.onLayoutAction(this);
        this.card = card;
        this.visibleIndexes = new ArrayList<Integer>();
        loadItems();
        // pageCount 0 means fewer than four usable items or no title. The view then stays empty,
        // with no children and no layout params set here.
        if (this.card == null || this.pageCount == 0)
        {
            return;
        }
        if (layoutParams != null)
        {
            setLayoutParams(layoutParams);
        }
        else
        {
            // A 15dp gap above the card.
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, NumberUtils.dipToPx(context, 15), 0, 0);
            setLayoutParams(params);
        }
        setBackgroundColor(Color.WHITE);
        setOrientation(LinearLayout.VERTICAL);

        {
            RelativeLayout layout = new RelativeLayout(this.context);
            // Header row 41dp high, with the title on the left and the switch on the right, each
            // 16dp from its edge.
            layout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, NumberUtils.dipToPx(context, 0x29)));
            // titleView
            RelativeLayout.LayoutParams titleViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            titleViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            titleViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
            int marginLeftRight = NumberUtils.dipToPx(context, 0x10);
            titleViewParams.leftMargin = marginLeftRight;
            this.titleView = new TextView(context);
            this.titleView.setText(this.card.getCardTitle());

            this.titleView.setTextColor(Color.parseColor("#333333"));
            this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            // Tapping the title reports the whole card through GroupTitleClickListener.
            this.titleView.setOnClickListener(new GroupTitleClickListener(this));
            layout.addView(this.titleView, titleViewParams);
            // switchView
            RelativeLayout.LayoutParams switchViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            switchViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            switchViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
            switchViewParams.rightMargin = marginLeftRight;
            this.switchView = new TextView(context);
            this.switchView.setText(context.getString(R.string.operation_switch));
            this.switchView.setTextColor(getResources().getColorStateList(R.color.switch_btn_text_color));
            this.switchView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            this.switchView.setOnClickListener(new CardCallbacks(this));
            layout.addView(this.switchView, switchViewParams);
            // Add layout
            addView(layout);
        }
        // Add divider
        {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = NumberUtils.dipToPx(context, 16);
            params.rightMargin = NumberUtils.dipToPx(context, 16);
            addView(createDivider(this.dividerColor, params));
        }
        // Add Items View
        View itemsView = createItemsView();
        // createItemsView reads four entries of visibleIndexes, which advancePage has filled
        // because pageCount is above zero here.
        addView(itemsView);
        // Add bottom buttons
        {
            // Null when the card has no usable bottom buttons, so nothing is added.
            LinearLayout bottomLayout = createBottomButtons();
            if (bottomLayout != null)
            {
                addView(bottomLayout);
            }
        }
        if (this.statsReporter != null)
        {
            this.card.getCardId();
            String biz = this.card.getBiz();
            this.card.getLayout();
            this.statsReporter.onCardShow(biz);
        }
    }

    private void loadItems()
    {
        // Items are filtered only when the card exists, has a non-empty title and has at least one
        // item. Otherwise items and bottomButtons keep whatever they already held.
        if (this.card != null && !TextUtils.isEmpty(this.card.getCardTitle()) && this.card.getItemsList() != null && this.card.getItemsList().size() != 0)
        {
            this.items = new ArrayList<CardCommonProtos.CardItem>();
            for (int i = 0; i < this.card.getItemsList().size(); i++)
            {
                CardCommonProtos.CardItem item = this.card.getItemsList().get(i);
                // An item is kept only when its image URL, download URL and action are all
                // non-empty.
                if (!TextUtils.isEmpty(item.getImgUrl()) && !TextUtils.isEmpty(item.getDownUrl()) && !TextUtils.isEmpty(item.getAction()))
                {
                    this.items.add(item);
                }
            }
            if (this.card.getBottomBtnsList() != null && this.card.getBottomBtnsList().size() != 0)
            {
                this.bottomButtons = new ArrayList<CardCommonProtos.ButtonItem>();
                for (int i = 0; i < this.card.getBottomBtnsList().size(); i++)
                {
                    CardCommonProtos.ButtonItem localButtonItem = this.card.getBottomBtnsList().get(i);
                    // A button needs both text and an action to be shown.
                    if (!TextUtils.isEmpty(localButtonItem.getText()) && !TextUtils.isEmpty(localButtonItem.getAction()))
                    {
                        this.bottomButtons.add(localButtonItem);
                    }
                }
            }
        }
        if (this.items != null && this.items.size() != 0 && this.items.size() >= 4)
        {
            int i = this.items.size();
            int j = i / 4;
            // Example: 10 kept items give 10 / 4 = 2, so pageCount becomes 2; 23 items give 5,
            // which leaves the starting 5. The cap compares against the current pageCount, so a
            // later reload can lower it but not raise it.
            if (j < this.pageCount)
            {
                this.pageCount = j;
            }
            // Fills visibleIndexes for the page at pageIndex before any views are built.
            advancePage();
            buildDownloadStates();
        }
        else
        {
            // Fewer than four kept items cannot fill the two-by-two grid, and the constructor
            // stops on this value.
            this.pageCount = 0;
        }
    }

    // States
    private void buildDownloadStates()
    {
        if (this.items == null)
        {
            return;
        }
        // One state per kept item, in the same order, so downloadStates.get(i) describes
        // items.get(i). Every state starts at index 0, which bind shows as the download label.
        this.downloadStates = new ArrayList<ItemInfo>();
        for (int i = 0; i < this.items.size(); i++)
        {
            CardCommonProtos.CardItem item = this.items.get(i);
            ItemInfo state = new ItemInfo();
            state.setDownUrl(item.getDownUrl());
            state.setIndex(0);
            state.setPkgName(item.getPkgName());
            this.downloadStates.add(state);
        }
    }

    // Advance index
    final void advancePage()
    {
        // Computes a window of four consecutive item indexes for pageIndex. k is the start, 4 *
        // pageIndex modulo the item count, and m is the exclusive end.
        int j = this.items.size();
        int k = 4 * this.pageIndex % j;
        int m = 4 + k;
        // A window that runs past the end is shifted back so it ends at the last item. For
        // example, 6 items with pageIndex 1 give k = 4 and m = 8, which shifts to 2..5.
        if (m > j)
        {
            k -= m - j;
            m = j;
        }
        // A negative start occurs only with fewer than four items; the window then falls back to
        // 0..3 and the page counter resets.
        if (k < 0)
        {
            k = 0;
            m = 4;
            this.pageIndex = 0;
        }
        this.visibleIndexes.clear();
        while (k < m)
        {
            this.visibleIndexes.add(Integer.valueOf(k));
            k++;
        }
        // Needs pageCount above zero, since the remainder divides by it. With pageCount 2, the
        // pages alternate between 0..3 and 4..7.
        this.pageIndex = ((1 + this.pageIndex) % this.pageCount);
    }

    /**
     * Drops items whose pkgName is in installedPkgs, for cards with biz "app" only, and rebuilds
     * the rows when anything was dropped.
     */
    public final void removeInstalledItems(ArrayList<String> installedPkgs)
    {
        if ("app".equals(this.card.getBiz()))
        {
            // The builder copies the card and clears its items so the kept ones can be added back.
            CardCommonProtos.CardContent.Builder builder = CardCommonProtos.CardContent.newBuilder(this.card);
            builder.clearItems();
            boolean flag = false;
            int count = 0;
            List<CardCommonProtos.CardItem> items = this.card.getItemsList();
            // Walks from last to first and inserts each kept item at the front, so the rebuilt card
            // keeps the original order.
            // An installed item among the first four is still kept while fewer than four items
            // have been kept, so at least four remain when the card had four.
            for (int i = items.size() - 1; i >= 0; --i)
            {
                CardCommonProtos.CardItem item = items.get(i);
                // Example with six items where indexes 1 and 5 are installed: 5 is dropped, 4, 3
                // and 2 are kept, 1 is kept because only three items had been kept so far, and 0
                // is kept, so five items remain.
                if ((count < 4 && i < 4) || item == null || !installedPkgs.contains(item.getPkgName()))
                {
                    builder.addItems(0, CardCommonProtos.CardItem.newBuilder(item).build());
                    count++;
                }
                else
                    flag = true;
            }
            // The grid is rebuilt only when an item was dropped and the items layout exists; the
            // constructor creates that layout once pageCount is above zero.
            if (flag && this.itemsLayout != null)
            {
                this.itemsLayout.removeAllViews();
                this.card = builder.build();
                // Restarts at the first page, so the advancePage call inside loadItems shows 0..3
                // of the pruned list.
                this.pageIndex = 0;
                loadItems();
                // With a single page there is nothing to switch to.
                if (this.pageCount <= 1)
                    this.switchView.setVisibility(View.GONE);
                // itemsLayout is reused and is still a child of this card, so the new rows appear
                // without another addView; itemViews is replaced by fresh views.
                createItemsView();
                invalidate();
            }
        }
    }

    // CreateViews Functions
    private View createItemsView()
    {
        // Starts empty here and is filled by createRow in row order, first row then second.
        this.itemViews = new ArrayList<CardItemView>();
        // The layout is created once and reused when removeInstalledItems rebuilds the rows.
        if (this.itemsLayout == null)
        {
            this.itemsLayout = new LinearLayout(this.context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            this.itemsLayout.setLayoutParams(params);
            this.itemsLayout.setOrientation(LinearLayout.VERTICAL);
        }
        // Add first row
        {
            // Entries 0 and 1 of visibleIndexes form the top row and entries 2 and 3 the bottom
            // row, each row followed by a 1px divider with 16dp side margins.
            LinearLayout firstRow = createRow(this.visibleIndexes.get(0).intValue(), this.visibleIndexes.get(1).intValue());
            this.itemsLayout.addView(firstRow);
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
            int margin = NumberUtils.dipToPx(context, 16);
            params.rightMargin = margin;
            params.leftMargin = margin;
            this.itemsLayout.addView(createDivider(this.dividerColor, params));
        }
        // Add second row
        {
            LinearLayout secondRow = createRow(this.visibleIndexes.get(2).intValue(), this.visibleIndexes.get(3).intValue());
            this.itemsLayout.addView(secondRow);
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
            int margin = NumberUtils.dipToPx(context, 16);
            params.rightMargin = margin;
            params.leftMargin = margin;
            this.itemsLayout.addView(createDivider(this.dividerColor, params));
        }
        return this.itemsLayout;
    }

    /**
     * Builds one horizontal row of an item view, a 1px vertical divider and a second item view;
     * both views are also appended to itemViews.
     */
    private LinearLayout createRow(int index1, int index2)
    {
        LinearLayout layout = new LinearLayout(this.context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // First item
        {
            // index1 is an index into items, not a slot on the page.
            CardItemView item = new CardItemView(this, this.context, index1);
            this.itemViews.add(item);
            layout.addView(item);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
        layout.addView(createDivider(dividerColor, params));
        // Second item
        {
            CardItemView item = new CardItemView(this, this.context, index2);
            this.itemViews.add(item);
            layout.addView(item);
        }
        return layout;
    }

    private LinearLayout createBottomButtons()
    {
        // Returns null when no bottom buttons passed the filter.
        if (this.bottomButtons == null || this.bottomButtons.size() == 0)
        {
            return null;
        }
        LinearLayout layout = new LinearLayout(this.context);
        // The button bar is 46dp high; each button gets weight 1, so the buttons share the width
        // equally.
        layout.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, NumberUtils.dipToPx(context, 0x2E)));
        layout.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < this.bottomButtons.size(); i++)
        {
            CardCommonProtos.ButtonItem button = this.bottomButtons.get(i);
            TextView textView = new TextView(this.context);
            LinearLayout.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.weight = 1;
            textView.setLayoutParams(params);
            textView.setText(button.getText());
            textView.setTextColor(Color.parseColor("#333333"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundResource(R.drawable.card_six_item_selector);
            textView.setOnClickListener(new ButtonClickListener(this, button));
            layout.addView(textView);
            // A divider follows every button except the one at index 2, so with three buttons the
            // dividers fall only between them.
            if (i != 2)
            {
                LinearLayout.LayoutParams dividerParams = new LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
                int spaceing = NumberUtils.dipToPx(context, 0x10);
                dividerParams.bottomMargin = spaceing;
                dividerParams.topMargin = spaceing;
                layout.addView(createDivider(this.dividerColor, dividerParams));
            }
        }
        return layout;
    }

    /**
     * A plain coloured LinearLayout sized entirely by the given params, used for both horizontal
     * and vertical dividers.
     */
    private LinearLayout createDivider(int color, LinearLayout.LayoutParams params)
    {
        LinearLayout divider = new LinearLayout(this.context);
        divider.setLayoutParams(params);
        divider.setBackgroundColor(color);
        return divider;
    }

    @Override
    public final void onShow()
    {
        // Passes visibility on to every current item view so each can request its icon again.
        if (this.itemViews != null)
        {
            for (int i = 0; i < this.itemViews.size(); i++)
            {
                this.itemViews.get(i).onShow();
            }
        }
    }

    @Override
    public final void onRecycle()
    {
        // Lets each item view release its icon bitmap.
        if (this.itemViews != null)
        {
            for (int i = 0; i < this.itemViews.size(); i++)
            {
                this.itemViews.get(i).onRecycle();
            }
        }
    }

    @Override
    public final void onDetach()
    {
        if (this.itemViews != null)
        {
            for (int i = 0; i < this.itemViews.size(); i++)
            {
                this.itemViews.get(i).onDetach();
            }
        }
    }

    /**
     * Looks up the state whose pkgName equals pkgName and copies its name onto the first state
     * that shares its download URL. It then redraws the item view showing that URL.
     */
    @Override
    public final void onAction(String pkgName)
    {
        // An empty name or no states leaves everything unchanged.
        if (!TextUtils.isEmpty(pkgName) && this.downloadStates != null && !this.downloadStates.isEmpty())
        {
            ItemInfo state = null;
            Iterator<ItemInfo> itor = this.downloadStates.iterator();
            while (itor.hasNext())
            {
                ItemInfo candidate = itor.next();
                if (candidate != null && candidate.getPkgName() != null && candidate.getPkgName().equals(pkgName))
                {
                    state = candidate;
                    break;
                }
            }
            // An unknown package changes nothing.
            if (state == null)
            {
                return;
            }

            String downUrl = state.getDownUrl();
            String stateName = state.getName();
            // Mark the first state with the same download url as ready to install
            int index = 0;
            while (index < this.downloadStates.size())
            {
                ItemInfo iterState = this.downloadStates.get(index);
                if (downUrl.equals(iterState.getDownUrl()))
                {
                    // Index 6 makes bind show the setting_app_recommend_install_text label.
                    iterState.setIndex(6);
                    iterState.setName(stateName);
                    iterState.setState(0);
                    break;
                }
                index++;
            }
            // If no state matched, index falls back to 0 for the rebind below.
            if (index >= this.downloadStates.size())
            {
                index = 0;
            }
            if (this.itemViews != null)
            {
                for (int i = 0; i < this.itemViews.size(); i++)
                {
                    CardItemView item = this.itemViews.get(i);
                    // Only the first item view with that URL is rebound, and bind(index) also
                    // switches that view to the item at index.
                    if (downUrl.equals(item.getDownloadUrl()))
                    {
                        item.bind(index);
                        return;
                    }
                }
            }
        }
    }
}
