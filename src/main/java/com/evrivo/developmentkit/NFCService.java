/*
 * Answers contactless reader commands over host card emulation and walks each tap through a fixed
 * order. The reader selects one application ID, asks for the count of a site's cards, picks a
 * card, which starts a mutual authentication in SecureSession, sends its authentication reply, and
 * then requests the encoded card record. The static apduState and the per-tap flags record how far
 * a tap got, and onDeactivated reads them to give feedback and forward the sent card. Every
 * command gets an error status unless the device is secured, ArcBlue is idle and enabled, writes
 * are allowed and auto-start is on.
 */
package com.evrivo.developmentkit;

import android.nfc.cardemulation.HostApduService;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.security.auth.x500.X500Principal;

public final class NFCService extends HostApduService {
    /**
     * Stage of the last command handled: 1 SELECT, 2 count request, 3 card selection, 4
     * authentication reply. It is static, so it is shared by every instance and outlives one
     * service object; onDeactivated only checks for 4.
     */
    private static int apduState;
    static {
        new X500Principal("CN=Android Debug,O=Android,C=US");
        NFCService.apduState = 0;
        NFCService.lastToastTime = 0;
    }

    private ArcBlue arcBlue;
    private ElapsedTimer timer;
    private Handler handler;
    /**
     * Time of the last "phone not secured" toast, used to show it at most once every 2000 ms while
     * a reader keeps sending commands.
     */
    private static long lastToastTime;
    private Runnable stateResetRunnable;
    private VcardDatabase cardStore;
    private SecureSession session;
    /**
     * Set when a card selection names the default site code; the data request then sends CSN data
     * before trying the selected card.
     */
    private boolean defaultSiteMode;
    /**
     * Set once a data frame has been returned; onDeactivated turns it into success feedback and
     * clears it.
     */
    private boolean vcardSent;
    /**
     * Set only when authentication fails on the last card the reader can ask for, so the failure
     * feedback is not given while other cards remain to try.
     */
    private boolean authFailed;
    private boolean lastCardRequested;
    /**
     * True between a card-selection command and the next command, which is then treated as the
     * authentication reply whatever its first byte is.
     */
    private boolean awaitingResponse;
    /**
     * Cards of the site named by the last count request, with visitor cards filtered out; the
     * card-selection index is 1-based into this list.
     */
    private List<Vcard> vcards;
    private int selectedIndex;

    public NFCService() {
        this.defaultSiteMode = false;
        this.vcardSent = false;
        this.authFailed = false;
        this.lastCardRequested = false;
        this.awaitingResponse = false;
        this.selectedIndex = 0;
        // The no-argument Handler binds to the looper of the thread that builds the service, which
        // is where the delayed re-enable runs.
        this.handler = new Handler();
        this.stateResetRunnable = new Runnable() {
            @Override
            public void run() {
                ArcBlue.setEnabled(true);
            }
        };
    }

    // SELECT by AID command addressed to this service
    private boolean isSelectCommand(final byte[] array) {
        // array[1] is promoted to int, so the byte 0xA4 (-92) equals 0xFFFFFFA4; this accepts CLA
        // 0x00 with INS 0xA4.
        if (array.length < 2 || array[0] != 0 || array[1] != 0xFFFFFFA4) {
            return false;
        }
        // The stage is set for any SELECT instruction, even when the header or AID below does not
        // match.
        NFCService.apduState = 1;
        // The first five bytes must be the header for SELECT by name (P1 0x04, P2 0x00) with a
        // 16-byte Lc, and the next bytes must match the fixed application ID.
        return SecurityUtils.bytesToHexString(SecurityUtils.copyRange(array, 0, 5), false).equalsIgnoreCase("00A4040010") && SecurityUtils.bytesToHexString(SecurityUtils.copyRange(array, 5, 16), false).equalsIgnoreCase("F051BC535469644D6F62696C652D4944");
    }

