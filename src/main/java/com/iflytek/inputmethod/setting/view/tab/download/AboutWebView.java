/*
 * Shows a bundled or downloaded HTML page inside a WebView and sets the hosting Activity's title
 * to match. loadPage picks the page from the intent's "web" extra or the default locale, and
 * prefers a copy in the app's files directory over the asset. For the user-improvement page only,
 * it acquires an external service, queries page info once connected, and onBasicInfo may start a
 * download whose callbacks move the file into the local path for the next load. onInit must run
 * before loadPage, because loadPage looks up the WebView in the inflated contentView; release
 * stops the query and any pending download.
 */
package com.iflytek.inputmethod.setting.view.tab.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import com.iflytek.common.lib.net.task.DownloadTask;
import com.iflytek.common.lib.download.listener.DownloadListener;
import com.iflytek.common.lib.download.request.DownloadRequest;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.service.assist.blc.entity.AboutInfo;
import com.iflytek.inputmethod.service.assist.blc.entity.BasicInfo;
import com.iflytek.inputmethod.service.assist.blc.listener.BasicInfoCallback;
import com.iflytek.inputmethod.service.assist.blc.listener.OperationService;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.servicemanager.ConnectionListener;
import com.iflytek.inputmethod.servicemanager.ServiceManager;
import com.iflytek.inputmethod.setting.view.BaseExpressionView;
import com.iflytek.inputmethod.smartisan.R;

import java.io.File;
import java.util.Locale;

