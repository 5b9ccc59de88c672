/*
 * A Runnable that hands its SelectorWrapper to AsyncServer.e when mode is 0 and to AsyncServer.c
 * for every other mode.
 */
package com.koushikdutta.async;

public final class e_2 implements Runnable {

   public final SelectorWrapper b;

   public final int a;

   public e_2(SelectorWrapper w,int mode) { this.a = mode; this.b = w; }

   public final void run() {
      switch(a){
         case 0:
            AsyncServer.e(this.b);
            break;
         default:
            AsyncServer.c(this.b);
            break;
      }
   }

}
