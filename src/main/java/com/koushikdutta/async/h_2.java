/*
 * A Runnable that ends its BufferedDataSink for mode 0 and passes it to BufferedDataSink.b for any
 * other mode.
 */
package com.koushikdutta.async;

public final class h_2 implements Runnable {

   public final BufferedDataSink b;
   public final int a;

   public h_2(BufferedDataSink sink,int mode) { this.a = mode; this.b = sink; }

   public final void run() {
      switch(a){
         case 0:
            this.b.end();
            break;
         default:
            BufferedDataSink.b(this.b);
      }
   }

}
