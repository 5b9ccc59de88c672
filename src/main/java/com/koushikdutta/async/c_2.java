/*
 * A Runnable that holds the arguments of one listen call and, when run, passes them to one of
 * three static AsyncSSLSocketWrapper methods picked by a. Mode 0 casts g and h to a PrivateKey and
 * a Certificate, mode 1 casts them to a Context and a String, and any other mode casts them to two
 * byte arrays; the holder, server, address, port and callback go through unchanged.
 */
package com.koushikdutta.async;

import android.content.Context;

import com.koushikdutta.async.callback.ListenCallback;

import java.io.Serializable;
import java.net.InetAddress;
import java.security.PrivateKey;
import java.security.cert.Certificate;

public final class c_2 implements Runnable {

   public final Object g;
   public final Serializable h;
   public final AsyncSSLSocketWrapper.ObjectHolder b;
   public final AsyncServer c;
   public final InetAddress d;
   public final int e;
   public final ListenCallback f;
   // Selects which listen variant of AsyncSSLSocketWrapper runs.
   public final int a;

   /**
    * The caller picks the mode, so g and h must hold the types that mode's branch casts to, or run
    * throws ClassCastException.
    */
   public c_2(Object keySource, Serializable certSource, AsyncSSLSocketWrapper.ObjectHolder holder, AsyncServer server, InetAddress address, int port, ListenCallback callback, int mode) {
      this.a = mode;
      this.g = keySource;
      this.h = certSource;
      this.b = holder;
      this.c = server;
      this.d = address;
      this.e = port;
      this.f = callback;
   }

   /**
    * Fixes mode 0, so the key and certificate always meet the casts that match them.
    */
   public c_2(PrivateKey privateKey, Certificate certificate, AsyncServer server, InetAddress address, int port, ListenCallback callback, AsyncSSLSocketWrapper.ObjectHolder holder) {
      this.a = 0;
      this.g = privateKey;
      this.h = certificate;
      this.c = server;
      this.d = address;
      this.e = port;
      this.f = callback;
      this.b = holder;
   }

   public final void run() {
      switch(a) {
      case 0:
         AsyncSSLSocketWrapper.c((PrivateKey)this.g, (Certificate)this.h, this.c, this.d, this.e, this.f, this.b);
         break;
      case 1:
         AsyncSSLSocketWrapper.b((Context)this.g, (String)this.h, this.b, this.c, this.d, this.e, this.f);
         break;
      default:
         AsyncSSLSocketWrapper.a((byte[])this.g, (byte[])this.h, this.b, this.c, this.d, this.e, this.f);
      }

   }

}
