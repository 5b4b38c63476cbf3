/*
 * Robolectric tests of the me tab and the pages reached from it. They cover the user's name, id
 * and days used, the rate and feedback links, the about page and its lists, the update check and
 * download, WebActivity's title, link and file-input handling, and refilling a SettingListView.
 * Each flow first makes a new user with TestSupport.newUser, then reaches screens through
 * UiSteps.meTab and about(). loaded() reads the last URL a WebActivity's WebView loaded once
 * posted work has run.
 */
package cn.sollelor.jizhang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.sollelor.jizhang.prefs.UserPrefsHelper;
import cn.sollelor.jizhang.ui.WebActivity;
import cn.sollelor.jizhang.ui.me.MeAboutActivity;
import cn.sollelor.jizhang.ui.user.UserInfoActivity;
import cn.sollelor.jizhang.view.SettingListView;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Jobs 46-50 and 70: the me tab, rate and feedback, about and updates, a web page. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    @Test
    public void meTabShowsTheUserAndDaysUsed() throws Exception {
        JSONObject user = TestSupport.newUser();
        // the stand-in registers users now; this one registered 9 days and 2 hours ago: the tenth day of use
        long registered = System.currentTimeMillis() - (9 * 24 + 2) * 3600_000L;
        // The register time is written in local time as yyyy-MM-dd HH:mm:ss before the me tab is
        // built, so the tab counts from it.
        new UserPrefsHelper(RuntimeEnvironment.getApplication())
                .putUserRegisterDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(registered)));
        MainActivity main = UiSteps.meTab();

        assertEquals(user.getString("nicename"), UiSteps.text(main, R.id.user_nick_name));
        assertEquals("ID：" + user.getString("uid"), UiSteps.text(main, R.id.user_id));
        // The day of registration counts as day one, so 9 days and 2 hours give 10 days.
        assertEquals("10天", UiSteps.text(main, R.id.me_use_days));
        assertNotNull(((ImageView) main.findViewById(R.id.user_avatar)).getDrawable());

        // The avatar and the info row both lead to UserInfoActivity.
        TestSupport.click(main, R.id.user_avatar);
        TestSupport.next(main, UserInfoActivity.class);
        TestSupport.click(main, R.id.user_info_wrap);
        TestSupport.next(main, UserInfoActivity.class);
    }

    @Test
    public void rateOpensTheStoreAndFeedbackItsPage() throws Exception {
        TestSupport.newUser();
        MainActivity main = UiSteps.meTab();

        TestSupport.clickText(UiSteps.screen(main), "去评价");
        // Rating sends an ACTION_VIEW intent with a store URI for this package. It must carry
        // FLAG_ACTIVITY_NEW_TASK.
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=cn.sollelor.jizhang", store.getDataString());
        assertTrue((store.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        TestSupport.clickText(UiSteps.screen(main), "意见反馈");
        WebActivity feedback = TestSupport.next(main, WebActivity.class);
        // The feedback page is loaded with product and colour query parameters.
        assertEquals("http://www.vendor.example/b/feedback/?product=1&submit_bg=ff5722&submit_color=ffffff", loaded(feedback));
    }

    @Test
    public void aboutShowsTheVersionAndTheLists() throws Exception {
        TestSupport.newUser();
        MeAboutActivity about = about();
        assertEquals("Version 1.0", UiSteps.text(about, R.id.version));

        TestSupport.clickText(UiSteps.screen(about), "个人信息收集清单");
        WebActivity list = TestSupport.next(about, WebActivity.class);
        assertEquals("file:///android_asset/html/collect_message.html", loaded(list));
        // The listed page must really exist in the assets and mention phone numbers, not just be
        // named in the URL.
        try (InputStream page = list.getAssets().open("html/collect_message.html")) {
            assertTrue(new String(page.readAllBytes(), "UTF-8").contains("手机号"));
        }
        TestSupport.clickText(UiSteps.screen(about), "第三方信息共享清单");
        assertEquals("https://docs.vendor.example/doc/app/privacy_shared.html", loaded(TestSupport.next(about, WebActivity.class)));
    }

    @Test
    public void checkForUpdatesDownloadsOnlyANewerVersion() throws Exception {
        TestSupport.newUser();
        MeAboutActivity about = about();

        TestSupport.clickText(UiSteps.screen(about), "检查更新");
        // The server offers no newer version at first, so the check ends in a toast and no
        // download.
        TestSupport.waitFor("无需更新", () -> "无需更新".equals(ShadowToast.getTextOfLatestToast()));

        // Version 2 is above the app's 1.0, so the check must toast the start of a download and
        // queue exactly one DownloadManager request. The finally block puts the offer back to 0 so
        // later tests see no update even when an assertion fails.
        UiSteps.serverOffersVersion(2);
        try {
            TestSupport.clickText(UiSteps.screen(about), "检查更新");
            TestSupport.waitFor("the download", () -> "开始下载，可在通知中心查看进度".equals(ShadowToast.getTextOfLatestToast()));
            ShadowDownloadManager downloads = shadowOf((DownloadManager) about.getSystemService(Context.DOWNLOAD_SERVICE));
            TestSupport.waitFor("the download request", () -> downloads.getRequestCount() == 1);
        } finally {
            UiSteps.serverOffersVersion(0);
        }
    }

    @Test
    public void webPageTakesItsTitleOpensLinksAndPicksFiles() throws Exception {
        TestSupport.newUser();
        MeAboutActivity about = about();
        TestSupport.clickText(UiSteps.screen(about), "隐私政策");
        WebActivity page = TestSupport.next(about, WebActivity.class);
        WebView web = page.findViewById(R.id.webView);
        assertEquals("https://docs.vendor.example/doc/app/privacy.html", loaded(page));

        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        // Calling the chrome client directly shows that a received page title becomes the
        // action-bar title.
        chrome.onReceivedTitle(web, "隐私政策");
        assertEquals("隐私政策", UiSteps.text(page, R.id.action_bar_title));

        // Returning true means the app takes over the link. It opens it in a new WebActivity
        // rather than in this WebView.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://docs.vendor.example/doc/app/terms.html"));
        assertEquals("https://docs.vendor.example/doc/app/terms.html", loaded(TestSupport.next(page, WebActivity.class)));

        // the page's file input: the app opens the album, and the picked image goes back to the page
        Uri[][] picked = new Uri[1][];
        // A one-element array lets the lambda hand back what the page receives.
        ValueCallback<Uri[]> input = value -> picked[0] = value;
        // Returning true means the app keeps the callback and must answer it later.
        assertTrue(chrome.onShowFileChooser(web, input, null));
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps an ACTION_PICK intent.
        assertEquals(Intent.ACTION_PICK, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        Uri image = Uri.parse("content://media/external/images/media/31");
        // Delivering RESULT_OK with one image URI must reach the page's callback as a one-element
        // array.
        shadowOf(page).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(image));
        assertEquals(1, picked[0].length);
        assertEquals(image, picked[0][0]);
    }

    /** A settings list filled again (as the profile's is on each return) holds only the new items, as given. */
    @Test
    public void settingListFilledAgainShowsOnlyTheNewItems() {
        // The activity serves only as a context for the parent layout and the list.
        MeAboutActivity screen = Robolectric.buildActivity(MeAboutActivity.class).setup().get();
        LinearLayout parent = new LinearLayout(screen);
        SettingListView list = new SettingListView(screen, parent);
        list.addStringItem("头像", "备注", null, "", null, true);
        list.addStringItem("ID");
        // reload clears what was added before, so only the item added after it may remain.
        list.reload();
        list.addStringItem("昵称", null, "橙子", null, null, false);

        assertEquals(1, parent.getChildCount());
        View item = parent.getChildAt(0);
        // Nothing carries over from the cleared items: the remaining row hides its memo and image
        // views and has no click listener.
        assertEquals(View.GONE, item.findViewById(R.id.item_memo).getVisibility());
        assertEquals(View.GONE, item.findViewById(R.id.item_value_img).getVisibility());
        assertFalse(item.hasOnClickListeners());
    }

    /** From the me tab, the user taps 关于. */
    private static MeAboutActivity about() {
        MainActivity main = UiSteps.meTab();
        // The me tab stays the opener, so the about page is read from its next started activity.
        TestSupport.clickText(UiSteps.screen(main), "关于");
        return TestSupport.next(main, MeAboutActivity.class);
    }

    static String loaded(Activity webScreen) {
        // The WebView load is posted, so the main looper is idled before reading the URL.
        ShadowLooper.idleMainLooper();
        return shadowOf((WebView) webScreen.findViewById(R.id.webView)).getLastLoadedUrl();
    }
}
