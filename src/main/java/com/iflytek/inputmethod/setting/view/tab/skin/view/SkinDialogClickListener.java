/*
 * Click handler for a choice dialog that saves the picked option to the skin-change preferences
 * and shows its label in the activity. Mode 1 edits the change interval and updateSettingText.
 * Mode 2 edits the network setting and updateWapSettingText. Any other mode only dismisses the
 * dialog.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view;

import android.content.DialogInterface;

final class SkinDialogClickListener implements DialogInterface.OnClickListener
{
    final SettingSkinChangeActivity owner;
    final String[] options;
    final int mode;

    SkinDialogClickListener(SettingSkinChangeActivity activity, String[] contents, int flag)
    {
        this.owner = activity;
        this.options = contents;
        this.mode = flag;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // Indexes past the options array are ignored, which also keeps options[which] in range.
        if (which < options.length)
        {
            // Positions 0 and 1 store their own index, position 2 stores 3 and position 3 stores
            // 7; for example, tapping the third entry saves 3.
            if (mode == 1)
            {
                if (which == 2)
                {
                    owner.skinData.getPreferenceSettings().setSkinChangeInterval(3);
                }
                else if (which == 3)
                {
                    owner.skinData.getPreferenceSettings().setSkinChangeInterval(7);
                }
                else
                {
                    owner.skinData.getPreferenceSettings().setSkinChangeInterval(which );
                }
                owner.updateSettingText.setText(options[which]);
            }
            else if (mode == 2)
            {
                // Position 1 stores 2; every other position stores 1.
                if (which == 1)
                {
                    owner.skinData.getPreferenceSettings().setSkinChangeNet(2);
                }
                else
                {
                    owner.skinData.getPreferenceSettings().setSkinChangeNet(1);
                }
                owner.updateWapSettingText.setText(options[which]);
            }
        }
        // The dialog is dismissed on every click, including ignored ones.
        dialog.dismiss();
    }
}
