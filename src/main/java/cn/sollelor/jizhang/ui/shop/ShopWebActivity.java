/*
 * Shows the web page named by the "url" extra and treats each link clicked in it as a new screen.
 * http, https and scheme-less links open another ShopWebActivity on top, app schemes go to the
 * AppUtils helpers, and any other scheme is dropped because the handler always returns true. Load
 * errors swap in a bundled error page through one of two error callbacks chosen by platform level.
 * The page can send prompts: "cmd/back" closes this screen, "cmd/reload" reloads the original URL,
 * and any other "cmd/" command is acknowledged with no dialog.
 */
package cn.sollelor.jizhang.ui.shop;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import cn.sollelor.jizhang.R;
import cn.sollelor.jizhang.util.AppUtils;

public class ShopWebActivity extends AppCompatActivity {

    private WebView webView;
    /**
     * URL from the launching intent, kept so "cmd/reload" returns to the first page even after the
     * error page has replaced it.
     */
    private String mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_web);

        WebSettings webSettings;
        webView = findViewById(R.id.webView);
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // 设置缓存
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 设置 DOM storage 可用
        webSettings.setDomStorageEnabled(true);

        // Fills the area behind the page with the app's content background color while loading or
        // where the page is transparent.
        webView.setBackgroundColor(getColor(R.color.content_bg));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // 取得协议名
                String scheme;
                int i = url.indexOf("://");
                // Scheme is the text before the first "://"; with no "://" indexOf gives -1 and
                // the scheme is empty, which the next test treats like http.
                scheme = url.substring(0, i < 0 ? 0 : i);
                // 根据协议名判断要加载的内容
                if (scheme.equalsIgnoreCase("http") ||
                        scheme.equalsIgnoreCase("https") ||
                        scheme.length() == 0) {
                    // Each web link stacks a new activity instead of navigating in place, so the
                    // back key leaves one page at a time.
                    Intent intent = new Intent(ShopWebActivity.this, ShopWebActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                } else if (scheme.equalsIgnoreCase("taobao")) {
                    AppUtils.goTaobao(ShopWebActivity.this, url.substring(scheme.length() + 3));
                } else if (scheme.equalsIgnoreCase("openApp.jdMobile")) {
                    AppUtils.goJD(ShopWebActivity.this, url);
                } else if (scheme.equalsIgnoreCase("pinduoduo")) {
                    AppUtils.goPdd(ShopWebActivity.this, url);
                } else if (scheme.equalsIgnoreCase("snssdk1128")) {
                    AppUtils.goDY(ShopWebActivity.this, url);
                } else if (scheme.equalsIgnoreCase("imeituan")) {
                    AppUtils.goMeiTuan(ShopWebActivity.this, url);
                } else if (scheme.equalsIgnoreCase("weixin")) {
                    AppUtils.goWeiXin(ShopWebActivity.this, url);
                } else if (scheme.equalsIgnoreCase("mqq")) {
                    AppUtils.goQQ(ShopWebActivity.this, url);
                }

                // Returning true for every URL keeps this WebView on its first page; a scheme
                // matched by no branch is silently ignored.
                return true;
            }

            // This request-based callback exists only on API 23 and up, where it reacts to
            // failures of the main page and ignores failed sub-resources.
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // 加载错误的界面
                if (request.isForMainFrame()) {
                    webView.loadUrl("file:///android_asset/html/webViewError.html");
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // On API 23 and up the request-based callback above handles errors, so this older
                // one returns early to avoid loading the error page twice.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    return;
                }
                // 加载错误的界面
                webView.loadUrl("file:///android_asset/html/webViewError.html");
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                // 处理网页发出的 cmd/ 指令
                if (message.equals("cmd/back")) {
                    // finish() closes only this activity; a page opened from another
                    // ShopWebActivity returns to that one.
                    finish();
                    result.confirm("");
                    return true;
                }
                if (message.equals("cmd/reload")) {
                    webView.loadUrl(mUrl);
                    result.confirm("");
                    return true;
                }
                // Uses at least four characters, so a bare "cmd/" is acknowledged here too, unlike
                // in ShopFragment.
                if (message.length() >= 4 && message.substring(0, 4).equals("cmd/")) {
                    result.confirm("");
                    return true;
                }
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
        });

        // Read after the clients are installed but before loading, so mUrl is set before any
        // "cmd/reload" prompt can arrive.
        mUrl = getIntent().getStringExtra("url");
        webView.loadUrl(mUrl);

        // Gives the WebView focus so the page receives key and text input.
        webView.requestFocus();
    }

}
