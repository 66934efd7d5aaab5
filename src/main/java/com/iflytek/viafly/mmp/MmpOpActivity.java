package com.iflytek.viafly.mmp;

/**
 * <strong>活动的MMP页面</strong><br>
 */

public class MmpOpActivity extends MmpActivity
{
    
}
