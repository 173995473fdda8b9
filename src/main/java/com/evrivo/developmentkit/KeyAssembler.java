/*
 * Builds a 16-byte key by starting three worker tasks on their own threads, with this object as
 * their listener, then blocking on a four-count latch until the callbacks have counted it down.
 * After that it copies chosen bytes from each task's output, and from a KeyDeriver2 started inside
 * onCommandResponse, into a 32-byte buffer at positions computed from five seeds set by
 * onExtendedMessage. Before any of this, a root check that finds su or test keys reports code 56,
 * stops the service and kills the process. A static cache, shared by all instances, short-circuits
 * later builds once it is set.
 */
package com.evrivo.developmentkit;

import android.content.Context;
import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.CountDownLatch;

import javax.security.auth.x500.X500Principal;

final class KeyAssembler implements ResponseListener
{
  /**
   * Scratch buffer written at seed-derived positions. Only its first 16 bytes ever leave buildKey.
   */
  private byte[] key = new byte[32];
  private Context context;
  /**
   * Static and volatile, so one cached key is visible to every instance and thread. It is set by
   * getKey(true) and overwritten with random bytes by clearCachedKey.
   */
  private static volatile byte[] keyCache;
  /**
   * Created fresh by each build. Each of the four listener callbacks counts it down once.
   */
  private CountDownLatch latch;
  private KeyDeriver2 keyTask;
  /**
   * Each seed is the absolute value of one onExtendedMessage argument plus a constant from 2 to 5.
   * They must be set before the latch is released, because every index below is computed from
   * them.
   */
  private int firstSeed, secondSeed, thirdSeed, fourthSeed, fifthSeed;

  static {
    new X500Principal("CN=Android Debug,O=Android,C=US");
  }

  /**
   * Runs "which su" and treats any line of output as the binary being present. Any failure to
   * start or read the process counts as not present, and the process and reader are released in
   * the finally block.
   */
  private static boolean hasSuBinary() {
    Runtime runtime = null;
    Process process = null;
    BufferedReader in = null;

    try {
      runtime = Runtime.getRuntime();

      process = runtime.exec(new String[]{"/system/xbin/which", "su"});

      in = new BufferedReader(new InputStreamReader(process.getInputStream()));
      if(in.readLine() != null)
        return true;
      else
        return false;
    } catch (Throwable t) {
      return false;
    } finally {
      if (process != null) process.destroy();
      try { if (in != null) in.close(); }
      catch (IOException e) {}
    }
  }

  /**
   * Returns true as soon as any one of the listed su or Superuser.apk paths exists.
   */
  private static boolean hasSuFiles() {
    String su = "su";
    String locations[] = {"/system/app/Superuser.apk", "/sbin/" + su, "/system/bin/" + su, "/system/xbin/" + su, 
                          "/data/local/xbin/" + su, "/data/local/bin/" + su, "/system/sd/xbin/" + su,
                          "/system/bin/failsafe/" + su, "/data/local/" + su};
    
    for (String location : locations )
      if (new File(location).exists())
        return true;

    return false;
  }

  private static boolean hasTestKeys() {
    String buildTags = Build.TAGS;
    // A build whose TAGS contain "test-keys" was signed with test keys rather than release keys.
    return buildTags != null && buildTags.contains("test-keys");
  }

  private static boolean isCompromised() {
    // Short-circuits in order: the tag check first and the process spawn last, so the costliest
    // probe runs only when the others pass.
    return hasTestKeys() || hasSuFiles() || hasSuBinary();
  }
  
  private void exitIfCompromised() {
    if ( isCompromised() ) {
      // Code 56 is the same value TamperChecks returns for these checks. killProcess follows, so
      // this method does not return normally when a check hits.
      TamperNotifier.notifyTamperDetected(context, 56);
      
      TaptapService.stopService();
      android.os.Process.killProcess(android.os.Process.myPid());
    }
  }
  
  KeyAssembler(Context c) { context = c; }
  
  /**
   * Because buildKey returns keyCache whenever it is set, getKey(true) builds only the first time
   * and then keeps returning the cached array. getKey(false) also returns an existing cache
   * instead of building.
   */
  byte[] getKey(boolean cache) {
    if ( cache ) {
      keyCache = buildKey();
      return keyCache;
    }
    
    return buildKey();
  }
  
