/*
 * Keeps an offline web app's cached files current, using a hidden WebView as the loader.
 * getFullURL compares the lastFileModifiedTime in the bundled manifest (in assets or a data
 * folder) with the value stored in SharedPreferences. If the bundled one is newer, it copies the
 * bundle's files into the WebView cache folder and cache database. startUpdateCheck then loads the
 * remote manifest page, and a JSON string passed to setManifestInfo decides whether to fetch the
 * listed files one at a time, chained through onPageFinished. Both paths report through
 * UpdateListener and store the new version only when files were updated, and getFullURL must run
 * before startUpdateCheck.
 */
package com.iflytek.mmp.core.webappUpdate;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.webkit.CacheManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.iflytek.util.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @des 离线包升级的管理
 *
 */
public class WebAppUpdateManager extends WebView {
	public static String filePrefix = "file://";
	public static String assetPrefix = filePrefix + "/android_asset/";
	public static String dataPrefix = filePrefix + "/data/data/";
	/** TAG 为了便于错误定位 */
	final static String TAG = WebAppUpdateManager.class.getSimpleName();
	/**
	 * Serves twice: as the key searched for in the manifest, and as the suffix of the
	 * SharedPreferences key built by getCacheKeyName.
	 */
	private static String lastModifiedKey = "lastFileModifiedTime";
	/** updatedFilesIndex 更新文件计数器 */
	int updatedFilesIndex;
	/** manifestInfo 更新的文件清单 */
	WebAppUpdateManifestInfo manifestInfo;
	/** context 更新的上下文 */
	private Context context;
	/**
	 * Set by getFullURL; every path and key method below depends on these three, so calls made
	 * before getFullURL see null.
	 */
	private String relativeHomeUrl;
	private String urlPrefix;
	private String baseUrl;
	private SharedPreferences preferences;
	private SharedPreferences.Editor preferencesEditor;
	UpdateListener listener;
	/**
	 * Used to build the manifest path and, in onPageFinished, to tell the manifest page apart from
	 * listed files so it does not count toward progress.
	 */
	static String manifestFileName = "manifest.html";
	/**
	 * Set by updateBegin; updateComplete logs the milliseconds elapsed since then.
	 */
	private long startTime;

	/**@des 更新过程的回调接口
	 * 
	 */
	public interface UpdateListener {

		/**@des 更新离线资源时回调函数
		 * @param type 为0 表示离线资源包初始化更新 为1，表示离线资源包的增量更新
		 *
		 */
		public void onUpdateStart(int type);

		/**@des 更新离线资源完成时的回调函数
		 * @param type 为0 表示离线资源包初始化更新 为1，表示离线资源包的增量更新
		 * @param hasNewFilesUpdate 返回是否有更新
		 *
		 */
		public void onUpdateFinish(int type, boolean hasNewFilesUpdate);

		/**@des 更新离线资源时回调进度函数
		 * @param progress 进度0到100
		 *
		 */

		public void onUpdateProgress(int progress);

	}

	@SuppressLint("SetJavaScriptEnabled")
	public WebAppUpdateManager(Context context, UpdateListener listener) {
		super(context);
		this.setId(101);
		WebSettings webSettings = this.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setPluginsEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		this.setWebViewClient(new IFlyWebViewClient());
		this.context = context;
		this.listener = listener;
		preferences = context.getSharedPreferences("webAppUpdate",
				Activity.MODE_PRIVATE);
		preferencesEditor = preferences.edit();
		manifestInfo = new WebAppUpdateManifestInfo();
		// 4.2以下的系统会把对象的全部公有方法（含getClass，可借反射执行代码）开放给页面脚本，故只在4.2及以上添加
		if (Build.VERSION.SDK_INT >= 17) {
			// Page script reaches this object's exposed methods under the name WebAppUpdate.
			this.addJavascriptInterface(this, "WebAppUpdate");
		}
	}

