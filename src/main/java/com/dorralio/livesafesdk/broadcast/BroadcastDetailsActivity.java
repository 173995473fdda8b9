/*
 * Loads a broadcast by event id and shows its sender, time, message and organization logo, or
 * hands off to BroadcastCheckInActivity and finishes when the broadcast is a check-in. The fetch
 * needs a user from the SDK; without one, an error dialog appears instead. A non-empty message
 * body is parsed by RfiLiteHelper, and when the broadcast comes from the SDK's organization or its
 * cartel and has tip types to offer, RfiLiteView shows them and a tap opens ReportTipActivity for
 * that tip type. In that case the helper's cleaned message replaces the raw body.
 */
package com.dorralio.livesafesdk.broadcast;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zensarix.reactive.TextUtils;
import com.zensarix.utils.RfiLiteHelper;
import com.dorralio.livesafesdk.R;
import com.dorralio.livesafesdk.base.ZensaRixSDK;
import com.dorralio.livesafesdk.base.User;
import com.dorralio.livesafesdk.common.ThemedActivity;
import com.dorralio.livesafesdk.rest.helpers.RetryRequestHandler;
import com.dorralio.livesafesdk.tip.ReportTipActivity;
import com.dorralio.livesafesdk.tip.TipType;
import com.dorralio.livesafesdk.utils.AnalyticsUtils;
import com.dorralio.livesafesdk.utils.DateUtils;
import com.dorralio.livesafesdk.utils.Validate;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * Displays Broadcast info; check in broadcasts launch {@link BroadcastCheckInActivity} instead.
 */
public class BroadcastDetailsActivity extends ThemedActivity {

    public static Intent createIntent(final Context context, final int eventId) {
        Validate.notNull(context, "context");
        final Intent intent = new Intent(context, BroadcastDetailsActivity.class);
        // Uses the same extra key as BroadcastCheckInActivity, so the event id can be passed
        // straight on in launchCheckIn.
        intent.putExtra(Broadcast.BROADCAST_EVENT_ID, eventId);
        return intent;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ls_activity_broadcast_details);
        // The fetch is asynchronous, so customize runs before any broadcast data is on screen.
        getBroadcast();
        customize();
    }

    @Override
    public void customize() {
    }

    protected void launchCheckIn(int eventId) {
        startActivity(BroadcastCheckInActivity.createIntent(this, eventId));
        // Finishing removes this screen, so going back from the check-in skips it.
        finish();
    }

    private List<TipType> convertRfiToTipTypes(List<RfiLiteHelper.RfiLite> rfiLiteList) {
        final ArrayList<TipType> list = new ArrayList<>();
        // Converts each entry in order, so the result has the same size and order as the input.
        for (final RfiLiteHelper.RfiLite rfiLite : rfiLiteList) {
            final TipType tipType = rfiLite.toTipType(this);
            list.add(tipType);
        }
        return list;
    }

    private void fillInBroadcastDetails(Broadcast broadcast) {
        RfiLiteView rfiLiteView = findViewById(R.id.rfi_lite);
        // Stays null when the body is empty; the raw details text is then shown unchanged.
        RfiLiteHelper rfiLiteHelper = null;
        if (!TextUtils.isEmpty(broadcast.getDetails())) {
            // The screen is tracked under a different analytics name depending on whether the body
            // was parsed.
            AnalyticsUtils.trackScreen(null, "Broadcast_rfiLite");
            rfiLiteHelper = new RfiLiteHelper(broadcast.getDetails());
            // The view is made visible only when the broadcast is eligible and has at least one
            // tip type; otherwise its visibility is left as the layout sets it.
            if (isEligibleForRfiLite(broadcast) && rfiLiteHelper.getTipTypesToDisplay().size() > 0) {
                rfiLiteView.setVisibility(View.VISIBLE);
                rfiLiteView.displayTipTypes(convertRfiToTipTypes(rfiLiteHelper.getTipTypesToDisplay()));
                rfiLiteView.setListener(new RfiLiteView.ClickListener() {
                    @Override
                    public void tipClicked(TipType tipType) {
                        Intent intent = ReportTipActivity.createIntent(BroadcastDetailsActivity.this, tipType);
                        startActivity(intent);
                    }
                });
            }
        } else {
            rfiLiteView.setVisibility(View.GONE);
            AnalyticsUtils.trackScreen(null, "Broadcast");
        }

        // The check-in hand-off happens after the RFI setup above, and this activity then
        // finishes.
        if (broadcast.isCheckIn()) {
            launchCheckIn(broadcast.getEventId());
        } else {
            ((TextView) findViewById(R.id.senderTextView)).setText(broadcast.getSender());
            ((TextView) findViewById(R.id.timeTextView)).setText(DateUtils.dateToString(broadcast.getDateCreated(), "MMM dd, yyyy, hh:mm a"));

            String details = broadcast.getDetails();
            if (rfiLiteHelper != null) {
                // The cleaned message from the helper is shown instead of the raw body.
                details = rfiLiteHelper.getCleanedMessage();
            }

            ((TextView) findViewById(R.id.detailsTextView)).setText(details);

            final String imagePath = String.format("%sls%s_small_logo_40x40.png",
                    getString(R.string.s3_base_url), broadcast.getOrgId());
            Glide.with(this).load(imagePath).into(((ImageView) findViewById(R.id.organizationIconView)));
        }
    }

    private boolean isEligibleForRfiLite(Broadcast broadcast) {
        // Eligible when the broadcast's org id matches the id of the SDK organization's cartel or
        // the SDK's own organization id.
        return broadcast.getOrgId() == ZensaRixSDK.getInstance().getOrganization().getCartel().getId()
                || broadcast.getOrgId() == ZensaRixSDK.getInstance().getOrganizationId();
    }

    private void getBroadcast() {
        final BroadcastWebService webService = new BroadcastWebService(this);
        ZensaRixSDK zensaRixSDK = ZensaRixSDK.getInstance();
        // Guards against a missing SDK instance or user, either of which leads to the error
        // dialog.
        User user = zensaRixSDK != null ? zensaRixSDK.getUser() : null;
        if (user != null) {
            final RetryRequestHandler retryRequestHandler = new RetryRequestHandler(this);
            retryRequestHandler.make(webService.getBroadcast(user.getId(), getEventId()), new Action1<Broadcast>() {
                        @Override
                        public void call(final Broadcast broadcast) {
                            fillInBroadcastDetails(broadcast);
                        }

                    }
                    , getString(R.string.activity_broadcast_details_error_message));
        } else {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.activity_broadcast_details_error_title)
                    .setMessage(R.string.activity_broadcast_details_error_message)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            // Dismissing only closes the dialog; the activity stays open with
                            // empty views.
                            dialog.dismiss();
                        }
                    }).create().show();
        }
    }

    private int getEventId() {
        // Returns -1 when the Intent has no event id extra.
        return getIntent().getIntExtra(Broadcast.BROADCAST_EVENT_ID, -1);
    }
}
