/*
 * Database-mapped content record stored in greetings_table. It adds a category id and a validity
 * period to the fields inherited from ContentInfo.
 */
package com.iflytek.inputmethod.service.assist.blc.entity;

import com.iflytek.db.annotation.DbField;
import com.iflytek.db.annotation.DbTable;

@DbTable(name = "greetings_table")
public class GreetingsEntity extends ContentInfo {

    public static final long serialVersionUID = -4727576458595555997L;

    /**
     * Mapped to the column named catergoryid, which is spelled differently from the field name.
     */
    @DbField(name = "catergoryid")
    protected long categoryId;
    @DbField(name = "validperiod")
    protected long validPeriod;

    public GreetingsEntity()
    {

    }

    public final void setCategoryId(long categoryid) {
        categoryId = categoryid;
    }

    public final long getCategoryId() {
        return categoryId;
    }

    public final void setValidPeriod(long validperiod) {
        validPeriod = validperiod;
    }

    public final long getValidPeriod() {
        return validPeriod;
    }
}
