package com.iflytek.inputmethod.service.assist.blc.listener;

import com.iflytek.inputmethod.service.assist.blc.entity.UploadDataInfo;

/**
 * Every query and the upload return only a long, and the remaining methods return nothing, so no
 * result data comes back through this interface's return values.
 */
public interface OperationService {
    long queryById(int id);

    long queryByRange(int start, int count, String key, String extra);

    long queryByType(int type, String key);

    long queryDetail(int category, String key, String platform, String version, String id);

    long queryByName(String key);

    long queryByNameAndType(String key, int type);

    long queryByKeyPair(String k1, String k2);

    long queryByKeyAndCount(String k1, String k2, int count);

    long queryWithParams(String p1, String p2, int p3, int p4, int p5, String p6);

    long queryByFourKeys(String p1, String p2, String p3, String p4);

    long queryByKeysAndIds(String p1, String p2, int[] ids);

    long queryByFlag(boolean requireDownload);

    long uploadData(UploadDataInfo[] items, String p1, String p2);

    void reset();

    void setLastUpdateTime(long timestamp);

    /**
     * The callback receives a sequence int, a BasicInfo, a long status and an int component
     * through onBasicInfo.
     */
    void registerListener(BasicInfoCallback callback);

    long queryTotal();

    long queryCountByType(int type, String key);

    long queryCountDetail(int category, String key, String platform, String version, String id);

    long queryCountByName(String key);

    long queryCountByKeys(String k1, String k2);

    long queryVersion();

    long queryCountByPair(String k1, String k2);

    void removeByName(String key);

    long queryTimestamp(String key, String type);

    void removeByKey(String key);

    long queryLength(String key);

    long queryLengthByKeys(String k1, String k2);

    long queryFlag(String key);

    long queryGroup(String key);
}
