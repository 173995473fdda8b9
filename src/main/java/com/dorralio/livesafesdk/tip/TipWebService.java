/*
 * Retrofit client for creating tips and for sending and fetching their media. TipService and
 * MediaService are built on separate REST adapters in the constructor. Every request puts the
 * current SDK user's id in the path. Every returned Observable subscribes on the io scheduler and
 * delivers on the Android main thread. submit posts the tip as hand-built JSON, and addMedia picks
 * one of three multipart endpoints from the file's MIME type.
 */
package com.dorralio.livesafesdk.tip;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dorralio.livesafesdk.base.ZensaRixSDK;
import com.dorralio.livesafesdk.rest.ZensaRixRestAdapter;
import com.dorralio.livesafesdk.rest.MediaRestAdapter;
import com.dorralio.livesafesdk.rest.converters.TipTypeDeserializer;
import com.dorralio.livesafesdk.rest.converters.TipTypeSerializer;
import com.dorralio.livesafesdk.utils.FileUtils;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

final class TipWebService {
    interface TipService {
        /**
         * The body is the raw JSON built by submit, and the response is parsed into a Tip.
         */
        @POST("users/{userId}/events")
        Observable<Tip> submit(@Path("userId") int userId, @Body RequestBody requestBody);
    }

    interface MediaService {
        /**
         * Returns the raw ResponseBody so the caller can stream the file bytes.
         */
        @GET("users/{userId}/events/{eventId}/media/{mediaId}/data")
        Observable<ResponseBody> downloadFile(@Path("userId") int userId, @Path("eventId") int eventId, @Path("mediaId") int mediaId);

        /**
         * The part name smuggles a filename into the Content-Disposition header by closing the
         * quote early, e.g. it produces name="file"; filename="video.mp4".
         */
        @Multipart
        @POST("users/{userId}/events/{eventId}/media")
        Observable<MediaRsp> addMediaVideo(@Path("userId") int userId, @Path("eventId") int eventId,
                              @Part("file\"; filename=\"video.mp4") RequestBody file);

        /**
         * Same endpoint as the video upload; only the filename in the part name differs, as with
         * the audio variant.
         */
        @Multipart
        @POST("users/{userId}/events/{eventId}/media")
        Observable<MediaRsp> addMediaImage(@Path("userId") int userId, @Path("eventId") int eventId,
                                           @Part("file\"; filename=\"image.jpg") RequestBody file);

        @Multipart
        @POST("users/{userId}/events/{eventId}/media")
        Observable<MediaRsp> addMediaAudio(@Path("userId") int userId, @Path("eventId") int eventId,
                                           @Part("file\"; filename=\"audio.aac") RequestBody file);
    }

    private TipService tipService;
    private MediaService mediaService;

    /**
     * The adapters are built once per instance, and TipUploadService creates a new instance for
     * each intent it handles.
     */
    TipWebService(Context context) {
        tipService = new ZensaRixRestAdapter().build(context).create(TipService.class);
        mediaService = new MediaRestAdapter().build(context).create(MediaService.class);
    }

    Observable<Tip> submit(Tip tip) {

        //CREATE JSON FROM OBJECT
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(TipType.class, new TipTypeSerializer());
        gsonBuilder.registerTypeAdapter(TipType.class, new TipTypeDeserializer());
        Gson gson = gsonBuilder.create();

        //CREATE REQUEST BODY AND SEND
        final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        // The tip is serialized as Tip.class with a Gson configured for TipType.
        String jsonString = gson.toJson(tip, Tip.class);
        RequestBody body = RequestBody.create(JSON, jsonString);
        // The user id is read from the SDK singleton when submit is called, not when this service
        // is constructed.
        return tipService
                .submit(ZensaRixSDK.getInstance().getUser().getId(), body)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    Observable<MediaRsp> addMedia(Media media) {
        // Routing by substring: "video/mp4" goes to addMediaVideo and "audio/aac" to
        // addMediaAudio. Any other type, such as "image/png", falls through to addMediaImage.
        String mimeType = FileUtils.getMimeType(media.getFilePath());
        // The request body streams the file at this path with the detected MIME type.
        RequestBody imageFile = RequestBody.create(MediaType.parse(mimeType), new File(media.getFilePath()));

        Observable<MediaRsp> mediaRsp;

        if (mimeType.contains("video")) {
            // media.getTipId() fills the eventId path segment, so it must already hold the server
            // tip id.
            mediaRsp = mediaService.addMediaVideo(ZensaRixSDK.getInstance().getUser().getId(), media.getTipId(), imageFile);
        } else if (mimeType.contains("audio")){
            mediaRsp = mediaService.addMediaAudio(ZensaRixSDK.getInstance().getUser().getId(), media.getTipId(), imageFile);
        } else {
            mediaRsp = mediaService.addMediaImage(ZensaRixSDK.getInstance().getUser().getId(), media.getTipId(), imageFile);
        }

        return mediaRsp.observeOn(AndroidSchedulers.mainThread())
              .subscribeOn(Schedulers.io());
    }

    Observable<ResponseBody> downloadMedia(Media media) {
        // The media is located by the user id, its tip id, and its server media id.
        return mediaService.downloadFile(ZensaRixSDK.getInstance().getUser().getId(), media.getTipId(), media.getMediaId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }
}
