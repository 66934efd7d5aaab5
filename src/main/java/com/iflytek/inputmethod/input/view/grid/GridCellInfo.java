/*
 * Per-item cell record that adds the column and row assigned during page layout.
 */
package com.iflytek.inputmethod.input.view.grid;

/**
 * 
 * 不规则Grid的CellInfo，扩展了COLUMN、ROW与SPAN字段。
 * 
 */
public final class GridCellInfo extends GridItemBase
{
    
    public int column;
    
    public int row;
    
    
}
