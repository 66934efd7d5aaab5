/*
 * Registers a theme's keyboard layout components in a style store for a compact keyboard. It
 * replaces the layout step that KeyboardThemeBuilder.applyLayout runs before it builds the
 * candidate, key, speech and popup styles. The steps follow the parent's applyLayouts, but each
 * layout goes to fewer groups: "Layout" to groups 9 and 1, "Layout_Sp" or "Layout_9" to groups 1,
 * 9 and 11, and "Layout_26_Sp" to groups 2 and 8.
 */
package com.iflytek.inputmethod.service.data.keylayout;

import com.iflytek.inputmethod.service.data.module.element.BaseElement;
import com.iflytek.inputmethod.service.data.module.element.ConstantElement;
import com.iflytek.inputmethod.service.data.module.element.DrawableElement;
import com.iflytek.inputmethod.service.data.module.theme.Theme;
import com.iflytek.inputmethod.service.data.module.theme.ThemeComponent;
import com.iflytek.inputmethod.service.data.module.theme.ThemeElementStore;

import java.util.HashMap;

public final class CompactLayoutThemeBuilder extends KeyboardThemeBuilder {
    @Override
    protected final void applyLayouts(Theme theme, ThemeElementStore styles, HashMap<String, DrawableElement> refs) {
        ThemeComponent layout;
        BaseElement kb_layout;
        // When either the theme or the store is null, nothing is registered, not even the constant
        // element 402.
        if (theme != null && styles != null) {
            layout = theme.getComponent("Layout");
            if (layout != null) {
                // A single element with id 201 is built once and stored both directly and under
                // two groups, so every entry shares the same instance.
                kb_layout = layout.createItem(201, refs);
                styles.putElement(201, kb_layout, false);
                styles.putGroupedElement(9, 201, kb_layout, true);
                styles.putGroupedElement(1, 201, kb_layout, true);
            }
            layout = theme.getComponent("Layout_Speech");
            if (layout != null) {
                styles.putGroupedElement(3, 201, layout.createItem(201, refs), false);
            }
            // Element 402 always holds 0 once theme and store are non-null, whichever layout
            // components the theme defines.
            ConstantElement ce = new ConstantElement(0);
            ce.setElementId(402);
            styles.putElement(402, ce, false);
            layout = theme.getComponent("Layout_Sp");
            // "Layout_9" is read only when the theme has no "Layout_Sp".
            if (layout == null) {
                layout = theme.getComponent("Layout_9");
            }
            if (layout != null) {
                kb_layout = layout.createItem(201, refs);
                styles.putGroupedElement(1, 201, kb_layout, false);
                styles.putGroupedElement(9, 201, kb_layout, false);
                styles.putGroupedElement(11, 201, kb_layout, false);
            }
            layout = theme.getComponent("Layout_26_Sp");
            if (layout != null) {
                kb_layout = layout.createItem(201, refs);
                styles.putGroupedElement(2, 201, kb_layout, false);
                styles.putGroupedElement(8, 201, kb_layout, false);
            }
        }
    }
}
