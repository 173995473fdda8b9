/*
 * Handles the retry and cancel buttons of a failed-upload notification. Each broadcast carries the
 * Media as a parcelable extra, and the receiver first removes that media's notification. On cancel
 * it deletes the media's row from MediaTable. On retry it starts a new upload through
 * TipWebService and records start, success or failure in MediaTable, showing progress or failure
 * notifications through MediaNotificationController.
 */
package com.dorralio.livesafesdk.tip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import rx.functions.Action0;
import rx.functions.Action1;

/**
 * Receive actions from a media notification and apply the selected action
 */
public final class MediaActionIntentReceiver extends BroadcastReceiver {

  /**
   * The action strings are "MediaActionIntentReceiver.retry" and
   * "MediaActionIntentReceiver.cancel", built from the simple class name.
   * MediaNotificationController sets them on its intents.
   */
  static final String ACTION_EVENT_RETRY =
      String.format("%s.%s", MediaActionIntentReceiver.class.getSimpleName(), "retry");
  static final String ACTION_EVENT_CANCEL =
      String.format("%s.%s", MediaActionIntentReceiver.class.getSimpleName(), "cancel");
  static final String EXTRA_MEDIA =
      String.format("%s.%s", MediaActionIntentReceiver.class.getSimpleName(), "mediaExtra");

  @Override public void onReceive(final Context context, Intent intent) {
    // The receiver may run before any controller exists, so it initializes one with this context,
    // replacing any earlier instance.
    MediaNotificationController.init(context);
    final MediaNotificationController mediaNotificationController = MediaNotificationController.getInstance();
    final String action = intent.getAction();
    final Media media = intent.getParcelableExtra(EXTRA_MEDIA);

    mediaNotificationController.removeMediaNotification(media);

    // Media remove action
    if (action.equals(ACTION_EVENT_CANCEL)) {
      MediaTable.init(context).delete(media.getRowId());
    }
    // Media re-upload action
    else if (action.equals(ACTION_EVENT_RETRY)) {
      new TipWebService(context).addMedia(media)
          .doOnSubscribe(new Action0() {
            @Override public void call() {
              MediaTable.init(context).onUploadStart(media.getRowId());
              mediaNotificationController.showUploadProgressNotification(media);
            }
          })
          .subscribe(new Action1<MediaRsp>() {
            @Override public void call(MediaRsp mediaRsp) {
              MediaTable.init(context).onUploadSuccess(media, media.getRowId());
            }
          }, new Action1<Throwable>() {
            @Override public void call(Throwable throwable) {
              MediaTable.init(context).onUploadFail(media, media.getRowId());
              mediaNotificationController.showUploadFailNotification(media);
            }
          });
    }
  }
}
