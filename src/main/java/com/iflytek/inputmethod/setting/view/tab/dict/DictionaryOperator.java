/*
 * Runs the user dictionary actions of the settings screen. handleAction maps an action code to a
 * permission dialog, a confirm dialog or a background task. The tasks run on TaskRunner and report
 * back through the shared handler, which calls dismissProgress and showMessage. confirmDialog and
 * progressDialog are shared with the listeners and tasks, so each new dialog replaces the one the
 * field held. checkDictFile and applyDict pass class dictionaries to DataManager.
 */
package com.iflytek.inputmethod.setting.view.tab.dict;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;

import com.iflytek.common.thread.TaskRunner;
import com.iflytek.common.util.graphics.DialogUtils;
import com.iflytek.common.util.graphics.ToastUtils;
import com.iflytek.inputmethod.contact.voice.ContactImporter;
import com.iflytek.inputmethod.permission.PermissionHelper;
import com.iflytek.inputmethod.service.main.MainServiceClient;
import com.iflytek.inputmethod.service.smart.engine.entity.ClassDictInfo;
import com.iflytek.inputmethod.smartisan.R;

import java.io.File;

/**
 * 词库管理器
 *
 */
public final class DictionaryOperator
{
    Context context;
    MainServiceClient engine;
    /**
     * Created by ImportPermissionListener on the first granted import and reused for later ones.
     */
    ContactImporter importer;
    /**
     * Holds the latest confirm or message dialog; showMessage, handleAction and
     * ImporterDialogCallback all overwrite it, so dismissDialogs can only close the newest one.
     */
    Dialog confirmDialog;
    /**
     * One progress dialog for the running task; every starter dismisses a showing one before
     * replacing it.
     */
    Dialog progressDialog;
    /**
     * Built here, so results are handled on the thread that created this operator.
     */
    DictOperationHandler handler;

    //实例化
    public DictionaryOperator(Context context, MainServiceClient engine)
    {
        super();
        this.context = context;
        this.engine = engine;
        this.handler = new DictOperationHandler(this);
    }