    /**
     * Returns 81 to remove all visitor cards and 0 to keep those in use. Reporting being on always
     * gives 81. Otherwise, unless job 380 is pending, the stored last-updated time must be no more
     * than one hour (3600000 ms) old.
     */
    private int checkVisitorRestriction() {
        if (PrefsStore.loadReporting(this)) {
            return 81;
        }
        if (!SecurityUtils.isJobPending(this, 380)) {
            final String now = SecurityUtils.currentTimestampUtc();
            // The first 23 characters of the stored time get a "+0000" offset appended before
            // comparison with the current UTC time, so the stored value needs at least 23
            // characters.
            if (SecurityUtils.timeDifferenceMillis(PrefsStore.getLastUpdated(this).substring(0, 23) + "+0000", now) > 3600000L) {
                return 81;
            }
        }
        return 0;
    }

    /**
     * Scans a copy of every stored card and returns the data of the first CSN or CSN-plus card, or
     * an empty string when the store returns null, is empty or has no such card.
     */
    private String findCsnData() {
        final List<Vcard> copyCards = this.cardStore.copyCards();
        if (copyCards != null && copyCards.size() > 0) {
            final Iterator<Vcard> iterator = copyCards.iterator();
            while (iterator.hasNext()) {
                final Vcard vcard = iterator.next();
                if (vcard.isCSN() || vcard.isCSNplus()) {
                    return vcard.getDataBytesOnly();
                }
            }
        }
        return "";
    }

    private static boolean isRooted() {
        // The checks short-circuit in order, so the process-spawning check runs only when the
        // build tags and file checks both find nothing.
        return hasTestKeys() || hasSuBinary() || canExecuteSu();
    }

    private static boolean hasTestKeys() {
        final String tags = Build.TAGS;
        return tags != null && tags.contains("test-keys");
    }

    private static boolean hasSuBinary() {
        final String[] array = {"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su"};
        // The bound 9 matches the length of the path array above and must change with it.
        for (int i = 0; i < 9; ++i) {
            if (new File(array[i]).exists()) {
                return true;
            }
        }
        return false;
    }

    private static boolean canExecuteSu() {
        BufferedReader reader = null;
        Process exec = null;
        try {
            // Any output line from which means su was found on the path; an empty output gives
            // null and so false.
            exec = Runtime.getRuntime().exec(new String[] { "/system/xbin/which", "su" });
            reader = new BufferedReader(new InputStreamReader(exec.getInputStream()));
            return reader.readLine() != null;
        }
        catch (final Throwable t) {
            return false;
        }
        finally {
            // The process is destroyed and the reader closed on every path, including the early
            // returns.
            if (exec != null) {
                exec.destroy();
            }
            if (reader != null) {
                try {
                    reader.close();
                }
                catch (final IOException ex) {}
            }
        }
    }

    private byte[] getCountResponse() {
        // Two bytes, the second being the card count truncated to a byte, so 3 cards gives {0x00,
        // 0x03} and 256 cards would give {0x00, 0x00}.
        return new byte[] { 0, (byte) this.vcards.size() };
    }

    private byte[] getSelectResponse() {
        final byte[] array = new byte[9];
        // Decodes the stored hex value and copies exactly its first 7 bytes, followed by the ISO
        // 7816 success status 90 00. A value decoding to fewer than 7 bytes throws, and
        // processCommandApdu's catch turns that into null.
        System.arraycopy(SecurityUtils.hexToBytes(PrefsStore.getServerUrl(this)), 0, array, 0, 7);
        array[7] = (byte)144;
        array[8] = 0;
        return array;
    }

    private byte[] getErrorResponse() {
        // Seven zero bytes followed by status 69 85, the same 9-byte length as the SELECT
        // response.
        final byte[] array = new byte[9];
        array[7] = 105;
        array[8] = (byte)133;
        return array;
    }

