package com.iflytek.inputmethod.setting.view.tab.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.TextView;

import com.iflytek.business.operation.impl.CatalogueServer;
import com.iflytek.inputmethod.FlyIME;
import com.iflytek.inputmethod.service.assist.external.impl.AssistService;
import com.iflytek.inputmethod.service.main.MainAbilityServiceImpl;
import com.iflytek.inputmethod.service.main.MainServiceClient;
import com.iflytek.inputmethod.setting.container.NormalSettingActivity;
import com.iflytek.inputmethod.setting.view.tab.skin.view.userdefine.UserDefineHelperActivity;
import com.iflytek.inputmethod.smartisan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

/** The skin tab (1808) of the settings process: local skins, the shop and the user-defined skin. */
@RunWith(RobolectricTestRunner.class)
public class SkinTabTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();
    private final List<ServiceController<? extends Service>> bound = new ArrayList<>();

    @Before
    public void settingsProcess() {
        InputMethodInfo ime = new InputMethodInfo(app.getPackageName(), FlyIME.class.getName(), "FlyIME", null);
        shadowOf((InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE))
                .setInputMethodInfoList(Collections.singletonList(ime));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, ime.getId());
        bind(MainAbilityServiceImpl.class, app.getPackageName());
        bind(AssistService.class, "com.iflytek.inputmethod.assist");
        process(app.getPackageName());
        Robolectric.buildService(FlyIME.class).create();
        process("com.iflytek.inputmethod.settings");
    }

    /** The screens close, then each service ends in its own process. */
    @After
    public void release() {
        for (ActivityController<? extends Activity> controller : started) {
            controller.pause().stop().destroy();
        }
        process(app.getPackageName());
        bound.get(0).destroy();
        process("com.iflytek.inputmethod.assist");
        bound.get(1).destroy();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void applyingALocalSkinChangesTheKeyboardTheme() throws Exception {
        Activity tab = start(new Intent(app, NormalSettingActivity.class).putExtra("launch_view_type", 1808));
        GridView grid = (GridView) tab.findViewById(R.id.setting_skin_theme_gridview);
        int blue = position(grid, "蓝色");
        grid.performItemClick(grid.getChildAt(blue), blue, blue);
        MainServiceClient client = client();
        for (int i = 0; i < 100 && !"blue".equals(client.getStringSetting(20496)); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("blue", client.getStringSetting(20496));
    }

    @Test
    public void aShopSkinDownloadsInstallsAndApplies() throws Exception {
        CatalogueServer server = CatalogueServer.start();
        try {
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
            Activity tab = start(new Intent(app, NormalSettingActivity.class).putExtra("launch_view_type", 1810));
            GridView grid = (GridView) tab.findViewById(R.id.setting_theme_recommend_grid);
            for (int i = 0; i < 100 && grid.getAdapter() == null; i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
            int ink = position(grid, "Ink");
            grid.performItemClick(grid.getChildAt(ink), ink, ink);
            ShadowLooper.idleMainLooper();
            View button = tab.findViewById(R.id.theme_manager_btn);
            for (int i = 0; i < 100 && !button.isShown(); i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
            button.performClick();
            MainServiceClient client = client();
            for (int i = 0; i < 150 && !"skin_ink".equals(client.getStringSetting(20496)); i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
            assertEquals("skin_ink", client.getStringSetting(20496));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aUserDefinedSkinFromAPictureApplies() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        Intent pick = new Intent(Intent.ACTION_PICK).setType("image/*");
        ResolveInfo album = new ResolveInfo();
        album.activityInfo = new ActivityInfo();
        album.activityInfo.packageName = "gallery";
        album.activityInfo.name = "Gallery";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(pick, album);
        File picture = new File(app.getCacheDir(), "picture.png");
        Bitmap bitmap = Bitmap.createBitmap(720, 400, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity helper = start(new Intent(app, UserDefineHelperActivity.class));
        ShadowActivity.IntentForResult picking = shadowOf(helper).getNextStartedActivityForResult();
        shadowOf(helper).receiveResult(picking.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = shadowOf(app).getNextStartedActivity();
        crop = crop.getComponent() == null ? shadowOf(app).getNextStartedActivity() : crop;
        Activity cropPage = start(crop);
        cropPage.findViewById(R.id.save).performClick();
        Intent skin = null;
        for (int i = 0; i < 100 && (skin == null || skin.getComponent() == null); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            skin = shadowOf(app).getNextStartedActivity();
        }
        Activity skinPage = start(skin);
        // the page reads its key styles on its worker before the skin can be made
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        skinPage.findViewById(R.id.user_define_skin_experience).performClick();
        MainServiceClient client = client();
        for (int i = 0; i < 150 && !String.valueOf(client.getStringSetting(20496)).startsWith("user-defined_"); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(client.getStringSetting(20496), client.getStringSetting(20496).startsWith("user-defined_"));
    }

    private static int position(GridView grid, String name) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (shows(grid.getChildAt(i), name)) {
                return i;
            }
        }
        throw new AssertionError("no skin " + name);
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private MainServiceClient client() {
        MainServiceClient client = new MainServiceClient(app);
        client.initialize();
        ShadowLooper.idleMainLooper();
        return client;
    }

    private Activity start(Intent intent) throws Exception {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        started.add(controller);
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    private void bind(Class<? extends Service> cls, String processName) {
        process(processName);
        Intent intent = new Intent(app, cls);
        ServiceController<? extends Service> service = Robolectric.buildService(cls, intent).create();
        bound.add(service);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), service.get().onBind(intent));
    }

    private void process(String name) {
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(
                Collections.singletonList(new ActivityManager.RunningAppProcessInfo(name, Process.myPid(), null)));
        app.onCreate();
    }
}
