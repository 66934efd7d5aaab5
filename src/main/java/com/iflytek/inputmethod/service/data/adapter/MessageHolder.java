/*
 * Pairs an integer message type with an untyped payload object in two public fields.
 */
package com.iflytek.inputmethod.service.data.adapter;

public final class MessageHolder
{
    public int type;
    
    public Object payload;
    
    public MessageHolder(int type, Object payload)
    {
        this.type = type;
        this.payload = payload;
    }
}
