package com.iflytek.inputmethod.service.assist.external.client;

/**
 * Client of an external assistant app, connected once the assist service is up.
 */
public interface ExternalAssistClient {

	public void connect();
}
