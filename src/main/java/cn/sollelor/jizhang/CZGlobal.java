/*
 * Application subclass holding app-wide mutable state that activities reach through
 * getApplication(): a flag telling the home page to reload details, and the WeChat response
 * callback.
 */
package cn.sollelor.jizhang;

import android.app.Application;

import cn.sollelor.jizhang.wxapi.WXAPICallback;

public class CZGlobal extends Application {
    // 明细有变动，首页需要刷新
    public boolean isRefreshDetail = false;
    // 微信回调，由 WXEntryActivity 调用
    public WXAPICallback wxapiCallback;
}
