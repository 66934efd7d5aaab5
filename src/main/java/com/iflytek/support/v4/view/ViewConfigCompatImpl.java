/*
 * Strategy contract ViewConfigCompat uses to pick a spacing by SDK level.
 */
package com.iflytek.support.v4.view;

interface ViewConfigCompatImpl {
	int getSpacing(final ViewConfig config);
}
