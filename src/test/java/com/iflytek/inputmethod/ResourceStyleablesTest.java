package com.iflytek.inputmethod;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.iflytek.inputmethod.smartisan.R;

/** The attribute ids that aapt gives equal those ResourceStyleables hard-codes. */
@RunWith(RobolectricTestRunner.class)
public class ResourceStyleablesTest {

    @Test
    public void attributeIdsMatchTheGeneratedR() throws Exception {
        int checked = 0;
        for (Field f : ResourceStyleables.class.getFields()) {
            if (f.getType() != int.class) {
                continue;
            }
            String name = f.getName();
            int cut = name.indexOf('_');
            int[] ids = (int[]) ResourceStyleables.class.getField(name.substring(0, cut)).get(null);
            int id = R.attr.class.getField(name.substring(cut + 1)).getInt(null);
            assertEquals(name, ids[f.getInt(null)], id);
            checked++;
        }
        assertEquals(64, checked);
    }
}