public final class AboutWebView
  extends BaseExpressionView
  implements DownloadListener, ConnectionListener, BasicInfoCallback
{
  /**
   * Asset URL of the current page, rebuilt on every loadPage call.
   */
  String assetUrl;
  private AboutInfo aboutInfo;
  private View contentView;
  private String downloadFilePath;
  /**
   * Files-directory path of the current page; the download target and the copy preferred over the
   * asset.
   */
  private String localFilePath;
  private OperationService infoLoader;
  private DownloadRequest downloader;
  private ExternalAssistManager externalService;
  /**
   * Id returned by the info query; release only reports it when it is positive.
   */
  private long requestId;
  private String pageName;
  
  public AboutWebView(Context context)
  {
    super(context);
  }
  
  @Override
  public final int getPageType()
  {
    return 5632;
  }
  
  @Override
  public final View getContentView()
  {
    return this.contentView;
  }
  
  @Override
  public final void onInit(Intent intent)
  {
    this.contentView = LayoutInflater.from(this.context).inflate(R.layout.web_view, null);
  }
  
  /**
   * Queries page info with the held timestamp, or the epoch string when there is none, so a first
   * query compares against the oldest possible time. The listener is registered before the query
   * so the result reaches onBasicInfo. This needs externalService, which loadPage sets only for
   * the user-improvement page.
   */
  private void loadAboutInfo()
  {
    String timestamp = "1970-01-01 00:00:00";
    if ((this.aboutInfo != null) && (this.aboutInfo.getTimestamp() != null)) {
      timestamp = this.aboutInfo.getTimestamp();
    }
    this.infoLoader = this.externalService.getUploadConfig();
    if (this.infoLoader != null) {
      this.infoLoader.registerListener(this);
      this.requestId = this.infoLoader.queryCountByKeys(timestamp, Locale.CHINESE.getLanguage());
    }
  }
  
  /**
   * A null or empty URL starts nothing. Any existing file at the target is deleted first, so until
   * a download finishes the next loadPage falls back to the bundled asset.
   */
  private void downloadHtml(String url, String filename)
  {
    if ((url != null) && (url.length() > 0))
    {
      File file = new File(filename);
      if (file.exists()) {
        file.delete();
      }
      if (DebugLog.isEnabled()) {
        DebugLog.log("HtmlView", "download about html url : " + url);
      }
      this.downloader = new DownloadTask((byte) 0);
      this.downloader.setListener(this);
      this.downloader.start(url, null, filename, false, null);
    }
  }
  
  @Override
  public final void loadPage(Intent intent)
  {
    if (intent != null)
    {
      // Extra 1 selects the user-improvement page and 2 the privacy statement. Any other value,
      // including a missing extra, selects the about page in English or Chinese by the default
      // locale language.
      final int web = intent.getIntExtra("web", 0);
      if (web == 1)
      {
        this.pageName = "UserImprovement.html";
        this.localFilePath = (this.context.getFilesDir().getAbsolutePath() + File.separator + this.pageName);
      }
      else if (web == 2)
      {
        this.pageName = "Privacy_Statement.html";
        this.localFilePath = (this.context.getFilesDir().getAbsolutePath() + File.separator + this.pageName);
      }
      else if (Locale.getDefault().getLanguage().equalsIgnoreCase(Locale.ENGLISH.getLanguage()))
      {
        this.pageName = "about_en.html";
        this.localFilePath = (this.context.getFilesDir().getAbsolutePath() + File.separator + this.pageName);
      }
      else
      {
        this.pageName = "about_zh.html";
        this.localFilePath = (this.context.getFilesDir().getAbsolutePath() + File.separator + this.pageName);
      }
      final WebView webView = (WebView)this.contentView.findViewById(R.id.webview);
      webView.getSettings().setJavaScriptEnabled(true);
      webView.setWebViewClient(new AboutWebViewClient(this));
      Locale.getDefault().getLanguage();
      int titleId;
      if (this.pageName.equals("UserImprovement.html"))
      {
        titleId = R.string.setting_user_experience_title;
        webView.setBackgroundResource(R.color.wizard_back_color);
        webView.setVerticalScrollBarEnabled(true);
        
      }else if (this.pageName.equals("Privacy_Statement.html")){
        titleId = R.string.setting_priv_statement_title;
        this.aboutInfo = null;
        webView.setBackgroundResource(R.color.wizard_back_color);
        webView.setVerticalScrollBarEnabled(true);

      }else{
        titleId = R.string.setting_version_info;
        webView.setBackgroundResource(R.color.wizard_back_color);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
      }

      this.localFilePath = (this.context.getFilesDir().getAbsolutePath() + File.separator + this.pageName);
      this.assetUrl = ("file:///android_asset/about/" + this.pageName);
      // A downloaded copy in the files directory takes precedence over the bundled asset.
      if (new File(this.localFilePath).exists()) {
        webView.loadUrl("file://" + this.localFilePath);
      } else {
        webView.loadUrl(this.assetUrl);
      }
      // The fixed title resource is used when no info is held or its title is empty or the literal
      // text "null".
      if ((this.aboutInfo == null) || (TextUtils.isEmpty(this.aboutInfo.getTitle())) || ("null".equalsIgnoreCase(this.aboutInfo.getTitle()))) {
        ((Activity)this.context).setTitle(titleId);
      } else {
        ((Activity)this.context).setTitle(this.aboutInfo.getTitle());
      }
      if (this.pageName.equals("UserImprovement.html"))
      {
        // If the service is not yet connected, this view registers for the connection and
        // onConnected starts the query later.
        this.externalService = ((ExternalAssistManager)ServiceManager.acquire(this.context, 48));
        if (this.externalService.isConnected()) {
          loadAboutInfo();
        } else {
          this.externalService.addListener(this);
        }
      }
    }
  }
  
  @Override
  public final void onShown() {}
  
  @Override
  public final void release()
  {
    // Reports the query id as the last update time, if a query was made, before resetting the
    // loader.
    if (this.infoLoader != null)
    {
      if (this.requestId > 0L) {
        this.infoLoader.setLastUpdateTime(this.requestId);
      }
      this.infoLoader.reset();
    }
    if (this.downloader != null) {
      this.downloader.cancel();
    }
  }
  
  @Override
  public final void onConnected()
  {
    loadAboutInfo();
  }
  
  @Override
  public final void onDisconnected() {}
  
  @Override
  public final void onDownloadBegin(long requestId, String url, String filepath, String contentType, DownloadRequest request)
  {
    // A download aimed at the local page path first removes the old copy, compared
    // case-insensitively.
    if (this.localFilePath.equalsIgnoreCase(filepath)) {
      new File(this.localFilePath).delete();
    }
    this.downloadFilePath = filepath;
  }
  
  @Override
  public final void onDownloadProgress(long requestId, int progress, DownloadRequest request) {}
  
  @Override
  public final void onDownloadFinished(String filepath, DownloadRequest request)
  {
    // The path reported here replaces the one saved at download begin. The file is renamed to
    // localFilePath, so it is shown on the next loadPage.
    this.downloadFilePath = filepath;
    if (this.downloadFilePath != null)
    {
      File file = new File(this.downloadFilePath);
      if (file.exists())
      {
        if (DebugLog.isEnabled()) {
          DebugLog.log("HtmlView", "download about html finish : " + this.downloadFilePath);
        }
        file.renameTo(new File(this.localFilePath));
      }
    }
  }
  
  @Override
  public final void onDownloadError(int error, String errorMsg, DownloadRequest request)
  {
    if (DebugLog.isEnabled()) {
      DebugLog.log("HtmlView", "download about html error : " + error);
    }
    // Removes the partial file recorded at download begin, if any.
    if (this.downloadFilePath != null)
    {
      File file = new File(this.downloadFilePath);
      if (file.exists()) {
        file.delete();
      }
    }
  }
  
  @Override
  public final void onBasicInfo(int resultType, BasicInfo basicInfo, long requestTime, int errorCode)
  {
    // Only result type 0 with non-null info is handled; all other results are ignored.
    if ((resultType == 0) && (basicInfo != null))
    {
      AboutInfo info = (AboutInfo)basicInfo;
      if (info.needsUpdate())
      {
        String timestamp = null;
        if (this.aboutInfo != null) {
          timestamp = this.aboutInfo.getTimestamp();
        }
        // Appends a bg parameter with the right separator, so "a?b=1" becomes "a?b=1&bg=white" and
        // "a" becomes "a?&bg=white".
        if (info.getUrl().contains("?")) {
          info.setLinkUrl(info.getUrl() + "&bg=white");
        } else {
          info.setLinkUrl(info.getUrl() + "?&bg=white");
        }
        // A download starts when the reported timestamp differs, ignoring case, from the held one,
        // which is null when no info is held. With an equal timestamp it still downloads if no
        // local copy exists yet.
        if ((info.getTimestamp() != null) && (!info.getTimestamp().equalsIgnoreCase(timestamp)))
        {
          this.pageName.equals("UserImprovement.html");
          downloadHtml(info.getUrl(), this.localFilePath);
        }
        else if (!new File(this.localFilePath).exists())
        {
          downloadHtml(info.getUrl(), this.localFilePath);
        }
      }
    }
  }
}
