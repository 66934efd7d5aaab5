/*
 * Computes randomized upload delays in milliseconds. It moves most small-hours targets to 8
 * o'clock or later and nudges times in the 6 to 8 o'clock window away from the minutes around the
 * hour and the half hour. The results are relative delays, except for nextSafeUploadTime, which
 * returns an absolute time or -1.
 */
package com.iflytek.inputmethod.service.assist.log.storage;

import java.util.Calendar;
import java.util.Locale;

public final class UploadTimeUtil {

    public static long randomizedDelay(final int baseHours, final int rangeHours, final long now) {
        // The delay is uniform in [base, base + range) hours and is measured from now, not given
        // as an absolute time.
        long delay = (long) (rangeHours * 3600000L * Math.random()) + baseHours * 3600000L;
        if (now > 0) {
            final Calendar target = Calendar.getInstance(Locale.CHINA);
            target.setTimeInMillis(delay + now);
            final int hour = target.get(Calendar.HOUR_OF_DAY);
            if (hour < 8) {
                // When now is positive, targets before 8 o'clock are kept with a 40% chance.
                // Otherwise the target moves to 8:00 of the same day plus up to 16 random hours;
                // for example, a target at 02:00 becomes 08:00 to 24:00 of that day.
                if (Math.random() < 0.4) {
                    // keep the early-morning upload
                } else {
                    target.set(Calendar.HOUR_OF_DAY, 8);
                    target.set(Calendar.MINUTE, 0);
                    target.set(Calendar.SECOND, 0);
                    target.set(Calendar.MILLISECOND, 0);
                    final long start = target.getTimeInMillis();
                    final long minute160 = (long) (Math.random() * 16.0 * 3.6E06);
                    delay = (start - now) + minute160;
                }
            }
        }
        return delay;
    }

    public static long dailyRandomDelay(final int dayOffset, final long now) {
        // dayOffset 1 gives 16 to 32 hours and dayOffset 3 gives 64 to 80 hours; zero or a
        // negative value is treated as 1.
        final int safeDays = (dayOffset > 0 ? dayOffset : 1);
        final int base = (safeDays - 1) * 24 + 16;
        final int range = 16;
        return randomizedDelay(base, range, now);
    }

    public static long nextSafeUploadTime(final long baseTime) {
        // Stays -1 to mean no shift. A new time is returned only inside the 6 to 8 o'clock window,
        // and even there the 10% random draw can keep -1.
        long result = -1;
        final Calendar target = Calendar.getInstance(Locale.CHINA);
        target.setTimeInMillis(baseTime);
        final int hour = target.get(Calendar.HOUR_OF_DAY);
        if (hour >= 6 && hour < 8) {
            final int minute = target.get(Calendar.MINUTE);
            boolean safe = (minute >= 5 && minute <= 25) || (minute >= 35 && minute <= 55)
                    || Math.random() < 0.1;
            if (!safe) {
                int offsetMin;
                // Minutes 0 to 4 move back to the hour, 26 to 34 to half past, and 56 to 59 to the
                // next hour, each plus up to 30 random minutes. For example, 06:58 becomes 07:00
                // to 07:30.
                if (minute < 5) {
                    offsetMin = -minute;
                } else if (minute > 25 && minute < 35) {
                    offsetMin = 30 - minute;
                } else {
                    offsetMin = 60 - minute;
                }
                long delta = offsetMin * 60 * 1000 + (long) (Math.random() * 30 * 60 * 1000);
                result = baseTime + delta;
            }
        }
        return result;
    }
}
