/*
 * Repeats the debug/signature marker check and a card-store refresh test on a background thread.
 * Each run is posted through a Handler at a random delay of 180000 to 419999 ms, so nothing
 * happens until scheduleCheck is first called. checkTask returns early while a check is flagged
 * and arms a 10-second reset that clears the flag. The worker's finally block always schedules the
 * next run. Both Handlers are created with the no-argument constructor, so the object must be
 * built on a thread that has a Looper.
 */
package com.evrivo.developmentkit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.security.SecureRandom;

final class TamperWatchdog
{
  private volatile boolean checking = false;
  
  private volatile Handler checkHandler = new Handler();
  private volatile Runnable checkTask = new Runnable() {
    public void run() {
      if ( isChecking() ) return; //a check is already running
      
      scheduleReset();
      new Thread(new Runnable() {
        public void run() {
          try
          {
            VcardDatabase db = null;
            if ( mplayer != null )
              db = mplayer.getCardStore();
            
            if ( mplayer != null )
            {
              // Skips the run while the player is detecting or scanning, has no card store, or a
              // card session is active. The finally block still schedules the next run.
              if ( mplayer.isDetecting() || mplayer.isScanning() || db == null || CardSession.isSessionActive() ) return;
              
              checking = true;
              byte[] test = TamperChecks.generateKey(mcontext);
              
              //Checksum in the last byte matches: tamper indication
              if ( SecurityUtils.averageByte(SecurityUtils.copyRange(test, 0, test.length - 1)) == test[test.length - 1] )
              {
                //Make sure it happens continuously
                boolean passed = true;
                
                //Run key checks again, make sure results are same.
                for (int i = 0; i < 5; ++i)
                {
                  byte[] t = TamperChecks.generateKey(mcontext);
                  if ( SecurityUtils.averageByte(SecurityUtils.copyRange(t, 0, t.length - 1)) != t[t.length - 1] )
                  {
                    //different result, not a consistent tamper
                    passed = false;
                    break;
                  }
                }
                
                if ( passed )
                {
                  // If the 10-second reset has already cleared the flag, a confirmed detection is
                  // dropped without reporting.
                  if (isChecking())
                  {
                    TamperNotifier.notifyTamperDetected(mcontext, 51);
                    
                    ArcBlue.persistState(mcontext);
                    TaptapService.stopService();
                    killAfterPendingMessages();
                  }
                }
              }
              else
              {
                if ( db.shouldRefresh() )
                {
                    // Same guard for the refresh path, which reports code 55.
                    if (isChecking())
                    {
                      TamperNotifier.notifyTamperDetected(mcontext, 55);
                      
                      TaptapService.stopService();
                      killAfterPendingMessages();
                    }
                }
              }
            }
          }
          catch (Exception ignored) {}
          finally
          {
            // The next run is scheduled before the flag is cleared.
            scheduleCheck();
            checking = false;
          }
        }
      }).start();
    }
  };
  
  private volatile Handler resetHandler = new Handler();
  private volatile Runnable resetTask = new Runnable() {
    public void run() {
      checking = false;
    }
  };
  
  private ArcBlue mplayer;
  private Context mcontext;
  TamperWatchdog(ArcBlue desfire, Context context) {
    mplayer = desfire;
    mcontext = context;
  }
  
  private void cancelReset() {
    try {
      resetHandler.removeCallbacks(resetTask);
    } catch (Exception ignored) {}
  }
  
  private void cancelCheck() {
    try {
      checkHandler.removeCallbacks(checkTask);
    } catch (Exception ignored) {}
  }
  
  // Posted to the main looper with the tamper notification's 1 ms delay, so that notification
  // runs there before the process ends.
  static void killAfterPendingMessages() {
    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
      public void run() {
        android.os.Process.killProcess(android.os.Process.myPid());
      }
    }, 1);
  }
  
  /**
   * Any pending reset is cancelled first, so at most one is queued.
   */
  private void scheduleReset() {
    if ( resetHandler != null && resetTask != null ) {
      cancelReset();
      resetHandler.postDelayed(resetTask, 10000);
    }
  }
  
  protected void scheduleCheck() {
    SecureRandom r = new SecureRandom();
    if ( checkHandler != null && checkTask != null ) {
      cancelCheck();
      checkHandler.postDelayed(checkTask, 180000 + r.nextInt(240000));
    }
  }
  
  /**
   * Cancels only the pending check. A queued reset still fires, and a worker already running still
   * schedules the next check in its finally block.
   */
  void stopChecks() {
    cancelCheck();
  }
  
  boolean isChecking() {
    return checking;
  }
}
