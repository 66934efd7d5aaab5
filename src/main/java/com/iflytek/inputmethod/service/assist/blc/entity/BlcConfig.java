/*
 * Keeps process-wide numeric and text settings keyed by code strings. They are seeded with
 * built-in defaults and then overridden from a line-based file in the app files directory. The
 * first read through getIntValue or getStringValue calls ensureLoaded, which loads the defaults
 * before the file, so file entries win. Merges and saveIntValue rewrite the whole file from both
 * maps, one key:value line per entry. init must run before the first load, because the files
 * directory is found through the stored application context.
 */
package com.iflytek.inputmethod.service.assist.blc.entity;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.common.util.device.PathUtil;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.service.assist.settings.impl.AssistSettings;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeMap;

public class BlcConfig {

    /**
     * Numeric settings. This map is null until the first load, and while it is null putIntValue
     * and saveConfig do nothing.
     */
    private static TreeMap<String, Integer> intConfig;
    /**
     * Text settings. The map is created only when a file value fails to parse as an int or when
     * mergeStringConfig runs, and clearStringConfig sets it back to null.
     */
    private static TreeMap<String, String> stringConfig;
    /**
     * Full path of the config file. loadFile sets it even when the file does not exist yet, and
     * saveConfig writes nothing while it is null.
     */
    private static String configPath;
	/**
	 * Application context from init, which ensureLoaded reads to find the files directory.
	 */
	private static Context appContext;

    private static boolean loaded = false;
    /**
     * Zero-length array whose only use is as the monitor for ensureLoaded.
     */
    private static final byte[] lock = new byte[0];

    /**
     * Keeps the application context instead of the given one. Must run before the first
     * getIntValue or getStringValue, because both load through ensureLoaded.
     */
    public static void init(Context context) {
		appContext = context.getApplicationContext();
	}
    
    private static void ensureLoaded() {
        synchronized(lock) {
	        // The load runs only while intConfig is null, so defaults and the file are read once.
	        if (intConfig == null) {
	            intConfig = new TreeMap<String, Integer>();
	
	            loadDefaults();
	            loadFile(PathUtil.getAppFilesDirPath(appContext));
	        }
        }
    }

