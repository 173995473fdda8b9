/*
 * Runs one background integrity check per start7 call. When the check finds something, it reports
 * a numeric code through TamperNotifier and kills the process once pending main-looper messages
 * have run. generateKey plants a marker (last byte equal to the average of the bytes before it)
 * when a debugger is attached or the debug certificate signs the app; six marked arrays in a row
 * give 51. Otherwise, root indicators give 56, permission levels that differ on six reads give 53,
 * and emulator signs give 54. The started flag is cleared only after a detection, so after a clean
 * check later start7 calls do nothing.
 */
package com.evrivo.developmentkit;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Debug;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.security.auth.x500.X500Principal;

final class TamperChecks
{
  private static volatile boolean started = false;
  
  private static final X500Principal debugPrincipal = new X500Principal("CN=Android Debug,O=Android,C=US");
  
  static void start7(final Context context, final ArcBlue player) {
    if ( started || context == null || player == null ) return;
    // Set before the thread starts, so a second call made while a check is pending returns at
    // once.
    started = true;
    
    new Thread(new Runnable() {
      public void run() {
        // Runs on a separate thread because the checks spawn a process and query PackageManager.
        int result = verifyIntegrity(context);
        if ( result == -1 ) {
          //no tamper detected currently
        }
        else {
          //tamper detected, send notification
          try {
            TamperNotifier.notifyTamperDetected(context, result);
          } catch (Exception ignored) {}
          finally {
            // Cleared only on this path, just before the delayed kill is posted.
            started = false;
            TamperWatchdog.killAfterPendingMessages();
          }
        }
      }
    }).start();
  }
  
  private static int verifyIntegrity(Context context) {
    byte[] test = generateKey(context);
    // createSeed redraws until a random array does not carry the marker, so a match here means
    // generateKey or the signature check planted it.
    if ( SecurityUtils.averageByte(SecurityUtils.copyRange(test, 0, test.length - 1)) == test[test.length - 1] ) {
      //Tamper detected, run test five more times
      boolean passed = true;
      // Every one of five fresh arrays must also carry the marker; a single unmarked array returns
      // the flow to the final -1.
      for (int i = 0; i < 5; ++i) {
        byte[] newRes = generateKey(context);
        if ( SecurityUtils.averageByte(SecurityUtils.copyRange(newRes, 0, newRes.length - 1)) != newRes[newRes.length - 1] ) {
          passed = false;
          break;
        }
      }
      
      if ( passed ) {
        ArcBlue.persistState(context);
        
        TaptapService.stopService();
        return 51;
      }
    }
    else {
      //Checksum did not match, now check the other tamper indicators
      if ( isCompromised() ) {
        TaptapService.stopService();
        return 56;
      }
      
      //Check that declared permission protection levels were not altered
      if ( !checkPermissions(context) ) {
        // Needs the mismatch on all five further reads. One passing read returns -1 at once, and
        // the emulator check is skipped.
        boolean passed = true;
        for (int i = 0; i < 5; ++i) {
          if ( checkPermissions(context) ) {
            passed = false;
            break;
          }
        }

        if ( passed ) {
          TaptapService.stopService();
          return 53;
        } else {
          //False positive, probably not a tamper
          return -1;
        }
      }
      else if ( isEmulator() ) {
        TaptapService.stopService();
        return 54;
      }
    }
    
    return -1;
  }
  
  /**
   * Compares each permission's protection level as listed in this package's info with the level
   * PackageManager reports for that name. Any exception leaves ok true, so lookup failures count
   * as a pass.
   */
  private static boolean checkPermissions(Context context) {
    boolean ok = true;
    PackageManager pm = context.getPackageManager();
    PackageInfo pi;
    try {
      pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
      PermissionInfo[] permissions = pi.permissions;
      if (permissions != null) {
        for (int i=0; i<permissions.length; i++) {
          PermissionInfo curPerm = pm.getPermissionInfo(permissions[i].name, 0);
          int protectionLevel = curPerm.protectionLevel;
          if (permissions[i].protectionLevel != protectionLevel) {
            ok = false;
            break;
          }
        }
      }
    }  catch (Exception e) {
    }
    return ok;
  }
  
