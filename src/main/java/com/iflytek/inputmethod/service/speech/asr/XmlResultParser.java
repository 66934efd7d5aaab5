/*
 * Parses a result string with a fresh SAX parser and XmlResultHandler on each call, and returns
 * the NlpResult the handler built.
 */
package com.iflytek.inputmethod.service.speech.asr;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public final class XmlResultParser {
	public final NlpResult parse(String resultString) {
		SAXParserFactory factory = SAXParserFactory.newInstance();

		NlpResult result = null;
		
		try {
			SAXParser parser = factory.newSAXParser();
			XmlResultHandler resultHandler = new XmlResultHandler(this);
			// The string is encoded with the platform default charset before parsing;
			// configuration, SAX and I/O errors all return null.
			parser.parse(new ByteArrayInputStream(resultString.getBytes()), resultHandler);
			result = resultHandler.getResult();
		} catch (ParserConfigurationException e) {
			result = null;
		} catch (SAXException e) {
			result = null;
		} catch (IOException e) {
			result = null;
		}

		return result;
	}
}
