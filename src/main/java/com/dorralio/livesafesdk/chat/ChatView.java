/*
 * Shows the chat history for one tip in a RecyclerView and sends new messages typed into the input
 * box at the bottom. The tip set by addTip drives the rest: refreshChats fetches that tip's chats
 * through ChatWebService, which also writes them into ChatTable, and populate hands the list to
 * ChatAdapter. While attached, the view follows ChatTable's upload-start and insert observables to
 * keep the newest row in view. Between onActivityStart and onActivityStop it takes chat pushes for
 * its tip and inserts them into ChatTable. Sending reads and clears the input through getChat,
 * then hands the Chat to Chat.send.
 */
package com.dorralio.livesafesdk.chat;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorralio.livesafesdk.R;
import com.dorralio.livesafesdk.base.ZensaRixSDK;
import com.dorralio.livesafesdk.common.Result;
import com.dorralio.livesafesdk.common.UploadStatus;
import com.dorralio.livesafesdk.push.PushObservable;
import com.dorralio.livesafesdk.rest.helpers.RetryRequestHandler;
import com.dorralio.livesafesdk.tip.Tip;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Class to show/send Chat
 *
 */
public class ChatView extends RelativeLayout implements PushObservable.ChatPushObserver {

    private RecyclerView chatListView;
    private ProgressBar progressBar;
    private ChatAdapter chatAdapter = null;
    /**
     * Null until addTip is called with a tip; while null, refreshChats does nothing and
     * canHandleChat returns false.
     */
    protected Tip tip;
    private ImageView bSendChat;
    protected EditText etInputChat;
    private View chatInputView;
    /**
     * Built in onFinishInflate from getContext() cast to Activity, so this view must be created
     * with an Activity context.
     */
    protected RetryRequestHandler retryRequestHandler;
    private Subscription uploadStartSubscription;
    private Subscription insertSubscription;

    public ChatView(Context context) {
        super(context);
        // A view built in code is not inflated from XML, so the framework never calls
        // onFinishInflate for it; the explicit call finds the child views and builds the adapter
        // that every other method relies on.
        inflate(context);
        onFinishInflate();
    }

