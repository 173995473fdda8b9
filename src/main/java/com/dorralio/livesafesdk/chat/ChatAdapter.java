/*
 * Feeds a RecyclerView with a tip's chat messages, held in a ChatMap ordered by message id, and
 * picks one of four row layouts for each chat. While attached, it listens to ChatTable's insert,
 * upload-start, success and fail streams and puts each emitted chat into the map. A known id
 * replaces its row, a new id adds one, and then the whole list redraws. Rows that are still queued
 * or uploading are drawn half transparent, and failed rows show an error.
 */
package com.dorralio.livesafesdk.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dorralio.livesafesdk.R;
import com.dorralio.livesafesdk.base.ZensaRixSDK;
import com.dorralio.livesafesdk.common.UploadStatus;
import com.dorralio.livesafesdk.tip.Tip;
import com.dorralio.livesafesdk.utils.Validate;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

final class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final static int TYPE_CENTER = 0;
    private final static int TYPE_LEFT = 1;
    private final static int TYPE_RIGHT = 2;
    private final static int TYPE_RIGHT_EVENT_DETAILS = 3;
    private Subscription chatUploadFailSubscription, chatUploadStartSubscription, chatUploadSuccessSubscription, chatInsertedSubscription;
    private Context context;
    /**
     * Keyed by chat id, so the row order follows id order, not date order.
     */
    private ChatMap chatMap = new ChatMap();
    private Tip tip;

    ChatAdapter(Context context, List<Chat> chats) {
        Validate.notNull(context, "context");
        Validate.notNull(chats, "chats");

        this.context = context;

        insertChats(chats);
    }

    /**
     * Subscribes to the table's events while the adapter is on a list; onDetachedFromRecyclerView
     * releases them.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // The table is reached through init with the adapter's context first, as Chat.send also
        // does before its getInstance calls.
        chatUploadStartSubscription = ChatTable.init(context)
                .getUploadStartObservable()
                .subscribe(new Action1<Chat>() {
                    @Override
                    public void call(Chat chat) {
                        update(chat);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });

        chatUploadSuccessSubscription = ChatTable.getInstance()
                .getUploadSuccessObservable()
                .subscribe(new Action1<Chat>() {
                    @Override
                    public void call(Chat chat) {
                        update(chat);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });

        chatUploadFailSubscription = ChatTable.getInstance()
                .getUploadFailObservable()
                .subscribe(new Action1<Chat>() {
                    @Override
                    public void call(Chat chat) {
                        update(chat);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });

        chatInsertedSubscription = ChatTable.getInstance()
                .getInsertObservable()
                .subscribe(new Action1<Chat>() {
                    @Override
                    public void call(Chat chat) {
                        update(chat);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });

    }

    /**
     * An event for a chat that is already shown replaces it, because chats are keyed by id.
     * notifyDataSetChanged rebinds every row, since an insert can shift the positions of later
     * rows.
     */
    private void update(Chat chat) {
        chatMap.put(chat);

        notifyDataSetChanged();
    }

    void setTip(Tip tip) {
        Validate.notNull(tip, "tip");
        this.tip = tip;

        // No tip row is added when the tip type's value equals the tip_type_safewalk integer
        // resource. The tip row always has id 0, so calling setTip again replaces the row instead
        // of duplicating it.
        if (tip.getType().getValue() != context.getResources().getInteger(R.integer.tip_type_safewalk)) {
            Chat tipChat = Chat.createChatForTip(tip);
            chatMap.put(tipChat);
        }
        notifyDataSetChanged();
    }

    void setChats(List<Chat> chats) {
        Validate.notNull(chats, "chats");

        insertChats(chats);
    }

    /**
     * Clearing the map also drops the tip row, so the row is put back from the stored tip when one
     * exists. Before setTip has been called, tip is null and only the given chats are shown.
     */
    private void insertChats(List<Chat> chats) {
        chatMap.clear();
        for (Chat chat : chats) {
            this.chatMap.put(chat);
        }

        if (tip != null) {
            setTip(tip);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // Each subscription is created in onAttachedToRecyclerView, which therefore has to run
        // before this method.
        chatUploadFailSubscription.unsubscribe();
        chatUploadStartSubscription.unsubscribe();
        chatUploadSuccessSubscription.unsubscribe();
        chatInsertedSubscription.unsubscribe();
    }

    @Override
    public int getItemViewType(int position) {
        Chat chat = chatMap.get(position);

        if (chat.getChatType() == Chat.ChatType.TIP) {
            return TYPE_RIGHT_EVENT_DETAILS;
        }

        if (chat.getSenderId() == ZensaRixSDK.getInstance().getUser().getId() && chat.getChatType() == Chat.ChatType.USER) {
            return TYPE_RIGHT;
        } else if (chat.getChatType() == Chat.ChatType.SYSTEM) {
            return TYPE_CENTER;
        } else {
            return TYPE_LEFT;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        switch (viewType) {
            case TYPE_CENTER:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ls_chat_center, parent, false);
                return new ChatViewHolder.Center(view);
            case TYPE_RIGHT_EVENT_DETAILS:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ls_chat_right_tip_details, parent, false);
                return new ChatViewHolder.TipDetails(view);
            case TYPE_RIGHT:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ls_chat_right, parent, false);
                return new ChatViewHolder.Right(view);
            case TYPE_LEFT:
            // An unknown view type falls back to the left-hand layout.
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ls_chat_left, parent, false);
                return new ChatViewHolder.Left(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Chat chat = chatMap.get(position);

        // The cast below requires that onCreateViewHolder only returns ChatViewHolder subclasses.
        Validate.bool(holder instanceof ChatViewHolder, "invalid view holder!");
        ChatViewHolder chatHolder = (ChatViewHolder) holder;
        chatHolder.onBind(chat);

        // QUEUED and IN_PROGRESS rows are drawn at half opacity. Every other status resets the
        // alpha to 1, because recycled holders keep the alpha from their previous row.
        if (chat.getUploadStatus().equals(UploadStatus.QUEUED) || chat.getUploadStatus().equals(UploadStatus.IN_PROGRESS)) {
            holder.itemView.setAlpha(0.5f);
        } else {
            holder.itemView.setAlpha(1);
        }

        // The error is cleared for every status other than FAILED, so a recycled holder does not
        // carry a stale error marker.
        if (chat.getUploadStatus().equals(UploadStatus.FAILED)) {
            chatHolder.showError();
        } else {
            chatHolder.hideError();
        }
    }

    @Override
    public int getItemCount() {
        return chatMap.size();
    }

    @Override
    public long getItemId(int position) {
        return RecyclerView.NO_ID;
    }
}
