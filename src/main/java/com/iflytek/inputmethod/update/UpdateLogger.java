/*
 * Records update dialog events to the assist manager's log sink as sorted maps holding an opcode
 * and a scene label. Show, click and download events each use their own opcode. Nothing is
 * recorded when no sink is available.
 */
package com.iflytek.inputmethod.update;

import com.iflytek.inputmethod.service.assist.blc.entity.UpdateInfo;
import com.iflytek.inputmethod.service.assist.external.remote.AssistManager;
import com.iflytek.inputmethod.service.assist.log.interfaces.LogSink;

import java.util.TreeMap;

public final class UpdateLogger {
	private static String getSceneName(int scene)
	{
		switch (scene)
		{
		default:
			return null;
		case 1:
			return "update_setting";
		case 2:
			return "notification";
		case 3:
			return "shortcut_menu";
		case 4:
		}
		// Reached only for scene 4, since case 4 breaks out of the switch. Other unknown scenes
		// return null, which concatenates as the text null.
		return "auto_update";
	}

	private static String getNetworkTypeName(UpdateInfo info)
	{
		boolean wifiFree = info.getWifiFreeType() == 1;
		// Any nonzero plugin type counts as a data-saving update.
		boolean saveData = info.getPluginType() != 0;
		String name;
		if (wifiFree && saveData)
			name = "wifi_free_and_save_data";
		else if (wifiFree)
			name = "wifi_free_data";
		else if (saveData)
			name = "save_data";
		else
			name = "normal";
		return name;
	}

	public static void logUpdateShow(UpdateInfo info, String show, int scene, AssistManager assistManager) {
		TreeMap map = new TreeMap();
		map.put("opcode", "FT22001");
		// For scene 2 with wifi free type 1 and plugin type 0, this gives
		// notification_wifi_free_data.
		map.put("d_scene", getSceneName(scene) + "_" + getNetworkTypeName(info));
		map.put("d_show", show);
		LogSink logSink = assistManager.getLogger();
		if (logSink != null)
			logSink.recordMap(1, map);
	}

	public static void logUpdateClick(UpdateInfo info, int scene,AssistManager assistManager)
	{
		TreeMap<String,String> map = new TreeMap();
		map.put("opcode", "FT22002");
		map.put("d_scene", getSceneName(scene) + "_" + getNetworkTypeName(info));
		LogSink logSink = assistManager.getLogger();
		if (logSink != null)
			logSink.recordMap(1, map);
	}

	public static void logUpdateDownload(UpdateInfo info, int scene,AssistManager assistManager)
	{
		TreeMap<String,String> map = new TreeMap<String,String>();
		map.put("opcode", "FT22003");
		map.put("d_scene", getSceneName(scene) + "_" + getNetworkTypeName(info));
		LogSink logSink = assistManager.getLogger();
		if (logSink != null)
			logSink.recordMap(1, map);
	}
}
