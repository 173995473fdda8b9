/*
 * Serves as the single entry point for a kit that stores virtual cards and sends them to readers
 * over BLE and NFC. A lazily created instance holds the application context, a scan controller and
 * a card database, and forwards most public calls to those or to PrefsStore flags. On first
 * activation it creates a keystore key, then waits on a latch until the generation threads report
 * back. It then re-encrypts stored key material once, inserts a default card and starts scanning.
 * Flags V, W and X in PrefsStore gate this one-time work so later calls skip it, and a tamper
 * report can overwrite stored key material, stop the service and end the process.
 */
package com.evrivo.developmentkit;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * The constructor registers the instance as the tamper, update and scan-controller listener, so
 * its callbacks run on whichever threads those notifiers use. onGenThreadCompleted is synchronized
 * so that concurrent reports add to genCompleted one at a time.
 */
public final class ArcBlue implements GenThreadListener, TamperListener, CardOperationListener {
   public static final byte BUTTON_1_ADR = 0;
   public static final byte BUTTON_2_ADR = 1;
   /**
    * INIT_AUTHEN has the same value as MODE_TAPTAP, so code that compares a mode against either
    * constant cannot tell them apart.
    */
   public static final int INIT_AUTHEN = 5;
   public static final int MODE_AUTO = 4;
   public static final int MODE_CARD = 2;
   public static final int MODE_HAND = 3;
   /**
    * Mode values given to authenticate reach the scan controller's sendCards unchanged.
    */
   public static final int MODE_REMOTE = 1;
   public static final int MODE_TAPTAP = 5;
   /**
    * Cleared by onCompleteUpdationEnded; while it is true, forceRunRevoke does not schedule the
    * update job.
    */
   static volatile boolean updateRunning;
   /**
    * Volatile so that other threads read the latest published instance. currentInstance returns it
    * without creating one, so it is null before the first getInstance call.
    */
   static volatile ArcBlue instance = null;
   /**
    * Starts true and changes only through setSupported; it is read through supported.
    */
   private static boolean projectSetup = true;
   /**
    * Filled lazily by getCardStore and left null until flag V is set.
    */
   private VcardDatabase cardStore = null;
   Context context;
   /**
    * Running sum of the codes passed to onGenThreadCompleted; the latch is released when the sum
    * equals 110.
    */
   private volatile int genCompleted = 0;
   /**
    * Created with the looper of the thread that runs the constructor, so relaunchTask runs on that
    * thread.
    */
   private final Handler handler = new Handler();
   /**
    * The URL pieces are assembled once per instance from SecurityUtils.charTable and are used only
    * by getVCardUUID.
    */
   private final String IPsettingPrefix = buildIpSettingPrefix();
   private final String IPsettingSuffix = buildIpSettingSuffix();
   /**
    * Created with a count of 1 in the constructor and counted down in onGenThreadCompleted.
    * onCryptoPrepareCheck awaits it and then sets it to null.
    */
   private volatile CountDownLatch initDone;
   private final String plainPrefix = buildPlainPrefix();
   /**
    * Posted by onTamperAndIntrusionDetected; it ends the app's own process.
    */
   private final Runnable relaunchTask = new Runnable() {
      @Override
      public void run() {
         android.os.Process.killProcess(android.os.Process.myPid());
      }
   };
   ScanController scannerCtrl;
   private final String urlSplitterA = buildUrlSplitterA();
   private final String urlSplitterB = buildUrlSplitterB();

   /**
    * Creates the keystore key when generation has not yet completed (flag V clear), or
    * unconditionally when force is true. persistCryptoBlock uses force before it re-encrypts.
    */
   private void bootCryptoBlock(Context context, boolean force) {
      if (!PrefsStore.isFlagV(context) || force) {
         KeystoreAesCipher.createKey();
      }
   }

   /**
    * Returns false while the card store is unavailable, that is before flag V is set; otherwise it
    * returns the result of inserting the default card.
    */
   private boolean bootScreen() {
      VcardDatabase vcardDatabase = this.getCardStore();
      if (vcardDatabase == null) {
         return false;
      }
      return vcardDatabase.insertDefaultCard(this.context);
   }

   /**
    * Creates the instance on the first call only, and a later context is used just to start the
    * service and schedule the job. Each call checks that TaptapService runs and that job 11 is
    * pending, so repeated calls keep both alive.
    */
   public static ArcBlue getInstance(Context context) {
      if (instance == null) {
         instance = new ArcBlue(context);
      }

      if (!TaptapService.isRunning()) {
         // From API 26, a background start must be a foreground-service start. Below that, the
         // start is skipped while Bluetooth is off.
         if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(new Intent(context, TaptapService.class));
         } else if (DeviceHelper.isBluetoothEnabled()) {
            context.startService(new Intent(context, TaptapService.class));
         }
      }

      if (!SecurityUtils.isJobPending(context, 11)) {
         // 900000 ms is 15 minutes between runs of job 11; forceRunRevoke uses the same interval.
         SecurityUtils.schedulePeriodicUpdate(context, 11, 900000L);
      }

