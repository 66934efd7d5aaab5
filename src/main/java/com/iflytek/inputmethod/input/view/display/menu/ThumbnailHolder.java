package com.iflytek.inputmethod.input.view.display.menu;

import com.iflytek.inputmethod.input.view.drawable.CandidateView;
import com.iflytek.inputmethod.service.data.ipc.KeyedCallback;

/**
 * Title: ThumbnailHolder<br>
 * Description: 缩略视图<br>
 */
final class ThumbnailHolder {

  //图片加载完成回调
  public KeyedCallback<CandidateView> loadCallback;
  //图片地址
  public String url;
}
