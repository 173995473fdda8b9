/*
 * Uploads one stored tip, found by the row id in the intent, and then starts uploading its media.
 * onHandleIntent loads the tip, marks the row's upload start and submits it through
 * RetryWithDelay. On a reply it copies the server id onto the stored media, attaches that media
 * and org id to the reply tip, and passes that tip to onTipUploadSuccess. It then starts the file
 * upload on the io scheduler without waiting. An error that gets through goes to onTipUploadFail
 * with the stored tip.
 */
package com.dorralio.livesafesdk.tip;

import android.content.Context;
import android.content.Intent;

import com.dorralio.livesafesdk.rest.helpers.RetryWithDelay;

import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RetryingTipUploadService extends TipUploadService {

    /**
     * 30 * 1000 = 30,000, passed to RetryWithDelay together with RETRY_ITERATIONS (6).
     */
    private final int RETRY_DELAY_MS = 30 * 1000;
    private final int RETRY_ITERATIONS = 6;

    /**
     * Builds the start intent, with the tip's row id under the "tipTableId" extra key.
     */
    public static Intent createIntent(Context context, long id) {
        Intent i = new Intent(context, RetryingTipUploadService.class);
        i.putExtra("tipTableIdExtra", id);
        return i;
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        // Runs first, so the intent is checked before any setup or database work.
        validateIntent(intent);

        MediaNotificationController.init(this);
        mediaNotificationController = MediaNotificationController.getInstance();

        webService = new TipWebService(this);
        final long tipTableId = getTipTableId(intent);

        final RetryWithDelay retryWithDelay = new RetryWithDelay(RETRY_ITERATIONS, RETRY_DELAY_MS);

        final Tip tip = TipTable.init(this).get(tipTableId);

        // If get returns null, nothing is uploaded or reported.
        if(tip != null) {
            TipTable.getInstance().onUploadStart(tipTableId);

            webService.submit(tip)
                    .retryWhen(retryWithDelay)
                    .doOnNext(new Action1<Tip>() {
                        @Override
                        public void call(Tip newTip) {
                            // tip is the stored copy and newTip is the server's reply; for
                            // example, a reply id of 42 becomes the tip id of every stored Media
                            // before that media is attached below.
                            tip.updateMediaTipId(newTip.getId());
                        }
                    })
                    // Add media to the new tip
                    .map(new Func1<Tip, Tip>() {
                        @Override
                        public Tip call(Tip tip1) {
                            // The builder wraps tip1 itself, so the stored media is appended to
                            // the reply's own list and its org id is overwritten; no new Tip is
                            // created.
                            return new Tip.Builder(tip1)
                                    .addMedia(tip.getMedia())
                                    .setOrgId(tip.getOrgId())
                                    .build();
                        }
                    })
                    .doOnNext(new Action1<Tip>() {
                        @Override
                        public void call(Tip tip) {
                            onTipUploadSuccess(tip, tipTableId);
                        }
                    })
                    .toBlocking()
                    .subscribe(new Action1<Tip>() {
                        @Override
                        public void call(Tip tip) {
                            // toBlocking holds onHandleIntent until submit emits or fails; the
                            // media upload started here runs on the io scheduler, is not waited
                            // for, and only prints its errors.
                            uploadMediaFiles(tip)
                                    .subscribeOn(Schedulers.io())
                                    .subscribe(new Action1<MediaRsp>() {
                                        @Override
                                        public void call(MediaRsp mediaRsp) {

                                        }
                                    }, new Action1<Throwable>() {
                                        @Override
                                        public void call(Throwable throwable) {
                                            throwable.printStackTrace();
                                        }
                                    });
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Reached when submit still fails after the retries, or when one of
                            // the steps above throws.
                            onTipUploadFail(throwable, tip, tipTableId);
                        }
                    });
        }
    }
}