  private byte[] buildKey() {
    if ( context == null ) {
      // With no context, 16 zero bytes come back, and no check runs and no thread starts.
      return new byte[16];
    }
    
    if ( keyCache != null ) return keyCache;
    
    exitIfCompromised();
    
    // The count of four matches the four callbacks below. The latch must exist before any thread
    // starts, because the callbacks count it down.
    latch = new CountDownLatch(4);
    
    //These Runnables need to run to generate the data used to fill the 32-byte key buffer
    final SeedDerivationTask task1 = new SeedDerivationTask();
    final KeyRefresher task2 = new KeyRefresher();
    final KeyDeriver task3 = new KeyDeriver();
    
    task1.context = context;
    task1.listener = this;
    new Thread(task1).start();
    
    task2.context = context;
    task2.listener = this;
    new Thread(task2).start();
    
    task3.context = context;
    task3.callback = this;
    new Thread(task3).start();
    
    //Wait for all threads to complete before proceeding
    try { latch.await(); }
    catch (InterruptedException e) { e.printStackTrace(); }
    
    //Begin filling the final key with data
    key[SeedDerivationTask.hashIndexByte(secondSeed)] = task1.result[SeedDerivationTask.hashIndexByte(thirdSeed)];
    
    // Each assignment computes a destination index in the 32-byte buffer and a source index into
    // one task's output from the seed helpers. If two destinations collide, the later write wins,
    // so reordering these lines or changing a seed formula changes the resulting key.
    key[SeedDerivationTask.mixBytesWithOffset(firstSeed, secondSeed, thirdSeed)] = task1.result[SeedDerivationTask.harmonicByte(fourthSeed) + 1];
    
    key[SeedDerivationTask.mixBytesWithOffset(firstSeed, secondSeed, thirdSeed) + SeedDerivationTask.mixBytesWithOffset(fourthSeed, fifthSeed, thirdSeed)] = task1.result[SeedDerivationTask.harmonicOffsetByte(firstSeed) - 3];
    
    key[SeedDerivationTask.harmonicIndex(secondSeed, thirdSeed) * 2] = task1.result[SeedDerivationTask.harmonicByte(firstSeed) + 5];
    
    // These four lines take their bytes from task2's keyBytes.
    key[SeedDerivationTask.harmonicIndex(secondSeed, thirdSeed) * 2 + SeedDerivationTask.harmonicByte(firstSeed)] = task2.keyBytes[SeedDerivationTask.hashIndexByte(thirdSeed)];
    
    key[SeedDerivationTask.harmonicByte(firstSeed)] = task2.keyBytes[SeedDerivationTask.harmonicByte(fifthSeed) + 1];
    
    key[SeedDerivationTask.mixBytesWithOffset(firstSeed, secondSeed, thirdSeed) + SeedDerivationTask.harmonicByte(fourthSeed)] = task2.keyBytes[SeedDerivationTask.harmonicOffsetByte(firstSeed) - 3];
    
    key[SeedDerivationTask.harmonicIndex(secondSeed, thirdSeed) + 3] = task2.keyBytes[SeedDerivationTask.harmonicIndex(fourthSeed, firstSeed)];
    
    // These four lines take their bytes from task3's buffer.
    key[SeedDerivationTask.mixBytesWithOffset(firstSeed, secondSeed, thirdSeed) + 6] = task3.buffer[SeedDerivationTask.hashIndexByte(thirdSeed)];
    
    key[SeedDerivationTask.harmonicOffsetByte(fifthSeed) * 2] = task3.buffer[SeedDerivationTask.harmonicByte(fifthSeed) + 1];
    
    key[SeedDerivationTask.harmonicByte(fifthSeed) + SeedDerivationTask.harmonicByte(fourthSeed)] = task3.buffer[SeedDerivationTask.mixBytesWithOffset(firstSeed, fourthSeed, fifthSeed)];
    
    key[SeedDerivationTask.harmonicIndex(secondSeed, thirdSeed)] = task3.buffer[SeedDerivationTask.harmonicByte(firstSeed) + 5];
    
    // keyTask is the KeyDeriver2 created in onCommandResponse. These lines depend on that callback
    // having run and on its key already being set.
    key[SeedDerivationTask.harmonicOffsetByte(fourthSeed)] = keyTask.key[SeedDerivationTask.hashIndexByte(thirdSeed)];
    
    key[SeedDerivationTask.harmonicIndex(secondSeed, thirdSeed) + 6 - SeedDerivationTask.harmonicByte(firstSeed)] = keyTask.key[SeedDerivationTask.harmonicByte(fourthSeed) + SeedDerivationTask.harmonicByte(fifthSeed)];
    
    key[SeedDerivationTask.harmonicOffsetByte(fourthSeed) + 7 + SeedDerivationTask.harmonicByte(fourthSeed)] = keyTask.key[SeedDerivationTask.harmonicByte(firstSeed) + 3];
    
    key[SeedDerivationTask.harmonicIndex(secondSeed, thirdSeed) / 2] = keyTask.key[SeedDerivationTask.harmonicOffsetByte(fourthSeed) - 1];
    
    //Clear the arrays we derived data from, minimize the risk of information leakage
    SecurityUtils.fillRandom(task1.result);
    // The source arrays are overwritten with random bytes once their bytes have been copied out.
    SecurityUtils.fillRandom(task2.keyBytes);
    SecurityUtils.fillRandom(task3.buffer);
    SecurityUtils.fillRandom(keyTask.key);

    // Positions 16 to 31 are written above but are not part of the returned key.
    return SecurityUtils.copyRange(key, 0, 16);
  }
  
  /**
   * Synchronized on the class. It does nothing when no key is cached; otherwise the cached bytes
   * are replaced with random ones.
   */
  static synchronized void clearCachedKey() {
    if ( keyCache == null ) return;
    keyCache = SecurityUtils.fillRandom(keyCache);
  }

  void wipe() {
    // Overwrites the buffer with random bytes before dropping the reference, so the key bytes do
    // not stay in the array.
    key = SecurityUtils.fillRandom(key);
    key = null;
  }
  
  @Override
  public void onCommandResponse(int arg1, byte[] arg2){
    // Starts a new KeyDeriver2 for each response. That task reports back through onStatusPacket,
    // which also counts the latch down.
    keyTask = new KeyDeriver2();
    keyTask.context = context;
    keyTask.callback = this;
    new Thread(keyTask).start();
    latch.countDown();
  }

  @Override
  public void onStatusPacket(int id, byte[] arg2) {
    latch.countDown();
  }

  @Override
  public void onMessage(int arg1, byte[] arg2) {
    latch.countDown();
  }

  @Override
  public void onExtendedMessage(int id, byte[] data, int offset, int startSector,
      int bit, int startBlock, int endBlock) {
    // Takes the seeds from this callback's arguments. The index formulas above read them only
    // after the latch has reached zero.
    firstSeed = Math.abs(offset) + 2;
    fifthSeed = Math.abs(endBlock) + 2;
    secondSeed = Math.abs(startSector) + 3;
    thirdSeed = Math.abs(bit) + 4;
    fourthSeed = Math.abs(startBlock) + 5;
    latch.countDown();
  }
}
