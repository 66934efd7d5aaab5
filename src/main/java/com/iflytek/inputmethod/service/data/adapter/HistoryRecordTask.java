/*
 * Turns one used expression into a history record on the serial worker queue. It builds an emoji
 * or GIF record from the source item according to the owner's historyType, then stores it through
 * the matching cache's recordUsage.
 */
package com.iflytek.inputmethod.service.data.adapter;

import android.text.TextUtils;

import com.iflytek.inputmethod.service.data.module.emoji.EmojiItem;
import com.iflytek.inputmethod.service.data.module.expression.EmojiHistoryItem;
import com.iflytek.inputmethod.service.data.module.expression.GifHistoryItem;

import java.util.List;

/**
 * 表情、动画表情的使用记录任务
 * 
 */
final class HistoryRecordTask implements Runnable {

	final EmojiItem sourceItem;
	final int sortIndex;
	final String prefix;
	final List itemList;
	final ExpressionHistoryManager owner;

	HistoryRecordTask(ExpressionHistoryManager instance, EmojiItem item,
			int index, String pref, List list) {
		owner = instance;
		sourceItem = item;
		sortIndex = index;
		prefix = pref;
		itemList = list;
	}

	@Override
	public void run() {
		EmojiHistoryItem history = null;
		
		if (owner.historyType == HistoryType.TYPE_EMOJI) {
			history = new EmojiHistoryItem();
		} else if (owner.historyType == HistoryType.TYPE_GIF) {
			// Assigning this to an EmojiHistoryItem variable compiles only because GifHistoryItem
			// is a subtype of it.
			history = new GifHistoryItem();
		}
		
		// When historyType matches neither constant, no record is built and neither branch below
		// stores anything.
		if (history != null) {
			history.setAsset(sourceItem.isHidden());
			history.setEmoji(sourceItem.isFixed());
			history.setPreviewImg(sourceItem.getPreviewImage());
			history.setResDir(sourceItem.getAlias());
			history.setSbCode(sourceItem.getSoftbankCode());
			history.setSrcName(sourceItem.getSrc());
			history.setText(sourceItem.getText());
			history.setTitle(sourceItem.getTitle());
			history.setUnicode(sourceItem.getCode());
			history.setUpdateTime(System.currentTimeMillis()); // 更新时间
			// The caller's index is stored as the commit type, which HistoryLoadTask later reads
			// back as the item order.
			history.setCommitType(sortIndex); // 输入类型
			// Without a label the uuid is the prefix joined to the title, e.g. prefix "p_" and
			// title "smile" give "p_smile".
			if (TextUtils.isEmpty(sourceItem.getLabel())) {
				history.setUuid(prefix + sourceItem.getTitle()); // uuid
			} else {
				history.setUuid(sourceItem.getLabel());
			}
			// Stored as JSON text, or null when the list is null or empty.
			history.setSupport(ExpressionHistoryManager.serializeItems(itemList));
		}

		if (owner.historyType == HistoryType.TYPE_EMOJI) {
			owner.emojiHistory.recordUsage(history);
		} else if (owner.historyType == HistoryType.TYPE_GIF){
			owner.gifHistory.recordUsage((GifHistoryItem)history);
		}
	}
}
