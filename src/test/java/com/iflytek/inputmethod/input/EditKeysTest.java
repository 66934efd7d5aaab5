package com.iflytek.inputmethod.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.iflytek.inputmethod.start.FlyStart;
import com.iflytek.inputmethod.start.KeyTapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The soft keys that edit the field with nothing composing: FlyIME sends them as key events through its connection. */
@RunWith(RobolectricTestRunner.class)
public class EditKeysTest {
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

    private void tap(String label) throws Exception {
        assertTrue(label, KeyTapper.tap(shown.inputView, label));
        shown.frame();
    }

    @Test
    public void spaceCommitsTheFirstCandidateThenDeleteAndEnterEditTheField() throws Exception {
        tap("n");
        tap("i");
        tap("空格");
        assertEquals("你", shown.edit.getText().toString());
        tap("空格");
        assertEquals("你 ", shown.edit.getText().toString());
        tap("删除");
        tap("删除");
        assertEquals("", shown.edit.getText().toString());
        tap("回车");
        assertEquals("\n", shown.edit.getText().toString());
    }
}
