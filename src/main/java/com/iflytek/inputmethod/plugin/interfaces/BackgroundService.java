package com.iflytek.inputmethod.plugin.interfaces;

/**
 * 插件后台服务
 *
 */
public interface BackgroundService {

}
