/*
 * Serves skin, theme, layout and candidate-view data to the input view, and switches themes on
 * request. Slow work is queued with TaskRunner.executeSerial on the eSkin queue. Results come back
 * through postMessage with a numbered type, and handleMessage turns each type into a callback on
 * the handler's thread. Parsed layouts and candidate views are kept in SparseArray caches that are
 * read and written only through synchronized methods, with layouts keyed by packKey. load must run
 * first: it stores the value holder that theme enabling and resetSkinState read without a null
 * check.
 */
package com.iflytek.inputmethod.service.data.skin;

import android.content.Context;
import android.os.Message;
import android.os.Process;
import android.util.SparseArray;

import com.iflytek.common.thread.TaskRunner;
import com.iflytek.common.thread.callback.ResourceType;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.common.util.device.TypefaceLoader;
import com.iflytek.inputmethod.input.mode.ModeBits;
import com.iflytek.inputmethod.input.mode.ModeChecks;
import com.iflytek.inputmethod.input.view.drawable.CandidateView;
import com.iflytek.inputmethod.plugin.interfaces.IPlugin;
import com.iflytek.inputmethod.service.assist.sync.SyncListener;
import com.iflytek.inputmethod.service.data.DataComponent;
import com.iflytek.inputmethod.service.data.DataProvider;
import com.iflytek.inputmethod.service.data.adapter.BaseDataHandler;
import com.iflytek.inputmethod.service.data.adapter.CallbackMessage;
import com.iflytek.inputmethod.service.data.adapter.CustomSymbolManager;
import com.iflytek.inputmethod.service.data.adapter.InnerPreferences;
import com.iflytek.inputmethod.service.data.adapter.PreferenceSettings;
import com.iflytek.inputmethod.service.data.adapter.RequestHolder;
import com.iflytek.inputmethod.service.data.adapter.ResultMessage;
import com.iflytek.inputmethod.service.data.adapter.TaskMessage;
import com.iflytek.inputmethod.service.data.cache.SkinInfoCache;
import com.iflytek.inputmethod.service.data.source.DataSource;
import com.iflytek.inputmethod.service.data.ipc.DataManager;
import com.iflytek.inputmethod.service.data.ipc.InputCallback;
import com.iflytek.inputmethod.service.data.ipc.InputViewDataSource;
import com.iflytek.inputmethod.service.data.ipc.PluginService;
import com.iflytek.inputmethod.service.data.ipc.ResultCallback;
import com.iflytek.inputmethod.service.data.ipc.DataLoadCallback;
import com.iflytek.inputmethod.service.data.ipc.StatusCallback;
import com.iflytek.inputmethod.service.data.ipc.ValueCallback;
import com.iflytek.inputmethod.service.data.ipc.ValueHolder;
import com.iflytek.inputmethod.service.data.ipc.ViewUpdater;
import com.iflytek.inputmethod.service.data.module.customcand.CustomCandData;
import com.iflytek.inputmethod.service.data.module.element.IconElement;
import com.iflytek.inputmethod.service.data.module.candidatelayout.CandidateLayout;
import com.iflytek.inputmethod.service.data.module.candidatelayout.ComposingItem;
import com.iflytek.inputmethod.service.data.module.candidatelayout.RootLayout;
import com.iflytek.inputmethod.service.data.module.candidatelayout.SingleLayerSet;
import com.iflytek.inputmethod.service.data.module.candidatelayout.ScreenConfig;
import com.iflytek.inputmethod.service.data.module.candidatelayout.SkinLayoutSet;
import com.iflytek.inputmethod.service.data.module.plugin.PluginOperationListener;
import com.iflytek.inputmethod.service.data.module.plugin.PluginWrapper;
import com.iflytek.inputmethod.service.data.module.theme.ThemeRegistry;
import com.iflytek.inputmethod.service.data.module.theme.ThemeInfo;
import com.iflytek.inputmethod.service.data.module.theme.ThemeManager;
import com.iflytek.inputmethod.service.data.module.theme.music.SoundEggItem;
import com.iflytek.inputmethod.sound.musicskin.IMusicSkinSoundMaker;
import com.iflytek.inputmethod.sound.musicskin.MusicSkinListener;
import com.iflytek.inputmethod.status.ImeStatus;
import com.iflytek.inputmethod.status.ImeTraceLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the skin data manager, the view cache, the skin-change callback and a plugin listener at
 * once. Callers on other threads reach it through the interface methods, and it answers them on
 * the handler through handleMessage.
 */
