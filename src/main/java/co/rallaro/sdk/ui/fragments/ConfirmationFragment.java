/*
 * Shows the last onboarding screen, with the app's icon and name from the fragment arguments and
 * the user's photo loaded by the SDK. Done tells the host that the user is verified. In BRANDED
 * mode the footer is shown and the theme color replaces the accent on the button and on both
 * avatar borders.
 */
package co.rallaro.sdk.ui.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import co.rallaro.sdk.ProxySDK;
import co.rallaro.sdk.ProxySDKUITheme;
import co.rallaro.sdk.R;
import co.rallaro.sdk.api.http.PicassoCallback;
import co.rallaro.sdk.util.ViewUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import timber.log.Timber;

/**
 * The confirmation fragment.
 * <p>
 * Finish onboarding.
 */
public class ConfirmationFragment extends AuthFragment {

    /**
     * appIcon is a drawable resource id, 0 when absent from the arguments; appName stays null when
     * absent.
     */
    private int appIcon;
    private String appName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are read in onCreate, which runs before onViewCreated uses these fields.
        Bundle arguments = getArguments();
        if (arguments != null) {
            appIcon = arguments.getInt("co.rallaro.sdk.auth.appicon", 0);
            appName = arguments.getString("co.rallaro.sdk.auth.appname", null);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.auth_confirmation_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView description = view.findViewById(R.id.description);
        // appName is formatted into the subtitle; a null name is formatted as the text "null".
        description.setText(getResources().getString(R.string.auth_confirmation_subtitle, appName));

        Button done = view.findViewById(R.id.done);
        done.setOnClickListener(v -> onDone());

        CircleImageView userPicture = view.findViewById(R.id.user_picture);
        CircleImageView appIconView = view.findViewById(R.id.app_icon);
        appIconView.setImageResource(appIcon);

        // Trigger the loading of the profile photo.
        setPicture();

        final View proxyFooter = view.findViewById(R.id.proxy_footer);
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
        ViewUtil.setCompoundDrawableTint(done, getResources().getColor(color));

        // Both circle image borders take the same resolved color as the done button.
        appIconView.setBorderColor(getResources().getColor(color));
        userPicture.setBorderColor(getResources().getColor(color));
    }

    private void onDone() {
        // Done only notifies the host; the next step is up to the listener.
        listener.onUserVerified();
    }

    /**
     * getView() is already set when onViewCreated runs, so the photo loads from there. Without a
     * view or an activity the method does nothing. The callback only logs the result, and the
     * placeholder drawable is handed to ProxySDK.loadUserPhoto with the image view.
     */
    private void setPicture() {
        if (getView() != null) {
            ImageView imageView = getView().findViewById(R.id.user_picture);
            final PicassoCallback picassoCallback = new PicassoCallback() {
                @Override
                public void onSuccess() {
                    Timber.d("MainActivity successfully fetched user photo");
                }

                @Override
                public void onError() {
                    Timber.w("MainActivity failure to fetch user photo");
                }
            };

            if (getActivity() != null) {
                Drawable placeholder = ContextCompat.getDrawable(getActivity(), R.drawable.ic_person_black_24dp);
                ProxySDK.loadUserPhoto(imageView, picassoCallback, placeholder);
            }
        }
    }
}
