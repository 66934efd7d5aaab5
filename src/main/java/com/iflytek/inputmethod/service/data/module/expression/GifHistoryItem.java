package com.iflytek.inputmethod.service.data.module.expression;

import com.iflytek.db.annotation.DbTable;

/**
 * Gif历史记录表
 * 
 */
@DbTable(name = "gif_history_table")
public class GifHistoryItem extends EmojiHistoryItem {
}
