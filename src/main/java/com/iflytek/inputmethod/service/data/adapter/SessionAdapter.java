/*
 * Exposes a PhraseGroupList through the RemoteUserPhraseGroupData IPC interface, forwarding each
 * call to the list and wrapping groups and entries in PageListAdapter and PageInfoAdapter on
 * demand. The wrappers hold the same objects, so edits made through them change this session,
 * which RemoteCallbackStub later unwraps with getSession. With a null list every method returns a
 * default value or does nothing.
 */
package com.iflytek.inputmethod.service.data.adapter;

import java.util.Random;

import com.iflytek.inputmethod.service.data.ipc.NewUserPhraseData;
import com.iflytek.inputmethod.service.data.ipc.PhraseOperater;
import com.iflytek.inputmethod.service.data.ipc.RemoteUserPhraseGroupDataStub;
import com.iflytek.inputmethod.service.data.module.userphrase.PhraseGroup;
import com.iflytek.inputmethod.service.data.module.userphrase.PhraseGroupList;

/**
 * RemoteUserPhraseGroupData 适配器
 * 
 */
public final class SessionAdapter extends RemoteUserPhraseGroupDataStub {

	/**
	 * Created on the first addGroup, seeded with the current time, and reused by later calls on
	 * this adapter.
	 */
	private Random random;
	private PhraseGroupList session;
	
	public SessionAdapter(PhraseGroupList session) {
		this.session = session;
	}
	
	public PhraseGroupList getSession() {
		return this.session;
	}

	@Override
	public int getGroupCount() {
		return session != null ? session.size() : 0;
	}

	@Override
	public void addGroup(String group) {
		if (session != null) {
			if (random == null) {
				random = new Random(System.currentTimeMillis());
			}
			PhraseGroup list = new PhraseGroup();
			list.name = group;
			// New groups get a random innerIndex and type 0, which getGroupId later reports.
			list.innerIndex = random.nextInt();
			list.type = 0;
			
			session.addGroup(list);
		}
	}

	@Override
	public PhraseOperater getItem(int position) {
		return session != null ? new PageListAdapter(session.getGroup(position)) : null;
	}

	@Override
	public void setPhrase(int position, int offset, String phrase) {
		if (session != null) {
			session.updateEntry(position, offset, phrase);
		}
	}

	@Override
	public void addPhrase(int position, String text) {
		if (session != null) {
			session.addEntry(position, text);
		}
	}

	@Override
	public NewUserPhraseData getGroup(int position, int tag) {
		return session != null ? new PageInfoAdapter(session.getEntry(position, tag)) : null;			
	}

	@Override
	public void moveGroup(int from, int to) {
		if (session != null) {
			// The group is read before removal, and "to" indexes the list without it: moving 0 to
			// 2 in [A, B, C] gives [B, C], then [B, C, A].
			PhraseGroup group = session.getGroup(from);
			session.removeGroup(from);
			session.insertGroup(to, group);
		}
	}

	@Override
	public void removeGroup(int position) {
		if (session != null) {
			session.removeGroup(position);
		}
	}

	@Override
	public void renameGroup(int position, String name) {
		if (session != null) {
			session.renameGroup(position, name);
		}
	}

	@Override
	public String getGroupName(int position) {
		// This getter, getGroupId and getFrequency assume that position names an existing group
		// and read its fields directly.
		return session != null ? session.getGroup(position).name : null;
	}

	@Override
	public int getGroupId(int position) {
		return session != null ? session.getGroup(position).type : 0;
	}

	@Override
	public void setItem(int position, PhraseOperater data) {
		if (session != null && data != null) {
			PhraseGroup list = ((PageListAdapter) data).getList();
			list.markDeleted();
			
			session.insertGroup(position, list);
		}
	}

	@Override
	public int getFrequency(int position) {
		return session != null ? session.getGroup(position).getFlag() : 0;
	}

}
