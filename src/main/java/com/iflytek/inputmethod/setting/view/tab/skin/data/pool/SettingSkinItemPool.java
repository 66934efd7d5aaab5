/*
 * Keeps in-memory skin records in four structures. Local skins are held in a key map and an
 * ordered list, both grouped by SkinTypes category bits. Network banners are indexed by resource
 * id, and recommendation records by class id. addLocalSkinData decides whether a record is new,
 * replaces an existing one or is rejected, then updates the list and map together so both point at
 * the same objects. addRecommendSkin feeds banner items into the network index before it merges or
 * stores the record. Each structure is created lazily on the first add, and lookups return null
 * while the structure they read does not exist yet.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.data.pool;

import android.util.SparseArray;

import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.service.assist.blc.entity.NetworkRecommendSkin;
import com.iflytek.inputmethod.service.assist.blc.entity.NetworkRecommendSkinBannerList;
import com.iflytek.inputmethod.service.assist.blc.entity.SkinBanner;
import com.iflytek.inputmethod.setting.view.tab.skin.data.entity.LocalSkinData;
import com.iflytek.inputmethod.setting.view.tab.skin.data.type.SkinTypes;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 皮肤数据池管理器
 * 
 */
public final class SettingSkinItemPool {
	// 本地皮肤分类数据
	private SparseArray<TreeMap<String, LocalSkinData>> localSkinMaps;
	// 本地皮肤按类型顺序排列的列表
	private SparseArray<ArrayList<LocalSkinData>> localSkinLists;
	// 网络皮肤分类数据
	private SparseArray<TreeMap<String, SkinBanner>> netSkinMaps;
	// 推荐皮肤数据
	private TreeMap<Long, NetworkRecommendSkin> recommendSkins;

	/**
	 * 添加本地皮肤数据
	 * 
	 * @param localData
	 * @return 1：新增，4：替换，8：失败
	 */
	public final int addLocalSkinData(LocalSkinData localData) {
		// A null argument is reported as failure code 8 before the type check, so only non-null
		// data can reach the exception below.
		if (null == localData) {
			if (DebugLog.isEnabled())
				DebugLog.log("SettingSkinItemPool",
						"addLocalSkinData but localData == null");
			return 8;
		}

		final int dataType = localData.getType();
		if (DebugLog.isEnabled())
			DebugLog.log("SettingSkinItemPool", "addLocalSkinData by type: "
					+ dataType);

		// A type without the kind flag is rejected with an exception instead of a return code;
		// nothing has been changed at that point.
		if (!SkinTypes.hasKindFlag(dataType))
			throw new InvalidParameterException();

		if (null == localSkinMaps)
			localSkinMaps = new SparseArray<TreeMap<String, LocalSkinData>>();

		// The map and the list are stored under these category bits rather than the full type, so
		// all types that share the bits end up in one map and one list.
		final int kindBits = SkinTypes.getCategoryBits(dataType);
		TreeMap<String, LocalSkinData> localMap = localSkinMaps.get(kindBits);
		LocalSkinData dbSkinData = null;
		int returnCode = 8;
		// If the category has no map yet, the data counts as new without any key lookup.
		if (null == localMap) {
			localMap = new TreeMap<String, LocalSkinData>();
			localSkinMaps.put(kindBits, localMap);
			returnCode = 1;
		} else {
			// With a null key no existing entry is ever matched.
			if (null != localData.getSkinKey())
				dbSkinData = localMap.get(localData.getSkinKey());

			if (null == dbSkinData) {
				returnCode = 1;
			} else {
				int dbType = dbSkinData.getType();
				int localType = localData.getType();
				int dbTypeCode = SkinTypes.getTypeCode(dbType);
				int localTypeCode = SkinTypes.getTypeCode(localType);

				// When an entry with type code 23 is replaced by one with another code, the stored
				// object first takes the new preview path as its id, along with the new type and
				// icon path. The list and map slots are still switched to the new object below.
				if (23 == dbTypeCode && 23 != localTypeCode) {
					dbSkinData.setId(localData.getPreviewPath());
					dbSkinData.setType(localData.getType());
					dbSkinData.setIconPath(localData.getIconPath());
					returnCode = 4;
				} else if (24 == dbTypeCode && 24 == localTypeCode) {
					// 同为该类型时，版本较低的不替换已有数据
					float dbVersion = dbSkinData.getFormatVersion();
					float localVersion = localData.getFormatVersion();
					// For example, stored version 2.0 against new version 1.5 gives 8 and leaves
					// everything untouched. Equal versions count as a replacement.
					if (localVersion < dbVersion) {
						returnCode = 8;
					} else {
						returnCode = 4;
					}
				} else {
					// Every other pairing of type codes replaces the stored entry unconditionally.
					returnCode = 4;
				}
			}
		}

		// New data is placed in the ordered list by the type rules. A replacement overwrites the
		// stored object's slot in place, so its list position is kept.
		if (1 == returnCode) {
			insertLocalSkinData(localData, kindBits);
		} else if (4 == returnCode) {
			if (null != localSkinLists && null != dbSkinData
					&& null != localData) {
				ArrayList<LocalSkinData> localList = localSkinLists
						.get(kindBits);
				if (null != localList) {
					int index = localList.indexOf(dbSkinData);
					localList.set(index, localData);
				}
			}
		}

		// Data with a null skin key goes into the list only, so it cannot be reached through the
		// key map.
		if ((1 == returnCode || 4 == returnCode)
				&& null != localData.getSkinKey()) {
			localMap.put(localData.getSkinKey(), localData);
		}

		return returnCode;
	}

