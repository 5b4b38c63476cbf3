package cn.sollelor.jizhang;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.sollelor.jizhang.http.HttpRequest;
import cn.sollelor.jizhang.http.HttpRequestCallback;
import cn.sollelor.jizhang.prefs.UserPrefsHelper;
import cn.sollelor.jizhang.wxapi.WXEntryActivity;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Waits for the app (idles the paused main looper while okhttp's and the app's threads work), and
 * talks to the stand-in server (stubs/server) as the app or another device would.
 */
public class TestSupport {
    /** The codes the stand-in server "sends": one line "mobile code" each. */
    public static final String SMS_FILE = "target/stub-server/sms.txt";
    private static final AtomicLong MOBILES = new AtomicLong(System.nanoTime() % 10000000L);

    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** What the app's threads threw while the steps ran and for a second after: on a device, each one is a crash. */
    public static List<Throwable> crashesOf(Runnable steps) throws InterruptedException {
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            steps.run();
            Thread.sleep(1000);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        return crashes;
    }

    /** A mobile number no test has used yet. */
    public static String newMobile() {
        return String.format("139%08d", MOBILES.incrementAndGet() % 100000000L);
    }

    /** The last SMS code the stand-in sent to the mobile, as the phone would show it. */
    public static String smsCode(String mobile) throws Exception {
        List<String> lines = Files.readAllLines(Paths.get(SMS_FILE), StandardCharsets.UTF_8);
        for (int i = lines.size() - 1; i >= 0; i--) {
            String[] fields = lines.get(i).trim().split("\\s+");
            if (fields.length >= 2 && fields[0].equals(mobile)) {
                return fields[1];
            }
        }
        throw new AssertionError("no SMS code sent to " + mobile);
    }

    /** Sends the request and waits for the stand-in's reply; a failure fails the test with its message. */
    public static JSONObject call(HttpRequest request) throws Exception {
        CompletableFuture<JSONObject> reply = new CompletableFuture<>();
        request.request(new HttpRequestCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                reply.complete(result);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                reply.completeExceptionally(new AssertionError("request failed: " + errorCode + " " + msg));
            }
        });
        try {
            return reply.get(15, TimeUnit.SECONDS);
        } catch (java.util.concurrent.ExecutionException e) {
            throw (AssertionError) e.getCause();
        }
    }

    /**
     * Registers a new user on the stand-in with an SMS code and stores the login as the app does,
     * with the privacy terms agreed. The server gives the user one book, 默认账本, with its categories.
     */
    public static JSONObject newUser() throws Exception {
        String mobile = newMobile();
        HttpRequest getCode = new HttpRequest("https://api.ledger.example/api/user/getVerCode.php");
        getCode.addParams("mobile", mobile);
        call(getCode);
        HttpRequest login = new HttpRequest("https://api.bookkeeping.example/api/user/loginMobile.php");
        login.addParams("mobile", mobile);
        login.addParams("verCode", smsCode(mobile));
        JSONObject user = call(login);
        UserPrefsHelper prefs = new UserPrefsHelper(RuntimeEnvironment.getApplication());
        prefs.putLoginUserInfo(user);
        prefs.putAgreeProtocol(true);
        return user;
    }

    /** The first shown view under root whose text is the given one (a button, a list row, a dialog action). */
    public static View withText(View root, String text) {
        if (root.isShown() && root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view of this type under root, depth first (the field of an input dialog, a popup's list). */
    public static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = first(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the text under root as a finger would: the click goes to the nearest clickable view holding it. */
    public static void clickText(View root, String text) {
        View view = withText(root, text);
        if (view == null) {
            fail("no \"" + text + "\" on the screen");
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Taps the action or item with the given text in the dialog shown last (QMUIDialog, bottom sheet). */
    public static void clickInDialog(String text) {
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /** Taps a view (a nav item, a button) and lets the app handle it. */
    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Launches the activity that the given one asked to start, as the system would. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        return nextController(from, type).get();
    }

    /** As next, keeping the controller to move the screen through its lifecycle (stop, restart). */
    public static <T extends Activity> ActivityController<T> nextController(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + type.getSimpleName() + " to be started, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Does WeChat's part, step 1: WeChat (com.tencent.mm) is now installed on this device. */
    public static void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = weChat.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    /**
     * Does WeChat's part, step 2: the user allowed the login, and WeChat hands its reply to the app's
     * wxapi.WXEntryActivity through the SDK's own channel, as WeChat does.
     */
    public static void replyFromWeChat(String code, String state) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        resp.state = state;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        Application app = RuntimeEnvironment.getApplication();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        MMessageActV2.send(app, args);
        Intent intent = shadowOf(app).getNextStartedActivity();
        Robolectric.buildActivity(WXEntryActivity.class, intent).setup();
    }

    /** Starts the app and waits until the startup sync is done and the bottom nav shows. */
    public static MainActivity startMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("the bottom nav", () -> activity.findViewById(R.id.nav_item_home) != null);
        return activity;
    }
}
