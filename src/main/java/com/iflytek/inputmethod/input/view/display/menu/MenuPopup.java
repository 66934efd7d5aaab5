/*
 * Shows the keyboard's menu popup for menu type 1 or 2, sized from LayoutMetrics and the display
 * state, either over the keyboard area or taller than it by the menu height. bind and attachTo
 * must be called before setLevel. setLevel builds the window once, picks the menu height, shows
 * the window through PopupHost, locks the key for the menu type and requests the menu contents.
 * MenuStateListener lays out the panels when the contents arrive, and the item and page listeners
 * keep the tab list, page view and indicator in step. onDismiss unlocks the key and drops the
 * views so the next setLevel rebuilds them.
 */
package com.iflytek.inputmethod.input.view.display.menu;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.iflytek.common.util.device.DeviceUtils;
import com.iflytek.common.util.device.PopupWindowCompat;
import com.iflytek.common.util.graphics.ViewUtils;
import com.iflytek.inputmethod.input.controller.BitFlags;
import com.iflytek.inputmethod.input.callback.DisplayQueryAccess;
import com.iflytek.inputmethod.input.callback.InputContext;
import com.iflytek.inputmethod.input.handler.InputCallback;
import com.iflytek.inputmethod.input.view.display.candidate.KeyButton;
import com.iflytek.inputmethod.input.view.drawable.CandidateView;
import com.iflytek.inputmethod.input.view.drawable.RotatingDrawable;
import com.iflytek.inputmethod.input.view.drawable.ToggleDrawable;
import com.iflytek.inputmethod.input.view.grid.BalloonContentView;
import com.iflytek.inputmethod.input.view.grid.Grid;
import com.iflytek.inputmethod.input.view.grid.LayoutContainer;
import com.iflytek.inputmethod.input.view.config.DistanceLimit;
import com.iflytek.inputmethod.input.view.callback.LayoutMetrics;
import com.iflytek.inputmethod.input.view.callback.PopupHost;
import com.iflytek.inputmethod.input.view.callback.ViewHost;
import com.iflytek.inputmethod.input.view.util.MutablePair;
import com.iflytek.inputmethod.service.data.ipc.LogCallback;
import com.iflytek.inputmethod.service.data.ipc.DataLoadCallback;
import com.iflytek.inputmethod.service.data.module.menu.StyleDataList;
import com.iflytek.inputmethod.smartisan.R;

import java.util.ArrayList;

public final class MenuPopup implements PopupWindow.OnDismissListener, ViewHost
{
    private Context context;

    /**
     * True when the menu covers the keyboard area itself; false when the popup is menuHeight
     * taller than that area. MenuStateListener lays out the panels differently in each case.
     */
    boolean isOverlay;

    private int oneRowMaxHeight;

    private int twoRowMaxHeight;

    private int perfectHeight;
    
    /**
     * Row height for the main page view: the one-row value while composing with fonts available,
     * otherwise the two-row value.
     */
    int listHeight;
    
    private int perfectTwoRowHeight;
    
    private int perfectOneRowHeight;

    private int sideMargin;
    
    private PopupHost popupPositioner;

    InputCallback messageSink;

    private ViewGroup parentView;

    LayoutMetrics metrics;

    InputContext settingsManager;

    LogCallback menuData;
    
    PopupWindow popupWindow;

    LayoutContainer menuLayout;

    View dimView;

    Grid topPanel;

    Grid bottomPanel;

    MenuPanel menuPage;

    SelectableListView gridMenu;

    private int smallGap;

    /**
     * Menu height chosen in setLevel. MenuStateListener may reduce it in overlay mode.
     */
    int menuHeight;

    /**
     * Set to 1 or 2 by setLevel. MenuStateListener ignores results for any other slot, and
     * notifyMenuState uses it to pick which key to lock.
     */
    int menuType;

    PageIndicator menuAdapter;

    PanelDisplayView mainList;

