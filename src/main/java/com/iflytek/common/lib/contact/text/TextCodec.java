package com.iflytek.common.lib.contact.text;

/**
 * Text helpers for contact data.
 */
public final class TextCodec {
    
    /**
     * Prefix every character of a string with a percent sign.
     * 
     * @param text
     *            The string to convert
     * @return The converted string, or null if text is null
     */
    public static String toPercentEncoded(String text) {
        // Null in gives null out and an empty string gives an empty string. Otherwise each char
        // gets one "%" before it, so "ab" becomes "%a%b" and the result is twice the input length.
        String result = null;
        
        if (null != text) {
            StringBuilder builder = new StringBuilder();
            final String percent = "%";
            
            final int size = text.length();
            for (int i = 0; i < size; i++) {
                builder.append(percent + text.charAt(i));
            }
            
            result = builder.toString();
        }
        return result;
    }
    
    /**
     * Extract the Chinese characters from a string.
     * 
     * @param builder
     *            Buffer to collect the characters, cleared first
     * @param text
     *            The string to extract
     * @param minSize
     *            The requiring minimal extra character number
     * @return The string only contains expected character sequence
     */
    public static String extractChinese(StringBuilder builder, String text, int minSize) {
        String result = null;
        
        // The caller's builder is reused and still holds the kept characters after the call.
        builder.delete(0, builder.length());
        if (null != text) {
            final int size = text.length();
            for (int i = 0; i < size; i++) {
                char c = text.charAt(i);
                
                // Only chars from U+4E00 to U+9FBB are kept, so "a中b文" yields "中文".
                if ((c >= '\u4e00') && (c <= '\u9fbb')) {
                    builder.append(c);
                }
            }
            
            // Too few kept chars gives null: "中文" passes a minSize of 2 but not 3.
            if (builder.length() >= minSize) {
                result = builder.toString();
            }
        }
        
        return result;
    }
}
