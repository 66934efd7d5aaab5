/*
 * Fetches operation content over two channels and hands the results to listeners. A
 * PbRequestManager delivers card content to onResult, which stores it for getCardResponse and
 * notifies the OperationLoadListener, while an OperationService taken from the assist manager
 * answers ad and operation-data queries through onBasicInfo. onStart must supply the Context and
 * setAssistService the manager before any load or request, since both are dereferenced there;
 * setMainService and setLoadListener must come before operation-data responses arrive. The first
 * non-null CardDataListener given to a request method is kept for all later responses, and the
 * OperationService is fetched lazily and registered once.
 */
package com.iflytek.inputmethod.setting.view.operation;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.iflytek.business.operation.impl.pb.GetCardContentProtos;
import com.iflytek.business.operation.impl.pb.OnPbResultListener;
import com.iflytek.business.operation.impl.pb.PbRequestManager;
import com.iflytek.common.util.device.DeviceUtils;
import com.iflytek.common.util.device.NetworkTypes;
import com.iflytek.common.util.device.NetworkUtils;
import com.iflytek.inputmethod.service.assist.blc.entity.AppDetail;
import com.iflytek.inputmethod.service.assist.blc.entity.BasicInfo;
import com.iflytek.inputmethod.service.assist.blc.entity.NetAdInfo;
import com.iflytek.inputmethod.service.assist.blc.entity.OperationData;
import com.iflytek.inputmethod.service.assist.blc.entity.OperationDataItem;
import com.iflytek.inputmethod.service.assist.blc.listener.BasicInfoCallback;
import com.iflytek.inputmethod.service.assist.blc.listener.OperationService;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.assist.log.entity.ErrorLog;
import com.iflytek.inputmethod.service.assist.log.interfaces.LogSink;
import com.iflytek.inputmethod.service.main.MainServiceClient;
import com.iflytek.inputmethod.servicemanager.AppService;
import com.iflytek.inputmethod.setting.view.layout.ScreenMetrics;
import com.iflytek.inputmethod.setting.view.operation.card.callback.CardDataListener;

import java.util.ArrayList;
import java.util.TreeMap;

public final class OperationCardLoader extends AppService implements OnPbResultListener, BasicInfoCallback {
    private ExternalAssistManager assistService;
    private OperationService blcManager;
    private Context context;
    private CardDataListener itemCallback;
    private GetCardContentProtos.GetCardContentResponse itemContent;
    private ArrayList<AppDetail> items;
    private boolean loading;
    private OperationLoadListener loadListener;
    /**
     * Zero-length array used only as the monitor for writes to pools.
     */
    private byte[] lock = new byte[0];
    private PbRequestManager pbRequestManager;
    /**
     * Latest non-empty operation-data item list; a response with an empty or missing list keeps
     * the previous one.
     */
    private ArrayList<OperationDataItem> pools;
    /**
     * Start time of the most recent ad request; a success response reports its d_cost against this
     * single value.
     */
    private long requestStartTime;
    private boolean useNetAd = false;
    private String userAgent;

    @Override
    protected final void onStart(Context context) {
        this.context = context;
    }

    @Override
    public final void onStop() {
    }

    public final void setAssistService(ExternalAssistManager externalAssistManager) {
        this.assistService = externalAssistManager;
    }

    private MainServiceClient mainService;

    public final void setMainService(MainServiceClient mainServiceClient) {
        this.mainService = mainServiceClient;
    }

    public final void setLoadListener(OperationLoadListener operationLoadListener) {
        this.loadListener = operationLoadListener;
    }

    public final void loadCard() {
        // When offline no request is made and the listener is told at once, so the view can
        // refresh from what it already holds.
        if (NetworkUtils.isAnyNetworkConnected(this.context)) {
            // The request manager is created on the first online load and reused afterwards.
            if (this.pbRequestManager == null) {
                this.pbRequestManager = new PbRequestManager(this.assistService, this.context, this);
            }
            this.pbRequestManager.getCardContent();
        } else if (this.loadListener != null) {
            this.loadListener.onCardContentChanged();
        }
    }

    private String getUserAgent() {
        String str = "";
        // The WebView user agent is read once and cached; if creating the WebView throws, "" is
        // returned and the next call tries again.
        if (TextUtils.isEmpty(this.userAgent)) {
            try {
                this.userAgent = new WebView(this.context).getSettings().getUserAgentString();
            } catch (Exception e) {
                return str;
            }
        }
        return this.userAgent;
    }

