/*
 * Holds one tip as a Gson body and as a Parcelable, and starts its upload. submitTip and
 * submitTipWithRetry first call submit. submit inserts the tip into TipTable if it has no row id
 * yet, then listens on the table's success and fail streams for events with that row id. After
 * that the matching upload service is started with the id. The first matching event calls its
 * callback and drops both listeners. Builder either creates a new tip or edits an existing one in
 * place.
 */
package com.dorralio.livesafesdk.tip;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dorralio.livesafesdk.base.ZensaRixSDK;
import com.dorralio.livesafesdk.common.Result;
import com.dorralio.livesafesdk.location.LatLng;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public final class Tip implements Parcelable {

    @SerializedName("description") private String description;
    @SerializedName("eventTypeId") private TipType type;
    @SerializedName("location") private LatLng latLng;
    @SerializedName("anonymous") private boolean isAnonymous;
    @SerializedName("eventId") private int id;
    @SerializedName("organizationId") private int orgId;
    @SerializedName("dateCreated") private long dateCreatedInSeconds;

    /**
     * Local row id, where -1 means not inserted yet. Gson skips it because it is transient, and
     * writeToParcel leaves it out, so a Tip read from a Parcel is back at -1 and submit would
     * insert it as a new row.
     */
    private transient long tipTableId = -1;

    /**
     * Has no annotation, so Gson uses the field name media.
     */
    private List<Media> media = new ArrayList<>();

    private transient Subscription onTipUploadFailSubscription;
    private transient Subscription onTipUploadSuccessSubscription;

    private Tip() {}

    public String getDescription() {
        return description;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public boolean isAnonymous() {
        return isAnonymous;
    }

    public TipType getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public int getOrgId() {
        return orgId;
    }

    /**
     * Turns seconds into milliseconds; for example, 1,500 becomes a Date at 1,500,000 ms.
     */
    public Date getDateCreated() {
        return new Date(dateCreatedInSeconds * 1000);
    }

    public List<Media> getMedia() {
        return media;
    }

    /**
     * Replaces the list reference, whereas Builder.setMedia copies into the existing list.
     */
    public void setMedia(List<Media> media) {
        this.media = media;
    }

    long getTipTableId() {
        return tipTableId;
    }

    /**
     * Changes each Media in place; an empty list does nothing.
     */
    public void updateMediaTipId(int tipId) {
        for(Media m : getMedia()) {
            m.setTipId(tipId);
        }
    }

    /**
     * Each listener ignores events whose row id differs from this tip's, so the row id has to be
     * set before subscribing.
     */
    private void submit(final Result<Tip> onTipUploadSuccess, final Result<Tip> onTipUploadFail) {
        if(tipTableId == -1) {
            tipTableId = TipTable.init(ZensaRixSDK.getInstance().getContext()).insert(this);
        }

        onTipUploadSuccessSubscription = TipTable.getInstance().getUploadSuccessObservable()
                .subscribe(new Action1<Tip>() {
                    @Override
                    public void call(Tip tip) {
                        if(tip.tipTableId == Tip.this.tipTableId) {
                            onTipUploadSuccess.call(tip);
                            // Drops both listeners, so a later fail event for the same row is
                            // ignored.
                            unsubscribe();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });

        onTipUploadFailSubscription = TipTable.getInstance().getUploadFailObservable()
                .subscribe(new Action1<Tip>() {
                    @Override
                    public void call(Tip tip) {
                        if(tip.tipTableId == Tip.this.tipTableId) {
                            onTipUploadFail.call(tip);
                            unsubscribe();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * submit runs first so that tipTableId is set and the listeners exist before the service
     * starts with that id.
     */
    public void submitTip(Result<Tip> onTipUploadSuccess, Result<Tip> onTipUploadFail) {
        submit(onTipUploadSuccess, onTipUploadFail);

        Intent i = TipUploadService.createIntent(ZensaRixSDK.getInstance().getContext(), tipTableId);
        ZensaRixSDK.getInstance().getContext().startService(i);
    }

    /**
     * Same as submitTip, but starts RetryingTipUploadService.
     */
    public void submitTipWithRetry(Result<Tip> onTipUploadSuccess, Result<Tip> onTipUploadFail) {
        submit(onTipUploadSuccess, onTipUploadFail);

        Intent i = RetryingTipUploadService.createIntent(ZensaRixSDK.getInstance().getContext(), tipTableId);
        ZensaRixSDK.getInstance().getContext().startService(i);
    }

    private void unsubscribe() {
        // Either field can still be null, for example when a success match fires before the fail
        // listener has been assigned.
        if(onTipUploadFailSubscription != null && !onTipUploadFailSubscription.isUnsubscribed()) {
            onTipUploadFailSubscription.unsubscribe();
        }

        if(onTipUploadSuccessSubscription != null && !onTipUploadSuccessSubscription.isUnsubscribed()) {
            onTipUploadSuccessSubscription.unsubscribe();
        }
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one order without
     * the other scrambles the fields.
     */
    protected Tip(Parcel in) {
        description = in.readString();
        type = in.readParcelable(TipType.class.getClassLoader());
        latLng = in.readParcelable(LatLng.class.getClassLoader());
        isAnonymous = in.readByte() != 0;
        id = in.readInt();
        orgId = in.readInt();
        dateCreatedInSeconds = in.readLong();
        // readArrayList returns an ArrayList, so Builder.addMedia can still append to it.
        media = in.readArrayList(getClass().getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(description);
        dest.writeParcelable(type, flags);
        dest.writeParcelable(latLng, flags);
        dest.writeByte((byte) (isAnonymous ? 1 : 0));
        dest.writeInt(id);
        dest.writeInt(orgId);
        dest.writeLong(dateCreatedInSeconds);
        dest.writeList(media);
    }

    public static final Creator<Tip> CREATOR = new Creator<Tip>() {
        @Override
        public Tip createFromParcel(Parcel in) {
            return new Tip(in);
        }

        @Override
        public Tip[] newArray(int size) {
            return new Tip[size];
        }
    };

    public void setOrgId(int orgId) {
        this.orgId = orgId;
    }

    public static class Builder {
        private Tip tip;

        private int orgId;

        /**
         * A new tip starts with the SDK's organization id; setOrgId can override it.
         */
        public Builder() {
            tip = new Tip();
            tip.orgId = ZensaRixSDK.getInstance().getOrganizationId();
        }

        /**
         * Wraps an existing tip without copying it, so every setter changes that instance.
         */
        Builder(Tip t) {
            tip = t;
        }

        public Builder setType(TipType type) {
            tip.type = type;
            return this;
        }

        public Builder setDescription(String description) {
            tip.description = description;
            return this;
        }

        public Builder setLatLng(LatLng latLng) {
            tip.latLng = latLng;
            return this;
        }

        public Builder setOrgId(int orgId) {
            tip.orgId = orgId;
            return this;
        }

        public Builder setAnonymous(boolean anonymous) {
            tip.isAnonymous = anonymous;
            return this;
        }

        public Builder setId(int id) {
            tip.id = id;
            return this;
        }

        /**
         * Appends to the list; setMedia below clears it first.
         */
        public Builder addMedia(List<Media> media) {
            tip.media.addAll(media);
            return this;
        }

        public Builder setMedia(List<Media> media) {
            tip.media.clear();
            tip.media.addAll(media);
            return this;
        }

        public Builder setDateCreatedInSeconds(long secs) {
            tip.dateCreatedInSeconds = secs;
            return this;
        }

        Builder setTipTableId(long tipTableId) {
            tip.tipTableId = tipTableId;
            return this;
        }

        /**
         * Returns the same instance every time, so setters called afterwards still change it.
         */
        public Tip build() {
            return tip;
        }
    }
}
