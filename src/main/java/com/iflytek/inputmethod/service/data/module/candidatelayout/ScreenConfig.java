/*
 * Holds screen layout settings: supported resolution names, a default resolution, and KeyInfo
 * layouts keyed by index with one selected. findConfig resolves a screen size against the
 * resolutions, getLayouts and getSelectedLayout read the stored layouts, and setDefaultIndex also
 * resets the selection.
 */
package com.iflytek.inputmethod.service.data.module.candidatelayout;

import android.util.SparseArray;

import com.iflytek.inputmethod.service.data.BitmapRegions;
import com.iflytek.inputmethod.service.data.source.DataSource;
import com.iflytek.inputmethod.status.ImeStatus;

import java.util.ArrayList;

public final class ScreenConfig {
    
	private String[] resolutions;
	
	private SparseArray<KeyInfo> layouts;
	
	private String defaultResolution;
	
	private String label;
	
	private String name;
	
	private int defaultIndex;
	
	private int selectedIndex;
	
    private float scale;
	
	public final DataSource findConfig(int width, int height) {
		
		DataSource result = BitmapRegions.resolveScale(width, height, defaultResolution, resolutions);
		// A result without a resolution means no match, and the method then returns null, so
		// callers must handle null.
		if (result.resolution == null) {
			if(ImeStatus.isInitialized()){
			    // the message is built but never written anywhere
			    StringBuilder sb = new StringBuilder();
			    sb.append("Screen Width:");
			    sb.append(width);
			    sb.append(", Screen Height:");
			    sb.append(height);
			    sb.append(", Default Res:");
			    sb.append(defaultResolution);
			    sb.append(", Resolution:");
			    sb.append(resolutions);
			}
			result = null;
		}
		
		return result;
	}

    public final void setScale(float scale) {
        this.scale = scale;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final void setResolutions(String[] resolutions) {
        this.resolutions = resolutions;
    }

    public final void setDefaultResolution(String resolution) {
        this.defaultResolution = resolution;
    }

    /**
     * The map is created on first use, and a second put at the same index replaces the earlier
     * layout.
     */
    public final void putLayout(int index, KeyInfo layout) {
        if (layouts == null) {
        	layouts = new SparseArray<KeyInfo>();
        }
        layouts.put(index, layout);
    }
    
    /**
     * Returns null, not an empty list, when no layout was ever added; entries come out in
     * ascending index order, as SparseArray keeps its keys sorted.
     */
    public final ArrayList<KeyInfo> getLayouts() {
        ArrayList<KeyInfo> keys = null;
        if (layouts != null) {
        	for (int i = 0; i < layouts.size(); i++) {
        		if (keys == null) {
        			keys = new ArrayList<KeyInfo>();
        		}
        		KeyInfo layout = layouts.valueAt(i);
        		keys.add(layout);
        	}
        }
        return keys;
    }
    
    public final KeyInfo getSelectedLayout() {
    	KeyInfo layout = null;
    	if (layouts != null) {
    		// Null when nothing is stored at the selected index, e.g. after setSelectedIndex with
    		// an index never passed to putLayout.
    		layout = layouts.get(selectedIndex);
    	}
    	return layout;
    }
    
    public final void setDefaultIndex(int defaultIndex){
    	this.defaultIndex = defaultIndex;
    	// Setting the default also moves the selection to it, so calling setDefaultIndex after
    	// setSelectedIndex overwrites the selection.
    	selectedIndex = this.defaultIndex;
    }

	public final int getSelectedIndex() {
		return selectedIndex;
	}

	public final void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}
}
