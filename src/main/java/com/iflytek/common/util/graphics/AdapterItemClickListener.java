/*
 * Lets a tap on a contact row flip that row's selection in the adapter that the confirm button
 * later reads, then asks the list to redraw so the check mark follows the tap.
 */
package com.iflytek.common.util.graphics;

import android.view.View;
import android.widget.AdapterView;

import com.iflytek.inputmethod.input.phonelabel.ContactImportAdapter;

final class AdapterItemClickListener implements AdapterView.OnItemClickListener {

    final ContactImportAdapter adapter;

    AdapterItemClickListener(ContactImportAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 切换点击项的选中状态并刷新列表。
        adapter.toggleItem(position);
        adapter.notifyDataSetChanged();
    }
}
