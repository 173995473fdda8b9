/*
 * Feeds a RecyclerView with a list of Media that is sorted by media type and given one header row
 * before the first item of each type, so rows come out as header, items, header, items. Each bind
 * checks whether an item's file is on the device. If it is not, the row shows a loading spinner
 * while TipWebService downloads the bytes into the cache directory, and the row is redrawn once
 * the path is set. Header and item rows are told apart by isPositionHeader, and taps on drawn
 * items go to the MediaItemClickedDelegate.
 */
package com.dorralio.livesafesdk.tip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.dorralio.livesafesdk.R;
import com.dorralio.livesafesdk.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.ListIterator;

import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.Okio;

import rx.functions.Action1;

/**
 * Adapter for RecyclerView that displays pictures, video or audio, grouped by media type under headers
 */
final class MediaPreviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder to pick the
     * header or grid item layout.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    /**
     * Each flag is set once insertHeaders has placed the header for its type and is never reset,
     * so a later call on this adapter adds no second header for a type already seen.
     */
    private boolean picAdded = false;
    private boolean audioAdded = false;
    private boolean vidAdded = false;

    private Context mContext;
    /**
     * Holds header rows and media rows together; every RecyclerView position is an index into this
     * list, so the caller's list is changed in place by the sort and the header inserts.
     */
    private ArrayList<Media> mediaList;
    private MediaItemClickedDelegate delegate;

    public MediaPreviewAdapter(Context context, MediaItemClickedDelegate delegate, ArrayList<Media> mediaList) {

        this.mContext = context;
        this.delegate = delegate;
        this.mediaList = mediaList;

        // Sort it so media types are grouped together
        Collections.sort(mediaList, new MediaTypeSort());
        // Must run after the sort: a header goes only before the first item of its type, which
        // puts every item under one header only when items of the same type sit next to each
        // other.
        insertHeaders(mediaList);
    }

    /**
     * Orders by the natural order of the media type, so items of one type end up adjacent.
     * Collections.sort is stable, so items of the same type keep their relative order.
     */
    public class MediaTypeSort implements Comparator<Media> {
        @Override
        public int compare(Media media1, Media media2) {
            return media1.getMediaType().compareTo(media2.getMediaType());
        }
    }

    /**
     * Replaces the list and sorts it in place by type; header rows are added only by
     * insertHeaders, and no change notification is sent from here.
     */
    void setData(ArrayList<Media> mediaList) {
        this.mediaList = mediaList;
        Collections.sort(mediaList, new MediaTypeSort());
    }

    /**
     * Header rows are Media entries with a null file path and no media id; isPositionHeader tells
     * them apart by that.
     */
    void insertHeaders(ArrayList<Media> mediaList) {
        // A ListIterator is used so rows can be inserted while walking the list without a
        // ConcurrentModificationException.
        ListIterator<Media> mediaListIterator = mediaList.listIterator();
        while (mediaListIterator.hasNext()) {
            Media m = mediaListIterator.next();
            switch (m.getMediaType()) {
                case PHOTO:
                    if (!picAdded) {
                        picAdded = true;
                        // Stepping back puts the cursor before m, so add inserts the header ahead
                        // of it; next then returns m again and the loop resumes after m. For [P1,
                        // P2, V1] the result is [photo header, P1, P2, video header, V1].
                        mediaListIterator.previous();
                        // A header is a Media with only a type and a null path; isPositionHeader
                        // recognises it by the empty path and a zero media id.
                        mediaListIterator.add(new Media(Media.MediaType.PHOTO, null));
                        mediaListIterator.next();
                    }
                    break;
                case VIDEO:
                    if (!vidAdded) {
                        vidAdded = true;
                        mediaListIterator.previous();
                        mediaListIterator.add(new Media(Media.MediaType.VIDEO, null));
                        mediaListIterator.next();
                    }
                    break;
                case AUDIO:
                    if (!audioAdded) {
                        audioAdded = true;
                        mediaListIterator.previous();
                        mediaListIterator.add(new Media(Media.MediaType.AUDIO, null));
                        mediaListIterator.next();
                    }
                    break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ls_view_media_header, parent, false);
            return new HeaderViewHolder(view);
        } else if (viewType == TYPE_ITEM){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ls_view_media_grid_item, parent, false);
            return new ItemViewHolder(view);
        }
        // Not reached for the codes getItemViewType produces, which are only TYPE_HEADER or
        // TYPE_ITEM.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        final Media media = mediaList.get(position);

        // The holder class matches the view type chosen for this position, so the instanceof check
        // decides between drawing a title and drawing media.
        if (viewHolder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) viewHolder).tvTitle.setText(media.getMediaTypeDesc());
        } else if (viewHolder instanceof ItemViewHolder) {
            final ItemViewHolder holder = (ItemViewHolder) viewHolder;

            // A row counts as on the device only when its path is non-empty and the file still
            // exists; a path to a cache file that has since been removed goes to the download
            // branch.
            if (!TextUtils.isEmpty(media.getFilePath()) && new File(media.getFilePath()).exists()) {
                // file already exists in local storage
                media.setOnDevice(true);
                populateItemView(holder, position, media);
            } else {
                // need to download from server
                media.setOnDevice(false);
                // Drawn first with onDevice false so the spinner shows and the image is hidden
                // while the download runs.
                populateItemView(holder, position, media);
                // Errors reaching the second callback are only printed, so the row keeps its
                // spinner until a later bind tries again.
                new TipWebService(mContext).downloadMedia(media)
                        .subscribe(new Action1<ResponseBody>() {
                            @Override
                            public void call(ResponseBody responseBody) {

                                // write to internal cache dir
                                File outputFile = new File(
                                        mContext.getCacheDir(),
                                        String.format("%d.%s",
                                                System.currentTimeMillis(),
                                                FileUtils.getFileExtFromMimeType(media.getContentType())));
                                // The path is set only after the write completes, so a failed
                                // write leaves the item to be downloaded again on the next bind.

                                BufferedSink sink;
                                try {
                                    sink = Okio.buffer(Okio.sink(outputFile));
                                    sink.writeAll(responseBody.source());
                                    sink.close();
                                    media.setFilePath(outputFile.getPath());
                                    media.setOnDevice(true);
                                    // Holders are recycled while a download runs; redrawing only
                                    // when the holder is still at the bound position keeps this
                                    // image off another row. If the holder has moved on, the row
                                    // is drawn on its next bind, because the file now exists.
                                    if (holder.getAdapterPosition() == position) {
                                        populateItemView(holder, position, media);
                                    }
                                } catch (IOException e) {
                                    // On a write error the Media keeps onDevice false and no path,
                                    // so the row stays a spinner.
                                    e.printStackTrace();
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        });
            }
        }
    }

    /**
     * Draws an item row from the Media's onDevice flag: a preview and click handlers when true,
     * otherwise only the loading spinner.
     */
    private void populateItemView(final ItemViewHolder holder, final int position, Media media) {

        if (media.isOnDevice()) {

            holder.loadingIndicator.setVisibility(View.GONE);
            holder.ivImage.setVisibility(View.VISIBLE);

            switch (media.getMediaType()) {
                case PHOTO:
                    // Preview size in pixels from a dimension resource; Glide decodes the photo to
                    // this square and center-crops it.
                    final int picSize = mContext.getResources().getDimensionPixelSize(R.dimen.pic_preview_size);

                    Glide.with(mContext)
                            .load(new File(media.getFilePath()))
                            .apply(new RequestOptions().override(picSize, picSize).skipMemoryCache(true).centerCrop())
                            .listener(new RequestListener<Drawable>() {
                                // Returning false from both listener methods lets Glide go on with
                                // its normal handling of the target, setting the loaded image or
                                // its error state.
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    return false;
                                }
                            })
                            .into(holder.ivImage);
                    break;
                case VIDEO:
                    // createVideoThumbnail decodes a frame on the calling thread and returns null
                    // when it cannot, which is why a fixed video drawable is the fallback.
                    Bitmap vidThumbnailBitmap = ThumbnailUtils.createVideoThumbnail(media.getFilePath(), MediaStore.Images.Thumbnails.MICRO_KIND);

                    if (vidThumbnailBitmap == null) {
                        holder.ivImage.setImageResource(R.drawable.ls_video_added);
                    } else {
                        holder.ivImage.setImageBitmap(vidThumbnailBitmap);
                    }
                    break;
                case AUDIO:
                    holder.ivImage.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ls_audio_added));
                    break;
            }

            // The listeners capture the bind-time position and look the item up only when tapped,
            // so they report whatever Media is at that index of mediaList at tap time.
            holder.ivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View viewIn) {
                    delegate.mediaItemClicked(mediaList.get(position));
                }
            });

            holder.ivImage.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View viewIn) {
                    delegate.mediaItemLongClicked(mediaList.get(position));
                    // Returning true consumes the long press so no ordinary click is reported
                    // after it.
                    return true;
                }
            });

        } else {
            // Rows not yet on the device show only the spinner and are not clickable through the
            // image, which is hidden.
            holder.loadingIndicator.setVisibility(View.VISIBLE);
            holder.ivImage.setVisibility(View.GONE);
        }
    }

    /**
     * A row is a header when its file path is empty and it has no media id, as set for the headers
     * in insertHeaders; a media item still on the server has its id and is downloaded.
     */
    public boolean isPositionHeader(int position) {
        return TextUtils.isEmpty(mediaList.get(position).getFilePath()) && mediaList.get(position).getMediaId() == 0;
    }

    @Override
    public int getItemViewType(int position){
        // Header status is derived from the row data on every call, with no separate record of
        // which positions hold headers.
        return isPositionHeader(position) ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return mediaList.size();
    }

    /**
     * Caches the title view of a header row so binding does not look it up again.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
        }
    }

    /**
     * Caches the spinner and image views of a media row; populateItemView toggles their visibility
     * against each other.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        ProgressBar loadingIndicator;
        ImageView ivImage;

        public ItemViewHolder(View itemView) {
            super(itemView);

            loadingIndicator = (ProgressBar) itemView.findViewById(R.id.image_loading_unique);
            ivImage = (ImageView) itemView.findViewById(R.id.ivImage);
        }
    }

    /**
     * Callback for taps on media rows; it receives the Media at the tapped position.
     */
    public interface MediaItemClickedDelegate {
        void mediaItemClicked(Media media);
        void mediaItemLongClicked(Media media);
    }

}