    /**
     * Receives the menu contents requested in setLevel.
     */
    private DataLoadCallback<DisplayMenuContainer> menuLoadListener = new MenuStateListener(this);

    /**
     * Receives the second-stage data that MenuStateListener requests after layout.
     */
    DataLoadCallback<SparseArray<StyleDataList>> dataListener = new MenuResultCallback(this);

    /**
     * The three rotating wrappers become the backgrounds of the tab list (top and bottom) and of
     * the menu panel (arrow). MenuStateListener turns them 0 or 180 degrees according to the
     * layout mode.
     */
    RotatingDrawable topIndicator;

    RotatingDrawable bottomIndicator;

    RotatingDrawable arrowIndicator;

    /**
     * Reads the menu dimensions from resources, scaled by 1.5 when DistanceLimit is enabled.
     * sideMargin and smallGap are not scaled.
     */
    public MenuPopup(Context context, PopupHost positioner)
    {
        this.context = context;
        this.popupPositioner = positioner;

        Resources resources = context.getResources();
        float scale = 1.0f;
        boolean enhancedSpacing = DistanceLimit.getInstance(context).isEnabled();
        if(enhancedSpacing)
            scale = 1.5f;

        this.twoRowMaxHeight = (int)(resources.getDimension(R.dimen.menu_max_tworow_height) * scale);
        this.oneRowMaxHeight = (int)(resources.getDimension(R.dimen.menu_max_onerow_height) * scale);
        this.perfectHeight = (int)(resources.getDimension(R.dimen.menu_perfect_height) * scale);
        this.sideMargin = (int)resources.getDimension(R.dimen.DIP_30);
        this.perfectTwoRowHeight = (int)(resources.getDimension(R.dimen.menu_perfect_tworow_height) * scale);
        this.perfectOneRowHeight = (int)(resources.getDimension(R.dimen.menu_perfect_onerow_height) * scale);
        this.smallGap = (int)resources.getDimension(R.dimen.DIP_4);
    }

    /**
     * Must run before setLevel, which uses all four collaborators.
     */
    public final void bind(InputCallback manager,  LayoutMetrics layoutProvider, InputContext settings, LogCallback provider)
    {
        this.messageSink = manager;
        this.metrics = layoutProvider;
        this.settingsManager = settings;
        
        this.menuData = provider;
    }

    @Override
    public final void attachTo(ViewGroup container)
    {
        this.parentView = container;
    }

