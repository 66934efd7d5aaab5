/*
 * Keeps entities in memory per table under keys from KeyBuilder: tables of version 1 map a key to
 * one entity, and tables of version 2 map a key to a list. Every write goes through
 * updateKeyOrder, which moves the key to the end of its cache type's order list, adds the change
 * in entity count to count, and evicts when count passes schema.getCacheSize(). The public methods
 * are synchronized on this instance, so the two maps, the order lists and count change together. A
 * table whose key comes back null is not cached.
 */
package com.iflytek.data.db.memory;

import android.content.ContentValues;
import android.util.SparseArray;

import com.iflytek.db.core.BaseEntity;
import com.iflytek.db.core.ColumnInfo;
import com.iflytek.db.core.DatabaseInfo;
import com.iflytek.db.core.QueryParams;
import com.iflytek.db.core.TableConfig;
import com.iflytek.data.db.util.DbUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 数据存储类
 *
 */
public final class DataStore implements DataAccess {

	/**
	 * Version 1 tables: cache key to its single entity.
	 */
	private HashMap<String, BaseEntity> entityCache;
	/**
	 * Version 2 tables: cache key to the entities stored under it, with the latest save last.
	 */
	private HashMap<String, List<BaseEntity>> listCache;
	/**
	 * Per cache type, keys ordered from least to most recently written; eviction walks these lists
	 * front to back.
	 */
	private SparseArray<List<String>> keyOrder;
	private DatabaseInfo schema;
	private KeyBuilder evictor;
	/**
	 * Number of cached entities counted against the limit; entries of cache type -2 are never
	 * added to it.
	 */
	private int count;

	public DataStore(DatabaseInfo schema) {
		this.schema = schema;
		evictor = new KeyBuilder();
		entityCache = new HashMap<String, BaseEntity>();
		listCache = new HashMap<String, List<BaseEntity>>();
		keyOrder = new SparseArray<List<String>>();
	}

	@Override
	public synchronized <T extends BaseEntity> boolean save(T v) {
		TableConfig config = schema.getTable(v.getClass().getName());
		String key = KeyBuilder.buildKey(config, v);
		if (key == null) {
			return false;
		}
		return putEntity(v, config, key);
	}

