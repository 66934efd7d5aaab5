/*
 * Click handler for AboutSettingView that closes its dialog, then sends request code 5632 to the
 * host's callback with result 1 and an intent whose extra "web" is 1.
 */
package com.iflytek.inputmethod.setting.view.tab.download;

import android.content.Intent;
import android.view.View;

final class ShowSettingClickListener implements View.OnClickListener {
    final AboutSettingView host;

    ShowSettingClickListener(AboutSettingView host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        host.dismissDialog();
        Intent intent = new Intent();
        intent.putExtra("web", 1);
        host.callback.onActivityResult(5632, 1, intent);
    }
}
