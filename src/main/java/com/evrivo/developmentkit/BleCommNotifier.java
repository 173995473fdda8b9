/*
 * Fans out Bluetooth-communication events to a static, process-wide list of BleCommListener
 * objects. Most notify methods capture their arguments and post a Runnable to the given Context's
 * main looper with a 1 ms delay. That Runnable calls the matching callback on each registered
 * listener in insertion order, sleeping 1 ms between listeners. notifyAutoRestart instead calls
 * listeners directly on the caller's thread. The static blockCount is reset by notifyStart and
 * filled in at most once afterwards by notifyDataOut.
 */
package com.evrivo.developmentkit;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class BleCommNotifier {

  /**
   * Created lazily by the first addListener call. While it is still null, every notify method
   * skips the listener loop entirely.
   */
  static private List<BleCommListener> listeners;

  /**
   * Registers a listener only once: adding an instance the list already contains (by equals) is
   * ignored, so that listener never gets duplicate callbacks.
   */
  static void addListener(BleCommListener parListener) {
    if(listeners == null) {
      listeners = new ArrayList<BleCommListener>();
    }
    if(!listeners.contains(parListener)) {
      listeners.add(parListener);
    }
  }

  /**
   * Does nothing before any listener has been added. Removing a listener that was never registered
   * leaves the list unchanged.
   */
  static void removeListener (BleCommListener parListener){
    if(listeners != null && listeners.size() >= 1)
      listeners.remove(parListener);
  }

  static void notifyConnect(Context parCtx){
    // Because the work is posted to the main looper, callbacks run on the UI thread after this
    // method has returned, not on the calling thread.
    new Handler(parCtx.getMainLooper()).postDelayed(
      new Runnable() {
        public void run() {
          if(listeners != null) {
            for(Iterator<BleCommListener> iterator = listeners.iterator(); iterator.hasNext(); ) {
              BleCommListener listener = iterator.next();
              listener.onBleCommConnect();
              // Each listener is followed by a 1 ms sleep on the main thread, so n listeners block
              // it for roughly n ms.
              delay(1);
            }
          }
        }
      },
      1);

  }

  private static void delay (int millisecond){
    try {
      Thread.sleep(millisecond);
    } catch (InterruptedException e) {
      // The interrupt is swallowed and the interrupt status is not restored, so the pause may just
      // end early.
      ;
    }
  }

  static void notifyOpCode(Context parCtx, final byte opCode, final byte opSubCode){
    new Handler(parCtx.getMainLooper()).postDelayed(
      new Runnable() {
        public void run() {
          if(listeners == null) {
            return;
          }
          Iterator<BleCommListener> iterator = listeners.iterator();
          while (iterator.hasNext()) {
            BleCommListener listener = iterator.next();
            listener.onBleCommOpCode(opCode, opSubCode);
            delay(1);
          }
        }
      },
      1);
  }

  /**
   * The value -1 means the count has not yet been computed since the last notifyStart.
   */
  private static int blockCount = -1;
  static void notifyStart(Context parCtx, final byte intBlockCount){
    // The reset happens synchronously, before the posted start callbacks run, so the next
    // notifyDataOut recomputes the count.
    blockCount = -1;
    new Handler(parCtx.getMainLooper()).postDelayed(
      new Runnable() {
        public void run() {
          if(listeners != null) {
            for(Iterator<BleCommListener> iterator = listeners.iterator();
                iterator.hasNext(); ) {
              BleCommListener listener = iterator.next();
              listener.onBleCommStart(intBlockCount);
              delay(1);
            }
          }
        }
      },
      1);
  }

  static void notifyDataIn(Context parCtx, final byte intReqCount, final byte[] incomingBytes){
    new Handler(parCtx.getMainLooper()).postDelayed(
      new Runnable() {
        public void run() {
          if(listeners == null) {
            return;
          }
          Iterator<BleCommListener> iterator = listeners.iterator();
          while (iterator.hasNext()) {
            BleCommListener listener = iterator.next();
            listener.onBleCommDataIn(intReqCount, incomingBytes);
            delay(1);
          }
        }
      },
      1);
  }

  static void notifyDataOut(Context parCtx, SessionState2 state, final byte expectedBlockCount, final byte[] digest) {
    // Computed only on the first data-out after a reset that has non-empty incoming bytes. For
    // example, 40 bytes gives 40/16+1 = 3, and exactly 32 bytes also gives 3 because one is always
    // added.
    if(state.getIncomingBytes() != null && state.getIncomingBytes().length > 0 && blockCount == -1) {
      blockCount = (state.getIncomingBytes().length / 16) + 1;
    }
    new Handler(parCtx.getMainLooper()).postDelayed(
      new Runnable() {
        public void run() {
          if(listeners != null) {
            for (Iterator<BleCommListener> iterator = listeners.iterator(); iterator.hasNext(); ) {
              BleCommListener listener = iterator.next();
              // blockCount is read when the Runnable runs, not when it is posted. If notifyStart
              // runs in between, listeners see -1.
              listener.onBleCommDataOut(expectedBlockCount, digest, blockCount);
              delay(1);
            }
          }
        }
      },
      1);
  }

  /**
   * Unlike the other notifications, this calls listeners synchronously on whatever thread invokes
   * it, and the 1 ms sleeps block that thread; parCtx is not used.
   */
  static void notifyAutoRestart(Context parCtx, SessionState2 state){
    if(listeners == null) {
      return;
    }
    Iterator<BleCommListener> iterator = listeners.iterator();
    while (iterator.hasNext()) {
      BleCommListener listener = iterator.next();
      listener.onBleCommAutoRestart(state);
      delay(1);
    }
  }

  static void notifyEnd(Context parCtx, final int dataSize){
    new Handler(parCtx.getMainLooper()).postDelayed(
      new Runnable() {
        public void run() {
          if(listeners == null) {
            return;
          }
          Iterator<BleCommListener> iterator = listeners.iterator();
          while (iterator.hasNext()) {
            BleCommListener listener = iterator.next();
            listener.onBleCommEnd(dataSize);
            delay(1);
          }
        }
      },
      1);
  }

  static void notifyDisconnected(Context parCtx, final boolean silentAssErr){
    new Handler(parCtx.getMainLooper()).postDelayed(
      new Runnable() {
        public void run() {
          if(listeners == null) {
            return;
          }
          Iterator<BleCommListener> iterator = listeners.iterator();
          while (iterator.hasNext()) {
            BleCommListener listener = iterator.next();
            listener.onBleCommDisconnected(silentAssErr);
            delay(1);
          }
        }
      },
      1);
  }

}
