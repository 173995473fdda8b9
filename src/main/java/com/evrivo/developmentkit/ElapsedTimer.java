/*
 * Measures wall-clock time since the last start() call using System.currentTimeMillis and formats
 * it as a zero-padded, colon-separated string. Until start() runs, the start mark is zero, so
 * every reading counts from the epoch. stop() changes nothing, so readings keep growing after it.
 */
package com.evrivo.developmentkit;

final class ElapsedTimer
{
  private long start;
  
  ElapsedTimer() {
    start = 0;
  }
  
  int getElapsedMillis() {
    // The long difference is cast to int, so a span longer than 2^31 ms (about 24.8 days) wraps
    // around.
    return (int) (System.currentTimeMillis() - start);
  }
  
  private int getHours() {
    return (int) ((System.currentTimeMillis() - start) / 1000 / 60 / 60 % 9);
  }
  
  private int getMinutes() {
    return (int) (((System.currentTimeMillis() - start) / 1000) / 60 % 60);
  }
 
  private int getSeconds() {
    return (int) ((System.currentTimeMillis() - start) / 1000 % 60);
  }

  void start() {
    start = System.currentTimeMillis();
  }
  
  void stop() {
  }

  @Override
  public String toString() {
    int hours = getHours();
    int minutes = getMinutes();
    int seconds = getSeconds();
    int millis = getElapsedMillis();
    
    return (hours < 10 ? "0" + hours : "" + hours) + ":" + (minutes < 10 ? "0" + minutes : "" + minutes) + ":"
      + (seconds < 10 ? "0" + seconds : "" + seconds) + "." + (millis < 10 ? "0" + millis : "" + millis);
  }
}
