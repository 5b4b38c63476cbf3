/*
 * Thin wrappers over android.util.Log; the overloads without a tag log under the fixed tag "TAG".
 */
package cn.sollelor.jizhang.util;

import android.util.Log;

public class Logger {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void i(String msg) {
        i("TAG", msg);
    }

    public static void e(String tag, String msg){
        Log.e(tag, msg);
    }

    public static void e(String msg){
        e("TAG", msg);
    }
}
