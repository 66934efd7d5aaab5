/*
 * Supplies plugin info from two sources. getPluginInfoList reads the bundled asset ini and turns
 * each non-empty section into a PluginInfo with LocalPluginConfigParser. findPlugin scans an
 * archive for a plugin_info.ini entry and passes the stream to PluginInfoParser. Both parsers are
 * created only when first needed. The info parser is kept in a field and reused across calls, and
 * getValue hands out the loader itself.
 */
package com.iflytek.inputmethod.service.data.module.plugin.config;

import android.content.Context;

import com.iflytek.common.util.basic.IniUtils;
import com.iflytek.inputmethod.service.data.ipc.ValueHolder;
import com.iflytek.inputmethod.service.data.module.plugin.PluginInfo;
import com.iflytek.inputmethod.service.data.module.plugin.PluginRepository;
import com.iflytek.inputmethod.service.data.module.plugin.PluginWrapper;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 本地插件信息加载器。<br>
 * 本地信息加载方式分为两种，具体如下所示：<br>
 * <ol>
 * <li>assets中的plugin/local_config.ini：获得IME默认提供的插件配置。</li>
 * <li>插件包中的plugin_info.ini：获取插件描述信息</li>
 * </ol>
 */
public final class LocalConfigLoader implements ValueHolder, PluginRepository {
	
	private Context context;
	private PluginInfoParser infoParser;

	/**
	 * 创建一个加载器。
	 * @param context 加载器上下文。
	 */
	public LocalConfigLoader(Context context) {
		this.context = context;
	}
	
	/**
	 * 获得所有的本地插件配置列表。
	 */
	@Override
	public final ArrayList<PluginInfo> getPluginInfoList() {
		// Returns null rather than an empty list when the asset is missing or empty, or when no
		// section gives a result. Section names are ignored: only their key/value maps are parsed,
		// in HashMap order.
		ArrayList<PluginInfo> listPluginInfos = null;
		LocalPluginConfigParser configParser = null;
		
		HashMap<String, HashMap<String, String>> config = IniUtils.readIniAsset(context, "plugin/local_config.ini"); //$NON-NLS-1$
		if (config == null || config.isEmpty()) {
			return null;
		}

		for (Map.Entry<String, HashMap<String, String>> entry : config.entrySet()) {
			HashMap<String, String> info = entry.getValue();
			if (info == null || info.isEmpty()) {
				continue;
			}
			
			if (configParser == null) {
				configParser = new LocalPluginConfigParser();
			}
			
			PluginInfo pluginInfo = (PluginInfo)configParser.parseResult(info, null);
			if (pluginInfo != null) {
				if (listPluginInfos == null) {
					listPluginInfos = new ArrayList<PluginInfo>();
				}
				listPluginInfos.add(pluginInfo);
			}
		}
		
		return listPluginInfos;
	}

	
	/**
	 * 根据文件路径查找对应的插件包。
	 */
	@Override
	public final PluginWrapper findPlugin(String pluginPath) {
		PluginWrapper info = null;
		
		FileInputStream fis = null;
		ZipInputStream zis = null;
		try {
			// 压缩包中含有plugin_info.ini则提取插件信息，否则无任何信息
			fis = new FileInputStream(pluginPath);
			zis = new ZipInputStream(fis);
			// The first file entry whose name ends with plugin_info.ini wins, at any depth. The
			// ZipInputStream is positioned at that entry, so the parser reads only that entry's
			// bytes.
			for (ZipEntry e = zis.getNextEntry(); e != null; e = zis.getNextEntry()) {
				if (e.isDirectory()) {
					continue;
				}
				
                if (e.getName().endsWith("plugin_info.ini")) {
                	if (infoParser == null) {
                		infoParser = new PluginInfoParser(context);
                	}
                    info = infoParser.parsePluginInfo(zis);
                    break;
                }
			}
		} catch(Exception e) {
		} finally {
			if (zis != null) {
				try {
					zis.close();
					} catch (IOException e) {
				}
			}
			if (fis != null) {
				try {
					fis.close();
					} catch (IOException e) {
				}
			}
		}
		
		return info;
	}
	
	@Override
	public final Object getValue() {
		return this;
	}

	@Override
	public final void release2() {
		// 无需处理
	}

}
