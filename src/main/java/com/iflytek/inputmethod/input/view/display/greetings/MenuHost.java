/*
 * Lets a menu body ask its host to close and to report the editor's field id.
 */
package com.iflytek.inputmethod.input.view.display.greetings;

public interface MenuHost
{
    public void close();
    
    public int getFieldId();
}
