/*
 * Loads INI-style configuration files into a per-path cache of section maps, and turns sections
 * into objects through processors registered per group id. Each group id maps to an ordered list
 * of paths (pathGroups) and one ResultProcessor (tasks). Lookups walk those paths in order and use
 * the first file or section found. loadPath reads through ResultCache and retries the parser up to
 * three times, reading from the file system or, when needsContext() is true, through a Context.
 * ConfigQueryHandler shares pathGroups, tasks and mapCache with this class and adds per-path,
 * per-section caching of processed objects for nested lookups. Subclasses set up their groups in
 * initialize(), which the constructor calls last.
 */
package com.iflytek.common.cache;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;

import com.iflytek.common.config.callback.ResultProcessor;
import com.iflytek.common.cache.parser.IniParser;
import com.iflytek.common.cache.parser.ResultCache;
import com.iflytek.common.config.loader.ConfigFileLoader;
import com.iflytek.common.cache.result.LoadMode;
import com.iflytek.common.cache.result.ParseErrors;
import com.iflytek.common.cache.result.ParsedResult;
import com.iflytek.common.cache.task.MapCache;
import com.iflytek.common.util.file.FileHelper;
import com.iflytek.inputmethod.status.ImeStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * 公共文件读取类，负责配置文件的读取、解析与缓存。
 */

public abstract class ConfigLoader {
    private static final String TAG = ConfigLoader.class.getSimpleName();
    private Context context;
    private ConfigFileLoader mapParser;
    /**
     * Ordered candidate paths per group id, where earlier paths win in lookups; package-visible so
     * ConfigQueryHandler can read it.
     */
    SparseArray<ArrayList<String>> pathGroups;

    /**
     * One processor per group id, used to turn a section map into an object.
     */
    SparseArray<ResultProcessor<?>> tasks;

    /**
     * Processed objects keyed by path and section; only ConfigQueryHandler fills it.
     */
    MapCache mapCache;
    /**
     * Raw parse results keyed by path, filled by loadPath.
     */
    private ResultCache resultCache;
    /**
     * Built during field initialization, before the constructor body runs, and handed to
     * processors as their value factory so nested lookups come back through this loader.
     */
    ConfigQueryHandler queryHandler = new ConfigQueryHandler(this);

    public ConfigLoader() {
        resultCache = new ResultCache();
        mapParser = new IniParser();
        tasks = new SparseArray<ResultProcessor<?>>();
        pathGroups = new SparseArray<ArrayList<String>>();
        mapCache = new MapCache();
        // Runs last in this constructor, so the caches and maps already exist, but it runs before
        // any subclass constructor body or subclass field initializer.
        initialize();
    }

    /**
    * 清空键值缓存
    */
    public final void clearCache() {
        // Drops only the parsed file results; objects in mapCache stay until clearMapCache or
        // resetMapCache is called.
        resultCache.clearResults();
    }

    /**
     * 清空结果缓存
     * <p>
     * 
     */
    public void clearMapCache() {
        mapCache.clear();
    }

    /**
     * 清除当前指定路径结果缓存
     * 
     * @param path
     *        --缓存路径
     */
    public final void removeCache(String path) {
        // Only the raw parse for this path is removed; mapCache entries built from it remain.
        resultCache.removeResult(path);
    }

    /**
     * 重置Map Cache
     */
    public final void resetMapCache() {
        mapCache.clear();
    }

