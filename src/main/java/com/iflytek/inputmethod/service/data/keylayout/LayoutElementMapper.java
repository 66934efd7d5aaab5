/*
 * Stores a single entry, element 201, built from the theme's "Layout" component, and adds nothing
 * if the theme, store or component is missing.
 */
package com.iflytek.inputmethod.service.data.keylayout;

import com.iflytek.inputmethod.service.data.module.element.DrawableElement;
import com.iflytek.inputmethod.service.data.module.theme.ThemeComponent;
import com.iflytek.inputmethod.service.data.module.theme.Theme;
import com.iflytek.inputmethod.service.data.module.theme.ThemeElementStore;

import java.util.HashMap;

public final class LayoutElementMapper extends LayoutLoader {
    @Override
    protected final void applyLayout(Theme theme, ThemeElementStore themeElementStore, HashMap<String, DrawableElement> elementMap, float density) {
        // A null theme or store ends the call quietly instead of throwing.
        if (theme != null && themeElementStore != null) {
            ThemeComponent component = theme.getComponent("Layout");
            if (component != null) {
                // The last argument is false, the same as in the keyboard builder's general
                // entries.
                themeElementStore.putElement(201, component.createItem(201, elementMap), false);
            }
        }
    }
}