	/**判断是否需要进行离线包增量更新
	 * @param urlPrefix 动态访问的webApp的url前缀
	 * @param baseUrl 初始离线包的访问前缀，如"file:///android_asset/"</br>
	 * @param relativeHomeUrl 相对地址，即放在配置文件中的内容，如"webapp_mmpwiki1/index.html"
	 * @return 得到页面的完整访问路径
	 */
	public String getFullURL(String urlPrefix, String baseUrl, String relativeHomeUrl) {
		this.urlPrefix = urlPrefix;
		this.baseUrl = baseUrl;
		this.relativeHomeUrl = relativeHomeUrl;
		// Type 0 path: runs only when the bundled manifest is newer than the stored version;
		// judgeIsUpdateFromLocal has already put that version into manifestInfo.version for
		// updateComplete to save.
		if (judgeIsUpdateFromLocal()) {
			updateBegin(0);
			String deleteFolder = getFirstPathSegment(relativeHomeUrl);
			boolean copied = copyFiles(deleteFolder);
			if (copied) {
				if (baseUrl.startsWith(dataPrefix)) {
					deleteDirectory(baseUrl.split(filePrefix)[1] + deleteFolder);
				}
			}
			// A failed copy still ends the update, but with false, so the stored version stays old
			// and the copy is tried again on the next call.
			updateComplete(0, copied);
		}
		// The returned URL is the same whether or not anything was copied.
		return urlPrefix + relativeHomeUrl;
	}

	/**对比该离线包的缓存版本信息和本地缓存的版本信息
	 * @return 文件是否已有更新
	 */
	private boolean judgeIsUpdateFromLocal() {
		boolean result = false;
		try {
			// get the manifest file inputStream
			String mainifestFilePath = getManifestPath(relativeHomeUrl);
			InputStream inputStream;
			if (baseUrl.startsWith(assetPrefix)) {
				AssetManager assetManager = context.getAssets();
				inputStream = assetManager.open(mainifestFilePath);
			} else {
				inputStream = new FileInputStream(baseUrl.split(filePrefix)[1] + mainifestFilePath);
			}
			InputStreamReader istr = new InputStreamReader(inputStream);
			BufferedReader bufReader = new BufferedReader(istr);
			// to get the lastModifiedFrom
			String line;
			String remoteLastModifiedTime = "";
			// Stops at the first line holding the key in either quoting style, :' or : '.
			for (line = bufReader.readLine(); line != null; line = bufReader.readLine()) {
				if (line.contains(lastModifiedKey)) {
					if (line.indexOf(":'") != -1) {
						// For a line like lastFileModifiedTime:'<time>', splitting on :' and
						// dropping quotes leaves "<time>,", and the trailing comma is removed
						// below; only the text after the first :' is kept.
						remoteLastModifiedTime = line.split(":'")[1].replaceAll("'", "");
						break;
					} else if (line.indexOf(": '") != -1) {
						remoteLastModifiedTime = line.split(": '")[1].replaceAll("'", "");
						break;
					}
				}
			}
			inputStream.close();
			// in the case the version syntax is wrong(generate by json not string)
			int lastIndexOfComma = remoteLastModifiedTime.lastIndexOf(",");
			int length = remoteLastModifiedTime.length();
			if (lastIndexOfComma == length - 1) {
				remoteLastModifiedTime = remoteLastModifiedTime.substring(0, length - 1);
			}
			String versionCache = preferences.getString(getCacheKeyName(), "Thu, 1 Jan 1970 00:00:01 GMT");
			// If no key line was found the string is empty, Date cannot parse it, and the catch
			// returns false; the preference default one second past the epoch makes any real time
			// count as newer on first run.
			Date remoteDate = new Date(remoteLastModifiedTime);
			Date localDate = new Date(versionCache);
			boolean isUpdate = remoteDate.after(localDate);
			if (isUpdate) {
				manifestInfo.version = remoteLastModifiedTime;
				result = true;
			}
		} catch (Exception e) {
			LogUtil.e(TAG, "judgeIsUpdateFromLocal error", e);
			result = false;
		}
		LogUtil.i(TAG, "judgeIsUpdateFromLocal end, rusult is " + result);
		return result;
	}

	private String getCacheKeyName() {
		return baseUrl + getFirstPathSegment(relativeHomeUrl) + "_" + lastModifiedKey;
	}

