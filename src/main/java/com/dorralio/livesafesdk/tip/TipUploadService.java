/*
 * Background upload of one stored tip and then its media files. The caller passes the tip's local
 * row id from TipTable.insert through createIntent. onHandleIntent loads that row, marks it in
 * progress, and submits it through TipWebService. On success it keeps the server's tip with the
 * local media and org id, records success, and starts the media uploads. Any failure before then
 * marks the row failed. Each media item is added to MediaTable and uploaded one after another,
 * with status and notifications updated around each file.
 */
package com.dorralio.livesafesdk.tip;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.dorralio.livesafesdk.base.ZensaRixSDK;

import java.io.File;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class TipUploadService extends IntentService {

    /**
     * Key written by createIntent and read by getTipTableId.
     */
    protected static final String TIP_TABLE_ID_EXTRA = "tipTableIdExtra";
    protected TipWebService webService;
    protected MediaNotificationController mediaNotificationController;

    public static Intent createIntent(Context context, long tipTableId) {
        Intent intent = new Intent(context, TipUploadService.class);
        intent.putExtra(TIP_TABLE_ID_EXTRA, tipTableId);
        return intent;
    }

    /**
     * getTipTableId returns -1 when the extra is absent, so a missing extra and an explicit -1 are
     * both rejected. For example, an id of -1 returned by a failed TipTable.insert would be
     * rejected here.
     */
    protected void validateIntent(Intent intent) {
        long tipTableId = getTipTableId(intent);
        if (tipTableId == -1) {
            throw new IllegalStateException("Invalid intent used to start service! Did you forget to call createIntent?");
        }
    }

    protected long getTipTableId(Intent intent) {
        return intent.getLongExtra(TIP_TABLE_ID_EXTRA, -1);
    }

    public TipUploadService() {
        super(TipUploadService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        validateIntent(intent);
        MediaNotificationController.init(TipUploadService.this);
        mediaNotificationController = MediaNotificationController.getInstance();
        webService = new TipWebService(TipUploadService.this);
        final long tipTableId = getTipTableId(intent);
        // init returns the existing table if one was already created. get returns null unless
        // exactly one row has this id, and the service then stops without changing any status.
        final Tip tip = TipTable.init(TipUploadService.this).get(tipTableId);

        if (tip == null) {
            return;
        }

        // Sets the row to IN_PROGRESS and emits it on the start subject before any network call is
        // made.
        TipTable.getInstance().onUploadStart(tipTableId);

        // submit subscribes on the io scheduler, so this chain runs asynchronously and
        // onHandleIntent returns right after subscribing.
        webService.submit(tip)
                .doOnNext(new Action1<Tip>() {
                    @Override
                    public void call(Tip uploadedTip) {
                        // Gives the local tip's media the server-assigned tip id; addMedia later
                        // reads media.getTipId() to build each upload path.
                        tip.updateMediaTipId(uploadedTip.getId());
                    }
                })
                .map(new Func1<Tip, Tip>() {
                    @Override
                    public Tip call(Tip input) {
                        // The stored tip comes from the server response, with the media list and
                        // org id taken from the local tip.
                        Tip finalTip = new Tip.Builder(input)
                                .addMedia(tip.getMedia())
                                .setOrgId(tip.getOrgId())
                                .build();
                        return finalTip;
                    }
                })
                .doOnNext(new Action1<Tip>() {
                    @Override
                    public void call(Tip tip) {
                        // With a non-null tip, TipTable.updateStatus also writes the server tip id
                        // and creation date in seconds, so the row is SUCCEEDED before any media
                        // is sent.
                        onTipUploadSuccess(tip, tipTableId);
                    }
                })
                .subscribe(new Action1<Tip>() {
                    @Override
                    public void call(Tip tip) {
                        // Media runs in its own subscription. Its errors are only printed and
                        // never change the tip's SUCCEEDED status.
                        uploadMediaFiles(tip).subscribeOn(Schedulers.io()).subscribe(new Action1<MediaRsp>() {
                            @Override
                            public void call(MediaRsp media) {
                                // nothing to do per uploaded media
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
                        // Catches errors from submit and from the steps before subscribe,
                        // including onTipUploadSuccess. It marks the row FAILED and emits the
                        // local tip, not the server's, on the fail subject.
                        onTipUploadFail(throwable, tip, tipTableId);
                    }
                });

    }
    protected void onTipUploadSuccess(Tip tip, long tipTableId) {
        TipTable.getInstance().onUploadSuccess(tip, tipTableId);
    }

    protected void onTipUploadFail(Throwable throwable, Tip tip, long tipTableId) {
        throwable.printStackTrace();
        TipTable.getInstance().onUploadFail(tip, tipTableId);
    }

    protected Observable<MediaRsp> uploadMediaFiles(Tip tip) {
        final MediaTable mediaTbl = MediaTable.init(ZensaRixSDK.getInstance().getContext());

        return Observable.from(tip.getMedia())
                .doOnNext(new Action1<Media>() {
                    @Override
                    public void call(Media media) {
                        // Each item is inserted as it is emitted, before its upload is subscribed.
                        mediaTbl.insert(media);
                    }
                })
                .concatMap(new Func1<Media, Observable<MediaRsp>>() {
                    // concatMap uploads files one at a time in list order. An error from any file
                    // ends the whole stream, so files after it are not attempted.
                    @Override
                    public Observable<MediaRsp> call(final Media media) {
                        return webService.addMedia(media)
                                .doOnNext(new Action1<MediaRsp>() {
                                    @Override
                                    public void call(MediaRsp mediaRsp) {
                                        mediaNotificationController.removeMediaNotification(media);
                                        // The server media id is stored against the local row
                                        // before that row is marked successful.
                                        mediaTbl.updateMediaId(media.getRowId(), mediaRsp.getMedia().getMediaId());
                                        mediaTbl.onUploadSuccess(media, media.getRowId());

                                        // Delete the local file once it has been uploaded
                                        File fileToDelete = new File(media.getFilePath());
                                        fileToDelete.delete();
                                    }
                                })
                                .doOnError(new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        // The error still reaches the outer doOnError and the
                                        // subscriber's error action in onHandleIntent.
                                        throwable.printStackTrace();
                                        mediaTbl.onUploadFail(media, media.getRowId());
                                        mediaNotificationController.showUploadFailNotification(media);
                                    }
                                })
                                .doOnSubscribe(new Action0() {
                                    @Override
                                    public void call() {
                                        // Runs when concatMap subscribes to this file's upload, so
                                        // the progress notification and IN_PROGRESS status appear
                                        // as each file starts, not when all files are queued.
                                        mediaNotificationController.showUploadProgressNotification(media);
                                        mediaTbl.onUploadStart(media.getRowId());
                                    }
                                });
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

}
