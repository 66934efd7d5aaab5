package com.iflytek.mmp.core.webappUpdate;

public class WebAppUpdateManifestInfo$VersionControl {
	
	public int nativeClientVersionTo;
	public int nativeClientVersionFrom;
	public int updateType;
	
	public WebAppUpdateManifestInfo$VersionControl(WebAppUpdateManifestInfo info){
		manifestInfo = info;
	}
	
	final WebAppUpdateManifestInfo manifestInfo;
}
