/*
 * The receiver reads the active network on each broadcast it gets. It calls the listener only when
 * that network is connected and mobile; Wi-Fi, no network or a disconnected one pass silently.
 */
package com.weldemex.eslive.athena.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells its listener when the device has moved onto a mobile network.
 */
public class NetworkChangeBroadcastReceiver extends BroadcastReceiver {
    private final MobileConnectListener mListener;

    public interface MobileConnectListener {
        void invokeMobileNetwork();
    }

    public NetworkChangeBroadcastReceiver(MobileConnectListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no network, so null is checked first.
        if (info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE) {
            mListener.invokeMobileNetwork();
        }
    }
}
