/*
 * Coordinates the emoji and expression panel: it owns one EmojiPanelView, feeds it config items
 * from the emoji data access, and turns taps into statistics and commits. createView builds or
 * reuses the panel, switches its type and posts a reload task 10 ms later. The loader then calls
 * onItemAdded and onItemUpdated, which fill emojiList, expressionList and the bottom tabs, and
 * finally onLoadDone, which shows the list at the last selected index. The panel requests page
 * content through loadEmojiContent, answered by ContentLoadCallback, and reports taps through
 * loadContent, which commits through an ExpressionCommitter. destroy() clears the loader and sets
 * a flag so late content is dropped.
 */
package com.iflytek.inputmethod.input.view.display.expression.emoji;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.iflytek.common.util.device.AppUtils;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.input.callback.EmojiCallback;
import com.iflytek.inputmethod.input.callback.InputContext;
import com.iflytek.inputmethod.input.callback.StringCallback;
import com.iflytek.inputmethod.input.controller2.DialogHost;
import com.iflytek.inputmethod.input.controller2.ImeCallback;
import com.iflytek.inputmethod.input.handler.InputCallback;
import com.iflytek.inputmethod.input.expression.ExpressionCommitter;
import com.iflytek.inputmethod.input.view.display.expression.callback.ExpressionEventCallback;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.data.ErrorLogFactory;
import com.iflytek.inputmethod.service.data.adapter.InnerPreferences;
import com.iflytek.inputmethod.service.data.ipc.EmojiConfigCallback;
import com.iflytek.inputmethod.service.data.module.emoji.EmojiConfigItem;
import com.iflytek.inputmethod.service.data.module.emoji.EmojiItem;
import com.iflytek.inputmethod.smartisan.R;

import java.util.ArrayList;
import java.util.List;

public class EmojiController implements StringCallback, EmojiPageCallback, EmojiConfigCallback
{
    /**
     * Tag for debug logs, also used by ContentLoadCallback.
     */
    final static String LOG_TAG = EmojiController.class.getSimpleName();

    /**
     * Original context, passed from upstream caller
     */
    private Context context;

    /**
     * Parent view, passed on to the page view.
     */
    private View parentView;
    /**
     * Panel size, handed to EmojiPanelView when it is first created.
     */
    private int width;
    private int height;
    /**
     * Emoji data access taken from the input context; package-private so the reload tasks can call
     * it.
     */
    EmojiCallback dataLoader;
    /**
     * Passed to the panel, which sends backspace key actions to it.
     */
    private InputCallback inputView;
    private ExternalAssistManager serviceHelper;

    /**
     * Commits the selected expression.
     */
    private ExpressionCommitter contentLoader;
    /**
     * Created on the first createView call and reused afterwards; null until then, so every
     * callback checks it.
     */
    EmojiPanelView pageView;

    /**
     * Package name of the target text editor.
     */
    String packageName;

    /**
     * version code of target package.
     */
    private int packageVersion;

    /**
     * Preferences holding the last selected emoji and expression ids.
     */
    private InnerPreferences config;

    /**
     * META identifier of emoji or expression, which user selected last time.
     */
    private String defaultEmojiId;
    private String defaultExpressionId;

    private ImeCallback inputState;
    private DialogHost settingsProvider;
    private ExpressionEventCallback statistics;

    /**
     * True for QQ and WeChat
     */
    private boolean isQQOrWechat;

    /**
     * Config items for emoji, and expressions, separately.
     */
    List<EmojiConfigItem> emojiList = null;
    /**
     * Both lists stay null until the first non-null item reaches onItemAdded, which creates them
     * together; the reload tasks clear them before each reload.
     */
    List<EmojiConfigItem> expressionList = null;

    private InputContext inputData;

    /**
     * Current view type: 0 for emoji, 2 for expression
     */
    private int currentType;

    /**
     * Only reported through isDisabled and used to choose the class codes recorded in loadContent.
     */
    private boolean disabled = false;

    /**
     * Set once destroyed; loaded content is no longer shown afterwards.
     */
    boolean destroyed = false;

