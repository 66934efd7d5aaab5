/*
 * Landscape variant that, on stop, only marks the setup window hidden instead of finishing.
 */
package com.iflytek.inputmethod.plugin.view;

public class PluginDefaultLandActivity extends PluginDefaultActivity {

    @Override
    protected final void exitActivity() {
        if (pluginSetup != null) {
            pluginSetup.setWindowStatus(false);
        }
    }
}
