/*
 * Shows a check-in broadcast and lets the user answer it with OK or Help. onCreate sets the layout
 * and creates a fresh response builder, then initView fetches the broadcast for the event id in
 * the launching Intent and hands it to populateViews. If the broadcast carries no earlier
 * response, populateViews sets the title, enables the OK and Help buttons and stores the device's
 * last known location in the builder; otherwise it shows the earlier answer. A button tap runs
 * sendResponse, which builds from that same builder, posts it, and on success switches the
 * response area to the matching confirmation.
 */
package com.dorralio.livesafesdk.broadcast;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dorralio.livesafesdk.R;
import com.dorralio.livesafesdk.base.ZensaRixSDK;
import com.dorralio.livesafesdk.base.Organization;
import com.dorralio.livesafesdk.common.ThemedActivity;
import com.dorralio.livesafesdk.location.LatLng;
import com.dorralio.livesafesdk.location.LocationObservable;
import com.dorralio.livesafesdk.organization.OrganizationWebService;
import com.dorralio.livesafesdk.rest.helpers.RetryRequestHandler;
import com.dorralio.livesafesdk.utils.Convert;
import com.dorralio.livesafesdk.utils.DateUtils;
import com.dorralio.livesafesdk.utils.Validate;

import java.util.Date;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Displays a check in broadcast of the organization that sent it.  User has two options, respond OK or ask for help.
 */
public class BroadcastCheckInActivity extends ThemedActivity {

    /**
     * Shared between the location callback in populateViews, which sets its LatLng, and
     * sendResponse, which sets the status code and builds. build hands back the one instance it
     * wraps, so a response sent before the location arrives goes out with no location.
     */
    private CheckInResponse.Builder checkInBuilder;

    /**
     * Set in populateViews once the fetch succeeds; sendResponse reads its event id, and the OK
     * and Help buttons are enabled in that same method.
     */
    private Broadcast broadcast;

    /**
     * The "Checked In!" click view
     */
    protected ViewAnimator vaResponse;

    /**
     * The image view that's on the left
     */
    protected ImageView ivResponseIcon;

    /**
     * The text view for "Checked In!" and "Help sent!" texts.
     */
    protected TextView tvCheckInResponse;

    /**
     * The text view for the time that was responded.
     */
    protected TextView tvCheckInResponseTime;

    /**
     * Organization name for whom the user is responding to.
     */
    protected TextView tvOrgName;

    /**
     * Organization logo whom the user is responding to.
     */
    protected ImageView ivOrgIcon;