    public ChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context);
    }

    public ChatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context);
    }

    public void onActivityStart() {
        // Must be paired with onActivityStop, or the push observable keeps a reference to this
        // view after its activity stops.
        PushObservable.Companion.getInstance().addChatObserver(this);
        // Reloads the chats on each start, so rows missed while stopped are picked up; this does
        // nothing if no tip has been set yet.
        refreshChats();
    }

    public void onActivityStop() {
        PushObservable.Companion.getInstance().removeChatObserver(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Both subscriptions scroll to the newest row whenever a chat starts uploading or
        // is inserted, including rows inserted by refreshChats and push messages. They are
        // released in onDetachedFromWindow and made again on the next attach, and so are the
        // adapter's, which it makes while it is on the list.
        if (chatListView.getAdapter() == null) {
            // onDetachedFromWindow sets the adapter to null, so it is put back here when the view
            // is attached again.
            chatListView.setAdapter(chatAdapter);
        }
        Action1<Chat> scrollToBottom = new Action1<Chat>() {
            @Override
            public void call(Chat chat) {
                scrollToBottomAndHideProgress();
            }
        };
        Action1<Throwable> printError = new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        };
        uploadStartSubscription = ChatTable.init(getContext()).getUploadStartObservable().subscribe(scrollToBottom, printError);
        insertSubscription = ChatTable.getInstance().getInsertObservable().subscribe(scrollToBottom, printError);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (uploadStartSubscription != null) {
            uploadStartSubscription.unsubscribe();
            uploadStartSubscription = null;
        }
        if (insertSubscription != null) {
            insertSubscription.unsubscribe();
            insertSubscription = null;
        }
        // Detaching the adapter lets it release the subscriptions it holds while it is on the
        // list.
        chatListView.setAdapter(null);
        super.onDetachedFromWindow();
    }

    private void setupEditText() {
        // The button starts disabled and is enabled only while the input holds at least one
        // character; whitespace-only text still enables it, but getChat rejects it.
        bSendChat.setEnabled(false);
        if (!isChatInputDisabled()) {
            etInputChat.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    bSendChat.setEnabled(s.length() != 0);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            etInputChat.setOnFocusChangeListener(new OnFocusChangeListener() {

                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus && etInputChat != null) {
                        etInputChat.requestFocus();
                    }
                }
            });
        } else {
            // With input disabled, the whole input row is removed, so addTip will not show it
            // again either.
            chatInputView.setVisibility(View.GONE);
        }
    }

    /**
     * Use this to disable the chat input view at the bottom of the chat view.
     */
    protected boolean isChatInputDisabled() {
        // Subclasses override this to return true; both setupEditText and addTip check it.
        return false;
    }

    protected void inflate(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.ls_chat_view_zensarix, this, true);
        // ChatTable.init runs here first so that getInstance in onAttachedToWindow has an
        // initialised table.
        ChatTable.init(context);

        findViewById(R.id.bSendChat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendChat();
            }
        });
    }

    protected void sendChat() {
        Chat chat = getChat();
        if(chat != null) {
            // tip.getId() needs a non-null tip, so addTip must have been given a tip before the
            // send button is used.
            chat.send(tip.getId(), new Result<Chat>() {
                @Override
                public void call(Chat chat) {
                    Toast.makeText(getContext(), "Chat Added", Toast.LENGTH_LONG).show();
                }
            }, new Result<Chat>() {
                @Override
                public void call(Chat chat) {
                    Toast.makeText(getContext(), "Error adding chat", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Runs once the layout's children exist, either after XML inflation or from the one-argument
     * constructor. It looks up the child views, builds the empty adapter and sets up the list.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        chatListView = (RecyclerView) findViewById(R.id.chat_message_historyList);
        bSendChat = (ImageView) findViewById(R.id.bSendChat);
        chatInputView = findViewById(R.id.lluserInput);
        // The selector tints the send icon to match its state, so the disabled state set by
        // setupEditText shows as a different colour.
        ColorStateList colorStateList = ContextCompat.getColorStateList(getContext(), R.color.selector_chat_send_icon);
        Drawable drawable = DrawableCompat.wrap(bSendChat.getDrawable());
        DrawableCompat.setTintList(drawable, colorStateList);
        bSendChat.setImageDrawable(drawable);
        etInputChat = (EditText) findViewById(R.id.etInputChat);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        setClickable(true);

        setupEditText();

        // chat history listView
        this.chatListView.setClickable(false);
        this.chatListView.setVerticalScrollBarEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        this.chatListView.setLayoutManager(linearLayoutManager);
        retryRequestHandler = new RetryRequestHandler((Activity)getContext());
        // Starts empty; rows arrive later through populate.
        chatAdapter = new ChatAdapter(getContext(), new ArrayList<Chat>());
        this.chatListView.setAdapter(chatAdapter);
        chatListView.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Scroll down if bottom is less than old bottom, which implies the list shrank
                if(bottom < oldBottom) {
                    scrollToBottomAndHideProgress();
                }
            }
        });
    }

    /**
     * Replaces the adapter's rows with the given list, which refreshChats supplies already sorted
     * from oldest to newest, then shows the last row.
     */
    public void populate(List<Chat> chats) {
        chatAdapter.setChats(chats);
        scrollToBottomAndHideProgress();
    }

    public void hideProgress() {
        progressBar.setVisibility(GONE);
        chatListView.setVisibility(VISIBLE);
    }

    public void showProgress() {
        // INVISIBLE rather than GONE keeps the list's layout space while the spinner shows.
        chatListView.setVisibility(INVISIBLE);
        progressBar.setVisibility(VISIBLE);
    }

    /**
     *
     * @param tip Tip object containing all the details of the current tip
     */
    public void addTip(Tip tip) {
        this.tip = tip;
        chatAdapter.setTip(tip);
        if(tip != null && !isChatInputDisabled()) {
            chatInputView.setVisibility(VISIBLE);
        }

        // Fetches this tip's chats straight away; with a null tip this does nothing.
        refreshChats();
    }

    public void refreshChats() {
        if(tip != null) {
            // getChats stores each fetched chat in ChatTable before this callback runs, and those
            // inserts also fire the insert observable followed in onAttachedToWindow. The
            // fetch-error string is given to RetryRequestHandler to use if the request fails.
            retryRequestHandler.make(new ChatWebService(getContext()).getChats(tip.getId()), new Action1<List<Chat>>() {
                @Override public void call(List<Chat> chats) {
                    populate(chats);
                }
            }, getContext().getString(R.string.activity_chat_fetch_error));
        }
    }

    private void scrollToBottomAndHideProgress() {
        // Posting to the calling thread's looper defers the scroll until the pending adapter and
        // layout work has run. For example, with 5 rows it scrolls to position 4 and hides the
        // spinner; with no rows the spinner stays up.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if(chatAdapter != null && chatAdapter.getItemCount() > 0) {
                    chatListView.scrollToPosition(chatAdapter.getItemCount() - 1);
                    hideProgress();
                }
            }
        });
    }

    public Chat getChat() {
        // Whitespace is trimmed only for this check; the text kept as the message is the untrimmed
        // input.
        if(etInputChat.getText().toString().trim().length() > 0) {
            String unscrubbedMessage = etInputChat.getText().toString();
            // The input is cleared before the Chat is built, so the text is gone even if sending
            // later fails.
            etInputChat.setText("");
            // The chat belongs to the current tip, takes its sender id and name from the SDK's
            // current user, and is stamped with the device's current time.
            Chat chat = new Chat.Builder(tip)
                    .setMessage(Chat.scrubMessage(unscrubbedMessage))
                    .setSender(ZensaRixSDK.getInstance().getUser().getId(), ZensaRixSDK.getInstance().getUser().getName())
                    .setDateCreated(new Date())
                    .build();
            return chat;
        }

        // Blank input gives a toast and null, and sendChat then sends nothing.
        Toast.makeText(getContext(), "PLACEHOLDER: No chat to add", Toast.LENGTH_LONG).show();
        return null;
    }

    public EditText getEditText() {
        return etInputChat;
    }

    @Override public void onChatReceived(JSONObject json) {
        // The push JSON is turned back into a string for Chat.createChatFromNotification.
        // Inserting it as SUCCEEDED is the only step taken here; the view reacts through
        // ChatTable's insert observable.
        Chat chat = Chat.createChatFromNotification(getContext(), json.toString());
        ChatTable.init(getContext()).insert(chat, UploadStatus.SUCCEEDED);
    }

    @Override public boolean canHandleChat(int tipId) {
        // Only pushes for the tip currently shown are accepted.
        return tip != null && tipId == tip.getId();
    }
}
