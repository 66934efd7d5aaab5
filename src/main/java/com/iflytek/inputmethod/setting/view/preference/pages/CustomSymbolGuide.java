package com.iflytek.inputmethod.setting.view.preference.pages;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.iflytek.inputmethod.setting.SettingLauncher;
import com.iflytek.inputmethod.setting.view.BaseExpressionView;
import com.iflytek.inputmethod.setting.view.manager.base.ActivityResultHandler;
import com.iflytek.inputmethod.smartisan.R;

/**
 * @ClassName: CustomSymbolGuide
 * @Description: display the guide page of custom symbol
 */
public final class CustomSymbolGuide extends BaseExpressionView implements View.OnClickListener {
    
    /**
     * The view of custom symbol guide
     */
    private View rootView;
    
    /**
     * The navigator to navigate the setting screens
     */
    private ActivityResultHandler settingsNavigator;
    
    /**
     * The back button in the guide page
     */
    private ImageView backButton = null;
    
    /**
     * The guid listview in the guide page
     */
    private ListView guideList = null;
    
    /**
     * Try button
     */
    private Button tryButton = null;
   

    /**
     * Constructor, save the navigator
     * 
     * @param context The context
     * @param navigator The navigator
     */
    public CustomSymbolGuide(Context context, ActivityResultHandler navigator) {
        super(context);
        settingsNavigator = navigator;
    }

    /* (non-Javadoc)
     * @see com.iflytek.inputmethod.setting.view.BaseExpressionView#getPageId()
     */
    @Override
    public int getPageId() {
        // CustomSymbolSettings launches this id when the keyboard symbol entry is tapped.
        return 9984;
    }

    /* (non-Javadoc)
     * @see com.iflytek.inputmethod.setting.view.BaseExpressionView#loadValues(android.content.Intent)
     */
    @Override
    public void loadValues(Intent intent) {
        // Nothing to do here.
    }

    /* (non-Javadoc)
     * @see com.iflytek.inputmethod.setting.view.BaseExpressionView#onEnter(android.content.Intent)
     */
    @Override
    public void onEnter(Intent intent) {
        // Initialize the guide view according to the guide xml
        rootView = LayoutInflater.from(context).inflate(R.layout.custom_symbol_setting_guide, null);
        
        //  获取配置文件中的guide数据
        String[] titles = context.getResources().getStringArray(R.array.settings_custom_symbol_guide_title_values);
        // One entry per guide step, index-aligned with titles and with the image array below; -1
        // marks a step without a background. titles must have no more than five entries, because
        // GuideAdapter indexes both arrays by position.
        int[] bgImageIds = {R.drawable.setting_punctuation_3, -1, R.drawable.setting_punctuation_1, R.drawable.setting_punctuation_1, -1};
        
        guideList = (ListView) rootView.findViewById(R.id.guide_content_listview);

        // Set adapter for the list.
        GuideAdapter adapter = new GuideAdapter(context, titles, bgImageIds,
                new int[] { R.drawable.setting_punctuation_hand_3,
                        R.drawable.setting_punctuation_1,
                        R.drawable.setting_punctuation_hand_2,
                        R.drawable.setting_punctuation_hand_1,
                        R.drawable.setting_punctuation_done });
        guideList.setAdapter(adapter);
        
        backButton = (ImageView) rootView.findViewById(R.id.back_btn);
        tryButton = (Button)rootView.findViewById(R.id.try_btn);
        
        // A ColorStateList lets the text colour follow the button's pressed and enabled states.
        tryButton.setTextColor(context.getResources().getColorStateList(
                R.color.custom_symbol_try_btn_text_color));

        backButton.setOnClickListener(this);
        tryButton.setOnClickListener(this);
        
    }

    /* (non-Javadoc)
     * @see com.iflytek.inputmethod.setting.view.BaseExpressionView#saveValues()
     */
    @Override
    public void saveValues() {
        // Nothing to do here.
    }

    /* (non-Javadoc)
     * @see com.iflytek.inputmethod.setting.view.BaseExpressionView#onRelease()
     */
    @Override
    public void onRelease() {
        // Nothing to do here.
    }

    /* (non-Javadoc)
     * @see com.iflytek.inputmethod.setting.view.BaseExpressionView#getContentView()
     */
    @Override
    public View getContentView() {
        // Stays null until onEnter has run.
        return rootView;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        if (v == backButton) {
            settingsNavigator.handleBack(null);
        } else if (v == tryButton) {
            Bundle bundle = new Bundle();
            bundle.putString("try_skin_type", "try_skin_custom_symbol");
            // The try_skin_type extra goes along with the launch request for page 8960.
            SettingLauncher.launch(context, bundle, 8960);
        }
    }
}
