package com.iflytek.inputmethod.service.assist.log.builder;

/**
 * A cloud request start for the input log: the input, its filter length, the context word and the time.
 */
public final class CloudStartInfo {
    public final String input;
    public final int filterLen;
    public final String contextWord;
    public final long time;

    public CloudStartInfo(String input, int filterLen, String contextWord, long time) {
        this.input = input;
        this.filterLen = filterLen;
        this.contextWord = contextWord;
        this.time = time;
    }
}
