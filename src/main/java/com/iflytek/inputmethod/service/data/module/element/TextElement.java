/*
 * Holds text settings (kind, text, font size, color and style) and merges them. toDrawable always
 * returns null, so it produces no view of its own. merge copies this element and overlays each
 * field that another TextElement sets.
 */
package com.iflytek.inputmethod.service.data.module.element;

import android.content.Context;

import com.iflytek.inputmethod.input.view.drawable.CandidateView;
import com.iflytek.inputmethod.service.data.ipc.ViewUpdater;

/**
 * 文本内容
 */
public final class TextElement extends BaseElement {
    private int kind;
	private String text;
	private int fontSize = 4178531;
	private int color = 4178531;
	private int style = 4178531;

	@Override
	public final BaseElement copy() {
		return newCopy();
	}

	@Override
	public final Object clone() {
		return newCopy();
	}

	public final int getKind() {
		return kind;
	}

	public final void setKind(int kind) {
		this.kind = kind;
	}

	public final int getFontSize() {
		return fontSize;
	}

	public final void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}

	public final int getColor() {
		return color;
	}

	public final void setColor(int color) {
		this.color = color;
	}
	
	public final int getStyle() {
		return style;
	}

	public final void setStyle(int style) {
		this.style = style;
	}

	@Override
	public final CandidateView toDrawable(Context context, ViewUpdater updater,
			boolean normalSkin, boolean normalLayout, float density) {
		return null;
	}

	/**
	 * Returns a new copy even when another is not a TextElement. Overlay rules: kind only if it is
	 * above 0, text if it is not null, and style, color and font size if they are not 4178531.
	 */
	@Override
	public final BaseElement merge(BaseElement another) {
	    TextElement u = newCopy();
		if (another instanceof TextElement) {
			TextElement p = (TextElement) another;
			if (p.kind > 0) {
				u.kind = p.kind;
			}
			if (p.text != null) {
				u.text = p.text;
			}
			if (p.style != 4178531) {
				u.style = p.style;
			}
			if (p.color != 4178531) {
				u.color = p.color;
			}
			if (p.fontSize != 4178531) {
				u.fontSize = p.fontSize;
			}
		}
		return u;
	}
	
	public final TextElement newCopy() {
	    TextElement u = new TextElement();
        // Calls BaseElement.copyTo directly, so id, weight, offset and spacing carry over with the
        // text fields; the drawable caches are not copied.
        super.copyTo(u);
        u.kind = kind;
        u.text = text;
        u.style = style;
        u.color = color;
        u.fontSize = fontSize;
        return u;
	}
}
