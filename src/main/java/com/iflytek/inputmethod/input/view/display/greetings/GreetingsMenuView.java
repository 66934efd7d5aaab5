/*
 * Builds the greetings menu body as a FrameLayout: a title bar with a back icon and caption, above
 * a GreetingsPanel that fills the rest. In portrait the menu is as wide as the screen and as tall
 * as the LayoutMetrics key height, less an inset on each side. In landscape a dimmed full-area
 * cover is added that closes the menu on touch, and the menu sits between equal side margins. In
 * night mode a translucent layer the same size is laid over the menu. As a MenuHost it closes
 * through DialogHost.setFeatureState and reports the editor's field id.
 */
package com.iflytek.inputmethod.input.view.display.greetings;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.common.util.basic.NumberUtils;
import com.iflytek.common.util.device.DeviceUtils;
import com.iflytek.inputmethod.input.controller2.DialogHost;
import com.iflytek.inputmethod.input.controller2.ImeCallback;
import com.iflytek.inputmethod.input.callback.InputContext;
import com.iflytek.inputmethod.input.view.callback.LayoutMetrics;
import com.iflytek.inputmethod.service.assist.external.remote.AssistManager;
import com.iflytek.inputmethod.service.data.adapter.PreferenceSettings;
import com.iflytek.inputmethod.smartisan.R;

public final class GreetingsMenuView extends FrameLayout implements MenuHost
{
    private Context context;
    private GreetingsPanel contentView;
    private PreferenceSettings phraseData;
    private LayoutMetrics screenInfo;
    private DialogHost keySender;
    private ImeCallback inputController;
    
    public GreetingsMenuView(Context context, 
            LayoutMetrics flt_data, 
            DialogHost keySender, 
            ImeCallback ic,
            InputContext skb,
            AssistManager phraseController)
    {
        super(context);
        this.context = context;
        
        this.screenInfo = flt_data;
        this.keySender = keySender;
        this.inputController = ic;

        // The settings are read only for the night-mode check at the end of the constructor.
        phraseData = skb.getSettings();

        Resources r = getResources();
        // getDimension returns pixels; this single inset is used on every side of the menu.
        int padding = (int) r.getDimension(R.dimen.DIP_3);
        
        // The view's own size takes getPaddingLeft as its width and getPaddingRight as its height.
        // The landscape cover and sizing below use the same pair.
        setLayoutParams(new FrameLayout.LayoutParams(flt_data.getPaddingLeft(), flt_data.getPaddingRight()));

        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout title = new RelativeLayout(context);
        title.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.body_bg));
        // The title bar is 38 dp tall and spans the full width.
        title.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
            NumberUtils.dipToPx(context, 38)));

        ImageView back = new ImageView(context);
        // setOnClickListener below makes the view clickable again, so the back icon still responds
        // to taps.
        back.setClickable(false);
        back.setFocusable(false);
        back.setImageResource(R.drawable.userphrase_menu_back_nor);
        back.setPadding((int)this.context.getResources().getDimension(R.dimen.DIP_10), 0, 0, 0);
        back.setOnClickListener(new BackClickListener(GreetingsMenuView.this));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        title.addView(back, layoutParams);

        TextView text = new TextView(context);
        text.setText(R.string.custom_blessing);
        text.setTextColor(context.getResources().getColor(R.color.user_phrase_menu_title_color));
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        title.addView(text, layoutParams);

        ImageView div1 = new ImageView(context);
        div1.setBackgroundColor(context.getResources().getColor(R.color.emoticon_sperator_color));
        // A line one pixel tall along the bottom of the title bar separates it from the content.
        layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        title.addView(div1, layoutParams);

        container.addView(title);

        this.contentView = new GreetingsPanel(context, phraseController);
        this.contentView.setListener(this);
        // A height of 0 with weight 1 makes the panel take all the vertical space left under the
        // title bar.
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
        contentParams.weight = 1;
        container.addView(this.contentView.getView(), contentParams);
        FrameLayout.LayoutParams containerParams;
        if (!DeviceUtils.isLandscape(context))
        {
            // For example, a screen 1080 px wide with an inset of 9 px gives a width of 1062 px,
            // and the key height shrinks by 18 px in the same way.
            int width = DeviceUtils.getScreenWidth(context) - padding - padding;
            int height = flt_data.getKeyHeight() - padding - padding;
            containerParams = new FrameLayout.LayoutParams(width, height);
            containerParams.leftMargin = padding;
            containerParams.rightMargin = padding;
            containerParams.topMargin = padding;
            containerParams.bottomMargin = padding;
            container.setLayoutParams(containerParams);
            addView(container);
        }
        else
        {
            // The cover fills the whole view behind the menu, and touching it anywhere closes the
            // menu through BackgroundTouchListener.
            ImageView coverView = new ImageView(context);
            coverView.setBackgroundColor(0x881F1F1F);
            coverView.setLayoutParams(new FrameLayout.LayoutParams(
                    flt_data.getPaddingLeft(), flt_data.getPaddingRight()));
            coverView.setOnTouchListener(new BackgroundTouchListener(GreetingsMenuView.this));
            addView(coverView);

            // Each side margin is one fifth of getPaddingLeft. For example, with 1920 the margins
            // are 384 each and menuWidth is 1152.
            int menuLeft = flt_data.getPaddingLeft() / 5;
            int menuRight = flt_data.getPaddingLeft() / 5;
            int menuWidth = flt_data.getPaddingLeft() - menuLeft - menuRight;
            int menuHeight = flt_data.getPaddingRight() - padding - padding;
            containerParams = new FrameLayout.LayoutParams(menuWidth, menuHeight);
            containerParams.leftMargin = menuLeft;
            containerParams.rightMargin = menuRight;
            containerParams.topMargin = padding;
            containerParams.bottomMargin = padding;
            container.setLayoutParams(containerParams);
            addView(container);
        }

        // 在菜单内容上方叠加一层半透明遮罩
        if (phraseData.isNightMode())
        {
            // The layer copies the container's size and side margins, so it lies exactly over the
            // menu; it is added last, so it is drawn on top.
            ImageView shadowView = new ImageView(context);
            shadowView.setBackgroundColor(0x881F1F1F);
            FrameLayout.LayoutParams shadowParams = new FrameLayout.LayoutParams(
                    containerParams.width, containerParams.height);
            shadowParams.leftMargin = containerParams.leftMargin;
            shadowParams.rightMargin = containerParams.rightMargin;
            shadowParams.topMargin = padding;
            shadowParams.bottomMargin = padding;
            shadowView.setLayoutParams(shadowParams);
            addView(shadowView);
        }
    }

    @Override
    public final void close()
    {
        // Closing removes no views here; it passes 14 to DialogHost.setFeatureState, the same
        // value GreetingsPopup gives to showAtAnchor.
        keySender.setFeatureState(14);
    }
    
    @Override
    public final int getFieldId()
    {
        // The id comes from the EditorInfo that ImeCallback currently reports, so it follows the
        // active input field.
        return inputController.getEditorInfo().fieldId;
    }
}
