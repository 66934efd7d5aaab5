/*
 * Two-step wizard page. Step 1 opens the system IME settings and step 2 opens the input method
 * picker. On each resume it reads the IME status, enables only the matching step text, logs
 * opcodes for the outcome, and at status 2 moves to the next step. It reuses the base class's
 * settings launch, handler polling and logging. When the IME becomes active it reopens
 * NormalSettingActivity instead of showing the picker. hasEnteredSettings, returnedFromSettings
 * and step2Clicked are read and then reset at the end of every resumeView.
 */
package com.iflytek.inputmethod.setting.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.iflytek.common.util.device.InputMethodUtil;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.input.controller2.InputIntentKeys;
import com.iflytek.inputmethod.service.assist.log.interfaces.LogSink;
import com.iflytek.inputmethod.setting.container.NormalSettingActivity;
import com.iflytek.inputmethod.setting.view.manager.base.ActivityResultHandler;
import com.iflytek.inputmethod.smartisan.R;

import java.util.HashMap;

/**
 * Settings wizard main page.
 */
public final class WizardView extends WizardNoView implements View.OnClickListener, View.OnKeyListener {

    /**
     * Only one of the two is enabled at a time: step 1 at status 0, step 2 at any status other
     * than 0 and 2.
     */
    private TextView           step1Text, step2Text;
    private View               stepLayout;

    /** Has the IME settings been launched from step 1. */
    boolean                    returnedFromSettings = false;

    /** Has click intent been sent for step 2. */
    private boolean            step2Clicked         = false;

    /** Skip focus check for onWindowFocusChanged. */
    private boolean            skipFocusCheck       = false;

    /**
     * The step-1 failure dialog is shown at most twice per instance.
     */
    private int                failDialogCount      = 0;

    private int                backPressCount       = 0;
    /**
     * Start of the current 3-second window for counting back presses.
     */
    private long               lastBackTime         = 0;

    /**
     * Built on first need and reused for later shows.
     */
    private Dialog             failDialog           = null;

    public WizardView(Context context, ActivityResultHandler callback) {
        super(context, callback);
    }

    /**
     * @see com.iflytek.inputmethod.setting.view.BaseExpressionView#getType()
     */
    @Override
    public final int getType() {
        // Written into the "launch_view_from_type" extra of the intent built by launchNextStep.
        return 512;
    }

    /**
     * @see com.iflytek.inputmethod.setting.view.ExpressionView#getContentView()
     */
    @Override
    public final View getContentView() {
        // Stays null until loadIntent has run.
        return stepLayout;
    }

    /**
     * @see com.iflytek.inputmethod.setting.view.ExpressionView#loadIntent(android.content.Intent)
     */
    @Override
    public final void loadIntent(Intent intent) {
        super.loadIntent(intent);

        // Inflated once. loadIntent must run before resumeView, which uses stepLayout and both
        // step texts without null checks.
        if (stepLayout == null) {
            stepLayout = LayoutInflater.from(context).inflate(R.layout.wizard_index, null);

            step1Text = (TextView) stepLayout.findViewById(R.id.text_step1);
            step1Text.setOnClickListener(this);

            step2Text = (TextView) stepLayout.findViewById(R.id.text_step2);
            step2Text.setOnClickListener(this);
        }
    }

    /**
     * @see com.iflytek.inputmethod.setting.view.BaseExpressionView#onNewIntent(android.content.Intent)
     */
    @Override
    public final void onNewIntent(Intent intent) {
        // Runs the base resume or service wait first; the notice logging below does not depend on
        // it.
        super.onNewIntent(intent);

        // 点击通知栏引导输入法
        if (intent != null && intent.getBooleanExtra(InputIntentKeys.KEY_FROM_NOTICE, false)) {
            HashMap<String, String> params = new HashMap<String, String>();
            int noticeId = intent.getIntExtra(InputIntentKeys.KEY_NOTICE_ID, 0);
            int noticePos = intent.getIntExtra(InputIntentKeys.KEY_MSG_SCN_POS, 0);
            params.put("opcode", "FD03003");
            params.put("notice_id", String.valueOf(noticeId));
            params.put("msg_scn_pos", String.valueOf(noticePos));
            logEvent(11, params);
            int typeTransSuggest = intent.getIntExtra(InputIntentKeys.KEY_TYPE, 0);
            if (typeTransSuggest == InputIntentKeys.TYPE_TRANS_SUGGEST) {
                HashMap<String, String> transSuggest = new HashMap<String, String>();
                transSuggest.put("opcode", "FT13004");
                transSuggest.put("d_word_plus", "act");
                logEvent(1, transSuggest);
            } else if (typeTransSuggest == InputIntentKeys.TYPE_RECOMMEND) {
                HashMap<String, String> transSuggest = new HashMap<String, String>();
                transSuggest.put("opcode", "FT13001");
                transSuggest.put("d_recommend", "act");
                logEvent(1, transSuggest);
            }
        }
    }

