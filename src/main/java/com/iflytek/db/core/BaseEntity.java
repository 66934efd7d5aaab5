/*
 * Root of every stored entity, carrying the numeric identifier mapped to the column named id.
 */
package com.iflytek.db.core;

import com.iflytek.db.annotation.DbField;

public abstract class BaseEntity {

    /**
     * 唯一标识号
     */
    @DbField(name = "id")
    protected long id;

    public final long getId() {
        return id;
    }

    public final void setId(long id) {
        this.id = id;
    }

}
