/*
 * Builds a panel that holds an expandable phrase list, followed by a container with a single add
 * button, all created in code. The constructor adds the list first and the button container
 * second, and onMeasure relies on that pairing. The list is measured first under a height cap. The
 * container then receives exactly the height the list left over, so the button area grows when the
 * list is short and never drops below 71dp while the panel is taller than that.
 */
package com.iflytek.inputmethod.input.view.display.newuserphrase;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.iflytek.common.util.basic.NumberUtils;
import com.iflytek.inputmethod.smartisan.R;

public class CustomUserPhraseListView extends LinearLayout
{
    private ExpandableListView phraseList;

    private LinearLayout addButtonContainer;

    private Context context;

    public CustomUserPhraseListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        if (phraseList == null)
        {
            phraseList = new ExpandableListView(context);
        }
        phraseList.setId(100);
        LayoutParams contentParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        phraseList.setLayoutParams(contentParams);
        this.addView(phraseList);
        
        if(addButtonContainer == null)
        {
            addButtonContainer = new LinearLayout(context);
        }
        LayoutParams tabParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addButtonContainer.setLayoutParams(tabParams);
        addButtonContainer.setOrientation(LinearLayout.HORIZONTAL);
        this.addView(addButtonContainer);

        Button addbutton = new Button(context);
        addbutton.setId(101);
        addbutton.setGravity(Gravity.CENTER);
        addbutton.setText(R.string.user_phrase_add_btn_text);
        addbutton.setTextColor(Color.parseColor("#FFFEFF"));
        addbutton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        addbutton.setBackgroundResource(R.drawable.phrase_add_btn_bg_selector);
        // The button is 38dp tall, with 15dp margins on the left, top and right and 18dp below it.
        // That adds up to 15+38+18 = 71dp, the same band onMeasure keeps back from the list.
        LayoutParams buttonParams = new LayoutParams(LayoutParams.MATCH_PARENT, NumberUtils.dipToPx(context, 38));
        buttonParams.setMargins(NumberUtils.dipToPx(context, 15), NumberUtils.dipToPx(context, 15), NumberUtils.dipToPx(context, 15), NumberUtils.dipToPx(context, 18));
        buttonParams.gravity = Gravity.CENTER_VERTICAL;
        addButtonContainer.addView(addbutton, buttonParams);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
        // Example at 2x density: a 700px height keeps back 142px, so the list may use at most
        // 558px. If the list needs only 300px, the container gets exactly 400px.
        int size = MeasureSpec.getSize(heightMeasureSpec);
        int height = size - NumberUtils.dipToPx(context, 71);// 创建分组或者录入词的bar+边距这样的高度值
        int listHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
        phraseList.measure(widthMeasureSpec, listHeightSpec);
        
        // Because the container takes exactly the remaining height, the two children together fill
        // the panel's full height.
        int buttonHeightSpec = MeasureSpec.makeMeasureSpec(size - phraseList.getMeasuredHeight(), MeasureSpec.EXACTLY);
        addButtonContainer.measure(widthMeasureSpec, buttonHeightSpec);

        addButtonContainer.getMeasuredHeight();
        // Reports the full spec sizes in both directions, whatever the children measured.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }
}
