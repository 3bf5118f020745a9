/*
 * Keeps a process-wide estimate of server time. Until the first sync it returns the device wall
 * clock. After setServerTime it adds a stored offset to SystemClock.elapsedRealtime(), which is
 * not affected by later changes to the device clock. syncFromResponse accepts a response's Date
 * header only when its round-trip time is shorter than that of every earlier accepted response.
 */
package app.core;

import android.os.SystemClock;

import java.util.Date;

import okhttp3.Headers;
import okhttp3.Response;
/**
 * Clock corrected by the Date header of server responses.
 */
public class ServerClock {
  private static volatile ServerClock instance;

  private boolean synced;
  private long offsetMillis;

  private ServerClock() {
  }

  public static ServerClock getInstance() {
    if (instance == null) {
      synchronized (ServerClock.class) {
        if (instance == null) {
          instance = new ServerClock();
        }
      }
    }
    return instance;
  }

  public synchronized long now() {
    if (!synced) {
      return System.currentTimeMillis();
    }
    return offsetMillis + SystemClock.elapsedRealtime();
  }

  public synchronized long setServerTime(long serverTime) {
    // Example: a server time of 1,000,000 with elapsedRealtime at 40,000 stores an offset of
    // 960,000, so now() returns 960,000 plus the elapsed time.
    offsetMillis = serverTime - SystemClock.elapsedRealtime();
    synced = true;
    return serverTime;
  }

  /**
   * Starts at Long.MAX_VALUE, so the first response that has a Date header and a duration below
   * that maximum is accepted.
   */
  long lastSyncTime = Long.MAX_VALUE;

  public synchronized void syncFromResponse(long duration, Response response) {
    Headers headers = response.headers();
    if (headers == null) {
      return;
    }
    if (duration >= lastSyncTime) {
      return;
    }
    Date date = headers.getDate("Date");
    if (date == null) {
      return;
    }
    // The HTTP Date header has one-second resolution, so the synced time can be off by that much
    // plus up to the round-trip time.
    getInstance().setServerTime(date.getTime());
    lastSyncTime = duration;
  }
}
