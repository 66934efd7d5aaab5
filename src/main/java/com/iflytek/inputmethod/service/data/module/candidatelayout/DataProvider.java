/*
 * Contract for fetching candidate layout data: a root layout sized to given dimensions, screen
 * settings, and several components looked up by schema ID, plus a release call.
 */
package com.iflytek.inputmethod.service.data.module.candidatelayout;

import android.util.SparseArray;

public interface DataProvider {
	
	RootLayout getLayoutData(int width, int height, int maxWidth, boolean fullScreenEnter, String schemaID);
	
	void release();
	
	SparseArray<SingleLayerSet> getWidgets(String schemaID);
	
	CandidateLayout getBalloon(String schemaID);
	
	ComposingItem getComponent(String schemaID);
	
	ComposingItem getCloudComponent(String schemaID);
	
	SingleLayerSet getSwitchHand(String schemaID);
	
	ScreenConfig getScreenConfig();
	
	SkinLayoutSet getSearchCandidate(String schemaID);
}
