/*
 * Holds one row of the chat list, with four row kinds: chats shown on the left or right with the
 * sender's initials, centred chats without initials, and a header row showing the tip's details
 * and type icon. Each kind finds its child views once in its constructor, and onBind fills them
 * from a Chat. showError and hideError let the caller flag a chat that failed to upload, but only
 * the right-hand row has an error icon; the other kinds do nothing.
 */
package com.dorralio.livesafesdk.chat;

import android.graphics.Color;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dorralio.livesafesdk.R;
import com.dorralio.livesafesdk.tip.Tip;

/**
 * Package-private and abstract, so only the four nested kinds below can be created.
 */
abstract class ChatViewHolder extends RecyclerView.ViewHolder {
    public ChatViewHolder(View itemView)      {
        super(itemView);
    }

    abstract void onBind(Chat chat);

    abstract void showError();

    abstract void hideError();

    /**
     * Left-hand row: message text forced to white, links detected in it, and the sender's initials
     * in a ContactInitialView.
     */
    static final class Left extends ChatViewHolder {
        private TextView tvChatText;
        private TextView tvTime;
        private ContactInitialView contactInitialView;

        public Left(View itemView)    {
            super(itemView);

            tvChatText = (TextView)itemView.findViewById(R.id.tvChatText);
            tvTime = (TextView)itemView.findViewById(R.id.tvTime);
            contactInitialView = (ContactInitialView)itemView.findViewById(R.id.initials_view);
        }

        @Override void onBind(Chat chat)   {
            tvTime.setText(chat.getReadableDate());
            tvChatText.setText(chat.getMessage());
            tvChatText.setAutoLinkMask(Linkify.ALL);
            tvChatText.setTextColor(Color.WHITE);
            contactInitialView.populateView(chat.getSenderName());
        }

        /**
         * This row has no error icon, so both error calls do nothing.
         */
        @Override void showError() {}

        @Override void hideError() {}
    }

    /**
     * Centred row showing only the message and its time, with no initials and no link detection.
     */
    static final class Center extends ChatViewHolder {
        private TextView tvChatText;
        private TextView tvTime;

        public Center(View itemView)   {
            super(itemView);

            tvChatText = (TextView)itemView.findViewById(R.id.tvChatText);
            tvTime = (TextView)itemView.findViewById(R.id.tvTime);
        }

        @Override void onBind(Chat chat)   {
            tvTime.setText(chat.getReadableDate());
            tvChatText.setText(chat.getMessage());
        }

        @Override void showError() {}

        @Override void hideError() {}
    }

    /**
     * Right-hand row, the only kind with an error icon.
     */
    static final class Right extends ChatViewHolder {
        private TextView tvChatText;
        private TextView tvTime;
        private View errorIcon;
        private ContactInitialView contactInitialView;

        public Right(View itemView)    {
            super(itemView);

            tvChatText = (TextView)itemView.findViewById(R.id.tvChatText);
            tvTime = (TextView)itemView.findViewById(R.id.tvTime);
            errorIcon = itemView.findViewById(R.id.errorIcon);
            contactInitialView = (ContactInitialView)itemView.findViewById(R.id.initials_view);
        }

        @Override void onBind(Chat chat)   {
            tvTime.setText(chat.getReadableDate());
            tvChatText.setText(chat.getMessage());
            tvChatText.setAutoLinkMask(Linkify.ALL);
            contactInitialView.populateView(chat.getSenderName());
        }

        /**
         * The error icon takes the time's place; INVISIBLE rather than GONE keeps the time's space
         * so the row does not change size.
         */
        @Override void showError() {
            errorIcon.setVisibility(View.VISIBLE);
            tvTime.setVisibility(View.INVISIBLE);
        }

        /**
         * Undoes showError, so a recycled row that showed an error shows its time again.
         */
        @Override void hideError() {
            errorIcon.setVisibility(View.INVISIBLE);
            tvTime.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Header row built from the chat's tip rather than its message.
     */
    static final class TipDetails extends ChatViewHolder {
        private ChatTipDetailsView chatTipDetailsView;
        private ImageView iconView;

        public TipDetails(View itemView) {
            super(itemView);

            chatTipDetailsView = (ChatTipDetailsView)itemView.findViewById(R.id.chatTipDetailsView);
            iconView = (ImageView)itemView.findViewById(R.id.ivIcon);
        }

        @Override void onBind(Chat chat) {
            // The chat must carry a tip with a non-null type, or the calls below fail.
            Tip tip = chat.getTip();

            chatTipDetailsView.setTip(tip);
            // The icon is loaded with Glide only when the type gives a non-empty icon string;
            // otherwise the image view is left as it was.
            if (!TextUtils.isEmpty(tip.getType().getIcon())) {
                Glide.with(iconView.getContext()).load(tip.getType().getIcon()).into(iconView);
            }
        }

        @Override void hideError() {}

        @Override void showError() {}
    }
}
