/*
 * Query description whose fields only this package can set, filled by QueryParamsBuilder. Limit
 * and offset are held as decimal strings, and any part never set stays null.
 */
package com.iflytek.db.core;

public final class QueryParams {

    /**
     * 查询条件
     */
    String[] columns;

    String selection;

    /**
     * 具体条件
     */
    String[] whereArgs;

    String limit;

    String offset;

    String orderBy;

    QueryParams() {

    }

    public final String[] getColumns() {
        return columns;
    }

    public final String[] getWhereArgs() {
        return whereArgs;
    }

    public final String getSelection() {
        return selection;
    }

    public final String getOrderBy() {
        return orderBy;
    }

    public final String getLimit() {
        return limit;
    }

    public final String getOffset() {
        return offset;
    }


}