    private boolean hasVisitor(final List<Vcard> list) {
        final Iterator<Vcard> iterator = list.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().isVisitor()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Both filters change the list in place through the iterator, so the list from getCardsBySite
     * must allow removal.
     */
    private void removeVisitors(final List<Vcard> list) {
        final Iterator<Vcard> iterator = list.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().isVisitor()) {
                iterator.remove();
            }
        }
    }

    private void removeUnusedVisitors(final List<Vcard> list) {
        final Iterator<Vcard> iterator = list.iterator();
        while (iterator.hasNext()) {
            final Vcard vcard = iterator.next();
            // A visitor card is kept only while its state is non-zero.
            if (vcard.isVisitor() && vcard.getState() == 0) {
                iterator.remove();
            }
        }
    }

    private void scheduleStateReset() {
        // Re-enables ArcBlue 5000 ms later through stateResetRunnable; the callers disable it just
        // before this call.
        this.handler.postDelayed(this.stateResetRunnable, 5000L);
    }

    private void killIfRooted() {
        if (isRooted()) {
            TamperNotifier.notifyTamperDetected(this, 56);
            TaptapService.stopService();
            // Kills this process after stopping TaptapService, so nothing after the call in
            // processCommandApdu runs on a rooted device.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    private void selectVcard(final byte b, final int n) {
        // The reader's index is 1-based: a byte of 2 selects list position 1. n is the two site
        // bytes read big-endian, so 0x12 0x34 gives 4660.
        final int index = this.selectedIndex = b - 1;
        this.session.init(n, this.vcards.get(index).getPrimarySlot(true));
    }

    private void handleDeactivation(final int n) {
        // 0 gives success feedback and 174 gives failure feedback with a toast; any other value
        // does nothing.
        if (n == 0) {
            DeviceHelper.playShortTone();
            DeviceHelper.vibrateLong(this);
        }
        else if (n == 174) {
            DeviceHelper.playLongTone();
            DeviceHelper.vibratePattern(this);
            SecurityUtils.showToast(this, this.getResources().getString(R.string.toast_invalid_key));
        }
    }

    @Override
    public void onCreate() {
        this.session = new SecureSession(this);
        if (this.arcBlue == null) {
            this.arcBlue = ArcBlue.getInstance(this);
        }
        (this.timer = new ElapsedTimer()).start();
    }

    @Override
    public void onDeactivated(final int n) {
        // Deactivation reason 0 is HostApduService.DEACTIVATION_LINK_LOSS, so feedback is given
        // only when the reader field is lost, not on deselection.
        this.timer.stop();
        if (n == 0 && this.vcardSent) {
            this.handleDeactivation(0);
            // Uses selectedIndex and vcards from this tap, so both must still refer to the card
            // that was framed.
            CommandRouter.sendVcard(this.vcards.get(this.selectedIndex), this);
            ArcBlue.setEnabled(false);
            this.scheduleStateReset();
            this.vcardSent = false;
            AuthEventDispatcher.notifyCompleted(this, this.vcards.get(this.selectedIndex).getNameASCII(), -99, 0);
        }
        else if (n == 0 && this.authFailed && NFCService.apduState == 4) {
            this.handleDeactivation(174);
            ArcBlue.setEnabled(false);
            this.scheduleStateReset();
            this.authFailed = false;
        }
        // Cleared on every deactivation so the next tap starts without the per-tap flags.
        this.lastCardRequested = false;
        this.awaitingResponse = false;
        this.defaultSiteMode = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.session.wipe();
    }

    @Override
    public byte[] processCommandApdu(final byte[] array, final Bundle bundle) {
        // Every command starts with this gate; a refusal returns the 9-byte 69 85 response.
        final boolean deviceSecured = SecurityUtils.isDeviceSecured(this);
        // Rejects every command unless the device is secured, ArcBlue is idle and enabled, the
        // connector allows writes (no cooldown), and auto-start is on.
        if (!deviceSecured || this.arcBlue.isScanning() || this.arcBlue.isDetecting() || !ArcBlue.isEnabled() || !this.arcBlue.scannerCtrl.connector.isWriteAllowed() || !PrefsStore.loadAutoStart(this)) {
            // The toast is shown only for the unsecured-device case and at most every 2 seconds.
            if (!deviceSecured && System.currentTimeMillis() >= NFCService.lastToastTime + 2000L) {
                NFCService.lastToastTime = System.currentTimeMillis();
                Toast.makeText(this, this.getResources().getString(R.string.toast_phone_not_secured), 0).show();
            }
            return this.getErrorResponse();
        }
        try {
            if (this.isSelectCommand(array)) {
                return this.getSelectResponse();
            }
            if (this.awaitingResponse) {
                // awaitingResponse is cleared before verification, so after a failed reply the
                // reader must send a new card selection to try again.
                NFCService.apduState = 4;
                this.awaitingResponse = false;
                if (!this.session.verifyResponse(array)) {
                    if (this.lastCardRequested) {
                        this.authFailed = true;
                    }
                    // 0xAE (-82 as a signed byte), the same value 174 that onDeactivated passes to
                    // handleDeactivation.
                    return new byte[] { -82 };
                }
                this.session.deriveSubkeys();
                // Only after a verified reply are subkeys derived and the challenge built; the
                // data request depends on this session state.
                return this.session.buildChallenge();
            }
            else {
                switch (array[0]) {
                    // Card selection, 0xA0: byte 0 instruction, bytes 1-2 site code, byte 3 the
                    // 1-based card index. Bytes 1-2 are compared as uppercase hex with the default
                    // site code.
                    case -96: {
                        NFCService.apduState = 3;
                        if (array.length != 4) {
                            // 0x7E marks a wrong command length, and the data request also uses it
                            // as the failure sentinel of encodeFrame.
                            return new byte[] { 126 };
                        }
                        // An index equal to the list size means the reader has reached the last
                        // card on offer.
                        if (array[3] == this.vcards.size()) {
                            this.lastCardRequested = true;
                        }
                        this.awaitingResponse = true;
                        if (SecurityUtils.bytesToHexString(SecurityUtils.copyRange(array, 1, 2), false).toUpperCase().equals(Vcard.defaultSiteCode)) {
                            this.defaultSiteMode = true;
                            // In default-site mode the list is replaced by the default site's
                            // cards and the first one is always used, whatever index byte 3 holds.
                            this.vcards = this.cardStore.getCardsBySite(Vcard.defaultSiteCode);
                            this.selectVcard((byte) 1, (array[1] & 0xFF) << 8 | (array[2] & 0xFF));
                        }
                        else {
                            // Any index outside 1..size, or an empty list, returns 0x0C without
                            // starting authentication.
                            if (this.vcards.size() < 1 || array[3] < 1 || array[3] > this.vcards.size()) {
                                return new byte[] { 12 };
                            }
                            this.selectVcard(array[3], (array[1] & 0xFF) << 8 | (array[2] & 0xFF));
                        }
                        // The root check runs before the session is reset and a nonce is sent.
                        this.killIfRooted();
                        this.session.reset();
                        return this.session.buildNonceMessage();
                    }
                    // Count request, 0x6C: bytes 1-2 are the site code and byte 3 equal to 1
                    // refuses the request with 0x6C while the keyguard is locked.
                    case 108: {
                        NFCService.apduState = 2;
                        if (array.length != 4) {
                            return new byte[] { 126 };
                        }
                        if (array[3] == 1 && SecurityUtils.isKeyguardLocked(this)) {
                            return new byte[] { 108 };
                        }
                        // Also caches the card store from ArcBlue for later card-selection and CSN
                        // lookups.
                        this.vcards = (this.cardStore = this.arcBlue.getCardStore()).getCardsBySite(SecurityUtils.bytesToHexString(SecurityUtils.copyRange(array, 1, 2), false));
                        if (this.hasVisitor(this.vcards)) {
                            if (this.checkVisitorRestriction() != 0) {
                                this.removeVisitors(this.vcards);
                            }
                            else {
                                this.removeUnusedVisitors(this.vcards);
                            }
                        }
                        return this.getCountResponse();
                    }
                    // Data request, 0x6D, five bytes. In default-site mode a CSN frame is tried
                    // first, and the selected card is used only if that frame comes back as 0x7E.
                    case 109: {
                        if (array.length != 5) {
                            return new byte[] { 126 };
                        }
                        if (this.defaultSiteMode) {
                            final byte[] encodeFrame = this.session.encodeFrame(array, this.findCsnData());
                            if (!Arrays.equals(encodeFrame, new byte[] { 126 })) {
                                this.vcardSent = true;
                                return encodeFrame;
                            }
                        }
                        // If this frame is also 0x7E, the switch breaks and null is returned.
                        final byte[] encodeFrame2 = this.session.encodeFrame(array, this.vcards.get(this.selectedIndex).getDataBytesOnly());
                        if (!Arrays.equals(encodeFrame2, new byte[] { 126 })) {
                            this.vcardSent = true;
                            return encodeFrame2;
                        }
                        break;
                    }
                }
                // Null is returned for unknown instructions and for any exception. HostApduService
                // treats null as a deferred answer that would have to come later through
                // sendResponseApdu.
                return null;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
