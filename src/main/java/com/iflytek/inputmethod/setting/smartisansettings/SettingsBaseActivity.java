/*
 * Base activity for the settings screens: it closes on ACTION_WIZARD_FINISH, scrolls once to a
 * view named by the search extras, and builds the shared title bar. onCreate registers the finish
 * receiver and onDestroy unregisters it, guarded by receiverRegistered. onResume finds the anchor
 * and its scroll container, and onWindowFocusChanged scrolls once focus arrives.
 */
package com.iflytek.inputmethod.setting.smartisansettings;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

import com.iflytek.inputmethod.setting.smartisansettings.widget.Title;
import com.iflytek.inputmethod.smartisan.R;

public class SettingsBaseActivity extends Activity {
    
    private final String animResExtra = "smartisanos.intent.extra.ANIM_RESOURCE_ID";
    
    /** Sent by the setup wizard (WizardNoView) when it finishes: the screens open behind it close. */
    public static final String ACTION_WIZARD_FINISH = "com.iflytek.inputmethod.action_wizard_finish";
    
    private BroadcastReceiver finishReceiver  = new SetupWizardFinishReceiver(this);
    
    ListView listView;
    private View anchorView;
    private boolean receiverRegistered = false;
    private boolean fromSearch;
    private ScrollView scrollView;
    private boolean scrollPending = true;
    
    // The wizard's finishing broadcast closes this screen while it lives; onDestroy unregisters it.
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // RECEIVER_NOT_EXPORTED keeps other apps' broadcasts out; the flag lets onDestroy skip
        // unregistering when registration never happened.
        registerReceiver(finishReceiver, new IntentFilter(ACTION_WIZARD_FINISH), RECEIVER_NOT_EXPORTED);
        receiverRegistered = true;
    }
    
    protected void onResume() {
        super.onResume();
        
        this.fromSearch = getIntent().getBooleanExtra("from_search", false);
        if (fromSearch) {
            // -1 is View.NO_ID, so without a "view_id" extra no anchor is found and no scroll
            // happens; a value that is given must parse as a decimal integer.
            int viewId = -1;
            if (null != getIntent().getStringExtra("view_id")) {
                viewId = Integer.parseInt(getIntent().getStringExtra("view_id"));
            }
            anchorView = findViewById(viewId);
            scrollView = ((ScrollView) findViewById(R.id.scroll_view));
            if (null == scrollView)
                listView = ((ListView) findViewById(android.R.id.list));
        }
    }
    
    // When opened from search, scroll the target view into sight once.
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {  
        super.onWindowFocusChanged(hasFocus);
        
        if (hasFocus && fromSearch && null != anchorView && 
                (null != scrollView || null != listView) && this.scrollPending) {
            // Example: an anchor at window y 900 scrolls the ScrollView to 640; for a list, the
            // location goes to SettingsListScrollRunnable, which is posted 20 ms after the list
            // drops focus.
            int[] anchorLoc = new int[2]; 
            anchorView.getLocationInWindow(anchorLoc); 
            if (null != scrollView)
                scrollView.scrollTo(0, anchorLoc[1] -260);
            else if (null != listView) {
                listView.clearFocus();
                listView.postDelayed(new SettingsListScrollRunnable(this,anchorLoc), 20);
            }
            this.scrollPending = false;
        }
    }
     
    // Sets up the title bar, taking its text from the "title" or "title_id" extra.
    protected final Title setupTitle() {
        // Precondition: setContentView has already set a layout that contains R.id.view_title, or
        // the calls below fail on null.
        Title title = (Title) findViewById(R.id.view_title);
        title.setOnBackClickListener(new FinishActivityClickListener(this));
        getIntent();
        Title.prepare();
        // A "title" extra, when present, wins even if it is empty; "title_id" is then ignored and
        // the layout's own text stays.
        if(getIntent().hasExtra("title")){
            String titleString =  getIntent().getStringExtra("title");
            if(!TextUtils.isEmpty(titleString)){
                title.setTitleText(titleString);
            }
        } else if(getIntent().hasExtra("title_id")){
            int titleId = getIntent().getIntExtra("title_id", -1);
            // Only positive ids are tried, so the -1 default does nothing; a missing resource is
            // printed rather than thrown.
            if(titleId > 0){
                try {
                    title.setTitleText(getString(titleId));
                } catch(Exception e){
                    e.printStackTrace();
                }
            }
        }
        // Color 0 is fully transparent, so the window draws no background fill behind the layout.
        Drawable d = new ColorDrawable(0);
        getWindow().setBackgroundDrawable(d);
        return title;
    }
    
    protected void onStop() {
        super.onStop();
    };
    
    protected void onDestroy() {
        super.onDestroy();
        if (receiverRegistered) {
            unregisterReceiver(finishReceiver);
            receiverRegistered = false;
        }
    };
    
    public void finish() {
        super.finish();
        if (getIntent() != null) {
            try {
                // The extra must hold the enter and exit animation ids in that order; a shorter
                // array throws, the exception is swallowed and the default transition is kept.
                int []animRes = getIntent().getIntArrayExtra(animResExtra);
                if (animRes != null) {
                    overridePendingTransition(animRes[0], animRes[1]);
                }
            } catch (Exception ex) {}
        }
    };
    
    public void onBackPressed() {
        try {
            super.onBackPressed();
        } catch (Exception ex) {
            Log.e(getClass().getName(), "onBackPressed error!!", ex);
            finish();
        }
    }
}