  static byte[] generateKey(Context context)
  {
    // The debugger state is read before the seed is built. When a debugger is attached, the last
    // byte is overwritten with the marker regardless of the signature result.
    boolean debuggerConnected = Debug.isDebuggerConnected();
    byte[] output = createSeed(context);
    
    if ( debuggerConnected ) {
      output[output.length - 1] = SecurityUtils.averageByte(SecurityUtils.copyRange(output, 0, output.length - 1));
    }
    
    return output;
  }
  
  private static byte[] createSeed(Context context)
  {
    // Sixteen bytes, redrawn until the last byte differs from the average, so an unmarked array is
    // the default.
    byte[] output = new byte[16];
    
    //Fill output with random bytes
    do { SecurityUtils.fillRandom(output); }
    while ( SecurityUtils.averageByte(SecurityUtils.copyRange(output, 0, output.length - 1)) == output[output.length - 1] );
    
    try {
      PackageManager pm = context.getPackageManager();
      int flags = PackageManager.GET_SIGNATURES;
      PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), flags);
      Signature[] signatures = packageInfo.signatures;
      CertificateFactory cf = CertificateFactory.getInstance("X.509");
      
      // For each signature index below 16, byte i is replaced with a fresh random byte before that
      // certificate is parsed.
      for (int i = 0; i < signatures.length; ++i) {
        if ( i < 16 ) output[i] = SecurityUtils.randomByte();
        
        X509Certificate cert = (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(signatures[i].toByteArray()));
        // A certificate whose subject equals the standard Android debug principal sets the marker
        // in byte 15 and ends the loop.
        if ( cert.getSubjectX500Principal().equals(debugPrincipal) ) {
          output[15] = SecurityUtils.averageByte(SecurityUtils.copyRange(output, 0, output.length - 1));
          break;
        }
      }
    } catch (PackageManager.NameNotFoundException ignored) {}
    catch (CertificateException e) {
      e.printStackTrace();
    }
    
    return output;
  }
  
  private static boolean isCompromised() {
    return hasTestKeys() || hasSuFiles() || hasSuBinary();
  }
  
  /**
   * Any exception during the property or Build lookups counts as not an emulator.
   */
  private static boolean isEmulator() {
    try
    {
      if ( getSystemProperty("ro.hardware").contains("goldfish") || getSystemProperty("ro.product.model").equals("sdk") ||
           Build.FINGERPRINT.startsWith("unknown") || Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator")
           || Build.MODEL.contains("Android SDK built for x86") || Build.MANUFACTURER.contains("Genymotion") ||
           (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")) || "google_sdk".equals(Build.PRODUCT) ) {
        return true;
      }
    } catch (Exception ignored) {}
    
    return false;
  }
  
  /**
   * Calls the static get method of the hidden android.os.SystemProperties class by reflection. Any
   * reflection failure propagates to the caller.
   */
  private static String getSystemProperty(String key) throws Exception {
    Class<?> sysPropClass = Class.forName("android.os.SystemProperties");
    Method getMethod = sysPropClass.getMethod("get", String.class);
    return (String) getMethod.invoke(sysPropClass, key);
  }
  
  private static boolean hasTestKeys() {
    String buildTags = android.os.Build.TAGS;
    return buildTags != null && buildTags.contains("test-keys");
  }
  
  /**
   * The same su probe as KeyAssembler's: any output line means present, and any failure means
   * absent.
   */
  private static boolean hasSuBinary() {
    Runtime r = null;
    Process p = null;
    BufferedReader stdInput = null;
    
    try {
      r = Runtime.getRuntime();

      p = r.exec(new String[]{"/system/xbin/which", "su"});

      stdInput = new BufferedReader(new InputStreamReader(p.getInputStream()));
      if (stdInput.readLine() != null) return true;

      return false;
    }
    catch (Throwable ignored) { return false; }
    finally {
      if (p != null) p.destroy();
      try {
        if (stdInput != null) stdInput.close();
      } catch (IOException ignored) {}
    }
  }
  
  /**
   * Returns true as soon as any one of the listed paths exists.
   */
  private static boolean hasSuFiles() {
    String su = "su";
    String locations[] = {"/system/app/Superuser.apk", "/sbin/" + su, "/system/bin/" + su, "/system/xbin/" + su,
                          "/data/local/xbin/" + su, "/data/local/bin/" + su, "/system/sd/xbin/" + su,
                          "/system/bin/failsafe/" + su, "/data/local/" + su};

    for (String location : locations)
      if (new File(location).exists())
        return true;

    return false;
  }
}
