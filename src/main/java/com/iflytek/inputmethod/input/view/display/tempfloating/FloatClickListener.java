/*
 * Runs when the floating window view is clicked. It reads the action and statistics fields that
 * the controller holds at that moment, opens a URL or URI for the two handled action codes, and
 * then records a click event to the assist logger.
 */
package com.iflytek.inputmethod.input.view.display.tempfloating;

import android.text.TextUtils;
import android.view.View;

import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.input.engine.search.action.SearchUtils;
import com.iflytek.inputmethod.service.assist.log.interfaces.LogSink;
import com.iflytek.inputmethod.setting.view.layout.IntentLauncher;

import java.util.TreeMap;

final class FloatClickListener
        implements View.OnClickListener
{
    final FloatWindowController owner;

    FloatClickListener(FloatWindowController controller)
    {
        this.owner = controller;
    }

    @Override
    public final void onClick(View view)
    {
        if (DebugLog.isEnabled())
        {
            DebugLog.log(FloatWindowController.TAG, new StringBuilder("handlePerformClick(), mAction is ").append(this.owner.action).append(", mActionParam is ").append(this.owner.actionParam).toString());
        }
        // Both the action code and its parameter must be non-empty; otherwise nothing opens and no
        // click event is logged.
        if ((TextUtils.isEmpty(this.owner.action)) || (TextUtils.isEmpty(this.owner.actionParam))) {
            return;
        }
        // For action "106" the parameter is a base URL. Search parameters from the monitor's
        // statistics and callback are appended to it, and the result opens in the popup activity;
        // an empty result opens nothing.
        if (this.owner.action.equals("106"))
        {
            String url = SearchUtils.appendSearchParams(this.owner.actionParam, this.owner.inputMonitor.getStatistics(), this.owner.inputMonitor.getCallback());
            if (DebugLog.isEnabled()) {
                DebugLog.log(FloatWindowController.TAG, new StringBuilder().append("handlePerformClick(), url is ").append(url).toString());
            }
            if (!TextUtils.isEmpty(url)) {
                IntentLauncher.startMmpPopupActivity(this.owner.context, url, 2);
            }
        }
        else if (this.owner.action.equals("100"))
        {
            IntentLauncher.openUri(this.owner.context, this.owner.actionParam);
        }

        // Logging runs for every non-empty action. That includes codes other than the two handled
        // above, and a "106" whose URL came back empty.
        String pkg = this.owner.pkg;
        String planId = this.owner.planId;
        String partner = this.owner.partner;
        LogSink logSink = this.owner.inputMonitor.getLogger();
        if (logSink != null) {
            String logTag = "FT21002";
            TreeMap<String, String> map = new TreeMap<>();
            map.put("opcode", logTag);
            map.put("d_pkg", pkg);
            map.put("d_partner", partner);
            map.put("d_planid", planId);
            logSink.recordMap(1, map);
            logSink.close();
        }
    }
}
