/*
 * Uploads one stored chat row per intent on the IntentService worker thread. Callers build the
 * intent with createIntent, which carries the chat row id and the tip id. onHandleIntent checks
 * both ids and loads the row from ChatTable. For one tip type it hands the chat off by broadcast;
 * otherwise it posts the chat through ChatWebService and records the start, success or failure in
 * the table.
 */
package com.dorralio.livesafesdk.chat;

import android.app.IntentService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.dorralio.livesafesdk.R;

import rx.functions.Action1;

public final class ChatUploadService extends IntentService {

    private static final String CHAT_TABLE_ID_EXTRA = "chatTableIdExtra";
    private static final String TIP_ID_EXTRA = "tipIdExtra";

    /**
     * The chat row id is the value returned by ChatTable.insert.
     */
    static Intent createIntent(final Context context, final long chatTableId, final long tipId) {
        final Intent intent = new Intent(context, ChatUploadService.class);
        intent.putExtra(CHAT_TABLE_ID_EXTRA, chatTableId);
        intent.putExtra(TIP_ID_EXTRA, tipId);

        return intent;
    }

    public ChatUploadService() {
        super(ChatUploadService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        // Throws IllegalArgumentException when either extra is missing, since both getters fall
        // back to -1.
        validateIntent(intent);

        final long id = getTableId(intent);
        // init rather than getInstance, so the table exists even if nothing set it up earlier in
        // this process. get throws if the row is gone.
        final ChatTable table = ChatTable.init(ChatUploadService.this);
        final Chat chat = table.get(id);

        // SafeWalk chats are not uploaded here; a broadcast asks the receiver to send them instead.
        if (chat.getTip().getType().getValue() == getResources().getInteger(R.integer.tip_type_safewalk)) {
            // The broadcast carries both ids and names one receiver component explicitly, and
            // nothing is written to the table on this path.
            final Intent sendChatIntent = new Intent();
            sendChatIntent.putExtra(CHAT_TABLE_ID_EXTRA, getTableId(intent));
            sendChatIntent.putExtra(TIP_ID_EXTRA, getTipId(intent));
            sendChatIntent.setAction("com.dorralio.livesafesdk.safewalk.chat");
            sendChatIntent.setComponent(new ComponentName("com.zensarix.controller.pushmanager", "com.zensarix.controller.pushmanager.SafeWalkSendChatReceiver"));
            this.sendBroadcast(sendChatIntent);
        } else {
            final ChatWebService service = new ChatWebService(ChatUploadService.this);

            // The row is marked IN_PROGRESS before the request. On success the returned chat's
            // date is stored with SUCCEEDED; any error marks the row FAILED.
            table.onUploadStart(chat, id);
            // The tip id sent comes from the stored chat, not from the tip id extra.
            service.addChat(chat.getTip().getId(), chat)
                    .subscribe(new Action1<Chat>() {
                        @Override
                        public void call(Chat t) {
                            table.onUploadSuccess(t, id);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                            table.onUploadFail(chat, id);
                        }
                    });
        }
    }

    // ----------------------------------------------------------------------
    // private
    // ----------------------------------------------------------------------

    private void validateIntent(final Intent intent) {
        if(getTableId(intent) == -1 || getTipId(intent) == -1) {
            throw new IllegalArgumentException("invalid intent! Did you forget to call createIntent()?");
        }
    }

    private long getTableId(final Intent intent) {
        return intent.getLongExtra(CHAT_TABLE_ID_EXTRA, -1);
    }

    private long getTipId(final Intent intent) {
        return intent.getLongExtra(TIP_ID_EXTRA, -1);
    }
}
