/*
 * Moves files that match a filter from several source folders into one destination, keeping at
 * most one copy per entry name. Subclasses turn a file path into a SyncEntry and are told through
 * storeEntry where each accepted file landed. The instance remembers accepted entries in a map
 * keyed by name that persists across sync calls, so later calls compare against everything
 * accepted earlier.
 */
package com.iflytek.inputmethod.service.assist.sync;

import com.iflytek.common.util.device.PathUtil;
import com.iflytek.common.util.file.FileHelper;

import java.io.File;
import java.util.HashMap;

public abstract class DirectorySync {
	
	private HashMap<String, SyncEntry> entries;

	public DirectorySync() {
		entries = new HashMap<String, SyncEntry>();
	}

	/**
	 * 一次完整的目录结构同步
	 * @param String srcPaths[] 指定从哪几个文件夹同步文件到dstPath目录下
	 * @param String dstPath 指定要同步到的目标文件夹
	 * @param String fileFilter 指定要同步的文件的路径规范
	 */
	public void sync(String srcPaths[], String dstPath, String fileFilter) {
		for (String srcPath : srcPaths) {
			String files[] = PathUtil.listFilesMatching(srcPath, fileFilter);
			if (files != null) {
				for (String file : files) {
					SyncEntry entry = loadEntry(srcPath + File.separator + file);
					if (entry != null) {
						// 不存在资源,拷贝
						if (entryStatus(entry) == 0) {
							FileHelper.copyPath(srcPath + File.separator + file, dstPath + File.separator + file,
									false);
							FileHelper.deletePath(srcPath + File.separator + file);
							storeEntry(dstPath, file, entry.getData());
							entries.put(entry.getName(), entry);
						// 存在旧的资源,替换为新资源
						} else if (entryStatus(entry) == 1) {
							// Status 1 means an entry with this name was accepted before, so its
							// data string names the older file in dstPath, which is removed first.
							String targetFile = entries.get(entry.getName()).getData().toString();
							FileHelper.deletePath(dstPath + File.separator + targetFile);
							FileHelper.copyPath(srcPath + File.separator + file, dstPath + File.separator + file,
									false);
							FileHelper.deletePath(srcPath + File.separator + file);
							storeEntry(dstPath, file, entry.getData());
							entries.put(entry.getName(), entry);
						// 目标存在更新的资源,丢弃当前(旧资源)文件
						} else {
							FileHelper.deletePath(srcPath + File.separator + file);
						}
					}
				}
			}
		}
	}

	// 读取指定文件的同步条目,返回null时跳过该文件
	protected abstract SyncEntry loadEntry(String path);

	// 文件同步到dstPath目录后调用
	protected abstract void storeEntry(String dstPath, String file, Object data);
	
	// 0: 目标不存在, 1: 目标版本较旧, 2: 目标版本相同或更新
	private int entryStatus(SyncEntry entry) {
		// For example, a stored version of 1.0 and an incoming 1.5 give 1. An incoming 1.0 or 0.9
		// gives 2, so with equal versions the existing file is kept.
		return entries.get(entry.getName()) == null ? 0
				: (entries.get(entry.getName()).getVersion() < entry
						.getVersion() ? 1 : 2);
	}
}
