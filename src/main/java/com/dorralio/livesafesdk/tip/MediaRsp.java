/*
 * Holds the media list Gson reads from the service's "media" field; getMedia returns its first
 * entry, or null when the list is empty.
 */
package com.dorralio.livesafesdk.tip;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A media response from the service
 */
final class MediaRsp {

    @SerializedName("media")
    private List<Media> mediaList;

    public MediaRsp(List<Media> media) {
        this.mediaList = media;
    }

    public Media getMedia() {
        if (mediaList.isEmpty()) {
            return null;
        }
        return mediaList.get(0);
    }
}
