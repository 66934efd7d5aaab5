package com.iflytek.inputmethod.service.assist.external.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import com.iflytek.inputmethod.smartisan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The prompt screen a server notice (show id 2003) opens, with the extras AssistHandler gives it. */
@RunWith(RobolectricTestRunner.class)
public class AssistActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private AssistActivity start(String prompt, String url) {
        Intent intent = new Intent(app, AssistActivity.class).putExtra("extra_assist_prompt", prompt);
        if (url != null) {
            intent.putExtra("extra_assist_url", url);
        }
        return Robolectric.buildActivity(AssistActivity.class, intent).setup().get();
    }

    @Test
    public void promptOpensItsUrlInTheBrowserAndHidesTheButtonWithoutOne() {
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_BROWSABLE);
        web.addDataScheme("http");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);

        AssistActivity activity = start("New skins", "http://127.0.0.1/notices/welcome.html");
        assertEquals("New skins", ((TextView) activity.findViewById(R.id.prompt)).getText().toString());
        activity.findViewById(R.id.btn_open).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://127.0.0.1/notices/welcome.html", opened.getDataString());
        activity.findViewById(R.id.close).performClick();
        assertTrue(activity.isFinishing());

        assertEquals(View.GONE, start("No address", null).findViewById(R.id.btn_open).getVisibility());
    }
}
