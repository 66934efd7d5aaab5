/*
 * Wraps an OperationService that is fetched from ExternalAssistManager on first use. The query
 * methods read counts and timestamps from it. Its BasicInfo callbacks are repackaged as
 * ResultMessage objects and posted to a CallbackHandler, so the BasicInfoListener hears them on
 * that handler's thread. Until a query has fetched the service, dropEntry and release do nothing.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.data.loader;

import android.os.Handler;

import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.service.assist.blc.entity.BasicInfo;
import com.iflytek.inputmethod.service.assist.blc.listener.BasicInfoCallback;
import com.iflytek.inputmethod.service.assist.blc.listener.OperationService;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;

/**
 * 查询运营数据，并在主线程回调 BasicInfo 结果
 */
public class RecommendSkinLoader implements BasicInfoCallback {
    private static final String TAG = RecommendSkinLoader.class.getSimpleName();

    private OperationService dataSource;

    BasicInfoListener listener;

    /**
     * Built with the no-argument Handler constructor, so the loader must be created on a thread
     * with a Looper, and results arrive on that thread.
     */
    private Handler handler = new CallbackHandler(this);

    private ExternalAssistManager externalSource;

    public RecommendSkinLoader(ExternalAssistManager source) {
        externalSource = source;
    }

    public final void setListener(BasicInfoListener listener) {
        this.listener = listener;
    }

    public final long queryCount(long sourceId, long querySourceId) {
        ensureSource();
        return dataSource == null ? 0 : dataSource.queryLengthByKeys(String.valueOf(sourceId), String.valueOf(querySourceId));
    }

    public final long queryCountByType(int type, long sourceId, long querySourceId) {
        ensureSource();
        if (dataSource == null) {
            return 0;
        }
        // With a nonzero type the key becomes "type|sourceId"; for example, type 2 and id 15 give
        // "2|15", while type 0 gives just "15".
        return dataSource.queryTimestamp(type != 0 ? type + "|" + sourceId : String.valueOf(sourceId), String.valueOf(querySourceId));
    }

    private void ensureSource() {
        // Registration happens once, when a service is first obtained; a null result leaves
        // dataSource null, so the next query tries again.
        if (dataSource == null) {
            dataSource = externalSource.getUploadConfig();
            if (dataSource != null) {
                dataSource.registerListener(this);
            }
        }
    }

    public final void dropEntry(long sourceId) {
        if (dataSource != null) {
            dataSource.setLastUpdateTime(sourceId);
        }
    }

    public final void release() {
        if (dataSource != null) {
            dataSource.reset();
        }
    }

    @Override
    public final void onBasicInfo(int sourceId, BasicInfo info, long destId, int type) {
        if (DebugLog.isDebugEnabled()) {
            DebugLog.debug(TAG, "onResule result = " + info);
        }
        // Does no listener work itself: the first argument becomes resultCode and the third
        // requestTime, and the bundle is posted as what 1 for CallbackHandler.
        ResultMessage obj = new ResultMessage(this);
        obj.resultCode = sourceId;
        obj.info = info;
        obj.requestTime = destId;
        obj.sourceType = type;
        handler.sendMessage(handler.obtainMessage(1, obj));
    }
}
