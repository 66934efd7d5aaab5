/*
 * A single tab title: an icon stacked over a centered text label, placed in a frame that also
 * holds a hidden badge image. bind stores the PanelItem and puts the tab in its normal look.
 * setState then chooses the normal or pressed icon and text color from that item, so bind must run
 * before any setState. show and hide do nothing but toggle the badge.
 */
package com.iflytek.inputmethod.setting.base.tab;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.common.util.device.DeviceUtils;
import com.iflytek.inputmethod.setting.base.panel.PanelItem;
import com.iflytek.inputmethod.setting.base.panel.PanelView;
import com.iflytek.inputmethod.smartisan.R;

public class TabTitleView extends LinearLayout implements PanelView{

    /**
     * Title text size in sp. initViews reads it once, so it must be set before that call, as the
     * second constructor does.
     */
    protected int textSize = 12;
    protected LinearLayout contentLayout;
    protected TextView titleText;
    protected ImageView icon;
    protected ImageView superscriptView = null;
    protected Context context;
    /**
     * Set by bind and read by both apply*State methods. It stays null until bind runs.
     */
    private PanelItem model;
    /**
     * Stacks contentLayout and superscriptView so that the badge draws over the icon and the text.
     */
    protected FrameLayout frameLayout;

    public TabTitleView(Context context) {
    	super(context);
        this.context = context;
        // Weight 1 lets sibling tabs in the horizontal title bar share its width.
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
        		LayoutParams.MATCH_PARENT, 1F));
        setOrientation(LinearLayout.VERTICAL);
        initViews();
    }

    /**
     * Variant with a larger title text size.
     */
    public TabTitleView(Context context, byte largeText) {
        super(context);
        // Set before initViews, which applies it to titleText.
        textSize = 16;
        this.context = context;
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, 1F));
        setOrientation(LinearLayout.VERTICAL);
        initViews();
    }

    private void initViews() {
        frameLayout = new FrameLayout(context);
        LinearLayout.LayoutParams frameParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1F);
        frameLayout.setLayoutParams(frameParams);

        contentLayout = new LinearLayout(context);
        // Runs only after contentLayout exists, because setContentPadding writes to it.
        setContentPadding((int) getResources().getDimension(R.dimen.DIP_3));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        contentLayout.setLayoutParams(params);
        contentLayout.setGravity(Gravity.CENTER);
        contentLayout.setOrientation(LinearLayout.VERTICAL);

        icon = new ImageView(context);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        iconParams.topMargin = (int) getResources().getDimension(R.dimen.DIP_3);
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        icon.setLayoutParams(iconParams);

        titleText = new TextView(context);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        textParams.topMargin = (int) getResources().getDimension(R.dimen.DIP_4);
        titleText.setLayoutParams(textParams);
        titleText.setTextColor(context.getResources().getColor(R.color.setting_tab_normal_color));
        titleText.setTextSize(textSize);
        titleText.setIncludeFontPadding(false);
        titleText.setGravity(Gravity.CENTER);

        contentLayout.addView(icon);
        contentLayout.addView(titleText);

        frameLayout.addView(contentLayout);

        superscriptView = new ImageView(context);

        DeviceUtils.getScreenWidth(context);
        FrameLayout.LayoutParams superScriptParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // The badge is centered in the frame, then shifted right by the left margin and up by the
        // bottom margin that applyBottomMargin sets.
        superScriptParams.gravity = Gravity.CENTER;
        superScriptParams.leftMargin = (int) getResources().getDimension(R.dimen.DIP_12);
        applyBottomMargin(superScriptParams);
        superscriptView.setLayoutParams(superScriptParams);
        superscriptView.setBackgroundResource(R.drawable.superscript_bg);
        // Stays hidden until show is called.
        superscriptView.setVisibility(View.GONE);

        frameLayout.addView(superscriptView);

        addView(frameLayout);
    }
    
    /**
     * Called from initViews during construction, so an override runs before the subclass's own
     * field initializers.
     */
    protected void applyBottomMargin(FrameLayout.LayoutParams params){
        params.bottomMargin = (int) getResources().getDimension(R.dimen.DIP_19);
    }

    /**
     * Sets only the top padding; left, right and bottom are zeroed.
     */
    protected final void setContentPadding(int top) {
        contentLayout.setPadding(0, top, 0, 0);
    }

    @Override
    public final void setState(int state) {
        // 16 marks the selected state
        final boolean isPressed = (state & 0XFF0) == 16;
        if (isPressed) {
            applyPressedState();
        } else {
            applyNormalState();
        }
    }

    protected void applyNormalState() {
        // If the item has no normal icon, the icon view is hidden.
        Drawable icon = model.getNormalIcon();
        if (null != icon) {
            this.icon.setImageDrawable(icon);
            this.icon.setVisibility(View.VISIBLE);
        } else {
            this.icon.setVisibility(View.GONE);
        }

        Resources res = context.getResources();
        titleText.setTextColor(res.getColor(R.color.setting_tab_normal_text_color));
    }

    protected void applyPressedState () {
        // With no selected icon, the icon view keeps its previous drawable and visibility.
        Drawable icon = model.getSelectedIcon();
        if (null != icon) {
            this.icon.setImageDrawable(icon);
        }

        Resources res = context.getResources();
        titleText.setTextColor(res.getColor(R.color.setting_tab_pressed_color));
    }

    @Override
    public final View getView() {
        return this;
    }

    @Override
    public final void bind(PanelItem item) {
        // The model is stored before setState(0) because applyNormalState reads it, so item must
        // not be null.
        this.model = item;
        setState(0);
        // A null title leaves the label's current text unchanged.
        if(this.model.getTitle() != null) {
	        String text = this.model.getTitle();
	        this.titleText.setText(text);
        }
    }

    @Override
    public final void show() {
        superscriptView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void hide() {
        if (null != superscriptView)
            superscriptView.setVisibility(View.GONE);
    }
}
