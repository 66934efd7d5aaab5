/*
 * Holds one remote manifest parsed by updateFromNetwork: its version, update frequency,
 * version-control values and ordered file paths.
 */
package com.iflytek.mmp.core.webappUpdate;

import java.util.concurrent.CopyOnWriteArrayList;

public class WebAppUpdateManifestInfo
{
  public int updateFrequency;
  public CopyOnWriteArrayList<String> fileList = new CopyOnWriteArrayList<String>();
  public String version;
  public VersionControl versionControl = new VersionControl(this);
}
