/*
 * Manages user phrase groups and their entries through two tables of the user phrase database, and
 * keeps the current group list in phraseGroups. Loads, saves, imports and exports run as serial
 * background tasks. Tasks post results back as messages 5 to 7, which handleMessage turns into
 * callback calls, while GroupSaveTask answers its callback directly. Deletions are staged in
 * pendingGroups and pendingPhrases and applied at the start of the next saveGroups, before the
 * current groups are written.
 */
package com.iflytek.inputmethod.service.data.adapter;

import android.content.Context;
import android.os.Message;

import com.iflytek.common.thread.TaskRunner;
import com.iflytek.common.thread.callback.ResourceType;
import com.iflytek.inputmethod.service.data.DataProvider;
import com.iflytek.inputmethod.service.data.cache.InnerIndexCache;
import com.iflytek.inputmethod.service.data.cache.RecordCache;
import com.iflytek.inputmethod.service.data.cache.TimedEntityCache;
import com.iflytek.inputmethod.service.data.cache.UserPhraseDatabase;
import com.iflytek.inputmethod.service.data.ipc.Callback;
import com.iflytek.inputmethod.service.data.ipc.ResourceCallbackManager;
import com.iflytek.inputmethod.service.data.ipc.ValueCallback;
import com.iflytek.inputmethod.service.data.ipc.ValueHolder;
import com.iflytek.inputmethod.service.data.module.userphrase.AppendPhraseImporter;
import com.iflytek.inputmethod.service.data.module.userphrase.OverwritePhraseImporter;
import com.iflytek.inputmethod.service.data.module.userphrase.PhraseDataSource;
import com.iflytek.inputmethod.service.data.module.userphrase.PhraseEntry;
import com.iflytek.inputmethod.service.data.module.userphrase.PhraseGroup;
import com.iflytek.inputmethod.service.data.module.userphrase.PhraseGroupList;
import com.iflytek.inputmethod.service.data.module.userphrase.PhraseRecord;
import com.iflytek.inputmethod.service.data.module.userphrase.TextPhraseLoader;
import com.iflytek.inputmethod.smartisan.R;

import java.util.ArrayList;
import java.util.List;

public final class UserPhraseManager extends BaseDataHandler implements ResourceCallbackManager, PhraseDataSource {
	/**
	 * Source of records checked first when groups are loaded; createGroups empties it after
	 * converting them.
	 */
	RecordCache phraseSource;
	/**
	 * Current group list, read and replaced by the task classes.
	 */
	PhraseGroupList phraseGroups;
	private InnerIndexCache groupDao;
	private TimedEntityCache phraseDao;
	private UserPhraseDatabase dataProvider;
	/**
	 * Groups staged for deletion; saveGroups removes each one with its entries, then clears the
	 * list.
	 */
	private ArrayList<PhraseGroup> pendingGroups;
	private ArrayList<PhraseEntry> pendingPhrases;
	private InnerPreferences dictionary;

	@Override
	public final Object get() {
		return this;
	}

	public UserPhraseManager(Context context, DataProvider provider, RecordCache phraseSource) {
		super(context, provider);
		this.dictionary = provider.getInnerPreferences();
		this.phraseSource = phraseSource;
		this.dataProvider = provider.getUserPhraseDatabase();
		this.phraseDao = this.dataProvider.getDao(TimedEntityCache.class);
		this.groupDao = this.dataProvider.getDao(InnerIndexCache.class);
	}

	@Override
	public final void load(ValueHolder dataSource) {
	}

	@Override
	public final void release() {
	}

	@Override
	protected final void handleMessage(int what, Message msg) {
		// Messages 2 to 4 pass only arg1 to a plain Callback, 5 unwraps a TaskMessage, and 6 and 7
		// pass a CallbackMessage's data and tag; other codes are ignored.
		switch (what) {
		case 2:
		case 3:
		case 4:
			((Callback) msg.obj).onResult(msg.arg1);
			break;
		case 5: {
			TaskMessage message = (TaskMessage) msg.obj;
			message.callback.onResult(message.data);
			break;
		}
		case 6: {
			CallbackMessage message = (CallbackMessage) msg.obj;
			message.callback.onResult(message.data, message.tag);
			break;
		}
		case 7: {
			CallbackMessage message = (CallbackMessage) msg.obj;
			message.callback.onResult(message.data, message.tag);
			break;
		}
		default:
			break;
		}
	}