	/**
	 * 按照类型顺序插入本地皮肤列表<br>
	 * 类型为275、276的皮肤插入到已有的同类及靠前类型皮肤之后，其余追加到末尾
	 * 
	 * @param localData
	 * @param keyType
	 */
	private void insertLocalSkinData(LocalSkinData localData, int keyType) {
		if (null == localSkinLists) {
			localSkinLists = new SparseArray<ArrayList<LocalSkinData>>();
		}

		ArrayList<LocalSkinData> localList = localSkinLists.get(keyType);
		if (null == localList) {
			localList = new ArrayList<LocalSkinData>();
			localSkinLists.put(keyType, localList);
		}

		// For type 275, the loop leaves midPosition at the index of the last element of type 274
		// or 275. For example, types [274, 300, 275, 301] give 2, so the entry goes to index 3. If
		// there is no such element, the value stays -1 and the entry goes to the front.
		if (localData.getType() == 275) {
			int midPosition = -1;
			int size = localList.size();
			LocalSkinData tempData = null;
			for (int i = 0; i < size; i++) {
				tempData = localList.get(i);
				if (tempData.getType() == 274) {
					midPosition = i;
				} else if (tempData.getType() == 275) {
					midPosition = i;
				}
			}

			localList.add(midPosition + 1, localData);
		} else if (localData.getType() == 276) {
			// Type 276 uses the same scan but also counts earlier 276 entries. The new entry
			// therefore lands right after the last entry of type 274, 275 or 276, which keeps
			// successive 276 skins in arrival order.
			int position = -1;
			int size = localList.size();
			LocalSkinData tempData = null;
			for (int i = 0; i < size; i++) {
				tempData = localList.get(i);
				if (tempData.getType() == 274) {
					position = i;
				} else if (tempData.getType() == 275) {
					position = i;
				} else if (tempData.getType() == 276) {
					position = i;
				}
			}

			localList.add(position + 1, localData);
		} else {
			// Every other type keeps arrival order at the end of the list.
			localList.add(localData);
		}
	}

	/**
	 * 获得本地所有皮肤数据
	 */
	public final ArrayList<LocalSkinData> getLocalSkinList() {
		if (null == localSkinLists) {
			return null;
		} else {
			// Only the list under key 256 is returned, and it is the live internal list, so
			// changes made by the caller alter the pool.
			return localSkinLists.get(256);
		}
	}

	// 清除对应类型的本地皮肤数据
	public final void clearByType(final int dataType) {
		// dataType is used directly as the key, so entries are cleared only when it equals the
		// category bits under which addLocalSkinData stored them. Both structures are emptied but
		// kept, so later adds reuse them.
		if (null != localSkinLists) {
			ArrayList<LocalSkinData> datas = localSkinLists.get(dataType);
			if (null != datas) {
				datas.clear();
			}
		}

		if (null != localSkinMaps) {
			TreeMap<String, LocalSkinData> skinMaps = localSkinMaps
					.get(dataType);
			if (null != skinMaps) {
				skinMaps.clear();
			}
		}
	}

	/**
	 * 根据classId获得对应的推荐数据
	 * 
	 * @param classId
	 */
	public final ArrayList<SkinBanner> getRecommendNetSkins(long classId) {
		// Flattens the items of every banner list for the class into one new list, in order and
		// including null items. It returns null rather than an empty list when no item is found.
		ArrayList<SkinBanner> netSkins = null;
		if (null != recommendSkins) {
			NetworkRecommendSkin recommend = recommendSkins.get(classId);
			if (null != recommend) {
				ArrayList<NetworkRecommendSkinBannerList> bannersList = recommend
						.getBannerLists();
				if (null != bannersList) {
					for (NetworkRecommendSkinBannerList banners : bannersList) {
						if (null != banners) {
							List<SkinBanner> items = banners.getItems();
							if (null != items) {
								for (SkinBanner item : items) {
									if (null == netSkins)
										netSkins = new ArrayList<SkinBanner>();
									netSkins.add(item);
								}
							}
						}
					}
				}
			}
		}
		return netSkins;
	}

