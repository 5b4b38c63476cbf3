/*
 * Shows a web page from the "url" extra under the shared action bar, titled from the "title" extra
 * and then from each page's own title. Every link navigation opens a new WebActivity instead of
 * loading in place. A page's file input opens the image gallery picker; the pending WebView
 * callback waits in mUploadMessageAboveL until onActivityResult answers it with the picked URIs or
 * null.
 */
package cn.sollelor.jizhang.ui;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import cn.sollelor.jizhang.R;
import cn.sollelor.jizhang.util.StatusBarHelper;

public class WebActivity extends AppCompatActivity {
    private static final int FILE_CHOOSER_RESULT_CODE = 10000;

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        StatusBarHelper.translucent(this);
        StatusBarHelper.setViewPaddingTop(this, findViewById(R.id.action_bar));

        // Created after setContentView, since it finds the action bar views in this layout.
        ActionBarManager actionBarManager = new ActionBarManager(this);

        //获取传入参数
        Intent intent = getIntent();
        String pageTitle = intent.getStringExtra("title");
        String pageUrl = intent.getStringExtra("url");

        if (pageTitle != null) {
            actionBarManager.setTitle(pageTitle);
        }

        webView = findViewById(R.id.webView);

        //网页设置
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // JavaScript and DOM storage are on and the HTTP cache is skipped, so each load fetches
        // from the network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);//开启本地DOM存储
        webView.setBackgroundColor(getColor(R.color.content_bg));

        //网址跳转
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true keeps this WebView from loading the URL; the new activity gets no
                // title extra, so its bar shows the page title once onReceivedTitle fires.
                super.shouldOverrideUrlLoading(view, url);
                Intent webIntent = new Intent(WebActivity.this, WebActivity.class);
                webIntent.putExtra("url", url);
                startActivity(webIntent);
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Replaces any title passed in the intent once the page reports its own.
                actionBarManager.setTitle(title);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true below means this activity must answer the callback, so it is kept
                // until the picker returns.
                mUploadMessageAboveL = filePathCallback;

                //从相册选择图片
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                Intent destIntent = Intent.createChooser(intent, null);
                startActivityForResult(destIntent, FILE_CHOOSER_RESULT_CODE);

                return true;
            }
        });

        if (pageUrl != null) {
            webView.loadUrl(pageUrl);
        }

    }

    //文件上传
    private ValueCallback<Uri[]> mUploadMessageAboveL;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, or a result with no pending callback, are passed over.
        if (requestCode == FILE_CHOOSER_RESULT_CODE && mUploadMessageAboveL != null) {
            onActivityResultAboveL(requestCode, resultCode, data);
        }
    }

    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {

        if (requestCode != FILE_CHOOSER_RESULT_CODE || mUploadMessageAboveL == null)
            return;

        // Stays null on cancel or when no data comes back, which the WebView reads as no file
        // chosen.
        Uri[] results = null;

        //checking if response is positive
        if (resultCode == RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();

                // Multiple picks arrive as ClipData, one URI per item.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }

                // A single data URI, when present, replaces any ClipData array; one gallery pick
                // gives a one-element array.
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }

        mUploadMessageAboveL.onReceiveValue(results);
        // Cleared so a later result cannot answer a callback that was already used.
        mUploadMessageAboveL = null;
    }
}
