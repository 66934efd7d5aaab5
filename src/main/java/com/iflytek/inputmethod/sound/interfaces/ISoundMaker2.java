package com.iflytek.inputmethod.sound.interfaces;

/** A sound maker whose volume and effect can be set. */
public interface ISoundMaker2 extends ISoundMaker {
    String getCurrentEffectName();

    void setCurrentVolume(float volume);
}
