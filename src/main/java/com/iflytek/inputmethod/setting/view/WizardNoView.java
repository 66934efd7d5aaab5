/*
 * Base settings-wizard step with no content view that pushes the user to activate and switch to
 * this input method. A new intent records itself and resumeView waits for the assist service,
 * acquired in the constructor and released in onHide. resumeView then reports back through
 * viewListener, opens the system IME settings, or finishes the activity and launches the next
 * step. After settings open, handler messages poll the IME status every 300 ms: first until it is
 * non-zero, then, after the picker appears, until it is 2. A separate loop re-posts every 3 s and
 * after 100 rounds logs the final status and closes the logger. checkCount is shared by both
 * status polls, and finished makes the next-step launch one-shot.
 */
package com.iflytek.inputmethod.setting.view;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.iflytek.common.util.device.DeviceUtils;
import com.iflytek.common.util.device.InputMethodUtil;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.servicemanager.ConnectionListener;
import com.iflytek.inputmethod.servicemanager.ServiceManager;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.assist.log.interfaces.LogSink;
import com.iflytek.inputmethod.service.assist.notice.client.NoticeClient;
import com.iflytek.inputmethod.setting.SettingLauncher;
import com.iflytek.inputmethod.setting.smartisansettings.SettingsBaseActivity;
import com.iflytek.inputmethod.setting.view.manager.base.ActivityResultHandler;
import com.iflytek.inputmethod.smartisan.R;

import java.util.TreeMap;

/**
 * Settings wizard without a content view.
 */
public class WizardNoView extends BaseExpressionView implements ConnectionListener {

    /**
     * A WizardNoViewHandler that calls back into this view. Every delayed check and toast is
     * posted here, so onHide can cancel them all at once.
     */
    protected Handler          handler;

    /** Activity resume happened while service not connected. */
    protected boolean          resumePending;
    /** Launch Intent. */
    protected Intent           launchIntent;
    /** Has an enter settings intent been sent. */
    protected boolean          hasEnteredSettings;
    private boolean            finished;

    /**
     * Rounds done by the 3-second final-check loop; it is reset by beginFinalCheck.
     */
    protected int              finalCheckCount  = 0;
    protected boolean          finalChecking;
    protected ActivityResultHandler viewListener;
    private Toast              hintToast;
    /**
     * Shared by checkActivated and checkEnabled. launchSettings and onImeActivated reset it before
     * each poll starts.
     */
    private int                checkCount;
    protected ExternalAssistManager assistService;

    /**
     * Acquires service 48 as an ExternalAssistManager; onHide releases the same id.
     */
    public WizardNoView(Context context, ActivityResultHandler viewListener) {
        super(context);
        handler = new WizardNoViewHandler(this);
        this.viewListener = viewListener;
        assistService = (ExternalAssistManager) ServiceManager.acquire(this.context, 48);
    }

    /**
     * @see com.iflytek.inputmethod.setting.view.BaseExpressionView#getType()
     */
    @Override
    public int getType() {
        // Written into the "launch_view_from_type" extra. WizardView compares the incoming value
        // with 9216 to learn it was opened from here.
        return 9216;
    }

    /**
     * @see com.iflytek.inputmethod.setting.view.ExpressionView#getContentView()
     */
    @Override
    public View getContentView() {
        return null;
    }

    /**
     * @see com.iflytek.inputmethod.setting.view.ExpressionView#loadIntent(android.content.Intent)
     */
    @Override
    public void loadIntent(Intent intent) {
    }

    /**
     * @see com.iflytek.inputmethod.setting.view.BaseExpressionView#onNewIntent(android.content.Intent)
     */
    @Override
    public void onNewIntent(Intent intent) {
        if (DebugLog.isDebugging())
            DebugLog.d("WizardNoView", "resume");
        // resumePending stays true until onShow clears it. onConnected only resumes while it is
        // still set.
        launchIntent = intent;
        resumePending = true;
        // If the service is not connected yet, resumeView waits for onConnected, because the
        // notice manager and logger come from the service.
        if (!assistService.isConnected()) {
            assistService.addListener(this);
        } else {
            resumeView();
        }
    }

    /**
     * View resumed, or service connected after view resumed.
     */
    protected void resumeView() {
        if (DebugLog.isDebugging())
            DebugLog.d("WizardNoView", "realResume inputmethodState : "
                    + InputMethodUtil.getImeStatus(context));
        cancelNotification();
        // Status 0 with settings already entered hands the result back instead of opening settings
        // a second time. Status 0 otherwise opens settings, and any other status moves straight to
        // the next step.
        if (InputMethodUtil.getImeStatus(context) == 0) {
            if (hasEnteredSettings) {
                if (DebugLog.isDebugging())
                    DebugLog.d("WizardNoView", "realResume mHasEnterInputMethodSettings: "
                            + hasEnteredSettings);
                Intent intent = new Intent();
                intent.putExtra("launch_view_from_type", getType());
                if (launchIntent != null && launchIntent.getExtras() != null) {
                    intent.putExtras(launchIntent.getExtras());
                }
                // The intent carries this view's type plus every extra of the launch intent, so
                // the receiver sees where the wizard came from.
                viewListener.onActivityResult(512, 2, intent);
            } else {
                logOpcode("FT01009");
                launchSettings();
            }
        } else {
            launchNextStep();
        }

    }

