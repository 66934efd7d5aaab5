/*
 * Keeps recycled grids in one last-in-first-out list per type, and types must lie below the count
 * set by setGridTypeCount.
 */
package com.iflytek.inputmethod.input.view.grid;

import java.util.ArrayList;

public final class ScrapCache {
    private ArrayList<Grid>[] scrapTypes;
    private int gridTypeCount;

    /**
     * The lists are reallocated only when the count grows; otherwise they are emptied and kept,
     * even when larger than needed.
     */
    public final void setGridTypeCount(int gridTypeCount) {
        if (gridTypeCount <= 0) {
            throw new IllegalArgumentException("Can't have a gridTypeCount < 1");
        }
        if (scrapTypes == null || gridTypeCount > scrapTypes.length) {
            scrapTypes = new ArrayList[gridTypeCount];
            for (int i = 0; i < gridTypeCount; ++i) {
                scrapTypes[i] = new ArrayList<Grid>();
            }
        } else {
            clearScraps();
        }
        this.gridTypeCount = gridTypeCount;
    }

    /**
     * A negative type passes this check but fails on the array index.
     */
    public final void addScrap(Grid scrap, int type) {
        if (type >= gridTypeCount) {
            throw new IllegalArgumentException("Can't add a scrap width type > gridTypeCount.");
        }
        scrapTypes[type].add(scrap);
    }

    /**
     * Returns the most recently added scrap of the type, or null when there is none.
     */
    public final Grid getScrap(int type) {
        if (type >= gridTypeCount) {
            throw new IllegalArgumentException("Can't get a scrap width type > gridTypeCount.");
        }
        Grid scrap = null;
        int count = scrapTypes[type].size();
        if (count > 0) {
            scrap = scrapTypes[type].remove(count - 1);
        }
        return scrap;
    }

    public final void clearScraps() {
        if (scrapTypes != null) {
            for (int i = 0; i < scrapTypes.length; ++i) {
                scrapTypes[i].clear();
            }
        }
    }
}
