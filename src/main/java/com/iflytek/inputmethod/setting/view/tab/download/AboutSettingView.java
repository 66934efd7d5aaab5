/*
 * Builds the About page: a version line, a three-row list, and three buttons that open addresses
 * read from the external assist service. Each row carries a count tag that picks its action. Row 1
 * opens another page through the result handler, and long-pressing it toggles debug logging. Row 2
 * sends the handler an intent with web=2. Row 3 toggles the user-experience setting, where turning
 * it on goes through a reminder dialog whose checkbox decides the value when the dialog closes.
 * The view is also the list's data source, and onCreate must run first because it builds the views
 * and items the other callbacks use.
 */
package com.iflytek.inputmethod.setting.view.tab.download;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.iflytek.common.util.device.AppUtils;
import com.iflytek.common.util.device.IntentUtil;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.assist.store.SettingsStore;
import com.iflytek.inputmethod.service.main.MainServiceClient;
import com.iflytek.inputmethod.servicemanager.ServiceManager;
import com.iflytek.inputmethod.setting.base.list.BaseListView;
import com.iflytek.inputmethod.setting.base.list.ProviderAdapter;
import com.iflytek.inputmethod.setting.base.list.model.IconItem;
import com.iflytek.inputmethod.setting.base.list.model.ItemCounter;
import com.iflytek.inputmethod.setting.base.list.model.NamedSectionSource;
import com.iflytek.inputmethod.setting.base.list.adapter.TwoLineAdapter;
import com.iflytek.inputmethod.setting.view.BaseExpressionView;
import com.iflytek.inputmethod.setting.view.layout.IntentLauncher;
import com.iflytek.inputmethod.setting.view.manager.base.ActivityResultHandler;
import com.iflytek.inputmethod.smartisan.R;

import java.util.ArrayList;

/**
 * 关于页面
 */
