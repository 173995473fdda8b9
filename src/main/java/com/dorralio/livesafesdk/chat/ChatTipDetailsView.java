/*
 * Shows a tip's id, type, time, description, media and location inside a vertical LinearLayout
 * inflated from a layout resource. The constructors inflate the layout, onFinishInflate binds the
 * child views, and setTip then fills them, so setTip only works after binding. Media entries are
 * stamped with the tip id before the media indicator is refreshed and made clickable to open a
 * preview. The location line is filled by reverse geocoding, or with the raw coordinates if
 * geocoding fails.
 */
package com.dorralio.livesafesdk.chat;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorralio.livesafesdk.R;
import com.dorralio.livesafesdk.location.ReverseGeocodeObservable;
import com.dorralio.livesafesdk.tip.Media;
import com.dorralio.livesafesdk.tip.MediaIndicatorView;
import com.dorralio.livesafesdk.tip.MediaPreviewActivity;
import com.dorralio.livesafesdk.tip.Tip;
import com.dorralio.livesafesdk.utils.Convert;
import com.dorralio.livesafesdk.utils.DateUtils;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * This class represents a reusable View, in the form of a LinearLayout containing a series of
 * TextView objects (and other stuff) which displays details for a Tip.
 */
public final class ChatTipDetailsView extends LinearLayout {

    private TextView tvTipId;
    private TextView tvType;
    private TextView tvTime;
    private TextView tvDetails;
    private MediaIndicatorView mediaIndicatorView;
    private TextView tvLocation;

    /**
     * A view built in code is not inflated from XML, so the framework does not call
     * onFinishInflate; it is called here so the child views get bound.
     */
    public ChatTipDetailsView(final Context context) {
        super(context);
        inflate(context);
        onFinishInflate();
    }

    /**
     * Used when the view is declared in XML; the framework then calls onFinishInflate after
     * inflation.
     */
    public ChatTipDetailsView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        inflate(context);
    }

    public ChatTipDetailsView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        inflate(context);
    }

    /**
     * Attaches the layout's children directly to this view and forces vertical stacking.
     */
    private void inflate(final Context context) {
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ls_chat_details_view, this, true);
        setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        tvTipId = (TextView) findViewById(R.id.tvTipId);
        tvType = (TextView) findViewById(R.id.tvType);
        tvTime = (TextView) findViewById(R.id.tvTime);
        tvDetails = (TextView) findViewById(R.id.tvDetails);
        mediaIndicatorView = (MediaIndicatorView) findViewById(R.id.mediaIndicatorView);
        tvLocation = (TextView) findViewById(R.id.tvLocation);
    }

    /**
     * Does nothing for a null tip. Each of the first three text views uses its current layout text
     * as a format string, so that text must contain one placeholder for the id, type name or
     * formatted date.
     */
    void setTip(final Tip tip) {
        if (tip != null) {
            tvTipId.setText(String.format(tvTipId.getText().toString(), tip.getId()));
            tvType.setText(String.format(tvType.getText().toString(), tip.getType().getName()));
            tvTime.setText(String.format(tvTime.getText().toString(), DateUtils.dateToString(tip.getDateCreated(), "yyyy-MM-dd hh:mm a")));

            // The details label string is followed directly by the tip's description.
            String details = getContext().getString(R.string.chat_details_details);
            details += tip.getDescription();
            tvDetails.setText(details);

            mediaIndicatorView.setTipId(tip);

            // Sets each media item's tip id and refreshes its media type in place. Once the whole
            // list is processed, the tip's own list goes to the indicator; the collected list is
            // ignored because the same objects were changed. Tapping the indicator opens the
            // preview activity for the tip's media.
            rx.Observable.from(tip.getMedia()).doOnNext(new Action1<Media>() {
                @Override
                public void call(Media media) {
                    media.setTipId(tip.getId());
                }
            })
                    .doOnNext(new Action1<Media>() {
                        @Override
                        public void call(Media media) {
                            media.updateMediaType();
                        }
                    })
                    .toList()
                    .subscribe(new Action1<List<Media>>() {
                        @Override
                        public void call(List<Media> ignoredMedia) {
                            mediaIndicatorView.updateAll(tip.getMedia());
                            mediaIndicatorView.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    Intent intent = MediaPreviewActivity.createIntent(getContext(), tip.getMedia(), false);
                                    getContext().startActivity(intent);
                                }
                            });                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });

            // With coordinates, the location line is written when geocoding finishes. Without
            // them, a fixed no-location message is shown.
            if (tip.getLatLng() != null) {
                final String tvValueText = getContext().getString(R.string.chat_details_location);
                final String latLngString = getContext().getString(R.string.chat_details_latlng);
                // Formatted before subscribing so the error handler below can fall back to it.
                final String latLngFormatted = String.format(latLngString, tip.getLatLng().latitude, tip.getLatLng().longitude);

                ReverseGeocodeObservable.create(getContext(), tip.getLatLng())
                        .map(new Func1<Address, Object>() {
                            @Override
                            public Object call(Address address) {
                                return Convert.toOneLine(address);
                            }
                        })
                        .doOnError(new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        })
                        .subscribe(new Action1<Object>() {
                            @Override
                            public void call(Object address) {
                                tvLocation.setText(String.format(tvValueText, address));
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // On a geocoding failure, which doOnError has already printed, the
                                // same location label shows the raw latitude and longitude instead
                                // of an address.
                                tvLocation.setText(String.format(tvValueText, latLngFormatted));
                            }
                        });
            } else {
                tvLocation.setText(getContext().getString(R.string.chat_details_view_no_location));
            }
        }
    }
}
