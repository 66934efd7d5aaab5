package com.iflytek.common.util.graphics;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.iflytek.common.lib.contact.entities.Contact;
import com.iflytek.common.util.device.DeviceUtils;
import com.iflytek.inputmethod.input.phonelabel.ContactImportAdapter;
import com.iflytek.inputmethod.setting.smartisansettings.widget.SettingsDialogBuilder;
import com.iflytek.inputmethod.smartisan.R;

import java.util.ArrayList;

/**
 * 对话框工具类。 对多种风格的对话框进行统一的构建和管理，包括：
 * <ul>
 * <li>消息对话框。</li>
 * <li>单选、多选、确认、列表对话框。</li>
 * <li>进度对话框。</li>
 * <li>选择取消对话框。</li>
 * <li>数组列表对话框。</li>
 * </ul>
 *
 */
public final class DialogUtils {

    /**
     * 创建一个只有确定按键的对话框。
     *
     * @param context 上下文。
     * @param title 对话框标题。
     * @param message 对话框文本。
     * @param positiveText 确定按键文本。
     * @return 对话框实例。
     */
    public static Dialog createMessageDialog(Context context, String title, String message, String positiveText) {
        // The positive button gets a null listener.
        return createMessageDialogImpl(context, title, message, positiveText, null);
    }
    
    /**
     * 创建一个只有确定按键的对话框。
     *
     * @param context 上下文。
     * @param title 对话框标题。
     * @param message 对话框文本。
     * @param positiveListener 点击监听。
     * @param positiveText 确定按键文本。
     * @return 对话框实例。
     */
    public static Dialog createMessageDialogWithPositive(Context context, String title, String message, 
            DialogInterface.OnClickListener positiveListener, String positiveText) {
        return createMessageDialogImpl(context, title, message, positiveText, positiveListener);
    }

    /**
     * 创建一个只有确定按键的对话框的具体实现。
     *
     * @param context 上下文。
     * @param title 对话框标题。
     * @param message 对话框文本。
     * @param positiveText 确定按键文本。
     * @param positiveListener 点击监听。
     * @return 对话框实例。
     */
    private static Dialog createMessageDialogImpl(Context context, String title, String message, String positiveText, 
            DialogInterface.OnClickListener positiveListener) {
        // Null or empty strings leave that part out, so an empty positiveText gives a dialog with
        // no button at all.
        SettingsDialogBuilder builder = new SettingsDialogBuilder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        if (!TextUtils.isEmpty(positiveText)) {
            builder.setPositiveButton(positiveText, positiveListener);
        }
        return builder.create();
    }

    /**
     * 创建确认对话框，有确定与取消两个按键。
     *
     * @param context 上下文。
     * @param title 对话框标题。
     * @param message 对话框文本。
     * @param positiveText 确定按键文本。
     * @param positiveListener 确定按键监听。
     * @param negativeText 取消按键文本。
     * @param negativeListener 取消按键监听。
     * @return 对话框实例。
     */
    public static Dialog createConfirmDialog(Context context, String title, String message,
            DialogInterface.OnClickListener positiveListener, String positiveText, String negativeText) {
        return createConfirmDialog(context, title, message, positiveText, positiveListener, negativeText, null);
    }

    public static Dialog createConfirmDialog(Context context, String title, String message, String positiveText, 
            DialogInterface.OnClickListener positiveListener, String negativeText, 
            DialogInterface.OnClickListener negativeListener) {
        // Each part is added only when its text is non-empty, so either button can be dropped by
        // passing empty text.
        SettingsDialogBuilder builder = new SettingsDialogBuilder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        if (!TextUtils.isEmpty(positiveText)) {
            builder.setPositiveButton(positiveText, positiveListener);
        }
        if (!TextUtils.isEmpty(negativeText)) {
            builder.setNegativeButton(negativeText, negativeListener);
        }
        return builder.create();
    }

