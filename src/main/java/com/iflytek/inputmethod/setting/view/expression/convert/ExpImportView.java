/*
 * Screen that loads importable expression sections from external storage on a background task,
 * lists them for selection, and converts the selected ones on a second background task. Both tasks
 * and the dialog listeners share this view's package-private fields, such as groups and the
 * volatile cancelled flag. Their results come back as ExpImportHandler messages. currentCount
 * tracks the selection and drives the convert button, checked against originalCount, the number of
 * entries listed. A conversion ends in handleConvertEnd, which drops the converted entries from
 * the list and shows a result dialog. initView must run before showView, since showView uses the
 * views that initView finds.
 */
package com.iflytek.inputmethod.setting.view.expression.convert;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.common.thread.TaskRunner;
import com.iflytek.common.util.device.StorageUtils;
import com.iflytek.common.util.graphics.DialogUtils;
import com.iflytek.common.util.graphics.ToastUtils;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.service.main.MainServiceClient;
import com.iflytek.inputmethod.servicemanager.ServiceManager;
import com.iflytek.inputmethod.setting.view.BaseExpressionView;
import com.iflytek.inputmethod.setting.view.convert.ExpressionConvertManager;
import com.iflytek.inputmethod.setting.view.expression.model.ExpressionSection;
import com.iflytek.inputmethod.setting.view.expression.model.SelectableExpression;
import com.iflytek.inputmethod.setting.view.manager.SettingViewManager;
import com.iflytek.inputmethod.smartisan.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Expression import view
 */
public final class ExpImportView extends BaseExpressionView implements View.OnClickListener, CheckChangeListener {
  private View rootView;
    private ListView listView;
  private Button selectAllButton;
  private Button convertButton;

    private LinearLayout waitingLayout;
  private TextView waitingTips;
  private RelativeLayout convertLayout;
  private TextView convertTips;
  private ProgressBar progressBar;
  Toast toast;
  private ExpressionCategoryAdapter adapter;

  ArrayList<ExpressionSection> groups;
  /**
   * Volatile because the cancel listener sets it from the dialog callback on the UI thread while
   * ConvertRunnable reads it on its worker thread.
   */
  volatile boolean cancelled;
  /**
   * Number of entries currently selected and the denominator of the progress text; onChecked,
   * updateButtons and handleConvertEnd keep it in step.
   */
  int currentCount;
  // number before convert
  private int originalCount;
  /**
   * Goes up once per success and is reset only by showView, so it adds up across conversions
   * during one showing.
   */
  int successCount;
  private boolean allSelected;

  private Runnable loadTask = new LoadRunnable(this);
  private Runnable convertTask = new ConvertRunnable(this);
  ProgressDialog progressDialog;
  private Dialog resultDialog;
  private SettingViewManager listener;
  MainServiceClient expressionService;
  ExpressionConvertManager converter;
  ExpImportHandler handler;

  public ExpImportView(Context c, SettingViewManager listener) {
    super(c);
    this.listener = listener;
    // The service acquired here under this id is released in release().
    expressionService = (MainServiceClient) ServiceManager.acquire(context, 16);
    converter = new ExpressionConvertManager(context, expressionService);
    handler = new ExpImportHandler(this);
  }

  /**
   * Example: index 3 with currentCount 10 shows the converting text followed by "(3/10)".
   */
  void handleConvertProgress(int index) {
    showProgress(String.format(Locale.getDefault(), "%s(%d/%d)",
        context.getResources().getString(R.string.exp_convert_converting_progress), index, currentCount));
  }

  void handleConvertFail(int index) {
    String msg = String.format(Locale.getDefault(),
        context.getResources().getString(R.string.exp_convert_fail_text_format), index);
    toast = ToastUtils.updateToastText(context, toast, msg);
    DebugLog.log("ExpImportView",
        "hanldeConvertFail mCurrentDatasSize|arg1: " + currentCount + " arg1:" + index);
  }

