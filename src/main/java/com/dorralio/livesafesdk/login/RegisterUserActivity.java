/*
 * Collects a phone number for the SDK user, sends it to the server and opens a verification screen
 * with the returned verification id. The country is picked in SelectCountryActivity; its result
 * comes back through onActivityResult, which updates both the stored country and the dial code
 * shown on screen. When verification returns RESULT_OK, this screen returns RESULT_OK to its
 * caller and, if a feature came in the launch intent, starts that feature. A user who is already
 * registered gets RESULT_OK at once and never sees the form.
 */
package com.dorralio.livesafesdk.login;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dorralio.livesafesdk.R;
import com.dorralio.livesafesdk.base.Fone;
import com.dorralio.livesafesdk.base.ZensaRixSDK;
import com.dorralio.livesafesdk.common.Country;
import com.dorralio.livesafesdk.common.PhoneNumber;
import com.dorralio.livesafesdk.common.Result;
import com.dorralio.livesafesdk.common.ThemedActivity;
import com.dorralio.livesafesdk.sidekick.ZensaRixFeature;
import com.dorralio.livesafesdk.sidekick.ZensaRixFeatureManager;
import com.dorralio.livesafesdk.utils.AnalyticsUtils;

import rx.functions.Action0;
import rx.functions.Action1;

public final class RegisterUserActivity extends ThemedActivity {
    // ---- Constants/Static ----
    private static final String TAG = RegisterUserActivity.class.getSimpleName();
    /**
     * Request code exposed for callers that start this screen for a result.
     */
    public static final int REGISTER_USER_REQUEST_CODE = 2;
    /**
     * Extra key that createIntent writes the feature under and onCreate reads it back from.
     */
    private static final String FEATURE_KEY = "featureKey";
    // ---- Creation ----
    public static Intent createIntent(Context context) {
        return new Intent(context, RegisterUserActivity.class);
    }

