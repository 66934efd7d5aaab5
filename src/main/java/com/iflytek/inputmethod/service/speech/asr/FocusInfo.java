/*
 * Plain holder for the focus, operation, original and translated text that XmlResultHandler copies
 * from a result document.
 */
package com.iflytek.inputmethod.service.speech.asr;

public final class FocusInfo {
	final XmlResultParser owner;

	public String original;

	public String focus;

	public String operation;

	public String translated;

	public FocusInfo(XmlResultParser parser) {
		owner = parser;
	}
}
