/*
 * An AppService that owns the input method's data layer. onStart creates the preference stores and
 * the cache database, then registers numbered handlers into a SparseArray: each registration
 * prepares a ValueHolder, builds the BaseDataHandler chosen by the number and loads it from that
 * holder. Getters look handlers up by number, registering some on first use, and return either the
 * handler itself or the object its get() supplies. An externally set assist manager supplies
 * upload, download and device services, drives contact auto-update and receives queued error logs;
 * onDestroy releases every handler.
 */
package com.iflytek.inputmethod.service.data;

import android.content.Context;
import android.util.SparseArray;

import com.iflytek.common.lib.prefs.PrefsListener;
import com.iflytek.inputmethod.contact.ContactSyncManager;
import com.iflytek.inputmethod.servicemanager.AppService;
import com.iflytek.inputmethod.input.editor.suggest.db.SearchSuggestionStore;
import com.iflytek.inputmethod.input.editor.suggest.db.SuggestionDao;
import com.iflytek.inputmethod.input.controller2.ImeCallback;
import com.iflytek.inputmethod.service.assist.blc.listener.OperationService;
import com.iflytek.inputmethod.service.assist.download.callback.DownloadController;
import com.iflytek.inputmethod.service.assist.external.remote.DeviceInfoProvider;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.assist.log.entity.ErrorLog;
import com.iflytek.inputmethod.service.data.adapter.BaseDataHandler;
import com.iflytek.inputmethod.service.data.adapter.EmailCache;
import com.iflytek.inputmethod.service.data.adapter.EmojiDataImpl;
import com.iflytek.inputmethod.service.data.adapter.EmojiListHandler;
import com.iflytek.inputmethod.service.data.adapter.EncryptedTextCache;
import com.iflytek.inputmethod.service.data.adapter.ExpressionHistoryManager;
import com.iflytek.inputmethod.service.data.adapter.InnerPreferences;
import com.iflytek.inputmethod.service.data.adapter.MenuDataImpl;
import com.iflytek.inputmethod.service.data.adapter.PhraseListLoader;
import com.iflytek.inputmethod.service.data.adapter.PreferenceSettings;
import com.iflytek.inputmethod.service.data.adapter.PunctuationConverter;
import com.iflytek.inputmethod.service.data.adapter.RecentEntryManager;
import com.iflytek.inputmethod.service.data.adapter.UserPhraseManager;
import com.iflytek.inputmethod.service.data.adapter.UserPhraseStore;
import com.iflytek.inputmethod.service.data.cache.ConfigTable;
import com.iflytek.inputmethod.service.data.cache.ContentRecordCache;
import com.iflytek.inputmethod.service.data.cache.ContentTypeRecordCache;
import com.iflytek.inputmethod.service.data.cache.DataTypeCache;
import com.iflytek.inputmethod.service.data.cache.EmojiConfigCache;
import com.iflytek.inputmethod.service.data.cache.EmojiHistoryCache;
import com.iflytek.inputmethod.service.data.cache.GifHistoryCache;
import com.iflytek.inputmethod.service.data.cache.ImeCacheDatabase;
import com.iflytek.inputmethod.service.data.cache.KeyValueEntryTable;
import com.iflytek.inputmethod.service.data.cache.PluginSummaryCache;
import com.iflytek.inputmethod.service.data.cache.RecordCache;
import com.iflytek.inputmethod.service.data.cache.SkinInfoCache;
import com.iflytek.inputmethod.service.data.cache.UserPhraseDatabase;
import com.iflytek.inputmethod.service.data.cache.WordFrequencyCache;
import com.iflytek.inputmethod.service.data.plugin.PluginDataImpl;
import com.iflytek.inputmethod.service.data.skin.SkinDataImpl;
import com.iflytek.inputmethod.service.data.ipc.CandidateCache;
import com.iflytek.inputmethod.service.data.ipc.CandidateDataManager;
import com.iflytek.inputmethod.service.data.ipc.ConfigAccessor;
import com.iflytek.inputmethod.service.data.ipc.CustomCandService;
import com.iflytek.inputmethod.service.data.ipc.DataService;
import com.iflytek.inputmethod.service.data.ipc.EmojiManager;
import com.iflytek.inputmethod.service.data.ipc.InputViewDataSource;
import com.iflytek.inputmethod.service.data.ipc.ItemFetcher;
import com.iflytek.inputmethod.service.data.ipc.LogCallback;
import com.iflytek.inputmethod.service.data.ipc.PhraseDataManager;
import com.iflytek.inputmethod.service.data.ipc.PhraseGroupManager;
import com.iflytek.inputmethod.service.data.ipc.PhraseStore;
import com.iflytek.inputmethod.service.data.ipc.PluginService;
import com.iflytek.inputmethod.service.data.ipc.QueryCallback;
import com.iflytek.inputmethod.service.data.ipc.ResourceCallbackManager;
import com.iflytek.inputmethod.service.data.ipc.Supplier;
import com.iflytek.inputmethod.service.data.ipc.ValueHolder;
import com.iflytek.inputmethod.service.data.module.cache.NullCacheLoader;
import com.iflytek.inputmethod.service.data.module.candidatelayout.LayoutManager;
import com.iflytek.inputmethod.service.data.module.c.EmailSuffixProvider;
import com.iflytek.inputmethod.service.data.module.emoji.EmojiDataLoader;
import com.iflytek.inputmethod.service.data.module.emoticon.EmoticonProvider;
import com.iflytek.inputmethod.service.data.module.expression.PlaceholderDataModule;
import com.iflytek.inputmethod.service.data.module.keymapping.KeyMappingLoader;
import com.iflytek.inputmethod.service.data.module.menu.MenuStyleManager;
import com.iflytek.inputmethod.service.data.module.plugin.config.LocalConfigLoader;
import com.iflytek.inputmethod.service.data.module.search.NullSearchLoader;
import com.iflytek.inputmethod.service.data.module.userphrase.NullCallback;
import com.iflytek.inputmethod.service.data.module.symbol.SymbolLoader;

