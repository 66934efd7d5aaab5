/*
 * Holder for one image load in an EmojiGridAdapter: the image provider, target view and container,
 * key, url and item, plus a loaded flag. It sets only its owner.
 */
package com.iflytek.inputmethod.input.view.display.expression.emoji;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.iflytek.common.lib.image.LocalImageProvider;
import com.iflytek.inputmethod.service.data.module.emoji.EmojiItem;

final class EmojiLoadRequest
{
	final EmojiGridAdapter adapter;
	
	LocalImageProvider loader;
    ImageView imageView;
    ViewGroup container;
    String key;
    String url;
    EmojiItem item;
    
    boolean loaded;
    
	EmojiLoadRequest(EmojiGridAdapter owner) {
		adapter = owner;
	}
}
