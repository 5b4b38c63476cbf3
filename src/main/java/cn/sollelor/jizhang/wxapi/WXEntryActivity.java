/*
 * Activity through which the WeChat SDK delivers results. onCreate and onNewIntent both pass the
 * intent to IWXAPI.handleIntent, which calls back onReq or onResp here. A response is forwarded to
 * the callback stored on CZGlobal, and the activity then closes.
 */
package cn.sollelor.jizhang.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.sollelor.jizhang.CZGlobal;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 接收微信返回的结果，交给 CZGlobal.wxapiCallback
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so getIntent() afterwards returns the redelivered one.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        WXAPICallback callback = ((CZGlobal) getApplication()).wxapiCallback;
        // With no callback registered the response is dropped, but the activity still finishes.
        if (callback != null) {
            callback.onResp(resp);
        }
        finish();
    }
}
