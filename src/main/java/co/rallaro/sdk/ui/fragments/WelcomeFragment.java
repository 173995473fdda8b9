/*
 * Shows the first sign-in screen with the app icon and name taken from the fragment arguments.
 * Sign in asks ProxySDK.requestVerification to send a code to the email from the same arguments.
 * On a response the button is restored and the host gets onSignIn with that email. A BRANDED theme
 * swaps in the branded icon and footer and applies the theme color.
 */
package co.rallaro.sdk.ui.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import co.rallaro.sdk.ProxySDK;
import co.rallaro.sdk.ProxySDKUITheme;
import co.rallaro.sdk.R;
import co.rallaro.sdk.api.http.RequestVerificationCallback;
import co.rallaro.sdk.util.ViewUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import timber.log.Timber;

/**
 * The welcome fragment.
 * <p>
 * Request the token.
 */
public class WelcomeFragment extends AuthFragment {

    /**
     * Assigned in onViewCreated; onSuccess and onFailure use it to end the busy state.
     */
    private Button done;

    private int appIcon;
    private String appName;
    private String email;

    /**
     * Ends the busy state started in onSignIn after a successful request.
     */
    @Override
    protected void onSuccess() {
        super.onSuccess();

        setBusy(done, false);
    }

    @Override
    protected void onFailure() {
        super.onFailure();

        setBusy(done, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();

        // Missing arguments leave appIcon at 0 and appName and email null.
        if (arguments != null) {
            appIcon = arguments.getInt("co.rallaro.sdk.auth.appicon", 0);
            appName = arguments.getString("co.rallaro.sdk.auth.appname", null);
            email = arguments.getString("co.rallaro.sdk.auth.email", null);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.auth_welcome_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView description = view.findViewById(R.id.description);
        description.setText(getResources().getString(R.string.auth_welcome_subtitle, appName));

        done = view.findViewById(R.id.sign_in);
        done.setOnClickListener(v -> onSignIn());

        View proxyIcon = view.findViewById(R.id.proxy_icon);

        final View proxyFooter = view.findViewById(R.id.proxy_footer);

        CircleImageView appIconView = view.findViewById(R.id.app_icon);
        CircleImageView brandedAppIconView = view.findViewById(R.id.app_icon_branded);
        int color = R.color.accent;

        ProxySDKUITheme theme = ProxySDK.getUITheme();

        // BRANDED mode hides the proxy icon and plain app icon and shows the footer and branded
        // icon; otherwise the reverse. Either way exactly one icon view shows appIcon.
        if (theme != null && theme.getMode().equals(ProxySDKUITheme.ProxySDKUIThemeMode.BRANDED)) {
            proxyIcon.setVisibility(View.GONE);
            appIconView.setVisibility(View.GONE);
            proxyFooter.setVisibility(View.VISIBLE);
            brandedAppIconView.setVisibility(View.VISIBLE);
            brandedAppIconView.setImageResource(appIcon);
            // theme.getColor() serves as a color resource id; 0 keeps R.color.accent.
            int brandColor = theme.getColor();
            // else use default
            color = brandColor == 0 ? color : brandColor;
        }else{
            proxyIcon.setVisibility(View.VISIBLE);
            appIconView.setVisibility(View.VISIBLE);
            appIconView.setImageResource(appIcon);
            proxyFooter.setVisibility(View.GONE);
            brandedAppIconView.setVisibility(View.GONE);
        }

        done.setTextColor(getResources().getColor(color));
        ViewUtil.setCompoundDrawableTint(done, getResources().getColor(color));
    }


    private void onSignIn() {
        // validate is not overridden here, so the base version returns true and the request always
        // proceeds.
        if (!validate()) {
            return;
        }

        // Disables the button so taps during the request are ignored until a callback restores it.
        setBusy(done);

        final RequestVerificationCallback callback = new RequestVerificationCallback() {
            @Override
            public void onResponse() {
                // The button is restored before the host is told to move on.
                WelcomeFragment.this.onSuccess();
                listener.onSignIn(email);
            }

            @Override
            public void onFailure(Throwable throwable) {
                Timber.e(new Exception(throwable), "Failed: %s", throwable.getMessage());

                WelcomeFragment.this.onFailure();
            }
        };

        // The email goes to requestVerification as read from the arguments; this screen does not
        // check it for null.
        ProxySDK.requestVerification(email, callback);
    }
}