	/**
	 * 移除本地缓存皮肤数据
	 * 
	 * @param localData
	 */
	public final boolean removeLocalSkinData(LocalSkinData localData) {
		if (null == localData)
			return false;

		boolean removeSuccess = false;
		if (null != localSkinMaps) {
			// The category comes from the argument's current type, so that type must map to the
			// same category bits as when the data was added.
			final int kindBits = SkinTypes
					.getCategoryBits(localData.getType());
			TreeMap<String, LocalSkinData> localMap = localSkinMaps
					.get(kindBits);

			if (null != localMap) {
				// The list removal uses the stored object found by key, not the argument itself.
				LocalSkinData data = localMap.get(localData.getSkinKey());
				if (null != localSkinLists) {
					ArrayList<LocalSkinData> list = localSkinLists.get(kindBits);
					if (null != list) {
						list.remove(data);
					}
				}
				localMap.remove(localData.getSkinKey());
				// True is reported whenever the category map exists, even if no entry had the key.
				removeSuccess = true;
			}
		}

		return removeSuccess;
	}

	/**
	 * 根据数据类型和Id从本地皮肤map集合中得到对应的皮肤数据
	 * 
	 * @param dataType
	 * @param dataId
	 */
	public final LocalSkinData getLocalSkinData(int dataType, String dataId) {
		if (DebugLog.isEnabled())
			DebugLog.log("SettingSkinItemPool", "getLocalSkinData by dataType: "
					+ dataType + " id: " + dataId);
		if (null == localSkinMaps)
			return null;

		final int kindBits = SkinTypes.getCategoryBits(dataType);
		TreeMap<String, LocalSkinData> localMap = localSkinMaps.get(kindBits);
		if (null == localMap)
			return null;

		LocalSkinData dataItem = localMap.get(dataId);
		if (null == dataItem) {
			// If the id is not found, this falls back to the first list entry in the category
			// whose full type equals dataType. The result may then carry a different id from the
			// one requested.
			return findLocalSkinByType(dataType);
		}

		return dataItem;
	}

	/**
	 * Scans the category's ordered list and returns the earliest entry whose type matches exactly.
	 * For types 275 and 276, that is the entry insertLocalSkinData placed first.
	 */
	private LocalSkinData findLocalSkinByType(int type) {
		LocalSkinData dataItem = null;
		if (null == localSkinLists || localSkinLists.size() == 0) {
			return null;
		}

		final int kindBits = SkinTypes.getCategoryBits(type);
		ArrayList<LocalSkinData> list = localSkinLists.get(kindBits);

		if (null == list || list.isEmpty()) {
			return null;
		}

		for (LocalSkinData item : list) {
			if (item.getType() == type) {
				dataItem = item;
				return dataItem;
			}
		}

		return null;
	}

	/**
	 * 根据数据Id从网络皮肤map集合中得到对应的皮肤数据
	 * 
	 * @param dataId
	 */
	public final SkinBanner getNetSkinData(String dataId) {
		if (DebugLog.isEnabled())
			DebugLog.log("SettingSkinItemPool",
					"getNetSkinData by dataType: " + " id: " + dataId);
		if (null == netSkinMaps)
			return null;

		// Only the map under key 256 is read, which is the only key addNetSkinItems writes to.
		TreeMap<String, SkinBanner> netMap = netSkinMaps
				.get(256);
		if (null == netMap)
			return null;
		return netMap.get(dataId);
	}

	/**
	 * 添加推荐皮肤
	 * 
	 * @param classId
	 *            推荐分类的classId
	 * @param recommendSkin
	 *            推荐分类数据
	 */
	public final void addRecommendSkin(long classId,
			NetworkRecommendSkin recommendSkin) {
		if (null == recommendSkins)
			recommendSkins = new TreeMap<Long, NetworkRecommendSkin>();

		// The old record is read before addNetSkinItems runs, and the new record is stored only
		// afterwards. This makes the duplicate check compare incoming items with the previously
		// stored banners rather than with themselves. recommendSkin must be non-null, since its
		// banner lists are read unconditionally.
		NetworkRecommendSkin oldRecommendSkin = recommendSkins.get(classId);
		// 将给定classId下的皮肤添加到网络皮肤集合中
		addNetSkinItems(classId, recommendSkin.getBannerLists());
		// An existing record is updated in place, so references handed out earlier by
		// getRecommendSkin keep pointing at the stored object. A new class id stores the argument
		// itself.
		if (null != oldRecommendSkin) {
			oldRecommendSkin.update(recommendSkin);
		} else {
			recommendSkins.put(classId, recommendSkin);
		}
	}