    /**
     * Reads the target package name and its installed version once, plus the last selected emoji
     * and expression ids from preferences. Only the two ids change later, when loadContent counts
     * a selection.
     */
    public EmojiController(Context ctx, View parent, int width, int height, InputContext model,
            InputCallback inputCallback, ExternalAssistManager assistManager, ImeCallback callback,
            DialogHost application, ExpressionEventCallback statisticCallback)
    {
        context = ctx;
        parentView = parent;
        this.width = width;
        this.height = height;
        inputData = model;
        dataLoader = model.getEmojiAccess();
        inputView = inputCallback;
        serviceHelper = assistManager;
        inputState = callback;
        settingsProvider = application;
        statistics = statisticCallback;
        packageName = model.getCurrentText();
        // This version is later compared with each support rule's minimum version in loadContent.
        packageVersion = AppUtils.getAppVersionCode(packageName, context);

        config = model.getAppearance();
        // Used by onLoadDone to preselect a tab; loadContent overwrites them on each counted
        // selection.
        defaultEmojiId = config.getEmojiTagSelect();
        defaultExpressionId = config.getGifTagSelect();

        // Exact package-name match. For these two packages onLoadDone skips the
        // unsupported-expression tip.
        isQQOrWechat = "com.tencent.mobileqq".equals(packageName) || "com.tencent.mm".equals(packageName);
    }

    /**
     * Create icon page.
     *
     * @param type        0 for emoji, 2 for expression
     * @param transparent tint style option
     * @return icon page for quick display
     */
    public final View createView(int type, boolean transparent)
    {
        // Recorded before loading so that onLoadDone later shows the list matching this type.
        currentType = type;
        // The panel is built only once; later calls reuse it and only switch its type.
        if (pageView == null)
        {
            pageView = new EmojiPanelView(context, parentView, width, height, this, inputView, packageName,
                    packageVersion, transparent);
        }
        // switchType clears the tabs and shows the loading spinner only when the type differs from
        // the one last shown.
        pageView.switchType(type);
        View view = pageView.getRootView();

        // For type 0 this posts ReloadExpressionTask, which clears expressionList and calls
        // updateEmoji with true. For type 2 it posts ReloadEmojiTask, which clears emojiList and
        // calls updateEmoji with false. Posting 10 ms later lets this method return the view
        // before loading starts. Any other type loads nothing.
        if (currentType == 0) // EMOJI
        {
            // Registers this controller for string results; accept(String) logs them as errors.
            dataLoader.setStringListener(this);
            if (view != null)
            {
                view.postDelayed(new ReloadExpressionTask(this), 10L);
            }
        }
        else if (currentType == 2) // EXPRESSION
        {
            dataLoader.setStringListener(this);
            view.postDelayed(new ReloadEmojiTask(this), 10L);
        }
        return view;
    }

    public final void setDisabled(boolean b)
    {
        disabled = b;
    }

    public final void onPause()
    {
        if (pageView != null)
        {
            EmojiPanelView.release();
        }
    }

    @Override
    public final boolean isDisabled()
    {
        return disabled;
    }

    @Override
    public final void loadEmojiContent(String key, boolean fromCache)
    {
        // The start time travels in the callback so its debug log can report how long the load
        // took.
        long startTime = System.currentTimeMillis();
        if (dataLoader != null)
        {
            // The key also serves as the request id: ContentLoadCallback drops results for any
            // other id.
            dataLoader.fetchEmoji(key, packageName, fromCache, new ContentLoadCallback(this, key, startTime));
        }
    }


    @Override
    public final void release()
    {
        // Back button path: the panel is dismissed and the last panel (the keyboard) comes back.
        if (statistics != null)
        {
            statistics.onDismiss();
        }
    }