    /**
     * View resumed, or service connected after view resumed.
     */
    @Override
    protected final void resumeView() {
        if (DebugLog.isDebugging())
            DebugLog.d("WizardView", "realResume");
        // Counts as having entered settings when opened from WizardNoView (type 9216) or after
        // step 1 was tapped. With no launch intent, only returnedFromSettings counts.
        hasEnteredSettings = (launchIntent == null ? false : launchIntent.getIntExtra(
                "launch_view_from_type", -1) == 9216)
                || returnedFromSettings;

        // Focus and the key listener let back presses reach onKey.
        stepLayout.setFocusable(true);
        stepLayout.setFocusableInTouchMode(true);
        stepLayout.requestFocus();
        stepLayout.setOnKeyListener(this);

        cancelNotification();
        // The next window-focus gain is ignored, because this call has just judged the status.
        skipFocusCheck = true;
        if (InputMethodUtil.getImeStatus(context) == 0) {
            step1Text.setEnabled(true);
            step2Text.setEnabled(false);

            // FT01001 marks a first arrival, with neither settings visited nor the picker used.
            if (!hasEnteredSettings && !step2Clicked) {
                logOpcode("FT01001");
            }

            if (hasEnteredSettings) {
                // For example, the third return from settings with status still 0 logs FT01004 but
                // shows no dialog.
                if (failDialogCount < 2) {
                    if (failDialog == null) {
                        StepFailClickListener failListener = new StepFailClickListener(this);
                        String title = context.getResources().getString(
                                R.string.wizardactivity_step1_fail_title);
                        String text = context.getResources().getString(
                                R.string.wizardactivity_step1_fail_detail);
                        String button = context.getResources().getString(
                                R.string.wizardactivity_step1_fail_button);

                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setIcon(R.drawable.app_icon);
                        // Each part is set only when its string is non-empty; without button text,
                        // the dialog cannot relaunch settings.
                        if (!TextUtils.isEmpty(title))
                            builder.setTitle(title);
                        if (!TextUtils.isEmpty(text))
                            builder.setMessage(text);
                        if (!TextUtils.isEmpty(button))
                            builder.setPositiveButton(button, failListener);
                        failDialog = builder.create();
                    }

                    failDialog.show();
                    failDialogCount++;
                }

                logOpcode("FT01004");
            } else if (step2Clicked) {
                logOpcode("FT01004");
            }
        } else if (InputMethodUtil.getImeStatus(context) == 2) {
            if (step2Clicked) {
                logOpcode("FT01008");
                logOpcode("FT01014");
                flushLog();
            }
            launchNextStep();
        } else {
            // Any other status means step 1 is done: step 2 becomes the only enabled step.
            if (hasEnteredSettings) {
                logOpcode("FT01003");
            }

            if (step2Clicked) {
                logOpcode("FT01007");
            }

            logOpcode("FT01005");

            step1Text.setEnabled(false);
            step2Text.setEnabled(true);
        }

        // Reset so the next resume counts as a fresh visit unless a step is tapped again.
        hasEnteredSettings = false;
        returnedFromSettings = false;
        step2Clicked = false;

        // A resume has judged the outcome, so the 3-second final-check loop is no longer needed.
        stopFinalCheck();
    }

    /**
     * @see com.iflytek.inputmethod.setting.view.BaseExpressionView#onShow()
     */
    @Override
    public final void onShow() {
        resumePending = false;
        // At status 2 nothing is started. Otherwise, without a settings visit, the final status is
        // logged and the logger closed at once. After a visit, the 3-second loop decides later.
        if (InputMethodUtil.getImeStatus(context) != 2) {
            if (!hasEnteredSettings) {
                finishFinalCheck();
            } else {
                beginFinalCheck();
            }
        }
    }

