/*
 * Pauses or resumes other apps' music by requesting or abandoning transient audio focus on the
 * music stream; both public methods share one helper.
 */
package com.iflytek.util;

import android.content.Context;
import android.media.AudioManager;

import com.iflytek.common.util.device.DeviceUtils;

/**
 * 音乐播放控制Util类
 */
public class BackgroundMusicControllUtil {

	/**
	 * 暂停音乐
	 * 
	 * @param context
	 */
	public static void pauseMusic(Context context) {
		updateAudioFocus(context, true);
	}

	/**
	 * 恢复音乐播放
	 * 
	 * @param context
	 */
	public static void resumeMusic(Context context) {
		updateAudioFocus(context, false);
	}

	/**
	 * 更新音频焦点
	 * 
	 * @param context
	 * @param losfocus
	 *            true,请求焦点（其他音乐暂停）；false，释放焦点
	 * @return 操作是否成功
	 */
	private static boolean updateAudioFocus(Context context, boolean losfocus) {
		boolean ret = false;
		// A null context or an SDK below level 8, where audio focus does not exist, returns false
		// without touching AudioManager.
		if (context == null) {
			return ret;
		}

		if (DeviceUtils.getSdkVersion() < 8) {
			return ret;
		}

		AudioManager aut = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		// Both calls pass a null listener, so no focus-change callbacks arrive; the result is true
		// only when the call returns AUDIOFOCUS_REQUEST_GRANTED.
		ret = losfocus ? (aut.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
				AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED)
				: (aut.abandonAudioFocus(null) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED);

		return ret;
	}

}