    /**
     * 初始化默认所有配置项
     */
    private static void loadDefaults() {
        // These are the values getIntValue returns for keys the file does not mention. A key
        // missing from both the defaults and the file reads as 0.
        intConfig.put("010001", 1);
        intConfig.put("010002", 1);
        intConfig.put("010003", 1);
        intConfig.put("010004", 1);
        intConfig.put("010005", 1);
        intConfig.put("010006", 1);
        intConfig.put("010007", 1);
        intConfig.put("010008", 0);
        intConfig.put("010029", 0);
        intConfig.put("010021", 1);
        intConfig.put("010022", 1);
        intConfig.put("010023", 1);
        intConfig.put("010024", 1);
        intConfig.put("010025", 1);
        intConfig.put("010026", 1);
        intConfig.put("030001", 1);
        intConfig.put("030003", 1);
        intConfig.put("010011", 0);
        intConfig.put("010027", 1);
        intConfig.put("010028", 1);
        intConfig.put("030004", 1);
        intConfig.put("010030", 0);
        intConfig.put("010031", 0);
        intConfig.put("010032", 0);
        intConfig.put("010033", 0);
        intConfig.put("010034", 0);
        intConfig.put("010035", 1);
        intConfig.put("110071", 0);
        intConfig.put("110001", 1);
        intConfig.put("110002", 0);
        intConfig.put("110003", 3);
        intConfig.put("110004", -1);
        intConfig.put("110005", 2);
        intConfig.put("110006", -1);
        intConfig.put("110017", -1);
        intConfig.put("400002", -1);
        intConfig.put("400003", 40);
        intConfig.put("110007", 2);
        intConfig.put("110008", 0);
        intConfig.put("110009", 2);
        intConfig.put("110010", 0);
        intConfig.put("110011", 0);
        intConfig.put("110028", 0);
        intConfig.put("110013", 0);
        intConfig.put("110012", 0);
        intConfig.put("110019", 0);
        intConfig.put("110020", 0);
        intConfig.put("110022", 0);
        intConfig.put("110023", 0);
        intConfig.put("110024", 0);
        intConfig.put("110025", 0);
        intConfig.put("110027", 2);
        intConfig.put("110034", 0);
        intConfig.put("110035", 1);
        intConfig.put("110036", 0);
        intConfig.put("110030", 7);
        intConfig.put("110031", 7);
        intConfig.put("110026", 0);
        intConfig.put("110054", 0);
        intConfig.put("110065", 1);
        intConfig.put("110066", 1);
        intConfig.put("110075", 0);
        intConfig.put("110014", 0);
        intConfig.put("110015", 0);
        intConfig.put("110016", 0);
        intConfig.put("110052", 2);
        intConfig.put("110053", 2);
        intConfig.put("110018", 0);
        intConfig.put("110021", -1);
        intConfig.put("110029", -1);
        intConfig.put("110033", -1);
        intConfig.put("110037", -1);
        intConfig.put("110038", 0);
        intConfig.put("110039", -1);
        intConfig.put("110040", 1);
        intConfig.put("110043", 1);
        intConfig.put("110050", 0);
        intConfig.put("110051", 0);
        intConfig.put("110041", 0);
        intConfig.put("110042", 0);
        intConfig.put("110047", 0);
        intConfig.put("110049", 1);
        intConfig.put("110046", 0);
        intConfig.put("110045", 0);
        intConfig.put("110076", 0);
        intConfig.put("210001", 1);
        intConfig.put("110055", 0);
        intConfig.put("110056", 0);
        intConfig.put("110057", 2);
        intConfig.put("110078", 0);
        intConfig.put("110079", 0);
        intConfig.put("110081", 1);
        intConfig.put("110059", 0);
        intConfig.put("110061", 0);
        intConfig.put("110060", 0);
        intConfig.put("110062", 0);
        intConfig.put("110068", 1);
        intConfig.put("110067", 0);
        intConfig.put("110083", 1);
        intConfig.put("110084", 7);
        intConfig.put("110088", 0);
        intConfig.put("110086", 24);
        intConfig.put("110069", 0);
        intConfig.put("110070", 0);
        intConfig.put("110058", 0);
        intConfig.put("110080", 1);
        intConfig.put("110081", 1);
        intConfig.put("110082", 0);
        intConfig.put("400001", 1);
        intConfig.put("110087", 1);
        intConfig.put("110089", 1);
        intConfig.put("110090", 1);
        intConfig.put("110091", 3);
        intConfig.put("110092", 1);
        intConfig.put("110093", 0);
        intConfig.put("110095", -1);
        intConfig.put("110105", 0);
        
    	// In debug logging, writes every int entry in key order as key:value; pairs.
    	if (DebugLog.isDebugLogging()) {
    		StringBuilder sb = new StringBuilder();
    		Set<Entry<String, Integer>> intEntrys = intConfig.entrySet();
    		
    		for (Entry<String, Integer> entry : intEntrys) {
    			sb.append(entry.getKey()).append(":").append(entry.getValue()).append(";");
    		}
    		DebugLog.debug("BlcConfig", sb.toString());
    	}
    }


    /**
     * 设置某配置的int值
     */
    public static void putIntValue(String key, int value) {
        // Changes memory only and does not write the file. Before the first load intConfig is null
        // and the value is dropped. A later save or merge writes out anything stored here.
        if (null != intConfig && null != key) {
            intConfig.put(key, value);
        }
    }
    
    
    /*
     * 可以在线程中调用的保存方法
     */
    public static synchronized void saveIntValue(String key, int value) {
    	// Unlike putIntValue, this rewrites the whole file. The save still runs when key is null
    	// and then writes the unchanged maps.
    	if (null != intConfig && null != key) {
            intConfig.put(key, value);
        }
        saveConfig();
    }