	/**
	 * 根据ClassId获得分类数据，和上一个不同的是，此处得到的是分类数据本身，而不是内部的皮肤分类
	 * 
	 * @param classId
	 */
	public final NetworkRecommendSkin getRecommendSkin(long classId) {
		if (null == recommendSkins)
			return null;

		return recommendSkins.get(classId);
	}

	/**
	 * 根据给定分类classId，添加皮肤集合数据
	 * 
	 * @param classId
	 *            皮肤集合所属的分类id
	 * @param addBannersList
	 *            需要添加的皮肤集合数据
	 */
	private void addNetSkinItems(Long classId,
			ArrayList<NetworkRecommendSkinBannerList> addBannersList) {
		if (null == addBannersList)
			return;
		// Each incoming banner list is matched by description against a list already stored for
		// the same class. Null lists and lists without items are skipped.
		for (NetworkRecommendSkinBannerList banner : addBannersList) {
			if (null == banner) {
				continue;
			}
			ArrayList<SkinBanner> addItems = banner.getItems();
			if (null == addItems) {
				continue;
			}
			ArrayList<SkinBanner> existItems = null;
			final String desc = banner.getDesc();
			// Matching stops at the first stored list whose non-null description equals the
			// incoming one, so a null incoming description never matches.
			if (null != recommendSkins && null != recommendSkins.get(classId)) {
				ArrayList<NetworkRecommendSkinBannerList> existBannersList = recommendSkins
						.get(classId).getBannerLists();
				if (null != existBannersList) {
					for (int cursor = 0; cursor < existBannersList.size(); cursor++) {
						NetworkRecommendSkinBannerList existBanner = existBannersList
								.get(cursor);
						if (null != existBanner && existBanner.getDesc() != null
								&& existBanner.getDesc().equals(desc)) {
							existItems = existBannersList.get(cursor)
									.getItems();
							break;
						}
					}
				}
			}

			ArrayList<SkinBanner> appendItems = null;
			if (null != existItems) {
				if (null == existItems) {
					appendItems = new ArrayList<SkinBanner>();
					appendItems.addAll(addItems);
				} else {
					// Incoming items whose resource id equals that of any stored item are dropped.
					// Items with a null resource id never match, but the loop below skips them.
					// For example, stored ids a and b with incoming ids b and c leave only c to
					// add.
					int existSize = existItems.size();
					int appendSize = addItems.size();

					for (int addItemCursor = 0; addItemCursor < appendSize; addItemCursor++) {
						SkinBanner appendItem = addItems.get(addItemCursor);
						if (null == appendItem)
							continue;

						boolean foundSame = false;
						for (int existItemCursor = 0; existItemCursor < existSize; existItemCursor++) {
							SkinBanner existItem = existItems
									.get(existItemCursor);

							if (null != existItem && null != appendItem.getResId()
									&& appendItem.getResId().equals(
											existItem.getResId())) {
								foundSame = true;
								break;
							}
						}

						if (!foundSame) {
							if (null == appendItems) {
								appendItems = new ArrayList<SkinBanner>();
							}
							appendItems.add(appendItem);
						}
					}
				}
			} else {
				// With no stored list of the same description, all incoming items are indexed. Any
				// already present simply overwrite their map entries.
				appendItems = addItems;
			}

			if (null != appendItems) {
				for (SkinBanner appendItem : appendItems) {
					if (null == appendItem) {
						if (DebugLog.isEnabled())
							DebugLog.log("SettingSkinItemPool",
									"addNetSkinData but netData == null");
						continue;
					}

					// The network index is keyed only under 256, and each banner is stored by
					// resource id, so a later banner with the same id replaces the earlier one.
					if (null == netSkinMaps)
						netSkinMaps = new SparseArray<TreeMap<String, SkinBanner>>();

					TreeMap<String, SkinBanner> netMap = netSkinMaps
							.get(256);
					if (null == netMap) {
						netMap = new TreeMap<String, SkinBanner>();
						netSkinMaps.put(256, netMap);
					}
					if (null != appendItem.getResId())
						netMap.put(appendItem.getResId(), appendItem);
				}
			}
		}
	}

	/**
	 * 根据数据Id从本地皮肤集合中得到对应的皮肤数据
	 * 
	 * @param dataId
	 */
	public final LocalSkinData findLocalSkinById(String dataId) {
		if (null == localSkinMaps) {
			return null;
		}

		// Searches the category maps in ascending key order and returns the first hit. If two
		// categories hold the same key, the one with the smaller category bits wins.
		final int maxSize = localSkinMaps.size();
		for (int cursor = 0; cursor < maxSize; cursor++) {
			TreeMap<String, LocalSkinData> localMap = localSkinMaps
					.valueAt(cursor);
			if (null == localMap)
				continue;

			LocalSkinData dataItem = localMap.get(dataId);
			if (null != dataItem)
				return dataItem;
		}

		return null;
	}
}
