/*
 * Lets the user write or edit one phrase, shows a live character count and hands the text back to
 * the screen that opened it. onCreate reads the launch mode and any existing text from the intent,
 * wires the buttons and sets currentContent. That field is package-visible, so the focus listener
 * and text watcher in this package can reach it. Back, cancel and save all read currentContent
 * against the original editContent. Saving is refused above 500 characters, and how the text
 * leaves depends on the launch mode. A service handle acquired in onCreate is released in
 * onDestroy.
 */
package com.iflytek.inputmethod.input.view.display.newuserphrase;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.common.util.graphics.DialogUtils;
import com.iflytek.common.util.graphics.ToastUtils;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.servicemanager.ServiceManager;
import com.iflytek.inputmethod.setting.view.manager.SettingViewManager;
import com.iflytek.inputmethod.smartisan.R;

import java.util.TreeMap;

public class UserPhraseEditActivity extends Activity implements OnClickListener
{

    /** 编辑界面准备显示的内容 */
    private String editContent;

    private EditText editText;

    private TextView titleView;

    private TextView sizeTipView;

    private Toast toast;

    /**
     * Starts equal to editContent. Save sends this value, and back and cancel compare it with the
     * original to decide whether to confirm.
     */
    String currentContent;

    private Button cancelButton;

    private Button saveButton;

    private Intent intent;

    /**
     * Launch mode from the intent. A value of 1 returns the text by relaunching the manager
     * screen, and 2 and 3 return it through setResult. Any other value, including the default -1,
     * finishes without passing the text back.
     */
    private int startUpFrom;

    private int groupIndex;

    private int contentIndex;

