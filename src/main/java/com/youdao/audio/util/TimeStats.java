/*
 * Times work in wall-clock milliseconds: start stores the current time with optional labels, and
 * end logs the labels and elapsed time and returns it.
 */
package com.youdao.audio.util;

import android.util.Log;

public class TimeStats {

  public static final String TAG = "TimeStats";

  public long startTime = 0;
  public String[] infos;

  public TimeStats(long startTime, String... infos) {
    this.startTime = startTime;
    this.infos = infos;
  }


  /**
   * Labels are joined with " : " and null arrays are skipped; for example, after 12 ms this logs
   * "load : ok : t = 12 ms" and returns 12.
   */
  public static long end(TimeStats timeStats, String... extInfos) {
    long t = System.currentTimeMillis() - timeStats.startTime;
    StringBuilder builder = new StringBuilder();

    if (timeStats.infos != null) {
      for (String s : timeStats.infos) {
        builder.append(s + " : ");
      }
    }

    if (extInfos != null) {
      for (String s : extInfos) {
        builder.append(s + " : ");
      }
    }
    String info = builder.toString();
    Log.d(TAG, info + "t = " + t + " ms");
    return t;
  }

  public static TimeStats start(String... infos) {
    return new TimeStats(System.currentTimeMillis(), infos);
  }
}