    /**
     * Accepts only slots 1 and 2 as menu types. Any other slot returns before anything is built or
     * shown.
     */
    @Override
    public final void setLevel(int slot)
    {
        View viewCou = this.parentView;

        int resID = 0;
        if(slot == 1)
            resID = 1;
        else if(slot == 2)
            resID = 2;

        if(resID == 0)
            return;

        this.menuType = resID;
        // The window and its view tree are built on first use, and again after onDismiss nulls
        // popupWindow.
        if(this.popupWindow == null)
        {
            FrameLayout contentView = new FrameLayout(this.context);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            contentView.setLayoutParams(params);
            this.popupWindow = new PopupWindow(contentView);
            PopupWindowCompat.fixScrollListenerLeak(this.popupWindow);
            this.popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            this.popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            this.popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
            this.popupWindow.setClippingEnabled(false);
            this.popupWindow.setAnimationStyle(0);
            this.popupWindow.setFocusable(false);
            this.popupWindow.setOutsideTouchable(true);
            this.popupWindow.setBackgroundDrawable(new ColorDrawable(0));

            // A BalloonContentView fills the window and hosts menuLayout. The dim view is added
            // after it, so the FrameLayout draws it on top.
            BalloonContentView balloon = new BalloonContentView(this.context);
            balloon.bind(null, this.messageSink, null, this.settingsManager, null);
            ViewGroup.LayoutParams childParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            balloon.setLayoutParams(childParams);
            contentView.addView(balloon);

            this.dimView = new View(this.context);
            childParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            this.dimView.setLayoutParams(childParams);
            this.dimView.setBackgroundColor(0x88222222);
            contentView.addView(this.dimView);

            this.menuLayout = new LayoutContainer(this.context);
            balloon.setContent(this.menuLayout);

            this.topPanel = new Grid(this.context);
            this.menuLayout.addChild(this.topPanel);

            this.bottomPanel = new Grid(this.context);
            this.menuLayout.addChild(this.bottomPanel);

            // Touches on the top and bottom panels go to DismissOnTouchListener.
            DismissOnTouchListener listener = new DismissOnTouchListener(this);
            this.topPanel.setTouchListener(listener);
            this.bottomPanel.setTouchListener(listener);

            this.bottomIndicator = new RotatingDrawable(null);
            this.topIndicator = new RotatingDrawable(null);
            this.arrowIndicator = new RotatingDrawable(null);
        }

        PopupWindow popup = this.popupWindow;
        // metrics.getHeight() caps the menu in overlay mode. allowHeight below is the device
        // screen height minus the bottom height and sideMargin.
        int screenHeight = this.metrics.getHeight();
        
        this.menuHeight = this.perfectHeight;
        
        int bottomHeight = this.metrics.getPaddingRight();

        DisplayQueryAccess displayMgr = this.settingsManager.getDisplayAccess();
        boolean candidatePanelVisible = this.settingsManager.isComposing();
        // With fonts available and composing, the menu starts at the one-row maximum. It overlays
        // the keyboard only if allowHeight is below the metrics height; otherwise it is capped at
        // allowHeight. Example: allowHeight 400, metrics height 300 and a one-row maximum of 500
        // give a non-overlay menu of 400.
        if(displayMgr.hasFonts())
        {
            if(candidatePanelVisible)
            {
                this.menuHeight = this.oneRowMaxHeight;
                int allowHeight = DeviceUtils.getScreenHeight(this.context) - bottomHeight - this.sideMargin;
                if(allowHeight < screenHeight)
                {
                    this.menuHeight = screenHeight;
                    this.isOverlay = true;
                }
                else if(allowHeight > this.menuHeight)
                {
                    this.isOverlay = false;
                }
                else
                {
                    this.menuHeight = allowHeight;
                    this.isOverlay =false;
                }
                this.listHeight = this.perfectOneRowHeight;
            }
            else
            {
                // Not composing: the menu uses the perfect height, capped at allowHeight, in
                // non-overlay mode.
                this.isOverlay = false;
                int allowHeight = DeviceUtils.getScreenHeight(this.context) - bottomHeight - this.sideMargin;
                if(allowHeight < this.menuHeight)
                    this.menuHeight = allowHeight;
                this.listHeight = this.perfectTwoRowHeight;
            }
        }
        else
        {
            // Without fonts the menu always overlays, at the two-row maximum capped at the metrics
            // height.
            this.isOverlay = true;
            this.menuHeight = this.twoRowMaxHeight;
            if(this.menuHeight > screenHeight)
                this.menuHeight = screenHeight;
            this.listHeight = this.perfectTwoRowHeight;
        }

        boolean shown = false;
        int[] loc = new int[2];
        // In overlay mode the popup matches the keyboard area. Otherwise it is menuHeight taller,
        // and the vertical offset passed in is -menuHeight instead of 0.
        if(this.isOverlay)
        {
            this.menuLayout.setBounds(0, 0, this.metrics.getPaddingLeft(), this.metrics.getPaddingRight());
            popup.setWidth(this.menuLayout.getWidth());
            popup.setHeight(this.menuLayout.getHeight());

            ViewUtils.offsetLocationInWindow(viewCou, loc, this.metrics.getPaddingTop(), 0);
            shown = this.popupPositioner.showAtAnchor(viewCou, popup, slot, Gravity.TOP|Gravity.LEFT, loc[0], loc[1], this);
        }
        else
        {
            this.menuLayout.setBounds(0, 0, this.metrics.getPaddingLeft(), this.metrics.getPaddingRight() + this.menuHeight);
            popup.setWidth(this.menuLayout.getWidth());
            popup.setHeight(this.menuLayout.getHeight());

            ViewUtils.offsetLocationInWindow(viewCou, loc, this.metrics.getPaddingTop(), -this.menuHeight);
            shown = this.popupPositioner.showAtAnchor(viewCou, popup, slot, Gravity.TOP|Gravity.LEFT, loc[0], loc[1], this);
        }

        // The key is locked only if PopupHost reports the popup shown, but the menu contents are
        // requested either way.
        if(shown)
            notifyMenuState(true);
        this.settingsManager.getDisplayAccess().loadDisplay(resID, this.menuLoadListener);
    }

