/*
 * A Runnable that calls one of two static AsyncServer methods with the server, an int and a
 * boolean. The mode is fixed by whichever constructor built it, so the casts of e and f in run
 * always match what was stored.
 */
package com.koushikdutta.async;

import com.koushikdutta.async.callback.ValueFunction;
import com.koushikdutta.async.future.SimpleFuture;

import java.net.InetAddress;

public final class f_2 implements Runnable {

   public final AsyncServer b;
   public final Object e;
   public final Object f;
   public final int c;
   public final boolean d;
   public final int a;

   /**
    * Mode 1: e holds the datagram socket, f the address and c the port.
    */
   public f_2(AsyncServer server, AsyncDatagramSocket socket, InetAddress address, int port, boolean option) {
      this.a = 1;
      this.b = server;
      this.e = socket;
      this.f = address;
      this.c = port;
      this.d = option;
   }

   /**
    * Mode 0: e holds the value function, f the future and c the timeout.
    */
   public f_2(AsyncServer server, ValueFunction valueFunction, int timeout, boolean option, SimpleFuture future) {
      this.a = 0;
      this.b = server;
      this.e = valueFunction;
      this.c = timeout;
      this.d = option;
      this.f = future;
   }

   public final void run() {
      switch(a) {
         case 0:
            AsyncServer.i(this.b, (ValueFunction)this.e, this.c, this.d, (SimpleFuture)this.f);
            break;
         default:
            AsyncServer.h(this.b, (AsyncDatagramSocket)this.e, (InetAddress)this.f, this.c, this.d);
      }

   }

}