    private ExternalAssistManager phraseService;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        intent = getIntent();
        startUpFrom = intent.getIntExtra("edit_start_up_from", -1);
        if (startUpFrom == 1)
        {
            // The indexes are read only in mode 1 and stay 0 otherwise, since only that path sends
            // them on.
            groupIndex = intent.getIntExtra("current_content_group_index", -1);
            contentIndex = intent.getIntExtra("current_content_index_key", -1);
        }
        editContent = intent.getStringExtra("edit_content_key");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.user_phrase_edit_activity_view);
        cancelButton = (Button) findViewById(R.id.userphrase_edit_cancel_btn_id);
        cancelButton.setOnClickListener(this);
        saveButton = (Button) findViewById(R.id.userphrase_edit_save_btn_id);
        saveButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.userphrase_edit_title_id);
        sizeTipView = (TextView) findViewById(R.id.userphrase_edit_right_tip);
        editText = (EditText) findViewById(R.id.userphrase_edittext_id);
        currentContent = editContent;
        // A null editContent means a new phrase, shown with the add title and an empty editor.
        // Otherwise the edit title is shown, the text is preloaded and the cursor is placed after
        // its last character.
        if (currentContent != null)
        {
            titleView.setText(getResources().getString(R.string.custom_edit_title));
            editText.setText(editContent);
            editText.setSelection(currentContent.length());
        }
        else
        {
            titleView.setText(getResources().getString(R.string.custom_add_title));
        }
        editText.setOnFocusChangeListener(new EditFocusListener(this));
        editText.addTextChangedListener(new PhraseEditTextWatcher(this));
        // Must come after the findViewById calls, because updateSizeTip touches saveButton and
        // sizeTipView. With null content it disables save and shows a count of 0.
        updateSizeTip(currentContent);
        // Acquired here and released with the same id in onDestroy. Save uses it only for its
        // logger.
        phraseService = (ExternalAssistManager) ServiceManager.acquire(this, 48);
        SettingViewManager.addResumeCount();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // Unchanged text closes at once. Changed text, or a new phrase whose currentContent is
            // still null, asks for confirmation first. The back key is consumed either way.
            if (currentContent == null || !currentContent.equals(editContent))
            {
                showCancelDialog();
            }
            else
            {
                finish();
            }
            ret = true;
        }
        else
        {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    /**
     * Null and empty are treated alike: save is disabled and the count reads 0. Above 500
     * characters the count turns red but save stays enabled, so the limit is enforced on click.
     * For example, 501 characters shows in red, and pressing save only shows a toast.
     */
    public final void updateSizeTip(String content)
    {
        String tipContent = "";
        if (TextUtils.isEmpty(content))
        {
            saveButton.setEnabled(false);
            tipContent = String.format(getResources().getString(R.string.user_phrase_content_size_content), 0);
        }
        else
        {
            tipContent = String.format(getResources().getString(R.string.user_phrase_content_size_content),
                    content.length());
            if (content.length() > 500)
            {
                sizeTipView.setTextColor(Color.RED);
            }
            else
            {
                sizeTipView.setTextColor(getResources().getColor(R.color.custom_edit_lefttip_text_color));
            }
            saveButton.setEnabled(true);
        }
        sizeTipView.setText(tipContent);
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.userphrase_edit_cancel_btn_id)
        {
            if (currentContent == null || !currentContent.equals(editContent))
            {
                showCancelDialog();
            }
            else
            {
                finish();
            }
        }
        else if (v.getId() == R.id.userphrase_edit_save_btn_id)
        {
            // Empty text does nothing here; the button is normally already disabled in that state.
            if (!TextUtils.isEmpty(currentContent))
            {
                // Logging happens before the length check, so a refused over-long save is logged
                // too.
                TreeMap<String, String> logMap = new TreeMap<String, String>();
                logMap.put("opcode", "FT19008");
                logMap.put("d_words", Integer.toString(currentContent.length()));
                // Logging is skipped when no logger is available.
                if (phraseService.getLogger() != null)
                {
                    phraseService.getLogger().recordMap(1, logMap);
                }

                if (currentContent.length() > 500)
                {
                    // The returned Toast is stored and passed back on the next call, so repeated
                    // refusals reuse one Toast object.
                    toast = ToastUtils.updateToastResId(this, toast, R.string.user_phrase_edit_tip_content);
                }
                else
                {
                    if (startUpFrom == 1)
                    {
                        Intent startIntent = new Intent(this, UserPhraseManagerActivity.class);
                        startIntent.putExtra("edit_content_key", currentContent);
                        startIntent.putExtra("manage_type", 0);
                        startIntent.putExtra("current_content_group_index", groupIndex);
                        startIntent.putExtra("current_content_index_key", contentIndex);
                        // With CLEAR_TOP plus SINGLE_TOP, an existing manager instance in the task
                        // is brought forward and the activities above it are cleared. That
                        // instance receives the text and indexes as a new intent instead of a
                        // second copy being stacked.
                        startIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(startIntent);
                    }
                    else if (startUpFrom == 2)
                    {
                        // Reuses the launching intent as result data, so its original extras
                        // travel back along with the edited text.
                        intent.putExtra("edit_content_key", currentContent);
                        setResult(200, intent);
                    }
                    else if (startUpFrom == 3)
                    {
                        intent.putExtra("edit_content_key", currentContent);
                        setResult(201, intent);
                    }
                    // Reached for every launch mode once the length check passes. A mode other
                    // than 1, 2 or 3 simply closes without delivering the text.
                    finish();
                }
            }
        }
    }

    /**
     * 显示取消对话框
     */
    private void showCancelDialog()
    {
        // Only the confirm button gets a listener (EditCancelClickListener); the cancel button is
        // given none.
        Dialog dialog = DialogUtils.createConfirmDialog(
                this, 
                getResources().getString(R.string.custom_dialog_tip_title), 
                getResources().getString(R.string.custom_edit_cancel_text), 
                getString(R.string.button_text_confirm), 
                new EditCancelClickListener(this),
                getString(R.string.button_text_cancel), 
                null);
        dialog.show();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Releases the service acquired in onCreate. The scheduleKillSelf call here is paired with
        // addResumeCount there.
        ServiceManager.release(this, 48);
        SettingViewManager.scheduleKillSelf();
    }
}
