/*
 * Receives the result of one content fetch started by EmojiController.loadEmojiContent and passes
 * it to the panel. The request id and start time are captured when the fetch starts. They let it
 * log the elapsed time and drop results that belong to another id or that arrive after destroy().
 */
package com.iflytek.inputmethod.input.view.display.expression.emoji;

import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.service.data.ipc.KeyedCallback;
import com.iflytek.inputmethod.service.data.module.emoji.EmojiExpressionSet;

final class ContentLoadCallback implements KeyedCallback
{
	final EmojiController controller;
	final String requestId;
	final long startTime;
	
	ContentLoadCallback(EmojiController controller, String id, long start)
	{
		this.controller = controller;
		this.requestId = id;
		this.startTime = start;
	}

	@Override
	public final void onResult(String id, boolean value, Object content)
	{
		EmojiExpressionSet contentSet = (EmojiExpressionSet)content;
		
		if (DebugLog.isDebugging())
        {
            DebugLog.debug(EmojiController.LOG_TAG, "notifyInputDataChanged, finish loadContent, " +
                "+ emojiid = " + id +
                "   id: " + requestId +
                "  , packageName = " + controller.packageName +
                "content = " + contentSet +
                " use time: " + (System.currentTimeMillis() - startTime));
        }
		
		// Results whose id differs from the requested one, or that arrive after the controller was
		// destroyed, never reach the panel.
		if (id.equals(requestId) && !controller.destroyed)
		{
			if (controller.pageView != null)
            {
                // Single-item mode depends on the expression list size: zero or one set counts as
                // single.
                boolean isSingleItem = controller.expressionList.size() <= 1;
                // isEmoji is true only for these two fixed ids, compared ignoring case.
                boolean isEmoji = id.equalsIgnoreCase("E4BCD583-4520-45D7-94B0-89CB620A37BF") ||
                                           id.equalsIgnoreCase("3E6B0886-5910-4F43-BF3B-8A704C1623E0");
                // value is passed on as the panel's usePreviousItems argument.
                controller.pageView.showEmojiContent(id, value, contentSet, isEmoji, isSingleItem);
            }
		}
	}
}
