package com.evrivo.developmentkit;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public final class UpdationJobService extends JobService implements CardOperationListener {

    private static final String urlPrefix = buildUrlPrefix();
    private static final String urlSuffix = buildUrlSuffix();
    JobParameters jobParams;
    Runnable updateRunnable = new Runnable() {

        public void run() {
            if (!UpdationJobService.this.isBusy() && PrefsStore.isFlagY(UpdationJobService.this.context) && SecurityUtils.isNetworkAvailable(UpdationJobService.this.context)) {
                try {
                    ArcBlue.updateRunning = true;
                    UpdationJobService.this.busy = true;
                    if (UpdationJobService.this.arcBlue == null) {
                        UpdationJobService.this.arcBlue = ArcBlue.getInstance(UpdationJobService.this.context);
                    }
                    if (UpdationJobService.this.arcBlue != null) {
                        VcardDatabase db = UpdationJobService.this.arcBlue.getCardStore();
                        if (!UpdationJobService.this.arcBlue.isDetecting() && !UpdationJobService.this.arcBlue.isScanning() && db != null && !CardSession.isSessionActive()) {
                            SecurityUtils.scheduleVisitorJob(UpdationJobService.this.context, 380, false, null, 3600000L);
                            PrefsStore.setReporting(UpdationJobService.this.context, false);
                            UpdationJobService.this.initializeUpdationProcess();
                            if (UpdationJobService.this.pendingIds == null || UpdationJobService.this.pendingIds.size() <= 0) {
                                UpdateListenerRegistry.notifyCompleteUpdationEnded(UpdationJobService.this.context);
                                ArcBlue.updateRunning = false;
                            } else {
                                UpdationJobService.this.initiateUpdationRequest();
                            }
                        }
                    }
                } catch (Exception e) {
                } finally {
                    UpdationJobService.this.busy = false;
                }

            } else {
                UpdationJobService.this.jobFinished(UpdationJobService.this.jobParams, false);
            }
        }
    };
    private int index = 0;
    private DhKeyExchange session;
    private TokenFetcher primaryTask;
    private SettingsLoader revokeTask;
    private Context context;
    private ArcBlue arcBlue;
    private boolean busy = false;
    private String currentItem;
    private boolean needsPrimary = false;
    private boolean needsRevoke = false;
    List<String> pendingIds;
    List<List<String>> pendingRows;
    private List<String> queuedIds = new ArrayList();
    private static byte[] commKey = new byte[16];

    private boolean isBusy() {
        return this.busy;
    }

    private String buildRequestParam() {
        String token = PrefsStore.getToken(this.context);
        String macAddress = SecurityUtils.bytesToHexString(this.session.generatePublicValue(), false);
        return VcardJson.buildPublicKeyAccessTokenRequest(macAddress, token);
    }

    private void startRequest() {
        String reqParam = this.buildRequestParam();
        (new DownloadTask()).execute(new String[]{urlPrefix + currentItem + urlSuffix + SecurityUtils.urlEncode(reqParam), "1"});
    }

    private void bindArcBlue() {
        this.arcBlue = ArcBlue.getInstance(this.context);
        if (this.arcBlue != null) {
            this.arcBlue.registerUpdateListener(this);
        }
    }

    protected static byte[] getCommKey() {
        return commKey;
    }

    protected void initializeUpdationProcess() {
        VcardDatabase db = VcardDatabase.getInstance(this.context);
        this.pendingIds = db.getOriginatingServers();
        if (this.pendingIds != null && this.pendingIds.size() > 0) {
            this.pendingRows = db.getCardUuidPairs(false);
            this.index = this.pendingIds.size() - 1;
        }
    }

    protected void initiateUpdationRequest() {
        if (this.pendingIds == null) {
            return;
        }
        for(int i = 0; i < this.pendingRows.size(); ++i) {
            if (this.pendingIds.get(index).equals(this.pendingRows.get(i).get(1)) && !this.queuedIds.contains(this.pendingRows.get(i).get(0))) {
                this.queuedIds.add(this.pendingRows.get(i).get(0));
            }
        }
        this.session = new DhKeyExchange();
        this.currentItem = this.pendingIds.get(this.index);
        this.startRequest();
    }

    @Override
    public void onCompleteUpdationEnded() {
        jobFinished(jobParams, false);
    }

    @Override
    public void onTransferableCheckEnded() {

    }

    @Override
    public void onPartUpdationEnded() {
        this.primaryTask = null;
        this.revokeTask = null;
        --this.index;
        if (this.index >= 0) {
            this.initiateUpdationRequest();
        } else {
            UpdateListenerRegistry.notifyCompleteUpdationEnded(this.context);
            this.finishJob();
        }

    }

    @Override
    public void onRevokeCheckEnded() {
        if (needsRevoke) {
            this.revokeTask = new SettingsLoader(this.arcBlue, this.context, this.currentItem, this.queuedIds);
            this.revokeTask.start();
        } else {
            UpdateListenerRegistry.notifyPartUpdationEnded(this.context);
        }
    }



    public boolean onStartJob(JobParameters params) {
        this.context = this;
        this.jobParams = params;
        this.bindArcBlue();
        AsyncTask.execute(this.updateRunnable);
        return true;
    }

    public boolean onStopJob(JobParameters parameters) {
        if (this.arcBlue != null) {
            this.arcBlue.unregisterUpdateListener(this);
        }
        return true;
    }

    private void setCommKey(String jsonStr) {
        String hexEncodedPublicKey = VcardJson.getPublicKey(jsonStr);
        byte[] peerPublicKey = SecurityUtils.hexToBytes(hexEncodedPublicKey);
        byte[] sharedSecret = this.session.computeSharedSecret(peerPublicKey);
        byte[] derivedKey = CryptoUtil.deriveKey(sharedSecret);
        System.arraycopy(derivedKey, 0, commKey, 0, 16);
    }

    private byte[] decryptPayload(String json) {
        String encryptedData = VcardJson.getData(json);
        String dataIV = VcardJson.getIV(json);
        byte[] targetDecoded = Base64.decode(encryptedData, Base64.DEFAULT);
        return CryptoUtil.decrypt(commKey, targetDecoded, SecurityUtils.hexToBytes(dataIV), "/ISO10126Padding");
    }

    private void handleResponse(String input) {
        if (this.arcBlue != null && (this.arcBlue.isScanning() || this.arcBlue.isDetecting() || CardSession.isSessionActive())) {
            return;
        }

        if (this.arcBlue.getCardStore() == null) {
            return;
        }

        setCommKey(input);
        byte[] plainData = decryptPayload(input);

        String plainText = "";
        try {
            plainText = new String(plainData, "US-ASCII");
        } catch (UnsupportedEncodingException e) {
        }
        int statusCode = VcardJson.getStatusCode(plainText);
        int transferable = VcardJson.getIsTransfer(plainText);
        String timestamp = VcardJson.getCurrentDateTime(plainText);
        if(timestamp != null && !timestamp.isEmpty()) {
            PrefsStore.setLastUpdated(context, timestamp);
        }
        updateVisitorStates(timestamp);

        if (statusCode == 0) {
            needsPrimary = true;
        }
        if (transferable == 1) {
            needsRevoke = true;
        }
        if (needsPrimary) {
            this.primaryTask = new TokenFetcher(this.arcBlue, this.context, this.currentItem, this.queuedIds);
            this.primaryTask.start();
        } else if (needsRevoke) {
            this.revokeTask = new SettingsLoader(this.arcBlue, this.context, this.currentItem, this.queuedIds);
            this.revokeTask.start();
        }

        if (!needsPrimary && !needsRevoke) {
            UpdateListenerRegistry.notifyCompleteUpdationEnded(context);
        }

    }



    private void finishJob() {
        pendingIds = null;
        pendingRows = null;
        jobFinished(jobParams, false);
    }

    // Assembles the part of the request URL that follows the server name from the shared character table.
    private static String buildUrlSuffix() {
        int[] indices = new int[100];

        char[] charTable = SecurityUtils.buildCharTable();
        indices[0] = 18 * SecurityUtils.mixValue(31) + 4;
        indices[1] = 6 * SecurityUtils.mixValue(99) + 2;
        indices[2] = 10 * SecurityUtils.mixValue(14) + 1;
        indices[3] = 8 * SecurityUtils.mixValue(94) + 2;
        indices[4] = 18 * SecurityUtils.mixValue(31) + 4;
        indices[5] = 4 * SecurityUtils.mixValue(16) + 1;
        indices[6] = 7 * SecurityUtils.mixValue(140) + 2;
        indices[7] = 12 * SecurityUtils.mixValue(87) - 1;
        indices[8] = 10 * SecurityUtils.mixValue(42);
        indices[9] = 9 * SecurityUtils.mixValue(18);
        indices[10] = 7 * SecurityUtils.mixValue(140) + 2;
        indices[11] = SecurityUtils.mixValue(36) - 2;
        indices[12] = 6 * SecurityUtils.mixValue(99) + 2;
        indices[13] = 11 * SecurityUtils.mixValue(109) - 1;
        indices[14] = 7 * SecurityUtils.mixValue(100) + 1;
        indices[15] = 11 * SecurityUtils.mixValue(102);
        indices[16] = 18 * SecurityUtils.mixValue(31) + 4;
        indices[17] = 4 * SecurityUtils.mixValue(16) + 1;
        indices[18] = 7 * SecurityUtils.mixValue(140) + 2;
        indices[19] = 12 * SecurityUtils.mixValue(87) - 1;
        indices[20] = 10 * SecurityUtils.mixValue(42);
        indices[21] = 9 * SecurityUtils.mixValue(18);
        indices[22] = 7 * SecurityUtils.mixValue(140) + 2;
        indices[23] = SecurityUtils.mixValue(52) + 1;
        indices[24] = 8 * SecurityUtils.mixValue(94) + 2;
        indices[25] = 11 * SecurityUtils.mixValue(109) - 1;
        indices[26] = 11 * SecurityUtils.mixValue(102);
        indices[27] = 11 * SecurityUtils.mixValue(24) + 1;
        indices[28] = 18 * SecurityUtils.mixValue(31) + 4;
        indices[29] = 14 * SecurityUtils.mixValue(30) + 1;
        indices[30] = 8 * SecurityUtils.mixValue(26) - 1;
        indices[31] = 8 * SecurityUtils.mixValue(94) + 2;
        indices[32] = 11 * SecurityUtils.mixValue(109) - 1;
        indices[33] = 11 * SecurityUtils.mixValue(102);
        indices[34] = 11 * SecurityUtils.mixValue(24) + 1;
        indices[35] = SecurityUtils.mixValue(36) - 2;
        indices[36] = 9 * SecurityUtils.mixValue(94) + 1;
        indices[37] = 8 * SecurityUtils.mixValue(94) + 2;
        indices[38] = 7 * SecurityUtils.mixValue(140) + 2;
        indices[39] = 10 * SecurityUtils.mixValue(72) - 1;
        indices[40] = 11 * SecurityUtils.mixValue(24) + 1;
        indices[41] = 3 * SecurityUtils.mixValue(16) + 3;
        indices[42] = 6 * SecurityUtils.mixValue(99) + 2;
        indices[43] = 7 * SecurityUtils.mixValue(100);
        indices[44] = 9 * SecurityUtils.mixValue(18);
        indices[45] = 7 * SecurityUtils.mixValue(140) + 2;
        indices[46] = 11 * SecurityUtils.mixValue(24) + 1;
        indices[47] = 18 * SecurityUtils.mixValue(54) + 2;
        StringBuilder sb = new StringBuilder(100);

        for (int i = 0; i < 48; ++i) {
            sb.append(charTable[indices[i]]);
        }

        return sb.toString();
    }

    // Assembles the leading part of the request URL from the shared character table.
    private static String buildUrlPrefix() {
        int[] indices = new int[100];
        char[] charTable = SecurityUtils.buildCharTable();

        indices[0] = 8 * SecurityUtils.mixValue(60) + 1;
        indices[1] = 11 * SecurityUtils.mixValue(24) + 1;
        indices[2] = 11 * SecurityUtils.mixValue(24) + 1;
        indices[3] = 10 * SecurityUtils.mixValue(14) + 1;
        indices[4] = 11 * SecurityUtils.mixValue(102);
        indices[5] = 17 * SecurityUtils.mixValue(20) + 3;
        indices[6] = 18 * SecurityUtils.mixValue(31) + 4;
        indices[7] = 18 * SecurityUtils.mixValue(31) + 4;
        StringBuilder sb = new StringBuilder(100);

        for (int i = 0; i < 8; ++i) {
            sb.append(charTable[indices[i]]);
        }

        return sb.toString();
    }

    private void updateVisitorStates(String serverTimestamp) {
        VcardDatabase db = VcardDatabase.getInstance(context);
        List<Vcard> list = db.getCardsCopy(false);
        for(Vcard item : list) {
            if(item.isVisitor() && item.getState() == 0 && item.getTimeToBegin(serverTimestamp) < 0) {
                db.setCardState(item.getConfName(), 1);
            }
        }
    }



    private class DownloadTask extends AsyncTask<String, Integer, String> {
        private DownloadTask() {
        }

        protected String doInBackground(String... strings) {

            String result = "";
            if (!this.isCancelled() && strings != null && strings.length > 0 ) {
                String urlString = strings[0];
                try {
                    URL url = new URL(urlString);
                    result = SecurityUtils.fetchUrl(url, "https", "GET", "UTF-8", 30000, 15000);
                } catch (Exception e) {
                }
            }

            if(result != null) {
                handleResponse(result);
            } else {
                UpdateListenerRegistry.notifyPartUpdationEnded(context);
            }

            return result;
        }

        protected void onProgressUpdate(Integer... values) {

        }

        protected void onCancelled() {

        }

        protected void onPreExecute() {

        }

        protected void onPostExecute(String result) {

        }
    }
}
