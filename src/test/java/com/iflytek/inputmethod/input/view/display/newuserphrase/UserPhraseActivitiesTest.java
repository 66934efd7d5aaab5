package com.iflytek.inputmethod.input.view.display.newuserphrase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.List;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.inputmethod.service.assist.external.impl.AssistService;
import com.iflytek.inputmethod.service.main.MainAbilityServiceImpl;
import com.iflytek.inputmethod.setting.SettingsHost;
import com.iflytek.inputmethod.smartisan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The user phrase screens as the phrase panel opens them: a phrase added in a group is stored and listed. */
@RunWith(RobolectricTestRunner.class)
public class UserPhraseActivitiesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void addedPhraseIsStoredAndListed() throws Exception {
        settingsProcess();
        ActivityController<UserPhraseManagerActivity> manager = openGroupList();
        click(manager.get(), "查看");
        manager.get().findViewById(R.id.add_button_null).performClick();

        ShadowActivity.IntentForResult add = shadowOf(manager.get()).getNextStartedActivityForResult();
        UserPhraseEditActivity edit = Robolectric.buildActivity(UserPhraseEditActivity.class, add.intent).setup().get();
        ((EditText) edit.findViewById(R.id.userphrase_edittext_id)).setText("明天见");
        edit.findViewById(R.id.userphrase_edit_save_btn_id).performClick();
        assertTrue(edit.isFinishing());
        shadowOf(manager.get()).receiveResult(add.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        await(manager.get(), "明天见");
        manager.pause().stop().destroy();

        // a new manager reads the phrase back from the store
        ActivityController<UserPhraseManagerActivity> again = openGroupList();
        click(again.get(), "查看");
        await(again.get(), "明天见");
        again.pause().stop().destroy();
    }

    @Test
    public void addedGroupIsListed() throws Exception {
        settingsProcess();
        ActivityController<UserPhraseManagerActivity> manager = openGroupList();
        manager.get().findViewById(R.id.add_button).performClick();

        ShadowActivity.IntentForResult add = shadowOf(manager.get()).getNextStartedActivityForResult();
        UserPhraseGroupEditActivity edit = Robolectric.buildActivity(UserPhraseGroupEditActivity.class, add.intent).setup().get();
        ((EditText) edit.findViewById(R.id.add_group_et)).setText("工作");
        edit.findViewById(R.id.add_group_save_button).performClick();
        assertEquals(400, shadowOf(edit).getResultCode());
        shadowOf(manager.get()).receiveResult(add.intent, 400, shadowOf(edit).getResultIntent());
        await(manager.get(), "默认分组", "工作");
        manager.pause().stop().destroy();
    }

    private ActivityController<UserPhraseManagerActivity> openGroupList() throws Exception {
        // as UserPhraseMenuView's last tab opens it
        Intent intent = new Intent(app, UserPhraseManagerActivity.class).putExtra("manage_type", 1)
                .putExtra("current_content_group_index", -1);
        ActivityController<UserPhraseManagerActivity> controller =
                Robolectric.buildActivity(UserPhraseManagerActivity.class, intent).setup();
        // the groups come from the store on its own threads
        await(controller.get(), "默认分组");
        return controller;
    }

    private static void click(Activity activity, String text) throws Exception {
        View view = find(activity.getWindow().getDecorView(), text);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the main looper until the screen shows the texts: the store answers on its own threads. */
    private static void await(Activity activity, String... texts) throws InterruptedException {
        for (int i = 0; i < 400 && !SettingsHost.texts(activity).containsAll(List.of(texts)); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(25);
        }
        assertTrue(SettingsHost.texts(activity).toString(), SettingsHost.texts(activity).containsAll(List.of(texts)));
    }

    /** The host's part: the bound services run in their processes, the screens in .settings. */
    private void settingsProcess() {
        bind(MainAbilityServiceImpl.class, app.getPackageName());
        bind(AssistService.class, "com.iflytek.inputmethod.assist");
        SettingsHost.process("com.iflytek.inputmethod.settings");
    }

    private void bind(Class<? extends Service> cls, String processName) {
        SettingsHost.process(processName);
        Intent intent = new Intent(app, cls);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(),
                Robolectric.buildService(cls, intent).create().get().onBind(intent));
    }
}