	/**解析从远程地址获取的文件清单，得到版本信息
	 * @param jobjStr 服务器获取的json字符串：从manifest.html 获取
	 */
	public void setManifestInfo(String jobjStr) {
		try {
			LogUtil.i(TAG, "setManifestInfo begin, jobjStr is " + jobjStr);
			// onUpdateStart fires before parsing, so if the JSON is malformed or lacks the key,
			// the catch only logs and no onUpdateFinish follows for this call.
			updateBegin(1);// 区分初始化更新(type为0)和增量更新(type为1)
			JSONObject jobj = new JSONObject(jobjStr);
			String versionRemote = jobj.getString(lastModifiedKey);
			String versionCache = preferences.getString(getCacheKeyName(), "Thu, 1 Jan 1970 00:00:01 GMT");
			Date remoteDate = new Date(versionRemote);
			Date localDate = new Date(versionCache);
			// Only a strictly later remote time starts a download; an equal or older time finishes
			// at once with false.
			boolean isUpdate = remoteDate.after(localDate);
			if (isUpdate) {
				updateFromNetwork(jobj);
			} else {
				updateComplete(1, false);
			}
		} catch (Exception e) {
			LogUtil.e(TAG, "setManifestInfo error", e);
		}
	}

	private void updateFromNetwork(JSONObject jobj) {
		try {
			LogUtil.i(TAG, "updateFromNetwork begin");
			// A fresh manifestInfo drops any file list from earlier checks, so the list and the
			// counter reset together.
			manifestInfo = new WebAppUpdateManifestInfo();
			manifestInfo.version = jobj.getString(lastModifiedKey);
			// getInt, getJSONArray and getJSONObject throw on a missing key, so a manifest without
			// updateFrequency, fileList or versionControl ends in the catch before any file loads.
			manifestInfo.updateFrequency = jobj.getInt("updateFrequency");
			JSONArray jArry = jobj.getJSONArray("fileList");
			if (jArry != null && jArry.length() > 0) {
				for (int i = 0; i < jArry.length(); i++) {
					String item = (String) jArry.get(i);
					manifestInfo.fileList.add(item);
				}
			}
			JSONObject versionControl = jobj.getJSONObject("versionControl");
			manifestInfo.versionControl.nativeClientVersionFrom = versionControl.getInt("nativeClientVersionFrom");
			manifestInfo.versionControl.nativeClientVersionTo = versionControl.getInt("nativeClientVersionTo");
			manifestInfo.versionControl.updateType = versionControl.getInt("updateType");
			updatedFilesIndex = 0;
			// Only the first file is loaded here; onPageFinished loads each next one, so only one
			// page is in flight at a time.
			updateFile(updatedFilesIndex);
		} catch (Exception e) {
			LogUtil.e(TAG, "updateFromNetwork error", e);
		}
	}

	/*--------------------------------以下为webview内部实现功能代码------------------------------------------*/

	public void startUpdateCheck() {
		LogUtil.i(TAG, "startUpdateCheck begin");
		// The manifest is loaded from urlPrefix plus the home page's folder, e.g.
		// "webapp_mmpwiki1/manifest.html".
		if (relativeHomeUrl != null && !relativeHomeUrl.equals("")) {
			String mainifestFilePath = getManifestPath(relativeHomeUrl);
			this.loadUrl(urlPrefix + mainifestFilePath);
		} else {
			LogUtil.e(TAG, "relativeHomeUrl is null, startUpdate fail. You should call method getFullURL first");
		}
	}

	private void updateFile(int index) {

		int fileCount = manifestInfo.fileList.size();
		LogUtil.i(TAG, "updateFile, index is " + index + " ,fileList size is " + fileCount);
		// Nothing loads when the list is empty or the counter has reached its end; callers pass
		// updatedFilesIndex, so the guard and the index agree.
		if (fileCount > 0 && updatedFilesIndex < fileCount) {
			String url = manifestInfo.fileList.get(index);
			String fullUrl = urlPrefix + url;
			this.loadUrl(fullUrl);
			LogUtil.i(TAG, "updateFile start, url is " + url);
		}
	}

