/*
 * Formats the milliseconds since the previous call, tagged with k padded to four digits, as a
 * string.
 */
package com.priderex.android.util;

//디버그 : 시간 기록
public final class TimeLog {
    private static long lastTimeMillis = 0;

    public static void logElapsed(int k, long currentTimeMillis) {
        String timeStr = String.format("TIME [%04d] : ", k);
        timeStr += (currentTimeMillis - lastTimeMillis);
        lastTimeMillis = System.currentTimeMillis();
    }
}
