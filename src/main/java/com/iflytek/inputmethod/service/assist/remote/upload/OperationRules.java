package com.iflytek.inputmethod.service.assist.remote.upload;

/**
 * 简单的一些操作规则列表。
 * 
 *
 */
public final class OperationRules {

	/**
	 * 检查cmd 对应于cmdType 的操作是否合法。
	 * 
	 * @param cmd
	 *            命令。
	 * @param cmdType
	 *            命令类型。
	 * @return true 若对应于cmdType 的命令cmd 是合法的， 否则false。
	 */
	public static boolean isAllowedOperation(String cmd, int cmdType) {
		// Null is never allowed. Some commands pass with any type, while others pass only with one
		// type, e.g. "uplog" only with 33. "getopfacade" is matched by suffix, so any command
		// ending in it passes.
		return cmd != null
				&& (
				cmd.equals("getrdinfo")
						|| cmd.equals("getadinfo")
						// 下载
						|| cmd.equals("downres")
						|| cmd.endsWith("getopfacade")
						// 上传用户数据
						|| (cmd.equals("upuserdata") && cmdType == 9)
						// 下载用户数据
						|| (cmd.equals("downuserdata") && cmdType == 8)
						|| (cmd.equals("logctrl") && cmdType == 48)
						|| (cmd.equals("upmd") && cmdType == 50)
						|| (cmd.equals("gameadapt") && cmdType == 53)
						|| (cmd.equals("clientinfo") && cmdType == 47)
						// 上传日志
						|| (cmd.equals("uplog") && cmdType == 33));
	}

	/**
	 * 检查cmd是否是getdc操作。
	 * 
	 * @param cmd
	 *            命令。
	 * @param cmdType
	 *            命令类型。
	 * @return true 若cmd 是getdc操作， 否则false。
	 */
	public static boolean isGetDc(String cmd, int cmdType) {
		// The literal comes first, so a null cmd just yields false.
		return "getdc".equals(cmd) && cmdType == 54;
	}
}
