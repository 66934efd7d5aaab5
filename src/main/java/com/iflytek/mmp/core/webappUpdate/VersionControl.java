/*
 * Holds native client version bounds and an update type, tied to one manifest info.
 */
package com.iflytek.mmp.core.webappUpdate;

public class VersionControl {
	
	public int nativeClientVersionTo;
	public int nativeClientVersionFrom;
	public int updateType;
	
	public VersionControl(WebAppUpdateManifestInfo info){
		manifestInfo = info;
	}
	
	/**
	 * Set only by the constructor; the public int fields start at zero.
	 */
	final WebAppUpdateManifestInfo manifestInfo;
}
