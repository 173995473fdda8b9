/*
 * Shows the Bluetooth permission step, and each of its two buttons reports back to the host
 * listener. Allow asks the host to request the permission, while deny goes straight to
 * onBluetoothAllowed. The allow button and the footer follow the SDK UI theme.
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
 * The bluetooth fragment.
 * <p>
 * Request Bluetooth permission.
 */
public class BluetoothFragment extends AuthFragment {

    @Override
    public int getLayoutId() {
        return R.layout.auth_bluetooth_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.deny).setOnClickListener(v -> onDeny());

        final View proxyFooter = view.findViewById(R.id.proxy_footer);

        final Button allow = view.findViewById(R.id.allow);
        allow.setOnClickListener(v -> onAllow());

        int color = R.color.accent;

        ProxySDKUITheme theme = ProxySDK.getUITheme();

        // In BRANDED mode the footer is shown and theme.getColor() replaces the accent. The value
        // is later passed to getResources().getColor, so it is used as a color resource id, and 0
        // keeps R.color.accent.
        if (theme != null && theme.getMode().equals(ProxySDKUITheme.ProxySDKUIThemeMode.BRANDED)) {
            proxyFooter.setVisibility(View.VISIBLE);
            int brandColor = theme.getColor();
            // else use default
            color = brandColor == 0 ? color : brandColor;
        }else{
            proxyFooter.setVisibility(View.GONE);
        }

        // Text and compound drawable tint both use the same resolved color, so the button's label
        // and icon match.
        allow.setTextColor(getResources().getColor(color));
        ViewUtil.setCompoundDrawableTint(allow, getResources().getColor(color));
    }

    private void onAllow() {
        listener.onBluetoothRequested();
    }

    private void onDeny() {
        // Declining does not request the permission; it reports onBluetoothAllowed to the
        // listener.
        listener.onBluetoothAllowed();
    }
}