    /**
     * Creates an {@link Intent} to launch {@link BroadcastCheckInActivity}
     * @param context the Android Context
     * @param eventId the eventId related to this particular checkIn
     * @throws IllegalArgumentException if {@code context} is null.
     * @return an Intent that can be used to launch {@link BroadcastCheckInActivity}
     */
    public static Intent createIntent(final Context context, final int eventId) {
        Validate.notNull(context, "context");
        final Intent intent = new Intent(context, BroadcastCheckInActivity.class);
        // Stored under the key that getEventId reads back, so both ends must use
        // BROADCAST_EVENT_ID.
        intent.putExtra(Broadcast.BROADCAST_EVENT_ID, eventId);
        return intent;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ls_activity_check_in);
        // Created before initView starts the fetch, because the location callback reached from
        // populateViews writes into this builder.
        checkInBuilder = new CheckInResponse.Builder();
        initView();
        customize();
    }

    /**
     * Left empty here; subclasses can override it to adjust the views after initView has looked
     * them up.
     */
    @Override
    protected void customize() {
    }

    private void initView() {
        vaResponse = (ViewAnimator) findViewById(R.id.vaResponse);
        ivResponseIcon = (ImageView) findViewById(R.id.ivResponseIcon);
        tvCheckInResponse = (TextView) findViewById(R.id.tvCheckInResponse);
        tvCheckInResponseTime = (TextView) findViewById(R.id.tvCheckInResponseTime);
        tvOrgName = (TextView) findViewById(R.id.tvOrgName);
        ivOrgIcon = (ImageView) findViewById(R.id.ivOrgIcon);
        // These fades play when showOkSent or showHelpSent calls showNext to move the ViewAnimator
        // to its confirmation child.
        vaResponse.setInAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
        vaResponse.setOutAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
        final RetryRequestHandler retryRequestHandler = new RetryRequestHandler(this);
        // The user id comes from the SDK singleton and the event id from the Intent, or -1 when
        // the extra is absent; on success RetryRequestHandler passes the broadcast to
        // populateViews, and the given string is the message used for a failed request.
        retryRequestHandler.make(new BroadcastWebService(this).getBroadcast(ZensaRixSDK.getInstance().getUser().getId(), getEventId()), new Action1<Broadcast>() {
            @Override
            public void call(final Broadcast broadcast) {
                populateViews(broadcast);
            }

        }, getString(R.string.error_contacting_server_message));
    }

    private void populateViews(final Broadcast broadcast) {
        // Kept so sendResponse can post against this broadcast's event id.
        this.broadcast = broadcast;
        // The organization name comes from a separate request; a failure is only logged, so the
        // name view keeps its layout text.
        new OrganizationWebService(this).getOrganizationCustomization(broadcast.getOrgId()).subscribe(new Action1<Organization>() {
            @Override
            public void call(Organization organization) {
                tvOrgName.setText(organization.getName());
            }

        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }

        });
        // The logo URL is the base URL resource, then "ls", the org id and a fixed suffix; for org
        // id 42 it ends in "ls42_small_logo_40x40.png".
        Glide.with(this)
                .load(String.format("%sls%s_small_logo_40x40.png", getString(R.string.s3_base_url), broadcast.getOrgId()))
                .apply(new RequestOptions().fitCenter())
                .into(ivOrgIcon);
        // No stored response means the user has not answered yet, so the screen is prepared for a
        // new answer.
        if (broadcast.getCheckInResponse() == null) {
            // isDrill is true only for type value 1005; every other type, including a null type,
            // gets the normal title.
            if (broadcast.isDrill()) {
                ((TextView) findViewById(R.id.tvTitle)).setText(getString(R.string.check_in_title_drill));
            } else {
                ((TextView) findViewById(R.id.tvTitle)).setText(getString(R.string.check_in_title));
            }
            // The last known location is converted to a LatLng off the main thread and delivered
            // on it; an error is only logged, leaving the builder's location unset.
            LocationObservable.lastKnow(this)
                    .map(new Func1<Location, LatLng>() {
                        @Override
                        public LatLng call(Location location) {
                            return Convert.toLatLng(location);
                        }

                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<LatLng>() {
                                   @Override
                                   public void call(final LatLng latLng) {
                                       checkInBuilder.setLatLng(latLng);
                                   }

                               }
                            , new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    throwable.printStackTrace();
                                }
                            });
            // The buttons are enabled only in this branch, so an already-answered broadcast leaves
            // them as the layout defines them.
            findViewById(R.id.bOk).setEnabled(true);
            findViewById(R.id.bHelp).setEnabled(true);
        } else {
            final CheckInResponse checkInResponse = broadcast.getCheckInResponse();
            // Only HELP shows the help confirmation; any other code, including a null one, shows
            // the OK confirmation, stamped with the stored response's creation time.
            if (checkInResponse.getResponseCode() == CheckInResponse.StatusCode.HELP) {
                showHelpSent(checkInResponse.getDateCreated());
            } else {
                showOkSent(checkInResponse.getDateCreated());
            }
        }
        ((TextView) findViewById(R.id.tvMessage)).setText(broadcast.getDetails());
        ((TextView) findViewById(R.id.tvTimeReceived)).setText(DateUtils.dateToString(broadcast.getDateCreated(), "MMM dd, yyyy, hh:mm a"));
    }

    @Override
    protected String getScreenName() {
        return "Broadcast";
    }

    private int getEventId() {
        // Returns -1 when the Intent has no event id extra.
        return getIntent().getIntExtra(Broadcast.BROADCAST_EVENT_ID, -1);
    }

    private void sendResponse(final CheckInResponse.StatusCode statusCode) {
        // Uses the shared builder, so the location gathered earlier and the chosen code go out
        // together.
        final CheckInResponse checkInResponse = checkInBuilder.setStatusCode(statusCode).build();
        final BroadcastWebService webService = new BroadcastWebService(this);
        // Posts against the fetched broadcast's event id; the broadcast the server returns is not
        // used.
        webService.postCheckInResponse(ZensaRixSDK.getInstance().getUser().getId(), broadcast.getEventId(), checkInResponse).subscribe(new Action1<Broadcast>() {
            @Override
            public void call(Broadcast broadcast) {
                // The confirmation is stamped with the device's current time, not a server time.
                if (statusCode == CheckInResponse.StatusCode.HELP) {
                    showHelpSent(new Date());
                } else {
                    showOkSent(new Date());
                }
            }

        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // On failure the screen stays unchanged and a toast reports the server error, so
                // the user can tap again.
                throwable.printStackTrace();
                Toast.makeText(BroadcastCheckInActivity.this, getString(R.string.error_contacting_server_message), Toast.LENGTH_LONG).show();
            }

        });
    }

    /**
     * If user has already responded with OK to this particular broadcast, shows the proper click view states.
     *
     * @param responseDate the date that the response was created.
     */
    protected void showOkSent(final Date responseDate) {
        // Tints the icon and shows the check drawable for an OK answer.
        ivResponseIcon.setColorFilter(getResources().getColor(R.color.dark_blue));
        ivResponseIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ls_blue_check));
        final Spannable spannable = new SpannableString(String.format("%s %s", getString(R.string.you_responded), getString(R.string.respond_ok)));
        // The colored span starts at the length of the "you responded" string, so it covers the
        // joining space and the OK word; with a 13-character prefix, coloring runs from index 13
        // to the end.
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dark_blue)), getString(R.string.you_responded).length(), spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvCheckInResponse.setText(spannable);
        // Moves the ViewAnimator one child forward, from the buttons to the confirmation.
        vaResponse.showNext();
        tvCheckInResponseTime.setText(DateUtils.dateToString(responseDate, "MM/dd/yyyy hh:mm aa"));
    }

    /**
     * If user has already responded with HELP to this particular broadcast, shows the proper click view states.
     *
     * @param responseDate the date that the response was created.
     */
    protected void showHelpSent(final Date responseDate) {
        // Same steps as showOkSent, but with the red tint, help drawable and help word.
        ivResponseIcon.setColorFilter(getResources().getColor(R.color.ls_red));
        ivResponseIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ls_help_confirmation));
        final Spannable spannable = new SpannableString(String.format("%s %s", getString(R.string.you_responded), getString(R.string.respond_help)));
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ls_red)), getString(R.string.you_responded).length(), spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvCheckInResponse.setText(spannable);
        vaResponse.showNext();
        tvCheckInResponseTime.setText(DateUtils.dateToString(responseDate, "MM/dd/yyyy hh:mm aa"));
    }

    /**
     * Called when the user clicks on emergency call.
     *
     * @param view the view that the user clicked on.
     */
    public void onEmergencyClick(final View view) {
    }

    /**
     * Calls {@link BroadcastCheckInActivity#sendResponse(com.dorralio.livesafesdk.broadcast.CheckInResponse.StatusCode)} with {@link com.dorralio.livesafesdk.broadcast.CheckInResponse.StatusCode#OK}.
     *
     * @param view the view that the user clicked on.
     */
    public void onOkClick(final View view) {
        // An IllegalArgumentException raised while sending is logged and the tap otherwise has no
        // effect.
        try {
            sendResponse(CheckInResponse.StatusCode.OK);
        } catch (final IllegalArgumentException e) {
            e.printStackTrace();
        }

    }

    /**
     * Calls {@link BroadcastCheckInActivity#sendResponse(com.dorralio.livesafesdk.broadcast.CheckInResponse.StatusCode)} with {@link com.dorralio.livesafesdk.broadcast.CheckInResponse.StatusCode#HELP}.
     *
     * @param view the view that the user clicked on.
     */
    public void onHelpClick(final View view) {
        // Mirrors onOkClick with the HELP code.
        try {
            sendResponse(CheckInResponse.StatusCode.HELP);
        } catch (final IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
