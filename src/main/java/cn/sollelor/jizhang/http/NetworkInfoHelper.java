/*
 * Reports whether the device currently has a usable network connection.
 */
package cn.sollelor.jizhang.http;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkInfoHelper {

    /**
     * 网络是否能用
     */
    public static boolean isAvailable(Activity activity) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager)activity.getSystemService(Activity.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, and that case counts as
        // unavailable.
        return activeNetworkInfo != null && activeNetworkInfo.isAvailable();
    }
}