	private void updateBegin(int updateType) {
		LogUtil.i(TAG, "updateBegin, updateType : " + updateType);
		listener.onUpdateStart(updateType);
		this.startTime = System.currentTimeMillis();
	}

	final void updateComplete(int updateType, boolean hasNewFileUpdate) {
		LogUtil.i(TAG, "updateComplete, updateType : " + updateType + " ,hasNewFileUpdate : " + hasNewFileUpdate
				+ " ,duration time : " + (System.currentTimeMillis() - startTime));// 更新完成
		if (hasNewFileUpdate) {// 如果有更新的文件，那么需要更新该离线包的SharePerference
			preferencesEditor.putString(getCacheKeyName(), manifestInfo.version);
			preferencesEditor.commit();
		}
		listener.onUpdateFinish(updateType, hasNewFileUpdate);
		Toast.makeText(context, "UpdateComplete", Toast.LENGTH_LONG).show();
	}

	private class IFlyWebViewClient extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			LogUtil.i(TAG, "onPageStarted, url is " + url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			LogUtil.i(TAG, "onPageFinished, url is " + url + " ,updatedFilesIndex is " + updatedFilesIndex);
			// Each finished page other than the manifest counts as one fetched file. With 3 files,
			// integer division gives progress 33, 66 and 100, and the third finish calls
			// updateComplete(1, true) instead of loading another.
			if (!url.endsWith(manifestFileName)) {
				updatedFilesIndex++;
				int fileCount = manifestInfo.fileList.size();
				int progress = ((updatedFilesIndex) * 100) / fileCount;
				LogUtil.i(TAG, "updateProgress, progress : " + progress);
				listener.onUpdateProgress(progress);
				if (updatedFilesIndex == fileCount) {
					updateComplete(1, true);
				} else {
					updateFile(updatedFilesIndex);
				}
			}
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
			LogUtil.i(TAG, "onLoadResource, url is " + url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			LogUtil.i(TAG, "onReceivedError, errorCode is " + errorCode + " ,description is: " + description
					+ " ,failingUrl is " + failingUrl);
		}
	}

	/*-------------------------------基于cache文件的缓存操作--------------------------------------------*/