    @Override
    public final void onDismiss()
    {
        // Unlocks the menu key, then drops the views so the next setLevel rebuilds them.
        notifyMenuState(false);
        this.popupWindow = null;
        this.menuLayout = null;
        this.dimView = null;
        this.topPanel = null;
        this.menuPage = null;
        this.gridMenu = null;
        this.menuAdapter = null;
        this.mainList = null;
        this.topIndicator = null;
        this.bottomIndicator = null;
        this.arrowIndicator = null;
    }

    /**
     * Finds the key in the keyboard layout whose state id belongs to the current menu type and
     * sets its locked state. Does nothing if the layout or key is missing, the key is not a
     * KeyButton, or the type is neither 1 nor 2.
     */
    private void notifyMenuState(boolean locked)
    {
        Grid root = this.metrics.getKeyboardLayout();
        if(root == null)
            return;

        int targetId;
        if(this.menuType == 1)
            targetId = 1229;
        else if(this.menuType == 2)
            targetId = 4000;
        else
            return;

        Grid child = root.findByState(targetId);
        if(child == null)
            return;

        if(!(child instanceof KeyButton))
            return;

        ((KeyButton)child).setLocked(locked);
    }

    /**
     * False when no window exists, as before the first setLevel or after dismissal.
     */
    public final boolean isShowing()
    {
        return this.popupWindow != null ? this.popupWindow.isShowing() : false;
    }

    @Override
    public final void setValue(int pageSlot, Object value)
    {
        // Values are handled only for slots carrying this flag bit, and only while the menu is
        // showing.
        if(!BitFlags.hasFlag(pageSlot, 8388608))
            return;

        if(this.popupWindow == null || !this.popupWindow.isShowing())
            return;

        LayoutContainer layout = this.menuLayout;
        if(layout == null)
            return;

        // value must be an Integer state. For states 1034 and 1035, every ToggleDrawable on the
        // matching menu key is toggled and the key redrawn; other states do nothing.
        int state = (Integer)value;
        switch(state)
        {
        case 1034:
        case 1035:
            {
                Grid menuKey = layout.findByState(state);
                if(menuKey != null && menuKey instanceof KeyButton)
                {
                    KeyButton key = (KeyButton)menuKey;
                    ArrayList<MutablePair<Rect, CandidateView>> list = key.getDrawables();
                    if(list == null || list.isEmpty())
                        return;

                    for(MutablePair<Rect, CandidateView> pair : list)
                    {
                        if(pair == null)
                            continue;
                        CandidateView drawable = pair.second;
                        if(drawable == null)
                            continue;
                        if(!(drawable instanceof ToggleDrawable))
                            continue;
                        ((ToggleDrawable)drawable).toggle();
                        key.invalidate();
                    }
                }

                break;
            }
        default:
            break;
        }
    }

    @Override
    public final void setActive(boolean active)
    {
        // Ignored while the menu is not showing. Otherwise active shows the dim overlay and
        // inactive hides it.
        if(this.popupWindow == null || !this.popupWindow.isShowing())
            return;

        View dimmer = this.dimView;
        if(dimmer != null)
            dimmer.setVisibility(active ? View.VISIBLE : View.INVISIBLE);
    }
}
