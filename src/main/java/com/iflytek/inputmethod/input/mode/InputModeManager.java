/*
 * Keeps the input-mode state for an input method and tells listeners what changed. In normal mode
 * the state is a SparseIntArray keyed by single-bit sub-mode ids: setSubMode writes a key only
 * when its value differs and ORs that key into a change mask, and notifyModeChange hands the mask
 * to the InputStateListener. startInput maps an EditorInfo to an input type and an action,
 * computeSubModes picks methods and layouts checked against the sorted supportedLayouts, and
 * commitPendingChanges writes the user's choices back to InnerPreferences. Panel switches are kept
 * on modeStack so clearComposing can return to earlier panels, and values queued by setCursor take
 * effect only when isEditing or clearComposing flushes them. In game mode the same calls drive an
 * InputMode object instead, with panel snapshots on panelStateStack and updates sent to the
 * GameInputListener.
 */
package com.iflytek.inputmethod.input.mode;

import android.content.Context;
import android.content.res.Configuration;
import android.text.InputType;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.inputmethod.EditorInfo;

import com.iflytek.common.util.device.DeviceUtils;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.input.view.config.RebuildLogger;
import com.iflytek.inputmethod.inputmode.impl.InputModeStore;
import com.iflytek.inputmethod.inputmode.impl.InputModeType;
import com.iflytek.inputmethod.inputmode.interfaces.InputMode;
import com.iflytek.inputmethod.plugin.type.gameassist.GameInputListener;
import com.iflytek.inputmethod.service.data.adapter.InnerPreferences;
import com.iflytek.inputmethod.service.data.adapter.PreferenceSettings;

import java.util.Arrays;
import java.util.Stack;

/**
 * setStores must run before startInput reaches the preference reads. setGameAssistCallback must
 * run before any game-mode path, because those paths use the callback without a null check. Only
 * the listener may stay null.
 */
public final class InputModeManager implements InputController
{
    private static final String TAG = "DefaultInputModeManager";
    
    /**
     * Package-name prefixes for which startInput treats a visible-password field as ordinary text
     * (englishInputType 0, or main type 2 in game mode) rather than as a password field.
     */
    private static final String[] GAME_PACKAGES = new String[] {
            "com.supercell.clashofclans", "com.supercell.hayday", "com.supercell.boombeach"
    };
    
    private Context context;
    /**
     * May stay null; notifyModeChange then drops every change mask and returns false.
     */
    private InputStateListener listener;
    private PreferenceSettings settings;
    private InnerPreferences layoutStore;
    
    /**
     * Current sub-mode values keyed by single-bit ids (1, 2, 4 up to 8192). Because each key is
     * one bit, setSubMode can OR the keys it changed into one int mask. Unset keys read as 0
     * through getModeValue but as -1 inside setSubMode and startInput, so a first write always
     * counts as a change.
     */
    private SparseIntArray subModes;
    /**
     * Values queued by setCursor. Nothing reaches subModes until flushPendingSubModes runs, and a
     * later setCursor on the same key replaces the queued value.
     */
    private SparseIntArray pendingSubModes;
    
    /**
     * Filled from DeviceUtils.isLandscape in refreshTabletState. It selects which stored layout
     * set the layoutStore calls read and write, and it is what isComposing returns.
     */
    private boolean isTablet;
    /**
     * The last keyboard value passed to onConfigurationChanged. isNumberMode tests bit 0 of it,
     * and getLayoutId returns the whole value.
     */
    private int displayFlags;
    /**
     * The hardKeysHidden value from the last keyboard change. In number mode a non-zero value
     * selects layout 1 for keys 16 and 1024 instead of 0.
     */
    private int skinType = 0;
    
    /**
     * Holds the restarting argument of the last startInput that got past its early returns; reset
     * clears it. commitPendingChanges persists nothing while it is false.
     */
    private boolean inputActive;
    /**
     * Set when startInput runs before any layouts are known, so that setSupportedLayouts
     * recomputes the modes once layouts arrive.
     */
    private boolean layoutPending;
    /**
     * Set by onConfigurationChanged so that the next startInput neither skips an unchanged editor
     * nor sends a partial mask. That startInput notifies 65535 and clears the flag.
     */
    private boolean configChanged;
    
    /**
     * Chosen by startInput and cleared by flush. While true, clearComposing, the panel calls and
     * the callbacks work on inputMode instead of subModes.
     */
    private boolean gameMode;
    /**
     * Each entry holds the values of keys 8, 128 and 64 from before a panel switch, with the
     * oldest entry at index 0.
     */
    private Stack<int[]> modeStack;
    /**
     * A copy of the configuration last handled, so that Configuration.diff in
     * onConfigurationChanged compares against that snapshot.
     */
    private Configuration lastConfiguration;
    /**
     * Sorted by setSupportedLayouts because every lookup here uses Arrays.binarySearch. It is null
     * until set, which startInput and onConfigurationChanged treat as layouts not ready.
     */
    private int[] supportedLayouts;

    /**
     * Pushed by saveAndSetSubMode and popped by restorePanelState, so saved panels come back last
     * in, first out.
     */
    private Stack<byte[]> panelStateStack;//每个byte[]：panel(一级屏), layout(九宫格，全键盘等,避免下两级丢失), state(语音/按键), type(语言状态)，other_layout
    /**
     * The game-mode state object passed to every GameInputListener call. startInput fills it and
     * the panel methods below edit it in place.
     */
    private InputMode inputMode;
    private GameInputListener gameAssistCallback;

    /**
     * Stacks and sub-mode maps start empty and the configuration is copied as the current one;
     * preferences and layouts arrive later through setStores and setSupportedLayouts.
     */
    public InputModeManager(Context context)
    {
        this.context = context;
        this.subModes = new SparseIntArray();
        this.pendingSubModes = new SparseIntArray();
        this.modeStack = new Stack<int[]>();
        this.lastConfiguration = new Configuration(context.getResources().getConfiguration());
        refreshTabletState(context);
        
        this.panelStateStack = new Stack<byte[]>();
        
        inputMode = new InputModeStore();
    }
    
    public final void setStores(PreferenceSettings executor, InnerPreferences store)
    {
        this.settings = executor;
        this.layoutStore = store;
    }
    
    private void refreshTabletState(Context context)
    {
        isTablet = DeviceUtils.isLandscape(context);
    }
    
