/*
 * Turns a plugin_info.ini stream into a PluginWrapper. SUMMARY_INFO becomes a PluginSummary and
 * INTERFACE_INFO a PluginBrief, and a PluginResource is filled with the app's plugin directories
 * and the optional LIB_INFO, RES_FILES and RES_SDCARD maps. The two section parsers are created on
 * first use and reused by later calls on the same instance.
 */
package com.iflytek.inputmethod.service.data.module.plugin.config;

import android.content.Context;

import com.iflytek.common.util.basic.IniUtils;
import com.iflytek.inputmethod.plugin.entity.data.PluginResource;
import com.iflytek.inputmethod.service.data.module.plugin.PluginBrief;
import com.iflytek.inputmethod.service.data.module.plugin.PluginSummary;
import com.iflytek.inputmethod.service.data.module.plugin.PluginUtils;
import com.iflytek.inputmethod.service.data.module.plugin.PluginWrapper;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 插件配置文件解析器，解析后结果为插件信息。<br>
 * @see PluginWrapper
 */
public final class PluginInfoParser {

    private Context context;
    private SummaryInfoParser summaryParser;
    private InterfaceInfoParser interfaceParser;

    /**
     * 创建一个插件信息解析器。
     * @param context 解析器上下文
     */
    public PluginInfoParser(Context context) {
        this.context = context;
    }

    /**
     * 根据输入插件信息流获取插件信息。
     * @param inputSteam 插件输入流。
     */
    public final PluginWrapper parsePluginInfo(InputStream inputSteam) {
    	// Stays null unless the stream has a non-empty SUMMARY_INFO and a non-empty INTERFACE_INFO
    	// section. The other sections are optional, and INTERFACE_INFO is not even read when
    	// SUMMARY_INFO is absent.
    	PluginWrapper info = null;
    	
        HashMap<String, HashMap<String, String>> pluginConfig = IniUtils.readIniStream(inputSteam);
        if (pluginConfig != null && !pluginConfig.isEmpty()) {
	        
	        // 解析概要信息，生成PluginSummary
	        HashMap<String, String> summaryConfig = pluginConfig.get("SUMMARY_INFO"); //$NON-NLS-1$
	        if (summaryConfig != null && !summaryConfig.isEmpty()) {
	            if (summaryParser == null) {
	                summaryParser = new SummaryInfoParser();
	            }
	            // The result is not checked, so whatever parseResult returns is stored as the
	            // summary.
	            PluginSummary pInfo = 
	            	(PluginSummary)summaryParser.parseResult(summaryConfig, null);
	            	
	            // 解析接口信息，生成PluginBrief
	            HashMap<String, String> extraConfig = pluginConfig.get("INTERFACE_INFO"); //$NON-NLS-1$
	            if (extraConfig != null && !extraConfig.isEmpty()) {
	                if (interfaceParser == null) {
	                	interfaceParser = new InterfaceInfoParser();
	                }
	                PluginBrief extra = 
	                	(PluginBrief)interfaceParser.parseResult(extraConfig, null);

                    // The resource gets the app-private plugin root and the shared install and
                    // enable directories from PluginUtils, each ending with a separator.
                    PluginResource resource = new PluginResource();
                    resource.setImeFilesPath(PluginUtils.getPluginRootDir(context));
                    resource.setPluginInstallPath(PluginUtils.getInstallDir());
                    resource.setPluginEnablePath(PluginUtils.getEnableDir());
	                
	                // The wrapper is created only after interface info is present, so every
	                // returned wrapper has a summary, an extra and a resource.
	                info = new PluginWrapper();
	                info.setSummary(pInfo);
	                info.setExtra(extra);
	                
	                // 库文件路径
	                HashMap<String, String> libConfig = pluginConfig.get("LIB_INFO"); //$NON-NLS-1$
	                if (libConfig != null && !libConfig.isEmpty()) {
	                	// The entries are copied into a new map, so the resource holds its own map
	                	// rather than the one from the parsed config.
	                	HashMap<String, String> libPathHashMap = new HashMap<String, String>();
	                	Map.Entry<String, String> entry;
	                	Iterator<Map.Entry<String, String>> iterator = libConfig.entrySet().iterator();
	                	while (iterator.hasNext()) {
	                		entry = iterator.next();
	                		libPathHashMap.put(entry.getKey(), entry.getValue());
	                	}
	                	resource.setFilesLibPath(libPathHashMap);
	                }
	                
	                // 解压后文件存放路径以及ime资源文件存放路径
	                HashMap<String, String> filesResPathConfig = pluginConfig.get("RES_FILES"); //$NON-NLS-1$
	                // Same copy as LIB_INFO. A missing or empty section leaves this resource field
	                // unset.
	                if(filesResPathConfig != null && !filesResPathConfig.isEmpty()){
	                	HashMap<String, String> filesResHashMap = new HashMap<String, String>();
	                	Map.Entry<String, String> entry;
	                	Iterator<Map.Entry<String, String>> iterator = filesResPathConfig.entrySet().iterator();
	                	while(iterator.hasNext()){
	                		entry = iterator.next();
	                		filesResHashMap.put(entry.getKey(), entry.getValue());
	                	}
	                	resource.setFilesResPath(filesResHashMap);
	                }
	                
	                // 插件资源存放路径
	                HashMap<String, String> sdResPathConfig = pluginConfig.get("RES_SDCARD"); //$NON-NLS-1$
	                // Same handling for the RES_SDCARD section.
	                if(sdResPathConfig != null && !sdResPathConfig.isEmpty()){
	                	HashMap<String, String> sdResHashMap = new HashMap<String, String>();
	                	Map.Entry<String, String> entry;
	                	Iterator<Map.Entry<String, String>> iterator = sdResPathConfig.entrySet().iterator();
	                	while(iterator.hasNext()){
	                		entry = iterator.next();
	                		sdResHashMap.put(entry.getKey(), entry.getValue());
	                	}
	                	resource.setSdCardResPath(sdResHashMap);
	                }
	                
	                info.setResource(resource);
	            }
	        }
        }
        
        return info;
    }

}
