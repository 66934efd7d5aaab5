/*
 * Serves parsed layout data through DataProvider, creating each of its three loaders on first
 * request and keeping it for later calls. getLayoutData delegates to a LayoutDataParser and
 * getScreenConfig to a LayoutInfoLoader. The five component getters share one
 * KeyboardLayoutLoader, look up an object by number and name, and cast it to the requested type.
 * release clears the loaders' caches but keeps the loaders.
 */
package com.iflytek.inputmethod.service.data.module.candidatelayout;

import android.content.Context;
import android.util.SparseArray;

import com.iflytek.inputmethod.service.data.ipc.ValueHolder;
import com.iflytek.inputmethod.service.data.layout.KeyboardLayoutLoader;
import com.iflytek.inputmethod.service.data.layout.LayoutDataParser;
import com.iflytek.inputmethod.service.data.layout.LayoutInfoLoader;

public final class LayoutManager implements ValueHolder, DataProvider {
	
	private Context context;
	
	private KeyboardLayoutLoader componentLoader;
	
	private LayoutDataParser layoutLoader;
	
	private LayoutInfoLoader screenLoader;
	
	public LayoutManager(Context context) {
		this.context = context;
	}
	
	/**
	 * Exposes the manager itself as the held value.
	 */
	@Override
	public final Object getValue() {
		return this;
	}
	
	@Override
	public final void release2() {
	}
	
	@Override
	public final RootLayout getLayoutData(int width, int height, int maxWidth, boolean fullScreenEnter, String schemaID) {
		
		if (layoutLoader == null) {
			// The parser is built once, from the first schemaID seen; later calls reuse it
			// whatever schemaID they pass. Integer.valueOf throws NumberFormatException for a null
			// or non-numeric schemaID.
			layoutLoader = new LayoutDataParser(context, Integer.valueOf(schemaID));
		}
		
		return layoutLoader.parseLayout(width, height, maxWidth, fullScreenEnter);
	}
	
	@Override
	public final ScreenConfig getScreenConfig() {
		if (screenLoader == null) {
			screenLoader = new LayoutInfoLoader(this.context);
		}
		return screenLoader.loadLayoutInfo();
	}
	
	@Override
	public final SparseArray<SingleLayerSet> getWidgets(String schemaID) {
		SparseArray<SingleLayerSet> result = null;
		if (componentLoader == null) {
			// The first schemaID used by any of the five component getters fixes this shared
			// loader for all of them.
			componentLoader = new KeyboardLayoutLoader(context, Integer.valueOf(schemaID));
		}
		Object loaded = componentLoader.getObject(28, "Widget");
		if (loaded != null) {
			// A null lookup passes through as null; the cast checks only that the object is a
			// SparseArray, not its element type.
			result = (SparseArray<SingleLayerSet>) loaded;
		}
		return result;
	
	}
	
	@Override
	public final CandidateLayout getBalloon(String schemaID) {
		CandidateLayout result = null;
		if (componentLoader == null) {
			componentLoader = new KeyboardLayoutLoader(context, Integer.valueOf(schemaID));
		}
		// The component getters differ only in the number and name they pass and the type they
		// cast to.
		Object loaded = componentLoader.getObject(11, "Balloon");
		if (loaded != null) {
			result = (CandidateLayout) loaded;
		}
		return result;
	}
	
	@Override
	public final ComposingItem getComponent(String schemaID) {
		ComposingItem result = null;
		if (componentLoader == null) {
			componentLoader = new KeyboardLayoutLoader(context, Integer.valueOf(schemaID));
		}
		Object loaded = componentLoader.getObject(10, "Comp");
		if (loaded != null) {
			result = (ComposingItem) loaded;
		}
		return result;
	}
	
	@Override
	public final ComposingItem getCloudComponent(String schemaID) {
		ComposingItem result = null;
		if (componentLoader == null) {
			componentLoader = new KeyboardLayoutLoader(context, Integer.valueOf(schemaID));
		}
		// Same number as getComponent with a different name, and the result is cast to the same
		// ComposingItem type.
		Object loaded = componentLoader.getObject(10, "CloudComp");
		if (loaded != null) {
			result = (ComposingItem) loaded;
		}
		return result;
	}
	
	@Override
	public final SingleLayerSet getSwitchHand(String schemaID) {
		SingleLayerSet result = null;
		if (componentLoader == null) {
			componentLoader = new KeyboardLayoutLoader(context, Integer.valueOf(schemaID));
		}
		Object loaded = componentLoader.getObject(29, "SwitchHand");
		if (loaded != null) {
			result = (SingleLayerSet) loaded;
		}
		return result;
	}
	
	@Override
	public final SkinLayoutSet getSearchCandidate(String schemaID) {
		SkinLayoutSet result = null;
		if (componentLoader == null) {
			componentLoader = new KeyboardLayoutLoader(context, Integer.valueOf(schemaID));
		}
		Object loaded = componentLoader.getObject(37, "Search_Candidate");
		if (loaded != null) {
			result = (SkinLayoutSet) loaded;
		}
		return result;
	}
	
	/**
	 * The loaders are kept, so later requests go through the same loaders with their original
	 * schemaID.
	 */
	@Override
	public final void release() {
		if (layoutLoader != null) {
			layoutLoader.clearMapCache();
		}
		if (componentLoader != null) {
			componentLoader.clearCache();
			componentLoader.clearMapCache();
		}
	}
}
