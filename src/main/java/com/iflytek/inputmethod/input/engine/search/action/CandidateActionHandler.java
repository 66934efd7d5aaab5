/*
 * Routes a tapped search-suggestion item to whatever its numeric action code selects: a URI, a
 * settings page, a plugin detail screen, an mmp page or popup, a third-party app, or a queued
 * download. A single static method parses the item's action string and switches on it. The boolean
 * result tells the caller whether the item was consumed. Nothing is stored between calls, so each
 * call depends only on its arguments and the services passed in.
 */
package com.iflytek.inputmethod.input.engine.search.action;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.iflytek.business.operation.impl.pb.search.SearchSugProtos;
import com.iflytek.common.util.device.NetworkUtils;
import com.iflytek.common.util.device.StorageUtils;
import com.iflytek.inputmethod.input.controller2.DialogHost;
import com.iflytek.inputmethod.input.controller2.DialogToastHost;
import com.iflytek.inputmethod.plugin.view.PluginDetailActivity;
import com.iflytek.inputmethod.service.assist.download.DownloadObserverInfo;
import com.iflytek.inputmethod.service.assist.download.DownloadUtils;
import com.iflytek.inputmethod.service.assist.download.callback.DownloadController;
import com.iflytek.inputmethod.service.assist.download.handle.TaskStatus;
import com.iflytek.inputmethod.service.assist.external.remote.AssistManager;
import com.iflytek.inputmethod.setting.SettingLauncher;
import com.iflytek.inputmethod.setting.view.layout.IntentLauncher;
import com.iflytek.inputmethod.smartisan.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Holds only a static entry point, so it is never instantiated by the shown code.
 */