	@Override
	public final void requestGroups(Callback<PhraseGroupList> callback) {
		TaskRunner.executeSerial(new GroupLoadTask(this, callback), ResourceType.eDefault);
	}

	/**
	 * Rebuilds the list from storage: each stored group gets the stored entries whose parent
	 * equals its innerIndex. Returns null when no groups are stored; when no entries are stored,
	 * setEntries is skipped.
	 */
	protected final PhraseGroupList assembleGroups() {
		final List<PhraseGroup> groups = groupDao.getAll();
		if (groups == null || groups.isEmpty()) {
			return null;
		}
		final PhraseGroupList ret = new PhraseGroupList();
		final List<PhraseEntry> phrases = phraseDao.getAll();
		for (PhraseGroup group : groups) {
			int innerIndex = group.innerIndex;
			if (phrases != null && !phrases.isEmpty()) {
				ArrayList<PhraseEntry> list = new ArrayList<PhraseEntry>();
				for (PhraseEntry entry : phrases) {
					if (entry.getParent() == innerIndex) {
						list.add(entry);
					}
				}
				group.setEntries(list);
			}
			ret.addGroup(group);
		}
		return ret;
	}

	/**
	 * Splits flat records into pages of 100, e.g. 250 records give 3 groups of 100, 100 and 50,
	 * and 200 records give 3 groups with the last one empty. Each entry gets sortIndex 0 to 99
	 * within its page and flag 1, so saveGroups inserts it. The first group takes the default name
	 * and later groups a shared name.
	 */
	protected final PhraseGroupList createGroups(List<PhraseRecord> records) {
		final int count = records.size();
		final PhraseGroupList result = new PhraseGroupList();
		String nameDefault = context.getResources().getString(R.string.user_phrase_default_group_name);
		String name = context.getResources().getString(R.string.user_phrase_group_name);
		// at most 20 groups of 100 phrases each
		for (int i = 0; i < count / 100 + 1; i++) {
			if (i >= 20) {
				break;
			}
			final PhraseGroup phraseGroup = new PhraseGroup();
			if (i == 0) {
				phraseGroup.name = nameDefault;
			} else {
				phraseGroup.name = name;
			}
			phraseGroup.innerIndex = i;
			result.addGroup(phraseGroup);
			final ArrayList<PhraseEntry> phrases = new ArrayList<PhraseEntry>();
			phraseGroup.setEntries(phrases);
			for (int j = 0; j < 100; j++) {
				int index = i * 100 + j;
				if (index >= count) {
					break;
				}
				final PhraseRecord record = records.get(index);
				final PhraseEntry phraseItem = new PhraseEntry();
				phraseItem.setContent(record.getContent());
				phraseItem.setSortIndex(j);
				phraseItem.setParent(phraseGroup.innerIndex);
				phraseItem.setFlag(1);
				phrases.add(phraseItem);
			}
		}
		// Emptying the source after persisting means the next load finds no records and reads the
		// tables instead.
		phraseSource.clear();
		saveGroups(result);
		return result;
	}

