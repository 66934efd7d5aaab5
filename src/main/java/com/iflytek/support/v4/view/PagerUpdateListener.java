package com.iflytek.support.v4.view;

interface PagerUpdateListener
{
	void onScrollUpdate();
}