    /**
     * Ask the icon content to be committed.
     *
     * @param emoji   meta data of the target icon
     * @param key     id of the target icon
     * @param support support rules
     * @param index   position of the icon
     */
    @Override
    public final void loadContent(String key, EmojiItem emoji, List<EmojiConfigItem.EmojiSupportItem> support, int index)
    {
        boolean mark = false; // whether the selection was counted

        // Direct path: when there are no support rules, or the item is fixed, support is applied
        // without checking the target package.
        if (support == null || support.size() == 0 || emoji != null && emoji.isFixed())
        {
            dataLoader.applySupport(emoji.isFixed(), key, emoji, support, index);
            if (statistics != null && emoji != null)
            {
                if (!emoji.isFixed())
                {
                    statistics.onSelectWithLabel(2, key);
                    defaultExpressionId = key;
                    if (pageView != null)
                    {
                        // The page number is recorded one-based: currentPage 2 is sent as "3".
                        statistics.onInsertText("FT36003", "d_pics", "" + (pageView.getCurrentPage() + 1));
                        statistics.onInsertText("FT36003", "d_class", disabled ? "7" : "3");
                    }
                    // mark records that the selection was counted, so the fallback record below is
                    // skipped.
                    mark = true;
                }
                else
                {
                    statistics.onSelectWithLabel(0, key);
                    defaultEmojiId = key;
                    if (pageView != null)
                    {
                        statistics.onInsertText("FT36003", "d_emoji", "" + (pageView.getCurrentPage() + 1));
                        statistics.onInsertText("FT36003", "d_class", disabled ? "5" : "1");
                    }
                    mark = true;
                }
            }
        }
        else
        //Expression Support
        {
            // Support rules are scanned in order. The first rule that names the target package,
            // and whose minimum version the installed version reaches, applies the item and ends
            // the scan. Example: a rule needing version 120 with 118 installed is skipped and the
            // scan goes on; if no rule passes, mark stays false.
            for (int i = 0; i < support.size(); i++)
            {
                String packageNameTemp = support.get(i).getPackageName();
                if (packageName.equals(packageNameTemp))
                {
                    int versionCode = support.get(i).getVersion();
                    if (packageVersion >= versionCode)
                    {
                        dataLoader.applySupport(emoji.isFixed(), key, emoji, support, index);
                        // This path records only non-fixed items, since fixed items already took
                        // the direct path above.
                        if (statistics != null && emoji != null)
                        {
                            if (!emoji.isFixed())
                            {
                                statistics.onSelectWithLabel(2, key);
                                defaultExpressionId = key;
                                if (pageView != null)
                                {
                                    statistics.onInsertText("FT36003", "d_pics", "" + (pageView.getCurrentPage() + 1));
                                    statistics.onInsertText("FT36003", "d_class", disabled ? "7" : "3");
                                }
                                mark = true;
                            }
                        }
                        break;
                    }
                }
            }
        }

        // Reached when the selection was not counted, for instance when no support rule matched; a
        // non-fixed item then records class "4", or "8" when disabled.
        if (!mark)
        {
            if (pageView != null && emoji != null && !emoji.isFixed())
            {
                statistics.onInsertText("FT36003", "d_class", disabled ? "8" : "4");
            }
        }

        // The committer is created on first use and kept; its stats provider is set only at that
        // point.
        if (contentLoader == null)
        {
            contentLoader = new ExpressionCommitter(inputState, settingsProvider);
            contentLoader.setStatsProvider(serviceHelper);
        }

        // The commit runs whatever the support check decided; any tip the committer reports is
        // shown on the panel through TipForwarder.
        contentLoader.commitExpression(emoji, index, new TipForwarder(this));
    }

    @Override
    public final void onItemAdded(EmojiConfigItem configItem)
    {
        if (configItem != null)
        {
            if (DebugLog.isDebugging())
            {
                DebugLog.info(LOG_TAG, "item: " + configItem.getEmojiId() + " " + configItem.getName());
            }

            // Both lists are created on the first item, even when it belongs to only one of them,
            // so expressionList is non-null once any item has arrived.
            if (emojiList == null)
            {
                emojiList = new ArrayList<EmojiConfigItem>();
            }
            if (expressionList == null)
            {
                expressionList = new ArrayList<EmojiConfigItem>();
            }

            if (configItem.isEmoji())
            {
                // An item whose id is already present replaces the old entry instead of adding a
                // duplicate.
                addOrReplaceItem(emojiList, configItem);
            }
            else
            {
                addOrReplaceItem(expressionList, configItem);
            }

            // A tab is added on every call, whether the item was new or replaced an existing
            // entry.
            if (pageView != null)
            {
                pageView.addBottomTabItem(configItem);
            }
        }
    }