	/**
	 * Applies staged deletions first, then writes every group and handles each entry by its flag:
	 * 1 inserts it through newTask, 2 saves an update, and other values are skipped. Handled
	 * entries are reset to 0 so a repeat save does not write them again. A null or empty list
	 * returns early and leaves the staged deletions pending.
	 */
	protected final void saveGroups(PhraseGroupList groups) {
		if (groups == null || groups.size() == 0) {
			return;
		}
		if (pendingGroups != null && !pendingGroups.isEmpty()) {
			for (PhraseGroup phraseGroup : pendingGroups) {
				groupDao.removeItem(phraseGroup);
				// Removing a group also removes every entry whose parent is that group's
				// innerIndex.
				phraseDao.removeByParent(phraseGroup.innerIndex);
			}
			pendingGroups.clear();
		}
		if (pendingPhrases != null && !pendingPhrases.isEmpty()) {
			for (PhraseEntry p : pendingPhrases) {
				phraseDao.remove(p);
			}
			pendingPhrases.clear();
		}
		final ArrayList<PhraseGroup> gs = groups.getGroups();
		groupDao.saveAll(gs);
		final ArrayList<PhraseEntry> phrases = new ArrayList<PhraseEntry>();
		for (PhraseGroup g : gs) {
			if (g != null && g.getEntries() != null) {
				phrases.addAll(g.getEntries());
			}
		}
		for (PhraseEntry p : phrases) {
			if (p.getFlag() == 1) {
				phraseDao.newTask(p);
				p.setFlag(0);
			} else if (p.getFlag() == 2) {
				phraseDao.save(p);
				p.setFlag(0);
			}
		}
	}

	@Override
	public final void lookupPhrase(String key, ValueCallback<Integer> callback) {
		// The key goes to PhraseLookupTask, which passes it to AppendPhraseImporter.exportTo and
		// posts message 7.
		TaskRunner.executeSerial(new PhraseLookupTask(this, key, callback), ResourceType.eDefault);
	}

	@Override
	public final void handlePhraseAction(String item, int index, boolean append, ValueCallback<Integer> callback) {
		// The index argument becomes PhraseActionTask's mode and append becomes its fuzzy flag.
		TaskRunner.executeSerial(new PhraseActionTask(this, index, append, item, callback), ResourceType.eDefault);
	}

	/**
	 * Action 1 loads a file through TextPhraseLoader, and action 2 imports with the appending or
	 * the overwriting importer depending on append. Any other action returns 1005 without doing
	 * any work.
	 */
	int executeAction(int action, String arg, boolean append) {
		if (action == 1) {
			return new TextPhraseLoader(context, this).loadFile(arg);
		}
		if (action == 2) {
			if (append) {
				return new AppendPhraseImporter(context, this).importFile(arg);
			} else {
				return new OverwritePhraseImporter(context, this).importFile(arg);
			}
		}
		return 1005;
	}

	@Override
	public final boolean save(ArrayList<PhraseGroup> allGroups, ArrayList<PhraseEntry> allPhrases, boolean clear) {
		// Returns false with nothing changed if either list is null or empty; when clear is true,
		// both tables are wiped before the new rows are written.
		if (allGroups == null || allGroups.isEmpty()) {
			return false;
		}
		if (allPhrases == null || allPhrases.isEmpty()) {
			return false;
		}
		if (clear) {
			groupDao.deleteAll();
			phraseDao.clear();
		}
		groupDao.saveAll(allGroups);
		phraseDao.addAll(allPhrases);
		return true;
	}

	@Override
	public final List<PhraseGroup> getGroups() {
		return groupDao.getAll();
	}

	@Override
	public final List<PhraseEntry> getEntries() {
		return phraseDao.getAll();
	}

	@Override
	public final void saveGroupsAsync(PhraseGroupList groups, Callback<Integer> callback) {
		TaskRunner.executeSerial(new GroupSaveTask(this, groups, callback), ResourceType.eDefault);
	}

	@Override
	public final void addPendingPhrase(PhraseEntry entry) {
		// A null entry is ignored; the list is created on first use.
		if (entry != null) {
			if (pendingPhrases == null) {
				pendingPhrases = new ArrayList<PhraseEntry>();
			}
			pendingPhrases.add(entry);
		}
	}

	@Override
	public final void addPendingGroup(PhraseGroup group) {
		if (pendingGroups == null) {
			pendingGroups = new ArrayList<PhraseGroup>();
		}
		pendingGroups.add(group);
	}
}
