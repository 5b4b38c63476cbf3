/*
 * Single-method hook through which WXEntryActivity hands a WeChat SDK response to whoever
 * registered on CZGlobal.
 */
package cn.sollelor.jizhang.wxapi;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * 微信请求结果回调，由 WXEntryActivity 调用
 */
public interface WXAPICallback {
    void onResp(BaseResp resp);
}
