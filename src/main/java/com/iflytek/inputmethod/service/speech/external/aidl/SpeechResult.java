/*
 * Parcelable recognition result carrying text and whether it is final; SpeechService fills it and
 * the listener classes move it between processes.
 */
package com.iflytek.inputmethod.service.speech.external.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class SpeechResult
  implements Parcelable
{
  private String text;
  private boolean finalResult;
  public static final Parcelable.Creator<SpeechResult> CREATOR = new SpeechResultCreator();

  public final void setText(String text)
  {
    this.text = text;
  }

  public final void setFinal(boolean isFinal) {
    finalResult = isFinal;
  }

  public SpeechResult()
  {
  }

  public SpeechResult(Parcel source)
  {
    text = source.readString();
    // Must read in writeToParcel's order: text, then the flag, where 1 means final and 0 not.
    finalResult = (source.readInt()==1);
  }

  @Override
  public int describeContents()
  {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags)
  {
    dest.writeString(text);
    dest.writeInt(finalResult?1:0);
  }
}
