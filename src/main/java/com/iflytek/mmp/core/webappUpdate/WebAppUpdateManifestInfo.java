package com.iflytek.mmp.core.webappUpdate;

import java.util.concurrent.CopyOnWriteArrayList;

public class WebAppUpdateManifestInfo
{
  public int updateFrequency;
  public CopyOnWriteArrayList<String> fileList = new CopyOnWriteArrayList<String>();
  public String version;
  public WebAppUpdateManifestInfo$VersionControl versionControl = new WebAppUpdateManifestInfo$VersionControl(this);
}
