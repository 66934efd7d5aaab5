/*
 * Splits menu data into pages for a paged container. setPages, setSections and setGridSize each
 * feed rebuildItems, which turns every menu entry into PageItems: grid pages of at most rows ×
 * columns style items, or, for type 4, one page per notice element or an empty-notice page.
 * getItemAt(parent, position) creates a page's view on first request, caches it on the PageItem
 * and adds it to the parent; bindItem removes it again.
 */
package com.iflytek.inputmethod.input.view.display.menu;

import android.util.SparseArray;

import com.iflytek.inputmethod.input.view.drawable.CandidateView;
import com.iflytek.inputmethod.input.view.grid.Grid;
import com.iflytek.inputmethod.input.view.grid.LayoutContainer;
import com.iflytek.inputmethod.input.view.adapter.AbstractItemAdapter;
import com.iflytek.inputmethod.service.data.adapter.MessageHolder;
import com.iflytek.inputmethod.service.data.module.menu.MenuEntry;
import com.iflytek.inputmethod.service.data.module.menu.MenuItemListHolder;
import com.iflytek.inputmethod.service.data.module.menu.MenuStateBase;
import com.iflytek.inputmethod.service.data.module.menu.StyleDataList;
import com.iflytek.inputmethod.service.data.module.menu.StyleItem;
import com.iflytek.inputmethod.service.data.module.menu.StyleTextInfo;

import java.util.ArrayList;
import java.util.List;

//把list界面 row跟column空格数量转化为页面数据
public final class PageAdapter extends AbstractItemAdapter {

    /**
     * Supplies the context and the shared listeners, transformer, drawable and background given to
     * the page views created here.
     */
    final PanelDisplayView owner;

    /**
     * Rebuilt from scratch on every data or size change, which also drops each cached page view.
     */
    List<PageItem> items = new ArrayList<PageItem>();  // 当前 items，分页后的item

    private List<MenuEntry> pages;

    private int rowCount;
    private int columnCount;

    /**
     * Style lists keyed by menu type, looked up with each entry's getType.
     */
    SparseArray<StyleDataList> sections;

    public PageAdapter(final PanelDisplayView owner) {
        this.owner = owner;
    }

    private void rebuildItems() {
        // Clearing first means every early return below leaves no pages, and each path still calls
        // notifyRefresh.
        items.clear();

        if (this.pages == null || this.pages.size() == 0) {
            notifyRefresh();
            return;
        }

        if (sections == null || sections.size() == 0) {
            notifyRefresh();
            return;
        }

        // A zero page size would make the paging loop add 0 to i forever, so nothing is built
        // until both counts are positive.
        if (this.rowCount <= 0 || this.columnCount <= 0) {
            notifyRefresh();
            return;
        }

        for (int index = 0; index < this.pages.size(); index++) {

            final int menuType = this.pages.get(index).getType();
            StyleDataList dataList = sections.get(menuType);
            ArrayList<StyleItem> styleDatas = dataList.getItems();

            // 类型 4 为 notice 卡片
            if (menuType != 4) {

                for (int i = 0; i < styleDatas.size(); ) {
                    // Each grid page takes up to rows × columns items from where the last one
                    // stopped; with 3 × 4 and 30 items the pages start at 0, 12 and 24 with counts
                    // 12, 12 and 6.
                    final int cnt = Math.min(styleDatas.size() - i, rowCount * columnCount);
                    items.add(new PageItem(menuType, 0, i, cnt, styleDatas));

                    i += cnt;
                }

            } else {
                if (styleDatas == null || styleDatas.size() == 0) {
                    // An empty notice list still yields one page, of kind 3.
                    items.add(new PageItem(menuType, 3, 0, 0, null));
                    continue;
                }

                for (int i = 0; i < styleDatas.size(); i++) { //notice卡片界面
                    // Each notice element becomes its own page with its index kept as startIndex:
                    // state 0 is read as a text card (kind 1), anything else as a list holder
                    // (kind 2).
                    MenuStateBase base = (MenuStateBase) styleDatas.get(i);

                    if (base.getState() == 0) { //普通文本碎片
                        StyleTextInfo styleTextInfo = (StyleTextInfo) base;
                        items.add(new PageItem(menuType, 1, i, 1, styleTextInfo));
                    } else {   //消息列表碎片

                        MenuItemListHolder listHolder = (MenuItemListHolder) base;
                        items.add(new PageItem(menuType, 2, i, 1, listHolder));
                    }
                }
            }
        }

        notifyRefresh();
    }

