/*
 * Picks a sender by platform version: below SDK 4 a QqSender, otherwise a QqFriendSender; e.g. SDK
 * 8 sets byte0 to 6 and gets a QqFriendSender.
 */
package com.iflytek.inputmethod.input.expression;

import android.content.Context;

import com.iflytek.common.util.device.DeviceUtils;
import com.iflytek.inputmethod.input.controller2.DialogHost;

public final class ShareSenderFactory
{

    public static ShareSender createSender(DialogHost dialoghost, Context context)
    {
        byte byte0;
        // SDK 4 through 7 and SDK 8 and up get different codes but the same sender type.
        if(DeviceUtils.getSdkVersion() < 4)
            byte0 = 0;
        else
        if(DeviceUtils.getSdkVersion() < 8)
            byte0 = 2;
        else
            byte0 = 6;
        switch(byte0)
        {
        default:
            return null;

        case 0:
            return new QqSender(dialoghost, context);

        case 2:
            return new QqFriendSender(dialoghost, context);

        case 6:
            return new QqFriendSender(dialoghost, context);
        }
    }
}
