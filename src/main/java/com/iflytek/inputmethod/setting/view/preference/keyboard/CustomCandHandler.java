/*
 * Takes message 1 from CustomCandDataListener and, the first time, installs the data in
 * CustomCandPage. It copies the data, keeps the non-null valid items, hands the copy to the
 * adapter, adds a footer and attaches the adapter to the list. Other message codes are ignored.
 */
package com.iflytek.inputmethod.setting.view.preference.keyboard;

import android.os.Handler;
import android.os.Message;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.iflytek.inputmethod.service.data.module.customcand.CustomCandData;
import com.iflytek.inputmethod.service.data.module.customcand.CustomCandData.CustomCandItem;
import com.iflytek.inputmethod.smartisan.R;

import java.util.ArrayList;
import java.util.List;

final class CustomCandHandler extends Handler
{

    final CustomCandPage page;
    CustomCandHandler(CustomCandPage page)
    {
        super();
        this.page = page;
    }

    @Override
    public final void dispatchMessage(Message msg)
    {
        switch(msg.what)
        {
        case 1:
            CustomCandData data = (CustomCandData)msg.obj;
            // the list is filled only once, keeping only valid items
            if(!page.loaded)
            {
                page.loaded = true;
                // The copy receives the filtered list, so items [A valid, null, B invalid, C
                // valid] leave [A, C]. A null item list leaves the page data null, and the adapter
                // then reports 0 rows.
                CustomCandData customCand = data.copyData();
                List<CustomCandItem> itemList = data.getItems();
                if(itemList == null)
                {
                    customCand = null;
                } else
                {
                    List<CustomCandItem> validItemList = new ArrayList<CustomCandItem>();
                    for(CustomCandItem item : itemList)
                        if(item != null && item.isValid())
                            validItemList.add(item);

                    customCand.setItems(validItemList);
                }
                page.data = customCand;
                page.adapter.setData(page.data);
                ImageView listFooter = new ImageView(page.context);
                listFooter.setBackgroundColor(page.context.getResources().getColor(R.color.setting_tab_background_color));
                // The footer fills the list width (-1 is MATCH_PARENT) and is 30 pixels high. Its
                // position equals the adapter count, which onItemClick relies on to ignore it.
                listFooter.setLayoutParams(new android.widget.AbsListView.LayoutParams(-1, 30));
                page.listView.addFooterView(listFooter);
                page.listView.setAdapter(page.adapter);
                page.adapter.notifyDataSetChanged();
            }
            break;

        default:
            break;
        }
    }
}
