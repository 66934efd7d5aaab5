/*
 * Resolves a group id and section name to a processed object for processors that need other
 * configuration values, and caches the result per path and section in the owner's mapCache.
 */
package com.iflytek.common.cache;

import com.iflytek.common.config.callback.ResultProcessor;
import com.iflytek.common.config.callback.ValueFactory;
import com.iflytek.common.cache.result.LoadMode;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 给资源处理器使用的值工厂，根据group id和section名通过ConfigLoader获取对应资源值，
 * 并调用对应的处理器进行解析转换。
 *
 */
final class ConfigQueryHandler implements ValueFactory {
    final ConfigLoader owner;

    /**
     * 构造一个新的处理器
     * <p>
     *
     * @param loader
     *        --数据源加载器,从来源获取值
     */
    ConfigQueryHandler(ConfigLoader loader) {
        owner = loader;
    }

    @Override
    public final Object getObject(int gid, String sectionName) {
        ArrayList<String> paths = owner.pathGroups.get(gid);
        ResultProcessor<?> processor = owner.tasks.get(gid);
        Object result = null;
        if (paths != null && processor != null) {
            // Read once per call, so the cache lookup and the cache store follow the same
            // decision.
            boolean needCache = owner.isCacheEnabled();
            HashMap<String, String> node = null;
            String resultKey = null;
            int mode = ConfigLoader.getLoadMode();
            // First-match mode remembers the path of the hit so the result can be cached under it.
            // The other mode merges the section from every path with earlier paths winning and
            // leaves resultKey null, so merged results are not cached.
            if (mode == LoadMode.MODE_SINGLE) {
                for (String path : paths) {
                    node = owner.getValue(path, sectionName);
                    if (node != null) {
                        resultKey = path;
                        break;
                    }
                }
            } else {
                ArrayList<HashMap<String, String>> nodes = new ArrayList<HashMap<String, String>>();
                for (String path : paths) {
                    HashMap<String, String> found = owner.getValue(path, sectionName);
                    if (found != null) {
                        nodes.add(found);
                    }
                }

                if (nodes.size() > 0) {
                    node = ConfigLoader.mergeMaps(nodes);
                }
            }

            // The section is loaded before the cache is checked, so if no path yields the section,
            // resultKey stays null and no cached object is returned.
            if (resultKey != null && needCache) {
                // 资源的结果如果缓存，首先会尝试去缓存获取
                result = owner.mapCache.getValue(resultKey, sectionName);
                if (result != null) {
                    return result;
                }
            }
            // 获得加载的资源
            if (node != null) {
                // Giving the processor this same handler lets its nested lookups use the cache
                // too.
                processor.setValueFactory(owner.queryHandler);
                result = processor.parseResult(node, null);
                // 只有确定了结果所在路径时才缓存
                if (resultKey != null) {
                    // 如果结果存在，则进行缓存
                    if (result != null && needCache) {
                        owner.mapCache.putValue(resultKey, sectionName, result);
                    }
                }
            }
        }
        return result;
    }
}
