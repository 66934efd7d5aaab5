/*
 * SAX callbacks that fill one NlpResult from a result document. startDocument creates the result
 * and the text buffer, startElement clears the buffer and characters appends to it. endElement
 * copies the buffered text into the field named by the element, so each value is the text seen
 * since the most recent start tag of any element.
 */
package com.iflytek.inputmethod.service.speech.asr;

import java.io.IOException;
import java.io.StringReader;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

final class XmlResultHandler extends DefaultHandler {
	private NlpResult result;

	private StringBuilder sb;

	final XmlResultParser owner;

	XmlResultHandler(XmlResultParser parser) {
		owner = parser;
	}

	public final NlpResult getResult() {
		return result;
	}

	/** 不加载外部实体 */
	@Override
	public final InputSource resolveEntity(String publicId, String systemId) throws IOException, SAXException {
		return new InputSource(new StringReader(""));
	}

	@Override
	public final void startDocument() throws SAXException {
		super.startDocument();
		result = new NlpResult(owner);
		sb = new StringBuilder();
	}

	@Override
	public final void startElement(String uri, String localName, String name, Attributes attributes)
			throws SAXException {
		super.startElement(uri, localName, name, attributes);
		sb.setLength(0);
	}

	@Override
	public final void characters(char[] ch, int start, int length) throws SAXException {
		super.characters(ch, start, length);
		sb.append(ch, start, length);
	}

	@Override
	public final void endElement(String uri, String localName, String name) throws SAXException {
		super.endElement(uri, localName, name);
		// When the parser gives an empty local name, the prefix is cut from the qualified name:
		// "x:status" becomes "status". A name with no colon is kept whole, because indexOf returns
		// -1 and the substring starts at 0.
		if (localName == null || localName.length() == 0) {
			localName = name.substring(name.indexOf(':') + 1);
		}

		// Unknown element names are ignored, and a repeated element overwrites the earlier value.
		if (localName.equals("status")) {
			result.status = sb.toString();
		} else if (localName.equals("error_code")) {
			result.errorCode = Integer.parseInt(sb.toString());
		} else if (localName.equals("nlp_version")) {
			result.nlpVersion = sb.toString();
		} else if (localName.equals("desc")) {
			result.desc = sb.toString();
		} else if (localName.equals("rawtext")) {
			result.rawText = sb.toString();
		} else if (localName.equals("focus")) {
			result.focus.focus = sb.toString();
		} else if (localName.equals("operation")) {
			result.focus.operation = sb.toString();
		} else if (localName.equals("original")) {
			result.focus.original = sb.toString();
		} else if (localName.equals("translated")) {
			result.focus.translated = sb.toString();
		}
	}
}
