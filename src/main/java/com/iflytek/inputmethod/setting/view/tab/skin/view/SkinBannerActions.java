/*
 * Turns a tapped banner item into navigation. Action 1 opens item.param as a URI. Action 2 moves
 * to a theme category or a theme detail page, depending on item.type. Action 4 opens an Mmp
 * activity with the param. An item with an empty param, or any other action or type, does nothing.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.setting.SettingLauncher;
import com.iflytek.inputmethod.setting.view.layout.IntentLauncher;
import com.iflytek.inputmethod.setting.view.manager.base.ActivityResultHandler;
import com.iflytek.util.SmartBarUtils;

import java.util.TreeMap;

public final class SkinBannerActions {
    public static void dispatchBannerAction(final Context context, final ActionItem item, final ActivityResultHandler mResultHandler, final ExternalAssistManager serverhelper) {

        // Every branch uses item.param, so a null or empty param skips the whole switch.
        if (!TextUtils.isEmpty(item.param)) {
            Intent intent = null;
            switch (item.action) {
                case 1:
                    IntentLauncher.openUri(context, item.param);
                    break;
                case 2:
                    switch (item.type) {
                        case 0:
                            // Type 0 needs an all-digit param, which becomes the category id; the
                            // click is logged as FT13001 with detail "banner" when a logger
                            // exists.
                            if (!TextUtils.isEmpty(item.param) && TextUtils.isDigitsOnly(item.param)) {
                                long id = Long.parseLong(item.param);

                                TreeMap map = new TreeMap();
                                map.put("opcode", "FT13001");
                                map.put("d_assort_detail", "banner");

                                if (serverhelper != null && serverhelper.getLogger() != null) {
                                    serverhelper.getLogger().recordMap(1, map);
                                }

                                //智能栏
                                if (SmartBarUtils.hasSmartBar()) {
                                    // On devices with a smart bar, the category screen is launched
                                    // directly through SettingLauncher under code 8192.
                                    Bundle bundle = new Bundle();
                                    bundle.putString("ClassiflyThemeName", item.label);
                                    bundle.putLong("ClassiflyThemeId", id);
                                    SettingLauncher.launch(context, bundle, 8192);
                                } else {
                                    // Otherwise the same name and id go to the result handler as
                                    // code 8192 with result 1; with no handler the tap is dropped.
                                    if (mResultHandler != null) {
                                        intent = new Intent();
                                        intent.putExtra("ClassiflyThemeName", item.label);
                                        intent.putExtra("ClassiflyThemeId", id);
                                        mResultHandler.onActivityResult(8192, 1, intent);
                                    }
                                }

                            }
                            break;
                        case 1://详情页
                            if (mResultHandler != null) {
                                // Type 1 passes the param as an unparsed ThemeId string, together
                                // with the detail switch action, under code 7424.
                                intent = new Intent();
                                intent.setAction("com.iflytek.inputmethod.theme.switchto.detail");
                                intent.putExtra("ThemeId", item.param);
                                mResultHandler.onActivityResult(7424, 1, intent);
                            }
                            break;
                        default:
                            break;
                    }

                    break;
                case 4:
                    IntentLauncher.startMmpActivity(context, item.param, true);
                    break;
                default:
                    break;
            }
        }
    }
}
