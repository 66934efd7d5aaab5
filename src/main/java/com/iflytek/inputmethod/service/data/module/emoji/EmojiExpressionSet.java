/*
 * Mutable holder for an expression group, built by EmojiSetParser from a type, a size and a list
 * of child EmojiItems. Other fields carry folder, file name, flags, bounds and support entries set
 * by other code. Getters return the stored arrays and lists themselves, so changes made through
 * them are shared.
 */
package com.iflytek.inputmethod.service.data.module.emoji;

import java.util.ArrayList;

public final class EmojiExpressionSet
{

    public EmojiExpressionSet()
    {
    }

    public final void setSelected(boolean flag)
    {
        selected = flag;
    }

    public final boolean isSelected()
    {
        return selected;
    }

    public final String getFolder()
    {
        return folder;
    }

    public final void setFolder(String s)
    {
        folder = s;
    }

    public final void setEnabled(boolean flag)
    {
        enabled = flag;
    }

    public final boolean isEnabled()
    {
        return enabled;
    }

    public final ArrayList<EmojiConfigItem.EmojiSupportItem> getSupportItems()
    {
        return supportItems;
    }

    public final void setSupportItems(ArrayList<EmojiConfigItem.EmojiSupportItem> arraylist)
    {
        supportItems = arraylist;
    }

    public final void setFileName(String s)
    {
        fileName = s;
    }

    public final String getFileName()
    {
        return fileName;
    }

    public final void setType(int i)
    {
        type = i;
    }

    public final int getType()
    {
        return type;
    }

    public final void setSize(String s)
    {
        size = s;
    }

    public final String getSize()
    {
        return size;
    }

    public final void setOuterBounds(int ai[])
    {
        outerBounds = ai;
    }

    public final int[] getOuterBounds()
    {
        return outerBounds;
    }

    public final void setInnerBounds(int ai[])
    {
        innerBounds = ai;
    }

    public final int[] getInnerBounds()
    {
        return innerBounds;
    }

    /**
     * Null until addItem or setItems is called.
     */
    public final ArrayList<EmojiItem> getItems()
    {
        return items;
    }

    public final void setItems(ArrayList<EmojiItem> arraylist)
    {
        items = arraylist;
    }

    /**
     * Creates the list on first use. Items keep the order they were added, and duplicates are
     * allowed.
     */
    public final void addItem(EmojiItem emojiitem)
    {
        if(items == null)
            items = new ArrayList<EmojiItem>();
        items.add(emojiitem);
    }

    private String fileName;
    private String folder;
    /**
     * Set from the decoded "type" key by EmojiSetParser.
     */
    private int type;
    /**
     * Kept as the raw string from the "size" key.
     */
    private String size;
    private int outerBounds[];
    private int innerBounds[];
    private ArrayList<EmojiItem> items;
    private boolean enabled;
    private boolean selected;
    private ArrayList<EmojiConfigItem.EmojiSupportItem> supportItems;
}
