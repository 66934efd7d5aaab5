/*
 * Registers eight named alarm actions with an AlarmScheduler and forwards the name of each fired
 * action to a StringCallback. The constructor adds all actions and registers the scheduler before
 * any scheduling call can happen. scheduleAlarm and cancelAlarms pass straight through to the
 * scheduler. The scheduler calls onAlarm back because this helper is its listener, and onAlarm
 * hands the action string to the receiver.
 */
package com.iflytek.inputmethod.input.install;

import android.content.Context;

import com.iflytek.common.lib.alarm.AlarmListener;
import com.iflytek.common.lib.alarm.AlarmScheduler;
import com.iflytek.common.util.log.DebugLog;

public class BlcAlarmHelper
  implements AlarmListener
{
  private static final String TAG = BlcAlarmHelper.class.getSimpleName();
  private AlarmScheduler alarm;
  private StringCallback receiver;

  public BlcAlarmHelper(Context context, StringCallback callback)
  {
    this.receiver = callback;
    this.alarm = new AlarmScheduler(context, this);
    this.alarm.addAction("BlcAlarmManager.getVersion");
    this.alarm.addAction("BlcAlarmManager.getSearchConfig");
    this.alarm.addAction("BlcAlarmManager.getHotword");
    this.alarm.addAction("BlcAlarmManager.uploadnetclassdict");
    this.alarm.addAction("BlcAlarmManager.syncontact");
    this.alarm.addAction("BlcAlarmManager.uploadSettings");
    this.alarm.addAction("BlcAlarmManager.getDownRes");
    this.alarm.addAction("BlcAlarmManager.getSkinChange");
    // Registration comes after every addAction call, so each action is added before the scheduler
    // registers.
    this.alarm.register();
  }

  public final void scheduleAlarm(String action, long delay)
  {
    this.alarm.schedule(action, delay);
  }

  public final void cancelAlarms()
  {
    this.alarm.cancelAll();
  }

  @Override
  public final void onAlarm(String action)
  {
    if (DebugLog.isDebugEnabled())
    {
      DebugLog.debug(TAG, "type = " + action);
    }

    // The receiver is the callback given to the constructor; it gets the raw action string, for
    // example "BlcAlarmManager.getHotword".
    this.receiver.onString(action);
  }
}