  /**
   * Once index reaches currentCount, the last selected entry is done and the run finishes here;
   * for example, with currentCount 4, an index of 4 calls handleConvertEnd with the success total.
   */
  void handleConvertSuccess(int index) {
    successCount++;
    DebugLog.log("ExpImportView",
        "handleConvertSucc:  mSuccDataSize|mCurrentDatasSize: " + successCount + " " + currentCount + " arg1: " + index);
    if (index < currentCount) {
      showProgress(String.format(Locale.getDefault(), "%s(%d/%d)",
          context.getResources().getString(R.string.exp_convert_converting_progress), index, currentCount));
    } else {
      handleConvertEnd(successCount);
    }
  }

  @Override
  public final int getPageType() {
    return 9472;
  }

  @Override
  public final View getView() {
    return rootView;
  }

  @Override
  public final void initView(Intent intent) {
    rootView = LayoutInflater.from(context).inflate(R.layout.expression_convert, null);
    selectAllButton = (Button)rootView.findViewById(R.id.select_all_btn);
    convertButton = (Button)rootView.findViewById(R.id.convert_btn);
    convertLayout = (RelativeLayout)rootView.findViewById(R.id.expression_convert_layout);
    waitingLayout = (LinearLayout)rootView.findViewById(R.id.expression_convert_waiting_layout);
    listView = (ListView) rootView.findViewById(R.id.exp_convert_listview);
    waitingTips = (TextView)rootView.findViewById(R.id.waiting_tips);
    progressBar = (ProgressBar)rootView.findViewById(R.id.id_progressbar);
    convertTips = (TextView) rootView.findViewById(R.id.exp_convert_tips);
    selectAllButton.setOnClickListener(this);
    convertButton.setOnClickListener(this);
  }

  /**
   * Total number of items across all sections, or 0 for a null or empty list; LoadRunnable uses it
   * to decide whether anything was found.
   */
  static int sumCount(ArrayList<ExpressionSection> expressionSections) {
    if (null == expressionSections || expressionSections.isEmpty()) {
      return 0;
    }
    int sum = 0;
    for (ExpressionSection sec : expressionSections) {
      sum += sec.size();
    }
    return sum;
  }

  /**
   * Same walk as sumCount, but it counts only the selected items.
   */
  private static int sumTotal(ArrayList<ExpressionSection> sections) {
    if (null == sections || sections.isEmpty()) {
      return 0;
    }
    int sum = 0;
    for (ExpressionSection sec : sections) {
      sum += sec.countSelected();
    }
    return sum;
  }

  /**
   * Hides the spinner and leaves the waiting layout visible with the no-package text.
   */
  protected final void showNoPackage() {
    progressBar.setVisibility(View.GONE);
    waitingTips.setText(context.getResources().
        getString(R.string.exp_convert_no_package));
  }

  /**
   * The adapter is created once and reused. The new sections replace groups, and count becomes
   * originalCount. currentCount restarts at 0 because nothing is selected yet, which is why the
   * convert button starts disabled.
   */
  protected final void showConvertList(ArrayList<ExpressionSection> sections, int count) {
    if (adapter == null) {
        adapter = new ExpressionCategoryAdapter(context, this);
    }

    groups = sections;
    originalCount = count;
    currentCount = 0;
    String tipsFormat = context.getResources().getString(R.string.exp_convert_tips_text_format);
      convertTips.setText(String.format(Locale.getDefault(), tipsFormat, count));
    // Show convert UI
    waitingLayout.setVisibility(View.GONE);
    convertLayout.setVisibility(View.VISIBLE);
      selectAllButton.setEnabled(true);
      convertButton.setEnabled(false);

    adapter.setItems(groups);
    listView.setAdapter(adapter);
  }