    @Override
    public final void onItemUpdated(EmojiConfigItem configItem)
    {
        // Only emojiList is searched, so an update for an item held only in expressionList changes
        // nothing. Every entry with the same id is replaced, and the tab at that index is updated.
        if (configItem != null && emojiList != null && !emojiList.isEmpty())
        {
            int length = emojiList.size();
            for (int i = 0; i < length; i++)
            {
                if (emojiList.get(i).getEmojiId().equals(configItem.getEmojiId()))
                {
                    emojiList.set(i, configItem);
                    if (pageView != null)
                    {
                        pageView.updateBottomTabItem(configItem, i);
                    }
                }
            }
        }
    }

    @Override
    public final void onLoadDone()
    {
        // Uses the type recorded by the latest createView; any other type shows nothing.
        if (currentType == 0)
        {
            if (pageView != null)
            {
                // Passing true makes the panel add these items as tabs again before it selects
                // one.
                pageView.showEmojiList(emojiList, true, indexOfItem(emojiList, defaultEmojiId), currentType);
            }
        }
        else if (currentType == 2)
        {
            if (pageView != null)
            {
                // show the tip only when there is more than one expression set, except for QQ and WeChat
                if (!isQQOrWechat && expressionList != null && expressionList.size() > 1)
                {
                    pageView.showTips(context.getResources().getString(R.string.expression_nosupport));
                }
                // The selected index comes from indexOfItem, so an id that is missing selects
                // index 1 and a single set selects 0.
                pageView.showEmojiList(expressionList, true, indexOfItem(expressionList, defaultExpressionId),
                        currentType);
            }
        }
    }

    @Override
    public final void onInstallResult(String value, int type)
    {
    }

    @Override
    public final void accept(String value)
    {
        // Each string result is logged as an error with code 2 through the assist manager's
        // logger; nothing is logged when either of them is null.
        if (serviceHelper != null && serviceHelper.getLogger() != null)
        {
            serviceHelper.getLogger().recordError(2, ErrorLogFactory.create(context, "expression", value));
        }
    }

    /**
     * Replaces every entry whose id equals the item's id and appends the item only when none
     * matched; a null list is left as is. Example: ids [a, b] with b gives [a, b'], and with c
     * gives [a, b, c].
     */
    private static void addOrReplaceItem(List<EmojiConfigItem> data, EmojiConfigItem config)
    {
        if (data != null)
        {
            int length = data.size();
            boolean isReplaced = false;
            for (int x = 0; x < length; x++)
            {
                if (data.get(x).getEmojiId().equals(config.getEmojiId()))
                {
                    data.set(x, config);
                    isReplaced = true;
                }
            }
            if (!isReplaced)
            {
                data.add(config);
            }
        }
    }

    /**
     * the index of selected item
     *
     * @param data data list
     * @param id   id of selected item
     * @return index of selected item in data, 0 for a single item, otherwise 1 if not found
     */
    private static int indexOfItem(List<EmojiConfigItem> data, String id)
    {
        // Trace: with ids [x, y, z] and id z the loop stops at 2; with id w, or an empty id, the
        // default 1 is returned. An empty list also gives 1, since only size 1 returns 0 early.
        int ret = 1;
        if (data != null)
        {
            if (data.size() == 1)
            {
                return 0;
            }

            if (!TextUtils.isEmpty(id))
            {
                for (int i = 0; i < data.size(); i++)
                {
                    if (id.equals(data.get(i).getEmojiId()))
                    {
                        ret = i;
                        break;
                    }
                }
            }
        }
        return ret;
    }

    public final void destroy()
    {
        if (dataLoader != null)
        {
            dataLoader.clear();
        }
        // ContentLoadCallback checks this flag, so fetches that finish after destroy() never reach
        // the panel.
        destroyed = true;
    }
}
