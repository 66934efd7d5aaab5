/*
 * Keeps the settings screen's page history: one current page plus a stack of earlier pages, each
 * driven through the PageLifecycle callbacks. Requests arrive as integer types whose high byte
 * (type & 65280) picks the page class in createSettingView and whose low byte reaches the page as
 * the launch_view_type extra. onActivityResult reuses or creates the page, rearranges the stack,
 * then hands the page to the PageListener through attachPage; handleBack pops the stack or calls
 * onDismiss. A static count of constructed but unreleased managers decides when the shared handler
 * gets message 1, so each constructor call needs a matching release.
 */
package com.iflytek.inputmethod.setting.view.manager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.inputmethod.InputMethodManager;

import com.iflytek.common.util.device.InputMethodUtil;
import com.iflytek.common.util.device.NetworkUtils;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.setting.SettingLauncher;
import com.iflytek.inputmethod.setting.view.ExtraSettingView;
import com.iflytek.inputmethod.setting.view.NewFeatureView;
import com.iflytek.inputmethod.setting.view.SkinTryView;
import com.iflytek.inputmethod.setting.view.SubSettingView;
import com.iflytek.inputmethod.setting.view.WizardNoView;
import com.iflytek.inputmethod.setting.view.WizardView;
import com.iflytek.inputmethod.setting.view.expression.ExpressionDetailView;
import com.iflytek.inputmethod.setting.view.expression.ExpressionManagerView;
import com.iflytek.inputmethod.setting.view.classify.ExpressionClassifyPage;
import com.iflytek.inputmethod.setting.view.expression.convert.ExpImportView;
import com.iflytek.inputmethod.setting.view.webhelp.HelpView;
import com.iflytek.inputmethod.setting.view.manager.base.ActivityResultHandler;
import com.iflytek.inputmethod.setting.view.manager.base.PageListener;
import com.iflytek.inputmethod.setting.view.operation.OperationPanelView;
import com.iflytek.inputmethod.setting.view.operation.OperationTabView;
import com.iflytek.inputmethod.setting.view.operation.card.OperationView;
import com.iflytek.inputmethod.setting.view.splash.SplashView;
import com.iflytek.inputmethod.setting.view.preference.LayoutSettingPage;
import com.iflytek.inputmethod.setting.view.preference.InputSettingPage;
import com.iflytek.inputmethod.setting.view.preference.pages.BasicSettings;
import com.iflytek.inputmethod.setting.view.preference.pages.CustomSymbolGuide;
import com.iflytek.inputmethod.setting.view.preference.pages.CustomSymbolSettings;
import com.iflytek.inputmethod.setting.view.preference.pages.FuzzyPinyinSettings;
import com.iflytek.inputmethod.setting.view.preference.handwrite.HandwriteSettingsPage;
import com.iflytek.inputmethod.setting.view.preference.keyboard.CustomCandPage;
import com.iflytek.inputmethod.setting.view.preference.keyboard.KeyboardSettingPage;
import com.iflytek.inputmethod.setting.view.preference.other.OtherSettingPage;
import com.iflytek.inputmethod.setting.view.preference.speech.SpeechHelpPage;
import com.iflytek.inputmethod.setting.view.preference.speech.SpeechPage;
import com.iflytek.inputmethod.setting.view.preference.speech.SpeechSettingPage;
import com.iflytek.inputmethod.setting.view.preference.speech.UserWordPage;
import com.iflytek.inputmethod.setting.view.tab.TabSettingPage;
import com.iflytek.inputmethod.setting.view.tab.dict.DictTab;
import com.iflytek.inputmethod.setting.view.tab.download.AboutSettingView;
import com.iflytek.inputmethod.setting.view.tab.download.CheckVersionTab;
import com.iflytek.inputmethod.setting.view.tab.download.AboutWebView;
import com.iflytek.inputmethod.setting.view.tab.download.DownloadTab;
import com.iflytek.inputmethod.setting.view.tab.download.PluginSpeechView;
import com.iflytek.inputmethod.setting.view.tab.appRecommend.AppRecommendDetailView;
import com.iflytek.inputmethod.setting.view.tab.skin.view.ThemeDetailView;
import com.iflytek.inputmethod.setting.view.tab.skin.view.soundegg.RecordPanel;
import com.iflytek.inputmethod.setting.view.tab.skin.view.SkinSubPage;
import com.iflytek.inputmethod.setting.view.tencent.TencentPluginView;
import com.iflytek.util.SmartBarUtils;

