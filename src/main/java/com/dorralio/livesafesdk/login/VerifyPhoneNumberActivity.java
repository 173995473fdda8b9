/*
 * Runs phone verification in one activity, in three steps: enter the code, optionally resend it,
 * then optionally enter a name. createIntent packs the phone number and verification id as extras,
 * and onCreate reads them back, failing fast when they are missing. Edits in the PIN field reach
 * afterTextChanged, which submits the code once it holds four characters. A resend swaps in a new
 * verificationId, which later submits use. A successful verify either finishes the activity or
 * flips the ViewAnimator to the name form, whose button calls onSubmitName.
 */
package com.dorralio.livesafesdk.login;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.google.android.material.snackbar.Snackbar;
import com.dorralio.livesafesdk.R;
import com.dorralio.livesafesdk.base.ZensaRixSDK;
import com.dorralio.livesafesdk.base.User;
import com.dorralio.livesafesdk.common.Name;
import com.dorralio.livesafesdk.common.PhoneNumber;
import com.dorralio.livesafesdk.common.ThemedActivity;
import com.dorralio.livesafesdk.utils.AnalyticsUtils;
import com.dorralio.livesafesdk.utils.Validate;

import me.philio.pinentry.PinEntryView;

import rx.functions.Action0;
import rx.functions.Action1;

/**
 * Screen that takes the four-digit code sent to a phone number and, for users who are not yet
 * ZensaRix users, goes on to ask for a name. It listens to its own PIN field to submit as soon as
 * the code is complete.
 */
public final class VerifyPhoneNumberActivity extends ThemedActivity implements TextWatcher {

    /**
     * Both keys are shared by createIntent, which writes the extras, and the two getters at the
     * bottom, which read them, so any renaming must change both sides.
     */
    private static final String PHONE_NUMBER_EXTRA = "phoneNumberExtra";
    private static final String VERIFICATION_ID_EXTRA = "verificationIdExtra";

    private PhoneNumber phoneNumber;
    /**
     * Starts as the id from the intent and is overwritten by each successful resend, so
     * onSubmitVerificationCode always sends the latest id the server returned.
     */
    private int verificationId;
    private PinEntryView pinEntryView;

    /**
     * Rejects a non-positive id here because getVerificationId uses -1 as its missing-extra
     * default and fails on anything not above zero.
     */
    public static Intent createIntent(final Context context, int verificationId, PhoneNumber phoneNumber) {
        Validate.notNull(context, "context");
        Validate.bool(verificationId > 0, "invalid verification id: " + verificationId);
        Validate.notNull(phoneNumber, "phoneNumber");

        Intent intent = new Intent(context, VerifyPhoneNumberActivity.class);
        intent.putExtra(PHONE_NUMBER_EXTRA, phoneNumber);
        intent.putExtra(VERIFICATION_ID_EXTRA, verificationId);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ls_activity_verify_phone_number);

        // Both getters throw through Validate when the intent did not come from createIntent, so
        // the activity fails in onCreate before any view is wired.
        phoneNumber = getPhoneNumber();
        verificationId = getVerificationId();

        pinEntryView = (PinEntryView) findViewById(R.id.pin_entry_simple);
        // Registering the activity itself as the watcher routes every PIN edit, including the
        // programmatic clears in resetPinField, through afterTextChanged.
        pinEntryView.addTextChangedListener(this);

        // The keyboard is forced visible only when the PIN view actually took focus.
        if (pinEntryView.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }

        AnalyticsUtils.trackScreen(null, "SDK_verifyPhone");