    /**
     * Switches the main panel (key 8) and records where it came from. Selecting 0 works only when
     * the oldest entry was saved on panel 0, and it empties the stack. Selecting a panel already
     * on the stack restores that entry and drops it with every later one. Any other panel pushes
     * the current keys 8, 128 and 64, then zeroes 128 and 64. Example starting from panel 0:
     * select 7 pushes {0,..}, select 3 pushes {7,..}, select 7 restores {7,..} and leaves only
     * {0,..}.
     */
    @Override
    public final void setSelectionMode(int mode)
    {
        if(DebugLog.isEnabled())
        {
            RebuildLogger.logRebuild(TAG, "Mode_Start", System.nanoTime(), "scene:switchToPannel currentPannel:" + mode);
        }
        final int oldMode = getModeValue(8);
        if(mode == oldMode)
        {
            return;
        }

        int flags;
        int index;
        if(mode == 0)
        {
            int[] saved = null;
            // Only the bottom entry is checked. A stack whose first switch did not start from
            // panel 0 cannot be left by selecting 0.
            if(!modeStack.isEmpty())
            {
                saved = modeStack.get(0);
            }
            if(null == saved || saved[0] != 0)
            {
                return ;
            }
            // restoreSubModes reports keys 8, 128 and 64 whether or not their values moved.
            flags = restoreSubModes(saved, 0);
            modeStack.clear();
            notifyModeChange(flags);
            return ;
        }

        final int count = modeStack.size();
        // Linear search from the oldest entry for one that was saved while on the requested panel.
        for(index = 0; index < count; index++)
        {
            if(modeStack.get(index)[0] == mode)
            {
                break;
            }
        }
        if(index < count)
        {
            flags = restoreSubModes(modeStack.get(index), 0);
            
            //了当前模式以及比当前进入模式更晚进入的模式
            modeStack.subList(index, count).clear();
            
            notifyModeChange(flags);
            return ;
        }

        // saved entry: main mode, sub mode 128, sub mode 64
        final int[] modes = new int[3];
        modes[0] = getModeValue(8);
        // Leaving panel 0 for any panel other than 1 or 8 also resets key 32 to 0. Its change bit
        // joins the mask sent below.
        if(oldMode == 0 && mode != 1 && mode != 8)
        {
            flags = setSubMode(32, 0, 0);
        }
        else
        {
            flags = 0;
        }
        
        modes[0] = oldMode;
        modes[1] = getModeValue(128);
        modes[2] = getModeValue(64);
        modeStack.push(modes);
        // The nested calls run innermost first: key 8 takes the new panel, then keys 128 and 64
        // are zeroed. Each call adds its bit only when its value actually changed.
        flags = setSubMode(64, 0
                , setSubMode(128, 0
                        , setSubMode(8, mode, flags)));
        notifyModeChange(flags);
    }
    /**
     * Returns to the panel saved by the latest switch. Before restoring, leaving panel 5 sets key
     * 8192 to 1, leaving panel 1 or 8 keeps key 32 as it is, and leaving any other panel resets
     * key 32. In game mode it unwinds panelStateStack through restorePanelState instead.
     */
    @Override
    public final void clearComposing()
    {
        if(gameMode)
        {
            restorePanelState();
            return;
        }
        if(modeStack.isEmpty())
        {
            return ;
        }
        if(DebugLog.isEnabled())
        {
            RebuildLogger.logRebuild(TAG, "Mode_Start", System.nanoTime(), "scene:returnLastPannel");
        }
        final int mode = getModeValue(8);
        final int flags;
        if(mode == 5)
        {
            flags = setSubMode(8192, 1, 0);
        }
        else if(mode == 1 || mode == 8)
        {
            flags = 0;
        }
        else
        {
            flags = setSubMode(32, 0, 0);
        }
        // Java evaluates the left operand first, so pending setCursor values are applied after the
        // restore and win for any key both touch. The union of both masks is notified.
        notifyModeChange(restoreSubModes(modeStack.pop(), flags) | flushPendingSubModes());
    }
    /**
     * Same effect as clearComposing, including the game-mode branch.
     */
    @Override
    public final void returnLastPanel()
    {
        clearComposing();
    }
    @Override
    public final void toggleMode()
    {
        clearComposing();
    }
    /**
     * Writes the saved keys directly rather than through setSubMode. As a result, bits 8, 0x80 and
     * 0x40 (mask 200) are reported even when the values did not change.
     */
    private int restoreSubModes(int[] contexts, int flags)
    {
        subModes.put(8, contexts[0]);
        subModes.put(128, contexts[1]);
        subModes.put(64, contexts[2]);
        flags = flags | 8 | 0x80 | 0x40;
        return flags;
    }

    @Override
    public final int getModeValue(int subMode)
    {
        return subModes.get(subMode);
    }

    /**
     * Null or empty input is ignored and the previous array is kept. The array passed in is sorted
     * in place and kept by reference. If a startInput was waiting for layouts, it is finished with
     * mask 3, which reports keys 1 and 2 that startInput had already stored.
     */
    public final void setSupportedLayouts(int[] layouts)
    {
        if(DebugLog.isEnabled())
        {
            DebugLog.w(TAG, new StringBuilder("setSupportLayout ").append(
                    layouts == null ? "is null" : "length is " + layouts.length).toString());
        }
        if(null == layouts || layouts.length == 0)
        {
            return ;
        }
        Arrays.sort(layouts);
        supportedLayouts = layouts;
        if(layoutPending)
        {
            notifyModeChange(computeSubModes(
                    3, subModes.get(1)
                    , isNumberMode()));
        }
    }

    /**
     * Returns false and sends nothing when no listener is set or the mask is 0. Otherwise the full
     * mask goes to onStateAdded, and onStateRemoved follows when the mask has bit 4 or 16, or has
     * bit 0x80 while the main panel is 0. For example, mask 0x80 on panel 0 triggers both calls,
     * but on panel 3 only the first.
     */
    private boolean notifyModeChange(final int changeType)
    {
        if(DebugLog.isEnabled())
        {
            DebugLog.d(TAG, "notifyInputModeChange changeType: " + changeType);
        }
        if(null == listener || changeType == 0)
        {
            return false;
        }
        if (changeType != 0)
        {
            listener.onStateAdded(changeType);
            int mainMode = getModeValue(8);
            if ((changeType & 4) != 0
                    || (changeType & 0x10) != 0
                    || ((changeType & 0x80) != 0 && mainMode == 0))
            {
                listener.onStateRemoved(changeType);
            }
        }
        if(DebugLog.isEnabled())
        {
            RebuildLogger.logRebuild(TAG, "Mode_End", System.nanoTime(), "changeType:" + changeType);
        }
        return true;
    }