public final class SkinDataImpl extends BaseDataHandler 
	implements SkinChangeCallback,
	SkinLoader,DataManager,ViewUpdater,PluginOperationListener
{

	/**
	 * The type last passed to getCandView with index 201, one for normal and one for non-normal
	 * requests; getCandViewForState reads it back. Both are 0 until such a request arrives.
	 */
	private int lastCandIndex,lastCandIndexAlt;	
	/**
	 * An icon whose message arrived while no skin-change listener was set; setSkinChangeListener
	 * delivers it once and then clears it.
	 */
	private IconElement pendingIcon;
	/**
	 * Handed to SkinChangeManager when that helper is created lazily.
	 */
	private SkinInfoCache skinConfig;
	/**
	 * Created on first use by enableSkinChange or checkSkinChangeExist; cancelSkinChange and
	 * release do nothing to it while it is still null.
	 */
	private SkinChangeManager skinChangeHelper = null;			
	PreferenceSettings settingsHolder;
	InnerPreferences prefs;
    ThemeManager themeManager;
	CustomCandManager customCandHandler;
	private CustomSymbolManager skinFileHelper;	
	/**
	 * Packed keys, built by packKey, for which getDataSourceByKey returns landscapeLayoutData
	 * instead of scaledLayoutData on the primary side.
	 */
	ArrayList<Integer> enabledSkinKeys;	
	/**
	 * Replaced through skinDataSet; getLayoutData, getResourceName and processEnableTheme call
	 * findConfig on it.
	 */
	ScreenConfig skinData;
	/**
	 * Config for the current short/long screen sides, recomputed by skinDataSet and built lazily
	 * by getLayoutData(false, ...).
	 */
	DataSource defaultLayoutData;		
    /**
     * Built once by getLayoutData(true, true) from the config found with the screen sides swapped,
     * then rescaled.
     */
    private DataSource scaledLayoutData;
    /**
     * Built once by getLayoutData(true, false); its scale axes are swapped and its width set to
     * the long screen side.
     */
    private DataSource landscapeLayoutData;
	/**
	 * Resolution string cached on the first getResourceName call that maps to case 2, and reused
	 * after that.
	 */
	private String skinName;		
	private DataComponent skinDataSource;
	private PluginService customCandManager;
	private InputCallback skinChangeListener;
	/**
	 * Widget layers per type, served directly by getWidgetData once set, and recycled and dropped
	 * by resetSkinState.
	 */
	private SparseArray<SingleLayerSet> widgetDataArray;	
	/**
	 * Parsed root layouts for normal (primary) and non-normal (secondary) requests, keyed by
	 * packKey(type, index).
	 */
	private SparseArray<RootLayout> primarySkinData,secondarySkinData;
	/**
	 * Candidate views cached for type -1, one array for normal and one for non-normal requests,
	 * keyed by index.
	 */
	private SparseArray<CandidateView> candViewsNormal,candViewsDefault;
	/**
	 * Candidate views for every type other than -1: the outer array is keyed by type, the inner
	 * one by index.
	 */
	private SparseArray<SparseArray<CandidateView>> candViewGroupsNormal,candViewGroupsDefault;
	/**
	 * Set when a message of type 3 is handled; after that getBalloonData answers from it without
	 * queuing a task.
	 */
	private CandidateLayout balloonData;			
	/**
	 * Set by message 12 and cleared by resetSkinState; getPinyinCloudLayout hands it out first
	 * when present.
	 */
	private SkinLayoutSet pinyinCloudData;
	/**
	 * Stored by load; its value supplies layouts and widget data and is released when the skin
	 * state is reset.
	 */
	ValueHolder<com.iflytek.inputmethod.service.data.module.candidatelayout.DataProvider> skinDataCallback;
	/**
	 * Passed to applyMusicSkin each time a theme is parsed; set through setMusicSkin.
	 */
	MusicSkinListener musicSkin;	
	
	/**
	 * Registers this object with the plugin manager under 35 before the rest of the fields are
	 * built. The theme manager is created before customCandHandler, because the custom candidate
	 * manager is given it along with this handler's Handler.
	 */
	public SkinDataImpl(Context ctx, final DataProvider provider,DataComponent dc, SkinInfoCache cache) {
		super(ctx, provider);
		skinConfig = cache;
		customCandManager = settings.getPluginService();
		customCandManager.getPluginManager().onPluginAdded(35, this);
		settingsHolder = provider.getPreferenceSettings();
		prefs = provider.getInnerPreferences();
		themeManager = new ThemeManager(context, prefs);
		customCandHandler = new CustomCandManager(context,this,themeManager, getHandler());
		skinFileHelper = new CustomSymbolManager(context);
		enabledSkinKeys = new ArrayList<Integer>();
		skinDataSource = dc;
	}	
	
	/**
	 * Packs a parsed layout and its request fields into a ResultMessage and posts it as type 1.
	 * The handler calls listener.onResult with type, index, normal flag, layout and data source,
	 * and then fires onSkinChanged if a listener is set.
	 */
	void postLayoutResult(RootLayout layout, ResultCallback listener, boolean normal,
			int type, int index, DataSource dataSource)
	{
		final ResultMessage result = new ResultMessage();
		result.handled = normal;
		result.what = type;
		result.arg = index;
		result.callback = listener;
		result.result = layout;
		result.extra = dataSource;
		postMessage(1, result);
	}
	
	// Falls back to the default theme when the current one is built in or cannot be shown
	void loadThemeData(ThemeRegistry catalog)
	{
		// A theme counts as incompatible when its format version is below 1, its min app version is below 7
		// and it is enabled (a legacy Android theme). Only this case sets the persisted incompatible flag.
		boolean incompatible = false;
		// Parses the currently stored theme first; the default theme from the catalog is used only
		// when the checks below reject it or it produced no skin.
		themeManager.setThemeSource(false, null);
		themeManager.parseTheme(getScreenShortSide(), getScreenLongSide());
		applyMusicSkin(musicSkin, themeManager.getMusicSkinMaker(), themeManager.hasThemeMusic());
		final ThemeInfo themeInfo = themeManager.getThemeInfo();
		if(themeManager.getSkin() != null){
			if(themeInfo.getFormatVersion() < 1.0f && themeInfo.getMinAppVersion() < 7.0f
					&& themeInfo.getEnabled()){
				incompatible = true;
			}
			// The theme is re-parsed from the catalog's default key when the catalog lists its
			// description, or when it was flagged incompatible above. The release call drops the
			// first parse before the second one starts.
			if(catalog.getTheme(themeInfo.getDescription()) != null || incompatible){
				themeManager.release();
				themeManager.setThemeSource(true, catalog.getDefaultTheme().key);
				themeManager.parseTheme(getScreenShortSide(), getScreenLongSide());
			}
			if(incompatible){
				prefs.setThemeIncompatible(true);
			}
		}
		// Final fallback: whichever path ran above, a null skin always ends in one more parse of
		// the catalog default.
		if(themeManager.getSkin() == null){
			themeManager.release();
			themeManager.setThemeSource(true, catalog.getDefaultTheme().key);
			themeManager.parseTheme(getScreenShortSide(), getScreenLongSide());
		}
	}
	
	/**
	 * Posts type 2. The handler passes the key codes of the config's selected layout, or null when
	 * none is selected, to onResourcesChanged, and skips the step when no listener is set.
	 */
	void postSkinData(ScreenConfig data)
	{
		final TaskMessage msg = new TaskMessage();
		msg.tag = data;
		msg.data = data;
		postMessage(2, msg);
	}
	
	/**
	 * True only for layout values 6, 22 and 39; any other value returns false.
	 */
	static boolean isSeparateLayout(int layout)
	{
		return layout == 6 || layout == 22 || layout == 39;
	}
	
	void reloadCustomCand()
	{
		final ThemeInfo themeInfo = themeManager.getThemeInfo();
		// With no parsed theme info the custom candidates are reloaded as disabled.
		final boolean enabled = themeInfo != null ? themeInfo.getValid() : false;
		customCandHandler.reload(enabled);
	}
	
	/**
	 * Maps four fixed theme ids, compared without case, to theme indexes 0 to 3 in the order
	 * listed. A null id or any other id leaves the stored index unchanged.
	 */
	private void updateThemeIndex()
	{
		final String themeId = settingsHolder.getThemeId();
		if(themeId != null){
			if(themeId.equalsIgnoreCase("d2c1b370-39c0-11e2-81c1-0800200c9a66")){
				prefs.setThemeIndex(0);
			}else if(themeId.equalsIgnoreCase("4ae752c0-8a10-11e2-9e96-0800200c9a66")){
				prefs.setThemeIndex(1);
			}else if(themeId.equalsIgnoreCase("975f34e0-8abc-11e2-9e96-0800200c9a66")){
				prefs.setThemeIndex(2);
			}else if(themeId.equalsIgnoreCase("010cad00-7cbc-11e2-b92a-0800200c9a66")){
				prefs.setThemeIndex(3);
			}
		}
	}
	
	@Override
	public final Object get()
	{
		return this;
	}
	
	@Override
	public final void load(ValueHolder callback)
	{
		// The holder is stored even when empty, but loading starts only when it holds a value;
		// otherwise this call does nothing further.
		this.skinDataCallback = callback;		
		if(skinDataCallback != null && skinDataCallback.getValue() != null ){			
			if(ImeStatus.isInitialized()){
				new StringBuilder("Init skin data, current process id is ").append(Process.myPid())
						.append(", SkinDataImpl's hashcode is ").append(hashCode());				
			}
			
			final int shortSide = super.getScreenShortSide();
			final int longSide = super.getScreenLongSide();					
			// The screen sides are persisted only when both are positive. getScreenShortSide and
			// getScreenLongSide fall back to these stored values when the base class reports 0.
			if (shortSide > 0 && longSide > 0){
				prefs.setAbsScreenWidth(shortSide);
				prefs.setAbsScreenHeight(longSide);
			}
			
			// The four load tasks go onto the same serial eSkin queue in this order: non-theme
			// data, theme parse, custom candidates, then the layout for the current layout type.
			TaskRunner.executeSerial(
				new ReloadNonThemeTask(this),
				ResourceType.eSkin);				
			
			//load theme data
			if(ImeStatus.isInitialized()){
				new StringBuilder("Call load theme data runnable, SkinDataImpl's hashcode is")
						.append(hashCode()).append(", Current Thread ID is:")
						.append(Thread.currentThread().getId());				
			}				
			
			TaskRunner.executeSerial(new ThemeParseTask(this), ResourceType.eSkin);		
			
			//load custom cand data
			if(ImeStatus.isInitialized()){
				new StringBuilder("Call load custom cand data runnable, SkinDataImpl's hashcode is")
						.append(hashCode()).append(", Current Thread ID is:")
						.append(Thread.currentThread().getId());				
			}
			
			TaskRunner.executeSerial(new CustomCandReloadTask(this), ResourceType.eSkin);	
			
			// Custom symbol data is read from file on the calling thread, between queuing the
			// custom candidate task and the layout task.
			skinFileHelper.loadFromFile();							
			// The layout type is read now, so the layout task uses the value stored at the time
			// load is called, not one changed later.
			final int localLayoutIndex = prefs.getCurrentLayoutType();		
				
			if(ImeStatus.isInitialized()){
				new StringBuilder("Call load layout data runnable, SkinDataImpl's hashcode is")
						.append(hashCode()).append(", Current Thread ID is:")
						.append(Thread.currentThread().getId());				
			}	
			
			TaskRunner.executeSerial(
				new LayoutLoadTask(this, localLayoutIndex), ResourceType.eSkin);			
		}		
	}
	
	@Override
	public final void release()
	{		
		// The skin-change helper is released only if it was ever created.
		if(skinChangeHelper != null){
			skinChangeHelper.release();
			
		}
		clearCaches();		
	}
	

	/**
	 * Empties the layout and flat view caches but keeps the arrays; the per-type view groups are
	 * left here and are dropped only by resetSkinState. The custom candidate data is cleared too.
	 */
	private synchronized void clearCaches()
	{		
		if(primarySkinData != null){
			primarySkinData.clear();
		}
		
		if(secondarySkinData != null){
			secondarySkinData.clear();
		}
		
		if( candViewsNormal != null ){			
			candViewsNormal.clear();
		}
		
		if( candViewsDefault != null ){			
			candViewsDefault.clear();
		}
		
		customCandHandler.clear();	
	}	
	
	/**
	 * A null layout is ignored. Each store is created on first use, and a second put with the same
	 * type and keycode replaces the earlier layout.
	 */
	synchronized void putSkinData(final int type, final int keycode,
			final boolean normal, final RootLayout result)
	{		
		if(result != null){		
			if(normal){
				if(primarySkinData == null){
					primarySkinData = new SparseArray<RootLayout>();
				}
				primarySkinData.put(packKey(type, keycode),result);						
			}else{
				if(secondarySkinData == null){
					secondarySkinData = new SparseArray<RootLayout>();
				}
				secondarySkinData.put(packKey(type, keycode),result);
			}			
		}		
	}	
	
	/**
	 * The low 16 bits of a packed key hold the keycode, so each entry whose keycode
	 * ModeBits.isWithoutModifier accepts is dropped. Keys are gathered first and removed
	 * afterwards, because removing during the index loop would shift later entries under the loop.
	 * Example: packKey(2, 0x300) = 0x20300, and its low half 0x300 is what gets tested.
	 */
	final synchronized void removeUnsupportedKeys()
	{
		if(primarySkinData != null){
			final int size = primarySkinData.size();
			int key;
			final ArrayList<Integer> removeList = 
				new ArrayList<Integer>();			
			for( int i=0; i<size; i++){
				key = primarySkinData.keyAt(i);
				if( ModeBits.isWithoutModifier( key & 0xFFFF)){
					removeList.add( key );
				}
			}
			
			for( int i=0; i<removeList.size(); i++ ){
				primarySkinData.remove( removeList.get(i) );
			}
		}
		
		if(secondarySkinData != null){
			final int size = secondarySkinData.size();
			int key;
			final ArrayList<Integer> removeList = 
				new ArrayList<Integer>();			
			for( int i=0; i<size; i++){
				key = secondarySkinData.keyAt(i);
				if( ModeBits.isWithoutModifier( key & 0xFFFF)){
					removeList.add( key );
				}
			}
			
			for( int i=0; i<removeList.size(); i++ ){
				secondarySkinData.remove( removeList.get(i) );
			}
		}	
	}	
	
	
	/**
	 * Returns null when the chosen store was never created or is empty, and otherwise the layout
	 * under packKey(type, index), which may also be null.
	 */
	synchronized RootLayout getSkinDataInner(int type, int index,boolean normal)
	{		
		final SparseArray<RootLayout> data = (normal ? primarySkinData : secondarySkinData);
		if( data == null || data.size() == 0 ){
			return null;
		}	
		return data.get(packKey(type,index));			
	}
	
	/**
	 * Requires a data source with an active skin. Bits 8 to 11 of the keycode must be zero, and
	 * bits 4 to 7 give the mode that is tested. Example: 0x35 gives mode 3 and returns
	 * ModeChecks.isCandidateState(3), while 0x135 returns false because bit 8 is set.
	 */
	static boolean isValidKeyCode(final InputViewDataSource curDataSource, final int keycode)
	{
		if(curDataSource != null && curDataSource.isSkinActive())
		{			
			if(((keycode >> 8) & 0xF ) != 0){
				return false;
			}else{				
				final int mode = (keycode >> 4) & 0xF;			
				return ModeChecks.isCandidateState( mode );
			}
		}else{
			return false;
		}
	}

	@Override
	public final void requestSkinData(int type, int index,boolean normal,
			ResultCallback<RootLayout> listener)
	{	
		// A null listener throws at once on the calling thread, rather than failing later inside
		// the queued task.
		if(listener != null){
			TaskRunner.executeSerial(
				new LayoutFetchTask(this,normal,index,type,listener),  ResourceType.eSkin);
		}else{
			throw new NullPointerException("getSkinData listener is null");
		}
	}			
	
	
	void setPendingSkinInfo(IconElement skinInfo)
	{
		// A null icon posts nothing. Otherwise the handler, on type 10, sends the icon to the
		// listener or keeps it in pendingIcon.
		if(skinInfo != null){
			final TaskMessage msg = new TaskMessage();
			msg.data = skinInfo;	
			postMessage(10, msg);
		}
	}
	
	@Override
	public final CandidateView createView(int type, int index,
			boolean normal,int candCatch)
	{		
		// A candCatch of 1 uses the theme manager's view store; any other value uses this class's
		// caches filled by updateView.
		if(candCatch == 1){			
			return themeManager.getCandidateView(type, index, normal);
		}else{
			return getCandView(type,index,normal);
		}
	}	
	
	private synchronized CandidateView getCandView(int type, int index,
			boolean normal)
	{
		// Index 201 also records the type, per normal flag, so getCandViewForState can repeat the
		// lookup later.
		if(index == 201){
			if(normal){
				lastCandIndex = type;				
			}else{
				lastCandIndexAlt = type;
			}
		}
			
		SparseArray<CandidateView> views = null;
		if(normal){
			// Type -1 reads the flat array; any other type reads its inner array from the group
			// store, which stays null if that type was never put.
			if( type == -1){
				views = candViewsNormal;
			}else if(candViewGroupsNormal != null){				
				views = candViewGroupsNormal.get(type);				
			}
		}else {
			if( type == -1){
				views = candViewsDefault ;
			}else if(candViewGroupsDefault != null){				
				views = candViewGroupsDefault.get(type);				
			}
		}		
		
		// Null is returned both when nothing is cached and when the index is missing from the
		// array.
		if(views == null || views.size() == 0 ){
			return null;
		}else{
			return views.get(index);
		}		
	}

	@Override
	public final void updateView(CandidateView view, int type, int index,
			boolean normal,int candCatch)
	{		
		// A null view is ignored. A candCatch of 1 goes to the theme manager and every other value
		// goes to putCandView, matching how createView reads them.
		if(view != null){
			if(candCatch == 1){
				themeManager.setCandidateView(view, type, index, normal);
			}else{
				putCandView(view,type,index,normal);			
			}
		}		
	}

	private synchronized void putCandView(CandidateView view, final int type, final int index,final boolean normal)
	{		
		// Each array is created on first put, and a second view for the same type and index
		// replaces the first.
		if(normal){	
			if( type == -1){
				if( candViewsNormal == null ){
					candViewsNormal = new SparseArray<CandidateView>();
				}
				candViewsNormal.put( index, view);
			}else{
				if( candViewGroupsNormal == null ){
					candViewGroupsNormal = new SparseArray<SparseArray<CandidateView>>();
				}
				
				SparseArray<CandidateView> viewSparse =
					candViewGroupsNormal.get( type );
					
				if( viewSparse == null ){
					viewSparse = new SparseArray<CandidateView>();
					candViewGroupsNormal.put( type, viewSparse);
				}
				
				viewSparse.put(index, view);
			}
			
		}else {
			if( type == -1){
				if( candViewsDefault == null ){
					candViewsDefault = new SparseArray<CandidateView>();
				}
				candViewsDefault.put( index, view);
			}else{
				if( candViewGroupsDefault == null ){
					candViewGroupsDefault = new SparseArray<SparseArray<CandidateView>>();
				}
				
				SparseArray<CandidateView> viewSparse =
					candViewGroupsDefault.get( type );
					
				if( viewSparse == null ){
					viewSparse = new SparseArray<CandidateView>();
					candViewGroupsDefault.put( type, viewSparse);
				}
				
				viewSparse.put(index, view);
			}			
		}		
	}

	/**
	 * Returns one of three cached configs: non-primary gives the one for the screen as found,
	 * primary and not changable gives landscapeLayoutData, and primary and changable gives
	 * scaledLayoutData. Each is built only while its field is null, so later changes to the other
	 * fields do not rescale it.
	 */
	DataSource getLayoutData(boolean isPrimary,	boolean changable)
	{			
		DataSource source;
		if( !isPrimary ){
			if(defaultLayoutData == null ){
				defaultLayoutData = getSkinData().findConfig(
						getScreenShortSide(), getScreenLongSide());				
			}
			source = defaultLayoutData;			
		}else{
			if(!changable){
				if( landscapeLayoutData == null ){
	                
	                landscapeLayoutData = getSkinData().findConfig(
	                        getScreenShortSide(), getScreenLongSide());	               
	                // The X and Y scales are swapped. Example: a config with scaleX 1.0 and scaleY
	                // 0.8 gets scaleX 0.8. Its scaleY becomes scaledLayoutData.scaleY × 550/460 if
	                // that exists (0.6 gives about 0.717), or else the old scaleX of 1.0. scaleAvg
	                // is then (0.8 + 0.717) / 2.
	                final float height = landscapeLayoutData.scaleX;
	                landscapeLayoutData.scaleX = landscapeLayoutData.scaleY;
	                
	                if(scaledLayoutData != null){
	                    landscapeLayoutData.scaleY = scaledLayoutData.scaleY * 550.0f
	                        /460.0f;
	                }else{
	                    landscapeLayoutData.scaleY = height; 
	                }
	              
	                landscapeLayoutData.scaleAvg = (landscapeLayoutData.scaleX + 
	                        landscapeLayoutData.scaleY)/2.0f;
	              
	                landscapeLayoutData.width = getScreenLongSide();											                      
	                
				}           		
				source = landscapeLayoutData;				
			}
			else{
				// The config is found with the long and short sides passed in swapped order. Its
				// scaleY is landscapeLayoutData.scaleY × 460/550 when that exists, which undoes
				// the 550/460 factor used above. Otherwise it is the portrait scaleY times 0.804
				// for resolution "480", 0.838 for "720" and 1.0 for any other, so "720" with
				// portrait scaleY 0.9 gives 0.7542. scaleAvg is copied from the portrait config.
				if( scaledLayoutData == null ){
					final DataSource curDataSource = getSkinData().findConfig(
	                    getScreenShortSide(), getScreenLongSide());	               
	               
	                scaledLayoutData = getSkinData().findConfig(
				    		getScreenLongSide(), getScreenShortSide());
					
	                if( landscapeLayoutData != null ){							                    
	                        scaledLayoutData.scaleY = landscapeLayoutData.scaleY *460.0f / 550.0f;	                    	      		      
	                }else{
	                	scaledLayoutData.scaleY = ( 
	                		scaledLayoutData.resolution.equalsIgnoreCase("480") == true ? 0.804f :
	                			( scaledLayoutData.resolution.equalsIgnoreCase("720") == true ? 0.838f : 1.0f ) ) * curDataSource.scaleY;	                	
	                }		                
	                scaledLayoutData.scaleAvg = curDataSource.scaleAvg;					
				}	
				
				source = scaledLayoutData;
			}			
		}		
		return source;
	}

	@Override
	public final DataSource getDataSource(boolean isPrimary)
	{			
		// Returns the cached fields without building them, so either one is null until
		// getLayoutData or skinDataSet has set it.
		return (isPrimary ? scaledLayoutData : defaultLayoutData);
	}
	
	@Override
	public final DataSource getDataSourceByKey(boolean isPrimary,int type,int index)
	{
		// Non-primary always gets defaultLayoutData. Primary gets landscapeLayoutData only for
		// keys listed in enabledSkinKeys, and scaledLayoutData otherwise.
		return isPrimary ? ( enabledSkinKeys.contains(Integer.valueOf(packKey(type,index))) ? landscapeLayoutData : scaledLayoutData ) 
				: defaultLayoutData;
	}

	public final CustomCandManager getCustomCandHandler() {
		return customCandHandler;
	}

	public final CustomSymbolManager getSkinFileHelper() {
		return skinFileHelper;
	}

	public final InputViewDataSource getThemeHolder() {
		return themeManager;
	}

	@Override
	public final boolean isSupported(int type)
	{
		// Only type 1 depends on the theme being local; every other type is reported as supported.
		if(type == 1){
			return themeManager.isLocalTheme();
		}else{
			return true;
		}
	}

	@Override
	public final String getResourceName(int type, int index)
	{
		// Index 1 asks the theme manager for the path. Otherwise type is looked up at type - 1 in
		// SkinTypeIndexMap.typeIndexMap, so it must be at least 1 and within the table. Mapping 1
		// gives "layout/", 2 gives "layout/<resolution>/res/", and anything else gives null.
		if(index == 1){
			return themeManager.getResourcePath(type);
		}
	
		switch(SkinTypeIndexMap.typeIndexMap[type - 1]){
	        case 1:
	            return "layout" + File.separator;
	        case 2: 
	        	if(skinName == null){
	        		skinName = getSkinData().findConfig(getScreenShortSide(),getScreenLongSide()).resolution;
	        	}		        	
	            return  "layout" + File.separator + skinName + File.separator +
	                    "res" + File.separator;
	        default:
	    }
	    
	    return null;
	}
	
	@Override
	public final void getBalloonData(int type, boolean primary,
			DataLoadCallback<CandidateLayout> listener)
	{		
		// A cached balloon layout is handed to the listener at once on the calling thread.
		// Otherwise a task is queued; once a type 3 message is handled, the result is cached in
		// balloonData for later calls.
		if(listener != null){
			if(balloonData != null ){				
				listener.onResult(type,primary,balloonData);				
			}else{				
				TaskRunner.executeSerial(new LoadEntryTask(this,primary,type,listener), ResourceType.eSkin);				
			}
		}else{
			throw new NullPointerException("getBalloonData listener is null");
		}
	}
	
	/**
	 * Posted as type 4; the handler calls back with type -1 and does not cache the data.
	 */
	protected final void postComposingData(boolean primary,
			ComposingItem data, DataLoadCallback<ComposingItem> cb)
	{
		final RequestHolder request = new RequestHolder();
		request.data = data;
		request.callback = cb;
		request.flag = primary;
		postMessage(4, request);
	}
	
	/**
	 * Posted as type 9; like type 4 it calls back with type -1 and caches nothing.
	 */
	protected final void postPinyinCloudData(boolean primary,
			ComposingItem data, DataLoadCallback<ComposingItem> cb)
	{		
		final RequestHolder request = new RequestHolder();
		request.data = data;
		request.callback = cb;
		request.flag = primary;
		postMessage(9, request);
	}
	
	/**
	 * Posted as type 3; the handler keeps the layout in balloonData before calling back with the
	 * given type.
	 */
	protected final void postBalloonData(int type, boolean primary,
			CandidateLayout data, DataLoadCallback<CandidateLayout> cb)
	{		
		final RequestHolder request = new RequestHolder();
		request.callback = cb;
		request.data = data;
		request.type = type;
		request.flag = primary;
		postMessage(3, request);
	}
	
	/**
	 * Posted as type 11; the handler calls back with the given type and caches nothing, since
	 * widgetDataArray is set only through setWidgetDataArray.
	 */
	protected final void postWidgetData(int type, boolean primary,
			SingleLayerSet data, DataLoadCallback<SingleLayerSet> cb)
	{		
		final RequestHolder request = new RequestHolder();
		request.callback = cb;
		request.data = data;
		request.type = type;
		request.flag = primary;
		postMessage(11, request);
	}
	
	/**
	 * Posted as type 12; the handler keeps the data in pinyinCloudData and calls back with type
	 * -1.
	 */
	protected final void postLayoutData(boolean primary,
			SkinLayoutSet data, DataLoadCallback<SkinLayoutSet> cb)
	{		
		final RequestHolder request = new RequestHolder();
		request.callback = cb;
		request.data = data;		
		request.flag = primary;
		postMessage(12, request);
	}

	@Override
	public final void setSkinChangeListener(InputCallback listener)
	{
		// The listener is used without a null check when a selected layout exists, so a null
		// listener then throws. It is sent the current key codes at once, and any icon held while
		// no listener was set is delivered once and cleared.
		skinChangeListener = listener;
		if(getSkinData() != null && getSkinData().getSelectedLayout()!= null
				){
			skinChangeListener.onResourcesChanged(getSkinData().getSelectedLayout()
					.getKeyCodes());
		}
		
		if( pendingIcon != null ){
			skinChangeListener.onIconChanged(pendingIcon.getColorValue(),pendingIcon.getLeft());
			pendingIcon = null;
		}	
	}
	
	
	boolean processEnableTheme
		( final String skinName, final String skinPath, final boolean isDefaultSkin, final boolean enable)		
	{		
		if(DebugLog.isDebugEnabled()){
			DebugLog.debug("SkinDataImpl", "processEnableTheme()");
		}
		
		// Old candidate views, widget layers and the loaded theme are dropped, and the skin is
		// marked not ready, before the new theme is loaded.
		resetSkinState();
		TypefaceLoader.clearFileCache();
		
		//import theme file
		if( isDefaultSkin){
			themeManager.setThemeSource(isDefaultSkin, skinPath);			
		}else{								
			themeManager.importThemeArchive(skinPath, skinName,enable);	
			themeManager.setThemeSource(isDefaultSkin, skinPath);			
		}		
		
		//init theme info		
		themeManager.parseTheme(getScreenShortSide(), getScreenLongSide());
		applyMusicSkin(musicSkin,themeManager.getMusicSkinMaker(), themeManager.hasThemeMusic());		
		
		boolean success = true;
		// If the new theme yields no skin, the theme catalog's default is parsed instead and false
		// is returned; the steps below still run on that default.
		if(themeManager.getSkin() == null ){
			themeManager.setThemeSource(true, themeManager.getCandidateConfig().getDefaultTheme().key);		
			themeManager.parseTheme(getScreenShortSide(),getScreenLongSide());
			success = false;
		}		
		
		final ThemeInfo themeInfo = themeManager.getThemeInfo();		
		ImeTraceLog.appendSkinLog(themeInfo.getDescription(), false);
		
		final DataSource previewDataSource = themeInfo.createPreview(getScreenShortSide(), getScreenLongSide());
		final DataSource dataSource =
			skinData.findConfig(getScreenShortSide(), getScreenLongSide());
		// The scale is the ratio of the two integer resolutions. Example: a device config "720"
		// with a preview of "480" gives 1.5. Both strings must parse as integers, or
		// Integer.valueOf throws NumberFormatException.
		final float scale = ((float)Integer.valueOf(dataSource.resolution).intValue()) / Integer.valueOf(previewDataSource.resolution).intValue();
		themeManager.setSkinScale( scale,previewDataSource.scaleAvg );
			
		settings.getPreferenceSettings().setThemeId(
				themeInfo.getDescription());
		
		// A record is written, with the theme's alpha, only when getEntryCount returns -1 for this
		// theme's description.
		if (settings.getPreferenceSettings().getEntryCount(themeManager.getThemeInfo().getDescription()) == -1) {
			settings.getPreferenceSettings().recordEntry(themeManager.getThemeInfo().getDescription(), themeManager.getThemeInfo().getAlpha());
		}
		
		// The widget set for the device resolution gives the icon that is posted as type 10.
		final SingleLayerSet widgetData = 
			skinDataCallback.getValue().getSwitchHand(dataSource.resolution);			
		
		if(widgetData != null){
			setPendingSkinInfo(
				widgetData.resolveSubLayer(themeManager));
		}				
    
		final int dataIndex = prefs.getCurrentLayoutType();
		
		// Only the non-normal layouts are recycled and laid out again with the new theme manager
		// and scale; the normal layouts are left as they were.
		if(secondarySkinData != null){
			for( int i=0; i<secondarySkinData.size(); i++) {
				final RootLayout skinData = secondarySkinData.valueAt(i);	
				skinData.recycle();
				skinData.applyLayout(context, this, false,
						 themeManager, 	isValidKeyCode(themeManager, dataIndex), 
						 themeManager.getSkinScale());
			}			
		}		
		
		// When no non-normal layout exists for type 0 and the current layout type, one is built.
		// defaultLayoutData is filled first, because its resolution is read in the next call.
		if( getSkinDataInner(0, 
				dataIndex, false) == null)
		{
			if(defaultLayoutData == null){
				getLayoutData(false, false);
			}			
			
			final RootLayout rootLayout = skinDataCallback.getValue().
				getLayoutData(0, prefs.getCurrentLayoutId(),   
						prefs.getCurrentLayoutType(),false, defaultLayoutData.resolution);
			
			if(rootLayout != null){			
				rootLayout.applyLayout(
						context, this, false, themeManager, 
						isValidKeyCode(themeManager, dataIndex), themeManager.getSkinScale());
				
				putSkinData(0,
						prefs.getCurrentLayoutType(), false,rootLayout );
			}
		}
		
		// A balloon layout loaded earlier is laid out again against the new theme.
		if(balloonData != null ){			
			balloonData.layoutItems(context, this,themeManager);							
		}
		
		boolean enabled = themeManager.getThemeInfo().getValid();		
		customCandHandler.reload(enabled);
		return success;
	}
	
	@Override
	public final void requestEnableTheme(String skinName, String name,
			boolean isDefaultSkin, boolean enable, StatusCallback cb)
	{			
		// Only posts type 5; the handler sends onThemeReloading and then queues ThemeApplyTask
		// with these fields. Note that the skinName argument is stored as the entry's path.
		final SkinEntry entry = new SkinEntry(this, (byte) 0);
		entry.path = skinName;
		entry.name = name;
		entry.isDefault = isDefaultSkin;
		entry.isEnabled = enable;
		entry.themeData = cb;
		postMessage(5, entry);
	}
	
	@Override
	public final void switchKeyboard(int layout, StatusCallback callback)
	{
		// The type 6 message, which sends onLayoutReloading, is posted before the switch task is
		// queued.
		postMessage(6, null);
		TaskRunner.executeSerial(new KeyboardSwitchTask(this, layout, callback), ResourceType.eSkin);		
	}
	
	
	/**
	 * The layout stores are left in place here; processEnableTheme re-applies the non-normal ones
	 * to the new theme.
	 */
	private synchronized void resetSkinState()
	{
		if(candViewsNormal != null ){
			candViewsNormal.clear();
			candViewsNormal = null;
		}							
		
		if(candViewsDefault != null ){
			candViewsDefault.clear();
			candViewsDefault = null;
		}
		
		if(candViewGroupsNormal != null ){
			candViewGroupsNormal.clear();
			candViewGroupsNormal = null;
		}							
		
		if(candViewGroupsDefault != null ){
			candViewGroupsDefault.clear();
			candViewGroupsDefault = null;
		}
        
	    pinyinCloudData = null;
	    themeManager.release();			
	    // Closes the candidate cache held by the shared settings.
	    settings.getCandidateCache().close();
		
		if(widgetDataArray != null && widgetDataArray.size() > 0 ){
			for( int i=0; i< widgetDataArray.size(); i++ ){
				widgetDataArray.valueAt(i).recycle();				
			}
			widgetDataArray.clear();
			widgetDataArray = null;
		}
	
		// The holder is read without a null check, so load must already have stored one.
		if( skinDataCallback.getValue() != null ){
			skinDataCallback.getValue().release();
		}
			
		// Marks the skin as not ready; nothing in this method sets it back.
		prefs.setSkinReady(false);
	}
	
	@Override
	public final void notifyFileChanged(String unzipPath, String srcPath,
			SyncListener listener)
	{				
		// Queued on the same serial eSkin queue, so it runs after any skin work already waiting
		// there.
		TaskRunner.executeSerial(new ResourceLoadTask(this, unzipPath, srcPath, listener), ResourceType.eSkin);				
	}
	
	@Override
	public final void checkFile(String extractPath, StatusCallback listener)
	{			
		TaskRunner.executeSerial(new FileCheckTask(this, extractPath, listener), ResourceType.eSkin);		
	}

	/**
	 * Replaces the config and recomputes only defaultLayoutData; landscapeLayoutData,
	 * scaledLayoutData and skinName keep the values they were built from.
	 */
	synchronized void skinDataSet(ScreenConfig skinData)
	{
		this.skinData = skinData;		
		this.defaultLayoutData =
			this.skinData.findConfig(getScreenShortSide(), getScreenLongSide());
	}
	
	final synchronized ScreenConfig getSkinData()
	{
		return skinData;				
	}	

	@Override
	public final int getFlags()
	{
		return 0;
	}
	
	/**
	 * Puts the type in the upper 16 bits and the key in the lower 16, so a key wider than 16 bits
	 * would overlap the type. For type 1 only keys 512 and 1024 are kept, and every other key
	 * collapses to 1 << 16. Example: packKey(1, 512) = 66048, packKey(1, 300) = 65536 and
	 * packKey(3, 7) = 196615.
	 */
	public static int packKey(final int type, final int key)
	{
		if(type == 1){
			switch(key){				
				case 512:
				case 1024:
					return (type << 16) | key;
				default:
					return (type << 16);
			}			   
		}else{
			return (type << 16) | key;
		}
	}
	
	@Override
	public final boolean isInBackground()
	{		
		// Returns the theme's valid flag; it throws if no theme info has been parsed.
		return themeManager.getThemeInfo().getValid();		
	}
	
	private void notifyCallback()
	{
		// Runs on the caller's thread, not through the handler, unlike the posted types 1 and 8.
		if(skinChangeListener != null){
			skinChangeListener.onSkinChanged();
		}			
	}

	@Override
	public final float getScale()
	{
		themeManager.getThemeInfo();
		return 0.0f;
	}

	@Override
	public final boolean isSkinAvailable(String pluginId)
	{
		// True only when a plugin with this id is found and is not marked fake.
		PluginWrapper wrapper = customCandManager.findPlugin(pluginId);
		DebugLog.info("CustomCandManager", "data: " + wrapper);				
		
		return wrapper != null && !wrapper.isFake();
	}
	
	@Override
	public final void onPluginReady(IPlugin plugin)
	{		
		// Enables the plugin's custom candidates and tells the listener the skin changed, both on
		// the calling thread.
		customCandHandler.enablePlugin(
				plugin.getId());					
		notifyCallback();	
	}

	@Override
	public final void onPluginUpdated(IPlugin plugin)
	{
	}

	@Override
	public final void onPluginDeleted(IPlugin plugin)
	{
	}

	@Override
	public final void onPluginFailed(String pluginId)
	{
		// Disables the plugin's custom candidates and notifies the listener directly, mirroring
		// onPluginReady.
		customCandHandler.disablePlugin(pluginId);					
		notifyCallback();
	}

	@Override
	protected final void handleMessage(int type, Message msg)
	{
		// Each case casts msg.obj to the type its sender posted; a type number posted with a
		// different object would throw ClassCastException here.
		switch(type){		
			case 1:
			{
				final ResultMessage result = (ResultMessage)msg.obj;
				result.callback.onResult(result.what, result.arg, 
						result.handled, result.result, (DataSource)result.extra);					
				if(skinChangeListener != null){
					skinChangeListener.onSkinChanged();
				}
				break;
			}
			case 2:
			{
				final TaskMessage info = (TaskMessage)msg.obj;				
				if(skinChangeListener != null){
					int[] icons =
						( (ScreenConfig) info.data).getSelectedLayout() == null ? null : 
							((ScreenConfig) info.data).getSelectedLayout().getKeyCodes();					
					
					skinChangeListener.onResourcesChanged(icons);
				}
				break;
			}
			case 3:
			{
				final RequestHolder result = (RequestHolder)msg.obj;		
				balloonData = (CandidateLayout)result.data;
				result.callback.onResult(result.type,result.flag, result.data);
				break;
			}
			case 4:
			{
				final RequestHolder result = (RequestHolder)msg.obj;			
				result.callback.onResult(-1,result.flag, result.data);
				break;
			}			
			case 5:
			{				
				// Type 5 is also posted with a null object by clear; in that case only
				// onThemeReloading fires and no task is queued.
				if(skinChangeListener != null){
					skinChangeListener.onThemeReloading();
				}
				
				final SkinEntry entry = (SkinEntry)msg.obj;					
				if(entry != null){										
					final String skinPath = entry.path;
                    final String name = entry.name;
                    final boolean isDefaultSkin = entry.isDefault;
                    final boolean enable = entry.isEnabled;
                    final StatusCallback cb = entry.themeData;
					
					TaskRunner.executeSerial(
						new ThemeApplyTask(this, skinPath, name, isDefaultSkin, enable, cb), ResourceType.eSkin);
				}
				break;
			}	
			case 6:
			{				
				if(skinChangeListener != null){					
					skinChangeListener.onLayoutReloading();
				}				
				break;
			}
			case 7:
			{					
				// Type 7 hands the task's data straight to its callback.
				final TaskMessage taskMessage = (TaskMessage)msg.obj;
				taskMessage.callback.onResult(taskMessage.data);
				break;
			}
			case 8:
			{					
				if(skinChangeListener != null){					
					skinChangeListener.onSkinChanged();
				}					
				break;
			}
			case 9:
			{
				final RequestHolder result = (RequestHolder)msg.obj;		
				result.callback.onResult(-1,result.flag, result.data);
				break;
			}
			case 10:
			{
				final TaskMessage taskMessage = (TaskMessage)msg.obj;
				// With no listener the icon is kept, and setSkinChangeListener delivers it later.
				if(skinChangeListener != null)
                {
                    IconElement iconElement = (IconElement) taskMessage.data;
                    skinChangeListener.onIconChanged(iconElement.getColorValue(),
                            iconElement.getLeft());
                }
                else
                {
                    pendingIcon = (IconElement) taskMessage.data;
                }
				break;
			}
			case 11:
			{
				final RequestHolder result = (RequestHolder)msg.obj;		
				result.callback.onResult(result.type,result.flag, result.data);
				break;
			}
			case 12:
			{
				final RequestHolder result = (RequestHolder)msg.obj;			
				pinyinCloudData = (SkinLayoutSet)result.data;
				result.callback.onResult(-1,result.flag, result.data);
				break;
			}
			case 13:
			{
				// Delivers loadTheme's result, passing the success flag and the theme info as the
				// tag.
				final CallbackMessage ui = (CallbackMessage)msg.obj;				
				ui.callback.onResult(ui.data, ui.tag);			
				break;
			}			
			case 14:
			{
				// Merges incoming custom candidate data, with the message's callback passed on to
				// the merge.
				final TaskMessage taskMessage = (TaskMessage)msg.obj;
				if(customCandHandler != null ){					
					customCandHandler.
						mergeCandData((CustomCandData)taskMessage.data,taskMessage.callback);					
				}
				break;
            }
			case 15:
			{
				// Type 15 carries the CustomCandData itself as msg.obj, not wrapped in a
				// TaskMessage.
				if(customCandHandler != null ){				
					customCandHandler.
						setData((CustomCandData)msg.obj);					
				}
				break;
			}
			default:
				break;
		}		
	}
	
	@Override
	public final void getComposingData(boolean isPrimary,
			DataLoadCallback<ComposingItem> listener)
	{
		// A null listener throws at once; otherwise the data arrives later through a type 4
		// message.
		if(listener != null){			
			TaskRunner.executeSerial(new LoadDataTask(this,isPrimary,listener), ResourceType.eSkin);
		}else{
			throw new NullPointerException("getComposingData listener is null");
		}
	}
	
	@Override
	public final void getPinyinCloudData(boolean isPrimary,
			DataLoadCallback<ComposingItem> listener)
	{			
		// A null listener throws at once; otherwise the data arrives later through a type 9
		// message.
		if(listener != null){			
			TaskRunner.executeSerial(new LoadCandTask(this,isPrimary,listener), ResourceType.eSkin);
		}else{
			throw new NullPointerException("getPinyinCloudData listener is null");
		}		

	}	
	
	@Override
	public final void getPinyinCloudLayout(boolean isPrimary,
			DataLoadCallback<SkinLayoutSet> listener)
	{		
		if(listener != null){
			// When a cached layout exists the listener is called at once, and the load task is
			// still queued, so the listener can be called a second time.
			if(pinyinCloudData != null){					
				listener.onResult(-1,isPrimary,pinyinCloudData);
			}
			TaskRunner.executeSerial(new LoadResultTask(this,isPrimary,listener), ResourceType.eSkin);
		}else{
			throw new NullPointerException("getPinyinCloudData listener is null");
		}		
	}

	@Override
	public final void getWidgetData(boolean isPrimary, int type,
			DataLoadCallback<SingleLayerSet> listener)
	{
		// Once the widget array is set, the answer comes synchronously and may be null for a type
		// it lacks. Otherwise a task is queued.
		if(listener != null){		
			SparseArray<SingleLayerSet> widgets = getWidgetDataArray();							
			if(widgets != null){
				listener.onResult(type,isPrimary,widgets.get(type));
			}else{
				TaskRunner.executeSerial(new LoadSparseTask(this,type,listener,isPrimary), ResourceType.eSkin);
			}
			
		}else{
			throw new NullPointerException("getWidgetData listener is null");
		}
	}
	
	@Override
	public final void saveEnabledSkin()
	{
		// Writes the record unconditionally, unlike processEnableTheme, which writes it only when
		// no entry count exists.
		settings.getPreferenceSettings().recordEntry(themeManager.getThemeInfo().getDescription(), themeManager.getThemeInfo().getAlpha());
	}
	
	synchronized void setWidgetDataArray(SparseArray<SingleLayerSet> widgetDataArray)
	{
		this.widgetDataArray = widgetDataArray;		
	}
	
	final synchronized SparseArray<SingleLayerSet> getWidgetDataArray()
	{
		return widgetDataArray;
	}	

	@Override
	public final synchronized void removeSkinData(int type, int index,boolean normal)
	{		
		// Removes under the same packed key that putSkinData used; a missing store or key does
		// nothing.
		if(normal){		
			if(primarySkinData != null){
				primarySkinData.remove(packKey(type,index));				
			}
		}else{
			if(secondarySkinData != null){
				secondarySkinData.remove(packKey(type,index));
			}
		}		
	}
	
	@Override
	public final void setMusicSkin(MusicSkinListener listener)
	{		
		// The listener is stored even when null. It is told about the music maker only when the
		// theme manager has one and the listener is not null.
		musicSkin = listener; 
		if(themeManager != null && themeManager.getMusicSkinMaker() != null )
		{
			if(listener != null){
				if( themeManager.getMusicSkinMaker() != null ){					
					listener.onMusicSkinSet(themeManager.getMusicSkinMaker());
				}else{
					listener.onMusicSkinUnset(themeManager.getMusicSkinMaker());                       
				}
			}
		}				
	}
	
	/**
	 * With theme music, sound mode becomes 2 unless the user customized it, and the music skin
	 * state becomes 1. Without music, mode 2 falls back to 1 only when the state was 1 and voice
	 * sound is available, otherwise to 0. Mode 1 is kept, and any other mode becomes 0.
	 */
	void applyMusicSkin(MusicSkinListener listener, IMusicSkinSoundMaker maker, boolean hasMusic)
	{
		// With a null listener nothing is changed, including the stored preferences.
		if(listener != null){
			if(maker!= null ){
				if(hasMusic){
					if(!(prefs.getNoMusicSkinEffect() == 1)){						
						prefs.setCurrentMusicType(2);						
					}				
					prefs.setCurrentSkinType(1);
					prefs.setMusicSkinEnabled(true);
				}else{
					if(prefs.getCurrentMusicType() == 2){
						if(prefs.getCurrentSkinType() == 1 && prefs.isMusicKeyboardEnabled()){
							prefs.setCurrentMusicType(1);							
						}else{
							prefs.setCurrentMusicType(0);						
						}
					}else if(prefs.getCurrentMusicType() != 1){
						prefs.setCurrentMusicType(0);						
					}	
					prefs.setCurrentSkinType(0);
				}				
				// The listener is told about the maker after both the music and no-music branches;
				// a null maker goes to onMusicSkinUnset instead.
				listener.onMusicSkinSet(maker);
			}else{
				listener.onMusicSkinUnset(maker);
			}
		}				
	}		

	@Override
	public final void enableSkinChange(ValueCallback<Boolean> callback, String time)
	{
		if (DebugLog.isDebugEnabled()){
			DebugLog.debug("SkinDataImpl", "enableSkinChange(), isBackground is false, orgin is " + time);
		}
		
		// Built lazily with the same constructor arguments as in checkSkinChangeExist, so
		// whichever call comes first creates the one shared helper.
		if(skinChangeHelper == null){
			skinChangeHelper =
				new SkinChangeManager(context, settings, skinConfig, themeManager,
					skinDataSource, this);
		}		
		skinChangeHelper.requestSkinChange(callback,time);
	}
	
	@Override
	public final ThemeInfo getThemeInfo()
	{
		return themeManager.getThemeInfo();		
	}

	@Override
	public final int getScreenLongSide()
	{
		final int longSide = super.getScreenLongSide();		
		// Only exactly 0 triggers the fallback to the stored height; any other value from the base
		// class is returned as it is.
		return longSide != 0 ? longSide : prefs.getAbsScreenHeight();
	}

	@Override
	public final int getScreenShortSide()
	{
		final int shortSide = super.getScreenShortSide();		
		// Only exactly 0 triggers the fallback to the stored width.
		return shortSide != 0 ? shortSide : prefs.getAbsScreenWidth();
	}

	@Override
	public final void cancelSkinChange()
	{
		if (DebugLog.isDebugEnabled()){
			DebugLog.debug("SkinDataImpl", "cancleSkinChange()");
		}			
		
		// Does nothing if neither enableSkinChange nor checkSkinChangeExist has created the helper
		// yet.
		if(skinChangeHelper != null){
			skinChangeHelper.onEnterBackground();
		}
	}
	
	@Override
	public final void checkSkinChangeExist(ValueCallback<Boolean> callback)
	{
		if (DebugLog.isDebugEnabled()){
			DebugLog.debug("SkinDataImpl", "checkSkinChangeExist()");
		}			
		
		if(skinChangeHelper == null){
			skinChangeHelper =
				new SkinChangeManager(context, settings, skinConfig, themeManager, skinDataSource, this);			
		}	
		// The existence check runs on the serial eSkin queue and reports through the given
		// callback.
		TaskRunner.executeSerial(new SkinExistCheckTask(skinChangeHelper, callback), ResourceType.eSkin);		
	}	
	
	@Override
	public final void clear()
	{
		// Posts type 5 with no entry, which only sends onThemeReloading to the listener.
		postMessage(5, null);		
	}

	@Override
	public final CandidateView getCandViewForState(boolean isPrimary)
	{
		// Reuses the type recorded by the last index-201 lookup for this side; before any such
		// lookup the type is 0.
		final int index = isPrimary ? lastCandIndex : lastCandIndexAlt;		
		return getCandView(index, 201,isPrimary );
	}

	@Override
	public final boolean isSkinInstalled(String importPath, String name)
	{		
		// Runs the whole theme-enable sequence on the calling thread as a non-default skin with
		// enable false, and returns false when the fallback theme had to be used.
		return processEnableTheme(importPath, name, false, false);			
	}		
	
	@Override
	public final void loadTheme(Boolean success, ThemeInfo ti,
			ValueCallback<Boolean> callback)
	{	
		if (DebugLog.isDebugEnabled()){
			DebugLog.debug("SkinDataImpl", "noticeSkinChangeDataUi()");
		}
		
		// Nothing is posted for a null callback; otherwise the result goes out as type 13 with the
		// theme info as the tag.
		if(callback != null){
			final CallbackMessage cb = new CallbackMessage();
			cb.callback = callback;
			cb.data = success;
			cb.success = false;
			cb.tag = ti;
			postMessage(13, cb);
		}		
	}

	@Override
	public final void setSoundEggs(List<SoundEggItem> soundEggItems)
	{
		if(themeManager != null){
			themeManager.setSoundEggs(soundEggItems);
		}
	}

	@Override
	public final List<SoundEggItem> getSoundEggs()
	{
		// Returns null only when there is no theme manager; otherwise whatever it holds.
		if(themeManager != null){
			return themeManager.getSoundEggs();
		}
		return null;
	}

}
