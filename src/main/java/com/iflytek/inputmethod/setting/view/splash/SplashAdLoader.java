/*
 * Requests one splash ad, turns the response into a SplashAdInfo, and later downloads the ad
 * image, fits it to the target and hands it over. requestAd registers this object with the
 * requester taken from the assist manager, and the requester answers through onBasicInfo.
 * onCacheReady starts an image load whose result arrives in onImageLoaded or onImageError. The
 * bitmap goes through a handler so that showBitmap runs on the handler's thread, and cancelRequest
 * drops it if it is still queued. Each step writes a result or timing record to the manager's
 * logger when one exists.
 */
package com.iflytek.inputmethod.setting.view.splash;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.iflytek.common.lib.image.ImageCallback;
import com.iflytek.common.lib.image.UrlImageLoader;
import com.iflytek.common.util.basic.BitmapUtils;
import com.iflytek.common.util.device.DeviceUtils;
import com.iflytek.common.util.device.NetworkTypes;
import com.iflytek.common.util.device.NetworkUtils;
import com.iflytek.inputmethod.service.assist.blc.entity.AppDetail;
import com.iflytek.inputmethod.service.assist.blc.entity.BasicInfo;
import com.iflytek.inputmethod.service.assist.blc.entity.NetAdInfo;
import com.iflytek.inputmethod.service.assist.blc.listener.BasicInfoCallback;
import com.iflytek.inputmethod.service.assist.blc.listener.OperationService;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.assist.log.interfaces.LogSink;
import com.iflytek.inputmethod.setting.view.operation.OperationUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.TreeMap;

public final class SplashAdLoader implements ImageCallback, BasicInfoCallback {
    private static final String splashAdPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "iFlyIME" + File.separator + "splash_ad";
    private ExternalAssistManager adService;
    /**
     * A no-argument Handler takes the looper of the thread that builds the loader, so bitmaps are
     * delivered on that thread.
     */
    private Handler handler = new BitmapHandler(this);
    private Context context;
    private String cacheUrl;
    private UrlImageLoader downloader;
    private OperationService adRequester;
    /**
     * Time at which the latest requestAd call started; onBasicInfo logs its d_cost from this.
     */
    private long requestTime;
    /**
     * Id returned by the last query, handed back in cancelRequest.
     */
    private long requestId;
    private long nativeTime;
    
    /**
     * Package-visible so BitmapHandler can read it when a message is handled; while it is null,
     * results are dropped.
     */
    SplashAdCallback callback;
    
    public SplashAdLoader(Context context, ExternalAssistManager adService) {
        this.context = context;
        this.adService = adService;
        downloader = new UrlImageLoader(context);
    }
    
    public final void setCallback(SplashAdCallback callback) {
        this.callback = callback;
    }
    
    public final void requestAd(int width, int height) {
        requestTime = System.currentTimeMillis();
        // The requester is fetched lazily and this loader is registered with it only once; if the
        // manager returns none, the query is skipped and the next call tries again.
        if (adRequester == null) {
            adRequester = adService.getUploadConfig();
            if (adRequester != null) adRequester.registerListener(this);
        }
        if (adRequester != null) {
            requestId = adRequester.queryWithParams("p0100", DeviceUtils.getOsVersion(), width, height, OperationUtils.getNewUserFlag(adService), OperationUtils.getUserAgent(context));
        }
    }
    
    /**
     * Loads the image with its url as both the address and the cache key, with this loader as the
     * callback, then logs that the native step succeeded.
     */
    public final void onCacheReady(String url) {
        cacheUrl = url;
        downloader.loadImage(url, url, this);
        
        TreeMap<String, String> map = new TreeMap<String, String>();
        map.put("opcode", "FT18002");
        map.put("d_ret", "suc");
        map.put("d_type", "native");
        map.put("d_net", NetworkTypes.getNetworkTypeLabel(NetworkUtils.getNetworkSubtype(context)));
        map.put("d_cost", String.valueOf(System.currentTimeMillis() - nativeTime));
        map.put("d_scene", "0");
        
        LogSink sink = adService.getLogger();
        if (sink != null) {
            sink.recordMap(1, map);
            sink.close();
        }
    }
    
    /**
     * Hands the last request id to the requester's setLastUpdateTime and removes any queued
     * message of code 0, so showBitmap is not called after cancelling.
     */
    public final void cancelRequest() {
        if (adRequester != null) adRequester.setLastUpdateTime(requestId);
        handler.removeMessages(0);
    }
    
    /**
     * For each non-null url, asks the requester to remove the entry keyed by that url; nothing
     * happens without a requester or with a null or empty array.
     */
    public final void prefetchFiles(String[] urls) {
        if (adRequester != null && urls != null && urls.length > 0) {
            for (String url : urls) {
                if (url != null) adRequester.removeByKey(url);
            }
        }
    }
    
