/*
 * Lets the user choose between two portrait handwriting modes, each shown as a row with a marker
 * image. Int setting 4098 decides which marker is visible. Clicks go to separate show and hide
 * listeners that are given this activity. refreshImages runs on resume and whenever the service
 * connects while resumed.
 */
package com.iflytek.inputmethod.setting.smartisansettings;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.iflytek.inputmethod.service.main.MainServiceClient;
import com.iflytek.inputmethod.servicemanager.ConnectionListener;
import com.iflytek.inputmethod.servicemanager.ServiceManager;
import com.iflytek.inputmethod.smartisan.R;

/**
 * Portrait Write Settings
 */
public final class SettingsPortraitWriteActivity extends SettingsBaseActivity
        implements ConnectionListener {

    private RelativeLayout sentenceLayout;
    private RelativeLayout foldLayout;
    ImageView sentenceImage;
    ImageView foldImage;
    MainServiceClient imeService;

    private boolean resumed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ime_portrait_write_layout);
        setupTitle();

        // Acquired with the activity as context and released with the same context in onDestroy.
        imeService = (MainServiceClient) ServiceManager.acquire(this, 16);
        if (!imeService.isConnected()) {
            imeService.addListener(this);
        }

        sentenceLayout = (RelativeLayout) findViewById(R.id.write_vertical_sentence);
        foldLayout = (RelativeLayout) findViewById(R.id.write_vertical_fold);

        sentenceImage = (ImageView) findViewById(R.id.write_vertical_sentence_image);
        foldImage = (ImageView) findViewById(R.id.write_vertical_fold_image);

        // The sentence row uses the show listener and the fold row uses the hide listener.
        sentenceLayout.setOnClickListener(new PortraitWriteShowListener(this));
        foldLayout.setOnClickListener(new PortraitWriteHideListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshImages();
        // Cleared in onPause, so onConnected redraws only while the screen is in front.
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    private void refreshImages() {
        // A stored 1 shows the sentence marker and a stored 0 shows the fold marker. Any other
        // value leaves both images as they were.
        int writeMode = imeService.getIntSetting(4098);
        if (writeMode == 0) {
            sentenceImage.setVisibility(View.INVISIBLE);
            foldImage.setVisibility(View.VISIBLE);
        } else if (writeMode == 1) {
            sentenceImage.setVisibility(View.VISIBLE);
            foldImage.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This runs even when the connection listener was never added because the client was
        // already connected.
        imeService.removeListener(this);
        ServiceManager.release(this, 16);
    }

    @Override
    public void onConnected() {
        if (imeService.isConnected() && resumed) {
            refreshImages();
        }
    }

    @Override
    public void onDisconnected() {
    }
}
