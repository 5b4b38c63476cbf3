package cn.sollelor.jizhang;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import cn.sollelor.jizhang.http.HttpRequest;
import cn.sollelor.jizhang.prefs.UserPrefsHelper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.imageio.ImageIO;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Steps of the me tab's tests that TestSupport does not take: the me tab, a WeChat user, the stand-in's settings. */
class UiSteps {

    /** A new user (TestSupport.newUser) starts the app and opens the me tab. */
    static MainActivity meTab() {
        MainActivity main = TestSupport.startMain();
        TestSupport.click(main, R.id.nav_item_me);
        return main;
    }

    /** A new user without a mobile: one who signed in with WeChat, stored as the app does. */
    static JSONObject newWeChatUser() throws Exception {
        HttpRequest login = new HttpRequest("https://api.ledger.example/api/user/loginWX.php");
        login.addParams("code", "wx-" + TestSupport.newMobile());
        JSONObject user = TestSupport.call(login);
        UserPrefsHelper prefs = new UserPrefsHelper(RuntimeEnvironment.getApplication());
        prefs.putLoginUserInfo(user);
        prefs.putAgreeProtocol(true);
        return user;
    }

    static View screen(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    static String text(Activity activity, int id) {
        ShadowLooper.idleMainLooper();
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The value shown on the right of the settings row titled title. */
    static String rowValue(Activity activity, String title) {
        View row = (View) TestSupport.withText(screen(activity), title).getParent().getParent();
        return ((TextView) row.findViewById(R.id.item_value_text)).getText().toString();
    }

    /** Waits for the app (a server reply) to start a screen, then launches it. */
    static <T extends Activity> ActivityController<T> waitForNext(Activity from, Class<T> type) {
        TestSupport.waitFor(type.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        return TestSupport.nextController(from, type);
    }

    /** Hands the finished child's result to the activity that started it for a result. */
    static void returnResult(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /** The user leaves the screen and comes back to it. */
    static void comeBack(ActivityController<? extends Activity> screen) {
        screen.pause().stop().restart().start().resume();
        ShadowLooper.idleMainLooper();
    }

    /** A small JPEG, as uCrop writes one. */
    static byte[] smallJpeg() throws IOException {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                image.setRGB(x, y, x < 8 ? 0xFF5722 : 0x43A047);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    /** What the URL serves, as a browser would fetch it. */
    static byte[] download(String url) throws IOException {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(200, response.code());
            return response.body().bytes();
        }
    }

    /** Whether the stand-in still takes the token (another device of the user asking for its profile). */
    static boolean serverTakesToken(String token) throws Exception {
        HttpRequest request = new HttpRequest("https://api.ledger.example/api/user/modifyInfo.php");
        request.addParams("token", token);
        try {
            TestSupport.call(request);
            return true;
        } catch (AssertionError refused) {
            return false;
        }
    }

    /** The stand-in's tools/update/ setting: the version it offers (0: the app's own). */
    static void serverOffersVersion(int versionCode) throws IOException {
        Path settings = Paths.get("target/stub-server/update.properties");
        if (versionCode == 0) {
            Files.deleteIfExists(settings);
        } else {
            Files.write(settings, ("versionCode=" + versionCode + "\n").getBytes(StandardCharsets.UTF_8));
        }
    }
}
