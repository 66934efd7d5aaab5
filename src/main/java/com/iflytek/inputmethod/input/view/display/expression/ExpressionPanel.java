/*
 * Builds the expression header bar from a layout resource and turns icon clicks into page
 * requests. A click on an icon that is not selected reports its category to the PageCallback and
 * then marks it selected. A click on the icon that is already selected asks the callback to reset
 * instead. Touches passed to onTouch go to a GestureDetector whose listener reads the
 * package-visible listener and isExpressionPanelExpanded fields. selectCategory keeps at most one
 * icon selected.
 */
package com.iflytek.inputmethod.input.view.display.expression;

import android.content.Context;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iflytek.inputmethod.input.view.display.expression.callback.PageCallback;
import com.iflytek.inputmethod.smartisan.R;

/**
 * Header bar with emoji (category 0), emotion (1) and pack (2) icons; taps and flings are
 * reported to the PageCallback.
 */
public final class ExpressionPanel
  extends LinearLayout
  implements View.OnClickListener, View.OnTouchListener
{
  /**
   * Index of the highlighted icon (0 to 2), or -1 before any selection. onClick compares against
   * it to tell a new choice from a repeated tap.
   */
  private int categorySelected;
  private ImageView emojiCategoryIcon;
  private ImageView emotionCategoryIcon;
  private ImageView expressionCategoryIcon;
  private ExpressionGestureListener gestureListener;
  private GestureDetector gestureScanner;
  private LinearLayout headerLayout;
  /**
   * Mirrors the adapter's expanded state; ExpressionGestureListener reads it to decide whether a
   * fling should toggle.
   */
  boolean isExpressionPanelExpanded;
  PageCallback listener;
  private View sperator;
  
  public ExpressionPanel(Context context, PageCallback callback, boolean useDefaultSkin)
  {
    super(context);
    listener = callback;
    // The icons are looked up in the inflated tree before it is added as this layout's child.
    View localView = LayoutInflater.from(getContext()).inflate(R.layout.expression_panel_layout_container, null);
    headerLayout = ((LinearLayout)localView.findViewById(R.id.expression_header));
    emojiCategoryIcon = ((ImageView)localView.findViewById(R.id.emoji_category_icon));
    emotionCategoryIcon = ((ImageView)localView.findViewById(R.id.emotion_category_icon));
    expressionCategoryIcon = ((ImageView)localView.findViewById(R.id.expression_category_icon));
    sperator = localView.findViewById(R.id.expression_header_sperator);
    addView(localView);
    emojiCategoryIcon.setOnClickListener(this);
    emotionCategoryIcon.setOnClickListener(this);
    expressionCategoryIcon.setOnClickListener(this);
    categorySelected = -1;
    gestureListener = new ExpressionGestureListener(this);
    gestureScanner = new GestureDetector(getContext(), gestureListener);
    // A non-default skin replaces the header background. The null check covers a layout without
    // the header view.
    if ((!useDefaultSkin) && (headerLayout != null)) {
      headerLayout.setBackgroundResource(R.drawable.custom_body_bg);
    }
  }
  
  /**
   * Maps a category index to its icon. Any other value, including -1, gives null, and callers skip
   * null.
   */
  private ImageView getCategoryIcon(int category)
  {
    ImageView localImageView;
    switch (category)
    {
    case 0: 
      localImageView = emojiCategoryIcon;
      break;
    case 1: 
      localImageView = emotionCategoryIcon;
      break;
    case 2: 
      localImageView = expressionCategoryIcon;
      break;
    default: 
      localImageView = null;
      break;
    }
    return localImageView;
  }
  
  /**
   * Static method with an empty body; ExpressionAdapter calls it when the input context has a
   * marker.
   */
  public static void release() {}
  
  @Override
  public final void onClick(View view)
  {
    // Clicks on views other than the three icons leave i at -1 and are ignored.
    int i = -1;
    if (view.getId() == R.id.emoji_category_icon) {
      i = 0;
    } else if (view.getId() == R.id.emotion_category_icon) {
      i = 1;
    } else if (view.getId() == R.id.expression_category_icon) {
      i = 2;
    }
    if ((i >= 0) && (listener != null))
    {
      // The callback fires before selectCategory updates categorySelected. Tapping emoji twice
      // gives onPageSelected(0) and then onReset().
      if (categorySelected != i)
      {
        listener.onPageSelected(i);
        selectCategory(i);
      }
      else
      {
        listener.onReset();
      }
    }
  }
  
  @Override
  public final boolean onTouch(View view, MotionEvent event)
  {
    // Returns the detector's result, so the touch counts as consumed only when the detector uses
    // it.
    return gestureScanner.onTouchEvent(event);
  }
  
  /**
   * Clears the previous icon, highlights the new one and records the index; does nothing when the
   * index is unchanged. An out-of-range value clears the highlight and is still stored.
   */
  public final void selectCategory(int category)
  {
    if (categorySelected != category)
    {
      ImageView localImageView = getCategoryIcon(categorySelected);
      if (localImageView != null) {
        localImageView.setSelected(false);
      }
      localImageView = getCategoryIcon(category);
      if (localImageView != null) {
        localImageView.setSelected(true);
      }
      categorySelected = category;
    }
  }
  
  /**
   * Only stores the flag; nothing visual changes here.
   */
  public final void setExpanded(boolean expanded)
  {
    if (isExpressionPanelExpanded != expanded) {
      isExpressionPanelExpanded = expanded;
    }
  }
}