    /**
     * 加载指定路径的相关数据，填充资源缓存
     * 
     * @param name
     *        --文件路径
     */
    private ParsedResult loadPath(String name) {
        ParsedResult result = null;
        if (name != null) {
            // With a Context the path names an asset, so the file-system existence check is
            // skipped.
            if (needsContext() || FileHelper.fileExists(name)) {
                result = resultCache.getResult(name);
                if (result == null) {
                    HashMap<String, HashMap<String, String>> cached = null;
                    // Parse errors are collected only for paths registered through
                    // registerMultiPath.
                    boolean recordError = multiParseKeys.contains(name);
                    ArrayList<ParseErrors> parseErrors = null;
                    // 用来记录解析的错误信息
                    if (recordError) {
                        parseErrors = new ArrayList<ParseErrors>();
                    }
                    // Up to three attempts; the loop stops at the first non-null map, and the
                    // flags of each failed attempt are kept in order.
                    int tries = 3;
                    // 尝试加载文件若干次
                    for (int i = 0; i < tries; i++) {
                        ParseErrors currentErrors = null;
                        if (recordError) {
                            currentErrors = new ParseErrors();
                        }
                        if (!needsContext()) {
                            cached = mapParser.loadByName(name, currentErrors);
                        } else {
                            if (context == null) {
                                // Fetched once and kept; if getContext() returns null, loadConfig
                                // flags PE_NULL_CONTEXT and every attempt returns null.
                                context = getContext();
                            }
                            cached = mapParser.loadConfig(context, name, true, currentErrors);
                        }
                        if (cached != null) {
                            break;
                        }
                        if (recordError) {
                            parseErrors.add(currentErrors);
                        }
                    }
                    // 如果加载若干次仍然失败，尝试输出解析错误
                    if (cached == null) {
                        if (recordError) {
                            logParseErrors(parseErrors, name);
                        }
                        // result is still null here and nothing is cached, so the next call tries
                        // to load the file again.
                        return result;
                    }
                    // parseErrors holds only failed attempts: two failures and then a success
                    // gives size 2 and is logged, while a single earlier failure is not logged.
                    if (recordError && parseErrors.size() > 1) {
                        logParseErrors(parseErrors, name);
                    }
                    // 加载成功，创建缓存
                    result = new ParsedResult(cached);
                    resultCache.putResult(name, result);
                }
            } else {
                // A missing file also evicts any earlier parse, so a deleted file stops serving
                // its old values.
                removeCache(name);
            }

        }
        return result;
    }

    /**
     * 获得对应的children
     * <p>
     * 
     * @param path
     *        --结果所在的path
     * @param sectionName
     *        --查询的section node名
     * @return --对应的children
     */
    protected final HashMap<String, String> getValue(String path, String sectionName) {
        // Returns null when the file cannot be loaded or has no section of that name.
        ParsedResult parsedResult = loadPath(path);
        return parsedResult == null ? null : parsedResult.getSection(sectionName);
    }

    /**
     * 合并多个map的各个子节点，key名相同的,靠前的覆盖靠后的
     * 
     * @param values
     *        --待合并的map列表
     * @return --合并后的map
     */
    protected static HashMap<String, String> mergeMaps(ArrayList<HashMap<String, String>> values) {
        HashMap<String, String> child = new HashMap<String, String>();
        if (values.size() != 0) {
            // Walks backwards so earlier maps are applied last and win: [{a=1}, {a=2, b=3}] gives
            // {a=1, b=3}. An empty list gives an empty map.
            for (int i = values.size() - 1; i >= 0; i--) {
                HashMap<String, String> item = values.get(i);
                child.putAll(item);
            }
        }
        return child;
    }