import java.util.List;

/** 服务管理者。通过该类提供内部服务与外部服务间的桥连接并统一管理 */
public final class DataManager extends AppService implements DataProvider, DataComponent {
	/**
	 * Also serves as the monitor held while setAssistManager flushes pendingErrorLogs.
	 */
	static final byte[] EMPTY_BYTES = new byte[0];

	private PreferenceSettings settings;
	/**
	 * Handed out by getDataListener and used by DataManagerListener to report settings errors.
	 */
	LogCallback logCallback = new LogForwarder(this);
	Context context;
	/**
	 * Error logs waiting for an assist manager with a logger; setAssistManager forwards and clears
	 * them.
	 */
	List<ErrorLog> pendingErrorLogs;
	/**
	 * Null until setAssistManager and again after onStop; the getters that go through it then
	 * return null.
	 */
	ExternalAssistManager assistManager;
	private PrefsListener prefsListener;

	private ImeCacheDatabase cacheDatabase;
	private SparseArray<BaseDataHandler<?, ?, ?>> handlers; // 负责管理外部业务数据实现

	private ContactSyncManager contactSyncManager;
	private ImeCallback imeCallback;
	InnerPreferences innerPreferences;
	private UserPhraseDatabase userPhraseDatabase;

	@Override
	protected void onStart(Context context) {
		// Order matters: the listener and preference stores come first, and the cache database
		// must exist before registerService, which takes DAOs from it.
		this.context = context;
		this.prefsListener = new DataManagerListener(this);
		innerPreferences = new InnerPreferences(context);
		settings = new PreferenceSettings(context, prefsListener);
		innerPreferences.mergeLegacySettings(settings);

		cacheDatabase = new ImeCacheDatabase(context);
		userPhraseDatabase = new UserPhraseDatabase(context);

		// Handlers 3, 13, 14 and 15 are not registered here; their getters create them on first
		// use.
		registerService(7, new LocalConfigLoader(context));
		registerService(1, new LayoutManager(context));
		registerService(2, new SymbolLoader(context));
		registerService(5, new EmoticonProvider(context));
		registerService(6, new MenuStyleManager(context));
		registerService(9, new EmailSuffixProvider(context));
		registerService(12, new NullCacheLoader());
		registerService(8, new KeyMappingLoader(context));
		registerService(10, new NullCallback());
		registerService(11, new NullCallback());

		// Needs handler 12 registered above, since getPhraseStore returns null without it.
		contactSyncManager = new ContactSyncManager(context, getPhraseStore());
		contactSyncManager.registerObserver();
	}

