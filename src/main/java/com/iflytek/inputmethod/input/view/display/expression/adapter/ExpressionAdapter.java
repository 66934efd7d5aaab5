/*
 * Drives the expression screen. getView builds an ExpressionPreview with an ExpressionPanel
 * header, and applyAction fills the body with an EmoticonView or an EmojiController view for the
 * chosen tab. applyAction also sends a KeyAction for action 3 and toggles expansion for action 4.
 * Header clicks, gestures and emoticon events come back through onPageSelected, onReset and
 * onSelectWithLabel, and leave as KeyActions on the InputCallback. setSize and setMode must run
 * before getView, which reads both. destroy drops every view so the next getView rebuilds them.
 * tagSelectedMap holds the tab chosen for each text; it is loaded from preferences on construction
 * and saved on destroy.
 */
package com.iflytek.inputmethod.input.view.display.expression.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.iflytek.inputmethod.input.controller.BitFlags;
import com.iflytek.inputmethod.input.callback.InputContext;
import com.iflytek.inputmethod.input.callback.InputSessionAccess;
import com.iflytek.inputmethod.input.handler.InputCallback;
import com.iflytek.inputmethod.input.controller2.DialogHost;
import com.iflytek.inputmethod.input.controller2.ImeCallback;
import com.iflytek.inputmethod.input.view.display.candidate.CandidateContainer;
import com.iflytek.inputmethod.input.view.display.candidate.KeyAction;
import com.iflytek.inputmethod.input.view.display.expression.ExpressionMode;
import com.iflytek.inputmethod.input.view.display.expression.ExpressionPanel;
import com.iflytek.inputmethod.input.view.display.expression.ExpressionPreview;
import com.iflytek.inputmethod.input.view.display.expression.callback.ExpressionEventCallback;
import com.iflytek.inputmethod.input.view.display.expression.callback.PageCallback;
import com.iflytek.inputmethod.input.view.display.expression.emoji.EmojiController;
import com.iflytek.inputmethod.input.view.display.expression.emoticon.view.EmoticonView;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.data.adapter.InnerPreferences;
import com.iflytek.inputmethod.smartisan.R;

import java.util.HashMap;
import java.util.Map;