    //处理行为号
    public final void handleAction(int action)
    {
        // 部分操作需先申请外部存储权限
        if (action == 3
                || action == 4
                || action == 6)
        {
            // Actions 3, 4 and 6 ask for write permission first. A non-null dialog means it must
            // still be requested: the dialog is shown and this call stops. A null dialog lets the
            // action go on below.
            Dialog dialog = PermissionHelper.createWritePermissionDialog(this.context,
                    this.context.getString(R.string.request_external_storage_permission_title),
                    this.context.getString(R.string.request_external_storage_permission_backup_dict),
                    this.context.getString(R.string.request_permission_button_text),
                    this.context.getString(R.string.request_external_storage_permission_backup_dict_again),
                    this.engine.getIntSetting(4135), null);
            if (dialog != null)
            {
                dialog.show();
                return;
            }
        }
        // 导入通讯录
        if (action == 1)
        {
            Context context = this.context;
            String explain = this.context.getString(R.string.request_contacts_and_phone_permission_content);
            String explainContacts = this.context.getString(R.string.request_contacts_permission_content);
            String explainPhone = this.context.getString(R.string.request_phone_permission_content);
            // The import itself starts only in ImportPermissionListener.onGranted, once contacts
            // and phone permissions are granted.
            PermissionHelper.requestContactsAndPhonePermission(context, new ImportPermissionListener(this));
        }
        // 删除通讯录
        else if (action == 2)
        {
            // Only a confirm dialog here; deletion starts from the positive button in
            // DeleteContactsClickListener.
            confirmDialog = DialogUtils.createConfirmDialog(this.context,
                    this.context.getString(R.string.setting_delete_contacts_title),
                    this.context.getString(R.string.message_delete_confirm),
                    new DeleteContactsClickListener(this),
                    this.context.getString(R.string.button_text_confirm),
                    this.context.getString(R.string.button_text_cancel));
            confirmDialog.show();
        }
        // 从本地恢复个性化词库到系统
        else if (action == 3)
        {
            // Restore goes ahead when either backup file exists, and the task tries each one that
            // is present.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            {
                String folder = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                        + "iFlyIME";
                String textFile = folder + File.separator + "user_dict.txt";
                String binFile = folder + File.separator + "user_dict.dic";
                File fileText = new File(textFile);
                File fileBin = new File(binFile);
                if (!fileText.exists() && !fileBin.exists())
                {
                    // 文件不存在
                    showMessage(this.context.getString(R.string.setting_dictionary_recover_local_title),
                            this.context.getString(R.string.setting_dictionary_recover_local_file_not_exist));
                }
                else
                {
                    if (progressDialog != null && progressDialog.isShowing())
                    {
                        progressDialog.dismiss();
                    }
                    progressDialog = DialogUtils.createProgressDialog(this.context,
                            this.context.getString(R.string.setting_dictionary_recover_local_title),
                            this.context.getString(R.string.setting_dictionary_recover_local_processing),
                            (DialogInterface.OnCancelListener)null /*cancelListener*/,
                            this.context.getString(R.string.button_text_cancel));
                    progressDialog.show();
                    // Binary path comes before the text path, matching the RecoverDictTask
                    // constructor.
                    TaskRunner.execute(new RecoverDictTask(this, this.context, binFile, textFile));
                }
            }
            else
            {
                // 提示SD卡无效
                showMessage(this.context.getString(R.string.setting_dictionary_recover_local_title),
                        this.context.getString(R.string.error_sdcard_invalid));
            }
        }
        // 备份到本地，已有备份时先确认覆盖
        else if (action == 4)
        {
            // true asks before overwriting an existing text backup; OverwriteBackupClickListener
            // calls again with false.
            backupToLocal(true);
        }
        // 清空个性化词库
        else if (action == 5)
        {
            // Only a confirm dialog here; deletion starts from the positive button in
            // DeleteUserDictClickListener.
            confirmDialog = DialogUtils.createConfirmDialog(this.context,
                    this.context.getString(R.string.setting_delete_self_dict_title),
                    this.context.getString(R.string.message_delete_confirm),
                    new DeleteUserDictClickListener(this),
                    this.context.getString(R.string.button_text_confirm),
                    this.context.getString(R.string.button_text_cancel));
            confirmDialog.show();
        }
    }

    //检查引擎返回码
    boolean checkEngineResult(int serviceId)
    {
        // Called from the deletion tasks with 1 for contacts and -2 for user words, and returns
        // engine.isEnabledFor unchanged.
        return engine.isEnabledFor(serviceId);
    }

    //关闭进度对话框
    final void dismissProgress()
    {
        // The null and isShowing checks make it harmless when no task ran or the dialog is already
        // gone. It is called from the handler and from onPause and onDestroy.
        if (progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }
    }

    //展示消息
    final void showMessage(String title, String message)
    {
        // Overwrites confirmDialog without dismissing the dialog it held, so only this newest
        // dialog is tracked.
        confirmDialog = DialogUtils.createMessageDialog(context, title, message,
                context.getString(R.string.button_text_confirm));
        confirmDialog.show();
    }

    /**
     * 点击备份到本地
     *
     * @param needConfirm boolean true:提示，并确认是否数据覆盖 false:直接覆盖
     */
    public final void backupToLocal(boolean needConfirm)
    {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            String folder = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                    + "iFlyIME";
            String textFile = folder + File.separator + "user_dict.txt";
            // Becomes the task's second path, which it hands to engine.matchKey.
            String tempBinFile = folder + File.separator + "userAss.bin";
            File fileText = new File(textFile);
            // Only the text file's presence triggers the prompt. With needConfirm true and
            // user_dict.txt present, the prompt is shown and nothing is backed up yet. With
            // needConfirm false, the backup starts straight away.
            if (needConfirm && fileText.exists())
            {
                confirmDialog = DialogUtils.createConfirmDialog(context,
                        context.getString(R.string.setting_dictionary_local_backup),
                        context.getString(R.string.fileExist), new OverwriteBackupClickListener(this),
                        context.getString(R.string.button_text_confirm),
                        context.getString(R.string.button_text_cancel));
                confirmDialog.show();
            }
            else
            {
                boolean process = true;
                // The folder is checked only when the text file is missing. mkdir creates just
                // that one level, and a false result leads to the error dialog ending with the
                // folder path.
                if (!fileText.exists())
                {
                    File file = new File(folder);
                    if (!file.exists())
                    {
                        process = file.mkdir();
                    }
                }
                if (process)
                {
                    // 备份到本地
                    TaskRunner.execute(new BackupDictTask(this, context, textFile, tempBinFile));
                    if (progressDialog != null && progressDialog.isShowing())
                    {
                        progressDialog.dismiss();
                    }
                    progressDialog = DialogUtils.createProgressDialog(context,
                            context.getString(R.string.setting_dictionary_local_backup),
                            context.getString(R.string.backupToLocal),
                            (DialogInterface.OnCancelListener)null /*cancelListener*/,
                            context.getString(R.string.button_text_cancel));
                    progressDialog.show();
                }
                else
                {
                    confirmDialog = DialogUtils.createMessageDialog(context,
                            context.getString(R.string.setting_dictionary_local_backup),
                            context.getString(R.string.error_backupToLocal) + folder,
                            context.getString(R.string.button_text_confirm));
                    confirmDialog.show();
                }
            }
        }
        else
        {
            // 提示SD卡无效
            showMessage(context.getString(R.string.setting_dictionary_local_backup),
                    context.getString(R.string.error_sdcard_invalid));
        }
    }

    /**
     * 隐藏对话框
     */
    private void dismissDialogs()
    {
        // Closes whatever the two fields hold; dialogs they no longer reference stay open.
        if (confirmDialog != null && confirmDialog.isShowing())
        {
            confirmDialog.dismiss();
        }
        dismissProgress();
    }

    /**
     * Only dialogs are closed. A running task still posts its result, and the handler then opens a
     * new message dialog.
     */
    public final void onPause()
    {
        dismissDialogs();
    }

    public final void onDestroy()
    {
        dismissDialogs();
    }

    /**
     * @param msgId 显示Toast消息
     */
    private void showToast(int msgId)
    {
        // The true flag is passed straight to ToastUtils.showToastText.
        String msg = context.getString(msgId);
        ToastUtils.showToastText(context, msg, true);
    }

    /**
     * 检查词库文件
     *
     * @param classDictInfo 分类词库信息
     * @return int 检查结果
     */
    public final int checkDictFile(ClassDictInfo classDictInfo)
    {
        // Asks for write permission first. If a dialog is returned it is shown and the method
        // returns -1 without checking the file.
        Dialog dialog = PermissionHelper.createWritePermissionDialog(context,
                context.getString(R.string.request_external_storage_permission_title),
                context.getString(R.string.request_external_storage_permission_backup_dict),
                context.getString(R.string.request_permission_button_text),
                context.getString(R.string.request_external_storage_permission_backup_dict_again),
                engine.getIntSetting(4135), null);
        int result = -1;
        if (dialog != null)
        {
            dialog.show();
        }
        else
        {
            // Codes 1 and 21 return at once with no toast. Every other code from DataManager leads
            // to exactly one toast and is returned unchanged.
            result = DataManager.checkDict(classDictInfo, engine);
            if (result == 1
                    || result == 21)
            {

                return result;
            }
            // 判断文件是否存在
            if (classDictInfo.isFromStream() || new File(classDictInfo.getPath()).exists())
            {
                // 判断文件是否超限
                if (result == 20)
                {
                    showToast(R.string.class_dict_size_limit_tip);
                }
                // 判断版本是否过高
                else if (result == 18)
                {
                    showToast(R.string.class_dict_version_high);
                }
                // 判断版本是否过低
                else if (result == 19)
                {
                    showToast(R.string.class_dict_version_low);
                }
                // 文件损坏
                else
                {
                    // Any code not matched above is reported as a damaged file.
                    showToast(R.string.class_dict_file_damaged);
                }
            }
            else
            {
                showToast(R.string.class_dict_file_not_exist);
            }
        }
        return result;
    }

    /**
     * 加载词库
     *
     * @param classDictInfo 分类词库信息
     */
    public final void applyDict(ClassDictInfo classDictInfo)
    {
        // Delegates entirely to DataManager with this operator's engine; no permission check or
        // toast happens here.
        DataManager.applyDict(classDictInfo, engine);
    }
}