	@Override
	public void onStop() {
		// Only the assist manager is dropped; handlers stay until onDestroy.
		assistManager = null;
	}

	private void registerService(final int which, ValueHolder holder) {
		// A number already present is skipped without preparing the new holder.
		if (hasService(which)) { return; }
		// The holder is prepared before the handler exists and passed to load below; the handler
		// type depends only on which, not on the holder.
		holder.prepare();
		BaseDataHandler<?, ?, ?> _handler = null;
		Context context = this.context;
		final ImeCacheDatabase database = cacheDatabase;
		// 14 and 15 both build an ExpressionHistoryManager, on the emoji and GIF history tables
		// respectively; 13 takes its DAO from a newly built SearchSuggestionStore instead of the
		// cache database.
		switch (which) {
		case 1:
			_handler = new SkinDataImpl(context, this, this, database.getDao(SkinInfoCache.class));
			break;
		case 2:
			_handler = new PhraseListLoader(context, this, database.getDao(ConfigTable.class));
			break;
		case 3:
			_handler = new EmojiDataImpl(context, this, database.getDao(EmojiConfigCache.class));
			break;
		case 5:
			_handler = new EmojiListHandler(context, this, this, database.getDao(KeyValueEntryTable.class), database.getDao(ContentRecordCache.class));
			break;
		case 6:
			_handler = new MenuDataImpl(context, this);
			break;
		case 7:
			_handler = new PluginDataImpl(context, this, this, database.getDao(PluginSummaryCache.class));
			break;
		case 8:
			_handler = new PunctuationConverter(context, this);
			break;
		case 9:
			_handler = new EmailCache(context, this, database.getDao(WordFrequencyCache.class));
			break;
		case 10:
			_handler = new UserPhraseManager(context, this, database.getDao(RecordCache.class));
			break;
		case 11:
			_handler = new RecentEntryManager(context, this, database.getDao(ContentTypeRecordCache.class));
			break;
		case 12:
			_handler = new EncryptedTextCache(context, this, database.getDao(DataTypeCache.class));
			break;
		case 13:
			_handler = new UserPhraseStore(context, this, getSearchSuggestionStore().getDao(SuggestionDao.class));
			break;
		case 14:
			_handler = new ExpressionHistoryManager(context, this, database.getDao(EmojiHistoryCache.class));
			break;
		case 15:
			_handler = new ExpressionHistoryManager(context, this, database.getDao(GifHistoryCache.class));
			break;
		default:
			break;
		}
		// A number with no case, such as 4, throws here rather than returning.
		if (_handler == null) { throw new RuntimeException("business data impl must be impled"); }
		if (handlers == null) {
			handlers = new SparseArray<BaseDataHandler<?, ?, ?>>();
		}
		// The handler is stored only after load returns, so a load that throws leaves no entry and
		// a lazy getter tries again on its next call.
		_handler.load(holder);
		handlers.put(which, _handler);
	}

	private boolean hasService(int which) {
		// handlers is created on the first registration, hence the null check.
		return handlers != null && handlers.size() != 0 && handlers.get(which) != null;
	}

	/**
	 * Returns the handler itself as a Supplier; callers either cast it to its concrete class or
	 * call get() for the object it supplies.
	 */
	private Supplier getService(int which) {
		if (hasService(which)) {
			return handlers.get(which);
		}
		return null;
	}

