package com.dallanex.kastlesdk.services.api.common;

import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.R;

/**
 * The one place the portal's address comes from: the string resource ks_portal_base_url
 * (for example "http://127.0.0.1:18080/"); every API class names only its path.
 */
public class KSNetworkConfig {

    public static String getUrl(String path) {
        String baseUrl = DallanexManager.getInstance().getAppContext().getString(R.string.ks_portal_base_url);
        return baseUrl.endsWith("/") ? baseUrl + path : baseUrl + "/" + path;
    }
}
