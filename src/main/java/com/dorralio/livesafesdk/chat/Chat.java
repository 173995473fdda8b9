/*
 * Holds one chat message in a tip conversation. Gson names map its fields to the server's fields,
 * and transient fields hold local upload state. Chats come from the Builder, from a
 * push-notification JSON payload, or as a placeholder row standing for the tip itself. Sending
 * stores the chat in the local ChatTable once, subscribes to the table's success and fail streams,
 * and starts ChatUploadService. The first event on either stream for this chat's table row runs
 * the matching callback and drops both subscriptions.
 */
package com.dorralio.livesafesdk.chat;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;

import com.google.gson.annotations.SerializedName;
import com.dorralio.livesafesdk.base.ZensaRixSDK;
import com.dorralio.livesafesdk.base.TipTypeTable;
import com.dorralio.livesafesdk.common.Result;
import com.dorralio.livesafesdk.common.UploadStatus;
import com.dorralio.livesafesdk.tip.Tip;
import com.dorralio.livesafesdk.utils.Validate;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.functions.Action1;

public class Chat {
    @SerializedName("messageId")
    private int id;
    @SerializedName("text")
    protected String message;
    @SerializedName("dateCreated")
    protected long dateCreatedInSeconds = new Date().getTime() / 1000;
    @SerializedName("userId")
    protected int senderId;
    @SerializedName("senderUserName")
    protected String senderName;
    @SerializedName("chatType")
    protected ChatType chatType = ChatType.USER;
    /**
     * Not serialized. Builder(Tip) sets it, and the tip-details row reads it through getTip.
     */
    protected transient Tip tip;
    /**
     * Local state that is not sent to the server. A new chat starts as SUCCEEDED, while send
     * passes QUEUED to the table insert.
     */
    protected transient UploadStatus uploadStatus = UploadStatus.SUCCEEDED;
    // -1 means the chat has not been stored in the local table yet
    protected transient long chatTableId = -1L;
    /**
     * Kept so that unsubscribe can drop both streams once either result arrives for this chat.
     */
    protected transient Subscription onChatUploadFailSubscription, onChatUploadSuccessSubscription;

    public void setId(int id) {
        this.id = id;
    }

    public enum ChatType {
        @SerializedName("System")
        SYSTEM("System"),
        @SerializedName("User")
        USER("User"),
        @SerializedName("Admin")
        ADMIN("Admin"),
        @SerializedName("Tip")
        TIP("Tip");


        private final String value;

        ChatType(String val) {
            value = val;
        }

        public String get() {
            return this.value;
        }

        /**
         * Any string other than "System", "User" or "Admin" maps to TIP, including unknown values.
         * A null argument throws NullPointerException from the string switch.
         */
        public static ChatType from(String chatTypeString) {
            switch (chatTypeString) {
                case "System":
                    return SYSTEM;
                case "User":
                    return USER;
                case "Admin":
                    return ADMIN;
                default:
                    return TIP;
            }
        }
    }

    /**
     * Removes every carriage return, newline and tab instead of replacing them with spaces, so
     * "a\nb" becomes "ab". The message must not be null.
     */
    public static String scrubMessage(String message) {
        Validate.notNull(message, "message");

        return message.replaceAll("(\\r|\\n|\\t)", "");
    }

    /**
     * Sends the chat to the server via a local device storage (SQLite) and the UploadService. Upon
     * successful upload the ChatTable's uploadSuccessObservable will return this chat.
     *
     * @param onChatUploadSuccess The callback to run if the upload is successful
     * @param onChatUploadFail    The callback to run if the upload fails
     */
    public void send(int tipId, Result<Chat> onChatUploadSuccess, Result<Chat> onChatUploadFail) {
        // Only the first send inserts a table row. A later send reuses the stored row id, so the
        // same entry is uploaded again rather than inserted a second time.
        if (chatTableId == -1L) {
            chatTableId = ChatTable.init(ZensaRixSDK.getInstance().getContext()).insert(this, UploadStatus.QUEUED);
        }

        sendChat(tipId, onChatUploadSuccess, onChatUploadFail);
    }

    public String getMessage() {
        return message;
    }

    public int getId() {
        return id;
    }

    public Date getDateCreated() {
        return new Date(dateCreatedInSeconds * 1000);
    }

    public long getDateCreatedInSeconds() {
        return dateCreatedInSeconds;
    }

