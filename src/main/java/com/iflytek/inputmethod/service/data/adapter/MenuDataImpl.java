/*
 * Supplies the input method's menu data and drawables from the MenuStyleProvider held in provider.
 * It builds menus (MenuManager), per-section item lists and per-item icon views, and caches each
 * in its own map. A cache hit is answered at once on the caller's thread. A miss runs as a
 * TaskRunner.executeSerial task on the eMenu queue and posts its result as message 1, 2 or 3 to
 * handleMessage, which stores it and then calls the callback. The theme's state-colour drawable
 * (converter) is built lazily by loadConverter, installed through message 4, and used to recolour
 * icons built afterwards. As ViewUpdater and CandidateCache, views in MODE_SINGLE go to
 * InputViewDataSource, and other views are kept in tagCache keyed by position.
 */
package com.iflytek.inputmethod.service.data.adapter;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.iflytek.common.thread.TaskRunner;
import com.iflytek.common.thread.callback.ResourceType;
import com.iflytek.common.util.basic.NumberUtils;
import com.iflytek.common.util.basic.StringUtils;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.input.view.drawable.CandidateView;
import com.iflytek.inputmethod.input.view.drawable.DrawableAttrs;
import com.iflytek.inputmethod.input.view.drawable.SparseStateDrawable;
import com.iflytek.inputmethod.input.view.drawable.ToggleDrawable;
import com.iflytek.inputmethod.service.data.DataProvider;
import com.iflytek.inputmethod.service.data.source.DataSource;
import com.iflytek.inputmethod.service.data.ipc.CandidateCache;
import com.iflytek.inputmethod.service.data.ipc.CandidateViewFactory;
import com.iflytek.inputmethod.service.data.ipc.InputViewDataSource;
import com.iflytek.inputmethod.service.data.ipc.KeyedCallback;
import com.iflytek.inputmethod.service.data.ipc.DataLoadCallback;
import com.iflytek.inputmethod.service.data.ipc.IconLoader;
import com.iflytek.inputmethod.service.data.ipc.SkinType;
import com.iflytek.inputmethod.service.data.ipc.ValueHolder;
import com.iflytek.inputmethod.service.data.ipc.ViewUpdater;
import com.iflytek.inputmethod.service.data.module.element.BaseElement;
import com.iflytek.inputmethod.service.data.module.menu.MenuController;
import com.iflytek.inputmethod.service.data.module.menu.MenuEntry;
import com.iflytek.inputmethod.service.data.module.menu.MenuItemInfo;
import com.iflytek.inputmethod.service.data.module.menu.MenuManager;
import com.iflytek.inputmethod.service.data.module.menu.MenuSection;
import com.iflytek.inputmethod.service.data.module.menu.MenuStyleProvider;
import com.iflytek.inputmethod.service.data.module.menu.StyleDataList;
import com.iflytek.inputmethod.service.data.module.menu.StyleItem;

import java.util.ArrayList;
import java.util.HashMap;

public final class MenuDataImpl extends BaseDataHandler implements ViewUpdater, CandidateCache
{
    
    /**
     * Scale factors, computed once by getConfig on first use and never recomputed afterwards.
     */
    private DataSource scale;

    /**
     * MenuController per menu id, filled by loadDefault so that a rebuilt MenuManager reuses its
     * controller.
     */
    private SparseArray<MenuController> pageCache;
    /**
     * Finished MenuManager per menu id; written only in handleMessage case 1 and cleared by
     * release and close.
     */
    private SparseArray<MenuManager> menuCache;
    /**
     * Icon views keyed either by an item label (icon loader) or by a position string (updateView),
     * so the two kinds of key share one map.
     */
    private HashMap<String, CandidateView> tagCache;
    /**
     * Raw sections per menu id as returned by getSections; findMenuItem searches it to map an
     * icon's menu id back to its label.
     */
    SparseArray<SparseArray<MenuSection>> rawCache;
    /**
     * Built item lists per menu id, keyed inside by section key; written only through cacheItems,
     * which skips null or empty lists.
     */
    private SparseArray<SparseArray<StyleDataList>> menuItemCache;
    /**
     * Theme drawable whose state colours are applied to newly built icons; stays null until
     * handleMessage case 4 assigns it.
     */
    SparseStateDrawable converter;
    /**
     * Source of all menu and style data; while it or its value is null, loadCache and loadDefault
     * deliver null.
     */
    ValueHolder<MenuStyleProvider> provider;
    PreferenceSettings inputSettings;
    