public final class CandidateActionHandler
{
    /**
     * Returns false for a null item, an empty or non-numeric action, or an unknown code. Codes
     * 100, 101, 102, 103, 106 and 107 also return false when the action param is empty. The type
     * argument is read only by code 106, and assistManager only by codes 103 and 106.
     */
    public static boolean handleCandidateAction(Context context, DialogHost globalDialogHosts, AssistManager assistManager, SearchSugProtos.Item searchSugItem, String type)
    {
        if (searchSugItem != null)
        {
            String action = searchSugItem.getAction();
            if (!TextUtils.isEmpty(action))
            {
                // Starting at -1 means a non-numeric action falls through every case to the final
                // return false; for example "abc" throws, the catch leaves -1, and the switch
                // matches nothing.
                int actionCode = -1;
                try
                {
                    actionCode = Integer.parseInt(action);
                } catch (NumberFormatException e)
                {
                }
                switch (actionCode)
                {
                    case 100:
                    {
                        String actionParam = searchSugItem.getActionparam();
                        if (!TextUtils.isEmpty(actionParam))
                        {
                            // The action param is handed over unchanged as the URI to open.
                            IntentLauncher.openUri(context, actionParam);
                            return true;
                        }

                        return false;
                    }
                    case 101:
                    {
                        String actionParam = searchSugItem.getActionparam();
                        if (!TextUtils.isEmpty(actionParam))
                        {
                            // A non-empty param with a biztype other than theme, app or expression
                            // opens nothing, yet still returns true below.
                            if (TextUtils.equals(searchSugItem.getBiztype(), "theme"))
                            {
                                Bundle bundle = new Bundle();
                                bundle.putString("ThemeId", actionParam);
                                SettingLauncher.launch(context, bundle, 7424);
                            }
                            else
                            {
                                if (TextUtils.equals(searchSugItem.getBiztype(), "app"))
                                {
                                    // The intent is launched through the context cast to
                                    // DialogToastHost, so this branch requires the caller's
                                    // context to implement that interface.
                                    Intent localIntent = new Intent(context, PluginDetailActivity.class);
                                    localIntent.putExtra("ID", actionParam);
                                    localIntent.putExtra("download_origin", "from_message");
                                    ((DialogToastHost) context).launchActivity(localIntent);
                                }
                                else if (TextUtils.equals(searchSugItem.getBiztype(), "expression"))
                                {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("Expression_ItemId", actionParam);
                                    SettingLauncher.launch(context, bundle, 6912);
                                }
                            }

                            return true;
                        }

                        return false;
                    }
                    case 102:
                    {
                        String actionParam = searchSugItem.getActionparam();
                        if (!TextUtils.isEmpty(actionParam))
                        {
                            // The param is passed as-is; what the true flag changes is decided
                            // inside IntentLauncher.
                            IntentLauncher.startMmpActivity(context, actionParam, true);
                            return true;
                        }

                        return false;
                    }
                    case 103:
                    {
                        String actionParam = searchSugItem.getActionparam();
                        if (!TextUtils.isEmpty(actionParam))
                        {
                            // The network check runs before the storage check, and each failure
                            // shows its own toast. Both still return true, so the caller treats
                            // the item as consumed even though nothing was queued.
                            if (!NetworkUtils.isAnyNetworkConnected(context))
                            {
                                globalDialogHosts.showToastTip(context.getString(R.string.network_connection_exception));
                                return true;
                            }
                            if (!StorageUtils.isExternalStorageMounted())
                            {
                                globalDialogHosts.showToastTip(context.getString(R.string.error_sdcard_invalid));
                                return true;
                            }
                            // If no download controller is available, nothing is queued, but the
                            // result is still true.
                            DownloadController callback = assistManager.getDownloadController();
                            if (callback != null)
                            {
                                DownloadObserverInfo specifiedTaskInfo = callback.getTaskInfo(actionParam);
                                // The task is keyed by the action param. An existing task in an
                                // error state is resumed, while a missing task or one in any other
                                // state leads to an add call with the mmp application type strings
                                // and the download directory.
                                if (specifiedTaskInfo != null && TaskStatus.isError(specifiedTaskInfo.getStatus()))
                                {
                                    callback.resumeTask(actionParam);
                                }
                                else
                                {
                                    callback.addTaskWithExtras(3, context.getString(R.string.downloadType_mmp_application), context.getString(R.string.downloadType_mmp_application_desc), actionParam, DownloadUtils.getDownloadPath(), null, 262155);
                                }
                            }

                            return true;
                        }

                        return false;
                    }
                    case 104:
                    {
                        // Every path through code 104 returns true, even when nothing launches;
                        // for example biztype app with param "3", or biztype theme with an empty
                        // param, opens no page.
                        if (TextUtils.equals(searchSugItem.getBiztype(), "app"))
                        {
                            if (!TextUtils.isEmpty(searchSugItem.getActionparam()))
                            {
                                if (TextUtils.equals(searchSugItem.getActionparam(), "8"))
                                {
                                    SettingLauncher.launch(context, null, 1858);
                                }
                                else if (TextUtils.equals(searchSugItem.getActionparam(), "5"))
                                {
                                    SettingLauncher.launch(context, null, 1859);
                                }
                                else if (TextUtils.equals(searchSugItem.getActionparam(), "2"))
                                {
                                    SettingLauncher.launch(context, null, 1857);
                                }
                            }
                        }
                        else if (TextUtils.equals(searchSugItem.getBiztype(), "expression"))
                        {
                            SettingLauncher.launch(context, null, 6656);
                        }
                        else if (TextUtils.equals(searchSugItem.getBiztype(), "thesaurus"))
                        {
                            SettingLauncher.launch(context, null, 1875);
                        }
                        else if (TextUtils.equals(searchSugItem.getBiztype(), "hotword"))
                        {
                            SettingLauncher.launch(context, null, 1873);
                        }
                        else if (TextUtils.equals(searchSugItem.getBiztype(), "plugin"))
                        {
                            SettingLauncher.launch(context, null, 8448);
                        }
                        else if (TextUtils.equals(searchSugItem.getBiztype(), "theme") && !TextUtils.isEmpty(searchSugItem.getActionparam()))
                        {
                            if (TextUtils.equals(searchSugItem.getActionparam(), "400"))
                            {
                                SettingLauncher.launch(context, null, 1810);
                            }
                            else if (TextUtils.equals(searchSugItem.getActionparam(), "6104"))
                            {
                                SettingLauncher.launch(context, null, 1811);
                            }
                            else if (TextUtils.equals(searchSugItem.getActionparam(), "700"))
                            {
                                SettingLauncher.launch(context, null, 1812);
                            }
                            else if (TextUtils.equals(searchSugItem.getActionparam(), "9999"))
                            {
                                SettingLauncher.launch(context, null, 1809);
                            }
                            else
                            {
                                Bundle bundle = new Bundle();
                                // Long.parseLong throws NumberFormatException for a non-numeric
                                // param such as "abc", and nothing in this method catches it.
                                bundle.putLong("ClassiflyThemeId", Long.parseLong(searchSugItem.getActionparam()));
                                SettingLauncher.launch(context, bundle, 8192);
                            }
                        }
                        return true;
                    }
                    case 105:
                    {
                        // Nothing to open, but the action counts as handled.
                        return true;
                    }

                    // Case order inside the switch does not affect matching, so 107 listed before
                    // 106 changes nothing.
                    case 107:
                    {
                        String actionParam = searchSugItem.getActionparam();
                        if (!TextUtils.isEmpty(actionParam))
                        {
                            // The whole item is passed on rather than just the param, which only
                            // gates entry here.
                            SearchUtils.openThirdPartyApp(context, searchSugItem);
                            return true;
                        }

                        return false;
                    }
                    case 106:
                    {
                        String actionParam = searchSugItem.getActionparam();
                        if (!TextUtils.isEmpty(actionParam))
                        {
                        	// Type "2" takes the popup path with the statistics and callback from
                        	// assistManager merged in by SearchUtils, opens in mode 2, and returns
                        	// before the fallback below.
                        	if(TextUtils.equals("2", type))
                        	{
                        		IntentLauncher.startMmpPopupActivity(context, SearchUtils.appendSearchParams(actionParam, assistManager.getStatistics(), assistManager.getCallback()), 2);
                                return true;
                        	}

                            try
                            {
                                // Otherwise the suggestion word is URL-encoded as UTF-8 and
                                // appended directly to the param before opening in mode 0. For
                                // example, param "q=" with sugword "a b" yields "q=a+b", since
                                // URLEncoder turns a space into a plus.
                                IntentLauncher.startMmpPopupActivity(context, searchSugItem.getActionparam() + URLEncoder.encode(searchSugItem.getSugword(), "utf8"), 0);
                            } catch (UnsupportedEncodingException ignored)
                            {
                            }
                            // Reached even when the encoding exception was caught and no popup
                            // opened.
                            return true;
                        }

                        return false;
                    }
                }
            }
        }

        // This is the single exit for a null item, an empty action, or a code with no matching
        // case.
        return false;
    }
}