    /**
     * @see com.iflytek.inputmethod.setting.view.BaseExpressionView#onShow()
     */
    @Override
    public void onShow() {
        resumePending = false;
        beginFinalCheck();
    }

    /**
     * @see com.iflytek.inputmethod.setting.view.BaseExpressionView#onHide()
     */
    @Override
    public void onHide() {
        stopFinalCheck();
        dismissHintToast();
        handler.removeCallbacksAndMessages(null);
        ServiceManager.release(context, 48);
    }

    /**
     * Launch android settings with IME settings activity.
     */
    protected final void launchSettings() {
        Intent intent = new Intent();
        // SDK 11 and above use the INPUT_METHOD_SETTINGS action; older systems open the
        // LanguageSettings component of the settings app by name.
        if (DeviceUtils.getSdkVersion() >= 11) {
            intent.setAction("android.settings.INPUT_METHOD_SETTINGS");
        } else {
            intent.setAction(Intent.ACTION_MAIN);
            intent.setComponent(new ComponentName("com.android.settings",
                    "com.android.settings.LanguageSettings"));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        // Makes the next resumeView at status 0 report back instead of relaunching settings.
        hasEnteredSettings = true;
        if (DeviceUtils.isXiaomi()) {
            Toast.makeText(context, context.getString(R.string.wizard_toast_activate),
                    Toast.LENGTH_SHORT).show();
        }
        // The hint toast appears 500 ms later so that it shows over the settings screen just
        // opened.
        handler.sendMessageDelayed(handler.obtainMessage(WizardNoViewHandler.MSG_HINT_TOAST),
                500L);

        // Restarts the activation poll from zero. The first check runs 300 ms after the settings
        // launch.
        checkCount = 0;
        handler.sendEmptyMessageDelayed(WizardNoViewHandler.MSG_CHECK_ACTIVATED, 300L);

        beginFinalCheck();
    }

    /**
     * Cancel the wizard notification from service.
     */
    protected final void cancelNotification() {
        if (DebugLog.isDebugging())
            DebugLog.d("WizardNoView", "cancelNotification");
        NoticeClient noticeManager = assistService
                .getNoticeManager();
        if (noticeManager == null) {
            if (DebugLog.isDebugging())
                DebugLog.d("WizardNoView", "cancelNotification noticeManager == null");
        } else {
            // Notice 2 is removed when the manager exists; a null manager is only logged.
            noticeManager.removeNotice(2L);
        }
    }

    protected final void showHintToast() {
        // Built once with the application context and reused; later calls only show it again.
        if (hintToast == null) {
            View layout = LayoutInflater.from(context).inflate(R.layout.wizard_custom_toast, null);

            hintToast = new Toast(context.getApplicationContext());
            hintToast.setView(layout);
            hintToast
                    .setGravity(Gravity.CENTER_VERTICAL, 0, context.getResources()
                            .getDimensionPixelSize(R.dimen.DIP_50));
            hintToast.setDuration(Toast.LENGTH_LONG);
        }

        hintToast.show();
    }

    /**
     * Cancel the hint toast.
     */
    private void dismissHintToast() {
        if (hintToast != null)
            hintToast.cancel();
    }

    /**
     * Check whether IME activated.
     */
    protected final void checkActivated() {
        if (DebugLog.isDebugging())
            DebugLog.d("WizardNoView", "checkActivated MethodState : "
                    + InputMethodUtil.getImeStatus(context));
        // Each round reposts itself 300 ms later. Starting from 0, rounds 1 to 201 repost, and
        // round 202 sees checkCount 201 > 200 and stops, so the poll gives up after about 60 s.
        if (InputMethodUtil.getImeStatus(context) != 0) {
            onImeActivated();
        } else {
            if (checkCount > 200)
                return;
            checkCount++;
            handler.sendEmptyMessageDelayed(WizardNoViewHandler.MSG_CHECK_ACTIVATED, 300L);
        }
    }

    /**
     * Check whether IME enabled.
     */
    protected final void checkEnabled() {
        if (DebugLog.isDebugging())
            DebugLog.d("WizardNoView", "checkEnabled MethodState : "
                    + InputMethodUtil.getImeStatus(context));
        // Same bound as checkActivated, but it waits for status 2 and then logs two opcodes and
        // moves to the next step.
        if (InputMethodUtil.getImeStatus(context) == 2) {
            if (DebugLog.isDebugging())
                DebugLog.d("WizardNoView", "onImeEnabled");
            logOpcode("FT01011");
            logOpcode("FT01014");
            launchNextStep();
        } else {
            if (checkCount > 200)
                return;
            checkCount++;
            handler.sendEmptyMessageDelayed(WizardNoViewHandler.MSG_CHECK_ENABLED, 300L);
        }
    }

    /**
     * First check is 3000 ms away. Pending MSG_FINAL_CHECK messages are not removed here.
     */
    protected final void beginFinalCheck() {
        if (DebugLog.isDebugging())
            DebugLog.d("WizardNoView", "beginFinalCheck");
        finalChecking = true;
        finalCheckCount = 0;
        handler.sendMessageDelayed(handler.obtainMessage(WizardNoViewHandler.MSG_FINAL_CHECK),
                3000L);
    }

    protected final void stopFinalCheck() {
        if (DebugLog.isDebugging())
            DebugLog.d("WizardNoView", "stopFinalCheck");
        // Clearing the flag also covers a final-check message that is already being dispatched,
        // which removeMessages cannot take back.
        finalChecking = false;
        handler.removeMessages(WizardNoViewHandler.MSG_FINAL_CHECK);
    }

    protected final void finalCheck() {
        if (DebugLog.isDebugging())
            DebugLog.d("WizardNoView", "finalCheck");
        if (!finalChecking)
            return;
        // Rounds with counts 0 to 99 repost, and the round at 100 finishes. That is about 303 s
        // after beginFinalCheck: 3 s of initial delay plus 100 reposts of 3 s each.
        if (finalCheckCount >= 100) {
            finishFinalCheck();
        } else {
            finalCheckCount++;
            handler.sendEmptyMessageDelayed(WizardNoViewHandler.MSG_FINAL_CHECK, 3000L);
        }
    }

    protected final void finishFinalCheck() {
        // Logs one opcode for status 0, another for status 2 and a third for any other value. It
        // then closes the logger, so opcodes logged later may not be recorded.
        int state = InputMethodUtil.getImeStatus(context);
        if (state == 0) {
            logOpcode("FT01012");
        } else if (state == 2) {
            logOpcode("FT01014");
        } else {
            logOpcode("FT01013");
        }
        flushLog();
    }

    /**
     * Called when the IME is found in the enabled list.
     */
    protected void onImeActivated() {
        if (DebugLog.isDebugging())
            DebugLog.d("WizardNoView", "onImeActivated");
        logOpcode("FT01010");
        dismissHintToast();
        // Shows the input method picker. The check for status 2 then starts 500 ms later with a
        // fresh count, alongside the update toast.
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showInputMethodPicker();
        checkCount = 0;
        handler.sendMessageDelayed(
                handler.obtainMessage(WizardNoViewHandler.MSG_SHOW_TOAST,
                        context.getString(R.string.wizard_toast_update)), 500L);
        handler.sendEmptyMessageDelayed(WizardNoViewHandler.MSG_CHECK_ENABLED, 500L);
    }

    /**
     * Launch into the next step.
     */
    protected final void launchNextStep() {
        // One-shot per instance: once the next step has been launched, repeat calls from the polls
        // or a resume do nothing.
        if (finished)
            return;
        // The settings screens that listen for the wizard's end close; the next step opens afresh.
        context.sendBroadcast(new Intent(SettingsBaseActivity.ACTION_WIZARD_FINISH));
        // Extras copy this view's type and then the launch extras; putAll lets a launch extra of
        // the same name overwrite the type.
        Bundle extras = new Bundle();
        extras.putInt("launch_view_from_type", getType());
        if (launchIntent != null && launchIntent.getExtras() != null) {
            extras.putAll(launchIntent.getExtras());
        }
        ((Activity) context).finish();
        // context must be an Activity, or the cast on the previous line throws. The current
        // activity is finished before the next step is started with 256.
        SettingLauncher.launch(context, extras, 256);
        finished = true;
    }

    /**
     * Records the opcode under key "opcode" only while the service is connected and has a logger;
     * otherwise the event is dropped without notice.
     */
    protected final void logOpcode(String opcode) {
        TreeMap<String, String> logMap = new TreeMap<String, String>();
        logMap.put("opcode", opcode);
        if (assistService.isConnected()) {
            LogSink logger = assistService.getLogger();
            if (logger != null)
                logger.recordMap(1, logMap);
        }
    }

    /**
     * Close the logger.
     */
    protected final void flushLog() {
        // Closes the service logger only when connected; it is called after the last opcodes of a
        // wizard run.
        if (assistService.isConnected()) {
            LogSink logger = assistService.getLogger();
            if (logger != null)
                logger.close();
        }
    }

    /**
     * @see com.iflytek.inputmethod.servicemanager.ConnectionListener#onConnected()
     */
    @Override
    public final void onConnected() {
        // If onShow already cleared resumePending, a late connection does not resume the view.
        if (resumePending) {
            resumeView();
        }
    }

    /**
     * @see com.iflytek.inputmethod.servicemanager.ConnectionListener#onDisconnected()
     */
    @Override
    public final void onDisconnected() {
    }
}
