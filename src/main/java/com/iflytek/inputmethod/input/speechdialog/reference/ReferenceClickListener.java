/*
 * Handles a click on the reference popup's inner box. It first runs the view's listener, which for
 * ReferencePopup closes the window, then opens settings with a bundle holding a back-view code and
 * a source code.
 */
package com.iflytek.inputmethod.input.speechdialog.reference;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.iflytek.inputmethod.service.assist.blc.entity.BlcConfig;
import com.iflytek.inputmethod.setting.SettingLauncher;

final class ReferenceClickListener
        implements
            View.OnClickListener {
    final Context context;
    final ReferenceView referenceView;

    ReferenceClickListener(ReferenceView view, Context ctx) {
        referenceView = view;
        context = ctx;
    }

    @Override
    public final void onClick(View v) {
        if (referenceView.listener != null) {
            referenceView.listener.run();
        }
        // the target view depends on two remote config switches
        int launchView = BlcConfig.getIntValue("110043") == 1
                && BlcConfig.getIntValue("110089") == 1 ? 768 : 7168;
        // Both switches must equal 1 to choose 768; any other mix, e.g. 110043 at 1 and 110089 at
        // 0, gives 7168.
        Bundle bundle = new Bundle();
        bundle.putInt("back_view", 12288);
        bundle.putInt("launch_view_from_type", 7168);
        SettingLauncher.launch(context, bundle, launchView);
    }
}
