/*
 * Keeps a path array and passes it, with an id, an index and a null argument, to
 * BitmapRegions.resolveScale to obtain a DataSource.
 */
package com.iflytek.inputmethod.service.data.module.theme;

import com.iflytek.inputmethod.service.data.BitmapRegions;
import com.iflytek.inputmethod.service.data.source.DataSource;

public final class ThemePathHolder {
    private String[] paths;

    public final void setPaths(String[] paths) {
        this.paths = paths;
    }

    public final DataSource getResource(int id, int index) {
        return BitmapRegions.resolveScale(id, index, null, this.paths);
    }
}