public final class ExpressionAdapter
  implements PageCallback, ExpressionEventCallback
{
  InputCallback dataAdapter;
  /**
   * Package-visible so CategoryLoadCallback, UsageLoadCallback and EmoticonListener can give it
   * data. showEmoticonPanel creates it on first use and destroy nulls it.
   */
  EmoticonView emoticonPanel;
  private EmojiController emojiPanel;
  private View anchorView;
  private Context context;
  /**
   * Tab last placed in the body (0 emoji, 1 emoticon, 2 pack). It decides which pair of statistic
   * codes the expand toggle sends.
   */
  private int currentTab;
  /**
   * Text captured by setMode in NORMAL mode, used as the key into tagSelectedMap; it may be null.
   */
  private String currentText = null;
  private ImeCallback inputStats;
  private DialogHost inputTip;
  boolean isExpressionPanelExpanded;
  /**
   * True only in NORMAL mode. It gates both recording tab choices and saving them in destroy.
   */
  private boolean isRecordEnable;
  /**
   * True from getView building the views until destroy. The load callbacks check it before
   * touching emoticonPanel.
   */
  boolean isVisible;
  private String lastKey;
  private int mode;
  private InnerPreferences notificationData;
  InputContext presenter;
  private ExpressionPanel tabPanel;
  /**
   * Header height subtracted from viewHeight to size the emoji body.
   */
  private int tabTitleBarHeight;
  private ExpressionPreview tabView;
  /**
   * Maps a text to the tab last chosen for it. It is persisted as text,tab records each followed
   * by |, such as abc,1|xyz,0|.
   */
  private HashMap<String, Integer> tagSelectedMap = new HashMap();
  private boolean useDefaultSkin;
  /**
   * Zero until setSize is called. The emoji and pack tabs are built only when width and height are
   * both non-zero.
   */
  private int viewHeight = 0;
  private int viewWidth = 0;
  private ExternalAssistManager weimeService;
  
  public ExpressionAdapter(Context ctx, InputCallback callback, View anchor, InputContext inputContext, ExternalAssistManager assistManager, ImeCallback imeCallback, DialogHost dialogHost)
  {
    context = ctx;
    dataAdapter = callback;
    presenter = inputContext;
    anchorView = anchor;
    weimeService = assistManager;
    inputStats = imeCallback;
    inputTip = dialogHost;
    tabTitleBarHeight = context.getResources().getDimensionPixelOffset(R.dimen.expression_title_bar_height);
    notificationData = presenter.getAppearance();
    loadUsageRecords();
    isExpressionPanelExpanded = false;
  }
  
  /**
   * Action codes: 1 emoticon body, 0 emoji body, 2 pack body, 3 dispatches a KeyAction, 4 toggles
   * expansion; other codes do nothing. Nothing happens before getView has created tabView.
   */
  private void applyAction(int action)
  {
    if (tabView != null)
    {
      if (action == 1)
      {
        showEmoticonPanel();
        bindEmoticonListener();
        tabView.setBodyView(emoticonPanel);
        currentTab = 1;
      }
      else if (action == 0)
      {
        // With a zero size the body is left unchanged, but currentTab still moves to 0.
        if ((viewWidth != 0) && (viewHeight != 0) && (tabView != null))
        {
          // One EmojiController serves both the emoji and pack tabs. It is sized only when first
          // created, so later setSize calls do not resize it.
          if (emojiPanel == null) {
            emojiPanel = new EmojiController(context, anchorView, viewWidth, viewHeight - tabTitleBarHeight, presenter, dataAdapter, weimeService, inputStats, inputTip, this);
          }
          tabView.setBodyView(emojiPanel.createView(0, useDefaultSkin));
        }
        currentTab = 0;
      }
      else if (action == 2)
      {
        if ((viewWidth != 0) && (viewHeight != 0) && (tabView != null))
        {
          if (emojiPanel == null) {
            emojiPanel = new EmojiController(context, anchorView, viewWidth, viewHeight - tabTitleBarHeight, presenter, dataAdapter, weimeService, inputStats, inputTip, this);
          }
          tabView.setBodyView(emojiPanel.createView(2, useDefaultSkin));
        }
        currentTab = 2;
      }
      else if (action == 3)
      {
        KeyAction localKeyAction = KeyAction.obtain(3, -1022);
        dataAdapter.onDisplayEvent(localKeyAction);
        localKeyAction.recycle();
      }
      else if (action == 4)
      {
        // The new state goes to every child that exists, so the header gesture listener, the emoji
        // controller and the emoticon view agree.
        isExpressionPanelExpanded = !isExpressionPanelExpanded;
        if (tabPanel != null) {
          tabPanel.setExpanded(isExpressionPanelExpanded);
        }
        if (emojiPanel != null) {
          emojiPanel.setDisabled(isExpressionPanelExpanded);
        }
        if (emoticonPanel != null) {
          emoticonPanel.setExpanded(isExpressionPanelExpanded);
        }
        // Sends one statistic action per tab, with separate codes for expanding and collapsing;
        // any other currentTab sends none.
        switch (currentTab)
        {
        case 0: 
          if (isExpressionPanelExpanded) {
            sendAction("1254");
          } else {
            sendAction("1255");
          }
          break;
        case 1: 
          if (isExpressionPanelExpanded) {
            sendAction("1192");
          } else {
            sendAction("1193");
          }
          break;
        case 2: 
          if (isExpressionPanelExpanded) {
            sendAction("1256");
          } else {
            sendAction("1257");
          }
          break;
        default: 
          break;
        }
      }
    }
  }
  
  /**
   * Applies the session's active and visible flags to the emoticon view as edit mode and add
   * button. It then requests candidates, which CategoryLoadCallback applies; the request is made
   * even when the view is null.
   */
  private void bindEmoticonListener()
  {
    InputSessionAccess localInputSessionAccess = presenter.getSessionAccess();
    if (emoticonPanel != null)
    {
      emoticonPanel.setEditMode(localInputSessionAccess.isActive());
      emoticonPanel.setShowAddButton(localInputSessionAccess.isVisible());
    }
    localInputSessionAccess.loadCandidates(new CategoryLoadCallback(this));
  }
  
  /**
   * Parses key,count records separated by |. Records without exactly two fields are skipped, and a
   * later duplicate key overwrites an earlier one. "a,1|b,x|" gives a→1 and b→0, because the
   * unparsable count falls back to 0.
   */
  private void loadUsageRecords()
  {
    String saved = notificationData.getExpressionTagSelect();
    if (!TextUtils.isEmpty(saved))
    {
      String[] records = saved.split("\\|");
      if (records != null)
      {
        for (int i = 0; i < records.length; i++)
        {
          String[] fields = records[i].split(",");
          if ((fields != null) && (fields.length == 2))
          {
            int j = 0;
            try
            {
              j = Integer.parseInt(fields[1]);
            }
            catch (Exception localException)
            {
              // a malformed count falls back to 0
            }
            tagSelectedMap.put(fields[0], Integer.valueOf(j));
          }
        }
      }
    }
  }
  
  private void sendAction(String code)
  {
    // A statistic event is a KeyAction carrying the code string; it is enabled before dispatch and
    // recycled after.
    KeyAction localKeyAction = KeyAction.obtain(18, 0, 1, code);
    localKeyAction.setEnabled(true);
    dataAdapter.onDisplayEvent(localKeyAction);
    localKeyAction.recycle();
  }
  
  /**
   * Builds the emoticon view once, with settings and listener. Later calls only close its popup
   * and keep the existing data.
   */
  private void showEmoticonPanel()
  {
    if (emoticonPanel == null)
    {
      emoticonPanel = new EmoticonView(context, useDefaultSkin);
      emoticonPanel.setSettings(presenter.getAppearance());
      emoticonPanel.setListener(new EmoticonListener(this));
    }
    else
    {
      emoticonPanel.hidePopup();
    }
  }
  
  /**
   * Writes tagSelectedMap as key,value| records only when recording is on and the map is
   * non-empty, so an empty map never overwrites the saved string. Setting isVisible false makes
   * later load results be ignored, and clearing the views makes the next getView rebuild them.
   */
  public final void destroy()
  {
    isVisible = false;
    isExpressionPanelExpanded = false;
    if (isRecordEnable)
    {
      StringBuilder localStringBuilder = new StringBuilder();
      for (Map.Entry<String, Integer> localEntry : tagSelectedMap.entrySet())
      {
        localStringBuilder.append(localEntry.getKey());
        localStringBuilder.append(",");
        localStringBuilder.append(localEntry.getValue());
        localStringBuilder.append("|");
      }
      if (localStringBuilder.length() > 0) {
        notificationData.setExpressionTagSelect(localStringBuilder.toString());
      }
    }
    if (emojiPanel != null)
    {
      emojiPanel.destroy();
      emojiPanel.onPause();
      emojiPanel = null;
    }
    tabPanel = null;
    tabView = null;
    emoticonPanel = null;
    emoticonPanel = null;
  }
  
  /**
   * Returns the cached view when one exists, so a new mode or size takes effect only after
   * destroy.
   */
  public final View getView()
  {
    if (tabView == null)
    {
      lastKey = presenter.getLabel(presenter.isComposing());
      // useDefaultSkin is set to true, so the preview gets a null image key and the panel keeps
      // its default header background.
      useDefaultSkin = true;
      if (tabView == null)
      {
        tabView = new ExpressionPreview(context, presenter, viewWidth, viewHeight, useDefaultSkin ? null : lastKey);
        tabPanel = new ExpressionPanel(context, this, useDefaultSkin);
        tabView.setHeaderView(tabPanel);
      }
      if (tabView != null)
      {
        isVisible = true;
        // EMOTICON modes always open the emoticon tab. NORMAL restores the tab stored for
        // currentText, or 0 if there is none, so a stored 2 opens the pack tab. Any other mode
        // leaves the body empty.
        if ((mode != ExpressionMode.EMOTICON) && (mode != ExpressionMode.EMOTICON_SECONDARY))
        {
          if (mode == ExpressionMode.NORMAL)
          {
            int i;
            if (tagSelectedMap.containsKey(currentText)) {
              i = tagSelectedMap.get(currentText).intValue();
            } else {
              i = 0;
            }
            if (tabPanel != null) {
              tabPanel.selectCategory(i);
            }
            applyAction(i);
          }
        }
        else
        {
          showEmoticonPanel();
          tabView.setBodyView(emoticonPanel);
          bindEmoticonListener();
          if (tabPanel != null) {
            tabPanel.selectCategory(1);
          }
        }
        if ((presenter != null) && (presenter.getMarker() != null) && (tabPanel != null)) {
          ExpressionPanel.release();
        }
        // Logs which mode opened the screen as enter value 1, 2 or 3.
        if (mode == ExpressionMode.NORMAL) {
          onInsertText("FT36001", "d_enter", "1");
        } else if (mode == ExpressionMode.EMOTICON) {
          onInsertText("FT36001", "d_enter", "2");
        } else if (mode == ExpressionMode.EMOTICON_SECONDARY) {
          onInsertText("FT36001", "d_enter", "3");
        }
      }
    }
    return tabView;
  }
  
  @Override
  public final void onDismiss()
  {
    onReset();
  }
  
  /**
   * When the given bit is set, emoticon data is reloaded through UsageLoadCallback, which applies
   * it only while the screen is visible.
   */
  public final void onFlagChanged(int flags)
  {
    if (BitFlags.hasFlag(flags, 4194304)) {
      presenter.getSessionAccess().loadCandidates(new UsageLoadCallback(this));
    }
  }
  
  @Override
  public final void onInsertText(String opcode, String key, String value)
  {
    // Logs only when the assist service exists, its integer setting is 1 and it has a logger. The
    // map holds the opcode plus one key/value pair.
    if ((weimeService != null) && (weimeService.getIntSettingOr("110093", 0) == 1) && (weimeService.getLogger() != null))
    {
      HashMap localHashMap = new HashMap();
      localHashMap.put("opcode", opcode);
      localHashMap.put(key, value);
      weimeService.getLogger().recordMap(1, localHashMap);
    }
  }
  
  @Override
  public final void onPageSelected(int page)
  {
    // Pages 0 to 3 are logged as classes 1 to 4. Page 4, the expand toggle, is applied but not
    // logged.
    if ((page >= 0) && (page < 4)) {
      onInsertText("FT36002", "d_class", page + 1 + "");
    }
    applyAction(page);
  }
  
  @Override
  public final void onReset()
  {
    // The reset KeyAction is dispatched first; destroy then saves the records and drops the views.
    KeyAction localKeyAction = KeyAction.obtain(18, -1010, 0, Integer.valueOf(0));
    dataAdapter.onDisplayEvent(localKeyAction);
    localKeyAction.recycle();
    destroy();
  }
  
  /**
   * Tabs 0 and 2 each store the label in their own preference. With recording on, any tab is
   * stored against currentText, so NORMAL mode with text "hi" and tab 2 stores hi→2.
   */
  @Override
  public final void onSelectWithLabel(int tab, String label)
  {
    if (tab == 0) {
      notificationData.setEmojiTagSelect(label);
    } else if (tab == 2) {
      notificationData.setGifTagSelect(label);
    }
    if (isRecordEnable) {
      tagSelectedMap.put(currentText, Integer.valueOf(tab));
    }
  }
  
  public final void setAnchorView(CandidateContainer anchor)
  {
    anchorView = anchor;
  }
  
  /**
   * Must run before getView. NORMAL mode captures the current text and turns recording on; any
   * other mode turns it off.
   */
  public final void setMode(int expressionMode)
  {
    mode = expressionMode;
    if (mode == ExpressionMode.NORMAL)
    {
      isRecordEnable = true;
      currentText = presenter.getCurrentText();
    }
    else
    {
      isRecordEnable = false;
    }
  }
  
  /**
   * Must run before getView, because the sizes are read when the preview and the emoji controller
   * are first built.
   */
  public final void setSize(int width, int height)
  {
    viewWidth = width;
    viewHeight = height;
  }
}
