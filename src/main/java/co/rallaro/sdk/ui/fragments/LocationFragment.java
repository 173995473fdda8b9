/*
 * Shows the location permission step, and each of its two buttons reports back to the host
 * listener. Allow asks the host to request the permission, while deny goes straight to
 * onLocationAllowed. The allow button and the footer follow the SDK UI theme.
 */
package co.rallaro.sdk.ui.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import co.rallaro.sdk.ProxySDK;
import co.rallaro.sdk.ProxySDKUITheme;
import co.rallaro.sdk.R;
import co.rallaro.sdk.util.ViewUtil;

/**
 * The location fragment.
 * <p>
 * Request Location permission.
 */
public class LocationFragment extends AuthFragment {

    @Override
    public int getLayoutId() {
        return R.layout.auth_location_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.deny).setOnClickListener(v -> onDeny());

        final View proxyFooter = view.findViewById(R.id.proxy_footer);

        final Button allow = view.findViewById(R.id.allow);
        allow.setOnClickListener(v -> onDone());

        int color = R.color.accent;

        ProxySDKUITheme theme = ProxySDK.getUITheme();

        // In BRANDED mode the footer is shown and theme.getColor() serves as a color resource id,
        // with 0 keeping R.color.accent.
        if (theme != null && theme.getMode().equals(ProxySDKUITheme.ProxySDKUIThemeMode.BRANDED)) {
            proxyFooter.setVisibility(View.VISIBLE);
            int brandColor = theme.getColor();
            // else use default
            color = brandColor == 0 ? color : brandColor;
        }else{
            proxyFooter.setVisibility(View.GONE);
        }

        allow.setTextColor(getResources().getColor(color));
        ViewUtil.setCompoundDrawableTint(allow, getResources().getColor(color));
    }

    private void onDone() {
        // Allow asks the host to request the location permission.
        listener.onLocationRequested();
    }

    private void onDeny() {
        // Declining does not request the permission; it reports onLocationAllowed to the listener.
        listener.onLocationAllowed();
    }
}
