/*
 * Collects query parts through chained setters and copies them into a new QueryParams on each
 * build. Later setter calls therefore do not change a result already built, though the whereArgs
 * array itself is shared.
 */
package com.iflytek.db.core;

/**
 * 本地查询参数设置类
 */
public final class QueryParamsBuilder {

    /**
     * 查询条件
     */
    private String[] columns;

    /**
     * 具体条件
     */
    private String[] whereArgs;

    private String limit;

    private String offset;

    private String selection;

    private String orderBy;

    public QueryParamsBuilder() {

    }

    public final QueryParams build() {
        QueryParams params = new QueryParams();
        params.columns = this.columns;
        params.whereArgs = this.whereArgs;
        params.selection = this.selection;
        params.limit = this.limit;
        params.offset = this.offset;
        params.orderBy = this.orderBy;
        return params;
    }

    /**
     * 对应的where条件语句
     */
    public final QueryParamsBuilder setWhereArgs(String... whereArgs) {
        // The varargs array itself is kept, and each build hands on that same array.
        this.whereArgs = whereArgs;
        return this;
    }

    public final QueryParamsBuilder setSelection(String selection) {
        this.selection = selection;
        return this;
    }

    public final QueryParamsBuilder setLimit(int limit) {
        // Stored as text, so 20 becomes "20"; negative values are not checked.
        this.limit = String.valueOf(limit);
        return this;
    }

    public final QueryParamsBuilder setOffset(int offset) {
        this.offset = String.valueOf(offset);
        return this;
    }
}
