/*
 * Wraps the chat endpoints of the REST API, all scoped to the current SDK user and one tip. A
 * Retrofit interface declares the calls; each public method checks its arguments, adds retryWhen
 * with RetryWithDelay, runs the request on the IO scheduler and delivers results on the Android
 * main thread. getChats also reshapes the reply: it unwraps the messages list, sorts it by
 * creation date, stores each chat in ChatTable with status SUCCEEDED and emits the list with the
 * row ids set.
 */
package com.dorralio.livesafesdk.chat;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.dorralio.livesafesdk.base.ZensaRixSDK;
import com.dorralio.livesafesdk.common.UploadStatus;
import com.dorralio.livesafesdk.rest.ZensaRixRestAdapter;
import com.dorralio.livesafesdk.rest.helpers.RetryWithDelay;
import com.dorralio.livesafesdk.tip.Tip;
import com.dorralio.livesafesdk.utils.Validate;

import java.util.Date;
import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * Network call to get list of chats from Server
 *
 */
final class ChatWebService {

    public interface ChatService {

        /**
         * The same path as getChats, but with fromDate added, and with the reply read as a bare
         * list of chats rather than a wrapper object.
         */
        @GET("users/{userId}/events/{eventId}/messages")
        Observable<List<Chat>> getChatsAfter(@Path("userId") int userId,
                                             @Path("eventId") int eventId,
                                             @Query("fromDate") long fromDate);

        @GET("users/{userId}/events/{eventId}/messages")
        Observable<ChatRsp> getChats(@Path("userId") int userId,
                                     @Path("eventId") int eventId);

        @GET("users/{userId}/events/{eventId}/messages/{chatId}")
        Observable<Chat> getSingleChat(@Path("userId") int userId,
                                       @Path("eventId") int eventId,
                                       @Path("chatId") int chatId);

        @POST("users/{userId}/events/{eventId}/messages")
        Observable<Chat> addChat(@Path("userId") int userId,
                                 @Path("eventId") int eventId,
                                 @Body Chat chat);
        /**
         * Uses the tip's id in the eventId slot, so a tip is addressed here as an event.
         */
        @GET("users/{userId}/events/{eventId}")
        Observable<Tip> getTip(@Path("userId") int userId,
                               @Path("eventId") int eventId);
    }

    /**
     * The reply of getChats: Gson fills chatList from the JSON field "messages".
     */
    class ChatRsp {
        @SerializedName("messages") private List<Chat> chatList;
    }

    private ChatService webService;

    public ChatWebService(Context context) {
        ZensaRixRestAdapter restAdapter = new ZensaRixRestAdapter();
        // A new Retrofit service is built for each ChatWebService, and ChatView makes a new
        // ChatWebService on each refresh.
        webService = restAdapter.build(context).create(ChatService.class);
    }

    /**
     * Services a GET call to retrieve a list of chats for the tip, passing the specified date as the start date.
     */
    Observable<List<Chat>> getChatsAfter(Date date, int tipId) {
        // date must not be null and tipId must be positive; both checks go through Validate.
        Validate.notNull(date, "date");
        Validate.bool(tipId > 0, "invalid tipId: " + tipId);
        // date.getTime() sends the date as milliseconds since the epoch in the fromDate query.
        return webService.getChatsAfter(ZensaRixSDK.getInstance().getUser().getId(), tipId, date.getTime())
                .retryWhen(new RetryWithDelay())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Services a GET call to retrieve a list of chats for the tip.
     */
    public Observable<List<Chat>> getChats(int tipId) {
        // tipId must be positive; the check goes through Validate.bool with the bad id in its
        // message.
        Validate.bool(tipId > 0, "invalid tipId: " + tipId);
        // The first call has the SDK's current user set, since its id fills the userId path slot.
        Observable<List<Chat>> call = webService.getChats(ZensaRixSDK.getInstance().getUser().getId(), tipId)
                .retryWhen(new RetryWithDelay())
                .subscribeOn(Schedulers.io())
                // Convert to individual listItems
                .concatMap(new Func1<ChatRsp, Observable<Chat>>() {
                    @Override public Observable<Chat> call(ChatRsp chatRsp) {
                        // Splits the wrapper into single chats so they can be sorted and stored
                        // one by one.
                        return Observable.from(chatRsp.chatList);
                    }
                })
                // Sort each listItem by create date
                .toSortedList(new Func2<Chat, Chat, Integer>() {
                    @Override
                    public Integer call(Chat newChat, Chat chat) {
                        // Compares creation times in milliseconds, oldest first: chats created at
                        // 300 and 100 come out as 100, then 300. Each chat needs a non-null
                        // creation date.
                        return Long.compare(newChat.getDateCreated().getTime(), chat.getDateCreated().getTime());
                    }
                })
                // Convert back to individual list items
                .flatMap(new Func1<List<Chat>, Observable<? extends Chat>>() {
                    @Override public Observable<? extends Chat> call(List<Chat> chatList) {
                        return Observable.from(chatList);
                    }
                })
                // Put each chat in the database as it is received
                .doOnNext(new Action1<Chat>() {
                    @Override public void call(Chat chat) {
                        // Server chats default to uploaded status
                        chat.setUploadStatus(UploadStatus.SUCCEEDED);
                    }
                })
                .doOnNext(new Action1<Chat>() {
                    @Override public void call(Chat chat) {
                        // Insert the chat and keep its row id
                        chat.setId((int) ChatTable.getInstance().insert(chat, UploadStatus.SUCCEEDED));
                    }
                })
                .toList()
                .observeOn(AndroidSchedulers.mainThread());

        return call;
    }

    /**
     * Services a GET call to retrieve information of a single chat for a tip.
     */
    public Observable<Chat> getSingleChat(int tipId, int chatId) {
        Validate.bool(tipId > 0, "invalid tipId: " + tipId);
        Validate.bool(chatId > 0, "invalid chatId: " + chatId);
        // tipId and chatId must both be positive, and both ids go into the path after the current
        // user's id.
        return webService.getSingleChat(ZensaRixSDK.getInstance().getUser().getId(), tipId, chatId)
                .retryWhen(new RetryWithDelay())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Services a POST call to add a chat for a tip.
     */
    public Observable<Chat> addChat(int tipId, final Chat chat) {
        Validate.bool(tipId > 0, "invalid tipId: " + tipId);
        Validate.notNull(chat, "chat");
        // The chat is sent as the JSON body; the server's copy of the chat is emitted on the main
        // thread.
        return webService.addChat(ZensaRixSDK.getInstance().getUser().getId(), tipId, chat)
                .retryWhen(new RetryWithDelay())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Fetch tip using the Id
     *
     */
    public Observable<Tip> getTip(int tipId) {
        Validate.bool(tipId > 0, "invalid tipId: " + tipId);
        return webService.getTip(ZensaRixSDK.getInstance().getUser().getId(), tipId)
                .retryWhen(new RetryWithDelay())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }
}