    /**
     * 创建确定与取消按键共用同一点击监听的对话框。
     *
     * @param context 上下文。
     * @param title 对话框标题。
     * @param message 对话框文本。
     * @param positiveListener 确定与取消按键的点击监听。
     * @param positiveText 确定按键文本。
     * @param negativeText 取消按键文本。
     * @return 对话框实例。
     */
    public static Dialog createAlertDialog(Context context, String title, String message, 
            DialogInterface.OnClickListener positiveListener, String positiveText, String negativeText) {
        // Both buttons report to positiveListener. Its which argument, BUTTON_POSITIVE or
        // BUTTON_NEGATIVE, tells them apart.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        if (!TextUtils.isEmpty(positiveText)) {
            builder.setPositiveButton(positiveText, positiveListener);
        }
        if (!TextUtils.isEmpty(negativeText)) {
            builder.setNegativeButton(negativeText, positiveListener);
        }
        return builder.create();
    }
    
    /**
     * 创建一个带有取消监听的对话框。
     *
     * @param context 上下文。
     * @param title 对话框标题。
     * @param message 对话框文本。
     * @param positiveListener 点击监听。
     * @param positiveText 确定按键文本。
     * @param negativeListener 取消按键监听。
     * @param negativeText 取消按键文本。
     * @param onCancelListener 取消监听。
     * @return 对话框实例。
     */
    public static Dialog createAlertDialogWithCancel(Context context, String title, String message, 
            DialogInterface.OnClickListener positiveListener, String positiveText, 
            DialogInterface.OnClickListener negativeListener, String negativeText,
            DialogInterface.OnCancelListener onCancelListener) {
        // onCancelListener runs when the dialog is cancelled, for example by the back key, not
        // when the negative button is pressed. That button has its own listener.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        if (!TextUtils.isEmpty(positiveText)) {
            builder.setPositiveButton(positiveText, positiveListener);
        }
        if (!TextUtils.isEmpty(negativeText)) {
            builder.setNegativeButton(negativeText, negativeListener);
        }
        if (onCancelListener != null) {
            builder.setOnCancelListener(onCancelListener);
        }
        return builder.create();
    }

    /**
     * 创建进度对话框。
     *
     * @param context 上下文。
     * @param title 对话框标题。
     * @param message 对话框文本。
     * @param onCancelListener 取消监听。
     * @param cancelText 取消按键文本。
     * @return 对话框实例。
     */
    public static Dialog createProgressDialog(Context context, String title, String message, 
            DialogInterface.OnCancelListener onCancelListener, String cancelText) {
        // An icon of 0 shows no icon. Indeterminate mode shows no progress value.
        ProgressDialog dialog = new ProgressDialog(context);
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }
        dialog.setIcon(0);
        if (!TextUtils.isEmpty(message)) {
            dialog.setMessage(message);
        }
        dialog.setIndeterminate(true);

        // A cancel button needs both the listener and the text. The button forwards to the same
        // listener as a back-key cancel, so that listener can be reached by either path. Without
        // both, there is no button and the back key does not close the dialog.
        if (onCancelListener != null && cancelText != null) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, cancelText, 
                    new CancelDelegateClickListener(onCancelListener));
            dialog.setCancelable(true);
            dialog.setOnCancelListener(onCancelListener);
        } else {
            dialog.setCancelable(false);
        }
        return dialog;
    }

    /**
     * 创建单选清单对话框。
     *
     * @param context 上下文。
     * @param title 对话框标题。
     * @param items 列表文本数组。
     * @param selectedIndex 默认选择项索引，为-1表示不选择任何项。
     * @param listener 点击监听。
     * @return 对话框实例。
     */
    public static Dialog createSingleChoiceDialog(Context context, String title, String[] items, 
            int selectedIndex, DialogInterface.OnClickListener listener) {
        // The title is set even when null. A selectedIndex of -1 checks no item. A tap reports the
        // item index as which. The cancel button's listener does nothing.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setSingleChoiceItems(items, selectedIndex, listener);
        builder.setNegativeButton(context.getString(R.string.button_text_cancel), new SingleChoiceCancelClickListener());
        return builder.create();
    }

    /**
     * 创建多选清单对话框。
     *
     * @param context 上下文。
     * @param title 对话框标题。
     * @param items 列表文本数组。
     * @param defaultItemCheck 对应列表项默认选择状态数组。
     * @param multiChoiceListener 列表项点击事件。
     * @param positiveClickListener 确定按键事件。
     * @param positiveText 确定按键文本。
     * @param negativeText 取消按键文本。
     * @return 对话框实例。
     */
    public static Dialog createMultiChoiceDialog(Context context, String title, CharSequence[] items, 
            boolean[] defaultItemCheck, DialogInterface.OnMultiChoiceClickListener multiChoiceListener, 
            DialogInterface.OnClickListener positiveClickListener, String positiveText, String negativeText) {
        // defaultItemCheck is indexed in parallel with items. Checked states reach the caller only
        // through multiChoiceListener or positiveClickListener. The negative button's listener
        // does nothing.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMultiChoiceItems(items, defaultItemCheck, multiChoiceListener);
        builder.setPositiveButton(positiveText, positiveClickListener);
        builder.setNegativeButton(negativeText, new MultiChoiceCancelClickListener());
        return builder.create();
    }

    /**
     * 创建单选清单对话框，该清单内容定义在资源文件中（R.array...）。
     *
     * @param context 上下文。
     * @param title 对话框标题。
     * @param itemsId 列表文本数组资源 id。
     * @param selectedIndex 默认选择项索引，为-1表示不选择任何项。
     * @param listener 点击监听。
     * @return 对话框实例。
     */
    public static Dialog createSingleChoiceResDialog(Context context, String title, int itemsId, int selectedIndex, 
            DialogInterface.OnClickListener listener) {
        // Same as createSingleChoiceDialog, except the entries come from an array resource id.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setSingleChoiceItems(itemsId, selectedIndex, listener);
        builder.setNegativeButton(context.getString(R.string.button_text_cancel), new ResSingleChoiceCancelClickListener());
        return builder.create();
    }

    /**
     * 创建单选清单对话框，该对话框的清单内容固定为联网模式配置项（R.array.setting_aitalk_net_mode_entries）。
     *
     * @param context 上下文。
     * @param title 对话框标题。
     * @param selectedIndex 默认选择项索引，为-1表示不选择任何项。
     * @param listener 点击监听。
     * @param cancelText 取消按键文本。
     * @return 对话框实例。
     */
    public static Dialog createArrayChoiceDialog(Context context, String title, int selectedIndex, 
            DialogInterface.OnClickListener listener, String cancelText) {
        // The entries are always the net-mode array resource. The caller chooses only the title,
        // the selection and the cancel text.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setSingleChoiceItems(R.array.setting_aitalk_net_mode_entries, selectedIndex, listener);
        builder.setNegativeButton(cancelText, new ArrayChoiceCancelClickListener());
        return builder.create();
    }

    /**
     * 创建单选清单对话框。
     *
     * @param context 上下文。
     * @param title 对话框标题。
     * @param items 列表文本数组。
     * @param selectedIndex 为-1表示不选择任何项，否则将按照索引设置对应项为选择状态。
     * @param listener 列表项点击事件。
     * @param cancelText 取消按键文本。
     * @return 对话框实例。
     */
    public static Dialog createSingleChoiceDialogWithCancel(Context context, String title, String[] items, int selectedIndex, 
            DialogInterface.OnClickListener listener, String cancelText) {
        // The negative button has a null listener, so the choice is reported only through
        // listener.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setSingleChoiceItems(items, selectedIndex, listener);
        builder.setNegativeButton(cancelText, null);
        return builder.create();
    }

    /**
     * 创建按键列表对话框。
     *
     * @param context 上下文。
     * @param title 对话框标题。
     * @param items 列表文本数组。
     * @param listener 列表项点击事件。
     * @param cancelText 取消按键文本。
     * @return 对话框实例。
     */
    public static Dialog createItemsDialog(Context context, String title, String[] items, 
            DialogInterface.OnClickListener listener, String cancelText) {
        // A tap on a row reports its index to listener as which.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setItems(items, listener);
        builder.setNegativeButton(cancelText, new ItemsCancelClickListener());
        return builder.create();
    }

    /**
     * 创建按键列表对话框，取消的文本内容为标准取消。
     *
     * @param context 上下文。
     * @param title 对话框标题。
     * @param items 列表文本数组。
     * @param listener 列表项点击事件。
     * @return 对话框实例。
     */
    public static Dialog createItemsDefaultCancelDialog(Context context, String title, String[] items, 
            DialogInterface.OnClickListener listener) {
        // Same as createItemsDialog, with the cancel text read from resources.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setItems(items, listener);
        builder.setNegativeButton(context.getString(R.string.button_text_cancel), new ItemsDefaultCancelClickListener());
        return builder.create();
    }

    /**
     * 创建自定义视图的对话框。
     *
     * @param context 上下文。
     * @param view 自定义视图。
     * @param positiveText 确定按键文本。
     * @return 对话框实例。
     */
    public static Dialog createCustomViewDialog(Context context, View view, String positiveText) {
        // No title is shown. Only a null positiveText omits the button, so an empty string still
        // adds an empty button.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCustomTitle(null);
        builder.setView(view);
        if (positiveText != null) {
            builder.setPositiveButton(positiveText, null);
        }
        return builder.create();
    }

    /**
     * 创建带有多选框的对话框。
     *
     * @param context 上下文。
     * @param title 对话框标题。
     * @param message 对话框文本。
     * @param checkBoxText 多选框文本。
     * @param positiveListener 确定按键监听。
     * @param positiveText 确定按键文本。
     * @param negativeText 取消按键文本。
     * @param listener 多选框状态改变监听。
     * @return 对话框实例。
     */
    public static Dialog createCheckBoxDialog(Context context, String title, String message, String checkBoxText, 
            DialogInterface.OnClickListener positiveListener, String positiveText, String negativeText, 
            CompoundButton.OnCheckedChangeListener listener) {
        // Title, message and both buttons are set even when null or empty. The cast selects the
        // OnClickListener overload of setButton, since a bare null would also match the Message
        // overload.
        CheckBoxDialog dialog = new CheckBoxDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setCheckBoxText(checkBoxText);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, positiveListener);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, (DialogInterface.OnClickListener) null);
        dialog.setCheckBoxListener(listener);
        return dialog;
    }

    /**
     * 创建联系人选择对话框，其内容为联系人列表，可进行多选。
     *
     * @param context 上下文。
     * @param title 对话框标题。
     * @param contacts 联系人列表。
     * @param callback 选择完成后的回调。
     * @param positiveText 确定按键文本。
     * @param negativeText 取消按键文本。
     * @return 对话框实例。
     */
    public static Dialog createContactSelectDialog(Context context, String title, ArrayList<Contact> contacts, 
            ContactSelectCallback callback, String positiveText, String negativeText) {
        // Each row tap toggles a contact in the adapter. The positive button passes the adapter's
        // selected text to callback. With an empty positiveText, the selection has no way to reach
        // the caller.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        final View listView = LayoutInflater.from(context).inflate(R.layout.contact_import_checkedbox_dialog, null);
        builder.setView(listView);
        final ListView contactsListView = (ListView) listView.findViewById(R.id.contacts_info_listview);
        final ContactImportAdapter adapter = new ContactImportAdapter(context, contacts);
        contactsListView.setAdapter(adapter);
        contactsListView.setOnItemClickListener(new AdapterItemClickListener(adapter));
        if (!TextUtils.isEmpty(positiveText)) {
            builder.setPositiveButton(positiveText, new ContactSelectClickListener(callback, adapter));
        }
        if (!TextUtils.isEmpty(negativeText)) {
            builder.setNegativeButton(negativeText, new ContactCancelClickListener());
        }
        return builder.create();
    }

    /**
     * 创建带主题的对话框构建器（API 11 及以上使用 Holo Light 主题）。
     *
     * @param context 上下文。
     * @param title 对话框标题。
     * @param message 确定按键文本，该按键无监听。
     * @param positiveText 中立按键文本。
     * @param neutralClickListener 中立按键监听。
     * @param neutralText 取消按键文本。
     * @param negativeClickListener 取消按键监听。
     * @return 对话框构建器。
     */
    public static AlertDialog.Builder createThemedAlertBuilder(Context context, String title, String message, 
            String positiveText, DialogInterface.OnClickListener neutralClickListener, 
            String neutralText, DialogInterface.OnClickListener negativeClickListener) {
        // 主题只能通过带主题参数的构造器指定
        AlertDialog.Builder builder;
        // The themed constructor exists from API level 11. Older levels get the default theme.
        if (DeviceUtils.getSdkVersion() >= 11) {
            builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
        } else {
            builder = new AlertDialog.Builder(context);
        }
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        // Parameters map to buttons this way: message labels the positive button, which has no
        // listener; positiveText labels the neutral button; neutralText labels the negative
        // button. No dialog message is set. The builder is returned so callers can add more before
        // create().
        if (!TextUtils.isEmpty(message)) {
            builder.setPositiveButton(message, null);
        }
        if (!TextUtils.isEmpty(positiveText)) {
            builder.setNeutralButton(positiveText, neutralClickListener);
        }
        if (!TextUtils.isEmpty(neutralText)) {
            builder.setNegativeButton(neutralText, negativeClickListener);
        }
        return builder;
    }

    /**
     * 创建带主题的对话框构建器，包含确定按键与无监听的取消按键。
     *
     * @param context 上下文。
     * @param title 对话框标题。
     * @param message 确定按键文本。
     * @param positiveClickListener 确定按键监听。
     * @param cancelText 取消按键文本。
     * @return 对话框构建器。
     */
    public static AlertDialog.Builder createThemedAlertBuilderSimple(Context context, String title, String message, 
            DialogInterface.OnClickListener positiveClickListener, String cancelText) {
        // 主题只能通过带主题参数的构造器指定
        AlertDialog.Builder builder;
        if (DeviceUtils.getSdkVersion() >= 11) {
            builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
        } else {
            builder = new AlertDialog.Builder(context);
        }
        // Here message labels the positive button. The negative button has a null listener.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            builder.setPositiveButton(message, positiveClickListener);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            builder.setNegativeButton(cancelText, null);
        }
        return builder;
    }

    /**
     * 创建带主题的进度对话框（API 11 及以上使用 Holo Light 主题）。
     *
     * @param context 上下文。
     * @param title 对话框标题。
     * @param message 对话框文本。
     * @param onCancelListener 取消监听。
     * @param cancelText 取消按键文本。
     * @return 对话框实例。
     */
    public static Dialog createThemedProgressDialog(Context context, String title, String message, 
            DialogInterface.OnCancelListener onCancelListener, String cancelText) {
        ProgressDialog dialog;
        // Uses the Holo Light theme from API level 11, as in the builders above.
        if (DeviceUtils.getSdkVersion() >= 11) {
            dialog = new ProgressDialog(context, AlertDialog.THEME_HOLO_LIGHT);
        } else {
            dialog = new ProgressDialog(context);
        }
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }
        dialog.setIcon(0);
        if (!TextUtils.isEmpty(message)) {
            dialog.setMessage(message);
        }
        dialog.setIndeterminate(true);

        // Unlike createProgressDialog, only cancelText decides whether a button is added and
        // whether the dialog is cancelable. onCancelListener serves both the button and a back-key
        // cancel.
        if (cancelText != null) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, cancelText, 
                    new ProgressCancelClickListener(onCancelListener));
            dialog.setCancelable(true);
            dialog.setOnCancelListener(onCancelListener);
        } else {
            dialog.setCancelable(false);
        }
        return dialog;
    }

    /**
     * 创建带主题的只有确定按键的对话框（API 11 及以上使用 Holo Light 主题）。
     *
     * @param context 上下文。
     * @param title 对话框标题。
     * @param message 对话框文本。
     * @param positiveText 确定按键文本。
     * @return 对话框实例。
     */
    public static Dialog createThemedMessageDialog(Context context, String title, String message, String positiveText) {
        // 主题只能通过带主题参数的构造器指定
        AlertDialog.Builder builder;
        // Uses the Holo Light theme from API level 11. Empty strings leave out the title, message
        // or button.
        if (DeviceUtils.getSdkVersion() >= 11) {
            builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
        } else {
            builder = new AlertDialog.Builder(context);
        }
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        if (!TextUtils.isEmpty(positiveText)) {
            builder.setPositiveButton(positiveText, null);
        }
        return builder.create();
    }

    /**
     * API 19 及以上将对话框窗口设置为不可获取焦点。
     *
     * @param dialog 对话框实例。
     */
    public static void applyWindowFlags(Dialog dialog) {
        // A null dialog, or an API level below 19, leaves the window unchanged. Passing the same
        // value as flag and mask sets only FLAG_NOT_FOCUSABLE.
        if (dialog != null && DeviceUtils.getSdkVersion() >= 19) {
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, 
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    /**
     * 创建震动时长选择对话框。
     *
     * @param context 上下文。
     * @param title 对话框标题。
     * @param selectedIndex 默认选择项索引，为-1表示不选择任何项。
     * @param selectedListener 列表项选择事件。
     * @param positiveListener 确定按键监听。
     * @return 对话框实例。
     */
    public static Dialog createVibrateDurationDialog(Context context, String title, int selectedIndex, 
            DialogInterface.OnClickListener selectedListener, DialogInterface.OnClickListener positiveListener) {
        // The entries are always the vibrate-duration array. A row tap goes to selectedListener,
        // and confirming goes to positiveListener. The cancel listener does nothing.
        SettingsDialogBuilder builder = new SettingsDialogBuilder(context);
        builder.setTitle(title);
        builder.setSingleChoiceItems(R.array.vibrate_duration_entries, selectedIndex, selectedListener);
        builder.setPositiveButton(context.getString(R.string.button_text_confirm), positiveListener);
        builder.setNegativeButton(context.getString(R.string.button_text_cancel), new VibrateCancelClickListener());
        return builder.create();
    }

    /**
     * 创建手写云服务选择对话框。
     *
     * @param context 上下文。
     * @param title 对话框标题。
     * @param selectedIndex 默认选择项索引，为-1表示不选择任何项。
     * @param listener 列表项点击监听。
     * @return 对话框实例。
     */
    public static Dialog createHandwriteCloudDialog(Context context, String title, int selectedIndex, 
            DialogInterface.OnClickListener listener) {
        // The entries are always the handwriting cloud array. There is no positive button, so the
        // choice is reported only through listener.
        SettingsDialogBuilder builder = new SettingsDialogBuilder(context);
        builder.setTitle(title);
        builder.setSingleChoiceItems(R.array.handwrite_cloud_setting_entries, selectedIndex, listener);
        builder.setNegativeButton(context.getString(R.string.button_text_cancel), new HandwriteCancelClickListener());
        return builder.create();
    }
}
