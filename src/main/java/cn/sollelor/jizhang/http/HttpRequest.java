/*
 * Builds one signed JSON POST request, sends it and reports the result through an
 * HttpRequestCallback. The constructors fill the params object with a timestamp and a nonce, and
 * also the stored token when a user is logged in. Callers then add their own fields and call
 * request once. request signs the params and posts them asynchronously with OkHttp. The inner
 * callback checks the HTTP status, the server's return_code and, when signing is on, the reply's
 * signature before passing the parsed JSON on. The same makeSign and getUrlData rules sign the
 * outgoing params and verify the incoming reply.
 */
package cn.sollelor.jizhang.http;

import android.content.Context;

import cn.sollelor.jizhang.prefs.UserPrefsHelper;
import cn.sollelor.jizhang.util.Logger;
import cn.sollelor.jizhang.util.MD5Util;
import cn.sollelor.jizhang.util.Utils;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequest {

    private String url;
    private JSONObject params = new JSONObject();
    private HttpRequestCallback mRequestCallback;
    /**
     * This flag is read both when the request is signed and when the reply is verified, so
     * isSign(false) must be called before request.
     */
    private boolean isSign = true;
    private Context context;

    public HttpRequest(String url){
        this.url = url;
        Logger.i("HttpRequest", url);
        addParams("time", Utils.dateFormat());
        addParams("noncestr", Utils.getNonceStr());
    }

    /**
     * The token is added only when the stored login flag is true; otherwise the request carries
     * just time and noncestr.
     */
    public HttpRequest(String url,Context context){
        this(url);
        this.context = context;
        UserPrefsHelper userPrefsHelper = new UserPrefsHelper(context);
        if(userPrefsHelper.getUserIsLogin()){
            addParams("token",userPrefsHelper.getUserToken());
        }
    }
    public void isSign(boolean isSign){
        this.isSign = isSign;
    }

    /**
     * JSONObject.put replaces an earlier value under the same key. A JSONException is only
     * printed, so that field is left out of the request.
     */
    public void addParams(String key, Object value) {
        try {
            params.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void request(HttpRequestCallback requestCallback) {
        mRequestCallback = requestCallback;
        // The sign is computed before it is put into params, and getUrlData skips the "sign" key,
        // so the sign never covers itself.
        if (isSign)
            addParams("sign", makeSign(params));

        // 日志中隐藏用户 token
        String logText = params.toString();
        String token = params.optString("token", "");
        if (token.length() > 0) {
            // Every occurrence of the token text in this log copy becomes "***". The body below is
            // built from params again and keeps the real token.
            logText = logText.replace(token, "***");
        }
        Logger.i("TAG", "request: "+ logText);
        //发送请求

        final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(JSON,params.toString());

        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        // enqueue returns at once, and okhttpCallBack runs later on an OkHttp worker thread, not
        // on the caller's thread.
        client.newCall(request).enqueue(new okhttpCallBack());// 异步


    }

    /**
     * Each outcome leads to exactly one callback call: onSuccess, or onFailure with SEND_FAIL,
     * RETURN_FAIL, SERVER_RETURN_FAIL, SIGN_ERROR or DATA_ERROR.
     */
    private class okhttpCallBack implements Callback{

        @Override
        public void onFailure(Call call, IOException e) {
            Logger.i("TAG", "onFailure: "+e.getMessage());
            // 发送失败
            mRequestCallback.onFailure(HttpRequestCallback.ErrorCode.SEND_FAIL,"网络错误");
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            // isSuccessful is true only for status 200–299, so for example a 404 reports
            // RETURN_FAIL with "code:404". The unread body is closed here.
            if (!response.isSuccessful()){
                //返回非 200 或 300 的code
                Logger.i("TAG", "onResponse:"+"返回非 200 或 300 ");
                mRequestCallback.onFailure(HttpRequestCallback.ErrorCode.RETURN_FAIL,"code:"+response.code());
                response.close();
                return;
            }

            // string() reads the whole body and closes it, so it can be called only once.
            String result = response.body().string();
            Logger.i("TAG", "onResponse: "+result);
            try {
                JSONObject jResult = new JSONObject(result);
                // A missing return_code throws JSONException, which is reported below as
                // DATA_ERROR.
                if (jResult.getString("return_code").equals("FAIL")){
                    mRequestCallback.onFailure(HttpRequestCallback.ErrorCode.SERVER_RETURN_FAIL, jResult.getString("return_msg"));
                    Logger.i("return："+jResult.getString("return_msg"));
                    return;
                }
                //如果isSign=true，验证签名
                if (isSign){
                    if (jResult.isNull("sign")){
                        mRequestCallback.onFailure(HttpRequestCallback.ErrorCode.SIGN_ERROR, "签名错误");
                        return;
                    }
                    // The returned sign must equal a sign recomputed over the reply's own
                    // top-level scalar fields, using the same rules as for the request.
                    if (!jResult.getString("sign").equals(makeSign(jResult))){
                        Logger.i("TAG", "Sign: "+makeSign(jResult));
                        mRequestCallback.onFailure(HttpRequestCallback.ErrorCode.SIGN_ERROR, "签名错误");
                        return;
                    }
                }
                mRequestCallback.onSuccess(jResult);//返回有效值
            } catch (JSONException e) {
                mRequestCallback.onFailure(HttpRequestCallback.ErrorCode.DATA_ERROR,"返回结果格式错误");// 转换错误
                e.printStackTrace();
            }

        }
    }

    /**
     * For params time=t, noncestr=n and token=k, the string is "noncestr=n&time=t&token=k&salt="
     * followed by makeSalt's result. Its MD5 hex is then upper-cased.
     */
    private String makeSign(JSONObject paramsJson) {

        String stringSignTemp = getUrlData(paramsJson) + "&salt=" + makeSalt(paramsJson);
        String signValue = MD5Util.getStringMD5(stringSignTemp);
        return signValue.toUpperCase();
    }

    /**
     * A top-level value is kept only if it is not a JSONObject or JSONArray, its key is not "sign"
     * in any letter case, and its text is not empty. Numbers and booleans use toString, so 1
     * becomes "1".
     */
    private String getUrlData(JSONObject paramJson) {
        Map<String, String> paramMap = new TreeMap<>();// 自动按字典排序，等同于 ksort()
        Iterator<String> it = paramJson.keys();
        while(it.hasNext()){
            String key = it.next();// 获得key
            try {
                Object value = paramJson.get(key);
                String str = value.toString();
                if (!(value instanceof JSONObject)
                        && !(value instanceof JSONArray)
                        && !key.equalsIgnoreCase("sign")
                        && str.length() > 0
                    ){
                    paramMap.put(key, str);
                }
            }catch (JSONException e){
                e.printStackTrace();
            }
        }

        StringBuffer buffer = new StringBuffer();
        for(Map.Entry<String, String> param : paramMap.entrySet()) {
            buffer.append(param.getKey())
                    .append("=")
                    .append(param.getValue())
                    .append("&");
        }

        // This drops the trailing "&"; an empty map leaves the string empty.
        if (buffer.length() > 1){
            buffer.deleteCharAt(buffer.length() - 1);
        }
        return buffer.toString();
    }

    //注意的是salt不参与上面的业务字段进行签名
    private String makeSalt(JSONObject paramJSON) {

        return "";
    }
}
