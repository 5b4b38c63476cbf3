/*
 * Drives the shop tab and the shop pages under Robolectric and checks how each page's web view
 * client routes URLs. A link on an app scheme shows the missing-app dialog until its package is
 * installed through the shadow package manager; after that it starts that app's activity. A failed
 * main-frame load swaps in the bundled error page. Prompt commands sent from a page either reload
 * the shop or finish that page's activity.
 */
package cn.sollelor.jizhang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.webkit.JsPromptResult;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.sollelor.jizhang.ui.shop.ShopWebActivity;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Jobs 68-69: the shop tab and its pages; links to shopping apps go to those apps or say they are missing. */
@RunWith(RobolectricTestRunner.class)
public class ShopWebTest {

    @Test
    public void shopTabLoadsTheShopAndHandsAppLinksToTheirApps() throws Exception {
        // A logged-in user must exist before startMain, which waits for the startup sync.
        TestSupport.newUser();
        MainActivity main = TestSupport.startMain();
        TestSupport.click(main, R.id.nav_item_shop);
        WebView web = main.findViewById(R.id.webView);
        assertEquals("https://shop.example/daogou/", shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();

        String link = "taobao://item.taobao.com/item.htm?id=7";
        // Returning true means the web view does not load the app link itself.
        assertTrue(client.shouldOverrideUrlLoading(web, link));
        assertAppMissing("未安装淘宝，请先安装");

        // Once the package is installed, the same link is handed to the app instead of the dialog.
        installApp("com.taobao.taobao");
        client.shouldOverrideUrlLoading(web, link);
        Intent toApp = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.taobao.browser.BrowserActivity", toApp.getComponent().getClassName());
        // The scheme and "://" are dropped, so the app receives only
        // "item.taobao.com/item.htm?id=7".
        assertEquals("item.taobao.com/item.htm?id=7", toApp.getDataString());
        // This scheme's package was never installed, so it still gets the dialog; each scheme is
        // checked on its own.
        client.shouldOverrideUrlLoading(web, "mqq://im/chat?chat_type=wpa&uin=10001");
        assertAppMissing("未安装QQ，请先安装");

        // the shop cannot be reached: the error page is shown, and its button reloads the shop
        client.onReceivedError(web, mainFrame("https://shop.example/daogou/"), new WebResourceError() {
            // These error code and description values are what a failed host lookup reports.
            public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        });
        assertEquals("file:///android_asset/html/webViewError.html", shadowOf(web).getLastLoadedUrl());
        // The reload goes back to the shop's root URL, not to the error page that sent it.
        prompt(web, "cmd/reload");
        assertEquals("https://shop.example/daogou/", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void shopPagesOpenEachLinkAsAPage() throws Exception {
        TestSupport.newUser();
        MainActivity main = TestSupport.startMain();
        TestSupport.click(main, R.id.nav_item_shop);
        WebView tab = main.findViewById(R.id.webView);
        // A shop link clicked in the tab is not loaded there; it starts a ShopWebActivity.
        shadowOf(tab).getWebViewClient().shouldOverrideUrlLoading(tab, "https://shop.example/daogou/list?c=3");

        ShopWebActivity page = TestSupport.next(main, ShopWebActivity.class);
        WebView web = page.findViewById(R.id.webView);
        assertEquals("https://shop.example/daogou/list?c=3", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://shop.example/daogou/item?id=9");
        // Each link inside a shop page opens another ShopWebActivity on top of the previous one.
        ShopWebActivity item = TestSupport.next(page, ShopWebActivity.class);
        WebView itemWeb = item.findViewById(R.id.webView);
        assertEquals("https://shop.example/daogou/item?id=9", shadowOf(itemWeb).getLastLoadedUrl());

        shadowOf(itemWeb).getWebViewClient().shouldOverrideUrlLoading(itemWeb, "weixin://dl/business/?t=abc");
        assertAppMissing("未安装微信，请先安装");

        // The back command finishes only the page that sent it, and the page beneath stays open.
        prompt(itemWeb, "cmd/back");
        assertTrue(item.isFinishing());
        assertTrue(!page.isFinishing());
    }

    /**
     * The package manager only needs to report the package name for the app to treat the app as
     * installed.
     */
    static void installApp(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** The app's 未安装… dialog is shown; the user closes it. Nothing was started. */
    static void assertAppMissing(String message) {
        // The dialog is posted to the main looper, so the looper must idle before the dialog is
        // looked up.
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(TestSupport.withText(dialog.getWindow().getDecorView(), message) != null);
        TestSupport.clickInDialog("确定");
        assertTrue(!dialog.isShowing());
        // The call takes the next started intent off the queue, so null shows that the dialog path
        // started nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The page calls prompt(command), as the shop's pages and the error page do. */
    static void prompt(WebView web, String command) {
        // The callback does nothing because these checks never observe a confirm or cancel.
        JsPromptResult result = new JsPromptResult(r -> { });
        // The command is passed as the prompt message with an empty default value. A true return
        // means the chrome client handled it.
        assertTrue(shadowOf(web).getWebChromeClient().onJsPrompt(web, web.getUrl(), command, "", result));
        ShadowLooper.idleMainLooper();
    }

    /**
     * The request is marked as a main-frame GET with no headers, no redirect and no gesture.
     */
    static WebResourceRequest mainFrame(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }
}
