/*
 * Wraps a Handler so that at most one tracked runnable is pending: each start method cancels the
 * previous one first.
 */
package com.obreto.carsharefx.util;

import android.os.Handler;

public class Timer {
  private final Handler handler;
  private Runnable tmp = null;

  public Timer(Handler handler) {
    this.handler = handler;
  }

  public void start(Runnable runnable) {
    stop();

    tmp = runnable;

    handler.post(runnable);
  }

  public void startDelayed(Runnable runnable, long delay) {
    stop();

    tmp = runnable;

    handler.postDelayed(runnable, delay);
  }

  public void startInterval(Runnable runnable, long interval) {
    stop();

    // Reposts itself after each run, so the interval counts from the end of one run to the start
    // of the next.
    tmp = new Runnable() {
      @Override
      public void run() {
        runnable.run();

        handler.postDelayed(tmp, interval);
      }
    };

    handler.post(tmp);
  }

  public void stop() {
    if(tmp == null) {
      return;
    }

    handler.removeCallbacks(tmp);

    tmp = null;
  }

  /**
   * Removes only the given runnable and leaves the tracked one in place.
   */
  public void stop(Runnable runnable) {
    handler.removeCallbacks(runnable);
  }
}