import java.util.Iterator;
import java.util.Stack;

/**
 * Many of the pages built in createSettingView receive this instance as their
 * ActivityResultHandler.
 */
public final class SettingViewManager implements ActivityResultHandler {
    private static final String TAG = "SettingViewManager";
    /**
     * Receives attachPage for each page made current, and onDismiss when handleBack has no page to
     * return to.
     */
    private PageListener callback;
    private Context context;
    /**
     * Page now on screen, or null before the first successful onActivityResult; getCurrentViewType
     * reports -1 while it is null.
     */
    private com.iflytek.inputmethod.setting.view.manager.base.PageLifecycle currentView;
    /**
     * Pages behind the current one, index 0 at the bottom and the top being what handleBack
     * returns to; created lazily, so readers check for null first.
     */
    private Stack<com.iflytek.inputmethod.setting.view.manager.base.PageLifecycle> settingStack;
    /**
     * Registered in the constructor and unregistered in release; unregistering a receiver that is
     * not registered throws, so release must run once per manager.
     */
    private BroadcastReceiver closeReceiver = new CloseSystemDialogsReceiver(this);
    // Count of live managers; when it drops to zero the kill-self message is posted.
    private static int resumeCount = 0;
    /**
     * Shared by every manager; the no-argument Handler constructor binds it to the Looper of the
     * thread that first initialises this class.
     */
    static Handler killSelfHandler = new KillSelfHandler();

