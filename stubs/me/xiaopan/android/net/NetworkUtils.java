// Stand-in for me.xiaopan.android.net.NetworkUtils (xiaopan's Android utilities), a library no
// registry here serves. Only isConnectedByState: whether the active network's state is CONNECTED.
// Needs the ACCESS_NETWORK_STATE permission.
package me.xiaopan.android.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    public static boolean isConnectedByState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null)
            return false;
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.getState() == NetworkInfo.State.CONNECTED;
    }
}
