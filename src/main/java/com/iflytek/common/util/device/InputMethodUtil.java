/*
 * Reports whether an input method from a given package is installed, enabled or the system
 * default, by querying InputMethodManager and the secure settings. getImeStatus applies this check
 * to the calling app's own package. Any exception inside the check yields 0.
 */
package com.iflytek.common.util.device;

import android.content.Context;
import android.provider.Settings;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

/**
 * 描述:输入法服务类
 */
public final class InputMethodUtil {

    public static boolean hasInputOptions(EditorInfo attribute) {
        // True only when the editor declares both an input type and IME options; a zero in either
        // field, or a null attribute, gives false.
        return attribute != null && attribute.inputType != 0 && attribute.imeOptions != 0;
    }

    public static int getImeStatus(Context cx) {
        return getImeStatusForPackage(cx, cx.getPackageName());
    }

    /*
     * @return 0: not installed or not enabled 1: enabled but not default 2: set default
     */
    public static int getImeStatusForPackage(Context cx, String packageName) {
        try {
            InputMethodManager imm = (InputMethodManager) cx.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm == null) {
                return 0;
            }
            List<InputMethodInfo> imes = imm.getInputMethodList();
            if (imes == null || imes.isEmpty()) {
                return 0;
            }
            // The first installed input method whose package matches is kept; later methods from
            // the same package are never compared with the default id.
            InputMethodInfo cRegisterIme = null;
            for (InputMethodInfo input : imes) {
                if (packageName.equals(input.getPackageName())) {
                    cRegisterIme = input;
                    break;
                }
            }
            if (cRegisterIme == null) {
                return 0;
            }

            // query if package is set as default
            String defaultId = Settings.Secure.getString(cx.getContentResolver(),
                    Settings.Secure.DEFAULT_INPUT_METHOD);
            // The default setting holds a component id, so it is compared with the matched
            // method's id rather than with the package name; a null setting skips to the enabled
            // check.
            if (defaultId != null && defaultId.equals(cRegisterIme.getId())) {
                return 2;
            }

            // Being enabled is tested by package only, so any enabled method from the package
            // returns 1; an exception here, such as from a null list, ends in 0.
            List<InputMethodInfo> enabledImes = imm.getEnabledInputMethodList();
            for (InputMethodInfo input : enabledImes) {
                if (packageName.equals(input.getPackageName())) {
                    return 1;
                }
            }
        } catch (Exception ignored) {

        }
        return 0;
    }
}
