/*
 * Frame that hosts the expression screen: a vertical stack of a header container over a body
 * container, covered by a full-size mask view. The background starts as the input context's panel
 * drawable. When an image key is given, LocalImageLoader is asked for that image, and
 * PreviewImageCallback swaps the loaded bitmap in as the background. setHeaderView replaces the
 * header outright, while setBodyView keeps earlier bodies as hidden children.
 */
package com.iflytek.inputmethod.input.view.display.expression;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iflytek.common.lib.image.LocalImageLoader;
import com.iflytek.inputmethod.input.callback.InputContext;
import com.iflytek.inputmethod.service.data.adapter.InnerPreferences;

public class ExpressionPreview
  extends FrameLayout
{
  private static final String TAG = ExpressionPreview.class.getName();
  private View bodyView;
  private LinearLayout bodyViewContainer;
  private Context context;
  private View headerView;
  private LinearLayout headerViewContainer;
  /**
   * Package-visible so PreviewImageCallback can ignore results for any other key.
   */
  String imageKey;
  private LocalImageLoader imageLoader;
  private View mask;
  InputContext provider;
  private InnerPreferences settings;
  
  public ExpressionPreview(Context ctx, InputContext inputContext, int width, int height, String key)
  {
    super(ctx);
    context = ctx;
    provider = inputContext;
    settings = provider.getAppearance();
    imageKey = key;
    setLayoutParams(new FrameLayout.LayoutParams(width, height));
    setBackgroundDrawable(provider.getPanel(provider.isComposing()));
    LinearLayout localLinearLayout = new LinearLayout(context);
    // 1 is LinearLayout.VERTICAL, which stacks the header above the body. The -1 and -2 sizes
    // below are MATCH_PARENT and WRAP_CONTENT.
    localLinearLayout.setOrientation(1);
    addView(localLinearLayout, new LinearLayout.LayoutParams(-1, -1));
    headerViewContainer = new LinearLayout(context);
    localLinearLayout.addView(headerViewContainer, new FrameLayout.LayoutParams(-1, -2));
    bodyViewContainer = new LinearLayout(context);
    localLinearLayout.addView(bodyViewContainer, new FrameLayout.LayoutParams(-1, -1));
    // The mask is added after the stack, so it draws over both containers. It is visible only when
    // the appearance settings report isSettingUserLogin.
    mask = new ImageView(ctx);
    mask.setBackgroundColor(-2011226337);
    mask.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
    addView(mask);
    if (settings.isSettingUserLogin()) {
      mask.setVisibility(View.VISIBLE);
    } else {
      mask.setVisibility(View.GONE);
    }
    // A null or empty key skips loading and keeps the panel drawable as background. The loader is
    // created on first use.
    if (!TextUtils.isEmpty(imageKey))
    {
      if (imageLoader == null) {
        imageLoader = new LocalImageLoader(context);
      }
      imageLoader.loadImage(imageKey, new PreviewImageCallback(this));
    }
  }
  
  /**
   * Hides the previous body instead of removing it, so every body shown so far stays in the
   * container. The new view is added only if it is not already a child; showing A, then B, then A
   * again makes A visible without adding a second copy.
   */
  public final void setBodyView(View view)
  {
    int i = 0;
    if (bodyView != view)
    {
      if (bodyView != null) {
        bodyView.setVisibility(View.GONE);
      }
      if (view != null) {
        view.setVisibility(View.VISIBLE);
      }
      bodyView = view;
      while (i < bodyViewContainer.getChildCount())
      {
        if (bodyViewContainer.getChildAt(i) == view) {
          return;
        }
        i += 1;
      }
      bodyViewContainer.addView(view);
    }
  }
  
  /**
   * Unlike the body container, the header container holds one child: all earlier views are removed
   * before the new one is added.
   */
  public final void setHeaderView(View view)
  {
    if (headerView != view)
    {
      headerViewContainer.removeAllViews();
      headerViewContainer.addView(view);
      headerView = view;
    }
  }
}
