/*
 * Declares the operations a caller can request. Twenty-five of them return a long. Only reset,
 * setLastUpdateTime, registerListener, removeByName and removeByKey return nothing, and
 * registerListener takes the BasicInfoCallback that receives BasicInfo results.
 */
package com.iflytek.inputmethod.service.assist.blc.listener;

import com.iflytek.inputmethod.service.assist.blc.entity.UploadDataInfo;

public interface OperationService {
    long queryById(int id);

    long queryByRange(int start, int count, String key, String extra);

    long queryByType(int type, String key);

    /**
     * queryCountDetail takes the same five parameters in the same order.
     */
    long queryDetail(int category, String key, String platform, String version, String id);

    long queryByName(String key);

    long queryByNameAndType(String key, int type);

    long queryByKeyPair(String name, String pid);

    long queryByKeyAndCount(String cursor, String key, int count);

    long queryWithParams(String slot, String os, int width, int height, int newUser, String agent);

    long queryByFourKeys(String rom, String key, String model, String extra);

    /**
     * The kinds array lets one call cover several numeric kinds for the same name and pid.
     */
    long queryByKeysAndIds(String name, String pid, int[] kinds);

    long queryByFlag(boolean requireDownload);

    /**
     * Sends several UploadDataInfo entries in one call, along with a name and a pid as in
     * queryByKeyPair.
     */
    long uploadData(UploadDataInfo[] items, String name, String pid);

    void reset();

    /** Cancels the request of this id, which a query or upload returned. */
    void setLastUpdateTime(long timestamp);

    void registerListener(BasicInfoCallback callback);

    long queryTotal();

    /**
     * queryByType, queryDetail and queryByName each have a counting form here with the same
     * parameters.
     */
    long queryCountByType(int type, String key);

    long queryCountDetail(int category, String key, String platform, String version, String id);

    long queryCountByName(String key);

    long queryCountByKeys(String first, String key);

    long queryVersion();

    long queryCountByPair(String key, String cursor);

    void removeByName(String key);

    long queryTimestamp(String key, String type);

    void removeByKey(String key);

    long queryLength(String key);

    long queryLengthByKeys(String cursor, String key);

    long queryFlag(String key);

    long queryGroup(String key);
}