  /**
   * Resets every counter and disables both buttons before loading, so each showing starts clean.
   * If external storage is not mounted, it shows a toast and the no-package state instead of
   * starting LoadRunnable.
   */
  @Override
  public final void showView(Intent intent) {
    allSelected = false;
    originalCount = 0;
    currentCount = 0;
    successCount = 0;
    selectAllButton.setEnabled(false);
    convertButton.setEnabled(false);
    convertLayout.setVisibility(View.GONE);
    waitingLayout.setVisibility(View.VISIBLE);
    waitingTips.setText(context.getResources().getString(R.string.exp_convert_waiting_tips));
    progressBar.setVisibility(View.VISIBLE);
    if (!StorageUtils.isExternalStorageMounted()) {
      ToastUtils.showToastText(context,
          context.getString(R.string.setting_sdcard_not_exist), true);
      showNoPackage();
      return;
    }
      TaskRunner.execute(loadTask);
  }

  @Override
  public final void hideView() {
  }

  /**
   * Drops messages still queued from the background tasks and returns the service acquired in the
   * constructor.
   */
  @Override
  public final void release() {
    handler.removeCallbacksAndMessages(null);
    ServiceManager.release(context, 16);
  }

  @Override
  public final void onClick(View v) {
    int id = v.getId();
    // groups is not null here, because only showConvertList enables the select-all button and it
    // sets groups first.
    if (id == R.id.select_all_btn) {
      allSelected = !allSelected;
      for (ExpressionSection group : groups) {
          if (allSelected) {
              group.selectAll();
          } else {
              group.deselectAll();
          }
      }
      updateButtons();
      adapter.notifyDataSetChanged();
    } else if (id == R.id.convert_btn) {
      String msg = context.getResources().getString(R.string.exp_convert_converting_progress);
      showProgress(msg);
      // Run the conversion off the UI thread
      TaskRunner.execute(convertTask);
    }
  }

  /**
   * Sets currentCount to all or none to match allSelected. Then it either labels the convert
   * button with that count or disables it, and switches the select-all label.
   */
  private void updateButtons() {
      if (allSelected) {
          currentCount = originalCount;
          String btnFormat = "%s(%d)";
          convertButton.setEnabled(true);
          String cvt = String.format(Locale.getDefault(), btnFormat,
                  context.getResources().getString(R.string.exp_convert_convert_text), originalCount);
          convertButton.setText(cvt);
          selectAllButton.setText(context.getResources().getString(R.string.exp_convert_select_none_text));
      } else {
          currentCount = 0;
          convertButton.setEnabled(false);
          convertButton.setText(context.getResources().getString(R.string.exp_convert_convert_text));
          selectAllButton.setText(context.getResources().getString(R.string.exp_convert_select_all_text));
      }
  }

  /**
   * Moves currentCount by one and falls back to updateButtons at either end. For example, with
   * originalCount 5 and currentCount 4, checking one more gives 5, which sets allSelected and
   * shows the select-none label; any value in between just shows the count.
   */
  @Override
  public final void onChecked(final boolean isChecked) {
    if (isChecked) {
        currentCount++;
    } else {
        currentCount--;
    }
      if (currentCount == 0) {
          allSelected = false;
          updateButtons();
      } else if (currentCount == originalCount) {
          allSelected = true;
          updateButtons();
      } else {
          convertButton.setEnabled(true);
          String btnFormat = "%s(%d)";
          String cvt = String.format(Locale.getDefault(), btnFormat,
                  context.getResources().getString(R.string.exp_convert_convert_text), currentCount);
          convertButton.setText(cvt);
          selectAllButton.setText(context.getResources().getString(R.string.exp_convert_select_all_text));
      }
  }

