/*
 * Creates a plugin's candidate view as a new DrawableAttrs that takes the style of attrs when one
 * is given and shows the plugin's display name; the type argument is not used.
 */
package com.iflytek.inputmethod.service.data.plugin;

import com.iflytek.inputmethod.input.view.drawable.CandidateView;
import com.iflytek.inputmethod.input.view.drawable.DrawableAttrs;
import com.iflytek.inputmethod.service.data.ipc.CandidateViewFactory;
import com.iflytek.inputmethod.service.data.module.plugin.PluginWrapper;

final class PluginViewCreator implements CandidateViewFactory {
	final PluginDataImpl host;
	final PluginWrapper plugin;
    PluginViewCreator(PluginDataImpl host, PluginWrapper plugin) {
    	this.host = host;
    	this.plugin = plugin;
    }
	@Override
	public final CandidateView create(String type, DrawableAttrs attrs) {
		DrawableAttrs newAttrs = new DrawableAttrs();
		// With null attrs no style is copied, and only the text is set.
		if(attrs != null) {
			newAttrs.applyStyle(attrs, true);
		}
		newAttrs.setText(plugin.getDisplayName());
		return newAttrs;
	}
}
