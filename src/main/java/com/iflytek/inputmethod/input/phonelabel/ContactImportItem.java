/*
 * Holds one row of the contact import list: the entry text, its label, whether it is a header, the
 * index of its group's header, and a selection flag that starts false.
 */
package com.iflytek.inputmethod.input.phonelabel;

public final class ContactImportItem
{

    private String word;
    
    private String label;
    
    private boolean selected;
    
    private int position;
    
    private boolean header;
    
    /**
     * Index of the header row of the group this row belongs to, as returned by getType.
     */
    private int typeId;
    
    public ContactImportItem(int position, String word, String label, boolean isHeader, int typeId)
    {
        this.position = position;
        this.word = word;
        this.label = label;
        this.selected = false;
        this.header = isHeader;
        this.typeId = typeId;
    } 
    
    public final String getWord()
    {
        return this.word;
    }
  
    public final String getLabel()
    {
        return this.label;
    }
    
    public final boolean isSelected()
    {
        return this.selected;
    }
    
    public final void setSelected(boolean selected)
    {
        this.selected = selected;
    }
    
    public final boolean isHeader()
    {
        return this.header;
    }
    
    public final int getType()
    {
        return this.typeId;
    }
    
    public final String getDisplayTitle()
    {
        // Headers show only their word. Entries join label and word with a newline here and with a
        // colon in getDisplayText, so label Home and word 123 give Home:123 there.
        return this.header ? this.word : (label + "\n" + word);
    }
    
    public final String getDisplayText()
    {
        return this.header ? this.word : (label + ":" + word);
    }
}
