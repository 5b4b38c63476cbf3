/*
 * Result contract for HttpRequest, which calls onSuccess or onFailure once per reply; ErrorCode
 * tells which check failed.
 */
package cn.sollelor.jizhang.http;

import org.json.JSONObject;

public interface HttpRequestCallback {
    void onSuccess(JSONObject result);
    void onFailure(int errorCode, String msg);

    class ErrorCode{
        public static final int SIGN_ERROR = 1;
        public static final int SEND_FAIL = 2;
        public static final int DATA_ERROR = 3;
        public static final int RETURN_FAIL = 4;
        public static final int SERVER_RETURN_FAIL = 5;
    }
}
