package com.dorralio.livesafesdk.chat;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.app.NotificationManagerCompat;

import com.dorralio.livesafesdk.R;
import com.dorralio.livesafesdk.base.ZensaRixSDK;
import com.dorralio.livesafesdk.common.ThemedActivity;
import com.dorralio.livesafesdk.rest.helpers.RetryRequestHandler;
import com.dorralio.livesafesdk.tip.Media;
import com.dorralio.livesafesdk.tip.Tip;
import com.dorralio.livesafesdk.tip.TipType;
import com.dorralio.livesafesdk.utils.ActivityHelper;
import com.dorralio.livesafesdk.utils.AnalyticsUtils;
import com.dorralio.livesafesdk.utils.Validate;
import com.dorralio.livesafesdk.view.dialog.TipSubmitSuccessDialog;

import rx.functions.Action1;

/**
 * A generic chat activity that may be used if one wishes to avoid implementing chat themself.
 * The view is completely generic and needs no customization to fit into your theme.
 */
public class ChatActivity extends ThemedActivity {
    /**
     * Extra keys written by createIntent and read in onCreate. They must stay in step with each
     * other.
     */
    protected static final String TIP_ID_EXTRA = "tipIdExtra";
    protected static final String TIP_TYPE_EXTRA = "tipTypeExtra";
    protected static final String SHOW_POPUP_EXTRA = "showPopupExtra";
    protected ChatView chatView;
    protected Tip tip;
    protected int tipId;
    protected boolean showChatPopup;

    /**
     * @param context The context you want to launch this activity from
     * @param tip     The tip we are discussing
     * @return The intent needed to start this activity
     */
    public static Intent createIntent(Context context, Tip tip) {
        Validate.userExists();
        return createIntent(context, tip, false);
    }

    /**
     * @param context       The context you want to launch this activity from
     * @param tip           The tip we are discussing
     * @param showChatPopup optional flag to show "thanks for sending" pop up in report submission
     * @return The intent needed to start this activity
     */
    public static Intent createIntent(Context context, Tip tip, boolean showChatPopup) {
        Validate.userExists();

        Validate.notNull(context, "context");
        Validate.notNull(tip, "tip");

        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra(TIP_ID_EXTRA, tip.getId());
        intent.putExtra(TIP_TYPE_EXTRA, tip.getType());
        intent.putExtra(SHOW_POPUP_EXTRA, showChatPopup);
        return intent;
    }

    @Override
    protected String getScreenName() {
        return "TipChat";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Validate.userExists();

        // The tip id is read before validation. Starting without createIntent leaves it at -1,
        // which makes the activity throw.
        tipId = getTipId();
        showChatPopup = getIntent().getBooleanExtra(SHOW_POPUP_EXTRA, false);
        validateIntent();
        initView();
        // The view must be set up first, because fetching the tip adds it to chatView.
        getTip();
        customize();

        // The prompt is shown on every create while notifications are off, since chat replies
        // arrive by push.
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            showPushDisabledPopup();
        }
    }

    protected void initView() {
        setContentView(R.layout.ls_activity_chat);
        ActivityHelper.hideKeyboard(this);
        chatView = (ChatView) findViewById(R.id.chatView);
        chatView.showProgress();
        if (showChatPopup) {
            showChatPopup();
        }
    }

    @Override
    protected void onStop() {
        chatView.onActivityStop();
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        chatView.onActivityStart();
    }

    @Override
    public void customize() {

    }

    protected void showChatPopup() {
        // The popup appears only when the intent carries a tip type.
        TipType tipType = getIntent().getParcelableExtra(TIP_TYPE_EXTRA);
        if (tipType != null) {
            final TipSubmitSuccessDialog successDialog = new TipSubmitSuccessDialog(this, ZensaRixSDK.getInstance().getOrganization().getCustomChatText(this, tipType), ZensaRixSDK.getInstance().getOrganization().getCustomization().getTipSubmittedPopupMessage());
            successDialog.show();
            AnalyticsUtils.trackScreen(ZensaRixSDK.getInstance().getTracker(), "Report_tipSubmitConfirm");
        }
    }

    private void showPushDisabledPopup() {
        final boolean zensaRixApp = isZensaRixApp(this);
        final int titleRes = (zensaRixApp) ? R.string.activity_chat_push_notification_disabled_title_zensarix_app : R.string.activity_chat_push_notification_disabled_title;
        final int messageRes = (zensaRixApp) ? R.string.activity_chat_push_notification_disabled_message_zensarix_app : R.string.activity_chat_push_notification_disabled_message;

        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setTitle(titleRes);
        builder1.setMessage(messageRes);
        builder1.setCancelable(true);
        builder1.setPositiveButton(R.string.enable,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Opens this app's system settings page so the user can turn notifications
                        // back on.
                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivity(intent);
                    }
                });
        builder1.setNegativeButton(R.string.no_thanks,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        AlertDialog alert11 = builder1.create();
        alert11.show();
    }

    /**
     * The tip field is never set before this point in onCreate, so a fresh activity always fetches
     * the tip from the server. An error offers a Retry dialog, as a failed fetch of the chats
     * does; the progress indicator stays until the tip arrives.
     */
    protected void getTip() {
        if (tip == null || tip.getType() == null) {
            new RetryRequestHandler(this).make(new ChatWebService(this)
                    .getTip(tipId), new Action1<Tip>() {
                        @Override
                        public void call(Tip tip) {
                            ChatActivity.this.tip = tip;
                            chatView.addTip(tip);
                        }
                    }, getString(R.string.activity_chat_fetch_error));
        } else {
            // Media types are refreshed before the view draws the tip.
            for (Media media : tip.getMedia()) {
                media.updateMediaType();
            }
            chatView.hideProgress();
            chatView.addTip(tip);
        }
    }

    private int getTipId() {
        return getIntent().getIntExtra(TIP_ID_EXTRA, -1);
    }

    private void validateIntent() {
        if (tipId == -1) {
            throw new IllegalStateException("Invalid intent to start activity! Did you forget to call ChatActivity.createIntent?");
        }
    }
}
