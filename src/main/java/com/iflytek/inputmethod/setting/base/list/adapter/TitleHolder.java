package com.iflytek.inputmethod.setting.base.list.adapter;

import android.widget.TextView;

/**
 * @ClassName: TitleHolder
 * @Description: View holder for a section title row.
 */
final class TitleHolder {
	/**
	 * Kept in the title row's tag so that reuse only changes the text.
	 */
	TextView title;
}