    protected PageItem getItemAt(int position) {
        // Returns null for a position at or past the end of the list.
        if (items != null && position < getItemCount()) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Object getItemAt(LayoutContainer parent, int position) {
        final PageItem pi = items.get(position);

        switch (pi.kind) {
            case 0: { //查询的列表数据

                // Views are built only on first request and kept on the PageItem, so later calls
                // reuse them until the items are rebuilt.
                if (pi.view == null) {
                    final MenuGrid grid = new MenuGrid(owner.context);
                    grid.setStateDrawable(owner.stateDrawable);
                    grid.setTransformer(owner.transformer);
                    grid.setGridListener(owner.gridListener);
                    grid.setBackground(owner.background);
                    grid.setTouchListener(owner.touchListener);

                    // The grid gets the current rows and columns and shows count items from
                    // startIndex in the type's list.
                    grid.setRows(rowCount);
                    grid.setColumns(columnCount);

                    ArrayList<StyleItem> styleDatas = sections.get(pi.menuType).getItems();
                    grid.getAdapter().setItems(styleDatas, pi.startIndex, pi.count);

                    pi.view = grid;
                }
            }
            break;

            case 1: { //notice 卡片 查询一条无stylelist的消息
                if (pi.view == null) {
                    final NoticeCardView card = new NoticeCardView(owner.context);

                    card.setListener(owner.itemSelectListener);
                    card.setTransformer(owner.transformer);
                    card.setGridListener(owner.gridListener);

                    // startIndex is the element's index in the notice list, set during
                    // rebuildItems.
                    StyleItem styleItem = sections.get(pi.menuType).get(pi.startIndex);
                    StyleTextInfo styleTextInfo = (StyleTextInfo) styleItem;
                    card.bindItem(pi.startIndex, styleTextInfo);

                    pi.view = card;
                }
            }
            break;

            case 2: {  //notice view 多个消息 带列表的消息处理

                if (pi.view == null) {
                    final MenuItemView menuItemView = new MenuItemView(owner.context);

                    menuItemView.setListener(owner.itemSelectListener);
                    menuItemView.setTransformer(owner.transformer);
                    menuItemView.setGridListener(owner.gridListener);

                    StyleItem styleItem = sections.get(pi.menuType).get(pi.startIndex);

                    List<MessageHolder> holders = ((MenuItemListHolder) styleItem).getItems();
                    ((NoticeAdapter) menuItemView.getAdapter()).setNotices(holders);

                    // The holder is kept on the page item alongside its view.
                    pi.listHolder = (MenuItemListHolder) styleItem;
                    pi.view = menuItemView;
                }
            }
            break;

            case 3: { //notice 空页面
                if (pi.view == null) {
                    NoticeView noticeView = new NoticeView(owner.context);
                    noticeView.bindData(owner.transformer);
                    pi.view = noticeView;
                }
            }
            break;

            default:
                break;
        }

        // The view is added on every call, a reused one included; bindItem is where it is removed.
        parent.addChild(pi.view);

        return pi;
    }

    @Override
    public void bindItem(LayoutContainer parent, Object item) {
        PageItem pi = (PageItem) item;
        if (pi.view != null) {
            parent.removeChild(pi.view);
        }
    }

    @Override
    public int indexOf(Object item) {
        int i = items.indexOf(item);
        // 不在列表中时返回 -2
        return i == -1 ? -2 : i;
    }

    @Override
    public boolean prepareItem(Grid parent, Object item) {
        // True only when the grid passed in is this page's own view.
        return ((PageItem) item).view == parent;
    }

    @Override
    public void layoutItem(Grid parent, int left, int top, int right, int bottom) {
        parent.setBounds(left, top, right, bottom);
    }

    /**
     * Replacing the entries discards every page and its cached view.
     */
    public void setPages(List<MenuEntry> pages) {
        this.pages = pages;

        rebuildItems();
    }

    public void setSections(SparseArray<StyleDataList> sections) {
        this.sections = sections;

        rebuildItems();
    }

    public void setGridSize(int rowCnt, int columnCnt) {
        // Only a real change rebuilds, so setting the same size again keeps the current pages and
        // their views.
        if (this.rowCount != rowCnt || this.columnCount != columnCnt) {
            this.rowCount = rowCnt;
            this.columnCount = columnCnt;

            rebuildItems();
        }
    }
}
