/*
 * Emoticon panel made of a ViewPager of groups and a tab strip that are kept in step. A page
 * change selects the matching tab and notifies the panel listener, and a tab change moves the
 * pager with animation. setData picks the current tab and hands the groups to the tab view and
 * then to the adapter; the other setters forward to EmoticonPagerAdapter. The guide flow locks
 * touch and posts a ScrollToTabTask to the tab view; the PopupShowCallback it leads to unlocks
 * touch and shows the popup. EmoticonGestureListener calls back into handleGesture.
 */
package com.iflytek.inputmethod.input.view.display.expression.emoticon.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.iflytek.inputmethod.input.view.display.expression.emoticon.callback.EmoticonIndexListener;
import com.iflytek.inputmethod.input.view.display.expression.emoticon.callback.EmoticonPanelListener;
import com.iflytek.inputmethod.service.data.adapter.InnerPreferences;
import com.iflytek.inputmethod.service.data.module.symbol.SymbolGroup;
import com.iflytek.inputmethod.smartisan.R;
import com.iflytek.support.v4.view.ViewPager;

import java.util.List;

public final class EmoticonView extends FrameLayout implements View.OnClickListener, View.OnTouchListener, EmoticonIndexListener, ViewPager.OnPageChangeListener {

    private List<SymbolGroup> groups;

    private LinearLayout bodyLayout;
    ViewPager viewPager;
    private LinearLayout tabLayout;
    EmoticonTabView tabView;
    private ImageButton backButton;
    
    private GestureDetector gestureDetector;
    private EmoticonGestureListener gestureListener;
    private EmoticonPagerAdapter pagerAdapter;
    
    boolean expanded = false;
    private EmoticonPanelListener listener;
    
    int currentTab;
    
    EmoticonGuideView popupView;
    
    /**
     * While true, dispatchTouchEvent swallows every event, so no child receives touches.
     */
    private boolean blockTouch = false;
    
    private View nightView;
    
    InnerPreferences settings;
    
    /*
     * Returns 3 for a downward fling, 1 for upward, 2 for rightward,
     * 0 for leftward and -1 when the fling is too short or too slow.
     */
    static int getGestureDirection(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
        // Vertical movement is checked before horizontal movement, so a diagonal fling with dx 80
        // and dy 60, and both velocities over 100, is read as downward (3). A move must exceed 50
        // px and its velocity 100 in magnitude.
        float dx = end.getX() - start.getX();
        float dy = end.getY() - start.getY();
        return dy > 50.0f && Math.abs(velocityY) > 100.0f ? 3
                : dy < -50.0f && Math.abs(velocityY) > 100.0f ? 1
                : dx > 50.0f && Math.abs(velocityX) > 100.0f ? 2 : dx < -50.0f && Math.abs(velocityX) > 100.0f ? 0 : -1;
    }
    
    // -1 (tap) toggles, 1 (up) expands, 3 (down) collapses
    void handleGesture(int direction) {
        // An up fling while expanded, a down fling while collapsed, and the left or right
        // directions 0 and 2 change nothing.
        if (direction == -1 || direction == 1 && !expanded || direction == 3 && expanded) {
            setExpanded(!expanded);
        }
    }
    
    public EmoticonView(Context context, boolean hasBackground) {
        super(context);
        
        LayoutInflater.from(getContext()).inflate(R.layout.layout_emoticon, this);
        bodyLayout = (LinearLayout) findViewById(R.id.emoticon_linear_body_bg);
        viewPager = (ViewPager) findViewById(R.id.emoticon_view_pager);
        tabLayout = (LinearLayout) findViewById(R.id.emoticon_linear_body_tab);
        tabView = (EmoticonTabView) findViewById(R.id.emoticon_tab_view);
        backButton = (ImageButton) findViewById(R.id.emoticon_btn_back);
        nightView = findViewById(R.id.emoticon_night_view);
        
        // When the host supplies no background, the pager and the tab strip get their own
        // backgrounds.
        if (!hasBackground) {
            if (viewPager != null) {
                viewPager.setBackgroundResource(R.drawable.custom_body_middle_bg);
            }
            if (tabLayout != null) {
                tabLayout.setBackgroundResource(R.drawable.custom_body_tab);
            }
        }
        
        // The null checks above guard only the background step; these calls need the back button,
        // pager and tab view to exist in the inflated layout.
        backButton.setOnClickListener(this);
        viewPager.setOnPageChangeListener(this);
        tabView.setTabListener(this);
        
        pagerAdapter = new EmoticonPagerAdapter(getContext());
        viewPager.setAdapter(pagerAdapter);
        
        gestureListener = new EmoticonGestureListener(this);
        gestureDetector = new GestureDetector(getContext(), gestureListener);
    }
    
    public void setSettings(InnerPreferences settings) {
		this.settings = settings;
		// The adapter hands its current settings to each scroll view it builds, so only pages
		// created after this call receive them.
		pagerAdapter.setSettings(settings);
	}
    
    /*
     * public interface
     */
    public void setData(List<SymbolGroup> data) {
        // A null list is ignored and the previous data stays in place.
        if (data == null) {
            return;
        }
        
        this.groups = data;
        // the last group in custom mode becomes the current tab
        for (int i = groups.size() - 1; i >= 0; i--) {
            if (groups.get(i).getMode() == 10) {
                currentTab = i;
                break;
            }
        }
        
        tabView.setTabs(groups);
        // The tabs are set before the adapter receives the data and the current page index.
        pagerAdapter.setData(data, currentTab);
    }
    
    public List<SymbolGroup> getData() {
        return groups;
    }
    
    public void setShowAddButton(boolean showAddButton) {
        pagerAdapter.setShowAddButton(showAddButton);
    }
    
    public void selectPage(int pageIndex) {
        // Jumps straight to the page without animation.
        viewPager.setCurrentItem(pageIndex, false);
    }
    
    public void setEditMode(boolean editMode) {
        pagerAdapter.setEditMode(editMode);
    }
    
    public void setExpanded(boolean expanded) {
        if (this.expanded != expanded) {
            this.expanded = expanded;
            // The popup is hidden only on an actual change of state.
            hidePopup();
        }
    }
    
    public void setListener(EmoticonPanelListener listener) {
        this.listener = listener;
        pagerAdapter.setListener(listener);
    }
    
    public void hidePopup() {
        if (popupView != null) {
            // The popupView reference is kept after removal, so PopupShowCallback does not create
            // it again.
            removeView(popupView);
        }
    }
    
    public void lockTouchAndScrollToTab() {
    	// Touch stays blocked until PopupShowCallback calls unlockTouch. Posting the task to the
    	// tab view delays it until that view's message queue runs it.
    	blockTouch = true;
    	ScrollToTabTask task = new ScrollToTabTask(this);
    	tabView.post(task);
    }
    
    public void unlockTouch() {
    	blockTouch = false;
    }
    
    /*
     * from callbacks
     */
    @Override
    public void onIndexChanged(int index) {
        viewPager.setCurrentItem(index, true);
    }
    
    // page selected in the pager
    @Override
    public void onPageSelected(int index) {
        tabView.selectTab(index);
        if (listener != null) {
            listener.onTabSelected(index);
        }
    }
    
    @Override
    public void onClick(View v) {
        if (v == backButton && listener != null) {
            listener.onPanelClosed();
        }
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Feeds the event to the gesture detector; the return value tells the caller whether a
        // gesture consumed it.
        return gestureDetector.onTouchEvent(event);
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
    	// Returning true claims the event without dispatching it, which blocks the whole panel.
    	return blockTouch ? true : super.dispatchTouchEvent(ev);
    }
    
}