    /**
     * @see com.iflytek.inputmethod.setting.view.BaseExpressionView#onHide()
     */
    @Override
    public final void onHide() {
        super.onHide();
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_step1:
                // Same path as the failure dialog button: the flag makes the next resumeView count
                // a settings visit.
                logOpcode("FT01002");
                returnedFromSettings = true;
                launchSettings();
                break;

            case R.id.text_step2:
                logOpcode("FT01006");
                // Lets the next resume or focus gain log whether the picker changed the status;
                // the update toast follows 500 ms later.
                step2Clicked = true;
                InputMethodManager imm = (InputMethodManager) context
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showInputMethodPicker();
                handler.sendMessageDelayed(
                        handler.obtainMessage(WizardNoViewHandler.MSG_SHOW_TOAST,
                                context.getString(R.string.wizard_toast_update)), 500L);
            default:
                break;
        }
    }

    /**
     * @see com.iflytek.inputmethod.setting.view.BaseExpressionView#onWindowFocusChanged(boolean)
     */
    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        // Re-checks the status when the picker or another window closes, unless resumeView has
        // just done so. Unlike resumeView, it shows no dialog and resets no flags.
        super.onWindowFocusChanged(hasFocus);
        if (DebugLog.isDebugging())
            DebugLog.d("WizardView", "onWindowFocusChanged hasFocus" + hasFocus);
        if (hasFocus) {
            if (skipFocusCheck) {
                skipFocusCheck = false;
            } else {
                if (InputMethodUtil.getImeStatus(context) == 0) {
                    step1Text.setEnabled(true);
                    step2Text.setEnabled(false);
                } else if (InputMethodUtil.getImeStatus(context) == 2) {
                    // step2Clicked is not reset here, so a later resumeView may log again;
                    // launchNextStep is one-shot either way.
                    if (step2Clicked) {
                        logOpcode("FT01008");
                        logOpcode("FT01014");
                        flushLog();
                    }
                    launchNextStep();
                } else {
                    if (step2Clicked) {
                        logOpcode("FT01007");
                    }
                    step1Text.setEnabled(false);
                    step2Text.setEnabled(true);
                }
            }

        }
    }

    /**
     * @param i
     * @param params
     * @see com.iflytek.inputmethod.service.assist.log.interfaces.LogSink#recordMap
     */
    private void logEvent(int i, HashMap<String, String> params) {
        // Unlike logOpcode, it does not check the service connection before asking for the logger.
        LogSink logger = assistService.getLogger();
        if (logger != null)
            logger.recordMap(i, params);
    }

    /**
     * Called when the IME is found in the enabled list.
     */
    @Override
    protected final void onImeActivated() {
        // Stops the activation poll. It does not start the enabled check, as the base class does,
        // and reopens NormalSettingActivity with the launch intent's extras.
        handler.removeMessages(WizardNoViewHandler.MSG_CHECK_ACTIVATED);
        Intent intent = new Intent(context, NormalSettingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (launchIntent != null)
            intent.putExtras(launchIntent);
        context.startActivity(intent);
    }

    /**
     * @see android.view.View.OnKeyListener#onKey(android.view.View, int,
     *      android.view.KeyEvent)
     */
    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // A press more than 3000 ms after the window start opens a new window. For
                // example, presses at 0, 2000 and 5000 ms give counts 1, 2 and 1: the first and
                // third show the toast and are consumed, and the second passes through as a normal
                // back.
                long firstClickTime = System.currentTimeMillis();
                if (firstClickTime - lastBackTime > 3000) {
                    backPressCount = 0;
                    lastBackTime = firstClickTime;
                }

                backPressCount++;
                if (backPressCount == 1) {
                    handler.sendMessage(handler.obtainMessage(WizardNoViewHandler.MSG_SHOW_TOAST,
                            context.getString(R.string.wizard_toast_reclick_back)));
                    return true;
                } else if (backPressCount > 1) {
                    return false;
                }
            default:
                break;
        }
        return false;
    }
}
