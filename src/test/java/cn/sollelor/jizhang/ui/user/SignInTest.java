/*
 * Exercises registration, sign-in by SMS code, password and external-app login, sign-out, and
 * startup sync by driving real activities under Robolectric and following each started intent with
 * next. openLogin stores the agreement flag and builds MainActivity, which here starts the mobile
 * login screen. Each successful login ends in startedMain, which checks that MainActivity was
 * started with NEW_TASK and CLEAR_TASK and waits for its bottom nav. Results are then read back
 * from UserPrefsHelper, BookDao and CategoryDao. Steps that wait on the server poll with waitFor
 * on a started intent, a finishing activity or the latest toast.
 */
package cn.sollelor.jizhang.ui.user;

import static cn.sollelor.jizhang.TestSupport.clickInDialog;
import static cn.sollelor.jizhang.TestSupport.next;
import static cn.sollelor.jizhang.TestSupport.waitFor;
import static cn.sollelor.jizhang.TestSupport.click;
import static cn.sollelor.jizhang.TestSupport.clickText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.sollelor.jizhang.MainActivity;
import cn.sollelor.jizhang.R;
import cn.sollelor.jizhang.TestSupport;
import cn.sollelor.jizhang.database.BookDao;
import cn.sollelor.jizhang.database.CategoryDao;
import cn.sollelor.jizhang.http.HttpRequest;
import cn.sollelor.jizhang.prefs.UserPrefsHelper;
import cn.sollelor.jizhang.ui.WebActivity;
import cn.sollelor.jizhang.util.DSAccountBook;
import cn.sollelor.jizhang.util.DSCategory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Signing in and out (JOBS.md 51-55, 64, 66) from the app's start, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private static LoginMobileActivity openLogin() {
        // Stored before MainActivity is built, so its start-up already sees the agreement as
        // given.
        new UserPrefsHelper(RuntimeEnvironment.getApplication()).putAgreeProtocol(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return next(main, LoginMobileActivity.class);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Waits for the activity to ask for the next screen. */
    private static void waitForStart(Activity activity) {
        // peekNextStartedActivity leaves the intent queued, so next can still consume it
        // afterwards.
        waitFor("a screen to be started", () -> shadowOf(activity).peekNextStartedActivity() != null);
    }

    private static MainActivity loginWithCode(LoginMobileActivity login, String mobile) throws Exception {
        type(login, R.id.login_mobile_number, mobile);
        ((CheckBox) login.findViewById(R.id.login_mobile_agreement_checkbox)).setChecked(true);
        // Asking for a code moves on to the code screen once the server has accepted the number.
        login.findViewById(R.id.login_mobile_getVerCode).performClick();
        waitForStart(login);
        LoginMobileVercodeActivity code = next(login, LoginMobileVercodeActivity.class);
        // The code typed is the one TestSupport.smsCode gives for the same mobile, so the login
        // succeeds.
        type(code, R.id.login_vercode_edittext, TestSupport.smsCode(mobile));
        code.findViewById(R.id.login_vercode_login).performClick();
        waitForStart(code);
        return startedMain(code);
    }

    private static MainActivity startedMain(Activity from) {
        // Both flags together clear the login screens and start MainActivity in a fresh task, so
        // back does not return to login.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                shadowOf(from).peekNextStartedActivity().getFlags());
        MainActivity main = next(from, MainActivity.class);
        // The test waits until the bottom nav exists before any view of main is read.
        waitFor("the bottom nav", () -> main.findViewById(R.id.nav_item_home) != null);
        return main;
    }

    private static String bookName(MainActivity main) {
        return ((TextView) main.findViewById(R.id.home_top_book_name)).getText().toString();
    }

    private static UserInfoActivity openProfile(MainActivity main) {
        click(main, R.id.nav_item_me);
        click(main, R.id.user_info_wrap);
        return next(main, UserInfoActivity.class);
    }

    @Test
    public void smsCodeRegistersAndShowsTheNewBook() throws Exception {
        // The mobile has never been used, so the code login registers a new account. The home then
        // shows the default book that the new account receives.
        String mobile = TestSupport.newMobile();
        MainActivity main = loginWithCode(openLogin(), mobile);

        assertEquals("默认账本", bookName(main));
        assertEquals(mobile, new UserPrefsHelper(main).getUserMobile());
    }

    @Test
    public void passwordIsSetChangedAndLogsIn() throws Exception {
        JSONObject user = TestSupport.newUser();
        MainActivity home = TestSupport.startMain();
        click(home, R.id.nav_item_me);
        click(home, R.id.user_info_wrap);
        ActivityController<UserInfoActivity> profileScreen = TestSupport.nextController(home, UserInfoActivity.class);
        UserInfoActivity profile = profileScreen.get();

        clickText(profile.findViewById(R.id.setting_list2), "设置密码");
        // The profile is paused and stopped by hand while the password screen is on top.
        // Restarting it later lets its list show 修改密码 in place of 设置密码.
        profileScreen.pause().stop();
        UserChangePasswordActivity set = next(profile, UserChangePasswordActivity.class);
        type(set, R.id.new_pwd, "first#1");
        type(set, R.id.new_pwd2, "first#1");
        set.findViewById(R.id.confirm_btn).performClick();
        waitFor("the password to be set", set::isFinishing);

        profileScreen.restart().start().resume();
        clickText(profile.findViewById(R.id.setting_list2), "修改密码");
        UserChangePasswordActivity change = next(profile, UserChangePasswordActivity.class);
        type(change, R.id.old_pwd, "wrong#1");
        type(change, R.id.new_pwd, "second#2");
        type(change, R.id.new_pwd2, "second#2");
        change.findViewById(R.id.confirm_btn).performClick();
        // The server refuses the wrong old password, which shows only as a toast. The screen stays
        // open, so the old password can be corrected and confirmed again on the same screen.
        waitFor("the server to refuse the old password", () -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(change, R.id.old_pwd, "first#1");
        change.findViewById(R.id.confirm_btn).performClick();
        waitFor("the password to be changed", change::isFinishing);

        // Clearing the login flag in preferences is enough for openLogin's new MainActivity to
        // start the login screen again.
        new UserPrefsHelper(profile).putUserIsLogin(false); // signed out, as the next test does through the screen
        LoginMobileActivity login = openLogin();
        clickText(login.getWindow().getDecorView(), "密码登录");
        LoginPasswordActivity byPassword = next(login, LoginPasswordActivity.class);
        type(byPassword, R.id.login_mobile, user.getString("mobile"));
        type(byPassword, R.id.login_pwd, "second#2");
        ((CheckBox) byPassword.findViewById(R.id.login_agreement_checkbox)).setChecked(true);
        byPassword.findViewById(R.id.login_button).performClick();
        waitForStart(byPassword);
        MainActivity main = startedMain(byPassword);
        // The changed password must sign in to the same uid, and the has-password flag must now be
        // set.
        assertEquals(user.getString("uid"), new UserPrefsHelper(main).getUserUid());
        assertTrue(new UserPrefsHelper(main).getIsHasPwd());
    }

    @Test
    public void signOutReturnsToLoginAndTheDataComesBack() throws Exception {
        JSONObject user = TestSupport.newUser();
        UserInfoActivity profile = openProfile(TestSupport.startMain());

        clickText(profile.getWindow().getDecorView(), "退出登录");
        clickInDialog("确定");
        // Confirming sign-out starts the mobile login screen and clears the login flag.
        LoginMobileActivity login = next(profile, LoginMobileActivity.class);
        assertFalse(new UserPrefsHelper(login).getUserIsLogin());

        // Signing in again with the same mobile must bring back the same uid and book name from
        // the server.
        MainActivity main = loginWithCode(login, user.getString("mobile"));
        assertEquals(user.getString("uid"), new UserPrefsHelper(main).getUserUid());
        assertEquals("默认账本", bookName(main));
    }

    @Test
    public void weChatLoginWhenWeChatIsInstalled() throws Exception {
        LoginMobileActivity login = openLogin();
        ((CheckBox) login.findViewById(R.id.login_mobile_agreement_checkbox)).setChecked(true);
        clickText(login.getWindow().getDecorView(), "微信登录");
        // Before the external app is installed, the tap only shows a toast and starts nothing.
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());

        TestSupport.installWeChat();
        clickText(login.getWindow().getDecorView(), "微信登录");
        // Unlike peek, getNextStartedActivity consumes the intent, so the later waitForStart sees
        // only the next screen.
        Intent toWeChat = shadowOf(login).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        // A fresh mobile makes the code unique, so this login creates a new user. The nickname
        // then ends in the code's last four characters; for example, a code ending in 5678 gives
        // 微信用户5678.
        String code = "wx" + TestSupport.newMobile();
        TestSupport.replyFromWeChat(code, "wechat_sdk_demo_test");
        waitForStart(login);

        MainActivity main = startedMain(login);
        assertEquals("默认账本", bookName(main));
        assertEquals("微信用户" + code.substring(code.length() - 4), new UserPrefsHelper(main).getWxNickname());
    }

    @Test
    public void startupSyncBringsWhatAnotherDeviceSent() throws Exception {
        TestSupport.newUser();
        // another device of the same user creates a book (the server gives it its template's categories)
        HttpRequest create = new HttpRequest("https://api.bookkeeping.example/api/account_book/create.php", RuntimeEnvironment.getApplication());
        create.addParams("account_book_id", 0);
        create.addParams("account_book_name", "车队账本");
        create.addParams("account_book_tmpl", "yysj");
        create.addParams("account_book_budget", 0);
        // The server answers with the created book in account_book. Its id is used below to read
        // that book's categories locally after the app syncs.
        long bookId = TestSupport.call(create).getJSONArray("account_book").getJSONObject(0).getLong("book_id");

        // Starting the app after the server change: its startup sync must bring the other book and
        // its categories into the local database.
        MainActivity main = TestSupport.startMain();

        assertEquals("默认账本", bookName(main));
        List<String> books = new ArrayList<>();
        for (DSAccountBook book : new BookDao(main).getAccountBook()) {
            books.add(book.getName());
        }
        // The order is asserted too, with the default book first and the synced one after it.
        assertEquals(Arrays.asList("默认账本", "车队账本"), books);
        List<String> categories = new ArrayList<>();
        for (DSCategory category : new CategoryDao(main).getCategory(bookId, 0)) {
            categories.add(category.getName());
        }
        // The message is the full list, so a failure shows what was synced. Only two of the
        // template's names are checked.
        assertTrue(categories.toString(), categories.contains("加油") && categories.contains("停车"));
    }

    @Test
    public void termsAndPrivacyOpenTheirPages() {
        LoginMobileActivity login = openLogin();
        CheckBox agreement = login.findViewById(R.id.login_mobile_agreement_checkbox);
        // The agreement text carries exactly two clickable spans, terms first and privacy second.
        // Each starts WebActivity with a url extra.
        ClickableSpan[] links = ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class);
        assertEquals(2, links.length);

        // Calling onClick directly runs the span's handler without a touch event.
        links[0].onClick(agreement);
        Intent terms = shadowOf(login).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals("https://app.ledger.example/doc/terms.html", terms.getStringExtra("url"));
        links[1].onClick(agreement);
        assertEquals("https://app.ledger.example/doc/privacy.html", shadowOf(login).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void mistakesAreToldBeforeOrByTheServer() throws Exception {
        LoginMobileActivity login = openLogin();
        // The local checks run in order: an empty number, then an invalid one, then an unticked
        // agreement. Each is refused with a toast before any request is made. An 11-digit number
        // can still be refused as invalid.
        login.findViewById(R.id.login_mobile_getVerCode).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_mobile_number, "12345678901");
        login.findViewById(R.id.login_mobile_getVerCode).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        String mobile = TestSupport.newMobile();
        type(login, R.id.login_mobile_number, mobile);
        login.findViewById(R.id.login_mobile_getVerCode).performClick();
        assertEquals("请阅读并勾选页面协议", ShadowToast.getTextOfLatestToast());

        ((CheckBox) login.findViewById(R.id.login_mobile_agreement_checkbox)).setChecked(true);
        login.findViewById(R.id.login_mobile_getVerCode).performClick();
        waitForStart(login);
        LoginMobileVercodeActivity code = next(login, LoginMobileVercodeActivity.class);
        // a code was just sent: no other can be asked for until the countdown ends
        assertFalse(code.findViewById(R.id.login_vercode_get).isEnabled());
        String right = TestSupport.smsCode(mobile);
        // This picks a code sure to differ from the real one: 111111 if the real code is 000000,
        // otherwise 000000.
        type(code, R.id.login_vercode_edittext, right.equals("000000") ? "111111" : "000000");
        code.findViewById(R.id.login_vercode_login).performClick();
        waitFor("the server's answer", () -> "验证码错误请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code must leave the user signed out.
        assertFalse(new UserPrefsHelper(code).getUserIsLogin());

        // The login screen is still alive under the code screen, so it can switch to password
        // login directly.
        clickText(login.getWindow().getDecorView(), "密码登录");
        LoginPasswordActivity byPassword = next(login, LoginPasswordActivity.class);
        type(byPassword, R.id.login_mobile, mobile);
        type(byPassword, R.id.login_pwd, "abc12");
        byPassword.findViewById(R.id.login_button).performClick();
        // Five characters is below the six-character minimum, so the entry is refused locally and
        // the screen stays open.
        assertEquals("请输入6-20位字母、数字和符号", ShadowToast.getTextOfLatestToast());

        // Setting a password needs a signed-in user, so a new one is created and the app is
        // started again.
        TestSupport.newUser();
        UserInfoActivity profile = openProfile(TestSupport.startMain());
        clickText(profile.findViewById(R.id.setting_list2), "设置密码");
        UserChangePasswordActivity set = next(profile, UserChangePasswordActivity.class);
        type(set, R.id.new_pwd, "first#1");
        type(set, R.id.new_pwd2, "first#2");
        set.findViewById(R.id.confirm_btn).performClick();
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        // Mismatched passwords are refused before any request, and the screen stays open for
        // another try.
        assertFalse(set.isFinishing());
    }
}
