package com.quavitec.motakamelinventory.Utilities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Asked before every server request; callers show msg_err_no_internet_connection when it says no.
 */
public class ConnectionDetector {

    // True while the active network is connected. It says nothing about whether the server answers.
    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
