/*
 * Lets the user name a new phrase group or rename an existing one, with a 10-character cap, and
 * returns the name through activity results. onCreate decides between adding and renaming by
 * whether the index extra is absent or -1. It then prefills the current name and shows a length
 * tip. Save returns code 400 with the name, while back and cancel both return 401 with the
 * unchanged launch intent.
 */
package com.iflytek.inputmethod.input.view.display.newuserphrase;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.common.util.graphics.ToastUtils;
import com.iflytek.inputmethod.smartisan.R;

/**
 * 用户词分组编辑页面
 */
public class UserPhraseGroupEditActivity extends Activity implements OnClickListener
{

    private TextView titleView;

    private EditText nameEdit;

    private TextView lengthView;

    private Button cancelButton;

    private Button saveButton;

    private Intent intent;
    
    private Toast toast;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.user_phrase_add_group_view);
        intent = getIntent();

        String content = intent.getStringExtra("edit_content_key");
        // A missing index extra, or an index of -1, means a new group is being added.
        boolean isAdd = (intent.getIntExtra("current_content_index_key", -1) == -1);

        titleView = (TextView) findViewById(R.id.add_group_title);
        nameEdit = (EditText) findViewById(R.id.add_group_et);
        lengthView = (TextView) findViewById(R.id.group_name_length_tv);
        cancelButton = (Button) findViewById(R.id.add_group_cancel_button);
        cancelButton.setOnClickListener(this);
        saveButton = (Button) findViewById(R.id.add_group_save_button);
        saveButton.setOnClickListener(this);

        if (isAdd == false)
        {
            titleView.setText(R.string.user_phrase_modify_group_title);
        }
        else
        {
            titleView.setText(R.string.user_phrase_add_group_title);
        }
        
        nameEdit.setText(content);
        // When renaming, the cursor goes after the existing name. When adding, the whole prefilled
        // text is selected on focus, so typing replaces it.
        if (isAdd == false)
        {
            nameEdit.setSelection(content.length());
        }
        else
        {
            nameEdit.setSelectAllOnFocus(true);
        }
        
        nameEdit.addTextChangedListener(new GroupNameTextWatcher(this));
        nameEdit.requestFocus();
        updateLengthTip(content);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // Back is consumed and reported with the same 401 code as the cancel button.
            setResult(401, intent);
            finish();
            ret = true;
        }
        else
        {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.add_group_cancel_button)
        {
            setResult(401, intent);
            finish();
        }
        else if (v.getId() == R.id.add_group_save_button)
        {
            String content = nameEdit.getText().toString();
            // The limit is checked here rather than by disabling the button. For example, 11
            // characters shows a toast and the page stays open.
            if (content.length() > 10)
            {
                toast = ToastUtils.updateToastResId(this, toast, R.string.user_phrase_edit_tip_content);
            }
            else
            {
                // The name is added to the launching intent, so any extras it arrived with, such
                // as the index, go back with it.
                intent.putExtra("edit_content_key", content);
                setResult(400, intent);
                finish();
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * Save is enabled first and disabled only for an empty name. Above 10 characters the tip turns
     * red but save stays enabled, so the click can show the limit toast.
     */
    final void updateLengthTip(String content)
    {
        String tipContent = String.format(getResources().getString(R.string.user_phrase_group_content_size_content),
                content.length());
        lengthView.setText(tipContent);
        saveButton.setEnabled(true);
        if (content.length() > 10)
        {
            lengthView.setTextColor(Color.RED);
        }
        else
        {
            lengthView.setTextColor(getResources().getColor(R.color.custom_edit_lefttip_text_color));
            if(content.length() <= 0)
            {
                saveButton.setEnabled(false);
            }
        }
    }
}