    public final long requestNetAd(CardDataListener iCardDataListener) {
        if (this.itemCallback == null) {
            this.itemCallback = iCardDataListener;
        }
        // -1 means no request was sent: offline, or no OperationService was available. Otherwise
        // the id from queryWithParams is returned and later given back to onBasicInfo as requestId.
        long requestId = -1;
        if (NetworkUtils.isAnyNetworkConnected(this.context)) {
            // The OperationService is fetched and registered as listener on the first online
            // request; if the manager has none, -1 is returned and the next request tries again.
            if (this.blcManager == null) {
                this.blcManager = this.assistService.getUploadConfig();
                if (this.blcManager != null) {
                    this.blcManager.registerListener(this);
                } else {
                    return -1;
                }
            }
            TreeMap treeMap = new TreeMap();
            treeMap.put("opcode", "FT17002");
            treeMap.put("d_triger", NetworkTypes.getNetworkTypeLabel(0));
            LogSink logger = this.assistService.getLogger();
            if (logger != null) {
                logger.recordMap(1, treeMap);
            }
            this.requestStartTime = System.currentTimeMillis();
            this.useNetAd = false;
            // The size arguments come from the ScreenMetrics width: 90% for the first and 0.3 ×
            // 0.8 = 24% for the second, e.g. 1080 gives 972 and 259 after truncation.
            requestId = this.blcManager.queryWithParams("p0401", DeviceUtils.getOsRelease(), (int) (ScreenMetrics.getScreenWidth(this.context) * 0.9), (int) (ScreenMetrics.getScreenWidth(this.context) * 0.3f * 0.8), OperationUtils.getNewUserFlag(this.assistService), getUserAgent());
        }
        return requestId;
    }

    /**
     * Same flow as requestNetAd, except that the caller's code replaces "p0401" and the full
     * screen width is passed for both size arguments.
     */
    public final long requestNetAdByCode(String code, CardDataListener iCardDataListener) {
        if (this.itemCallback == null) {
            this.itemCallback = iCardDataListener;
        }
        long requestId = -1;
        if (NetworkUtils.isAnyNetworkConnected(this.context)) {
            if (this.blcManager == null) {
                this.blcManager = this.assistService.getUploadConfig();
                if (this.blcManager != null) {
                    this.blcManager.registerListener(this);
                } else {
                    return -1;
                }
            }
            TreeMap treeMap = new TreeMap();
            treeMap.put("opcode", "FT17002");
            treeMap.put("d_triger", NetworkTypes.getNetworkTypeLabel(0));
            LogSink logger = this.assistService.getLogger();
            if (logger != null) {
                logger.recordMap(1, treeMap);
            }
            this.requestStartTime = System.currentTimeMillis();
            this.useNetAd = false;
            requestId = this.blcManager.queryWithParams(code, DeviceUtils.getOsRelease(), ScreenMetrics.getScreenWidth(this.context), ScreenMetrics.getScreenWidth(this.context), OperationUtils.getNewUserFlag(this.assistService), getUserAgent());
        }
        return requestId;
    }

    /**
     * Only stores the callback and, when online, creates the request manager; no request is sent
     * and -1 is always returned.
     */
    public final long initRequestManager(CardDataListener iCardDataListener) {
        if (this.itemCallback == null) {
            this.itemCallback = iCardDataListener;
        }
        if (NetworkUtils.isAnyNetworkConnected(this.context) && this.pbRequestManager == null) {
            this.pbRequestManager = new PbRequestManager(this.assistService, this.context, this);
        }
        return -1;
    }

    /**
     * Passes key to the OperationService's removeByKey; does nothing until a request method has
     * obtained that service.
     */
    public final void setRequestKey(String key) {
        if (this.blcManager != null) {
            this.blcManager.removeByKey(key);
        }
    }

