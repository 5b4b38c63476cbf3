/*
 * Exercises the profile screen reached from the me tab. Each test creates users, opens the profile
 * through profile(), taps rows by their text, answers dialogs by button text, and waits for server
 * replies before checking row values and what the app stored in UserPrefsHelper. Flows that leave
 * the profile (album, uCrop, WeChat, the mobile-binding screens, account closing) are played out
 * by reading the started intents and handing results back by hand, each child's result going to
 * the screen that started it. After such a flow, comeBack runs the profile's lifecycle again so
 * the screen shows the new values.
 */
package cn.sollelor.jizhang;

import static cn.sollelor.jizhang.TestSupport.clickInDialog;
import static cn.sollelor.jizhang.TestSupport.clickText;
import static cn.sollelor.jizhang.TestSupport.next;
import static cn.sollelor.jizhang.TestSupport.waitFor;
import static cn.sollelor.jizhang.UiSteps.rowValue;
import static cn.sollelor.jizhang.UiSteps.screen;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.sollelor.jizhang.prefs.UserPrefsHelper;
import cn.sollelor.jizhang.ui.WebActivity;
import cn.sollelor.jizhang.ui.user.LoginMobileActivity;
import cn.sollelor.jizhang.ui.user.UserAuthenticationActivity;
import cn.sollelor.jizhang.ui.user.UserBindMobileActivity;
import cn.sollelor.jizhang.ui.user.UserBindMobileVercodeActivity;
import cn.sollelor.jizhang.ui.user.UserCloseActivity;
import cn.sollelor.jizhang.ui.user.UserCloseConfirmActivity;
import cn.sollelor.jizhang.ui.user.UserInfoActivity;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.yalantis.ucrop.UCrop;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 56-63 and 65: the user's profile, reached from the me tab, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileTest {

    /**
     * JUnit makes a new instance for each test, so each test reads the stored user through a fresh
     * helper over the current application.
     */
    private final UserPrefsHelper prefs = new UserPrefsHelper(RuntimeEnvironment.getApplication());

    @Test
    public void profileListsTheUser() throws Exception {
        JSONObject user = TestSupport.newUser();
        UserInfoActivity profile = profile().get();
        // Rows show the server's record of the user; a new user has sex 保密 and no WeChat, so that
        // row offers 绑定微信.
        assertEquals(user.getString("uid"), rowValue(profile, "ID"));
        assertEquals(user.getString("nicename"), rowValue(profile, "昵称"));
        assertEquals("保密", rowValue(profile, "性别"));
        assertEquals(user.getString("mobile"), rowValue(profile, "手机号"));
        assertEquals("绑定微信", rowValue(profile, "微信"));
        assertTrue(TestSupport.withText(screen(profile), "头像") != null);
        assertTrue(TestSupport.withText(screen(profile), "设置密码") != null);
        assertTrue(TestSupport.withText(screen(profile), "注销账号") != null);
    }

    @Test
    public void changeNickname() throws Exception {
        TestSupport.newUser();
        UserInfoActivity profile = profile().get();
        clickText(screen(profile), "昵称");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The nickname dialog's first EditText receives the new name.
        TestSupport.first(dialog.getWindow().getDecorView(), EditText.class).setText("橙子");
        clickInDialog("确定");

        // The row changes only after the server accepts the new name.
        waitFor("the new nickname", () -> "橙子".equals(rowValue(profile, "昵称")));
        // The new name is also saved locally, and the dialog has closed.
        assertEquals("橙子", prefs.getUserNiceName());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void changeSex() throws Exception {
        TestSupport.newUser();
        UserInfoActivity profile = profile().get();
        clickText(screen(profile), "性别");
        clickInDialog("女");

        waitFor("the new sex", () -> "女".equals(rowValue(profile, "性别")));
        // 女 is stored as sex 2.
        assertEquals(2, prefs.getUserSex());
    }

    @Test
    public void uploadAvatarFromTheAlbum() throws Exception {
        TestSupport.newUser();
        UserInfoActivity profile = profile().get();
        clickText(screen(profile), "头像");
        clickInDialog("从相册选择");

        // the album: the user picks an image
        ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        // The album is asked for through ACTION_PICK with any image type; a content Uri is
        // returned as the picked image.
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        Uri image = Uri.parse("content://media/external/images/media/12");
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image));

        // uCrop's screen: it crops the picked image into the output file and answers with its Uri
        ShadowActivity.IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        // The crop request carries the picked Uri as input.
        assertEquals(image, crop.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        // The test writes the JPEG where the app expects uCrop's output, then returns that Uri as
        // uCrop does.
        Uri output = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        byte[] jpeg = UiSteps.smallJpeg();
        try (OutputStream out = new FileOutputStream(output.getPath())) {
            out.write(jpeg);
        }
        shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));

        // The upload is done once the stored avatar URL is an https one.
        waitFor("the new avatar", () -> prefs.getUserAvatarurl().startsWith("https://"));
        // The server serves back exactly the uploaded bytes.
        assertArrayEquals(jpeg, UiSteps.download(prefs.getUserAvatarurl()));
        // the row shows the uploaded image (orange and green halves), loaded from its new URL
        ImageView avatar = ((View) TestSupport.withText(screen(profile), "头像").getParent().getParent()).findViewById(R.id.item_value_img);
        // Waits until the row holds a bitmap whose pixel (1, 1) is not 0, that is, not transparent
        // black.
        waitFor("the avatar image", () -> avatar.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getPixel(1, 1) != 0);
        Bitmap shown = ((BitmapDrawable) avatar.getDrawable()).getBitmap();
        boolean orange = false, green = false;
        for (int x = 0; x < shown.getWidth(); x++) {
            for (int y = 0; y < shown.getHeight(); y++) {
                int pixel = shown.getPixel(x, y);
                // Loose thresholds allow for JPEG and scaling shifting the colors; both halves
                // must appear somewhere in the bitmap.
                orange |= Color.red(pixel) > 0xE0 && Color.green(pixel) < 0x70;
                green |= Color.green(pixel) > 0x90 && Color.red(pixel) < 0x60;
            }
        }
        assertTrue(orange && green);
    }

    @Test
    public void bindWeChat() throws Exception {
        TestSupport.newUser();
        UserInfoActivity profile = profile().get();
        clickText(screen(profile), "微信");
        // Without WeChat installed, only a toast appears and nothing starts.
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());

        TestSupport.installWeChat();
        clickText(screen(profile), "微信");
        // WeChat gets the app's request; the user agrees, and WeChat answers with a code and the request's state
        Intent request = shadowOf(profile).getNextStartedActivity();
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());
        // The request is rebuilt from the intent's extras to read its scope and state.
        SendAuth.Req req = new SendAuth.Req(request.getExtras());
        assertEquals("snsapi_userinfo", req.scope);
        // The request's state goes back with the code so the app can match the reply to its
        // request.
        TestSupport.replyFromWeChat("wx-" + TestSupport.newMobile(), req.state);

        // Binding is done once the stored WeChat nickname is non-empty and the 微信 row shows it.
        waitFor("the WeChat nickname", () -> !prefs.getWxNickname().isEmpty()
                && prefs.getWxNickname().equals(rowValue(profile, "微信")));
    }

    @Test
    public void bindAMobile() throws Exception {
        // A WeChat user has no mobile, so the row offers 绑定手机 and the dialog offers binding
        // instead of changing.
        UiSteps.newWeChatUser();
        ActivityController<UserInfoActivity> profileScreen = profile();
        UserInfoActivity profile = profileScreen.get();
        assertEquals("绑定手机", rowValue(profile, "手机号"));
        clickText(screen(profile), "手机号");
        clickInDialog("绑定手机号");
        UserBindMobileActivity bind = next(profile, UserBindMobileActivity.class);
        assertEquals("绑定手机号", UiSteps.text(bind, R.id.action_bar_title));

        String mobile = TestSupport.newMobile();
        UserBindMobileVercodeActivity code = askCode(bind, mobile);
        enterCodeAndBind(code, TestSupport.smsCode(mobile));
        // The code screen's result goes to the bind screen, which then finishes.
        UiSteps.returnResult(bind, code);
        assertTrue(bind.isFinishing());

        // Leaving and coming back makes the profile reread the stored mobile.
        UiSteps.comeBack(profileScreen);
        assertEquals(mobile, rowValue(profile, "手机号"));
        assertEquals(mobile, prefs.getUserMobile());
    }

    @Test
    public void changeTheMobileAfterAuthentication() throws Exception {
        JSONObject user = TestSupport.newUser();
        ActivityController<UserInfoActivity> profileScreen = profile();
        UserInfoActivity profile = profileScreen.get();
        // The code sent to the current mobile is typed on the authentication screen.
        UserAuthenticationActivity auth = authentication(profile, user.getString("mobile"));
        auth.<EditText>findViewById(R.id.vercode_edittext).setText(TestSupport.smsCode(user.getString("mobile")));
        clickText(screen(auth), "下一步");
        // The next screen starts only after the server checks the code, so it is waited for.
        UserBindMobileActivity bind = UiSteps.waitForNext(auth, UserBindMobileActivity.class).get();
        // Reached after authentication, the bind screen's title speaks of a new mobile.
        assertEquals("绑定新手机号", UiSteps.text(bind, R.id.action_bar_title));

        String mobile = TestSupport.newMobile();
        UserBindMobileVercodeActivity code = askCode(bind, mobile);
        enterCodeAndBind(code, TestSupport.smsCode(mobile));
        UiSteps.returnResult(bind, code);
        // Results pass up two levels, code to bind to authentication, and both screens finish.
        UiSteps.returnResult(auth, bind);
        assertTrue(bind.isFinishing());
        assertTrue(auth.isFinishing());

        UiSteps.comeBack(profileScreen);
        assertEquals(mobile, rowValue(profile, "手机号"));
    }

    @Test
    public void closeTheAccount() throws Exception {
        JSONObject user = TestSupport.newUser();
        UserInfoActivity profile = profile().get();
        clickText(screen(profile), "注销账号");
        UserCloseActivity close = next(profile, UserCloseActivity.class);
        // The next step stays disabled until the user agrees to the terms.
        assertFalse(close.findViewById(R.id.next_step).isEnabled());
        clickText(screen(close), "《账号注销须知》");
        assertEquals("https://app.ledger.example/doc/czjz/user_close_terms.html",
                MeTabTest.loaded(next(close, WebActivity.class)));
        clickText(screen(close), "我已阅读并同意");
        assertTrue(close.findViewById(R.id.next_step).isEnabled());
        // Agreeing enabled the button, so this tap goes on to the confirmation screen.
        clickText(screen(close), "下一步");

        UserCloseConfirmActivity confirm = next(close, UserCloseConfirmActivity.class);
        clickText(screen(confirm), "确认注销");
        // Confirming asks once more in a dialog before anything is sent.
        assertTrue(TestSupport.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定要注销此账号吗？") != null);
        clickInDialog("确认注销");

        waitFor("the login screen", () -> shadowOf(confirm).peekNextStartedActivity() != null);
        Intent login = shadowOf(confirm).getNextStartedActivity();
        assertEquals(LoginMobileActivity.class.getName(), login.getComponent().getClassName());
        // The login screen starts with exactly NEW_TASK and CLEAR_TASK, which clears the old task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        assertFalse(prefs.getUserIsLogin());
        // Locally the user is signed out, and the server no longer accepts the old token.
        assertFalse(UiSteps.serverTakesToken(user.getString("token")));
    }

    @Test
    public void mistakesAreToldAndNothingChanges() throws Exception {
        // The other user is created first so that its mobile is already bound to another account.
        JSONObject other = TestSupport.newUser();
        JSONObject user = TestSupport.newUser();
        String mobile = user.getString("mobile");
        UserInfoActivity profile = profile().get();

        // an empty nickname: the dialog stays
        clickText(screen(profile), "昵称");
        Dialog dialog = ShadowDialog.getLatestDialog();
        TestSupport.first(dialog.getWindow().getDecorView(), EditText.class).setText("");
        clickInDialog("确定");
        // An empty nickname is refused with a toast and the dialog stays open for correction.
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        clickInDialog("取消");

        // a wrong SMS code
        UserAuthenticationActivity auth = authentication(profile, mobile);
        String sms = TestSupport.smsCode(mobile);
        EditText code = auth.findViewById(R.id.vercode_edittext);
        // This picks a code certain to differ from the real one.
        code.setText(sms.equals("000000") ? "111111" : "000000");
        clickText(screen(auth), "下一步");
        waitFor("the server's answer", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the verify button is usable again and no screen was started.
        assertTrue(auth.findViewById(R.id.verify_btn).isEnabled());
        assertNull(shadowOf(auth).getNextStartedActivity());

        // the same mobile as before; a mobile bound to another account
        code.setText(sms);
        clickText(screen(auth), "下一步");
        UserBindMobileActivity bind = UiSteps.waitForNext(auth, UserBindMobileActivity.class).get();
        EditText newMobile = bind.findViewById(R.id.mobile_number);
        newMobile.setText(mobile);
        clickText(screen(bind), "获取验证码");
        // The toast is checked at once: the same mobile is refused without waiting for the server.
        assertEquals("不能和原手机号一样，请修改", ShadowToast.getTextOfLatestToast());
        newMobile.setText(other.getString("mobile"));
        clickText(screen(bind), "获取验证码");
        // A mobile bound elsewhere is refused by the server, so its answer is waited for.
        waitFor("the server's answer", () -> "此号码已绑定其他账号".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(bind.findViewById(R.id.get_vercode).isEnabled());
        assertNull(shadowOf(bind).getNextStartedActivity());
        // After both refusals the button is usable again, no screen started, and the stored mobile
        // is unchanged.
        assertEquals(mobile, prefs.getUserMobile());
    }

    /** From the me tab, the user taps their name: the profile. */
    private static ActivityController<UserInfoActivity> profile() {
        MainActivity main = UiSteps.meTab();
        TestSupport.click(main, R.id.user_info_wrap);
        // The controller is returned so tests can drive the profile's lifecycle through comeBack.
        return TestSupport.nextController(main, UserInfoActivity.class);
    }

    /** 手机号 → 更换手机号: the authentication screen, with a code sent to the current mobile. */
    private static UserAuthenticationActivity authentication(UserInfoActivity profile, String mobile) {
        clickText(screen(profile), "手机号");
        clickInDialog("更换手机号");
        UserAuthenticationActivity auth = next(profile, UserAuthenticationActivity.class);
        assertEquals(mobile, UiSteps.text(auth, R.id.mobile_text));
        clickText(screen(auth), "获取验证码");
        // The button's text starting with 重新发送 shows the code request went through.
        waitFor("the countdown", () -> UiSteps.text(auth, R.id.vercode_get).startsWith("重新发送"));
        return auth;
    }

    /** Types the new mobile and asks for a code: the code screen. */
    private static UserBindMobileVercodeActivity askCode(UserBindMobileActivity bind, String mobile) {
        bind.<EditText>findViewById(R.id.mobile_number).setText(mobile);
        clickText(screen(bind), "获取验证码");
        // The code screen starts after the server sends the code, so it is waited for.
        UserBindMobileVercodeActivity code = UiSteps.waitForNext(bind, UserBindMobileVercodeActivity.class).get();
        assertEquals(mobile, UiSteps.text(code, R.id.mobile_text));
        return code;
    }

    private static void enterCodeAndBind(UserBindMobileVercodeActivity code, String sms) {
        code.<EditText>findViewById(R.id.vercode_edittext).setText(sms);
        clickText(screen(code), "绑定");
        // Success is shown by a toast, after which the code screen finishes.
        waitFor("绑定成功", () -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(code.isFinishing());
    }
}
