// Stand-in for the unserved sg.syonokhttplibrary: ConnectionDetector (network check through ConnectivityManager).
package sg.syonokhttplibrary;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Tells whether the device has a connected active network. */
public class ConnectionDetector {

    /** True when ConnectivityManager reports an active network that is connected. */
    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
