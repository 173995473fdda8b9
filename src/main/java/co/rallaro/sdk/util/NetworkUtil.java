/*
 * Reports whether any known network has the internet capability, logging the first such network or
 * an error when there is none.
 */
package co.rallaro.sdk.util;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import timber.log.Timber;

public class NetworkUtil {

  public static boolean isNetworkUp(ConnectivityManager connectivityManager) {

    // Networks are scanned in the order returned, and the method returns on the first match.
    for (Network network : connectivityManager.getAllNetworks()) {
      if (network != null) {
        NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
        // NET_CAPABILITY_INTERNET means the network is meant to reach the internet, not that
        // access has been validated.
        if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
          Timber.d("Connectivity status: %s has internet capability", network.toString());
          return true;
        }
      }
    }

    Timber.e("Connectivity status: no active network");
    return false;
  }
}
