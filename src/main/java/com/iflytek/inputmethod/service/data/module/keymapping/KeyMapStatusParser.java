/*
 * Parses one key-status section into a KeyMapStatus. MAP_STATUS_SET names other sections, and each
 * one is resolved through task 2, which KeyMappingLoader registers as KeyModeParser. The resulting
 * KeyActions are appended in the order they are listed.
 */
package com.iflytek.inputmethod.service.data.module.keymapping;

import com.iflytek.common.cache.task.AbstractParsedTask;
import com.iflytek.inputmethod.service.data.parse.ValueParser;

/**
 * Classname: KeyMapStatusParser.java
 */
public final class KeyMapStatusParser extends AbstractParsedTask {
	private KeyMapStatus keyMapStatus;

	@Override
	protected final Object finish() {
		return keyMapStatus;
	}

	@Override
	public final void begin() {
		keyMapStatus = new KeyMapStatus();
	}

	@Override
	protected final boolean addEntry(final String key, final String value) {
		if (key.equalsIgnoreCase("KEY_CODE")) {
			keyMapStatus.setKeyCode(ValueParser.parseInt(value));
		} else if (key.equalsIgnoreCase("MAP_STATUS_SET")) {
			final String[] map_status_set = ValueParser.splitEscaped(value, ',');
			if (map_status_set != null) {
				for (int i = 0; i < map_status_set.length; i++) {
					// Task id 2 must match TASK_KEY_MODE in KeyMappingLoader. A name that does not
					// resolve adds whatever getObject returns, with no check.
					final KeyActions item = (KeyActions) config.getObject(2, map_status_set[i]);
					keyMapStatus.addMapStatus(item);
				}
			}
		} else {
			// Unmatched keys are reported as not handled.
			return false;
		}
		return true;
	}
}