	public com.iflytek.inputmethod.service.data.ipc.DataManager getDataManager() {
		// Handler 1 is registered only in onStart, so this returns null before onStart or after
		// onDestroy.
		Supplier supplier = getService(1);
		return supplier == null ? null : (com.iflytek.inputmethod.service.data.ipc.DataManager) supplier.get();
	}

	public CandidateDataManager getCandidateDataManager() {
		if (!hasService(2)) {
			registerService(2, new SymbolLoader(context));
		}
		Supplier supplier = getService(2);
		return supplier == null ? null : (CandidateDataManager) supplier.get();
	}

	@Override
	public PreferenceSettings getPreferenceSettings() {
		return settings;
	}

	@Override
	public InnerPreferences getInnerPreferences() {
		return innerPreferences;
	}

	@Override
	public void onDestroy() {
		// Each handler is released before the array is cleared; settings and contactSyncManager
		// are dereferenced unchecked, so onStart must have run.
		if (handlers != null && handlers.size() != 0) {
			final int count = handlers.size();
			for (int i = 0; i < count; i++) {
				handlers.valueAt(i).release();
			}
			handlers.clear();
		}
		settings.removeListener(prefsListener);
		contactSyncManager.unregisterObserver();
		contactSyncManager = null;
	}


	@Override
	public CustomCandService getCustomCandService() {
		// The skin handler is cast directly; three getters reach different helpers through it.
		SkinDataImpl skinDataImpl = (SkinDataImpl) getService(1);
		return skinDataImpl == null ? null : skinDataImpl.getCustomCandHandler();
	}

	public DataService getDataService() {
		SkinDataImpl skinDataImpl = (SkinDataImpl) getService(1);
		return skinDataImpl == null ? null : skinDataImpl.getSkinFileHelper();
	}

	public EmojiManager getEmojiManager() {
		// Emoji data comes with two history handlers, 14 for emoji and 15 for GIFs; once they
		// exist, the nested call finds 3 present and binds both histories to the emoji manager,
		// which happens only on the first call.
		if (!hasService(3)) {
			registerService(3, new EmojiDataLoader(context));
			registerService(14, new PlaceholderDataModule());
			registerService(15, new PlaceholderDataModule());
			getEmojiManager().bindRecords((ExpressionHistoryManager) getService(14), (ExpressionHistoryManager) getService(15));
		}
		Supplier supplier = getService(3);
		return supplier != null ? (EmojiManager) supplier.get() : null;
	}

	public PhraseDataManager getPhraseDataManager() {
		if (!hasService(5)) {
			registerService(5, new EmoticonProvider(context));
		}
		Supplier supplier = getService(5);
		return supplier == null ? null : (PhraseDataManager) supplier.get();
	}

	@Override
	public CandidateCache getCandidateCache() {
		if (!hasService(6)) {
			registerService(6, new MenuStyleManager(context));
		}

		Supplier supplier = getService(6);
		return supplier == null ? null : (CandidateCache) supplier.get();
	}

	@Override
	public InputViewDataSource getInputViewDataSource() {
		SkinDataImpl skinDataImpl = (SkinDataImpl) getService(1);
		return skinDataImpl == null ? null : skinDataImpl.getThemeHolder();
	}

	@Override
	public PluginService getPluginService() {
		PluginDataImpl pluginDataImpl = (PluginDataImpl) getService(7);
		return pluginDataImpl == null ? null : pluginDataImpl;
	}

	public QueryCallback getQueryCallback() {
		if (!hasService(9)) {
			registerService(9, new EmailSuffixProvider(context));
		}
		// Handler 9 is itself the QueryCallback and is returned directly, unlike services reached
		// through get().
		EmailCache emailSuffixProvider = (EmailCache) getService(9);
		return emailSuffixProvider == null ? null : emailSuffixProvider;
	}

	public PhraseGroupManager getPhraseGroupManager() {
		if (!hasService(13)) {
			registerService(13, new NullSearchLoader());
		}
		UserPhraseStore service = (UserPhraseStore) getService(13);
		return service == null ? null : service;
	}

	public PhraseStore getPhraseStore() {
		// Handler 12 is never registered lazily; it comes only from onStart.
		EncryptedTextCache service = (EncryptedTextCache) getService(12);
		return service == null ? null : service;
	}

