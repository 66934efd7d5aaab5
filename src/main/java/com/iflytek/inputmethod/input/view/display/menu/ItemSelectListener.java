package com.iflytek.inputmethod.input.view.display.menu;

import com.iflytek.inputmethod.service.data.adapter.MessageHolder;

/**
 * Title: ItemSelectListener<br>
 * Description: 消息提醒<br>
 */
public interface ItemSelectListener {

    /**
     * 点击菜单消息回调<br>
     * 
     * @param type
     * 1-消息提醒<br>
     */
    void onItemSelected(int type, int position, MessageHolder param);
}
