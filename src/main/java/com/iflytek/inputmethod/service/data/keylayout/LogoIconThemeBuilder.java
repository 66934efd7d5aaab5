/*
 * Adds six image icons on top of the styles KeyboardThemeBuilder stores. Each PNG is copied from
 * the "res" folder of the current theme's skin layout directory to the same relative path under
 * baseDir, then wrapped in a StateElement that shows one bitmap in every state. Icons 6600 and
 * 6601 are stored with putElement and 4000 to 4003 with putPinnedElement, and an icon whose copy
 * fails is left out. resDir is state shared by applyLayout and buildIcon and is reset on each
 * build.
 */
package com.iflytek.inputmethod.service.data.keylayout;

import com.iflytek.common.util.file.FileHelper;
import com.iflytek.inputmethod.service.data.module.candidatelayout.SkinDirectories;
import com.iflytek.inputmethod.service.data.module.element.BitmapElement;
import com.iflytek.inputmethod.service.data.module.element.DrawableElement;
import com.iflytek.inputmethod.service.data.module.element.StateElement;
import com.iflytek.inputmethod.service.data.module.theme.Theme;
import com.iflytek.inputmethod.service.data.module.theme.ThemeElementStore;

import java.io.File;
import java.util.HashMap;

public final class LogoIconThemeBuilder extends KeyboardThemeBuilder {
    private String resDir;

    @Override
    protected final void applyLayout(Theme theme, ThemeElementStore styles, HashMap<String, DrawableElement> refs, float density) {
        // The parent styles are stored first, and the icons are added to the same store
        // afterwards.
        super.applyLayout(theme, styles, refs, density);
        // Clearing resDir makes the next buildIcon call rebuild the path from the current context
        // and theme. Without it, a second load for another theme would copy from the previous
        // theme's folder.
        this.resDir = null;
        StateElement logo = buildIcon(6600, "logo_ic.png");
        if (logo != null) {
            styles.putElement(6600, logo, false);
        }
        StateElement hide = buildIcon(6601, "hide_ic.png");
        if (hide != null) {
            styles.putElement(6601, hide, false);
        }
        StateElement switchIcon = buildIcon(4000, "switch_ic.png");
        if (switchIcon != null) {
            styles.putPinnedElement(4000, switchIcon);
        }
        StateElement mic = buildIcon(4001, "mic_ic.png");
        if (mic != null) {
            styles.putPinnedElement(4001, mic);
        }
        StateElement edit = buildIcon(4002, "edit_ic.png");
        if (edit != null) {
            styles.putPinnedElement(4002, edit);
        }
        StateElement face = buildIcon(4003, "face_ic.png");
        if (face != null) {
            styles.putPinnedElement(4003, face);
        }
    }

    // Copies the icon into the layout's res folder and wraps it as a state element
    private StateElement buildIcon(int icon_id, String filename) {
        // resDir is built on the first call of each layout load and cached for the other icons
        // of that load.
        if (this.resDir == null) {
            // The source path is the skin layout directory, then the current theme name, then
            // "res".
            this.resDir = SkinDirectories.getLayoutDirectory(this.context) + File.separator + this.currentTheme + File.separator + "res";
        }
        // The destination mirrors the source under baseDir, so for "logo_ic.png" the file ends up
        // at baseDir/currentTheme/res/logo_ic.png. A false result from copyFile returns null, and
        // the caller skips that icon.
        if (!FileHelper.copyFile(this.resDir + File.separator + filename, this.baseDir + File.separator + this.currentTheme + File.separator + "res" + File.separator + filename, true)) {
            return null;
        }
        BitmapElement be = new BitmapElement();
        be.setIndex(1);
        be.setName(filename);
        StateElement se = new StateElement();
        // One BitmapElement instance backs the selected, disabled, normal and pressed states, so
        // the icon looks the same whatever the key's state.
        se.setSelectedState(be);
        se.setDisabledState(be);
        se.setNormalState(be);
        se.setPressedState(be);
        se.setElementId(icon_id);
        return se;
    }
}