    /**
     * 加载配置文件中的配置值
     */
    public static void loadFile(String dir) {
        // A null dir leaves configPath unset, so later saves write nothing.
        if (null != dir) {
			if(DebugLog.isDebugLogging()){
				DebugLog.debug("BlcConfig", "initConfig begin time = "
						+ System.currentTimeMillis());
			}
            String path = dir;
            // Adds a separator only when one is missing, so both /files and /files/ become
            // /files/iFlytekIME.cfg.
            if (!path.endsWith(File.separator)) {
                path += File.separator;
            }
            path += "iFlytekIME.cfg";
            configPath = path;

            FileInputStream fis = null;
            InputStreamReader isr = null;
            BufferedReader br = null;

            try {
                // If the file is missing, the exception thrown here is caught below. The defaults
                // stay in place, and configPath is already set for later saves.
                fis = new FileInputStream(path);
                isr = new InputStreamReader(fis);
                br = new BufferedReader(isr);

                String line;
                while (null != (line = br.readLine())) {
                    String[] prop = line.split(":", 2);
					if(DebugLog.isDebugLogging()){
						DebugLog.verbose("BlcConfig", prop[0] + ":" + prop[1]);
					}
                    // Only lines with a separator are kept. The value is everything after the
                    // first one, so "key:" gives an empty value.
                    if (null != prop && prop.length == 2) {
                        // A value that parses as an int, such as 7 or -1, goes to intConfig.
                        // Anything else, including an empty value or b from a:b, goes to
                        // stringConfig under the same key.
                        int value = 0;
                        try {
                            value = Integer.parseInt(prop[1]);
                            intConfig.put(prop[0], value);
                        } catch (NumberFormatException e) {
                            if (null == stringConfig) {
                                stringConfig = new TreeMap<String, String>();
                            }

                            stringConfig.put(prop[0], prop[1]);
                        }
                    }
                }
            } catch (Exception ex) {
            } finally {
                // Each reader is closed on its own, with close errors ignored. Any exception
                // raised while reading has already been swallowed, so entries read before it
                // remain.
                if (null != br) {
			try {
				br.close();
			} catch (IOException e) {
			}
                }

                if (null != isr) {
			try {
				isr.close();
			} catch (IOException e) {
			}
                }

                if (null != fis) {
			try {
				fis.close();
			} catch (IOException e) {
			}
                }
                if(DebugLog.isDebugLogging()){
					DebugLog.debug("BlcConfig", "initConfig end time = "
							+ System.currentTimeMillis());
                }
            }
        }
    }