        customize();
    }

    /**
     * Requests a new code for the same phone number. On success, the PIN field is cleared and a
     * snackbar is shown; the subscriber then stores the new verification id. doOnTerminate cancels
     * the non-cancelable progress dialog on both success and error, so the screen is never left
     * blocked.
     */
    public void onResendVerificationCode(View view) {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setCancelable(false);
        dialog.show();

        // Resolved before the request starts, so the callback only needs a captured string rather
        // than a resource lookup.
        final String snackMessage = getString(R.string.activity_verify_phone_number_snackbar_text);
        ZensaRixSDK.getInstance()
                .getUser()
                .setPhoneNumber(this, phoneNumber)
                .doOnNext(new Action1<Integer>() {
                    @Override
                    public void call(Integer verificationId) {
                        resetPinField();
                    }
                })
                .doOnNext(new Action1<Integer>() {
                    @Override
                    public void call(Integer verificationId) {
                        Snackbar.make(findViewById(R.id.rootView), snackMessage, Snackbar.LENGTH_SHORT).show();
                    }
                })
                .doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        dialog.cancel();
                    }
                })
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer verificationId) {
                        VerifyPhoneNumberActivity.this.verificationId = verificationId;
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showErrorDialog();
                    }
                });
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Submits exactly when the field reaches four characters; for example, typing the fourth
        // digit fires a submit, while resetPinField's clear yields length 0 and does not.
        if (s.length() == 4) {
            onSubmitVerificationCode();
        }
    }

    public void onSubmitVerificationCode() {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setCancelable(false);
        dialog.show();

        // Read at submit time, so it holds the four characters that triggered afterTextChanged.
        String verificationCode = pinEntryView.getText().toString();
        ZensaRixSDK.getInstance().getUser()
                .submitPhoneVerificationCode(this, verificationId, verificationCode)
                .doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        dialog.cancel();
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        resetPinField();
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                })
                .subscribe(new Action1<User>() {
                    @Override
                    public void call(User user) {
                        onVerifyPhoneSuccess();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showErrorDialog();
                    }
                });
    }

    /**
     * An existing ZensaRix user finishes with RESULT_OK. Anyone else is moved to the next child of
     * the ViewAnimator, the name form.
     */
    private void onVerifyPhoneSuccess() {
        final User user = ZensaRixSDK.getInstance().getUser();
        final boolean isZensaRixUser = user.isZensaRixUser();

        if (isZensaRixUser) {
            setResult(RESULT_OK);
            finish();
        } else {
            // showNext assumes the name form is the ViewAnimator's next child in the layout; the
            // slide animations are set just before so this switch uses them.
            ViewAnimator viewAnimator = (ViewAnimator) findViewById(R.id.viewAnimator);
            viewAnimator.setInAnimation(this, R.anim.slide_up_from_bottom);
            viewAnimator.setOutAnimation(this, R.anim.slide_out_to_top);
            viewAnimator.showNext();
            AnalyticsUtils.trackScreen(null, "SDK_finishProfile");
        }
    }

    /**
     * Requires a non-empty first name and only toasts otherwise, with no request sent; the last
     * name may be empty and is passed as typed.
     */
    public void onSubmitName(View view) {
        String firstName = ((TextView) findViewById(R.id.firstName)).getText().toString();

        if (TextUtils.isEmpty(firstName)) {
            Toast.makeText(this, getString(R.string.activity_verify_phone_number_not_first_name_message), Toast.LENGTH_SHORT).show();
        } else {
            String lastName = ((TextView) findViewById(R.id.lastName)).getText().toString();

            final ProgressDialog dialog = new ProgressDialog(this);
            dialog.setCancelable(false);
            dialog.show();

            ZensaRixSDK.getInstance().getUser().setName(this, firstName, lastName)
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                            dialog.show();
                        }
                    })
                    .finallyDo(new Action0() {
                        @Override
                        public void call() {
                            dialog.cancel();
                        }
                    })
                    .subscribe(new Action1<Name>() {
                        @Override
                        public void call(Name name) {
                            setResult(RESULT_OK);
                            AnalyticsUtils.trackEvent(null, "system", "SDK_authorizationComplete");
                            finish();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable e) {
                            showErrorDialog();
                        }
                    });
        }
    }

    @Override
    public void customize() {

    }

    /**
     * Resend, verify and name failures all show this one message; the OK button has no action, so
     * tapping it only dismisses the dialog.
     */
    private void showErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(VerifyPhoneNumberActivity.this);
        builder.setMessage(R.string.activity_verify_phone_number_verify_call_failed_message)
                .setPositiveButton(R.string.error_okay, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        builder.create().show();
    }

    /**
     * Clearing the Editable fires afterTextChanged with length 0, so a reset never triggers a
     * resubmit.
     */
    private void resetPinField() {
        ((PinEntryView) findViewById(R.id.pin_entry_simple)).getText().clear();
    }

    private PhoneNumber getPhoneNumber() {
        PhoneNumber result = getIntent().getParcelableExtra(PHONE_NUMBER_EXTRA);
        Validate.bool(result != null, "invalid intent! Did you forget to call createIntent()?");
        return result;
    }

    private int getVerificationId() {
        // A missing extra returns the -1 default, which fails the check and throws, so the
        // activity cannot run without a positive id.
        int result = getIntent().getIntExtra(VERIFICATION_ID_EXTRA, -1);
        Validate.bool(result > 0, "invalid intent! Did you forget to call createIntent()?");
        return result;
    }

}
