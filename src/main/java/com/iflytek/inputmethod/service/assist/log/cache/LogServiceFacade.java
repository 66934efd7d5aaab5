package com.iflytek.inputmethod.service.assist.log.cache;

import com.iflytek.inputmethod.service.assist.log.interfaces.FullLogger;
import com.iflytek.inputmethod.service.assist.log.interfaces.InputInfoService;

/**
 * 客户端输入法日志采集服务接口提供者
 * 
 */
public final class LogServiceFacade {
	/**
	 * 日志记录器
	 */
	private FullLogger logService;

	/**
	 * 构造函数
	 * 
	 * @param logService
	 *            日志记录器
	 */
	public LogServiceFacade(FullLogger logService) {
		// Every method forwards to this logger unchanged, with arguments in the same order. The
		// facade adds no null checks, buffering or threading.
		this.logService = logService;
	}

	/**
	 * 注册日志采集状态获取接口
	 * 
	 * @param infoProvider
	 *            日志采集状态接口
	 */
	public void registerListener(InputInfoService infoProvider) {
		// Each registration wraps the provider in a new RemoteLogInfoProxy. Failures on the
		// provider side then reach the logger as default values, never as exceptions.
		logService.recordClientInfo(new RemoteLogInfoProxy(infoProvider));
	}

	/**
	 * 通知日志服务暂停记录
	 */
	public void start() {
		// start() maps to pauseLogging, and its counterpart stop() maps to resumeLogging.
		logService.pauseLogging();
	}

	/**
	 * 添加普通日志
	 * 
	 * @param type
	 *            日志类型
	 * @param data
	 *            日志数据
	 * @param time
	 *            记录时间
	 */
	public void addLog(String type, int data, int time) {
		// time is an int here, while addTimedLog and addDetailedLog take a long. Values beyond
		// Integer.MAX_VALUE must use those methods.
		logService.recordNamedPair(type, data, time);
	}

	/**
	 * 添加一个带有附加信息的日志，该方法主要用于输入分类日志
	 * 
	 * @param typeIndex
	 *            输入分类编号
	 * @param type
	 *            输入分类下的类别编号
	 * @param data
	 *            附加数据，用于表示输入分类日志的信息数据
	 */
	public void addLogWithTag(int typeIndex, int type, String data) {
		logService.recordSelection(typeIndex, type, data);
	}

	/**
	 * 添加普通日志
	 * 
	 * @param type
	 *            日志类型
	 * @param time
	 *            记录时间
	 */
	public void addNamedLog(String type, int time) {
		logService.recordNamedCount(type, time);
	}

	/**
	 * 添加带有多个属性的日志
	 * 
	 * @param type
	 *            日志类型
	 * @param data
	 *            日志数据
	 * @param time
	 *            日志时间
	 * @param extra
	 *            日志附加数据
	 */
	public void addTimedLog(int type, int data, long time, int extra) {
		logService.recordTiming(type, data, time, extra);
	}

	/**
	 * 添加计数日志记录
	 * 
	 * @param type
	 *            日志类型
	 * @param data
	 *            日志数据项
	 * @param rip
	 *            rip
	 */
	public void addCountLog(int type, int data, int rip) {
		logService.recordCandidateClick(type, data, rip);
	}

	/**
	 * 添加日志记录
	 * 
	 * @param type
	 *            日志类型
	 * @param data
	 *            日志数据项
	 * @param input
	 *            输入
	 * @param mode
	 *            模式
	 */
	public void addLogEntry(int type, String data, int input, String mode) {
		logService.recordPredictionEvent(type, data, input, mode);
	}

	/**
	 * 添加一条完整的日志记录
	 * 
	 * @param type
	 *            日志类型
	 * @param first
	 *            第一段数据
	 * @param second
	 *            第二段数据
	 * @param third
	 *            第三段数据
	 * @param fourth
	 *            第四段数据
	 * @param fifth
	 *            第五段数据
	 * @param sixth
	 *            第六段数据
	 * @param seventh
	 *            第七段数据
	 */
	public void addFullLogEntry(int type, String first, int second, String third, String fourth, String fifth, String sixth, String seventh) {
		// The seven values are positional. Swapping two String arguments still compiles but puts
		// data into the wrong field.
		logService.recordFullSession(type, first, second, third, fourth, fifth, sixth, seventh);
	}