    /**
     * Null or empty maps are ignored and nothing is saved. Otherwise the stored config is loaded
     * first, so merged values land on top of defaults and file values. Every entry is then copied
     * over and the full file is rewritten.
     */
    public static synchronized void mergeIntConfig(TreeMap<String, Integer> configMap) {
        if (null != configMap && !configMap.isEmpty()) {
            if (intConfig == null) {
                ensureLoaded();
            }
            Iterator<Entry<String, Integer>> iter = configMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, Integer> entry = iter.next();
                String key = entry.getKey();
                Integer val = entry.getValue();
                // 110087 仅在当前值为 -3 时才允许被覆盖
                if(key.equals("110087") && intConfig.get(key) != -3) {
                    continue;
                }
                // For key 110087 this line is reached only when the current value is -3. With the
                // default 1, an incoming 5 is skipped and 1 stays.
                intConfig.put(key, val);
            }
            saveConfig();
        }
    }


    /**
     * Does not load the stored config first. If nothing has been loaded yet, saveConfig returns
     * early and the merged strings exist only in memory.
     */
    public static synchronized void mergeStringConfig(TreeMap<String, String> stringMap) {
        if (null != stringMap && !stringMap.isEmpty()) {
            if (stringConfig == null) {
                stringConfig = new TreeMap<String, String>();
            }
            Iterator<Entry<String, String>> iter = stringMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, String> entry = iter.next();
                String key = entry.getKey();
                String val = entry.getValue();
                stringConfig.put(key, val);
            }
            saveConfig();
        }
    }


    /**
     * Clears memory only. The file keeps its string lines until the next save, which then writes
     * none of them.
     */
    public static synchronized void clearStringConfig() {
        if (stringConfig != null) {
            stringConfig.clear();
            stringConfig = null;
        }
    }

    /**
     * 将int及字符串配置写入配置文件
     */
    private static void saveConfig() {
        // Skips writing when no path is known or there is no int data, so an empty int map never
        // truncates the file.
        if (null == configPath || intConfig == null || intConfig.isEmpty()) {
            return;
        }
        FileWriter writer = null;

        try {
            // append is false, so each save replaces the file with the full current contents of
            // both maps.
            writer = new FileWriter(configPath, false);
            Set<Entry<String, Integer>> intEntrys = intConfig.entrySet();
            // TreeMap iteration writes keys in sorted order, with all int entries before all
            // string entries.
            for (Entry<String, Integer> entry : intEntrys) {
                String key = entry.getKey();
                Integer val = entry.getValue();
                if (null != val) {
                    writer.write(key);
                    writer.write(":");
                    writer.write(String.valueOf(val));
                    writer.write("\n");
                }
            }

            // loadFile sorts lines by whether their value parses as an int. A string value such as
            // 12 is therefore read back into intConfig after a reload.
            if (stringConfig != null) {
                Set<Entry<String, String>> stringEntrys = stringConfig.entrySet();
                for (Entry<String, String> entry : stringEntrys) {
                    String key = entry.getKey();
                    String val = entry.getValue();
                    
                    if (null != val) {
                        writer.write(key);
                        writer.write(":");
                        writer.write(val);
                        writer.write("\n");
                    }
                }
            }
            writer.flush();
        } catch (IOException e) {
        } finally {
            if (null != writer) {
                try {
                    writer.close();
                } catch (IOException e) {
                }
            }
        }

    }


    /**
     * Stored in AssistSettings under blc_background, not in the config file, so merges and saves
     * never touch it.
     */
    public static void setBackgroundEnabled(boolean enabled) {
        AssistSettings.setBoolean("blc_background", enabled);
    }


    /**
     * Reads false when the flag was never set.
     */
    public static boolean isBackgroundEnabled() {
        return AssistSettings.getBoolean("blc_background", false);
    }
    
    
    
    /**
     * 获取配置项的字符串值
     */
    public static String getStringValue(String key) {
    	// A null or empty key returns null without triggering a load.
    	if (TextUtils.isEmpty(key)) {
            return null;
        }
        
    	// Forces the first load, so reading a string also fills intConfig from the defaults and
    	// the file.
    	ensureLoaded();
		if(stringConfig != null) {
			return stringConfig.get(key);
		}
		
		return null;
    }


    /**
     * 获取配置项的int值
     */
    public static int getIntValue(String key) {
    	// A null or empty key returns 0 without triggering a load.
    	if (TextUtils.isEmpty(key)) {
            return 0;
        }
        
        ensureLoaded();
        // A key absent from the loaded map falls through to return 0.
        if (null != intConfig) {
            Integer val = intConfig.get(key);
            if (null != val) {
                return val.intValue();
            }
        } else {
            // With no int map, the result depends on the first character of the key: 0 gives 0, 1
            // gives -1, and anything else gives 1. For example, 400003 would give 1 here instead
            // of its default 40.
            if (key.startsWith("0")) {
                return 0;
            } else if (key.startsWith("1")) {
                return -1;
            } else {
            	return 1;
            }
        }
        return 0;
    }


   /**
    * Only keys starting with 0 can be on, and only when their value is exactly 1. By default
    * 010001 is on and 010008 is off, and 110001 reads false even though its value is 1.
    */
   public static boolean isSwitchOn(String key){
	   if (TextUtils.isEmpty(key)) {
           return false;
       } else if (!key.startsWith("0")){
    	   return false;
       } else {
    	   return getIntValue(key) == 1;
       }
   }

}
