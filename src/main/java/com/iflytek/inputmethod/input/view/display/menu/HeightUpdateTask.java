/*
 * Runnable posted to the anchor view after a release. If the height popup is still showing and the
 * anchor is shown, it moves the popup so that its bottom sits currentHeight below the anchor's top
 * in the window.
 */
package com.iflytek.inputmethod.input.view.display.menu;

import android.view.View;

final class HeightUpdateTask implements Runnable
{
    final HeightAdjustPopup heightPopup;

    HeightUpdateTask(HeightAdjustPopup heightPopup)
    {
        this.heightPopup = heightPopup;
    }

    @Override
    public final void run()
    {
        View container = this.heightPopup.anchorProvider.getView();
        if(this.heightPopup.popupWindow != null && this.heightPopup.popupWindow.isShowing())
        {
            if(container != null && container.isShown())
            {
                int[] location = new int[2];
                container.getLocationInWindow(location);

                // Same placement as in setLevel, but using the new panel height instead of the key
                // height.
                int dy = this.heightPopup.popupWindow.getHeight() - this.heightPopup.currentHeight - location[1];
                this.heightPopup.popupWindow.update(0, -dy, this.heightPopup.popupWindow.getWidth(), this.heightPopup.popupWindow.getHeight());
            }
        }

    }
}
