/*
 * Opens GreetingsDetailActivity for the tapped category after closing the host menu. It passes the
 * category's sort index as classId, its title and the host's editor field id.
 */
package com.iflytek.inputmethod.input.view.display.greetings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.iflytek.inputmethod.service.assist.blc.entity.ContentInfo;

final class ItemClickListener implements AdapterView.OnItemClickListener {
    final GreetingsPanel panel;

    ItemClickListener(GreetingsPanel greetingsPanel) {
        this.panel = greetingsPanel;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        this.panel.menuHost.close();
        // The list's first row is its refresh header
        int index = i - 1;
        // Taps on the header or footer fall outside categories and only close the menu. For
        // example, with 3 categories, position 1 opens the first one and position 4, the footer,
        // opens nothing.
        if (index >= 0 && index < this.panel.categories.size()) {
            ContentInfo contentInfo = this.panel.categories.get(index);
            if (contentInfo != null) {
                int sortIndex = contentInfo.getSortIndex();
                String title = contentInfo.getTitle();
                int fieldId = this.panel.menuHost.getFieldId();
                Intent intent = new Intent(this.panel.context, GreetingsDetailActivity.class);
                intent.setFlags(872415232);
                Bundle bundle = new Bundle();
                bundle.putInt("classId", sortIndex);
                bundle.putString("title", title);
                bundle.putInt("key_editorinfo_filedid", fieldId);
                intent.putExtras(bundle);
                this.panel.context.startActivity(intent);
            }
        }
    }
}
