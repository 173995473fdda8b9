/*
 * Shows a tip's media in a three-column grid and lets the user open an item in another app or,
 * when allowed, delete it. The media list arrives in the intent as a Gson JSON string, and entries
 * without a file path are replaced by their MediaTable row before the adapter is built. Deletions
 * are reported through setResult as RESULT_OK with the remaining media; leaving without deleting
 * keeps RESULT_CANCELED.
 */
package com.dorralio.livesafesdk.tip;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorralio.livesafesdk.R;
import com.dorralio.livesafesdk.common.ThemedActivity;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

public class MediaPreviewActivity extends ThemedActivity implements MediaPreviewAdapter.MediaItemClickedDelegate {
  public static final String FILES_EXTRA = "filesExtra";
  public static final String DELETE_EXTRA = "deleteExtra";

  private RecyclerView rvMedia;
  private ArrayList<Media> mediaList;
  private MediaPreviewAdapter mediaPreviewAdapter;

  private boolean deleteEnabled = true;

  /**
   * The list is sent as JSON rather than parcelled, so Gson field names apply (filePath is written
   * as "fileName"). Fields a parcel would drop, such as contentType, are kept.
   */
  public static Intent createIntent(Context context, List<Media> files, boolean deleteEnabled) {
    Intent intent = new Intent(context, MediaPreviewActivity.class);
    intent.putExtra(MediaPreviewActivity.FILES_EXTRA, new Gson().toJson(files));
    intent.putExtra(MediaPreviewActivity.DELETE_EXTRA, deleteEnabled);
    return intent;
  }

  @Override public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    initView();
    customize();
    // Default result; only a confirmed deletion replaces it with RESULT_OK.
    setResult(RESULT_CANCELED);
  }

  @Override public void customize() {

  }

  private void initView() {
    setContentView(R.layout.ls_activity_media_preview);
    rvMedia = (RecyclerView) findViewById(R.id.rvMedia);
    Type listType = new TypeToken<List<Media>>() {}.getType();
    mediaList = new Gson().fromJson(getIntent().getStringExtra(FILES_EXTRA), listType);
    // Defaults to false when the extra is missing, overriding the field's initial true.
    deleteEnabled = getIntent().getBooleanExtra(DELETE_EXTRA, false);

    final MediaTable mediaTbl = MediaTable.init(this);

    // iterate over a copy, since entries of mediaList are replaced while emitting
    Observable.from(new ArrayList<>(mediaList)).filter(new Func1<Media, Boolean>() {
      @Override public Boolean call(Media media) {
        return TextUtils.isEmpty(media.getFilePath());
      }
    }).doOnNext(new Action1<Media>() {
      // Removing and re-adding moves the replacement to the end: [A, B with no path, C] becomes
      // [A, C, B from the table].
      @Override public void call(Media media) {
        mediaList.remove(media);
        mediaList.add(mediaTbl.getByMediaId(media.getMediaId()));
      }
    }).doOnCompleted(new Action0() {
      // The adapter is built once the list is settled, on completion or on error, so the grid
      // appears even when a lookup throws.
      @Override public void call() {
        initRecyclerView();
      }
    })
        .doOnError(new Action1<Throwable>() {
          @Override public void call(Throwable throwable) {
            initRecyclerView();
          }
        }).subscribe(new Action1<Media>() {
      @Override public void call(Media media) {

      }
    }, new Action1<Throwable>() {
      @Override public void call(Throwable throwable) {
        throwable.printStackTrace();
      }
    });
  }

  private void initRecyclerView() {
    mediaPreviewAdapter = new MediaPreviewAdapter(this, this, mediaList);
    final GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
    layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
      // Header positions span all three columns; other items take one cell.
      @Override public int getSpanSize(int position) {
        return mediaPreviewAdapter.isPositionHeader(position) ? layoutManager.getSpanCount() : 1;
      }
    });
    rvMedia.setLayoutManager(layoutManager);
    rvMedia.setAdapter(mediaPreviewAdapter);
  }

  @Override protected void onSaveInstanceState(Bundle outState) {
    // Saved as parcels, so contentType and the on-device flag are not kept across recreation.
    outState.putParcelableArrayList(FILES_EXTRA, mediaList);
    super.onSaveInstanceState(outState);
  }

  @Override protected void onRestoreInstanceState(Bundle savedInstanceState) {
    if (savedInstanceState != null) {
      // onCreate has already built the grid from the intent; this rebuilds it from the saved list.
      mediaList = savedInstanceState.getParcelableArrayList(FILES_EXTRA);
      initRecyclerView();
    }

    super.onRestoreInstanceState(savedInstanceState);
  }

  @Override public void mediaItemClicked(Media media) {
    Intent intent = new Intent(Intent.ACTION_VIEW);
    File file = new File(media.getFilePath());
    String type = "image/*";

    switch (media.getMediaType()) {
      case PHOTO:
        intent.setDataAndType(MediaContentProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", file), type);
        break;

      case VIDEO:
        intent.setDataAndType(MediaContentProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", file), "video/*");
        break;

      case AUDIO:
        intent.setDataAndType(MediaContentProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", file), "audio/*");
        break;
    }

    // Grants the chosen viewer read access to that URI; setFlags replaces any other intent flags.
    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    startActivity(Intent.createChooser(intent, null));
  }

  @Override public void mediaItemLongClicked(final Media media) {

    // Long clicks do nothing when deletion is disabled.
    if (deleteEnabled) {
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setMessage(String.format("%s %s?", getString(R.string.activity_media_preview_delete), media.getMediaTypeDesc()))
          .setCancelable(true)
          .setPositiveButton(getString(R.string.activity_media_preview_delete), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
              // The file is deleted from storage before its list entry is removed and the grid
              // refreshed.
              new File(media.getFilePath()).delete();
              mediaList.remove(media);
              ArrayList<Media> resultMediaList = (ArrayList<Media>) mediaList.clone();
              Iterator<Media> mediaIterator = resultMediaList.iterator();

              // Only the result copy drops entries with a null path; the grid keeps showing them.
              while (mediaIterator.hasNext()) {
                if (mediaIterator.next().getFilePath() == null) {
                  mediaIterator.remove();
                }
              }

              mediaPreviewAdapter.notifyDataSetChanged();
              Intent intent = new Intent(getIntent());
              // Reuses the launch intent, so FILES_EXTRA, which held a JSON string, now holds a
              // parcelable list. Each further deletion replaces the result with the newer list.
              intent.putParcelableArrayListExtra(FILES_EXTRA, resultMediaList);
              setResult(RESULT_OK, intent);
            }
          })
          .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int id) {
              dialog.cancel();
            }
          });
      AlertDialog alert = builder.create();
      alert.show();
    }
  }
}
