package com.iflytek.inputmethod.sound.interfaces;

import android.os.Bundle;

import com.iflytek.inputmethod.plugin.interfaces.ICallBackPlugin;
import com.iflytek.inputmethod.plugin.interfaces.PluginSetup;

/** A key-sound player: the system click, a music-keyboard plugin or a music skin. */
public interface ISoundMaker extends ICallBackPlugin {
    boolean playKeyDown(int keyCode, Bundle extra);

    void forcePlay(int volume);

    void updateRingerMode();

    PluginSetup getSetupWindow(int index);
}
