/*
 * A Runnable that, for mode 0, hands a CompletedCallback and an Exception to AsyncServer.g, and
 * for any other mode hands a Runnable and a Semaphore to AsyncServer.d; c is typed Serializable
 * because both Exception and Semaphore implement it.
 */
package com.koushikdutta.async;

import com.koushikdutta.async.callback.CompletedCallback;

import java.io.Serializable;
import java.util.concurrent.Semaphore;

public final class g_2 implements Runnable {

   public final Object b;
   public final Serializable c;
   public final int a;

   public g_2(Object callback, Serializable arg, int mode) {
      this.a = mode;
      this.b = callback;
      this.c = arg;
   }

   public final void run() {
      switch(a) {
         case 0:
            AsyncServer.g((CompletedCallback)this.b, (Exception)this.c);
            break;
         default:
            AsyncServer.d((Runnable)this.b, (Semaphore)this.c);
            break;
      }
   }

}