	@Override
	public synchronized <T extends BaseEntity> boolean update(Class<T> tClass, ContentValues cv, String... args) {
		boolean result = false;
		TableConfig config = schema.getTable(tClass.getName());
		String key = KeyBuilder.buildKey(config, args);
		if (key == null) {
			return false;
		}
		// Only versions 1 and 2 are handled, and any other version returns false; the entity count
		// does not change, so size 0 only moves the key to the tail.
		switch (config.getVersion()) {
			case 1: {
				BaseEntity entity = entityCache.get(key);
				if (entity == null) {
					break;
				}
				applyValues(entity, cv, config);
				updateKeyOrder(config.getCacheType(), key, 0);
				result = true;
				break;
			}
			case 2: {
				List<BaseEntity> list = listCache.get(key);
				if (list == null) {
					break;
				}
				for (BaseEntity e : list) {
					applyValues(e, cv, config);
				}
				updateKeyOrder(config.getCacheType(), key, 0);
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Columns unknown to the table or without a matching field are skipped, and reflection errors
	 * are swallowed, so a partial update still returns normally.
	 */
	private static void applyValues(BaseEntity entity, ContentValues cv, TableConfig config) {
		Set<Map.Entry<String, Object>> set = cv.valueSet();
		Field field = null;
		ColumnInfo column = null;
		for (Map.Entry<String, Object> entry : set) {
			column = config.getColumn(entry.getKey());
			if (column == null) {
				continue;
			}
			field = DbUtils.getField(entity.getClass(), column.getFieldName());
			if (field == null) {
				continue;
			}
			Object value = entry.getValue();
			field.setAccessible(true);
			try {
				field.set(entity, value);
			} catch (IllegalAccessException e) {
			} catch (IllegalArgumentException e) {
			}
		}
	}

	/**
	 * The size delta is 1 for a new entity and 0 for a replacement; version 2 finds a replacement
	 * through list.remove, i.e. by equals, then re-adds the entity at the end.
	 */
	private <T extends BaseEntity> boolean putEntity(T entity, TableConfig config, String key) {
    	boolean result = false;
		switch (config.getVersion()) {
			case 1: {
				if (entityCache.put(key, entity) != null) {
					updateKeyOrder(config.getCacheType(), key, 0);
				} else {
					updateKeyOrder(config.getCacheType(), key, 1);
				}
				result = true;
				break;
			}
			case 2: {
				List<BaseEntity> list = listCache.get(key);
				if (list == null) {
					list = new ArrayList<BaseEntity>();
					listCache.put(key, list);
				}
				boolean replaced = list.remove(entity);
				list.add(entity);
				if (replaced) {
					updateKeyOrder(config.getCacheType(), key, 0);
				} else {
					updateKeyOrder(config.getCacheType(), key, 1);
				}
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * size is the change in count: +1 for a new entity, 0 for a touch, negative for a delete.
	 */
	private void updateKeyOrder(int type, String key, int size) {
		// 缓存类型为 -2 的数据不参与计数与淘汰
		if (type == -2) {
			return;
		}
		List<String> list = keyOrder.get(type);
		if (list == null) {
			list = new ArrayList<String>();
			keyOrder.put(type, list);
		}
		// Removing first keeps each key once and moves it to the tail.
		list.remove(key);
		list.add(key);
		count += size;
		// Example: with a limit of 100 and count at 100, one new entity makes 101 and triggers
		// eviction.
		if (count > schema.getCacheSize()) {
			evictExcess();
		}
	}

	/**
	 * 按缓存类型 1、0、-1 的顺序淘汰缓存，直到数量不超过上限
	 */
	private void evictExcess() {
		// Type 1 is cleared completely, wherever count ends up; with limit 100 and count 101, type
		// 1 keys holding 5 entities leave 96 and stop here.
		int size = 0;
		List<String> list = keyOrder.get(1);
		if (list != null) {
			// A key may point to either map, or to neither if it was already evicted or deleted;
			// keys with nothing behind them are skipped.
			for (String key : list) {
				if (entityCache.remove(key) != null) {
					size++;
					continue;
				}
				List<BaseEntity> items = listCache.remove(key);
				if (items == null) {
					continue;
				}
				size += items.size();
			}
		}
		count -= size;
		if (count <= schema.getCacheSize()) {
			return;
		}
		// Type 0 is evicted oldest first and stops as soon as count is within the limit.
		list = keyOrder.get(0);
		if (list != null) {
			for (String key : list) {
				if (entityCache.remove(key) != null) {
					count--;
				} else {
					List<BaseEntity> items = listCache.remove(key);
					if (items == null) {
						continue;
					}
					count -= items.size();
				}
				if (count <= schema.getCacheSize()) {
					return;
				}
			}
		}
		size = 0;
		// Type -1 is reached only if type 0 was not enough, and it is then cleared completely.
		list = keyOrder.get(-1);
		if (list != null) {
			for (String key : list) {
				if (entityCache.remove(key) != null) {
					size++;
					continue;
				}
				List<BaseEntity> items = listCache.remove(key);
				if (items == null) {
					continue;
				}
				size += items.size();
			}
		}
		count -= size;
	}

	@Override
	public synchronized <T extends BaseEntity> boolean saveAll(Collection<T> vs) {
		// Returns false when DbUtils.isEmpty reports the collection empty.
		if (DbUtils.isEmpty(vs)) {
			return false;
		}
		boolean result = false;
		TableConfig config = null;
		String key = null;
		// Config comes from the first item only. For version 1 each item builds its own key.
		for (BaseEntity item : vs) {
			if (config == null) {
				config = schema.getTable(item.getClass().getName());
				key = KeyBuilder.buildKey(config, item);
				if (key == null) {
					return false;
				}
				// Version 2 stores the whole collection as one list under the first item's key and
				// replaces any old list; count moves by the size difference, so an old list of 3
				// and a new one of 5 give +2.
				if (config.getVersion() == 2) {
					List<BaseEntity> list = listCache.put(key, new ArrayList<BaseEntity>(vs));
					if (list != null) {
						updateKeyOrder(config.getCacheType(), key, vs.size() - list.size());
					} else {
						updateKeyOrder(config.getCacheType(), key, vs.size());
					}
					return true;
				}
			} else {
				// For version 1, each later item gets its own key; an item with a null key is
				// skipped, and the result is true if any item was stored.
				key = KeyBuilder.buildKey(config, item);
				if (key == null) {
					continue;
				}
			}
			result |= putEntity(item, config, key);
		}
		return result;
	}

	@Override
	public synchronized <T extends BaseEntity> void delete(Class<T> tClass, String... args) {
		TableConfig config = schema.getTable(tClass.getName());
		String key = KeyBuilder.buildKey(config, args);
		if (key == null) {
			return;
		}
		switch (config.getVersion()) {
			case 1: {
				// count drops by one entity for version 1, or by the whole list size for version
				// 2.
				if (entityCache.remove(key) != null) {
					updateKeyOrder(config.getCacheType(), key, -1);
				}
				break;
			}
			case 2: {
				List<BaseEntity> list = listCache.remove(key);
				if (list != null) {
					updateKeyOrder(config.getCacheType(), key, -list.size());
				}
				break;
			}
		}
	}

	@Override
	public synchronized <T extends BaseEntity> List<T> query(Class<T> tClass, QueryParams params) {
		TableConfig config = schema.getTable(tClass.getName());
		String key = null;
		// Without params the key comes from null args, which gives a key only for a version 2
		// table with no key columns: the class name.
		if (params != null) {
			key = KeyBuilder.buildKey(config, params.getWhereArgs());
		} else {
			key = KeyBuilder.buildKey(config, (String[]) null);
		}
		// A miss returns null rather than an empty list, and so does an empty version 2 list.
		if (key == null) {
			return null;
		}
		List<T> result = null;
		switch (config.getVersion()) {
			case 1: {
				BaseEntity entity = entityCache.get(key);
				if (entity != null) {
					// The list is new, but it holds the cached objects themselves, so changing
					// them changes the cache.
					result = new ArrayList<T>(1);
					result.add((T) entity);
				}
				break;
			}
			case 2: {
				List<BaseEntity> list = listCache.get(key);
				if (DbUtils.isEmpty(list)) {
					break;
				}
				result = new ArrayList<T>();
				for (BaseEntity entity : list) {
					result.add((T) entity);
				}
				break;
			}
		}
		return result;
	}
}