	/**把离线包中的文件拷贝到webview缓存目录，并写入webview缓存数据库
	 * @param assetChildFolderPath 子文件夹路径
	 * @return 是否拷贝成功
	 */
	private boolean copyFiles(String assetChildFolderPath) {
		try {
			// Copies go to a webviewCache folder under the app cache directory, created on first
			// use.
			String webviewCachePath = context.getCacheDir() + "/webviewCache";
			File webviewCacheFolder = new File(webviewCachePath);
			if (!webviewCacheFolder.exists()) {
				webviewCacheFolder.mkdirs();
			}
			String[] childPaths;
			if (baseUrl.startsWith(assetPrefix)) {
				// Assets are listed through AssetManager and deployed bundles through the file
				// system; a deployed path that is not a directory becomes a single entry.
				childPaths = this.context.getResources().getAssets().list(assetChildFolderPath);
			} else {
				File deployFile = new File(baseUrl.split(filePrefix)[1] + assetChildFolderPath);
				if (deployFile.isDirectory()) {
					childPaths = deployFile.list();
				} else {
					childPaths = new String[] { deployFile.getPath() };
				}
			}
			for (int i = 0, length = childPaths.length; i < length; i++) {
				String childPath = childPaths[i];
				// Names with a dot are taken as files, and anything else as a subfolder to recurse
				// into; a failing subfolder stops the whole copy with false.
				if (childPath.contains(".")) {// 是文件，那么开始复制文件
					childPath = assetChildFolderPath + "/" + childPath;
					InputStream inputStream;
					if (baseUrl.startsWith(assetPrefix)) {
						inputStream = context.getAssets().open(childPath);
					} else {
						inputStream = new FileInputStream(baseUrl.split(filePrefix)[1] + childPath);
					}
					// The cache entry is keyed by the full request URL, and its file name comes
					// from that URL's hash.
					String url = urlPrefix + childPath;
					int hashCode = url.hashCode();
					StringBuffer result = new StringBuffer(8);
					try {
						// 缓存文件名与系统CacheManager一致：url哈希值的8位十六进制
						Method method = CacheManager.class.getDeclaredMethod("appendAsHex", int.class,
								StringBuffer.class);
						method.setAccessible(true);
						method.invoke(null, hashCode, result);
					} catch (Exception e) {
						LogUtil.w(TAG, "appendAsHex reflect error, so use the default code", e);
						// 反射失败时自行补零到8位
						String hashString = Integer.toHexString(hashCode);
						switch (hashString.length()) {
						case 1:
							result.append("0000000");
							break;
						case 2:
							result.append("000000");
							break;
						case 3:
							result.append("00000");
							break;
						case 4:
							result.append("0000");
							break;
						case 5:
							result.append("000");
							break;
						case 6:
							result.append("00");
							break;
						case 7:
							result.append("0");
							break;
						}
						result.append(hashString);
					}
					String fileName = result.toString();
					File outPutFile = new File(webviewCacheFolder, fileName);
					// An older copy under the same name is removed before writing.
					if (outPutFile.exists()) {
						outPutFile.delete();
					}
					OutputStream outputStream = new FileOutputStream(outPutFile);
					// 进行文件的拷贝
					byte[] buffer = new byte[1024];
					int byteCount = 0;
					while ((byteCount = inputStream.read(buffer)) > 0) {
						outputStream.write(buffer, 0, byteCount);
					}
					// Each entry carries the bundle version as its last-modified value; suffixes
					// not listed get an empty type.
					String lastModified = manifestInfo.version;
					// 根据文件后缀确定缓存项的mimeType
					String contentType = "";
					if (childPath.endsWith("html") || childPath.endsWith("htm")) {
						contentType = "text/html";
					} else if (childPath.endsWith("js")) {
						contentType = "application/x-javascript";
					} else if (childPath.endsWith("css")) {
						contentType = "text/css";
					} else if (childPath.endsWith("png")) {
						contentType = "image/png";
					} else if (childPath.endsWith("jpg")) {
						contentType = "image/jpeg";
					} else if (childPath.endsWith("gif")) {
						contentType = "image/gif";
					}
					// The length is read before the streams close; FileOutputStream has no buffer,
					// so the copied bytes are already in the file.
					long contentLength = outPutFile.length();
					inputStream.close();
					outputStream.flush();
					outputStream.close();
					WebViewDatabaseHelper helper = WebViewDatabaseHelper.getInstance(context);
					helper.insertCacheItem(url, fileName, lastModified, contentType, contentLength);
				} else {
					if (!copyFiles(assetChildFolderPath + "/" + childPath)) {
						return false;
					}
				}
			}
			return true;
		} catch (Exception e) {
			LogUtil.e(TAG, "copyFiles error", e);
			return false;
		}
	}

	/*--------------------------------路径拼装的转换------------------------------------------*/

	/**
	 * @return 返回文件清单的路径
	 */
	private static String getManifestPath(String relativeHomeUrl) {
		// Keeps everything before the last slash: "webapp_mmpwiki1/index.html" gives
		// "webapp_mmpwiki1/manifest.html"; without a slash, lastIndexOf returns -1 and subSequence
		// throws.
		return relativeHomeUrl.subSequence(0, relativeHomeUrl.lastIndexOf("/")) + "/" + manifestFileName;
	}

	private static String getFirstPathSegment(String relativeHomeUrl) {
		// Keeps everything before the first slash, so "a/b/index.html" gives "a"; a path with no
		// slash throws.
		String pathSegment = relativeHomeUrl.subSequence(0, relativeHomeUrl.indexOf("/")).toString();
		return pathSegment;
	}

	/**
	 * Deletes children depth-first, because File.delete removes only empty directories, then
	 * removes the path itself, which also works when it is a plain file.
	 */
	private void deleteDirectory(String folderPath) {
		File directory = new File(folderPath);
		if (directory.exists()) {
			if (directory.isDirectory()) {
				File[] files = directory.listFiles();
				for (File file : files) {
					if (file.isDirectory()) {
						deleteDirectory(file.getPath());
					} else {
						file.delete();
					}
				}
			}
			directory.delete();
		}
	}
}
