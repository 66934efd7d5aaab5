/*
 * Scanner states for ValueParser.splitEscaped, which holds exactly one at a time.
 */
package com.iflytek.inputmethod.service.data.parse;

final class EscapeState {
    public static final int NORMAL = 1;
    public static final int ESCAPED = 1 << 1;
    
    private static final int[] VALUES = { NORMAL, ESCAPED };
    
    protected EscapeState() {
        
    }
}
