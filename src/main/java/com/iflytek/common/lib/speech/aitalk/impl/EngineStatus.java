package com.iflytek.common.lib.speech.aitalk.impl;

/**
 * Aitalk引擎状态
 */
enum EngineStatus{
	//尚未初始化
	Uninit,
	//正在初始化
	Initiating,
	//处于空闲状态(可立即被调用)
	Idle,
	//正在识别
	Running,
	//正在编译语法或添加词典
	Building
}