    @Override
    public final void onImageLoaded(Bitmap bitmap, String url) {
        int srcWidth = bitmap.getWidth();
        int srcHeight = bitmap.getHeight();
        Bitmap newBitmap = null;
        if (callback != null) {
            int targetWidth = callback.getTargetWidth();
            int targetHeight = callback.getTargetHeight();
            // Uses the smaller of the two ratios so the image fits inside the target; for a
            // 1080x1920 target and a 720x1000 image, the ratios 1.5 and 1.92 give 1.5, so the
            // fitted size is 1080x1500.
            float ratio = (float) targetWidth / srcWidth;
            float ratioH = (float) targetHeight / srcHeight;
            ratio = Math.min(ratio, ratioH);
            int newWidth = (int) (srcWidth * ratio);
            int newHeight = (int) (srcHeight * ratio);
            // Only resize when the fitted image stays within 25% of the target size
            if ((float) (targetWidth - newWidth)/ newWidth < 0.25 && (float) (targetHeight - newHeight) / newHeight < 0.25) {
                // Asks BitmapUtils for a bitmap at the full target size; in the example above the
                // height gap is 420/1500 = 0.28, so no resize happens and null is posted.
                newBitmap = BitmapUtils.resizeBitmap(bitmap, targetWidth, targetHeight);
            }
        }
        // A message is posted even when the bitmap is null or there is no callback, so each loaded
        // image yields exactly one handler message.
        Message msg = Message.obtain();
        msg.what = 0;
        msg.obj = newBitmap;
        handler.sendMessage(msg);
        
        TreeMap<String, String> map = new TreeMap<String, String>();
        map.put("opcode", "FT17001");
        map.put("d_res", NetworkTypes.getNetworkTypeLabel(NetworkUtils.getNetworkSubtype(context)));
        map.put("d_native_sucess_duration", String.valueOf(System.currentTimeMillis() - nativeTime));
        LogSink sink = adService.getLogger();
        if (sink != null) {
            sink.recordMap(1, map);
        }
    }
    
    @Override
    public final void onImageError(String url) {
        // A failed load sends nothing to the callback; only a failure record with the network type
        // is written.
        TreeMap<String, String> map = new TreeMap<String, String>();
        map.put("opcode", "FT17001");
        map.put("d_res_failure", NetworkTypes.getNetworkTypeLabel(NetworkUtils.getNetworkSubtype(context)));
        LogSink sink = adService.getLogger();
        if (sink != null) sink.recordMap(1, map);
    }
    
    @Override
    public final void onBasicInfo(int log_id, BasicInfo obj, long time, int taskId) {
        // Only task 51 is handled; any other task id is ignored.
        switch (taskId) {
        case 51:
            if (obj != null) {
                ArrayList<AppDetail> adInfos = ((NetAdInfo) obj).getAdList();
                if (adInfos != null && !adInfos.isEmpty()) {
                    AppDetail adInfo = adInfos.get(0);
                    if (adInfo != null) {
                        SplashAdInfo info = new SplashAdInfo();
                        // Only the first ad is used, and its fields are copied from AppDetail
                        // getters with other names: the name becomes the ad id, the score the ad
                        // type and the tag the auto-close flag, while the date, description and
                        // category strings are split on semicolons.
                        info.setAdId(adInfo.getName());
                        info.setAdName(adInfo.getIconUrl());
                        info.setAdType(adInfo.getScore());
                        info.setAdLink(adInfo.getSummary());
                        info.setAdText(adInfo.getDownloadUrl());
                        info.setShowTime(adInfo.getCount());
                        info.setImageUrl(adInfo.getAuthor());
                        info.setImageUrls(adInfo.getDate().split(";"));
                        info.setUrlList(adInfo.getDescription().split(";"));
                        info.setDisplayCount(adInfo.getRating());
                        info.setAutoClose(Boolean.parseBoolean(adInfo.getTag()));
                        info.setExtraList(adInfo.getCategory().split(";"));
                        if (callback != null) callback.onAdInfoReady(info);
                        
                        TreeMap<String, String> map = new TreeMap<String, String>();
                        map.put("opcode", "FT18001");
                        map.put("d_ret", "suc");
                        map.put("d_net", NetworkTypes.getNetworkTypeLabel(NetworkUtils.getNetworkSubtype(context)));
                        map.put("d_scene", "0");
                        // Score 0 is logged as native and score 2 as h5; any other score leaves
                        // d_type out.
                        if (adInfo.getScore() == 0) {
                            map.put("d_type", "native");
                        } else if (adInfo.getScore() == 2) {
                            map.put("d_type", "h5");
                        }
                        map.put("d_cost", String.valueOf(System.currentTimeMillis() - requestTime));
                        LogSink sink = adService.getLogger();
                        if (sink != null) {
                            sink.recordMap(1, map);
                            sink.close();
                        }
                        // Leaves the switch, so the failure path below runs only when the
                        // response, its list or its first entry is missing.
                        break;
                    }
                }
            }
            // No usable ad in the response
            if (callback != null) callback.onAdInfoReady((SplashAdInfo) null);
            
            TreeMap<String, String> map = new TreeMap<String, String>();
            map.put("opcode", "FT18001");
            map.put("d_ret", "fail");
            map.put("d_net", NetworkTypes.getNetworkTypeLabel(NetworkUtils.getNetworkSubtype(context)));
            map.put("d_scene", "0");
            // A non-zero log id is logged as the failure; otherwise the response's error
            // description is used, or other when there is no response.
            if (log_id != 0) {
                map.put("d_failure", String.valueOf(log_id));
            } else {
                map.put("d_failure", obj == null ? "other" : ((NetAdInfo) obj).getErrorDescription());
            }
            LogSink sink = adService.getLogger();
            if (sink != null) {
                sink.recordMap(1, map);
                sink.close();
            }
            break;
        }
    }
}
