/*
 * Asks the connectivity service for the default network's state.
 */
package com.milenex.ref.lektravrus;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

class NetworkCheck
{
    /**
     * True when the device has an active network connection.
     */
    boolean canStart(MyApplication app)
    {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No default network gives null info and so false; a network still connecting also gives
        // false.
        return info != null && info.isConnected();
    }
}
