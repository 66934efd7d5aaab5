package com.iflytek.inputmethod.input.view.display.expression;

import static com.iflytek.inputmethod.start.FlyStart.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.inputmethod.FlyIME;
import com.iflytek.inputmethod.input.handler.InputDispatcher;
import com.iflytek.inputmethod.input.view.balloon.PopupController;
import com.iflytek.inputmethod.input.view.display.candidate.KeyAction;
import com.iflytek.inputmethod.input.view.display.expression.emoji.EmojiBottomTabView;
import com.iflytek.inputmethod.input.view.display.expression.emoticon.entities.EmoticonAddActivity;
import com.iflytek.inputmethod.input.view.display.expression.emoticon.view.EmoticonGridView;
import com.iflytek.inputmethod.input.view.display.expression.emoticon.view.ViewItem;
import com.iflytek.inputmethod.service.data.module.emoji.EmojiConfigItem;
import com.iflytek.inputmethod.service.data.module.symbol.SymbolData;
import com.iflytek.inputmethod.setting.SettingsHost;
import com.iflytek.inputmethod.smartisan.R;
import com.iflytek.inputmethod.start.FlyStart;
import com.iflytek.inputmethod.start.KeyTapper;
import com.iflytek.support.v4.view.ViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The candidate bar's expression key opens the expression panel; its emoji page types emoji; its emoticon tab types emoticons, lists added ones, deletes and shares. */
@RunWith(RobolectricTestRunner.class)
public class ExpressionPanelTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private EditText edit;
    private ServiceController<FlyIME> ime;
    private FlyStart.ShownIme shown;

    @After
    public void destroyIme() {
        ime.destroy();
    }

    @Test
    public void emoticonTabTypesTheTappedEmoticon() throws Exception {
        View inputView = openEmoticonTab();
        assertTrue(SettingsHost.texts(inputView).containsAll(List.of("开心", "难过", "其他", "自定义")));

        EmoticonGridView grid = firstShown(inputView, EmoticonGridView.class);
        List<?> cells = ReflectionHelpers.getField(grid, "cells");
        ViewItem item = ReflectionHelpers.getField(cells.get(0), "item");
        String emoticon = ((SymbolData) item.getTag()).getContent();
        tap(grid, new Rect(item.getLeft(), item.getTop(), item.getRight(), item.getBottom()));
        settle();
        assertEquals(emoticon, edit.getText().toString());
    }

    @Test
    public void panelClosedBeforeTheEmoticonGroupsCameOpensAgainOnItsEmojiPage() throws Exception {
        View inputView = startIme();
        assertTrue(KeyTapper.tap(inputView, -1045));
        settle();
        // the emoticon tab asks for its groups; tapped again at once, it closes the panel before they come
        inputView.findViewById(R.id.emotion_category_icon).performClick();
        inputView.findViewById(R.id.emotion_category_icon).performClick();
        assertTrue(KeyTapper.tap(inputView, -1045));
        settle();
        assertTrue(inputView.findViewById(R.id.expression_emoji_page_back_btn).isShown());
    }

    @Test
    public void emojiPageTypesTheTappedEmoji() throws Exception {
        View inputView = startIme();
        // the expression key opens the panel on its emoji page, turned to the built-in emoji (after the recent ones)
        assertTrue(KeyTapper.tap(inputView, -1045));
        shown.frame();
        ViewPager pager = firstShown(inputView, ViewPager.class);
        View page = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                page = pager.getChildAt(i);
            }
        }
        GridView grid = (GridView) page.findViewById(R.id.emoji_content_grid);
        assertTrue(grid.isShown() && grid.getHeight() > 0);
        assertEquals(6, grid.getChildCount());
        View cell = grid.getChildAt(0);
        tap(grid, new Rect(cell.getLeft(), cell.getTop(), cell.getRight(), cell.getBottom()));
        settle();
        assertEquals("\uD83D\uDE00", edit.getText().toString());
        // the panel's back button goes back to the keyboard, whose keys type again
        inputView.findViewById(R.id.expression_emoji_page_back_btn).performClick();
        shown.frame();
        assertTrue(KeyTapper.tap(inputView, "a"));
        assertTrue(KeyTapper.tap(inputView, "空格"));
        settle();
        assertEquals("\uD83D\uDE00啊", edit.getText().toString());
    }

    @Test
    public void packTabForWeChatOnlyIsUnavailableInAnotherApp() throws Exception {
        View inputView = startIme();
        assertTrue(KeyTapper.tap(inputView, -1045));
        shown.frame();
        // a pack whose support list names WeChat alone, added while the editor is this app's
        EmojiConfigItem.EmojiSupportItem wechat = new EmojiConfigItem.EmojiSupportItem();
        wechat.setPackageName("com.tencent.mm");
        EmojiConfigItem pack = new EmojiConfigItem();
        pack.setSupportItems(new ArrayList<>(List.of(wechat)));
        EmojiBottomTabView tabs = firstShown(inputView, EmojiBottomTabView.class);
        tabs.addTab(pack);
        ViewGroup bar = ReflectionHelpers.getField(tabs, "tabContainer");
        assertFalse(ReflectionHelpers.<Boolean>getField(bar.getChildAt(bar.getChildCount() - 2).getTag(), "available"));
    }

    @Test
    public void addedEmoticonShowsInTheCustomTab() throws Exception {
        View inputView = openEmoticonTab();
        // the intent EmoticonActions sends for the custom tab's add button (no key path reaches it yet)
        EmoticonAddActivity add = Robolectric.buildActivity(EmoticonAddActivity.class,
                new Intent(app, EmoticonAddActivity.class)).setup().get();
        ((EditText) add.findViewById(R.id.emoticon_content)).setText("(=^.^=)");
        add.findViewById(R.id.emoticon_btn_save).performClick();
        settle();
        assertTrue(add.isFinishing());
        assertEquals("添加表情成功", ShadowToast.getTextOfLatestToast());

        find(inputView, "自定义").performClick();
        settle();
        // the pager holds the custom page and its neighbour; only the custom group has the new emoticon
        List<String> shown = new ArrayList<>();
        emoticons(inputView, shown);
        assertTrue(shown.toString(), shown.contains("(=^.^=)"));
    }

    @Test
    public void longPressedCustomEmoticonIsDeletedAfterAsking() throws Exception {
        View inputView = openEmoticonTab();
        addEmoticon("(^_^)v");
        find(inputView, "自定义").performClick();
        settle();
        AlertDialog ask = askToDelete(holding(inputView, "(^_^)v"), "(^_^)v");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("删除表情成功", ShadowToast.getTextOfLatestToast());
        List<String> shown = new ArrayList<>();
        emoticons(inputView, shown);
        assertFalse(shown.toString(), shown.contains("(^_^)v"));
    }

    @Test
    public void deleteOfAnEmoticonAlreadyDeletedSaysItFailed() throws Exception {
        View inputView = openEmoticonTab();
        addEmoticon("(>_<)");
        find(inputView, "自定义").performClick();
        settle();
        EmoticonGridView grid = holding(inputView, "(>_<)");
        // asked twice before either answer: the second confirm finds nothing left to delete
        AlertDialog first = askToDelete(grid, "(>_<)");
        AlertDialog second = askToDelete(grid, "(>_<)");
        first.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        second.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("删除表情失败", ShadowToast.getTextOfLatestToast());
    }

    /** A long press on the emoticon's cell, which asks whether to delete it. */
    private static AlertDialog askToDelete(EmoticonGridView grid, String emoticon) throws Exception {
        ViewItem item = item(grid, emoticon);
        float x = (item.getLeft() + item.getRight()) / 2f;
        float y = (item.getTop() + item.getBottom()) / 2f;
        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 600, MotionEvent.ACTION_UP, x, y, 0));
        settle();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        return ask;
    }

    @Test
    public void emoticonShareSendsTheShareTextToTheChosenApp() throws Exception {
        ComponentName notes = new ComponentName("org.example.notes", "org.example.notes.ShareActivity");
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        packages.addActivityIfNotPresent(notes);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        packages.addIntentFilterForActivity(notes, filter);
        openEmoticonTab();
        // the emoticon panel's share command (key action 12, command 6, with the picture); no view of the first commit sends it
        Object manager = ReflectionHelpers.getField(ime.get(), "imeController");
        InputDispatcher dispatcher = ReflectionHelpers.getField(manager, "inputViewManager");
        dispatcher.onExpressionInput(KeyAction.obtain(12, 6, 0, Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888)));
        settle();
        PopupController popups = ReflectionHelpers.getField(ReflectionHelpers.getField(manager, "candidateViewManager"), "dispatcher");
        View share = ((PopupWindow) ReflectionHelpers.getField(popups, "popupWindow")).getContentView();
        clickable(find(share, notes.getClassName())).performClick();
        Intent send = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(notes, send.getComponent());
        assertEquals("我在用FlyIME发表情http://www.iflytek.com", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    private void addEmoticon(String text) throws Exception {
        EmoticonAddActivity add = Robolectric.buildActivity(EmoticonAddActivity.class,
                new Intent(app, EmoticonAddActivity.class)).setup().get();
        ((EditText) add.findViewById(R.id.emoticon_content)).setText(text);
        add.findViewById(R.id.emoticon_btn_save).performClick();
        settle();
    }

    private static EmoticonGridView holding(View view, String emoticon) {
        if (view instanceof EmoticonGridView && item((EmoticonGridView) view, emoticon) != null) {
            return (EmoticonGridView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EmoticonGridView found = holding(((ViewGroup) view).getChildAt(i), emoticon);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static ViewItem item(EmoticonGridView grid, String emoticon) {
        for (Object cell : (List<?>) ReflectionHelpers.getField(grid, "cells")) {
            ViewItem item = ReflectionHelpers.getField(cell, "item");
            if (item.getTag() instanceof SymbolData && emoticon.equals(((SymbolData) item.getTag()).getContent())) {
                return item;
            }
        }
        return null;
    }

    private static View clickable(View view) {
        return view.hasOnClickListeners() ? view : clickable((View) view.getParent());
    }

    private View openEmoticonTab() throws Exception {
        View inputView = startIme();
        // the expression key (custom.ini: EMOTICON, key code -1045), then the panel's emoticon tab
        assertTrue(KeyTapper.tap(inputView, -1045));
        settle();
        inputView.findViewById(R.id.emotion_category_icon).performClick();
        settle();
        return inputView;
    }

    private static void emoticons(View view, List<String> shown) {
        if (view instanceof EmoticonGridView) {
            for (Object cell : (List<?>) ReflectionHelpers.getField(view, "cells")) {
                Object tag = ((ViewItem) ReflectionHelpers.getField(cell, "item")).getTag();
                if (tag instanceof SymbolData) {
                    shown.add(((SymbolData) tag).getContent());
                }
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            emoticons(((ViewGroup) view).getChildAt(i), shown);
        }
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static <T extends View> T firstShown(View view, Class<T> cls) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (cls.isInstance(view) && view.getHeight() > 0) {
            return cls.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = firstShown(((ViewGroup) view).getChildAt(i), cls);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private View startIme() throws Exception {
        FlyStart.bindServices(false);
        shown = new FlyStart.ShownIme();
        edit = shown.edit;
        ime = shown.controller;
        return shown.inputView;
    }

    /** A finger's tap on {@code cell}'s centre, through {@code grid}'s touch path. */
    private static void tap(View grid, Rect cell) {
        float x = cell.exactCenterX();
        float y = cell.exactCenterY();
        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
