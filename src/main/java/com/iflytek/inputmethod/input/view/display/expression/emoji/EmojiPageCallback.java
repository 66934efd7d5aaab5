package com.iflytek.inputmethod.input.view.display.expression.emoji;

import com.iflytek.inputmethod.service.data.module.emoji.EmojiConfigItem;
import com.iflytek.inputmethod.service.data.module.emoji.EmojiItem;

import java.util.List;

/**
 * Callbacks (actually EmojiController itself) associated with an EmojiPanelView
 */
public interface EmojiPageCallback
{
    /**
     * Ask the icon content to be committed.
     *
     * @param key       id of the target icon
     * @param emoji     meta data of the target icon
     * @param support   support rules
     * @param position  position of the icon
     */
    void loadContent(String key, EmojiItem emoji, List<EmojiConfigItem.EmojiSupportItem> support, int position);

    /**
     * Loads the content of the item with the given id.
     *
     * @param key       id of the target item
     * @param fromCache flag passed on to the loader
     */
    void loadEmojiContent(String key, boolean fromCache);

    /**
     * Query whether the page is disabled.
     *
     * @return true if disabled
     */
    boolean isDisabled();

    /**
     * Called when the back button is clicked.
     */
	void release();
}
