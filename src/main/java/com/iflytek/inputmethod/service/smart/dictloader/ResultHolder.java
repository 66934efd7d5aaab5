/*
 * Mutable record of a named result with text, type and start and end times, tied to the decoder
 * that created it; the byte argument of the package constructor is ignored.
 */
package com.iflytek.inputmethod.service.smart.dictloader;

final class ResultHolder {
    public String name;
    final LocalKeystrokeDecoder owner;
    public long startTime;
    public long endTime;
    public String text;
    public int type;

    private ResultHolder(LocalKeystrokeDecoder localKeystrokeDecoder) {
        this.owner = localKeystrokeDecoder;
    }

    ResultHolder(LocalKeystrokeDecoder localKeystrokeDecoder, byte marker) {
        this(localKeystrokeDecoder);
    }
}
