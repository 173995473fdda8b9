/*
 * Shows three counters (photos, videos, audio) for a tip's successfully uploaded media. Counts
 * live only as the text of each SVGTextView, and a counter at zero is hidden. When attached to a
 * window, the view loads the tip's SUCCEEDED media from MediaTable and subscribes to MediaTable's
 * upload-success stream, rebuilding the counts whenever media for the same tip finishes. Detaching
 * ends that subscription. setTipId must be called before attach, since both paths read the tip.
 */
package com.dorralio.livesafesdk.tip;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorralio.livesafesdk.R;
import com.dorralio.livesafesdk.common.UploadStatus;
import com.dorralio.livesafesdk.view.custom.SVGTextView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public final class MediaIndicatorView extends LinearLayout {

  private SVGTextView pictureIndicator;
  private SVGTextView videoIndicator;
  private SVGTextView audioIndicator;

  private List<Media> mediaList;
  private Tip tip;
  private Subscription onTipUploadSuccessSubscription;

  public MediaIndicatorView(Context context) {
    super(context);
    init(null);
  }

  public MediaIndicatorView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(attrs);
  }

  public MediaIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(attrs);
  }

  private void init(AttributeSet attrs) {
    LayoutInflater inflater = (LayoutInflater) getContext()
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(R.layout.ls_media_indicator, this, true);
    setOrientation(LinearLayout.HORIZONTAL);

    // handles to our Icons or whatever you want to put in them
    this.pictureIndicator = (SVGTextView) findViewById(R.id.pictureIndicator);
    this.videoIndicator = (SVGTextView) findViewById(R.id.videoIndicator);
    this.audioIndicator = (SVGTextView) findViewById(R.id.audioIndicator);
    this.mediaList = new ArrayList<>();
  }

  /**
   * Stores the Tip itself; its id is read from it later.
   */
  public void setTipId(final Tip tip) {
    this.tip = tip;
  }

  @Override protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    registerObservableOnMedia();

    // Tips with an id of 0 or below load nothing, so the counters keep whatever they showed.
    if ((tip != null) && (tip.getId() > 0)) {
      updateAll(MediaTable.init(getContext()).getByTipIdAndStatus(tip.getId(), UploadStatus.SUCCEEDED));
    }
  }

  @Override protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    unsubscribe();
  }

  /**
   * Called on every attach; onDetachedFromWindow unsubscribes, so repeated attach and detach
   * cycles hold one subscription at a time.
   */
  void registerObservableOnMedia() {
    MediaTable.init(getContext());
    onTipUploadSuccessSubscription = MediaTable.getInstance().getUploadSuccessObservable().subscribe(new Action1<Media>() {
      @Override public void call(Media media) {
        // Uploads for other tips are ignored. For a match, the list is refilled from the table
        // rather than appending the emitted media, so the counts match the stored SUCCEEDED rows.
        if (media.getTipId() == tip.getId()) {
          mediaList.clear();
          mediaList.addAll(MediaTable.getInstance().getByTipIdAndStatus(tip.getId(), UploadStatus.SUCCEEDED));
          updateAll(mediaList);
          tip.setMedia(mediaList);
        }
      }
    }, new Action1<Throwable>() {
      @Override public void call(Throwable throwable) {
        throwable.printStackTrace();
      }
    });
  }

  private void unsubscribe() {
    if ((onTipUploadSuccessSubscription != null) && !onTipUploadSuccessSubscription.isUnsubscribed()) {
      onTipUploadSuccessSubscription.unsubscribe();
    }
  }

  /**
   * Package-private helpers taking a Bundle, not the View's own state hooks, so the owner must
   * call them. Each counter is saved as its displayed text under "picture", "video" and "audio".
   */
  void onSaveInstanceState(Bundle savedInstanceState) {
    savedInstanceState.putString("picture", this.pictureIndicator.getText().toString());
    savedInstanceState.putString("video", this.videoIndicator.getText().toString());
    savedInstanceState.putString("audio", this.audioIndicator.getText().toString());
  }

  void onRestoreInstanceState(Bundle savedInstanceState) {
    if (savedInstanceState != null) {
      pictureIndicator.setText(savedInstanceState.getString("picture"));
      videoIndicator.setText(savedInstanceState.getString("video"));
      audioIndicator.setText(savedInstanceState.getString("audio"));
      // Adding 0 re-parses the restored text and reapplies visibility, so a restored "0" or empty
      // counter is hidden again.
      addPhotos(0);
      addVideos(0);
      addAudio(0);
    }
  }

  /**
   * Adds to the count currently shown: with the photo counter at "2", addPhotos(1) shows "3".
   */
  void addPhotos(int value) {
    updateView(this.pictureIndicator, getCurrentCount(pictureIndicator) + value);
  }

  void addVideos(int value) {
    updateView(this.videoIndicator, getCurrentCount(videoIndicator) + value);
  }

  void addAudio(int value) {
    updateView(this.audioIndicator, getCurrentCount(audioIndicator) + value);
  }

  private int getCurrentCount(TextView aTV) {
    String aCountS = aTV.getText().toString();
    // Empty text counts as 0; any other text must be a decimal integer for parseInt.
    return TextUtils.isEmpty(aCountS) ? 0 : Integer.parseInt(aCountS);
  }

  private void updateView(TextView aTV, int newCount) {
    // At zero the counter is hidden and its text left as is; any other count is shown and written
    // as text.
    if (newCount == 0) {
      aTV.setVisibility(View.GONE);
    } else {
      aTV.setVisibility(View.VISIBLE);
      aTV.setText(Integer.toString(newCount));
    }
  }

  public void updateAll(List<Media> mediaList) {
    this.mediaList = mediaList;

    // Every update starts from zero with all three hidden, so an empty list clears earlier counts.
    audioIndicator.setText("0");
    videoIndicator.setText("0");
    pictureIndicator.setText("0");
    audioIndicator.setVisibility(View.GONE);
    videoIndicator.setVisibility(View.GONE);
    pictureIndicator.setVisibility(View.GONE);

    // Example: two photos and one audio leave the photo counter at "2" and audio at "1" visible,
    // and video at "0" hidden.
    for (Media media : mediaList) {
      switch (media.getMediaType()) {
        case AUDIO:
          addAudio(1);
          break;

        case VIDEO:
          addVideos(1);
          break;

        case PHOTO:
          addPhotos(1);
          break;

        default:
          break;
      }
    }
  }

  public boolean hasMedia() {
    // True when the summed counter texts exceed zero, e.g. photo "2" with the others at "0" gives
    // 2 > 0.
    return ((getCurrentCount(audioIndicator) + getCurrentCount(pictureIndicator) + getCurrentCount(videoIndicator)) > 0);
  }

  /**
   * Returns the list last passed to updateAll or refilled by the upload listener, not a copy.
   */
  public List<Media> getMedia() {
    return this.mediaList;
  }
}