    public static Intent createIntent(Context context, ZensaRixFeature feature) {
        Intent intent = new Intent(context, RegisterUserActivity.class);
        intent.putExtra(FEATURE_KEY, feature);

        // Equality with the application context means the caller is not an activity; starting an
        // activity from such a context needs FLAG_ACTIVITY_NEW_TASK, and setFlags replaces any
        // flags already on the intent.
        if (context == context.getApplicationContext()) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    // ---- Locals ----
    private final int VERIFY_PHONE_REQUEST_CODE = 3, COUNTRY_CODE_REQUEST_CODE = 4;
    /**
     * Defaults to the US so a number can be submitted without opening the picker; replaced only
     * when the picker returns RESULT_OK.
     */
    private Country country = Country.US;
    private ZensaRixFeature zensaRixFeature;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // An extra that is not a ZensaRixFeature makes the cast throw, which is caught; a
            // missing extra simply gives null, so in both cases no feature starts after
            // verification.
            zensaRixFeature = (ZensaRixFeature)getIntent().getSerializableExtra(FEATURE_KEY);
        } catch (Exception e) {
            Log.d(TAG, "onCreate: No ZensaRixFeature found");
        }
        // The layout has to be set before customize(), which looks up subtitleTextView inside it.
        setContentView(R.layout.ls_activity_add_phone_number);
        customize();
        // A registered user skips the flow: RESULT_OK is returned and the activity closes, so
        // neither the onboarding screen event nor the later feature start runs.
        if (ZensaRixSDK.isUserRegistered()) {
            setResult(RESULT_OK);
            finish();
        } else {
            // only track for onboarding users (as opposed to current users starting a feature for first time)
            AnalyticsUtils.trackScreen(null, "SDK_startOnboarding");
        }
    }

    @Override
    public void customize() {
        // Include org name in subtitle
        if (!TextUtils.isEmpty(ZensaRixSDK.getInstance().getOrganization().getName())) {
            String subtitle = String.format(
                    getString(R.string.activity_add_phone_number_subtitle_format),
                    ZensaRixSDK.getInstance().getOrganization().getName());
            ((TextView)findViewById(R.id.subtitleTextView)).setText(subtitle);
        }
    }


    public void onSubmitPhoneNumber(View view) {
        EditText editText = (EditText)findViewById(R.id.phoneNumber);
        String phoneNumberString = editText.getText().toString();
        // The dial code is read from the screen text, which after a pick is "+" plus the code
        // (e.g. "+44"), so that prefix is part of what Fone and PhoneNumber receive.
        String phoneCodeString = ((TextView)findViewById(R.id.countryCodeTextView)).getText().toString();
        Fone fone = new Fone(phoneCodeString, phoneNumberString);

        // An invalid number only shows a toast; no request is sent.
        if (!fone.isValid()) {
            Toast.makeText(this, R.string.activity_add_phone_number_empty_edit_text_toast, Toast.LENGTH_SHORT)
                    .show();
        } else {
            // The user cannot dismiss the dialog, which keeps the form blocked while the request
            // runs; finallyDo closes it after either success or error.
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.show();
            // The ISO code comes from the stored country but the dial code from the screen, which
            // is why onActivityResult updates both together.
            final PhoneNumber phoneNumber = new PhoneNumber(country.getIsoCode(), phoneCodeString, phoneNumberString);
            ZensaRixSDK.getInstance()
                    .getUser()
                    .setPhoneNumber(this, phoneNumber)
                    .finallyDo(new Action0() {
                        @Override
                        public void call() {
                            progressDialog.cancel();
                        }
                    })
                    .subscribe(new Action1<Integer>() {
                        @Override
                        public void call(Integer verificationId) {
                            // The server's verification id and the same PhoneNumber are passed on
                            // to the verification screen.
                            showVerificationActivity(verificationId, phoneNumber);
                        }

                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                            // On failure the user stays on this screen and can submit again after
                            // the message.
                            showErrorDialog();

                        }
                    });
        }
    }

    public void onSelectCountryCode(View view) {
        Intent intent = new Intent(this, SelectCountryActivity.class);
        // The picked country arrives in onActivityResult under COUNTRY_CODE_REQUEST_CODE.
        startActivityForResult(intent, COUNTRY_CODE_REQUEST_CODE);
    }

    private void showErrorDialog() {
        new AlertDialog.Builder(this).setMessage(R.string.error_contacting_server_message)
                .setPositiveButton(R.string.error_okay, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create().show();
    }

    private void showVerificationActivity(int verificationId, PhoneNumber phoneNumber) {
        startActivityForResult(VerifyPhoneNumberActivity.createIntent(this, verificationId, phoneNumber), VERIFY_PHONE_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == COUNTRY_CODE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {

                // SelectCountryActivity returns RESULT_OK only together with an intent holding the
                // country, so data is present here.
                country = SelectCountryActivity.getCountry(data);

                // A phone code of "44" is shown as "+44", the same text onSubmitPhoneNumber later
                // reads back.
                String phoneCode = String.format("+%s", country.getPhoneCode());
                ((TextView)findViewById(R.id.countryCodeTextView)).setText(phoneCode);
                ((TextView)findViewById(R.id.countryNameTextView)).setText(country.getName());
            }
        } else if (requestCode == VERIFY_PHONE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // The result is set before finish(), and finish() only schedules the close, so the
                // feature start below still runs with this activity as its context.
                setResult(RESULT_OK);
                finish();
                if (zensaRixFeature != null) {
                    // Any error reported by the feature start is ignored by this empty callback.
                    ZensaRixFeatureManager.start(zensaRixFeature, new Result<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                        }
                    }, RegisterUserActivity.this);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Returns RESULT_CANCELED with an empty intent, so the caller's onActivityResult receives
        // non-null data.
        setResult(RESULT_CANCELED, new Intent());
        super.onBackPressed();
    }
}
