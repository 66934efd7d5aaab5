/*
 * Caches the four child views of one contact import row, so recycled rows skip repeated lookups.
 */
package com.iflytek.inputmethod.input.phonelabel;

import android.widget.CheckBox;
import android.widget.TextView;

final class ContactImportViewHolder
{
    TextView titleView;
    
    TextView stringView;
    
    TextView typeView;
       
    CheckBox checkBox;
}
