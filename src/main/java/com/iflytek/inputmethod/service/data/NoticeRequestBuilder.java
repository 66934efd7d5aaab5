/*
 * Builds string parameter maps for notice requests, each keyed by an opcode and a notice id. All
 * helpers are static, and joinIds serves buildNoticeIds.
 */
package com.iflytek.inputmethod.service.data;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.HashMap;

public final class NoticeRequestBuilder {
    /**
     * Ids are joined by commas, so {3, 7, 9} gives notice_id 3,7,9, and an empty array gives an
     * empty string.
     */
    public static HashMap<String, String> buildNoticeIds(int[] ids) {
        HashMap<String, String> params = new HashMap<>();
        params.put("opcode", "FD03001");
        params.put("notice_id", joinIds(ids));
        return params;
    }

    public static HashMap<String, String> buildMsgPosRequest(int id, int pos) {
        HashMap<String, String> params = new HashMap();
        params.put("opcode", "FD03002");
        params.put("notice_id", String.valueOf(id));
        params.put("msg_scn_pos", String.valueOf(pos));
        return params;
    }

    public static HashMap<String, String> buildNoticeRequest(int id) {
        HashMap<String, String> params = new HashMap();
        params.put("opcode", "FD03003");
        params.put("notice_id", String.valueOf(id));
        return params;
    }

    /**
     * Returns null when data is null or either id is absent, since a missing key reads as -1. Only
     * the opcodes FT38003 and FT38002 also get d_plugid and d_state, which is sus when state is
     * true and fail otherwise. Any other opcode gets just the three base keys.
     */
    public static HashMap<String, String> buildPluginDownloadParams(boolean state, String opcode, String plugId, Bundle data) {
        int noticeId = -1;
        if (data != null) {
            noticeId = data.getInt("plugin_download_from_notice_msg_id", -1);
            int showId = data.getInt("plugin_download_from_notice_show_id", -1);
            if (!(noticeId == -1 || showId == -1)) {
                HashMap<String, String> params = new HashMap<>();
                params.put("opcode", opcode);
                params.put("notice_id", String.valueOf(noticeId));
                params.put("msg_scn_pos", String.valueOf(showId));
                if (TextUtils.equals(opcode, "FT38003") || TextUtils.equals(opcode, "FT38002")) {
                    if (state) {
                        params.put("d_state", "sus");
                    } else {
                        params.put("d_state", "fail");
                    }
                    params.put("d_plugid", plugId);
                }
                return params;
            }
        }
        return null;
    }

    private static String joinIds(int[] ids) {
        StringBuilder sb = new StringBuilder();
        int len = ids.length;
        for (int i = 0; i < len; i++) {
            sb.append(ids[i]);
            // A comma goes after every id except the last, so a one-element array yields just that
            // id.
            if (i < len - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }
}
