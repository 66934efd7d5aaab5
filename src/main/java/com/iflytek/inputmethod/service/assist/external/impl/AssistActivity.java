/*
 * Shows a prompt text from the launching intent, with a close image and an optional open button
 * that opens the intent's url in the browser. handleIntent runs on creation and again on each new
 * intent, so a reused instance updates both its text and its url.
 */
package com.iflytek.inputmethod.service.assist.external.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.common.util.device.IntentUtil;
import com.iflytek.inputmethod.smartisan.R;

public class AssistActivity extends Activity implements OnClickListener {

    private TextView promptView;

    private Button openButton;

    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.assist_layout);

        promptView = (TextView) findViewById(R.id.prompt);

        ((ImageView) findViewById(R.id.close)).setOnClickListener(this);
        openButton = (Button) findViewById(R.id.btn_open);
        openButton.setOnClickListener(this);

        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {

        String prompt = intent.getStringExtra("extra_assist_prompt");
        promptView.setText(prompt);

        // The url is kept in a field because onClick reads it later, and each new intent replaces
        // it.
        url = intent.getStringExtra("extra_assist_url");
        // A missing url extra hides the button, so the open branch of onClick can only run when a
        // url was given.
        if (null == url) {
            openButton.setVisibility(View.GONE);
        } else {
            openButton.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close) {
            finish();
        } else if (v.getId() == R.id.btn_open) {
            IntentUtil.openUrlInBrowser(this, url);
        }
    }

}
