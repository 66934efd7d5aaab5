/*
 * Builds the expression set for a history load on a worker thread. It copies each stored record of
 * the owner's cache into an EmojiItem, and for GIFs first notes the requesting app in
 * owner.sourceApp and remaps commit types for it. The finished set is posted back through
 * owner.postMessage as message 1.
 */
package com.iflytek.inputmethod.service.data.adapter;

import com.iflytek.inputmethod.service.data.ipc.KeyedCallback;
import com.iflytek.inputmethod.service.data.module.emoji.EmojiExpressionSet;
import com.iflytek.inputmethod.service.data.module.emoji.EmojiItem;
import com.iflytek.inputmethod.service.data.module.expression.EmojiHistoryItem;
import com.iflytek.inputmethod.service.data.module.expression.GifHistoryItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情，动画表情的使用历史加载任务
 * 
 */
final class HistoryLoadTask implements Runnable {

	/**
	 * The caller's success flag, passed through unchanged as the result's success value.
	 */
	final boolean checked;
	final KeyedCallback callback;
	/**
	 * Package of the requesting app; only the GIF branch reads it.
	 */
	final String packageName;
	final ExpressionHistoryManager owner;

	HistoryLoadTask(ExpressionHistoryManager instance, boolean result,
			KeyedCallback cb, String src) {
		this.owner = instance;
		this.checked = result;
		this.callback = cb;
		this.packageName = src;
	}

	@Override
	public void run() {
		if (owner.historyType == HistoryType.TYPE_EMOJI) {
			EmojiExpressionSet resp = new EmojiExpressionSet();
			ArrayList<EmojiItem> items = null;
			resp.setOuterBounds(ExpressionHistoryManager.emojiCellSize);
			resp.setInnerBounds(ExpressionHistoryManager.emojiGridSpan);
			resp.setFolder("3E6B0886-5910-4F43-BF3B-8A704C1623E0");
			// Emoji sets are enabled and GIF sets are not.
			resp.setEnabled(true);
            
			List<EmojiHistoryItem> histories = owner.emojiHistory
					.getHistory();
            
			// With no history the set goes out without items or support items, but it is still
			// posted.
			if (null != histories && histories.size() > 0) {
				items = new ArrayList<EmojiItem>();

				for (int index = 0; index < histories.size(); ++index) {
					EmojiHistoryItem item = histories.get(index);
					EmojiItem resultItem = new EmojiItem();
					
					// Each history field is copied to the EmojiItem field that HistoryRecordTask
					// filled it from, reversing that mapping.
					resultItem.setHidden(item.isAsset()); // 是否asset目录下的表情
					resultItem.setFixed(item.isEmoji()); // 是否固定表情
					resultItem.setPreviewImage(item.getPreviewImg());
					resultItem.setAlias(item.getResDir());
					resultItem.setSoftbankCode(item.getSbCode());
					resultItem.setSrc(item.getSrcName());
					resultItem.setText(item.getText());
					resultItem.setTitle(item.getTitle());
					resultItem.setCode(item.getUnicode());
					resultItem.setLabel(item.getUuid());
					resultItem.setOrder(item.getCommitType());

					items.add(resultItem);
				}

				resp.setItems(items);
                
				// 取出一条记录，解析出模块安装信息
				resp.setSupportItems(ExpressionHistoryManager.parseItems(histories
						.get(0).getSupport()));
			}

			// send to UI thread
			AsyncResult<EmojiExpressionSet> result = new AsyncResult<EmojiExpressionSet>();
			result.data = resp;
			// The message is the folder identifier, which equals getName() for this type.
			result.message = resp.getFolder();
			result.success = checked;
			result.callback = callback;
			owner.postMessage(1, result);
		} else if (owner.historyType == HistoryType.TYPE_GIF) {
			EmojiExpressionSet resp = new EmojiExpressionSet();
			ArrayList<EmojiItem> items = null;
			resp.setOuterBounds(ExpressionHistoryManager.gifCellSize);
			resp.setInnerBounds(ExpressionHistoryManager.gifGridSpan);
			resp.setFolder("E4BCD583-4520-45D7-94B0-89CB620A37BF");
			resp.setEnabled(false);
			
			// Sets shared state on the owner as a side effect; the switch below depends on it
			// being set first.
			if ("com.tencent.mobileqq".equals(packageName)) {
				owner.sourceApp = SourceApp.QQ;
			} else if ("com.tencent.mm".equals(packageName)) {
				owner.sourceApp = SourceApp.WECHAT;
			} else {
				owner.sourceApp = SourceApp.OTHER;
			}
            
			List<GifHistoryItem> histories = owner.gifHistory.getHistory();

			if (null != histories && histories.size() > 0) {
				items = new ArrayList<EmojiItem>();

				for (int index = 0; index < histories.size(); ++index) {
					GifHistoryItem item = histories.get(index);
					EmojiItem resultItem = new EmojiItem();
					
					resultItem.setHidden(item.isAsset()); // 是否asset目录下的表情
					resultItem.setFixed(item.isEmoji()); // 是否固定表情
					resultItem.setPreviewImage(item.getPreviewImg());
					resultItem.setAlias(item.getResDir());
					resultItem.setSoftbankCode(item.getSbCode());
					resultItem.setSrc(item.getSrcName());
					resultItem.setText(item.getText());
					resultItem.setTitle(item.getTitle());
					resultItem.setCode(item.getUnicode());
					resultItem.setLabel(item.getUuid());
					
					// 按当前应用换算记录的输入类型
					int order = item.getCommitType();
					// Collapses paired commit types to the form for the current app. Under the
					// first listed package 1 and 5 become 5, and 6 and 7 become 7. Under the
					// second, 1 and 5 become 1, and 6 and 7 become 6, so a stored 5 is shown as 1.
					// Other apps keep the stored value.
					switch (owner.sourceApp) {
					case SourceApp.QQ:
						if (order == 1 || order == 5) {
							order = 5;
						} else if (order == 6 || order == 7) {
							order = 7;
						}
						break;
					case SourceApp.WECHAT:
						if (order == 1 || order == 5) {
							order = 1;
						} else if (order == 6 || order == 7) {
							order = 6;
						}
						break;
					default:
						break;
					}
					
					resultItem.setOrder(order);
					items.add(resultItem);
				}

				resp.setItems(items);
                
				// 取出一条记录，解析出模块安装信息
				resp.setSupportItems(ExpressionHistoryManager.parseItems(histories.get(0).getSupport()));
			}

			// send to UI thread
			AsyncResult<EmojiExpressionSet> result = new AsyncResult<EmojiExpressionSet>();
			result.data = resp;
			result.message = resp.getFolder();
			result.success = checked;
			result.callback = callback;
			owner.postMessage(1, result);
		}
	}
}
