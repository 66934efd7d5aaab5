package com.iflytek.inputmethod.input.view.display.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.List;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;

import com.iflytek.inputmethod.service.assist.external.impl.AssistService;
import com.iflytek.inputmethod.service.main.MainAbilityServiceImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The handwriting guide as the keyboard's guide starts it: the demo stroke replays over the panel until it is closed. */
@RunWith(RobolectricTestRunner.class)
public class HcrDemoViewActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void demoReplaysTheStrokeAndCloses() throws Exception {
        for (Class<? extends Service> cls : List.of(MainAbilityServiceImpl.class, AssistService.class)) {
            Intent intent = new Intent(app, cls);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(),
                    Robolectric.buildService(cls, intent).create().get().onBind(intent));
        }
        // the extras DefaultAlertManager.showGuide sends: the guide type and the input view's sizes
        Intent intent = new Intent(app, HcrDemoViewActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("guideType", 4).putExtra("width", 720).putExtra("height", 480).putExtra("heightFull", 1000);
        ActivityController<HcrDemoViewActivity> screen = Robolectric.buildActivity(HcrDemoViewActivity.class, intent).setup().visible();
        HcrDemoViewActivity activity = screen.get();
        for (int i = 0; i < 30 && (activity.guidePanel == null || activity.replayDelay == 0); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(activity.popupWindow.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));

        // the hand follows the replayed points: it has left its start at the trace view's corner
        ViewGroup frame = (ViewGroup) activity.guidePanel.getChildAt(0);
        ViewGroup demo = (ViewGroup) frame.getChildAt(frame.getChildCount() - 1);
        assertNotEquals(720 / 8, demo.getChildAt(1).getPaddingLeft());

        ViewGroup buttons = (ViewGroup) frame.getChildAt(2);
        Button known = (Button) buttons.getChildAt(1);
        assertEquals("知道了", known.getText().toString());
        known.performClick();
        assertTrue(activity.isFinishing());
        screen.pause().stop().destroy();
    }
}
