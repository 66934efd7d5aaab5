/*
 * Runs when the delete confirmation dialog is accepted. It logs an operation code through the
 * external logger. It then asks the adapter's item listener to delete the row position held by the
 * originating delete click listener.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view.soundegg;

import android.content.DialogInterface;

import java.util.TreeMap;

//
// 确认删除
//
final class DeleteConfirmListener implements DialogInterface.OnClickListener
{
    final DeleteRecordClickListener deleteClick;

    DeleteConfirmListener(DeleteRecordClickListener deleteClick)
    {
        this.deleteClick = deleteClick;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        TreeMap treemap = new TreeMap();
        treemap.put("opcode", "FT28006");
        // Logging is skipped when no logger is available; the delete call does not depend on it.
        if (deleteClick.adapter.externalService.getLogger() != null)
        {
            deleteClick.adapter.externalService.getLogger().recordMap(1, treemap);
        }
        if (deleteClick.adapter.listener != null)
        {
            deleteClick.adapter.listener.onDelete(deleteClick.position);
        }
    }
}
