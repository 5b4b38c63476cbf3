/*
 * Hosts a shop page in a WebView with JavaScript and DOM storage on and hands every link clicked
 * there to something else. Links whose scheme names a shopping or messaging app go to the matching
 * AppUtils helper, and all others open a ShopWebActivity with the link in its "url" extra, so this
 * view stays on the start page. Main-frame load failures show a bundled error page. The page can
 * send "cmd/" prompts: "cmd/reload" reloads mUrl, and other commands are acknowledged with no
 * dialog.
 */
package cn.sollelor.jizhang.ui.shop;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;

import cn.sollelor.jizhang.R;
import cn.sollelor.jizhang.util.AppUtils;
import cn.sollelor.jizhang.util.StatusBarHelper;

public class ShopFragment extends Fragment {

    private View root;
    private WebView mWebView;
    /**
     * Start page, loaded once the clients are set and again on a "cmd/reload" prompt.
     */
    private String mUrl = "https://shop.example/daogou/";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_shop, container, false);

        StatusBarHelper.setViewPaddingTop(getContext(), root.findViewById(R.id.fragment_shop));

        WebSettings webSettings;
        mWebView = root.findViewById(R.id.webView);
        webSettings = mWebView.getSettings();
        // 启用javascript
        webSettings.setJavaScriptEnabled(true);
        // 设置缓存
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 设置 DOM storage 可用
        webSettings.setDomStorageEnabled(true);

        // 透明背景
        mWebView.setBackgroundColor(0x00FFFFFF);
        // Returning true for every URL means this WebView never navigates itself; each link goes
        // to an app helper or to a new ShopWebActivity.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // 取得协议名
                String scheme;
                int i = url.indexOf("://");
                // Scheme is the text before the first "://"; with no "://" indexOf gives -1 and
                // the scheme becomes empty, which falls to the last branch.
                scheme = url.substring(0, i < 0 ? 0 : i);

                if (scheme.equalsIgnoreCase("taobao")) {
                    AppUtils.goTaobao(getContext(), url.substring(scheme.length() + 3));
                } else if (scheme.equalsIgnoreCase("openApp.jdMobile")) {
                    AppUtils.goJD(getContext(), url);
                } else if (scheme.equalsIgnoreCase("pinduoduo")) {
                    AppUtils.goPdd(getContext(), url);
                } else if (scheme.equalsIgnoreCase("snssdk1128")) {
                    AppUtils.goDY(getContext(), url);
                } else if (scheme.equalsIgnoreCase("imeituan")) {
                    AppUtils.goMeiTuan(getContext(), url);
                } else if (scheme.equalsIgnoreCase("weixin")) {
                    AppUtils.goWeiXin(getContext(), url);
                } else if (scheme.equalsIgnoreCase("mqq")) {
                    AppUtils.goQQ(getContext(), url);
                } else {
                    // Reached by http, https, URLs with no scheme and any scheme not listed above.
                    Intent intent = new Intent(getContext(), ShopWebActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
                return true;
            }

            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // 加载错误的界面
                if (request.isForMainFrame()) {
                    mWebView.loadUrl("file:///android_asset/html/webViewError.html");
                }
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {

            // 处理网页发出的 cmd/ 指令
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                // Confirming the result and returning true consumes the prompt, so no dialog
                // appears and the page's prompt() call returns an empty string.
                if (message.equals("cmd/reload")) {
                    mWebView.loadUrl(mUrl);
                    result.confirm("");
                    return true;
                }
                // Needs more than four characters, so a bare "cmd/" goes to the default prompt
                // handling while "cmd/x" is acknowledged.
                if (message.length() > 4 && message.substring(0, 4).equals("cmd/")) {
                    result.confirm("");
                    return true;
                }
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
        });
        // Loaded only after both clients are in place, so the first page's links, errors and
        // prompts already go through them.
        mWebView.loadUrl(mUrl);

        return root;
    }

}