public final class AboutSettingView extends BaseExpressionView implements
        DialogInterface.OnDismissListener, View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        NamedSectionSource
{

    /** 手机用户体验*/
    boolean userExperience;

    /** 主界面服务 */
    private MainServiceClient mainService;

    /** 外接服务*/
    private ExternalAssistManager externalService;

    private Button websiteButton;
    private Button weiboButton;
    private Button bbsButton;

    private TextView versionText;
    /**
     * The latest reminder dialog, kept so onDestroy can dismiss it.
     */
    private Dialog dialog;

    private BaseListView listView;
    /** 列表项 */
    ArrayList<ItemData> items;

    /**
     * Counts long presses on row 1 while debug logging is off; only a long press that turns
     * logging off resets it.
     */
    private int tapCount;

    private View contentView;
    /**
     * The checkbox of the latest reminder dialog; it stays null until that dialog is first built,
     * and onDismiss does nothing while it is null.
     */
    private CheckBox partakeBox;

    ActivityResultHandler callback;

    public AboutSettingView(Context context, ActivityResultHandler callback)
    {
        super(context);
        this.callback = callback;
        // Services 16 and 48 are acquired here and released by the same ids in onDestroy, so these
        // calls must stay paired.
        mainService = (MainServiceClient) ServiceManager.acquire(this.context,
                16);
        externalService = (ExternalAssistManager) ServiceManager.acquire(
                this.context, 48);
    }

    @Override
    public int getPageType()
    {
        // The same value is sent as launch_view_from_type when row 1 opens another page.
        return 5888;
    }

    @Override
    public View getContentView()
    {
        return contentView;
    }

    @Override
    public void onCreate(Intent intent)
    {
        this.contentView = LayoutInflater.from(context).inflate(
                R.layout.activity_about_more, null);
        versionText = (TextView) this.contentView
                .findViewById(R.id.activity_about_top_version);

        listView = (BaseListView) this.contentView
                .findViewById(R.id.setting_about_listview);
        websiteButton = (Button) this.contentView
                .findViewById(R.id.activity_about_bottom_website);
        weiboButton = (Button) this.contentView
                .findViewById(R.id.activity_about_bottom_weibo);
        bbsButton = (Button) this.contentView
                .findViewById(R.id.activity_about_bottom_bbs);

        String version = AppUtils.getAppVersionName(context.getPackageName(),
                context);
        versionText.setText("V" + version);

        // The count field is a tag that onItemClick and onItemLongClick switch on; it counts
        // nothing.
        ItemData item1 = new ItemData();
        item1.text = context.getString(R.string.setting_newfeature);
        item1.count = 1;

        ItemData item2 = new ItemData();
        item2.text = context.getString(R.string.setting_privacy_statement_title);
        item2.count = 2;

        ItemData item3 = new ItemData();
        item3.text = context.getString(R.string.setting_user_experience_title);
        // Only this row has a key, which getSectionName returns for its position; the other rows
        // return null there.
        item3.key = context.getString(R.string.setting_user_experience_summary);
        item3.count = 3;

        items = new ArrayList<ItemData>();
        items.add(item1);
        items.add(item2);
        items.add(item3);

        // The list view draws its own divider from resources, which is why the adapter's divider
        // is turned off below.
        listView.setDivider(new ColorDrawable(context.getResources().getColor(
                R.color.setting_common_list_divider_color)));
        listView.setDividerHeight((int) context.getResources().getDimension(
                R.dimen.setting_common_list_divider_height));
        TwoLineAdapter twoLineAdapter = new TwoLineAdapter(context, this);
        twoLineAdapter.disableDivider();
        listView.setAdapter(new ProviderAdapter(context, twoLineAdapter));
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);

        websiteButton.setOnClickListener(this);
        weiboButton.setOnClickListener(this);
        bbsButton.setOnClickListener(this);
    }

    @Override
    public void onNewIntent(Intent intent)
    {
        // Re-reads setting 4120 whenever onNewIntent runs and redraws the list to match: 1 means
        // on, any other value off.
        userExperience = (mainService
                .getIntSetting(4120) == 1 ? true
                : false);
        listView.refresh();
    }

    @Override
    public void onPause()
    {
        // Writes the current value back as 1 or 0, both to setting 4120 and, when the external
        // service and its statistics store exist, under the user_experence_for_phone key.
        int value = userExperience ? 1 : 0;
        mainService.setIntSetting(4120, value);
        if (externalService != null)
        {
            SettingsStore settings = externalService.getStatistics();
            if (settings != null)
            {
                settings.putInt("user_experence_for_phone", value);
            }
        }
    }

    @Override
    public void onDestroy()
    {
        // The dialog is dismissed first, and the services are released in the reverse order of
        // their acquisition.
        dismissDialog();
        ServiceManager.release(context, 48);
        ServiceManager.release(context, 16);
    }

    void dismissDialog()
    {
        if (dialog != null)
        {
            dialog.dismiss();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id)
    {
        // The action depends on the row's tag, not on its position.
        int count = ((ItemData) this.listView.getItemAtPosition(position)).count;
        if (count == 3)
        {
            // Turning the setting on waits for the dialog, and onDismiss sets the final value from
            // the checkbox; turning it off takes effect at once.
            if (!userExperience)
            {
                View reminderView = LayoutInflater.from(context).inflate(
                        R.layout.reminder_layout, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(R.string.setting_reminder);
                // A null button listener just closes the dialog, which still fires onDismiss.
                builder.setPositiveButton(R.string.button_text_confirm, null);
                builder.setView(reminderView);
                this.dialog = builder.create();

                TextView reminderText = (TextView) reminderView
                        .findViewById(R.id.reminder_webtext);
                String text = context.getString(R.string.setting_user_expersience);
                // The whole reminder text becomes one grey, underlined, clickable span; the
                // LinkMovementMethod set below is what lets the text pass taps to its spans.
                SpannableString spannable = new SpannableString(text);
                spannable.setSpan(new ClickDelegateSpan(
                        new ShowSettingClickListener(this)), 0, spannable
                        .length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new ForegroundColorSpan(Color.LTGRAY), 0,
                        spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new UnderlineSpan(), 0, spannable.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                reminderText.setText(spannable);
                reminderText.setMovementMethod(LinkMovementMethod.getInstance());
                partakeBox = (CheckBox) reminderView
                        .findViewById(R.id.UExperPartake);
                dialog.setOnDismissListener(this);
                dialog.show();
            }
            else
            {
                userExperience = false;
            }
            // The list is redrawn at once in both cases, although on the dialog path the value
            // changes only when the dialog closes.
            listView.refresh();
        }
        else if (count == 2)
        {
            Intent intent = new Intent();
            intent.putExtra("web", 2);
            // The row is not opened here; the intent is handed to the page's result handler with
            // 5632 and 1.
            callback.onActivityResult(5632, 1, intent);
        }
        else if (count == 1)
        {
            Intent intent = new Intent();
            intent.putExtra("launch_view_from_type", 5888);
            // The handler receives 1024 and 1, with this page's type attached as the source.
            callback.onActivityResult(1024, 1, intent);
        }
    }

    /**
     * 长按切换调试日志
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
            int position, long id)
    {
        int count = ((ItemData) this.listView.getItemAtPosition(position)).count;
        if (count == 1)
        {
            // Example: with logging off, long presses bring tapCount to 1, 2 and then 3, and the
            // third turns logging on. The next long press turns it off and resets the count to 0.
            // Every long press on row 1 returns true, so it is consumed.
            if (DebugLog.isDebugLogging())
            {
                DebugLog.setDebugLogging(false);
                this.tapCount = 0;
                return true;
            }
            else
            {
                this.tapCount++;
                // 点击3次
                if (this.tapCount >= 3)
                {
                    DebugLog.setDebugLogging(true);
                    return true;
                }
                return true;
            }
        }
        // Other rows return false, leaving their long press unconsumed.
        return false;
    }

    /**
     * 门户按钮点击事件
     */
    @Override
    public void onClick(View v)
    {
        // Only the three bottom buttons use this listener, so the last branch is reached by the
        // weibo button.
        Intent intent = new Intent();

        if (v.getId() == R.id.activity_about_bottom_bbs)
        {
            if (DebugLog.isDebugLogging())
            {
                DebugLog.debug("AboutSettingView", "mBbsAddrUrl : " + externalService.getStringSetting("bbsaddr"));
            }
            // The address is read from the external service at click time, not cached.
            intent.setData(Uri.parse(this.externalService.getStringSetting("bbsaddr")));
        }
        else if (v.getId() == R.id.activity_about_bottom_website)
        {
            if (DebugLog.isDebugLogging())
            {
                DebugLog.debug("AboutSettingView", "mWebsiteAddrUrl : " + this.externalService.getStringSetting("websiteaddr"));
            }
            intent.setData(Uri.parse(this.externalService.getStringSetting("websiteaddr")));
        }
        else
        {
            if (DebugLog.isDebugLogging())
            {
                DebugLog.debug("AboutSettingView", "mWeiboAddrUrl : " + externalService.getStringSetting("weiboaddr"));
            }
            intent.setData(Uri.parse(externalService.getStringSetting("weiboaddr")));
        }
        
        intent.setAction(Intent.ACTION_VIEW);
        // When no installed app can handle the view intent, the address is opened through
        // IntentLauncher instead.
        if (IntentUtil.hasResolvableActivity(intent, context))
        {
            context.startActivity(intent);
        }
        else
        {
            IntentLauncher.startMmpActivity(context, intent.getDataString(),
                    false);
        }
    }

    /**
     * 手机用户体验对话框关闭事件
     */
    @Override
    public void onDismiss(DialogInterface dialog)
    {
        // partakeBox is set just before the dialog is shown, so here it holds the closing dialog's
        // checkbox. The chosen value is saved to setting 4120 at once, besides again in onPause.
        if (partakeBox != null)
        {
            userExperience = partakeBox.isChecked();
            listView.refresh();
            if (userExperience)
            {
                mainService
                        .setIntSetting(
                                4120,
                                1);
            }
            else
            {
                mainService
                        .setIntSetting(
                                4120,
                                0);
            }
        }
    }

    @Override
    public Object getItem(int position)
    {
        // Reads the list built in onCreate, as do the other data-source methods below.
        return this.items.get(position);
    }

    @Override
    public ItemCounter getSection(int section)
    {
        // Each call wraps the section in a new TabCountSource.
        return new TabCountSource(this, section);
    }

    @Override
    public IconItem getIconItem(int section)
    {
        return null;
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public String getTitle(int position)
    {
        return items.get(position).text;
    }

    @Override
    public String getSectionName(int section)
    {
        // Sections use the same index as items, so only section 2 returns a name, the
        // user-experience summary.
        return items.get(section).key;
    }

    @Override
    public boolean isEnabled(int position)
    {
        // Every row, including the toggle row, stays selectable.
        return true;
    }

}
