/*
 * Reports whether an active network exists and is marked available, treating a missing
 * connectivity service or no active network as unavailable.
 */
package cn.sollelor.jizhang.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络链接工具
 */
public class NetworkUtil {
    /**
     * 检查网络连接是否可用
     *
     * @param context 上下文
     * @return  true:可用，false：不可用
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isAvailable();
    }

}
