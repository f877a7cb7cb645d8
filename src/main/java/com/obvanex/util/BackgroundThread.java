/*
 * Starts one shared HandlerThread on the first post and runs every posted Runnable on it in order;
 * the class lock makes sure it is created only once.
 */
package com.obvanex.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

public class BackgroundThread extends HandlerThread {
   private static BackgroundThread instance;
   private static Handler handler;

   public BackgroundThread() {
      super("BackgroundThread", Process.THREAD_PRIORITY_DEFAULT);
  }

  public static void post(Runnable r) {
      synchronized (BackgroundThread.class) {
          if (instance == null) {
              instance = new BackgroundThread();
              instance.start();
              // getLooper waits until the started thread has its looper ready, so the handler can
              // be built right after start.
              handler = new Handler(instance.getLooper());
          }
          handler.post(r);
      }
  }
}
