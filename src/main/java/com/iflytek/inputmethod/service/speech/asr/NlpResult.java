/*
 * Holds the status, error code, description, raw text, version and focus that XmlResultHandler
 * reads from one document.
 */
package com.iflytek.inputmethod.service.speech.asr;

public final class NlpResult {
	final XmlResultParser owner;

	public String status;

	public int errorCode;

	public String desc;

	public String rawText;

	public String nlpVersion;

	public FocusInfo focus;

	public NlpResult(XmlResultParser parser) {
		owner = parser;
		focus = new FocusInfo(parser);
	}
}
