/*
 * Adapts a handshake result to one of two static handlers picked by a: mode 0 passes b as an
 * AsyncSocket and c as a ListenCallback, and any other mode passes them as a SimpleCancellable and
 * a ConnectCallback, with the exception and wrapper forwarded unchanged.
 */
package com.koushikdutta.async;

import com.koushikdutta.async.callback.ConnectCallback;
import com.koushikdutta.async.callback.ListenCallback;
import com.koushikdutta.async.future.SimpleCancellable;

public final class d implements AsyncSSLSocketWrapper.HandshakeCallback {

   public final Object b;
   public final Object c;
   public final int a;

   public d(Object target, Object callback, int mode) {
      this.a = mode;
      this.b = target;
      this.c = callback;
   }

   public final void onHandshakeCompleted(Exception ex, AsyncSSLSocket wrapper) {
      switch(a) {
         case 0:
            AsyncSSLSocketWrapper$10.a((AsyncSocket)this.b, (ListenCallback)this.c, ex, wrapper);
            break;
         default:
            AsyncSSLSocketWrapper.e((SimpleCancellable)this.b, (ConnectCallback)this.c, ex, wrapper);
            break;
      }
   }

}