    @Override
    public final void onBasicInfo(int errorCode, BasicInfo basicInfo, long requestId, int dataType) {
        // errorCode 0 marks success. dataType selects the response kind, and requestId is the id from
        // queryWithParams.
        if (errorCode == 0 && basicInfo != null) {
            // Type 46 carries OperationData: when it is valid, its config value is saved to
            // main-service setting 20499 and a non-empty item list replaces pools. Control then
            // falls through to the notification below, so the load listener hears about every
            // type-46 response, success or not.
            if (dataType == 46) {
                OperationData operationData = (OperationData) basicInfo;
                if (operationData.isValid()) {
                    this.mainService.setStringSetting(20499, operationData.getConfigValue());
                    ArrayList<OperationDataItem> dataList = operationData.getItems();
                    if (!(dataList == null || dataList.isEmpty())) {
                        synchronized (this.lock) {
                            this.pools = dataList;
                        }
                    }
                }
            } else if (dataType == 51) {
                // With useNetAd set, a non-empty ad list is kept in items without any callback; an
                // empty one falls through, and the failure block below skips this mode.
                if (this.useNetAd) {
                    NetAdInfo netAdInfo = (NetAdInfo) basicInfo;
                    this.loading = false;
                    if (netAdInfo != null) {
                        ArrayList<AppDetail> adList = netAdInfo.getAdList();
                        if (!(adList == null || adList.isEmpty())) {
                            this.items = adList;
                            return;
                        }
                    }
                } else {
                    ArrayList<AppDetail> adList = ((NetAdInfo) basicInfo).getAdList();
                    // Success needs a non-null first ad; only that first ad goes to the card
                    // callback, together with the requestId from queryWithParams.
                    if (!(adList == null || adList.isEmpty() || adList.get(0) == null)) {
                        this.itemCallback.onCardData(requestId, adList.get(0));
                        TreeMap treeMap = new TreeMap();
                        treeMap.put("opcode", "FT18001");
                        treeMap.put("d_ret", "suc");
                        treeMap.put("d_net", NetworkTypes.getNetworkTypeLabel(NetworkUtils.getNetworkSubtype(this.context)));
                        treeMap.put("d_scene", "1");
                        // Score 0 is logged as native and 2 as h5; any other score leaves d_type
                        // out.
                        if (adList.get(0).getScore() == 0) {
                            treeMap.put("d_type", "native");
                        } else if (adList.get(0).getScore() == 2) {
                            treeMap.put("d_type", "h5");
                        }
                        // Cost counts from the latest request start, e.g. a start at 1000 and a
                        // response at 1350 give "350".
                        treeMap.put("d_cost", String.valueOf(System.currentTimeMillis() - this.requestStartTime));
                        LogSink logger = this.assistService.getLogger();
                        if (logger != null) {
                            logger.recordMap(1, treeMap);
                            // The logger is closed after each success or failure record here, but
                            // not after the record written at request time.
                            logger.close();
                            return;
                        }
                        return;
                    }
                }
            }
        }
        // Reached for every type-46 response and for any other response that did not return above.
        if (dataType == 46) {
            // loadListener is not null-checked here, so setLoadListener must have been called
            // before type-46 responses arrive.
            this.loadListener.onCardContentChanged();
        } else if (!this.useNetAd && dataType == 51) {
            TreeMap treeMap = new TreeMap();
            treeMap.put("opcode", "FT18001");
            treeMap.put("d_ret", "fail");
            treeMap.put("d_net", NetworkTypes.getNetworkTypeLabel(NetworkUtils.getNetworkSubtype(this.context)));
            treeMap.put("d_scene", "1");
            // The failure reason prefers the error code, then "other" for missing info, then the
            // reason carried by the NetAdInfo, e.g. for code 0 with an empty ad list.
            if (errorCode != 0) {
                treeMap.put("d_failure", String.valueOf(errorCode));
            } else if (basicInfo == null) {
                treeMap.put("d_failure", "other");
            } else {
                treeMap.put("d_failure", ((NetAdInfo) basicInfo).getFailureReason());
            }
            LogSink logger = this.assistService.getLogger();
            if (logger != null) {
                logger.recordMap(1, treeMap);
                logger.close();
            }
            // Tells the card side that this request produced no card.
            this.itemCallback.onCardId(requestId);
        }
    }

    @Override
    public final void onDestroy() {
        // Resets the OperationService only if a request method has obtained it.
        if (this.blcManager != null) {
            this.blcManager.reset();
        }
    }

    @Override
    public final void onResult(int errorCode, Object result, long requestId, int requestType) {
        // A null result is dropped without notifying anyone; the error code and request type are
        // not examined.
        if (result != null) {
            this.itemContent = (GetCardContentProtos.GetCardContentResponse) result;
            if (this.loadListener != null) {
                this.loadListener.onCardContentChanged();
            }
        }
    }

    /**
     * Null until the first non-null card-content result arrives.
     */
    public final GetCardContentProtos.GetCardContentResponse getCardResponse() {
        return this.itemContent;
    }

    @Override
    public final void onResult(String result) {
    }

    @Override
    public final void onErrorLog(ErrorLog errorLog) {
        // Error logs delivered to this callback are recorded through the assist logger when one
        // exists.
        LogSink logger = this.assistService.getLogger();
        if (logger != null) {
            logger.recordError(2, errorLog);
        }
    }
}