    /**
     * 获得指定资源所有键值
     * 
     * @param gid
     *        --获得值的group id。
     */
    public final ArrayList<Pair<String, Object>> getAllValues(int gid) {
        ArrayList<String> paths = pathGroups.get(gid);
        ResultProcessor<?> processor = tasks.get(gid);
        // Stays null when the group has no processor or paths, or no path loads; becomes an empty
        // list when sections exist but every processor result is null.
        ArrayList<Pair<String, Object>> result = null;
        if (processor != null && paths != null) {
            ParsedResult parsedResult = null;
            // Only the first path that loads is used; later paths in the group are ignored even if
            // they hold other sections.
            for (String path : paths) {
                parsedResult = loadPath(path);
                if (parsedResult != null) {
                    break;
                }
            }
            if (parsedResult != null) {
                HashMap<String, HashMap<String, String>> values = parsedResult.getSections();
                if (values != null) {
                    result = new ArrayList<Pair<String, Object>>();
                    for (Map.Entry<String, HashMap<String, String>> entry : values.entrySet()) {
                        processor.setValueFactory(queryHandler);
                        // Each section is processed on its own, and sections whose result is null
                        // are left out; the list follows HashMap iteration order.
                        Object target = processor.parseResult(entry.getValue(), null);
                        if (target != null) {
                            Pair<String, Object> pair = new Pair<String, Object>(entry.getKey(), target);
                            result.add(pair);
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * 获得指定gid对象资源的对应键值
     *
     * @param gid
     *        --group id
     * @param sectionName
     *        --section名
     * @return --返回的对象
     */
    public final Object getObject(int gid, String sectionName) {
        ArrayList<String> paths = pathGroups.get(gid);
        ResultProcessor<?> processor = tasks.get(gid);
        Object result = null;
        if (processor != null && paths != null) {
            HashMap<String, String> node = null;
            // The search goes by section, so the first path that contains this section wins even
            // if an earlier file loaded; unlike ConfigQueryHandler.getObject, the result is not
            // stored in mapCache.
            for (String path : paths) {
                node = getValue(path, sectionName);
                if (node != null) {
                    break;
                }
            }
            if (node != null) {
                processor.setValueFactory(queryHandler);
                result = processor.parseResult(node, null);
            }
        }
        return result;
    }

    /**
     * 是否允许缓存处理后的结果
     * <p>
     * 
     * @return 默认返回true。
     */
    protected boolean isCacheEnabled() {
        return true;
    }

    /**
     * 注册指定group的资源处理任务
     * <p>
     * 
     * @param group
     *        --group id
     * @param task
     *        --处理任务，为null时忽略
     */
    public final void registerTask(int group, ResultProcessor<?> task) {
        if (task != null) {
            // SparseArray.append replaces any processor already registered under the same group
            // id.
            tasks.append(group, task);
        }
    }

    public final void clearPaths() {
        pathGroups.clear();
    }

    /**
     * Empty or null paths are ignored; paths are searched in the order they were added, and the
     * same path may be added twice.
     */
    public final void addPath(int gid, String path) {
        if (!TextUtils.isEmpty(path)) {
            ArrayList<String> paths = pathGroups.get(gid);
            if (paths == null) {
                paths = new ArrayList<String>();
                pathGroups.put(gid, paths);
            }
            paths.add(path);
        }
    }

    /**
     * Stores the given list for the group, replacing any list already there; an empty list is
     * ignored. Later addPath calls for this gid add to that same list object.
     */
    public final void setPaths(int gid, ArrayList<String> paths) {
        if (paths.size() > 0) {
            pathGroups.append(gid, paths);
        }
    }

    /**
     * 获得加载模式。
     * <p>
     *
     * @return 根据LoadMode定义，此处返回MODE_SINGLE。
     */
    protected static int getLoadMode() {
        // ConfigQueryHandler reads this to choose between first-match lookup and merged lookup.
        return LoadMode.MODE_SINGLE;
    }

    /**
     * 子类覆写，决定是否需要Context。
     * <p>
     * 
     * @return 如果返回true，ConfigLoader就会调用getContext()。
     */
    protected abstract boolean needsContext();

    /**
     * 获得context。
     * <p>
     * 
     * @return 获得的context，如果需要。
     */
    protected Context getContext() {
        // Subclasses whose needsContext() returns true must override this to return a non-null
        // Context.
        return null;
    }

    /**
     * Static, so every ConfigLoader instance shares the set of paths whose parse errors are
     * recorded.
     */
    private static HashSet<String> multiParseKeys = new HashSet<String>();

    public static void registerMultiPath(String path) {
        multiParseKeys.add(path);
    }

    public static void clearMultiPaths() {
        multiParseKeys.clear();
    }

    private static void logParseErrors(ArrayList<ParseErrors> parseErrors, String path) {
        // Builds a message only when ImeStatus reports it is initialized; two attempts that each
        // found no file give "parse error:2,2,with path:" followed by the path.
        if (ImeStatus.isInitialized()) {
            StringBuilder builder = new StringBuilder();
            builder.append("parse error:");
            for (ParseErrors errors : parseErrors) {
                builder.append(errors.getFlags()).append(",");
            }
            builder.append("with path:").append(path);
            new Throwable(builder.toString());
        }
    }

    /**
     * 构造后初始化。
     * <p>
     */
    protected abstract void initialize();

}
