/*
 * Pager adapter with one page per SymbolGroup; each page is a scroll view wrapping a grid of
 * candidate cells. instantiateItem takes a view from the recycled list or builds a new one tagged
 * with a PageHolder, records it in activeViews by position and binds it. destroyItem returns the
 * view to the recycled list. Only the page at currentPage gets the edit-mode tip, long-press
 * handling and the add cell, so setData, setShowAddButton and setEditMode rebind attached pages
 * directly. The groups and listener fields are package-visible because the click listeners read
 * them.
 */
package com.iflytek.inputmethod.input.view.display.expression.emoticon.view;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.inputmethod.input.view.display.expression.emoticon.callback.EmoticonPanelListener;
import com.iflytek.inputmethod.service.data.adapter.InnerPreferences;
import com.iflytek.inputmethod.service.data.module.symbol.SymbolData;
import com.iflytek.inputmethod.service.data.module.symbol.SymbolGroup;
import com.iflytek.support.v4.view.PagerAdapter;
import com.iflytek.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class EmoticonPagerAdapter extends PagerAdapter {

    /**
     * Detached page views kept for reuse: reused views are taken from the front and destroyed
     * views are added at the back.
     */
    private LinkedList<View> recycledViews;
    /**
     * Attached page views keyed by pager position; refreshPage and setData can rebind only the
     * pages held here.
     */
    private SparseArray<View> activeViews;
    
    List<SymbolGroup> groups;
    private Context context;
    private boolean editMode;
    private boolean showAddButton;
    private boolean tipEnabled;
    EmoticonPanelListener listener;
    
    private int currentPage;
    
    private InnerPreferences settings;
    
    public EmoticonPagerAdapter(Context context) {
        this.context = context;
        
        recycledViews = new LinkedList<View>();
        activeViews = new SparseArray<View>();
        
        this.tipEnabled = false;
        this.showAddButton = true;
    }
    
    public void setSettings(InnerPreferences settings) {
		this.settings = settings;
	}
    
    public void setData(List<SymbolGroup> groups, int currentPage) {
        // A null list or an out-of-range index stores -1, which matches no position, so no page
        // gets the current-page extras. For example, with 3 groups and page 3, currentPage becomes
        // -1.
        if (currentPage < 0 || groups == null || currentPage >= groups.size()) {
            this.currentPage = -1;
        } else {
            this.currentPage = currentPage;
        }
        
        // The first call only notifies. Later calls rebuild the items of every attached page that
        // the new list still holds.
        if (this.groups == null) {
            this.groups = groups;
            // notify the pager that the data changed
            notifyDataSetChanged();
        } else {
            this.groups = groups;
            // Keys at or beyond the new list size are skipped so that groups.get does not go out
            // of range when the list shrinks; those views are left unbound.
            int len = activeViews.size();
            for (int i = 0; i < len; i++) {
                View view = activeViews.valueAt(i);
                if (view != null && activeViews.keyAt(i) < groups.size()) {
                    bindPage(view, activeViews.keyAt(i), true);
                }
            }
            // notify the pager that the page count may have changed
            notifyDataSetChanged();
        }
    }
    
    /**
     * Rebinds the view at index only if it is attached, so -1 or a detached page does nothing. Any
     * exception thrown while binding is swallowed.
     */
    private void refreshPage(int index, boolean recreate) {
        View view = activeViews.get(index);
        if (view != null) {
            try {
                bindPage(view, index, recreate);
            } catch (Exception e) {}
        }
    }
    
    public void setShowAddButton(boolean showAddButton) {
        if (this.showAddButton != showAddButton) {
            this.showAddButton = showAddButton;
            // The add cell exists only when the items are rebuilt, so this call needs recreate set
            // to true. Edit mode changes only the tip, so setEditMode passes false.
            refreshPage(currentPage, true);
        }
    }
    
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        refreshPage(currentPage, false);
    }
    
    public void setListener(EmoticonPanelListener listener) {
        this.listener = listener;
    }
    
    /**
     * Because no page is reported as moved or removed, notifyDataSetChanged does not recreate
     * attached pages; setData rebinds them itself instead.
     */
    @Override
    public int getItemPosition(Object object) {
        // every page keeps its position
        return POSITION_UNCHANGED;
    }
    
    @Override
    public int getCount() {
        return groups == null ? 0 : groups.size();
    }
    
    @Override
    public Object instantiateItem(View contentView, int position) {
        // With no data, getCount is 0 and null is returned.
        if (groups == null) {
            return null;
        }
        
        View view;
        if (recycledViews.isEmpty()) {
            Context context = this.context;
            InnerPreferences s = this.settings;
            EmoticonPageScrollView scrollView = new EmoticonPageScrollView(context);
            scrollView.setSettings(s);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the page fills the pager, the grid is
            // as tall as its content, and setFillViewport stretches the grid to at least the
            // viewport height.
            scrollView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
            view = scrollView;
            
            EmoticonGridView gridView = new EmoticonGridView(context);
            gridView.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
            scrollView.addView(gridView);
            scrollView.setFillViewport(true);
            
            // bindPage reaches both views of a page, including a recycled one, through this holder
            // in the scroll view's tag.
            PageHolder holder = new PageHolder();
            holder.content = gridView;
            holder.scrollView = scrollView;
            scrollView.setTag(holder);
        } else {
            view = recycledViews.poll();
        }
        
        // The view is registered under its position so that later setData and refreshPage calls
        // can find it and rebind it.
        activeViews.put(position, view);
        bindPage(view, position, true);
        ((ViewPager) contentView).addView(view);
        
        return view;
    }
    
    private void bindPage(View view, int position, boolean recreate) {
        // The view must have been built by instantiateItem so that its tag is a PageHolder, and
        // position must be valid in groups.
        PageHolder holder = (PageHolder) view.getTag();
        List<SymbolData> list = groups.get(position).getSymbols();
        
        // tipEnabled is the flag passed to both the grid and the scroll view as their dark-mode
        // setting.
        holder.content.setDarkMode(tipEnabled);

        // The current page shows the tip in edit mode, sized by its item count; every other page
        // hides the tip and has its grid tag cleared.
        if (position == currentPage) {
        	holder.scrollView.setShowTip(editMode);
        	holder.scrollView.setItemCount(list.size());
        	holder.scrollView.setDarkMode(tipEnabled);
        	
        	holder.content.addTrailingSpace();
        } else {
        	holder.scrollView.setShowTip(false);
        	
        	holder.content.addTrailingSpace();
        	holder.content.setTag(null);
        }
        
        // Without recreate, the existing cells are kept and only the tip state above changes. A
        // rebuild creates new cells and new listeners; long-press handling and the trailing add
        // cell are added only on the current page.
        if (recreate) {
            List<ViewItem> items = new ArrayList<ViewItem>();
            
            TextCandidateView tv;
            for (SymbolData data : list) {
                tv = new TextCandidateView(context);
                tv.setTag(data);
                tv.setText(data.getContent());
                // The position is captured so that a click reports the group of this page.
                tv.setClickListener(new EmoticonItemClickListener(this, position));
                if (position == currentPage) {
                    tv.setLongClickListener(new EmoticonItemLongClickListener(this));
                }
                items.add(tv);
            }
            
            if (showAddButton && position == currentPage) {
            	AddCandidateView av = new AddCandidateView(context);
            	av.setClickListener(new EmoticonMoreClickListener(this));
            	items.add(av);
            }
            
            holder.content.setItems(items);
        }
    }
    
    @Override
    public void destroyItem(View contentView, int position, Object object) {
        // The view keeps its old cells while recycled; instantiateItem always rebinds it with
        // recreate set to true before reuse.
        View view = (View) object;
        recycledViews.add(view);
        activeViews.remove(position);
        ((ViewPager) contentView).removeView(view);
    }
    
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
    
}
