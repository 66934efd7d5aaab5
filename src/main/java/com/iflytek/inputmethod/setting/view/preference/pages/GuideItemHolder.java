package com.iflytek.inputmethod.setting.view.preference.pages;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * @ClassName: The view holder of the guide item.
 * @Description: display the item of guide page
 */
public final class GuideItemHolder {
    /**
     * The number text view 
     */
    TextView numberView;
    
    /**
     * The title Text view
     */
    TextView titleView;
    
    /**
     * The image view
     */
    ImageView imageView;
}