	public ConfigAccessor getConfigAccessor() {
		if (!hasService(8)) {
			registerService(8, new KeyMappingLoader(context));
		}
		PunctuationConverter service = (PunctuationConverter) getService(8);
		return service == null ? null : service;
	}

	public ResourceCallbackManager getResourceCallbackManager() {
		if (!hasService(10)) {
			registerService(10, new NullCallback());
		}
		UserPhraseManager userPhraseLoader = (UserPhraseManager) getService(10);
		return userPhraseLoader == null ? null : userPhraseLoader;
	}

	public ItemFetcher getItemFetcher() {
		if (!hasService(11)) {
			registerService(11, new NullCallback());
		}
		RecentEntryManager recentEntryManager = (RecentEntryManager) getService(11);
		return recentEntryManager == null ? null : recentEntryManager;
	}

	public ContactSyncManager getContactSyncManager() {
		// Auto-update is recomputed on each call and is on only when an assist manager exists and
		// reports itself initialized.
		if (contactSyncManager != null) {
			if (assistManager != null) {
				contactSyncManager.setAutoUpdate(assistManager.isInitialized());
			} else {
				contactSyncManager.setAutoUpdate(false);
			}
		}
		return contactSyncManager;
	}

	/** 重新加载首选项数据 */
	public boolean reload(Context context) {
		// The listener is reattached after the reload; the result is true in every case.
		settings.reload(context);
		settings.addListener(prefsListener);
		return true;
	}

	/** 从指定路径导入首选项数据 */
	public void importSettings(String path) {
		// The listener is detached during the import, so change notifications raised by it do not
		// reach DataManagerListener.
		settings.removeListener(prefsListener);
		settings.importFrom(context, path);
		settings.addListener(prefsListener);
	}

	public void setAssistManager(ExternalAssistManager assistManager) {
		this.assistManager = assistManager;
		// Same auto-update rule as getContactSyncManager.
		if (contactSyncManager != null) {
			if (assistManager != null) {
				contactSyncManager.setAutoUpdate(assistManager.isInitialized());
			} else {
				contactSyncManager.setAutoUpdate(false);
			}
		}
		// Account and login keys move from the inner preferences to the assist service's store.
		if (assistManager != null && assistManager.getStatistics() != null) {
			innerPreferences.mergeSettings(assistManager.getStatistics());
		}
		// Queued logs are forwarded and cleared under the EMPTY_BYTES monitor, and only once a
		// logger is available; otherwise they stay queued for a later call.
		synchronized (EMPTY_BYTES) {
			if (assistManager != null && assistManager.getLogger() != null && pendingErrorLogs != null && !pendingErrorLogs.isEmpty()) {
				for (ErrorLog errorLog : pendingErrorLogs) {
					assistManager.getLogger().recordError(2, errorLog);
				}
				pendingErrorLogs.clear();
			}
		}
	}

	public void setImeCallback(ImeCallback imeCallback) {
		this.imeCallback = imeCallback;
	}

	@Override
	public LogCallback getDataListener() {
		return logCallback;
	}

	@Override
	public OperationService getBlcConfig() {
		// This and the next two getters return null whenever no assist manager is set.
		return assistManager == null ? null : assistManager.getUploadConfig();
	}

	@Override
	public DownloadController getDownloadManager() {
		return assistManager == null ? null : assistManager.getDownloadController();
	}

	@Override
	public DeviceInfoProvider getExternalManager() {
		return assistManager == null ? null : assistManager.getCallback();
	}

	@Override
	public ImeCallback getInputManager() {
		return imeCallback;
	}

	@Override
	public SearchSuggestionStore getSearchSuggestionStore() {
		// Each call constructs a new store; registering handler 13 also goes through here.
		return new SearchSuggestionStore(context);
	}

	@Override
	public UserPhraseDatabase getUserPhraseDatabase() {
		// Each call constructs a new instance.
		return new UserPhraseDatabase(context);
	}
}
