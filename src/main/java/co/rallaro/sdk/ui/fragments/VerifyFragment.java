/*
 * Collects the code sent to the user's email and exchanges it for a token. The email comes from
 * the fragment arguments or from setEmail. Done, by button or by the keyboard's done action,
 * checks the email and the code, marks the button busy and calls ProxySDK.requestTokenForCode. On
 * a response the button is restored and the keyboard hidden, then the host gets the email and
 * token. On failure the button is restored and a toast shown. Resend asks the SDK to send a new
 * code to the same email.
 */
package co.rallaro.sdk.ui.fragments;

import android.app.Activity;
import android.app.Service;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import co.rallaro.sdk.ProxySDK;
import co.rallaro.sdk.ProxySDKUITheme;
import co.rallaro.sdk.R;
import co.rallaro.sdk.api.Token;
import co.rallaro.sdk.api.http.RequestTokenForCodeCallback;
import co.rallaro.sdk.api.http.RequestVerificationCallback;
import co.rallaro.sdk.util.ViewUtil;

import com.google.android.material.textfield.TextInputEditText;

import timber.log.Timber;

/**
 * The verify fragment.
 * <p>
 * Request the token.
 */
public class VerifyFragment extends AuthFragment {

    /**
     * These view references are assigned in onViewCreated and stay null before it, which
     * setUserVisibleHint checks for codeInput.
     */
    private TextInputEditText codeInput;
    private Button done;
    private TextView description;
    /**
     * Stays null until arguments or setEmail supply it; validateEmail blocks both network calls
     * while it is null.
     */
    private String email = null;

    @Override
    public int getLayoutId() {
        return R.layout.auth_verify_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();

        if (args != null) {
            email = args.getString("co.rallaro.sdk.auth.email", null);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.resend).setOnClickListener(v -> onResend());

        final View proxyFooter = view.findViewById(R.id.proxy_footer);

        done = view.findViewById(R.id.done);
        done.setOnClickListener(v -> onDone());

        description = view.findViewById(R.id.description);
        codeInput = view.findViewById(R.id.input_code);

        // setEmail is called again here because calls made before the view existed only stored the
        // value.
        if (email != null) {
            setEmail(email);
        }

        codeInput.setOnEditorActionListener(this);

        int color = R.color.accent;

        ProxySDKUITheme theme = ProxySDK.getUITheme();

        // BRANDED mode shows the footer; theme.getColor() serves as a color resource id, and 0
        // keeps the accent.
        if (theme != null && theme.getMode().equals(ProxySDKUITheme.ProxySDKUIThemeMode.BRANDED)) {
            proxyFooter.setVisibility(View.VISIBLE);
            int brandColor = theme.getColor();
            // else use default
            color = brandColor == 0 ? color : brandColor;
        }else{
            proxyFooter.setVisibility(View.GONE);
        }

        done.setTextColor(getResources().getColor(color));
        ViewUtil.setCompoundDrawableTint(done, view.getContext().getResources().getColor(color));
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        boolean handled = false;

        // Only IME_ACTION_DONE submits; any other action returns false so the editor keeps its
        // default handling.
        switch (actionId) {
            case EditorInfo.IME_ACTION_DONE:
                onDone();
                handled = true;
                break;
            default:
                break;
        }

        return handled;
    }

    /**
     * When shown, the code field takes focus and the soft keyboard opens; when hidden, focus is
     * cleared. Before the view exists codeInput is null and nothing happens.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser && codeInput != null) {
            codeInput.requestFocus();

            Activity activity = getActivity();

            if (activity != null) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Service.INPUT_METHOD_SERVICE);

                if (imm != null) {
                    imm.showSoftInput(codeInput, 0);
                }
            }
        } else if (codeInput != null) {
            codeInput.clearFocus();
        }
    }

    /**
     * The email is always stored, but the description is only updated once the view exists. The
     * text is HTML formatted with the email; API 24 and later use the flagged fromHtml, and
     * earlier versions use the one-argument form.
     */
    public void setEmail(String email) {
        this.email = email;

        if (getView() == null) {
            return;
        }

        String text = String.format(getResources().getString(R.string.auth_verify_description), email);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            description.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
        } else {
            description.setText(Html.fromHtml(text));
        }
    }

    /**
     * Resend needs only an email, not a valid code. Toasts appear only while the activity is
     * running, and failures are also logged.
     */
    private void onResend() {
        if (!validateEmail()) {
            return;
        }

        final RequestVerificationCallback callback = new RequestVerificationCallback() {
            @Override
            public void onResponse() {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    Toast.makeText(getActivity(), R.string.auth_verify_resend_success, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    Toast.makeText(getActivity(), R.string.auth_verify_resend_failure, Toast.LENGTH_LONG).show();
                }

                Timber.e(new Exception(throwable), "Failed: %s", throwable.getMessage());
            }
        };

        ProxySDK.requestVerification(email, callback);
    }

    /**
     * The email is checked first, then the code, which shows its own field error. setBusy also
     * disables the button, so a second tap cannot start another request until onSuccess or
     * onFailure restores it.
     */
    private void onDone() {
        if (!validateEmail()) {
            return;
        }

        if (!validate()) {
            return;
        }

        setBusy(done);
        if (codeInput.getText() != null) {
            String code = codeInput.getText().toString();

            final RequestTokenForCodeCallback callback = new RequestTokenForCodeCallback() {
                @Override
                public void onResponse(Token token) {
                    // onSuccess runs before the listener so the button is restored and the
                    // keyboard hidden before the host moves to the next step.
                    VerifyFragment.this.onSuccess();
                    listener.onToken(email, token);
                }

                @Override
                public void onFailure(Throwable throwable) {
                    Timber.e(new Exception(throwable), "Failed: %s", throwable.getMessage());

                    VerifyFragment.this.onFailure();
                }
            };

            ProxySDK.requestTokenForCode(email, code, callback);
        }
    }

    @Override
    protected void onSuccess() {
        super.onSuccess();

        setBusy(done, false);

        if (getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Service.INPUT_METHOD_SERVICE);
            // The keyboard is hidden through the code field's window token, which needs the view
            // to still be attached.
            imm.hideSoftInputFromWindow(codeInput.getWindowToken(), 0);
        }
    }

    @Override
    protected void onFailure() {
        super.onFailure();

        setBusy(done, false);
    }

    @Override
    protected boolean validate() {
        boolean valid = true;

        final String code = codeInput.getText().toString();

        // Any code shorter than four characters fails. For example, "123" shows the error and
        // refocuses the field, while "1234" passes. There is no upper limit or digit check.
        if (code.length() < 4) {
            setError(codeInput, getResources().getString(R.string.auth_code_invalid), true);
            valid = false;
        }

        return valid;
    }

    /**
     * A null email shows a toast if the activity is running, or calls onBackPressed if it is
     * finishing. Both cases return false.
     */
    private boolean validateEmail() {
        if (email == null) {
            Activity activity = getActivity();

            if (activity != null) {
                if (!activity.isFinishing()) {
                    Toast.makeText(getActivity(), R.string.auth_verify_email_failure, Toast.LENGTH_SHORT).show();
                } else {
                    activity.onBackPressed();
                }
            }

            return false;
        }

        return true;
    }
}