	/**
	 * 通知日志服务恢复记录
	 */
	public void stop() {
		logService.resumeLogging();
	}

	/**
	 * 添加一条信息日志
	 * 
	 * @param info
	 *            信息项
	 */
	public void addMessageLog(String info) {
		logService.recordErrorTag(info);
	}

	/**
	 * 添加长整型的日志数据
	 * 
	 * @param type
	 *            日志类型
	 * @param data
	 *            日志数据
	 */
	public void addLongLog(String type, long data) {
		logService.recordNamedValue(type, data);
	}

	/**
	 * 添加详细日志记录
	 * 
	 * @param type
	 *            日志类型
	 * @param count
	 *            日志计数类型
	 * @param param
	 *            日志附加数据
	 * @param time
	 *            记录时间
	 */
	public void addDetailedLog(String type, int count, String param, long time) {
		logService.recordNamedTiming(type, count, param, time);
	}

	/**
	 * 更新信息项
	 * 
	 * @param data
	 *            信息数据
	 */
	public void updateLog(String data) {
		logService.recordMessage(data);
	}

	/**
	 * 根据指定类型添加一条文本日志
	 * 
	 * @param type
	 *            日志类型
	 * @param data
	 *            数据项
	 */
	public void addTypedLog(int type, String data) {
		logService.recordTextEvent(type, data);
	}

	/**
	 * 添加详细日志记录
	 * 
	 * @param type
	 *            日志类型
	 * @param flag
	 *            日志标识
	 * @param data
	 *            日志数据项
	 */
	public void addFlaggedLog(String type, boolean flag, int data) {
		logService.recordNamedFlag(type, flag, data);
	}

	/**
	 * 设置上报标记
	 * 
	 * @param type
	 *            日志类型
	 */
	public void removeLog(String type) {
		// This does not delete anything. It only sets the report tag.
		logService.setReportTag(type);
	}

	/**
	 * 记录会话标记
	 * 
	 * @param lastUpTime
	 *            时间
	 */
	public void setLogKey(String lastUpTime) {
		logService.recordSessionTag(lastUpTime);
	}

	/**
	 * 开始会话
	 */
	public void flush() {
		// flush() starts a session, reset() ends it, and save() flushes the logs.
		logService.startSession();
	}

	/**
	 * 设置时间
	 * 
	 * @param time
	 *            时间
	 */
	public void setTime(long time) {
		logService.recordDuration(time);
	}

	/**
	 * 结束会话
	 */
	public void reset() {
		logService.endSession();
	}

	/**
	 * 重置计数
	 */
	public void clear() {
		// clear() resets counters and leaves stored logs alone.
		logService.resetCounters();
	}

	/**
	 * 更新日志
	 * 
	 * @param type
	 *            类型
	 * @param rip
	 *            rip
	 * @param cand
	 *            cand
	 */
	public void updateLogWithCounts(String type, int rip, int cand) {
		// rip and cand are passed in that order as the second and third arguments.
		logService.recordNamedRange(type, rip, cand);
	}

	/**
	 * 上传日志
	 */
	public void upload() {
		logService.uploadLogs();
	}

	/**
	 * 记录按键
	 * 
	 * @param level
	 *            按键数据
	 */
	public void setLevel(int level) {
		// The value is recorded as a key press.
		logService.recordKeyPress(level);
	}

	/**
	 * 保存所有的日志项
	 */
	public void save() {
		logService.flushLogs();
	}

	/**
	 * 设置上报间隔
	 * 
	 * @param delay
	 *            上报间隔
	 */
	public void setLongValue(long delay) {
		logService.setReportInterval(delay);
	}

	/**
	 * 添加五个整型日志信息
	 * 
	 * @param type
	 *            类型
	 * @param first
	 *            数据1
	 * @param second
	 *            数据2
	 * @param third
	 *            数据3
	 * @param fourth
	 *            数据4
	 */
	public void addFiveIntLog(int type, int first, int second, int third, int fourth) {
		logService.recordGestureEvent(type, first, second, third, fourth);
	}
}