  /**
   * Builds the dialog only when none exists. Otherwise it only replaces the message, and only
   * while the dialog is showing, so any update that arrives after a dismissal is dropped.
   */
  private void showProgress(String msg) {
    if (progressDialog == null) {
      final String title = context.getResources().getString(R.string.exp_convert_title);
      progressDialog = (ProgressDialog) DialogUtils.createProgressDialog(context,
          title, msg, new CancelListener(this), context.getString(R.string.button_text_cancel));
      progressDialog.setOnKeyListener(new BackKeyListener(this));
      progressDialog.setCanceledOnTouchOutside(false);
      progressDialog.show();
    } else {
      if (progressDialog.isShowing()) {
        progressDialog.setMessage(msg);
      }
    }
  }

  protected final void handleConvertEnd(int index) {
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
      // Nulled so that the next conversion builds a fresh dialog in showProgress.
      progressDialog = null;
    }
    // While a result dialog is open, a repeated end call returns here without rebuilding the list.
    if (resultDialog != null && resultDialog.isShowing()) {
      return;
    }

    StringBuilder sb = new StringBuilder();
    sb.append("handleConvertEnd: ");
    sb.append(" mOriDatasSize: mSuccDataSize: ");
    sb.append(originalCount);
    sb.append(' ');
    sb.append(successCount);
    sb.append(" index: ");
    sb.append(index);
    DebugLog.log("ExpImportView", sb.toString());

      // Taken before the list is rebuilt, while the converted entries are still present.
      int sum = sumTotal(groups);
      // Remain entry list
      ArrayList<ExpressionSection> result = new ArrayList<ExpressionSection>();
      int removeCount = 0;
      // Each section keeps only its unselected items and is dropped once none remain; for example,
      // a section of 3 with 2 selected comes back holding 1 and adds 2 to removeCount.
      for (ExpressionSection section : groups) {
          ArrayList<SelectableExpression> remain = null;
          for (SelectableExpression e : section.getItems()) {
              if (!e.isSelected()) {
                  if (remain == null) {
                      remain = new ArrayList<SelectableExpression>();
                  }
                  remain.add(e);
              } else {
                  removeCount++;
              }
          }
          if (remain != null && !remain.isEmpty()) {
              ExpressionSection sec = new ExpressionSection();
              sec.setItems(remain);
              sec.setName(section.getName());
              result.add(sec);
          }
      }
      groups = result;
    adapter.setItems(groups);
    adapter.notifyDataSetChanged();

    // Update convert button according to removed entry count
    currentCount = sum - removeCount;
      // Example: sum 5 and removeCount 3 label the button with 2; a difference of 0 disables it
      // instead.
      if (sum - removeCount == 0) {
          convertButton.setText(context.getResources().getString(R.string.exp_convert_convert_text));
          convertButton.setEnabled(false);
      } else {
          String btnFormat = "%s(%d)";
          String btnText = String.format(Locale.getDefault(), btnFormat,
                  context.getResources().getString(R.string.exp_convert_convert_text), sum - removeCount);
          convertButton.setText(btnText);
          convertButton.setEnabled(true);
      }
      // originalCount now counts only the entries still listed, so later selections are compared
      // against the smaller list.
      originalCount = sumCount(groups);
    String tipsFormat = context.getResources().getString(R.string.exp_convert_tips_text_format);
      convertTips.setText(String.format(Locale.getDefault(), tipsFormat, originalCount));
    // Show dialog
    String dialogMsgFormat = context.getResources().getString(R.string.exp_convert_succeed_text_format);
      // The result dialog reports how many entries were imported: the selected ones, removed from the list above.
      String dlgMsg = String.format(Locale.getDefault(), dialogMsgFormat, removeCount);
    resultDialog = DialogUtils.createMessageDialogWithPositive(context,
        context.getResources().getString(R.string.exp_convert_title),
        dlgMsg, new DialogConfirmListener(this),
        context.getResources().getString(R.string.exp_convert_watch_text));
    resultDialog.setCancelable(true);
    resultDialog.show();
  }

  /**
   * Goes back through the setting view manager with an intent flagged "local".
   */
  protected final void openLocalPicker() {
    Intent intent = new Intent();
    intent.putExtra("local", true);
    listener.handleBack(intent);
  }
}
