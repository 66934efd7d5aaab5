/*
 * Keys that DispatchThread uses to pick one serial executor per type.
 */
package com.iflytek.common.thread.callback;

public enum ResourceType
{
  eSkin,
  eSymbole,
  eEmoji,
  eGuide,
  eEmoticon,
  eMenu,
  ePlugin,
  eDefault,
  eAdapter,
  eExpressionHistory,
  aitalk,
  enable_aitalk,
  talkback
}
