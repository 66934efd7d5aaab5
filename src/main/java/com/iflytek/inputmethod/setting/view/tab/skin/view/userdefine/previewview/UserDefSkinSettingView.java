/*
 * Builds the user-defined skin settings page: a live keyboard preview, controls for keyboard
 * style, key font, key colour, key size, transparency and capital mode, and buttons to go back or
 * to generate the skin. The style controls each write their choice into the shared skinStyle and
 * redraw preView through previewRenderer. Work is split across two threads. Once the main service
 * connects, the worker thread decodes the background and builds previewRenderer; later,
 * generatePreview packages the skin there, and results return to the main thread through
 * uiHandler. release stops the worker thread and returns the two acquired services.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view.userdefine.previewview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.iflytek.common.util.device.DeviceUtils;
import com.iflytek.common.util.device.TypefaceLoader;
import com.iflytek.common.util.graphics.ColorUtils;
import com.iflytek.inputmethod.servicemanager.ConnectionListener;
import com.iflytek.inputmethod.servicemanager.ServiceManager;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.data.module.skin2.SkinItem;
import com.iflytek.inputmethod.service.data.module.skin2.SkinPaths;
import com.iflytek.inputmethod.service.data.module.theme.ThemeInfo;
import com.iflytek.inputmethod.service.main.MainServiceClient;
import com.iflytek.inputmethod.setting.view.tab.skin.data.entity.LocalSkinData;
import com.iflytek.inputmethod.setting.view.tab.skin.data.entity.SettingThemeData;
import com.iflytek.inputmethod.setting.view.tab.skin.data.type.SkinResourcePaths;
import com.iflytek.inputmethod.setting.view.tab.skin.data.type.SkinTypes;
import com.iflytek.inputmethod.setting.view.tab.skin.view.userdefine.UserDefineThemeCreator;
import com.iflytek.inputmethod.setting.view.tab.skin.view.userdefine.listener.SkinDataCallback;
import com.iflytek.inputmethod.setting.view.tab.skin.view.userdefine.helper.SkinCache;
import com.iflytek.inputmethod.setting.view.tab.skin.view.userdefine.model.FontConfig;
import com.iflytek.inputmethod.setting.view.tab.skin.view.userdefine.model.ThemeConfig;
import com.iflytek.inputmethod.smartisan.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public final class UserDefSkinSettingView extends LinearLayout implements ConnectionListener {

    /**
     * 工作线程用Handler
     */
    Handler workerHandler;
    /**
     * ui线程用Handler
     */
    Handler uiHandler;
    /**
     * Owns the looper behind workerHandler; release quits it.
     */
    private UserDefSkinThread workerThread;

    /**
     * 上下文
     */
    Context context;
    /**
     * 主服务客户端
     */
    MainServiceClient mainService;
    /**
     * 外部辅助功能的管理者
     */
    ExternalAssistManager assistService;
    /**
     * 提示
     */
    Toast toast;
    /**
     * 等待提示
     */
    Dialog waitDialog;
    /**
     * 预览用的背景图
     */
    Bitmap previewBitmap;
    /**
     * 预览用的大小
     */
    int previewWidth, previewHeight;
    /**
     * 屏幕尺寸
     */
    int screenWidth;
    /**
     * 屏幕尺寸
     */
    private int screenHeight;

    /**
     * 键盘风格种类的GridView控件
     */
    private UserDefGridView keyboardStyleGrid;
    /**
     * 键盘风格Adapter
     */
    SkinAdapter keyboardStyleAdapter;
    /**
     * 键盘风格种类
     */
    private String[] keyboardStyleNames;
    /**
     * 按键字体种类的GridView控件
     */
    private UserDefGridView fontStyleGrid;
    /**
     * 按键字体Adapter
     */
    SkinAdapter fontStyleAdapter;
    /**
     * 按键字体种类
     */
    String[] fontStyleNames;
    /**
     * 颜色选择控件
     */
    private ColorPickerView colorPicker;
    /**
     * 按键尺寸和键盘透明度的SeekBar
     */
    private SeekBar keySizeSeekBar, transparencySeekBar;
    /**
     * 按键尺寸的系数
     */
    float[] scaleFactors;
    /**
     * “大写”的图标
     */
    ImageView capitalImage;
    /**
     * 上一步和体验用的按钮
     */
    private Button lastStepButton, experienceButton;
    /**
     * 按钮被单击时的系统时间，单位毫秒
     */
    long lastClickTime = 0L;

    /**
     * 标志“大写”是否处于选中状态
     */
    boolean capitalOn;

    /**
     * Creates the worker thread and both handlers first, then acquires the services and registers
     * for connection events, then inflates and wires the layout. The preview stays empty until
     * onConnected triggers worker message 0.
     */
    public UserDefSkinSettingView(Context context, SkinDataCallback listener) {
        super(context);
        this.capitalOn = true;
        // Five key scale steps indexed by the key size seek bar; index 2 (1.0) is the starting
        // scale given to skinStyle.
        this.scaleFactors = new float[]{0.8F, 0.9F, 1.0F, 1.1F, 1.2F};
        this.destroyed = false;
        this.uiHandler = new UserDefSkinMessageHandler(this);

        workerThread = new UserDefSkinThread(this, "UserDefSkinThreadHandler");
        workerThread.start();
        // getLooper waits until the started thread has its looper, so start must come first.
        // Messages sent here run in UserDefSkinThread.handleMessage on that thread.
        workerHandler = new Handler(workerThread.getLooper(), workerThread);


        this.context = context;
        this.listener = listener;

        // 服务连接
        mainService = (MainServiceClient) ServiceManager.acquire(context, 16);
        // onConnected posts worker message 0, so workerHandler must already exist when this
        // listener is registered.
        mainService.addListener(this);

        assistService = (ExternalAssistManager) ServiceManager.acquire(context, 48);
        screenWidth = DeviceUtils.getScreenWidth(this.context);
        screenHeight = DeviceUtils.getScreenHeight(this.context);

        // 主视图
        rootView = LayoutInflater.from(this.context).inflate(R.layout.user_define_skin_setting_layout, null);
        // 预览视图
        preView = (UserDefSkinPreView) rootView.findViewById(R.id.user_define_img_big);
        // The starting alpha of 128 is what TransparencySeekBarListener produces for progress 50.
        preView.setDrawAlpha(128);
        // 键盘风格种类
        keyboardStyleNames = getResources().getStringArray(R.array.setting_user_define_skin_keyboard_style_entries);
        // 按键字体种类
        fontStyleNames = getResources().getStringArray(R.array.setting_user_define_skin_font_style_entries);
        // 设置预览框大小
        LayoutParams params = new LayoutParams(screenWidth / 4, screenHeight / 10);
        // The preview starts at a quarter of the screen width and a tenth of its height; message 1
        // later replaces these params with the size derived from the bitmap.
        preView.setLayoutParams(params);
        // 设置图标字体
        String iconPath = SkinPaths.fontDir + File.separator + "icon.ttf";
        preView.setTextFont(iconPath);
        preView.setSecondTextFont(null);
        // 加载字体列表
        fontTypefaces = new Typeface[fontStyleNames.length];
        // The array must be sized before loadTypefaces fills it, and before fontConfig receives it
        // below.
        loadTypefaces();
        // 初始化当前的皮肤属性
        skinStyle = new SkinItem(ColorUtils.toHexColor(context.getResources().getColor(R.color.user_define_skin_keyboard_key_color)),
                scaleFactors[2], fontStyleNames[0]);

        // 初始化键盘风格GridView控件
        keyboardStyleGrid = (UserDefGridView) rootView.findViewById(R.id.user_define_keyboard_style_gridview);
        // Grid cells are a third of the screen wide and a sixth of it high; for example, 1080x1920
        // gives 360x320.
        AbsListView.LayoutParams gvParams = new AbsListView.LayoutParams(screenWidth / 3, screenHeight / 6);
        FontConfig keyboardConfig = new FontConfig();
        keyboardConfig.setLabels(keyboardStyleNames);
        keyboardConfig.setItemLayoutParams(gvParams);
        keyboardConfig.setSelected(true);
        keyboardStyleAdapter = new SkinAdapter(this.context, keyboardConfig);
        keyboardStyleGrid.setAdapter(keyboardStyleAdapter);
        // Each listener set here holds this view and works directly on its package-private fields.
        keyboardStyleGrid.setOnItemClickListener(new KeyboardStyleClickListener(this));
        // 初始化键盘字体风格GridView控件
        fontStyleGrid = (UserDefGridView) rootView.findViewById(R.id.user_define_key_font_gridview);
        FontConfig fontConfig = new FontConfig();
        fontConfig.setLabels(fontStyleNames);
        // The font grid gets the same Typeface array, so its entry 0 is null there too.
        fontConfig.setTypefaces(fontTypefaces);
        fontConfig.setSelected(false);
        fontStyleAdapter = new SkinAdapter(this.context, fontConfig);
        fontStyleGrid.setAdapter(fontStyleAdapter);
        fontStyleGrid.setOnItemClickListener(new FontStyleClickListener(this));

        // 初始化大写图标控件
        capitalImage = (ImageView) rootView.findViewById(R.id.user_define_letter_capital_big);
        capitalImage.setOnClickListener(new CapitalToggleListener(this));

        // 初始化颜色选择控件
        colorPicker = (ColorPickerView) rootView.findViewById(R.id.user_define_font_color_colorPicker);
        colorPicker.setColorListener(new ColorPickListener(this));

        // 初始化按键尺寸SeekBar
        keySizeSeekBar = (SeekBar) rootView.findViewById(R.id.user_define_key_size_seekbar);
        keySizeSeekBar.setOnSeekBarChangeListener(new KeySizeSeekBarListener(this));
        // 初始化透明度SeekBar
        transparencySeekBar = (SeekBar) rootView.findViewById(R.id.user_define_keyboard_transparency_seekbar);
        transparencySeekBar.setOnSeekBarChangeListener(new TransparencySeekBarListener(this));
        // 初始化"上一步"和“体验”按钮
        lastStepButton = (Button) rootView.findViewById(R.id.user_define_skin_last_step);
        lastStepButton.setOnClickListener(new LastStepClickListener(this));
        experienceButton = (Button) rootView.findViewById(R.id.user_define_skin_experience);
        experienceButton.setOnClickListener(new ExperienceClickListener(this));

    }

    /**
     * 加载字体列表
     */
    private void loadTypefaces() {
        // Entry 0 stays null because it has no .ttf file. Each other entry is loaded through
        // TypefaceLoader from fontDir/<name>.ttf, the same path FontStyleClickListener hands to
        // the preview.
        fontTypefaces[0] = null;
        for (int i = 1; i < fontStyleNames.length; i++) {
            String typefacePath = SkinPaths.fontDir + File.separator + fontStyleNames[i] + ".ttf";
            Typeface typeface = TypefaceLoader.loadAssetTypeface(context, typefacePath);
            fontTypefaces[i] = typeface;
        }
    }

    /**
     * 设置页面的回调
     */
    SkinDataCallback listener;

    /**
     * 当前的皮肤属性
     */
    SkinItem skinStyle;

    /**
     * 字体数组
     */
    private Typeface[] fontTypefaces;

    /**
     * 预览控件
     */
    UserDefSkinPreView preView;

    /**
     * 保存背景图的预览图
     */
    private boolean savePreviewBitmap() {

        // Snapshots preView through its drawing cache and writes it as a JPEG at quality 75 to
        // user_define_skin_preview_pic in the image cache directory, replacing any earlier file.
        // Returns false when the cache yields no usable bitmap or the file cannot be created or
        // opened; a failed close is ignored.
        boolean result = true;
        // The drawing cache must be enabled before getDrawingCache returns a bitmap; on the write
        // path it is switched off again in finally.
        preView.setDrawingCacheEnabled(true);
        Bitmap previewBitmap = preView.getDrawingCache();
        if (previewBitmap != null && !previewBitmap.isRecycled()) {
            File file = new File(SkinResourcePaths.IMAGE_CACHE_DIR, "user_define_skin_preview_pic");
            // Any existing file is deleted first, so createNewFile starts from an empty file.
            if (file.exists()) {
                file.delete();
            }
            FileOutputStream outputStream = null;
            try {
                file.createNewFile();
                outputStream = new FileOutputStream(file);
                previewBitmap.compress(Bitmap.CompressFormat.JPEG, 75, outputStream);
            } catch (FileNotFoundException e) {
                result = false;
            } catch (IOException e) {
                result = false;
            } finally {
                if (previewBitmap != null) {
                    preView.setDrawingCacheEnabled(false);
                }
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                    }
                }
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * 预览数据
     */
    HashMap<String, ThemeConfig> previewDataMap;

    /**
     * 预览主题的渲染类
     */
    SkinCache previewRenderer;

    /**
     * 界面控件是否已销毁
     */
    boolean destroyed;

    /**
     * 释放资源
     */
    public final void release() {

        // destroyed is set first so that code already running, or messages still delivered, on
        // either thread stop touching the view.
        destroyed = true;

        if (uiHandler != null) {
            uiHandler.removeMessages(UserDefSkinMessageHandler.PREVIEW_BITMAP_LOAD_READY);
            uiHandler.removeMessages(UserDefSkinMessageHandler.SKIN_GENERATING_READY);
            uiHandler = null;
        }
        if (workerHandler != null) {
            // Worker messages 0 (load) and 3 (generate) are removed before the thread's looper is
            // quit.
            workerHandler.removeMessages(0);
            workerHandler.removeMessages(3);
            workerHandler = null;
            workerThread.quit();
        }
        // 预览框背景图
        if (previewBitmap != null) {
            previewBitmap.recycle();
            previewBitmap = null;
        }

        // 皮肤渲染
        if (previewRenderer != null) {
            previewRenderer.release();
            previewRenderer = null;
        }
        if (preView != null) {
            preView.recycle();
            preView = null;
        }

        // 释放占有的service
        ServiceManager.release(context, 16);
        ServiceManager.release(context, 48);
    }

    /**
     * 主视图
     */
    private View rootView;

    /**
     * 生成皮肤，并发送广播
     */
    public final void generatePreview(String dirPath, SkinItem item, Context context) {
        // 保存背景图预览图
        boolean bitmapSaved = savePreviewBitmap();
        // Runs on the worker thread for message 3. A failed preview save is reported but does not
        // stop generation: the theme is still built with the preview path, and
        // SKIN_GENERATING_READY is sent afterwards in every case.
        if (!bitmapSaved) {
            Message message = Message.obtain();
            message.what = UserDefSkinMessageHandler.PREVIEW_BITMAP_SAVE_FAIL;
            if (uiHandler != null && !destroyed) {
                uiHandler.sendMessage(message);
            }
        }
        // 默认的屏幕尺寸
        int[] defaultSIze = new int[]{screenWidth, screenHeight};
        // Each generation gets a fresh id from the current millisecond time, so repeated taps
        // produce separate skins.
        String skinID = "user-defined_" + System.currentTimeMillis();
        // The preview path is joined by plain string concatenation. It relies on IMAGE_CACHE_DIR
        // ending with a separator to match the File(dir, name) path that savePreviewBitmap wrote.
        String fileDirectory = UserDefineThemeCreator.createUserDefineTheme(skinID, defaultSIze,
                dirPath, SkinResourcePaths.IMAGE_CACHE_DIR + "user_define_skin_preview_pic", item, context);

        // 皮肤数据
        if (fileDirectory != null) {
            ThemeInfo info = ThemeInfo.loadFromZip(fileDirectory);
            if (info != null) {
                LocalSkinData skinData = new SettingThemeData(info,
                        fileDirectory, 275);
                skinData.setFilePath(fileDirectory);
                skinData.setId(skinID);
                // The new id is stored as string setting 20502. The SkinSaveCallback is added
                // before updateRecord is requested, and its onStateChanged passes skinData to the
                // settings page.
                mainService.setStringSetting(20502, skinID);
                mainService.addStateListener(new SkinSaveCallback(this, skinData));
                mainService.updateRecord(skinID, fileDirectory,
                        SkinTypes.isAssetArchive(skinData.getType()),
                        SkinTypes.isZipPackage(skinData.getType()));
            }
        }
        // Sent whether or not a skin was built; the UI handler decides success from id and itpath.
        Message message = Message.obtain();
        Bundle bundle = new Bundle();
        bundle.putString("itpath", fileDirectory);
        bundle.putString("id", skinID);
        message.setData(bundle);
        message.what = UserDefSkinMessageHandler.SKIN_GENERATING_READY;
        // uiHandler is null after release, and destroyed also covers a release that happens while
        // the build is running.
        if (uiHandler != null && !destroyed) {
            uiHandler.sendMessage(message);
        }
    }

    public final View getView() {
        return rootView;
    }

    /**
     * Each connection of the main service starts loading the background and renderer on the worker
     * thread (message 0).
     */
    @Override
    public final void onConnected() {
        workerHandler.sendEmptyMessage(0);
    }

    @Override
    public final void onDisconnected() {
    }
}
