package com.iflytek.inputmethod.input.email;

import static com.iflytek.inputmethod.start.FlyStart.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.text.InputType;

import com.iflytek.inputmethod.start.FlyStart;
import com.iflytek.inputmethod.start.KeyTapper;

/** E-mail fields on the shown IME: an address entered in one field is offered first in the next. */
@RunWith(RobolectricTestRunner.class)
public class EmailLearningTest {
    private FlyStart.ShownIme shown;

    @Before
    public void bind() throws Exception {
        FlyStart.bindServices(false);
        shown = new FlyStart.ShownIme();
    }

    @After
    public void unbind() {
        shown.controller.destroy();
    }

    /** An e-mail field gets the input method holding {@code text}, the cursor at its end. */
    private void open(String text) throws Exception {
        shown.edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        shown.info.inputType = shown.edit.getInputType();
        shown.impl.startInput(shown.ic, shown.info);
        settle();
        shown.edit.setText(text);
        shown.edit.setSelection(text.length());
        settle();
    }

    private void tap(String keys) throws Exception {
        // each key waits for the suffix that the one before looked up, as a user's typing does
        for (char c : keys.toCharArray()) {
            assertTrue(KeyTapper.tap(shown.inputView, String.valueOf(c)));
            settle();
        }
    }

    @Test
    public void enteredAddressIsOfferedNextTime() throws Exception {
        // "s" after the @ first offers the first known suffix; typing on narrows it to the address meant
        open("zhangsan@");
        tap("s");
        assertEquals("zhangsan@sina.com", shown.edit.getText().toString());
        tap("ohu");
        assertEquals("zhangsan@sohu.com", shown.edit.getText().toString());
        // the next field (the IME leaves this one): its "s" offers the domain entered before
        open("wangwu@");
        tap("s");
        assertEquals("wangwu@sohu.com", shown.edit.getText().toString());
    }
}