    InputViewDataSource viewFactory;
    private InnerPreferences configSource;

    public MenuDataImpl(Context context, DataProvider settings)
    {
        super(context, settings);
        viewFactory = settings.getInputViewDataSource();
        inputSettings = settings.getPreferenceSettings();
        configSource = settings.getInnerPreferences();
    }
    
    @Override
    public Object get()
    {
        return this;
    }
    
    /**
     * Only stores the holder; nothing is loaded here, and a holder with a null value makes later
     * loads return null.
     */
    @Override
    public void load(ValueHolder value)
    {
        provider = value;
        if(provider != null && provider.getValue() == null)
        {
        }
    }

	/**
	 * Empties the five caches but keeps converter, scale and provider, so a later load reuses the
	 * theme colours and scale.
	 */
	@Override
	public void release()
    {
        if(tagCache != null)
            tagCache.clear();
        if(pageCache != null)
            pageCache.clear();
        if(menuCache != null)
            menuCache.clear();
        if(menuItemCache != null)
            menuItemCache.clear();
        if(rawCache != null)
            rawCache.clear();
	}
    
    /**
     * Receives the results posted by background tasks: it writes the caches here before calling
     * each callback, so a callback that asks again finds a cache hit.
     */
    @Override
    protected void handleMessage(int type, Message msg)
    {
        switch(type)
        {
        case 1: // cache a loaded menu and deliver it
            @SuppressWarnings("unchecked") RequestHolder<MenuManager> ch = (RequestHolder<MenuManager>)msg.obj;
            if(menuCache == null)
                menuCache = new SparseArray<MenuManager>();
            menuCache.put(ch.type, ch.data);
            ch.callback.onResult(ch.type, ch.flag, ch.data);
            break;
        case 2: // cache loaded menu items and deliver them
            @SuppressWarnings("unchecked") RequestHolder<SparseArray<StyleDataList>> ich = (RequestHolder<SparseArray<StyleDataList>>)msg.obj;
            cacheItems(ich.type, ich.data);
            ich.callback.onResult(ich.type, ich.flag, ich.data);
            break;
        case 3: // cache a loaded view and deliver it
            @SuppressWarnings("unchecked") AsyncResult<CandidateView> vw = (AsyncResult<CandidateView>)msg.obj;
            cacheView((String) vw.tag, vw.data);
            // The message field holds the item's style tag; decoded to a menu id it selects the
            // toggle side, e.g. 1035 with night mode on shows the first drawable.
            applyToggleState(NumberUtils.decodeInt(vw.message), vw.data);
            vw.callback.onResult(vw.message, vw.success, vw.data);
            break;
        case 4: // set the state converter
            converter = (SparseStateDrawable)msg.obj;
            break;
        default:
            break;
        }
    }
    
