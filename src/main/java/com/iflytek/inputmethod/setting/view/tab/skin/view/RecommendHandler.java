/*
 * Shows the floating susicon popup on the handler's thread. SkinRecommendView.postPopupShow sends
 * message 1 with a 300 ms delay, and the popup is shown only if the view is still resumed and
 * attached when the message arrives.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view;

import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

final class RecommendHandler extends Handler {

    final SkinRecommendView skinView;

    RecommendHandler(SkinRecommendView skinRecommendView) {
        super();
        this.skinView = skinRecommendView;
    }

    @Override
    public final void handleMessage(Message msg) {
        // While the view's requested flag is set, every message is dropped.
        if (!skinView.requested) {
            switch (msg.what) {
                case 1:
                    // Show the floating popup just above the bottom of the attached root view.
                    if (skinView.popupWindow != null && skinView.rootView != null
                            && !skinView.popupWindow.isShowing()
                            && skinView.requestState == RequestState.RESUMED
                            && (ViewGroup) skinView.rootView.getParent() != null) {
                        // The negative y offset lifts the popup by 95% of the root height,
                        // rounded. For a 1000 px root, -(950 + 0.5) = -950.5, which casts to -950.
                        skinView.popupWindow.showAsDropDown(skinView.rootView, 0,
                                (int) (-(skinView.rootView.getHeight() * 0.95f + 0.5)));
                    }
                    break;
            }
        }
    }
}