    /**
     * Maps the editor's input type and IME action to small codes and stores them as keys 1 and 2.
     * It then either rebuilds the normal sub-modes or, in game mode, fills inputMode. Returns
     * false for a repeated call on an active editor, for an unchanged editor, or when no layouts
     * are known yet; returns true once either branch at the end has run.
     */
    @Override
    public final boolean startInput(boolean restarting, EditorInfo info, boolean gameMode)
    {
        boolean showView = false;
        if(DebugLog.isEnabled())
        {
            RebuildLogger.logRebuild(TAG, "Mode_Start", System.nanoTime(), "scene:setEditorInfo");
        }
        // Read before anything changes. In number mode the repeat check below never applies.
        final boolean numberMode = isNumberMode();
        if(!numberMode && this.inputActive && !restarting)
        {
            return showView;
        }


        // 根据editorinfo设置inputtype
        final int oldEnglishInputType = subModes.get(1, -1);
        final int englishInputType;
        // The codes are 0 plain text, 1 URI, 2 email, 3 number or date/time, 4 phone and 5
        // password. TYPE_NULL is handled like text, and any other class gives 0. A
        // visible-password field counts as 0 when its package starts with a GAME_PACKAGES prefix.
        switch (info.inputType & InputType.TYPE_MASK_CLASS)
        {
            case InputType.TYPE_NULL:
            case InputType.TYPE_CLASS_TEXT:
                final int variation = info.inputType & InputType.TYPE_MASK_VARIATION;
                if (variation == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
                {
                    boolean bMatched = false;
                    String packageName = info.packageName;
                    if (!TextUtils.isEmpty(packageName))
                    {
                        for (String game : GAME_PACKAGES)
                        {
                            if (packageName.startsWith(game))
                            {
                                bMatched = true;
                                break;
                            }
                        }
                    }

                    englishInputType = bMatched ? 0 : 5;
                }
                else if (variation == InputType.TYPE_TEXT_VARIATION_PASSWORD
                        || variation == InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD)
                {// 密码
                    englishInputType = 5;
                }
                else if (variation == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
                {
                    englishInputType = 2;
                }
                else if (variation == InputType.TYPE_TEXT_VARIATION_URI)
                {
                    englishInputType = 1;
                }
                else
                {// 其他文本
                    englishInputType = 0;
                }
                break;
            case InputType.TYPE_CLASS_NUMBER:
            case InputType.TYPE_CLASS_DATETIME:
                englishInputType = 3;
                break;
            case InputType.TYPE_CLASS_PHONE:
                englishInputType = 4;
                break;
            default:
                englishInputType = 0;
                break;
        }
        // 是否直接回车
        final int oldActionType = subModes.get(2, -1);
        final int actionType;
        // IME_FLAG_NO_ENTER_ACTION is kept in the mask, so when an editor sets it the value
        // matches no action case and actionType is 0. For example, IME_ACTION_SEARCH alone gives
        // 2, but with the flag it gives 0.
        switch (info.imeOptions & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION))
        {
            case EditorInfo.IME_ACTION_GO:
                actionType = 1;
                break;
            case EditorInfo.IME_ACTION_SEARCH:
                actionType = 2;
                break;
            case EditorInfo.IME_ACTION_SEND:
                actionType = 3;
                break;
            case EditorInfo.IME_ACTION_NEXT:
                actionType = 4;
                break;
            case EditorInfo.IME_ACTION_DONE:
                actionType = 5;
                break;
            default:
                actionType = 0;
                break;
        }

        // Skips an editor identical to the last one unless a configuration change is waiting. The
        // comparison also requires restarting to equal inputActive.
        if(this.inputActive == restarting && oldEnglishInputType == englishInputType
                && oldActionType == actionType && !configChanged)
        {
            return showView;
        }
        // Persists the previous editor's choices before inputActive and keys 1 and 2 are
        // overwritten, because commitPendingChanges reads them.
        commitPendingChanges();
        this.inputActive = restarting;
        int flags;
        if(oldEnglishInputType != englishInputType)
        {
            subModes.put(1, englishInputType);
            flags = 1;
        }
        else
        {
            flags = 0;
        }
        if(oldActionType != actionType)
        {
            subModes.put(2, actionType);
            flags |= 2;
        }
        // Without layouts nothing else can be computed. Keys 1 and 2 stay stored, and
        // setSupportedLayouts finishes the work later.
        if (null == supportedLayouts || supportedLayouts.length == 0)
        {
            layoutPending = true;
            if(DebugLog.isEnabled())
            {
                DebugLog.w(TAG, "setEditorInfo, but layout not ready!");
            }
            return showView;
        }
        this.gameMode = gameMode;

        // Runs in both branches, so subModes and any panel switches it triggers are updated even
        // when game mode does not send the returned mask.
        final int notifyMode = this.computeSubModes(flags, englishInputType, numberMode);
        if(this.gameMode)
        {
            int mainType;

            // A second mapping with its own codes for game mode: 1 other class, 2 text, 3 URI, 4
            // password, 5 email, 7 date/time, 8 number and 9 phone.
            switch (info.inputType & InputType.TYPE_MASK_CLASS)
            {
                case InputType.TYPE_NULL:
                case InputType.TYPE_CLASS_TEXT:
                    final int variation = info.inputType & InputType.TYPE_MASK_VARIATION;
                    if (variation == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
                    {
                        boolean gamePackage = false;
                        String packageName = info.packageName;
                        if (!TextUtils.isEmpty(packageName))
                        {
                            for (String game : GAME_PACKAGES)
                            {
                                if (packageName.startsWith(game))
                                {
                                    gamePackage = true;
                                    break;
                                }
                            }
                        }
                        mainType = gamePackage ? 2 : 4;
                    }
                    else if (variation == InputType.TYPE_TEXT_VARIATION_PASSWORD
                            || variation == InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD)
                    {// 密码
                        mainType = 4;
                    }
                    else if (variation == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
                    {
                        mainType = 5;
                    }
                    else if (variation == InputType.TYPE_TEXT_VARIATION_URI)
                    {
                        mainType = 3;
                    }
                    else
                    {// 其他文本
                        mainType = 2;
                    }
                    break;
                case InputType.TYPE_CLASS_NUMBER:
                    mainType = 8;
                    break;
                case InputType.TYPE_CLASS_PHONE:
                    mainType = 9;
                    break;
                case InputType.TYPE_CLASS_DATETIME:
                    mainType = 7;
                    break;
                default:
                    mainType = 1;
                    break;
            }

            int subType;

            // 是否直接回车
            switch (info.imeOptions & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION))
            {
                case EditorInfo.IME_ACTION_GO:
                    subType = 2;
                    break;
                case EditorInfo.IME_ACTION_SEARCH:
                    subType = 4;
                    break;
                case EditorInfo.IME_ACTION_SEND:
                    subType = 3;
                    break;
                case EditorInfo.IME_ACTION_NEXT:
                    subType = 5;
                    break;
                case EditorInfo.IME_ACTION_DONE:
                    subType = 6;
                    break;
                default:
                    subType = 1;
                    break;
            }

            boolean hasSpecialLayout = Arrays.binarySearch(supportedLayouts, 1792) >= 0;
            boolean chineseFirst;

            // Plain text follows the stored method preference. Email, URI and password use the
            // first stored method only when layout code 1792 is supported. Everything else uses
            // the second.
            if (mainType == 2)
            {
                chineseFirst = layoutStore.isChineseMethodMode();
            }
            else if (mainType == 5)
            {
                chineseFirst = hasSpecialLayout;
            }
            else if (mainType == 3 || mainType == 4)
            {
                chineseFirst = hasSpecialLayout;
            }
            else
            {
                chineseFirst = false;
            }


            int[] layoutIndexs = layoutStore.getInputModeMethod();
            // Picks stored entry 0 or 1, falling back to method 0 or 1 when nothing is stored. It
            // then reads that method's layout with false as the isTablet argument.
            int lastMethodIndex = layoutIndexs != null
                    ? chineseFirst ? layoutIndexs[0] : layoutIndexs[1]
                    : chineseFirst ? 0 : 1;
            byte lastLayoutType = (byte) layoutStore.getInputModeLayout(lastMethodIndex, false);

            // Only method 0 whose resolved layout is 1 starts on Input_Layout 2; every other case
            // starts on Input_Layout 1, both with Input_Method 1. For example, method 0 with a
            // stored 0 resolves to defaultLayoutOf(0) = 0, which is not 1, so layout 1 is used.
            if (1 == (lastLayoutType == 0 ? (byte) defaultLayoutOf(lastMethodIndex) : lastLayoutType)
                    && lastMethodIndex == 0)
            {
                inputMode.setSubInputMode((byte) 2, InputModeType.Input_Layout);
                inputMode.setSubInputMode((byte) 1, InputModeType.Input_Method);
            }
            else
            {
                inputMode.setSubInputMode((byte) 1, InputModeType.Input_Layout);
                inputMode.setSubInputMode((byte) 1, InputModeType.Input_Method);
            }
            // The remaining parts are fixed: other layout 2, other method 4, main panel 1, state
            // 1, type 0 and no hard keyboard. The two edit codes come from the mappings above.
            inputMode.setSubInputMode((byte) 2, InputModeType.Other_Layout);
            inputMode.setSubInputMode((byte) 4, InputModeType.Other_Method);
            inputMode.setSubInputMode((byte) 1, InputModeType.Input_Panel);
            inputMode.setSubInputMode((byte) 1, InputModeType.Input_State);
            inputMode.setSubInputMode((byte) 0, InputModeType.Input_Type);
            inputMode.setKeyboardType(false);
            inputMode.setSubInputMode((byte) mainType, InputModeType.Edit_Property);
            inputMode.setSubInputMode((byte) subType, InputModeType.Edit_Action);

            this.inputMode = this.inputMode;

            // Sends the filled inputMode with a pointer move. The change mask from computeSubModes
            // is not sent to the listener on this path.
            notifyCallback(true);
            showView = true;
        }
        else
        {
            // 65535 sets all sixteen low bits, so after a configuration change every key up to
            // 8192 is reported, not only the keys this call touched.
            if(this.configChanged)
            {
                this.configChanged = false;
                notifyModeChange(65535);
            }
            else
            {
                notifyModeChange(notifyMode);
            }
            showView = true;
        }

        return showView;
    }
    /**
     * Chooses the method and layout keys for the current editor and returns flags with every
     * changed key added. Number mode sets fixed values. Otherwise the editor type decides whether
     * the stored method order is followed, whether case key 256 is forced, and which panels open
     * afterwards.
     */
    private int computeSubModes(int flags, int englishInputType, boolean numberMode)
    {
        if(numberMode)
        {
            final int numberModeType = skinType == 0 ? 0 : 1;
            boolean layoutDefault;
            boolean isTextInput;
            if(englishInputType == 0)
            {
                layoutDefault = settings.isEnglishCapitalize();
                isTextInput = true;
            }
            else
            {
                layoutDefault = false;
                isTextInput = false;
            }
            // Key 4 becomes 0 for plain text, 4 for number or phone editors, and 1 otherwise. For
            // example, englishInputType 3 with skinType 0 gives key 4 = 4, keys 16 and 1024 = 0,
            // key 512 = 0 and key 256 = 3.
            flags = setSubMode(4, englishInputType != 3 && englishInputType != 4 ? isTextInput ? 0 : 1 : 4, flags);
            flags = setSubMode(16, numberModeType, flags);
            flags = setSubMode(8, 0, flags);
            flags = setSubMode(1024, numberModeType, flags);
            flags = setSubMode(512, isTextInput ? 1 : 0, flags);
            // Keys 1 and 2 are reset to 0 here, replacing the values startInput just stored, so
            // the next startInput compares against these zeros.
            flags = setSubMode(1, 0, flags);
            flags = setSubMode(2, 0, flags);
            flags = setSubMode(32, 0, flags);
            flags = setSubMode(256, layoutDefault ? 2 : 3, flags);
            return setSubMode(128, 0, flags);
        }

        final boolean hasSpecialLayout = Arrays.binarySearch(supportedLayouts, 1792) >= 0;

        // panels to switch to once the modes are computed
        int[] switchPanels = null;
        boolean isEnglish;
        boolean forceLayout;
        // Plain text follows the stored preference without forcing case, and URI forces case.
        // Number and phone open panels 7 then 3 when layout 1792 exists, otherwise panel 3 with
        // forced case. Email and password open panel 7 when it exists, otherwise they force case.
        if(englishInputType == 0)
        {
            isEnglish = layoutStore.isChineseMethodMode();
            forceLayout = false;
        }
        else if(englishInputType != 2 && englishInputType != 5)
        {
            if(englishInputType != 3 && englishInputType != 4)
            {
                forceLayout = true;
                isEnglish = false;
            }
            else if(hasSpecialLayout)
            {
                switchPanels = new int[]{7, 3};
                forceLayout = false;
                isEnglish = true;
            }
            else
            {
                switchPanels = new int[]{3};
                forceLayout = true;
                isEnglish = false;
            }
        }
        else if(hasSpecialLayout)
        {
            switchPanels = new int[]{7};
            forceLayout = false;
            isEnglish = false;
        }
        else
        {
            forceLayout = true;
            isEnglish = false;
        }
        final int[] remoteIndex = layoutStore.getInputModeMethod();
        final int defaultIndex;
        final int leftIndex;
        // A stored pair is used only when neither entry is 4; otherwise methods 0 and 1 are used.
        // isEnglish picks which stored entry becomes key 4 and which becomes key 512, matching the
        // order commitPendingChanges writes.
        if(remoteIndex != null && remoteIndex[0] != 4 && remoteIndex[1] != 4)
        {
            if(isEnglish)
            {
                defaultIndex = remoteIndex[0];
                leftIndex = remoteIndex[1];
            }
            else
            {
                defaultIndex = remoteIndex[1];
                leftIndex = remoteIndex[0];
            }
        }
        else if(isEnglish)
        {
            leftIndex = 1;
            defaultIndex = 0;
        }
        else
        {
            leftIndex = 0;
            defaultIndex = 1;
        }

        // Keys 4 and 512 are set first, and computeLayoutModes then resolves layouts for those
        // methods into keys 16 and 1024.
        final int layoutFlags = computeLayoutModes(defaultIndex, leftIndex
                , setSubMode(512, leftIndex, setSubMode(4, defaultIndex, flags)));

        final int layoutTypeFlags;
        if(isEnglish)
        {
            layoutTypeFlags = setSubMode(256, 0, layoutFlags);
        }
        else
        {
            // When the first stored entry was chosen, key 256 is 0. Otherwise it is 3 if case is
            // forced or if layout 1792 is absent and capitalisation is off, and 2 in all other
            // cases. For example, email without layout 1792 gives 3, and plain text with isEnglish
            // false and layout 1792 present gives 2.
            layoutTypeFlags = setSubMode(256, forceLayout || !hasSpecialLayout && !settings.isEnglishCapitalize() ? 3 : 2, layoutFlags);
        }
        // Key 2048 passes through 0 before being set to 1, so when associative words are on its
        // bit is always in the returned mask.
        final int guideFlags = setSubMode(2048, 0, layoutTypeFlags);

        flags = settings.isShowAssociativeWord() ? setSubMode(2048, 1, guideFlags) : guideFlags;
        flags = setSubMode(8, 0, flags);
        flags = setSubMode(32, 0, flags);
        flags = setSubMode(64, 0, flags);
        flags = setSubMode(128, 0, flags);
        flags = setSubMode(8192, 1, flags);

        // Each switch notifies at once and pushes onto modeStack before the caller notifies the
        // returned mask. Because key 8 was just set to 0, switches {7, 3} leave the stack as
        // {0,..}, {7,..} on panel 3, so clearComposing goes back to 7 and then to 0.
        if(null != switchPanels)
        {
            for(int index : switchPanels)
            {
                setSelectionMode(index);
            }
        }
        return flags;
    }
    /**
     * Reads the stored layouts for the primary method (type) and the secondary method (matchType),
     * taking the URL layout for the primary when key 1 is 1. It checks both against
     * supportedLayouts and stores them in keys 16 and 1024.
     */
    private int computeLayoutModes(int type, int matchType, int flags)
    {
        final boolean isTablet = this.isTablet;
        int layoutType = layoutStore.getInputModeLayout(type, isTablet);
        if (subModes.get(1) == 1)
            layoutType = layoutStore.getInputModeUrlLayout(type, isTablet);
        int matchLayoutType = layoutStore.getInputModeLayout(matchType, isTablet);

        // Only negative stored values count as missing here; startInput's game branch and
        // restorePanelState treat a stored 0 that way instead.
        if(layoutType < 0)
        {
            layoutType = defaultLayoutOf(type);
        }
        if(matchLayoutType < 0)
        {
            matchLayoutType = defaultLayoutOf(matchType);
        }
        layoutType = findLayoutForSubMode(type, layoutType);
        matchLayoutType = findLayoutForSubMode(matchType, matchLayoutType);
        flags = setSubMode(16, layoutType, flags);
        flags = setSubMode(1024, matchLayoutType, flags);
        return flags;
    }
    /**
     * Returns layoutType when its packed code is supported. Otherwise layouts 0 and 2 are tried as
     * substitutes for each other. The scan then takes the first position-0 entry of the same
     * method, else the first entry with the same ModeChecks.isCandidateState result, else the
     * first position-0 entry of all, and throws when none exists. Example with entries 0x02 and
     * 0x13, asked for method 1 layout 5 that is absent: 5 has no substitute, the scan skips 0x02
     * and returns 3.
     */
    private int findLayoutForSubMode(final int inputMode, int layoutType)
    {
        int code = ModeBits.packFlags(inputMode, layoutType, 0);
        if(Arrays.binarySearch(supportedLayouts, code) < 0)
        {
            switch (layoutType)
            {
                case 0:
                    layoutType = 2;
                    break;
                case 2:
                    layoutType = 0;
                    break;
                default:
                    layoutType = -1;
                    break;

            }
            if(layoutType != -1)
            {
                code = ModeBits.packFlags(inputMode, layoutType, 0);
                if(Arrays.binarySearch(supportedLayouts, code) >= 0)
                {
                    return layoutType;
                }
            }

            int leftLayout = -1;
            int rightLayout = -1;
            // each layout code: bits 8-11 position, bits 4-7 input mode, bits 0-3 layout type
            for(int layout : supportedLayouts)
            {
                if(((layout >> 8) & 0xf) != 0)
                {
                    continue;
                }
                final int modeIndex = (layout >> 4) & 0xf;
                layoutType = (layout >> 0) & 0xf;
                if(modeIndex == inputMode)
                {
                    return layoutType;
                }
                if(rightLayout == -1 && ModeChecks.isCandidateState(modeIndex) == ModeChecks.isCandidateState(inputMode))
                {
                    rightLayout = layoutType;
                }
                if(leftLayout == -1)
                {
                    leftLayout = layoutType;
                }
            }
            layoutType = rightLayout;
            if(layoutType == -1)
            {
                layoutType = leftLayout;
            }
            if(layoutType == -1)
            {
                throw new RuntimeException("the current skin is damaged ?");
            }
        }
        return layoutType;
    }
    private static int defaultLayoutOf(int modeIndex)
    {
        switch (modeIndex)
        {
            case 0:
                return 0;
            case 2:
                return 3;
            case 3:
                return 5;
            default:
                return 1;
        }
    }

    /**
     * Keys must be positive; a non-positive key is never stored. For example, with key 16 holding
     * 0, setSubMode(16, 2, 1) stores 2 and returns 17, and a second identical call returns 1
     * unchanged.
     */
    private int setSubMode(int subMode, int value, int flags)
    {
        if(DebugLog.isEnabled())
        {
            RebuildLogger.logRebuild(TAG, "Mode_Start", System.nanoTime(), "scene:setSubMode " + subMode + "  " + value + " " + flags);
        }

        if(subMode > 0 && subModes.get(subMode, -1) != value)
        {
            subModes.put(subMode, value);
            flags |= subMode;
        }
        return flags;
    }

    /**
     * Returns 0 when no layouts are known yet. Otherwise it returns the Configuration.diff mask
     * with bit 0x20 (CONFIG_KEYBOARD_HIDDEN) set exactly when keyboard differs from the stored
     * value. It persists current choices first, then records the new keyboard values and
     * configuration, and marks configChanged for the next startInput.
     */
    public final int onConfigurationChanged(Context context, Configuration newConfig, int keyboard, int hardKeysHidden)
    {
        final int changeMask;
        if (null == supportedLayouts || supportedLayouts.length == 0)
        {
            changeMask = 0;
        }
        else
        {
            commitPendingChanges();
            final int configDiff = newConfig.diff(lastConfiguration);
            final boolean hardKeyChanged = this.displayFlags != keyboard;
            if(hardKeyChanged)
            {
                changeMask = configDiff | 0x20;
            }
            else
            {
                changeMask = configDiff & ~0x20;
            }
            // 0x80 is Configuration.CONFIG_ORIENTATION. On that change the landscape state is
            // refreshed and the layouts for keys 4 and 512 may be resolved again.
            final boolean localeChanged = (changeMask & 0x80) != 0;
            if(hardKeyChanged)
            {
                this.displayFlags = keyboard;
                this.skinType = hardKeysHidden;
            }
            if(localeChanged)
            {
                refreshTabletState(context);

                final boolean numberMode = isNumberMode();
                // The two nested conditions together reduce to !numberMode. numberMode is read
                // after displayFlags has taken the new keyboard value.
                if (!numberMode || hardKeyChanged)
                {
                    if (!numberMode || !hardKeyChanged)
                    {
                        // Called with mask 0, so the new layout keys are stored but not announced
                        // here; configChanged makes the next startInput send 65535.
                        computeLayoutModes(getModeValue(4)
                                , getModeValue(512)
                                , 0);
                    }
                }
            }
            this.configChanged = true;
            lastConfiguration.updateFrom(newConfig);
        }
        return changeMask;
    }
    @Override
    public final boolean isEditing()
    {
        return notifyModeChange(flushPendingSubModes());
    }

    /**
     * Applies queued values through setSubMode in SparseIntArray key order, so the returned mask
     * holds only the keys whose values really changed. The queue is then emptied.
     */
    private int flushPendingSubModes()
    {
        final int count = pendingSubModes.size();
        int flags = 0;
        if(count != 0)
        {
            int currentIndex = 0;
            while(currentIndex < count)
            {
                flags = setSubMode(pendingSubModes.keyAt(currentIndex), pendingSubModes.valueAt(currentIndex), flags);
                currentIndex++;
            }
            pendingSubModes.clear();
        }
        return flags;
    }
    @Override
    public final void setCursor(int mode, int value)
    {
        this.pendingSubModes.put(mode, value);
    }
    public final void setListener(InputStateListener stateListener)
    {
        this.listener = stateListener;
    }

    /**
     * Persists choices while inputActive is still true, then drops queued values. Clearing
     * inputActive lets the next startInput get past its first early return.
     */
    public final void reset()
    {
        commitPendingChanges();
        pendingSubModes.clear();
        this.inputActive = false;
    }

    /**
     * Writes the user's layout choices to layoutStore, but only outside game mode and while
     * inputActive is true. URL editors (key 1 = 1) save only the URL layout of key 4. Plain text
     * outside number mode saves method order, both layouts and the current layout code, but only
     * when keys 4 and 512 give different ModeChecks.isCandidateState results.
     */
    private void commitPendingChanges()
    {
        if(!gameMode && this.inputActive)
        {
            final int methodMode = getModeValue(1);
            if(methodMode == 1)
            {
                layoutStore.setInputModeUrlLayout(
                        getModeValue(4)
                        , getModeValue(16)
                        , isTablet);
            }
            else if (methodMode == 0 && !isNumberMode())
            {
                final int layoutType = getModeValue(16);
                final int matchLayoutType = getModeValue(1024);
                final int chineseMethodIndex = getModeValue(4);
                final int matchMethodIndex = getModeValue(512);

                final boolean isChinese = ModeChecks.isCandidateState(chineseMethodIndex);

                if(isChinese != ModeChecks.isCandidateState(matchMethodIndex))
                {
                    layoutStore.setChineseMethodMode(isChinese);

                    // The method for which isCandidateState is true is stored first. The index
                    // that isChineseMethodMode selects in computeSubModes therefore points back at
                    // this key-4 method.
                    if(isChinese)
                    {
                        layoutStore.setInputModeMethod(chineseMethodIndex, matchMethodIndex);
                    }
                    else
                    {
                        layoutStore.setInputModeMethod(matchMethodIndex, chineseMethodIndex);
                    }
                    final boolean isTablet = this.isTablet;
                    layoutStore.setInputModeLayout(chineseMethodIndex, layoutType, isTablet);
                    layoutStore.setInputModeLayout(matchMethodIndex, matchLayoutType, isTablet);

                    layoutStore.setCurrentLayoutType(ModeBits.packFlags(chineseMethodIndex, layoutType, 0));
                }
            }
        }
    }
    @Override
    public final int getCount()
    {
        return ModeBits.packFlags(getModeValue(4)
                , getModeValue(16)
                , getModeValue(8));
    }
    /**
     * Moves the primary method to another layout, only on main panel 0 with key 32 at 0 and not
     * from layout 3 or 7. It picks the first supported position-0 layout of the same method that
     * differs from the current one, in sorted order, so layouts 0, 1, 2 go 0→1, 1→0 and 2→0.
     * Returns the new layout or -1, and signals only onStateRemoved(16).
     */
    @Override
    public final int getSelectionStart()
    {

        final int mainMode = getModeValue(8);
        final int englishStyle = getModeValue(32);
        if(mainMode != 0 || englishStyle != 0)
        {
            return -1;
        }

        final int currentLayout = getModeValue(16);
        final int currentIndex = getModeValue(4);
        if(currentLayout == 3 || currentLayout == 7)
        {
            return -1;
        }


        int result = -1;
        for(int layout : supportedLayouts)
        {
            if(((layout >> 8) & 0xf) != 0)
            {
                continue;
            }
            final int modeIndex = (layout >> 4) & 0xf;
            if(modeIndex != currentIndex)
            {
                continue;
            }
            layout = (layout >> 0) & 0xf;
            if(layout != currentLayout)
            {
                result = layout;
                break;
            }
        }

        if(result == -1)
        {

            return -1;
        }

        setSubMode(16, result, 0);
        if(null != listener)
        {
            listener.onStateRemoved(16);
        }
        return result;
    }

    /**
     * Returns the landscape state held in isTablet.
     */
    @Override
    public final boolean isComposing()
    {
        return isTablet;
    }
    @Override
    public final boolean isSymbolMode()
    {
        // In game mode the answer comes from inputMode.isSpeechMode; otherwise it is true on main
        // panel 2.
        return gameMode ? inputMode.isSpeechMode()
                : getModeValue(8) == 2;
    }
    @Override
    public final boolean isEnglishMode()
    {
        return getModeValue(4) == 0;
    }
    @Override
    public final boolean isNumberMode()
    {
        return (displayFlags & 1) > 0;
    }
    @Override
    public final int getKeyboardType()
    {
        return skinType;
    }

    /**
     * Swaps the primary method and layout (keys 4 and 16) with the secondary pair (512 and 1024)
     * through the setCursor queue, then applies the swap with isEditing. When both methods give
     * the same isCandidateState result, the new primary becomes 1 if the old key 4 gave true and 0
     * otherwise, and its layout still comes from key 1024. For example, 4=0, 16=2, 512=1, 1024=3
     * with differing results become 4=1, 16=3, 512=0, 1024=2.
     */
    @Override
    public final void clearBuffer()
    {
        final int chineseMethodMode = getModeValue(4);
        final int chineseLayout = getModeValue(16);
        int matchMethodMode = getModeValue(512);
        final int matchLayout = getModeValue(1024);
        final boolean isChinese = ModeChecks.isCandidateState(chineseMethodMode);
        if(isChinese == ModeChecks.isCandidateState(matchMethodMode))
        {
            matchMethodMode = isChinese ? 1 : 0;
        }
        setCursor(512, chineseMethodMode);
        setCursor(1024, chineseLayout);
        setCursor(4, matchMethodMode);
        setCursor(16, matchLayout);
        setCursor(128, 0);
        // Sets case key 256 for a new method 1: in number mode it follows the capitalise setting;
        // otherwise a URL editor gets 3, a supported 1792 layout gives 2, plain text follows the
        // setting, and anything else gets 3. Any other method gets 0.
        if(matchMethodMode == 1)
        {
            final boolean skinDefined = Arrays.binarySearch(supportedLayouts, 1792) >= 0;
            final int englishInputType = getModeValue(1);
            boolean isLayoutDefault = false;
            if(englishInputType != 1 && (englishInputType == 0 || skinDefined))
            {
                if(skinDefined)
                {
                    isLayoutDefault = true;
                }
                else if(englishInputType == 0)
                {
                    isLayoutDefault = settings.isEnglishCapitalize();
                }
            }
            setCursor(256, (isNumberMode() ? settings.isEnglishCapitalize() : isLayoutDefault) ? 2 : 3);
        }
        else
        {
            setCursor(256, 0);
        }
        isEditing();
    }
    /**
     * Applies a packed selection, with bits 4-7 as the method and bits 0-3 as the layout, only on
     * main panel 0. Within the same isCandidateState group only keys 4 and 16 change. Across
     * groups the old pair moves to keys 512 and 1024, key 128 is cleared, and key 256 is set as in
     * clearBuffer. Returns true on panel 0 even when nothing changed, false elsewhere. For
     * example, 0x12 selects method 1 with layout 2.
     */
    @Override
    public final boolean isSelectionValid(int selection)
    {

        final int inputType = getModeValue(8);
        boolean result;
        if(inputType == 0)
        {
            final int currentChineseMethodIndex = getModeValue(4);
            final int currentLayout = getModeValue(16);
            final int chineseMethodIndex = (selection >> 4) & 0xf;
            final int layout = (selection >> 0) & 0xf;
            if(currentChineseMethodIndex != chineseMethodIndex || currentLayout != layout)
            {
                final int index;
                final boolean isEnglishChanged = ModeChecks.isCandidateState(currentChineseMethodIndex) != ModeChecks.isCandidateState(chineseMethodIndex)
                    ;
                if(!isEnglishChanged)
                {
                    index = setSubMode(16, layout
                            , setSubMode(4, chineseMethodIndex, 0));
                }
                else
                {
                    final int switchFlags = setSubMode(128, 0
                            , setSubMode(1024, currentLayout
                                , setSubMode(512, currentChineseMethodIndex
                                    , setSubMode(16, layout
                                        , setSubMode(4, chineseMethodIndex, 0)))));
                    if(chineseMethodIndex == 1)
                    {
                        final boolean skinDefined = Arrays.binarySearch(supportedLayouts, 1792) >= 0;
                        final int englishInputType = getModeValue(1);
                        boolean isLayoutDefault = false;
                        if(englishInputType != 1 && (englishInputType == 0 || skinDefined))
                        {
                            if(skinDefined)
                            {
                                isLayoutDefault = true;
                            }
                            else if(englishInputType == 0)
                            {
                                isLayoutDefault = settings.isEnglishCapitalize();
                            }
                        }
                        index = setSubMode(256, isLayoutDefault ? 2 : 3, switchFlags);
                    }
                    else
                    {
                        index = setSubMode(256, 0, switchFlags);
                    }
                }
                notifyModeChange(index);
            }
            result = true;
        }
        else
        {
            result = false;
        }
        return result;
    }
    /**
     * Id 64 returns to the previous panel when off panel 0 with key 64 non-zero. Id 128 clears key
     * 128 when it is 1 and notifies. Any other id does nothing.
     */
    @Override
    public final void setLayoutId(int layoutId)
    {
        if(layoutId == 64)
        {
            final int mainMode = getModeValue(8);
            final int lastPanel = getModeValue(64);
            if(mainMode != 0
                    && lastPanel != 0)
            {
                clearComposing();
            }
        }
        else if(layoutId == 128)
        {
            if(getModeValue(128) == 1)
            {
                setCursor(128, 0);
                isEditing();
            }
        }
    }
    @Override
    public final boolean isLocked()
    {
        return getModeValue(8) == 0
                && getModeValue(16) == 4;
    }
    @Override
    public final int getLayoutId()
    {
        return displayFlags;
    }
    
    /**
     * Toggles key 256 between 2 and 3, persists the new state, and returns true when the key is
     * now 2. For example, 2 → 3, setEnglishCapitalize(false), returns false.
     */
    @Override
    public final boolean isCapsLock()
    {
        final boolean capsLock = getModeValue(256) == 2;
        setCursor(256, capsLock ? 3 : 2);
        settings.setEnglishCapitalize(!capsLock);
        
        // Flushes the queued key 256 together with any other pending values and notifies them in
        // one mask.
        isEditing();
        return !capsLock;
    }
    
    public final void setGameAssistCallback(GameInputListener listener)
    {
        this.gameAssistCallback = listener;
    }
    
    /**
     * Leaves game mode and sends 65535, so all sixteen low key bits reach the listener.
     */
    @Override
    public final void flush()
    {
        gameMode = false;
        notifyModeChange(65535);
    }
    
    @Override
    public final boolean isWordComplete()
    {
        return gameMode;
    }
    
    @Override
    public final void setInputStyleEnabled(byte state, boolean force)
    {
        // Pushes the current panel, then switches to panel 2. The callback fires when force is set
        // or when the panel or the state changed.
        final byte activeState = 2;
        saveAndSetSubMode(activeState, InputModeType.Input_Panel);

        // The operator is |= rather than ||, so the state setter runs even when the panel did not
        // change.
        boolean notify = inputMode.setSubInputMode(activeState, InputModeType.Input_Panel);
        notify |= inputMode.setSubInputMode(state, InputModeType.Input_State);
        if(force ||notify)
        {
            notifyCallback(false);
        }
    }
    /**
     * Snapshots the current panel and switches to panel 3. Input_Layout becomes 1 for layout 1 and
     * 2 for anything else, and Input_Type takes layout itself. Only a panel or type change counts
     * toward notify; when one happens, inputMode is locked before the callback.
     */
    @Override
    public final void setInputStyle(byte layout)
    {
        final byte activeState = 3;
        saveAndSetSubMode(activeState, InputModeType.Input_Panel);

        boolean notify = inputMode.setSubInputMode(activeState, InputModeType.Input_Panel);
        if(layout == 1)
        {
            inputMode.setSubInputMode((byte) 1, InputModeType.Input_Layout);
        }
        else
        {
            inputMode.setSubInputMode((byte) 2, InputModeType.Input_Layout);
        }
        notify |= inputMode.setSubInputMode(layout, InputModeType.Input_Type);
        if (notify)
        {
            inputMode.setLocked(true);
            notifyCallback(false);
        }
    }

    /**
     * Undoes the latest panel switch from panelStateStack. With nothing saved and a non-main
     * panel, it rebuilds the main panel from preferences: method order, both layouts with 0
     * meaning default, state 1, assist type 1 or 2 from the capitalise setting, and the
     * hard-keyboard flag. The callback with a pointer move fires at the end even when nothing
     * changed.
     */
    private void restorePanelState()
    {
        if(panelStateStack.size() > 0)
        {
            final byte[] contexts = panelStateStack.pop();
            inputMode.setSubInputMode(contexts[0], InputModeType.Input_Panel);//panel
            inputMode.setSubInputMode(contexts[1], InputModeType.Input_Layout);//layout
            inputMode.setSubInputMode(contexts[2], InputModeType.Input_State);//state
            inputMode.setSubInputMode(contexts[3], InputModeType.Input_Type);//type
            inputMode.setSubInputMode(contexts[4], InputModeType.Other_Layout);//other layout
            // Checked after the restore: on a layout that isSpecialLayout accepts, a saved type 0
            // becomes type 1.
            if(isSpecialLayout() && contexts[3] == 0)
            {
                inputMode.setSubInputMode((byte) 1, InputModeType.Input_Type);//type
            }
        }
        else
        {
            final boolean isMainPanel = getSubInputMode(InputModeType.Input_Panel) == 1;

            if(!isMainPanel)
            {
                final int[] remoteIndex = layoutStore.getInputModeMethod();
                final boolean isEnglish = layoutStore.isChineseMethodMode();
                final byte defaultLayoutType = (byte) (settings.isEnglishCapitalize() ? 1 : 2);

                final byte methodIndex, matchIndex;
                // A missing or short stored pair falls back to methods 1 and 4, ordered by
                // isChineseMethodMode, and the pair is written back to layoutStore.
                if (remoteIndex == null || remoteIndex.length < 2) {
                    if (isEnglish) {
                        matchIndex = 4;
                        methodIndex = 1;
                    } else {
                        matchIndex = 1;
                        methodIndex = 4;
                    }
                    layoutStore.setInputModeMethod(methodIndex, matchIndex);
                } else {
                    if (isEnglish) {
                        methodIndex = (byte) remoteIndex[0];
                        matchIndex = (byte) remoteIndex[1];
                    } else {
                        methodIndex = (byte) remoteIndex[1];
                        matchIndex = (byte) remoteIndex[0];
                    }
                }
                inputMode.setSubInputMode(methodIndex, InputModeType.Input_Method);
                inputMode.setSubInputMode(matchIndex, InputModeType.Other_Method);

                {
                    byte layoutType = (byte) layoutStore.getInputModeLayout(methodIndex, isTablet);
                    if (layoutType == 0) {
                        layoutType = (byte) defaultLayoutOf(methodIndex);
                    }
                    byte matchLayoutType = (byte) layoutStore.getInputModeLayout(matchIndex, isTablet);
                    if (matchLayoutType == 0) {
                        matchLayoutType = (byte) defaultLayoutOf(matchIndex);
                    }

                    inputMode.setSubInputMode(layoutType, InputModeType.Input_Layout);
                    inputMode.setSubInputMode(matchLayoutType, InputModeType.Other_Layout);
                }
                inputMode.setSubInputMode((byte) 1, InputModeType.Input_Panel);
                inputMode.setSubInputMode((byte) 1, InputModeType.Input_State);//state
                inputMode.setSubInputMode(defaultLayoutType, InputModeType.Assist_Type);
                if (isEnglish) {
                    inputMode.setSubInputMode((byte) 0, InputModeType.Input_Type);
                } else {
                    inputMode.setSubInputMode((byte) 1, InputModeType.Input_Type);
                }
                {
                    boolean hasHardKeyboard = DeviceUtils.hasHardKeyboard(context);
                    inputMode.setKeyboardType(hasHardKeyboard);
                }
            }

        }
        notifyCallback(true);
    }

    /**
     * && binds before ||, so this is true for method 4 or 5 on panel 1, or on panel 5 with any
     * method.
     */
    private boolean isSpecialLayout() {
        final byte methodIndex = getSubInputMode(InputModeType.Input_Method);
        final byte panel = getSubInputMode(InputModeType.Input_Panel);
        return (methodIndex == 4 || methodIndex == 5) && panel == 1
                || panel == 5;
    }

    private byte getSubInputMode(InputModeType type)
    {
        final byte result = inputMode.getSubInputMode(type);
        return result;
    }

    /**
     * Only records a snapshot; the caller does the switch. For Input_Panel it saves panel, layout,
     * state, type and other layout. It skips a repeat of the same panel, or an old panel or layout
     * of 0. Any other type is ignored.
     */
    private void saveAndSetSubMode(byte panel, InputModeType type)
    {
        if(type == InputModeType.Input_Panel)
        {
            final byte oldPanel = inputMode.getSubInputMode(InputModeType.Input_Panel);
            if(panel == oldPanel)//重复点按
            {
                return ;
            }
            final byte oldLayout = inputMode.getSubInputMode(InputModeType.Input_Layout);
            if(oldPanel == 0 || oldLayout == 0)
            {
                return ;
            }
            // State is saved as 1 when leaving main panel 1 for any panel other than 4, so
            // returning from those panels brings state 1 back.
            final byte[] contexts = {oldPanel, oldLayout, (byte) (oldPanel != 1 || panel == 4 ? inputMode.getSubInputMode(InputModeType.Input_State) : 1)
                    , inputMode.getSubInputMode(InputModeType.Input_Type), inputMode.getSubInputMode(InputModeType.Other_Layout),};
            final int stackSize = panelStateStack.size();
            int position = 0;
            // The counting loop stops with position equal to stackSize, so every snapshot that
            // passes the checks above is pushed.
            while(stackSize != 0 && ++position < stackSize)
            {
            }
            if(position >= stackSize || stackSize == 0)
            {
                panelStateStack.push(contexts);
            }
            else
            {
                for(++position; position < stackSize; position++)
                {
                    panelStateStack.remove(panelStateStack.size() - 1);
                }
            }
        }
    }

    /**
     * Game mode only. Entering writing mode keeps layout 2 with method 1 if already set and
     * otherwise forces layout 1 with method 1; it then fixes the other pair to 2 and 4 and
     * normalizes. In both directions the callback receives the new mode (1 or 0) and a pointer
     * move.
     */
    @Override
    public final void setComposingEnabled(boolean isWritingMode)
    {
        if(gameMode)
        {
            if(isWritingMode)
            {
                final boolean commit =
                        2 != inputMode.getSubInputMode(InputModeType.Input_Layout) ||
                                1 != inputMode.getSubInputMode(InputModeType.Input_Method);
                if (commit) {
                    inputMode.setSubInputMode((byte) 1, InputModeType.Input_Layout);
                    inputMode.setSubInputMode((byte) 1, InputModeType.Input_Method);
                }
                inputMode.setSubInputMode((byte) 2, InputModeType.Other_Layout);
                inputMode.setSubInputMode((byte) 4, InputModeType.Other_Method);

                normalizeSubModes();
            }
            gameAssistCallback.onInputModeChanged(
                    inputMode, isWritingMode ? 1 : 0);
            gameAssistCallback.onPointerMove(
                    inputMode.getSubInputMode(InputModeType.Input_Method),
                    inputMode.getSubInputMode(InputModeType.Input_Layout));
        }
    }

    /**
     * Game mode only: tells the game-assist callback that the result area was shown (1) or hidden
     * (0), leaving the layout as it is; setComposingEnabled also switches to the spelling layout.
     */
    @Override
    public final void handleResultKey(boolean shown)
    {
        if(gameMode)
        {
            gameAssistCallback.onInputModeChanged(inputMode, shown ? 1 : 0);
        }
    }

    /**
     * Writes every positive part of inputMode back through setSubInputMode in InputModeType order,
     * then compares Input_Method with the value captured before that pass. When isChineseSubMode
     * gives a different result, the old method and layout become the other pair, and Input_Type is
     * set to 0 when the new method passes isChineseSubMode and to 1 otherwise.
     */
    private void normalizeSubModes()
    {
        final byte layout = inputMode.getSubInputMode(InputModeType.Input_Layout);
        final byte method = inputMode.getSubInputMode(InputModeType.Input_Method);
        final int size = InputModeType.values().length;
        InputModeType type;
        for(int index = 0; index < size; index++)
        {
            type = InputModeType.values()[index];
            byte value = inputMode.getSubInputMode(type);
            if(value > 0)
            {
                if(type == InputModeType.Input_Panel)
                {
                    boolean save = value != inputMode.getSubInputMode(type);
                    if(save)
                    {
                        saveAndSetSubMode(value, type);
                    }
                }
                inputMode.setSubInputMode(value, type);
            }
        }
        boolean isNewChinese = isChineseSubMode(
                inputMode.getSubInputMode(InputModeType.Input_Method));
        boolean isOldChinese = isChineseSubMode(method);
        if(isOldChinese != isNewChinese)
        {
            inputMode.setSubInputMode(method, InputModeType.Other_Method);
            inputMode.setSubInputMode(layout, InputModeType.Other_Layout);
            if(!isNewChinese)
            {
                inputMode.setSubInputMode((byte) 1, InputModeType.Input_Type);
            }
            else
            {
                inputMode.setSubInputMode((byte) 0, InputModeType.Input_Type);
            }
        }
        if(inputMode.getSubInputMode(InputModeType.Edit_Property) == 3)
        {
            inputMode.getSubInputMode(InputModeType.Input_Layout);
            inputMode.getSubInputMode(InputModeType.Input_Method);
        }
    }
    private static boolean isChineseSubMode(byte value)
    {
        return  value == 1 ||
                value == 2 || value == 3 || value == 8;
    }

    /**
     * Game mode: capsLock picks Input_Layout 2, otherwise 1, on method 1 with the other pair fixed
     * at 2 and 4. After normalizing, the callback receives onInputModeExit rather than
     * onInputModeEnter.
     */
    @Override
    public final void setCapsLockState(boolean capsLock)
    {
        final byte layoutType = (byte) (capsLock ? 2 : 1);
        inputMode.setSubInputMode(layoutType, InputModeType.Input_Layout);
        inputMode.setSubInputMode((byte) 1, InputModeType.Input_Method);
        inputMode.setSubInputMode((byte) 2, InputModeType.Other_Layout);
        inputMode.setSubInputMode((byte) 4, InputModeType.Other_Method);

        normalizeSubModes();
        gameAssistCallback.onInputModeExit(inputMode);
        gameAssistCallback.onPointerMove(
                inputMode.getSubInputMode(InputModeType.Input_Method),
                inputMode.getSubInputMode(InputModeType.Input_Layout));
    }
    
    /**
     * Returns true in every case, since applySubMode does.
     */
    private boolean setSubModeAndNotify(final byte value, final InputModeType type)
    {
        saveAndSetSubMode(value, type);
        return applySubMode(value, type, true);
    }
    
    /**
     * Sets the part. When state 1 is set on panel 4, it pops the saved panel and sets state 1
     * again, because restorePanelState overwrites Input_State and notifies on its own, so the
     * callback then fires twice. With applyCallback, a method or layout change adds a pointer move
     * before onInputModeEnter.
     */
    private boolean applySubMode(final byte value, final InputModeType type, boolean applyCallback)
    {
        inputMode.setSubInputMode(value, type);
        if(type == InputModeType.Input_State && value == 1)
        {
            if(getSubInputMode(InputModeType.Input_Panel) == 4)
            {
                restorePanelState();
                inputMode.setSubInputMode(value, type);
            }
        }
        final boolean result = true;
        if(applyCallback)
        {
            if(type == InputModeType.Input_Method || type == InputModeType.Input_Layout)
            {
                gameAssistCallback.onPointerMove(
                        inputMode.getSubInputMode(InputModeType.Input_Method),
                        inputMode.getSubInputMode(InputModeType.Input_Layout));
            }
            gameAssistCallback.onInputModeEnter(inputMode);
        }
        return result;
    }
    /**
     * Style 4 first sets Input_Type 2 without a callback when key 4 in the normal-mode subModes is
     * 0 or Input_Method is 2. Style 6 clears the selection. The style then becomes the panel,
     * after a snapshot of the old one, and a callback follows.
     */
    @Override
    public final void setKeyStyle(byte style)
    {
        if(style == 4)
        {
            if(isEnglishMode() || (getSubInputMode(InputModeType.Input_Method) == 2))
            {
                applySubMode((byte) 2, InputModeType.Input_Type, false);
            }
        }
        if(style == 6)
        {
            inputMode.setSelected(false);
        }
        setSubModeAndNotify(style, InputModeType.Input_Panel);

    }
    /**
     * Notifies without a pointer move, and only when setSelected reports a change.
     */
    @Override
    public final void setSymbolEnabled(boolean enable)
    {
        final boolean changed = inputMode.setSelected(enable);
        if(changed)
        {
            notifyCallback(false);
        }
    }
    /**
     * onInputModeEnter fires on every call; applyCallback adds onPointerMove with the current
     * method and layout.
     */
    private void notifyCallback(boolean applyCallback)
    {
        gameAssistCallback.onInputModeEnter(inputMode);
        if(applyCallback)
        {
            gameAssistCallback.onPointerMove(
                    inputMode.getSubInputMode(InputModeType.Input_Method),
                    inputMode.getSubInputMode(InputModeType.Input_Layout));
        }
    }

    @Override
    public final InputMode getInputMode()
    {
        return inputMode;
    }
    /**
     * Acts only when inputMode.isChineseMode differs from set. It first restores the saved panel
     * so the swap applies to that panel's values, then swaps the primary and other method/layout
     * pairs. It sets Input_Type 0 when set is true and 1 otherwise, then notifies. Returns whether
     * the swap happened.
     */
    @Override
    public final boolean setNumberEnabled(boolean set)
    {
        boolean notify = false;
        final boolean isChineseMode = inputMode.isChineseMode();
        if(isChineseMode != set)
        {
            notify = true;
            if(!inputMode.isMainPanel())
            {
                restorePanelState();
            }
            final byte methodIndex = inputMode.getSubInputMode(InputModeType.Other_Method);
            final byte layoutType = inputMode.getSubInputMode(InputModeType.Other_Layout);
            final byte matchIndex = inputMode.getSubInputMode(InputModeType.Input_Method);
            final byte matchLayout = inputMode.getSubInputMode(InputModeType.Input_Layout);
            inputMode.setSubInputMode(methodIndex, InputModeType.Input_Method);
            inputMode.setSubInputMode(layoutType, InputModeType.Input_Layout);
            inputMode.setSubInputMode(matchIndex, InputModeType.Other_Method);
            inputMode.setSubInputMode(matchLayout, InputModeType.Other_Layout);
            if(!set)
            {
                inputMode.setSubInputMode((byte) 1, InputModeType.Input_Type);
            }
            else
            {
                inputMode.setSubInputMode((byte) 0, InputModeType.Input_Type);
            }
            gameAssistCallback.onInputModeEnter(
                    inputMode);
            gameAssistCallback.onPointerMove(
                    inputMode.getSubInputMode(InputModeType.Input_Method),
                    inputMode.getSubInputMode(InputModeType.Input_Layout));

        }
        
        return notify;
    }
    /**
     * Acts only on a layout that isSpecialLayout accepts. Status 2 becomes 3 unless settings mark
     * the layout as fixed; the result is applied as Input_Type with a callback and true is
     * returned. Elsewhere nothing changes and false is returned.
     */
    @Override
    public final boolean isStyleSet(byte status)
    {
        if(isSpecialLayout())
        {
            boolean isLayoutPinned = settings.isLayoutFixed();
            byte style = !isLayoutPinned && status == 2 ? 3 : status;
            return setSubModeAndNotify(style, InputModeType.Input_Type);
        }
        return false;
    }
    /**
     * Style 3 first sets the associative-word key state to 2 when associative words are shown, and
     * to 1 otherwise. The style then becomes Input_State; style 1 on panel 4 also pops the saved
     * panel through applySubMode.
     */
    @Override
    public final void resetStyle(byte style)
    {
        if(style == 3)
        {
            if(settings.isShowAssociativeWord())
            {
                inputMode.setSubInputMode((byte) 2, InputModeType.Associative_Word_Key_State_Type);
            }
            else
            {
                inputMode.setSubInputMode((byte) 1, InputModeType.Associative_Word_Key_State_Type);
            }
        }
        setSubModeAndNotify(style, InputModeType.Input_State);
    }

    /**
     * Changes Input_Type only on panel 4 while inputMode.isPinyinMode or isBihuaMode is true, and
     * only to a value that differs from the current one.
     */
    @Override
    public final void setPunctuationStyle(byte style)
    {
        boolean isKeyboard = getSubInputMode(InputModeType.Input_Panel) == 4;
        if(isKeyboard
            && (inputMode.isPinyinMode()
                || inputMode.isBihuaMode())
            && getSubInputMode(InputModeType.Input_Type) != style)
        {
            setSubModeAndNotify(style, InputModeType.Input_Type);
        }
    }
    
}