    /**
     * Gives the item lists of menu id, either cached, or built from provider sections on the
     * serial queue and delivered through message 2.
     */
    @Override
    public void loadCache(final int id, final boolean force, final DataLoadCallback<SparseArray<StyleDataList>> callback)
    {
        SparseArray<StyleDataList> temp = null;
        if(menuItemCache != null && menuItemCache.size() != 0)
            temp = menuItemCache.get(id);
        if(temp != null)
        {
            // The cached lists are delivered synchronously only once the converter exists;
            // otherwise the converter is loaded first, so that icons built later can be
            // recoloured.
            if(converter != null)
                callback.onResult(id, force, temp);
            else
            {
                final SparseArray<StyleDataList> res = temp;
                TaskRunner.executeSerial(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        loadConverter();
                        // Posting the already-cached lists again makes handleMessage re-store the
                        // same object and then call the callback.
                        requestItems(id, res, force, callback);
                    }

                }, ResourceType.eMenu);
            }
        }
        else if(provider == null || provider.getValue() == null)
            callback.onResult(id, force, null);
        else
        {
            TaskRunner.executeSerial(new Runnable()
            {
                @Override
                public void run()
                {
                    // Each section key is the order under which its item list is stored in the
                    // result, e.g. sections {0: A, 2: B} give result {0: items(A), 2: items(B)}.
                    SparseArray<MenuSection> sections = provider.getValue().getSections(id);
                    SparseArray<StyleDataList> res = null;
                    if(sections != null && sections.size() != 0)
                    {
                        if(rawCache == null)
                            rawCache = new SparseArray<SparseArray<MenuSection>>();
                        // Stored before building items, because each icon loader later looks up
                        // its label in rawCache through findMenuItem.
                        rawCache.put(id, sections);
                        loadConverter();
                        int size = sections.size();
                        StyleDataList items = null;
                        for(int i = 0; i < size; ++i)
                        {
                            int order = sections.keyAt(i);
                            items = buildMenuItems(sections.valueAt(i));
                            // A section without items yields null and is left out, so when every
                            // section is empty the callback gets null and nothing is cached, and
                            // the next call retries.
                            if(items != null)
                            {
                                if(res == null)
                                    res = new SparseArray<StyleDataList>();
                                res.put(order, items);
                            }
                        }
                    }
                    if(res == null)
                        requestItems(id, res, force, callback);
                    else
                        requestItems(id, res, force, callback);
                }

            }, ResourceType.eMenu);
        }
    }
    
    /**
     * Builds the converter from the theme style of provider; the result only takes effect once
     * handleMessage case 4 has run, so two calls made before that can both build it.
     */
    void loadConverter()
    {
        if(converter == null)
        {
            BaseElement model = provider.getValue().getThemeStyle();
            if(model != null)
            {
                BaseElement temp = null;
                CandidateView tmpView = null;
                InputViewDataSource config = settings.getInputViewDataSource();
                // An auto-weighted theme style produces no drawable, and converter then stays
                // null.
                if(model != null && !model.isAutoWeight())
                {
                    model.setElementId(4);
                    int weight = model.getWeight();
                    int spacing = model.getSpacing();
                    Pair<?, ?> pair = null;
                    if(config != null)
                        pair = config.getCandidateItemPair(weight, -1, -1, spacing, false);
                    if(pair != null && pair.first != null)
                        temp = model.merge((BaseElement)pair.first);
                    else
                        temp = model;
                    tmpView = temp.toDrawable(context, this, false, false, 1F);
                }
                // Only a SparseStateDrawable is accepted, because the converter is used solely for
                // its getStateValues colour table.
                if(tmpView != null && tmpView instanceof SparseStateDrawable)
                    postMessage(4, ((SparseStateDrawable)tmpView));
            }
        }
    }
    
    /**
     * Turns one section into a StyleDataList of StyleItems, each carrying an icon loader that
     * builds from the item's label and a factory that builds from the item's path; it returns null
     * for a section with no items.
     */
    private StyleDataList buildMenuItems(MenuSection section)
    {
        int id = section.getId();
        ArrayList<MenuItemInfo> items = section.getItems();
        StyleDataList menuItems = null;
        if(items != null && !items.isEmpty())
        {
            menuItems = new StyleDataList(id);
            StyleItem target = null;
            for(MenuItemInfo item : items)
            {
                if(item == null)
                    continue;
                int menuId = item.getPosition();
                // Position 1027 is dropped entirely when offline speech is not supported, so it
                // never appears in the list.
                if(menuId == 1027 && !configSource.isOfflineSpeechSupported())
                {
                    continue;
                }
                target = new StyleItem();
                // The item's position is stored as the layout and its sort order as the padding;
                // the loader and factory below decode the style tag back into that same position.
                target.setLayout(menuId);
                target.setPadding(item.getSortOrder());
                // Resolves the icon for a style tag: the tag decodes to a menu id, findMenuItem
                // gives that item's label, and the label is both the tagCache key and the path
                // spec of the view.
                target.setPressedIcon(new IconLoader(){
                    @Override
                    public void load(final String styleTag, final boolean isReset, final KeyedCallback<CandidateView> callback)
                    {
                        if(callback == null)
                            return;
                        final int menuId = NumberUtils.decodeInt(styleTag);
                        MenuItemInfo info = findMenuItem(menuId);
                        String temp = (info != null) ? info.getLabel() : null;
                        // An unknown id or an empty label is answered at once with a null view.
                        if(TextUtils.isEmpty(temp))
                        {
                            callback.onResult(styleTag, isReset, null);
                            return;
                        }
                        if(DebugLog.isDebugging())
                        {
                            DebugLog.debug("MenuDataImpl", "id|styletag: " + styleTag + " " + temp);
                        }
                        // A cached view is reused, but its toggle side is reapplied, because the
                        // matching setting may have changed since the view was built.
                        CandidateView view = getCachedView(temp);
                        if(view != null)
                        {
                            applyToggleState(menuId, view);
                            callback.onResult(styleTag, isReset, view);
                        }
                        else
                        {
                            final String id = temp;
                            TaskRunner.executeSerial(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    // Checked again on the queue, because an earlier queued task
                                    // may have built this label after the caller's check.
                                    CandidateView view = getCachedView(id);
                                    String[] array = null;
                                    if(view != null)
                                    {
                                        AsyncResult<CandidateView> result = new AsyncResult<CandidateView>();
                    					result.data = view;
                    					result.message = styleTag;
                    					result.success = isReset;
                    					result.tag = id;
                    					result.callback = callback;
                    					postMessage(3, result);
                    					return;
                    				}
                    				
                    				// The label is split on '|': one part gives a single drawable,
                    				// two or more give a ToggleDrawable built from the first two
                    				// parts.
                    				array = StringUtils.splitWithEscape(id, '|');
                    				if(array == null || array.length == 0)
                    				{
                    					AsyncResult<CandidateView> result = new AsyncResult<CandidateView>();
                    					result.data = null;
                    					result.message = styleTag;
                    					result.success = isReset;
                    					result.tag = id;
                    					result.callback = callback;
                    					postMessage(3, result);
                    					return;
                    				}
                    				
                    				if(array.length == 1)
                    				{
                    					// A single path that fails to load ends with a null view,
                    					// which is still posted so that the callback is always
                    					// called.
                    					BaseElement model = provider.getValue().loadPath(array[0]);
                    					if(model == null)
                    					{
                    						AsyncResult<CandidateView> result = new AsyncResult<CandidateView>();
                    						result.data = null;
                    						result.message = styleTag;
                    						result.success = isReset;
                    						result.tag = id;
                    						result.callback = callback;
                    						postMessage(3, result);
                    						return;
                    					}
                    					view = model.toDrawable(context, MenuDataImpl.this, false, false, 1F);
                    				}
                    				else
                    				{
                    					BaseElement temp = provider.getValue().loadPath(array[0]);
                    					// Either half of the toggle may be null when its path does
                    					// not load; the ToggleDrawable is created regardless.
                    					CandidateView view1 = (temp != null) ? temp.toDrawable(context, MenuDataImpl.this, false, false, 1F) : null;
                    					temp = provider.getValue().loadPath(array[1]);
                    					CandidateView view2 = (temp != null) ? temp.toDrawable(context, MenuDataImpl.this, false, false, 1F) : null;
                    					view = new ToggleDrawable(view1, view2);// transform to ToggleDrawable
                    				}
                    				if(view != null)
                    				{
                    				    // Scaled by the averaged screen factor, e.g. 1.5 on a 1080
                    				    // by 1920 screen.
                    				    view.setScale(getConfig().scaleAvg);
                    					if(converter != null)
                    					{
                    					    if(DebugLog.isDebugging())
                    					    {
                    					        DebugLog.debug("MenuDataImpl", "convert != null" + styleTag + " " + id);
                    					    }
                    						// Recolouring happens only if the converter is already
                    						// set when this task runs; a view built earlier keeps
                    						// its colours, because views are cached.
                    						SparseIntArray values = converter.getStateValues();
                    						if(values != null && values.size() > 0)
                    							view.applyColors(values);// convert view
                    					}
                    				}
				    if(DebugLog.isDebugging())
				    {
					DebugLog.debug("MenuDataImpl", "id|styletag in runnable: " + styleTag + " " + id);
				    }
                    				// Message 3 caches the view under the label, sets its toggle
                    				// side from the style tag and then calls the callback.
                    				AsyncResult<CandidateView> result = new AsyncResult<CandidateView>();
				result.data = view;
				result.message = styleTag;
				result.success = isReset;
				result.tag = id;
				result.callback = callback;
                    				postMessage(3, result);
                                }
                            }, ResourceType.eMenu);
                        }
                    }
                    
                });
                // The initial view uses the item's path, not the label the icon loader uses, so
                // the two can point at different resources.
                final String tag = item.getPath();
                // initial view
                target.setStyle(new CandidateViewFactory(){
                    @Override
                    public CandidateView create(String styleTag, DrawableAttrs attrs)
                    {
                        CandidateView view = null;
                        int menuId = NumberUtils.decodeInt(styleTag);
                        if(!TextUtils.isEmpty(tag))
                        {
                            String[] array = StringUtils.splitWithEscape(tag, '|');
                            if(array == null || array.length == 0)
                                return view;
                            if(array.length == 1)
                            {
                                view = new DrawableAttrs();
                                if(attrs != null)
                                    ((DrawableAttrs)view).copyFrom(attrs, true);
                                ((DrawableAttrs)view).setPath(array[0]);
                            }
                            else
                            {
                                DrawableAttrs view1 = new DrawableAttrs();
                                if(attrs != null)
                                    view1.applyStyle(attrs, true);
                                view1.setPath(array[0]);
                                DrawableAttrs view2 = new DrawableAttrs();
                                if(attrs != null)
                                    view2.applyStyle(attrs, true);
                                view2.setPath(array[1]);
                                ToggleDrawable drawable = new ToggleDrawable(view1, view2);
                                view = drawable;
                                // The same side rules as applyToggleState, applied directly
                                // because the drawable is known to be a ToggleDrawable here.
                                switch(menuId)
                                {
                                case 1034:
                                    if(inputSettings.isTraditionalChinese())
                                        drawable.showSecond();
                                    else
                                        drawable.showFirst();
                                    break;
                                case 1035:
                                    if(inputSettings.isNightMode())
                                        drawable.showFirst();
                                    else
                                        drawable.showSecond();
                                    break;
                                default:
                                    break;
                                }
                            }
                        }
                        return view;
                    }
                });
                menuItems.add(target);
            }
        }
        return menuItems;
    }
    
    /**
     * Sets the visible half of a toggle icon from the current settings for menu ids 1034 and 1035;
     * for those ids the view must be a ToggleDrawable, and any other id leaves the view as it is.
     */
    private void applyToggleState(int state, CandidateView view)
    {
        switch(state)
        {
        case 1034:
            if(inputSettings.isTraditionalChinese())
                ((ToggleDrawable)view).showSecond();
            else
                ((ToggleDrawable)view).showFirst();
            break;
        case 1035:
            if(inputSettings.isNightMode())
                ((ToggleDrawable)view).showFirst();
            else
                ((ToggleDrawable)view).showSecond();
            break;
        default:
            break;
        }
    }
    
    /**
     * Wraps a result as message 2, with the menu id in type and force in flag, so that
     * handleMessage caches it before delivery.
     */
    protected void requestItems(int id, SparseArray<StyleDataList> res, boolean force, DataLoadCallback<SparseArray<StyleDataList>> callback)
    {
        RequestHolder<SparseArray<StyleDataList>> ch = new RequestHolder<SparseArray<StyleDataList>>();
        ch.data = res;
        ch.flag = force;
        ch.type = id;
        ch.callback = callback;
        postMessage(2, ch);
    }
    
    /**
     * Gives the MenuManager of menu id: a cached one is returned synchronously, otherwise it is
     * built on the serial queue and delivered through message 1.
     */
    @Override
    public void loadDefault(final int id, final boolean force, final DataLoadCallback<MenuManager> callback)
    {
        MenuManager cached = getCachedMenu(id);
        if(cached != null)
        {
            callback.onResult(id, force, cached);
        }
        else if(provider == null || provider.getValue() == null)
        {
            callback.onResult(id, force, null);
        }
        else
        {
            TaskRunner.executeSerial(new Runnable(){
                @Override
                public void run()
                {
                    // Checked again because an earlier queued build may already have cached this
                    // menu; a build whose message is not yet handled is not seen, and the menu is
                    // then built again.
                    MenuManager m = getCachedMenu(id);
                    if(m != null)
                    {
                        postMenu(id, m, force, callback);
                    }
                    else
                    {
                        MenuController controller = getCachedPage(id);
                        // The controller is cached on its own, so after close clears menuCache
                        // only the manager needs to be rebuilt.
                        if(controller == null)
                        {
                            controller = provider.getValue().createMenu(id);
                            cachePage(id, controller);
                        }
                        ArrayList<MenuEntry> entries = provider.getValue().getTabs(id);
                        m = new MenuManager();
                        m.setController(controller);
                        m.setEntries(entries);
                        // Data is loaded twice, first with false and then with true, before the
                        // manager is posted, so the callback receives a manager after both passes.
                        m.loadData(context, MenuDataImpl.this, false, viewFactory);
                        m.loadData(context, MenuDataImpl.this, true, viewFactory);
                        postMenu(id, m, force, callback);
                    }
                }

            }, ResourceType.eMenu);
        }
    }

    /**
     * Wraps a built manager as message 1, with the menu id in type and force in flag.
     */
    protected void postMenu(final int id, final MenuManager m, final boolean force, final DataLoadCallback<MenuManager> callback)
    {
        RequestHolder<MenuManager> ch = new RequestHolder<MenuManager>();
        ch.data = m;
        ch.flag = force;
        ch.type = id;
        ch.callback = callback;
        postMessage(1, ch);
    }
    
    private synchronized void cacheItems(int id, SparseArray<StyleDataList> menuItems)
    {
        // Null or empty lists are not stored, so a later loadCache for that id tries again instead
        // of getting an empty cached result.
        if(menuItems == null || menuItems.size() == 0)
            return;
        if(menuItemCache == null)
            menuItemCache = new SparseArray<SparseArray<StyleDataList>>(4);
        menuItemCache.put(id, menuItems);
    }
    
    /**
     * Returns null when nothing is cached yet; synchronized like the other cache methods that run
     * on both the caller and the queue.
     */
    final synchronized MenuManager getCachedMenu(int id)
    {
        if(menuCache == null || menuCache.size() == 0)
            return null;
        return menuCache.get(id);
    }
    
    // searches the enabled sections of all cached raw menus for the item with the given position
    private MenuItemInfo findMenuItem(int menuId)
    {
        // Menus are scanned in ascending id order and sections in ascending key order, and the
        // first item whose position matches wins, so a position shared by two menus resolves to
        // the lower menu id; it returns null before any loadCache has filled rawCache.
        if(rawCache != null && rawCache.size() != 0)
        {
            SparseArray<MenuSection> temp = null;
            int size = rawCache.size();
            for(int i = 0; i < size; ++i)
            {
                temp = rawCache.valueAt(i);
                if(temp == null || temp.size() == 0)
                    continue;
                int count = temp.size();
                for(int j = 0; j < count; ++j)
                {
                    MenuSection section = temp.valueAt(j);
                    if(section == null || !section.hasItems())
                        continue;
                    for(MenuItemInfo info : section.getItems())
                    {
                        if(info.getPosition() == menuId)
                            return info;
                    }
                }
            }
        }
        return null;
    }
    
    final synchronized MenuController getCachedPage(int id)
    {
        if(pageCache == null)
            return null;
        return pageCache.get(id);
    }
    
    private synchronized void cachePage(int id, MenuController controller)
    {
        if(pageCache == null)
            pageCache = new SparseArray<MenuController>();
        pageCache.put(id, controller);
    }
    
    /**
     * Lazily builds the scale factors from the shorter and longer screen sides, falling back to
     * the stored absolute size when the base class reports 0.
     */
    @Override
    public DataSource getConfig()
    {
        if(scale == null)
        {
            scale = new DataSource();
            int width = getScreenShortSide();
            int height = getScreenLongSide();
            // Ordering the sides makes the result independent of orientation: 1920 by 1080 and
            // 1080 by 1920 give the same factors.
            int min = width > height ? height : width;
            int max = width <= height ? height : width;
            // The short side is divided by 720 and the long side by 1280, e.g. 1080 and 1920 give
            // 1.5 and 1.5, with an average of 1.5.
            scale.scaleX = (float)min / 720;
            scale.scaleY = (float)max / 1280;
            scale.scaleAvg = (scale.scaleX + scale.scaleY) / 2;
            // Factors within 0.005 of 1 are snapped to exactly 1, e.g. a short side of 721 gives
            // 1.0014 and becomes 1.
            if (Math.abs(scale.scaleX - 1) < 0.005f)
            {
                scale.scaleX = 1;
            }
            if (Math.abs(scale.scaleY - 1) < 0.005f)
            {
                scale.scaleY = 1;
            }
            if (Math.abs(scale.scaleAvg - 1) < 0.005f)
            {
                scale.scaleAvg = 1;
            }
        }
        return scale;
    }

    @Override
    public CandidateView createView(int type, int position, boolean lastComposing, int phraseCount)
    {
        CandidateView view;
        // In MODE_SINGLE the view comes from the input view data source; any other count looks in
        // tagCache under the position as a string, e.g. position 3 becomes key "3".
        if(phraseCount == ModeConstants.MODE_SINGLE)
            view = viewFactory.getCandidateView(type, position, lastComposing);
        else
            view = getCachedView(String.valueOf(position));
        return view;
    }
    
    private synchronized CandidateView getCachedView(String tag)
    {
        if(tagCache == null || tagCache.size() == 0)
            return null;
        return tagCache.get(tag);
    }
    
    @Override
    public boolean isSupported(int phraseCount)
    {
        // Every mode other than MODE_SINGLE is supported; MODE_SINGLE depends on whether the theme
        // is local.
        if(phraseCount == ModeConstants.MODE_SINGLE)
            return viewFactory.isLocalTheme();
        return true;
    }

    @Override
    public String getResourceName(int type, int phraseCount)
    {
        // Outside MODE_SINGLE only SkinType.MENU and SkinType.MENU_RES have a folder, and any
        // other type gives null.
        String tag = null;
        if(phraseCount == ModeConstants.MODE_SINGLE)
        {
            tag = viewFactory.getResourcePath(type);
        }
        else
        {
            if(type == SkinType.MENU)
                tag = "menu/";
            else if(type == SkinType.MENU_RES)
                tag = "menu/res/";
        }
        return tag;
    }

    @Override
    public void updateView(CandidateView view, int pos, int position, boolean lastComposing, int phraseCount)
    {
        if(view != null)
        {
            // Mirrors createView: MODE_SINGLE views go back to the data source, and the others are
            // stored in tagCache under the position string that createView reads.
            if(phraseCount == ModeConstants.MODE_SINGLE)
                viewFactory.setCandidateView(view, pos, position, lastComposing);
            else
                cacheView(String.valueOf(position), view);
        }
    }
    
    private synchronized void cacheView(String tag, CandidateView view)
    {
        if(tagCache == null)
            tagCache = new HashMap<String, CandidateView>();
        tagCache.put(tag, view);
    }

    @Override
    public int getFlags()
    {
        return 4;
    }
    
    /**
     * Can be null until loadConverter has run and message 4 has been handled.
     */
    @Override
    public SparseStateDrawable getView()
    {
        return converter;
    }
    
    /**
     * Description:关闭配置和删除缓存
     */
    @Override
    public void close()
    {
        // Clears views, controllers and menus and drops the converter so that it is rebuilt from
        // the reloaded provider; menuItemCache and rawCache are left in place.
        if(tagCache != null)
            tagCache.clear();
        if(pageCache != null)
            pageCache.clear();
        converter = null;
        if(menuCache != null)
            menuCache.clear();
        if(provider.getValue() != null)
            provider.getValue().reload();
    }
    
    @Override
    public int getScreenLongSide()
    {
        int height = super.getScreenLongSide();
        // A zero from the base class falls back to the stored absolute screen height.
        if(height == 0)
            height = configSource.getAbsScreenHeight();
        return height;
    }
    
    @Override
    public int getScreenShortSide()
    {
        int width = super.getScreenShortSide();
        // A zero from the base class falls back to the stored absolute screen width.
        if(width == 0)
            width = configSource.getAbsScreenWidth();
        return width;
    }
}
