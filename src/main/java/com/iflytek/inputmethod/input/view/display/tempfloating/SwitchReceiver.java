/*
 * Receives the broadcast that turns the float panel setting on or off, stores the choice in the
 * manager's settings, and records the change as a stat event.
 */
package com.iflytek.inputmethod.input.view.display.tempfloating;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iflytek.inputmethod.service.assist.log.interfaces.LogSink;

import java.util.TreeMap;

final class SwitchReceiver extends BroadcastReceiver {
    final SearchSugManager owner;
    SwitchReceiver(final SearchSugManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("action_switch_show_fixed_view".equals(action)) {
            // A missing extra counts as on.
            boolean isOpen = intent.getBooleanExtra("extra_switch", true);
            TreeMap<String, String> scene = new TreeMap<>();
            scene.put("opcode", "FT21005");
            scene.put("d_entrance", "h5");
            if (isOpen) {
                owner.settings.setRingDiyFloatWindow(true);
                scene.put("d_switch", "on");
            } else {
                owner.settings.setRingDiyFloatWindow(false);
                scene.put("d_switch", "off");
                // Turning the setting off also closes a showing panel; turning it on shows nothing
                // right away.
                if (owner.planPanel != null) {
                    owner.planPanel.dismiss();
                }
            }
            LogSink logger = owner.reporter.getLogger();
            // The map is sent only when a logger exists, and the logger is closed right after
            // recording.
            if (logger != null) {
                logger.recordMap(1, scene);
                logger.close();
            }
        }
    }
}
