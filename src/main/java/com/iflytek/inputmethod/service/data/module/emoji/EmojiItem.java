/*
 * Plain data holder for one emoji. EmojiItemParser fills title, source, text and code fields from
 * an INI section, and loadEmojiList sets the hidden flag.
 */
package com.iflytek.inputmethod.service.data.module.emoji;

public final class EmojiItem
{

    public EmojiItem()
    {
    }

    public final void setIndex(int i)
    {
        index = i;
    }

    public final int getIndex()
    {
        return index;
    }

    public final void setFixed(boolean flag)
    {
        fixed = flag;
    }

    public final boolean isFixed()
    {
        return fixed;
    }

    public final void setAlias(String s)
    {
        alias = s;
    }

    public final String getAlias()
    {
        return alias;
    }

    public final void setAnimated(boolean flag)
    {
        animated = flag;
    }

    public final boolean isAnimated()
    {
        return animated;
    }

    public final String getPreviewImage()
    {
        return previewImage;
    }

    /**
     * True for any non-null value, including an empty string.
     */
    public final boolean hasPreviewImage()
    {
        return previewImage != null;
    }

    public final void setPreviewImage(String s)
    {
        previewImage = s;
    }

    /**
     * loadEmojiList sets this to true for items read from built-in assets.
     */
    public final void setHidden(boolean flag)
    {
        hidden = flag;
    }

    public final boolean isHidden()
    {
        return hidden;
    }

    public final String getTitle()
    {
        return title;
    }

    public final void setTitle(String s)
    {
        title = s;
    }

    public final String getText()
    {
        return text;
    }

    public final void setText(String s)
    {
        text = s;
    }

    public final String getSrc()
    {
        return src;
    }

    public final void setSrc(String s)
    {
        src = s;
    }

    public final String getCode()
    {
        return code;
    }

    /**
     * EmojiItemParser stores here the characters built from hex code points, not the hex text
     * itself.
     */
    public final void setCode(String s)
    {
        code = s;
    }

    public final String getSoftbankCode()
    {
        return softbankCode;
    }

    /**
     * Holds one char decoded from the "softbank" key.
     */
    public final void setSoftbankCode(String s)
    {
        softbankCode = s;
    }

    public final void setDescription(String s)
    {
        description = s;
    }

    public final String getDescription()
    {
        return description;
    }

    public final String getLabel()
    {
        return label;
    }

    public final void setLabel(String s)
    {
        label = s;
    }

    public final int getOrder()
    {
        return order;
    }

    public final void setOrder(int i)
    {
        order = i;
    }

    private String title;
    private String text;
    /**
     * Set by SRC, and overwritten when an IMAGE key resolves to a source.
     */
    private String src;
    private String code;
    private boolean hidden;
    private String alias;
    private boolean fixed;
    private String previewImage;
    private boolean animated;
    private int index;
    private String description;
    private String label;
    private int order;
    private String softbankCode;
}