    /**
     * Counts this manager as live; each instance needs one release so that resumeCount and the
     * receiver registration stay balanced.
     */
    public SettingViewManager(Context context2, PageListener callback2) {
        this.context = context2;
        this.callback = callback2;
        this.context.registerReceiver(this.closeReceiver, new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
        resumeCount++;
    }

    /**
     * Stops the receiver, destroys the current page and then every stacked page from bottom to
     * top, empties the stack, and finally gives up this manager's share of resumeCount, which may
     * post the kill-self message.
     */
    public final void release() {
        this.context.unregisterReceiver(this.closeReceiver);
        if (this.currentView != null) {
            this.currentView.onDestroy();
        }
        if (this.settingStack != null) {
            int size = this.settingStack.size();
            for (int i = 0; i < size; i++) {
                com.iflytek.inputmethod.setting.view.manager.base.PageLifecycle page = this.settingStack.get(i);
                if (page != null) {
                    page.onDestroy();
                }
            }
            this.settingStack.removeAllElements();
        }
        scheduleKillSelf();
    }

    public final void pauseCurrent() {
        if (this.currentView != null) {
            this.currentView.onPause();
        }
    }

    /**
     * Forwards a new intent to the current page. The exception is a current page that is neither
     * type 512 (WizardView) nor 9216 (WizardNoView) while InputMethodUtil.getImeStatus returns
     * anything but 2: then SettingLauncher relaunches with type 256 and the page never sees the
     * intent. For example, current type 1792 with status 0 relaunches. With no current page
     * nothing happens.
     */
    public final void dispatchIntent(Intent intent) {
        if (this.currentView != null) {
            int currentType = getCurrentViewType();
            if (!(currentType == 512 || currentType == 9216) && InputMethodUtil.getImeStatus(this.context) != 2) {
                Bundle bundle = null;
                if (intent != null) {
                    Bundle extras = intent.getExtras();
                    if (extras != null) {
                        // Copies the extras into a Bundle of their own; a null intent or an intent
                        // without extras leaves bundle null.
                        bundle = new Bundle(extras);
                    }
                }
                SettingLauncher.launch(this.context, bundle, 256);
                return;
            }
            this.currentView.onNewIntent(intent);
        }
    }

    @Override // com.iflytek.inputmethod.setting.view.manager.base.ActivityResultHandler
    public final void onActivityResult(int resultCode, int backViewType, Intent intent) {
        boolean launch_outof_ime;
        if (DebugLog.isDebugLogging()) {
            DebugLog.d(TAG, "switchTo settingview: " + resultCode);
        }
        int currentViewType = getCurrentViewType();
        // High byte only, so 2050 and 2048 both select page type 2048.
        int pageType = resultCode & 65280;
        if (intent != null) {
            launch_outof_ime = intent.getBooleanExtra("launch_outof_ime", true);
        } else {
            // Without an intent the request counts as launched from outside the input method.
            launch_outof_ime = true;
        }
        // With a smart bar present, requests involving page type 1792 (TabSettingPage), as target
        // or as current page, go back through SettingLauncher. The relaunch carries
        // launch_outof_ime false, so when it returns here with that intent this branch is skipped.
        if (launch_outof_ime && (pageType == 1792 || currentViewType == 1792) && SmartBarUtils.hasSmartBar()) {
            Bundle extras = intent == null ? null : intent.getExtras();
            if (extras == null) {
                extras = new Bundle();
            }
            extras.putBoolean("launch_outof_ime", false);
            SettingLauncher.launch(this.context, extras, resultCode);
            return;
        }
        // Returns -2 when no stacked page has the masked type or the stack is null, so only values
        // of 0 or more mean a reusable page.
        int findSettingIndex = findSettingIndex(resultCode);
        com.iflytek.inputmethod.setting.view.manager.base.PageLifecycle page = null;
        switch (backViewType) {
            // Example: stack [A,B,C,D] and B found at index 1. The loop destroys D, then C,
            // leaving [A,B]. B is taken out to become the page, giving [A], and the old current
            // page is paused and pushed, giving [A,current].
            case 1:
                if (findSettingIndex >= 0) {
                    for (int index = this.settingStack.size() - 1; index > findSettingIndex; index--) {
                        // Always takes the top element; the loop counter only sets how many pages
                        // are removed.
                        com.iflytek.inputmethod.setting.view.manager.base.PageLifecycle p = this.settingStack.get(this.settingStack.size() - 1);
                        p.onDestroy();
                        this.settingStack.remove(this.settingStack.size() - 1);
                    }
                    page = this.settingStack.get(findSettingIndex);
                    this.settingStack.remove(findSettingIndex);
                }
                if (this.currentView != null) {
                    this.currentView.onPause();
                    // The stack can still be null here, because findSettingIndex returned -2 for a
                    // null stack and skipped the block above.
                    if (this.settingStack == null) {
                        this.settingStack = new Stack<>();
                    }
                    this.settingStack.push(this.currentView);
                    break;
                }
                break;
            // Any found page is kept alive for reuse while every other stacked page is destroyed;
            // with none found, page stays null and all of them are destroyed.
            case 2:
                if (findSettingIndex >= 0) {
                    page = this.settingStack.get(findSettingIndex);
                }
                if (this.currentView != null) {
                    this.currentView.onPause();
                    this.currentView.onDestroy();
                    this.currentView = null;
                }
                // An empty or null stack falls out of the switch with the current page already
                // destroyed and cleared.
                if (this.settingStack != null && !this.settingStack.isEmpty()) {
                    Iterator<com.iflytek.inputmethod.setting.view.manager.base.PageLifecycle> it = this.settingStack.iterator();
                    while (it.hasNext()) {
                        com.iflytek.inputmethod.setting.view.manager.base.PageLifecycle p = it.next();
                        if (findSettingIndex < 0 || p != page) {
                            p.onDestroy();
                        }
                    }
                    this.settingStack.removeAllElements();
                    break;
                }
        }
        // Pushes a new OperationPanelView (type 12288) beneath the page about to become current.
        // This needs an intent whose back_view extra is 12288, a connected network and no smart
        // bar, and the request must not be type 768 (SplashView). handleBack can later return to
        // that panel.
        if (intent != null && resultCode != 768 && NetworkUtils.isAnyNetworkConnected(this.context) && intent.getIntExtra("back_view", -1) == 12288 && !SmartBarUtils.hasSmartBar()) {
            if (DebugLog.isDebugLogging()) {
                DebugLog.d(TAG, "switchTo settingview  mStacks: " + this.settingStack + "flag: " + backViewType);
            }
            if (this.settingStack == null) {
                this.settingStack = new Stack<>();
            }
            // Created and given onCreate but not attached; attachment waits until handleBack pops
            // it.
            com.iflytek.inputmethod.setting.view.manager.base.PageLifecycle page2 = createSettingView(12288, intent);
            if (page2 != null) {
                page2.onCreate(intent);
                this.settingStack.push(page2);
            }
        }
        // createSettingView returns null for an unknown type. In that case currentView keeps its
        // previous page, if one is left; with none left, nothing is attached.
        if (page == null) {
            // A new page is built only when no stacked page was reused.
            page = createSettingView(resultCode, intent);
            if (page != null) {
                page.onCreate(intent);
            }
        }
        if (page != null) {
            this.currentView = page;
        }
        // A nonzero low byte is passed on. For example, 2050 & 65280 is 2048, which differs from
        // 2050, so launch_view_type 2050 is added, creating an intent if none came in.
        if (resultCode != (resultCode & 65280)) {
            if (intent == null) {
                intent = new Intent();
            }
            intent.putExtra("launch_view_type", resultCode);
        }
        // Reached when no page was reused, the type was unknown, and no earlier page remains.
        if (this.currentView == null) {
            return;
        }
        this.callback.attachPage(this.currentView);
        // onNewIntent receives the possibly amended intent, so the page can read launch_view_type.
        this.currentView.onNewIntent(intent);
    }

    /**
     * Example: two live managers make the count 2; releasing one leaves 1 and posts nothing, and
     * releasing the second leaves 0 and posts message 1.
     */
    public static void scheduleKillSelf() {
        resumeCount--;
        if (resumeCount <= 0) {
            killSelfHandler.sendEmptyMessage(1);
        }
    }

    /**
     * Removes a pending message 1; it has no effect once the handler has already processed it.
     */
    public static void cancelKillSelf() {
        killSelfHandler.removeMessages(1);
    }

    /**
     * Only increments the counter; it does not touch the handler's queue, so a pending message 1
     * stays unless cancelKillSelf is also called.
     */
    public static void addResumeCount() {
        resumeCount++;
        if (DebugLog.isDebugLogging()) {
            DebugLog.d(TAG, "addResumeCountAndRemoveKillSelfMsg" + resumeCount);
        }
    }

    @Override // com.iflytek.inputmethod.setting.view.manager.base.ActivityResultHandler
    public final boolean handleBack(Intent intent) {
        hideSoftInput(this.context);
        // isEmpty and size() == 0 test the same condition.
        if (this.settingStack == null || this.settingStack.isEmpty() || this.settingStack.size() == 0) {
            if (this.callback != null) {
                this.callback.onDismiss();
            }
            return false;
        } else if (this.currentView == null) {
            if (this.callback != null) {
                this.callback.onDismiss();
            }
            return false;
        } else {
            // The old page is paused and destroyed before the pop, so it cannot be returned to
            // again.
            if (this.currentView != null) {
                this.currentView.onPause();
                this.currentView.onDestroy();
            }
            this.currentView = this.settingStack.pop();
            // A type 12288 page with no content view counts as nothing to show, so back dismisses
            // instead of attaching an empty page.
            if (this.currentView.getContentView() != null || this.currentView.getPageType() != 12288) {
                this.callback.attachPage(this.currentView);
                this.currentView.onNewIntent(intent);
                return true;
            } else if (this.callback != null) {
                this.callback.onDismiss();
                return false;
            } else {
                return false;
            }
        }
    }

    /**
     * Casts the context to Activity to reach its window token. Any exception, such as a context
     * that is not an Activity, is swallowed so back handling goes on without hiding the keyboard.
     */
    public static void hideSoftInput(Context context2) {
        try {
            ((InputMethodManager) context2.getApplicationContext().getSystemService("input_method")).hideSoftInputFromWindow(((Activity) context2).getWindow().getDecorView().getWindowToken(), 0);
        } catch (Exception e) {
        }
    }

    /**
     * Scans bottom to top and returns the lowest index whose page type equals the masked type. For
     * example, type 2050 masks to 2048; in the stack [1792-page, 2048-page] it gives 1. An absent
     * type or a null or empty stack gives -2.
     */
    private int findSettingIndex(int type) {
        if (DebugLog.isDebugLogging()) {
            DebugLog.d(TAG, "isSettingExist type: " + type);
        }
        if (this.settingStack == null || this.settingStack.isEmpty()) {
            return -2;
        }
        int type2 = type & 65280;
        int size = this.settingStack.size();
        for (int i = 0; i < size; i++) {
            com.iflytek.inputmethod.setting.view.manager.base.PageLifecycle view = this.settingStack.get(i);
            if (view.getPageType() == type2) {
                if (!DebugLog.isDebugLogging()) {
                    return i;
                }
                DebugLog.d(TAG, "isSettingExist type: " + type + "just in stack index of " + i);
                return i;
            }
        }
        return -2;
    }

    /**
     * Maps the masked type to a new, not yet created page, ignoring the low byte. For example,
     * 7425 masks to 7424 and yields ThemeDetailView. Unknown types return null. Only SplashView
     * receives the intent at construction; the caller sends onCreate afterwards.
     */
    private com.iflytek.inputmethod.setting.view.manager.base.PageLifecycle createSettingView(int type, Intent intent) {
        com.iflytek.inputmethod.setting.view.manager.base.PageLifecycle page = null;
        if (DebugLog.isDebugLogging()) {
            DebugLog.d(TAG, "getSettingView type: " + type);
        }
        switch (65280 & type) {
            case 1024:
                return new NewFeatureView(this.context, this);
            case 1792:
                return new TabSettingPage(this.context, this);
            case 2048:
                return new InputSettingPage(this.context, this);
            case 2304:
                return new BasicSettings(this.context, this);
            case 2560:
                return new KeyboardSettingPage(this.context, this);
            case 2816:
                return new SpeechSettingPage(this.context, this);
            case 3072:
                return new HandwriteSettingsPage(this.context);
            case 3328:
                return new OtherSettingPage(this.context);
            case 3584:
                return new FuzzyPinyinSettings(this.context);
            case 3840:
                return new LayoutSettingPage(this.context);
            case 4096:
                return new CustomCandPage(this.context, this);
            case 4352:
                return new SpeechPage(this.context);
            case 4608:
                return new UserWordPage(this.context);
            case 4864:
                return new HelpView(this.context);
            case 5120:
                return new SpeechHelpPage(this.context);
            case 5632:
                return new AboutWebView(this.context);
            case 5888:
                return new AboutSettingView(this.context, this);
            case 6400:
                return new CheckVersionTab(this.context);
            case 6656:
                return new ExpressionManagerView(this.context, this);
            case 6912:
                return new ExpressionDetailView(this.context, this);
            case 7168:
                return new PluginSpeechView(this.context);
            case 7424:
                return new ThemeDetailView(this.context, this);
            case 7680:
                return new DownloadTab(this.context, this);
            case 7936:
                return new AppRecommendDetailView(this.context, this);
            case 8192:
                return new SkinSubPage(this.context, this);
            case 8704:
                return new TencentPluginView(this.context);
            case 8960:
                return new SkinTryView(this.context, this);
            case 9216:
                return new WizardNoView(this.context, this);
            case 9472:
                return new ExpImportView(this.context, this);
            case 9728:
                return new CustomSymbolSettings(this.context);
            case 9984:
                return new CustomSymbolGuide(this.context, this);
            case 10240:
                return new OperationTabView(this.context, this);
            case 10496:
                return new SubSettingView(this.context, this);
            case 10752:
                return new OperationView(this.context, this);
            case 11264:
                return new DictTab(this.context, this);
            case 11776:
                return new RecordPanel(this.context);
            case 12288:
                return new OperationPanelView(this.context, this);
            case 13056:
                return new ExpressionClassifyPage(this.context, this);
            case 13312:
                return new ExtraSettingView(this.context, this);
            case 512:
                return new WizardView(this.context, this);
            case 768:
                return new SplashView(this.context, this, intent);
            default:
                if (!DebugLog.isDebugLogging()) {
                    return page;
                }
                DebugLog.d(TAG, "getSettingView type: " + type + "illegal");
                return page;
        }
    }

    /**
     * Goes only to the current page; stacked pages are not told about focus changes.
     */
    public final void notifyWindowFocus(boolean hasFocus) {
        if (this.currentView != null) {
            this.currentView.onWindowFocusChanged(hasFocus);
        }
    }

    /**
     * Permission results go only to the current page, so a stacked page that asked for a
     * permission never receives the answer.
     */
    public final void notifyPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (this.currentView != null) {
            this.currentView.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Keeps the two bottom pages and the top one by removing index 2 repeatedly. For example,
     * [A,B,C,D,E] of size 5 loses C, then D, leaving [A,B,E]. Removed pages are paused and
     * destroyed, and the current page is untouched.
     */
    public final void trimStack() {
        if (DebugLog.isDebugLogging()) {
            DebugLog.d(TAG, "onLowMemory stack size" + (this.settingStack == null ? 0 : this.settingStack.size()));
        }
        if (this.settingStack != null) {
            int size = this.settingStack.size();
            if (size > 3) {
                for (int i = 0; i < size - 3; i++) {
                    com.iflytek.inputmethod.setting.view.manager.base.PageLifecycle p = this.settingStack.get(2);
                    if (p != null) {
                        p.onPause();
                        p.onDestroy();
                    }
                    this.settingStack.remove(2);
                }
            }
        }
    }

    /**
     * Returns the page's full type, not its masked value; callers such as dispatchIntent compare
     * it with 512, 9216 and 1792.
     */
    public final int getCurrentViewType() {
        if (this.currentView != null) {
            return this.currentView.getPageType();
        }
        return -1;
    }
}