    public int getSenderId() {
        return senderId;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setUploadStatus(UploadStatus uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public ChatType getChatType() {
        return chatType;
    }

    UploadStatus getUploadStatus() {
        return uploadStatus;
    }

    /**
     * Today's chats show only the 12-hour time with an AM/PM marker. Older chats put
     * month/day/year in front of that time.
     */
    String getReadableDate() {

        if (DateUtils.isToday(getDateCreated().getTime())) {
            return com.dorralio.livesafesdk.utils.DateUtils.dateToString(getDateCreated(), "hh:mm aa");
        } else {
            return com.dorralio.livesafesdk.utils.DateUtils.dateToString(getDateCreated(), "MM/dd/yyyy hh:mm aa");
        }
    }

    public Tip getTip() {
        return tip;
    }

    /**
     * Uses epoch zero as the date. The id is left at its default of 0, which becomes this row's
     * key in ChatMap, so putting the tip chat again replaces the existing row.
     */
    static Chat createChatForTip(Tip tip) {
        Validate.notNull(tip, "tip");

        return new Chat.Builder(tip)
                .setChatType(ChatType.TIP)
                .setStatus(UploadStatus.SUCCEEDED)
                .setDateCreated(new Date(0))
                .build();
    }

    /**
     * Both callbacks are required. The subscriptions are made before the service starts, so a
     * result the table publishes for this upload can reach the listeners.
     */
    private void sendChat(int tipId, final Result<Chat> onChatUploadSuccess, final Result<Chat> onChatUploadFail) {
        Validate.notNull(onChatUploadSuccess, "onChatUploadSuccess");
        Validate.notNull(onChatUploadFail, "onChatUploadFail");

        onChatUploadSuccessSubscription = ChatTable.getInstance()
                .getUploadSuccessObservable()
                .subscribe(new Action1<Chat>() {
                    @Override
                    public void call(Chat resultChat) {
                        // The table stream carries results for every chat, so only an event whose
                        // table row id matches this chat's row id counts.
                        if (resultChat.chatTableId == Chat.this.chatTableId) {
                            onChatUploadSuccess.call(resultChat);
                            // Drops both subscriptions, so a later success or fail event for the
                            // same row never calls back again.
                            unsubscribe();
                        }
                    }

                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Stream errors are only printed, and neither callback runs for them.
                        throwable.printStackTrace();
                    }
                });

        onChatUploadFailSubscription = ChatTable.getInstance()
                .getUploadFailObservable()
                .subscribe(new Action1<Chat>() {
                    @Override
                    public void call(Chat resultChat) {
                        if (resultChat.chatTableId == Chat.this.chatTableId) {
                            onChatUploadFail.call(resultChat);
                            unsubscribe();
                        }
                    }

                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });

        startUploadService(tipId, chatTableId);
    }

    /**
     * Protected so that a subclass can change how the upload is started. The intent carries the
     * table row id and the tip id.
     */
    protected void startUploadService(int tipId, long chatTableId) {
        Intent intent = ChatUploadService.createIntent(ZensaRixSDK.getInstance().getContext(), chatTableId, tipId);
        ZensaRixSDK.getInstance().getContext().startService(intent);
    }

    private void unsubscribe() {
        if (onChatUploadFailSubscription != null && !onChatUploadFailSubscription.isUnsubscribed()) {
            onChatUploadFailSubscription.unsubscribe();
        }

        if (onChatUploadSuccessSubscription != null && !onChatUploadSuccessSubscription.isUnsubscribed()) {
            onChatUploadSuccessSubscription.unsubscribe();
        }
    }

    /**
     * Fills one Chat in place, and build returns that same instance. Builder(Chat) therefore edits
     * the given chat directly, and further setter calls after build still change the returned
     * chat.
     */
    public static class Builder {
        private Chat chat = new Chat();

        public Builder() {
        }

        public Builder(Chat chat) {
            this.chat = chat;
        }

        public Builder(Tip tip) {
            Validate.notNull(tip, "tip");

            chat.tip = tip;
        }

        Builder setStatus(UploadStatus uploadStatus) {
            chat.uploadStatus = uploadStatus;
            return this;
        }

        public Builder setSender(int id, String name) {
            // A null name is stored as the empty string, so getSenderName never returns null for
            // chats built through this method.
            if (name != null) {
                chat.senderName = name;
            } else {
                chat.senderName = "";
            }
            chat.senderId = id;
            return this;
        }

        public Builder setId(int id) {
            chat.id = id;
            return this;
        }

        public Builder setMessage(String message) {
            Validate.notNull(message, "message");
            chat.message = message;

            return this;
        }

        public Builder setChatType(ChatType chatType) {
            chat.chatType = chatType;
            return this;
        }

        /**
         * Truncates to seconds: 1500 ms becomes 1.
         */
        public Builder setDateCreated(Date dateCreated) {
            Validate.notNull(dateCreated, "dateCreated");

            chat.dateCreatedInSeconds = dateCreated.getTime() / 1000;
            return this;
        }

        public Chat build() {
            return chat;
        }

    }

    /**
     * Builds a chat around a minimal Tip from a push payload. The keys eventid, message,
     * edatecreated and eventchatid are required, because their getters throw JSONException when a
     * key is absent; the method then prints the error and returns null. When etid is absent, 1002
     * is used for the type lookup, and a missing userid becomes 0.
     */
    public static Chat createChatFromNotification(Context context, String jsonString) {
        try {
            JSONObject object = new JSONObject(jsonString);

            Tip tip = new Tip.Builder()
                    .setId(object.getInt("eventid"))
                    .setType(TipTypeTable.init(context).get(object.optInt("etid", 1002)))
                    .build();

            Chat.Builder chatBuilder = new Chat.Builder(tip);
            // With no chatType key, the default "User" gives USER. A present but unrecognised
            // value gives TIP.
            chatBuilder.setChatType(Chat.ChatType.from(object.optString("chatType", Chat.ChatType.USER.get())));

            // When no chatType is given, a source of "zensarix" marks the message as coming from
            // an admin.
            if (!object.has("chatType") && object.has("source")) {
                if (object.optString("source").equals("zensarix")) {
                    chatBuilder.setChatType(ChatType.ADMIN);
                }
            }
            chatBuilder.setSender(object.optInt("userid"), object.optString("senderusername", ""));
            chatBuilder.setMessage(object.getString("message"));
            // edatecreated is read as seconds. It is multiplied to milliseconds here, and
            // setDateCreated divides it back, so the stored seconds value is unchanged.
            chatBuilder.setDateCreated(new Date(object.getLong("edatecreated") * 1000));
            chatBuilder.setId(object.getInt("eventchatid"));

            return chatBuilder.build();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }
}
