/*
 * Builds SpeechResult objects and arrays from parcels; SpeechListenerStub uses it through
 * SpeechResult.CREATOR when unpacking onResult.
 */
package com.iflytek.inputmethod.service.speech.external.aidl;

import android.os.Parcel;
import android.os.Parcelable;

final class SpeechResultCreator implements Parcelable.Creator<SpeechResult>
{
  @Override
  public final SpeechResult createFromParcel(Parcel source)
  {
    return new SpeechResult(source);
  }

  @Override
  public final SpeechResult[] newArray(int size)
  {
    return new SpeechResult[size];
  }
}
