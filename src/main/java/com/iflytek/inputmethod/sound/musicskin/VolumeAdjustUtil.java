/*
 * Derives a playback volume ratio for input sounds by blending a configured volume with the
 * current system volume, and can check or step the system volume. Each method picks its stream the
 * same way: the music stream when a wired headset is on, the ring stream otherwise. No state is
 * kept, and each call queries AudioManager afresh.
 */
package com.iflytek.inputmethod.sound.musicskin;

import android.content.Context;
import android.media.AudioManager;

import com.iflytek.common.util.log.DebugLog;

/**
 * 输入音量调节工具
 */
public final class VolumeAdjustUtil {
	// 调节音量时增加或减少音量的最小值
	private static final float AD_VALUE = 0.1f;
	
	// 配置文件中的音量比率和系统的音量比率比重
	private static final float RATIO_ADD = 0.5f;
	
	private static final String TAG = "VolumeAdjustUtil";

	/**
	 * 计算音量比， 根据：设置值 + 系统值比例计算
	 * @param context
	 * @param settingVolume
	 * @return
	 */
	public static float computeVolumeRatio(Context context, float settingVolume) {
		// Stays 0 when either the setting or the system ratio is 0, so a muted side silences the
		// result.
		float result = 0.0f;

		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// 如果插着耳机，则仅采用Music音量，否则仅采用铃声音量
		int streamType = audioManager.isWiredHeadsetOn() ? AudioManager.STREAM_MUSIC
				: AudioManager.STREAM_RING;
		
		float systemVolumeRatio = 0.0f;
		try {
			// Ratio of the current index to the maximum index; for example, 6 of 15 gives 0.4. Any
			// exception leaves it at 0.
			systemVolumeRatio = (float) audioManager.getStreamVolume(streamType)
					/ audioManager.getStreamMaxVolume(streamType);
		} catch (Exception e) {
			// 取不到系统音量时按0处理
		}

		if (DebugLog.isDebugging()) {
			DebugLog.debug(TAG, "setting volume : " + settingVolume + ", system volume : "
					+ systemVolumeRatio);
		}
		if (settingVolume != 0.0f && systemVolumeRatio != 0.0f) {
			// 可以调节音量，则需要重新计算音量值
			if (settingVolume + 0.1 <= 1.0) {
				settingVolume += AD_VALUE;
			}

			if (settingVolume + 0.1 <= 1.0) {
				systemVolumeRatio += AD_VALUE;
			}
			
			// Equal-weight blend: with settingVolume 0.6 and systemVolumeRatio 0.4 at this point,
			// the result is 0.5 * 0.6 + 0.5 * 0.4 = 0.5.
			result = RATIO_ADD * settingVolume + (1.0f - RATIO_ADD) * systemVolumeRatio;
		}
		return result;
	}
	
	/**
	 * 判断手机音量是否为0， 不能调节音量是否为0无关
	 * @param context
	 * @return
	 */
	public static boolean isVolumeZero(Context context) {
		int currentVolume = 0;
		try {
			AudioManager mgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			int streamType = mgr.isWiredHeadsetOn() ? AudioManager.STREAM_MUSIC
					: AudioManager.STREAM_RING;
			currentVolume = mgr.getStreamVolume(streamType);
		} catch (Exception e) {
			if(DebugLog.isDebugging()) {
				DebugLog.error(TAG, "Exception : ", e);
			}
		}
		// A failed query leaves currentVolume at 0, so errors are reported as a zero volume.
		return currentVolume == 0;
	}

	/**
	 * 增加音量，如果音乐播放的时候或插有耳机则不增加音量
	 * 
	 * @param context
	 */
	public static boolean increaseVolume(Context context) {
		return adjustVolume(context, true);
	}

	/**
	 * 减小音量，如果音乐播放的时候或插有耳机则不减小音量
	 * 
	 * @param context
	 */
	public static boolean decreaseVolume(Context context) {
		return adjustVolume(context, false);
	}

	/**
	 * Steps the ring stream one notch and shows the system volume bar. Returns true only when that
	 * call was made; returns false when it is skipped because of a headset or active music, or
	 * when it throws.
	 */
	private static boolean adjustVolume(Context context, boolean isIncrease) {
		boolean result = false;
		try {
			AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			if (!audioManager.isWiredHeadsetOn() && !audioManager.isMusicActive()) {
				int value = isIncrease ? AudioManager.ADJUST_RAISE
						: AudioManager.ADJUST_LOWER;
				audioManager.adjustStreamVolume(AudioManager.STREAM_RING, value,
						AudioManager.FLAG_SHOW_UI);
				result = true;
			}
		} catch (Exception e) {
			if(DebugLog.isDebugging()) {
				DebugLog.error(TAG, "Exception : ", e);
			}
		}
		return result;
	}
}