      return instance;
   }

   /**
    * Runs once per install, because flag X is set right after the token is stored; later
    * constructions keep the same token.
    */
   private void hydrateSettings(Context context) {
      if (!PrefsStore.isFlagX(context)) {
         StringBuilder token = new StringBuilder();
         token.append(SecurityUtils.randomHexString(8));
         // The token is the random hex part followed by the hex form of the current time in
         // milliseconds, as produced by longToBytes.
         token.append(SecurityUtils.bytesToHexString(SecurityUtils.longToBytes(System.currentTimeMillis()), false));
         PrefsStore.setToken(context, token.toString());
         PrefsStore.markFlagX(context);
      }
   }

   // Overwrites the stored key material with a fixed value.
   static void persistState(Context context) {
      // Acts only after key generation has completed; before flag V there is nothing to overwrite.
      if (PrefsStore.isFlagV(context)) {
         String prefsName = BuildInfo.primaryPrefsName();
         String prefsKey = BuildInfo.primaryPrefsKey();
         SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
         editor.putString(prefsKey, buildWipeValue());
         // commit writes synchronously, so the value is stored before onTamperAndIntrusionDetected
         // ends the process one millisecond later; apply could lose it.
         editor.commit();
         String fileName = BuildInfo.primaryFileName();
         File file = new File(context.getFilesDir(), fileName);
         FileOutputStream stream = null;
         try {
            // The FileOutputStream replaces the file's whole content with the bytes of the fixed
            // value. An IOException leaves the file as it was, and the method goes on to the next
            // target.
            stream = new FileOutputStream(new File(file.getPath()));
            byte[] bytes = SecurityUtils.hexToBytes(buildWipeValue());
            stream.write(bytes, 0, bytes.length);
         } catch (IOException e) {
            // write failures are ignored
         } finally {
            if (stream != null) {
               try {
                  stream.close();
               } catch (IOException e) {
               }
            }
         }

         String secondFileName = BuildInfo.secondaryFileName();
         File secondFile = new File(context.getFilesDir(), secondFileName);
         FileOutputStream secondStream = null;
         try {
            secondStream = new FileOutputStream(new File(secondFile.getPath()));
            byte[] bytes = SecurityUtils.hexToBytes(buildWipeValue());
            secondStream.write(bytes, 0, bytes.length);
         } catch (IOException e) {
            // write failures are ignored
         } finally {
            if (secondStream != null) {
               try {
                  secondStream.close();
               } catch (IOException e) {
               }
            }
         }

         // The four targets are the primary prefs entry, the primary file, the secondary file and
         // the secondary prefs entry, and each gets the same value from buildWipeValue.
         String secondPrefsName = BuildInfo.secondaryPrefsName();
         String secondPrefsKey = BuildInfo.secondaryPrefsKey();
         SharedPreferences.Editor secondEditor = context.getSharedPreferences(secondPrefsName, Context.MODE_PRIVATE).edit();
         secondEditor.putString(secondPrefsKey, buildWipeValue());
         secondEditor.commit();
      }
   }

   /**
    * Unlike getInstance, this returns the instance without creating it or starting any service, so
    * it can be null.
    */
   static ArcBlue currentInstance() {
      return instance;
   }

   static void setSupported(boolean supported) {
      projectSetup = supported;
   }

   static boolean supported() {
      return projectSetup;
   }

   /**
    * The order matters. The key must exist before onCryptoPrepareCheck, that call blocks until
    * generation sets flag V, persistCryptoBlock and bootScreen both need flag V, and scanning
    * starts last. On the first activation the calling thread waits while generation runs.
    */
   public void activate() {
      this.bootCryptoBlock(this.context, false);
      this.onCryptoPrepareCheck(this.context);
      this.persistCryptoBlock(this.context);
      this.bootScreen();
      PrefsStore.setPrompt(this.context, true);
      if (!this.scannerCtrl.isScanning()) {
         this.scannerCtrl.startScan();
      }

      // Below API 26 an AlarmScheduler alarm is set, in addition to the plain service start done
      // in getInstance.
      if (Build.VERSION.SDK_INT < 26) {
         AlarmScheduler scheduler = new AlarmScheduler(this.context);
         scheduler.scheduleAlarm();
      }
   }

   /**
    * Wraps the single card in a one-element list so that both overloads go through the same
    * sendCards path.
    */
   public void authenticate(Vcard vcard, int mode) {
      List<Vcard> cardList = new ArrayList<>();
      cardList.add(vcard);
      scannerCtrl.sendCards(cardList, mode);
   }

   public void authenticate(List<Vcard> cardList, int mode) {
      scannerCtrl.sendCards(cardList, mode);
   }

   void registerUpdateListener(CardOperationListener listener) {
      UpdateListenerRegistry.addListener(listener);
   }

   /**
    * The result comes from the scan controller and is always returned. A toast is shown only if at
    * least 2000 ms have passed since lastToastTime. For example, with lastToastTime at 10000, a
    * call at 11500 shows nothing, and a call at 12000 shows its message and moves lastToastTime to
    * 12000.
    */
   public int connectDeviceForRemote(Vcard card, byte command) {
      int result = scannerCtrl.sendCardToDevice(card, command);
      long now = System.currentTimeMillis();
      if (now >= scannerCtrl.lastToastTime + 2000L) {
         // Result 7 shows the no-device text, and 10, 12 and 18 each have their own text. 6, 50
         // and 99 share the no-site-code text, while 79, 81, 82 and 83 map to the security and
         // card-state texts. Any other result shows nothing and leaves lastToastTime unchanged.
         if (result != 7) {
            if (result == 10) {
               Toast.makeText(context, context.getResources().getString(R.string.toast_remote_COOL), Toast.LENGTH_SHORT).show();
               scannerCtrl.lastToastTime = System.currentTimeMillis();
            } else if (result == 12) {
               Toast.makeText(context, context.getResources().getString(R.string.toast_remote_BLE), Toast.LENGTH_SHORT).show();
               scannerCtrl.lastToastTime = System.currentTimeMillis();
            } else if (result == 18) {
               Toast.makeText(context, context.getResources().getString(R.string.toast_remote_CONN), Toast.LENGTH_SHORT).show();
               scannerCtrl.lastToastTime = System.currentTimeMillis();
            } else if (result != 6 && result != 50 && result != 99) {
               if (result == 79) {
                  Toast.makeText(context, context.getResources().getString(R.string.toast_phone_not_secured), Toast.LENGTH_SHORT).show();
                  scannerCtrl.lastToastTime = System.currentTimeMillis();
               } else if (result == 81) {
                  Toast.makeText(context, context.getResources().getString(R.string.toast_revoke_defunct), Toast.LENGTH_SHORT).show();
                  scannerCtrl.lastToastTime = System.currentTimeMillis();
               } else if (result == 82) {
                  Toast.makeText(context, context.getResources().getString(R.string.toast_card_inactive), Toast.LENGTH_SHORT).show();
                  scannerCtrl.lastToastTime = System.currentTimeMillis();
               } else if (result == 83) {
                  Toast.makeText(context, context.getResources().getString(R.string.toast_cards_inactive), Toast.LENGTH_SHORT).show();
                  scannerCtrl.lastToastTime = System.currentTimeMillis();
               }
            } else {
               Toast.makeText(context, context.getResources().getString(R.string.toast_remote_NoSiteCode), Toast.LENGTH_SHORT).show();
               scannerCtrl.lastToastTime = System.currentTimeMillis();
            }
         } else {
            Toast.makeText(context, context.getResources().getString(R.string.toast_remote_NoDevice), Toast.LENGTH_SHORT).show();
            scannerCtrl.lastToastTime = System.currentTimeMillis();
         }
      }

      return result;
   }

   boolean isConnectorReady() {
      return this.scannerCtrl.isConnectorReady();
   }

   /**
    * Each call starts a new CardSession; results come back through listeners rather than a return
    * value.
    */
   public void downloadVcard(String url, String code, int type) {
      new CardSession(this.context, url, code, type).startSession();
   }

   boolean isGattConnected() {
      return this.scannerCtrl.isGattConnected();
   }

   /**
    * CryptoUtil.prepareTransport gets this instance as its listener, so the generation threads
    * report to onGenThreadCompleted, which counts the latch down. Without that countdown, await
    * would block this thread indefinitely.
    */
   private void onCryptoPrepareCheck(Context context) {
      if (!PrefsStore.isFlagV(context)) {
         CryptoUtil.prepareTransport(this, context);

         try {
            // wait until the key generation threads have reported back
            this.initDone.await();
            // The latch is set to null once passed, so the same CountDownLatch is not awaited
            // twice.
            this.initDone = null;
            TaptapService taptapService = TaptapService.getInstance();
            if (taptapService != null) {
               taptapService.securityCheckStart();
            }
         } catch (Exception e) {
            // Any exception, including an interrupted await, is printed and the security check is
            // skipped.
            e.printStackTrace();
         }
      }
   }

   /**
    * Schedules job 11 with the same 15-minute interval as getInstance, but only when no update is
    * marked as running.
    */
   public void forceRunRevoke() {
      if (!updateRunning) {
         SecurityUtils.schedulePeriodicUpdate(this.context, 11, 900000L);
      }
   }

   public int getTaptapSensitivityLevel() {
      return PrefsStore.getSensitivity(this.context);
   }

   /**
    * A stored custom value wins while debug mode is on. Otherwise the first model-table key found
    * in the device model code, in the map's iteration order, selects the table. If none matches,
    * the default RSSI table is used.
    */
   public Thresholds getThresholds() {
      if (PrefsStore.isDebugMode(this.context)) {
         return SecurityUtils.thresholdsFromString(PrefsStore.getDeviceId(this.context));
      }
      new Thresholds();
      for (Map.Entry entry : BleTag.modelTables.entrySet()) {
         // The key is matched as a substring, so a key "X1" would match the model codes "X1" and
         // "X10" alike.
         if (DeviceHelper.getDeviceModelCode().contains((CharSequence) entry.getKey())) {
            return SecurityUtils.thresholdsFromMatrix(BleTag.modelTables.get(entry.getKey()));
         }
      }
      return SecurityUtils.thresholdsFromMatrix(BleTag.defaultRssiTable);
   }

   /**
    * Returns an empty list, not null, when the store is unavailable or gives back null.
    */
   public synchronized List<Vcard> getTransferableCardList() {
      List<Vcard> transferable = new ArrayList<>();
      VcardDatabase store = this.getCardStore();
      List<Vcard> cards = store == null ? null : store.getCardsCopy(true);
      if (cards != null) {
         for (Vcard vcard : cards) {
            if (vcard.isTransferable()) {
               transferable.add(vcard);
            }
         }
      }

      return transferable;
   }

   /**
    * Returns null while the card store is unavailable.
    */
   public Vcard getVcard(String confName) {
      VcardDatabase store = getCardStore();
      return store == null ? null : store.findCardByConfName(confName);
   }

   public List<Vcard> getVcardList() {
      VcardDatabase store = getCardStore();
      // An empty list stands both for a store that is not ready and for a store with no cards.
      return store == null ? new ArrayList<Vcard>() : store.copyCards();
   }

   /**
    * Each parameter is URL-encoded first. If host or any encoded value is null, listeners are
    * notified with code 31 and no request is made. The query puts paramB before paramA, each
    * behind its own splitter, joined with "&".
    */
   public void getVCardUUID(String host, String ipSetting, String paramA, String paramB, String ipSettingEnd) {
      String encodedSetting = SecurityUtils.urlEncode(ipSetting);
      String encodedA = SecurityUtils.urlEncode(paramA);
      String encodedB = SecurityUtils.urlEncode(paramB);
      String encodedEnd = SecurityUtils.urlEncode(ipSettingEnd);
      if (host == null || encodedSetting == null || encodedA == null || encodedB == null || encodedEnd == null) {
         VcardOnlineNotifier.notifyUUIDReceived(this.context, null, null, 31);
         return;
      }

      StringBuilder url = new StringBuilder();
      url.append(this.plainPrefix);
      url.append(host);
      url.append(this.IPsettingPrefix);
      url.append(encodedSetting);
      url.append("&");
      url.append(this.urlSplitterB);
      url.append(encodedB);
      url.append("&");
      url.append(this.urlSplitterA);
      url.append(encodedA);
      url.append("&");
      url.append(this.IPsettingSuffix);
      url.append(encodedEnd);
      // The request runs in a ServerInfoTask, which reports the result; nothing is returned here.
      new ServerInfoTask(this.context).execute(url.toString());
   }

   public void initiateCardsTransfer(List<Vcard> cardList) {
      // Passes this instance to CardTransferTask along with the context.
      new CardTransferTask(this, this.context).startTransfer(cardList);
   }

   public boolean isNfcEnabled() {
      // Reads the auto-start preference that turnNfcFeatureOn and turnNfcFeatureOff write.
      return PrefsStore.loadAutoStart(this.context);
   }

   public boolean isTaptapEnabled() {
      return PrefsStore.loadEnabled(this.context);
   }

   boolean isPrompt() {
      return PrefsStore.isPrompt(this.context);
   }

   @Override
   public void onCompleteUpdationEnded() {
      // Lets forceRunRevoke schedule the update job again.
      updateRunning = false;
   }

   @Override
   public synchronized void onGenThreadCompleted(int threadCode) {
      this.genCompleted += threadCode;
      if (threadCode == 11) {
         GenerationWorker task = new GenerationWorker();
         GenerationWorker.context = this.context;
         GenerationWorker.listener = this;
         new Thread(task).start();
      }

      // all generation threads have reported
      if (this.genCompleted == 110) {
         PrefsStore.markFlagV(this.context);
         PrefsStore.markFlagW(this.context);
         this.initDone.countDown();
      }
   }

   @Override
   public void onPartUpdationEnded() {
   }

   @Override
   public void onRevokeCheckEnded() {
   }

   @Override
   public void onTamperAndIntrusionDetected(int code) {
      if (code == 51) {
         persistState(context);
      }

      TaptapService.stopService();
      this.handler.postDelayed(this.relaunchTask, 1L);
   }

   @Override
   public void onTransferableCheckEnded() {
   }

   // Re-encrypts the stored key material once, then sets the W flag.
   private void persistCryptoBlock(Context context) {
      // Runs only when flag V is set and W is not; since a fresh generation sets both, this
      // handles stored data that has V without W. It forces a new keystore key first, so all four
      // values are encrypted under that key.
      if (!PrefsStore.isFlagW(context) && PrefsStore.isFlagV(context)) {
         this.bootCryptoBlock(context, true);
         String prefsName = BuildInfo.primaryPrefsName();
         String prefsKey = BuildInfo.primaryPrefsKey();
         SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
         // The stored hex string is decoded and cut to its first 32 bytes before encryption.
         String storedValue = KeystoreAesCipher.encrypt(
                 SecurityUtils.copyRange(SecurityUtils.hexToBytes(sharedPreferences.getString(prefsKey, null)), 0, 32));
         SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
         editor.putString(prefsKey, storedValue);
         // apply writes asynchronously; the file steps below do not read this prefs value.
         editor.apply();

         String fileName = BuildInfo.primaryFileName();
         byte[] fileBytes = new byte[32];
         FileInputStream input = null;
         try {
            input = new FileInputStream(context.getFilesDir().getPath() + "/" + fileName);
            // At most 32 bytes are read in one call. A shorter file or a failed open leaves the
            // rest of the buffer as allocated, and that buffer is still encrypted and written
            // back.
            input.read(fileBytes, 0, 32);
         } catch (IOException e) {
            // read failures are ignored
         } finally {
            if (input != null) {
               try {
                  input.close();
               } catch (IOException e) {
               }
            }
         }

         String fileValue = KeystoreAesCipher.encrypt(fileBytes);
         File file = new File(context.getFilesDir(), fileName);
         FileOutputStream output = null;
         try {
            output = new FileOutputStream(new File(file.getPath()));
            byte[] bytes = SecurityUtils.hexToBytes(fileValue);
            output.write(bytes, 0, bytes.length);
         } catch (IOException e) {
            // write failures are ignored
         } finally {
            if (output != null) {
               try {
                  output.close();
               } catch (IOException e) {
               }
            }
         }

         String secondFileName = BuildInfo.secondaryFileName();
         // The buffer starts at 16 bytes and is replaced with a 32-byte one only once the file
         // opens, so a missing secondary file gives a 16-byte input to encrypt.
         byte[] secondBytes = new byte[16];
         FileInputStream secondInput = null;
         try {
            secondInput = new FileInputStream(context.getFilesDir().getPath() + "/" + secondFileName);
            secondBytes = new byte[32];
            secondInput.read(secondBytes, 0, 32);
         } catch (IOException e) {
            // read failures are ignored
         } finally {
            if (secondInput != null) {
               try {
                  secondInput.close();
               } catch (IOException e) {
               }
            }
         }

         String secondValue = KeystoreAesCipher.encrypt(secondBytes);
         File secondFile = new File(context.getFilesDir(), secondFileName);
         FileOutputStream secondOutput = null;
         try {
            secondOutput = new FileOutputStream(new File(secondFile.getPath()));
            byte[] bytes = SecurityUtils.hexToBytes(secondValue);
            secondOutput.write(bytes, 0, bytes.length);
         } catch (IOException e) {
            // write failures are ignored
         } finally {
            if (secondOutput != null) {
               try {
                  secondOutput.close();
               } catch (IOException e) {
               }
            }
         }

         String secondPrefsName = BuildInfo.secondaryPrefsName();
         String secondPrefsKey = BuildInfo.secondaryPrefsKey();
         String secondStored = KeystoreAesCipher.encrypt(SecurityUtils.copyRange(
                 SecurityUtils.hexToBytes(context.getSharedPreferences(secondPrefsName, Context.MODE_PRIVATE).getString(secondPrefsKey, null)), 0, 32));
         SharedPreferences.Editor secondEditor = context.getSharedPreferences(secondPrefsName, Context.MODE_PRIVATE).edit();
         secondEditor.putString(secondPrefsKey, secondStored);
         secondEditor.apply();
         // Set last, so if the process stops before this point, the next activation repeats the
         // re-encryption.
         PrefsStore.markFlagW(context);
      }
   }

   public void removeOnVcardDownloadedListener(OnVcardOnlineEvent event) {
      VcardOnlineNotifier.removeListener(event);
   }

   public void removeOnVcardTransferActionListener(OnVcardTransferAction action) {
      VcardTransferNotifier.removeListener(action);
   }

   public void setOnAuthenticationEventListener(OnAuthenticationEvent event) {
      AuthEventDispatcher.register(event);
   }

   public void setOnVcardDownloadedListener(OnVcardOnlineEvent event) {
      VcardOnlineNotifier.addListener(event);
   }

   public void setOnVcardTransferActionListener(OnVcardTransferAction action) {
      VcardTransferNotifier.addListener(action);
   }

   public void setTaptapSensitivityLevel(int level) {
      PrefsStore.setSensitivity(this.context, level);
   }

   /**
    * For null it returns false and changes nothing. Otherwise it stores the thresholds as a string
    * under the device-id preference and turns on debug mode, so getThresholds returns them from
    * then on.
    */
   public boolean setThresholds(Thresholds thresholds) {
      if (thresholds != null) {
         PrefsStore.setDeviceId(this.context, SecurityUtils.thresholdsToString(thresholds));
         PrefsStore.setDebugMode(this.context, true);
         return true;
      } else {
         return false;
      }
   }

   public void startScan() {
      this.scannerCtrl.startScan();
   }

   public void stopScan() {
      this.scannerCtrl.stopScanning();
   }

   /**
    * Cleared while the NFC service answers a reader, so BLE does not send a card at the same time.
    */
   private static volatile boolean enabled = true;

   static boolean isEnabled() {
      return enabled;
   }

   static void setEnabled(boolean value) {
      enabled = value;
   }

   boolean isScanning() {
      // Null-checked, unlike startScan and stopScan, which use the controller directly.
      return this.scannerCtrl != null && this.scannerCtrl.isScanning();
   }

   /** True while a card session with a reader is running over GATT. */
   boolean isDetecting() {
      return this.scannerCtrl != null && this.scannerCtrl.isGattConnected();
   }

   /** True once key generation has completed (flag V), so cards can be read and sent. */
   boolean isReady() {
      return PrefsStore.isFlagV(this.context);
   }

   public void turnNfcFeatureOff() {
      PrefsStore.setAutoStart(this.context, false);
   }

   public void turnNfcFeatureOn() {
      PrefsStore.setAutoStart(this.context, true);
   }

   public void turnTaptapOff() {
      PrefsStore.setEnabled(this.context, false);
   }

   public void turnTaptapOn() {
      PrefsStore.setEnabled(this.context, true);
   }

   VcardDatabase getCardStore() {
      // Returns null until flag V is set; after that the database instance is fetched once and
      // cached in cardStore.
      if (!PrefsStore.isFlagV(this.context)) {
         return null;
      } else {
         if (this.cardStore == null) {
            this.cardStore = VcardDatabase.getInstance(this.context);
         }

         return this.cardStore;
      }
   }

   int getState() {
      // The value is whatever sendTouchCards returns, so each call goes through that controller
      // method.
      return this.scannerCtrl.sendTouchCards();
   }

   private ArcBlue(Context context) {
      // Keeps the application context so that the instance does not hold an activity. The latch
      // exists before the scan controller and listeners are attached, and PrefsStore.init runs
      // before hydrateSettings reads flag X.
      this.context = context.getApplicationContext();
      this.initDone = new CountDownLatch(1);
      PrefsStore.init(this.context);
      this.hydrateSettings(this.context);
      this.scannerCtrl = ScanController.getInstance(this.context, this);
      this.attachStatusListener(this);
      this.registerUpdateListener(this);
   }

   private void attachStatusListener(TamperListener listener) {
      TamperNotifier.addListener(listener);
   }

   void registerCardListener(BleCommListener listener) {
      BleCommNotifier.addListener(listener);
   }

   void registerTransferListener(BleCommListener callback) {
      TransferListenerRegistry.addListener(callback);
   }

   void sendTaptapStopAction() {
      TaptapService.stopService();
   }

   void unregisterTransferListener(BleCommListener callback) {
      TransferListenerRegistry.removeListener(callback);
   }

   void unregisterUpdateListener(CardOperationListener listener) {
      UpdateListenerRegistry.removeListener(listener);
   }

   void unregisterCardListener(BleCommListener listener) {
      BleCommNotifier.removeListener(listener);
   }

   private static String buildIpSettingPrefix() {
      // Each builder takes characters from SecurityUtils.charTable at indexes computed with
      // SecurityUtils.tableIndex. The loop bound equals the number of filled slots, here 28, and
      // the rest of the 100-slot array stays unused.
      int[] indexes = new int[100];
      char[] chars = SecurityUtils.charTable();
      indexes[0] = SecurityUtils.tableIndex(31) * 18 + 4;
      indexes[1] = SecurityUtils.tableIndex(99) * 6 + 2;
      indexes[2] = SecurityUtils.tableIndex(14) * 10 + 1;
      indexes[3] = SecurityUtils.tableIndex(94) * 8 + 2;
      indexes[4] = SecurityUtils.tableIndex(31) * 18 + 4;
      indexes[5] = SecurityUtils.tableIndex(52) + 2;
      indexes[6] = SecurityUtils.tableIndex(140) * 7 + 2;
      indexes[7] = SecurityUtils.tableIndex(24) * 11 + 1;
      indexes[8] = SecurityUtils.tableIndex(13) * 5;
      indexes[9] = SecurityUtils.tableIndex(13) * 5;
      indexes[10] = SecurityUtils.tableIndex(134) * 2;
      indexes[11] = SecurityUtils.tableIndex(30) * 1 - 1;
      indexes[12] = SecurityUtils.tableIndex(45) * 5 + 1;
      indexes[13] = SecurityUtils.tableIndex(135) * 15 + 1;
      indexes[14] = SecurityUtils.tableIndex(31) * 18 + 4;
      indexes[15] = SecurityUtils.tableIndex(30) * 14 + 1;
      indexes[16] = SecurityUtils.tableIndex(99) * 6 + 2;
      indexes[17] = SecurityUtils.tableIndex(100) * 7;
      indexes[18] = SecurityUtils.tableIndex(100) * 7;
      indexes[19] = SecurityUtils.tableIndex(140) * 7 + 2;
      indexes[20] = SecurityUtils.tableIndex(102) * 11;
      indexes[21] = SecurityUtils.tableIndex(102) * 11;
      indexes[22] = SecurityUtils.tableIndex(26) * 4 + 3;
      indexes[23] = SecurityUtils.tableIndex(42) * 10;
      indexes[24] = SecurityUtils.tableIndex(18) * 9;
      indexes[25] = SecurityUtils.tableIndex(140) * 7 + 2;
      indexes[26] = SecurityUtils.tableIndex(72) * 10 - 1;
      indexes[27] = SecurityUtils.tableIndex(54) * 18 + 2;
      StringBuilder builder = new StringBuilder(100);
      for (int index = 0; index < 28; index++) {
         builder.append(chars[indexes[index]]);
      }
      return builder.toString();
   }

   private static String buildUrlSplitterB() {
      // Builds nine characters the same way as the other URL pieces; the result is appended before
      // paramB.
      int[] indexes = new int[100];
      char[] chars = SecurityUtils.charTable();
      indexes[0] = SecurityUtils.tableIndex(100) * 7;
      indexes[1] = SecurityUtils.tableIndex(42) * 10;
      indexes[2] = SecurityUtils.tableIndex(72) * 10 - 1;
      indexes[3] = SecurityUtils.tableIndex(26) * 8 - 1;
      indexes[4] = SecurityUtils.tableIndex(50) * 3 + 1;
      indexes[5] = SecurityUtils.tableIndex(99) * 6 + 2;
      indexes[6] = SecurityUtils.tableIndex(24) * 10 - 2;
      indexes[7] = SecurityUtils.tableIndex(140) * 7 + 2;
      indexes[8] = SecurityUtils.tableIndex(54) * 18 + 2;
      StringBuilder builder = new StringBuilder(100);
      for (int index = 0; index < 9; index++) {
         builder.append(chars[indexes[index]]);
      }
      return builder.toString();
   }

   private static String buildIpSettingSuffix() {
      // Builds six characters; the result is appended before the encoded ipSettingEnd.
      int[] indexes = new int[100];
      char[] chars = SecurityUtils.charTable();
      indexes[0] = SecurityUtils.tableIndex(140) * 7 + 2;
      indexes[1] = SecurityUtils.tableIndex(24) * 10 - 2;
      indexes[2] = SecurityUtils.tableIndex(99) * 6 + 2;
      indexes[3] = SecurityUtils.tableIndex(94) * 8 + 2;
      indexes[4] = SecurityUtils.tableIndex(94) * 9 + 1;
      indexes[5] = SecurityUtils.tableIndex(54) * 18 + 2;
      StringBuilder builder = new StringBuilder(100);
      for (int index = 0; index < 6; index++) {
         builder.append(chars[indexes[index]]);
      }
      return builder.toString();
   }

   private static String buildWipeValue() {
      // Builds 96 characters. persistState writes them as a string to both prefs entries, and
      // through hexToBytes to both files.
      int[] indexes = new int[100];
      char[] chars = SecurityUtils.charTable();
      indexes[0] = SecurityUtils.tableIndex(35) * 14 + 3;
      indexes[1] = SecurityUtils.tableIndex(115) * 16 + 1;
      indexes[2] = SecurityUtils.tableIndex(72) * 16 + 2;
      indexes[3] = SecurityUtils.tableIndex(72) * 16 + 3;
      indexes[4] = SecurityUtils.tableIndex(72) * 16 + 3;
      indexes[5] = SecurityUtils.tableIndex(15) * 14 + 2;
      indexes[6] = SecurityUtils.tableIndex(117) * 1 - 4;
      indexes[7] = SecurityUtils.tableIndex(72) * 16 + 3;
      indexes[8] = SecurityUtils.tableIndex(30) * 1 - 1;
      indexes[9] = SecurityUtils.tableIndex(35) * 14 + 3;
      indexes[10] = SecurityUtils.tableIndex(35) * 14 + 3;
      indexes[11] = SecurityUtils.tableIndex(115) * 16 + 1;
      indexes[12] = SecurityUtils.tableIndex(36) * 1 - 2;
      indexes[13] = SecurityUtils.tableIndex(72) * 16 + 2;
      indexes[14] = SecurityUtils.tableIndex(117) * 1 - 4;
      indexes[15] = SecurityUtils.tableIndex(135) * 15 + 1;
      indexes[16] = SecurityUtils.tableIndex(115) * 16 + 1;
      indexes[17] = SecurityUtils.tableIndex(55) * 16 + 0;
      indexes[18] = SecurityUtils.tableIndex(113) * 1 + 0;
      indexes[19] = SecurityUtils.tableIndex(113) * 1 + 0;
      indexes[20] = SecurityUtils.tableIndex(35) * 14 + 3;
      indexes[21] = SecurityUtils.tableIndex(70) * 15 + 0;
      indexes[22] = SecurityUtils.tableIndex(115) * 16 + 1;
      indexes[23] = SecurityUtils.tableIndex(30) * 1 - 1;
      indexes[24] = SecurityUtils.tableIndex(17) * 15 + 2;
      indexes[25] = SecurityUtils.tableIndex(115) * 16 + 1;
      indexes[26] = SecurityUtils.tableIndex(55) * 16 + 0;
      indexes[27] = SecurityUtils.tableIndex(52) + 1;
      indexes[28] = SecurityUtils.tableIndex(72) * 16 + 3;
      indexes[29] = SecurityUtils.tableIndex(72) * 16 + 3;
      indexes[30] = SecurityUtils.tableIndex(52) + 1;
      indexes[31] = SecurityUtils.tableIndex(135) * 15 + 1;
      indexes[32] = SecurityUtils.tableIndex(117) * 1 - 4;
      indexes[33] = SecurityUtils.tableIndex(33) * 1 - 3;
      indexes[34] = SecurityUtils.tableIndex(72) * 16 + 3;
      indexes[35] = SecurityUtils.tableIndex(17) * 15 + 2;
      indexes[36] = SecurityUtils.tableIndex(115) * 16 + 1;
      indexes[37] = SecurityUtils.tableIndex(70) * 15 + 0;
      indexes[38] = SecurityUtils.tableIndex(72) * 16 + 3;
      indexes[39] = SecurityUtils.tableIndex(135) * 15 + 1;
      indexes[40] = SecurityUtils.tableIndex(55) * 16 + 0;
      indexes[41] = SecurityUtils.tableIndex(72) * 16 + 3;
      indexes[42] = SecurityUtils.tableIndex(70) * 15 + 0;
      indexes[43] = SecurityUtils.tableIndex(55) * 16 + 0;
      indexes[44] = SecurityUtils.tableIndex(17) * 15 + 2;
      indexes[45] = SecurityUtils.tableIndex(51) * 15 + 3;
      indexes[46] = SecurityUtils.tableIndex(70) * 15 + 0;
      indexes[47] = SecurityUtils.tableIndex(72) * 16 + 3;
      indexes[48] = SecurityUtils.tableIndex(35) * 14 + 3;
      indexes[49] = SecurityUtils.tableIndex(33) * 1 - 3;
      indexes[50] = SecurityUtils.tableIndex(30) * 1 - 1;
      indexes[51] = SecurityUtils.tableIndex(113) * 1 + 0;
      indexes[52] = SecurityUtils.tableIndex(52) + 1;
      indexes[53] = SecurityUtils.tableIndex(51) * 15 + 3;
      indexes[54] = SecurityUtils.tableIndex(70) * 15 + 0;
      indexes[55] = SecurityUtils.tableIndex(36) * 1 - 2;
      indexes[56] = SecurityUtils.tableIndex(70) * 15 + 0;
      indexes[57] = SecurityUtils.tableIndex(36) * 1 - 2;
      indexes[58] = SecurityUtils.tableIndex(51) * 15 + 3;
      indexes[59] = SecurityUtils.tableIndex(55) * 16 + 0;
      indexes[60] = SecurityUtils.tableIndex(135) * 15 + 1;
      indexes[61] = SecurityUtils.tableIndex(36) * 1 - 2;
      indexes[62] = SecurityUtils.tableIndex(117) * 1 - 4;
      indexes[63] = SecurityUtils.tableIndex(55) * 16 + 0;
      indexes[64] = SecurityUtils.tableIndex(51) * 15 + 3;
      indexes[65] = SecurityUtils.tableIndex(15) * 14 + 2;
      indexes[66] = SecurityUtils.tableIndex(72) * 16 + 3;
      indexes[67] = SecurityUtils.tableIndex(72) * 16 + 2;
      indexes[68] = SecurityUtils.tableIndex(52) + 1;
      indexes[69] = SecurityUtils.tableIndex(117) * 1 - 4;
      indexes[70] = SecurityUtils.tableIndex(115) * 16 + 1;
      indexes[71] = SecurityUtils.tableIndex(135) * 15 + 1;
      indexes[72] = SecurityUtils.tableIndex(51) * 15 + 3;
      indexes[73] = SecurityUtils.tableIndex(70) * 15 + 0;
      indexes[74] = SecurityUtils.tableIndex(72) * 16 + 3;
      indexes[75] = SecurityUtils.tableIndex(70) * 15 + 0;
      indexes[76] = SecurityUtils.tableIndex(55) * 16 + 0;
      indexes[77] = SecurityUtils.tableIndex(15) * 14 + 2;
      indexes[78] = SecurityUtils.tableIndex(115) * 16 + 1;
      indexes[79] = SecurityUtils.tableIndex(70) * 15 + 0;
      indexes[80] = SecurityUtils.tableIndex(33) * 1 - 3;
      indexes[81] = SecurityUtils.tableIndex(70) * 15 + 0;
      indexes[82] = SecurityUtils.tableIndex(35) * 14 + 3;
      indexes[83] = SecurityUtils.tableIndex(36) * 1 - 2;
      indexes[84] = SecurityUtils.tableIndex(35) * 14 + 3;
      indexes[85] = SecurityUtils.tableIndex(72) * 16 + 3;
      indexes[86] = SecurityUtils.tableIndex(70) * 15 + 0;
      indexes[87] = SecurityUtils.tableIndex(55) * 16 + 0;
      indexes[88] = SecurityUtils.tableIndex(135) * 15 + 1;
      indexes[89] = SecurityUtils.tableIndex(55) * 16 + 0;
      indexes[90] = SecurityUtils.tableIndex(30) * 1 - 1;
      indexes[91] = SecurityUtils.tableIndex(30) * 1 - 1;
      indexes[92] = SecurityUtils.tableIndex(36) * 1 - 2;
      indexes[93] = SecurityUtils.tableIndex(113) * 1 - 0;
      indexes[94] = SecurityUtils.tableIndex(52) + 1;
      indexes[95] = SecurityUtils.tableIndex(72) * 16 + 3;
      StringBuilder builder = new StringBuilder(100);
      for (int index = 0; index < 96; index++) {
         builder.append(chars[indexes[index]]);
      }
      return builder.toString();
   }

   private static String buildPlainPrefix() {
      // Builds eight characters; the result starts the URL, before host.
      int[] indexes = new int[100];
      char[] chars = SecurityUtils.charTable();
      indexes[0] = SecurityUtils.tableIndex(60) * 8 + 1;
      indexes[1] = SecurityUtils.tableIndex(24) * 11 + 1;
      indexes[2] = SecurityUtils.tableIndex(24) * 11 + 1;
      indexes[3] = SecurityUtils.tableIndex(14) * 10 + 1;
      indexes[4] = SecurityUtils.tableIndex(102) * 11;
      indexes[5] = SecurityUtils.tableIndex(20) * 17 + 3;
      indexes[6] = SecurityUtils.tableIndex(31) * 18 + 4;
      indexes[7] = SecurityUtils.tableIndex(31) * 18 + 4;
      StringBuilder builder = new StringBuilder(100);
      for (int index = 0; index < 8; index++) {
         builder.append(chars[indexes[index]]);
      }
      return builder.toString();
   }

   private static String buildUrlSplitterA() {
      // Builds nine characters that are appended before paramA. Its last five index formulas match
      // those of buildUrlSplitterB, so the two pieces differ only in their first four characters.
      int[] indexes = new int[100];
      char[] chars = SecurityUtils.charTable();
      indexes[0] = SecurityUtils.tableIndex(102) * 11;
      indexes[1] = SecurityUtils.tableIndex(94) * 8 + 2;
      indexes[2] = SecurityUtils.tableIndex(24) * 11 + 1;
      indexes[3] = SecurityUtils.tableIndex(140) * 7 + 2;
      indexes[4] = SecurityUtils.tableIndex(50) * 3 + 1;
      indexes[5] = SecurityUtils.tableIndex(99) * 6 + 2;
      indexes[6] = SecurityUtils.tableIndex(24) * 10 - 2;
      indexes[7] = SecurityUtils.tableIndex(140) * 7 + 2;
      indexes[8] = SecurityUtils.tableIndex(54) * 18 + 2;
      StringBuilder builder = new StringBuilder(100);
      for (int index = 0; index < 9; index++) {
         builder.append(chars[indexes[index]]);
      }
      return builder.toString();
   }
}
