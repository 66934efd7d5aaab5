/*
 * Shows the about screen: a bold title, a build label made from the installed version code and a
 * build id string, and an underlined website link. A click on the link goes to
 * OpenWebsiteClickListener.
 */
package com.iflytek.inputmethod.setting.smartisansettings;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.view.Window;
import android.widget.TextView;

import com.iflytek.inputmethod.smartisan.R;

public class SettingsAboutActivity extends SettingsBaseActivity {
    public SettingsAboutActivity() {
        super();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; requesting a window feature after content is added
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ime_about_layout);
        setupTitle();
        TextView aboutTitle = (TextView)findViewById(R.id.about_title);
        aboutTitle.getPaint().setFakeBoldText(true);
        TextView buildId = (TextView)findViewById(R.id.build_id);
        // Stays at this hard-coded value if the package lookup throws; for example, version code
        // 3000 gives "Build_3000_" followed by the build_id string.
        int versionCode = 2923;
        try {
            PackageManager pm = getPackageManager();
            PackageInfo info = pm.getPackageInfo(getPackageName(), 
                    PackageManager.GET_META_DATA);
            versionCode = info.versionCode;
        } catch (Exception e) {
            
        }
        buildId.setText("Build_" + versionCode + "_" + getString(R.string.build_id));
        TextView officialWebsite = (TextView)findViewById(R.id.tv_official_website_url);
        officialWebsite.setText(Html.fromHtml("<u>" + getString(R.string.about_official_website_url) + "</u>"));
        officialWebsite.setOnClickListener(new OpenWebsiteClickListener(this));
    }
}
